package app.map.cluster;

import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.mobile.core.module.map.cluster.SimpleClusterItem;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClusterManagerTest {
    private static Set<String> firstIndexes(AMap map) {
        Set<String> indexes = new TreeSet<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            indexes.add(marker.getSnippet());
        }
        return indexes;
    }

    private static Marker marker(AMap map, String firstIndex) {
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getSnippet().equals(firstIndex)) {
                return marker;
            }
        }
        return null;
    }

    /** Items within the radius (pixels, in metres at the zoom) join a cluster, except from zoom 19 up. */
    @Test
    public void nearItemsJoinOneClusterBelowZoom19() {
        AMap map = new TextureMapView(RuntimeEnvironment.getApplication()).getMap();
        LatLng centre = new LatLng(30.26, 120.165);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(centre, 16));
        List<ClusterItem> items = new ArrayList<>();
        items.add(new SimpleClusterItem(centre, 1, "a"));
        items.add(new SimpleClusterItem(new LatLng(30.26009, 120.165), 2, "10 m north"));
        items.add(new SimpleClusterItem(new LatLng(30.26, 120.16605), 3, "100 m east"));
        items.add(new SimpleClusterItem(new LatLng(30.26, 120.1675), 4, "240 m east"));
        ClusterManager manager = new ClusterManager(map, items, 100, RuntimeEnvironment.getApplication());
        manager.setCameraChangeListener(new ClusterManager.CameraChangeListener() {
            public void onCameraChanged(CameraPosition position) { }
        });
        // About 2 m a pixel at zoom 16: 100 px is about 206 m.
        await(() -> firstIndexes(map).equals(new TreeSet<>(Arrays.asList("1", "4"))));
        // Two items added at once that join two clusters update both clusters' counts.
        Object oneIcon = marker(map, "1").getIcon(), fourIcon = marker(map, "4").getIcon();
        manager.addItem(new SimpleClusterItem(new LatLng(30.26005, 120.165), 5, "5 m north"));
        manager.addItem(new SimpleClusterItem(new LatLng(30.26, 120.16755), 6, "5 m east of 4"));
        await(() -> ((Cluster) marker(map, "1").getObject()).getSize() == 4
                && ((Cluster) marker(map, "4").getObject()).getSize() == 2);
        SystemClock.sleep(5);
        await(() -> marker(map, "1").getIcon() != oneIcon && marker(map, "4").getIcon() != fourIcon);
        // At zoom 19 (100 px about 26 m) even the 10 m neighbour stands alone; the others are off screen.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(centre, 19));
        await(() -> firstIndexes(map).equals(new TreeSet<>(Arrays.asList("1", "2", "5"))));
        // The faded-out markers leave the manager's list with the map.
        assertEquals(3, manager.markers.size());
        manager.destroy();
    }
}
