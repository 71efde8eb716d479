/*
 * Reads the carriers of a reply from the "carrier_list" key.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConnectionListResult implements Serializable {

    /**
     * Stays null when the key is missing, so check it before taking its size.
     */
    @SerializedName("carrier_list")
    @Expose
    private List<Carrier> carrierList = null;

    public List<Carrier> getCarrierList() {
        return carrierList;
    }

    public void setCarrierList(List<Carrier> carrierList) {
        this.carrierList = carrierList;
    }
}
