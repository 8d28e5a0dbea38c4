package app.map.range;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RangeCircleTest {
    /** A camera's view sector: its direction (counter-clockwise from east), angle and radius. */
    @Test
    public void theSectorFacesItsDirectionAcrossItsAngleToItsRadius() {
        RangeCircle range = new RangeCircle(RuntimeEnvironment.getApplication(), null,
                new TextureMapView(RuntimeEnvironment.getApplication()).getMap());
        LatLng centre = new LatLng(30.26, 120.165);
        range.drawCircle(500, 90, 90, centre);
        List<LatLng> points = range.circle.getPoints();
        // The centre, an arc point a degree from 45° to 134°, the centre again.
        assertEquals(92, points.size());
        assertEquals(centre, points.get(0));
        assertEquals(centre, points.get(91));
        for (LatLng point : points.subList(1, 91)) {
            assertEquals(500, AMapUtils.calculateLineDistance(centre, point), 1);
        }
        // 90° faces north.
        assertEquals(centre.longitude, points.get(46).longitude, 1e-9);
        assertTrue(points.get(46).latitude > centre.latitude);
        assertTrue(points.get(1).longitude > centre.longitude);
        assertTrue(points.get(90).longitude < centre.longitude);
        // Under a degree there is no arc.
        range.drawCircle(500, 90, 0, centre);
        assertEquals(2, range.circle.getPoints().size());
    }
}
