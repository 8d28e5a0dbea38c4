/*
 * A play item for a camera channel that also carries per-channel playback options. It passes the
 * channel number, camera and device info, auto-recording value and VideoQualityOptions straight to
 * PlayItem.
 */
package hik.business.ga.hikan.devicevideo.gavideo.bean;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * @Description: 带通道选项的摄像头设备信息
 */
public class CameraDeviceInfoWithOptions extends PlayItem {
    public CameraDeviceInfoWithOptions(
            int channelNo,
            DX_CameraInfo cameraInfo,
            EZDeviceInfo deviceInfo,
            int autoRecording,
            VideoQualityOptions videoQualityOptions) {
        super(channelNo, cameraInfo, deviceInfo, autoRecording, videoQualityOptions);
    }
}
