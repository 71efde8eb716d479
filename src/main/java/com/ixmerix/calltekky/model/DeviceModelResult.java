/*
 * Reads the device models of a reply from the "device_model_list" key.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeviceModelResult implements Serializable {

    /**
     * Null when the key is missing, whereas an empty JSON array gives an empty list.
     */
    @SerializedName("device_model_list")
    @Expose
    private List<DeviceModel> deviceModelList = null;

    public List<DeviceModel> getDeviceModelList() {
        return deviceModelList;
    }

    public void setDeviceModelList(List<DeviceModel> deviceModelList) {
        this.deviceModelList = deviceModelList;
    }
}
