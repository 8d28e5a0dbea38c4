/*
 * A device record filled by the constructor or setters, whose capability checks ignore the device:
 * unlike the SDK, which answers from each device's reported capabilities, this stub always reports
 * PTZ, zoom and full-duplex talk.
 */
package com.videogo.openapi.bean;

import android.text.TextUtils;

import com.videogo.openapi.EZConstants;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the camera cloud SDK's bean EZDeviceInfo (com.videogo): a device's serial, name, type,
 * cover, channels and what it supports (PTZ, zoom, talk; supportExtShort, read by reflection, lists
 * its extended capabilities, all offered here).
 */
public class EZDeviceInfo {
    private String deviceSerial;
    private String deviceName;
    private String deviceType;
    private String deviceCover;
    private List<EZCameraInfo> cameraInfoList;
    private String supportExtShort = TextUtils.join("|", Collections.nCopies(128, "1"));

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

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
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
