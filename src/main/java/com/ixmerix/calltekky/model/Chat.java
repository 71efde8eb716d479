/*
 * Holds one chat message as read from JSON: the sender id, the text, a type flag and a timestamp.
 * ChatListResult carries a list of these under "chat_list".
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Chat implements Serializable {

    @SerializedName("sender_id")
    @Expose
    private String senderId;

    /**
     * For type "1", splitting the text on the comma gives two parts; for example, "12.97,77.59"
     * yields latitude 12.97 and longitude 77.59.
     */
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * "0" text, "1" location as "lat,lng".
     */
    @SerializedName("message_type")
    @Expose
    private String messageType;

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Parsing with the pattern given above, for example through SimpleDateFormat, throws
     * ParseException when a value arrives in another format.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
