package app.map;

import com.hikvision.security.mobile.R;

/** Rows of the map's search lists. */
public final class Layouts {
    public static final int item_poi_result = R.layout.map_item_poi_result;
    public static final int item_search_history = R.layout.map_item_search_history;
}
