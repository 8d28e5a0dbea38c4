package com.hikvision.mobile.util;

import app.device.info.StringUtils;

/**
 * The input rules under the names the account screens call them by; the rules are StringUtils'.
 * A password is strong at level 3, which the change-password screen requires.
 */
public class InputValidator {

    /** An account: a user name or a phone number. */
    public static boolean isValid(String account) {
        return StringUtils.isValidAccount(account);
    }

    public static boolean isValidUserName(String userName) {
        return StringUtils.isValidAccount(userName);
    }

    public static boolean isValidPassword(String password) {
        return StringUtils.isValidPassword(password);
    }

    public static boolean isPasswordValid(String password) {
        return StringUtils.isValidPassword(password);
    }

    /** The code of an SMS. */
    public static boolean isValidCode(String code) {
        return StringUtils.isValidVerifyCode(code);
    }

    public static boolean isValidPhone(String phone) {
        return StringUtils.isValidPhone(phone);
    }

    /** 0 risky, 1 weak, 2 medium, 3 strong. */
    public static int getPasswordStrength(String password) {
        return StringUtils.getPasswordStrength(password);
    }
}
