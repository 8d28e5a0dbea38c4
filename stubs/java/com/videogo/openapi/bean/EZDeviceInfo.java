package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import java.util.List;

/**
 * Stand-in for the camera cloud SDK's bean EZDeviceInfo (com.videogo): a device's serial, name, type,
 * cover, channels and what it supports (PTZ, zoom, talk).
 */
public class EZDeviceInfo {
    private String deviceSerial;
    private String deviceName;
    private String deviceType;
    private String deviceCover;
    private List<EZCameraInfo> cameraInfoList;

    public EZDeviceInfo() {
    }

    public EZDeviceInfo(String deviceSerial, String deviceName, String deviceType, String deviceCover,
                        List<EZCameraInfo> cameraInfoList) {
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.deviceCover = deviceCover;
        this.cameraInfoList = cameraInfoList;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceCover() {
        return deviceCover;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }

    public boolean isSupportPTZ() {
        return true;
    }

    public boolean isSupportZoom() {
        return true;
    }

    public EZConstants.EZTalkbackCapability isSupportTalk() {
        return EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex;
    }
}
