package hik.business.ga.hikan.devicevideo.gavideo.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Live view as the device list opens it: by class name, the camera in the intent. */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayGaActivityTest {

    /** Logged in, and this camera's live view open and playing. */
    static CameraPlayGaActivity open(int cameraId) {
        CameraPlaybackCompatActivityTest.logIn();
        final DX_CameraInfo[] camera = new DX_CameraInfo[1];
        DXOpenSDK.getInstance().getCamera(cameraId, new DXCallBack() {
            public void onSuccess(int code, Object result) { camera[0] = ((DX_CameraListRspModel) result).cameraList.get(0); }
            public void onError(int code, String message) { }
        });
        await(() -> camera[0] != null);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity");
        intent.putExtra("intent_camera_info", camera[0]);
        return Robolectric.buildActivity(CameraPlayGaActivity.class, intent).setup().visible().get();
    }

    static CameraPlayGaActivity openPlaying(int cameraId) {
        final CameraPlayGaActivity screen = open(cameraId);
        // the platform's player reports playing 100 ms after the first frame shows
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.player.getPlayStatus() == 3 && screen.loadingLayout.getVisibility() == View.GONE;
        });
        return screen;
    }

    @Test
    public void cloudAndPlatformCamerasPlay() {
        CameraPlayGaActivity cloud = openPlaying(101);
        assertEquals("大门", cloud.titleText.getText().toString());
        CameraPlayGaActivity platform = openPlaying(104);
        assertEquals("停车场", platform.titleText.getText().toString());
    }
}
