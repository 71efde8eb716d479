/*
 * Callback that receives a clicked transaction and its position.
 */
package com.ixmerix.calltekky.listeners;

import com.ixmerix.calltekky.model.Transaction;

public interface TransactionListener {
    void onClick(int pos, Transaction transaction);
}
