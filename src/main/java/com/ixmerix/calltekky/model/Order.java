/*
 * Holds one order as Gson reads it from a server reply, either as an element of OrderResult's
 * order_list or as the single order inside OrderDetailResult. Every scalar arrives as text,
 * including numbers and coordinates, so callers convert values themselves. The class is
 * Serializable, and serializing the whole object also requires the image list and each
 * RequestImage to be serializable. RequestImage is, and Gson fills List fields with an ArrayList.
 * Any key missing from the reply leaves its field null.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {

    /**
     * The request classes in this package send request_id back under the same JSON name, for
     * example in OrderDetailRequest and PaymentRequest. request_number is read as a separate
     * field, and none of them sends it.
     */
    @SerializedName("request_id")
    @Expose
    private String requestId;

    @SerializedName("request_number")
    @Expose
    private String requestNumber;

    /**
     * "0" ongoing, "1" scheduled, "2" completed (as in OrderRequest).
     */
    @SerializedName("order_status")
    @Expose
    private String orderStatus;

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    @SerializedName("service_name")
    @Expose
    private String serviceName;

    /**
     * Kept as the server's text. Parse it before doing arithmetic, for example new
     * BigDecimal("49.99"). Blank or non-numeric text then throws NumberFormatException.
     */
    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("currency_code")
    @Expose
    private String currencyCode;

    /**
     * "1" shows the delete icon.
     */
    @SerializedName("is_delete")
    @Expose
    private String isDelete;

    /**
     * Read independently of is_delete, and nothing here ties the two together, so check each for
     * null on its own.
     */
    @SerializedName("delete_message")
    @Expose
    private String deleteMessage;

    /**
     * Carrier id, name and image arrive as three independent strings. Any of them is null when its
     * key is missing from the reply.
     */
    @SerializedName("carrier_id")
    @Expose
    private String carrierId;

    @SerializedName("carrier_name")
    @Expose
    private String carrierName;

    @SerializedName("carrier_image")
    @Expose
    private String carrierImage;

    @SerializedName("pickup_address")
    @Expose
    private String pickupAddress;

    /**
     * Latitude and longitude are text. Double.parseDouble("12.5") gives 12.5, malformed text
     * throws NumberFormatException, and an absent key (null) throws NullPointerException.
     */
    @SerializedName("pickup_lat")
    @Expose
    private String pickupLat;

    @SerializedName("pickup_long")
    @Expose
    private String pickupLong;

    /**
     * PaymentRequest has the same six pickup fields under the same JSON names, so an order's
     * pickup data can be copied into one field by field.
     */
    @SerializedName("pickup_country")
    @Expose
    private String pickupCountry;

    @SerializedName("pickup_state")
    @Expose
    private String pickupState;

    @SerializedName("pickup_district")
    @Expose
    private String pickupDistrict;

    /**
     * Stays null, not empty, when "request_images" is absent.
     */
    @SerializedName("request_images")
    @Expose
    private List<RequestImage> requestImageList = null;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }

    /**
     * Compare with "2".equals(getOrderStatus()) rather than the reverse, so an absent status gives
     * false instead of a NullPointerException.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Use "1".equals(getIsDelete()) so that a null or any other value, such as "0", counts as not
     * deletable.
     */
    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getDeleteMessage() {
        return deleteMessage;
    }

    public void setDeleteMessage(String deleteMessage) {
        this.deleteMessage = deleteMessage;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getCarrierImage() {
        return carrierImage;
    }

    public void setCarrierImage(String carrierImage) {
        this.carrierImage = carrierImage;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getPickupLat() {
        return pickupLat;
    }

    public void setPickupLat(String pickupLat) {
        this.pickupLat = pickupLat;
    }

    public String getPickupLong() {
        return pickupLong;
    }

    public void setPickupLong(String pickupLong) {
        this.pickupLong = pickupLong;
    }

    public String getPickupCountry() {
        return pickupCountry;
    }

    public void setPickupCountry(String pickupCountry) {
        this.pickupCountry = pickupCountry;
    }

    public String getPickupState() {
        return pickupState;
    }

    public void setPickupState(String pickupState) {
        this.pickupState = pickupState;
    }

    public String getPickupDistrict() {
        return pickupDistrict;
    }

    public void setPickupDistrict(String pickupDistrict) {
        this.pickupDistrict = pickupDistrict;
    }

    /**
     * Returns the stored list itself, so changes made through it change this order. The result may
     * be null.
     */
    public List<RequestImage> getRequestImageList() {
        return requestImageList;
    }

    public void setRequestImageList(List<RequestImage> requestImageList) {
        this.requestImageList = requestImageList;
    }
}
