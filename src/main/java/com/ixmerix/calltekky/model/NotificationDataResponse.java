/*
 * Maps a notification data reply: a GeneralResponse under "response" and a NotificationDataResult
 * under "result". Either one is null when its key is missing.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationDataResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;
    /**
     * This field is parsed independently of generalResponse, so it can be null while that one is
     * set.
     */
    @SerializedName("result")
    @Expose
    private NotificationDataResult notificationDataResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    /**
     * Returns the stored object itself, so check it for null before use.
     */
    public NotificationDataResult getNotificationDataResult() {
        return notificationDataResult;
    }

    public void setNotificationDataResult(NotificationDataResult notificationDataResult) {
        this.notificationDataResult = notificationDataResult;
    }
}
