/*
 * Shows a list of TrackHistory entries as RecyclerView rows, each labelled with its request
 * number. Each row sends two taps to a TrackHistoryListener: the close icon reports a delete and
 * the row container reports a click, both with the bound position and entry. The list passed to
 * the constructor is stored as given, so the caller changes it and must notify the adapter of
 * those changes.
 */
package com.ixmerix.calltekky.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.listeners.TrackHistoryListener;
import com.ixmerix.calltekky.model.TrackHistory;
import com.ixmerix.calltekky.viewholder.TrackHistoryVH;

import java.util.List;

public class TrackHistoryAdapter extends RecyclerView.Adapter<TrackHistoryVH> {
    private Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must be non-null when the
     * RecyclerView first asks for items.
     */
    private List<TrackHistory> trackHistoryList;
    private TrackHistoryListener trackHistoryListener;

    public TrackHistoryAdapter(Context context, List<TrackHistory> trackHistories, TrackHistoryListener trackHistoryListener) {
        this.context = context;
        this.trackHistoryList = trackHistories;
        this.trackHistoryListener = trackHistoryListener;
    }

    @NonNull
    @Override
    public TrackHistoryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_track_history, parent, false);
        return new TrackHistoryVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TrackHistoryVH holder, final int position) {
        // If the entry is null, tvRequest keeps whatever text the recycled holder last showed, but
        // both click handlers are still attached and pass the null entry on.
        final TrackHistory trackHistory = trackHistoryList.get(position);

        if (trackHistory != null) {
            holder.tvRequest.setText("Request Number : " + trackHistory.getRequestNumber());
        }

        // Handlers are attached again on every bind so a reused holder reports the position and
        // entry it shows now. A null listener makes the tap do nothing.
        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackHistoryListener != null) {
                    trackHistoryListener.onDelete(position, trackHistory);
                }
            }
        });

        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackHistoryListener != null){
                    trackHistoryListener.onClick(position,trackHistory);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return trackHistoryList.size();
    }
}
