package com.videogo.openapi;

/**
 * Stand-in for the camera cloud SDK's constants (com.videogo).
 */
public class EZConstants {

    public enum EZPTZCommand {
        EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight, EZPTZCommandZoomIn, EZPTZCommandZoomOut
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }

    public enum EZPlaybackRate {
        EZ_PLAYBACK_RATE_1, EZ_PLAYBACK_RATE_4, EZ_PLAYBACK_RATE_4_1, EZ_PLAYBACK_RATE_8, EZ_PLAYBACK_RATE_8_1,
        EZ_PLAYBACK_RATE_16, EZ_PLAYBACK_RATE_16_1
    }

    public enum EZCloudPlaybackRate {
        EZ_CLOUD_PLAYBACK_RATE_32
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
