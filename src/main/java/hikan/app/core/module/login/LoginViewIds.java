/*
 * View ids of the login screen under short names, each read from the app's R class, where the same
 * id carries a login_ prefix.
 */
package hikan.app.core.module.login;

import com.hikvision.security.mobile.R;

/** 登录页的控件 id */
public final class LoginViewIds {
    /**
     * Two tabs, each with its own text view and indicator view.
     */
    public static final int firstTab = R.id.login_first_tab;
    public static final int firstTabText = R.id.login_first_tab_text;
    public static final int firstTabIndicator = R.id.login_first_tab_indicator;
    public static final int secondTab = R.id.login_second_tab;
    public static final int secondTabText = R.id.login_second_tab_text;
    public static final int secondTabIndicator = R.id.login_second_tab_indicator;
    /**
     * The account, password and verify code inputs, the text for requesting a code, the login
     * button and the slide verification bar.
     */
    public static final int accountInput = R.id.login_account_input;
    public static final int passwordInput = R.id.login_password_input;
    public static final int verifyCodeLayout = R.id.login_verify_code_layout;
    public static final int verifyCodeInput = R.id.login_verify_code_input;
    public static final int getCodeText = R.id.login_get_code_text;
    public static final int loginButton = R.id.login_button;
    public static final int slideVerifySeekBar = R.id.login_slide_verify_seekbar;
    /**
     * The links below the form, and the agreement check box with its protocol text.
     */
    public static final int forgetPassword = R.id.login_forget_password;
    public static final int secondTabDivider = R.id.login_second_tab_divider;
    public static final int register = R.id.login_register;
    public static final int agreeCheckBox = R.id.login_agree_checkbox;
    public static final int protocolText = R.id.login_protocol_text;
}
