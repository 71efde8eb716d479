package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpResult implements Serializable {

    @SerializedName("customer")
    @Expose
    private Customer customer;

    /**
     * The JSON key is uppercase "OTP". Gson matches names case-sensitively, so this exact spelling
     * must be kept.
     */
    @SerializedName("OTP")
    @Expose
    private String oTP;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getoTP() {
        return oTP;
    }

    public void setoTP(String oTP) {
        this.oTP = oTP;
    }

}
