package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Receives the reply after a password update. Only the "response" object is read, and every other
 * key is ignored.
 */
public class UpdatePasswordResponse  implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

}
