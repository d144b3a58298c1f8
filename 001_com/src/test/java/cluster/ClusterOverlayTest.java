package cluster;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Points closer on screen than one marker size share a marker; a tap on that marker reports all
 * of its points.
 */
@RunWith(RobolectricTestRunner.class)
public class ClusterOverlayTest {

    @Test
    public void nearbyPointsShareOneMarker() {
        Context context = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(context);
        mapView.layout(0, 0, 1000, 1000);
        AMap map = mapView.getMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.0, 114.0), 15f));

        List<ClusterItem> items = new ArrayList<>();
        items.add(new MarkerItem(new LatLng(30.0, 114.0), "T0"));
        items.add(new MarkerItem(new LatLng(30.00001, 114.00001), "T1"));
        items.add(new MarkerItem(new LatLng(30.01, 114.01), "T2"));

        ClusterOverlay overlay = new ClusterOverlay(map, items, 60, context);
        final List<List<ClusterItem>> clicked = new ArrayList<>();
        overlay.setClusterClickListener(new ClusterClickListener() {
            @Override
            public void onClusterClick(Marker marker, List<ClusterItem> clusterItems) {
                clicked.add(clusterItems);
            }

            @Override
            public void onMarkerSelected(Marker marker) {
            }
        });

        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(2, markers.size());

        Marker shared = null;
        for (Marker marker : markers) {
            if (marker.getPosition().equals(new LatLng(30.0, 114.0))) {
                shared = marker;
            }
        }
        android.graphics.Point p = map.toScreenLocation(shared.getPosition());
        overlay.onMarkerClick(shared);
        assertEquals(1, clicked.size());
        assertEquals(2, clicked.get(0).size());
        assertEquals(500, p.x);
        assertEquals(500, p.y);
    }
}
