// Stand-in for the Google Maps SDK's com.google.android.gms.maps.OnMapReadyCallback (the real SDK
// needs Google Play services, which cannot be had here).
package com.google.android.gms.maps;

/**
 * Receives the map once it can be used.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
