package cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * Callbacks of the cluster overlay: a tapped cluster marker with the items it groups, and the
 * marker that shows the selected point after the overlay redrew its markers.
 */
public interface ClusterClickListener {
    void onClusterClick(Marker marker, List<ClusterItem> clusterItems);

    void onMarkerSelected(Marker marker);
}
