/*
 * Two layout id constants: one fixed number and one taken from R.layout.
 */
package app.login.res;

import com.hikvision.security.mobile.R;

public final class LoginLayoutIds {
    public static final int loginLayout = 2131493105;
    public static final int activityLogin = R.layout.activity_login;
}
