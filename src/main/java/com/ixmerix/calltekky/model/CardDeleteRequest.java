/*
 * Names a card and its owner as the JSON keys "card_id" and "customer_id".
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardDeleteRequest implements Serializable {

    /**
     * Both ids are strings, so Gson writes numeric ids quoted, for example "42" rather than 42.
     */
    @SerializedName("card_id")
    @Expose
    private String cardId;

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
