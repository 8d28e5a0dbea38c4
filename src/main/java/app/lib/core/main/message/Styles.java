package app.lib.core.main.message;

import com.hikvision.security.mobile.R;

/** Styles of the message screens. */
public final class Styles {
    public static final int bottomDialogAnimation = R.style.bottom_action_animation;
}
