/*
 * Pins down the input checks of StringUtils with sample strings, one test per kind: accounts,
 * passwords, phones with codes and serials, names and free text, and password strength.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void accountsAreUpTo16LettersOrDigits() {
        assertTrue(StringUtils.isValidAccount("abc123"));
        assertTrue(StringUtils.isValidAccount("13800138000"));
        assertTrue(StringUtils.isValidAccount("abcdefghij123456"));
        // Seventeen characters is one too many; the underscore, the empty string and null all fail
        // as well.
        assertFalse(StringUtils.isValidAccount("abcdefghij1234567"));
        assertFalse(StringUtils.isValidAccount("abc_1"));
        assertFalse(StringUtils.isValidAccount(""));
        assertFalse(StringUtils.isValidAccount(null));
    }

    @Test
    public void passwordsAre8To16VisibleCharacters() {
        assertTrue(StringUtils.isValidPassword("Abc@1234"));
        // Seven characters, a space or seventeen characters each make the password fail.
        assertFalse(StringUtils.isValidPassword("Abc@123"));
        assertFalse(StringUtils.isValidPassword("Abc 12345"));
        assertFalse(StringUtils.isValidPassword("Abcdefgh123456789"));
    }

    @Test
    public void phonesCodesAndSerialsHaveFixedLengths() {
        assertTrue(StringUtils.isValidPhone("13800138000"));
        // Ten digits fail as a phone number, a letter fails even at eleven characters, and a code
        // needs six digits.
        assertFalse(StringUtils.isValidPhoneNumber("1380013800"));
        assertFalse(StringUtils.isPhoneNumber("1380013800a"));
        assertTrue(StringUtils.isValidVerifyCode("123456"));
        assertFalse(StringUtils.isValidCode("12345a"));
        // A nine-character serial passes and an eight-character one fails.
        assertTrue(StringUtils.isSerialNoValid("C12345678"));
        assertFalse(StringUtils.isValid("C1234567"));
    }

    @Test
    public void namesRejectPunctuationAndTextRejectsEmoji() {
        // Spaces are allowed in names, while '#' and the full-width comma are not; free text
        // accepts full-width punctuation but not a surrogate pair.
        assertFalse(StringUtils.isIllegal("客厅摄像机 1"));
        assertTrue(StringUtils.isIllegal("门口#1"));
        assertTrue(StringUtils.isIllegal("门口，1"));
        assertFalse(StringUtils.containsInvalidChars("画面卡顿，请处理!"));
        assertTrue(StringUtils.containsInvalidChars("很好\uD83D\uDE00"));
        assertTrue(StringUtils.isBlank("  "));
    }

    @Test
    public void strengthCountsCharacterKinds() {
        // Four characters score 0 even though they mix four kinds, and a fourth kind on top of
        // three still scores 3.
        assertEquals(0, StringUtils.getPasswordStrength("Ab1@"));
        assertEquals(1, StringUtils.getPasswordStrength("12345678"));
        assertEquals(2, StringUtils.getPasswordStrength("abcd1234"));
        assertEquals(3, StringUtils.getPasswordStrength("Abcd1234"));
        assertEquals(3, StringUtils.getPasswordStrength("Ab@d1234"));
    }
}
