/*
 * Maps only the GeneralResponse under "response" for a read-notification reply. Other keys are
 * ignored by Gson.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationReadResponse implements Serializable {
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null when the reply lacks "response", so check it before use.
     */
    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }
}
