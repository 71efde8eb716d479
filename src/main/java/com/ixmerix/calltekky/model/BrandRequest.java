/*
 * Carries a single service id under the JSON key "service_id"; Gson fills and reads the field
 * through its annotations.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrandRequest implements Serializable {

    @SerializedName("service_id")
    @Expose
    private String serviceId;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
