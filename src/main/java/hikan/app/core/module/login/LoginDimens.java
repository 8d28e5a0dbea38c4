/*
 * Drawable ids for the login screen's input boxes, read from the app's R class: a left icon for
 * the account, password and verification code boxes, plus the clear, hide and show icons.
 */
package hikan.app.core.module.login;

import com.hikvision.security.mobile.R;

/** 登录页输入框的图标 */
public final class LoginDimens {
    public static final int accountLeftIcon = R.drawable.login_account_icon;
    public static final int accountClearIcon = R.drawable.login_clear_icon;
    public static final int passwordLeftIcon = R.drawable.login_password_icon;
    public static final int passwordClearIcon = R.drawable.login_password_hide_icon;
    public static final int passwordShowIcon = R.drawable.login_password_show_icon;
    public static final int verificationCodeLeftIcon = R.drawable.login_verify_code_icon;
}
