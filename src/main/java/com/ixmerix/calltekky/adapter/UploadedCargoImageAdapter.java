/*
 * Shows in-memory cargo photos as a RecyclerView grid or list of image rows, each with a cancel
 * icon. Tapping the icon reports only the row position to the UploadedCargoImageListener, which
 * owns removing the bitmap from the shared list and refreshing the adapter.
 */
package com.ixmerix.calltekky.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.listeners.UploadedCargoImageListener;
import com.ixmerix.calltekky.viewholder.UploadedCargoImageVH;

import java.util.ArrayList;

public class UploadedCargoImageAdapter extends RecyclerView.Adapter<UploadedCargoImageVH>{
    private Context context;
    /**
     * Stored as given rather than copied, so removals made by the listener show up here once the
     * adapter is notified.
     */
    private ArrayList<Bitmap> imageBitmapList;
    private UploadedCargoImageListener uploadedCargoImageListener;

    public UploadedCargoImageAdapter(Context context, ArrayList<Bitmap> imageBitmapList, UploadedCargoImageListener uploadedCargoImageListener) {
        this.context = context;
        this.imageBitmapList = imageBitmapList;
        this.uploadedCargoImageListener = uploadedCargoImageListener;
    }

    @NonNull
    @Override
    public UploadedCargoImageVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_uploaded_cargo_image, parent, false);
        return new UploadedCargoImageVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final UploadedCargoImageVH holder, final int position) {
        final Bitmap imageBitmap = imageBitmapList.get(position);

        // A null bitmap leaves the recycled image view showing its previous picture.
        if (imageBitmap != null){
             holder.ivCargoImage.setImageBitmap(imageBitmap);
        }

        // Only the position is reported, captured when the row is bound. After a removal, the
        // caller must notify the adapter so that later rows are bound again with their new
        // positions.
        holder.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(uploadedCargoImageListener != null){
                    uploadedCargoImageListener.onDelete(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return imageBitmapList.size();
    }
}
