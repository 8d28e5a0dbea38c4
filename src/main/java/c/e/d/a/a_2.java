package c.e.d.a;

import com.hikvision.security.mobile.R;

/**
 * The SDK layer's error texts under short names: b login reply incomplete, c no network, g no
 * session.
 */
public class a_2 {
    public static final int b = R.string.sdk_login_incomplete;
    public static final int c = StringRes.network_unavailable;
    public static final int g = StringRes.session_invalid;
}
