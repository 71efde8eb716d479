/*
 * Maps a device model reply: a GeneralResponse from "response" and a DeviceModelResult from
 * "result". Each is set only when its key appears in the JSON.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceModelResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;
    @SerializedName("result")
    @Expose
    private DeviceModelResult deviceModelResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    /**
     * May be null even when getGeneralResponse() returns a value, because the two keys are parsed
     * separately.
     */
    public DeviceModelResult getDeviceModelResult() {
        return deviceModelResult;
    }

    public void setDeviceModelResult(DeviceModelResult deviceModelResult) {
        this.deviceModelResult = deviceModelResult;
    }
}
