/*
 * Gson request body that ties a payment amount to an order's request_id and a customer, along with
 * the pickup location. The pickup fields use the same JSON names as Order's, so they can be filled
 * from an Order one by one. Every value is a string. Gson omits any field left null under its
 * default settings.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("request_id")
    @Expose
    private String requestId;

    /**
     * The amount is text, so a number must be formatted before it is set. For example,
     * String.valueOf(15.5) gives "15.5". Nothing here checks that the amount is positive or
     * non-empty.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("pickup_address")
    @Expose
    private String pickupAddress;

    /**
     * Coordinates travel as text too. One way to fill them from a LatLng is
     * String.valueOf(latLng.latitude) and String.valueOf(latLng.longitude).
     */
    @SerializedName("pickup_lat")
    @Expose
    private String pickupLat;

    @SerializedName("pickup_long")
    @Expose
    private String pickupLong;

    /**
     * Country, state and district are independent strings. Nothing here checks that they agree
     * with the coordinates.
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

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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
}
