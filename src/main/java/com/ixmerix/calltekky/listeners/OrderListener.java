/*
 * Callbacks to open an order, load more from an offset, and delete an order.
 */
package com.ixmerix.calltekky.listeners;

import com.ixmerix.calltekky.model.Order;

public interface OrderListener {

    void onClickOrder(int position, Order order);

    void onScrollClick(int offset);

    void onClickDelete(Order order);

}
