/*
 * Names a conversation by sender and receiver ids, and carries the last chat id already held,
 * under "sender_id", "receiver_id" and "last_chat_id".
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatListRequest implements Serializable {

    @SerializedName("sender_id")
    @Expose
    private String senderId;

    @SerializedName("receiver_id")
    @Expose
    private String receiverId;

    /**
     * ChatListResult uses the same "last_chat_id" key, so the id a reply returns can be set here
     * unchanged for the next request.
     */
    @SerializedName("last_chat_id")
    @Expose
    private String lastChatId;

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getLastChatId() {
        return lastChatId;
    }

    public void setLastChatId(String lastChatId) {
        this.lastChatId = lastChatId;
    }
}
