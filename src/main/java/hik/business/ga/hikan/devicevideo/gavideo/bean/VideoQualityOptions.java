package hik.business.ga.hikan.devicevideo.gavideo.bean;

import com.videogo.openapi.EZConstants;

/**
 * @Description: 设备通道选项
 */
public class VideoQualityOptions {
    /**
     * 声音是否打开
     */
    public boolean soundOpen = true;

    /**
     * 云台是否可用（没有进行中的云台操作）
     */
    public boolean ptzOpen = true;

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
     * 是否正在对讲
     * */
    public boolean talking = false;

    /**
     * 半双工对讲时是否正在说话
     */
    public boolean speaking = false;

    /**
     * Sets every field except mute, which stays false: sound, PTZ idle, level, talking, speaking,
     * recording.
     */
    public VideoQualityOptions(
            boolean soundOpen,
            boolean ptzOpen,
            EZConstants.EZVideoLevel videoLevel,
            boolean talking,
            boolean speaking,
            boolean autoRecord) {
        this.autoRecord = autoRecord;
        this.ptzOpen = ptzOpen;
        this.videoLevel = videoLevel;
        this.talking = talking;
        this.speaking = speaking;
        this.soundOpen = soundOpen;
    }

    /**
     * talking, speaking, autoRecord and mute keep their false defaults.
     */
    public VideoQualityOptions(boolean soundOpen, boolean ptzOpen, EZConstants.EZVideoLevel videoLevel) {
        this.soundOpen = soundOpen;
        this.ptzOpen = ptzOpen;
        this.videoLevel = videoLevel;
    }

    /**
     * Other fields keep their defaults: PTZ idle, HD level, and the rest false.
     */
    public VideoQualityOptions(boolean soundOpen) {
        this.soundOpen = soundOpen;
    }
}
