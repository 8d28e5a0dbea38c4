/*
 * Holds the id of the splash animation resource, R.anim.splash_animation.
 */
package app.main.res.values;

import com.hikvision.security.mobile.R;

public final class AnimIds {
    public static final int SPLASH_ANIMATION;

    static {
        SPLASH_ANIMATION = R.anim.splash_animation;
    }
}
