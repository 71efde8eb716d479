/*
 * Holds the views filled for each order, found once in the constructor so repeated binds skip the
 * view-tree search; findViewById leaves a field null if its id is missing from row_order.
 */
package com.ixmerix.calltekky.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerix.calltekky.R;

/**
 * Views of R.layout.row_order. One order: date, price, category and service (shown in the pickup
 * and delivery views), and a delete icon.
 */
public class OrderVH extends RecyclerView.ViewHolder {

    public TextView tvDate;
    public TextView tvPrice;
    public TextView tvPickUpLocation;
    public TextView tvDeliveryLocation;
    public LinearLayout llContainer;
    public ImageView ivDelete;

    /**
     * A recycled holder keeps whatever the last order set, so binding must rewrite the date, price
     * and both location texts every time.
     */
    public OrderVH(@NonNull View itemView) {
        super(itemView);
        tvDate = itemView.findViewById(R.id.tv_date);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvPickUpLocation = itemView.findViewById(R.id.tv_pickup_location);
        tvDeliveryLocation = itemView.findViewById(R.id.tv_delivery_location);
        llContainer = itemView.findViewById(R.id.ll_container);
        ivDelete = itemView.findViewById(R.id.iv_delete);
    }
}
