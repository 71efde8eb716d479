/*
 * One entry of Order's request_images list. Gson reads only file_full_url, which is null when that
 * key is absent.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestImage implements Serializable {

    @SerializedName("file_full_url")
    @Expose
    private String fileFullUrl;

    public String getFileFullUrl() {
        return fileFullUrl;
    }

    public void setFileFullUrl(String fileFullUrl) {
        this.fileFullUrl = fileFullUrl;
    }
}
