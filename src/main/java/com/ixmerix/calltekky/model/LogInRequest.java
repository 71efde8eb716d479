/*
 * Carries login credentials, a user name and a password, together with a device id, under
 * "user_name", "password" and "device_id".
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogInRequest implements Serializable {

    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("password")
    @Expose
    private String password;

    /**
     * Sent in the same request as the credentials; with default Gson settings, a null id is left
     * out of the JSON.
     */
    @SerializedName("device_id")
    @Expose
    private String deviceId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
