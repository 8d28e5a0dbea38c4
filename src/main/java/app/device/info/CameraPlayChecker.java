package app.device.info;

import android.content.Context;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_Function;
import com.hikvision.dxopensdk.util.DX_PermissionUtil;

/**
 * Whether a camera's video may be opened, live or recorded, once the caller has checked that it
 * is enabled, allocated and awake: code 0 when it may, else a code and the message to show. A
 * camera without a privilege record is not limited by one, as on the player screens.
 */
public class CameraPlayChecker {

    public static class PlayResult {
        public final int code;
        public final int errorCode;
        public final String message;

        PlayResult(int code, String message) {
            this.code = code;
            this.errorCode = code;
            this.message = message;
        }
    }

    public static PlayResult check(DX_CameraInfo info, Context context) {
        return check(info, DX_Function.PREVIEW, "无预览权限");
    }

    /** No camera, a camera without video, or a privilege without the function's bit refuses. */
    private static PlayResult check(DX_CameraInfo info, DX_Function function, String refused) {
        if (info == null) {
            return new PlayResult(1, "获取设备信息失败");
        }
        // Alarm boxes and key locks have no video.
        if (info.isModelAlarm() || info.isModelKeylock()) {
            return new PlayResult(2, "该设备不支持视频播放");
        }
        if (info.privilege != null && info.privilege.permission != null
                && !DX_PermissionUtil.getFunctionPermission(info.privilege.permission, function)) {
            return new PlayResult(3, refused);
        }
        return new PlayResult(0, "");
    }

    public static PlayResult checkLivePlay(DX_CameraInfo info, Context context) {
        return check(info, context);
    }

    public static PlayResult checkPreview(DX_CameraInfo info, Context context) {
        return check(info, context);
    }

    public static PlayResult checkPlayback(DX_CameraInfo info, Context context) {
        return check(info, DX_Function.PLAYBACK, "无回放权限");
    }
}
