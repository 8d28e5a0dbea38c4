package app.common.constant;

/**
 * Intent keys under the names these screens use; the values are app.config.IntentKeys'.
 */
public class UpgradeIntentKeys {
    public static final String KEY_CURRENT_VERSION = app.config.IntentKeys.upgradeCurrentVersion;
    public static final String KEY_NEWEST_VERSION = app.config.IntentKeys.upgradeNewestVersion;
    public static final String KEY_DEVICE_MODEL = app.config.IntentKeys.upgradeDeviceModel;
    public static final String KEY_UPGRADE_DESC = app.config.IntentKeys.upgradeDescription;
    public static final String KEY_NEED_UPGRADE = app.config.IntentKeys.upgradeNeeded;
}
