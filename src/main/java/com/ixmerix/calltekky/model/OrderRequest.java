/*
 * Gson request body asking for a customer's orders, filtered by order_status and positioned by
 * offset. All three values are sent as strings.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    /**
     * Uses the same status codes as Order's order_status field.
     */
    @SerializedName("order_status")
    @Expose
    private String orderStatus;

    /**
     * The offset is text, so a numeric position such as 20 must be set as String.valueOf(20),
     * which is "20".
     */
    @SerializedName("offset")
    @Expose
    private String offset;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
