package app.base.core.lib.util.keys;

/**
 * Intent keys under the names these screens use; the values are app.config.IntentKeys'.
 */
public class ExtraKeys {
    public static final String CURRENT_VERSION = app.config.IntentKeys.upgradeCurrentVersion;
    public static final String LATEST_VERSION = app.config.IntentKeys.upgradeNewestVersion;
    public static final String DEVICE_MODEL = app.config.IntentKeys.upgradeDeviceModel;
    public static final String DEVICE_SERIAL = app.config.IntentKeys.upgradeDescription;
    public static final String UPGRADE_TYPE = app.config.IntentKeys.upgradeNeeded;
}
