/*
 * Maps the map tab's string names to R.string ids, each field read straight from one entry. Most
 * fields read an entry with a map_ prefix. camera_not_allocated, camera_offline and loading read
 * unprefixed entries, so their texts are edited under those names.
 */
package app.mobile.core.module.map;

import com.hikvision.security.mobile.R;

/** Texts of the map tab. */
public final class MapStrings {
    public static final int alarm_box = R.string.map_alarm_box;
    public static final int camera = R.string.map_camera;
    /**
     * Reads R.string.camera_not_allocated, a different entry from status_not_allocated's
     * R.string.map_status_not_allocated, so the two texts change separately.
     */
    public static final int camera_not_allocated = R.string.camera_not_allocated;
    public static final int camera_offline = R.string.camera_offline;
    public static final int confirm_add_device = R.string.map_confirm_add_device;
    public static final int confirm_map_point = R.string.map_confirm_map_point;
    public static final int device_already_located = R.string.map_device_already_located;
    public static final int device_located = R.string.map_device_located;
    public static final int horizon_save_failed = R.string.map_horizon_save_failed;
    public static final int horizon_save_success = R.string.map_horizon_save_success;
    public static final int loading = R.string.loading;
    public static final int location_failed = R.string.map_location_failed;
    public static final int no_search_result = R.string.map_no_search_result;
    public static final int select_map_point = R.string.map_select_map_point;
    public static final int status_not_allocated = R.string.map_status_not_allocated;
    public static final int status_offline = R.string.map_status_offline;
    public static final int status_online = R.string.map_status_online;
}
