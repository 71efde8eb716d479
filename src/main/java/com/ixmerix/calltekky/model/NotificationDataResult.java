/*
 * Reads the notification list of a reply, stored under "notification_list" even though the field
 * is named notificationDataList.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NotificationDataResult implements Serializable {

    /**
     * Stays null when the key is missing, so check it before iterating.
     */
    @SerializedName("notification_list")
    @Expose
    private List<NotificationData> notificationDataList = null;

    public List<NotificationData> getNotificationDataList() {
        return notificationDataList;
    }

    public void setNotificationDataList(List<NotificationData> notificationDataList) {
        this.notificationDataList = notificationDataList;
    }
}
