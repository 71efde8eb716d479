/*
 * Describes one notification read from JSON: its id, an identifier that selects what opening it
 * does, a request id, the message text and a timestamp, all as strings. NotificationDataResult
 * holds a list of these.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationData implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * "1" opens the order details, "2" the orders list, "3" nothing.
     */
    @SerializedName("identifier")
    @Expose
    private String identifier;

    @SerializedName("request_id")
    @Expose
    private String requestId;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Kept exactly as sent; this class fixes no format for it.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Compare with equals, for example "1".equals(getIdentifier()), since == on strings tests
     * identity and can fail for equal text.
     */
    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
