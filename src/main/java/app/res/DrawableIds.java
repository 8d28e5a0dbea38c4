/*
 * Names eight drawable ids as blank finals that the static block assigns from R.drawable. Because
 * they are set in the static block and not by a constant expression, the fields are not
 * compile-time constants and cannot serve as switch case labels.
 */
package app.res;

import com.hikvision.security.mobile.R;

public final class DrawableIds {
    public static final int arrowCollapsed;
    public static final int arrowExpanded;
    public static final int cameraEncrypted;
    public static final int cameraPlaceholder;
    public static final int coverPlaceholder;
    public static final int livePlaceholder;
    public static final int pausedIcon;
    public static final int playingIcon;

    static {
        arrowCollapsed = R.drawable.arrow_collapsed;
        arrowExpanded = R.drawable.arrow_expanded;
        cameraEncrypted = R.drawable.camera_encrypted;
        cameraPlaceholder = R.drawable.camera_placeholder;
        coverPlaceholder = R.drawable.cover_placeholder;
        livePlaceholder = R.drawable.live_placeholder;
        pausedIcon = R.drawable.paused_icon;
        playingIcon = R.drawable.playing_icon;
    }
}
