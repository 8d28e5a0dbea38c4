/*
 * Reply wrapper whose data field carries a PIRCameraStatusInfo.
 */
package hik.business.ga.hikan.devicevideo.data.bean;

public class PIRCameraStatusRsp {
    public PIRCameraStatusInfo data;
}
