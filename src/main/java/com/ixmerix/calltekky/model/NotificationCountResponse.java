/*
 * Maps a notification count reply: a GeneralResponse from "response" and a NotificationCountResult
 * from "result". Each is filled independently by Gson.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationCountResponse implements Serializable {
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;
    /**
     * The field is bound to "result" only through the annotation, so keep that value if the field
     * is renamed.
     */
    @SerializedName("result")
    @Expose
    private NotificationCountResult notificationCountResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    /**
     * Returns null when the reply has no "result" key, so check it before reading the count data.
     */
    public NotificationCountResult getNotificationCountResult() {
        return notificationCountResult;
    }

    public void setNotificationCountResult(NotificationCountResult notificationCountResult) {
        this.notificationCountResult = notificationCountResult;
    }
}
