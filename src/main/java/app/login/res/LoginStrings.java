/*
 * Names the login screen's string ids. Every field holds an R.string id that starts with login_,
 * mostly the field name in snake case.
 */
package app.login.res;

import com.hikvision.security.mobile.R;

/** 登录页的文字 */
public final class LoginStrings {
    public static final int accountHint = R.string.login_account_hint;
    public static final int passwordHint = R.string.login_password_hint;
    public static final int verifyCodeHint = R.string.login_verify_code_hint;
    public static final int protocolSentence = R.string.login_protocol_sentence;
    public static final int serviceProtocolTitle = R.string.login_service_protocol_title;
    public static final int privacyPolicyTitle = R.string.login_privacy_policy_title;
    public static final int accountInvalid = R.string.login_account_invalid;
    public static final int passwordInvalid = R.string.login_password_invalid;
    public static final int verifyCodeInvalid = R.string.login_verify_code_invalid;
    public static final int agreementUnchecked = R.string.login_agreement_unchecked;
    public static final int loading = R.string.login_loading;
    public static final int loadingDefault = R.string.login_loading_default;
    public static final int verifyCodeSent = R.string.login_verify_code_sent;
    /**
     * getCodeCountdownFormat points at login_get_code_countdown and getCodeDefault at
     * login_get_code. These names differ from their resource names, so search by id when tracing
     * them.
     */
    public static final int getCodeCountdownFormat = R.string.login_get_code_countdown;
    public static final int getCodeDefault = R.string.login_get_code;
    public static final int antiHijackPrefix = R.string.login_anti_hijack_prefix;
    public static final int antiHijackSuffix = R.string.login_anti_hijack_suffix;
    public static final int errorCodeFormat = R.string.login_error_code_format;
    /**
     * requestErrorFormat and errorCodeFormat hold the same id, R.string.login_error_code_format.
     * Both therefore show one text, and changing that resource changes both.
     */
    public static final int requestErrorFormat = R.string.login_error_code_format;
    public static final int requestFailed = R.string.login_request_failed;
    public static final int userNotExist = R.string.login_user_not_exist;
    /**
     * The two type-mismatch texts are separate resources. Only their names tell them apart, and
     * the caller chooses between them.
     */
    public static final int loginTypeMismatchOne = R.string.login_type_mismatch_one;
    public static final int loginTypeMismatchZero = R.string.login_type_mismatch_zero;
}
