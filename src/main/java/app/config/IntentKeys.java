/*
 * Shared Intent extra keys for the password change, password validation, registration, sharing and
 * upgrade screens. A sender and its receiver must use the same field so the extra names match. The
 * fields are mutable statics, so any assignment changes the key for every later use.
 */
package app.config;

@SuppressWarnings({"unused", "WeakerAccess"})
public class IntentKeys {
    public static String modifyPasswordOldPassword = "intent_key_modify_password_old_password";
    public static String modifyPasswordFrom = "intent_key_modify_password_from";
    public static String validatePasswordFrom = "intent_key_validate_password_from";
    public static String registerPhoneNo = "intent_key_register_phoneno";
    public static String registerAccount = "intent_key_register_account";
    public static String shareType = "intent_key_share_type";
    public static String shareInfo = "intent_key_share_info";
    public static String upgradeCurrentVersion = "intent_key_current_version";
    public static String upgradeNewestVersion = "intent_key_newest_version";
    public static String upgradeDeviceModel = "intent_key_device_model";
    public static String upgradeDescription = "intent_key_upgrade_desc";
    public static String upgradeNeeded = "intent_key_need_upgrade";
}
