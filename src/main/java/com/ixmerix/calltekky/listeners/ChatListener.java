package com.ixmerix.calltekky.listeners;

import com.ixmerix.calltekky.model.Chat;

/**
 * Callback for a tapped location message, with its list position.
 */
public interface ChatListener {
    void onClickLoc(int position, Chat chat);
}
