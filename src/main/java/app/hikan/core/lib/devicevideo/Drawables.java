/*
 * Copies the Wi-Fi setup screens' R.drawable ids into fields of the same names, set once in the
 * static block when the class is first initialized.
 */
package app.hikan.core.lib.devicevideo;

import com.hikvision.security.mobile.R;

/**
 * Drawable ids of the Wi-Fi setup screens (x = R.drawable.x).
 */
public final class Drawables {
    public static final int icon_connect_failure;
    public static final int icon_connect_result_fail;
    public static final int icon_connect_result_ok;
    public static final int loading_config;
    public static final int loading_validate;
    public static final int loading_wificonnected;

    static {
        // Because these are blank finals assigned here, they are not compile-time constants, so
        // they are not inlined into callers and cannot serve as switch case labels.
        icon_connect_failure = R.drawable.icon_connect_failure;
        icon_connect_result_fail = R.drawable.icon_connect_result_fail;
        icon_connect_result_ok = R.drawable.icon_connect_result_ok;
        loading_config = R.drawable.loading_config;
        loading_validate = R.drawable.loading_validate;
        loading_wificonnected = R.drawable.loading_wificonnected;
    }
}
