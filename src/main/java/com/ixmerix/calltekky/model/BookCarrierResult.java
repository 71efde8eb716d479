package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookCarrierResult implements Serializable {

    /**
     * true when the request still needs the OTP sent to the customer's phone (is_validate "1").
     */
    @SerializedName("is_new")
    @Expose
    private boolean isNew;

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
}
