// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.CameraPosition (the real SDK
// needs Google Play services, which cannot be had here). Only the members the app uses.
package com.google.android.gms.maps.model;

/**
 * Where the camera looks: the point at the centre of the map and the zoom level.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
