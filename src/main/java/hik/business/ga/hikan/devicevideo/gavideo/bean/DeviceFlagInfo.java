/*
 * Holds one device's name together with its online and selected flags, all set through the
 * constructor.
 */
package hik.business.ga.hikan.devicevideo.gavideo.bean;

/**
 * @Description: 设备标志信息
 */
public class DeviceFlagInfo {
    /**
     * 设备名称
     */
    public String deviceName = null;

    /**
     * 设备是否在线
     */
    public boolean online = false;

    /**
     * 设备是否选中
     */
    public boolean selected = false;

    public DeviceFlagInfo(String deviceName, boolean online, boolean selected) {
        this.deviceName = deviceName;
        this.online = online;
        this.selected = selected;
    }
}
