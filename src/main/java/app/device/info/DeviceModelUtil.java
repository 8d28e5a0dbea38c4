package app.device.info;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

/**
 * Rules on a device's module model type (DX_CameraInfo.modelType, or the part an alarm message
 * names after the first '-'), in the model names DX_CameraInfo uses. No model lists came with the
 * code; these are the project's: a device with an alarm module arms in three levels (0 off, 8 at
 * home, 16 away) as an alarm box does; alarm boxes and key locks have no video to play back; a
 * national-standard (GB28181) device is reached through its gateway, not the cloud, so its
 * alarms have no cloud playback and its cover cannot be refreshed; a key lock's detectors bind no
 * camera.
 */
public class DeviceModelUtil {

    public static boolean isAlarmBoxModel(String modelType) {
        return DX_CameraInfo.MODEL_ALARM.equals(modelType);
    }

    public static boolean isDefenceModelType(String modelType) {
        return isAlarmBoxModel(modelType);
    }

    public static boolean isUnsupportedModel(String modelType) {
        return DX_CameraInfo.MODEL_ALARM.equals(modelType) || DX_CameraInfo.MODEL_KEYLOCK.equals(modelType);
    }

    public static boolean isRestrictedModel(String modelType) {
        return DX_CameraInfo.MODEL_GBDEVICE.equals(modelType);
    }

    public static boolean isSpecialModel(String modelType) {
        return isRestrictedModel(modelType);
    }

    public static boolean isBindIpcHidden(String modelType) {
        return DX_CameraInfo.MODEL_KEYLOCK.equals(modelType);
    }
}
