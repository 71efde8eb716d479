/*
 * Gson request body sent with customer_id. With is_delete true it also carries the track_id to
 * remove. Otherwise track_id can stay null, and Gson leaves it out of the JSON.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackHistoryRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    /**
     * true removes the entry named by track_id.
     */
    @SerializedName("is_delete")
    @Expose
    private Boolean isDelete;

    @SerializedName("track_id")
    @Expose
    private String trackId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Boxed Boolean: unboxing it in a condition while it is unset throws NullPointerException.
     */
    public Boolean getIsDelete() {
        return isDelete;
    }

    /**
     * Left unset, the value is null and Gson omits is_delete. That is a different body from one
     * that sends false.
     */
    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

    public String getTrackId() {
        return trackId;
    }

    /**
     * Take the value from TrackHistory.getTrackId() of the entry to remove.
     */
    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }
}
