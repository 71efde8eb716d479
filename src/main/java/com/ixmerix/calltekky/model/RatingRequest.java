/*
 * Holds the body of a rating submission: customer and carrier ids, a numeric rating and a tip
 * amount. Gson writes each field under the snake_case key named in its annotation.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("carrier_id")
    @Expose
    private String carrierId;

    /**
     * Boxed Float, so the rating may stay null; with Gson's default settings a null field is left
     * out of the JSON it writes.
     */
    @SerializedName("rating")
    @Expose
    private Float rating;

    /**
     * Kept as text, not a number, so Gson writes it as a JSON string in whatever form the caller
     * set.
     */
    @SerializedName("tips_amount")
    @Expose
    private String tipsAmount;

    public String getTipsAmount() {
        return tipsAmount;
    }

    public void setTipsAmount(String tipsAmount) {
        this.tipsAmount = tipsAmount;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

}
