/*
 * Holds one channel's display settings: its number, whether it is shown, and the name to display.
 */
package hik.business.ga.hikan.devicevideo.gavideo.bean;

/**
 * @Description: 摄像头设置信息
 */
public class CameraSetting {
    /**
     * 通道号
     */
    public int channelNo = 0;

    /**
     * 是否可见
     */
    public boolean enabled = false;

    /**
     * 显示的通道名称
     */
    public String name = null;

    /**
     * Only the channel number is set here. enabled stays false and name stays null.
     */
    public CameraSetting(int channelNo) {
        this.channelNo = channelNo;
    }

    public CameraSetting(int channelNo, boolean enabled, String name) {
        this.channelNo = channelNo;
        this.enabled = enabled;
        this.name = name;
    }
}
