/*
 * Reply wrapper whose data field carries a DeviceNightModeInfo.
 */
package hik.business.ga.hikan.devicevideo.data.bean;

public class DeviceNightModeRsp {
    public DeviceNightModeInfo data;
}
