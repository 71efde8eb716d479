/*
 * One support option that Gson reads from SupportResult's support_list: an id and a name, both
 * strings.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Support implements Serializable {

    /**
     * Both fields stay null when their keys are missing, so code that shows the name should guard
     * against null text.
     */
    @SerializedName("support_id")
    @Expose
    private String supportId;

    @SerializedName("support_name")
    @Expose
    private String supportName;

    public String getSupportId() {
        return supportId;
    }

    public void setSupportId(String supportId) {
        this.supportId = supportId;
    }

    public String getSupportName() {
        return supportName;
    }

    public void setSupportName(String supportName) {
        this.supportName = supportName;
    }
}
