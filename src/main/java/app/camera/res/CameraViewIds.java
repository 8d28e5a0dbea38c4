/*
 * Names the view ids the map's camera row code looks up; each name equals its R.id name, so
 * renaming an id in a layout means renaming it here too.
 */
package app.camera.res;

import com.hikvision.security.mobile.R;

/** View ids of the map's camera rows. */
public final class CameraViewIds {
    /**
     * Each id is looked up in whichever row layout was inflated, and findViewById gives null when
     * that layout lacks it.
     */
    public static final int actionLayout = R.id.actionLayout;
    public static final int container = R.id.container;
    public static final int detailIcon = R.id.detailIcon;
    public static final int detailLayout = R.id.detailLayout;
    public static final int distanceText = R.id.distanceText;
    public static final int icon = R.id.icon;
    public static final int markedText = R.id.markedText;
    public static final int nameText = R.id.nameText;
    public static final int navIcon = R.id.navIcon;
    public static final int onlineStateText = R.id.onlineStateText;
    public static final int poiIcon = R.id.poiIcon;
    public static final int serialText = R.id.serialText;
    public static final int statusIcon = R.id.statusIcon;
    public static final int statusText = R.id.statusText;
    public static final int thumbnail = R.id.thumbnail;
}
