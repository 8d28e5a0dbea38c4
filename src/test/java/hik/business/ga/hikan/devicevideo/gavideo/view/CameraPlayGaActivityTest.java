package hik.business.ga.hikan.devicevideo.gavideo.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.EZConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.common.constant.IdRes;
import app.common.constant.StringRes;
import app.device.info.SharedPrefs;
import lib.shared.core.module.common.ResIds;
import standin.server.StandInServer;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view as the device list opens it: by class name, the camera in the intent. */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayGaActivityTest {
    static final int CLOUD = 101;
    static final int ENCRYPTED = 102;
    static final int PLATFORM = 104;

    /** Logged in, and this camera's live view open. */
    static ActivityController<CameraPlayGaActivity> open(int cameraId) {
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
        return Robolectric.buildActivity(CameraPlayGaActivity.class, intent).setup().visible();
    }

    static CameraPlayGaActivity openPlaying(int cameraId) {
        return awaitPlaying(open(cameraId).get());
    }

    static CameraPlayGaActivity awaitPlaying(final CameraPlayGaActivity screen) {
        // the platform's player reports playing 100 ms after the first frame shows
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.player.getPlayStatus() == 3 && screen.loadingLayout.getVisibility() == View.GONE;
        });
        return screen;
    }

    /** A finger put down in the upper middle of the view (clear of its bars), moved by (dx, dy) and, if lift, lifted. */
    static void swipe(View view, float dx, float dy, boolean lift) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        if (lift) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        }
    }

    /** Until the device moves so and the player has heard it started. */
    static void awaitMoving(final CameraPlayGaActivity screen, final int cameraId, final String motion) {
        await(() -> motion.equals(StandInServer.cameraField(cameraId, "ptz")) && !screen.player.getPlayState().ptzOpen);
    }

    /** Until the device is still and the player has heard so (it takes no new motion before). */
    static void awaitStill(final CameraPlayGaActivity screen, final int cameraId) {
        await(() -> StandInServer.cameraField(cameraId, "ptz") == null && screen.player.getPlayState().ptzOpen);
    }

    static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void cloudAndPlatformCamerasPlay() {
        CameraPlayGaActivity cloud = openPlaying(CLOUD);
        assertEquals("大门", cloud.titleText.getText().toString());
        CameraPlayGaActivity platform = openPlaying(PLATFORM);
        assertEquals("停车场", platform.titleText.getText().toString());
    }

    @Test
    public void qualitySoundAndFullScreen() {
        ActivityController<CameraPlayGaActivity> controller = open(CLOUD);
        final CameraPlayGaActivity screen = awaitPlaying(controller.get());
        screen.qualityText.performClick();
        screen.presetPopup.getContentView().findViewById(IdRes.quality_fluent_button).performClick();
        await(() -> screen.getString(StringRes.quality_fluent).equals(screen.qualityText.getText().toString()));
        awaitPlaying(screen);

        boolean sound = screen.player.isSoundOpen();
        screen.soundButton.performClick();
        assertEquals(!sound, screen.player.isSoundOpen());
        screen.soundButton.performClick();
        assertEquals(sound, screen.player.isSoundOpen());

        screen.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, screen.titleBarLayout.getVisibility());
        assertTrue(screen.isLandscape);
        screen.exitFullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, screen.titleBarLayout.getVisibility());
    }

    @Test
    public void anEncryptedCameraAsksForItsCodeOnce() {
        final CameraPlayGaActivity screen = open(ENCRYPTED).get();
        await(() -> screen.verifyCodeDialog != null && screen.verifyCodeDialog.isShowing());
        assertEquals(0, screen.player.getPlayStatus());
        ((EditText) screen.verifyCodeDialog.findViewById(ResIds.verify_code_edit)).setText("ABCDEF");
        screen.verifyCodeDialog.findViewById(ResIds.confirm_button).performClick();
        awaitPlaying(screen);
        assertEquals("ABCDEF", SharedPrefs.get(screen, "D10000102", ""));
        // the code is kept for the device: the next visit plays at once
        CameraPlayGaActivity again = awaitPlaying(open(ENCRYPTED).get());
        assertNull(again.verifyCodeDialog);
    }

    @Test
    public void panAndZoomOnThePlatformsGateway() {
        ActivityController<CameraPlayGaActivity> controller = open(PLATFORM);
        final CameraPlayGaActivity screen = awaitPlaying(controller.get());
        swipe(screen.ptzPanelLayout, 0, 150, false);
        awaitMoving(screen, PLATFORM, "down");
        assertEquals(View.VISIBLE, screen.ptzDownImage.getVisibility());
        press(screen.ptzPanelLayout, MotionEvent.ACTION_UP);
        awaitStill(screen, PLATFORM);
        assertEquals(View.GONE, screen.ptzDownImage.getVisibility());

        screen.zoomFocusButton.performClick();
        press(screen.buttonOne, MotionEvent.ACTION_DOWN);
        awaitMoving(screen, PLATFORM, "zoom_in");
        press(screen.buttonOne, MotionEvent.ACTION_UP);
        awaitStill(screen, PLATFORM);

        // full screen: a swipe to the left turns the camera left
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        screen.fullPtzButton.performClick();
        swipe(screen.fullControlLayout, -150, 20, false);
        awaitMoving(screen, PLATFORM, "left");
        assertEquals(View.VISIBLE, screen.fullPtzLeftImage.getVisibility());
        press(screen.fullControlLayout, MotionEvent.ACTION_UP);
        awaitStill(screen, PLATFORM);
    }

    @Test
    public void panAndZoomOnTheCloudCamera() {
        final CameraPlayGaActivity screen = openPlaying(CLOUD);
        swipe(screen.ptzPanelLayout, 150, -20, true);
        assertEquals(EZConstants.EZPTZCommand.EZPTZCommandRight, screen.ptzCommand);
        // zoom and focus go through the platform's PTZ request, by number
        screen.zoomFocusButton.performClick();
        press(screen.focusNearButton, MotionEvent.ACTION_DOWN);
        await(() -> "11".equals(StandInServer.cameraField(CLOUD, "ptz")));
        press(screen.focusNearButton, MotionEvent.ACTION_UP);
        await(() -> StandInServer.cameraField(CLOUD, "ptz") == null);
    }
}
