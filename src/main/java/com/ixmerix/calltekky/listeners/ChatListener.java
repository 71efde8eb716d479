package com.ixmerix.calltekky.listeners;

import com.ixmerix.calltekky.model.Chat;

/**
 * Callback that receives a chat entry and an int type.
 */
public interface ChatListener {
    void onClickLoc(int type, Chat chat);
}
