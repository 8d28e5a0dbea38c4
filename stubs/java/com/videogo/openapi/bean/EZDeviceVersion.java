package com.videogo.openapi.bean;

/**
 * Stand-in for the camera cloud SDK's bean EZDeviceVersion (com.videogo): a device's firmware, the
 * newest the cloud offers, what the newer one brings and whether it is newer (1) or not (0).
 */
public class EZDeviceVersion {
    private final String currentVersion;
    private final String newestVersion;
    private final String upgradeDesc;
    private final int isNeedUpgrade;

    public EZDeviceVersion(String currentVersion, String newestVersion, String upgradeDesc) {
        this.currentVersion = currentVersion;
        this.newestVersion = newestVersion;
        this.upgradeDesc = upgradeDesc;
        this.isNeedUpgrade = currentVersion.equals(newestVersion) ? 0 : 1;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getNewestVersion() {
        return newestVersion;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public int getIsNeedUpgrade() {
        return isNeedUpgrade;
    }
}
