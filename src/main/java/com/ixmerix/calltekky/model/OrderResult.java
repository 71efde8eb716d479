/*
 * Reply shape in which Gson puts total_order_count as text and fills order_list with Order
 * objects.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderResult implements Serializable {

    /**
     * Arrives as text. Integer.parseInt("25") gives 25, while a null or non-numeric value throws
     * NumberFormatException.
     */
    @SerializedName("total_order_count")
    @Expose
    private String totalOrderCount;

    /**
     * Left null when order_list is absent from the reply, so check before iterating.
     */
    @SerializedName("order_list")
    @Expose
    private List<Order> orderList = null;

    public String getTotalOrderCount() {
        return totalOrderCount;
    }

    public void setTotalOrderCount(String totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

    public List<Order> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }
}
