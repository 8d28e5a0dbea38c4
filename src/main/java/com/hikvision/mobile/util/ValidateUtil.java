package com.hikvision.mobile.util;

/**
 * The account check of the forgot-password screen.
 */
public class ValidateUtil {

    public static boolean isValidAccount(String account) {
        return InputValidator.isValid(account);
    }
}
