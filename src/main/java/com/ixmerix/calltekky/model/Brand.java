/*
 * Describes one brand entry parsed from JSON. The ids, name, archive and timestamp are kept as
 * strings exactly as sent, and there is a Boolean flag from "is_model". Accessors store and return
 * values unchanged.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Brand implements Serializable {
    /**
     * Ids are Strings, so numeric comparison or sorting needs an explicit parse. As text, "10"
     * sorts before "9".
     */
    @SerializedName("brand_id")
    @Expose
    private String brandId;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("service_id")
    @Expose
    private String serviceId;
    @SerializedName("brand_name")
    @Expose
    private String brandName;
    /**
     * "archive" and "timestamp" are raw strings, with no parsing or validation here.
     */
    @SerializedName("archive")
    @Expose
    private String archive;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    /**
     * The value is kept unparsed as a string, whatever format the reply uses.
     */
    @SerializedName("modeldevice")
    @Expose
    private String modeldevice;
    /**
     * This is a Boolean object, not a boolean, so it is null when "is_model" is missing. Unboxing
     * it in a condition such as if (brand.getIsModel()) then throws a NullPointerException.
     */
    @SerializedName("is_model")
    @Expose
    private Boolean isModel;


    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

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

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getArchive() {
        return archive;
    }

    public void setArchive(String archive) {
        this.archive = archive;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getModeldevice() {
        return modeldevice;
    }

    public void setModeldevice(String modeldevice) {
        this.modeldevice = modeldevice;
    }

    /**
     * The accessor is named getIsModel, not isModel, so callers must use getIsModel and
     * setIsModel. The result may be null.
     */
    public Boolean getIsModel() {
        return isModel;
    }

    public void setIsModel(Boolean isModel) {
        this.isModel = isModel;
    }


}
