/*
 * Pairs a video level with a flag saying whether it can be used. Both values are always set
 * through the single constructor.
 */
package hik.business.ga.hikan.devicevideo.gavideo.bean;

import com.videogo.openapi.EZConstants;

/**
 * @Description: 清晰度设置
 */
public class VideoLevelSetting {
    /**
     * 该清晰度是否可用
     */
    public boolean enabled = false;

    public EZConstants.EZVideoLevel videoLevel;

    public VideoLevelSetting(boolean enabled, EZConstants.EZVideoLevel videoLevel) {
        this.enabled = enabled;
        this.videoLevel = videoLevel;
    }
}
