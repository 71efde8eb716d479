/*
 * Reply with two independent lists, filled by Gson from service_list and color_list.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TekkyServiceResult implements Serializable {

    @SerializedName("service_list")
    @Expose
    private List<Services> servicesList = null;

    /**
     * Either list can be null while the other is present. Serializing this object with Java
     * serialization also requires Colors to be Serializable, or a NotSerializableException is
     * thrown.
     */
    @SerializedName("color_list")
    @Expose
    private List<Colors> colorsList = null;

    public List<Services> getServicesList() {
        return servicesList;
    }

    public void setServicesList(List<Services> servicesList) {
        this.servicesList = servicesList;
    }

    public List<Colors> getColorsList() {
        return colorsList;
    }

    public void setColorsList(List<Colors> colorsList) {
        this.colorsList = colorsList;
    }
}
