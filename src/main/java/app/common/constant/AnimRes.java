/*
 * Gathers animation resource ids under field names, for the PTZ panel and buttons, loading
 * spinners, slides and the talk buttons, so code loads them by these names.
 */
package app.common.constant;

import com.hikvision.security.mobile.R;

public final class AnimRes {
    /**
     * The fields are declared blank final and set in the static block below; the compiler rejects
     * the class if any one is left unset or set twice.
     */
    public static final int full_ptz_close;
    public static final int full_ptz_open;
    public static final int loading_anim;
    public static final int loading_rotate;
    public static final int menu_loading;
    public static final int ptz_button_hide;
    public static final int ptz_button_show;
    public static final int slide_in;
    public static final int slide_out;
    public static final int talk_button_in;
    public static final int talk_button_out;
    public static final int talk_stop_hide;
    public static final int talk_stop_show;

    static {
        full_ptz_close = R.anim.full_ptz_close;
        full_ptz_open = R.anim.full_ptz_open;
        loading_anim = R.anim.loading_anim;
        loading_rotate = R.anim.loading_rotate;
        menu_loading = R.anim.menu_loading;
        ptz_button_hide = R.anim.ptz_button_hide;
        ptz_button_show = R.anim.ptz_button_show;
        slide_in = R.anim.slide_in;
        slide_out = R.anim.slide_out;
        talk_button_in = R.anim.talk_button_in;
        talk_button_out = R.anim.talk_button_out;
        talk_stop_hide = R.anim.talk_stop_hide;
        talk_stop_show = R.anim.talk_stop_show;
    }
}
