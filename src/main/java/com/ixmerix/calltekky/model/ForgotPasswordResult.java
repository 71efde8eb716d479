package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForgotPasswordResult implements Serializable {
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    /**
     * Key matching is case-sensitive, so the JSON must use "OTP" in capitals. Kept as a String, so
     * leading zeros sent in a JSON string survive.
     */
    @SerializedName("OTP")
    @Expose
    private String oTP;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getoTP() {
        return oTP;
    }

    public void setoTP(String oTP) {
        this.oTP = oTP;
    }
}
