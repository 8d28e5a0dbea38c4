/*
 * Plays one camera's live stream on svPlay through a DXPlayer and wraps it in controls for pause,
 * sound, definition, screenshots, local recording, voice talk, PTZ direction, zoom, presets, scene
 * cover and cover refresh. onCreate reads the camera from the intent and fetches device info on a
 * worker thread, which posts 100 or 101 to playHandler. That leads through refreshSceneCoverStatus
 * to initFunctionControl, which inflates the control bar and, via onSceneCoverChanged, starts
 * playback. Player events return on playHandler, while worker threads and a one-second Timer
 * report to uiHandler. Flags such as playState, recording, talkShown, ptzPanelShown, soundOn and
 * sceneCoverOn are shared across these paths.
 */
package com.hikvision.mobile.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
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
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.cache.FileCacheCleaner;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.api.impl.DXPlayer;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraPicUrlRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_PresetListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_SwitchStatusRspModel;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_CameraPrivilege;
import com.hikvision.dxopensdk.model.DX_Function;
import com.hikvision.dxopensdk.model.DX_LiveShareInfo;
import com.hikvision.dxopensdk.model.DX_PresetInfo;
import com.hikvision.dxopensdk.util.DX_PermissionUtil;
import com.hikvision.mobile.adapter.PresetAdapter;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.bean.UserInfo;
import com.hikvision.mobile.presenter.impl.PtzController;
import com.hikvision.mobile.util.DateUtils;
import com.hikvision.mobile.util.ErrorCodeMessages;
import com.hikvision.mobile.util.FullscreenHelper;
import com.hikvision.mobile.util.ImageFileHelper;
import com.hikvision.mobile.util.PreferenceUtil;
import com.hikvision.mobile.util.ShutterSoundPlayer;
import com.hikvision.mobile.util.StorageDirs;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.widget.dialog.CustomAddPresetDialog;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.mobile.widget.dialog.CustomVerifyCodeDialog;
import com.hikvision.mobile.widget.dialog.DialogConfirmListener;
import com.hikvision.mobile.widget.pulltorefresh.FooterLoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.HeaderLoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.IPullToRefresh;
import com.hikvision.mobile.widget.pulltorefresh.LoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.PullToRefreshBase;
import com.hikvision.mobile.widget.pulltorefresh.PullToRefreshGridView;
import com.hikvision.mobile.widget.share.ShareChooserDialog;
import com.hikvision.security.mobile.R;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实况界面
 */
public class CameraPlayActivity extends AppCompatActivity implements
        GestureDetector.OnGestureListener, SurfaceHolder.Callback, AdapterView.OnItemClickListener {
    @BindView(R.id.rlCameraPlay)
    RelativeLayout rlCameraPlay;
    @BindView(R.id.svPlay)
    SurfaceView svPlay;
    @BindView(R.id.ivLoadingPlay)
    ImageView ivLoadingPlay;
    @BindView(R.id.tvLoadingHint)
    TextView tvLoadingHint;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.llCameraHistory)
    ImageButton llCameraHistory;
    @BindView(R.id.viewToolbar)
    RelativeLayout viewToolbar;
    @BindView(R.id.viewLoading)
    LinearLayout viewLoading;
    @BindView(R.id.viewFunctionControl)
    RelativeLayout viewFunctionControl;
    @BindView(R.id.viewPlayerHorizontal)
    RelativeLayout viewPlayerHorizontal;
    @BindView(R.id.viewPlayerLoading)
    RelativeLayout viewPlayerLoading;
    @BindView(R.id.viewPlayerDirection)
    RelativeLayout viewPlayerDirection;
    @BindView(R.id.viewPlayerControl)
    LinearLayout viewPlayerControl;
    @BindView(R.id.viewPlayerControlHorizontal)
    LinearLayout viewPlayerControlHorizontal;
    @BindView(R.id.viewPTZControlVertical)
    LinearLayout viewPTZControlVertical;
    @BindView(R.id.viewPTZControlHorizontal)
    RelativeLayout viewPTZControlHorizontal;
    @BindView(R.id.viewPlayerSceneCover)
    LinearLayout viewPlayerSceneCover;

    @BindView(R.id.llPlayerRecord)
    LinearLayout llPlayerRecord;

    @BindView(R.id.llPassengersCount)
    LinearLayout llPassengersCount;
    @BindView(R.id.tvPassengersCount)
    TextView tvPassengersCount;

    @BindView(R.id.rlPlayerCapture)
    RelativeLayout rlPlayerCapture;
    @BindView(R.id.tvLoadingText)
    TextView tvLoadingText;
    //截图水印
    @BindView(R.id.ivCaptureWatermark)
    ImageView ivCaptureWatermark;
    //录像水印
    @BindView(R.id.ivRecordIcon)
    ImageView ivRecordIcon;
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;
    /**
     * Not bound by ButterKnife: this button and the other unannotated control buttons live in the
     * layout that initFunctionControl inflates, so they stay null until that call has run and are
     * reassigned on each call.
     */
    ImageButton ibControlScreenshot;
    FrameLayout flControlRecordContainer;
    ImageButton ibControlRecord;
    ImageButton ibControlRecordStart;
    @BindView(R.id.ibControlPause)
    ImageButton ibControlPause;
    @BindView(R.id.ibControlSound)
    ImageButton ibControlSound;
    ImageButton ibControlTalk;
    // 视频清晰度
    @BindView(R.id.tvControlDefinition)
    TextView tvControlDefinition;
    @BindView(R.id.ibControlFullscreen)
    CheckTextButton ibControlFullscreen;
    ImageButton ibControlPtz;
    ImageButton ibControlZoom;
    @BindView(R.id.tvCustomToolBarTitle)
    TextView tvCustomToolBarTitle;
    @BindView(R.id.ivCustomToolBarBack)
    ImageView ivCustomToolBarBack;
    @BindView(R.id.ivCustomToolBarSpecial)
    ImageView ivCustomToolBarSpecial;
    @BindView(R.id.ivCustomToolBarMenu)
    ImageView ivCustomToolBarMenu;

    @BindView(R.id.rlToolBarSpecialClickArea)
    RelativeLayout rlToolBarSpecialClickArea;
    @BindView(R.id.tvRefreshCameraCov)
    ImageButton tvRefreshCameraCov;
    // 场景封面
    ImageButton ibControlSceneCover;

    @BindView(R.id.rlPTZGesture)
    RelativeLayout rlPTZGesture;
    @BindView(R.id.tvPlaySpeed)
    TextView tvPlaySpeed;
    @BindView(R.id.llPTZPreset)
    LinearLayout llPTZPreset;
    @BindView(R.id.ivPlayerDirectionUp)
    ImageView ivPlayerDirectionUp;
    @BindView(R.id.ivPlayerDirectionDown)
    ImageView ivPlayerDirectionDown;
    @BindView(R.id.ivPlayerDirectionRight)
    ImageView ivPlayerDirectionRight;
    @BindView(R.id.ivPlayerDirectionLeft)
    ImageView ivPlayerDirectionLeft;
    @BindView(R.id.ivPosition)
    ImageView ivPosition;
    @BindView(R.id.ivPresetDelete)
    ImageView ivPresetDelete;
    @BindView(R.id.rlPTZPosition)
    RelativeLayout rlPTZPosition;
    @BindView(R.id.ibBackFull)
    CheckTextButton ibBackFull;
    @BindView(R.id.ibControlPauseFull)
    ImageButton ibControlPauseFull;
    @BindView(R.id.ibControlSoundFull)
    ImageButton ibControlSoundFull;
    @BindView(R.id.tvControlDefinitionFull)
    TextView tvControlDefinitionFull;
    @BindView(R.id.ibControlPTZFull)
    ImageView ibControlPTZFull;
    @BindView(R.id.ibControlTalkFull)
    ImageButton ibControlTalkFull;
    @BindView(R.id.ibControlTalkStartFull)
    ImageButton ibControlTalkStartFull;
    @BindView(R.id.tvPlaySpeedFull)
    TextView tvPlaySpeedFull;
    @BindView(R.id.flControlRecordContainerFull)
    FrameLayout flControlRecordContainerFull;
    @BindView(R.id.ibControlScreenshotFull)
    ImageButton ibControlScreenshotFull;
    @BindView(R.id.ibControlRecordFull)
    ImageButton ibControlRecordFull;
    @BindView(R.id.ibControlRecordStartFull)
    ImageButton ibControlRecordStartFull;

    @BindView(R.id.ivPTZUpFull)
    ImageView ivPTZUpFull;
    @BindView(R.id.ivPTZDownFull)
    ImageView ivPTZDownFull;
    @BindView(R.id.ivPTZLeftFull)
    ImageView ivPTZLeftFull;
    @BindView(R.id.ivPTZRightFull)
    ImageView ivPTZRightFull;
    @BindView(R.id.ibPTZControlFull)
    ImageButton ibPTZControlFull;
    @BindView(R.id.ivPTZDirection)
    ImageView ivPTZDirection;
    @BindView(R.id.ivPTZClose)
    ImageView ivPTZClose;
    @BindView(R.id.prgvPresetList)
    PullToRefreshGridView prgvPresetList;
    @BindView(R.id.tvPTZControl)
    TextView tvPTZControl;
    @BindView(R.id.tvPTZPreset)
    TextView tvPTZPreset;
    @BindView(R.id.tvPTZPosition)
    TextView tvPTZPosition;
    @BindView(R.id.rlPresetNone)
    RelativeLayout rlPresetNone;
    // 云台手势来源
    private static int PTZ_MODE_DEFAULT = 10;
    /**
     * ptzMode holds one of these four values. Each PTZ touch listener writes its own value on
     * ACTION_DOWN, and onScroll reads it to decide which set of direction arrows to show; the
     * default value is only the starting state.
     */
    private static int PTZ_MODE_DIRECTION = 11;
    private static int PTZ_MODE_GESTURE = 12;
    private static int PTZ_MODE_FULL = 13;

    /**
     * Set to this in initCameraData and used from worker threads and SDK callbacks wherever a
     * Context is needed; it is null before initCameraData runs.
     */
    private Context activityContext;
    /**
     * Created lazily the first time startRecording is called and reused afterwards; dismissed by
     * onRecordStarted or onRecordFailed.
     */
    private CustomLoadingDialog recordLoadingDialog;

    /**
     * Running byte total from player.getStreamFlow at the previous tick; updateStreamFlow
     * subtracts it from the new total to get the bytes moved in the last second.
     */
    private long lastStreamFlow;
    /**
     * Holds the base path without an extension while the start-of-recording thumbnail is saved;
     * uiHandler case 65 appends ".mp4" before recording starts, and stopRecording passes the
     * result to the media scanner.
     */
    private String recordPath;

    /**
     * Null until surfaceCreated fires and again after surfaceDestroyed; startPlay hands whatever
     * is stored here to the player.
     */
    private SurfaceHolder surfaceHolder;

    private PopupWindow talkPopup;
    private Button btnWindowTalk;
    private TextView tvWindowTalk;
    private CustomVerifyCodeDialog verifyCodeDialog;
    private PopupWindow zoomPopup;
    private List<DX_PresetInfo> presetList;
    private PresetAdapter presetAdapter;
    private CustomAddPresetDialog addPresetDialog;
    private DX_CameraInfo cameraInfo;
    private PopupWindow definitionPopup;
    private CustomLoadingDialog definitionDialog;
    private LocalInfo localInfo;
    private GestureDetectorCompat gestureDetector;
    private EZCameraInfo ezCameraInfo = null;
    /**
     * Copy of playState taken at the start of stopPlay, before it is overwritten; onResume checks
     * it to decide whether to resume playback.
     */
    private int lastPlayState = 0;
    /**
     * Android Configuration orientation; the initial 1 is ORIENTATION_PORTRAIT.
     * onConfigurationChanged updates it before the layout is rebuilt.
     */
    private int orientation = 1;
    private FullscreenHelper fullscreenHelper = null;
    private boolean soundOn = true;
    private EZConstants.EZVideoLevel videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
    /**
     * 0.5625 is 9/16, the aspect ratio passed to Utils.getPlayViewLp when sizing the SurfaceView.
     */
    private float aspectRatio = 0.5625F;
    /**
     * Coordinates of the finger at ACTION_DOWN, stored by recordTouchStart; onScroll measures the
     * whole drag from here rather than from the previous move event.
     */
    private float touchStartX = 0.0F;
    private float touchStartY = 0.0F;
    /**
     * Lets one drag send a single PTZ start: onScroll clears it as it sends, and uiHandler cases
     * 1201 and 1204 clear it while 1202 and 1203 set it again.
     */
    private boolean ptzScrollEnabled = true;
    /**
     * Direction chosen by the latest onScroll; the stop methods use it to hide the matching arrow
     * and pass it to ptzController.stop.
     */
    private EZConstants.EZPTZCommand currentPtzCommand = null;
    private int ptzMode = PTZ_MODE_DEFAULT;
    private boolean ptzPanelShown = false;
    private boolean talkShown = false;
    private boolean recording = false;
    private boolean skipRotateAnimation = false;
    /**
     * Seconds the portrait control bar has been visible, counted by the OSD timer up to 5;
     * onPlayTick resets it once it reaches 5, and user actions such as screenshot or record reset
     * it to 0.
     */
    private int controlsHideTicks = 0;
    /**
     * Seconds the capture preview has been visible, counted by the OSD timer up to 4;
     * refreshCaptureView hides the preview once it is 4 or more, so setting it to 4 and calling
     * refreshCaptureView hides the preview at once.
     */
    private int captureHideTicks = 0;
    /**
     * Thumbnail path of the latest cover capture, written by the refreshCoverPicture thread and
     * read by uiHandler case 67 to upload it.
     */
    private String coverPicPath = null;
    /**
     * Thumbnail grabbed when recording starts; stopRecording shows it in the capture preview once
     * the recording is saved.
     */
    private String capturedThumbPath = null;
    /**
     * Recording length in seconds, advanced by the OSD timer only when the stream's on-screen time
     * changes. updateRecordTime shows it as mm:ss within the hour, so 3725 s shows as 02:05.
     */
    private int recordSeconds = 0;
    /**
     * OSD time string seen at the previous timer tick, compared with the current one so that
     * recordSeconds only counts new seconds.
     */
    private String lastOsdTime = null;
    private Timer osdTimer = null;
    private TimerTask osdTimerTask = null;
    /**
     * Obtained in initCameraData only when camera info was passed in; the screenshot and record
     * paths call it without a null check.
     */
    private ShutterSoundPlayer shutterSoundPlayer = null;
    private RotateViewUtil rotateViewUtil = null;
    /**
     * True until a cover capture reaches uiHandler case 67; while true, a successful play with an
     * empty picUrl triggers an automatic cover capture.
     */
    private boolean needCoverRefresh = true;
    /**
     * Landscape flag kept in step with orientation by applyOrientationLayout; many methods read
     * this instead of orientation.
     */
    private boolean landscape = false;
    private FullPtzTouchListener fullPtzTouchListener = null;
    private PtzGestureTouchListener ptzGestureTouchListener = null;
    private PtzDirectionTouchListener ptzDirectionTouchListener = null;
    /**
     * Stream verify code; an empty string means none. Loaded from PreferenceUtil under the device
     * serial, set from the verify-code dialog, and saved back after a successful play.
     */
    private String verifyCode = "";
    /**
     * True from the first touch event of a push-to-talk press until its UP or CANCEL, so the talk
     * state is switched on once per press.
     */
    private boolean talkPressed = false;
    private AnimationDrawable talkAnimation = null;
    /**
     * Read from the intent; value 1 hides the share button in the toolbar.
     */
    private int shareMode = 0;
    /**
     * Local copy of the device's scene switch. It is set from the server in
     * refreshSceneCoverStatus and flipped only after a successful toggleSceneCover, and it blocks
     * playback controls while true.
     */
    private boolean sceneCoverOn = false;
    private String presetPicPath = null;
    private boolean presetDeleteMode = false;
    /**
     * True until the first showPtzPresetView builds the preset adapter and grid, so they are set
     * up once.
     */
    private boolean presetViewInit = true;
    /**
     * Account rights copied in loadPermissions; they stay false when no account info is available,
     * which hides the matching features.
     */
    private boolean hasCoverRight = false;
    private boolean hasSslRight = false;
    private boolean hasSceneRight = false;
    private boolean hasPtzRight = false;
    private boolean hasTalkRight = false;
    private boolean hasPlaybackRight = false;
    private boolean hasPreviewRight = false;
    private boolean hasScreenshotRight = false;
    private boolean hasRecordRight = false;
    /**
     * Set when the user taps the refresh-cover button. Cover captures started automatically on
     * play leave it false, so their results produce no toast.
     */
    private boolean coverRefreshRequested = false;
    /**
     * True once the finger has lifted for the current zoom press; reset on ACTION_DOWN.
     */
    private Boolean zoomTouchUp = false;
    /**
     * True once ptzStart for the current press has succeeded and no stop has been sent for it yet.
     */
    private Boolean zoomCallbackReady = false;

    /**
     * Attached to the buttons inflated in initFunctionControl. Both record buttons route to
     * startRecording, which itself toggles between starting and stopping.
     */
    private View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibControlTalk: // 语音对讲
                    Log.e("CameraPlayActivity", "do talk!!!");
                    startTalk();
                    break;
                case R.id.ibControlScreenshot: // 截图
                    Log.e("CameraPlayActivity", "do screenshot!!!");
                    captureScreenshot();
                    break;
                case R.id.ibControlRecord: // 录像
                case R.id.ibControlRecordStart:
                    Log.e("CameraPlayActivity", "do record!!!");
                    startRecording();
                    break;
                case R.id.ibControlPTZ: // 云台
                    showPtzPanel();
                    break;

                case R.id.ibControlZoom:
                    showZoomPopup();
                    break;

                case R.id.ibControlSceneCover: // 是否启用场景模式
                    toggleSceneCover();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * 放大
     */
    private Button btnZoomBig;
    /**
     * 缩小
     */
    private Button btnZoomSmall;
    /**
     * 焦距拉近
     */
    private Button btnZoomNear;
    /**
     * 焦距拉远
     */
    private Button btnZoomFar;
    /**
     * Created in initPlayerView. Its start and stop receive uiHandler, whose cases 1201 to 1204
     * switch ptzScrollEnabled on and off.
     */
    private PtzController ptzController;
    /**
     * Set when the touch listener has already sent ptzStop for this press, so the ptzStart success
     * callback does not send a second stop.
     */
    private boolean zoomStopSent;
    /**
     * Zoom buttons run a start/stop handshake with the server. ACTION_DOWN sends ptzStart. The
     * matching ptzStop is sent by whichever side sees both the finger release and the start reply:
     * this listener on ACTION_UP or ACTION_CANCEL, or ptzZoom's onSuccess. Returning true consumes
     * the whole touch stream, so ACTION_UP always reaches this listener.
     */
    private View.OnTouchListener zoomTouchListener = new View.OnTouchListener() {
        // Two timings end with a single stop. If the finger lifts before the start reply,
        // ACTION_UP only records zoomTouchUp and the reply's onSuccess sends the stop. If the
        // reply comes first, it records zoomCallbackReady and ACTION_UP sends the stop and sets
        // zoomStopSent.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    zoomTouchUp = false;
                    zoomStopSent = false;
                    switch (v.getId()) {
                        case R.id.btnZoomBig: // 放大
                            btnZoomBig
                                    .setBackgroundResource(R.drawable.zoom_big_sel);
                            // The first argument is the PTZ command number tied to this button;
                            // the second is 0 for the two zoom buttons and 1 for the two focus
                            // buttons, and only affects which failure text ptzZoom shows.
                            ptzZoom(8, 0);
                            break;
                        case R.id.btnZoomSmall: // 缩小
                            btnZoomSmall
                                    .setBackgroundResource(R.drawable.zoom_small_sel);
                            ptzZoom(9, 0);
                            break;
                        case R.id.btnZoomNear: // 焦距拉近
                            btnZoomNear
                                    .setBackgroundResource(R.drawable.zoom_near_sel);
                            ptzZoom(10, 1);
                            break;
                        case R.id.btnZoomFar: // 焦距拉远
                            btnZoomFar
                                    .setBackgroundResource(R.drawable.zoom_far_sel);
                            ptzZoom(11, 1);
                            break;
                        default:
                            break;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    switch (v.getId()) {
                        case R.id.btnZoomBig: // 放大
                            btnZoomBig.setBackgroundResource(R.drawable.zoom_big);
                            break;
                        case R.id.btnZoomSmall: // 缩小
                            btnZoomSmall
                                    .setBackgroundResource(R.drawable.zoom_small);
                            break;
                        case R.id.btnZoomNear: // 焦距拉近
                            btnZoomNear
                                    .setBackgroundResource(R.drawable.zoom_near);
                            break;
                        case R.id.btnZoomFar: // 焦距拉远
                            btnZoomFar
                                    .setBackgroundResource(R.drawable.zoom_far);
                            break;
                        default:
                            break;
                    }
                    Log.e("CameraPlayActivity", "up");
                    zoomTouchUp = true;
                    // Stop is sent here only when the start reply has already arrived; otherwise
                    // ptzZoom's onSuccess sends it after seeing zoomTouchUp.
                    if (zoomCallbackReady) {
                        stopZoom();
                        zoomCallbackReady = false;
                        zoomStopSent = true;
                    }

                    break;
                default:
                    break;
            }

            return true;
        }
    };
    /**
     * Shared click handler for the talk popup's close button, the zoom popup's close button and
     * the four definition buttons. The zoom buttons also register it, but their ids have no case
     * here, so their clicks fall to default and the touch listener does the work.
     */
    private View.OnClickListener talkDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibWindowTalkClose:
                    closeTalkPopup(true, false);
                    break;
                case R.id.ivClose:
                    dismissZoomPopup();
                    break;

                case R.id.btnWindowDefinitionFluency:
                    setDefinition(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
                    break;
                case R.id.btnWindowDefinitionBalance:
                    setDefinition(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
                    break;
                case R.id.btnWindowDefinitionHigh:
                    setDefinition(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
                    break;
                case R.id.btnWindowDefinitionSuperClear:
                    setDefinition(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR);
                    break;
                default:
                    break;

            }
        }
    };

    // 半双工对讲：按下说话，松开停止
    private View.OnTouchListener talkTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any event other than UP or CANCEL starts talking, but only once per press:
            // talkPressed stops repeated ACTION_MOVE events from calling setVoiceTalkStatus(true)
            // again.
            if (v.getId() == R.id.btnWindowTalk) {
                // Releasing or cancelling the press switches talk off and restores the idle
                // button; any other event turns talk on, with talkPressed keeping it to once per
                // press.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    player.setVoiceTalkStatus(false);
                    talkPressed = false;
                    if (talkAnimation != null) {
                        talkAnimation.stop();
                    }
                    btnWindowTalk.setBackgroundResource(R.drawable.popup_window_talk_full);
                    tvWindowTalk.setText(R.string.press_to_talk);
                } else if (!talkPressed) {
                    player.setVoiceTalkStatus(true);
                    talkPressed = true;
                    btnWindowTalk.setBackgroundResource(R.drawable.talk_manual_anim);
                    talkAnimation = (AnimationDrawable) btnWindowTalk.getBackground();
                    talkAnimation.setOneShot(false);
                    talkAnimation.start();
                    tvWindowTalk.setText(R.string.control_talking);
                }
            }
            return true;
        }
    };

    /**
     * Exactly one of the two speed labels is visible: the two-line one in landscape, the one-line
     * one in portrait.
     */
    private void updateSpeedVisibility() {
        if (landscape) {
            tvPlaySpeedFull.setVisibility(View.VISIBLE);
            this.tvPlaySpeed.setVisibility(View.GONE);
        } else {
            tvPlaySpeedFull.setVisibility(View.GONE);
            tvPlaySpeed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A fresh LayoutParams is built on every call so rules from the other orientation do not carry
     * over. Landscape pins the recording badge top-center with a 15 px top margin; portrait places
     * it above viewPlayerControl at the right edge with 15 px margins.
     */
    private void updateRecordLayout() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (landscape) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin = 15;

        } else {

            lp.addRule(RelativeLayout.ABOVE, viewPlayerControl.getId());
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.bottomMargin = 15;
            lp.rightMargin = 15;
        }
        this.llPlayerRecord.setLayoutParams(lp);
    }

    /**
     * When the PTZ panel is open, the PTZ panel replaces the function bar and the direction
     * overlay gets the touch listener that drives PTZ; otherwise the function bar shows.
     */
    private void showPortraitControls() {
        viewToolbar.setVisibility(View.VISIBLE);
        viewPlayerHorizontal.setVisibility(View.GONE);
        // 检测是否显示了vertical的控制
        if (!ptzPanelShown) {
            viewFunctionControl.setVisibility(View.VISIBLE);
            viewPTZControlVertical.setVisibility(View.GONE);
        } else {
            viewPTZControlVertical.setVisibility(View.VISIBLE);
            viewFunctionControl.setVisibility(View.GONE);
            viewPlayerDirection.setVisibility(View.VISIBLE);
            viewPlayerDirection.setOnTouchListener(ptzDirectionTouchListener);
        }
    }

    /**
     * The vertical PTZ panel is hidden in landscape. If PTZ mode is on, the whole horizontal
     * overlay takes fullPtzTouchListener and the landscape control row is replaced by the PTZ exit
     * button. The portrait direction overlay is detached and hidden.
     */
    private void showLandscapeControls() {
        viewToolbar.setVisibility(View.GONE);
        viewPlayerHorizontal.setVisibility(View.VISIBLE);
        viewPTZControlVertical.setVisibility(View.GONE);
        if (ptzPanelShown) {
            viewPlayerHorizontal.setOnTouchListener(fullPtzTouchListener);
            viewPlayerControlHorizontal.setVisibility(View.GONE);
            ibPTZControlFull.setVisibility(View.VISIBLE);

        } else {
            viewPlayerControlHorizontal.setVisibility(View.VISIBLE);
            ibPTZControlFull.setVisibility(View.GONE);
        }
        viewPlayerDirection.setOnTouchListener(null);// 竖屏云台控制
        viewPlayerDirection.setVisibility(View.GONE);
    }

    /**
     * While playing (playState 3) sensor rotation is enabled. Otherwise, setOrientationMode acts
     * only on SCREEN_ORIENTATION_SENSOR, so the portrait branch leaves rotation as it is and the
     * other branch enables the sensor.
     */
    private void applyOrientationMode() {
        // 改变方向
        if (playState == 3) {
            setOrientationMode(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setOrientationMode(Configuration.ORIENTATION_PORTRAIT);

            } else {
                setOrientationMode(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    /**
     * Only SCREEN_ORIENTATION_SENSOR has an effect, re-initialising fullscreenHelper; any other
     * value does nothing.
     */
    private void setOrientationMode(int mode) {
        if (mode == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            fullscreenHelper.init();
        }
    }

    /**
     * Clears the field after dismissing, so a later call or the popup's own dismiss listener finds
     * nothing left to do.
     */
    private void dismissDefinitionPopup() {
        if (definitionPopup != null) {
            dismissPopup(definitionPopup);
            definitionPopup = null;
        }
    }

    /**
     * Fetches the device's SSL switch before opening the PTZ panel, so the position icon matches
     * the server state. The position tab appears only when the request succeeds and the account
     * has the SSL right; on failure the panel still opens without that tab.
     */
    private void showPtzPanel() {
        showProcessDialog();
        DXOpenSDK.getInstance().getSslSwitchStatus(cameraInfo.cameraId, new RequestCallback(this) {
            @Override
            public void onFinish() {
                dismissProcessDialog();
            }

            @Override
            public void onSuccess(int resultCode, Object obj) {
                dismissProcessDialog();
                DX_SwitchStatusRspModel switchStatusRspModel = (DX_SwitchStatusRspModel) obj;
                if (switchStatusRspModel != null && switchStatusRspModel.data != null) {
                    // sslOn keeps its previous value when the response has no data.
                    sslOn = switchStatusRspModel.data.isEnable();
                }
                showPtzPresetView(hasSslRight);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                dismissProcessDialog();
                showPtzPresetView(false);
            }
        });
    }


    /**
     * Starts with an empty list; loadPresetList later replaces the data, and the adapter's delete
     * buttons call deletePreset with the item position.
     */
    private void initPresetAdapter() {
        presetList = new ArrayList<>();
        presetAdapter = new PresetAdapter(this, presetList, new PresetAdapter.PresetItemClickListener() {
            @Override
            public void onDeleteClick(int position) {
                deletePreset(position);
            }
        });
    }

    /**
     * Same checks as screenshots: usable SD card, at least 10 MiB (10 × 1024 × 1024 = 10485760
     * bytes) free, and a player. The capture runs on a worker thread, and the result goes to
     * uiHandler as 69 with the bitmap or 70 without one.
     */
    private void capturePresetPicture() {
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(this, R.string.control_error_sdcard_disable);
            return;
        }
        long sdCardRemainSize = SDCardUtil.getSDCardRemainSize();
        if (sdCardRemainSize < 10 * 1024 * 1024) {
            Utils.showToast(this,
                    R.string.control_error_sdcard_lack_of_memory);
            return;
        }
        if (player == null) {
            return;
        }
        // The bitmap is not recycled on success, because case 69 hands it to the add-preset dialog
        // for display.
        Thread captureTask = new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = player.capturePicture();
                try {
                    if (bitmap != null) {
                        String filePath = ImageFileHelper.buildFilePath(com.hikvision.mobile.util.StorageDirs.getPicDir(
                                activityContext).getAbsolutePath(),
                                cameraInfo.cameraId + "",
                                cameraInfo.deviceSerial);
                        if (TextUtils.isEmpty(filePath)) {
                            //路径有误
                            bitmap.recycle();
                            return;
                        }
                        String path = filePath + ".jpg";
                        // Read later by the add-preset dialog's confirm handler, which uploads
                        // this file as the preset image.
                        presetPicPath = path;
                        ImageFileHelper.saveBitmap(null, path, bitmap);
                        Message msg = uiHandler.obtainMessage();
                        msg.what = 69;
                        msg.obj = bitmap;
                        uiHandler.sendMessage(msg);

                    } else {
                        uiHandler.sendEmptyMessage(70);
                    }
                } catch (InnerException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(70);
                }
            }
        };
        Thread thread = captureTask;
        thread.start();
    }

    /**
     * Pull-to-refresh from the top reloads the list through loadPresetList; rlPresetNone shows
     * while the grid is empty, and item taps go to onItemClick.
     */
    private void initPresetGrid() {
        prgvPresetList.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean header, PullToRefreshBase.Orientation pullOrientation) {
                if (header) {
                    return new HeaderLoadingLayout(context);
                } else {
                    return new FooterLoadingLayout(context);
                }
            }
        });
        prgvPresetList.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView,
                                  boolean isHeader) {
                loadPresetList();
            }
        });
        prgvPresetList.setMode(IPullToRefresh.PullMode.PULL_FROM_START);
        prgvPresetList.setEmptyView(rlPresetNone);
        prgvPresetList.setOnItemClickListener(this);
        prgvPresetList.setAdapter(presetAdapter);
    }

    /**
     * On success the server list replaces presetList and the adapter data, and the delete button
     * is enabled only when data came back. In both cases delete mode is turned off and the
     * header's last-refresh time is stamped.
     */
    private void loadPresetList() {
        DXOpenSDK.getInstance().getPresetList(cameraInfo.cameraId, new RequestCallback(this) {
            @Override
            public void onFinish() {
                prgvPresetList.onRefreshComplete();
            }

            @Override
            public void onSuccess(int resultCode, Object obj) {
                DX_PresetListRspModel rspModel = (DX_PresetListRspModel) obj;
                if (rspModel != null && rspModel.data != null) {
                    // presetList now refers to the response list, and onItemClick compares
                    // positions against its size.
                    presetList = rspModel.data;
                    presetAdapter.updateData(presetList);
                    ivPresetDelete.setEnabled(true);
                } else {
                    ivPresetDelete.setEnabled(false);
                }
                setPresetDeleteMode(false);
                prgvPresetList.onRefreshComplete();
                // The time label is written into every header loading layout of the grid, cast to
                // HeaderLoadingLayout as created in initPresetGrid.
                String label = DateUtils.format(new Date());
                for (LoadingLayout layout : prgvPresetList.getLoadingLayoutProxy(true, false).getLoadingLayouts()) {
                    ((HeaderLoadingLayout) layout).setLastRefreshTime(":" + label);
                }

            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                if (TextUtils.isEmpty(resultMsg)) {
                    resultMsg = getString(R.string.get_preset_list_error);
                }
                ToastUtil.show(CameraPlayActivity.this, resultMsg);
                prgvPresetList.onRefreshComplete();
            }
        });
    }

    /**
     * Selected icon when the SSL switch is on, plain icon when it is off.
     */
    private void updatePtzPositionIcon() {
        if (sslOn) {
            ivPosition.setImageResource(R.drawable.ptz_position_sel);
        } else {
            ivPosition.setImageResource(R.drawable.ptz_position);
        }
    }

    /**
     * enable is the opposite of the current state, 1 to turn the scene cover on and 0 to turn it
     * off. sceneCoverOn is flipped only after the server accepts the change.
     */
    private void toggleSceneCover() {
        int enable = sceneCoverOn ? 0 : 1;
        showProcessDialog();
        DXOpenSDK.getInstance().setSceneSwitchStatus(cameraInfo.cameraId, enable, new RequestCallback(this) {
            @Override
            public void onFinish() {
                dismissProcessDialog();
            }

            @Override
            public void onSuccess(int resultCode, Object obj) {
                dismissProcessDialog();
                if (sceneCoverOn) {
                    sceneCoverOn = false;
                } else {
                    sceneCoverOn = true;
                }
                onSceneCoverChanged();
            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                dismissProcessDialog();
                // Result code 10001 gets a dedicated message; for other failures an empty server
                // message falls back to a generic one.
                if (resultCode == 10001) {
                    resultMsg = getString(R.string.toast_error_control_scene_cover);
                } else if (TextUtils.isEmpty(resultMsg)) {
                    resultMsg = getString(R.string.operate_fail);
                }
                ToastUtil.show(CameraPlayActivity.this, resultMsg);
            }
        });
    }

    /**
     * Turning the cover on stops playback and shows a black background behind the cover view;
     * turning it off restores the normal background and starts playback. initFunctionControl also
     * calls this, which is how the first playback starts when the cover is off.
     */
    private void onSceneCoverChanged() {
        if (sceneCoverOn) {
            ibControlSceneCover.setImageResource(R.drawable.player_scene_cover_ing_selector);
            viewPlayerLoading.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            stopPlay();
            showPlayStatus(100, null);
            updateSceneCoverState();
        } else {
            ibControlSceneCover.setImageResource(R.drawable.player_scene_cover_selector);
            viewPlayerLoading.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_play));
            showPlayStatus(100, null);
            updateSceneCoverState();
            startPlay();
        }
    }

    /**
     * Local copy of the device's SSL switch, read from the server in showPtzPanel and flipped
     * after a successful toggleSslSwitch; it decides the position icon.
     */
    private boolean sslOn = false;

    /**
     * Sends the opposite of sslOn (1 to enable, 0 to disable) and flips the local flag only on
     * success.
     */
    private void toggleSslSwitch() {
        final int enable = sslOn ? 0 : 1;
        showProcessDialog();
        DXOpenSDK.getInstance().setSslSwitchStatus(cameraInfo.cameraId, enable, new RequestCallback(this) {
            @Override
            public void onFinish() {
                dismissProcessDialog();
            }

            @Override
            public void onSuccess(int resultCode, Object obj) {
                dismissProcessDialog();
                sslOn = !sslOn;
                updatePtzPositionIcon();
            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                dismissProcessDialog();
                // For result code 10001 the text is matched against known code strings, and the
                // message for the matching code is taken from ErrorCodeMessages; text with no
                // match keeps the server message.
                if (resultCode == 10001) {
                    if (resultMsg.contains("1310720")) {
                        resultMsg = ErrorCodeMessages.getMessage(1310720);
                    } else if (resultMsg.contains("1310727")) {
                        resultMsg = ErrorCodeMessages.getMessage(1310727);
                    } else if (resultMsg.contains("1310733")) {
                        resultMsg = ErrorCodeMessages.getMessage(1310727);
                    } else if (resultMsg.contains("1410727")) {
                        resultMsg = ErrorCodeMessages.getMessage(1310727);
                    }

                }

                if (TextUtils.isEmpty(resultMsg)) {
                    resultMsg = getString(R.string.operate_fail);
                }
                ToastUtil.show(CameraPlayActivity.this, resultMsg);
            }
        });
    }

    /**
     * Thumbnail path of the latest screenshot, written by the capture thread before posting 63 and
     * read by that handler case to fill the preview.
     */
    private String screenshotPath = null;

    /**
     * Resets the control-bar hide count, runs the storage checks and hides any current preview. A
     * worker thread then saves the full image and a thumbnail, scans the full image into the media
     * store and reports 63 or 64.
     */
    private void captureScreenshot() {
        controlsHideTicks = 0;
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(this, R.string.control_error_sdcard_disable);
            return;
        }

        // 手机SD卡的剩余容量
        long sdCardRemainSize = SDCardUtil.getSDCardRemainSize();

        if (sdCardRemainSize < 10 * 1024 * 1024) {
            Utils.showToast(this,
                    R.string.control_error_sdcard_lack_of_memory);
            return;
        }

        if (player == null) {
            return;
        }

        // Setting the counter to its limit and refreshing hides the previous preview before the
        // new capture arrives.
        this.captureHideTicks = 4;
        refreshCaptureView();
        Thread mThread = new Thread() {
            public void run() {
                Bitmap bitmap = player.capturePicture();
                try {
                    if (bitmap != null) {
                        // The shutter sound plays as soon as a frame is captured, before the file
                        // is written.
                        shutterSoundPlayer.play(ShutterSoundPlayer.SOUND_SHUTTER);
                        // 本地缓存大图
                        String filePath = ImageFileHelper.buildFilePath(com.hikvision.mobile.util.StorageDirs.getCaptureDir(
                                activityContext).getAbsolutePath(),
                                cameraInfo.cameraId + "",
                                cameraInfo.deviceSerial);
                        // Both paths derive from the same base; an empty result for either means
                        // the files cannot be named, so the bitmap is dropped and no message is
                        // posted.
                        String thumbFilePath = ImageFileHelper.toThumbPath(filePath);
                        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(thumbFilePath)) {
                            //路径有误
                            bitmap.recycle();
                            return;
                        }

                        String fileName = null;
                        String thumbFileName = null;
                        fileName = filePath + ".jpg";
                        thumbFileName = thumbFilePath + ".jpg";

                        // Assigned before saving; case 63 also checks that the file exists before
                        // showing it.
                        screenshotPath = thumbFileName;
                        ImageFileHelper.saveBitmap(fileName, thumbFileName, bitmap);

                        MediaScanner scanner = new MediaScanner(activityContext);
                        scanner.scanFile(fileName, "jpg");
                        // 保存图片到本地
                        uiHandler.sendEmptyMessage(63);
                    } else {
                        uiHandler.sendEmptyMessage(64);
                    }
                } catch (InnerException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(64);
                } finally {
                    // The saved files keep the image, so the bitmap is recycled here whether
                    // saving worked or threw.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
                super.run();
            }
        };

        mThread.start();
    }

    /**
     * Runs after a definition change succeeds: closes the popup and loading dialog, updates the
     * label, and restarts the stream. When playing, the calling thread waits 500 ms between stop
     * and start.
     */
    private void restartPlay() {
        dismissDefinitionPopup();
        updateDefinitionText();
        if (definitionDialog != null) {
            definitionDialog.dismiss();
        }
        if (playState == 3) {
            stopPlay();
            SystemClock.sleep(500);
        }
        startPlay();
    }

    /**
     * Runs on the main thread once per second via uiHandler case 60, posted by the OSD timer.
     */
    private void onPlayTick() {
        // The timer stops counting at 5; this puts it back to 0.
        if (controlsHideTicks == 5) {
            controlsHideTicks = 0;

        }
        // 流量
        updateStreamFlow();
        refreshCaptureView();

        if (this.recording) {
            updateRecordTime();

        }
    }

    /**
     * Example: previous total 102400 bytes and current total 204800 give 102400 bytes in the last
     * second, shown as 100.00 K/s. A negative difference, as when the counter restarts, is shown
     * as 0.
     */
    private void updateStreamFlow() {
        if (this.player != null) {
            long sum = player.getStreamFlow();
            long delay = sum - lastStreamFlow;
            updateSpeedText(delay >= 0 ? delay : 0, sum);
            lastStreamFlow = sum;
        }
    }

    /**
     * Each call flips the red icon's visibility, so at one call per second it blinks while
     * recording.
     */
    private void updateRecordTime() {
        // 录像图标闪烁
        if (ivRecordIcon.getVisibility() == View.VISIBLE) {
            ivRecordIcon.setVisibility(View.INVISIBLE);
        } else {
            ivRecordIcon.setVisibility(View.VISIBLE);
        }
        // Only minutes and seconds within the hour are shown, so 3725 s appears as 02:05.
        int seconds = recordSeconds % 3600;
        int minute = seconds / 60;
        int second = seconds % 60;
        String recordTime = String.format("%02d:%02d", minute, second);
        tvRecordTime.setText(recordTime);
    }

    /**
     * Sets talkShown and re-evaluates rotation, shows the loading dialog and mutes the stream
     * before startVoiceTalk. The result comes back on playHandler as 113 or 114, and
     * restoreSoundAfterTalk later reopens sound according to soundOn.
     */
    private void startTalk() {
        if (cameraInfo == null || player == null) {
            return;
        }
        talkShown = true;
        applyOrientationMode();// 改变方向
        if (talkLoadingDialog == null) {
            talkLoadingDialog = new CustomLoadingDialog(this);
            talkLoadingDialog.setMessage(R.string.control_talk_start);
        }
        if (talkLoadingDialog != null) {
            talkLoadingDialog.show();
        }
        // 对讲前，先关闭声音
        if (player != null) {
            player.closeSound();
        }
        player.startVoiceTalk();
        talking = true;
    }

    /**
     * The talk popup is used only in portrait; landscape shows the talking button through
     * playHandler case 113 instead.
     */
    private void showTalkPrompt() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            showTalkPopupWindow(rlCameraPlay, true);
        }
    }

    /**
     * A tag on the watermark means the preview holds a recording thumbnail: the first refresh
     * after stopRecording shows the watermark and clears the tag. The preview is hidden once
     * captureHideTicks reaches 4.
     */
    private void refreshCaptureView() {
        if (rlPlayerCapture.getVisibility() == View.VISIBLE
                && ivCaptureWatermark.getTag() != null) {
            ivCaptureWatermark.setVisibility(View.VISIBLE);
            ivCaptureWatermark.setTag(null);
        }
        if (captureHideTicks >= 4) {
            hideCaptureView();

        }
    }

    /**
     * Resets the counter and clears the image and watermark state, so the next preview starts
     * fresh.
     */
    private void hideCaptureView() {
        captureHideTicks = 0;
        rlPlayerCapture.setVisibility(View.GONE);
        ivCapture.setImageURI(null);
        ivCaptureWatermark.setTag(null);
        ivCaptureWatermark.setVisibility(View.GONE);
    }

    /**
     * Toggles recording: when already recording it stops. Otherwise it checks storage and the
     * player, disables definition and talk, and on a worker thread saves a thumbnail frame.
     * uiHandler case 65 then starts the actual recording, or case 66 reports failure.
     */
    private void startRecording() {
        controlsHideTicks = 0;
        if (recording) {
            stopRecording();
        } else {
            if (!SDCardUtil.isSDCardUseable()) {
                Utils.showToast(this, R.string.control_error_sdcard_disable);
                return;
            }

            // 手机SD卡的剩余容量
            long sdCardRemainSize = SDCardUtil.getSDCardRemainSize();

            if (sdCardRemainSize < 10 * 1024 * 1024) {
                Utils.showToast(this,
                        R.string.control_error_sdcard_lack_of_memory);
                return;
            }

            if (player == null) {
                return;
            }

            // Hides any screenshot preview before recording begins.
            this.captureHideTicks = 4;
            refreshCaptureView();
            // Definition and talk stay disabled while recording; stopRecording and onRecordFailed
            // enable them again.
            tvControlDefinition.setEnabled(false);
            tvControlDefinitionFull.setEnabled(false);
            ibControlTalk.setEnabled(false);
            ibControlTalkFull.setEnabled(false);
            if (recordLoadingDialog == null) {
                recordLoadingDialog = new CustomLoadingDialog(this);
                recordLoadingDialog.setMessage(R.string.control_record_start);
            }
            if (recordLoadingDialog != null) {
                recordLoadingDialog.show();
            }

            new Thread() {
                public void run() {
                    super.run();
                    Bitmap bitmap = player.capturePicture();
                    // A missing frame ends the attempt through case 66 before any path is built.
                    if (bitmap == null) {
                        uiHandler.sendEmptyMessage(66);
                        return;
                    }
                    try {
                        // 录像的图片缓存
                        recordPath = ImageFileHelper.buildFilePath(com.hikvision.mobile.util.StorageDirs.getCaptureDir(
                                activityContext).getAbsolutePath(),
                                cameraInfo.cameraId + "",
                                cameraInfo.deviceSerial);
                        String thumbFilePath = ImageFileHelper.toThumbPath(recordPath);
                        if (TextUtils.isEmpty(recordPath) || TextUtils.isEmpty(thumbFilePath)) {
                            //路径有误
                            bitmap.recycle();
                            return;
                        }
                        // Only the thumbnail is written: saveBitmap gets null for the full-size
                        // path. recordPath itself keeps no extension here.
                        String jpegPath = recordPath + ".jpeg";
                        String thumbJpegPath = thumbFilePath + ".jpeg";
                        // Kept for stopRecording, which shows this thumbnail in the preview once
                        // the video is saved.
                        capturedThumbPath = thumbJpegPath;
                        ImageFileHelper.saveBitmap(null, thumbJpegPath, bitmap);
                        // 保存图片到本地
                        MediaScanner scanner = new MediaScanner(activityContext);
                        scanner.scanFile(thumbJpegPath, "jpg");
                        uiHandler.sendEmptyMessage(65);
                    } catch (InnerException e) {
                        e.printStackTrace();
                        uiHandler
                                .sendEmptyMessage(66);
                    } finally {
                        bitmap.recycle();
                    }
                }
            }.start();
        }
    }

    /**
     * Does nothing unless a player exists and recording is on. In the current orientation the
     * record and stop buttons swap with a rotation, or directly when skipRotateAnimation is set;
     * the other orientation's pair is swapped directly. The video is then finished and scanned,
     * and the thumbnail is shown with a watermark.
     */
    private void stopRecording() {
        if (player != null && recording) {
            Toast.makeText(
                    this,
                    getResources().getString(
                            R.string.control_already_save_to_volume),
                    Toast.LENGTH_SHORT).show();
            // 竖屏
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!skipRotateAnimation) {
                    rotateViewUtil.applyRotation(flControlRecordContainer,
                            ibControlRecordStart, ibControlRecord, 0f, 90f);

                } else {
                    ibControlRecordStart.setVisibility(View.GONE);
                    ibControlRecord.setVisibility(View.VISIBLE);
                }
                ibControlRecordStartFull.setVisibility(View.GONE);
                ibControlRecordFull.setVisibility(View.VISIBLE);
                // 横屏
            } else {
                if (!skipRotateAnimation) {
                    rotateViewUtil.applyRotation(flControlRecordContainerFull,
                            ibControlRecordStartFull, ibControlRecordFull, 0f,
                            90f);

                } else {
                    ibControlRecordStartFull.setVisibility(View.GONE);
                    ibControlRecordFull.setVisibility(View.VISIBLE);

                }
                ibControlRecordStart.setVisibility(View.GONE);
                ibControlRecord.setVisibility(View.VISIBLE);

            }

            // The sound plays before stopLocalRecord is called.
            shutterSoundPlayer.play(ShutterSoundPlayer.SOUND_RECORD);
            boolean stopResult = player.stopLocalRecord();
            // Registers the finished video file, whose path gained ".mp4" in uiHandler case 65.
            new MediaScanner(activityContext).scanFile(recordPath, "mp4");
            Log.d("jiayy", "stopResult = " + stopResult);
            llPlayerRecord.setVisibility(View.GONE);
            rlPlayerCapture.setVisibility(View.VISIBLE);
            captureHideTicks = 0;
            // Without a thumbnail path the preview is made visible but left empty.
            if (!TextUtils.isEmpty(capturedThumbPath)) {
                if (new File(capturedThumbPath).exists()) {

                    try {
                        ivCapture.setImageBitmap(BitmapFactory.decodeFile(capturedThumbPath));

                    } catch (OutOfMemoryError e) {

                        e.printStackTrace();
                    }

                    // The tag tells refreshCaptureView to show the watermark on this preview.
                    ivCaptureWatermark.setTag(capturedThumbPath);
                }
                refreshCaptureView();
            }
            recording = false;
            tvControlDefinition.setEnabled(true);
            tvControlDefinitionFull.setEnabled(true);
            ibControlTalk.setEnabled(true);
            ibControlTalkFull.setEnabled(true);
        }
    }

    /**
     * Mirror of the swap in stopRecording, turning the record button into the stop button in both
     * bars, then showing the timer badge from 00:00.
     */
    private void onRecordStarted() {
        if (cameraInfo != null) {

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!skipRotateAnimation) {
                    rotateViewUtil.applyRotation(flControlRecordContainer,
                            ibControlRecord, ibControlRecordStart, 0f, 90f);
                } else {
                    ibControlRecord.setVisibility(View.GONE);
                    ibControlRecordStart.setVisibility(View.VISIBLE);
                }
                ibControlRecordFull.setVisibility(View.GONE);
                ibControlRecordStartFull.setVisibility(View.VISIBLE);

            } else {
                if (!skipRotateAnimation) {
                    rotateViewUtil.applyRotation(flControlRecordContainerFull,
                            ibControlRecordFull, ibControlRecordStartFull, 0f,
                            90f);

                } else {
                    ibControlRecordFull.setVisibility(View.GONE);
                    ibControlRecordStartFull.setVisibility(View.VISIBLE);
                }
                ibControlRecord.setVisibility(View.GONE);
                ibControlRecordStart.setVisibility(View.VISIBLE);

            }

            recording = true;
            llPlayerRecord.setVisibility(View.VISIBLE);
            tvRecordTime.setText("00:00");
            recordSeconds = 0;
            if (recordLoadingDialog != null) {
                recordLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Bytes become K by dividing by 1024 and MB by dividing by 1048576 (1.048576E06). Example:
     * speed 51200 and total 1572864 show "50.00 K/s  1.50 MB".
     */
    private void updateSpeedText(float speed, float total) {
        float speedKb = speed / 1024.0F;
        float totalMb = total / 1.048576E06F;
        String speedText = String.format("%.2f K/s  %.2f MB", speedKb, totalMb);
        String speedTextFull = String.format("%.2f K/s\n%.2f MB", speedKb, totalMb);
        tvPlaySpeed.setText(speedText);
        tvPlaySpeedFull.setText(speedTextFull);
    }

    /**
     * Sends ptzStart with speed 1. On success it sets zoomCallbackReady, and if the finger has
     * already lifted and no stop was sent, it sends the stop itself.
     */
    private void ptzZoom(final int command, final int type) {
        DXOpenSDK.getInstance().ptzStart(cameraInfo.cameraId, command, 1, new RequestCallback(this) {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int resultCode, Object obj) {
                Log.e("CameraPlayActivity", "callback");
                zoomCallbackReady = true;
                // 已经松开按钮且尚未发送停止指令时，补发停止
                if (zoomTouchUp && !zoomStopSent) {
                    stopZoom();
                    zoomCallbackReady = false;
                    zoomTouchUp = false;
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                synchronized (zoomCallbackReady) {
                    zoomCallbackReady = false;
                }
                if (TextUtils.isEmpty(resultMsg)) {
                    // An empty server message is replaced by a zoom text for commands 8 and 9 and
                    // by a focus text for the rest.
                    if (command != 8 && command != 9) {
                        resultMsg = getString(R.string.toast_error_control_zoom_far_near);
                    } else {
                        resultMsg = getString(R.string.toast_error_control_zoom_big_small);
                    }
                }
                // For result codes 60000, 60020 and 1052679 a fixed text replaces the message;
                // type 1 (focus buttons) and type 0 (zoom buttons) get different texts.
                if (type == 1) {
                    if (resultCode == 60000 || resultCode == 60020 || resultCode == 1052679) {
                        resultMsg = "\u8bbe\u5907\u4e0d\u652f\u6301\u53d8\u7126";
                    }
                } else if (resultCode == 60000 || resultCode == 60020 || resultCode == 1052679) {
                    resultMsg = "\u8bbe\u5907\u4e0d\u652f\u6301\u7f29\u653e";
                }
                ToastUtil.show(activityContext, resultMsg);
            }
        });
    }

    /**
     * 100 hides every overlay, 101 shows the loading view, 102 shows the hint text (empty when
     * hint is null), and 103 shows the play button; other values change nothing.
     */
    private void showPlayStatus(int status, String hint) {
        switch (status) {
            case 100:// 隐藏全部提示
                viewLoading.setVisibility(View.GONE);
                tvLoadingHint.setVisibility(View.GONE);
                ivLoadingPlay.setVisibility(View.GONE);
                break;
            case 101:// 加载中
                viewLoading.setVisibility(View.VISIBLE);
                tvLoadingHint.setVisibility(View.GONE);
                ivLoadingPlay.setVisibility(View.GONE);
                break;
            case 102:// 失败提示
                String hintText = TextUtils.isEmpty(hint) ? "" : hint;
                viewLoading.setVisibility(View.GONE);
                tvLoadingHint.setText(hintText);
                tvLoadingHint.setVisibility(View.VISIBLE);
                ivLoadingPlay.setVisibility(View.GONE);
                break;
            case 103:// 显示播放按钮
                viewLoading.setVisibility(View.GONE);
                tvLoadingHint.setVisibility(View.GONE);
                ivLoadingPlay.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is created once and reused, its input cleared on each show. Confirm uploads the
     * file at presetPicPath under the entered name and reloads the list on success; a null bitmap
     * keeps whatever image the dialog already shows.
     */
    private void showAddPresetDialog(Bitmap bitmap) {
        if (addPresetDialog == null) {
            addPresetDialog = new CustomAddPresetDialog(this, new DialogConfirmListener() {
                @Override
                public void onConfirm() {
                    showProcessDialog();
                    // presetPicPath was set by capturePresetPicture; when the capture failed it
                    // still holds the previous value or null.
                    File file = new File(presetPicPath);
                    DXOpenSDK.getInstance().addPreset(cameraInfo.cameraId, addPresetDialog.getPresetName(), file, ".jpg",
                            new RequestCallback(CameraPlayActivity.this) {
                                @Override
                                public void onFinish() {
                                    dismissProcessDialog();
                                }

                                @Override
                                public void onSuccess(int resultCode, Object obj) {
                                    dismissProcessDialog();
                                    loadPresetList();
                                }

                                @Override
                                public void onFailure(int resultCode, String resultMsg) {
                                    dismissProcessDialog();
                                    String msg = resultMsg;
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = getString(R.string.toast_error_add_preset);
                                    }
                                    ToastUtil.show(CameraPlayActivity.this, msg);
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
            addPresetDialog.setPresetImage(bitmap);
        }
        addPresetDialog.show();
    }

    /**
     * Reads the pointer that caused this event, so the drag is measured from where that finger
     * went down.
     */
    private void recordTouchStart(MotionEvent event) {
        int actionIndex = MotionEventCompat.getActionIndex(event);
        touchStartX = MotionEventCompat.getX(event, actionIndex);
        touchStartY = MotionEventCompat.getY(event, actionIndex);
    }

    /**
     * Builds a new popup on each call and shows only the levels the channel reports; when the
     * channel has no list, three levels are shown. It then places the popup above the anchor.
     */
    private void showDefinitionPopup(View anchor) {
        dismissDefinitionPopup();
        ViewGroup layoutView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_window_select_definition, null, true);
        Button btnFluency = (Button) layoutView.findViewById(R.id.btnWindowDefinitionFluency);
        btnFluency.setOnClickListener(talkDialogClickListener);
        Button btnBalance = (Button) layoutView.findViewById(R.id.btnWindowDefinitionBalance);
        btnBalance.setOnClickListener(talkDialogClickListener);
        Button btnHigh = (Button) layoutView.findViewById(R.id.btnWindowDefinitionHigh);
        btnHigh.setOnClickListener(talkDialogClickListener);
        Button btnSuperClear = (Button) layoutView.findViewById(R.id.btnWindowDefinitionSuperClear);
        btnSuperClear.setOnClickListener(talkDialogClickListener);
        // 只显示设备支持的清晰度
        if (ezCameraInfo != null && ezCameraInfo.getVideoQualityInfos() != null
                && ezCameraInfo.getVideoQualityInfos().size() > 0) {
            // Each reported level reveals its button; levels not matching the four constants are
            // ignored.
            for (EZVideoQualityInfo info : ezCameraInfo.getVideoQualityInfos()) {
                if (info.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                    btnFluency.setVisibility(View.VISIBLE);
                    continue;
                }
                if (info.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
                    btnBalance.setVisibility(View.VISIBLE);
                    continue;
                }
                if (info.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
                    btnHigh.setVisibility(View.VISIBLE);
                    continue;
                }
                if (info.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel()) {
                    btnSuperClear.setVisibility(View.VISIBLE);
                }
            }
        } else {
            btnFluency.setVisibility(View.VISIBLE);
            btnBalance.setVisibility(View.VISIBLE);
            btnHigh.setVisibility(View.VISIBLE);
        }
        // The negative y offset lifts the popup above the anchor: at density 2, 115 dp is 230 px,
        // and with an 80 px anchor and 8 dp (16 px) the offset is −326.
        int popupHeight = Utils.dip2px(this, 115);
        definitionPopup = new PopupWindow(layoutView, ViewGroup.LayoutParams.WRAP_CONTENT, popupHeight, true);
        definitionPopup.setBackgroundDrawable(new BitmapDrawable());
        // The field is cleared before dismissDefinitionPopup runs, so that call finds null and
        // does not dismiss the popup again.
        definitionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.i("CameraPlayActivity", "KEYCODE_BACK DOWN");
                definitionPopup = null;
                dismissDefinitionPopup();
            }
        });
        try {
            anchor.getLocationOnScreen(new int[2]);
            if (landscape) {
                definitionPopup.showAsDropDown(anchor, -Utils.dip2px(activityContext, 40.0F),
                        -(popupHeight + anchor.getHeight() + Utils.dip2px(activityContext, 8.0F)));
            } else {
                definitionPopup.showAsDropDown(anchor, -Utils.dip2px(activityContext, 15.0F),
                        -(popupHeight + anchor.getHeight() + Utils.dip2px(activityContext, 8.0F)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissDefinitionPopup();
        }
    }

    private void showTalkPopupWindow(View parent, boolean animate) {
        if (player == null) {
            return;
        }
        // Any earlier popup is closed without stopping the talk session, so a rotation can rebuild
        // the popup while talk continues.
        closeTalkPopup(false, false);
        ViewGroup layoutView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_window_control_talk, null, true);
        layoutView.setFocusable(true);
        layoutView.setFocusableInTouchMode(true);
        // Back closes the popup and stops talk; returning false lets other handlers still see the
        // key.
        layoutView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i("CameraPlayActivity", "KEYCODE_BACK DOWN");
                    closeTalkPopup(true, false);
                }
                return false;
            }
        });
        ((ImageButton) layoutView.findViewById(R.id.ibWindowTalkClose))
                .setOnClickListener(talkDialogClickListener);
        btnWindowTalk = (Button) layoutView.findViewById(R.id.btnWindowTalk);
        tvWindowTalk = (TextView) layoutView.findViewById(R.id.tvWindowTalk);
        // Half duplex gets push-to-talk on the button; full duplex disables the button and runs
        // the looping talk animation since both directions are open.
        if (ezDeviceInfo != null && ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
            btnWindowTalk.setEnabled(true);
            btnWindowTalk.setOnTouchListener(talkTouchListener);
            tvWindowTalk.setText(R.string.press_to_talk);
        }
        if (ezDeviceInfo != null && ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex) {
            btnWindowTalk.setEnabled(false);
            btnWindowTalk.setBackgroundResource(R.drawable.talk_auto_anim);
            talkAnimation = (AnimationDrawable) btnWindowTalk.getBackground();
            talkAnimation.setOneShot(false);
            talkAnimation.start();
        }
        // The popup covers the function bar plus the history button, with 20 px extra.
        int height = viewFunctionControl.getHeight() + llCameraHistory.getHeight() + 20;
        talkPopup = new PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        if (animate) {
            talkPopup.setAnimationStyle(R.style.popupWindowUpAnim);
        }
        // The popup is created focusable and then set non-focusable, and outside touches are not
        // taken by it.
        talkPopup.setFocusable(false);
        talkPopup.setOutsideTouchable(false);
        talkPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Skipped while the activity is finishing; any exception from dismiss is logged and dropped.
     */
    private void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null && !isFinishing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fails early without network. The server call runs on a worker thread; videoLevel is updated
     * only when setVideoLevel returns normally, after which case 61 restarts playback at the new
     * level. A BaseException posts case 62.
     */
    private void setDefinition(final EZConstants.EZVideoLevel level) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showPlayStatus(102, getString(R.string.play_error_network));
            return;
        }
        if (definitionDialog == null) {
            definitionDialog = new CustomLoadingDialog(activityContext);
            definitionDialog.setMessage(R.string.play_dialog_set_definition);
        }
        definitionDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DXOpenSDK.getInstance().setVideoLevel(cameraInfo.deviceSerial,
                            cameraInfo.chanNum, level.getVideoLevel());
                    videoLevel = level;
                    Message msg = Message.obtain();
                    msg.what = 61;
                    uiHandler.sendMessage(msg);
                    Log.i("CameraPlayActivity", "setDefinitionMode success");
                } catch (BaseException e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = 62;
                    uiHandler.sendMessage(msg);
                    Log.i("CameraPlayActivity", "setDefinitionMode fail");
                }
            }
        }).start();
    }

    /**
     * Uploads the saved cover. On success the new picUrl is stored and a camera-list refresh
     * broadcast is sent; this activity's own receiver also matches it and replaces cameraInfo with
     * the broadcast copy. Each callback clears coverRefreshRequested before toasting, so a request
     * produces at most one toast.
     */
    private void uploadCoverPicture(File file) {
        DXOpenSDK.getInstance().setCameraPicUrl(cameraInfo.cameraId, file, new RequestCallback(this) {
            @Override
            public void onFinish() {
                dismissProcessDialog();
                if (coverRefreshRequested) {
                    coverRefreshRequested = false;
                    Toast.makeText(CameraPlayActivity.this, "\u5237\u65b0\u5c01\u9762\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int resultCode, Object obj) {
                dismissProcessDialog();
                DX_CameraPicUrlRspModel rspModel = (DX_CameraPicUrlRspModel) obj;
                if (rspModel != null && !TextUtils.isEmpty(rspModel.picUrl)) {
                    cameraInfo.picUrl = rspModel.picUrl;
                    if (coverRefreshRequested) {
                        coverRefreshRequested = false;
                        Toast.makeText(CameraPlayActivity.this, "\u5237\u65b0\u5c01\u9762\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
                    }
                    // The broadcast carries no option extra, so receivers handling it with
                    // cameraInfoReceiver's logic take option 0 and update their camera info.
                    Intent intent = new Intent("broad_cast_refresh_camera_list");
                    intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                    CameraPlayActivity.this.sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                dismissProcessDialog();
                if (TextUtils.isEmpty(resultMsg)) {
                    resultMsg = "\u5237\u65b0\u5c01\u9762\u5931\u8d25\uff01";
                }
                Log.e("CameraPlayActivity", resultMsg);
                if (coverRefreshRequested) {
                    coverRefreshRequested = false;
                    Toast.makeText(CameraPlayActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The scene-cover button is shown only when the account has the scene right and the status
     * request succeeds; a failure hides it. deviceInfoLoaded is passed through to
     * initFunctionControl unchanged.
     */
    private void refreshSceneCoverStatus(final boolean deviceInfoLoaded) {
        DXOpenSDK.getInstance().getSceneSwitchStatus(cameraInfo.cameraId, new RequestCallback(this) {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int resultCode, Object obj) {
                DX_SwitchStatusRspModel switchStatusRspModel = (DX_SwitchStatusRspModel) obj;
                if (switchStatusRspModel != null && switchStatusRspModel.data != null) {
                    sceneCoverOn = switchStatusRspModel.data.isEnable();
                }
                initFunctionControl(deviceInfoLoaded, hasSceneRight);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                initFunctionControl(deviceInfoLoaded, false);
            }
        });
    }

    /**
     * A feature is enabled when the account right, the camera privilege and the device capability
     * all allow it; without a privilege record, talk and PTZ default to enabled. Six flags (PTZ,
     * talk, scene, zoom, screenshot, record) pick the layout. The chosen layout's buttons are
     * wired up, disabled, added to viewFunctionControl, and playback is started through
     * onSceneCoverChanged.
     */
    private void initFunctionControl(boolean deviceInfoLoaded, boolean showSceneCover) {
        if (cameraInfo == null) {
            return;
        }
        boolean screenshotEnabled = this.hasScreenshotRight;
        boolean recordEnabled = this.hasRecordRight;
        DX_CameraPrivilege privilege = cameraInfo.privilege;
        boolean talkEnabled;
        boolean ptzEnabled;
        if (privilege != null && privilege.permission != null) {
            if (hasPlaybackRight && DX_PermissionUtil.getFunctionPermission(privilege.permission, DX_Function.PLAYBACK)) {
                llCameraHistory.setVisibility(View.VISIBLE);
            } else {
                llCameraHistory.setVisibility(View.GONE);
            }
            // PTZ also needs device info and its PTZ capability, so a failed device-info fetch
            // leaves PTZ hidden when a privilege record exists.
            ptzEnabled = hasPtzRight && DX_PermissionUtil.getFunctionPermission(privilege.permission, DX_Function.PTZ)
                    && ezDeviceInfo != null && ezDeviceInfo.isSupportPTZ();
            // Talk requires half- or full-duplex talk support on the device in addition to the
            // right and the permission.
            if (hasTalkRight && DX_PermissionUtil.getFunctionPermission(privilege.permission, DX_Function.TALK)
                    && ezDeviceInfo != null
                    && (ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex
                    || ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex)) {
                talkEnabled = true;
            } else {
                talkEnabled = false;
            }
        } else {
            // With no privilege record the account rights and device capabilities are not
            // consulted for talk and PTZ.
            talkEnabled = true;
            ptzEnabled = true;
        }
        List<Boolean> functions = new ArrayList<>();
        functions.add(ptzEnabled);
        functions.add(talkEnabled);
        functions.add(showSceneCover);
        // Zoom counts as available in every case.
        functions.add(true);
        functions.add(screenshotEnabled);
        functions.add(recordEnabled);
        ViewGroup controlView;
        // Example: PTZ off, talk off, scene on, zoom, screenshot and record on gives 4 and the
        // full layout; with scene off it is 3 and the compact layout.
        if (useFullControlLayout(functions)) {
            controlView = (LinearLayout) getLayoutInflater()
                    .inflate(R.layout.view_player_function_control, null, false);
        } else {
            controlView = (LinearLayout) getLayoutInflater()
                    .inflate(R.layout.view_player_function_control3, null, false);
        }
        if (controlView != null) {
            LinearLayout llControlPTZ = (LinearLayout) controlView.findViewById(R.id.llControlPTZ);
            if (!ptzEnabled) {
                llControlPTZ.setVisibility(View.GONE);
                ibControlPTZFull.setVisibility(View.GONE);
            }
            LinearLayout llControlTalk = (LinearLayout) controlView.findViewById(R.id.llControlTalk);
            if (!talkEnabled) {
                llControlTalk.setVisibility(View.GONE);
                ibControlTalkFull.setVisibility(View.GONE);
            }
            // With half-duplex talk the landscape talk button is hidden, so talk is started from
            // the portrait bar.
            if (talkEnabled && ezDeviceInfo != null
                    && ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                ibControlTalkFull.setVisibility(View.GONE);
            }
            LinearLayout llControlScreenshot = (LinearLayout) controlView.findViewById(R.id.llControlScreenshot);
            if (!screenshotEnabled) {
                llControlScreenshot.setVisibility(View.GONE);
                ibControlScreenshotFull.setVisibility(View.GONE);
            }
            LinearLayout llControlRecord = (LinearLayout) controlView.findViewById(R.id.llControlRecord);
            if (!recordEnabled) {
                llControlRecord.setVisibility(View.GONE);
                flControlRecordContainerFull.setVisibility(View.GONE);
            }
            LinearLayout llControlZoom = (LinearLayout) controlView.findViewById(R.id.llControlZoom);
            LinearLayout llControlSceneCover = (LinearLayout) controlView.findViewById(R.id.llControlSceneCover);
            if (!showSceneCover) {
                llControlSceneCover.setVisibility(View.GONE);
            }
            ibControlPtz = (ImageButton) controlView.findViewById(R.id.ibControlPTZ);
            ibControlPtz.setOnClickListener(controlClickListener);
            // These start disabled; updatePlayControls just below enables them when playState is
            // 3.
            ibControlPtz.setEnabled(false);
            ibControlTalk = (ImageButton) controlView.findViewById(R.id.ibControlTalk);
            ibControlTalk.setOnClickListener(controlClickListener);
            ibControlTalk.setEnabled(false);
            ibControlScreenshot = (ImageButton) controlView.findViewById(R.id.ibControlScreenshot);
            ibControlScreenshot.setOnClickListener(controlClickListener);
            ibControlScreenshot.setEnabled(false);
            flControlRecordContainer = (FrameLayout) controlView.findViewById(R.id.flControlRecordContainer);
            ibControlRecord = (ImageButton) controlView.findViewById(R.id.ibControlRecord);
            ibControlRecord.setOnClickListener(controlClickListener);
            ibControlRecord.setEnabled(false);
            ibControlRecordStart = (ImageButton) controlView.findViewById(R.id.ibControlRecordStart);
            ibControlRecordStart.setOnClickListener(controlClickListener);
            ibControlZoom = (ImageButton) controlView.findViewById(R.id.ibControlZoom);
            ibControlZoom.setOnClickListener(controlClickListener);
            ibControlSceneCover = (ImageButton) controlView.findViewById(R.id.ibControlSceneCover);
            ibControlSceneCover.setOnClickListener(controlClickListener);
            viewFunctionControl.addView(controlView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Applies the current playState to the new buttons; they must exist before this call,
            // since it touches them without null checks.
            updatePlayControls();
            // When the scene cover is off this starts playback; when it is on it stops play and
            // locks the controls.
            onSceneCoverChanged();
            // A failed device-info fetch keeps the bar but shows an error hint and the play icon.
            if (!deviceInfoLoaded) {
                showPlayStatus(102, getString(R.string.play_error_get_device_info));
                ibControlPause.setImageResource(R.drawable.play_control_play);
            }
        }
    }

    // 可用功能不少于4个时使用完整布局
    private boolean useFullControlLayout(List<Boolean> functions) {
        // Counts true entries: [false, false, true, true, true, true] gives 4, which is enough for
        // the full layout.
        int count = 0;
        for (Boolean enabled : functions) {
            count = enabled ? count + 1 : count;
        }
        return count >= 4;
    }

    /**
     * Stops an active recording if one was already started, then closes the loading dialog and
     * enables definition and talk again.
     */
    private void onRecordFailed() {
        ToastUtil.show(activityContext, R.string.control_error_record);
        if (recording) {
            stopRecording();
        }
        if (recordLoadingDialog != null) {
            recordLoadingDialog.dismiss();
        }
        tvControlDefinition.setEnabled(true);
        tvControlDefinitionFull.setEnabled(true);
        ibControlTalk.setEnabled(true);
        ibControlTalkFull.setEnabled(true);
    }

    /**
     * stopOsdTimer runs first so at most one timer exists. The task runs at once and then every
     * 1000 ms on the Timer's thread: it advances the hide counters, counts recording seconds, and
     * posts case 60 so onPlayTick does the view work on the main thread.
     */
    private void startOsdTimer() {
        stopOsdTimer();
        osdTimer = new Timer();
        osdTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Counters stop at their limits (5 and 4) so the main-thread checks see a stable
                // value.
                if (viewPlayerControl != null
                        && viewPlayerControl.getVisibility() == View.VISIBLE
                        && controlsHideTicks < 5) {
                    controlsHideTicks++;
                }
                if (rlPlayerCapture != null
                        && rlPlayerCapture.getVisibility() == View.VISIBLE && captureHideTicks < 4) {
                    captureHideTicks++;
                }
                // 按OSD时间变化累计录像时长
                if (player != null && recording) {
                    // recordSeconds advances only when the stream's OSD time string changes, so a
                    // stalled stream does not lengthen the shown recording time.
                    Calendar osdTime = player.getOSDTime();
                    if (osdTime != null) {
                        String time = Utils.OSD2Time(osdTime);
                        if (!TextUtils.equals(time, lastOsdTime)) {
                            recordSeconds++;
                            lastOsdTime = time;
                        }
                    }
                }
                // onDestroy clears uiHandler, and this check keeps a late tick from posting after
                // that.
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(60);
                }
            }
        };
        osdTimer.schedule(osdTimerTask, 0, 1000);
    }

    /**
     * Hides the capture preview, drops any pending tick, and shows 0.00 K/s with the last total
     * before cancelling the timer and its task.
     */
    private void stopOsdTimer() {
        captureHideTicks = 4;
        refreshCaptureView();
        if (uiHandler != null) {
            uiHandler.removeMessages(60);
        }
        updateSpeedText(0.0F, lastStreamFlow);
        if (osdTimer != null) {
            osdTimer.cancel();
            osdTimer = null;
        }
        if (osdTimerTask != null) {
            osdTimerTask.cancel();
            osdTimerTask = null;
        }
    }

    /**
     * Clears the gesture hint and the portrait arrow for the current direction, then asks
     * ptzController to stop that command.
     */
    private void stopPtzDirection() {
        ivPTZDirection.setVisibility(View.GONE);
        if (currentPtzCommand != null) {
            switch (currentPtzCommand) {
                case EZPTZCommandUp:
                    ivPlayerDirectionUp.setVisibility(View.GONE);
                    break;
                case EZPTZCommandDown:
                    ivPlayerDirectionDown.setVisibility(View.GONE);
                    break;
                case EZPTZCommandLeft:
                    ivPlayerDirectionLeft.setVisibility(View.GONE);
                    break;
                case EZPTZCommandRight:
                    ivPlayerDirectionRight.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        ptzController.stop(cameraInfo.deviceSerial, cameraInfo.chanNum, currentPtzCommand, uiHandler);
    }

    /**
     * Landscape counterpart of stopPtzDirection, hiding the full-screen arrow instead.
     */
    private void stopPtzFull() {
        if (currentPtzCommand != null) {
            switch (currentPtzCommand) {
                case EZPTZCommandUp:
                    ivPTZUpFull.setVisibility(View.GONE);
                    break;
                case EZPTZCommandDown:
                    ivPTZDownFull.setVisibility(View.GONE);
                    break;
                case EZPTZCommandLeft:
                    ivPTZLeftFull.setVisibility(View.GONE);
                    break;
                case EZPTZCommandRight:
                    ivPTZRightFull.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        ptzController.stop(cameraInfo.deviceSerial, cameraInfo.chanNum, currentPtzCommand, uiHandler);
    }

    /**
     * 0 is the starting value before any play attempt; stopPlay sets 2 only when a player exists.
     */
    private int playState = 0;// 1 准备, 2 停止, 3 播放中
    private DXPlayer player;

    /**
     * Receives player events posted to the handler given by player.setHandler, plus 100 and 101
     * from the device-info thread in initCameraData.
     */
    private Handler playHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.e("CameraPlayActivity", "RealPlay msg.what:----------------" + msg.what);
            switch (msg.what) {
                // Device info arrived: loading jumps to 20%, the scene status is fetched (which
                // leads to initFunctionControl and playback), and the channel's current definition
                // is applied.
                case 100:// 获取设备信息成功
                    Log.e("CameraPlayActivity", "MSG_GET_CAMERA_INFO_SUCCESS``````````````");
                    showLoadingPercent(20);
                    refreshSceneCoverStatus(true);
                    applyCameraLevel();
                    break;
                case 101:// 获取设备信息失败
                    // Without device info the control bar is still built, but with scene cover
                    // hidden and an error hint.
                    playState = 2;
                    refreshSceneCoverStatus(false);
                    break;
                // Play succeeded: loading completes, playState becomes 3, the sound state is
                // applied, controls are enabled and the one-second timer starts.
                case 102:// 播放成功
                    showLoadingPercent(100);
                    showPlayStatus(100, null);
                    playState = 3;
                    //有封面却设置不成功的，重新设置
                    if (needCoverRefresh && TextUtils.isEmpty(cameraInfo.picUrl)) {
                        // A camera with no cover picture gets one captured automatically;
                        // coverRefreshRequested is false here, so the result produces no toast.
                        refreshCoverPicture();
                    }
                    // Applies the remembered sound choice to the new stream.
                    if (soundOn == true) {
                        ibControlSound.setImageResource(R.drawable.play_control_sound_on);
                        enableSound();

                    } else {
                        ibControlSound.setImageResource(R.drawable.play_control_sound_off);

                        disableSound();

                    }
                    updatePlayControls();

                    startOsdTimer();

                    // A non-empty verify code that led to a successful play is saved under the
                    // device serial, and written only when it differs from the stored value.
                    if (!(TextUtils.isEmpty(verifyCode)) && !(verifyCode.equals(PreferenceUtil.get(cameraInfo.deviceSerial, "")))) {
                        PreferenceUtil.put(cameraInfo.deviceSerial, verifyCode);
                    }
                    break;
                // Play failed: any recording is stopped, playState becomes 2, the timer stops and
                // the error message for msg.arg1 is shown over the video.
                case 103:// 播放失败
                    Log.e("CameraPlayActivity", "PLAY_FAIL,ErrorCode:" + msg.arg1);
                    stopRecording();// 保证录像停止
                    playState = 2;
                    updatePlayControls();
                    stopOsdTimer();

                    String str = ErrorCodeMessages.getMessage(msg.arg1);
                    // For code 400036 with no verify code entered, the message for 400035 is shown
                    // instead.
                    if (msg.arg1 == 400036 && TextUtils.isEmpty(verifyCode)) {
                        str = ErrorCodeMessages.getMessage(400035);
                    }
                    showPlayStatus(102, str);

                    ibControlPause.setImageResource(R.drawable.play_control_play);

                    // These two codes open the verify-code dialog; confirming stores the entered
                    // code and retries startPlay. The dialog is created once and its input cleared
                    // on later shows.
                    if (msg.arg1 == 400035 || msg.arg1 == 400036) {
                        if (verifyCodeDialog == null) {
                            verifyCodeDialog = new CustomVerifyCodeDialog(activityContext, null);
                            verifyCodeDialog.setConfirmListener(new DialogConfirmListener() {

                                @Override
                                public void onConfirm() {
                                    verifyCode = verifyCodeDialog.getVerifyCode();
                                    startPlay();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        } else {
                            verifyCodeDialog.clearInput();
                        }
                        verifyCodeDialog.show();
                    }
                    break;

                //声音对讲
                case 113:// 对讲开始
                    // Talk started: landscape hides the control row and slides in the talking
                    // button, portrait shows the talk popup; the loading dialog from startTalk
                    // closes either way.
                    if (landscape) {
                        talkShown = true;
                        viewPlayerControlHorizontal.setVisibility(View.GONE);
                        ibControlTalkStartFull.setVisibility(View.VISIBLE);
                        slideInTalkPanel();
                    } else {
                        showTalkPrompt();
                    }
                    talking = true;
                    if (talkLoadingDialog != null) {
                        talkLoadingDialog.dismiss();
                    }
                    break;
                // Talk failed: the popup closes and talk stops through onTalkError, and the talk
                // button becomes usable again.
                case 114:// 失败
                    Log.e("CameraPlayActivity", "Talk errorCode:" + msg.arg1);
                    onTalkError(msg.arg1);
                    talking = false;
                    ibControlTalk.setEnabled(true);
                    if (talkLoadingDialog != null) {
                        talkLoadingDialog.dismiss();
                    }
                    break;

                // Talk ended: landscape only slides the talking button away, while portrait
                // restores sound and re-enables the talk button.
                case 115: // 结束对讲
                    if (landscape) {
                        talkShown = false;
                        slideOutTalkPanel();

                    } else {
                        restoreSoundAfterTalk(false);
                        talking = false;
                        ibControlTalk.setEnabled(true);
                    }
                    break;
                // Intermediate loading steps shown as 40, 60 and 80 percent.
                case 125:
                    showLoadingPercent(40);
                    break;
                case 126:
                    showLoadingPercent(60);
                    break;
                case 127:
                    showLoadingPercent(80);
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Case 1001 adds a random 0–19 to the shown percent, but only while the tag still holds that
     * percent, so an older value is not shown over a newer one.
     */
    private Handler loadingHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    final int percent = msg.arg1;
                    // The tag is the latest value set by showLoadingPercent; the cast unboxes it
                    // for the comparison.
                    if ((Integer) tvLoadingText.getTag() == percent) {
                        Random random = new Random();
                        tvLoadingText.setText((random.nextInt(20) + percent) + "%");
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Main-thread handler for the timer tick, worker-thread results, and PTZ messages handed to
     * ptzController.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 60:// 每秒刷新
                    onPlayTick();
                    break;
                case 61:// 设置清晰度成功
                    restartPlay();
                    break;
                case 62:// 设置清晰度失败
                    onSetDefinitionFailed(msg.arg1);
                    break;
                // Screenshot saved: a toast confirms it and the thumbnail appears in the preview
                // if its file exists, with the watermark tag cleared since this is a still image.
                case 63:// 截图成功
                    Toast.makeText(activityContext, R.string.control_already_save_to_volume,
                            Toast.LENGTH_SHORT).show();
                    // The preview is refreshed even when the file is missing, which can hide it
                    // once the counter has reached 4.
                    if (!TextUtils.isEmpty(screenshotPath)) {
                        if (new File(screenshotPath).exists()) {
                            rlPlayerCapture.setVisibility(View.VISIBLE);
                            ivCapture.setImageBitmap(BitmapFactory.decodeFile(screenshotPath));
                            ivCaptureWatermark.setTag(null);
                        }
                        refreshCaptureView();
                    }
                    break;
                case 64:// 截图失败
                    Toast.makeText(activityContext, R.string.control_error_capture,
                            Toast.LENGTH_SHORT).show();
                    break;
                // The thumbnail thread finished, so the video recording itself starts here at
                // recordPath plus ".mp4"; a false return from the player goes to onRecordFailed.
                case 65:// 开始录像
                    shutterSoundPlayer.play(ShutterSoundPlayer.SOUND_RECORD);
                    recordPath = recordPath + ".mp4";
                    Log.e("CameraPlayActivity", "recordPath:" + recordPath);
                    if (player.startLocalRecordWithFile(recordPath)) {
                        onRecordStarted();
                        break;
                    }
                    onRecordFailed();
                    break;
                case 66:// 录像失败
                    onRecordFailed();
                    break;
                // Cover image saved. needCoverRefresh is cleared before the upload starts, so
                // later play successes do not capture again even if the upload fails.
                case 67:// 封面截图完成
                    if (!TextUtils.isEmpty(coverPicPath)) {
                        File file = new File(coverPicPath);
                        needCoverRefresh = false;
                        uploadCoverPicture(file);
                    }
                    break;
                case 68:// 封面截图失败
                    dismissProcessDialog();
                    if (coverRefreshRequested) {
                        coverRefreshRequested = false;
                        Toast.makeText(activityContext, "\u5237\u65b0\u5c01\u9762\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // msg.obj carries the bitmap from capturePresetPicture, shown in the add-preset
                // dialog; case 70 opens the dialog without an image.
                case 69:// 预置点截图完成
                    Bitmap bitmap = (Bitmap) msg.obj;
                    showAddPresetDialog(bitmap);
                    break;
                case 70:
                    showAddPresetDialog(null);
                    break;
                // Cases 1201 and 1204 block new PTZ drags and 1202 and 1203 allow them again; 1202
                // and 1204 also toast any message they carry.
                case 1201:
                    ptzScrollEnabled = false;
                    break;
                case 1202: {
                    ptzScrollEnabled = true;
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.show(activityContext, message);
                    }
                    break;
                }
                case 1203:
                    ptzScrollEnabled = true;
                    break;
                case 1204: {
                    ptzScrollEnabled = false;
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.show(activityContext, message);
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
     * Option 0, also the default when the extra is missing, replaces cameraInfo and the title;
     * option 1 closes the screen. Broadcasts without camera info, or for another camera, are
     * ignored.
     */
    private BroadcastReceiver cameraInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Registered in onResume for the camera-list refresh action, including the
                // broadcast uploadCoverPicture sends; the camera ids are compared before anything
                // changes.
                DX_CameraInfo info = (DX_CameraInfo) intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
                if (info != null && cameraInfo != null && info.cameraId == cameraInfo.cameraId) {
                    // Without the option extra the value is 0, so the info is replaced.
                    switch (intent.getIntExtra("intent_key_refresh_device_list_option", 0)) {
                        case 0:// 更新设备信息
                            cameraInfo = info;
                            if (!TextUtils.isEmpty(info.cameraName)) {
                                tvCustomToolBarTitle.setText(info.cameraName);
                            }
                            break;
                        case 1:// 设备已删除
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Closes the popup and dialog and shows the failure toast with the given code.
     */
    private void onSetDefinitionFailed(int code) {
        dismissDefinitionPopup();
        if (definitionDialog != null) {
            definitionDialog.dismiss();
        }
        Utils.showToast(activityContext, R.string.play_set_definition_fail,
                code);
    }

    /**
     * Swaps the function bar for the PTZ panel, shows the position tab only when asked, builds the
     * preset grid on the first call, and asks the grid to refresh.
     */
    private void showPtzPresetView(boolean showPosition) {
        viewPTZControlVertical.setVisibility(View.VISIBLE);
        viewFunctionControl.setVisibility(View.GONE);
        if (showPosition) {
            tvPTZPosition.setVisibility(View.VISIBLE);
            updatePtzPositionIcon();
        } else {
            tvPTZPosition.setVisibility(View.GONE);
        }
        if (presetViewInit) {
            initPresetAdapter();
            initPresetGrid();
            presetViewInit = false;
        }
        prgvPresetList.setRefreshing();
    }

    /**
     * Closes the popup and stops talk before showing the message for the error code.
     */
    private void onTalkError(int code) {
        closeTalkPopup(true, false);
        String str = ErrorCodeMessages.getMessage(code);
        ToastUtil.show(activityContext, str);
    }

    /**
     * Does nothing without camera info; otherwise stops the player's talk and restores sound and
     * orientation through restoreSoundAfterTalk.
     */
    private void stopTalk(boolean changeOrientation) {
        if (cameraInfo == null) {
            return;
        }
        Log.d("CameraPlayActivity", "stopVoiceTalk");
        if (player != null) {
            player.stopVoiceTalk();
        }
        restoreSoundAfterTalk(changeOrientation);
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // / 对讲
    // ///////////////////////////////////////////////////////////////////////////////
    /**
     * 是否正在对讲
     */
    private boolean talking;
    /**
     * 加载对讲dialog
     */
    private CustomLoadingDialog talkLoadingDialog;

    /**
     * Dismisses and forgets the popup; stopTalk decides whether the talk session also ends, and
     * the talk animation is stopped in every case.
     */
    private void closeTalkPopup(boolean stopTalk, boolean changeOrientation) {
        if (talkPopup != null) {
            Log.i("CameraPlayActivity", "closeTalkPopupWindow");
            dismissPopup(talkPopup);
            talkPopup = null;
        }
        if (stopTalk) {
            stopTalk(changeOrientation);
        }
        if (talkAnimation != null) {
            talkAnimation.stop();
        }
    }

    /**
     * Clears talkShown and releases any forced orientation, then reapplies the user's sound
     * choice, which startTalk had muted, but only while the stream plays.
     */
    private void restoreSoundAfterTalk(boolean change) {

        if (talkShown) {
            talkShown = false;
            setForceOrientation(0);
        }

        if (playState == 3 && player != null) {
            if (soundOn) {
                player.openSound();
            } else {
                player.closeSound();
            }
        }

    }

    /**
     * In delete mode item taps are detached so that only the adapter's delete buttons act; leaving
     * it restores onItemClick.
     */
    private void setPresetDeleteMode(boolean deleteMode) {
        this.presetDeleteMode = deleteMode;
        presetAdapter.setDeleteMode(this.presetDeleteMode);
        if (this.presetDeleteMode) {
            prgvPresetList.setOnItemClickListener(null);
        } else {
            prgvPresetList.setOnItemClickListener(this);
        }
    }

    /**
     * Reads camera info and share mode from the intent and sets activityContext first, since the
     * worker threads started here use it. With camera info it loads rights, clears cover and
     * picture caches on a thread, fetches device info on another thread (ending in playHandler 100
     * or 101), restores a saved verify code, and prepares screen metrics and gesture listeners.
     */
    private void initCameraData() {
        cameraInfo = (DX_CameraInfo) getIntent().getParcelableExtra(
                "intent_camera_info");
        shareMode = getIntent().getIntExtra(
                "intent_key_camera_play_share", 0);
        activityContext = this;
        // Without camera info none of these members are set, and later calls such as
        // initPlayerView read cameraInfo directly.
        if (cameraInfo != null) {
            //加载权限
            loadPermissions();
            //清理封面缓存目录
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileCacheCleaner.clean(StorageDirs
                            .getCoverDir(activityContext).getAbsolutePath());
                    FileCacheCleaner.clean(StorageDirs
                            .getPicDir(activityContext).getAbsolutePath());
                }
            }).start();

            //加载设备信息
            Runnable getCameraDetail = new Runnable() {
                @Override
                public void run() {
                    try {
                        ezDeviceInfo = DXOpenSDK.getInstance().getDeviceInfo(cameraInfo.deviceSerial);
                        // A null result is treated like an exception and reported as 101.
                        if (ezDeviceInfo == null) {
                            playHandler.sendEmptyMessage(101);
                        } else {
                            playHandler.sendEmptyMessage(100);
                        }
                    } catch (BaseException e) {
                        e.printStackTrace();
                        playHandler.sendEmptyMessage(101);
                    }
                }
            };
            new Thread(getCameraDetail).start();

            // The verify code is keyed by the device serial, the same key playHandler case 102
            // writes to.
            String savedVerifyCode = (String) PreferenceUtil.get(cameraInfo.deviceSerial, "");
            if (!(TextUtils.isEmpty(savedVerifyCode))) {
                Log.e("CameraPlayActivity", "deviceVerifyCode loaded");
                verifyCode = savedVerifyCode;
            }
            // The volume keys act on the music stream, which the player's sound uses.
            shutterSoundPlayer = ShutterSoundPlayer.getInstance(getApplication());
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // base data
            rotateViewUtil = new RotateViewUtil();

            localInfo = LocalInfo.getInstance();
            DisplayMetrics mDisplayMetrics = this.getResources()
                    .getDisplayMetrics();
            localInfo.setScreenWidthHeight(mDisplayMetrics.widthPixels,
                    mDisplayMetrics.heightPixels);
            // The navigation bar is taken as 25 dp rounded up: at density 3 that is 75 px,
            // subtracted from the portrait height in updatePlayerLayoutParams.
            localInfo.setNavigationBarHeight((int) Math.ceil(25 * mDisplayMetrics.density));

            // 手势
            gestureDetector = new GestureDetectorCompat(this, this);
            // One instance of each listener is created here and reused, because several methods
            // attach and detach them as the PTZ panel and orientation change.
            fullPtzTouchListener = new FullPtzTouchListener();
            ptzGestureTouchListener = new PtzGestureTouchListener();
            ptzDirectionTouchListener = new PtzDirectionTouchListener();


        }
    }

    /**
     * Leaves every right false when there is no user or account info.
     */
    private void loadPermissions() {
        if (UserInfo.getInstance() == null || UserInfo.getInstance().getAccountInfo() == null) {
            return;
        }
        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        hasCoverRight = accountInfo.hasRightFunctionCover();
        hasSslRight = accountInfo.hasRightFunctionSsl();
        hasSceneRight = accountInfo.hasRightFunctionScene();
        hasPtzRight = accountInfo.hasRightFunctionPTZ();
        hasTalkRight = accountInfo.hasRightFunctionTalk();
        hasPlaybackRight = accountInfo.hasRightFunctionPlayback();
        hasPreviewRight = accountInfo.hasRightFunctionPreview();
        hasScreenshotRight = accountInfo.hasRightDeviceScreenShot();
        hasRecordRight = accountInfo.hasRightDeviceRecording();
    }


    /**
     * With camera info the title is the camera name and the share click area is hidden.
     */
    private void initToolbar() {
        ivCustomToolBarBack.setImageResource(R.drawable.tb_back);
        ivCustomToolBarMenu.setImageResource(R.drawable.tb_setting_play);
        ivCustomToolBarSpecial.setImageResource(R.drawable.tb_share_play);
        if (cameraInfo != null) {
            tvCustomToolBarTitle.setText(cameraInfo.cameraName);
            rlToolBarSpecialClickArea.setVisibility(View.GONE);
        }
    }

    /**
     * Needs cameraInfo and localInfo from initCameraData. Keeps the screen on, registers for
     * surface events, sizes the video view, hides the preview, and creates fullscreenHelper and
     * ptzController.
     */
    private void initPlayerView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 设置播放回掉
        svPlay.getHolder().addCallback(this);

        // 画质
        updateDefinitionText();

        // 客流

        if (cameraInfo.isPassengers()) {
            // The passenger-count link shows only for cameras that report passenger counting.
            llPassengersCount.setVisibility(View.VISIBLE);
        } else {
            llPassengersCount.setVisibility(View.GONE);
        }
        //流量
        updateSpeedText(0, 0);
        // The SurfaceView gets its size before any stream starts.
        updatePlayerLayoutParams();
        hideCaptureView();
        fullscreenHelper = new FullscreenHelper(this,
                ibControlFullscreen, null, ibBackFull);
        fullscreenHelper.init();
        //初始化云台控制
        ptzController = new PtzController(this);
        rlPTZGesture.setFocusableInTouchMode(true);// 获得焦点
        viewPlayerDirection.setFocusableInTouchMode(true);

        // The later call on the next lines replaces this listener, so rlPTZGesture ends with the
        // shared ptzGestureTouchListener.
        rlPTZGesture.setOnTouchListener(new PtzGestureTouchListener());
        viewPlayerDirection.setOnTouchListener(new PtzDirectionTouchListener());
        rlPTZGesture.setOnTouchListener(ptzGestureTouchListener);
        // Share mode 1 hides the share button and makes its area unclickable.
        if (shareMode == 1) {//分享模式
            ivCustomToolBarSpecial.setVisibility(View.GONE);
            rlToolBarSpecialClickArea.setClickable(false);
        }
    }

    /**
     * Finds the channel whose number matches the camera's and takes its current definition; the
     * first match wins, and with no match the previous level stays.
     */
    private void applyCameraLevel() {
        if (ezDeviceInfo == null || ezDeviceInfo.getCameraInfoList() == null || ezDeviceInfo.getCameraInfoList().size() == 0) {
            return;
        }
        List<EZCameraInfo> cameraInfoList = ezDeviceInfo.getCameraInfoList();
        for (EZCameraInfo eZCameraInfo : cameraInfoList) {
            if (cameraInfo.chanNum == eZCameraInfo.getCameraNo()) {
                ezCameraInfo = eZCameraInfo;
                Log.e("CameraPlayActivity", "EZCameraInfo getVideoLevel:" + eZCameraInfo.getVideoLevel().getVideoLevel());
                videoLevel = eZCameraInfo.getVideoLevel();
                break;
            }
        }
        updateDefinitionText();
    }

    private void updateDefinitionText() {
        // The definition buttons are enabled only for online status 1.
        if (cameraInfo.onlineStatus == 1) {
            tvControlDefinition.setEnabled(true);
            tvControlDefinitionFull.setEnabled(true);
        } else {
            tvControlDefinition.setEnabled(false);
            tvControlDefinitionFull.setEnabled(false);
        }
        // Labels follow videoLevel; a level outside the four cases leaves the text unchanged.
        switch (videoLevel) {
            case VIDEO_LEVEL_FLUNET:
                tvControlDefinition.setText(R.string.definition_fluency);
                tvControlDefinitionFull.setText(R.string.definition_fluency);
                break;
            case VIDEO_LEVEL_BALANCED:
                tvControlDefinition.setText(R.string.definition_balance);
                tvControlDefinitionFull.setText(R.string.definition_balance);
                break;
            case VIDEO_LEVEL_HD:
                tvControlDefinition.setText(R.string.definition_high);
                tvControlDefinitionFull.setText(R.string.definition_high);
                break;
            case VIDEO_LEVEL_SUPERCLEAR:
                tvControlDefinition.setText(R.string.definition_super_clear);
                tvControlDefinitionFull.setText(R.string.definition_super_clear);
                break;

            default:
                break;
        }

    }

    /**
     * Enables pause, definition and fullscreen after resume but keeps sound and the landscape PTZ,
     * record, talk and screenshot buttons disabled until play succeeds; pause stays as it was
     * while the scene cover is on.
     */
    private void enableResumeControls() {
        // control bar
        if (!sceneCoverOn) {
            ibControlPause.setEnabled(true);
        }
        ibControlSound.setEnabled(false);
        tvRefreshCameraCov.setEnabled(false);
        tvControlDefinition.setEnabled(true);
        ibControlFullscreen.setEnabled(true);
        // control bar full screen
        if (!sceneCoverOn) {
            ibControlPauseFull.setEnabled(true);
        }
        ibControlSoundFull.setEnabled(false);
        tvControlDefinitionFull.setEnabled(true);
        ibControlPTZFull.setEnabled(false);
        ibControlRecordFull.setEnabled(false);
        ibControlTalkFull.setEnabled(false);
        ibControlScreenshotFull.setEnabled(false);
    }

    /**
     * Playing (3) enables the playback controls; other states leave only pause and fullscreen
     * usable. Pause is not touched while the scene cover is on.
     */
    private void updatePlayControls() {
        // control bar
        if (playState == 3) {// 播放成功
            if (!sceneCoverOn) {
                ibControlPause.setEnabled(true);
            }
            ibControlSound.setEnabled(true);
            tvRefreshCameraCov.setEnabled(true);
            ibControlFullscreen.setEnabled(true);
            ibControlPtz.setEnabled(true);
            ibControlTalk.setEnabled(true);
            ibControlZoom.setEnabled(true);
            ibControlScreenshot.setEnabled(true);
            ibControlRecord.setEnabled(true);

            // control bar full screen
            if (!sceneCoverOn) {
                ibControlPauseFull.setEnabled(true);
            }
            ibControlSoundFull.setEnabled(true);
            ibControlPTZFull.setEnabled(true);
            ibControlRecordFull.setEnabled(true);
            ibControlTalkFull.setEnabled(true);
            ibControlScreenshotFull.setEnabled(true);
        } else {
            // control bar
            if (!sceneCoverOn) {
                ibControlPause.setEnabled(true);
            }
            ibControlSound.setEnabled(false);
            tvRefreshCameraCov.setEnabled(false);
            ibControlFullscreen.setEnabled(true);
            ibControlPtz.setEnabled(false);
            ibControlTalk.setEnabled(false);
            ibControlZoom.setEnabled(false);
            ibControlScreenshot.setEnabled(false);
            ibControlRecord.setEnabled(false);

            // control bar full screen
            if (!sceneCoverOn) {
                ibControlPauseFull.setEnabled(true);
            }
            ibControlSoundFull.setEnabled(false);
            ibControlPTZFull.setEnabled(false);
            ibControlRecordFull.setEnabled(false);
            ibControlTalkFull.setEnabled(false);
            ibControlScreenshotFull.setEnabled(false);
        }
    }

    /**
     * Resizes the video first so the orientation-specific controls match the new size.
     */
    private void refreshLayoutForOrientation() {
        updatePlayerLayoutParams();
        applyOrientationLayout();
    }

    /**
     * In portrait the available height excludes the navigation bar estimate. The default video
     * height is width × 9/16: 1080 px gives 607 after truncating 607.5.
     */
    private void updatePlayerLayoutParams() {
        int screenWidth = localInfo.getScreenWidth();
        int height = (orientation == Configuration.ORIENTATION_PORTRAIT) ? localInfo
                .getScreenHeight() - localInfo.getNavigationBarHeight()
                : localInfo.getScreenHeight();
        // getPlayViewLp only supplies width and height; a fresh RelativeLayout.LayoutParams with
        // those sizes is applied to the SurfaceView.
        RelativeLayout.LayoutParams layoutParmas = Utils.getPlayViewLp(
                aspectRatio, orientation, localInfo.getScreenWidth(),
                (int) (localInfo.getScreenWidth() * 9 / 16f),
                screenWidth, height);
        RelativeLayout.LayoutParams lpConfig = new RelativeLayout.LayoutParams(
                layoutParmas.width, layoutParmas.height);
        svPlay.setLayoutParams(lpConfig);
    }

    /**
     * Switches the window between fullscreen and normal, sets landscape, then updates controls,
     * sound, talk and pause for that orientation; landscape also closes the zoom popup.
     */
    private void applyOrientationLayout() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullscreen(false);
            landscape = false;
            applyOrientationMode();
            showPortraitControls();
            updateSoundButtons(false);
            updateTalkControls(false);
            updatePauseButton(false);

        } else {
            setFullscreen(true);
            landscape = true;
            showLandscapeControls();
            updateSoundButtons(true);
            updateTalkControls(true);
            updatePauseButton(true);
            dismissZoomPopup();
        }
        updateSpeedVisibility();
        updateRecordLayout();
    }

    /**
     * 播放的设备信息
     */
    private EZDeviceInfo ezDeviceInfo;

    /**
     * 0 means no forced orientation.
     */
    private int forceOrientation = 0;

    /**
     * Ignores repeated values. A non-zero value that differs from the current orientation asks
     * fullscreenHelper for a lock; 0 reapplies the normal rotation mode.
     */
    public void setForceOrientation(int orientation) {
        if (this.forceOrientation == orientation) {
            Log.d("CameraPlayActivity", "setForceOrientation no change");
            return;
        } else {
            this.forceOrientation = orientation;
            if (this.forceOrientation != 0) {
                if (this.forceOrientation != this.orientation) {
                    if (this.forceOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        fullscreenHelper.lockLandscape();
                    } else {
                        fullscreenHelper.lockPortrait();
                    }
                }
            } else {
                applyOrientationMode();
            }
        }
    }

    /**
     * Opens the share edit screen with this camera and the given share info.
     */
    public void shareWeixin(final DX_LiveShareInfo info) {
        Intent he = new Intent(this, CameraWXShareEditActivity.class);
        he.putExtra("intent_camera_info", cameraInfo);
        he.putExtra("intent_key_weixin_share_info", info);
        startActivity(he);
    }

    /**
     * The tag records the latest percent. After 500 ms the text shows that percent plus a random
     * 0–19 if no newer percent has been set; 60 becomes between 60% and 79%.
     */
    public void showLoadingPercent(final int percent) {
        tvLoadingText.setTag(percent);
        tvLoadingText.setText(percent + "%");
        loadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvLoadingText != null && (Integer) tvLoadingText.getTag() == percent) {
                    Random random = new Random();
                    tvLoadingText.setText((random.nextInt(20) + percent) + "%");
                }
            }
        }, 500);
    }

    /**
     * 展示加载对话框
     */
    private CustomLoadingDialog processDialog;

    /**
     * 展示对话框
     */
    public void showProcessDialog() {
        // One dialog instance is shared by every server call in this screen, so overlapping
        // requests share its show and dismiss.
        if (processDialog == null) {
            processDialog = new CustomLoadingDialog(this);
            processDialog.setMessage(R.string.dialog_msg_process);
        }
        processDialog.show();
    }

    /**
     * 关闭对话框
     */
    public void dismissProcessDialog() {
        // Safe to call when no dialog was ever created.
        if (processDialog != null) {
            processDialog.dismiss();
        }
    }

    /**
     * Ignored while preparing (1) or playing (3). An offline camera gets a hint and disabled
     * controls, and no network gives a hint. Otherwise playState is set to 1, the player is
     * created once and configured, and the stream starts; the outcome comes back on playHandler.
     */
    public void startPlay() {
        Log.e("CameraPlayActivity", "startPlay......");
        if (playState == 1 || playState == 3) {
            return;
        }
        // disableAllControls touches the inflated buttons, so this path needs initFunctionControl
        // to have run.
        if (cameraInfo != null && !cameraInfo.isOnline()) {
            showPlayStatus(102, getString(R.string.realplay_fail_device_not_exist));
            disableAllControls();
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showPlayStatus(102, getString(R.string.play_error_network));
            return;
        }
        // Set before the player call so a second tap during startup is ignored.
        playState = 1;
        if (cameraInfo != null) {
            // The player is created once and reused across stop and start cycles until onDestroy
            // releases it.
            if (player == null) {
                player = DXOpenSDK.getInstance().createPlayer(cameraInfo.deviceSerial, cameraInfo.chanNum);
                Log.e("CameraPlayActivity", "createPlayer......");
            }
            if (player == null) {
                Log.e("CameraPlayActivity", "dxPlayer is null!!!!!!!!!!!!!");
                playState = 2;
                return;
            } else {
                Log.e("CameraPlayActivity", "dxPlayer isn`t null!!!!!!!!!!!");
            }
            Log.e("CameraPlayActivity", "startPlay verifyCode set:" + !TextUtils.isEmpty(verifyCode));
            // The verify code is applied on every start so that a code entered in the dialog is
            // used on the retry.
            player.setPlayVerifyCode(verifyCode);
            player.setHandler(playHandler);
            // surfaceHolder may still be null here; surfaceCreated attaches the surface later when
            // it exists.
            player.setSurfaceHolder(surfaceHolder);
            player.startRealPlay();
            // control bar

            if (landscape) {// video
                // control
                // appeared
                viewPlayerControlHorizontal.setVisibility(View.VISIBLE);
            } else {
                ibControlPause.setImageResource(R.drawable.play_control_stop);
            }
            showPlayStatus(101, null);
            // Loading starts at 60% here; playHandler's progress messages and play success move it
            // forward.
            showLoadingPercent(60);
        }
    }

    @Override
    public Object getLastCustomNonConfigurationInstance() {
        return super.getLastCustomNonConfigurationInstance();
    }

    // stop
    public void stopPlay() {
        // Saves the old state for onResume first. With a player it finishes any recording before
        // stopping the stream, moves to state 2, stops the timer and shows the play button unless
        // the scene cover is on.
        Log.e("CameraPlayActivity", "stopPlay......");
        lastPlayState = playState;
        if (player != null) {
            // The recording is closed before the stream stops.
            stopRecording();// 录像
            player.stopRealPlay();
            playState = 2;
            updatePlayControls();
            stopOsdTimer();
            // show player view
            if (!sceneCoverOn) {
                showPlayStatus(103, null);

            }

            if (landscape) {
                viewPlayerControlHorizontal.setVisibility(View.GONE);
            } else {
                ibControlPause.setImageResource(R.drawable.play_control_play);
            }
        }

    }

    // open sound
    public void enableSound() {
        // Without a player nothing happens and soundOn keeps its value.
        if (player != null) {
            player.openSound();
            soundOn = true;
            ibControlSound.setImageResource(R.drawable.play_control_sound_on);
        }

    }

    // close sound
    public void disableSound() {
        // Without a player nothing happens and soundOn keeps its value.
        if (player != null) {
            player.closeSound();
            soundOn = false;
            ibControlSound.setImageResource(R.drawable.play_control_sound_off);
        }
    }

    /**
     * 显示分享的对话框
     */
    public void showShareDialog() {
        // Both choices open CameraWXShareActivity with the camera; the share extra is 0 for
        // session and 1 for timeline, and session also passes an operate value of 0.
        ShareChooserDialog dialog = new ShareChooserDialog(this,
                new ShareChooserDialog.ShareChooserListener() {
                    @Override
                    public void onShareSession() {
                        Intent intent = new Intent(CameraPlayActivity.this,
                                CameraWXShareActivity.class);
                        intent.putExtra("intent_camera_info",
                                cameraInfo);
                        intent.putExtra(
                                "intent_key_weixin_share", 0);
                        intent.putExtra(
                                "intent_key_weixin_share_operate",
                                0);
                        startActivity(intent);

                    }

                    @Override
                    public void onShareTimeline() {
                        Intent intent = new Intent(CameraPlayActivity.this,
                                CameraWXShareActivity.class);
                        intent.putExtra("intent_camera_info",
                                cameraInfo);
                        intent.putExtra(
                                "intent_key_weixin_share", 1);
                        startActivity(intent);
                    }
                });
        dialog.show();

    }

    /**
     * Same storage and player checks as screenshots. A worker thread waits one second, captures a
     * frame, saves full and thumbnail copies in the cover folder, and posts 67 with coverPicPath
     * set or 68 on failure.
     */
    public void refreshCoverPicture() {
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(this, R.string.control_error_sdcard_disable);
            return;
        }
        long sdCardRemainSize = SDCardUtil.getSDCardRemainSize();
        if (sdCardRemainSize < 10 * 1024 * 1024) {
            Utils.showToast(this,
                    R.string.control_error_sdcard_lack_of_memory);
            return;
        }
        if (player == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The capture waits one second after the call; when called on play success the
                    // stream has just started.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = player.capturePicture();
                if (bitmap != null) {
                    try {
                        String filePath = ImageFileHelper.buildFilePath(StorageDirs.getCoverDir(
                                activityContext).getAbsolutePath(),
                                cameraInfo.cameraId + "",
                                cameraInfo.deviceSerial);
                        String thumbFilePath = ImageFileHelper.toThumbPath(filePath);
                        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(thumbFilePath)) {
                            //路径有误
                            bitmap.recycle();
                            return;
                        }
                        String fileName = filePath + ".jpg";
                        String thumbFileName = thumbFilePath + ".jpg";
                        // The thumbnail, not the full image, is what case 67 uploads as the cover.
                        coverPicPath = thumbFileName;
                        ImageFileHelper.saveBitmap(fileName, thumbFileName, bitmap);
                        uiHandler.sendEmptyMessage(67);
                    } catch (InnerException e) {
                        e.printStackTrace();
                        Log.e("CameraPlayActivity", "\u5c01\u9762\u8bbe\u7f6e\u5931\u8d25exception");
                        uiHandler.sendEmptyMessage(68);
                    } finally {
                        bitmap.recycle();
                    }
                } else {
                    Log.e("CameraPlayActivity", "\u5c01\u9762\u8bbe\u7f6e\u5931\u8d25bmp = null");
                    uiHandler.sendEmptyMessage(68);
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    /**
     * One handler for the bound views; the portrait pause and landscape pause buttons share a
     * case, as do the two landscape record buttons.
     */
    @OnClick({R.id.rlToolBarBackClickArea, R.id.rlToolBarSpecialClickArea, R.id.rlToolBarMenuClickArea,
            R.id.llCameraHistory, R.id.ibControlPause, R.id.ibControlPauseFull, R.id.ibControlSound,
            R.id.tvPassengersCount, R.id.tvControlDefinition, R.id.tvRefreshCameraCov,
            R.id.ibControlScreenshotFull, R.id.ibControlTalkFull, R.id.ibControlSoundFull,
            R.id.tvControlDefinitionFull, R.id.ibControlRecordFull, R.id.ibControlRecordStartFull,
            R.id.ibControlPTZFull, R.id.ivLoadingPlay, R.id.svPlay, R.id.rlPlayerCapture, R.id.ibPTZControlFull,
            R.id.ibControlTalkStartFull, R.id.ivPresetDelete, R.id.ivPresetAdd, R.id.ivPosition,
            R.id.ivPTZClose, R.id.tvPTZControl, R.id.tvPTZPreset, R.id.tvPTZPosition})
    public void onClick(View view) {
        // Used as the value for turning delete mode on in the ivPresetDelete case.
        boolean z = true;
        switch (view.getId()) {
            case R.id.rlToolBarBackClickArea:
                onBackPressed();
                break;
            case R.id.rlToolBarSpecialClickArea:
                // Cameras with isEncrypt 1 show a toast instead of starting the share flow.
                if (cameraInfo.isEncrypt == 1) {
                    ToastUtil.show(this, R.string.share_before_descrypt);
                } else {
                    ptzController.shareCamera(cameraInfo.cameraId, this);
                }
                break;
            case R.id.rlToolBarMenuClickArea:
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                startActivity(intent);
                break;
            case R.id.llCameraHistory:
                Intent lch = new Intent(this, CameraPlaybackActivity.class);
                lch.putExtra("intent_camera_info", cameraInfo);
                startActivity(lch);
                break;

            case R.id.ibControlPause:// stop
            case R.id.ibControlPauseFull:
                // Stopped (2) starts play, and preparing (1) or playing (3) stops it; state 0 does
                // nothing.
                if (playState == 2) {// 停止
                    startPlay();
                } else if (playState == 3) {
                    stopPlay();
                } else if (playState == 1) {
                    stopPlay();
                }
                break;
            case R.id.ibControlSound:
                if (soundOn) {
                    disableSound();
                } else {
                    enableSound();
                }
                break;
            case R.id.tvPassengersCount:
                Intent passengerCountIntent = new Intent(this, PassengersWebActivity.class);
                passengerCountIntent.putExtra("intent_key_camera_id", cameraInfo.cameraId);
                startActivity(passengerCountIntent);
                break;
            case R.id.tvControlDefinition: // 设置清晰度
                showDefinitionPopup(tvControlDefinition);

                break;
            case R.id.tvRefreshCameraCov:
                showProcessDialog();
                // Marks the refresh as user-requested so the result is toasted; the process dialog
                // shown here is closed by the upload or failure path.
                coverRefreshRequested = true;
                refreshCoverPicture();
                break;

            case R.id.ibControlScreenshotFull:// 全屏
                captureScreenshot();
                break;
            case R.id.ibControlTalkFull:
                startTalk();
                break;
            case R.id.ibControlSoundFull:
                // Sets soundOn itself, then enableSound or disableSound sets it again when a
                // player exists.
                if (soundOn) {
                    ibControlSoundFull.setBackgroundResource(R.drawable.player_sound_horizontal_off_selector);// 关闭声音
                    soundOn = false;
                    disableSound();
                } else {
                    ibControlSoundFull.setBackgroundResource(R.drawable.player_sound_horizontal_selector);// 打开声音
                    soundOn = true;
                    enableSound();
                }
                break;
            case R.id.tvControlDefinitionFull: // 设置清晰度
                showDefinitionPopup(tvControlDefinitionFull);
                break;
            case R.id.ibControlRecordFull:// 录像
            case R.id.ibControlRecordStartFull:
                startRecording();
                break;
            case R.id.ibControlPTZFull:// 开始云台控制
                // Entering landscape PTZ routes touches on the whole overlay to
                // fullPtzTouchListener and slides in the exit button.
                viewPlayerHorizontal.setOnTouchListener(fullPtzTouchListener);
                ptzPanelShown = true;
                slideOutPtzPanel();
                break;

            case R.id.ivLoadingPlay:// 播放
                startPlay();
                break;

            case R.id.svPlay:
                // A tap toggles the landscape control overlay, or in portrait the speed label.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // control bar visibility

                    if (viewPlayerHorizontal.getVisibility() == View.VISIBLE) {
                        viewPlayerHorizontal.setVisibility(View.GONE);
                    } else {
                        viewPlayerHorizontal.setVisibility(View.VISIBLE);
                    }

                } else {// 控制面板显示
                    if (tvPlaySpeed.getVisibility() == View.VISIBLE) {
                        tvPlaySpeed.setVisibility(View.GONE);
                    } else {
                        tvPlaySpeed.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.rlPlayerCapture: // 打开相册
                Intent albumIntent = new Intent(this, AlbumActivity.class);
                startActivity(albumIntent);

                break;

            case R.id.ibPTZControlFull:// 关闭全屏云台控制
                // Detaches landscape PTZ touches and slides the exit button away, bringing the
                // control row back when the animation ends.
                viewPlayerHorizontal.setOnTouchListener(null);
                slideInPtzPanel();
                ptzPanelShown = false;
                break;
            case R.id.ibControlTalkStartFull:
                stopTalk(false);
                break;

            case R.id.ivPresetDelete:
                // Flips delete mode.
                setPresetDeleteMode(presetDeleteMode ? false : z);
                break;
            case R.id.ivPresetAdd:
                capturePresetPicture();
                break;

            case R.id.ivPosition:
                toggleSslSwitch();
                break;

            case R.id.ivPTZClose:
                // Closes the portrait PTZ panel and detaches its direction overlay.
                viewFunctionControl.setVisibility(View.VISIBLE);
                viewPTZControlVertical.setVisibility(View.GONE);
                viewPlayerDirection.setVisibility(View.GONE);
                viewPlayerDirection.setOnTouchListener(null);
                ptzPanelShown = false;
                break;
            case R.id.tvPTZControl:
                // The three tabs select one of gesture, preset and position; only the gesture tab
                // sets ptzPanelShown and attaches the direction overlay listener.
                tvPTZControl.setBackgroundResource(R.drawable.shape_ptz_over);
                tvPTZPreset.setBackgroundResource(R.drawable.shape_ptz);
                tvPTZPosition.setBackgroundResource(R.drawable.shape_ptz);
                tvPTZControl.setTextColor(ContextCompat.getColor(
                        activityContext, R.color.white));
                tvPTZPreset.setTextColor(ContextCompat.getColor(
                        activityContext, R.color.black));
                tvPTZPosition.setTextColor(ContextCompat.getColor(
                        activityContext, R.color.black));
                rlPTZGesture.setVisibility(View.VISIBLE);
                llPTZPreset.setVisibility(View.GONE);
                rlPTZPosition.setVisibility(View.GONE);
                viewPlayerDirection.setOnTouchListener(ptzDirectionTouchListener);
                ptzPanelShown = true;
                break;
            case R.id.tvPTZPreset:
                tvPTZControl.setBackgroundResource(R.drawable.shape_ptz);
                tvPTZPreset.setBackgroundResource(R.drawable.shape_ptz_over);
                tvPTZPosition.setBackgroundResource(R.drawable.shape_ptz);
                tvPTZControl.setTextColor(ContextCompat.getColor(
                        activityContext, R.color.black));
                tvPTZPreset.setTextColor(ContextCompat.getColor(activityContext,
                        R.color.white));
                tvPTZPosition.setTextColor(ContextCompat.getColor(
                        activityContext, R.color.black));
                rlPTZGesture.setVisibility(View.GONE);
                llPTZPreset.setVisibility(View.VISIBLE);
                rlPTZPosition.setVisibility(View.GONE);
                ptzPanelShown = false;
                break;
            case R.id.tvPTZPosition:
                tvPTZControl.setBackgroundResource(R.drawable.shape_ptz);
                tvPTZPreset.setBackgroundResource(R.drawable.shape_ptz);
                tvPTZPosition.setBackgroundResource(R.drawable.shape_ptz_over);
                tvPTZControl.setTextColor(ContextCompat.getColor(
                        activityContext, R.color.black));
                tvPTZPreset.setTextColor(ContextCompat.getColor(activityContext,
                        R.color.black));
                tvPTZPosition.setTextColor(ContextCompat.getColor(
                        activityContext, R.color.white));
                rlPTZGesture.setVisibility(View.GONE);
                llPTZPreset.setVisibility(View.GONE);
                rlPTZPosition.setVisibility(View.VISIBLE);
                ptzPanelShown = false;
                break;
            default:
                break;
        }
    }

    /**
     * 配置改变回调方法
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // orientation is stored before the relayout because every layout step reads it.
        orientation = newConfig.orientation;
        refreshLayoutForOrientation();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initCameraData, and initToolbar and initPlayerView need the
        // camera info and metrics it loads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_play);
        ButterKnife.bind(this);
        initCameraData();
        initToolbar();
        initPlayerView();
    }

    @Override
    protected void onDestroy() {
        // Releases the player, detaches fullscreenHelper, drops pending ticks and clears
        // uiHandler, then unregisters the receiver added in onResume.
        if (player != null) {
            player.releasePlayer();
            Log.e("CameraPlayActivity", "dxPlayer releasePlayer......");
        }
        fullscreenHelper = null;
        if (uiHandler != null) {
            uiHandler.removeMessages(60);
            uiHandler = null;
        }


        unregisterReceiver(cameraInfoReceiver);

        super.onDestroy();
    }

    /**
     * Returning true on down lets the gesture detector go on to report scrolls.
     */
    @Override
    public boolean onDown(MotionEvent e) {

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops playback (saving lastPlayState) and ends any talk.
        stopPlay();
        closeTalkPopup(true, false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onDestroy.
        IntentFilter mFilter = new IntentFilter(
                "broad_cast_refresh_camera_list");
        registerReceiver(cameraInfoReceiver, mFilter);
        enableResumeControls();
        // Record button swaps animate again once the screen is visible.
        skipRotateAnimation = false;

        // Nothing restarts until device info exists; the first playback comes from
        // initFunctionControl instead.
        if (ezDeviceInfo != null) {
            if (sceneCoverOn) {
                updateSceneCoverState();
            } else if (lastPlayState != 4 && lastPlayState != 2) {
                // lastPlayState was taken by onPause's stopPlay before stopping, so a stream that
                // was playing restarts while one the user had stopped (2) stays stopped.
                startPlay();
            }
        }

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Uses total displacement from the ACTION_DOWN point. Example: start (100,100), now
        // (160,120): |dy| 20 < |dx| 60, and dx is positive, so the command is right. Equal
        // distances fall to the vertical branch.
        float moveX = e2.getX();
        float moveY = e2.getY();
        if (ptzScrollEnabled) {
            if (Math.abs(moveY - touchStartY) < Math.abs(moveX - touchStartX)) {// x
                // Gesture mode also shows the hand hint; full mode shows the landscape arrows, and
                // the other modes show the portrait arrows.
                if (moveX - touchStartX > 0) {// right
                    currentPtzCommand = EZConstants.EZPTZCommand.EZPTZCommandRight;
                    if (ptzMode == PTZ_MODE_GESTURE) {
                        ivPTZDirection.setVisibility(View.VISIBLE);
                        ivPTZDirection
                                .setImageResource(R.drawable.cloud_controlhand_right);
                    }
                    if (ptzMode == PTZ_MODE_FULL) { // full
                        ivPTZRightFull.setVisibility(View.VISIBLE);
                        ivPTZUpFull.setVisibility(View.GONE);
                        ivPTZDownFull.setVisibility(View.GONE);
                        ivPTZLeftFull.setVisibility(View.GONE);
                    } else {
                        ivPlayerDirectionRight.setVisibility(View.VISIBLE);
                        ivPlayerDirectionUp.setVisibility(View.GONE);
                        ivPlayerDirectionDown.setVisibility(View.GONE);
                        ivPlayerDirectionLeft.setVisibility(View.GONE);
                    }
                } else {// left
                    currentPtzCommand = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                    if (ptzMode == PTZ_MODE_GESTURE) {
                        ivPTZDirection.setVisibility(View.VISIBLE);
                        ivPTZDirection
                                .setImageResource(R.drawable.cloud_controlhand_left);
                    }
                    if (ptzMode == PTZ_MODE_FULL) { // full
                        ivPTZLeftFull.setVisibility(View.VISIBLE);
                        ivPTZUpFull.setVisibility(View.GONE);
                        ivPTZDownFull.setVisibility(View.GONE);
                        ivPTZRightFull.setVisibility(View.GONE);
                    } else {
                        ivPlayerDirectionLeft.setVisibility(View.VISIBLE);
                        ivPlayerDirectionUp.setVisibility(View.GONE);
                        ivPlayerDirectionDown.setVisibility(View.GONE);
                        ivPlayerDirectionRight.setVisibility(View.GONE);
                    }
                }
            } else {// y
                if (moveY - touchStartY > 0) {// down
                    currentPtzCommand = EZConstants.EZPTZCommand.EZPTZCommandDown;
                    if (ptzMode == PTZ_MODE_GESTURE) {
                        ivPTZDirection.setVisibility(View.VISIBLE);
                        ivPTZDirection
                                .setImageResource(R.drawable.cloud_controlhand_down);
                    }
                    if (ptzMode == PTZ_MODE_FULL) { // full
                        ivPTZDownFull.setVisibility(View.VISIBLE);
                        ivPTZUpFull.setVisibility(View.GONE);
                        ivPTZLeftFull.setVisibility(View.GONE);
                        ivPTZRightFull.setVisibility(View.GONE);
                    } else {
                        ivPlayerDirectionDown.setVisibility(View.VISIBLE);
                        ivPlayerDirectionUp.setVisibility(View.GONE);
                        ivPlayerDirectionRight.setVisibility(View.GONE);
                        ivPlayerDirectionLeft.setVisibility(View.GONE);
                    }
                } else {// up
                    currentPtzCommand = EZConstants.EZPTZCommand.EZPTZCommandUp;
                    if (ptzMode == PTZ_MODE_GESTURE) {
                        ivPTZDirection.setVisibility(View.VISIBLE);
                        ivPTZDirection
                                .setImageResource(R.drawable.cloud_controlhand_up);
                    }
                    if (ptzMode == PTZ_MODE_FULL) { // full
                        ivPTZUpFull.setVisibility(View.VISIBLE);
                        ivPTZDownFull.setVisibility(View.GONE);
                        ivPTZLeftFull.setVisibility(View.GONE);
                        ivPTZRightFull.setVisibility(View.GONE);
                    } else {
                        ivPlayerDirectionUp.setVisibility(View.VISIBLE);
                        ivPlayerDirectionRight.setVisibility(View.GONE);
                        ivPlayerDirectionDown.setVisibility(View.GONE);
                        ivPlayerDirectionLeft.setVisibility(View.GONE);
                    }
                }
            }
            // Sends a single start per drag and blocks more until a PTZ message on uiHandler
            // allows it again; the listener's ACTION_UP sends the stop.
            if (null != currentPtzCommand && ptzScrollEnabled) {
                ptzScrollEnabled = false;
                ptzController.start(cameraInfo.deviceSerial, cameraInfo.chanNum, currentPtzCommand, uiHandler);
            }
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // With fewer than 12 presets, a position equal to the list size is treated as the add tile
        // and captures a new preset picture; other positions move the camera to that preset.
        if (presetList != null && presetList.size() < 12 && position == presetList.size()) {
            capturePresetPicture();
        } else {
            movePreset2(position);
        }
    }

    /**
     * Moves the camera to the preset at this position; a null item does nothing.
     */
    private void movePreset2(final int position) {
        final DX_PresetInfo preset = (DX_PresetInfo) presetAdapter.getItem(position);
        if (preset != null) {
            showProcessDialog();
            DXOpenSDK.getInstance().movePreset(cameraInfo.cameraId, preset.presetIndex, new RequestCallback(this) {
                @Override
                public void onFinish() {
                    dismissProcessDialog();
                }

                @Override
                public void onSuccess(int resultCode, Object obj) {
                    dismissProcessDialog();
                }

                @Override
                public void onFailure(int resultCode, String resultMsg) {
                    dismissProcessDialog();
                    String s = ErrorCodeMessages.getMessage(resultCode);
                    // When ErrorCodeMessages returns its fallback text, recognised by this prefix,
                    // a non-empty server message is shown instead.
                    if (s.startsWith("未知错误")) {
                        if (!TextUtils.isEmpty(resultMsg)) {
                            s = resultMsg;
                        }
                    }
                    ToastUtil.show(CameraPlayActivity.this, s);
                }
            });
        }
    }

    /**
     * On success the item is removed locally by position without reloading the list.
     */
    private void deletePreset(final int position) {
        final DX_PresetInfo preset = (DX_PresetInfo) presetAdapter.getItem(position);
        if (preset != null) {
            showProcessDialog();
            DXOpenSDK.getInstance().clearPreset(cameraInfo.cameraId, preset.presetIndex, new RequestCallback(this) {
                @Override
                public void onFinish() {
                    dismissProcessDialog();
                }

                @Override
                public void onSuccess(int resultCode, Object obj) {
                    dismissProcessDialog();
                    // position is the one captured when delete was tapped; the list is not
                    // reloaded.
                    presetAdapter.removeItem(position);
                }

                @Override
                public void onFailure(int resultCode, String resultMsg) {
                    dismissProcessDialog();
                    String msg = resultMsg;
                    if (TextUtils.isEmpty(msg)) {
                        msg = getString(R.string.toast_error_delete_preset);
                    }
                    ToastUtil.show(CameraPlayActivity.this, msg);
                }
            });
        }
    }

    /**
     * Re-applies the sound choice to the player as well as the icon, since a rotation rebuilds
     * which button is visible.
     */
    private void updateSoundButtons(boolean landscape) {
        if (landscape) {
            if (!soundOn) {
                ibControlSoundFull.setBackgroundResource(R.drawable.player_sound_horizontal_off_selector);// 关闭声音
                disableSound();
            } else {
                ibControlSoundFull.setBackgroundResource(R.drawable.player_sound_horizontal_selector);// 打开声音
                enableSound();
            }
        } else {
            if (!soundOn) {
                ibControlSound.setImageResource(R.drawable.play_control_sound_off);
                disableSound();
            } else {
                ibControlSound.setImageResource(R.drawable.play_control_sound_on);
                enableSound();
            }
        }
    }

    /**
     * Landscape with talk active closes the popup and, except for half duplex, shows the talking
     * button in place of the control row. Portrait with talk active rebuilds the popup after a 100
     * ms delay.
     */
    private void updateTalkControls(boolean landscape) {
        if (landscape) {
            if (talkShown) {
                if (talkPopup != null) {
                    dismissPopup(talkPopup);
                }
                if (ezDeviceInfo != null && ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                    ibControlTalkStartFull.setVisibility(View.GONE);
                } else {
                    viewPlayerControlHorizontal.setVisibility(View.GONE);
                    ibControlTalkStartFull.setVisibility(View.VISIBLE);
                }
            } else {
                viewPlayerControlHorizontal.setVisibility(View.VISIBLE);
                ibControlTalkStartFull.setVisibility(View.GONE);
            }
        } else if (talkShown) {
            // new Handler() here binds to the main thread's looper, because this runs from
            // onConfigurationChanged.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTalkPopupWindow(rlCameraPlay, true);
                }
            }, 100);
        }
    }

    /**
     * Adds or clears the window's fullscreen flag.
     */
    private void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Called with the landscape flag. Landscape hides the control row when talk or PTZ owns the
     * screen; portrait sets the stop or play icon from playState. Other states leave things
     * unchanged.
     */
    private void updatePauseButton(boolean resume) {
        if (resume) {
            if (playState == 3) {
                if (talkShown || ptzPanelShown) {
                    viewPlayerControlHorizontal.setVisibility(View.GONE);
                } else {
                    viewPlayerControlHorizontal.setVisibility(View.VISIBLE);
                }

            } else if (playState == 2) {
                viewPlayerControlHorizontal.setVisibility(View.GONE);
            }
        } else {
            if (playState == 3) {
                ibControlPause.setImageResource(R.drawable.play_control_stop);
            } else if (playState == 2) {
                ibControlPause.setImageResource(R.drawable.play_control_play);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // fullscreenHelper is created in initPlayerView, which has run by the time onStart is
        // called.
        fullscreenHelper.onStart();
    }

    @Override
    protected void onStop() {
        // Stops a PTZ movement that may still be running when the screen goes away with the panel
        // open.
        fullscreenHelper.onStop();
        if (ezDeviceInfo != null && ezDeviceInfo.isSupportPTZ() && ptzPanelShown) {
            ptzController.stop(cameraInfo.deviceSerial, cameraInfo.chanNum, currentPtzCommand, uiHandler);
        }
        // While stopped, record button swaps skip the rotation animation; onResume turns it back
        // on.
        skipRotateAnimation = true;
        super.onStop();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is also stored, so a player created later by startPlay gets it.
        if (player != null) {
            player.setSurfaceHolder(holder);
        }
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is detached before the surface goes away.
        if (player != null) {
            player.setSurfaceHolder(null);
        }
        surfaceHolder = null;
    }

    /**
     * Slides the PTZ exit button away; the control row returns and the button hides when the
     * animation ends.
     */
    private void slideInPtzPanel() {
        Animation a = AnimationUtils.loadAnimation(this, R.anim.control_left_to_right);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewPlayerControlHorizontal.setVisibility(View.VISIBLE);
                ibPTZControlFull.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ibPTZControlFull.startAnimation(a);
    }

    /**
     * The control row hides and the exit button shows as soon as the animation begins.
     */
    private void slideOutPtzPanel() {
        Animation a = AnimationUtils.loadAnimation(this, R.anim.control_right_to_left);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                viewPlayerControlHorizontal.setVisibility(View.GONE);
                ibPTZControlFull.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ibPTZControlFull.startAnimation(a);
    }

    /**
     * Animates the landscape talking button in; its visibility is set by the caller.
     */
    private void slideInTalkPanel() {
        Animation a = AnimationUtils.loadAnimation(this, R.anim.talk_right_to_left);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ibControlTalkStartFull.startAnimation(a);
    }

    /**
     * After the slide the talking button hides and the control row returns.
     */
    private void slideOutTalkPanel() {
        Animation a = AnimationUtils.loadAnimation(this, R.anim.talk_left_to_right);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ibControlTalkStartFull.setVisibility(View.GONE);
                viewPlayerControlHorizontal.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ibControlTalkStartFull.startAnimation(a);
    }

    /**
     * Cover on disables the playback controls in both bars and shows the cover view; cover off
     * shows the video again and enables them, including pause.
     */
    private void updateSceneCoverState() {
        if (sceneCoverOn) {
            viewPlayerSceneCover.setVisibility(View.VISIBLE);
            // control bar
            ibControlPause.setEnabled(false);
            tvControlDefinition.setEnabled(false);
            ibControlPtz.setEnabled(false);
            ibControlTalk.setEnabled(false);
            ibControlZoom.setEnabled(false);
            ibControlScreenshot.setEnabled(false);
            ibControlRecord.setEnabled(false);

            ibControlPauseFull.setEnabled(false);
            tvControlDefinitionFull.setEnabled(false);
            // control bar full screen
            ibControlPTZFull.setEnabled(false);
            ibControlTalkFull.setEnabled(false);
            ibControlScreenshotFull.setEnabled(false);
            ibControlRecordFull.setEnabled(false);
        } else {
            viewPlayerSceneCover.setVisibility(View.GONE);
            // control bar
            ibControlPause.setEnabled(true);
            tvControlDefinition.setEnabled(true);
            ibControlPtz.setEnabled(true);
            ibControlTalk.setEnabled(true);
            ibControlZoom.setEnabled(true);
            ibControlScreenshot.setEnabled(true);
            ibControlRecord.setEnabled(true);

            // control bar full screen
            ibControlPauseFull.setEnabled(true);
            tvControlDefinitionFull.setEnabled(true);
            ibControlPTZFull.setEnabled(true);
            ibControlTalkFull.setEnabled(true);
            ibControlScreenshotFull.setEnabled(true);
            ibControlRecordFull.setEnabled(true);
        }
    }


    /**
     * The popup is only dismissed, not cleared, so showZoomPopup reuses it.
     */
    private void dismissZoomPopup() {
        if (zoomPopup != null) {
            dismissPopup(zoomPopup);
        }

    }

    /**
     * Requires a player. The zoom popup is built on first use and shown again afterwards from the
     * bottom of the screen; the zoom buttons work through zoomTouchListener.
     */
    private void showZoomPopup() {
        if (player != null) {
            dismissZoomPopup();
            if (zoomPopup == null) {
                View zoom = LayoutInflater.from(activityContext).inflate(R.layout.popup_window_control_zoom, null, true);
                btnZoomBig = (Button) zoom.findViewById(R.id.btnZoomBig);
                btnZoomSmall = (Button) zoom.findViewById(R.id.btnZoomSmall);
                btnZoomNear = (Button) zoom.findViewById(R.id.btnZoomNear);
                btnZoomFar = (Button) zoom.findViewById(R.id.btnZoomFar);
                ImageView btnClose = (ImageView) zoom.findViewById(R.id.ivClose);

                btnZoomBig.setOnClickListener(talkDialogClickListener);
                btnZoomSmall.setOnClickListener(talkDialogClickListener);
                btnZoomNear.setOnClickListener(talkDialogClickListener);
                btnZoomFar.setOnClickListener(talkDialogClickListener);
                btnClose.setOnClickListener(talkDialogClickListener);

                btnZoomBig.setOnTouchListener(zoomTouchListener);
                btnZoomSmall.setOnTouchListener(zoomTouchListener);
                btnZoomFar.setOnTouchListener(zoomTouchListener);
                btnZoomNear.setOnTouchListener(zoomTouchListener);

                // Same height rule as the talk popup: function bar plus history button plus 20 px.
                int hight = viewFunctionControl.getHeight()
                        + llCameraHistory.getHeight() + 20;

                zoomPopup = new PopupWindow(zoom, ViewGroup.LayoutParams.MATCH_PARENT, hight, true);
                zoomPopup.setAnimationStyle(R.style.popupWindowUpAnim);
                zoomPopup.setFocusable(false);
                zoomPopup.setOutsideTouchable(false);

            }
            zoomPopup
                    .showAtLocation(rlCameraPlay, Gravity.BOTTOM, 0, 0);

        }
    }

    /**
     * Server errors are toasted with a fallback text when the message is empty; success needs no
     * action.
     */
    private void stopZoom() {
        DXOpenSDK.getInstance().ptzStop(cameraInfo.cameraId, new RequestCallback(this) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int resultCode, Object obj) {

            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                String msg = resultMsg;
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.toast_error_control_zoom_stop);
                }
                ToastUtil.show(activityContext, msg);
            }
        });
    }

    /**
     * Used when the camera is offline. It disables the inflated buttons and the landscape
     * controls; the portrait pause button is not in the list and keeps its state.
     */
    private void disableAllControls() {
        // control bar
        ibControlSound.setEnabled(false);
        tvRefreshCameraCov.setEnabled(false);
        tvControlDefinition.setEnabled(false);
        ibControlPtz.setEnabled(false);
        ibControlTalk.setEnabled(false);
        ibControlZoom.setEnabled(false);
        ibControlSceneCover.setEnabled(false);
        ibControlScreenshot.setEnabled(false);
        ibControlRecord.setEnabled(false);

        // control bar full screen

        ibControlPauseFull.setEnabled(false);
        ibControlSoundFull.setEnabled(false);

        tvControlDefinitionFull.setEnabled(false);

        ibControlPTZFull.setEnabled(false);

        ibControlRecordFull.setEnabled(false);
        ibControlTalkFull.setEnabled(false);
        ibControlScreenshotFull.setEnabled(false);
    }

    // 横屏全屏云台手势
    class FullPtzTouchListener implements View.OnTouchListener {
        /**
         * Landscape PTZ: ACTION_DOWN sets full mode and the start point, ACTION_UP stops the
         * movement, and every event is passed to gestureDetector so onScroll can start one.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    ptzMode = PTZ_MODE_FULL;
                    recordTouchStart(event);
                    break;
                case MotionEvent.ACTION_UP:
                    stopPtzFull();
                    break;
                default:
                    break;
            }
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    // 竖屏画面上的云台方向手势
    class PtzDirectionTouchListener implements View.OnTouchListener {
        /**
         * Portrait direction overlay: same pattern as the landscape listener but in direction
         * mode, stopping with stopPtzDirection.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    ptzMode = PTZ_MODE_DIRECTION;
                    recordTouchStart(event);
                    break;
                case MotionEvent.ACTION_UP:
                    stopPtzDirection();
                    break;
                default:
                    break;
            }
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    // 云台面板上的手势区域
    class PtzGestureTouchListener implements View.OnTouchListener {
        /**
         * PTZ panel gesture area: gesture mode makes onScroll also show the hand hint, and
         * stopPtzDirection clears it on release.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    ptzMode = PTZ_MODE_GESTURE;
                    recordTouchStart(event);
                    break;
                case MotionEvent.ACTION_UP:
                    stopPtzDirection();
                    break;
                default:
                    break;
            }
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

}
