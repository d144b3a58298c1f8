package route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving path on the map: the route line, start and end markers, and (when node icons
 * are visible) a marker at each pass-by point. zoomToSpan fits the camera to all of them.
 */
public class DrivingRouteOverlay {
    private static final int COLOR_START = Color.rgb(0x2e, 0xb8, 0x5c);
    private static final int COLOR_END = Color.rgb(0xe5, 0x3d, 0x3d);
    private static final int COLOR_NODE = Color.rgb(0xf5, 0x9a, 0x23);
    private static final int COLOR_LINE = Color.rgb(0x41, 0x6f, 0xfc);
    private static final int COLOR_LINE_END = Color.rgb(0x2e, 0xb8, 0x5c);

    private final Context context;
    private final AMap map;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<LatLonPoint> throughPoints;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    private boolean nodeIconVisible = true;
    private boolean colorfulLine;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath drivePath, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.context = context;
        this.map = map;
        this.drivePath = drivePath;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        this.throughPoints = throughPoints == null ? new ArrayList<>() : throughPoints;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }

    public void setNodeIconVisible(boolean visible) {
        this.nodeIconVisible = visible;
    }

    public void setColorfulLine(boolean colorful) {
        this.colorfulLine = colorful;
    }

    private BitmapDescriptor dot(int color) {
        int size = Math.round(16 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size * 0.35f, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private List<LatLng> routePoints() {
        List<LatLng> points = new ArrayList<>();
        if (startPoint != null) {
            points.add(startPoint);
        }
        if (drivePath != null && drivePath.getPolyline() != null) {
            for (LatLonPoint p : drivePath.getPolyline()) {
                points.add(toLatLng(p));
            }
        }
        if (endPoint != null) {
            points.add(endPoint);
        }
        return points;
    }

    public void addToMap() {
        if (map == null) {
            return;
        }
        List<LatLng> points = routePoints();
        if (points.size() > 1) {
            PolylineOptions options = new PolylineOptions().addAll(points).color(COLOR_LINE)
                    .width(12 * context.getResources().getDisplayMetrics().density);
            if (colorfulLine) {
                List<Integer> colors = new ArrayList<>();
                for (int i = 0; i < points.size(); i++) {
                    float f = points.size() == 1 ? 0f : i / (float) (points.size() - 1);
                    colors.add(blend(COLOR_LINE, COLOR_LINE_END, f));
                }
                options.colorValues(colors).useGradient(true);
            }
            lines.add(map.addPolyline(options));
        }
        if (startPoint != null) {
            markers.add(map.addMarker(new MarkerOptions().position(startPoint).anchor(0.5f, 0.5f).icon(dot(COLOR_START))));
        }
        if (endPoint != null) {
            markers.add(map.addMarker(new MarkerOptions().position(endPoint).anchor(0.5f, 0.5f).icon(dot(COLOR_END))));
        }
        if (nodeIconVisible) {
            for (LatLonPoint p : throughPoints) {
                markers.add(map.addMarker(new MarkerOptions().position(toLatLng(p)).anchor(0.5f, 0.5f).icon(dot(COLOR_NODE))));
            }
        }
    }

    private static int blend(int from, int to, float f) {
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Polyline line : lines) {
            line.remove();
        }
        lines.clear();
    }

    public void zoomToSpan() {
        if (map == null || startPoint == null || endPoint == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : routePoints()) {
            builder.include(p);
        }
        for (LatLonPoint p : throughPoints) {
            builder.include(toLatLng(p));
        }
        int padding = Math.round(50 * context.getResources().getDisplayMetrics().density);
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }
}
