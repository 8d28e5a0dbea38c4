/*
 * Names the drawables of the two type tabs on the map search page: a normal and a selected picture
 * for each tab.
 */
package app.core.common.lib.camera;

import com.hikvision.security.mobile.R;

/** The map search page's type tabs. */
public final class DrawableIds {
    public static final int firstTabNormal = R.drawable.tab_one_normal;
    public static final int firstTabSelected = R.drawable.tab_one_selected;
    public static final int secondTabNormal = R.drawable.tab_two_normal;
    public static final int secondTabSelected = R.drawable.tab_two_selected;
}
