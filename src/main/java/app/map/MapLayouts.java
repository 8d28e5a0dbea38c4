package app.map;

import com.hikvision.security.mobile.R;

/** The map's info window. */
public final class MapLayouts {
    public static final int info_window = R.layout.map_info_window;
}
