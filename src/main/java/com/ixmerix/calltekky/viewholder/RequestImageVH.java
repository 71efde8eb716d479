/*
 * Keeps the single image view of a request-image row, looked up once so each bind only puts a new
 * picture into ivImages.
 */
package com.ixmerix.calltekky.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixmerix.calltekky.R;

/**
 * Views of R.layout.row_request_images. One image of a request.
 */
public class RequestImageVH extends RecyclerView.ViewHolder {

    public ImageView ivImages;

    public RequestImageVH(@NonNull View itemView) {
        super(itemView);
        ivImages = itemView.findViewById(R.id.iv_images);
    }
}
