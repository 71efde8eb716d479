/*
 * Caches both halves of a chat row, so the binder can switch between a sent and a received message
 * by visibility alone, without inflating a different layout per message.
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
 * Views of R.layout.row_chat. One chat message. The row holds both a sent side and a received
 * side; the adapter shows one of them.
 */
public class ChatVH extends RecyclerView.ViewHolder {

    /**
     * A recycled row may last have shown the other direction, so binding must set the visibility
     * of both llSend and llReceive every time.
     */
    public LinearLayout llSend;
    public LinearLayout llReceive;
    public TextView tvSendMessage;
    public TextView tvSendTime;
    public TextView tvMessage;
    public TextView tvTime;
    /**
     * ivSendLocation and ivLocation fill the same slot on the sent and received sides; only the
     * one on the visible side is seen.
     */
    public ImageView ivSendLocation;
    public ImageView ivLocation;

    public ChatVH(@NonNull View itemView) {
        super(itemView);
        llSend = itemView.findViewById(R.id.ll_send);
        llReceive = itemView.findViewById(R.id.ll_receive);
        tvSendMessage = itemView.findViewById(R.id.tv_send_message);
        tvSendTime = itemView.findViewById(R.id.tv_send_time);
        tvMessage = itemView.findViewById(R.id.tv_message);
        tvTime = itemView.findViewById(R.id.tv_time);
        ivSendLocation = itemView.findViewById(R.id.iv_send_location);
        ivLocation = itemView.findViewById(R.id.iv_location);
    }
}
