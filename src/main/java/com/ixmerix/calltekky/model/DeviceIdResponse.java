/*
 * Pairs the GeneralResponse from "response" with a DeviceIdResult from "result". The two are
 * parsed independently, and either may be null.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceIdResponse implements Serializable {
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;
    @SerializedName("result")
    @Expose
    private DeviceIdResult deviceIdResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    /**
     * Returns null for a reply with no "result" key, so check it before reading its contents.
     */
    public DeviceIdResult getDeviceIdResult() {
        return deviceIdResult;
    }

    public void setDeviceIdResult(DeviceIdResult deviceIdResult) {
        this.deviceIdResult = deviceIdResult;
    }
}
