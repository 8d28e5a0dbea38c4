package app.mobile.core.module.map.cluster;

import com.amap.api.maps.model.LatLng;

import app.map.cluster.ClusterItem;

/**
 * A point on the map for the cluster manager: its position, the index it stands for (the map's
 * devices give their camera id) and a title.
 */
public class SimpleClusterItem implements ClusterItem {
    protected LatLng position;
    protected int index;
    protected String title;

    public SimpleClusterItem(LatLng position, int index, String title) {
        this.position = position;
        this.index = index;
        this.title = title;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
