package app.common.base.core.video;

import com.hikvision.security.mobile.R;

/**
 * Style ids of the split-screen live view's popups.
 */
public final class StyleRes {
    public static final int popup_bottom_anim = R.style.popup_anim_bottom;
}
