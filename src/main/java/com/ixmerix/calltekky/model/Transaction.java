/*
 * One record that Gson reads from TransactionResult's transaction_list: two ids, a carrier name,
 * an amount with its currency code, and a timestamp, all as strings. Any key missing from the
 * reply leaves its field null.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Transaction implements Serializable {

    @SerializedName("transaction_id")
    @Expose
    private String transactionId;

    /**
     * Set only for a wallet top-up.
     */
    @SerializedName("transfer_id")
    @Expose
    private String transferId;

    @SerializedName("carrier_name")
    @Expose
    private String carrierName;

    /**
     * Amount and currency_code are separate strings. Check both for null before joining them for
     * display.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("currency_code")
    @Expose
    private String currencyCode;

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * getTransferId() != null distinguishes a top-up row from the others, because the field stays
     * null when its key is absent.
     */
    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Parse with new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US). Text in any other form
     * makes parse throw ParseException.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
