package app.module.device.video.common.constant;

/**
 * The device-upgrade intent keys under this name; they are UpgradeIntentKeys'.
 */
public class DeviceUpdateKeys extends app.common.constant.UpgradeIntentKeys {
}
