/*
 * Maps a login reply: a LogInResult under "result" and a GeneralResponse under "response". Either
 * is null when its key is missing.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogInResponse implements Serializable {
    @SerializedName("result")
    @Expose
    private LogInResult logInResult;

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }



    /**
     * Check for null before reading login data, since a reply without "result" leaves it unset.
     */
    public LogInResult getLogInResult() {
        return logInResult;
    }

    public void setLogInResult(LogInResult logInResult) {
        this.logInResult = logInResult;
    }
}
