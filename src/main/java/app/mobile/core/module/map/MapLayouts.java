/*
 * Names the map tab's two layout ids; layout_list_footer reads R.layout.map_list_footer.
 */
package app.mobile.core.module.map;

import com.hikvision.security.mobile.R;

/** Layouts of the map tab. */
public final class MapLayouts {
    public static final int fragment_map = R.layout.fragment_map;
    public static final int layout_list_footer = R.layout.map_list_footer;
}
