package com.videogo.openapi.bean;

/**
 * Stand-in for the camera cloud SDK's bean EZVideoQualityInfo (com.videogo): one picture quality a
 * camera offers, its level (EZConstants.EZVideoLevel's number), name and stream type.
 */
public class EZVideoQualityInfo {
    private int videoLevel;
    private String videoQualityName;
    private int streamType;

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public String getVideoQualityName() {
        return videoQualityName;
    }

    public void setVideoQualityName(String videoQualityName) {
        this.videoQualityName = videoQualityName;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
}
