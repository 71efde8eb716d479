/*
 * Callback that receives a clicked cargo and its position.
 */
package com.ixmerix.calltekky.listeners;

import com.ixmerix.calltekky.model.Cargo;

public interface CargoListener {
    void onClickCargo(int position, Cargo cargo);
}
