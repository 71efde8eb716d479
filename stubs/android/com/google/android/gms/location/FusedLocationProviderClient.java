// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderClient
// (the real one needs the Play services app, which cannot be had here). It hands on to Android's
// LocationManager. Only the members the app uses.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location updates from the device's GPS and network providers, through LocationManager.
 */
public class FusedLocationProviderClient {

    private static final String TAG = "FusedLocationClient";

    private final LocationManager locationManager;

    // One LocationManager listener per callback, so asking again for a callback replaces its
    // earlier request instead of doubling the updates.
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Requests updates from the GPS and network providers that the device has, at most one per
     * request interval. Each fix reaches the callback as a LocationResult on the looper given, or
     * on the main looper when it is null. A provider the app has no permission for is skipped.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationListener previous = listeners.remove(callback);
        if (previous != null) {
            locationManager.removeUpdates(previous);
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                List<Location> locations = Collections.singletonList(location);
                callback.onLocationResult(LocationResult.create(locations));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        listeners.put(callback, listener);
        Looper target = looper != null ? looper : Looper.getMainLooper();
        List<String> providers = locationManager.getAllProviders();
        String[] wanted = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : wanted) {
            if (!providers.contains(provider)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, target);
            } catch (SecurityException e) {
                Log.w(TAG, "No permission for provider " + provider, e);
            }
        }
    }

    /** Stops the updates asked for with this callback. */
    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
