package com.hikvision.mobile.util;

/**
 * The level the reset-password screen draws: 0 risky, 1 weak, 2 medium, 3 strong.
 */
public class PasswordStrengthUtil {

    public static int getStrengthLevel(String password) {
        return InputValidator.getPasswordStrength(password);
    }
}
