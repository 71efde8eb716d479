package com.ixmerix.calltekky.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerix.calltekky.R;

/**
 * Views of R.layout.row_cargo. One weight band with its price; llCargo is the whole row,
 * highlighted when selected.
 */
public class CargoVH extends RecyclerView.ViewHolder {

    public TextView tvPrice;
    public TextView tvWeight;
    public LinearLayout llCargo;

    public CargoVH(@NonNull View itemView) {
        super(itemView);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvWeight = itemView.findViewById(R.id.tv_weight);
        llCargo = itemView.findViewById(R.id.ll_cargo);
    }
}
