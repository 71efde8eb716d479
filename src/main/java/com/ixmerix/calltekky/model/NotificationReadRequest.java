/*
 * Holds one id that Gson writes as notification_id. If the id is left null, Gson omits it from the
 * JSON, since Gson skips null fields unless it is configured otherwise.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationReadRequest implements Serializable {

    @SerializedName("notification_id")
    @Expose
    private String notificationId;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
}
