/*
 * Pairs a customer id with a request id, sent as strings under "customer_id" and "request_id".
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CancelRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    /**
     * The wire key comes from the annotation, not the field name, so renaming the field leaves the
     * JSON unchanged.
     */
    @SerializedName("request_id")
    @Expose
    private String requestId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
