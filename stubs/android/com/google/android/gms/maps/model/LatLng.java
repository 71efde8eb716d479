// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.LatLng (the real SDK needs
// Google Play services, which cannot be had here). Only the members the app uses.
package com.google.android.gms.maps.model;

/**
 * A point on the map as a plain value: latitude and longitude in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
