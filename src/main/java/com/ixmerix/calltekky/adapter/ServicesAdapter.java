/*
 * Lists services, each with an image loaded by Glide and a title, and passes a tap on a row's
 * container to the listener with the position and the Services item.
 */
package com.ixmerix.calltekky.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.listeners.ServicesListener;
import com.ixmerix.calltekky.model.Services;
import com.ixmerix.calltekky.viewholder.ServicesVH;
import com.bumptech.glide.Glide;

import java.util.List;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesVH> {

    private Context context;
    private List<Services> servicesList;
    private ServicesListener servicesListener;

    public ServicesAdapter(Context context, List<Services> servicesList, ServicesListener servicesListener) {
        this.context = context;
        this.servicesList = servicesList;
        this.servicesListener = servicesListener;
    }

    @NonNull
    @Override
    public ServicesVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_services,viewGroup,false);
        return new ServicesVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServicesVH viewHolder, final int i) {
        final Services services=servicesList.get(i);
        if (services!=null){
            // A null image or name leaves the recycled row's previous content in that view.
            if (services.getServiceImage()!=null){
                Glide.with(context).load(services.getServiceImage()).into(viewHolder.ivImage);
            }
            if (services.getServiceName()!=null){
                viewHolder.tvTitle.setText(services.getServiceName());
            }
        }
        viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (servicesListener!=null){
                    // The position passed is the one captured when the row was bound.
                    servicesListener.onClickItem(i,services);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return servicesList.size();
    }
}
