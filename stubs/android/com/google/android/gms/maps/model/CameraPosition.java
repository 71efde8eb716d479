// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.CameraPosition (the real SDK
// needs Google Play services, which cannot be had here). Only the members the app uses.
package com.google.android.gms.maps.model;

/**
 * Where the camera looks: the point at the centre of the map.
 */
public final class CameraPosition {

    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
