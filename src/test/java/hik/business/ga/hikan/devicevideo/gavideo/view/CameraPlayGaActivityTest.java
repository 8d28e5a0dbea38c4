package hik.business.ga.hikan.devicevideo.gavideo.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.HttpClient;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_LiveShareInfo;
import com.hikvision.dxopensdk.model.DX_CameraPrivilege;
import com.hikvision.dxopensdk.model.DX_LoginInfo;
import com.hikvision.dxopensdk.http.responseModel.DX_LiveShareRspModel;
import com.hikvision.mobile.view.impl.CameraWXShareActivity;
import com.hikvision.mobile.view.impl.CameraWXShareEditActivity;
import com.hikvision.dxopensdk.model.DX_PresetInfo;
import com.hikvision.dxopensdk.http.responseModel.DX_PresetListRspModel;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.camera.store.CameraListCache;
import app.core.module.common.base.config.AppConfig;
import app.common.constant.IdRes;
import app.device.info.StorageDirs;
import app.resources.ViewIds;
import app.shared.core.module.devicevideo.VideoViewIds;
import lib.shared.core.module.common.ResIds;
import app.device.info.SharedPrefs;
import app.common.constant.StringRes;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.dialog.CustomVerifyCodeDialog;
import hik.business.ga.hikan.devicevideo.gavideo.bean.GADeviceInfo;
import hik.business.ga.hikan.login.view.LoginActivityTest;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;

/** The live view screen against the stand-in server, opened as the device list opens it. */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayGaActivityTest {
    private ActivityController<CameraPlayGaActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The demo account logged in, the gateway set as the main screen sets it, and live view open on this device. */
    static CameraPlayGaActivity open(int cameraId, ActivityController<CameraPlayGaActivity>[] opened) {
        logIn();
        return openLoggedIn(cameraId, opened);
    }

    static void logIn() {
        LoginActivityTest.logInAs("demo", "Demo1234");
        DX_LoginInfo login = UserInfo.getInstance().getLoginInfo();
        HttpClient.init(login.apiGatewayUrl, login.artemisAppKey, login.artemisAppSecret, login.vtduIp, login.vtduPort,
                login.ncgIp, login.ncgPort);
    }

    static CameraPlayGaActivity openLoggedIn(int cameraId, ActivityController<CameraPlayGaActivity>[] opened) {
        Intent intent = new Intent();
        intent.setClassName("com.hikvision.security.mobile", CameraPlayGaActivity.class.getName());
        intent.putExtra("intent_camera_info", camera(cameraId));
        opened[0] = Robolectric.buildActivity(CameraPlayGaActivity.class, intent).setup();
        return opened[0].get();
    }

    static DX_CameraInfo camera(int cameraId) {
        final DX_CameraInfo[] found = new DX_CameraInfo[1];
        DXOpenSDK.getInstance().getCamera(cameraId, new DXCallBack() {
            public void onSuccess(int code, Object result) { found[0] = ((DX_CameraListRspModel) result).cameraList.get(0); }
            public void onError(int code, String message) { }
        });
        LoginActivityTest.await(() -> found[0] != null);
        return found[0];
    }

    private CameraPlayGaActivity play(int cameraId) {
        logIn();
        return playLoggedIn(cameraId);
    }

    private CameraPlayGaActivity playLoggedIn(int cameraId) {
        ActivityController<CameraPlayGaActivity>[] opened = new ActivityController[1];
        CameraPlayGaActivity screen = openLoggedIn(cameraId, opened);
        controller = opened[0];
        LoginActivityTest.await(() -> screen.player.getPlayStatus() == 3);
        return screen;
    }

    @Test
    public void cloudCameraPlaysAndSwitchesQualitySoundAndFullScreen() {
        CameraPlayGaActivity screen = play(101);
        assertEquals("大门", screen.titleText.getText().toString());
        assertEquals(View.VISIBLE, screen.ptzMenuLayout.getVisibility());

        screen.qualityText.performClick();
        screen.presetPopup.getContentView().findViewById(IdRes.quality_fluent_button).performClick();
        LoginActivityTest.await(() -> screen.getString(StringRes.quality_fluent).equals(screen.qualityText.getText().toString())
                && screen.player.getPlayStatus() == 3);

        assertTrue(screen.player.isSoundOpen());
        screen.soundButton.performClick();
        assertFalse(screen.player.isSoundOpen());
        screen.soundButton.performClick();
        assertTrue(screen.player.isSoundOpen());

        screen.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        Configuration landscape = new Configuration(screen.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(View.GONE, screen.titleBarLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.fullBottomBar.getVisibility());
    }

    @Test
    public void encryptedCameraAsksForItsVerifyCodeFirst() {
        ActivityController<CameraPlayGaActivity>[] opened = new ActivityController[1];
        CameraPlayGaActivity screen = open(102, opened);
        controller = opened[0];
        CustomVerifyCodeDialog dialog = (CustomVerifyCodeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, screen.player.getPlayStatus());
        ((EditText) dialog.findViewById(ResIds.verify_code_edit)).setText("QWERTY");
        dialog.findViewById(ResIds.confirm_button).performClick();
        LoginActivityTest.await(() -> screen.player.getPlayStatus() == 3);
        assertEquals("QWERTY", SharedPrefs.get(screen, "D10000102", ""));
    }

    @Test
    public void trustedCameraPlaysUnderItsOwnTokenUntilClosed() {
        LoginActivityTest.logInAs("demo", "Demo1234");
        String login = EZOpenSDK.getInstance().getEZAccessToken().getAccessToken();
        DX_CameraInfo trusted = camera(101);
        trusted.origin = "trust";
        trusted.trustToken = "trust-token";
        controller = Robolectric.buildActivity(CameraPlayGaActivity.class,
                new Intent().putExtra("intent_camera_info", trusted)).setup();
        assertEquals("trust-token", EZOpenSDK.getInstance().getEZAccessToken().getAccessToken());
        assertEquals(View.GONE, controller.get().settingLayout.getVisibility());
        controller.pause().stop().destroy();
        controller = null;
        assertEquals(login, EZOpenSDK.getInstance().getEZAccessToken().getAccessToken());
    }

    @Test
    public void panAndZoomOnACloudCamera() {
        CameraPlayGaActivity screen = play(101);
        screen.ptzButton.performClick();
        LoginActivityTest.await(() -> screen.ptzNavLayout.getVisibility() == View.VISIBLE);
        swipe(screen.ptzPanelLayout, 100, 100, 300, 140, false);
        assertEquals(EZConstants.EZPTZCommand.EZPTZCommandRight, screen.ptzCommand);
        LoginActivityTest.await(() -> !screen.player.getPlayState().ptzOpen);
        swipe(screen.ptzPanelLayout, 300, 140, 300, 140, true);
        LoginActivityTest.await(() -> screen.player.getPlayState().ptzOpen);

        screen.ptzNavBack.performClick();
        screen.zoomFocusButton.performClick();
        screen.buttonOne.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        LoginActivityTest.await(() -> "8".equals(StandInServer.cameraField(101, "ptz")));
        screen.buttonOne.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        LoginActivityTest.await(() -> StandInServer.cameraField(101, "ptz") == null);
    }

    @Test
    public void panAPlatformCameraInFullScreen() {
        CameraPlayGaActivity screen = play(104);
        Configuration landscape = new Configuration(screen.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        screen.fullPtzButton.performClick();
        swipe(screen.fullControlLayout, 300, 200, 100, 230, false);
        assertEquals(EZConstants.EZPTZCommand.EZPTZCommandLeft, screen.ptzCommand);
        LoginActivityTest.await(() -> "left".equals(StandInServer.cameraField(104, "ptz")));
        swipe(screen.fullControlLayout, 100, 230, 100, 230, true);
        LoginActivityTest.await(() -> StandInServer.cameraField(104, "ptz") == null);
    }

    @Test
    public void addAPresetWithItsPictureMoveToItAndClearIt() {
        CameraPlayGaActivity screen = play(101);
        screen.ptzButton.performClick();
        screen.presetTabText.performClick();
        LoginActivityTest.await(() -> screen.presetList != null && screen.presetPanelLayout.getVisibility() == View.VISIBLE);
        screen.addPresetImage.performClick();
        LoginActivityTest.await(() -> screen.addPresetDialog != null && screen.addPresetDialog.isShowing());
        ((EditText) screen.addPresetDialog.findViewById(VideoViewIds.presetNameInput)).setText("门口");
        screen.addPresetDialog.findViewById(VideoViewIds.confirmButton).performClick();
        LoginActivityTest.await(() -> screen.presetList.size() == 1);
        DX_PresetInfo preset = screen.presetList.get(0);
        assertEquals("门口", preset.presetName);
        assertTrue(preset.picUrl.startsWith("http://127.0.0.1:18080/files/"));

        GridView grid = screen.presetGrid.getRefreshableView();
        grid.performItemClick(null, 0, 0);
        LoginActivityTest.await(() -> String.valueOf(preset.presetIndex).equals(StandInServer.cameraField(101, "presetAt")));

        screen.presetEditImage.performClick();
        screen.presetAdapter.getView(0, null, grid).findViewById(IdRes.preset_delete).performClick();
        LoginActivityTest.await(() -> screen.presetList.isEmpty());
        assertEquals(0, DXOpenSDK.getInstance() == null ? -1 : presets(101));
    }

    private static int presets(int cameraId) {
        final int[] count = {-1};
        DXOpenSDK.getInstance().getPresetList(cameraId, new DXCallBack() {
            public void onSuccess(int code, Object result) { count[0] = ((DX_PresetListRspModel) result).data.size(); }
            public void onError(int code, String message) { }
        });
        LoginActivityTest.await(() -> count[0] >= 0);
        return count[0];
    }

    @Test
    public void talkFullDuplexOnACloudCamera() {
        CameraPlayGaActivity screen = play(101);
        shadowOf(screen.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        screen.talkMenuButton.performClick();
        LoginActivityTest.await(() -> screen.talkPopup != null && screen.talkPopup.isShowing());
        assertTrue(screen.player.getPlayState().talking);
        assertFalse(screen.talkButton.isEnabled());
        screen.talkPopup.getContentView().findViewById(IdRes.talk_close_button).performClick();
        LoginActivityTest.await(() -> !screen.player.getPlayState().talking && screen.player.isSoundOpen());
    }

    @Test
    public void snapshotRecordAndCoverLeaveTheirFiles() {
        CameraPlayGaActivity screen = play(101);
        File album = StorageDirs.getAlbumDir(screen);
        screen.captureButton.performClick();
        LoginActivityTest.await(() -> screen.captureThumbLayout.getVisibility() == View.VISIBLE);
        assertEquals(1, files(album, ".jpg"));

        screen.recordStartButton.performClick();
        LoginActivityTest.await(() -> screen.player.isRecording() && screen.recordTimeLayout.getVisibility() == View.VISIBLE);
        screen.recordStopButton.performClick();
        LoginActivityTest.await(() -> !screen.player.isRecording() && screen.captureVideoIcon.getVisibility() == View.VISIBLE);
        assertEquals(1, files(album, ".mp4"));

        String before = camera(101).picUrl;
        screen.coverButton.performClick();
        LoginActivityTest.await(() -> !before.equals(screen.cameraInfo.picUrl));
        assertEquals(screen.cameraInfo.picUrl, camera(101).picUrl);
    }

    /** Files of this kind under the album folder that are not empty and have their thumbnail. */
    private static int files(File dir, String extension) {
        int count = 0;
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                count += files(file, extension);
            } else if (file.getName().endsWith(extension) && file.length() > 0 && !dir.getName().equals("thumbnails")
                    && new File(dir, "thumbnails").list().length > 0) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void sceneAndSslSwitchesAreKeptByTheServer() {
        CameraPlayGaActivity screen = play(101);
        assertEquals(View.VISIBLE, screen.sceneMenuLayout.getVisibility());
        screen.sceneButton.performClick();
        LoginActivityTest.await(() -> "1".equals(StandInServer.cameraField(101, "sceneEnable"))
                && screen.sceneLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, screen.player.getPlayStatus() == 3 ? 1 : 0);
        screen.sceneButton.performClick();
        LoginActivityTest.await(() -> "0".equals(StandInServer.cameraField(101, "sceneEnable"))
                && screen.player.getPlayStatus() == 3);

        screen.ptzButton.performClick();
        LoginActivityTest.await(() -> screen.sslTabText.getVisibility() == View.VISIBLE);
        screen.sslTabText.performClick();
        screen.sslSwitchImage.performClick();
        LoginActivityTest.await(() -> "1".equals(StandInServer.cameraField(101, "isEncrypt")));
    }

    @Test
    public void nextCameraInFullScreen() {
        logIn();
        CameraListCache.getInstance().clearCameras();
        CameraListCache.getInstance().addCameras(Arrays.asList(camera(101), camera(105), camera(104)));
        CameraPlayGaActivity screen = playLoggedIn(101);
        Configuration landscape = new Configuration(screen.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(View.GONE, screen.previousCameraText.getVisibility());
        screen.nextCameraText.performClick();
        assertEquals("停车场", screen.titleText.getText().toString());
        LoginActivityTest.await(() -> screen.player.getPlayStatus() == 3);
        assertEquals(View.VISIBLE, screen.previousCameraText.getVisibility());
        assertEquals(View.GONE, screen.nextCameraText.getVisibility());
    }

    @Test
    public void shareTheLiveLinkThenChangeHowLongItLasts() {
        logIn();
        AppConfig.wxShareShow = true;
        CameraPlayGaActivity screen = playLoggedIn(101);
        assertEquals(View.VISIBLE, screen.shareLayout.getVisibility());
        screen.shareLayout.performClick();
        Intent newShare = started(screen);
        assertEquals(CameraWXShareActivity.class.getName(), newShare.getComponent().getClassName());
        assertEquals(0, newShare.getIntExtra("intent_key_weixin_share_operate", -1));

        CameraWXShareActivity share = Robolectric.buildActivity(CameraWXShareActivity.class, newShare).setup().get();
        share.findViewById(ViewIds.btnConfirmShare).performClick();
        Intent chooser = started(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String url = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(url.startsWith("http://127.0.0.1:18080/"));
        assertEquals("3600000", span(101));

        screen.shareLayout.performClick();
        Intent edit = started(screen);
        assertEquals(CameraWXShareEditActivity.class.getName(), edit.getComponent().getClassName());
        CameraWXShareEditActivity editor = Robolectric.buildActivity(CameraWXShareEditActivity.class, edit).setup().get();
        editor.findViewById(ViewIds.rlShareEdit).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        CameraWXShareActivity picker = Robolectric.buildActivity(CameraWXShareActivity.class, pick).setup().get();
        RadioGroup spans = (RadioGroup) picker.findViewById(ViewIds.rgShareTimeSpan);
        spans.check(spans.getChildAt(1).getId());
        picker.findViewById(ViewIds.btnConfirmShare).performClick();
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        editor.findViewById(ViewIds.btnPublishShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_confirm).performClick();
        LoginActivityTest.await(editor::isFinishing);
        assertEquals("86400000", span(101));
    }

    private static Intent started(Activity screen) {
        Intent[] started = new Intent[1];
        LoginActivityTest.await(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    /** How long the server keeps the device's live share open, in milliseconds. */
    private static String span(int cameraId) {
        String[] span = new String[1];
        DXOpenSDK.getInstance().getLiveShare(cameraId, 0, new DXCallBack() {
            public void onSuccess(int code, Object result) {
                DX_LiveShareInfo share = ((DX_LiveShareRspModel) result).data;
                span[0] = String.valueOf(share.endTime - share.beginTime);
            }
            public void onError(int code, String message) { }
        });
        LoginActivityTest.await(() -> span[0] != null);
        return span[0];
    }

    @Test
    public void privilegesAndThePlatformDeviceHideControls() {
        CameraPlayGaActivity screen = play(101);
        DX_CameraPrivilege privilege = new DX_CameraPrivilege();
        privilege.permission = "1,0,1,0,1";
        screen.cameraInfo.privilege = privilege;
        screen.updateOperationViews(screen.cameraInfo, screen.player.getDeviceInfo(), 3, screen.player.getPlayState());
        assertEquals(View.GONE, screen.playbackButton.getVisibility());
        assertEquals(View.GONE, screen.talkMenuLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.ptzMenuLayout.getVisibility());

        privilege.permission = "1,1,1,1,1";
        DX_CameraInfo platform = camera(104);
        platform.privilege = privilege;
        screen.updateOperationViews(platform, new GADeviceInfo(), 3, screen.player.getPlayState());
        assertEquals(View.VISIBLE, screen.playbackButton.getVisibility());
        assertEquals(View.GONE, screen.talkMenuLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.zoomFocusMenuLayout.getVisibility());
    }

    @Test
    public void theLongerOffsetOfASwipePicksThePtzDirection() {
        CameraPlayGaActivity screen = play(101);
        screen.ptzButton.performClick();
        int[][] moves = {{200, 40}, {-200, 40}, {30, -40}, {40, 40}};
        EZConstants.EZPTZCommand[] commands = {EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZCommand.EZPTZCommandLeft,
                EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZCommand.EZPTZCommandDown};
        for (int i = 0; i < moves.length; i++) {
            LoginActivityTest.await(() -> screen.player.getPlayState().ptzOpen);
            swipe(screen.ptzPanelLayout, 300, 300, 300 + moves[i][0], 300 + moves[i][1], false);
            assertEquals(commands[i], screen.ptzCommand);
            swipe(screen.ptzPanelLayout, 0, 0, 300 + moves[i][0], 300 + moves[i][1], true);
        }
    }

    /** A finger put down and moved (or lifted) on this view, as the gesture detector sees it. */
    private static void swipe(View view, float fromX, float fromY, float toX, float toY, boolean lift) {
        long time = SystemClock.uptimeMillis();
        if (lift) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, toY, 0));
            return;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
    }

    @Test
    public void platformCameraPlaysThroughTheGateway() {
        CameraPlayGaActivity screen = play(104);
        assertTrue(screen.player.getDeviceInfo() instanceof GADeviceInfo);
    }
}
