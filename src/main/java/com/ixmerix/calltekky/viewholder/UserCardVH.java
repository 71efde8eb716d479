/*
 * Looks up a saved card row's number, type and container once; a recycled holder keeps the
 * previous card's text until the binder overwrites both fields.
 */
package com.ixmerix.calltekky.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerix.calltekky.R;

/**
 * Views of R.layout.row_user_card. One saved card: masked number and card type.
 */
public class UserCardVH extends RecyclerView.ViewHolder {

    public TextView tvCardNumber;
    public TextView tvCardType;
    public LinearLayout llContainer;

    public UserCardVH(@NonNull View itemView) {
        super(itemView);
        tvCardNumber = itemView.findViewById(R.id.tv_card_number);
        tvCardType = itemView.findViewById(R.id.tv_card_type);
        llContainer = itemView.findViewById(R.id.ll_container);
    }
}
