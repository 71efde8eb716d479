/*
 * Gson request body carrying a promo code, the amount it is to be applied to, and the customer id,
 * all as strings.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoCodeRequest implements Serializable {

    /**
     * Sent exactly as set, with no trimming or case change here, so "SAVE10 " keeps its trailing
     * space.
     */
    @SerializedName("promo_code")
    @Expose
    private String promoCode;

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
