package cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups items that lie within one marker size of each other on screen into one marker, and
 * regroups whenever the camera settles. A tapped marker reports its items to the click listener.
 * The selected point keeps the selected icon across regroupings.
 */
public class ClusterOverlay implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    private static final int COLOR_NORMAL = Color.rgb(0x41, 0x6f, 0xfc);
    private static final int COLOR_SELECTED = Color.rgb(0xf5, 0x7c, 0x00);

    private final AMap map;
    private final List<ClusterItem> items;
    private final int clusterSize;
    private final Context context;
    private final Map<Marker, List<ClusterItem>> markers = new HashMap<>();
    private final Map<Integer, BitmapDescriptor> iconCache = new HashMap<>();
    private ClusterClickListener clusterClickListener;
    private LatLng selectedPosition;
    private float lastZoom = -1f;

    public ClusterOverlay(AMap map, List<ClusterItem> items, int clusterSize, Context context) {
        this.map = map;
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        this.clusterSize = Math.max(1, clusterSize);
        this.context = context;
        if (map != null) {
            map.addOnCameraChangeListener(this);
            map.addOnMarkerClickListener(this);
            assignClusters();
        }
    }

    public void setClusterClickListener(ClusterClickListener listener) {
        this.clusterClickListener = listener;
    }

    public void setSelectedPosition(double latitude, double longitude) {
        selectedPosition = new LatLng(latitude, longitude, false);
        if (map != null) {
            assignClusters();
        }
    }

    /**
     * The marker icon: -1 the selected single point, 1 a single point, more than 1 a cluster
     * showing its count.
     */
    public BitmapDescriptor getMarkerIcon(int num) {
        BitmapDescriptor cached = iconCache.get(num);
        if (cached != null) {
            return cached;
        }
        Bitmap bitmap = Bitmap.createBitmap(clusterSize, clusterSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = clusterSize / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(num == -1 ? COLOR_SELECTED : COLOR_NORMAL);
        canvas.drawCircle(radius, radius, radius * 0.8f, paint);
        if (num > 1) {
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius * 0.9f);
            float baseline = radius - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(num), radius, baseline, paint);
        }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        iconCache.put(num, descriptor);
        return descriptor;
    }

    private void assignClusters() {
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
        List<List<ClusterItem>> clusters = new ArrayList<>();
        List<Point> centers = new ArrayList<>();
        for (ClusterItem item : items) {
            if (item == null || item.getPosition() == null) {
                continue;
            }
            Point p = map.toScreenLocation(item.getPosition());
            int found = -1;
            for (int i = 0; i < centers.size(); i++) {
                Point c = centers.get(i);
                if (Math.abs(c.x - p.x) < clusterSize && Math.abs(c.y - p.y) < clusterSize) {
                    found = i;
                    break;
                }
            }
            if (found == -1) {
                List<ClusterItem> cluster = new ArrayList<>();
                cluster.add(item);
                clusters.add(cluster);
                centers.add(p);
            } else {
                clusters.get(found).add(item);
            }
        }
        for (List<ClusterItem> cluster : clusters) {
            ClusterItem first = cluster.get(0);
            boolean selected = cluster.size() == 1 && first.getPosition().equals(selectedPosition);
            int iconNum = selected ? -1 : cluster.size();
            Marker marker = map.addMarker(new MarkerOptions().position(first.getPosition())
                    .anchor(0.5f, 0.5f).icon(getMarkerIcon(iconNum)));
            markers.put(marker, cluster);
            if (selected && clusterClickListener != null) {
                clusterClickListener.onMarkerSelected(marker);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (cameraPosition != null && cameraPosition.zoom != lastZoom) {
            lastZoom = cameraPosition.zoom;
            assignClusters();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        List<ClusterItem> cluster = markers.get(marker);
        if (cluster == null) {
            return false;
        }
        if (clusterClickListener != null) {
            clusterClickListener.onClusterClick(marker, new ArrayList<>(cluster));
        }
        return true;
    }

    public void onDestroy() {
        if (map != null) {
            map.removeOnCameraChangeListener(this);
            map.removeOnMarkerClickListener(this);
        }
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
        iconCache.clear();
        clusterClickListener = null;
    }
}
