/*
 * One tracking entry read from a reply: a track_id of its own, plus the request_id and
 * request_number of the order it refers to, under the same JSON names Order uses.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackHistory implements Serializable {

    /**
     * This is the value TrackHistoryRequest sends as track_id. request_id is a different key and
     * cannot stand in for it.
     */
    @SerializedName("track_id")
    @Expose
    private String trackId;

    @SerializedName("request_id")
    @Expose
    private String requestId;

    @SerializedName("request_number")
    @Expose
    private String requestNumber;

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }
}
