// Stand-in for Google Play services' com.google.android.gms.location.LocationResult (the real one
// needs the Play services app, which cannot be had here). Only the members the app uses.
package com.google.android.gms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The locations of one update, oldest first.
 */
public final class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(new ArrayList<>(locations));
    }

    static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    public List<Location> getLocations() {
        return locations;
    }

    /**
     * The newest location, or null when there is none.
     */
    public Location getLastLocation() {
        if (locations.isEmpty()) {
            return null;
        }
        return locations.get(locations.size() - 1);
    }
}
