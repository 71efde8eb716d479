/*
 * Caches a transaction row's four texts and its container, looked up once per holder so binding a
 * reused row only rewrites their contents.
 */
package com.ixmerix.calltekky.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerix.calltekky.R;

/**
 * Views of R.layout.row_transaction. One wallet transaction: name, signed amount, transaction id
 * and date.
 */
public class TransactionVH extends RecyclerView.ViewHolder {

    public TextView tvName;
    public TextView tvPrice;
    public TextView tvTransactionId;
    public TextView tvDate;
    public LinearLayout llContainer;

    /**
     * findViewById returns null for an id absent from row_transaction, so every id used here must
     * exist in that layout.
     */
    public TransactionVH(@NonNull View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_name);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvTransactionId = itemView.findViewById(R.id.tv_transaction_id);
        tvDate = itemView.findViewById(R.id.tv_date);
        llContainer = itemView.findViewById(R.id.ll_container);
    }
}
