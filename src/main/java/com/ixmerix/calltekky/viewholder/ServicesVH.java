/*
 * Caches a service tile's image, title and container, found once per holder; RecyclerView reuses
 * holders, so the binder must set both image and title for every service or an old tile's content
 * remains.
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
 * Views of R.layout.row_services. One service tile: image and name.
 */
public class ServicesVH extends RecyclerView.ViewHolder {

    public ImageView ivImage;
    public TextView tvTitle;
    public LinearLayout llContainer;

    public ServicesVH(@NonNull View itemView) {
        super(itemView);
        ivImage = itemView.findViewById(R.id.iv_image);
        tvTitle = itemView.findViewById(R.id.tv_title);
        llContainer = itemView.findViewById(R.id.ll_container);
    }
}
