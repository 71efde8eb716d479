/*
 * Maps an order reply: a GeneralResponse under "response" and an OrderResult under "result". Gson
 * fills each field by its key.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderResponse implements Serializable {
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;
    @SerializedName("result")
    @Expose
    private OrderResult orderResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    /**
     * Returns null for a reply without "result", so check it before dereferencing.
     */
    public OrderResult getOrderResult() {
        return orderResult;
    }

    public void setOrderResult(OrderResult orderResult) {
        this.orderResult = orderResult;
    }
}
