/*
 * Reply holding the support_list that Gson fills with Support objects. The list stays null, not
 * empty, when the key is absent, so callers must check before iterating.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SupportResult implements Serializable {

    @SerializedName("support_list")
    @Expose
    private List<Support> supportList = null;

    public List<Support> getSupportList() {
        return supportList;
    }

    public void setSupportList(List<Support> supportList) {
        this.supportList = supportList;
    }
}
