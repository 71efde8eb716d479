/*
 * Reads one batch of chat messages and a last chat id from a single reply.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChatListResult implements Serializable {

    /**
     * Null, not empty, when the reply has no "chat_list" key.
     */
    @SerializedName("chat_list")
    @Expose
    private List<Chat> chatList = null;

    /**
     * Uses the same key as ChatListRequest's last chat id field.
     */
    @SerializedName("last_chat_id")
    @Expose
    private String lastChatId;

    public List<Chat> getChatList() {
        return chatList;
    }

    public void setChatList(List<Chat> chatList) {
        this.chatList = chatList;
    }

    public String getLastChatId() {
        return lastChatId;
    }

    public void setLastChatId(String lastChatId) {
        this.lastChatId = lastChatId;
    }
}
