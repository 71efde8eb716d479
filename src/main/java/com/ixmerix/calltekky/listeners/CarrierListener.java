/*
 * Callback that receives a carrier and its position, in that argument order.
 */
package com.ixmerix.calltekky.listeners;

import com.ixmerix.calltekky.model.Carrier;

public interface CarrierListener {
    void onClick(Carrier carrier, int position);
}
