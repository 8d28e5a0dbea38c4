package app.client.core.module.common.constant;

/**
 * Intent keys under the names these screens use; the values are app.config.IntentKeys'.
 */
public class DeviceUpgradeKeys {
    public static final String CURRENT_VERSION = app.config.IntentKeys.upgradeCurrentVersion;
    public static final String NEWEST_VERSION = app.config.IntentKeys.upgradeNewestVersion;
    public static final String DEVICE_NAME = app.config.IntentKeys.upgradeDeviceModel;
    public static final String UPGRADE_DESC = app.config.IntentKeys.upgradeDescription;
    public static final String IS_NEED_UPGRADE = app.config.IntentKeys.upgradeNeeded;
}
