/*
 * Maps a connection list reply: a GeneralResponse under "response" and a ConnectionListResult
 * under "result". Each field is null when its key is missing from the JSON.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConnectionListResponse implements Serializable {
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;
    /**
     * The field is bound by the annotation value "result", not by its name, so changing the
     * annotation changes which key is read.
     */
    @SerializedName("result")
    @Expose
    private ConnectionListResult connectionListResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    /**
     * Guard against null, because "result" may be absent even when "response" is present.
     */
    public ConnectionListResult getConnectionListResult() {
        return connectionListResult;
    }

    public void setConnectionListResult(ConnectionListResult connectionListResult) {
        this.connectionListResult = connectionListResult;
    }
}
