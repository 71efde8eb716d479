package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds a package-tracking query: the customer id and the request number. Gson writes both under
 * snake_case keys.
 */
public class TrackPakageRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    /**
     * Kept as a String, so Gson writes it as a JSON string even when it holds only digits.
     */
    @SerializedName("request_number")
    @Expose
    private String requestNumber;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }

}
