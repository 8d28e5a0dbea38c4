/*
 * Holds three style ids, not colour ids; the static block sets each from the R.style entry of the
 * same name.
 */
package app.resources;

import com.hikvision.security.mobile.R;

public final class ColorIds2 {
    public static final int custom_dialog;
    public static final int popup_animation;
    public static final int service_agree_dialog;

    static {
        custom_dialog = R.style.custom_dialog;
        popup_animation = R.style.popup_animation;
        service_agree_dialog = R.style.service_agree_dialog;
    }
}
