/*
 * Static parsers for scanned text that report through ParseCallback. One reads the "state" query
 * parameter of a hierarchical URI into a CameraSettings; the other reads line-separated device
 * data into a CameraInfo. With a null callback both return without doing anything. Otherwise each
 * call ends in exactly one of onParseFailed, onStateParsed or onDeviceParsed.
 */
package app.qr.parse;

import android.net.Uri;
import android.text.TextUtils;

import app.device.info.StringUtils;
import app.devicevideo.model.CameraInfo;
import app.devicevideo.model.CameraSettings;

/***********************************************************
 * 二维码解析工具类
 */
public class QrCodeParser {

    /**
     * 解析二维码中的state参数
     *
     * @param qrCode   二维码字符串
     * @param callback 回调
     */
    public static void parseStateUri(String qrCode, ParseCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(qrCode)) {
            callback.onParseFailed();
            return;
        }
        Uri uri = Uri.parse(qrCode);
        // Opaque URIs such as "mailto:a@b" are rejected first, because Uri.getQueryParameter
        // throws for them.
        if (uri.isOpaque()) {
            callback.onParseFailed();
            return;
        }
        String state = uri.getQueryParameter("state");
        if (TextUtils.isEmpty(state)) {
            callback.onParseFailed();
            return;
        }
        // Example: state "bind,serial_ABC" gives operation "bind" and the part "serial_ABC", which
        // splits into key "serial" and value "ABC". Anything after the second comma or the second
        // underscore is ignored.
        String[] states = state.split(",");
        if (states == null || states.length < 2) {
            callback.onParseFailed();
            return;
        }

        String operation = states[0];
        String paramsStr = states[1];
        String[] params = paramsStr.split("_");

        // A second part without an underscore, such as "bind,serial", fails here.
        if (params == null || params.length < 2) {
            callback.onParseFailed();
            return;
        }
        String key = params[0];
        String value = params[1];

        callback.onStateParsed(new CameraSettings(operation, key, value));

    }

    /**
     * 解析二维码 设备信息
     *
     * @param qrCode   二维码字符串
     * @param callback 回调
     */
    public static void parseDeviceSerial(String qrCode, ParseCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(qrCode)) {
            callback.onParseFailed();
            return;
        }

        // 先按"\r"分行，不足两行时再按"\n"分行
        String[] infos = qrCode.split("\r");
        // Example: "X\rABC123\rCODE\rA-B" yields serial ABC123, code CODE and device type B; the
        // first line is not used.
        if (infos == null || infos.length < 2) {
            infos = qrCode.split("\n");
            if (infos == null || infos.length < 2) {
                callback.onParseFailed();
                return;
            }
        }

        String deviceSerial = infos[1];
        // The serial is required and must pass StringUtils.isValid; the code and the type are
        // optional.
        if (TextUtils.isEmpty(deviceSerial) || !StringUtils.isValid(deviceSerial)) {
            callback.onParseFailed();
            return;
        }
        String deviceSerialLog = "deviceSerial:" + deviceSerial;

        String validationCode = null;
        if (infos.length > 2 && !TextUtils.isEmpty(infos[2])) {
            validationCode = infos[2];
            String validationCodeLog = "validateCode:" + validationCode;
        }
        String deviceType = null;
        if (infos.length > 3 && !TextUtils.isEmpty(infos[3])) {
            deviceType = infos[3];
            // With a hyphen, only the segment after the first hyphen is kept, so "A-B-C" gives
            // "B"; without a hyphen the text stays whole.
            String[] deviceTypes = deviceType.split("-");
            if (deviceTypes != null && deviceTypes.length > 1) {
                deviceType = deviceTypes[1];
            }
            String deviceTypeLog = "deviceType:" + deviceType;
        }
        callback.onDeviceParsed(new CameraInfo(deviceSerial, validationCode, deviceType));
    }

    /**
     * For a non-null callback, exactly one of these methods is called per parse call.
     */
    public interface ParseCallback {
        void onParseFailed();

        void onStateParsed(CameraSettings cameraSetting);

        void onDeviceParsed(CameraInfo cameraInfo);
    }
}
