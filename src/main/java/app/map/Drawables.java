package app.map;

import com.hikvision.security.mobile.R;

/** Pictures of the map's clusters and search history. */
public final class Drawables {
    public static final int cluster_background = R.drawable.map_cluster;
    public static final int history_disabled = R.drawable.map_history_place;
    public static final int history_enabled = R.drawable.map_history_camera;
}
