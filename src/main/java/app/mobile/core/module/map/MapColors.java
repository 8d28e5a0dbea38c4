package app.mobile.core.module.map;

import com.hikvision.security.mobile.R;

/** Colours of the map tab. */
public final class MapColors {
    public static final int alarm_offline = R.color.alarm_color;
    public static final int camera_offline = R.color.alarm_color;
}
