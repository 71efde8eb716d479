/*
 * Carries a cargo pickup point and a delivery address for one customer to the server. The pickup
 * side is split into free text, coordinates, and a place hierarchy of country, country code,
 * state, district and locality, while delivery is a single text value. Every value is a string, so
 * coordinates travel as text.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CargoDetailRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    /**
     * The field is spelled pickUpAddress, but the wire key is "pickup_address"; the annotation,
     * not the Java name, decides the JSON key.
     */
    @SerializedName("pickup_address")
    @Expose
    private String pickUpAddress;

    /**
     * Latitude and longitude are strings, so the caller formats them itself, for example "12.9716"
     * and "77.5946", and the server receives exactly that text.
     */
    @SerializedName("pickup_latitude")
    @Expose
    private String pickupLatitude;

    @SerializedName("pickup_longitude")
    @Expose
    private String pickupLongitude;

    @SerializedName("pickup_country")
    @Expose
    private String pickupCountry;

    /**
     * Sent next to pickupCountry as a separate key; this class does not check the two against each
     * other.
     */
    @SerializedName("pickup_country_code")
    @Expose
    private String pickupCountryCode;

    @SerializedName("pickup_state")
    @Expose
    private String pickupState;

    @SerializedName("pickup_district")
    @Expose
    private String pickupDistrict;

    @SerializedName("pickup_locality")
    @Expose
    private String pickupLocality;

    /**
     * Delivery is carried only as a text address; this request has no delivery coordinates or
     * place hierarchy.
     */
    @SerializedName("delivery_address")
    @Expose
    private String deliveryAddress;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPickUpAddress() {
        return pickUpAddress;
    }

    public void setPickUpAddress(String pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public String getPickupLatitude() {
        return pickupLatitude;
    }

    public void setPickupLatitude(String pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }

    public String getPickupLongitude() {
        return pickupLongitude;
    }

    public void setPickupLongitude(String pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    public String getPickupCountry() {
        return pickupCountry;
    }

    public void setPickupCountry(String pickupCountry) {
        this.pickupCountry = pickupCountry;
    }

    public String getPickupCountryCode() {
        return pickupCountryCode;
    }

    public void setPickupCountryCode(String pickupCountryCode) {
        this.pickupCountryCode = pickupCountryCode;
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

    public String getPickupLocality() {
        return pickupLocality;
    }

    public void setPickupLocality(String pickupLocality) {
        this.pickupLocality = pickupLocality;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }
}
