/*
 * Shows cargo rows with a price and a weight range, and keeps exactly one row highlighted. A tap
 * on a row reports it to the listener, stores that row's position and redraws the whole list. Each
 * bind compares its position with the stored one, sets the Cargo's selected flag to match and
 * picks a green or ash background. The selection is therefore held both in the adapter field and
 * in the Cargo objects of the shared list.
 */
package com.ixmerix.calltekky.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.listeners.CargoListener;
import com.ixmerix.calltekky.model.Cargo;
import com.ixmerix.calltekky.viewholder.CargoVH;

import java.util.List;

public class CargoAdapter extends RecyclerView.Adapter<CargoVH> {

    private Context context;
    private List<Cargo> cargoList;
    /**
     * Index of the highlighted row; it starts at 0, so the first cargo is selected before any tap.
     */
    private int selectedPosition=0;
    private CargoListener cargoListener;

    public CargoAdapter(Context context, List<Cargo> cargoList, CargoListener cargoListener) {
        this.context = context;
        this.cargoList = cargoList;
        this.cargoListener = cargoListener;
    }

    @NonNull
    @Override
    public CargoVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_cargo,viewGroup,false);
        return new CargoVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CargoVH viewHolder, final int i) {
        final Cargo cargo=cargoList.get(i);
        if (cargo!=null){
            // Shows the currency code, a space and the amount, for example "USD 25".
            viewHolder.tvPrice.setText(cargo.getCurrencyCode()+" "+cargo.getAmount());
            // Shows the weight range with a KG suffix, for example "10 - 50 KG".
            viewHolder.tvWeight.setText(cargo.getWeightFrom()+" - "+cargo.getWeightTo()+" KG");
        }
        viewHolder.llCargo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cargoListener!=null){
                    cargoListener.onClickCargo(i,cargo);
                }
                selectedPosition=i;
                // A full refresh is needed so that the row selected before rebinds with the ash
                // background and has its selected flag cleared.
                notifyDataSetChanged();
            }
        });
        if (selectedPosition == i) {
            cargo.setSelected(true);
            // setBackground exists only from API 16 (Jelly Bean), so older devices fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.llCargo.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.round_shape_green));
            } else {
                viewHolder.llCargo.setBackground(ContextCompat.getDrawable(context, R.drawable.round_shape_green));
            }
        } else {
            cargo.setSelected(false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.llCargo.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.round_shape_ash));
            } else {
                viewHolder.llCargo.setBackground(ContextCompat.getDrawable(context, R.drawable.round_shape_ash));
            }
        }
    }

    @Override
    public int getItemCount() {
        return cargoList.size();
    }
}
