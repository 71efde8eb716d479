// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.Marker (the real SDK needs
// Google Play services, which cannot be had here). The app only declares fields of this type and
// calls no member on it.
package com.google.android.gms.maps.model;

/**
 * A marker on the map. No member is used by the app.
 */
public final class Marker {

    private Marker() {
    }
}
