/*
 * Maps only the GeneralResponse under "response". Any other keys in the reply are ignored.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardDeleteResponse implements Serializable {
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Returns null if the reply had no "response" key, so guard before dereferencing.
     */
    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }
}
