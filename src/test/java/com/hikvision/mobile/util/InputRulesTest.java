/*
 * Checks the static input rules of InputValidator, ValidateUtil and PasswordStrengthUtil against
 * fixed samples, with accepted and rejected inputs side by side. Strength is checked through both
 * getPasswordStrength and getStrengthLevel on the same 0-to-3 scale.
 */
package com.hikvision.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the account screens check input against, under the names they call them by. */
public class InputRulesTest {

    @Test
    public void accountsAreUserNamesOrPhoneNumbers() {
        for (String ok : new String[]{"user01", "13800000000"}) {
            assertTrue(ok, InputValidator.isValid(ok));
            assertTrue(ok, InputValidator.isValidUserName(ok));
            assertTrue(ok, ValidateUtil.isValidAccount(ok));
        }
        // The rejected accounts are an empty string, one with a space, one of 17 letters and one
        // in Chinese characters.
        for (String bad : new String[]{"", "user 01", "abcdefghijklmnopq", "用户"}) {
            assertFalse(bad, InputValidator.isValid(bad));
            assertFalse(bad, ValidateUtil.isValidAccount(bad));
        }
    }

    @Test
    public void passwordsCodesAndPhones() {
        assertTrue(InputValidator.isValidPassword("abc12345"));
        assertTrue(InputValidator.isPasswordValid("Ab1!Ab1!Ab1!Ab1!"));
        // "abc1234" differs from the accepted "abc12345" only in being seven characters long, and
        // "abc 12345" only by the space.
        assertFalse(InputValidator.isValidPassword("abc1234"));
        assertFalse(InputValidator.isValidPassword("abc 12345"));
        assertTrue(InputValidator.isValidCode("123456"));
        assertFalse(InputValidator.isValidCode("12345a"));
        assertTrue(InputValidator.isValidPhone("13800000000"));
        // Ten digits fail where the eleven-digit "13800000000" passes.
        assertFalse(InputValidator.isValidPhone("1380000000"));
    }

    @Test
    public void onlyAMixOfThreeKindsIsStrong() {
        // The change-password screen submits only at level 3; the reset screen draws 0 to 3.
        assertEquals(0, InputValidator.getPasswordStrength("Ab1!"));
        // Read together: "Ab1!" mixes all four kinds yet scores 0 at four characters, eight
        // lowercase letters score 1, adding digits scores 2, and adding upper case scores 3.
        assertEquals(1, InputValidator.getPasswordStrength("abcdefgh"));
        assertEquals(2, PasswordStrengthUtil.getStrengthLevel("abcd1234"));
        assertEquals(3, PasswordStrengthUtil.getStrengthLevel("Abcd1234"));
        assertEquals(3, InputValidator.getPasswordStrength("Ab1!Ab1!"));
    }
}
