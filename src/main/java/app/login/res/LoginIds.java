/*
 * Int constants for login text. Four are fixed numbers, and loginDisabledString points to a colour
 * entry in the app's R class.
 */
package app.login.res;

import com.hikvision.security.mobile.R;

public final class LoginIds {
    public static final int loginHintString   = 2131099674;
    public static final int loginTitleString  = 2131099731;
    public static final int loginErrorString  = 2131099798;
    public static final int loginButtonString = 2131099888;
    public static final int loginDisabledString = R.color.login_disabled_text;
}
