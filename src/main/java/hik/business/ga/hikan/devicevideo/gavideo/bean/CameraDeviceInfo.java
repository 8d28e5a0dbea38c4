/*
 * A play item for a camera channel that passes its channel number, camera info, device info and
 * auto-recording value straight to the PlayItem constructor.
 */
package hik.business.ga.hikan.devicevideo.gavideo.bean;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * @Description: 摄像头设备信息
 */
public class CameraDeviceInfo extends PlayItem {
    public CameraDeviceInfo(
            int channelNo, DX_CameraInfo cameraInfo, EZDeviceInfo deviceInfo, int autoRecording) {
        super(channelNo, cameraInfo, deviceInfo, autoRecording);
    }
}
