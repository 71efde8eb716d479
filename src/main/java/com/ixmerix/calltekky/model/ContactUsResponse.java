/*
 * Maps only the "response" key of a contact reply into a GeneralResponse. Other keys are ignored
 * by Gson.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactUsResponse implements Serializable {
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null when the reply had no "response" key, so check it before use.
     */
    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

}
