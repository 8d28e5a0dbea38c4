package app.map;

import com.hikvision.security.mobile.R;

/** Markers of the map's search results. */
public final class MapDrawables {
    public static final int device_marker = R.drawable.map_device_marker;
    public static final int poi_marker = R.drawable.map_poi_marker;
}
