// Stand-in for Google Play services' com.google.android.gms.location.LocationServices (the real
// one needs the Play services app, which cannot be had here). Only the members the app uses.
package com.google.android.gms.location;

import android.content.Context;

/**
 * Entry point to the location client.
 */
public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
