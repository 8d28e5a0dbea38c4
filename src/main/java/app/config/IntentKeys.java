package app.config;

/**
 * These are extra names for intents. Sender and receiver must use the same field so the key
 * strings match.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class IntentKeys {
    public static String modifyPasswordOldPassword = "intent_key_modify_password_old_password";
    public static String modifyPasswordFrom = "intent_key_modify_password_from";
    public static String validatePasswordFrom = "intent_key_validate_password_from";
    public static String registerPhoneNo = "intent_key_register_phoneno";
}
