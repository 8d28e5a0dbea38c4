/*
 * Supplies a point's position for clustering, plus an index placed in the marker snippet.
 */
package app.map.cluster;

import com.amap.api.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();

    int getIndex();
}
