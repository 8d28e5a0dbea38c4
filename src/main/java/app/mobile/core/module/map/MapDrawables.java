/*
 * Names the map tab's drawable ids. Most of them point at map_ resources, while the alarm box icon
 * and the default and encrypted camera icons point at resources outside the map_ names.
 */
package app.mobile.core.module.map;

import com.hikvision.security.mobile.R;

/** Pictures of the map tab. */
public final class MapDrawables {
    /**
     * device_marker and poi_marker hold the same ids as the fields of the same names in
     * app.map.MapDrawables.
     */
    public static final int device_marker = R.drawable.map_device_marker;
    public static final int ic_add_device = R.drawable.map_add_device;
    public static final int ic_add_device_selected = R.drawable.map_add_device_selected;
    public static final int ic_alarm_box = R.drawable.alarm_model_thumb;
    public static final int ic_camera_default = R.drawable.camera_cover_default;
    public static final int ic_camera_encrypted = R.drawable.camera_cover_encrypted;
    public static final int ic_map_cluster = R.drawable.map_cluster;
    public static final int ic_map_device = R.drawable.map_device;
    public static final int ic_my_location = R.drawable.map_my_location;
    public static final int poi_marker = R.drawable.map_poi_marker;
}
