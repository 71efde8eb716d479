package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds the "site_content" value from a page-content reply as a single String.
 */
public class WebViewResult implements Serializable {

    @SerializedName("site_content")
    @Expose
    private String siteContent;

    public String getSiteContent() {
        return siteContent;
    }

    public void setSiteContent(String siteContent) {
        this.siteContent = siteContent;
    }

}
