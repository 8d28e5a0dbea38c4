package app.device.info;

import java.util.regex.Pattern;

/**
 * Checks of what the user types: accounts, passwords, phone numbers, SMS codes, device serials and
 * names.
 */
public class StringUtils {
    /** The characters a device or share name may not hold. */
    private static final Pattern ILLEGAL_NAME_CHARS =
            Pattern.compile("[\"`~!@#$%^&*|{}':;,\\[\\].<>/?！￥—【】‘；：”“’。，、？]");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** A user name or a phone number: letters and digits only, 1 to 16 of them. */
    public static boolean isValidAccount(String account) {
        return account != null && account.matches("^[a-zA-Z0-9]{1,16}$");
    }

    /** 8 to 16 visible ASCII characters, no spaces. */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("^[\\x21-\\x7e]{8,16}$");
    }

    /** An 11-digit mobile number. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("^[0-9]{11}$");
    }

    public static boolean isValidPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    /** The 6-digit code of an SMS. */
    public static boolean isValidVerifyCode(String code) {
        return code != null && code.matches("^[0-9]{6}$");
    }

    public static boolean isValidCode(String code) {
        return isValidVerifyCode(code);
    }

    /** A device serial: 9 letters or digits. */
    public static boolean isSerialNoValid(String serialNo) {
        return serialNo != null && serialNo.matches("^[a-zA-Z0-9]{9}$");
    }

    public static boolean isValid(String serialNo) {
        return isSerialNoValid(serialNo);
    }

    /** True when a name holds punctuation or a special character. */
    public static boolean isIllegal(String name) {
        return name != null && ILLEGAL_NAME_CHARS.matcher(name).find();
    }

    /** True when free text holds a character outside the basic plane, such as an emoji. */
    public static boolean containsInvalidChars(String text) {
        return text != null && text.codePointCount(0, text.length()) != text.length();
    }

    /**
     * 0 when shorter than 8 characters, else the number of kinds it mixes (digits, lower-case,
     * upper-case, other characters), at most 3: 1 weak, 2 medium, 3 strong.
     */
    public static int getPasswordStrength(String password) {
        if (password == null || password.length() < 8) {
            return 0;
        }
        int kinds = 0;
        String[] patterns = {".*[0-9].*", ".*[a-z].*", ".*[A-Z].*", ".*[^0-9a-zA-Z].*"};
        for (String pattern : patterns) {
            if (password.matches(pattern)) {
                kinds++;
            }
        }
        return Math.min(kinds, 3);
    }
}
