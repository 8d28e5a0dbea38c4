/*
 * Holds one stream status change for a camera, with both the DX_CameraInfo and EZDeviceInfo forms,
 * a type, a code and a message; all fields are public and can be changed.
 */
package hik.business.ga.hikan.devicevideo.gavideo.bean;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import app.device.info.ErrorCodes;

/**
 * @Description: 对讲状态事件，type 0 开始，1 失败（带错误码和消息），2 停止
 */
public class StreamEvent {
    public DX_CameraInfo cameraInfo;

    public EZDeviceInfo deviceInfo;

    public int type;

    public int code;

    public String message;

    public StreamEvent(DX_CameraInfo cameraInfo, EZDeviceInfo deviceInfo, int type) {
        // Code defaults to 0, and 0 still goes through ErrorCodes.getErrorMessage in the next
        // constructor, so message is whatever that returns for 0.
        this(cameraInfo, deviceInfo, type, 0);
    }

    public StreamEvent(DX_CameraInfo cameraInfo, EZDeviceInfo deviceInfo, int type, int code) {
        this(cameraInfo, deviceInfo, type, code, ErrorCodes.getErrorMessage(code));
    }

    public StreamEvent(DX_CameraInfo cameraInfo, EZDeviceInfo deviceInfo, int type, int code, String message) {
        this.cameraInfo = cameraInfo;
        this.deviceInfo = deviceInfo;
        this.type = type;
        this.code = code;
        this.message = message;
    }
}
