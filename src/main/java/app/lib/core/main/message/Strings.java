/*
 * Names the message screens' string ids. Each field holds an R.string id prefixed message_ that
 * carries the field's name in lower snake case. Renaming a resource needs only a change on the
 * right-hand side.
 */
package app.lib.core.main.message;

import com.hikvision.security.mobile.R;

/** Texts of the message screens. */
public final class Strings {
    public static final int cameraCountFormat = R.string.message_camera_count_format;
    public static final int noCamera = R.string.message_no_camera;
    public static final int searchFilterTitle = R.string.message_search_filter_title;
    public static final int selectedCameraTitle = R.string.message_selected_camera_title;
    public static final int timeFilterTitle = R.string.message_time_filter_title;
    public static final int timeRangeError = R.string.message_time_range_error;
}
