/*
 * Finds the region in the enum lying within 50 km of a device location, measuring distances with
 * Location.distanceBetween.
 */
package fr.zenleria.flux.go.app;

import android.location.Location;

import fr.zenleria.flux.go.logic.city.ZenleRiaRegion;

public final class RegionLocator {

    public static final RegionLocator instance = new RegionLocator();

    private RegionLocator() {
    }

    public final float distanceInMeters(Location origin, double lat, double lng) {
        float[] result = new float[1];
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The distance in metres between the two points is written into result[0].
        Location.distanceBetween(origin.getLatitude(), origin.getLongitude(),
                lat, lng, result);
        return result[0];
    }

    public final ZenleRiaRegion findNearestRegion(Location location) {
        if (location != null) {
            // Regions are tried in enum declaration order, and the first one closer than 50,000
            // metres wins, so when regions overlap the order decides. A null location or no match
            // gives null.
            for (ZenleRiaRegion region : ZenleRiaRegion.values()) {
                boolean nearRegion =
                        instance.distanceInMeters(location, region.getLatitude(),
                                region.getLongitude()) < 50000;
                if (nearRegion) {
                    return region;
                }
            }
        }
        return null;
    }
}
