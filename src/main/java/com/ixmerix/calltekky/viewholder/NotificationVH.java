/*
 * Keeps the three views of a notification row, looked up once at construction so each bind only
 * writes the date-time and the text.
 */
package com.ixmerix.calltekky.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerix.calltekky.R;

/**
 * Views of R.layout.row_notification. One notification: its date-time and text.
 */
public class NotificationVH extends RecyclerView.ViewHolder {

    public TextView tvDateTime;
    public TextView tvNotification;
    public LinearLayout llContainer;

    /**
     * Recycling reuses this holder, so both texts must be set on every bind.
     */
    public NotificationVH(@NonNull View itemView) {
        super(itemView);
        tvDateTime = itemView.findViewById(R.id.tv_date_time);
        tvNotification = itemView.findViewById(R.id.tv_notification);
        llContainer = itemView.findViewById(R.id.ll_container);
    }
}
