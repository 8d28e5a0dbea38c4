/*
 * Holds the R.string ids of the Wi-Fi setup screens in fields with the same names. Each field is
 * assigned once from R.string in the static initializer, so the screens reach their texts through
 * this class rather than through R.
 */
package app.hikan.core.lib.devicevideo;

import com.hikvision.security.mobile.R;

/**
 * String ids of the Wi-Fi setup screens (x = R.string.x).
 */
public final class Strings {
    public static final int activate_device;
    public static final int config_connected_to_platform;
    public static final int config_network_error;
    public static final int config_timeout;
    public static final int connect_device_not_support;
    public static final int connect_failed;
    public static final int connect_network;
    public static final int connect_test_device;
    /**
     * The fields follow R.string's names one to one. Renaming a resource means changing the
     * right-hand side in the static block, and the field name too if the match is to hold.
     */
    public static final int device_add_success;
    public static final int device_already_exists;
    public static final int device_auth_error;
    public static final int device_not_found;
    public static final int device_unauthorized_error;
    public static final int lack_location_permission;
    public static final int re_input_validate_code;
    public static final int reset_device;
    public static final int select_device_prompt;

    static {
        // Each field is read from R at class initialization, not at compile time. The values are
        // therefore not constant expressions: callers see them only at run time, and they cannot
        // be switch labels.
        activate_device = R.string.activate_device;
        config_connected_to_platform = R.string.config_connected_to_platform;
        config_network_error = R.string.config_network_error;
        config_timeout = R.string.config_timeout;
        connect_device_not_support = R.string.connect_device_not_support;
        connect_failed = R.string.connect_failed;
        connect_network = R.string.connect_network;
        connect_test_device = R.string.connect_test_device;
        device_add_success = R.string.device_add_success;
        device_already_exists = R.string.device_already_exists;
        device_auth_error = R.string.device_auth_error;
        device_not_found = R.string.device_not_found;
        device_unauthorized_error = R.string.device_unauthorized_error;
        lack_location_permission = R.string.lack_location_permission;
        re_input_validate_code = R.string.re_input_validate_code;
        reset_device = R.string.reset_device;
        select_device_prompt = R.string.select_device_prompt;
    }
}
