package com.ixmerix.calltekky.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixmerix.calltekky.R;

/**
 * Views of R.layout.row_place_suggestion. One place suggestion; the text itself is the tap target.
 */
public class PlaceSuggestionVH extends RecyclerView.ViewHolder {

    public TextView tvPlace;

    public PlaceSuggestionVH(@NonNull View itemView) {
        super(itemView);
        tvPlace = itemView.findViewById(R.id.tv_place);
    }
}
