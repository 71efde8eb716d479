/*
 * Looks up the carrier row's five views once, when the holder is built, so binding a row only sets
 * their contents; findViewById leaves a field null if its id is not in the inflated layout.
 */
package com.ixmerix.calltekky.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerix.calltekky.R;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Views of R.layout.row_carrier_connections. One carrier in the connection list: last message
 * date, name, last message and photo.
 */
public class CarrierVH extends RecyclerView.ViewHolder {

    public TextView tvDate;
    public TextView tvName;
    public TextView tvMessage;
    public CircularImageView civProfile;
    public LinearLayout llContainer;

    /**
     * RecyclerView reuses this holder for other carriers, so every field must be rebound for each
     * item or the row keeps the previous carrier's data.
     */
    public CarrierVH(@NonNull View itemView) {
        super(itemView);
        tvDate = itemView.findViewById(R.id.tv_date);
        tvName = itemView.findViewById(R.id.tv_name);
        tvMessage = itemView.findViewById(R.id.tv_message);
        civProfile = itemView.findViewById(R.id.civ_profile);
        llContainer = itemView.findViewById(R.id.ll_container);
    }
}
