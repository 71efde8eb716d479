/*
 * Maps only the "response" key of the reply. Gson ignores any other keys the reply contains.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CancelResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null when the reply lacks "response"; check it before reading the outcome.
     */
    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }
}
