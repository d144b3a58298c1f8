/* Stand-in for the map SDK's GeocodeResult: points found for an address text. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {
    private final String locationName;
    private final List<LatLonPoint> points;

    public GeocodeResult(String locationName, List<LatLonPoint> points) {
        this.locationName = locationName;
        this.points = points == null ? new ArrayList<>() : points;
    }

    public String getLocationName() {
        return locationName;
    }

    public List<LatLonPoint> getPoints() {
        return points;
    }
}
