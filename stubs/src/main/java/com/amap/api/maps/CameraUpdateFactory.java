/* Stand-in for the map SDK's CameraUpdateFactory; pixel offsets use the Web Mercator projection
   with 256-pixel tiles. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private CameraUpdateFactory() {
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    static double[] toPixel(LatLng latLng, float zoom) {
        double size = worldSize(zoom);
        double x = (latLng.longitude + 180.0) / 360.0 * size;
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latLng.latitude))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    static LatLng fromPixel(double x, double y, float zoom) {
        double size = worldSize(zoom);
        double lng = x / size * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((current, w, h) -> position);
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((current, w, h) ->
                new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, w, h) ->
                new CameraPosition(latLng, clampZoom(zoom), current.tilt, current.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((current, w, h) ->
                new CameraPosition(current.target, clampZoom(zoom), current.tilt, current.bearing));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((current, w, h) ->
                new CameraPosition(current.target, clampZoom(current.zoom + 1), current.tilt, current.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((current, w, h) ->
                new CameraPosition(current.target, clampZoom(current.zoom - 1), current.tilt, current.bearing));
    }

    /** Moves the view by the given screen pixels (positive x right, positive y down). */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate((current, w, h) -> {
            double[] p = toPixel(current.target, current.zoom);
            return new CameraPosition(fromPixel(p[0] + xPixel, p[1] + yPixel, current.zoom),
                    current.zoom, current.tilt, current.bearing);
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    /** Centres the bounds and takes the largest zoom that fits them inside the padded view. */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int paddingLeft,
                                                   final int paddingRight, final int paddingTop,
                                                   final int paddingBottom) {
        return new CameraUpdate((current, w, h) -> {
            int width = Math.max(1, w - paddingLeft - paddingRight);
            int height = Math.max(1, h - paddingTop - paddingBottom);
            float zoom = MAX_ZOOM;
            while (zoom > MIN_ZOOM) {
                double[] sw = toPixel(bounds.southwest, zoom);
                double[] ne = toPixel(bounds.northeast, zoom);
                if (Math.abs(ne[0] - sw[0]) <= width && Math.abs(sw[1] - ne[1]) <= height) {
                    break;
                }
                zoom -= 0.5f;
            }
            double[] sw = toPixel(bounds.southwest, zoom);
            double[] ne = toPixel(bounds.northeast, zoom);
            double cx = (sw[0] + ne[0]) / 2 - (paddingLeft - paddingRight) / 2.0;
            double cy = (sw[1] + ne[1]) / 2 - (paddingTop - paddingBottom) / 2.0;
            return new CameraPosition(fromPixel(cx, cy, zoom), zoom, current.tilt, current.bearing);
        });
    }
}
