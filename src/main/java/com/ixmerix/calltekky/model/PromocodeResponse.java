/*
 * Maps only the GeneralResponse under "response" for a promo code reply, with no result payload.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromocodeResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null when "response" is absent, so check it before reading the outcome.
     */
    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }
}
