package cluster;

import com.amap.api.maps.model.LatLng;

/**
 * A map location shown by the cluster overlay, with a title and an optional place name.
 */
public class MarkerItem implements ClusterItem {
    private final LatLng position;
    private final String title;
    private final String address;

    public MarkerItem(LatLng position, String title) {
        this(position, title, null);
    }

    public MarkerItem(LatLng position, String title, String address) {
        this.position = position;
        this.title = title;
        this.address = address;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getAddress() {
        return address;
    }
}
