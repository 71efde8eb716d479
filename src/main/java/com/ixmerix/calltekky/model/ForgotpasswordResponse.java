package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Pairs GeneralResponse with ForgotPasswordResult. Either is null when its key is absent, so check
 * the result before calling getCustomerId().
 */
public class ForgotpasswordResponse implements Serializable {

    @SerializedName("result")
    @Expose
    private ForgotPasswordResult forgotPasswordResult;

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public ForgotPasswordResult getForgotPasswordResult() {
        return forgotPasswordResult;
    }

    public void setForgotPasswordResult(ForgotPasswordResult forgotPasswordResult) {
        this.forgotPasswordResult = forgotPasswordResult;
    }
}
