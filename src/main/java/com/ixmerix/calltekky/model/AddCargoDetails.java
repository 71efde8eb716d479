/*
 * Holds one cargo request's choices and receiver details as a Gson data object, with each field
 * written under the snake_case key its @SerializedName names. Every value, the ids included, is a
 * String, so the ids go into the JSON as strings, and Gson's default setup leaves out fields that
 * are still null. Because it is Serializable, it can also be put into a Bundle between screens.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddCargoDetails implements Serializable {

    /**
     * The category, service, brand, device, support and color ids are all held as text, and
     * nothing here checks that they fit together.
     */
    @SerializedName("category_id")
    @Expose
    private String categoryId;

    @SerializedName("service_id")
    @Expose
    private String serviceId;

    @SerializedName("brand_id")
    @Expose
    private String brandId;

    /**
     * The chosen device model's id.
     */
    @SerializedName("device_id")
    @Expose
    private String deviceId;

    @SerializedName("support_id")
    @Expose
    private String supportId;

    @SerializedName("color_id")
    @Expose
    private String colorId;

    /**
     * "dd-MM-yyyy HH:mm"
     */
    @SerializedName("pickup_date_time")
    @Expose
    private String pickupDateTime;

    @SerializedName("item_details")
    @Expose
    private String itemDetails;

    @SerializedName("receiver_name")
    @Expose
    private String receiverName;

    @SerializedName("receiver_email")
    @Expose
    private String receiverEmail;

    /**
     * Sent under its own key, apart from "receiver_phn"; this class never joins the two.
     */
    @SerializedName("receiver_phn_code")
    @Expose
    private String receiverPhnCode;

    @SerializedName("receiver_phn")
    @Expose
    private String receiverPhn;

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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSupportId() {
        return supportId;
    }

    public void setSupportId(String supportId) {
        this.supportId = supportId;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getPickupDateTime() {
        return pickupDateTime;
    }

    /**
     * Stored as given; nothing here enforces the "dd-MM-yyyy HH:mm" form, so the caller must build
     * the string that way.
     */
    public void setPickupDateTime(String pickupDateTime) {
        this.pickupDateTime = pickupDateTime;
    }

    public String getItemDetails() {
        return itemDetails;
    }

    public void setItemDetails(String itemDetails) {
        this.itemDetails = itemDetails;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverEmail() {
        return receiverEmail;
    }

    /**
     * Stored as given, with no check of the address form.
     */
    public void setReceiverEmail(String receiverEmail) {
        this.receiverEmail = receiverEmail;
    }

    public String getReceiverPhnCode() {
        return receiverPhnCode;
    }

    public void setReceiverPhnCode(String receiverPhnCode) {
        this.receiverPhnCode = receiverPhnCode;
    }

    public String getReceiverPhn() {
        return receiverPhn;
    }

    public void setReceiverPhn(String receiverPhn) {
        this.receiverPhn = receiverPhn;
    }
}
