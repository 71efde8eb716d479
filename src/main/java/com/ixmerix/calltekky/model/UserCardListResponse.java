package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Receives a saved-card reply in two parts: a general "response" object and a "result" object with
 * the card list and wallet totals.
 */
public class UserCardListResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null if "result" is missing, so a check is needed before reading cards, currency or the
     * wallet amount.
     */
    @SerializedName("result")
    @Expose
    private UserCardListResult userCardListResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public UserCardListResult getUserCardListResult() {
        return userCardListResult;
    }

    public void setUserCardListResult(UserCardListResult userCardListResult) {
        this.userCardListResult = userCardListResult;
    }
}
