/*
 * Gson request body with a customer's card details: holder name, card number, expiry and card
 * type, each as a string.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveMyCardRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("card_holder_name")
    @Expose
    private String cardHolderName;

    /**
     * The card number is sent exactly as set. This class does no digit check and no masking.
     */
    @SerializedName("card_no")
    @Expose
    private String cardNo;

    /**
     * "MM-yyyy"
     */
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;

    /**
     * Free text here. UserCard reads a card_type field under the same JSON name.
     */
    @SerializedName("card_type")
    @Expose
    private String cardType;

    /**
     * Gson omits any field left null, so an unset customer id is simply missing from the body
     * rather than sent empty.
     */
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
