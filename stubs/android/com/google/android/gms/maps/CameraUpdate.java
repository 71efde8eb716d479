// Stand-in for the Google Maps SDK's com.google.android.gms.maps.CameraUpdate (the real SDK needs
// Google Play services, which cannot be had here). Only the members the app uses.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move, made by CameraUpdateFactory and carried out by GoogleMap.moveCamera.
 */
public final class CameraUpdate {

    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
