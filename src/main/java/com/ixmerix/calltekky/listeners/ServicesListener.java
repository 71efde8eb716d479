/*
 * Callback that receives a clicked services item and its position.
 */
package com.ixmerix.calltekky.listeners;

import com.ixmerix.calltekky.model.Services;

public interface ServicesListener {
    void onClickItem(int position, Services services);
}
