/*
 * Runs the live view for one camera and the controls around it: sound, quality, snapshots, local
 * recording, cover upload, two-way talk, scene and SSL switches, presets, and pan/tilt/zoom.
 * onCreate finds the views, reads the camera from the intent and fetches device details on a
 * worker thread. The result goes to playHandler, which asks for the scene switch state; that reply
 * builds the function bar and starts or stops a DXPlayer. The player also reports its progress,
 * success, failures and talk events to playHandler. Worker threads, the one-second refresh Timer
 * and the PTZ controller post to mainHandler, so views are changed only on the main thread. Shared
 * fields such as playState, recording, talking, detailTabSelected and gestureEnabled carry state
 * between these paths, and configuration changes re-lay the portrait or landscape control set.
 */
package hik.business.ga.hikan.devicevideo.video.view.impl;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.api.impl.DXPlayer;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraPicUrlRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_PresetListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_SwitchStatusRspModel;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_CameraPrivilege;
import com.hikvision.dxopensdk.model.DX_Function;
import com.hikvision.dxopensdk.model.DX_LiveShareInfo;
import com.hikvision.dxopensdk.model.DX_PresetInfo;
import com.hikvision.dxopensdk.model.DX_SwitchStatusInfo;
import com.hikvision.dxopensdk.util.DX_PermissionUtil;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.MediaScanner;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;

import app.base.file.FileUtils;
import app.common.constant.AnimRes;
import app.common.constant.ColorIds;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.common.constant.StringRes2;
import app.device.info.AppSettingsHelper;
import app.device.info.DateUtils;
import app.device.info.ErrorCodes;
import app.device.info.OrientationController;
import app.device.info.PermissionUtils;
import app.device.info.SharedPrefs;
import app.device.info.StorageDirs;
import app.device.info.ThumbnailSaver;
import app.device.info.ToastUtils;
import app.playback.adapter.PresetAdapter;
import app.playback.control2.CameraControlPresenter;
import app.playback.view.PlaybackCallback;

import hik.business.ga.hikan.common.base.AppConfigProvider;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.CustomSurfaceView;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomVerifyCodeDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshGridView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;
import hik.business.ga.hikan.common.widget.share.ShareDialog;
import hik.business.ga.hikan.devicevideo.album.view.impl.AlbumActivity;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.DeviceSettingActivity;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.PassengersWebActivity;
import hik.business.ga.hikan.devicevideo.video.dialog.CustomAddPresetDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Video Player Activity.
 */
public class CameraPlayActivity extends AppCompatActivity implements SurfaceHolder.Callback,
        GestureDetector.OnGestureListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Touch modes set by the three touch listeners on ACTION_DOWN and read by onScroll to choose
     * the overlay for the drag direction. MODE_ARROW also lights ptzIndicator, MODE_DIRECTION uses
     * the ptzGuide views, and any other mode uses the ptzArrow views. They are non-final statics,
     * so all instances share them.
     */
    protected static int MODE_NONE = 10;
    protected static int MODE_SIDE = 11;
    protected static int MODE_ARROW = 12;
    protected static int MODE_DIRECTION = 13;

    /**
     * Preset count at which onItemClick stops treating the cell after the last preset as an add
     * cell. Below 12 presets, the cell at index presetList.size() captures a new preset; at 12,
     * every cell moves to a preset.
     */
    public static final int MAX_PRESET_COUNT = 12;

    // Context.RECEIVER_NOT_EXPORTED, available from API level 33
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
    /**
     * registerReceiver is called with a flags argument only on API 33 or later, passing the
     * RECEIVER_NOT_EXPORTED value so that apps outside this one cannot deliver the refresh
     * broadcast. Older API levels use the two-argument form.
     */
    private static final int RECEIVER_FLAG_MIN_SDK = 33;

    /**
     * View references filled by findViews, which onCreate runs right after setContentView. They
     * are null before that, so bindClickListeners and every other method that touches them must
     * come after findViews.
     */
    protected RelativeLayout rootLayout;
    protected RelativeLayout titleLayout;
    protected ImageView backIcon;
    protected TextView cameraNameText;
    protected ImageView settingsIcon;
    protected RelativeLayout shareLayout;
    protected ImageView shareIcon;
    protected ImageButton playbackButton;
    protected CustomSurfaceView surfaceView;
    protected LinearLayout playViewLayout;
    protected RelativeLayout playRootLayout;
    protected LinearLayout sceneLayout;
    protected LinearLayout bottomToolbar;
    protected ImageButton playButton;
    protected ImageButton soundButton;
    protected TextView qualityText;
    protected ImageButton coverButton;
    protected CheckTextButton fullScreenButton;
    protected RelativeLayout playBackgroundLayout;
    protected LinearLayout loadingLayout;
    protected TextView percentText;
    protected TextView errorText;
    protected ImageView errorImage;
    protected LinearLayout controlPanelLayout;
    protected TextView tabOneText;
    protected TextView tabTwoText;
    protected TextView tabThreeText;
    protected RelativeLayout tabOneContent;
    protected ImageView ptzIndicator;
    protected LinearLayout tabTwoContent;
    protected PullToRefreshGridView presetGrid;
    // Preset Display Area
    protected RelativeLayout emptyView;
    protected RelativeLayout tabThreeContent;
    protected ImageView sslSwitchIcon;
    protected RelativeLayout presetEditRoot;
    protected ImageView presetEditButton;
    protected TextView presetEditDone;
    protected ImageView addPresetButton;
    protected ImageView collapseButton;
    protected RelativeLayout ptzTouchLayout;
    protected ImageView ptzArrowUp;
    protected ImageView ptzArrowDown;
    protected ImageView ptzArrowLeft;
    protected ImageView ptzArrowRight;
    protected RelativeLayout bottomControlBar;
    /**
     * ptzButton, talkButton, captureButton, the portrait record buttons, zoomFocusButton and
     * sceneSwitchButton are looked up in updateFunctionButtons, not in findViews. They stay null
     * until the scene-switch request answers, which is why updateButtonStates checks most of them
     * for null.
     */
    protected ImageButton ptzButton;
    protected ImageButton talkButton;
    protected ImageButton captureButton;
    protected FrameLayout portraitRecordContainer;
    protected ImageButton portraitRecordStart;
    protected ImageButton portraitRecordStop;
    protected ImageButton zoomFocusButton;
    protected ImageButton sceneSwitchButton;
    // Screenshot success display area.
    protected RelativeLayout snapshotLayout;
    protected ImageView snapshotImage;
    protected ImageView snapshotThumbnail;
    protected LinearLayout recordInfoLayout;
    protected ImageView recordDot;
    protected TextView recordTimeText;
    protected RelativeLayout landscapeLayout;
    protected RelativeLayout landscapeHeaderLayout;
    protected ImageButton expandButton;
    protected LinearLayout landscapeToolbar;
    protected ImageView ptzGuideUp;
    protected ImageView ptzGuideDown;
    protected ImageView ptzGuideLeft;
    protected ImageView ptzGuideRight;
    protected ImageView landscapePtzButton;
    protected CheckTextButton landscapeFullScreenButton;
    protected ImageButton landscapePlayButton;
    protected ImageButton landscapeCaptureButton;
    protected ImageButton landscapeTalkButton;
    protected ImageButton landscapeSoundButton;
    protected FrameLayout landscapeRecordContainer;
    protected ImageButton landscapeRecordStart;
    protected ImageButton landscapeRecordStop;
    protected ImageButton landscapeTalkStopButton;
    protected TextView qualityTextLower;
    protected TextView speedTextPortrait;
    protected TextView speedTextLandscape;
    protected TextView passengersButton;
    protected LinearLayout passengersLayout;
    protected RelativeLayout backLayout;
    protected RelativeLayout settingsLayout;

    /**
     * Set to this in initFromIntent; worker threads and SDK callbacks use it for toasts, dialogs
     * and storage folders.
     */
    protected Context activityContext;
    /**
     * Camera read from the intent_camera_info extra. cameraInfoReceiver replaces it when a
     * matching refresh broadcast arrives, and a cover upload updates its picUrl. Many methods
     * dereference it without a null check, so they rely on the extra being present.
     */
    protected DX_CameraInfo cameraInfo;
    /**
     * Device details fetched on the worker thread in initFromIntent. It is null until that call
     * returns, and stays null if the call fails. PTZ support, talk mode, the channel's video
     * levels and the zoom/focus ability string are read from it.
     */
    protected EZDeviceInfo ezDeviceInfo;
    /**
     * Copy of EZDeviceInfo's private supportExtShort field, read by reflection in
     * updateFunctionButtons and split on '|' to find the zoom and focus abilities.
     */
    protected String supportExtShort;
    /**
     * Channel entry of ezDeviceInfo whose camera number equals cameraInfo.chanNum.
     * loadCameraVideoLevel picks it, and showQualityPopup uses its quality list to decide which
     * level buttons to show.
     */
    protected EZCameraInfo ezCameraInfo = null;
    /**
     * Created lazily by startPlay for the camera's device serial and channel, and kept across stop
     * and start; onDestroy releases it. startPlay gives it playHandler, so all its events arrive
     * there.
     */
    protected DXPlayer player;
    /**
     * Follows the surface's lifetime through surfaceCreated and surfaceDestroyed. startPlay passes
     * the current value, which may be null, to the player.
     */
    protected SurfaceHolder surfaceHolder;
    /**
     * Play state. 0 before the first start; 1 while startPlay waits for the stream; 3 after
     * message 102 reports that play succeeded; 2 after stopPlay, a play failure (103), missing
     * device info (101) or a failed player creation. startPlay acts only in states 0 and 2.
     */
    protected int playState = 0;
    /**
     * State saved by every stopPlay call, even when there is no player. onPause stops playback, so
     * when onResume sees 2 here, playback had already been stopped before the pause and is not
     * restarted.
     */
    protected int previousPlayState = 0;
    /**
     * Configuration.orientation value: 1 is portrait and 2 is landscape. It starts as portrait,
     * and onConfigurationChanged updates it before the layout is redone.
     */
    protected int screenOrientation = 1;
    /**
     * Last mode passed to setRotationMode, which returns early when the same mode is passed again.
     * 0 hands control back to updateRotationMode.
     */
    protected int rotationMode = 0;
    protected OrientationController sensorController = null;
    /**
     * Wanted audio state. Message 102 applies it when play succeeds, openSound and closeSound keep
     * it in step with the player, and message 113 clears it through closeSound when talk begins.
     */
    protected boolean soundOn = true;
    /**
     * Stream quality shown by both quality labels. loadCameraVideoLevel replaces it with the
     * channel's level, and changeVideoLevel replaces it after the SDK accepts a new level.
     */
    protected EZConstants.EZVideoLevel videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
    protected PopupWindow qualityPopup;
    protected CustomLoadingDialog levelLoadingDialog;
    protected LocalInfo localInfo;
    /**
     * Height-to-width ratio of the video, 9/16 = 0.5625, passed to Utils.getPlayViewLp when sizing
     * the portrait play view.
     */
    protected float aspectRatio = 0.5625F;
    protected GestureDetectorCompat gestureDetector;
    /**
     * Pointer position at ACTION_DOWN, saved by recordTouchPosition. onScroll measures the drag
     * from this point to choose a PTZ direction.
     */
    protected float touchDownX = 0.0F;
    protected float touchDownY = 0.0F;
    /**
     * Gate for starting PTZ from a drag. onScroll clears it before the permission request, so one
     * drag sends one start. A refused permission, or message 1202 or 1203 on mainHandler, sets it
     * again; messages 1201 and 1204 clear it.
     */
    protected boolean gestureEnabled = true;
    /**
     * Direction chosen by the latest onScroll. stopArrowPtz, stopDirectionPtz and onStop send it
     * back to stop that movement, and it stays set after a stop.
     */
    protected EZConstants.EZPTZCommand ptzCommand = null;
    protected int touchMode = CameraPlayActivity.MODE_NONE;
    /**
     * Created in initPlayView. It starts and stops drag-driven PTZ and loads live-share info, and
     * mainHandler is passed to it with every PTZ call.
     */
    protected CameraControlPresenter ptzController;
    /**
     * True while the PTZ panel (portrait) or the PTZ drag overlay (landscape) replaces the normal
     * toolbar. The layout methods read it after rotation to restore the same panel, and onStop
     * sends a PTZ stop only while it is set.
     */
    protected boolean detailTabSelected = false;
    /**
     * Set when a talk session begins (startVoiceTalk success, or message 113 in full screen) and
     * cleared by restoreSound. While it is set, the landscape toolbar stays hidden and the sound
     * buttons refuse changes.
     */
    protected boolean talking = false;
    /**
     * True between showRecordingUi and stopRecording. The refresh timer counts record seconds only
     * while it is set, and message 103 and stopPlay end recording through stopRecording.
     */
    protected boolean recording = false;
    /**
     * Set in onStop and cleared in onResume. While it is set, the record buttons are swapped
     * directly instead of with the flip animation.
     */
    protected boolean inBackground = false;
    /**
     * Seconds the bottom toolbar has been visible. The refresh task counts it up to 5, onTimerTick
     * wraps 5 back to 0, and capture and record taps reset it.
     */
    protected int toolbarTickCount = 0;
    /**
     * Seconds the snapshot preview has been visible, counted up to 4 by the refresh task;
     * resetSnapshotView hides the preview once the count reaches 4. Setting it to 4 just before
     * resetSnapshotView closes any old preview at once.
     */
    protected int snapshotTickCount = 0;
    /**
     * Base path from ThumbnailSaver.encryptText. The recording thumbnail is saved under it with
     * '.jpeg' added, message 65 appends '.mp4' for the video file, and stopRecording hands the
     * result to MediaScanner.
     */
    protected String recordFilePath;
    /**
     * Small-image paths written by worker threads before they post their messages: the latest
     * capture (read by message 63), the cover to upload (message 67) and the recording thumbnail
     * (read by stopRecording).
     */
    protected String snapshotPath = null;
    protected String coverPath = null;
    protected String recordSnapshotPath = null;
    /**
     * Incremented by the refresh task only when the player's OSD time string changes from
     * lastOsdTime. It therefore counts seconds of video received, not wall-clock time, and
     * showRecordingUi resets it to 0.
     */
    protected int recordSeconds = 0;
    protected String lastOsdTime = null;
    /**
     * Timer started by startTimers after play succeeds and cancelled by stopPlaybackTimers. Its
     * task runs on the Timer's own thread and posts message 60 for the view work.
     */
    protected Timer refreshTimer = null;
    protected TimerTask refreshTask = null;
    protected AppSettingsHelper mediaEventRecorder = null;
    protected RotateViewUtil rotateViewUtil = null;
    /**
     * True until message 67 hands the first saved cover to uploadCoverPicture. While it is set and
     * the camera has no picUrl, each play success captures a cover automatically.
     */
    protected boolean autoCoverPending = true;
    protected PopupWindow talkPopup;
    protected Button talkHoldButton;
    protected boolean talkStarted;
    /**
     * Whether the landscape layout is in use; applyFullScreenLayout sets it from
     * screenOrientation, and the talk, play and speed-text layouts read it.
     */
    protected boolean fullScreen = false;
    protected TextView talkHintText;
    /**
     * Created once in initFromIntent and moved between the PTZ touch areas as panels open and
     * close.
     */
    protected TouchListenerDirection directionTouchListener = null;
    protected TouchListenerArrow arrowTouchListener = null;
    protected TouchListenerSide sideTouchListener = null;
    protected CustomLoadingDialog talkLoadingDialog;
    protected CustomLoadingDialog captureLoadingDialog;
    protected CustomVerifyCodeDialog verifyCodeDialog;
    /**
     * Code passed to the player with setPlayVerifyCode. initFromIntent loads it from SharedPrefs
     * by device serial, the code dialog replaces it, and message 102 saves it back after a
     * successful play. An empty string means no code is known.
     */
    protected String deviceVerifyCode = "";
    /**
     * True while the half-duplex hold button is down, so that MOVE events during the hold do not
     * restart the talk state or the animation.
     */
    protected boolean talkPressed = false;
    protected AnimationDrawable talkAnimation = null;
    protected PopupWindow presetPopup;
    /**
     * Value of the intent_key_camera_play_share extra; 1 hides the share icon and makes the share
     * area unclickable.
     */
    protected int shareMode = 0;
    protected CustomLoadingDialog loadingDialog;
    /**
     * Scene switch state from the server. While it is on, updateSceneSwitchUi stops playback and
     * shows the scene layout, updateButtonStates disables the playback controls, and onResume does
     * not restart play.
     */
    protected boolean sceneSwitchOn = false;
    protected boolean sslSwitchOn = false;
    /**
     * Presets shown by presetAdapter; each successful loadPresetList replaces it. onItemClick uses
     * its size to find the add cell.
     */
    protected List<DX_PresetInfo> presetList;
    protected PresetAdapter presetAdapter;
    protected CustomAddPresetDialog addPresetDialog;
    /**
     * Full path of the latest preset capture. The add-preset dialog uploads this file when the
     * user confirms.
     */
    protected String presetImagePath = null;
    /**
     * True until showPresetTab first builds the preset adapter and grid, so they are set up once
     * per screen.
     */
    protected boolean presetViewsPending = true;

    /**
     * Account-level feature rights copied from UserInfo by loadAccountRights. They stay false when
     * no account info is present, and updateFunctionButtons combines them with the camera's own
     * permission string.
     */
    protected boolean hasCoverRight = false;
    protected boolean hasSslRight = false;
    protected boolean hasSceneRight = false;
    protected boolean hasPtzRight = false;
    protected boolean hasTalkRight = false;
    protected boolean hasPlaybackRight = false;
    protected boolean hasPreviewRight = false;
    protected boolean hasScreenShotRight = false;
    protected boolean hasRecordingRight = false;

    /**
     * Total stream bytes at the previous tick. updateStreamFlow subtracts it from the new total to
     * get bytes per second.
     */
    protected long lastStreamFlow;
    /**
     * Set only by a tap on the cover button. Cover capture and upload show a result toast only
     * while it is set, and whichever callback shows the toast clears it.
     */
    protected boolean coverRefreshPending = false;

    /**
     * Handshake for the zoom and focus buttons, whose start request answers later. ptzStarted
     * becomes true when the start succeeds and ptzButtonReleased when the finger lifts. Whichever
     * of the two happens second sends the one stop request: the touch listener stops at once if
     * the start has already succeeded, otherwise handleSuccess stops on arrival. Both Boolean
     * fields start as FALSE.
     */
    protected Boolean ptzButtonReleased;
    protected Boolean ptzStarted = ptzButtonReleased = Boolean.FALSE;
    /**
     * Set when the release itself sent the stop, so that a late handleSuccess does not send a
     * second one.
     */
    protected boolean ptzStopSent;

    /**
     * Buttons of the zoom/focus popup, found the first time showPresetPopup builds it; null before
     * then.
     */
    protected Button zoomInButton;
    protected Button zoomOutButton;
    protected Button focusNearButton;
    protected Button focusFarButton;

    /**
     * Handles the portrait function-bar buttons that updateFunctionButtons wires up. The PTZ
     * button does not open the panel directly: it fetches the SSL switch status, and that
     * request's callbacks open the PTZ tab whether it succeeds or fails.
     */
    protected View.OnClickListener ptzPanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == IdRes.btn_talk) {
                CameraPlayActivity.this.onTalkButtonClicked();
            } else if (id == IdRes.btn_capture) {
                CameraPlayActivity.this.capturePicture();
            } else if (id == IdRes.btn_record_start || id == IdRes.btn_record_stop) {
                CameraPlayActivity.this.toggleRecording();
            } else if (id == IdRes.btn_ptz) {
                CameraPlayActivity.this.loadSslSwitchStatus();
                CameraPlayActivity.this.detailTabSelected = true;
            } else if (id == IdRes.btn_zoom_focus) {
                // Opens the zoom/focus popup built by showPresetPopup, not the preset grid.
                CameraPlayActivity.this.showPresetPopup();
            } else if (id == IdRes.btn_scene_switch) {
                CameraPlayActivity.this.toggleSceneSwitch();
            }
        }
    };

    /**
     * Press-and-hold control for the four zoom/focus buttons. ACTION_DOWN shows the pressed image
     * and sends a start with the command and type listed on startPtzControl; ACTION_UP or
     * ACTION_CANCEL restores the normal image and ends the movement. Returning true consumes the
     * whole gesture, so the view's own click handling does not run for these buttons.
     */
    protected View.OnTouchListener zoomTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int id = view.getId();
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // Resets the handshake for a new press, so flags left over from the previous press
                // cannot stop this one early.
                CameraPlayActivity.this.ptzButtonReleased = Boolean.FALSE;
                CameraPlayActivity.this.ptzStopSent = false;
                if (id == IdRes.btn_zoom_in) {
                    CameraPlayActivity.this.zoomInButton.setBackgroundResource(DrawableRes.zoom_in_pressed);
                    CameraPlayActivity.this.startPtzControl(8, 0);
                } else if (id == IdRes.btn_zoom_out) {
                    CameraPlayActivity.this.zoomOutButton.setBackgroundResource(DrawableRes.zoom_out_pressed);
                    CameraPlayActivity.this.startPtzControl(9, 0);
                } else if (id == IdRes.btn_focus_far) {
                    CameraPlayActivity.this.focusFarButton.setBackgroundResource(DrawableRes.focus_far_pressed);
                    CameraPlayActivity.this.startPtzControl(11, 1);
                } else if (id == IdRes.btn_focus_near) {
                    CameraPlayActivity.this.focusNearButton.setBackgroundResource(DrawableRes.focus_near_pressed);
                    CameraPlayActivity.this.startPtzControl(10, 1);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (id == IdRes.btn_zoom_in) {
                    CameraPlayActivity.this.zoomInButton.setBackgroundResource(DrawableRes.zoom_in_normal);
                } else if (id == IdRes.btn_zoom_out) {
                    CameraPlayActivity.this.zoomOutButton.setBackgroundResource(DrawableRes.zoom_out_normal);
                } else if (id == IdRes.btn_focus_far) {
                    CameraPlayActivity.this.focusFarButton.setBackgroundResource(DrawableRes.focus_far_normal);
                } else if (id == IdRes.btn_focus_near) {
                    CameraPlayActivity.this.focusNearButton.setBackgroundResource(DrawableRes.focus_near_normal);
                }
                // The release is marked first. If the start reply has not arrived yet, its
                // handleSuccess reads this flag and sends the stop itself.
                CameraPlayActivity.this.ptzButtonReleased = Boolean.TRUE;
                // stop right away when the start request has already succeeded
                if (CameraPlayActivity.this.ptzStarted) {
                    CameraPlayActivity.this.stopPtzControl();
                    CameraPlayActivity.this.ptzStarted = Boolean.FALSE;
                    CameraPlayActivity.this.ptzStopSent = true;
                }
            }
            return true;
        }
    };

    /**
     * Shared by the quality popup, the talk popup's close button and the zoom/focus popup's close
     * button. Each quality button passes its level to changeVideoLevel.
     */
    protected View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == IdRes.btn_quality_fluent) {
                CameraPlayActivity.this.changeVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
            } else if (id == IdRes.btn_quality_balanced) {
                CameraPlayActivity.this.changeVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
            } else if (id == IdRes.btn_quality_hd) {
                CameraPlayActivity.this.changeVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
            } else if (id == IdRes.btn_quality_superclear) {
                CameraPlayActivity.this.changeVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR);
            } else if (id == IdRes.btn_talk_close) {
                // The close button stops talk as well as closing the popup; opening a new popup
                // replaces the old one without stopping talk.
                CameraPlayActivity.this.dismissTalkPopup(true, false);
            } else if (id == IdRes.iv_zoom_focus_close) {
                CameraPlayActivity.this.dismissPresetPopup();
            }
        }
    };

    /**
     * Hold-to-talk for half-duplex devices. The first event that is not UP or CANCEL turns the
     * device's talk direction on and starts the animated background. UP or CANCEL turns it off and
     * restores the idle image and hint. talkPressed keeps MOVE events from repeating the start.
     */
    protected View.OnTouchListener talkTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (view.getId() == IdRes.btn_talk_hold) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    CameraPlayActivity.this.player.setVoiceTalkStatus(false);
                    CameraPlayActivity.this.talkPressed = false;
                    if (CameraPlayActivity.this.talkAnimation != null) {
                        CameraPlayActivity.this.talkAnimation.stop();
                    }
                    CameraPlayActivity.this.talkHoldButton.setBackgroundResource(DrawableRes.talk_hold_normal);
                    CameraPlayActivity.this.talkHintText.setText(StringRes.talk_hold_hint);
                } else if (!CameraPlayActivity.this.talkPressed) {
                    CameraPlayActivity.this.player.setVoiceTalkStatus(true);
                    CameraPlayActivity.this.talkPressed = true;
                    CameraPlayActivity.this.talkHoldButton.setBackgroundResource(DrawableRes.talk_half_duplex_anim);
                    // The cast depends on the talk_half_duplex_anim resource set just above being
                    // an animation drawable.
                    CameraPlayActivity.this.talkAnimation =
                            (AnimationDrawable) CameraPlayActivity.this.talkHoldButton.getBackground();
                    CameraPlayActivity.this.talkAnimation.setOneShot(false);
                    CameraPlayActivity.this.talkAnimation.start();
                    CameraPlayActivity.this.talkHintText.setText(StringRes.talking);
                }
            }
            return true;
        }
    };

    /**
     * Receives device-info and player events on the main thread. Messages 100 and 101 come from
     * the worker thread in initFromIntent. The others come from the player, which startPlay
     * connects to this handler. Messages 125 to 127 move the loading percent up in steps of 20.
     */
    protected Handler playHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String tag = "RealPlay msg.what:----------------" + msg.what;
            switch (msg.what) {
                // Device info is available: show 20%, fetch the scene switch state (its reply
                // builds the function bar and starts or stops playback), and read the channel's
                // current video level.
                case 100:
                    CameraPlayActivity.this.showLoadingPercent(20);
                    CameraPlayActivity.this.loadSceneSwitchStatus(true);
                    CameraPlayActivity.this.loadCameraVideoLevel();
                    break;

                // No device info: mark playback stopped and build the function bar with
                // playSuccess false. updateFunctionButtons then ends by showing the
                // device-info-unavailable text.
                case 101:
                    CameraPlayActivity.this.playState = 2;
                    CameraPlayActivity.this.loadSceneSwitchStatus(false);
                    break;

                // Play succeeded: hide the loading views, move to state 3, capture a first cover
                // if the camera has none, apply the sound preference, enable the controls, start
                // the one-second timer and keep a verify code that worked.
                case 102:
                    CameraPlayActivity.this.showLoadingPercent(100);
                    CameraPlayActivity.this.setStatusView(100, null);
                    CameraPlayActivity.this.playState = 3;

                    // Only a success that comes before the first cover upload can trigger an
                    // automatic cover, because message 67 clears autoCoverPending.
                    if (CameraPlayActivity.this.autoCoverPending
                            && TextUtils.isEmpty(CameraPlayActivity.this.cameraInfo.picUrl)) {
                        CameraPlayActivity.this.captureCoverPicture();
                    }

                    if (CameraPlayActivity.this.soundOn) {
                        CameraPlayActivity.this.soundButton.setImageResource(DrawableRes.sound_on);
                        CameraPlayActivity.this.openSound();
                    } else {
                        CameraPlayActivity.this.soundButton.setImageResource(DrawableRes.sound_off);
                        CameraPlayActivity.this.closeSound();
                    }

                    CameraPlayActivity.this.updateButtonStates();
                    CameraPlayActivity.this.startTimers();

                    // The code is written only when it differs from the one saved under this
                    // device serial, so initFromIntent can offer it next time.
                    if (!TextUtils.isEmpty(CameraPlayActivity.this.deviceVerifyCode)) {
                        if (!CameraPlayActivity.this.deviceVerifyCode.equals(SharedPrefs.getValue(CameraPlayActivity.this,
                                CameraPlayActivity.this.cameraInfo.deviceSerial, ""))) {
                            SharedPrefs.putValue(CameraPlayActivity.this, CameraPlayActivity.this.cameraInfo.deviceSerial,
                                    CameraPlayActivity.this.deviceVerifyCode);
                        }
                    }
                    break;

                // Play failed, with the SDK error code in arg1: end any recording, mark playback
                // stopped, stop the timers, show the mapped error text and put back the play icon.
                case 103: {
                    String failInfo = "PLAY_FAIL,ErrorCode:" + msg.arg1;
                    CameraPlayActivity.this.stopRecording();
                    CameraPlayActivity.this.playState = 2;
                    CameraPlayActivity.this.updateButtonStates();
                    CameraPlayActivity.this.stopPlaybackTimers();

                    String action = ErrorCodes.getErrorMessage(msg.arg1);
                    // When no code has been entered yet, 400036 is shown with the message for
                    // 400035.
                    if (msg.arg1 == 400036 && TextUtils.isEmpty(CameraPlayActivity.this.deviceVerifyCode)) {
                        action = ErrorCodes.getErrorMessage(400035);
                    }
                    CameraPlayActivity.this.setStatusView(102, action);
                    CameraPlayActivity.this.playButton.setImageResource(DrawableRes.play_start);

                    // Either of these two codes opens the code dialog. The dialog is created once
                    // and its input cleared on later failures. Confirming stores the entry in
                    // deviceVerifyCode and calls startPlay again, which passes the code to the
                    // player.
                    if (msg.arg1 == 400035 || msg.arg1 == 400036) {
                        if (CameraPlayActivity.this.verifyCodeDialog == null) {
                            CameraPlayActivity.this.verifyCodeDialog =
                                    new CustomVerifyCodeDialog(CameraPlayActivity.this.activityContext, null);
                            CameraPlayActivity.this.verifyCodeDialog.setListener(new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    CameraPlayActivity.this.deviceVerifyCode =
                                            CameraPlayActivity.this.verifyCodeDialog.getCode();
                                    CameraPlayActivity.this.startPlay();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        } else {
                            CameraPlayActivity.this.verifyCodeDialog.clearInput();
                        }
                        CameraPlayActivity.this.verifyCodeDialog.show();
                    }
                    break;
                }

                // Talk has started. In full screen the landscape toolbar gives way to the talk
                // stop button, which slides in. In portrait the talk popup opens, and only when
                // screenOrientation is 1.
                case 113:
                    if (CameraPlayActivity.this.fullScreen) {
                        CameraPlayActivity.this.talking = true;
                        CameraPlayActivity.this.landscapeToolbar.setVisibility(View.GONE);
                        CameraPlayActivity.this.landscapeTalkStopButton.setVisibility(View.VISIBLE);
                        CameraPlayActivity.this.animateTalkPanel();
                    } else {
                        CameraPlayActivity.this.showTalkPanelIfLandscape();
                    }

                    CameraPlayActivity.this.talkStarted = true;
                    if (CameraPlayActivity.this.talkLoadingDialog != null) {
                        CameraPlayActivity.this.talkLoadingDialog.dismiss();
                    }
                    // closeSound also sets soundOn to false, which is why message 115 reopens
                    // sound when soundOn is false.
                    if (CameraPlayActivity.this.soundOn && CameraPlayActivity.this.ezDeviceInfo != null) {
                        CameraPlayActivity.this.closeSound();
                    }
                    break;

                // Talk failed with arg1: close the popup (which also stops talk and restores
                // sound), toast the mapped error, and enable the talk button again.
                case 114: {
                    String talkStopInfo = "Talk errorCode:" + msg.arg1;
                    CameraPlayActivity.this.showTalkError(msg.arg1);
                    CameraPlayActivity.this.talkStarted = false;
                    CameraPlayActivity.this.talkButton.setEnabled(true);

                    if (CameraPlayActivity.this.talkLoadingDialog != null) {
                        CameraPlayActivity.this.talkLoadingDialog.dismiss();
                    }
                    break;
                }

                // Talk has ended. In full screen the stop button slides out and the toolbar
                // returns. In portrait the sound preference is re-applied and the talk button
                // enabled again.
                case 115:
                    if (CameraPlayActivity.this.fullScreen) {
                        CameraPlayActivity.this.talking = false;
                        CameraPlayActivity.this.hideRecordingLayout();
                    } else {
                        CameraPlayActivity.this.restoreSound(false);
                        CameraPlayActivity.this.talkStarted = false;
                        CameraPlayActivity.this.talkButton.setEnabled(true);
                    }

                    if (!CameraPlayActivity.this.soundOn && CameraPlayActivity.this.ezDeviceInfo != null) {
                        CameraPlayActivity.this.openSound();
                    }
                    break;

                case 125:
                    CameraPlayActivity.this.showLoadingPercent(40);
                    break;

                case 126:
                    CameraPlayActivity.this.showLoadingPercent(60);
                    break;

                case 127:
                    CameraPlayActivity.this.showLoadingPercent(80);
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Handles message 1001. If percentText is still tagged with arg1, meaning no newer percent has
     * been set, it adds 0 to 19 to the shown value. showLoadingPercent also posts its delayed
     * runnable here, and removeHandlerMessages clears both.
     */
    protected Handler percentHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                int toValue = msg.arg1;
                if ((Integer) CameraPlayActivity.this.percentText.getTag() == toValue) {
                    int value = toValue + new SecureRandom().nextInt(20);
                    CameraPlayActivity.this.percentText.setText(value + "%");
                }
            }
            return true;
        }
    });

    /**
     * Main-thread target for worker threads, the refresh timer, video-level changes and the PTZ
     * controller. Worker threads write their result paths into fields before sending, so these
     * cases read the path after the message arrives.
     */
    protected Handler mainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Preset frame saved; obj is the captured bitmap, shown as the dialog preview.
                case 69: {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    CameraPlayActivity.this.showAddPresetDialog(bitmap);
                    break;
                }

                // Preset capture failed or gave no frame; the dialog still opens, without a
                // preview.
                case 70:
                    CameraPlayActivity.this.showAddPresetDialog(null);
                    break;

                case 60:
                    CameraPlayActivity.this.onTimerTick();
                    break;

                // setVideoLevel succeeded; restartPreview restarts playback so the new level is
                // used.
                case 61:
                    CameraPlayActivity.this.restartPreview();
                    break;

                case 62:
                    CameraPlayActivity.this.showVideoLevelError(msg.arg1);
                    break;

                // Capture saved. capturePicture already reset snapshotTickCount to 0 through
                // hideSnapshot, so the preview shown here stays up until the timer counts to 4 and
                // the next resetSnapshotView hides it, about four seconds later.
                case 63:
                    Toast.makeText(CameraPlayActivity.this.activityContext, StringRes.saved_to_album, Toast.LENGTH_SHORT)
                            .show();
                    if (!TextUtils.isEmpty(CameraPlayActivity.this.snapshotPath)) {
                        if (new File(CameraPlayActivity.this.snapshotPath).exists()) {
                            CameraPlayActivity.this.snapshotLayout.setVisibility(View.VISIBLE);
                            CameraPlayActivity.this.snapshotImage.setImageBitmap(BitmapFactory
                                    .decodeFile(CameraPlayActivity.this.snapshotPath));
                            CameraPlayActivity.this.snapshotThumbnail.setTag(null);
                        }
                        CameraPlayActivity.this.resetSnapshotView();
                    }
                    break;

                case 64:
                    Toast.makeText(CameraPlayActivity.this.activityContext, StringRes.capture_fail, Toast.LENGTH_SHORT)
                            .show();
                    break;

                // Recording thumbnail saved. The event is recorded, '.mp4' is appended to the base
                // path and local recording starts to that file. On success the record buttons swap
                // and the timer text appears; otherwise showCaptureError reports the failure and
                // re-enables the controls.
                case 65: {
                    CameraPlayActivity.this.mediaEventRecorder.recordEvent(AppSettingsHelper.EVENT_RECORD);
                    CameraPlayActivity.this.recordFilePath = CameraPlayActivity.this.recordFilePath + ".mp4";
                    String recordInfo = "recordPath:" + CameraPlayActivity.this.recordFilePath;
                    if (CameraPlayActivity.this.player.startLocalRecordWithFile(CameraPlayActivity.this.recordFilePath)) {
                        CameraPlayActivity.this.showRecordingUi();
                        break;
                    }
                    CameraPlayActivity.this.showCaptureError();
                    break;
                }

                // Thumbnail for recording could not be made, so recording never starts.
                case 66:
                    CameraPlayActivity.this.showCaptureError();
                    break;

                // Cover saved: clear autoCoverPending so that later play successes do not capture
                // again, and upload the small image.
                case 67:
                    if (!TextUtils.isEmpty(CameraPlayActivity.this.coverPath)) {
                        File file = new File(CameraPlayActivity.this.coverPath);
                        CameraPlayActivity.this.autoCoverPending = false;
                        CameraPlayActivity.this.uploadCoverPicture(file);
                    }
                    break;

                // Cover capture failed. The loading dialog closes, and the fixed failure toast
                // appears only for a refresh the user asked for.
                case 68:
                    CameraPlayActivity.this.dismissLoadingDialog();
                    if (CameraPlayActivity.this.coverRefreshPending) {
                        CameraPlayActivity.this.coverRefreshPending = false;
                        Toast.makeText(CameraPlayActivity.this, "\u5237\u65b0\u5c01\u9762\u5931\u8d25\uff01",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Messages 1201 to 1204 arrive on the handler given to ptzController. 1201 and
                // 1204 stop drags from starting PTZ, 1202 and 1203 allow it again, and 1202 and
                // 1204 may carry a text in obj to toast.
                case 1201:
                    CameraPlayActivity.this.gestureEnabled = false;
                    break;

                case 1202: {
                    CameraPlayActivity.this.gestureEnabled = true;
                    String info = (String) msg.obj;
                    if (!TextUtils.isEmpty(info)) {
                        ToastUtils.showToast(CameraPlayActivity.this.activityContext, info);
                    }
                    break;
                }

                case 1203:
                    CameraPlayActivity.this.gestureEnabled = true;
                    break;

                case 1204: {
                    CameraPlayActivity.this.gestureEnabled = false;
                    String info = (String) msg.obj;
                    if (!TextUtils.isEmpty(info)) {
                        ToastUtils.showToast(CameraPlayActivity.this.activityContext, info);
                    }
                    break;
                }

                default:
                    break;
            }
            return true;
        }
    });

    /**
     * This receiver gets the app's camera-list refresh broadcast, including the one sent by
     * uploadCoverPicture. That one has no option extra, so the option is 0 and cameraInfo is
     * replaced with the updated picture URL. Option 1 closes this screen; other values, and
     * broadcasts for another camera, are ignored.
     */
    protected BroadcastReceiver cameraInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Nothing happens unless the broadcast carries a camera with the same cameraId as this
            // screen's camera.
            DX_CameraInfo tempCamera = (DX_CameraInfo) intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
            if (tempCamera == null || CameraPlayActivity.this.cameraInfo == null
                    || tempCamera.cameraId != CameraPlayActivity.this.cameraInfo.cameraId) {
                return;
            }
            // 0: settings changed, 1: device removed
            int update = intent.getIntExtra("intent_key_refresh_device_list_option", 0);
            if (update != 0) {
                if (update == 1) {
                    CameraPlayActivity.this.finish();
                }
            } else {
                // The whole camera object is replaced, so later requests use the broadcast's copy.
                // The title keeps its old text when the new name is empty.
                CameraPlayActivity.this.cameraInfo = tempCamera;
                if (!TextUtils.isEmpty(tempCamera.cameraName)) {
                    CameraPlayActivity.this.cameraNameText.setText(tempCamera.cameraName);
                }
            }
        }
    };

    /**
     * Runs for message 62 after setVideoLevel throws: closes the quality popup and the switching
     * dialog, and shows the level failure toast with errorCode.
     */
    protected void showVideoLevelError(int errorCode) {
        dismissQualityPopup();
        if (this.levelLoadingDialog != null) {
            this.levelLoadingDialog.dismiss();
        }
        Utils.showToast(activityContext, StringRes.video_level_fail, errorCode);
    }

    /**
     * Ends a drag on the portrait PTZ areas. It hides ptzIndicator and the arrow for the last
     * direction, then asks ptzController to stop that movement for this device and channel.
     * Without a chosen direction it sends nothing.
     */
    protected void stopArrowPtz() {
        this.ptzIndicator.setVisibility(View.GONE);
        if (ptzCommand == null) {
            return;
        }
        switch (ptzCommand) {
            case EZPTZCommandUp:
                ptzArrowUp.setVisibility(View.GONE);
                break;
            case EZPTZCommandDown:
                ptzArrowDown.setVisibility(View.GONE);
                break;
            case EZPTZCommandLeft:
                ptzArrowLeft.setVisibility(View.GONE);
                break;
            case EZPTZCommandRight:
                ptzArrowRight.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        ptzController.stopPTZ(cameraInfo.deviceSerial, cameraInfo.chanNum, ptzCommand, mainHandler);
    }

    /**
     * Restarts the preview after the video level changed.
     */
    protected void restartPreview() {
        dismissQualityPopup();
        updateVideoLevelText();
        if (this.levelLoadingDialog != null) {
            this.levelLoadingDialog.dismiss();
        }
        // Only a playing stream is stopped first. stopPlay sets state 2, which startPlay needs; in
        // state 1 startPlay would ignore the call. The 500 ms sleep blocks the main thread before
        // the new start.
        if (this.playState == 3) {
            stopPlay();
            SystemClock.sleep(500L);
        }
        startPlay();
    }

    /**
     * Stops the one-second refresh. It closes the snapshot preview (count set to 4, then
     * resetSnapshotView), drops queued tick messages, shows speed 0 with the last total, and
     * cancels the timer and its task. Every step checks for null, so it also works when no timer
     * is running.
     */
    protected void stopPlaybackTimers() {
        this.snapshotTickCount = 4;
        resetSnapshotView();
        if (this.mainHandler != null) {
            this.mainHandler.removeMessages(60);
        }
        updateSpeedText(0.0F, this.lastStreamFlow);
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        if (this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }
    }

    /**
     * Closes the talk popup, stopping talk, and toasts the message mapped from the player's talk
     * error code.
     */
    protected void showTalkError(int errorCode) {
        dismissTalkPopup(true, false);
        String action = ErrorCodes.getErrorMessage(errorCode);
        ToastUtils.showToast(activityContext, action);
    }

    /**
     * Stops the talk session on the player and re-applies the live sound through restoreSound. It
     * returns early when there is no camera.
     */
    protected void stopTalk(boolean dismissLandscape) {
        if (cameraInfo == null) {
            return;
        }
        if (this.player != null) {
            this.player.stopVoiceTalk();
        }
        restoreSound(dismissLandscape);
    }

    /**
     * Clears talking and sets rotation mode 0, which runs updateRotationMode. If playback is in
     * state 3, soundOn is re-applied directly on the player, so the sound button images are not
     * touched here.
     */
    protected void restoreSound(boolean sound) {
        if (talking) {
            talking = false;
            setRotationMode(0);
        }

        if (playState == 3) {
            if (this.player != null) {
                if (this.soundOn) {
                    this.player.openSound();
                } else {
                    this.player.closeSound();
                }
            }
        }
    }

    /**
     * Stops a zoom or focus movement started by startPtzControl. The request names only the camera
     * ID, not a command. Only failures are reported, as a toast with the server text or a default
     * message.
     */
    protected void stopPtzControl() {
        DXOpenSDK.getInstance().ptzStop(cameraInfo.cameraId, new SdkResponseHandler(this) {
            @Override
            public void handleError(int errorCode, String errorMsg) {
                String message = TextUtils.isEmpty(errorMsg) ? CameraPlayActivity.this.getString(StringRes.ptz_stop_fail)
                        : errorMsg;
                ToastUtils.showToast(CameraPlayActivity.this.activityContext, message);
            }

            @Override
            public void handleSuccess(int errorCode, Object data) {
            }

            @Override
            public void onRequestFinished() {
            }
        });
    }

    /**
     * Shows the talk popup, with its slide animation, only when screenOrientation is 1, the
     * portrait value.
     */
    public void showTalkPanelIfLandscape() {
        if (screenOrientation == 1) {
            showTalkPopupWindow(rootLayout, true);
        }
    }

    /**
     * Re-lays the talk controls after rotation. In full screen with talk on, the portrait popup
     * closes. A half-duplex device then has its hold state released and its stop button hidden,
     * while other devices swap the toolbar for the stop button. With talk off the toolbar returns.
     * In portrait with talk on, the popup opens again after a 100 ms delay.
     */
    protected void updateTalkLayout(boolean fullScreen) {
        if (fullScreen) {
            if (talking) {
                if (talkPopup != null) {
                    dismissPopup(talkPopup);
                }
                if (this.ezDeviceInfo != null
                        && this.ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                    landscapeTalkStopButton.setVisibility(View.GONE);
                    // Releasing here turns the device's talk direction off and resets the hold
                    // button, as lifting the finger would have.
                    if (talkPressed) {
                        this.player.setVoiceTalkStatus(false);
                        this.talkPressed = false;
                        if (talkAnimation != null) {
                            talkAnimation.stop();
                        }
                        this.talkHoldButton.setBackgroundResource(DrawableRes.talk_hold_normal);
                        this.talkHintText.setText(StringRes.talk_hold_hint);
                    }
                } else {
                    landscapeToolbar.setVisibility(View.GONE);
                    landscapeTalkStopButton.setVisibility(View.VISIBLE);
                }
            } else {
                landscapeToolbar.setVisibility(View.VISIBLE);
                landscapeTalkStopButton.setVisibility(View.GONE);
            }
        } else if (talking) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTalkPopupWindow(rootLayout, true);
                }
            }, 100L);
        }
    }

    /**
     * Hides the preview, clears its image and the thumbnail tag, and resets the counter to 0, so
     * the next preview gets a fresh four-second count.
     */
    protected void hideSnapshot() {
        this.snapshotTickCount = 0;
        this.snapshotLayout.setVisibility(View.GONE);
        this.snapshotImage.setImageURI(null);
        this.snapshotThumbnail.setTag(null);
        this.snapshotThumbnail.setVisibility(View.GONE);
    }

    /**
     * Builds the portrait function bar once the scene switch answer is known. A cell is hidden
     * unless the account right, the camera's permission string and, for PTZ and talk, the device
     * capability allow it; zoom/focus uses the device's ability string instead. The buttons are
     * then found, wired to ptzPanelClickListener and disabled, and updateSceneSwitchUi starts or
     * stops playback and enables them to match. With playSuccess false, the unavailable text is
     * shown last.
     */
    protected void updateFunctionButtons(boolean playSuccess, boolean showScene) {
        DX_CameraInfo info = cameraInfo;
        if (info == null) {
            return;
        }
        boolean screenShotRight = this.hasScreenShotRight;
        boolean recordingRight = this.hasRecordingRight;
        DX_CameraPrivilege privilege = info.privilege;
        boolean zoomFocusEnabled = true;
        boolean ptzEnabled;
        boolean talkEnabled;
        String permission;
        // Without a permission string, PTZ and talk stay off and the playback button keeps
        // whatever visibility it had.
        if (privilege != null && (permission = privilege.permission) != null) {
            if (hasPlaybackRight && DX_PermissionUtil.getFunctionPermission(permission, DX_Function.PLAYBACK)) {
                playbackButton.setVisibility(View.VISIBLE);
            } else {
                playbackButton.setVisibility(View.GONE);
            }
            ptzEnabled = hasPtzRight && DX_PermissionUtil.getFunctionPermission(privilege.permission, DX_Function.PTZ)
                    && ezDeviceInfo != null && ezDeviceInfo.isSupportPTZ();
            // Talk needs a full-duplex or half-duplex device; any other capability hides it.
            talkEnabled = hasTalkRight && DX_PermissionUtil.getFunctionPermission(privilege.permission, DX_Function.TALK)
                    && ezDeviceInfo != null
                    && (ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex
                    || ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex);
        } else {
            talkEnabled = false;
            ptzEnabled = false;
        }
        // zoom (index 32) and focus (index 98) abilities come from the hidden capability string
        try {
            if (ezDeviceInfo != null) {
                Field declaredField = EZDeviceInfo.class.getDeclaredField("supportExtShort");
                if (declaredField != null) {
                    declaredField.setAccessible(true);
                    supportExtShort = (String) declaredField.get(ezDeviceInfo);
                }
                if (!TextUtils.isEmpty(supportExtShort)) {
                    // The string is split on '|', and fields 32 and 98 are checked. For example,
                    // with 99 or more fields where field 32 is '1' and field 98 is '0', zoom/focus
                    // stays on, since either '1' is enough. With 40 fields, field 98 counts as
                    // empty and only field 32 decides.
                    String[] abilities = supportExtShort.split("\\|");
                    String zoomAbility = abilities.length > 32 ? abilities[32] : "";
                    String focusAbility = abilities.length > 98 ? abilities[98] : "";
                    String abilityInfo = "zoomEnable:" + zoomAbility + "-----focusEnable:" + focusAbility;
                    if (!"1".equalsIgnoreCase(zoomAbility) && !"1".equalsIgnoreCase(focusAbility)) {
                        zoomFocusEnabled = false;
                    }
                } else {
                    zoomFocusEnabled = false;
                }
            } else {
                zoomFocusEnabled = false;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            zoomFocusEnabled = false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            zoomFocusEnabled = false;
        }
        // The bar is hidden while its cells change and shown again once the buttons are wired.
        RelativeLayout functionBar = (RelativeLayout) findViewById(IdRes.layout_function_bar);
        if (functionBar.getVisibility() == View.VISIBLE) {
            functionBar.setVisibility(View.GONE);
        }
        LinearLayout ptzFunction = (LinearLayout) findViewById(IdRes.layout_ptz_function);
        if (!ptzEnabled) {
            ptzFunction.setVisibility(View.GONE);
            landscapePtzButton.setVisibility(View.GONE);
        }
        LinearLayout talkFunction = (LinearLayout) findViewById(IdRes.layout_talk_function);
        if (!talkEnabled) {
            talkFunction.setVisibility(View.GONE);
            landscapeTalkButton.setVisibility(View.GONE);
        }
        // Half-duplex devices keep the portrait talk cell but lose the landscape talk button,
        // since hold-to-talk works through the portrait popup.
        if (talkEnabled) {
            if (ezDeviceInfo != null
                    && ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                landscapeTalkButton.setVisibility(View.GONE);
            }
        }
        LinearLayout captureFunction = (LinearLayout) findViewById(IdRes.layout_capture_function);
        if (!screenShotRight) {
            captureFunction.setVisibility(View.GONE);
            landscapeCaptureButton.setVisibility(View.GONE);
        }
        LinearLayout recordFunction = (LinearLayout) findViewById(IdRes.layout_record_function);
        if (!recordingRight) {
            recordFunction.setVisibility(View.GONE);
            landscapeRecordContainer.setVisibility(View.GONE);
        }
        LinearLayout zoomFocusFunction = (LinearLayout) findViewById(IdRes.layout_zoom_focus_function);
        if (!zoomFocusEnabled) {
            zoomFocusFunction.setVisibility(View.GONE);
        }
        LinearLayout sceneFunction = (LinearLayout) findViewById(IdRes.layout_scene_function);
        if (!showScene) {
            sceneFunction.setVisibility(View.GONE);
        }
        (ptzButton = (ImageButton) findViewById(IdRes.btn_ptz)).setOnClickListener(ptzPanelClickListener);
        ptzButton.setEnabled(false);
        (talkButton = (ImageButton) findViewById(IdRes.btn_talk)).setOnClickListener(ptzPanelClickListener);
        talkButton.setEnabled(false);
        (captureButton = (ImageButton) findViewById(IdRes.btn_capture)).setOnClickListener(ptzPanelClickListener);
        captureButton.setEnabled(false);
        portraitRecordContainer = (FrameLayout) findViewById(IdRes.layout_record_container);
        (portraitRecordStart = (ImageButton) findViewById(IdRes.btn_record_start)).setOnClickListener(ptzPanelClickListener);
        portraitRecordStart.setEnabled(false);
        (portraitRecordStop = (ImageButton) findViewById(IdRes.btn_record_stop)).setOnClickListener(ptzPanelClickListener);
        (zoomFocusButton = (ImageButton) findViewById(IdRes.btn_zoom_focus)).setOnClickListener(ptzPanelClickListener);
        zoomFocusButton.setEnabled(false);
        (sceneSwitchButton = (ImageButton) findViewById(IdRes.btn_scene_switch)).setOnClickListener(ptzPanelClickListener);
        sceneSwitchButton.setEnabled(false);
        functionBar.setVisibility(View.VISIBLE);
        updateSceneSwitchUi();
        if (!playSuccess) {
            setStatusView(102, getString(StringRes.device_info_unavailable));
            playButton.setImageResource(DrawableRes.play_start);
        }
    }

    /**
     * Opens a share-settings screen by class name, passing the camera and the share info. If no
     * such activity exists in the app, a fixed toast is shown instead of a crash.
     */
    public void showLiveShareSetting(DX_LiveShareInfo info) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.hikvision.mobile.view.impl.CameraWXShareEditActivity");
        intent.putExtra("intent_camera_info", cameraInfo);
        intent.putExtra("intent_key_weixin_share_info", info);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(this, "\u5fae\u4fe1\u5206\u4eab\u8bbe\u7f6eactivity\u672a\u627e\u5230!");
        }
    }

    /**
     * Routes taps on the views found by findViews to onClick, so it must run after findViews. The
     * portrait function-bar buttons are wired separately in updateFunctionButtons.
     */
    protected void bindClickListeners() {
        this.backLayout.setOnClickListener(this);
        this.settingsLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        this.playbackButton.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        this.soundButton.setOnClickListener(this);
        this.qualityText.setOnClickListener(this);
        this.coverButton.setOnClickListener(this);
        this.errorImage.setOnClickListener(this);
        this.collapseButton.setOnClickListener(this);
        this.tabOneText.setOnClickListener(this);
        this.tabTwoText.setOnClickListener(this);
        this.tabThreeText.setOnClickListener(this);
        this.expandButton.setOnClickListener(this);
        this.landscapePtzButton.setOnClickListener(this);
        this.landscapeSoundButton.setOnClickListener(this);
        this.landscapeCaptureButton.setOnClickListener(this);
        this.landscapeRecordStart.setOnClickListener(this);
        this.landscapeRecordStop.setOnClickListener(this);
        this.landscapeTalkButton.setOnClickListener(this);
        this.landscapeTalkStopButton.setOnClickListener(this);
        this.qualityTextLower.setOnClickListener(this);
        this.landscapePlayButton.setOnClickListener(this);
        this.snapshotLayout.setOnClickListener(this);
        this.surfaceView.setOnClickListener(this);
        this.passengersButton.setOnClickListener(this);
        this.sslSwitchIcon.setOnClickListener(this);
        this.presetEditButton.setOnClickListener(this);
        this.presetEditDone.setOnClickListener(this);
        this.addPresetButton.setOnClickListener(this);
    }

    /**
     * Fetches the scene switch before the function bar is built. Both the error and the success
     * path call updateFunctionButtons, so the bar and the first startPlay both wait for this
     * request to answer.
     */
    protected void loadSceneSwitchStatus(final boolean playSuccess) {
        DXOpenSDK.getInstance().getSceneSwitchStatus(cameraInfo.cameraId, new SdkResponseHandler(this) {
            @Override
            public void handleError(int errorCode, String errorMsg) {
                CameraPlayActivity.this.updateFunctionButtons(playSuccess, false);
            }

            @Override
            public void handleSuccess(int errorCode, Object data) {
                DX_SwitchStatusRspModel rspModel = (DX_SwitchStatusRspModel) data;
                // On error the scene cell is hidden and sceneSwitchOn keeps its last value. A
                // success without status data keeps sceneSwitchOn and still builds the function bar.
                if (rspModel != null) {
                    DX_SwitchStatusInfo statusInfo = rspModel.data;
                    if (statusInfo != null) {
                        CameraPlayActivity.this.sceneSwitchOn = statusInfo.isEnable();
                    }
                }
                CameraPlayActivity.this.updateFunctionButtons(playSuccess, CameraPlayActivity.this.hasSceneRight);
            }

            @Override
            public void onRequestFinished() {
            }
        });
    }

    /**
     * Reads the camera and share mode from the intent. If a camera is present, it loads account
     * rights and starts two worker threads: one creates the cover and preset folders, the other
     * fetches device info and reports 100 or 101 to playHandler. It also restores a saved code,
     * records the screen size and a 25 dp bar height, and creates the gesture detector and touch
     * listeners. Without the camera extra it returns before any of this.
     */
    protected void initFromIntent() {
        this.cameraInfo = (DX_CameraInfo) getIntent().getParcelableExtra("intent_camera_info");
        shareMode = getIntent().getIntExtra("intent_key_camera_play_share", 0);
        activityContext = this;

        if (cameraInfo == null) {
            return;
        }

        loadAccountRights();
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.ensureDirectory(StorageDirs.getCameraCoverDir(CameraPlayActivity.this.activityContext)
                        .getAbsolutePath());
                FileUtils.ensureDirectory(StorageDirs.getPresetPicDir(CameraPlayActivity.this.activityContext)
                        .getAbsolutePath());
            }
        }).start();

        Runnable deviceInfoRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the worker thread. playHandler gets 100 only when a non-null result
                    // was stored; a null result or a BaseException gives 101.
                    CameraPlayActivity.this.ezDeviceInfo = DXOpenSDK.getInstance()
                            .getDeviceInfo(CameraPlayActivity.this.cameraInfo.deviceSerial);
                    if (CameraPlayActivity.this.ezDeviceInfo == null) {
                        CameraPlayActivity.this.playHandler.sendEmptyMessage(101);
                    } else {
                        CameraPlayActivity.this.playHandler.sendEmptyMessage(100);
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                    CameraPlayActivity.this.playHandler.sendEmptyMessage(101);
                }
            }
        };
        new Thread(deviceInfoRunnable).start();

        String verifyCode = (String) SharedPrefs.getValue(this, cameraInfo.deviceSerial, "");
        if (!TextUtils.isEmpty(verifyCode)) {
            deviceVerifyCode = verifyCode;
        }
        this.mediaEventRecorder = AppSettingsHelper.getInstance(getApplication());
        // 3 is AudioManager.STREAM_MUSIC, so the volume keys change media volume while this screen
        // is shown.
        setVolumeControlStream(3);
        this.rotateViewUtil = new RotateViewUtil();
        this.localInfo = LocalInfo.getInstance();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.localInfo.setScreenWidthHeight(dm.widthPixels, dm.heightPixels);
        // 25 dp in pixels, rounded up: density 3.0 gives 75, and density 1.5 gives 37.5, which
        // becomes 38.
        this.localInfo.setNavigationBarHeight((int) Math.ceil(dm.density * 25.0F));
        this.gestureDetector = new GestureDetectorCompat(this, this);
        this.directionTouchListener = new TouchListenerDirection();
        this.arrowTouchListener = new TouchListenerArrow();
        this.sideTouchListener = new TouchListenerSide();
    }

    /**
     * Runs after captures and recordings, on every tick and when the timers stop. A non-null
     * thumbnail tag, set by stopRecording, makes snapshotThumbnail visible once and is then
     * cleared. When snapshotTickCount has reached 4, the whole preview is hidden.
     */
    protected void resetSnapshotView() {
        if ((this.snapshotLayout.getVisibility() == View.VISIBLE)
                && (this.snapshotThumbnail.getTag() != null)) {
            this.snapshotThumbnail.setVisibility(View.VISIBLE);
            this.snapshotThumbnail.setTag(null);
        }
        if (this.snapshotTickCount >= 4) {
            hideSnapshot();
        }
    }

    /**
     * Starts with an empty list, so the grid shows only what the adapter offers for no presets
     * until loadPresetList answers. The adapter's click callback deletes the preset at that
     * position.
     */
    protected void initPresetAdapter() {
        presetList = new ArrayList<>();
        presetAdapter = new PresetAdapter(this, presetList, new PresetAdapter.OnPresetClickListener() {
            @Override
            public void onPresetClick(int position) {
                CameraPlayActivity.this.deletePreset(position);
            }
        });
    }

    /**
     * Enables the controls to match the current state. Talk follows whether a player exists. With
     * the scene switch on, every playback control is disabled and the method returns. Otherwise
     * play and quality are enabled, while sound, cover, PTZ, zoom/focus, capture and record are
     * enabled only in state 3.
     */
    private void updateButtonStates() {
        this.passengersButton.setEnabled(true);
        this.fullScreenButton.setEnabled(true);
        this.landscapeFullScreenButton.setEnabled(true);
        if (this.sceneSwitchButton != null) {
            this.sceneSwitchButton.setEnabled(true);
        }

        if (this.player == null) {
            if (this.talkButton != null) {
                this.talkButton.setEnabled(false);
            }
            this.landscapeTalkButton.setEnabled(false);
        } else {
            if (this.talkButton != null) {
                this.talkButton.setEnabled(true);
            }
            this.landscapeTalkButton.setEnabled(true);
        }
        if (this.sceneSwitchOn) {
            this.playButton.setEnabled(false);
            this.soundButton.setEnabled(false);
            this.qualityText.setEnabled(false);
            this.coverButton.setEnabled(false);
            if (this.ptzButton != null) {
                this.ptzButton.setEnabled(false);
            }
            if (this.zoomFocusButton != null) {
                this.zoomFocusButton.setEnabled(false);
            }
            if (this.captureButton != null) {
                this.captureButton.setEnabled(false);
            }
            if (this.portraitRecordStart != null) {
                this.portraitRecordStart.setEnabled(false);
            }
            this.landscapePlayButton.setEnabled(false);
            this.landscapeSoundButton.setEnabled(false);
            this.qualityTextLower.setEnabled(false);
            this.landscapePtzButton.setEnabled(false);
            this.landscapeCaptureButton.setEnabled(false);
            this.landscapeRecordStart.setEnabled(false);
            return;
        }
        this.playButton.setEnabled(true);
        this.landscapePlayButton.setEnabled(true);
        this.qualityText.setEnabled(true);
        this.qualityTextLower.setEnabled(true);
        if (this.playState == 3) {
            this.soundButton.setEnabled(true);
            this.coverButton.setEnabled(true);
            if (this.ptzButton != null) {
                this.ptzButton.setEnabled(true);
            }
            if (this.zoomFocusButton != null) {
                this.zoomFocusButton.setEnabled(true);
            }
            if (this.captureButton != null) {
                this.captureButton.setEnabled(true);
            }
            if (this.portraitRecordStart != null) {
                this.portraitRecordStart.setEnabled(true);
            }
            this.landscapeSoundButton.setEnabled(true);
            this.landscapePtzButton.setEnabled(true);
            this.landscapeCaptureButton.setEnabled(true);
            this.landscapeRecordStart.setEnabled(true);
        } else {
            this.soundButton.setEnabled(false);
            this.coverButton.setEnabled(false);
            if (this.ptzButton != null) {
                this.ptzButton.setEnabled(false);
            }
            if (this.zoomFocusButton != null) {
                this.zoomFocusButton.setEnabled(false);
            }
            if (this.captureButton != null) {
                this.captureButton.setEnabled(false);
            }
            if (this.portraitRecordStart != null) {
                this.portraitRecordStart.setEnabled(false);
            }
            this.landscapeSoundButton.setEnabled(false);
            this.landscapePtzButton.setEnabled(false);
            this.landscapeCaptureButton.setEnabled(false);
            this.landscapeRecordStart.setEnabled(false);
        }
    }

    /**
     * Sets up pull-to-refresh on the preset grid. A pull from the top reloads presets, header
     * layouts are HeaderLayout (loadPresetList depends on this when it casts them), other layouts
     * use the default, and item taps go to onItemClick.
     */
    protected void initPresetGrid() {
        presetGrid.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean headerOrFooter,
                                                     PullToRefreshBase.LoadingParams labelsParams) {
                if (headerOrFooter) {
                    return new HeaderLayout(context);
                }
                return new DefaultLoadingLayout(context);
            }
        });
        presetGrid.setOnRefreshListener(new OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView, boolean isHeader) {
                CameraPlayActivity.this.loadPresetList();
            }
        });
        presetGrid.setMode(RefreshMode.PULL_FROM_START);
        presetGrid.setEmptyView(emptyView);
        presetGrid.setOnItemClickListener(this);
        presetGrid.setAdapter(presetAdapter);
    }

    /**
     * Switches every control between portrait (orientation 1) and landscape. fullScreen is set
     * before the helpers run, because updateSpeedTextVisibility and updateRecordInfoLayout read
     * the field. Landscape also closes the zoom/focus popup.
     */
    protected void applyFullScreenLayout() {
        if (this.screenOrientation == 1) {
            setFullScreenFlag(false);
            this.fullScreen = false;
            this.updateRotationMode();
            showPlayControls();
            updateSoundButtons(false);
            updateTalkLayout(false);
            updatePlayViewLayout(false);
        } else {
            setFullScreenFlag(true);
            this.fullScreen = true;
            showFullScreenControls();
            updateSoundButtons(true);
            updateTalkLayout(true);
            updatePlayViewLayout(true);
            dismissPresetPopup();
        }

        updateSpeedTextVisibility();
        updateRecordInfoLayout();
    }

    /**
     * The share area shows only for cameras not shared to this user, and only while
     * getCurrentMode() is not 2. Its icon is then hidden and its click disabled for shared cameras
     * or any mode other than 0. For example, with an own camera in mode 1 the area stays visible
     * but is not clickable.
     */
    protected void updateCameraInfoViews() {
        backIcon.setImageResource(DrawableRes.ic_back);
        settingsIcon.setImageResource(DrawableRes.ic_setting);
        shareIcon.setImageResource(DrawableRes.ic_share);
        if (cameraInfo == null) {
            return;
        }
        cameraNameText.setText(cameraInfo.cameraName);

        if (!cameraInfo.isShareToMe()
                && ((AppConfigProvider) getApplication()).getCurrentMode() != 2) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }

        if (cameraInfo.isShareToMe()
                || ((AppConfigProvider) getApplication()).getCurrentMode() != 0) {
            shareIcon.setVisibility(View.GONE);
            shareLayout.setClickable(false);
        }
    }

    /**
     * Configuration mode
     */
    protected void updateRotationMode() {
        // Playing, or being in landscape, resumes orientation sensing through
        // applyRotationState(4). Portrait without playback passes 1, which applyRotationState
        // ignores.
        if (this.playState == 3) {
            applyRotationState(4);
        } else if (this.screenOrientation == 1) {
            applyRotationState(1);
        } else {
            applyRotationState(4);
        }
    }

    /**
     * Play-area setup after initFromIntent. It keeps the screen on, registers for surface
     * callbacks, shows the level and the passengers entry, sizes the view, starts the orientation
     * controller and creates ptzController. The surface buffer is fixed at 900 by 1600, and the
     * view's size limits are set 100 ms later, when playViewLayout has a laid-out top and bottom.
     */
    protected void initPlayView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.surfaceView.getHolder().addCallback(this);
        updateVideoLevelText();
        if (cameraInfo.isPassengers()) {
            passengersLayout.setVisibility(View.VISIBLE);
        } else {
            passengersLayout.setVisibility(View.GONE);
        }

        updateSpeedText(0.0F, 0.0F);
        updatePlayViewSize();
        hideSnapshot();
        (this.sensorController = new OrientationController(this, this.fullScreenButton, null,
                this.landscapeFullScreenButton)).startListening();
        ptzController = new CameraControlPresenter(this);
        tabOneContent.setFocusableInTouchMode(true);
        ptzTouchLayout.setFocusableInTouchMode(true);
        tabOneContent.setOnTouchListener(new TouchListenerArrow());
        ptzTouchLayout.setOnTouchListener(new TouchListenerSide());
        tabOneContent.setOnTouchListener(arrowTouchListener);
        if (shareMode == 1) {
            shareIcon.setVisibility(View.GONE);
            shareLayout.setClickable(false);
        }
        surfaceView.getHolder().setFixedSize(900, 1600);
        playViewLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setMaxSize(playViewLayout.getTop(), playViewLayout.getBottom());
                surfaceView.setContentSize(playViewLayout.getTop(), playViewLayout.getBottom());
            }
        }, 100L);
    }

    /**
     * In edit mode the edit icon gives way to the done text, the mode is passed to
     * presetAdapter.setAddEnabled, and the grid's item listener is removed, so taps no longer move
     * the camera or add presets.
     */
    protected void setPresetEditMode(boolean editMode) {
        if (editMode) {
            this.presetEditButton.setVisibility(View.GONE);
            this.presetEditDone.setVisibility(View.VISIBLE);
        } else {
            this.presetEditButton.setVisibility(View.VISIBLE);
            this.presetEditDone.setVisibility(View.GONE);
        }
        presetAdapter.setAddEnabled(editMode);
        if (editMode) {
            presetGrid.setOnItemClickListener(null);
        } else {
            presetGrid.setOnItemClickListener(this);
        }
    }

    /**
     * Loads presets for the pull-to-refresh grid. On success with data, the list and adapter are
     * replaced and editing is enabled; a reply without data disables editing. Every path ends the
     * refresh spinner, and a success also leaves edit mode and stamps the header layouts with the
     * current time.
     */
    protected void loadPresetList() {
        DXOpenSDK.getInstance().getPresetList(cameraInfo.cameraId, new SdkResponseHandler(this) {
            @Override
            public void handleError(int errorCode, String errorMsg) {
                String message = TextUtils.isEmpty(errorMsg) ? CameraPlayActivity.this.getString(StringRes.preset_list_fail)
                        : errorMsg;
                ToastUtils.showToast(CameraPlayActivity.this, message);
                CameraPlayActivity.this.presetGrid.onRefreshComplete();
            }

            @Override
            public void handleSuccess(int errorCode, Object data) {
                DX_PresetListRspModel rspModel = (DX_PresetListRspModel) data;
                List<DX_PresetInfo> presets;
                if (rspModel != null && (presets = rspModel.data) != null) {
                    CameraPlayActivity.this.presetList = presets;
                    CameraPlayActivity.this.presetAdapter.setPresets(presets);
                    CameraPlayActivity.this.presetEditButton.setEnabled(true);
                } else {
                    CameraPlayActivity.this.presetEditButton.setEnabled(false);
                }
                CameraPlayActivity.this.setPresetEditMode(false);
                CameraPlayActivity.this.presetGrid.onRefreshComplete();
                String label = DateUtils.formatDateTime(new Date());
                for (LoadingLayout layout : CameraPlayActivity.this.presetGrid.getLoadingLayoutProxy(true, false)
                        .getLayouts()) {
                    ((HeaderLayout) layout).setLastRefreshTime(":" + label);
                }
            }

            @Override
            public void onRequestFinished() {
                CameraPlayActivity.this.presetGrid.onRefreshComplete();
            }
        });
    }

    /**
     * Called every second by the refresh timer.
     */
    public void onTimerTick() {
        // The refresh task stops counting at 5, and this wraps the count back to 0.
        if (this.toolbarTickCount == 5) {
            this.toolbarTickCount = 0;
        }
        updateStreamFlow();
        resetSnapshotView();
        if (this.recording) {
            updateRecordTime();
        }
    }

    /**
     * Picks the channel whose camera number equals cameraInfo.chanNum, keeps it in ezCameraInfo
     * and takes its level. If no channel matches, both stay as they were, but the label is still
     * refreshed whenever the list is non-empty.
     */
    protected void loadCameraVideoLevel() {
        if (ezDeviceInfo == null) {
            return;
        }
        if (ezDeviceInfo.getCameraInfoList() != null && ezDeviceInfo.getCameraInfoList().size() != 0) {
            for (EZCameraInfo info : ezDeviceInfo.getCameraInfoList()) {
                if (cameraInfo.chanNum == info.getCameraNo()) {
                    ezCameraInfo = info;
                    String levelInfo = "EZCameraInfo getVideoLevel:" + info.getVideoLevel().getVideoLevel();
                    videoLevel = info.getVideoLevel();
                    break;
                }
            }
            updateVideoLevelText();
        }
    }

    /**
     * Blinks the record dot and shows recordSeconds as mm:ss within the hour. For example, 3725
     * seconds gives 3725 % 3600 = 125, which is 2 minutes and 5 seconds, shown as 02:05; the hour
     * is dropped.
     */
    protected void updateRecordTime() {
        if (this.recordDot.getVisibility() == View.VISIBLE) {
            this.recordDot.setVisibility(View.INVISIBLE);
        } else {
            this.recordDot.setVisibility(View.VISIBLE);
        }
        int seconds = this.recordSeconds % 3600;
        int minutes = seconds / 60;
        seconds %= 60;
        String time = String.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds));
        this.recordTimeText.setText(time);
    }

    /**
     * Moves the camera to the preset at that grid position, by its preset index. A null item does
     * nothing.
     */
    protected void movePresetTo(int position) {
        DX_PresetInfo presetInfo = (DX_PresetInfo) presetAdapter.getItem(position);
        if (presetInfo == null) {
            return;
        }
        showLoadingDialog();
        DXOpenSDK.getInstance().movePreset(cameraInfo.cameraId, presetInfo.presetIndex, new SdkResponseHandler(this) {
            @Override
            public void handleError(int errorCode, String errorMsg) {
                CameraPlayActivity.this.dismissLoadingDialog();
                String message = ErrorCodes.getErrorMessage(errorCode);
                // prefer the server message when the code is unknown
                if (message.startsWith("\u672a\u77e5\u9519\u8bef") && !TextUtils.isEmpty(errorMsg)) {
                    message = errorMsg;
                }
                ToastUtils.showToast(CameraPlayActivity.this, message);
            }

            @Override
            public void handleSuccess(int errorCode, Object data) {
                CameraPlayActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onRequestFinished() {
                CameraPlayActivity.this.dismissLoadingDialog();
            }
        });
    }

    /**
     * Shows the increase in the player's total stream bytes since the last tick as the speed. For
     * example, 900000 after 800000 shows 100000 bytes; a total lower than the previous one shows
     * 0.
     */
    protected void updateStreamFlow() {
        if (this.player == null) {
            return;
        }
        long flow = this.player.getStreamFlow();
        long delta = flow - this.lastStreamFlow;
        updateSpeedText(delta < 0L ? 0L : delta, flow);
        this.lastStreamFlow = flow;
    }

    /**
     * Saves the current frame to the album. It needs a usable SD card with at least 10 MB
     * (10485760 bytes) free and a player. Any old preview is closed first. The frame is taken and
     * saved on a worker thread, which reports 63 or 64 to mainHandler.
     */
    public void capturePicture() {
        this.toolbarTickCount = 0;
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(this, StringRes.sdcard_unavailable);
            return;
        }
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            Utils.showToast(this, StringRes.sdcard_space_low);
            return;
        }
        if (this.player == null) {
            return;
        }
        this.snapshotTickCount = 4;
        resetSnapshotView();
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = CameraPlayActivity.this.player.capturePicture();
                if (bitmap != null) {
                    try {
                        CameraPlayActivity.this.mediaEventRecorder.recordEvent(AppSettingsHelper.EVENT_CAPTURE);
                        // The two ThumbnailSaver calls return the base paths for the full image
                        // and the small copy. If either is empty, the thread ends without posting
                        // a message.
                        String filePath = ThumbnailSaver.encryptText(
                                StorageDirs.getAlbumDir(CameraPlayActivity.this.activityContext).getAbsolutePath(),
                                "" + CameraPlayActivity.this.cameraInfo.cameraId,
                                CameraPlayActivity.this.cameraInfo.deviceSerial);
                        String splitPath = ThumbnailSaver.digestText(filePath);
                        if ((TextUtils.isEmpty(filePath)) || (TextUtils.isEmpty(splitPath))) {
                            return;
                        }
                        String serr = filePath + ".jpg";
                        String smallName = splitPath + ".jpg";

                        // The small path is stored before saving, so message 63 can load it into
                        // the preview.
                        CameraPlayActivity.this.snapshotPath = smallName;
                        ThumbnailSaver.saveThumbnails(serr, smallName, bitmap);

                        new MediaScanner(CameraPlayActivity.this.activityContext).scanFile(serr, "jpg");
                        CameraPlayActivity.this.mainHandler.sendEmptyMessage(63);
                    } catch (InnerException e) {
                        e.printStackTrace();
                        CameraPlayActivity.this.mainHandler.sendEmptyMessage(64);
                    } finally {
                        // The bitmap is recycled once saving succeeds or fails, since only the
                        // files are used afterwards.
                        bitmap.recycle();
                    }
                    return;
                }
                CameraPlayActivity.this.mainHandler.sendEmptyMessage(64);
                super.run();
            }
        }.start();
    }

    /**
     * Applies sceneSwitchOn. When on, the scene layout and a plain background cover the video and
     * playback stops; when off, the play background returns and playback starts. Controls are
     * updated to match in both cases.
     */
    private void updateSceneSwitchUi() {
        if (this.sceneSwitchOn) {
            this.sceneSwitchButton.setImageResource(DrawableRes.scene_switch_on);
            this.sceneLayout.setVisibility(View.VISIBLE);
            this.playBackgroundLayout.setBackgroundColor(ContextCompat.getColor(this, ColorIds.normal_text));
            setStatusView(100, null);
            stopPlay();
        } else {
            this.sceneSwitchButton.setImageResource(DrawableRes.scene_switch_off);
            this.sceneLayout.setVisibility(View.GONE);
            this.playBackgroundLayout.setBackgroundColor(ContextCompat.getColor(this, ColorIds.play_background));
            setStatusView(100, null);
            startPlay();
        }
        updateButtonStates();
    }

    protected void refreshLayoutAfterConfigChange() {
        updatePlayViewSize();
        applyFullScreenLayout();
    }

    protected void updateSslIcon() {
        if (sslSwitchOn) {
            sslSwitchIcon.setImageResource(DrawableRes.ssl_switch_on);
        } else {
            sslSwitchIcon.setImageResource(DrawableRes.ssl_switch_off);
        }
    }

    /**
     * Both share choices open the same activity by class name with the camera. They differ in the
     * intent_key_weixin_share extra, 1 or 0, and the second also sets the operate extra to 0.
     */
    public void showShareDialog() {
        new ShareDialog(this, new ShareDialog.OnShareListener() {
            @Override
            public void onShareTimeline() {
                Intent intent = new Intent();
                intent.setClassName(CameraPlayActivity.this, "com.hikvision.mobile.view.impl.CameraWXShareActivity");
                intent.putExtra("intent_camera_info", CameraPlayActivity.this.cameraInfo);
                intent.putExtra("intent_key_weixin_share", 1);
                try {
                    CameraPlayActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(CameraPlayActivity.this, "\u5fae\u4fe1\u5206\u4eabactivity\u672a\u627e\u5230!");
                }
            }

            @Override
            public void onShareSession() {
                Intent intent = new Intent();
                intent.setClassName(CameraPlayActivity.this, "com.hikvision.mobile.view.impl.CameraWXShareActivity");
                intent.putExtra("intent_camera_info", CameraPlayActivity.this.cameraInfo);
                intent.putExtra("intent_key_weixin_share", 0);
                intent.putExtra("intent_key_weixin_share_operate", 0);
                try {
                    CameraPlayActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(CameraPlayActivity.this, "\u5fae\u4fe1\u5206\u4eabactivity\u672a\u627e\u5230!");
                }
            }
        }).show();
    }

    /**
     * Fetches the SSL switch, then opens the PTZ tab. The SSL tab is offered only when the request
     * succeeds and the account has the SSL right. A success without status data keeps the previous
     * sslSwitchOn.
     */
    protected void loadSslSwitchStatus() {
        showLoadingDialog();
        DXOpenSDK.getInstance().getSslSwitchStatus(cameraInfo.cameraId, new SdkResponseHandler(this) {
            @Override
            public void handleError(int errorCode, String errorMsg) {
                CameraPlayActivity.this.dismissLoadingDialog();
                CameraPlayActivity.this.showPresetTab(false);
            }

            @Override
            public void handleSuccess(int errorCode, Object data) {
                CameraPlayActivity.this.dismissLoadingDialog();
                DX_SwitchStatusRspModel rspModel = (DX_SwitchStatusRspModel) data;
                if (rspModel != null) {
                    DX_SwitchStatusInfo statusInfo = rspModel.data;
                    if (statusInfo != null) {
                        CameraPlayActivity.this.sslSwitchOn = statusInfo.isEnable();
                    }
                }
                CameraPlayActivity.this.showPresetTab(CameraPlayActivity.this.hasSslRight);
            }

            @Override
            public void onRequestFinished() {
                CameraPlayActivity.this.dismissLoadingDialog();
            }
        });
    }

    protected void toggleSceneSwitch() {
        // Requests the opposite state: 1 to turn on, 0 to turn off.
        int status = !sceneSwitchOn ? 1 : 0;
        showLoadingDialog();
        DXOpenSDK.getInstance().setSceneSwitchStatus(cameraInfo.cameraId, status, new SdkResponseHandler(this) {
            @Override
            public void handleError(int errorCode, String errorMsg) {
                CameraPlayActivity.this.dismissLoadingDialog();
                // Error 10001 always shows the fixed scene-switch message; other errors show the
                // server text or a generic failure.
                if (errorCode == 10001) {
                    errorMsg = CameraPlayActivity.this.getString(StringRes.scene_switch_error);
                } else if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = CameraPlayActivity.this.getString(StringRes.operation_fail);
                }
                ToastUtils.showToast(CameraPlayActivity.this, errorMsg);
            }

            @Override
            public void handleSuccess(int errorCode, Object data) {
                CameraPlayActivity.this.dismissLoadingDialog();
                // The local flag changes only after the server accepts. updateSceneSwitchUi then
                // stops or starts playback.
                CameraPlayActivity.this.sceneSwitchOn = !CameraPlayActivity.this.sceneSwitchOn;
                CameraPlayActivity.this.updateSceneSwitchUi();
            }

            @Override
            public void onRequestFinished() {
                CameraPlayActivity.this.dismissLoadingDialog();
            }
        });
    }

    /**
     * Requests the opposite SSL state and flips the local flag and icon only on success.
     */
    protected void toggleSslSwitch() {
        int status = !sslSwitchOn ? 1 : 0;
        showLoadingDialog();
        DXOpenSDK.getInstance().setSslSwitchStatus(cameraInfo.cameraId, status, new SdkResponseHandler(this) {
            @Override
            public void handleError(int errorCode, String errorMsg) {
                CameraPlayActivity.this.dismissLoadingDialog();
                // For error 10001 the server text is searched for known device codes, and a match
                // is replaced by ErrorCodes' message; 1310733 and 1410727 are shown with the
                // message for 1310727.
                if (errorCode == 10001) {
                    if (errorMsg.contains("1310720")) {
                        errorMsg = ErrorCodes.getErrorMessage(1310720);
                    } else if (errorMsg.contains("1310727") || errorMsg.contains("1310733")
                            || errorMsg.contains("1410727")) {
                        errorMsg = ErrorCodes.getErrorMessage(1310727);
                    } else if (errorMsg.contains("1310729")) {
                        errorMsg = ErrorCodes.getErrorMessage(1310729);
                    }
                }
                String message = TextUtils.isEmpty(errorMsg) ? CameraPlayActivity.this.getString(StringRes.operation_fail)
                        : errorMsg;
                ToastUtils.showToast(CameraPlayActivity.this, message);
            }

            @Override
            public void handleSuccess(int errorCode, Object data) {
                CameraPlayActivity.this.dismissLoadingDialog();
                CameraPlayActivity.this.sslSwitchOn ^= true;
                CameraPlayActivity.this.updateSslIcon();
            }

            @Override
            public void onRequestFinished() {
                CameraPlayActivity.this.dismissLoadingDialog();
            }
        });
    }

    /**
     * Shows one button per level listed for the channel; with no list known, the first three
     * levels are offered. The popup is placed above its anchor: 40 dp to the left in full screen
     * or 15 dp in portrait, and raised by its 115 dp height plus the anchor's height plus 8 dp.
     */
    protected void showQualityPopup(View anchorView) {
        dismissQualityPopup();

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popupView = (ViewGroup) layoutInflater.inflate(LayoutRes.popup_video_quality, null, true);
        Button clearBtn = (Button) popupView.findViewById(IdRes.btn_quality_fluent);
        clearBtn.setOnClickListener(popupClickListener);
        Button hdBtn = (Button) popupView.findViewById(IdRes.btn_quality_balanced);
        hdBtn.setOnClickListener(popupClickListener);
        Button vgaBtn = (Button) popupView.findViewById(IdRes.btn_quality_hd);
        vgaBtn.setOnClickListener(popupClickListener);
        Button p1080Btn = (Button) popupView.findViewById(IdRes.btn_quality_superclear);
        p1080Btn.setOnClickListener(popupClickListener);

        if (ezCameraInfo != null && ezCameraInfo.getVideoQualityInfos() != null
                && ezCameraInfo.getVideoQualityInfos().size() > 0) {
            for (EZVideoQualityInfo qualityInfo : ezCameraInfo.getVideoQualityInfos()) {
                if (qualityInfo.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else if (qualityInfo.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
                    hdBtn.setVisibility(View.VISIBLE);
                } else if (qualityInfo.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
                    vgaBtn.setVisibility(View.VISIBLE);
                } else if (qualityInfo.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel()) {
                    p1080Btn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            clearBtn.setVisibility(View.VISIBLE);
            hdBtn.setVisibility(View.VISIBLE);
            vgaBtn.setVisibility(View.VISIBLE);
        }

        int popupHeight = Utils.dip2px(this, 115);
        // -2 is WRAP_CONTENT for the width; the last argument makes the popup focusable.
        qualityPopup = new PopupWindow(popupView, -2, popupHeight, true);
        qualityPopup.setBackgroundDrawable(new BitmapDrawable());
        qualityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The field is cleared first, so the dismissQualityPopup call that follows finds
                // null and does not dismiss again.
                qualityPopup = null;
                dismissQualityPopup();
            }
        });
        try {
            anchorView.getLocationOnScreen(new int[2]);
            if (this.fullScreen) {
                qualityPopup.showAsDropDown(anchorView, -Utils.dip2px(this.activityContext, 40.0F),
                        -(popupHeight + anchorView.getHeight() + Utils.dip2px(this.activityContext, 8.0F)));
            } else {
                qualityPopup.showAsDropDown(anchorView, -Utils.dip2px(this.activityContext, 15.0F),
                        -(popupHeight + anchorView.getHeight() + Utils.dip2px(this.activityContext, 8.0F)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissQualityPopup();
        }
    }

    /**
     * Opens the control panel on the PTZ tab in place of the bottom bar, with sideTouchListener on
     * the PTZ area. The SSL tab appears only when showSsl is true. The preset grid is built on
     * first use, and the grid is set to its refreshing state.
     */
    protected void showPresetTab(boolean showSsl) {
        this.controlPanelLayout.setVisibility(View.VISIBLE);
        this.bottomControlBar.setVisibility(View.GONE);

        this.tabOneText.setBackgroundResource(DrawableRes.tab_selected_bg);
        this.tabTwoText.setBackgroundResource(DrawableRes.tab_normal_bg);
        this.tabThreeText.setBackgroundResource(DrawableRes.tab_normal_bg);
        this.tabOneText.setTextColor(ContextCompat.getColor(this.activityContext, ColorIds.selected_text));
        this.tabTwoText.setTextColor(ContextCompat.getColor(this.activityContext, ColorIds.normal_text));
        this.tabThreeText.setTextColor(ContextCompat.getColor(this.activityContext, ColorIds.normal_text));

        this.tabOneContent.setVisibility(View.VISIBLE);
        this.tabTwoContent.setVisibility(View.GONE);
        this.tabThreeContent.setVisibility(View.GONE);
        this.ptzTouchLayout.setOnTouchListener(this.sideTouchListener);
        this.detailTabSelected = true;
        if (showSsl) {
            this.tabThreeText.setVisibility(View.VISIBLE);
            updateSslIcon();
        } else {
            this.tabThreeText.setVisibility(View.GONE);
        }

        if (this.presetViewsPending) {
            this.initPresetAdapter();
            this.initPresetGrid();
            this.presetViewsPending = false;
        }
        this.presetGrid.setRefreshing();
    }

    /**
     * Builds a new talk popup each time, closing any open one without stopping talk. Half-duplex
     * devices get the hold-to-talk button; full-duplex devices get a disabled button that runs the
     * full-duplex animation. The popup is full width and as tall as the bottom bar plus the
     * playback button plus 20 px, shown at the bottom of view. Back closes it and stops talk.
     */
    protected void showTalkPopupWindow(View view, boolean animate) {
        if (player == null) {
            return;
        }
        dismissTalkPopup(false, false);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popupView = (ViewGroup) layoutInflater.inflate(LayoutRes.popup_talk, null, true);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissTalkPopup(true, false);
                }
                return false;
            }
        });
        ((ImageButton) popupView.findViewById(IdRes.btn_talk_close)).setOnClickListener(popupClickListener);
        talkHoldButton = (Button) popupView.findViewById(IdRes.btn_talk_hold);
        talkHintText = (TextView) popupView.findViewById(IdRes.tv_talk_hint);
        if (ezDeviceInfo != null && ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
            talkHoldButton.setEnabled(true);
            talkHoldButton.setOnTouchListener(this.talkTouchListener);
            talkHintText.setText(StringRes.talk_hold_hint);
        }
        if (ezDeviceInfo != null && ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex) {
            talkHoldButton.setEnabled(false);
            talkHoldButton.setBackgroundResource(DrawableRes.talk_full_duplex_anim);
            (this.talkAnimation = (AnimationDrawable) this.talkHoldButton.getBackground()).setOneShot(false);
            this.talkAnimation.start();
        }

        int popupHeight = this.bottomControlBar.getHeight() + this.playbackButton.getHeight() + 20;
        PopupWindow popup = this.talkPopup = new PopupWindow(popupView, -1, popupHeight, true);
        if (animate) {
            popup.setAnimationStyle(StringRes2.popup_anim_bottom);
        }
        this.talkPopup.setFocusable(false);
        this.talkPopup.setOutsideTouchable(false);
        this.talkPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the zoom/focus popup, which is built once and reused. Its four buttons drive movement
     * through zoomTouchListener, and its height follows the same rule as the talk popup. Without a
     * player nothing is shown.
     */
    protected void showPresetPopup() {
        if (player == null) {
            return;
        }
        dismissPresetPopup();
        if (presetPopup == null) {
            View view = LayoutInflater.from(this.activityContext).inflate(LayoutRes.popup_zoom_focus, null, true);
            zoomInButton = (Button) view.findViewById(IdRes.btn_zoom_in);
            zoomOutButton = (Button) view.findViewById(IdRes.btn_zoom_out);
            focusNearButton = (Button) view.findViewById(IdRes.btn_focus_near);
            focusFarButton = (Button) view.findViewById(IdRes.btn_focus_far);
            ImageView dismissView = (ImageView) view.findViewById(IdRes.iv_zoom_focus_close);
            zoomInButton.setOnClickListener(popupClickListener);
            zoomOutButton.setOnClickListener(popupClickListener);
            focusNearButton.setOnClickListener(popupClickListener);
            focusFarButton.setOnClickListener(popupClickListener);
            dismissView.setOnClickListener(popupClickListener);

            this.zoomInButton.setOnTouchListener(this.zoomTouchListener);
            this.zoomOutButton.setOnTouchListener(this.zoomTouchListener);
            this.focusFarButton.setOnTouchListener(this.zoomTouchListener);
            this.focusNearButton.setOnTouchListener(this.zoomTouchListener);

            int popupHeight = bottomControlBar.getHeight() + playbackButton.getHeight() + 20;
            (presetPopup = new PopupWindow(view, -1, popupHeight, true)).setAnimationStyle(StringRes2.popup_anim_bottom);
            this.presetPopup.setFocusable(false);
            this.presetPopup.setOutsideTouchable(false);
        }
        presetPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Full screen makes the play root fill its parent. The landscape toolbar shows only while
     * playing with neither talk nor the PTZ overlay active, and hides when stopped. Portrait lets
     * the height wrap and sets the play button image from the state. In states 0 and 1, the
     * toolbar and image are left as they were.
     */
    protected void updatePlayViewLayout(boolean fullScreen) {
        if (fullScreen) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.playRootLayout.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            this.playRootLayout.setLayoutParams(layoutParams);
            int state = this.playState;
            if (state == 3) {
                if (!this.talking && !this.detailTabSelected) {
                    this.landscapeToolbar.setVisibility(View.VISIBLE);
                } else {
                    this.landscapeToolbar.setVisibility(View.GONE);
                }
            } else if (state == 2) {
                this.landscapeToolbar.setVisibility(View.GONE);
            }
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.playRootLayout.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -2;
            this.playRootLayout.setLayoutParams(layoutParams);
            int state = this.playState;
            if (state == 3) {
                playButton.setImageResource(DrawableRes.play_pause);
            } else if (state == 2) {
                playButton.setImageResource(DrawableRes.play_start);
            }
        }
    }

    protected void updateSpeedTextVisibility() {
        if (this.fullScreen) {
            this.speedTextLandscape.setVisibility(View.VISIBLE);
            this.speedTextPortrait.setVisibility(View.GONE);
        } else {
            this.speedTextLandscape.setVisibility(View.GONE);
            this.speedTextPortrait.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Portrait controls: the title bar returns and the landscape overlay hides. Either the PTZ
     * panel, with sideTouchListener attached, or the plain bottom bar is shown, according to
     * detailTabSelected.
     */
    protected void showPlayControls() {
        this.titleLayout.setVisibility(View.VISIBLE);
        this.landscapeLayout.setVisibility(View.GONE);
        if (!this.detailTabSelected) {
            this.bottomControlBar.setVisibility(View.VISIBLE);
            this.controlPanelLayout.setVisibility(View.GONE);
        } else {
            this.controlPanelLayout.setVisibility(View.VISIBLE);
            this.bottomControlBar.setVisibility(View.GONE);
            this.ptzTouchLayout.setVisibility(View.VISIBLE);
            this.ptzTouchLayout.setOnTouchListener(this.sideTouchListener);
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Called from onDestroy; drops queued messages and posted runnables on all three handlers.
     */
    protected void removeHandlerMessages() {
        this.playHandler.removeCallbacksAndMessages(null);
        this.percentHandler.removeCallbacksAndMessages(null);
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Makes a camera cover with the same storage and player checks as capturePicture. A worker
     * thread waits one second, grabs a frame, saves it in the cover folder and reports 67 (upload)
     * or 68 (failure). If the ThumbnailSaver paths are empty, no message is posted, and a loading
     * dialog opened by the cover button stays up.
     */
    public void captureCoverPicture() {
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(this, StringRes.sdcard_unavailable);
            return;
        }
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            Utils.showToast(this, StringRes.sdcard_space_low);
            return;
        }
        if (player == null) {
            return;
        }

        Runnable coverRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = CameraPlayActivity.this.player.capturePicture();
                if (bitmap != null) {
                    try {
                        String filePath = ThumbnailSaver.encryptText(
                                StorageDirs.getCameraCoverDir(CameraPlayActivity.this.activityContext).getAbsolutePath(),
                                "" + CameraPlayActivity.this.cameraInfo.cameraId,
                                CameraPlayActivity.this.cameraInfo.deviceSerial);
                        String splitPath = ThumbnailSaver.digestText(filePath);
                        if ((TextUtils.isEmpty(filePath)) || (TextUtils.isEmpty(splitPath))) {
                            return;
                        }
                        String serr = filePath + ".jpg";
                        String smallName = splitPath + ".jpg";
                        CameraPlayActivity.this.coverPath = smallName;
                        ThumbnailSaver.saveThumbnails(serr, smallName, bitmap);
                        CameraPlayActivity.this.mainHandler.sendEmptyMessage(67);
                    } catch (InnerException e) {
                        e.printStackTrace();
                        CameraPlayActivity.this.mainHandler.sendEmptyMessage(68);
                    } finally {
                        bitmap.recycle();
                    }
                    return;
                }
                CameraPlayActivity.this.mainHandler.sendEmptyMessage(68);
            }
        };

        new Thread(coverRunnable).start();
    }

    /**
     * Without a player it does nothing, so soundOn is unchanged. Otherwise it mutes the player,
     * stores the preference and shows the muted portrait icon.
     */
    public void closeSound() {
        if (player == null) {
            return;
        }
        player.closeSound();
        soundOn = false;
        soundButton.setImageResource(DrawableRes.sound_off);
    }

    /**
     * One loading dialog is shared by all SDK requests; it is created on first use and reused.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            (loadingDialog = new CustomLoadingDialog(this)).setMessage(StringRes.loading);
        }
        loadingDialog.show();
    }

    /**
     * Uploads the cover file. On success with a URL, the camera's picUrl is updated and a refresh
     * broadcast, limited to this package, is sent; this screen's own receiver then replaces
     * cameraInfo with that copy. Result toasts need coverRefreshPending, and each callback clears
     * it after its toast, so only the first callback to run with the flag set shows one. A success
     * without a URL toasts nothing there, so onRequestFinished shows the failure text.
     */
    protected void uploadCoverPicture(File coverFile) {
        DXOpenSDK.getInstance().setCameraPicUrl(cameraInfo.cameraId, coverFile, new SdkResponseHandler(this) {
            @Override
            public void handleError(int errorCode, String errorMsg) {
                CameraPlayActivity.this.dismissLoadingDialog();
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "\u5237\u65b0\u5c01\u9762\u5931\u8d25\uff01";
                }
                if (CameraPlayActivity.this.coverRefreshPending) {
                    CameraPlayActivity.this.coverRefreshPending = false;
                    Toast.makeText(CameraPlayActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void handleSuccess(int errorCode, Object data) {
                CameraPlayActivity.this.dismissLoadingDialog();
                DX_CameraPicUrlRspModel picUrlRspModel = (DX_CameraPicUrlRspModel) data;
                if (picUrlRspModel != null && !TextUtils.isEmpty(picUrlRspModel.picUrl)) {
                    CameraPlayActivity.this.cameraInfo.picUrl = picUrlRspModel.picUrl;
                    if (CameraPlayActivity.this.coverRefreshPending) {
                        CameraPlayActivity.this.coverRefreshPending = false;
                        Toast.makeText(CameraPlayActivity.this, "\u5237\u65b0\u5c01\u9762\u6210\u529f\uff01",
                                Toast.LENGTH_SHORT).show();
                    }
                    Intent intent = new Intent("broad_cast_refresh_camera_list");
                    intent.setPackage(CameraPlayActivity.this.getPackageName());
                    intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", CameraPlayActivity.this.cameraInfo);
                    CameraPlayActivity.this.sendBroadcast(intent);
                }
            }

            @Override
            public void onRequestFinished() {
                CameraPlayActivity.this.dismissLoadingDialog();
                if (CameraPlayActivity.this.coverRefreshPending) {
                    CameraPlayActivity.this.coverRefreshPending = false;
                    Toast.makeText(CameraPlayActivity.this, "\u5237\u65b0\u5c01\u9762\u5931\u8d25\uff01",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Plays slide_in on the expand button; when it ends, the landscape toolbar appears and the
     * expand button hides.
     */
    protected void showBottomBarAnimated() {
        Animation anim = AnimationUtils.loadAnimation(this, AnimRes.slide_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                CameraPlayActivity.this.landscapeToolbar.setVisibility(View.VISIBLE);
                CameraPlayActivity.this.expandButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        this.expandButton.startAnimation(anim);
    }

    /**
     * Plays slide_out on the expand button; as it starts, the landscape toolbar hides and the
     * expand button appears.
     */
    protected void hideBottomBarAnimated() {
        Animation anim = AnimationUtils.loadAnimation(this, AnimRes.slide_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                CameraPlayActivity.this.landscapeToolbar.setVisibility(View.GONE);
                CameraPlayActivity.this.expandButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.expandButton.startAnimation(anim);
    }

    /**
     * Without a network it shows the error and does nothing else. Otherwise it shows the switching
     * dialog and calls setVideoLevel on a worker thread. Success stores the level and sends 61
     * (restartPreview); a BaseException sends 62 (showVideoLevelError). videoLevel is written on
     * the worker thread and read on the main thread after 61.
     */
    protected void changeVideoLevel(final EZConstants.EZVideoLevel level) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            setStatusView(102, getString(StringRes.network_unavailable));
            return;
        }
        if (levelLoadingDialog == null) {
            (levelLoadingDialog = new CustomLoadingDialog(activityContext)).setMessage(StringRes.video_level_switching);
        }
        levelLoadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DXOpenSDK.getInstance().setVideoLevel(CameraPlayActivity.this.cameraInfo.deviceSerial,
                            CameraPlayActivity.this.cameraInfo.chanNum, level.getVideoLevel());
                    CameraPlayActivity.this.videoLevel = level;
                    Message message = Message.obtain();
                    message.what = 61;
                    CameraPlayActivity.this.mainHandler.sendMessage(message);
                } catch (BaseException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 62;
                    CameraPlayActivity.this.mainHandler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public Object getLastCustomNonConfigurationInstance() {
        return super.getLastCustomNonConfigurationInstance();
    }

    /**
     * Swaps start for stop in the record pair of the current orientation, with the flip animation
     * unless in background, and directly in the other orientation's pair. Then it sets recording,
     * shows the record info at 00:00 and closes the starting dialog.
     */
    protected void showRecordingUi() {
        if (this.cameraInfo == null) {
            return;
        }
        if (this.screenOrientation == 1) {
            if (!inBackground) {
                rotateViewUtil.applyRotation(portraitRecordContainer, portraitRecordStart, portraitRecordStop, 0.0F, 90.0F);
            } else {
                portraitRecordStart.setVisibility(View.GONE);
                portraitRecordStop.setVisibility(View.VISIBLE);
            }
            landscapeRecordStart.setVisibility(View.GONE);
            landscapeRecordStop.setVisibility(View.VISIBLE);
        } else {
            if (!inBackground) {
                rotateViewUtil.applyRotation(landscapeRecordContainer, landscapeRecordStart, landscapeRecordStop, 0.0F, 90.0F);
            } else {
                landscapeRecordStart.setVisibility(View.GONE);
                landscapeRecordStop.setVisibility(View.VISIBLE);
            }
            portraitRecordStart.setVisibility(View.GONE);
            portraitRecordStop.setVisibility(View.VISIBLE);
        }
        this.recording = true;
        this.recordInfoLayout.setVisibility(View.VISIBLE);
        this.recordTimeText.setText("00:00");
        this.recordSeconds = 0;
        if (this.captureLoadingDialog != null) {
            this.captureLoadingDialog.dismiss();
        }
    }

    /**
     * Stores the mode and acts only when it changes; mode 0 runs updateRotationMode.
     */
    public void setRotationMode(int rotationMode) {
        if (this.rotationMode == rotationMode) {
            return;
        }
        this.rotationMode = rotationMode;
        if (rotationMode != 0) {
            if (rotationMode != rotationMode) {
                if (rotationMode == 1) {
                    this.sensorController.setPortrait();
                } else {
                    this.sensorController.setLandscape();
                }
            }
        } else {
            updateRotationMode();
        }
    }

    /**
     * 100: hide all status views, 101: loading, 102: error text, 103: stopped.
     */
    public void setStatusView(int status, String errMsg) {
        switch (status) {
            case 100:
                loadingLayout.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                errorImage.setVisibility(View.GONE);
                break;
            case 101:
                loadingLayout.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                errorImage.setVisibility(View.GONE);
                break;
            case 102: {
                // A null or empty message leaves the error text blank but still shows the error
                // view.
                String message = TextUtils.isEmpty(errMsg) ? "" : errMsg;
                loadingLayout.setVisibility(View.GONE);
                errorText.setText(message);
                errorText.setVisibility(View.VISIBLE);
                errorImage.setVisibility(View.GONE);
                break;
            }
            case 103:
                loadingLayout.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                errorImage.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Only mode 4 has an effect: it resumes the orientation controller's listening.
     */
    protected void applyRotationState(int rotationMode) {
        if (rotationMode == 4) {
            this.sensorController.startListening();
        }
    }

    /**
     * Sizes the play area for the current orientation. In portrait, Utils.getPlayViewLp gets the
     * 9:16 ratio, the screen width, the width times 0.5625 as the default height (1080 gives 607),
     * and the screen height minus the bar height as the limit. In landscape, LocalInfo's width and
     * height are swapped, so 1080 by 1920 becomes 1920 by 1080. The surface's limits are set again
     * 100 ms later, after layout.
     */
    private void updatePlayViewSize() {
        int screenWidth = this.localInfo.getScreenWidth();
        int maxHeight = this.screenOrientation == 1
                ? this.localInfo.getScreenHeight() - this.localInfo.getNavigationBarHeight()
                : this.localInfo.getScreenHeight();
        RelativeLayout.LayoutParams p = Utils.getPlayViewLp(this.aspectRatio, this.screenOrientation,
                this.localInfo.getScreenWidth(), (int) (this.localInfo.getScreenWidth() * 0.5625F), screenWidth,
                maxHeight);
        if (this.screenOrientation == 2) {
            p = new RelativeLayout.LayoutParams(this.localInfo.getScreenHeight(), this.localInfo.getScreenWidth());
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(p.width, p.height);
        this.playViewLayout.setLayoutParams(layoutParams);
        surfaceView.refreshDisplaySize();
        this.playViewLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setMaxSize(playViewLayout.getTop(), playViewLayout.getBottom());
                surfaceView.setContentSize(playViewLayout.getTop(), playViewLayout.getBottom());
            }
        }, 100L);
        surfaceView.resetLayoutState();
    }

    /**
     * Full screen places the record info centred at the top with a 15 px margin; portrait places
     * it right-aligned just above the bottom toolbar, with 15 px bottom and right margins.
     */
    protected void updateRecordInfoLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (this.fullScreen) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = 15;
        } else {
            layoutParams.addRule(RelativeLayout.ABOVE, this.bottomToolbar.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.bottomMargin = 15;
            layoutParams.rightMargin = 15;
        }
        this.recordInfoLayout.setLayoutParams(layoutParams);
    }

    /**
     * Formats bytes as K/s and MB with two decimals. For example, 51200 bytes and a total of
     * 3145728 give 50.00 K/s and 3.00 MB. The landscape text puts the two values on separate
     * lines.
     */
    protected void updateSpeedText(float speedBytes, float flowBytes) {
        float speedKb = speedBytes / 1024.0F;
        float streamMb = flowBytes / 1048576.0F;
        String flowPortrait = String.format("%.2f K/s  %.2f MB", Float.valueOf(speedKb), Float.valueOf(streamMb));
        String flowLandscape = String.format("%.2f K/s\n%.2f MB", Float.valueOf(speedKb), Float.valueOf(streamMb));
        this.speedTextPortrait.setText(flowPortrait);
        this.speedTextLandscape.setText(flowLandscape);
    }

    /**
     * Fetches the camera from the server again and checks its permission string for one function
     * before PTZ or talk starts. onSuccess runs only when the first camera returned has a
     * privilege that grants the function. A missing reply, an empty list, a null privilege or a
     * request error all lead to onFailure.
     */
    protected void checkFunctionPermission(final DX_Function function, final PlaybackCallback callback) {
        DXOpenSDK.getInstance().getCamera(cameraInfo.cameraId, new SdkResponseHandler(this) {
            @Override
            public void handleSuccess(int errorCode, Object data) {
                DX_CameraListRspModel rspModel = (DX_CameraListRspModel) data;
                if (rspModel != null) {
                    List<DX_CameraInfo> cameraList = rspModel.cameraList;
                    if (cameraList != null && !cameraList.isEmpty()) {
                        DX_CameraInfo info = cameraList.get(0);
                        if (info != null) {
                            DX_CameraPrivilege privilege = info.privilege;
                            if (privilege != null
                                    && DX_PermissionUtil.getFunctionPermission(privilege.permission, function)) {
                                callback.onSuccess();
                                return;
                            }
                        }
                    }
                }
                callback.onFailure();
            }

            @Override
            public void handleError(int errorCode, String errorMsg) {
                callback.onFailure();
            }

            @Override
            public void onRequestFinished() {
                callback.onFailure();
            }
        });
    }

    /**
     * Plays talk_button_out on the landscape talk stop button; when it ends, the button hides and
     * the landscape toolbar comes back.
     */
    protected void hideRecordingLayout() {
        Animation anim = AnimationUtils.loadAnimation(this, AnimRes.talk_button_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                CameraPlayActivity.this.landscapeTalkStopButton.setVisibility(View.GONE);
                CameraPlayActivity.this.landscapeToolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        this.landscapeTalkStopButton.startAnimation(anim);
    }

    /**
     * Copies each feature right from the current account. Without account info every right keeps
     * its false default.
     */
    protected void loadAccountRights() {
        if (UserInfo.getInstance() != null && UserInfo.getInstance().getAccountInfo() != null) {
            DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
            hasCoverRight = accountInfo.hasRightFunctionCover();
            hasSslRight = accountInfo.hasRightFunctionSsl();
            hasSceneRight = accountInfo.hasRightFunctionScene();
            hasPtzRight = accountInfo.hasRightFunctionPTZ();
            hasTalkRight = accountInfo.hasRightFunctionTalk();
            hasPlaybackRight = accountInfo.hasRightFunctionPlayback();
            hasPreviewRight = accountInfo.hasRightFunctionPreview();
            hasScreenShotRight = accountInfo.hasRightDeviceScreenShot();
            hasRecordingRight = accountInfo.hasRightDeviceRecording();
        }
    }

    /**
     * Slides the landscape talk stop button in with the talk_button_in animation.
     */
    protected void animateTalkPanel() {
        Animation anim = AnimationUtils.loadAnimation(this, AnimRes.talk_button_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        this.landscapeTalkStopButton.startAnimation(anim);
    }

    /**
     * Clears the preset at that position on the server. On success only that item is removed from
     * the adapter; the list is not reloaded.
     */
    protected void deletePreset(final int position) {
        DX_PresetInfo presetInfo = (DX_PresetInfo) presetAdapter.getItem(position);
        if (presetInfo == null) {
            return;
        }
        showLoadingDialog();
        DXOpenSDK.getInstance().clearPreset(cameraInfo.cameraId, presetInfo.presetIndex, new SdkResponseHandler(this) {
            @Override
            public void handleError(int errorCode, String errorMsg) {
                CameraPlayActivity.this.dismissLoadingDialog();
                String message = TextUtils.isEmpty(errorMsg)
                        ? CameraPlayActivity.this.getString(StringRes.preset_delete_fail) : errorMsg;
                ToastUtils.showToast(CameraPlayActivity.this, message);
            }

            @Override
            public void handleSuccess(int errorCode, Object data) {
                CameraPlayActivity.this.dismissLoadingDialog();
                CameraPlayActivity.this.presetAdapter.removePreset(position);
            }

            @Override
            public void onRequestFinished() {
                CameraPlayActivity.this.dismissLoadingDialog();
            }
        });
    }

    /**
     * Both quality labels are enabled only when onlineStatus is 1, and show the name of the
     * current videoLevel.
     */
    protected void updateVideoLevelText() {
        if (cameraInfo.onlineStatus == 1) {
            this.qualityText.setEnabled(true);
            qualityTextLower.setEnabled(true);
        } else {
            this.qualityText.setEnabled(false);
            qualityTextLower.setEnabled(false);
        }
        switch (videoLevel) {
            case VIDEO_LEVEL_FLUNET:
                qualityText.setText(StringRes.quality_fluent);
                qualityTextLower.setText(StringRes.quality_fluent);
                break;
            case VIDEO_LEVEL_BALANCED:
                qualityText.setText(StringRes.quality_balanced);
                qualityTextLower.setText(StringRes.quality_balanced);
                break;
            case VIDEO_LEVEL_HD:
                qualityText.setText(StringRes.quality_hd);
                qualityTextLower.setText(StringRes.quality_hd);
                break;
            case VIDEO_LEVEL_SUPERCLEAR:
                qualityText.setText(StringRes.quality_superclear);
                qualityTextLower.setText(StringRes.quality_superclear);
                break;
            default:
                break;
        }
    }

    /**
     * In landscape, back asks for portrait (1 is SCREEN_ORIENTATION_PORTRAIT) instead of leaving;
     * in portrait the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (this.screenOrientation == 2) {
            setRequestedOrientation(1);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the views wired in bindClickListeners. Portrait function-bar buttons go to
        // ptzPanelClickListener instead.
        int id = v.getId();
        if (id == IdRes.layout_back) {
            onBackPressed();
        } else if (id == IdRes.layout_setting) {
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            startActivity(intent);
        } else if (id == IdRes.layout_share) {
            // Cameras with isEncrypt equal to 1 cannot be shared. Otherwise ptzController loads
            // this camera's share info.
            if (cameraInfo.isEncrypt == 1) {
                ToastUtils.showToastRes(this, StringRes.encrypted_share_unsupported);
            } else {
                ptzController.loadLiveShare(cameraInfo.cameraId, this);
            }
        } else if (id == IdRes.btn_playback) {
            Intent intent = new Intent(this, CameraPlaybackActivity.class);
            intent.putExtra("intent_camera_info", cameraInfo);
            startActivity(intent);
        } else if (id == IdRes.btn_play || id == IdRes.btn_landscape_play) {
            // Stopped (2) starts; playing (3) or connecting (1) stops. State 0 does nothing here.
            if (this.playState == 2) {
                this.startPlay();
            } else if (this.playState == 3) {
                this.stopPlay();
            } else if (this.playState == 1) {
                this.stopPlay();
            }
        } else if (id == IdRes.iv_replay) {
            startPlay();
        } else if (id == IdRes.btn_sound) {
            // Sound cannot be changed during talk; a fixed toast is shown instead.
            if (talking) {
                ToastUtils.showToast(this, "\u5bf9\u8bb2\u4e2d\uff0c\u5173\u95ed\u5bf9\u8bb2\u540e\u518d\u8bd5");
            } else if (soundOn) {
                this.closeSound();
            } else {
                this.openSound();
            }
        } else if (id == IdRes.tv_quality) {
            showQualityPopup(qualityText);
        } else if (id == IdRes.btn_cover) {
            // Manual cover refresh: the loading dialog stays up until the capture or upload
            // callbacks close it, and coverRefreshPending turns on the result toast.
            showLoadingDialog();
            this.coverRefreshPending = true;
            this.captureCoverPicture();
        } else if (id == IdRes.tv_landscape_quality) {
            showQualityPopup(qualityTextLower);
        } else if (id == IdRes.iv_collapse) {
            // Collapsing returns to the bottom bar and detaches the PTZ touch handler, so drags
            // over that area no longer move the camera.
            bottomControlBar.setVisibility(View.VISIBLE);
            controlPanelLayout.setVisibility(View.GONE);
            ptzTouchLayout.setVisibility(View.GONE);
            ptzTouchLayout.setOnTouchListener(null);
            detailTabSelected = false;
        } else if (id == IdRes.tv_tab_ptz) {
            tabOneText.setBackgroundResource(DrawableRes.tab_selected_bg);
            tabTwoText.setBackgroundResource(DrawableRes.tab_normal_bg);
            tabThreeText.setBackgroundResource(DrawableRes.tab_normal_bg);
            tabOneText.setTextColor(ContextCompat.getColor(activityContext, ColorIds.selected_text));
            tabTwoText.setTextColor(ContextCompat.getColor(activityContext, ColorIds.normal_text));
            tabThreeText.setTextColor(ContextCompat.getColor(activityContext, ColorIds.normal_text));

            tabOneContent.setVisibility(View.VISIBLE);
            tabTwoContent.setVisibility(View.GONE);
            tabThreeContent.setVisibility(View.GONE);
            ptzTouchLayout.setOnTouchListener(this.sideTouchListener);
            // The PTZ tab sets detailTabSelected, so a rotation and return restores the panel.
            detailTabSelected = true;
        } else if (id == IdRes.tv_tab_preset) {
            tabOneText.setBackgroundResource(DrawableRes.tab_normal_bg);
            tabTwoText.setBackgroundResource(DrawableRes.tab_selected_bg);
            tabThreeText.setBackgroundResource(DrawableRes.tab_normal_bg);
            tabOneText.setTextColor(ContextCompat.getColor(activityContext, ColorIds.normal_text));
            tabTwoText.setTextColor(ContextCompat.getColor(activityContext, ColorIds.selected_text));
            tabThreeText.setTextColor(ContextCompat.getColor(activityContext, ColorIds.normal_text));

            tabOneContent.setVisibility(View.GONE);
            tabTwoContent.setVisibility(View.VISIBLE);
            tabThreeContent.setVisibility(View.GONE);
            // The preset and SSL tabs clear detailTabSelected, so the next portrait layout shows
            // the plain bottom bar instead of the panel.
            detailTabSelected = false;
        } else if (id == IdRes.tv_tab_ssl) {
            tabOneText.setBackgroundResource(DrawableRes.tab_normal_bg);
            tabTwoText.setBackgroundResource(DrawableRes.tab_normal_bg);
            tabThreeText.setBackgroundResource(DrawableRes.tab_selected_bg);
            tabOneText.setTextColor(ContextCompat.getColor(activityContext, ColorIds.normal_text));
            tabTwoText.setTextColor(ContextCompat.getColor(activityContext, ColorIds.normal_text));
            tabThreeText.setTextColor(ContextCompat.getColor(activityContext, ColorIds.selected_text));

            tabOneContent.setVisibility(View.GONE);
            tabTwoContent.setVisibility(View.GONE);
            tabThreeContent.setVisibility(View.VISIBLE);
            detailTabSelected = false;
        } else if (id == IdRes.iv_ssl_switch) {
            toggleSslSwitch();
        } else if (id == IdRes.btn_landscape_expand) {
            // Expand brings the landscape toolbar back and stops drags on the overlay from
            // steering the camera. The landscape PTZ button does the reverse.
            landscapeLayout.setOnTouchListener(null);
            showBottomBarAnimated();
            detailTabSelected = false;
        } else if (id == IdRes.iv_landscape_ptz) {
            landscapeLayout.setOnTouchListener(directionTouchListener);
            detailTabSelected = true;
            hideBottomBarAnimated();
        } else {
            int landscapeSoundId = IdRes.btn_landscape_sound;
            if (id == landscapeSoundId) {
                // The image and flag are set here. openSound and closeSound then set soundOn again
                // and update the portrait sound icon as well.
                if (soundOn) {
                    landscapeSoundButton.setBackgroundResource(DrawableRes.landscape_sound_off);
                    soundOn = false;
                    closeSound();
                } else {
                    landscapeSoundButton.setBackgroundResource(DrawableRes.landscape_sound_on);
                    soundOn = true;
                    openSound();
                }
            } else if (id == landscapeSoundId) {
                if (soundOn) {
                    landscapeSoundButton.setBackgroundResource(DrawableRes.landscape_sound_off);
                    soundOn = false;
                    closeSound();
                } else {
                    landscapeSoundButton.setBackgroundResource(DrawableRes.landscape_sound_on);
                    soundOn = true;
                    openSound();
                }
            } else if (id == IdRes.btn_landscape_capture) {
                capturePicture();
            } else if (id == IdRes.btn_landscape_record_start || id == IdRes.btn_landscape_record_stop) {
                toggleRecording();
            } else if (id == IdRes.btn_landscape_talk) {
                onTalkButtonClicked();
            } else if (id == IdRes.btn_landscape_talk_stop) {
                stopTalk(false);
            } else if (id == IdRes.layout_snapshot) {
                Intent intent = new Intent(this, AlbumActivity.class);
                startActivity(intent);
            } else if (id == IdRes.surface_view) {
                // Tapping the video shows or hides the landscape overlay in landscape, or the
                // speed text in portrait.
                if (this.screenOrientation == 2) {
                    if (landscapeLayout.getVisibility() == View.VISIBLE) {
                        landscapeLayout.setVisibility(View.GONE);
                    } else {
                        landscapeLayout.setVisibility(View.VISIBLE);
                    }
                } else if (speedTextPortrait.getVisibility() == View.VISIBLE) {
                    speedTextPortrait.setVisibility(View.GONE);
                } else {
                    speedTextPortrait.setVisibility(View.VISIBLE);
                }
            } else if (id == IdRes.tv_passengers) {
                Intent intent = new Intent(this, PassengersWebActivity.class);
                intent.putExtra("intent_key_camera_id", cameraInfo.cameraId);
                startActivity(intent);
            } else if (id == IdRes.iv_preset_edit) {
                setPresetEditMode(true);
            } else if (id == IdRes.tv_preset_edit_done) {
                setPresetEditMode(false);
            } else if (id == IdRes.iv_add_preset) {
                captureLocalPreset();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation changes reach this method instead of recreating the activity, so the views
        // stay and are only re-laid. screenOrientation is updated first, because the layout
        // methods read it.
        this.screenOrientation = newConfig.orientation;
        refreshLayoutAfterConfigChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. findViews fills the fields used by bindClickListeners,
        // updateCameraInfoViews and initPlayView. initPlayView also needs the camera and LocalInfo
        // set up by initFromIntent. The refresh receiver registered at the end is unregistered in
        // onDestroy.
        setContentView(getLayoutId());
        findViews();
        bindClickListeners();
        initFromIntent();
        updateCameraInfoViews();
        initPlayView();
        IntentFilter filter = new IntentFilter("broad_cast_refresh_camera_list");
        if (Build.VERSION.SDK_INT >= RECEIVER_FLAG_MIN_SDK) {
            registerReceiver(cameraInfoReceiver, filter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            registerReceiver(cameraInfoReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears all handler queues, releases the player and unregisters the receiver added in
        // onCreate.
        removeHandlerMessages();
        if (this.player != null) {
            this.player.releasePlayer();
        }
        this.sensorController = null;
        unregisterReceiver(cameraInfoReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the cell after the last preset is the "add" cell
        if (presetList != null && presetList.size() < MAX_PRESET_COUNT
                && position == presetList.size()) {
            // For example, with 3 presets, positions 0 to 2 move the camera and position 3
            // captures a new preset; with 12 presets, every position moves.
            captureLocalPreset();
        } else {
            movePresetTo(position);
        }
    }

    @Override
    protected void onPause() {
        // Every pause stops playback, which saves the state onResume reads, and closes talk.
        stopPlay();
        dismissTalkPopup(true, false);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the RECORD_AUDIO request from onTalkButtonClicked. 0 in grantResults
        // is PERMISSION_GRANTED, so talk starts only after a grant.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                startVoiceTalk();
            } else {
                Toast.makeText(this, StringRes.record_audio_denied, Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateButtonStates();
        this.inBackground = false;
        // Playback restarts only when device info is loaded, the scene switch is off and playback
        // had not already been stopped before the pause. While device info is still loading, the
        // first start comes later, through message 100 and the scene-switch reply.
        if (this.ezDeviceInfo != null && !this.sceneSwitchOn && this.previousPlayState != 2) {
            startPlay();
        }
    }

    /**
     * Chooses a PTZ direction from the drag since ACTION_DOWN. The larger of the horizontal and
     * vertical offsets wins, and its sign gives right or left, down or up; ties go vertical. For
     * example, from (100,100) to (160,120), dx is 60 and dy is 20, so right. The overlay arrow for
     * touchMode is shown, then one permission-checked start is sent.
     */
    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        float transitionX = currentEvent.getX();
        float transitionY = currentEvent.getY();
        // While starts are blocked, the drag is consumed and neither the direction nor the
        // overlays change.
        if (!gestureEnabled) {
            return true;
        }
        if (Math.abs(transitionY - touchDownY) < Math.abs(transitionX - touchDownX)) {
            if (transitionX - touchDownX > 0.0F) {
                ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandRight;
                if (touchMode == MODE_ARROW) {
                    this.ptzIndicator.setVisibility(View.VISIBLE);
                    this.ptzIndicator.setImageResource(DrawableRes.ptz_indicator_right);
                }
                if (touchMode == MODE_DIRECTION) {
                    this.ptzGuideRight.setVisibility(View.VISIBLE);
                    this.ptzGuideUp.setVisibility(View.GONE);
                    this.ptzGuideDown.setVisibility(View.GONE);
                    this.ptzGuideLeft.setVisibility(View.GONE);
                } else {
                    this.ptzArrowRight.setVisibility(View.VISIBLE);
                    this.ptzArrowUp.setVisibility(View.GONE);
                    this.ptzArrowDown.setVisibility(View.GONE);
                    this.ptzArrowLeft.setVisibility(View.GONE);
                }
            } else {
                ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                if (touchMode == MODE_ARROW) {
                    this.ptzIndicator.setVisibility(View.VISIBLE);
                    this.ptzIndicator.setImageResource(DrawableRes.ptz_indicator_left);
                }
                if (touchMode == MODE_DIRECTION) {
                    this.ptzGuideLeft.setVisibility(View.VISIBLE);
                    this.ptzGuideUp.setVisibility(View.GONE);
                    this.ptzGuideDown.setVisibility(View.GONE);
                    this.ptzGuideRight.setVisibility(View.GONE);
                } else {
                    this.ptzArrowLeft.setVisibility(View.VISIBLE);
                    this.ptzArrowUp.setVisibility(View.GONE);
                    this.ptzArrowDown.setVisibility(View.GONE);
                    this.ptzArrowRight.setVisibility(View.GONE);
                }
            }
        } else if (transitionY - touchDownY > 0.0F) {
            ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandDown;
            if (touchMode == MODE_ARROW) {
                this.ptzIndicator.setVisibility(View.VISIBLE);
                this.ptzIndicator.setImageResource(DrawableRes.ptz_indicator_down);
            }
            if (touchMode == MODE_DIRECTION) {
                this.ptzGuideDown.setVisibility(View.VISIBLE);
                this.ptzGuideUp.setVisibility(View.GONE);
                this.ptzGuideLeft.setVisibility(View.GONE);
                this.ptzGuideRight.setVisibility(View.GONE);
            } else {
                this.ptzArrowDown.setVisibility(View.VISIBLE);
                this.ptzArrowUp.setVisibility(View.GONE);
                this.ptzArrowRight.setVisibility(View.GONE);
                this.ptzArrowLeft.setVisibility(View.GONE);
            }
        } else {
            ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandUp;
            if (touchMode == MODE_ARROW) {
                this.ptzIndicator.setVisibility(View.VISIBLE);
                this.ptzIndicator.setImageResource(DrawableRes.ptz_indicator_up);
            }
            if (touchMode == MODE_DIRECTION) {
                this.ptzGuideUp.setVisibility(View.VISIBLE);
                this.ptzGuideDown.setVisibility(View.GONE);
                this.ptzGuideLeft.setVisibility(View.GONE);
                this.ptzGuideRight.setVisibility(View.GONE);
            } else {
                this.ptzArrowUp.setVisibility(View.VISIBLE);
                this.ptzArrowRight.setVisibility(View.GONE);
                this.ptzArrowDown.setVisibility(View.GONE);
                this.ptzArrowLeft.setVisibility(View.GONE);
            }
        }

        // gestureEnabled is cleared before the permission request, so the rest of this drag sends
        // no more start requests. Messages 1202 and 1203 from the PTZ controller, or a failed
        // permission check, set it back.
        if (ptzCommand != null && gestureEnabled) {
            gestureEnabled = false;
            checkFunctionPermission(DX_Function.PTZ, new PlaybackCallback() {
                @Override
                public void onFailure() {
                    gestureEnabled = true;
                    ToastUtils.showToast(CameraPlayActivity.this.activityContext,
                            "\u6682\u65e0\u6743\u9650\u8fdb\u884c\u4e91\u53f0\u63a7\u5236\uff01");
                }

                @Override
                public void onSuccess() {
                    // The start goes to ptzController with mainHandler, whose messages 1201 to
                    // 1204 then decide when drags may start PTZ again.
                    ptzController.startPTZ(cameraInfo.deviceSerial, cameraInfo.chanNum, ptzCommand, mainHandler);
                }
            });
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the orientation controller created in initPlayView.
        this.sensorController.resumeListening();
    }

    @Override
    protected void onStop() {
        // Stops orientation sensing. While a PTZ panel is open on a PTZ-capable device, it sends a
        // stop for the last direction, so movement does not continue in the background.
        this.sensorController.stopListening();
        if (this.ezDeviceInfo != null && this.ezDeviceInfo.isSupportPTZ() && this.detailTabSelected) {
            this.ptzController.stopPTZ(this.cameraInfo.deviceSerial, this.cameraInfo.chanNum,
                    this.ptzCommand, this.mainHandler);
        }
        this.inBackground = true;
        super.onStop();
    }

    /**
     * Without a player it does nothing. Otherwise it unmutes the player, stores the preference and
     * shows the sound-on portrait icon.
     */
    public void openSound() {
        if (player == null) {
            return;
        }
        player.openSound();
        soundOn = true;
        soundButton.setImageResource(DrawableRes.sound_on);
    }

    /**
     * Dismisses through dismissPopup and drops the reference, so the next showQualityPopup builds
     * a new one.
     */
    protected void dismissQualityPopup() {
        if (qualityPopup != null) {
            dismissPopup(qualityPopup);
            qualityPopup = null;
        }
    }

    /**
     * The dialog is built once. Each show clears the input and, when a bitmap exists, sets it as
     * the preview. Confirming uploads the file at presetImagePath as .jpg with the entered name,
     * and reloads the preset grid on success.
     */
    public void showAddPresetDialog(Bitmap bitmap) {
        if (addPresetDialog == null) {
            addPresetDialog = new CustomAddPresetDialog(this, new DialogCallback() {
                @Override
                public void onConfirm() {
                    CameraPlayActivity.this.showLoadingDialog();
                    File coverFile = new File(CameraPlayActivity.this.presetImagePath);
                    DXOpenSDK.getInstance().addPreset(
                            CameraPlayActivity.this.cameraInfo.cameraId,
                            CameraPlayActivity.this.addPresetDialog.getInputText(),
                            coverFile,
                            ".jpg",
                            new SdkResponseHandler(CameraPlayActivity.this) {
                                @Override
                                public void handleError(int errorCode, String errorMsg) {
                                    CameraPlayActivity.this.dismissLoadingDialog();
                                    String message = TextUtils.isEmpty(errorMsg)
                                            ? CameraPlayActivity.this.getString(StringRes.preset_add_fail) : errorMsg;
                                    ToastUtils.showToast(CameraPlayActivity.this, message);
                                }

                                @Override
                                public void handleSuccess(int errorCode, Object data) {
                                    CameraPlayActivity.this.dismissLoadingDialog();
                                    CameraPlayActivity.this.loadPresetList();
                                }

                                @Override
                                public void onRequestFinished() {
                                    CameraPlayActivity.this.dismissLoadingDialog();
                                }
                            });
                }

                @Override
                public void onCancel() {
                }
            });
        }
        addPresetDialog.clearInput();
        if (bitmap != null) {
            addPresetDialog.setPreviewBitmap(bitmap);
        }
        addPresetDialog.show();
    }

    /**
     * Shows the percent at once and tags the view with it. 500 ms later, if the tag still holds
     * the same value, 0 to 19 is added. For example, 60 may become 73%, but if 80 is set within
     * those 500 ms, the older runnable leaves the text alone.
     */
    public void showLoadingPercent(final int percent) {
        percentText.setTag(Integer.valueOf(percent));
        percentText.setText(percent + "%");
        percentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TextView view = CameraPlayActivity.this.percentText;
                if (view == null) {
                    return;
                }
                if (((Integer) view.getTag()).intValue() == percent) {
                    SecureRandom random = new SecureRandom();
                    CameraPlayActivity.this.percentText.setText(percent + random.nextInt(20) + "%");
                }
            }
        }, 500L);
    }

    /**
     * Closes the talk popup if it is open. With stopTalk true, it also ends the talk session. The
     * hold or duplex animation is stopped in both cases.
     */
    protected void dismissTalkPopup(boolean stopTalk, boolean sound) {
        if (talkPopup != null) {
            dismissPopup(talkPopup);
            talkPopup = null;
        }
        if (stopTalk) {
            stopTalk(sound);
        }
        if (talkAnimation != null) {
            talkAnimation.stop();
        }
    }

    /**
     * Re-applies soundOn after rotation, on the player and on the sound button of the new layout.
     */
    protected void updateSoundButtons(boolean fullScreen) {
        if (fullScreen) {
            if (!soundOn) {
                landscapeSoundButton.setBackgroundResource(DrawableRes.landscape_sound_off);
                closeSound();
            } else {
                landscapeSoundButton.setBackgroundResource(DrawableRes.landscape_sound_on);
                openSound();
            }
        } else if (!soundOn) {
            soundButton.setImageResource(DrawableRes.sound_off);
            closeSound();
        } else {
            soundButton.setImageResource(DrawableRes.sound_on);
            openSound();
        }
    }

    /**
     * Dismisses the zoom/focus popup but keeps the object, which showPresetPopup reuses.
     */
    protected void dismissPresetPopup() {
        if (presetPopup != null) {
            dismissPopup(presetPopup);
        }
    }

    /**
     * Starts live view only from state 0 or 2. Without a network it shows an error and keeps the
     * state. The player is created once for the device serial and channel, and a failed creation
     * returns the state to 2. The code, playHandler and current surface are set before
     * startRealPlay, then the loading view shows 60%; the outcome arrives later as playHandler
     * messages.
     */
    public void startPlay() {
        int state = this.playState;
        if (state != 1 && state != 3) {
            if (!ConnectionDetector.isNetworkAvailable(this)) {
                setStatusView(102, getString(StringRes.network_unavailable));
                return;
            }
            this.playState = 1;
            if (this.cameraInfo == null) {
                return;
            }
            if (this.player == null) {
                player = DXOpenSDK.getInstance().createPlayer(this.cameraInfo.deviceSerial, this.cameraInfo.chanNum);
            }
            if (this.player == null) {
                this.playState = 2;
                return;
            }
            player.setPlayVerifyCode(deviceVerifyCode);
            player.setHandler(this.playHandler);
            player.setSurfaceHolder(this.surfaceHolder);
            player.startRealPlay();
            if (this.fullScreen) {
                this.landscapeToolbar.setVisibility(View.VISIBLE);
            } else {
                this.playButton.setImageResource(DrawableRes.play_pause);
            }
            setStatusView(101, null);
            showLoadingPercent(60);
        }
    }

    protected void dismissPopup(PopupWindow popup) {
        // Skipped while the activity is finishing; exceptions from dismiss are printed instead of
        // thrown.
        if (popup != null && !isFinishing()) {
            try {
                popup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops recording if it is running. Otherwise it checks storage and the player, closes old
     * previews, disables quality and talk while starting, and saves a thumbnail of the current
     * frame on a worker thread. Message 65 then starts the .mp4 recording, while 66 reports
     * failure and lets showCaptureError re-enable the controls.
     */
    public void toggleRecording() {
        this.toolbarTickCount = 0;
        if (this.recording) {
            stopRecording();
            return;
        }
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(this, StringRes.sdcard_unavailable);
            return;
        }
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            Utils.showToast(this, StringRes.sdcard_space_low);
            return;
        }
        if (this.player == null) {
            return;
        }
        this.snapshotTickCount = 4;
        resetSnapshotView();

        this.qualityText.setEnabled(false);
        this.qualityTextLower.setEnabled(false);
        this.talkButton.setEnabled(false);
        this.landscapeTalkButton.setEnabled(false);
        if (this.captureLoadingDialog == null) {
            (this.captureLoadingDialog = new CustomLoadingDialog(this)).setMessage(StringRes.record_starting);
        }
        if (this.captureLoadingDialog != null) {
            this.captureLoadingDialog.show();
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = CameraPlayActivity.this.player.capturePicture();
                if (bitmap != null) {
                    try {
                        CameraPlayActivity.this.recordFilePath = ThumbnailSaver.encryptText(
                                StorageDirs.getAlbumDir(CameraPlayActivity.this.activityContext).getAbsolutePath(),
                                "" + CameraPlayActivity.this.cameraInfo.cameraId,
                                CameraPlayActivity.this.cameraInfo.deviceSerial);
                        String name = ThumbnailSaver.digestText(CameraPlayActivity.this.recordFilePath);
                        if ((TextUtils.isEmpty(CameraPlayActivity.this.recordFilePath)) || (TextUtils.isEmpty(name))) {
                            CameraPlayActivity.this.mainHandler.sendEmptyMessage(66);
                            return;
                        }
                        String serr = CameraPlayActivity.this.recordFilePath + ".jpeg";
                        String smallName = name + ".jpeg";

                        CameraPlayActivity.this.recordSnapshotPath = smallName;
                        // Only the small .jpeg thumbnail is written, with no full-size copy;
                        // stopRecording shows it in the preview afterwards.
                        ThumbnailSaver.saveThumbnails(null, smallName, bitmap);
                        MediaScanner mediaScanner = new MediaScanner(CameraPlayActivity.this.activityContext);
                        mediaScanner.scanFile(smallName, "jpg");
                        CameraPlayActivity.this.mainHandler.sendEmptyMessage(65);
                    } catch (InnerException e) {
                        e.printStackTrace();
                        CameraPlayActivity.this.mainHandler.sendEmptyMessage(66);
                    } finally {
                        bitmap.recycle();
                    }
                } else {
                    CameraPlayActivity.this.mainHandler.sendEmptyMessage(66);
                }
            }
        }.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Gives the new surface to an existing player and keeps it for a later startPlay.
        if (this.player != null) {
            this.player.setSurfaceHolder(holder);
        }
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player from the destroyed surface and forgets it; a startPlay before the
        // next surfaceCreated passes null.
        if (this.player != null) {
            this.player.setSurfaceHolder(null);
        }
        this.surfaceHolder = null;
    }

    protected void findViews() {
        // Looks up every view used outside updateFunctionButtons and the popups; the casts must
        // match the view types in the layout from getLayoutId.
        rootLayout = (RelativeLayout) findViewById(IdRes.layout_root);
        titleLayout = (RelativeLayout) findViewById(IdRes.layout_title);
        backIcon = (ImageView) findViewById(IdRes.iv_back);
        cameraNameText = (TextView) findViewById(IdRes.tv_camera_name);
        settingsIcon = (ImageView) findViewById(IdRes.iv_setting);
        shareLayout = (RelativeLayout) findViewById(IdRes.layout_share);
        shareIcon = (ImageView) findViewById(IdRes.iv_share);
        playbackButton = (ImageButton) findViewById(IdRes.btn_playback);
        surfaceView = (CustomSurfaceView) findViewById(IdRes.surface_view);
        playViewLayout = (LinearLayout) findViewById(IdRes.layout_play_view);
        playRootLayout = (RelativeLayout) findViewById(IdRes.layout_play_root);
        sceneLayout = (LinearLayout) findViewById(IdRes.layout_scene);
        bottomToolbar = (LinearLayout) findViewById(IdRes.layout_bottom_toolbar);
        playButton = (ImageButton) findViewById(IdRes.btn_play);
        soundButton = (ImageButton) findViewById(IdRes.btn_sound);
        qualityText = (TextView) findViewById(IdRes.tv_quality);
        coverButton = (ImageButton) findViewById(IdRes.btn_cover);
        fullScreenButton = (CheckTextButton) findViewById(IdRes.btn_fullscreen);
        playBackgroundLayout = (RelativeLayout) findViewById(IdRes.layout_play_background);
        loadingLayout = (LinearLayout) findViewById(IdRes.layout_loading);
        percentText = (TextView) findViewById(IdRes.tv_percent);
        errorText = (TextView) findViewById(IdRes.tv_error);
        errorImage = (ImageView) findViewById(IdRes.iv_replay);
        controlPanelLayout = (LinearLayout) findViewById(IdRes.layout_control_panel);
        tabOneText = (TextView) findViewById(IdRes.tv_tab_ptz);
        tabTwoText = (TextView) findViewById(IdRes.tv_tab_preset);
        tabThreeText = (TextView) findViewById(IdRes.tv_tab_ssl);
        tabOneContent = (RelativeLayout) findViewById(IdRes.layout_tab_ptz);
        ptzIndicator = (ImageView) findViewById(IdRes.iv_ptz_indicator);
        tabTwoContent = (LinearLayout) findViewById(IdRes.layout_tab_preset);
        presetGrid = (PullToRefreshGridView) findViewById(IdRes.grid_preset);
        emptyView = (RelativeLayout) findViewById(IdRes.layout_preset_empty);
        tabThreeContent = (RelativeLayout) findViewById(IdRes.layout_tab_ssl);
        sslSwitchIcon = (ImageView) findViewById(IdRes.iv_ssl_switch);
        presetEditRoot = (RelativeLayout) findViewById(IdRes.layout_preset_edit);
        presetEditButton = (ImageView) findViewById(IdRes.iv_preset_edit);
        presetEditDone = (TextView) findViewById(IdRes.tv_preset_edit_done);
        collapseButton = (ImageView) findViewById(IdRes.iv_collapse);
        ptzTouchLayout = (RelativeLayout) findViewById(IdRes.layout_ptz_touch);
        ptzArrowUp = (ImageView) findViewById(IdRes.iv_ptz_arrow_up);
        ptzArrowDown = (ImageView) findViewById(IdRes.iv_ptz_arrow_down);
        ptzArrowLeft = (ImageView) findViewById(IdRes.iv_ptz_arrow_left);
        ptzArrowRight = (ImageView) findViewById(IdRes.iv_ptz_arrow_right);
        snapshotLayout = (RelativeLayout) findViewById(IdRes.layout_snapshot);
        snapshotImage = (ImageView) findViewById(IdRes.iv_snapshot);
        snapshotThumbnail = (ImageView) findViewById(IdRes.iv_snapshot_video);
        recordInfoLayout = (LinearLayout) findViewById(IdRes.layout_record_info);
        recordDot = (ImageView) findViewById(IdRes.iv_record_dot);
        recordTimeText = (TextView) findViewById(IdRes.tv_record_time);
        landscapeLayout = (RelativeLayout) findViewById(IdRes.layout_landscape);
        landscapeHeaderLayout = (RelativeLayout) findViewById(IdRes.layout_landscape_header);
        expandButton = (ImageButton) findViewById(IdRes.btn_landscape_expand);
        landscapeToolbar = (LinearLayout) findViewById(IdRes.layout_landscape_toolbar);
        ptzGuideUp = (ImageView) findViewById(IdRes.iv_ptz_guide_up);
        ptzGuideDown = (ImageView) findViewById(IdRes.iv_ptz_guide_down);
        ptzGuideLeft = (ImageView) findViewById(IdRes.iv_ptz_guide_left);
        ptzGuideRight = (ImageView) findViewById(IdRes.iv_ptz_guide_right);
        landscapePtzButton = (ImageView) findViewById(IdRes.iv_landscape_ptz);
        landscapeFullScreenButton = (CheckTextButton) findViewById(IdRes.btn_landscape_fullscreen);
        landscapePlayButton = (ImageButton) findViewById(IdRes.btn_landscape_play);
        landscapeCaptureButton = (ImageButton) findViewById(IdRes.btn_landscape_capture);
        landscapeTalkButton = (ImageButton) findViewById(IdRes.btn_landscape_talk);
        landscapeSoundButton = (ImageButton) findViewById(IdRes.btn_landscape_sound);
        landscapeRecordContainer = (FrameLayout) findViewById(IdRes.layout_landscape_record_container);
        landscapeRecordStart = (ImageButton) findViewById(IdRes.btn_landscape_record_start);
        landscapeRecordStop = (ImageButton) findViewById(IdRes.btn_landscape_record_stop);
        landscapeTalkStopButton = (ImageButton) findViewById(IdRes.btn_landscape_talk_stop);
        qualityTextLower = (TextView) findViewById(IdRes.tv_landscape_quality);
        speedTextPortrait = (TextView) findViewById(IdRes.tv_speed_portrait);
        speedTextLandscape = (TextView) findViewById(IdRes.tv_speed_landscape);
        passengersButton = (TextView) findViewById(IdRes.tv_passengers);
        passengersLayout = (LinearLayout) findViewById(IdRes.layout_passengers);
        backLayout = (RelativeLayout) findViewById(IdRes.layout_back);
        settingsLayout = (RelativeLayout) findViewById(IdRes.layout_setting);
        addPresetButton = (ImageView) findViewById(IdRes.iv_add_preset);
        bottomControlBar = (RelativeLayout) findViewById(IdRes.layout_bottom_control);
    }

    /**
     * Refreshes stream flow, snapshot and record state every second.
     */
    protected void startTimers() {
        // Any earlier timer is stopped first, so only one refresh timer runs at a time.
        stopPlaybackTimers();

        this.refreshTimer = new Timer();
        this.refreshTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. It only reads view visibility and updates counters and
                // recordSeconds, and leaves every view change to message 60 on mainHandler.
                LinearLayout toolbar = CameraPlayActivity.this.bottomToolbar;
                if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
                    if (CameraPlayActivity.this.toolbarTickCount < 5) {
                        CameraPlayActivity.this.toolbarTickCount = CameraPlayActivity.this.toolbarTickCount + 1;
                    }
                }
                RelativeLayout snapshot = CameraPlayActivity.this.snapshotLayout;
                if (snapshot != null && snapshot.getVisibility() == View.VISIBLE) {
                    if (CameraPlayActivity.this.snapshotTickCount < 4) {
                        CameraPlayActivity.this.snapshotTickCount = CameraPlayActivity.this.snapshotTickCount + 1;
                    }
                }

                DXPlayer currentPlayer = CameraPlayActivity.this.player;
                if (currentPlayer != null && CameraPlayActivity.this.recording) {
                    Calendar calendar = currentPlayer.getOSDTime();
                    if (calendar != null) {
                        String time = Utils.OSD2Time(calendar);
                        if (!TextUtils.equals(time, CameraPlayActivity.this.lastOsdTime)) {
                            CameraPlayActivity.this.recordSeconds += 1;
                            CameraPlayActivity.this.lastOsdTime = time;
                        }
                    }
                }
                Handler handler = CameraPlayActivity.this.mainHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(60);
                }
            }
        };
        // The first run is immediate, then one run every 1000 ms until stopPlaybackTimers cancels
        // it.
        this.refreshTimer.schedule(this.refreshTask, 0L, 1000L);
    }

    /**
     * Landscape controls: the title bar and portrait panel hide, and the overlay appears. With the
     * PTZ overlay active, drags on the overlay steer the camera and the collapsed toolbar shows
     * the expand button; otherwise the toolbar shows. The portrait PTZ area hides and its touch
     * handler is removed.
     */
    protected void showFullScreenControls() {
        this.titleLayout.setVisibility(View.GONE);
        this.landscapeLayout.setVisibility(View.VISIBLE);
        this.controlPanelLayout.setVisibility(View.GONE);
        if (this.detailTabSelected) {
            this.landscapeLayout.setOnTouchListener(this.directionTouchListener);
            this.landscapeToolbar.setVisibility(View.GONE);
            this.expandButton.setVisibility(View.VISIBLE);
        } else {
            this.landscapeToolbar.setVisibility(View.VISIBLE);
            this.expandButton.setVisibility(View.GONE);
        }
        this.ptzTouchLayout.setOnTouchListener(null);
        this.ptzTouchLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the talk-start dialog and checks the TALK permission on the server. If it is granted,
     * talking is set, the rotation mode refreshed, live sound muted on the player (soundOn is left
     * unchanged) and talk started. The dialog closes on refusal, or later on message 113 or 114
     * from the player.
     */
    protected void startVoiceTalk() {
        if (cameraInfo == null) {
            return;
        }
        if (talkLoadingDialog == null) {
            (talkLoadingDialog = new CustomLoadingDialog(activityContext)).setMessage(StringRes.talk_starting);
        }
        talkLoadingDialog.show();
        checkFunctionPermission(DX_Function.TALK, new PlaybackCallback() {
            @Override
            public void onFailure() {
                if (talkLoadingDialog != null) {
                    talkLoadingDialog.dismiss();
                }
                ToastUtils.showToast(activityContext, "\u6682\u65e0\u6743\u9650\u8fdb\u884c\u5bf9\u8bb2\uff01");
            }

            @Override
            public void onSuccess() {
                talking = true;
                updateRotationMode();
                if (player != null) {
                    player.closeSound();
                    player.startVoiceTalk();
                    talkStarted = true;
                }
            }
        });
    }

    /**
     * Adds or clears FLAG_FULLSCREEN on the window, which hides or shows the status bar.
     */
    protected void setFullScreenFlag(boolean fullScreen) {
        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Starts talk at once when RECORD_AUDIO is granted. Otherwise it asks with request code 0, and
     * onRequestPermissionsResult starts talk after a grant.
     */
    protected void onTalkButtonClicked() {
        if (PermissionUtils.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            startVoiceTalk();
        } else {
            PermissionUtils.requestPermission(this, new String[]{"android.permission.RECORD_AUDIO"}, 0);
        }
    }

    /**
     * Layout inflated by onCreate. A subclass can override it with a layout that keeps the same
     * view IDs.
     */
    public int getLayoutId() {
        return LayoutRes.activity_camera_play;
    }

    /**
     * @param command     8/9 zoom, 10/11 focus
     * @param controlType 0 zoom, 1 focus
     */
    protected void startPtzControl(final int command, final int controlType) {
        DXOpenSDK.getInstance().ptzStart(cameraInfo.cameraId, command, 1, new SdkResponseHandler(this) {
            @Override
            public void handleError(int errorCode, String errorMsg) {
                // A failed start leaves nothing to stop, so ptzStarted returns to FALSE and a
                // later release sends no stop.
                synchronized (CameraPlayActivity.this.ptzStarted) {
                    CameraPlayActivity.this.ptzStarted = Boolean.FALSE;
                }
                if (TextUtils.isEmpty(errorMsg)) {
                    if (command != 8 && command != 9) {
                        errorMsg = CameraPlayActivity.this.getString(StringRes.ptz_focus_fail);
                    } else {
                        errorMsg = CameraPlayActivity.this.getString(StringRes.ptz_zoom_fail);
                    }
                }
                // Three error codes are replaced by fixed not-supported texts, one for focus (type
                // 1) and one for zoom.
                if (controlType == 1) {
                    if (errorCode == 60000 || errorCode == 60020 || errorCode == 1052679) {
                        errorMsg = "\u8bbe\u5907\u4e0d\u652f\u6301\u53d8\u7126";
                    }
                } else if (errorCode == 60000 || errorCode == 60020 || errorCode == 1052679) {
                    errorMsg = "\u8bbe\u5907\u4e0d\u652f\u6301\u7f29\u653e";
                }
                ToastUtils.showToast(CameraPlayActivity.this.activityContext, errorMsg);
            }

            @Override
            public void handleSuccess(int errorCode, Object data) {
                CameraPlayActivity.this.ptzStarted = Boolean.TRUE;
                // the button was released before the start request returned
                if (CameraPlayActivity.this.ptzButtonReleased) {
                    // When the release already sent the stop, nothing more is sent.
                    if (!CameraPlayActivity.this.ptzStopSent) {
                        CameraPlayActivity.this.stopPtzControl();
                        CameraPlayActivity.this.ptzStarted = Boolean.FALSE;
                        CameraPlayActivity.this.ptzButtonReleased = Boolean.FALSE;
                    }
                }
            }

            @Override
            public void onRequestFinished() {
            }
        });
    }

    /**
     * Captures the current frame for a new preset picture.
     */
    public void captureLocalPreset() {
        // Same SD card and player checks as capturePicture. The worker thread saves the frame in
        // the preset folder and posts 69 with the bitmap, or 70 when capture or saving fails.
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(this, StringRes.sdcard_unavailable);
            return;
        }
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            Utils.showToast(this, StringRes.sdcard_space_low);
            return;
        }
        if (player == null) {
            return;
        }

        Runnable uploadRunnable = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = CameraPlayActivity.this.player.capturePicture();
                if (bitmap != null) {
                    try {
                        String filePath = ThumbnailSaver.encryptText(
                                StorageDirs.getPresetPicDir(CameraPlayActivity.this.activityContext).getAbsolutePath(),
                                "" + CameraPlayActivity.this.cameraInfo.cameraId,
                                CameraPlayActivity.this.cameraInfo.deviceSerial);
                        // An empty path drops the capture without posting a message, so no dialog
                        // opens.
                        if (TextUtils.isEmpty(filePath)) {
                            bitmap.recycle();
                            return;
                        }
                        String picturePath = filePath + ".jpg";
                        CameraPlayActivity.this.presetImagePath = picturePath;
                        ThumbnailSaver.saveThumbnails(null, picturePath, bitmap);
                        Message msg = CameraPlayActivity.this.mainHandler.obtainMessage();
                        msg.what = 69;
                        // The bitmap goes to the dialog as its preview, so it is not recycled
                        // here.
                        msg.obj = bitmap;
                        CameraPlayActivity.this.mainHandler.sendMessage(msg);
                    } catch (InnerException e) {
                        e.printStackTrace();
                        CameraPlayActivity.this.mainHandler.sendEmptyMessage(70);
                    }
                } else {
                    CameraPlayActivity.this.mainHandler.sendEmptyMessage(70);
                }
            }
        };
        new Thread(uploadRunnable).start();
    }

    /**
     * Landscape counterpart of stopArrowPtz: hides the guide arrow for the last direction and asks
     * ptzController to stop that movement. Without a chosen direction it sends nothing.
     */
    protected void stopDirectionPtz() {
        if (ptzCommand == null) {
            return;
        }
        switch (ptzCommand) {
            case EZPTZCommandUp:
                ptzGuideUp.setVisibility(View.GONE);
                break;
            case EZPTZCommandDown:
                ptzGuideDown.setVisibility(View.GONE);
                break;
            case EZPTZCommandLeft:
                ptzGuideLeft.setVisibility(View.GONE);
                break;
            case EZPTZCommandRight:
                ptzGuideRight.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        ptzController.stopPTZ(cameraInfo.deviceSerial, cameraInfo.chanNum, ptzCommand, mainHandler);
    }

    protected void recordTouchPosition(MotionEvent event) {
        // Uses the pointer that caused the event, which for ACTION_DOWN is the first finger.
        int pointerIndex = MotionEventCompat.getActionIndex(event);
        this.touchDownX = MotionEventCompat.getX(event, pointerIndex);
        this.touchDownY = MotionEventCompat.getY(event, pointerIndex);
    }

    /**
     * Always saves the current state for onResume, even without a player. With a player, it ends
     * any recording, stops the stream, moves to state 2, updates controls and stops the timers.
     */
    public void stopPlay() {
        this.previousPlayState = this.playState;
        if (this.player == null) {
            return;
        }
        this.stopRecording();
        this.player.stopRealPlay();
        this.playState = 2;
        updateButtonStates();
        stopPlaybackTimers();
        // no error view while the scene switch is on
        if (!sceneSwitchOn) {
            setStatusView(103, null);
        }
        if (this.fullScreen) {
            this.landscapeToolbar.setVisibility(View.GONE);
        } else {
            this.playButton.setImageResource(DrawableRes.play_start);
        }
    }

    /**
     * Handles record start failures. If recording had already begun it is stopped normally;
     * otherwise the quality and talk controls that toggleRecording disabled are enabled again.
     */
    protected void showCaptureError() {
        ToastUtils.showToastRes(activityContext, StringRes.record_fail);
        if (this.recording) {
            stopRecording();
        } else {
            this.qualityText.setEnabled(true);
            this.qualityTextLower.setEnabled(true);
            this.talkButton.setEnabled(true);
            this.landscapeTalkButton.setEnabled(true);
        }
        if (this.captureLoadingDialog != null) {
            this.captureLoadingDialog.dismiss();
        }
    }

    /**
     * Acts only while recording with a player. It flips the record buttons back, stops the local
     * record and scans the .mp4. It then shows the recording thumbnail in the preview and stores
     * its path in the thumbnail tag, which resetSnapshotView uses to show snapshotThumbnail. The
     * preview count restarts at 0, so it hides after about four ticks.
     */
    protected void stopRecording() {
        if (this.player != null && this.recording) {
            Toast.makeText(this, getResources().getString(StringRes.saved_to_album), Toast.LENGTH_SHORT).show();
            if (this.screenOrientation == 1) {
                if (!inBackground) {
                    rotateViewUtil.applyRotation(portraitRecordContainer, portraitRecordStop, portraitRecordStart, 0.0F, 90.0F);
                } else {
                    portraitRecordStop.setVisibility(View.GONE);
                    portraitRecordStart.setVisibility(View.VISIBLE);
                }
                landscapeRecordStop.setVisibility(View.GONE);
                landscapeRecordStart.setVisibility(View.VISIBLE);
            } else {
                if (!inBackground) {
                    rotateViewUtil.applyRotation(landscapeRecordContainer, landscapeRecordStop, landscapeRecordStart, 0.0F, 90.0F);
                } else {
                    landscapeRecordStop.setVisibility(View.GONE);
                    landscapeRecordStart.setVisibility(View.VISIBLE);
                }
                portraitRecordStop.setVisibility(View.GONE);
                portraitRecordStart.setVisibility(View.VISIBLE);
            }
            this.mediaEventRecorder.recordEvent(AppSettingsHelper.EVENT_RECORD);
            String stopResult = "stopResult = " + this.player.stopLocalRecord();
            new MediaScanner(this.activityContext).scanFile(this.recordFilePath, "mp4");
            this.recordInfoLayout.setVisibility(View.GONE);
            this.snapshotLayout.setVisibility(View.VISIBLE);
            this.snapshotTickCount = 0;
            if (!TextUtils.isEmpty(this.recordSnapshotPath)) {
                if (new File(this.recordSnapshotPath).exists()) {
                    try {
                        // If decoding runs out of memory, the preview just stays without an image.
                        this.snapshotImage.setImageBitmap(BitmapFactory.decodeFile(this.recordSnapshotPath));
                    } catch (OutOfMemoryError outOfMemoryError) {
                        outOfMemoryError.printStackTrace();
                    }
                    this.snapshotThumbnail.setTag(this.recordSnapshotPath);
                }
                resetSnapshotView();
            }
            this.recording = false;
            this.qualityText.setEnabled(true);
            this.qualityTextLower.setEnabled(true);
            this.talkButton.setEnabled(true);
            this.landscapeTalkButton.setEnabled(true);
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Touch handler for the landscape overlay. ACTION_DOWN records the start point and sets
     * MODE_DIRECTION, ACTION_UP stops movement through stopDirectionPtz, and every event goes to
     * gestureDetector, which calls onScroll during the drag. Returning true keeps the whole
     * gesture on this view.
     */
    class TouchListenerDirection implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchMode = MODE_DIRECTION;
                recordTouchPosition(event);
            } else if (action == MotionEvent.ACTION_UP) {
                stopDirectionPtz();
            }
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    /**
     * Touch handler for the portrait PTZ area. MODE_SIDE uses the ptzArrow views without the
     * indicator, and ACTION_UP stops movement through stopArrowPtz.
     */
    class TouchListenerSide implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchMode = MODE_SIDE;
                recordTouchPosition(event);
            } else if (action == MotionEvent.ACTION_UP) {
                stopArrowPtz();
            }
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    /**
     * Touch handler for the PTZ tab content. MODE_ARROW also shows ptzIndicator during the drag,
     * and ACTION_UP stops movement through stopArrowPtz.
     */
    class TouchListenerArrow implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchMode = MODE_ARROW;
                recordTouchPosition(event);
            } else if (action == MotionEvent.ACTION_UP) {
                stopArrowPtz();
            }
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }
}
