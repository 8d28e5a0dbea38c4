package app.hikan.core.lib.devicevideo;

import com.hikvision.security.mobile.R;

/**
 * Layout ids of the Wi-Fi setup screens (x = R.layout.x).
 */
public final class Layouts {
    public static final int fragment_wifi_connecting;

    static {
        fragment_wifi_connecting = R.layout.fragment_wifi_connecting;
    }
}
