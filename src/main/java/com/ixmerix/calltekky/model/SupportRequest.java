/*
 * Gson request body that narrows a lookup by category, service, brand and device-model ids, all
 * sent as strings.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SupportRequest implements Serializable {

    /**
     * category_id and service_id use the same JSON names as TekkyServiceRequest and Services, so a
     * chosen Services.getServiceId() can go straight into setServiceId.
     */
    @SerializedName("category_id")
    @Expose
    private String categoryId;

    @SerializedName("service_id")
    @Expose
    private String serviceId;

    /**
     * This class does not require brand or device-model ids. Any left null are dropped from the
     * JSON under Gson's default settings.
     */
    @SerializedName("brand_id")
    @Expose
    private String brandId;

    @SerializedName("device_model_id")
    @Expose
    private String deviceModelId;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getDeviceModelId() {
        return deviceModelId;
    }

    public void setDeviceModelId(String deviceModelId) {
        this.deviceModelId = deviceModelId;
    }
}
