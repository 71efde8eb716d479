/*
 * Keeps a picked cargo photo and its cancel icon, found once per holder; the icon is a separate
 * view, so its tap can act on that one photo alone.
 */
package com.ixmerix.calltekky.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixmerix.calltekky.R;

/**
 * Views of R.layout.row_uploaded_cargo_image. One picked cargo photo with a cancel icon.
 */
public class UploadedCargoImageVH extends RecyclerView.ViewHolder {

    public ImageView ivCargoImage;
    public ImageView ivCancel;

    public UploadedCargoImageVH(@NonNull View itemView) {
        super(itemView);
        ivCargoImage = itemView.findViewById(R.id.iv_cargo_image);
        ivCancel = itemView.findViewById(R.id.iv_cancel);
    }
}
