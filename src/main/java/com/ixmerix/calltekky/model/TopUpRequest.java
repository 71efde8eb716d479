/*
 * Gson request body that pairs an amount with a saved card's card_id, the CVV typed for that card,
 * and the customer id, all as strings.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopUpRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("amount")
    @Expose
    private String amount;

    /**
     * Can be copied from the selected UserCard: getCardId() for card_id, and getCode() for the CVV
     * held there.
     */
    @SerializedName("card_id")
    @Expose
    private String cardId;

    /**
     * Held only as a string. This class does no length or digit check.
     */
    @SerializedName("cvv")
    @Expose
    private String cvv;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }
}
