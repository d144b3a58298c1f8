package cluster;

import com.amap.api.maps.model.LatLng;

/**
 * A point the cluster overlay groups: where it stands and the place name it carries (may be empty).
 */
public interface ClusterItem {
    LatLng getPosition();

    String getAddress();
}
