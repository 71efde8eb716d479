package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Receives a package-tracking reply. Its "result" object is read into an OrderDetailResult, and
 * the general status goes into a field named response.
 */
public class TrackPakageResponse implements Serializable {

    @SerializedName("result")
    @Expose
    private OrderDetailResult orderDetailResult;

    /**
     * Unlike the other reply classes, this field and its accessors are named response, not
     * generalResponse.
     */
    @SerializedName("response")
    @Expose
    private GeneralResponse response;

    public GeneralResponse getResponse() {
        return response;
    }

    public void setResponse(GeneralResponse response) {
        this.response = response;
    }

    public OrderDetailResult getOrderDetailResult() {
        return orderDetailResult;
    }

    public void setOrderDetailResult(OrderDetailResult orderDetailResult) {
        this.orderDetailResult = orderDetailResult;
    }

}
