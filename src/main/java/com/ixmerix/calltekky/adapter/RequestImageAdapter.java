/*
 * Loads the full URL of each RequestImage into its row's image view with Glide; the rows have no
 * tap handling.
 */
package com.ixmerix.calltekky.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.model.RequestImage;
import com.ixmerix.calltekky.viewholder.RequestImageVH;
import com.bumptech.glide.Glide;

import java.util.List;

public class RequestImageAdapter extends RecyclerView.Adapter<RequestImageVH> {

    private Context context;
    /**
     * Package-private, unlike the other fields; every bind and the count read this list.
     */
    List<RequestImage> requestImageList;

    public RequestImageAdapter(Context context, List<RequestImage> requestImageList) {
        this.context = context;
        this.requestImageList = requestImageList;
    }

    @NonNull
    @Override
    public RequestImageVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_request_images, viewGroup, false);
        return new RequestImageVH(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RequestImageVH viewHolder, int i) {
        final RequestImage requestImage=requestImageList.get(i);
        if (requestImage!=null){
            // No load is started for a null URL, so a recycled view can keep the image it showed
            // before.
            if (requestImage.getFileFullUrl()!=null){
                Glide.with(context).load(requestImage.getFileFullUrl()).into(viewHolder.ivImages);
            }
        }

    }

    @Override
    public int getItemCount() {
        return requestImageList.size();
    }
}
