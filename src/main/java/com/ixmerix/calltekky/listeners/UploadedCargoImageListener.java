/*
 * Callback that reports the position of an uploaded cargo image to delete.
 */
package com.ixmerix.calltekky.listeners;

public interface UploadedCargoImageListener {
    void onDelete(int position);
}
