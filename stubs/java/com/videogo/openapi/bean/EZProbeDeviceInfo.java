package com.videogo.openapi.bean;

/**
 * Stand-in for the camera cloud SDK's bean EZProbeDeviceInfo (com.videogo): what a probe of a device
 * serial learns: its status (1 online), whether it takes Wi-Fi settings (supportWifi 3) or an access
 * point configuration (supportAP 2), its full serial and its default picture.
 */
public class EZProbeDeviceInfo {
    private final int status;
    private final int supportWifi;
    private final int supportAP;
    private final String fullSerial;
    private final String defaultPicPath;

    public EZProbeDeviceInfo(int status, int supportWifi, int supportAP, String fullSerial, String defaultPicPath) {
        this.status = status;
        this.supportWifi = supportWifi;
        this.supportAP = supportAP;
        this.fullSerial = fullSerial;
        this.defaultPicPath = defaultPicPath;
    }

    public int getStatus() {
        return status;
    }

    public int getSupportWifi() {
        return supportWifi;
    }

    public int getSupportAP() {
        return supportAP;
    }

    public String getFullSerial() {
        return fullSerial;
    }

    public String getDefaultPicPath() {
        return defaultPicPath;
    }
}
