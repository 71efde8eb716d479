/*
 * Receives a service reply in two parts: the general "response" object and a TekkyServiceResult
 * under "result". The same two keys appear in most reply classes in this package.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TekkyServiceResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Stays null when "result" is missing, for example in a reply that holds only the general
     * response.
     */
    @SerializedName("result")
    @Expose
    private TekkyServiceResult tekkyServiceResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public TekkyServiceResult getTekkyServiceResult() {
        return tekkyServiceResult;
    }

    public void setTekkyServiceResult(TekkyServiceResult tekkyServiceResult) {
        this.tekkyServiceResult = tekkyServiceResult;
    }

}
