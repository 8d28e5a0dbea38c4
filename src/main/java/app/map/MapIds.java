package app.map;

import com.hikvision.security.mobile.R;

/** View ids of a place's info window on the map. */
public final class MapIds {
    public static final int info_sub_title = R.id.info_sub_title;
    public static final int info_title = R.id.info_title;
    public static final int play = R.id.play;
    public static final int play_back = R.id.play_back;
    public static final int search_nearby = R.id.search_nearby;
}
