/*
 * Maps a chat list reply: a GeneralResponse from "response" and a ChatListResult from "result".
 * Gson fills each field separately.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatListResponse implements Serializable {
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;
    /**
     * Null when the reply lacks a "result" key, even if "response" is present.
     */
    @SerializedName("result")
    @Expose
    private ChatListResult chatListResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    /**
     * Returns the stored object itself, so guard against null before reading it.
     */
    public ChatListResult getChatListResult() {
        return chatListResult;
    }

    public void setChatListResult(ChatListResult chatListResult) {
        this.chatListResult = chatListResult;
    }
}
