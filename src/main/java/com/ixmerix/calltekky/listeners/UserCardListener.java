/*
 * Callback that receives a clicked user card and its position.
 */
package com.ixmerix.calltekky.listeners;

import com.ixmerix.calltekky.model.UserCard;

public interface UserCardListener {
    void onClickCard(int position, UserCard card);
}
