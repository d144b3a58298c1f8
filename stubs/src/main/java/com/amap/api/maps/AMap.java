/* Stand-in for the map SDK's AMap: the map's state (camera, markers, lines, listeners). No map
   tiles are drawn; camera changes, markers and listeners behave as the callers expect. */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap implements Marker.Owner {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final LatLng DEFAULT_TARGET = new LatLng(39.90923, 116.397428);

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<OnCameraChangeListener> cameraChangeListeners = new CopyOnWriteArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new CopyOnWriteArrayList<>();
    private volatile CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(DEFAULT_TARGET, 10f);
    private OnCameraChangeListener cameraChangeListener;
    private OnPOIClickListener poiClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private CustomMapStyleOptions customMapStyle;
    private boolean loaded;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public float getMaxZoomLevel() {
        return CameraUpdateFactory.MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return CameraUpdateFactory.MIN_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        cameraPosition = update.applyTo(cameraPosition, mapView.getWidth(), mapView.getHeight());
        final CameraPosition position = cameraPosition;
        runOnMain(() -> notifyCameraChanged(position));
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private void notifyCameraChanged(CameraPosition position) {
        List<OnCameraChangeListener> listeners = new ArrayList<>(cameraChangeListeners);
        if (cameraChangeListener != null) {
            listeners.add(0, cameraChangeListener);
        }
        for (OnCameraChangeListener listener : listeners) {
            listener.onCameraChange(position);
            listener.onCameraChangeFinish(position);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        if (marker.getPosition() == null) {
            marker.setPosition(cameraPosition.target);
        }
        markers.add(marker);
        mapView.postInvalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        mapView.postInvalidate();
        return polyline;
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        markers.remove(marker);
        mapView.postInvalidate();
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        mapView.postInvalidate();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        if (listener != null) {
            cameraChangeListeners.add(listener);
        }
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListeners.remove(listener);
        if (cameraChangeListener == listener) {
            cameraChangeListener = null;
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.clear();
        addOnMarkerClickListener(listener);
    }

    public void addOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null) {
            markerClickListeners.add(listener);
        }
    }

    public void removeOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        poiClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded && listener != null) {
            runOnMain(listener::onMapLoaded);
        }
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
    }

    public CustomMapStyleOptions getCustomMapStyle() {
        return customMapStyle;
    }

    /** Draws the map view into a bitmap; status 1 is a finished shot, 0 a failed one. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        if (listener == null) {
            return;
        }
        runOnMain(() -> {
            int w = mapView.getWidth();
            int h = mapView.getHeight();
            if (w <= 0 || h <= 0) {
                listener.onMapScreenShot(null);
                listener.onMapScreenShot(null, 0);
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mapView.draw(new Canvas(bitmap));
            listener.onMapScreenShot(bitmap);
            listener.onMapScreenShot(bitmap, 1);
        });
    }

    /** The screen position of a point in the map view's pixels. */
    public android.graphics.Point toScreenLocation(LatLng latLng) {
        CameraPosition position = cameraPosition;
        double[] center = CameraUpdateFactory.toPixel(position.target, position.zoom);
        double[] p = CameraUpdateFactory.toPixel(latLng, position.zoom);
        return new android.graphics.Point((int) Math.round(p[0] - center[0] + mapView.getWidth() / 2.0),
                (int) Math.round(p[1] - center[1] + mapView.getHeight() / 2.0));
    }

    /** The point under a screen position in the map view's pixels. */
    public LatLng fromScreenLocation(android.graphics.Point point) {
        CameraPosition position = cameraPosition;
        double[] center = CameraUpdateFactory.toPixel(position.target, position.zoom);
        return CameraUpdateFactory.fromPixel(center[0] + point.x - mapView.getWidth() / 2.0,
                center[1] + point.y - mapView.getHeight() / 2.0, position.zoom);
    }

    void onLoaded() {
        loaded = true;
        OnMapLoadedListener listener = mapLoadedListener;
        if (listener != null) {
            listener.onMapLoaded();
        }
    }

    void onTouch(MotionEvent event) {
        OnMapTouchListener listener = mapTouchListener;
        if (listener != null) {
            listener.onTouch(event);
        }
    }

    /** A tap: the nearest clickable marker within the radius gets the click. */
    boolean onTap(float x, float y, float radius) {
        Marker nearest = null;
        double best = radius * radius;
        for (Marker marker : markers) {
            if (!marker.isClickable() || !marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            android.graphics.Point p = toScreenLocation(marker.getPosition());
            double d = (p.x - x) * (p.x - x) + (p.y - y) * (p.y - y);
            if (d <= best) {
                best = d;
                nearest = marker;
            }
        }
        if (nearest == null) {
            return false;
        }
        for (OnMarkerClickListener listener : markerClickListeners) {
            if (listener.onMarkerClick(nearest)) {
                return true;
            }
        }
        return true;
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
