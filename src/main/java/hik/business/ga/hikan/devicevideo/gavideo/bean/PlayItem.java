/*
 * Holds what one play window needs: its index, the camera, the device and a status, plus quality
 * options. Each constructor copies the status into both playStatus and viewType, and the options
 * into both qualityOptions and options. After that the paired fields are separate fields, so
 * writing one does not change the other.
 */
package hik.business.ga.hikan.devicevideo.gavideo.bean;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * @Description: 播放窗口的设备信息（窗口序号、摄像头、设备、播放状态、通道选项）
 */
public class PlayItem {
    public int viewIndex;

    public DX_CameraInfo cameraInfo;

    public EZDeviceInfo deviceInfo;

    /**
     * 播放状态，分屏界面称作 viewType
     */
    public int playStatus;

    public int viewType;

    /**
     * 通道选项，部分调用方称作 options
     */
    public VideoQualityOptions qualityOptions;

    public VideoQualityOptions options;

    /**
     * Builds an item without quality options, so both qualityOptions and options start as null.
     */
    public PlayItem(int viewIndex, DX_CameraInfo cameraInfo, EZDeviceInfo deviceInfo, int playStatus) {
        this(viewIndex, cameraInfo, deviceInfo, playStatus, null);
    }

    public PlayItem(int viewIndex, DX_CameraInfo cameraInfo, EZDeviceInfo deviceInfo, int playStatus,
                    VideoQualityOptions qualityOptions) {
        this.viewIndex = viewIndex;
        this.cameraInfo = cameraInfo;
        this.deviceInfo = deviceInfo;
        this.playStatus = this.viewType = playStatus;
        this.qualityOptions = this.options = qualityOptions;
    }

    public EZConstants.EZTalkbackCapability isSupportTalk() {
        // A missing device is reported as having no talkback support rather than calling into a
        // null deviceInfo.
        return deviceInfo == null ? EZConstants.EZTalkbackCapability.EZTalkbackNoSupport : deviceInfo.isSupportTalk();
    }
}
