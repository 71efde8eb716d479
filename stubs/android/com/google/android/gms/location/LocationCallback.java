// Stand-in for Google Play services' com.google.android.gms.location.LocationCallback (the real
// one needs the Play services app, which cannot be had here). Only the members the app uses.
package com.google.android.gms.location;

/**
 * Receives location updates. Subclasses override what they need.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
