// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.MapStyleOptions (the real
// SDK needs Google Play services, which cannot be had here). Only the members the app uses.
package com.google.android.gms.maps.model;

import android.content.Context;

/**
 * A map style. Nothing is drawn, so the style's JSON is not read.
 */
public final class MapStyleOptions {

    private MapStyleOptions() {
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        return new MapStyleOptions();
    }
}
