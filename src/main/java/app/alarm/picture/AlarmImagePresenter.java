package app.alarm.picture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;

import app.device.info.DeviceImageLoader;
import app.device.info.SharedPrefs;

import hik.business.ga.hikan.message.alarmlist.bean.AlarmMessage;

/**
 * Opens the picture of an alarm from an encrypted device for the list: with the verify code kept
 * for the device (by serial), it downloads the picture in the background and decrypts it; the
 * opened bytes go to the message's extraData and the callback hears LOADED on the main thread.
 * Without a kept code, or when the picture cannot be had or opened, nothing changes.
 */
public class AlarmImagePresenter {
    public static final int LOADED = 0x44c;

    public AlarmImagePresenter(Context context, final AlarmMessage message, final AlarmCallback callback) {
        final String code = (String) SharedPrefs.getValue(context, message.deviceSerial, "");
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(message.picUrl)) {
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final byte[] data = DXOpenSDK.getInstance().decryptData(DeviceImageLoader.download(message.picUrl), code);
                if (data != null && data.length > 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            message.extraData = data;
                            callback.onResult(LOADED, data);
                        }
                    });
                }
            }
        }).start();
    }
}
