/*
 * Lists carriers one per row, showing the last message date, the carrier name, the last message
 * and a profile picture loaded through Glide. A tap on a row's container is passed to the listener
 * with the Carrier and the position it was bound at.
 */
package com.ixmerix.calltekky.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.listeners.CarrierListener;
import com.ixmerix.calltekky.model.Carrier;
import com.ixmerix.calltekky.viewholder.CarrierVH;
import com.bumptech.glide.Glide;

import java.util.List;

public class CarrierAdapter extends RecyclerView.Adapter<CarrierVH> {

    private Context context;
    private List<Carrier> carrierList;
    private CarrierListener carrierListener;

    public CarrierAdapter(Context context, List<Carrier> carrierList, CarrierListener carrierListener) {
        this.context = context;
        this.carrierList = carrierList;
        this.carrierListener = carrierListener;
    }

    @NonNull
    @Override
    public CarrierVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row to the list itself.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_carrier_connections,viewGroup,false);
        return new CarrierVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarrierVH viewHolder, final int i) {
        final Carrier carrier=carrierList.get(i);
        // A null carrier leaves the recycled row's text and image as they were last bound, yet the
        // click handler is still attached and passes null.
        if (carrier!=null){
            viewHolder.tvDate.setText(carrier.getLastMessageDate());
            viewHolder.tvName.setText(carrier.getCarrierName());
            viewHolder.tvMessage.setText(carrier.getLastMessage());
            // Without a profile image getDefaultImage is shown, so a recycled view does not keep
            // the picture it last showed.
            if (carrier.getProfileImage()!=null) {
                // An empty profile path, or one ending in "/", is treated as having no image of its
                // own, and getDefaultImage is shown instead.
                if (carrier.getProfileImage().isEmpty() || carrier.getProfileImage().substring(carrier.getProfileImage().length() - 1).equalsIgnoreCase("/")) {
                    Glide.with(context).load(carrier.getDefaultImage()).into(viewHolder.civProfile);
                } else {
                    Glide.with(context).load(carrier.getProfileImage()).into(viewHolder.civProfile);
                }
            } else {
                Glide.with(context).load(carrier.getDefaultImage()).into(viewHolder.civProfile);
            }
        }
        viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carrierListener!=null){
                    // Here the listener takes the carrier first and the position second.
                    carrierListener.onClick(carrier,i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor, so changes to that list appear only
        // after a notify call.
        return carrierList.size();
    }
}
