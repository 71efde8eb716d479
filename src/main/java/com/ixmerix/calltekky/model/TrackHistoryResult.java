package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the "track_history" array that Gson turns into a list of TrackHistory entries.
 */
public class TrackHistoryResult implements Serializable {

    @SerializedName("track_history")
    @Expose
    private List<TrackHistory> trackHistoryList = null;

    public List<TrackHistory> getTrackHistoryList() {
        return trackHistoryList;
    }

    public void setTrackHistoryList(List<TrackHistory> trackHistoryList) {
        this.trackHistoryList = trackHistoryList;
    }
}
