/*
 * Keeps the request text, close icon and container of a tracking-history row, found once at
 * construction.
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
 * Views of R.layout.row_track_history. One tracked request number with a remove icon.
 */
public class TrackHistoryVH extends RecyclerView.ViewHolder {

    public TextView tvRequest;
    /**
     * ivClose is its own view, so a listener on it can tell a tap on the icon from a tap on the
     * rest of the row.
     */
    public ImageView ivClose;
    public LinearLayout llContainer;

    public TrackHistoryVH(@NonNull View itemView) {
        super(itemView);
        tvRequest = itemView.findViewById(R.id.tv_request);
        ivClose = itemView.findViewById(R.id.iv_close);
        llContainer = itemView.findViewById(R.id.ll_container);
    }
}
