/*
 * Holds a set of clustered items around a fixed anchor position and the marker drawn for them.
 * ClusterManager sets the anchor to the first item's position and never moves it. It attaches the
 * marker once that marker is added. Package-private members keep changes inside the clustering
 * package.
 */
package app.map.cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class Cluster {

    protected LatLng position;

    protected Marker marker;

    protected List<ClusterItem> items;

    Cluster(LatLng latLng) {
        position = latLng;
        items = new ArrayList<>();
    }

    void addItem(ClusterItem item) {
        items.add(item);
    }

    LatLng getPosition() {
        return position;
    }

    int getSize() {
        return items.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    List<ClusterItem> getItems() {
        return items;
    }

    /**
     * Stays null until ClusterManager draws this cluster.
     */
    Marker getMarker() {
        return marker;
    }

    void setMarker(Marker marker) {
        this.marker = marker;
    }
}
