package app.core.common.lib.camera;

import com.hikvision.security.mobile.R;

/** Layouts of the map search page and the map's drag panel (input tips in the platform's drop-down row). */
public final class LayoutIds {
    public static final int activitySearch = R.layout.activity_map_search;
    public static final int dragPanel = R.layout.map_drag_panel;
    public static final int historyFooter = R.layout.map_search_history_footer;
    public static final int tipItem = android.R.layout.simple_dropdown_item_1line;
}
