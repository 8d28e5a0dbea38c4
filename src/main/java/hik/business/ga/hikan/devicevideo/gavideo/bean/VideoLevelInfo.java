/*
 * Pairs a video level with a flag saying whether it is supported. The flag defaults to false, and
 * the level defaults to null.
 */
package hik.business.ga.hikan.devicevideo.gavideo.bean;

import com.videogo.openapi.EZConstants;

/**
 * Description:清晰度信息，获取设备是否支持清晰度
 */
public class VideoLevelInfo {
    /**
     * 是否支持该清晰度
     */
    public boolean enabled = false;

    public EZConstants.EZVideoLevel videoLevel;
}
