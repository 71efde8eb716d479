// Stand-in for the Google Maps SDK's com.google.android.gms.maps.GoogleMap (the real SDK needs
// Google Play services, which cannot be had here). Only the members the app uses.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

/**
 * A map without drawing: it keeps the camera position and reports when a camera move has ended.
 */
public final class GoogleMap {

    /**
     * Called when the camera has stopped moving.
     */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    // The camera starts at 0,0, as a freshly loaded map does.
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0));

    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap() {
    }

    /**
     * Moves the camera at once. The idle listener is called afterwards on the main thread, so code
     * that runs right after this call still comes before it.
     */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.onCameraIdleListener = listener;
    }

    /**
     * Nothing is drawn, so any style is accepted.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        return true;
    }
}
