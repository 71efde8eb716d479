// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest (the real one
// needs the Play services app, which cannot be had here). Only the members the app uses.
package com.google.android.gms.location;

/**
 * How often location updates are wanted. The app only uses the defaults from create().
 */
public final class LocationRequest {

    // The fused provider's default: one update an hour.
    private static final long DEFAULT_INTERVAL_MILLIS = 60 * 60 * 1000L;

    private final long interval;

    private LocationRequest(long interval) {
        this.interval = interval;
    }

    public static LocationRequest create() {
        return new LocationRequest(DEFAULT_INTERVAL_MILLIS);
    }

    long getInterval() {
        return interval;
    }
}
