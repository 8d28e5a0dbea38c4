/*
 * Holds the R.id ids of the map's search rows. History rows carry an icon, a container and a
 * title; place rows carry a distance, a container, a snippet and a title.
 */
package app.map;

import com.hikvision.security.mobile.R;

/** View ids of the map's search rows. */
public final class Id {
    public static final int history_icon = R.id.history_icon;
    public static final int history_item_container = R.id.history_item_container;
    public static final int history_title = R.id.history_title;
    public static final int poi_distance = R.id.poi_distance;
    public static final int poi_item_container = R.id.poi_item_container;
    public static final int poi_snippet = R.id.poi_snippet;
    public static final int poi_title = R.id.poi_title;
}
