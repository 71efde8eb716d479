/*
 * Receives a tracking-history reply in two parts: the general "response" object and a "result"
 * object that holds the list of history entries.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackHistoryResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null if the reply has no "result" key, so reaching the list takes two null checks: this
     * field, then the list.
     */
    @SerializedName("result")
    @Expose
    private TrackHistoryResult trackHistoryResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public TrackHistoryResult getTrackHistoryResult() {
        return trackHistoryResult;
    }

    public void setTrackHistoryResult(TrackHistoryResult trackHistoryResult) {
        this.trackHistoryResult = trackHistoryResult;
    }
}
