/*
 * Callback that receives a clicked top-up card and its position.
 */
package com.ixmerix.calltekky.listeners;

import com.ixmerix.calltekky.model.UserCard;

public interface TopUpCardListener {
    void onClickCard(int position, UserCard userCard);
}
