/*
 * Receives a tapped cluster marker together with all the items that cluster holds.
 */
package app.map.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

public interface ClusterClickListener {

    void onClusterClick(Marker marker, List<ClusterItem> clusterItems);
}
