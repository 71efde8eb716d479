/*
 * Callback that receives a clicked notification entry and its position.
 */
package com.ixmerix.calltekky.listeners;

import com.ixmerix.calltekky.model.NotificationData;

public interface NotificationListener {
    void onClickNotification(int position, NotificationData notificationData);
}
