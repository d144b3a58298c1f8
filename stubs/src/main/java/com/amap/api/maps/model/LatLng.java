/* Stand-in for the map SDK's LatLng: an immutable latitude/longitude pair in degrees. */
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this(latitude, longitude, true);
    }

    /** With isCheck, latitude is clamped to [-90, 90] and longitude wrapped into [-180, 180). */
    public LatLng(double latitude, double longitude, boolean isCheck) {
        if (isCheck) {
            double lng = longitude;
            if (lng < -180.0 || lng >= 180.0) {
                lng = ((lng - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
            }
            this.longitude = lng;
            this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        } else {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
