package app.common.constant;

import com.hikvision.security.mobile.R;

/**
 * Layout ids; each screen's part adds the names of its layouts here (x = R.layout.x).
 */
public final class LayoutRes {
    public static final int activity_album = R.layout.activity_album;
    public static final int activity_album_detail = R.layout.activity_album_detail;
    public static final int activity_camera_playback = R.layout.activity_camera_playback;
    public static final int album_grid_item = R.layout.album_grid_item;
    public static final int album_pinned_header = R.layout.album_pinned_header;
    public static final int album_section_item = R.layout.album_section_item;
    public static final int record_calendar_popup = R.layout.record_calendar_popup;
    public static final int record_grid_item = R.layout.record_grid_item;
    public static final int w0 = R.layout.w0;
}
