/*
 * Shows each place suggestion's description on its own row and passes the tapped position and
 * PlaceSuggestion to the listener. The text view itself receives the tap, rather than a row
 * container.
 */
package com.ixmerix.calltekky.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.listeners.PlaceSuggestionListener;
import com.ixmerix.calltekky.mapmodels.PlaceSuggestion;
import com.ixmerix.calltekky.viewholder.PlaceSuggestionVH;

import java.util.List;

public class PlaceSuggestionAdapter  extends RecyclerView.Adapter<PlaceSuggestionVH> {

    private Context context;
    private List<PlaceSuggestion> placeSuggestionList;
    private PlaceSuggestionListener placeSuggestionListener;

    public PlaceSuggestionAdapter(Context context, List<PlaceSuggestion> placeSuggestionList, PlaceSuggestionListener placeSuggestionListener) {
        this.context = context;
        this.placeSuggestionList = placeSuggestionList;
        this.placeSuggestionListener = placeSuggestionListener;
    }

    @NonNull
    @Override
    public PlaceSuggestionVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_place_suggestion,viewGroup,false);
        return new PlaceSuggestionVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceSuggestionVH viewHolder, final int i) {
        final PlaceSuggestion placeSuggestion=placeSuggestionList.get(i);
        // A null suggestion or description leaves the recycled row's previous text in place; the
        // tap still fires, with the null item.
        if (placeSuggestion!=null){
            if (placeSuggestion.getDescription()!=null){
                viewHolder.tvPlace.setText(placeSuggestion.getDescription());
            }
        }
        viewHolder.tvPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (placeSuggestionListener!=null){
                    // Uses the position captured at bind time; the null check lets the adapter be
                    // built without a listener.
                    placeSuggestionListener.onClickPlace(i,placeSuggestion);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the list given to the constructor.
        return placeSuggestionList.size();
    }
}
