package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the user's saved cards together with the currency and the total wallet amount from the
 * reply's result.
 */
public class UserCardListResult implements Serializable {

    @SerializedName("card_list")
    @Expose
    private List<UserCard> userCardList = null;

    @SerializedName("currency")
    @Expose
    private String currency;

    /**
     * Kept as text, like the currency, so it must be parsed before any arithmetic.
     */
    @SerializedName("total_wallet_amount")
    @Expose
    private String totalWalletAmount;

    public List<UserCard> getUserCardList() {
        return userCardList;
    }

    public void setUserCardList(List<UserCard> userCardList) {
        this.userCardList = userCardList;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTotalWalletAmount() {
        return totalWalletAmount;
    }

    public void setTotalWalletAmount(String totalWalletAmount) {
        this.totalWalletAmount = totalWalletAmount;
    }
}
