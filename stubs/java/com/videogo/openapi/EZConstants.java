package com.videogo.openapi;

/**
 * Stand-in for the camera cloud SDK's constants (com.videogo).
 */
public class EZConstants {

    public enum EZPTZCommand {
    }

    public enum EZPTZAction {
    }

    public enum EZPlaybackRate {
    }

    /** Picture quality levels; the number is the one the SDK and EZVideoQualityInfo use. */
    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0), VIDEO_LEVEL_BALANCED(1), VIDEO_LEVEL_HD(2), VIDEO_LEVEL_SUPERCLEAR(3);

        private final int videoLevel;

        EZVideoLevel(int videoLevel) {
            this.videoLevel = videoLevel;
        }

        public int getVideoLevel() {
            return videoLevel;
        }
    }

    public enum EZTalkbackCapability {
        EZTalkbackNoSupport, EZTalkbackFullDuplex, EZTalkbackHalfDuplex
    }

    /** The steps a device reports while it joins a Wi-Fi network and the cloud. */
    public enum EZWifiConfigStatus {
        DEVICE_WIFI_CONNECTING, DEVICE_WIFI_CONNECTED, DEVICE_PLATFORM_REGISTED
    }
}
