/*
 * Receives a page-content reply in two parts: the general "response" object and a "result" object
 * that holds the site content.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebViewResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null when the reply has no "result" key, so the site content can't be read without a check.
     */
    @SerializedName("result")
    @Expose
    private WebViewResult webViewResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public WebViewResult getWebViewResult() {
        return webViewResult;
    }

    public void setWebViewResult(WebViewResult webViewResult) {
        this.webViewResult = webViewResult;
    }
}
