/*
 * Maps only the GeneralResponse under "response" for a payment reply. Other keys are ignored.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentResponse implements Serializable {
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null when the reply has no "response" key, so guard before use.
     */
    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }
}
