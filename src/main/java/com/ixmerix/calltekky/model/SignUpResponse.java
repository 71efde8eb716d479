/*
 * Receives a sign-up reply that has two parts: the general "response" object and a "result" object
 * that holds the customer.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Stays null when the reply has no "result" key, so reading the customer needs a null check
     * first.
     */
    @SerializedName("result")
    @Expose
    private SignUpResult signUpResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public SignUpResult getSignUpResult() {
        return signUpResult;
    }

    public void setSignUpResult(SignUpResult signUpResult) {
        this.signUpResult = signUpResult;
    }
}
