/*
 * Opens the live view the way the device list does, by class name with the camera fetched from the
 * SDK in its intent, and drives playback, picture quality, sound, orientation, the code prompt,
 * PTZ, presets, capture, talk, scene and SSL, sharing, camera switching and privileges. Playing is
 * detected by advancing the main looper in 100 ms steps until the player reports status 3 with
 * loading hidden. PTZ tests follow one order: put a finger down, wait until the server's ptz field
 * shows the motion, lift, then wait until the field clears and the player has heard it. Effects on
 * the server are read back as camera fields by name.
 */
package hik.business.ga.hikan.devicevideo.gavideo.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_PresetInfo;
import com.hikvision.mobile.view.impl.CameraWXShareActivity;
import com.hikvision.mobile.view.impl.CameraWXShareEditActivity;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.common.constant.IdRes;
import app.common.constant.StringRes;
import app.device.info.SharedPrefs;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.HiddenTexts;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper;
import hik.business.ga.hikan.devicevideo.gavideo.bean.GADeviceInfo;
import app.camera.store.CameraListCache;
import app.device.info.StorageDirs;
import app.resources.ViewIds;
import app.shared.core.module.devicevideo.VideoViewIds;
import lib.shared.core.module.common.ResIds;
import standin.server.StandInServer;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view as the device list opens it: by class name, the camera in the intent. */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayGaActivityTest {
    /**
     * Cameras used below: 101 is a cloud camera, 102 asks for a code before it plays, and 104
     * comes from the platform. CLOUD doubles as the device the account owns.
     */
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
            // A play status of 3 with loading hidden is what these tests count as playing.
            return screen.player.getPlayStatus() == 3 && screen.loadingLayout.getVisibility() == View.GONE;
        });
        return screen;
    }

    /** A finger put down in the upper middle of the view (clear of its bars), moved by (dx, dy) and, if lift, lifted. */
    static void swipe(View view, float dx, float dy, boolean lift) {
        long down = SystemClock.uptimeMillis();
        // Half the width and a quarter of the height put the finger in the upper middle, clear of
        // the bars. The move follows 100 ms after the down.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        // Without lift the finger stays down so the camera keeps moving. Callers end it later with
        // press(ACTION_UP).
        if (lift) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        }
    }

    /** Until the device moves so and the player has heard it started. */
    static void awaitMoving(final CameraPlayGaActivity screen, final int cameraId, final String motion) {
        // The server's ptz field must name the motion, and ptzOpen false marks the player as
        // moving.
        await(() -> motion.equals(StandInServer.cameraField(cameraId, "ptz")) && !screen.player.getPlayState().ptzOpen);
        // the player marks itself moving as it sends the start and again as the reply comes back:
        // a finger lifted before that reply would have its stop undone by it
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs the main-thread tasks posted during the sleep, including the player's handling of
        // the reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Until the device is still and the player has heard so (it takes no new motion before). */
    static void awaitStill(final CameraPlayGaActivity screen, final int cameraId) {
        await(() -> StandInServer.cameraField(cameraId, "ptz") == null && screen.player.getPlayState().ptzOpen);
    }

    /**
     * Sends one event at (1, 1). Only the action matters to the callers, and down and event times
     * are the same.
     */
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
        // the backend as the camera's origin chooses it: the platform's gateway player for a
        // platform device, the camera cloud player for the others
        assertTrue(platform.player.getDeviceInfo() instanceof GADeviceInfo);
        assertFalse(cloud.player.getDeviceInfo() instanceof GADeviceInfo);
    }

    @Test
    public void theCameraCrossesAParcelAsTheSystemPassesIt() {
        // a device parcels the intent that opens this screen; Robolectric does not, so it is done here
        CameraPlaybackCompatActivityTest.logIn();
        // The camera is fetched through the settings helper, which also waits when the lookup
        // fails.
        DX_CameraInfo camera = SettingsHelper.camera(CLOUD);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(camera, 0);
        // An int written after the parcelable and read back intact shows that reading the camera
        // used exactly the bytes writing it produced.
        parcel.writeInt(7);
        parcel.setDataPosition(0);
        DX_CameraInfo back = parcel.readParcelable(DX_CameraInfo.class.getClassLoader());
        assertEquals("大门", back.cameraName);
        // The privilege string must survive the trip, because the live view hides features by it.
        assertEquals("1,1,1,1,1", back.privilege.permission);
        assertEquals(7, parcel.readInt());
        parcel.recycle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qualitySoundAndFullScreen() {
        ActivityController<CameraPlayGaActivity> controller = open(CLOUD);
        final CameraPlayGaActivity screen = awaitPlaying(controller.get());
        screen.qualityText.performClick();
        // Idling the looper lets the popup show before its texts are checked. In this test
        // presetPopup holds the quality choices.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), HiddenTexts.of(screen.presetPopup.getContentView().getRootView(), "live-quality"));
        screen.presetPopup.getContentView().findViewById(IdRes.quality_fluent_button).performClick();
        await(() -> screen.getString(StringRes.quality_fluent).equals(screen.qualityText.getText().toString()));
        // Changing quality restarts the stream, so the test waits to play again before going on.
        awaitPlaying(screen);

        // Two clicks must flip the sound state and then restore it, whatever it started at.
        boolean sound = screen.player.isSoundOpen();
        screen.soundButton.performClick();
        assertEquals(!sound, screen.player.isSoundOpen());
        screen.soundButton.performClick();
        assertEquals(sound, screen.player.isSoundOpen());

        screen.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // Requesting an orientation does not change the configuration in Robolectric, so the
        // landscape qualifier and the configuration change are applied by hand.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, screen.titleBarLayout.getVisibility());
        // In landscape the title bar hides and isLandscape is set. Going back to portrait shows
        // the bar again.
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
        // While the code is asked for, the player stays at status 0, not playing.
        assertEquals(0, screen.player.getPlayStatus());
        // a wrong code does not play: it is asked for again and nothing is kept
        ((EditText) screen.verifyCodeDialog.findViewById(ResIds.verify_code_edit)).setText("ABCDEF");
        screen.verifyCodeDialog.findViewById(ResIds.confirm_button).performClick();
        await(() -> screen.verifyCodeDialog.isShowing());
        // The code is stored in SharedPrefs under the device serial. The empty default shows the
        // wrong code was not stored.
        assertEquals("", SharedPrefs.get(screen, "D10000102", ""));
        ((EditText) screen.verifyCodeDialog.findViewById(ResIds.verify_code_edit)).setText("QWERTY");
        screen.verifyCodeDialog.findViewById(ResIds.confirm_button).performClick();
        awaitPlaying(screen);
        assertEquals("QWERTY", SharedPrefs.get(screen, "D10000102", ""));
        // the code is kept for the device: the next visit plays at once
        CameraPlayGaActivity again = awaitPlaying(open(ENCRYPTED).get());
        assertNull(again.verifyCodeDialog);
    }

    @Test
    public void panAndZoomOnThePlatformsGateway() {
        ActivityController<CameraPlayGaActivity> controller = open(PLATFORM);
        final CameraPlayGaActivity screen = awaitPlaying(controller.get());
        // A finger moved 150 px down and held there turns the camera down, and the down arrow
        // shows while it moves.
        swipe(screen.ptzPanelLayout, 0, 150, false);
        awaitMoving(screen, PLATFORM, "down");
        assertEquals(View.VISIBLE, screen.ptzDownImage.getVisibility());
        press(screen.ptzPanelLayout, MotionEvent.ACTION_UP);
        awaitStill(screen, PLATFORM);
        assertEquals(View.GONE, screen.ptzDownImage.getVisibility());

        // The zoom/focus button swaps the panel to its buttons, where buttonOne zooms in. Each
        // press-and-release must start and then clear the server's ptz field.
        screen.zoomFocusButton.performClick();
        press(screen.buttonOne, MotionEvent.ACTION_DOWN);
        awaitMoving(screen, PLATFORM, "zoom_in");
        press(screen.buttonOne, MotionEvent.ACTION_UP);
        awaitStill(screen, PLATFORM);
        press(screen.focusFarButton, MotionEvent.ACTION_DOWN);
        awaitMoving(screen, PLATFORM, "focus_far");
        press(screen.focusFarButton, MotionEvent.ACTION_UP);
        awaitStill(screen, PLATFORM);

        // full screen: a swipe to the left turns the camera left
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // Full screen has its own PTZ mode and control layer. A swipe of 150 px left, larger than
        // its 20 px drop, turns the camera left.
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
        // 150 px right outweighs the 20 px rise, so the right command is chosen. This swipe lifts
        // the finger, and only the command kept on the screen is checked.
        swipe(screen.ptzPanelLayout, 150, -20, true);
        assertEquals(EZConstants.EZPTZCommand.EZPTZCommandRight, screen.ptzCommand);
        // zoom and focus go through the platform's PTZ request, by number
        screen.zoomFocusButton.performClick();
        press(screen.focusNearButton, MotionEvent.ACTION_DOWN);
        // The server gets focus-near as the number 11. Releasing clears the field again.
        await(() -> "11".equals(StandInServer.cameraField(CLOUD, "ptz")));
        press(screen.focusNearButton, MotionEvent.ACTION_UP);
        await(() -> StandInServer.cameraField(CLOUD, "ptz") == null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void presetsAddedWithAPictureMovedToAndCleared() throws Exception {
        final CameraPlayGaActivity screen = openPlaying(CLOUD);
        // the PTZ panel opens with the preset tab, whose list is fetched
        screen.ptzButton.performClick();
        await(() -> screen.presetList != null && screen.presetGrid.getVisibility() == View.VISIBLE);
        // The preset list is fetched when the panel opens, and this camera starts with no presets.
        assertEquals(0, screen.presetList.size());
        screen.presetTabText.performClick();
        screen.addPresetImage.performClick();
        await(() -> screen.addPresetDialog != null && screen.addPresetDialog.isShowing());
        ((EditText) screen.addPresetDialog.findViewById(VideoViewIds.presetNameInput)).setText("门口");
        screen.addPresetDialog.findViewById(VideoViewIds.confirmButton).performClick();
        // Confirming the name dialog adds one preset to the list, with that name and a picture
        // URL.
        await(() -> screen.presetList.size() == 1);
        DX_PresetInfo preset = screen.presetList.get(0);
        assertEquals("门口", preset.presetName);
        // the preset tab stays readable as the selected one
        assertEquals(new ArrayList<String>(), HiddenTexts.of(screen.getWindow().getDecorView(), "live-presets"));
        // the picture went along and the server serves it
        try (InputStream in = new URL(preset.picUrl).openStream()) {
            assertTrue(in.read() >= 0);
        }
        // a tap moves the camera to it
        GridView grid = screen.presetGrid.getRefreshableView();
        // Clicking position 0 in the grid sends the camera to that preset. The server records the
        // preset index it moved to.
        grid.performItemClick(grid, 0, 0);
        await(() -> String.valueOf(preset.presetIndex).equals(StandInServer.cameraField(CLOUD, "presetAt")));
        // in edit mode its delete button clears it
        screen.presetEditImage.performClick();
        // The row is built from the adapter directly, outside the grid's own layout, so its delete
        // button can be clicked.
        View row = screen.presetAdapter.getView(0, null, screen.presetGrid.getRefreshableView());
        row.findViewById(IdRes.preset_delete).performClick();
        // The wait accepts either the adapter or the list emptying. The server must then hold an
        // empty preset list.
        await(() -> screen.presetAdapter.getCount() == 0 || screen.presetList.isEmpty());
        assertEquals("[]", StandInServer.cameraField(CLOUD, "presets"));
    }

    @Test
    public void snapshotRecordAndCover() {
        final CameraPlayGaActivity screen = openPlaying(CLOUD);
        File album = StorageDirs.getAlbumDir(screen);
        // The album is counted before and after each step, so files already there do not matter.
        int before = count(album);
        screen.captureButton.performClick();
        await(() -> screen.captureThumbLayout.getVisibility() == View.VISIBLE);
        // For a snapshot the thumbnail shows without the video icon. After a recording the icon
        // shows, and the album has grown again.
        assertEquals(View.GONE, screen.captureVideoIcon.getVisibility());
        int afterSnapshot = count(album);
        assertTrue(afterSnapshot > before);

        screen.recordStartButton.performClick();
        await(() -> screen.recordTimeLayout.getVisibility() == View.VISIBLE);
        screen.recordStopButton.performClick();
        await(() -> screen.recordTimeLayout.getVisibility() == View.GONE && screen.captureVideoIcon.getVisibility() == View.VISIBLE);
        assertTrue(count(album) > afterSnapshot);

        // The cover click must change the server's picture URL, and the screen's camera must then
        // carry the same new URL.
        String cover = StandInServer.cameraField(CLOUD, "picUrl");
        screen.coverButton.performClick();
        await(() -> !cover.equals(StandInServer.cameraField(CLOUD, "picUrl")));
        await(() -> StandInServer.cameraField(CLOUD, "picUrl").equals(screen.cameraInfo.picUrl));
    }

    /**
     * Counts files in the tree, going into folders but not counting them. listFiles gives null for
     * a missing folder or a plain file, which counts as 0.
     */
    static int count(File dir) {
        int n = 0;
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            n += file.isDirectory() ? count(file) : 1;
        }
        return n;
    }

    @Test
    public void talkWhereTheDeviceOffersIt() {
        final CameraPlayGaActivity screen = openPlaying(CLOUD);
        // Talk needs the audio permission, so it is granted before the talk button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(View.VISIBLE, screen.talkMenuLayout.getVisibility());
        screen.talkMenuButton.performClick();
        await(() -> screen.talkPopup != null && screen.talkPopup.isShowing() && screen.player.getPlayState().talking);
        // sound is off while talking, and back on after
        assertFalse(screen.player.isSoundOpen());
        screen.talkPopup.getContentView().findViewById(IdRes.talk_close_button).performClick();
        await(() -> !screen.player.getPlayState().talking && screen.player.isSoundOpen());
        // a platform device has no talk
        CameraPlayGaActivity platform = openPlaying(PLATFORM);
        // On the platform camera both talk entries are hidden, in portrait and in full screen.
        assertEquals(View.GONE, platform.talkMenuLayout.getVisibility());
        assertEquals(View.GONE, platform.fullTalkButton.getVisibility());
    }

    @Test
    public void sceneAndSslSwitchesAreKeptByTheServer() {
        final CameraPlayGaActivity screen = openPlaying(CLOUD);
        await(() -> screen.sceneMenuLayout.getVisibility() == View.VISIBLE);
        screen.sceneButton.performClick();
        // the scene on: the picture gives way to the scene panel, and the server keeps it
        await(() -> screen.sceneLayout.getVisibility() == View.VISIBLE);
        // Turning the scene on sets the server's sceneEnable to "1", and turning it off sets it to
        // "0".
        assertEquals("1", StandInServer.cameraField(CLOUD, "sceneEnable"));
        screen.sceneButton.performClick();
        await(() -> screen.sceneLayout.getVisibility() == View.GONE);
        assertEquals("0", StandInServer.cameraField(CLOUD, "sceneEnable"));
        // Leaving the scene brings the picture back, so the test waits to play again before
        // opening the PTZ panel.
        awaitPlaying(screen);

        screen.ptzButton.performClick();
        // The SSL tab lives in the PTZ panel and shows only once the panel has loaded.
        await(() -> screen.sslTabText.getVisibility() == View.VISIBLE);
        screen.sslTabText.performClick();
        screen.sslSwitchImage.performClick();
        // Each toggle waits for both the server's isEncrypt value and the loading dialog to close
        // before the next click.
        await(() -> "1".equals(StandInServer.cameraField(CLOUD, "isEncrypt")) && !screen.loadingDialog.isShowing());
        screen.sslSwitchImage.performClick();
        await(() -> "0".equals(StandInServer.cameraField(CLOUD, "isEncrypt")) && !screen.loadingDialog.isShowing());
    }

    @Test
    public void shareTheLiveLinkThenEditIt() {
        final CameraPlayGaActivity screen = openPlaying(CLOUD);
        // no share yet: the new-share screen publishes one for the span picked and hands its link on
        screen.shareLayout.performClick();
        // With no share yet, the share row opens the new-share screen, named by class. Confirming
        // there starts a chooser that holds the link as text.
        Intent started = awaitStarted(screen);
        assertEquals("com.hikvision.mobile.view.impl.CameraWXShareActivity", started.getComponent().getClassName());
        CameraWXShareActivity create = Robolectric.buildActivity(CameraWXShareActivity.class, started).setup().get();
        create.findViewById(ViewIds.btnConfirmShare).performClick();
        Intent chooser = awaitStarted(create);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String url = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(url, url.endsWith("/live/share/D10000101"));
        // The server keeps the link with its span: 3600 s, one hour, is what a share gets when no
        // span is picked.
        assertEquals(url + " for 3600 s", StandInServer.cameraField(CLOUD, "liveShare"));

        // an open share: the edit screen shows it and publishes it again
        screen.shareLayout.performClick();
        started = awaitStarted(screen);
        assertEquals("com.hikvision.mobile.view.impl.CameraWXShareEditActivity", started.getComponent().getClassName());
        CameraWXShareEditActivity edit = Robolectric.buildActivity(CameraWXShareEditActivity.class, started).setup().get();
        edit.findViewById(ViewIds.btnShareUrl).performClick();
        chooser = awaitStarted(edit);
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // a day instead of the hour: picked on the span screen, published after the prompt
        edit.findViewById(ViewIds.rlShareEdit).performClick();
        Intent pick = awaitStarted(edit);
        CameraWXShareActivity span = Robolectric.buildActivity(CameraWXShareActivity.class, pick).setup().get();
        RadioGroup spans = span.findViewById(ViewIds.rgShareTimeSpan);
        // The span screen's second radio button is picked, and its result is passed to the edit
        // screen by hand.
        spans.check(spans.getChildAt(1).getId());
        span.findViewById(ViewIds.btnConfirmShare).performClick();
        assertTrue(span.isFinishing());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(span).getResultIntent());
        edit.findViewById(ViewIds.btnPublishShare).performClick();
        // Publishing asks first. After the confirm, the edit screen finishes and the server holds
        // the span 86400 s, that is 24 × 3600.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_confirm).performClick();
        await(edit::isFinishing);
        assertEquals(url + " for 86400 s", StandInServer.cameraField(CLOUD, "liveShare"));
    }

    /**
     * Fetches the camera from the SDK and waits for its success callback. It has no failure path,
     * so a failed lookup leaves the wait unmet.
     */
    static DX_CameraInfo camera(int cameraId) {
        final DX_CameraInfo[] camera = new DX_CameraInfo[1];
        DXOpenSDK.getInstance().getCamera(cameraId, new DXCallBack() {
            public void onSuccess(int code, Object result) { camera[0] = ((DX_CameraListRspModel) result).cameraList.get(0); }
            public void onError(int code, String message) { }
        });
        await(() -> camera[0] != null);
        return camera[0];
    }

    @Test
    public void previousAndNextCameraInFullScreen() {
        CameraPlaybackCompatActivityTest.logIn();
        // the device list's pages, as it caches them
        CameraListCache.getInstance().clearCameras();
        CameraListCache.getInstance().addCameras(Arrays.asList(camera(101), camera(PLATFORM), camera(103)));
        try {
            ActivityController<CameraPlayGaActivity> controller = open(PLATFORM);
            final CameraPlayGaActivity screen = awaitPlaying(controller.get());
            // In portrait the next-camera link is hidden. In landscape both links show, since the
            // platform camera has a neighbour on each side.
            assertEquals(View.GONE, screen.nextCameraText.getVisibility());
            RuntimeEnvironment.setQualifiers("+land");
            controller.configurationChange();
            assertEquals(View.VISIBLE, screen.previousCameraText.getVisibility());
            assertEquals(View.VISIBLE, screen.nextCameraText.getVisibility());
            // the next is offline: it says so and the platform camera plays on
            screen.nextCameraText.performClick();
            assertEquals(screen.getString(StringRes.camera_offline), ShadowToast.getTextOfLatestToast());
            assertEquals("停车场", screen.titleText.getText().toString());
            assertEquals(3, screen.player.getPlayStatus());
            // the previous is the first camera cloud camera: it plays through the SDK's player
            screen.previousCameraText.performClick();
            assertEquals("大门", screen.titleText.getText().toString());
            awaitPlaying(screen);
            assertEquals(View.GONE, screen.previousCameraText.getVisibility());
            assertEquals(View.VISIBLE, screen.nextCameraText.getVisibility());
            // the switch left the screen hearing talk: it starts on this camera
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            // The full-screen talk button must start talk on the newly chosen camera.
            screen.fullTalkButton.performClick();
            await(() -> screen.fullTalkStopButton.getVisibility() == View.VISIBLE && screen.player.getPlayState().talking);
        } finally {
            CameraListCache.getInstance().clearCameras();
        }
    }

    /** The larger offset wins, an equal one goes up or down, and screen y grows downwards. */
    @Test
    public void aSwipeTurnsTheCameraTheWayOfItsLargerOffset() {
        final CameraPlayGaActivity screen = openPlaying(PLATFORM);
        // Worked cases: (30, −40) gives up, since 40 > 30 and y is negative. (40, 40) is a tie and
        // goes down. (−50, 10) gives left. (60, −59) gives right, larger by only 1.
        float[][] swipes = {{30, -40}, {40, 40}, {-50, 10}, {60, -59}};
        String[] motions = {"up", "down", "left", "right"};
        for (int i = 0; i < swipes.length; i++) {
            swipe(screen.ptzPanelLayout, swipes[i][0], swipes[i][1], false);
            // Each motion is released and allowed to settle before the next swipe starts, since a
            // new motion is not taken while the last one is unsettled.
            awaitMoving(screen, PLATFORM, motions[i]);
            press(screen.ptzPanelLayout, MotionEvent.ACTION_UP);
            awaitStill(screen, PLATFORM);
        }
    }

    /**
     * A device shared for watching only (its privilege "1,0,0,0,0") offers no playback, talk or
     * PTZ, though the account holds those rights and the device has them; the owner's own
     * device offers all three.
     */
    @Test
    public void theDevicesPrivilegeHidesWhatItDoesNotGrant() {
        CameraPlayGaActivity own = openPlaying(CLOUD);
        assertEquals(View.VISIBLE, own.playbackButton.getVisibility());
        assertEquals(View.VISIBLE, own.talkMenuLayout.getVisibility());
        assertEquals(View.VISIBLE, own.ptzMenuLayout.getVisibility());
        // Camera 301 is the device shared for watching only.
        CameraPlayGaActivity shared = openPlaying(301);
        assertEquals("1,0,0,0,0", shared.cameraInfo.privilege.permission);
        assertEquals(View.GONE, shared.playbackButton.getVisibility());
        assertEquals(View.GONE, shared.talkMenuLayout.getVisibility());
        assertEquals(View.GONE, shared.ptzMenuLayout.getVisibility());
        // The full-screen PTZ button is hidden too, not only the portrait menu.
        assertEquals(View.GONE, shared.fullPtzButton.getVisibility());
        // what the account's rights allow stays
        assertEquals(View.VISIBLE, shared.captureMenuLayout.getVisibility());
    }

    /** A trusted device plays under the token it came with; closing the screen puts the login's back. */
    @Test
    public void aTrustedCameraPlaysUnderItsOwnTokenUntilClosed() {
        CameraPlaybackCompatActivityTest.logIn();
        String login = UserInfo.getInstance().getLoginInfo().accessToken;
        DX_CameraInfo trusted = camera(CLOUD);
        // The origin and the token are set on the fetched camera before it goes into the intent,
        // so the screen sees it as held under ORIGIN_TRUST with its own token.
        trusted.origin = DX_CameraInfo.ORIGIN_TRUST;
        trusted.trustToken = "trust-token-101";
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity");
        intent.putExtra("intent_camera_info", trusted);
        ActivityController<CameraPlayGaActivity> controller = Robolectric.buildActivity(CameraPlayGaActivity.class, intent).setup();
        awaitPlaying(controller.get());
        // While it plays, the SDK's access token is the camera's own.
        assertEquals("trust-token-101", EZOpenSDK.getInstance().getEZAccessToken().getAccessToken());
        // no settings for a device held in trust
        assertEquals(View.GONE, controller.get().settingLayout.getVisibility());
        // Taking the screen through pause, stop and destroy must give the SDK back the login's
        // token.
        controller.pause().stop().destroy();
        assertEquals(login, EZOpenSDK.getInstance().getEZAccessToken().getAccessToken());
    }
}
