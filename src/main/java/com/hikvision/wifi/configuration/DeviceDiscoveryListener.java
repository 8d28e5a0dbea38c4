package com.hikvision.wifi.configuration;

/**
 * Told of the devices that announce themselves on the local network (BonjorManage).
 */
public interface DeviceDiscoveryListener {
    void onDeviceFound(DeviceInfo deviceInfo);

    void onDeviceLost(DeviceInfo deviceInfo);

    void onError(String message, int errorCode);
}
