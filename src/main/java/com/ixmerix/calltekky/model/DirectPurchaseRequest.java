/*
 * Carries a customer id, a service id and a category id as three strings under "customer_id",
 * "service_id" and "category_id".
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DirectPurchaseRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("service_id")
    @Expose
    private String serviceId;

    /**
     * Any field left unset stays null, and Gson with default settings omits null fields, so the
     * key is then absent from the JSON rather than sent empty.
     */
    @SerializedName("category_id")
    @Expose
    private String categoryId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
