package com.ixmerix.calltekky.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixmerix.calltekky.R;

/**
 * Views of R.layout.row_topup_card. One saved card for top-up: its last digits, a select button
 * and the code field.
 */
public class TopUpCardVH extends RecyclerView.ViewHolder {

    public TextView tvCardNumber;
    public RadioButton rbSelect;
    public EditText etCode;

    public TopUpCardVH(@NonNull View itemView) {
        super(itemView);
        tvCardNumber = itemView.findViewById(R.id.tv_card_number);
        rbSelect = itemView.findViewById(R.id.rb_select);
        etCode = itemView.findViewById(R.id.et_code);
    }
}
