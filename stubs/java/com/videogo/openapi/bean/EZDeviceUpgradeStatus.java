package com.videogo.openapi.bean;

/**
 * Stand-in for the camera cloud SDK's bean EZDeviceUpgradeStatus (com.videogo): 0 upgrading (with
 * its progress in percent), 1 upgraded, 2 no upgrade under way, 3 failed.
 */
public class EZDeviceUpgradeStatus {
    private final int upgradeStatus;
    private final int upgradeProgress;

    public EZDeviceUpgradeStatus(int upgradeStatus, int upgradeProgress) {
        this.upgradeStatus = upgradeStatus;
        this.upgradeProgress = upgradeProgress;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public int getUpgradeProgress() {
        return upgradeProgress;
    }
}
