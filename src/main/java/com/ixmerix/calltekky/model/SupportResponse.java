/*
 * Receives a support reply that has two parts: a GeneralResponse under "response" and a
 * SupportResult under "result".
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SupportResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null whenever the reply has no "result" key, because Gson sets only the fields whose keys it
     * finds.
     */
    @SerializedName("result")
    @Expose
    private SupportResult supportResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public SupportResult getSupportResult() {
        return supportResult;
    }

    public void setSupportResult(SupportResult supportResult) {
        this.supportResult = supportResult;
    }

}
