/*
 * Binds each local error name of the SDK layer to a string id in the app's R; ResStrings reads
 * network_unavailable and session_invalid from here under its own two names.
 */
package c.e.d.a;

import com.hikvision.security.mobile.R;

/**
 * String ids of the SDK layer's local error texts.
 */
public class StringRes {
    public static final int login_incomplete = R.string.sdk_login_incomplete;
    public static final int network_unavailable = R.string.sdk_network_unavailable;
    public static final int session_invalid = R.string.sdk_session_invalid;
    public static final int param_invalid = R.string.sdk_param_invalid;
    public static final int request_failed = R.string.sdk_request_failed;
    public static final int unknown_error = R.string.sdk_unknown_error;
    public static final int init_failed = R.string.sdk_init_failed;
}
