package hik.business.ga.hikan.devicevideo.gavideo.bean;

import com.videogo.openapi.EZConstants;

/**
 * @Description: 设备通道选项
 */
public class VideoQualityOptions {
    /**
     * 是否可用
     */
    public boolean enabled = true;

    /**
     * 是否支持语音对讲
     */
    public boolean talkEnabled = true;

    /**
     * 默认的视频清晰度
     */
    public EZConstants.EZVideoLevel videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;

    /**
     * 是否自动录制
     */
    public boolean autoRecord = false;

    /**
     * 是否静音
     */
    public boolean mute = false;

    /**
     * 是否支持云台
     * */
    public boolean ptzEnabled = false;

    /**
     * 是否支持电子放大
     */
    public boolean zoomEnabled = false;

    /**
     * Sets every field except mute, which stays false. The argument order differs from the field
     * order: PTZ comes before zoom, and autoRecord is last.
     */
    public VideoQualityOptions(
            boolean enabled,
            boolean talkEnabled,
            EZConstants.EZVideoLevel videoLevel,
            boolean PTZEnabled,
            boolean zoomEnabled,
            boolean autoRecord) {
        this.autoRecord = autoRecord;
        this.talkEnabled = talkEnabled;
        this.videoLevel = videoLevel;
        this.ptzEnabled = PTZEnabled;
        this.zoomEnabled = zoomEnabled;
        this.enabled = enabled;
    }

    /**
     * ptzEnabled, zoomEnabled, autoRecord and mute keep their false defaults.
     */
    public VideoQualityOptions(boolean enabled, boolean talkEnabled, EZConstants.EZVideoLevel videoLevel) {
        this.enabled = enabled;
        this.talkEnabled = talkEnabled;
        this.videoLevel = videoLevel;
    }

    /**
     * Other fields keep their defaults: talk on, HD level, and the rest false.
     */
    public VideoQualityOptions(boolean enabled) {
        this.enabled = enabled;
    }
}
