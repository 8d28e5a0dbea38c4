package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lib.shared.core.module.common.ResIds;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.robolectric.Shadows.shadowOf;

/** The demo account's devices as the server keeps them, and the screens opened as the app opens them. */
public class SettingsHelper {

    /** The device as the server has it now, read as the app reads it (camera/getCamera). */
    public static DX_CameraInfo camera(int cameraId) {
        final DX_CameraInfo[] camera = new DX_CameraInfo[1];
        final boolean[] done = new boolean[1];
        DXOpenSDK.getInstance().getCamera(cameraId, new DXCallBack() {
            public void onSuccess(int code, Object result) {
                camera[0] = ((DX_CameraListRspModel) result).cameraList.get(0);
                done[0] = true;
            }

            public void onError(int code, String message) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
        return camera[0];
    }

    /** The settings hub as the device list's menu opens it, for the device as the server has it. */
    public static DeviceSettingActivity hub(int cameraId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", camera(cameraId));
        return open(DeviceSettingActivity.class, intent);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen this one starts. */
    public static Intent started(final Activity screen) {
        final Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Confirms the prompt on top. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ResIds.confirm_button).performClick();
    }
}
