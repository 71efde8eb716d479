/*
 * Describes one cargo rate row read from JSON: a weight band from and to, its amount with a
 * currency code, and a kilometer value, all kept as strings. It also has a local selection flag
 * that a list can toggle without touching the parsed values.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Cargo implements Serializable {

    /**
     * Kept as text, so comparing bands needs parsing first, because string order puts "10" before
     * "9".
     */
    @SerializedName("weight_from")
    @Expose
    private String weightFrom;

    @SerializedName("weight_to")
    @Expose
    private String weightTo;

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("currency_code")
    @Expose
    private String currencyCode;

    @SerializedName("kilometer")
    @Expose
    private String kilometer;

    /**
     * Row highlight in CargoAdapter; not part of the server reply.
     */
    private boolean selected;

    public String getWeightFrom() {
        return weightFrom;
    }

    public void setWeightFrom(String weightFrom) {
        this.weightFrom = weightFrom;
    }

    public String getWeightTo() {
        return weightTo;
    }

    public void setWeightTo(String weightTo) {
        this.weightTo = weightTo;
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

    public String getKilometer() {
        return kilometer;
    }

    public void setKilometer(String kilometer) {
        this.kilometer = kilometer;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
