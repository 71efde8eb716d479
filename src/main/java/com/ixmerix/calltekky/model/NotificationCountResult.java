/*
 * Reads the notification count from the "notification_count" key as a string.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationCountResult implements Serializable {

    /**
     * Showing it as a number needs Integer.parseInt, which throws NumberFormatException on null or
     * non-digit text.
     */
    @SerializedName("notification_count")
    @Expose
    private String notificationCount;

    public String getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(String notificationCount) {
        this.notificationCount = notificationCount;
    }
}
