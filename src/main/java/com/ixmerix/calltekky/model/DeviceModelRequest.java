/*
 * Carries one brand id under the JSON key "brand_id", as a string filled through the annotated
 * field.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceModelRequest implements Serializable {

    @SerializedName("brand_id")
    @Expose
    private String brandId;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }
}
