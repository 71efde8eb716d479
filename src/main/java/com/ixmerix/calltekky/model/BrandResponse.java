/*
 * Pairs the GeneralResponse from "response" with a BrandResult from "result". The parser sets each
 * one independently, and each is null if its key is missing.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrandResponse implements Serializable {
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;
    @SerializedName("result")
    @Expose
    private BrandResult brandResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    /**
     * Returns null for replies without a "result" key, so check it before reading brand data.
     */
    public BrandResult getBrandResult() {
        return brandResult;
    }

    public void setBrandResult(BrandResult brandResult) {
        this.brandResult = brandResult;
    }
}
