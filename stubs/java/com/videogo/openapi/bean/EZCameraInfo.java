package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import java.util.List;

/**
 * Stand-in for the camera cloud SDK's bean EZCameraInfo (com.videogo): one channel of a device, its
 * current picture quality and the qualities it offers.
 */
public class EZCameraInfo {
    private final int cameraNo;
    private final EZConstants.EZVideoLevel videoLevel;
    private final List<EZVideoQualityInfo> videoQualityInfos;

    public EZCameraInfo(int cameraNo, EZConstants.EZVideoLevel videoLevel, List<EZVideoQualityInfo> videoQualityInfos) {
        this.cameraNo = cameraNo;
        this.videoLevel = videoLevel;
        this.videoQualityInfos = videoQualityInfos;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public EZConstants.EZVideoLevel getVideoLevel() {
        return videoLevel;
    }

    public List<EZVideoQualityInfo> getVideoQualityInfos() {
        return videoQualityInfos;
    }
}
