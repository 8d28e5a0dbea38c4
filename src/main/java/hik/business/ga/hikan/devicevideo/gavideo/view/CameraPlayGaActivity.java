/*
 * Runs the live preview screen for one camera, with a portrait layout that has tabbed PTZ, preset
 * and SSL panels, and a fullscreen landscape layout with its own bottom bar and PTZ arrows.
 * onCreate wires the views, builds a VideoPresenter as the player and a CameraPresenterImpl as the
 * control presenter, and prepareCamera then hands the camera and the surface to the player.
 * Results come back through the PreviewView and PresetView callbacks and through RxBus events
 * observed on the main thread. Click handlers, callbacks and touch listeners share cameraInfo,
 * playItem, controlsVisible, screenOrientation, ptzCommand and devVerifyCode. Timers and
 * subscriptions are kept as Disposables, and onDestroy releases them together with the receivers,
 * the player and the dialogs.
 */
package hik.business.ga.hikan.devicevideo.gavideo.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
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
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_CameraPrivilege;
import com.hikvision.dxopensdk.model.DX_Function;
import com.hikvision.dxopensdk.model.DX_LiveShareInfo;
import com.hikvision.dxopensdk.model.DX_PresetInfo;
import com.hikvision.dxopensdk.util.DX_PermissionUtil;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.util.LocalInfo;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;

import app.core.module.common.base.config.AppConfig;
import app.device.info.AppSettingsHelper;
import app.device.info.DateUtils;
import app.device.info.ErrorCodes;
import app.device.info.OrientationController;
import app.device.info.PermissionUtils;
import app.device.info.SharedPrefs;
import app.device.info.ToastUtils;
import app.common.constant.AnimRes;
import app.common.constant.ColorIds;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.common.constant.StringRes2;
import app.preview.player.RxBus;
import app.playback.control.CameraControlView;
import app.playback.control.CameraPresenterImpl;
import app.playback.control.PresetView;
import app.playback.control.PreviewPlayer;
import app.playback.control.PreviewView;
import app.playback.control.VideoPresenter;
import app.playback.adapter.PresetAdapter;

import hik.business.ga.hikan.common.bean.DisplayInfo;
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
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.DeviceSettingActivity;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.PIRCameraSettingActivity;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.PassengersWebActivity;
import hik.business.ga.hikan.devicevideo.gavideo.bean.CameraSetting;
import hik.business.ga.hikan.devicevideo.gavideo.bean.CameraSettingInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.PlayItem;
import hik.business.ga.hikan.devicevideo.gavideo.bean.StatusInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.StreamEvent;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoLevelSetting;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoQualityOptions;
import hik.business.ga.hikan.devicevideo.gavideo.bean.cache.PresetStatus;
import hik.business.ga.hikan.devicevideo.video.dialog.CustomAddPresetDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CameraPlayGaActivity extends AppCompatActivity implements PreviewView, SurfaceHolder.Callback, View.OnClickListener,
        GestureDetector.OnGestureListener, PresetView {
    /**
     * Touch modes written to touchMode by the three touch listener classes on ACTION_DOWN;
     * onScroll reads touchMode to pick which arrow images to show. MODE_IDLE is only the starting
     * value. MODE_ZOOM uses the same small portrait arrows as MODE_SCROLL but without the central
     * direction image.
     */
    protected static int MODE_IDLE = 10;
    protected static int MODE_ZOOM = 11;
    protected static int MODE_SCROLL = 12;
    protected static int MODE_PTZ = 13;
    protected TextView playTipText;
    protected LinearLayout zoomFocusMenuLayout;
    protected ImageView playImage;
    protected ImageButton zoomFocusButton;
    protected GestureDetectorCompat gestureDetector;
    protected LinearLayout sceneLayout;
    protected LinearLayout sceneMenuLayout;
    protected LinearLayout bottomBarLayout;
    protected ImageButton sceneButton;
    protected ImageButton realPlayButton;
    protected LinearLayout captureMenuLayout;
    protected ImageButton soundButton;
    protected ImageButton captureButton;
    protected TextView qualityText;
    protected LinearLayout recordMenuLayout;
    protected CheckTextButton fullscreenButton;
    protected FrameLayout recordFrame;
    protected CustomAddPresetDialog addPresetDialog;
    protected LinearLayout passengersLayout;
    protected ImageButton recordStartButton;
    protected TextView passengersText;
    protected ImageButton recordStopButton;
    protected Button buttonOne;
    protected ImageButton coverButton;
    protected ImageView ptzNavBack;
    protected Button zoomOutButton;
    protected LinearLayout operateLayout;
    protected LinearLayout ptzNavLayout;
    protected Button focusFarButton;
    protected RelativeLayout bottomMenuLayout;
    protected TextView ptzTabText;
    protected Button focusNearButton;
    protected RelativeLayout captureThumbLayout;
    protected TextView presetTabText;
    protected ImageView captureThumbImage;
    protected TextView sslTabText;
    protected PopupWindow talkPopup;
    protected ImageView captureVideoIcon;
    protected RelativeLayout ptzPanelLayout;
    protected LinearLayout recordTimeLayout;
    protected ImageView ptzDirectionImage;
    protected TextView talkText;
    protected ImageView recordDotImage;
    protected LinearLayout presetPanelLayout;
    protected TextView recordTimeText;
    protected PullToRefreshGridView presetGrid;
    protected TextView streamFlowText;
    protected RelativeLayout presetEmptyLayout;
    protected CustomVerifyCodeDialog verifyCodeDialog;
    protected RelativeLayout ptzTouchLayout;
    protected RelativeLayout sslPanelLayout;
    protected ImageView ptzUpImage;
    protected ImageView sslSwitchImage;
    protected ImageView ptzDownImage;
    protected ImageView presetEditImage;
    protected ImageView ptzLeftImage;
    protected TextView presetDoneText;
    protected ImageView ptzRightImage;
    protected ImageView addPresetImage;
    protected ImageButton closeFullPtzButton;
    protected DX_CameraInfo cameraInfo;
    protected ImageView fullPtzUpImage;
    protected ImageView fullPtzDownImage;
    protected ImageView fullPtzLeftImage;
    protected DisplayInfo displayInfo;
    protected ImageView fullPtzRightImage;
    protected LocalInfo localInfo;
    protected RelativeLayout fullControlLayout;
    protected LinearLayout fullBottomBar;
    protected CheckTextButton exitFullscreenButton;
    protected RelativeLayout rootLayout;
    protected TextView streamFlowLandText;
    protected RelativeLayout titleBarLayout;
    protected ImageButton fullRealPlayButton;
    protected RelativeLayout backLayout;
    protected ImageButton fullSoundButton;
    protected ImageView backImage;
    protected TextView fullQualityText;
    protected TextView titleText;
    protected ImageView fullPtzButton;
    protected CustomLoadingDialog loadingDialog;
    protected RelativeLayout settingLayout;
    protected ImageButton fullTalkButton;
    protected CustomLoadingDialog playLoadingDialog;
    protected ImageView settingImage;
    protected ImageButton fullCaptureButton;
    protected RelativeLayout shareLayout;
    protected FrameLayout fullRecordFrame;
    protected ImageView shareImage;
    protected ImageButton fullRecordStartButton;
    protected ImageButton playbackButton;
    protected ImageButton fullRecordStopButton;
    protected CustomSurfaceView surfaceView;
    protected ImageButton fullTalkStopButton;
    protected LinearLayout playViewLayout;
    protected RelativeLayout operateMenuLayout;
    protected RelativeLayout playContainerLayout;
    protected LinearLayout fullTalkLayout;
    protected LinearLayout controlContainer;
    protected ImageButton fullTalkPressButton;
    protected TextView previousCameraText;
    protected ImageButton fullTalkCloseButton;
    protected TextView nextCameraText;
    protected LinearLayout ptzMenuLayout;
    protected RelativeLayout playAreaLayout;
    protected ImageButton ptzButton;
    protected LinearLayout loadingLayout;
    protected LinearLayout talkMenuLayout;
    protected TextView loadingPercentText;
    protected ImageButton talkMenuButton;
    protected PlayItem playItem = null;
    protected RotateViewUtil rotateViewUtil = null;
    protected PreviewPlayer player = null;
    protected CameraControlView cameraControlView = null;
    /**
     * Height-to-width ratio passed to Utils.getPlayViewLp. 0.5625 is 9/16, so a 1080 px wide
     * screen gives a 607 px tall view; updatePlayViewSize uses the same factor for its default
     * height.
     */
    protected float playViewRatio = 0.5625F;
    /**
     * Mirrors Configuration.orientation as set in onConfigurationChanged: 1 is portrait and 2 is
     * landscape. It starts at 1, so portrait is assumed until the first configuration change
     * arrives.
     */
    protected int screenOrientation = 1;
    protected boolean isLandscape = false;
    protected OrientationController orientationController = null;
    /**
     * Player status captured in onPause; onResume calls prepareCamera again only when it was 3. It
     * starts at 0, so the first onResume after onCreate does not prepare a second time.
     */
    protected int savedPlayMode = 0;
    /**
     * Flip the record start and stop buttons: buttonRotator for the portrait record frame,
     * frameRotator for the landscape one.
     */
    protected RotateViewUtil buttonRotator = null;
    protected RotateViewUtil frameRotator = null;
    /**
     * Each timer is disposed and nulled before it is replaced, so at most one of each runs:
     * progressDisposable from showPlayProgress, snapshotDisposable from onSslStatus,
     * timerDisposable from showRecordTime. eventDisposable holds the StatusInfo subscription,
     * which is also added to disposables.
     */
    protected Disposable progressDisposable = null;
    protected Disposable snapshotDisposable = null;
    protected Disposable timerDisposable = null;
    protected Disposable eventDisposable = null;
    /**
     * Holds the RxBus subscriptions made in registerEvents; onDestroy clears it.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    protected int touchMode = CameraPlayGaActivity.MODE_IDLE;
    /**
     * Pointer position at ACTION_DOWN, set by recordTouchStart. onScroll measures the whole drag
     * from this point, not from the previous move event.
     */
    protected float touchStartX = 0.0F;
    protected float touchStartY = 0.0F;
    /**
     * Direction of the last PTZ drag. onScroll overwrites it, and stopPtz, stopFullscreenPtz and
     * onStop send this same command to stop, so it must still hold the command that was started.
     */
    EZConstants.EZPTZCommand ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandRight;
    protected ScrollModeTouchListener scrollTouchListener = null;
    protected PtzModeTouchListener ptzTouchListener = null;
    protected ZoomModeTouchListener zoomTouchListener = null;
    /**
     * True while PTZ controls are open: the portrait panel after openPtz, or the landscape overlay
     * after openFullscreenPtz. closePtz and closeFullscreenPtz reset it. Quality switching and
     * stopRealPlay check it and close whichever variant matches the orientation.
     */
    protected boolean controlsVisible = false;
    /**
     * Presets currently shown. showPresets replaces it with the presenter's list, which may be
     * null, and the grid item listener uses its size to locate the add cell.
     */
    protected List<DX_PresetInfo> presetList = null;
    protected PresetAdapter presetAdapter = null;
    /**
     * Holds the popup built by showQualityPopup; dismissQualityPopup and the popup's own dismiss
     * listener set it back to null.
     */
    protected PopupWindow presetPopup = null;
    protected CustomLoadingDialog controlLoadingDialog = null;
    /**
     * Zoom and focus popup. showZoomFocusPopup builds it once and dismissZoomFocusPopup only hides
     * it, so later shows reuse it with its buttons already bound.
     */
    protected PopupWindow ptzControlPopup = null;
    protected AnimationDrawable talkAnimation = null;
    protected Button talkButton = null;
    protected CustomLoadingDialog talkLoadingDialog = null;
    /**
     * Device verify code for the next startPlay; an empty value means none. startRealPlay and
     * onRealPlayFail load it from SharedPrefs, keyed by deviceSerial, and the verify dialog sets
     * it. onRealPlaySuccess stores it and then empties it again.
     */
    protected String devVerifyCode = "";
    /**
     * Ticks once per second while a stream plays. lastStreamFlow is the byte count seen at the
     * previous tick, and the per-second speed is derived from it.
     */
    protected Disposable streamFlowTimer = null;
    protected long lastStreamFlow = 0L;
    /**
     * Read from the intent extra; only the value 0 lets updateShareButton show the share button.
     */
    protected int sharePlayMode = 0;
    /**
     * Handles grid taps outside preset edit mode; setPresetEditMode removes this listener while
     * editing.
     */
    protected AdapterView.OnItemClickListener presetItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String message = "onPresetItemClick: position=" + position + " presetList.size="
                    + CameraPlayGaActivity.this.presetList.size();
            List<DX_PresetInfo> list = CameraPlayGaActivity.this.presetList;
            // The cell after the last preset adds a new one while fewer than 12 exist
            if (list != null && list.size() < 12 && position == CameraPlayGaActivity.this.presetList.size()) {
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.player.capturePresetPicture(activity);
            } else {
                // Any other position is a preset: its adapter item goes to operatePreset with
                // operation 1 and the camera id from playItem. A null adapter item is ignored.
                DX_PresetInfo item = (DX_PresetInfo) CameraPlayGaActivity.this.presetAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.cameraControlView.operatePreset(1, position, item, activity.playItem.cameraInfo.cameraId);
            }
        }
    };
    /**
     * Shared by the four level buttons in the quality popup. Before switching, it shows the
     * switching dialog and ends everything tied to the current stream: PTZ (the fullscreen or
     * portrait variant, chosen by orientation), an active talk and a running recording. The result
     * arrives as a VideoLevelSetting event, which dismisses the dialog and the popup.
     */
    protected View.OnClickListener qualityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CameraPlayGaActivity.this.showQualityLoading();
            CameraPlayGaActivity activity = CameraPlayGaActivity.this;
            if (activity.controlsVisible) {
                if (activity.screenOrientation == 2) {
                    activity.closeFullscreenPtz();
                } else {
                    activity.closePtz();
                }
            }
            if (CameraPlayGaActivity.this.player.getPlayState().talking) {
                CameraPlayGaActivity.this.dismissTalkPopup(true);
            }
            if (CameraPlayGaActivity.this.player.isRecording()) {
                CameraPlayGaActivity activity1 = CameraPlayGaActivity.this;
                // switchRecord is the call used by both record start and stop buttons; it runs
                // here only while recording, so it ends the recording before the level changes.
                activity1.player.switchRecord(activity1);
            }
            int id = view.getId();
            if (id == IdRes.quality_fluent_button) {
                CameraPlayGaActivity.this.player.setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
            } else if (id == IdRes.quality_balanced_button) {
                CameraPlayGaActivity.this.player.setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
            } else if (id == IdRes.quality_hd_button) {
                CameraPlayGaActivity.this.player.setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
            } else if (id == IdRes.quality_superclear_button) {
                CameraPlayGaActivity.this.player.setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR);
            }
        }
    };
    /**
     * Bound by showZoomFocusPopup to the zoom in, zoom out, focus near and focus far buttons. Each
     * press swaps the button image and sends the command together, so the image shows whether a
     * command is running.
     */
    protected View.OnTouchListener zoomFocusTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // ACTION_DOWN starts a command and ACTION_UP or ACTION_CANCEL stops the same one. The
            // codes are 8 zoom in, 9 zoom out, 11 focus near and 10 focus far, the same split
            // showError2 uses. Other actions only fall through, and returning true keeps the
            // gesture here so the UP reaches this listener.
            int id = view.getId();
            int action = event.getAction();
            if (action != 0) {
                if (action == 1 || action == 3) {
                    if (id == IdRes.zoom_in_button) {
                        CameraPlayGaActivity.this.buttonOne.setBackgroundResource(DrawableRes.zoom_in_normal);
                        CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                        activity.player.stopZoomFocus(8, activity);
                    } else if (id == IdRes.zoom_out_button) {
                        CameraPlayGaActivity.this.zoomOutButton.setBackgroundResource(DrawableRes.zoom_out_normal);
                        CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                        activity.player.stopZoomFocus(9, activity);
                    } else if (id == IdRes.focus_near_button) {
                        CameraPlayGaActivity.this.focusNearButton.setBackgroundResource(DrawableRes.focus_near_normal);
                        CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                        activity.player.stopZoomFocus(11, activity);
                    } else if (id == IdRes.focus_far_button) {
                        CameraPlayGaActivity.this.focusFarButton.setBackgroundResource(DrawableRes.focus_far_normal);
                        CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                        activity.player.stopZoomFocus(10, activity);
                    }
                }
            } else if (id == IdRes.zoom_in_button) {
                CameraPlayGaActivity.this.buttonOne.setBackgroundResource(DrawableRes.zoom_in_pressed);
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.player.startZoomFocus(8, activity);
            } else if (id == IdRes.zoom_out_button) {
                CameraPlayGaActivity.this.zoomOutButton.setBackgroundResource(DrawableRes.zoom_out_pressed);
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.player.startZoomFocus(9, activity);
            } else if (id == IdRes.focus_near_button) {
                CameraPlayGaActivity.this.focusNearButton.setBackgroundResource(DrawableRes.focus_near_pressed);
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.player.startZoomFocus(11, activity);
            } else if (id == IdRes.focus_far_button) {
                CameraPlayGaActivity.this.focusFarButton.setBackgroundResource(DrawableRes.focus_far_pressed);
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.player.startZoomFocus(10, activity);
            }
            return true;
        }
    };
    /**
     * Drives push-to-talk for the landscape press button and, on half-duplex devices, for the talk
     * popup button set up in showTalkPopup.
     */
    protected View.OnTouchListener talkTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // ACTION_UP or ACTION_CANCEL stops speaking. Any other action starts speaking only
            // when not already speaking, so moves while the finger is held do not restart it.
            // Popup texts are updated only while the talk popup is showing; the landscape press
            // button is always updated.
            if (event.getAction() == 1 || event.getAction() == 3) {
                CameraPlayGaActivity.this.player.stopSpeaking();
                AnimationDrawable drawable = CameraPlayGaActivity.this.talkAnimation;
                if (drawable != null) {
                    drawable.stop();
                }
                PopupWindow window = CameraPlayGaActivity.this.talkPopup;
                if (window != null && window.isShowing()) {
                    CameraPlayGaActivity.this.talkButton.setBackgroundResource(DrawableRes.talk_normal);
                    CameraPlayGaActivity.this.talkText.setText(StringRes.hold_to_talk);
                }
                CameraPlayGaActivity.this.fullTalkPressButton.setBackgroundResource(DrawableRes.full_talk_press_normal);
            } else if (!CameraPlayGaActivity.this.player.getPlayState().speaking) {
                CameraPlayGaActivity.this.player.startSpeaking();
                PopupWindow window = CameraPlayGaActivity.this.talkPopup;
                if (window != null && window.isShowing()) {
                    CameraPlayGaActivity.this.talkButton.setBackgroundResource(DrawableRes.talk_speaking_anim);
                    CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                    activity.talkAnimation = (AnimationDrawable) activity.talkButton.getBackground();
                    CameraPlayGaActivity.this.talkAnimation.setOneShot(false);
                    CameraPlayGaActivity.this.talkAnimation.start();
                    CameraPlayGaActivity.this.talkText.setText(StringRes.talking);
                }
                CameraPlayGaActivity.this.fullTalkPressButton.setBackgroundResource(DrawableRes.full_talk_press_pressed);
            }
            return true;
        }
    };
    /**
     * Registered in onCreate for broad_cast_refresh_camera_list, the same action that
     * onCoverUploadSuccess sends. A cover upload therefore also arrives here and replaces
     * cameraInfo with the broadcast copy. Camera ids are compared through String.valueOf, so their
     * text forms must match exactly.
     */
    protected BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            DX_CameraInfo parcelableExtra = (DX_CameraInfo) intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
            if (parcelableExtra == null || CameraPlayGaActivity.this.cameraInfo == null
                    || !String.valueOf(parcelableExtra.cameraId).equals(String.valueOf(CameraPlayGaActivity.this.cameraInfo.cameraId))) {
                return;
            }
            // Option 0 takes the broadcast camera info and, when non-empty, its name for the
            // title. Option 1 closes the screen. Other values, and broadcasts with no camera info
            // or for another camera, are ignored.
            int intExtra = intent.getIntExtra("intent_key_refresh_device_list_option", 0);
            if (intExtra != 0) {
                if (intExtra == 1) {
                    CameraPlayGaActivity.this.finish();
                }
            } else {
                CameraPlayGaActivity.this.cameraInfo = parcelableExtra;
                if (!TextUtils.isEmpty(parcelableExtra.cameraName)) {
                    CameraPlayGaActivity.this.titleText.setText(parcelableExtra.cameraName);
                }
            }
        }
    };
    /**
     * Ends recording when connectivity drops; onCreate registers it for the connectivity change
     * action.
     */
    protected NetworkChangedReceiver networkChangedReceiver = new NetworkChangedReceiver();

    /**
     * Type 0 removes the preset at position from the adapter; other types change nothing.
     */
    @Override
    public void updateProgress(int type, int position) {
        if (type == 0) {
            presetAdapter.removePreset(position);
        }
    }

    /**
     * Opens the playback screen for info and marks it as launched from live view.
     */
    protected void startPlayback(DX_CameraInfo info) {
        Intent intent = new Intent(this, CameraPlaybackCompatActivity.class);
        intent.putExtra("intent_camera_info", info);
        intent.putExtra("intent_from_real_play", true);
        startActivity(intent);
    }

    /**
     * The share entry shows only when all of these hold: the config flag is on, the login app type
     * is not 2, the camera is not shared to this user, isOriginYS7 is true, and sharePlayMode is
     * 0. Any other case hides both the layout and the image. A GB-origin camera then hides the
     * layout, whatever the first branch chose.
     */
    protected void updateShareButton() {
        if (AppConfig.wxShareShow && UserInfo.getInstance().getLoginInfo().appType != 2 && !cameraInfo.isShareToMe()
                && cameraInfo.isOriginYS7()) {
            if (sharePlayMode == 0) {
                shareLayout.setVisibility(0);
                shareImage.setVisibility(0);
            } else {
                shareLayout.setVisibility(8);
                shareImage.setVisibility(8);
            }
        } else {
            shareLayout.setVisibility(8);
            shareImage.setVisibility(8);
        }
        if (cameraInfo.isOriginGB()) {
            shareLayout.setVisibility(8);
        }
    }

    /**
     * Player callback after play stops. The views are rebuilt from the player's live state. If the
     * presenter says this camera cannot auto-play, the play button overlay (state 103) appears. In
     * landscape the bottom bar is hidden even if updateButtonStates showed it.
     */
    @Override
    public void onRealPlayStop(boolean stopped) {
        updateOperationViews(cameraInfo, player.getDeviceInfo(), player.getPlayStatus(), player.getPlayState());
        if (!cameraControlView.canAutoPlay(cameraInfo)) {
            updatePlayState(103, null);
        }
        if (isLandscape) {
            fullBottomBar.setVisibility(8);
        }
    }

    /**
     * Path of the latest preset picture. The add-preset dialog and its callback are built only
     * once, so the callback reads this field at confirm time instead of capturing a path.
     */
    private String presetPicPath;

    /**
     * Opens the add-preset dialog for a captured picture; the CameraSettingInfo event calls it
     * with its name as filePath, or with null. The dialog is built lazily and kept, and each show
     * clears its input and loads the new preview. Confirm sends the camera, the typed name and the
     * stored path to addPreset; cancel does nothing.
     */
    protected void showAddPresetDialog(final String filePath) {
        String message = "handleGetPresetPic: filePath=" + filePath;
        presetPicPath = filePath;
        if (addPresetDialog == null) {
            addPresetDialog = new CustomAddPresetDialog(this, new DialogCallback() {
                @Override
                public void onConfirm() {
                    CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                    activity.cameraControlView.addPreset(activity.playItem.cameraInfo, activity.addPresetDialog.getInputText(), activity.presetPicPath);
                }

                @Override
                public void onCancel() {}
            });
        }
        addPresetDialog.clearInput();
        addPresetDialog.loadPreviewImage(filePath);
        addPresetDialog.show();
    }

    /**
     * Refreshes playItem from the player's current device info, status and state, then asks the
     * control presenter to load the camera state for it.
     */
    @Override
    public void hideLoading2() {
        PlayItem item = playItem = new PlayItem(0, cameraInfo, player.getDeviceInfo(), player.getPlayStatus(),
                player.getPlayState());
        cameraControlView.loadCameraState(item);
    }

    /**
     * Applies sceneOn through updateSceneState, which also stops or restarts the live stream.
     */
    @Override
    public void onSceneChanged(PlayItem item, boolean success, boolean sceneOn) {
        updateSceneState(sceneOn);
    }

    /**
     * Reached from a VideoLevelSetting event with enabled true; closes the switching dialog and
     * the quality popup.
     */
    public void onVideoLevelSetSuccess() {
        dismissQualityLoading();
        dismissQualityPopup();
    }

    /**
     * Handles StatusInfo code 1. Nulling the field makes showRecordLoading build a fresh dialog
     * next time.
     */
    protected void dismissRecordLoading() {
        CustomLoadingDialog playLoadingDialog = this.playLoadingDialog;
        if (playLoadingDialog != null) {
            playLoadingDialog.dismiss();
            this.playLoadingDialog = null;
        }
    }

    /**
     * Code 10001 always maps to the preset limit text and replaces any message. For other codes,
     * an empty message falls back to the generic failure text.
     */
    @Override
    public void showPresetResult(int code, String message) {
        if (code == 10001) {
            message = getString(StringRes.preset_request_limited);
        } else if (TextUtils.isEmpty(message)) {
            message = getString(StringRes.operate_failed);
        }
        ToastUtils.showText(this, message);
    }

    /**
     * Handles VideoLevelSetting with enabled false: the same cleanup as success, plus a failure
     * toast.
     */
    public void onVideoLevelSetFail() {
        dismissQualityLoading();
        dismissQualityPopup();
        ToastUtils.showById(this, StringRes.video_level_set_failed);
    }

    /**
     * Sends the default action to AppSettingsHelper; StatusInfo code 2 triggers it.
     */
    protected void refreshAlbum() {
        AppSettingsHelper.getInstance(getApplication()).sendAction(AppSettingsHelper.DEFAULT_ACTION);
    }

    /**
     * Handles StreamEvent type 1. The popup is closed with stopTalk false, so no stop request goes
     * to the player, and the landscape press-to-talk layout is hidden.
     */
    protected void onTalkFail(String message) {
        CustomLoadingDialog dialog = talkLoadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        ToastUtils.showText(this, message);
        dismissTalkPopup(false);
        if (fullTalkLayout.getVisibility() == 0) {
            fullTalkLayout.setVisibility(8);
        }
    }

    /**
     * Handles StatusInfo code 6: both record frames rotate from the stop button back to the start
     * button.
     */
    protected void onRecordStop() {
        buttonRotator.applyRotation(recordFrame, recordStopButton, recordStartButton, 0.0F, 90.0F);
        frameRotator.applyRotation(fullRecordFrame, fullRecordStopButton, fullRecordStartButton, 0.0F, 90.0F);
    }

    /**
     * Handles StreamEvent type 2. In landscape the stop button animates out and the bottom bar
     * returns when the animation ends; the sound closed by onTalkStart is reopened.
     */
    protected void onTalkStop() {
        if (screenOrientation == 2) {
            playTalkButtonOutAnimation();
        }
        if (fullTalkLayout.getVisibility() == 0) {
            fullTalkLayout.setVisibility(8);
        }
        openSound();
    }

    /**
     * Opens the share edit screen by class name, passing the camera and the share info; if the
     * activity is missing, a toast replaces the crash.
     */
    @Override
    public void showShareInfo(DX_LiveShareInfo info) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.hikvision.mobile.view.impl.CameraWXShareEditActivity");
        intent.putExtra("intent_camera_info", cameraInfo);
        intent.putExtra("intent_key_weixin_share_info", info);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showText(this, "微信分享设置activity未找到!");
        }
    }

    /**
     * Handles StreamEvent type 0. Portrait shows the talk popup using the device info in playItem.
     * Landscape hides the bottom bar, animates the stop button in and, for half-duplex devices,
     * shows the press-to-talk layout. Live sound is closed while talking, and onTalkStop reopens
     * it.
     */
    protected void onTalkStart() {
        CustomLoadingDialog dialog = talkLoadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (screenOrientation == 1) {
            showTalkPopup(true, playItem.deviceInfo);
        } else {
            fullBottomBar.setVisibility(8);
            fullTalkStopButton.setVisibility(0);
            playTalkButtonInAnimation();
            EZDeviceInfo info = player.getDeviceInfo();
            if (info != null && info.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                fullTalkLayout.setVisibility(0);
            }
        }
        closeSound();
    }

    /**
     * Hides both camera switch arrows; used when the landscape controls hide or fullscreen PTZ
     * opens.
     */
    protected void hideSwitchCameraButtons() {
        previousCameraText.setVisibility(8);
        nextCameraText.setVisibility(8);
    }

    /**
     * State before anything plays: only the portrait play and fullscreen buttons are usable.
     * updateButtonStates sets the real state once the player reports back.
     */
    protected void initButtonStates() {
        realPlayButton.setEnabled(true);
        soundButton.setEnabled(false);
        coverButton.setEnabled(false);
        qualityText.setEnabled(false);
        fullscreenButton.setEnabled(true);
        fullRealPlayButton.setEnabled(false);
        fullSoundButton.setEnabled(false);
        fullQualityText.setEnabled(false);
        fullPtzButton.setEnabled(false);
        fullRecordStartButton.setEnabled(false);
        fullTalkButton.setEnabled(false);
        fullCaptureButton.setEnabled(false);
    }

    /**
     * Player callback on a successful start. playItem is rebuilt from the player. A camera with no
     * cover URL gets an automatic cover capture with manual false, so no toasts appear. A verify
     * code that differs from the stored one is saved under the device serial and then cleared,
     * since startRealPlay reads it back from SharedPrefs. The stream flow timer starts last.
     */
    @Override
    public void onRealPlaySuccess() {
        playItem = new PlayItem(0, cameraInfo, player.getDeviceInfo(), player.getPlayStatus(), player.getPlayState());
        updateOperationViews(cameraInfo, player.getDeviceInfo(), player.getPlayStatus(), player.getPlayState());
        if (TextUtils.isEmpty(cameraInfo.picUrl)) {
            captureCover(false);
        }
        if (!TextUtils.isEmpty(devVerifyCode)
                && !devVerifyCode.equals(SharedPrefs.get(this, cameraInfo.deviceSerial, ""))) {
            SharedPrefs.put(this, cameraInfo.deviceSerial, devVerifyCode);
            String message = "handleRealPlaySuccess: save verifyCode deviceSerial=" + cameraInfo.deviceSerial
                    + " devVerifyCode=" + devVerifyCode;
            devVerifyCode = "";
        }
        startStreamFlowTimer();
    }

    /**
     * Reads the camera and the share mode from the launching intent. playItem starts as a
     * placeholder with no device info, status 0 and default options. DisplayInfo records the
     * screen size and density at creation time.
     */
    protected void initData() {
        cameraInfo = (DX_CameraInfo) getIntent().getParcelableExtra("intent_camera_info");
        sharePlayMode = getIntent().getIntExtra("intent_key_camera_play_share", 0);
        playItem = new PlayItem(0, cameraInfo, null, 0, new VideoQualityOptions(false));
        this.displayInfo = new DisplayInfo();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        DisplayInfo displayInfo = this.displayInfo;
        displayInfo.width = displayMetrics.widthPixels;
        displayInfo.height = displayMetrics.heightPixels;
        displayInfo.density = displayMetrics.density;
        rotateViewUtil = new RotateViewUtil();
    }

    /**
     * Every button routes to onClick, which dispatches on the view id. The landscape press-to-talk
     * button uses talkTouchListener instead, because it needs both press and release.
     */
    protected void initListeners() {
        settingLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        fullCaptureButton.setOnClickListener(this);
        talkMenuButton.setOnClickListener(this);
        fullTalkButton.setOnClickListener(this);
        fullTalkStopButton.setOnClickListener(this);
        playbackButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        fullSoundButton.setOnClickListener(this);
        ptzButton.setOnClickListener(this);
        zoomFocusButton.setOnClickListener(this);
        ptzNavBack.setOnClickListener(this);
        recordStartButton.setOnClickListener(this);
        recordStopButton.setOnClickListener(this);
        captureThumbLayout.setOnClickListener(this);
        ptzTabText.setOnClickListener(this);
        presetTabText.setOnClickListener(this);
        sslTabText.setOnClickListener(this);
        realPlayButton.setOnClickListener(this);
        fullRealPlayButton.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        qualityText.setOnClickListener(this);
        fullQualityText.setOnClickListener(this);
        fullRecordStartButton.setOnClickListener(this);
        fullRecordStopButton.setOnClickListener(this);
        playImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        fullPtzButton.setOnClickListener(this);
        closeFullPtzButton.setOnClickListener(this);
        coverButton.setOnClickListener(this);
        sslSwitchImage.setOnClickListener(this);
        sceneButton.setOnClickListener(this);
        presetEditImage.setOnClickListener(this);
        presetDoneText.setOnClickListener(this);
        addPresetImage.setOnClickListener(this);
        passengersText.setOnClickListener(this);
        previousCameraText.setOnClickListener(this);
        nextCameraText.setOnClickListener(this);
        fullTalkCloseButton.setOnClickListener(this);
        fullTalkPressButton.setOnTouchListener(talkTouchListener);
    }

    /**
     * Handles a preset list load failure: a toast with a fallback text, then the pull-to-refresh
     * spinner ends.
     */
    @Override
    public void showErrorText(String message) {
        ToastUtils.showText(this, TextUtils.isEmpty(message) ? getString(StringRes.preset_list_failed) : message);
        presetGrid.onRefreshComplete();
    }

    /**
     * Chooses the SDK access token before play: a trust-origin camera with its own trustToken uses
     * that token, and every other case uses the login token. onDestroy restores the login token
     * for trust cameras. Called from onCreate, from onResume and when switching camera.
     */
    protected void prepareCamera() {
        if (cameraInfo.isOriginTrust() && !TextUtils.isEmpty(cameraInfo.trustToken)) {
            DXOpenSDK.getInstance().setAccessToken(cameraInfo.trustToken);
        } else {
            DXOpenSDK.getInstance().setAccessToken(UserInfo.getInstance().getLoginInfo().accessToken);
        }
        setCameraInfo(cameraInfo);
    }

    /**
     * Stores the new cover URL in cameraInfo and broadcasts the camera; refreshReceiver in this
     * activity receives that broadcast too. Only manual refreshes show the success toast.
     */
    @Override
    public void onCoverUploadSuccess(boolean manual, String picUrl) {
        hideLoadingDialog();
        if (manual) {
            ToastUtils.showText(this, "刷新封面成功！");
        }
        cameraInfo.picUrl = picUrl;
        Intent intent = new Intent("broad_cast_refresh_camera_list");
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
        sendBroadcast(intent);
    }

    /**
     * Builds the preset grid around presetList. The adapter's own click callback calls
     * operatePreset with operation 0. A pull from the top reloads presets for the current camera,
     * and presetEmptyLayout shows when the list is empty.
     */
    protected void initPresetGrid() {
        presetList = new ArrayList<>();
        presetAdapter = new PresetAdapter(this, presetList, new PresetAdapter.OnPresetClickListener() {
            @Override
            public void onPresetClick(int position) {
                DX_PresetInfo item = (DX_PresetInfo) CameraPlayGaActivity.this.presetAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.cameraControlView.operatePreset(0, position, item, activity.playItem.cameraInfo.cameraId);
            }
        });
        presetGrid.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean isHeader, PullToRefreshBase.LoadingParams params) {
                if (isHeader) {
                    return new HeaderLayout(context);
                }
                return new DefaultLoadingLayout(context);
            }
        });
        presetGrid.setOnRefreshListener(new OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> base, boolean fromStart) {
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.cameraControlView.loadPresets(activity.cameraInfo.cameraId);
            }
        });
        presetGrid.setMode(RefreshMode.PULL_FROM_START);
        presetGrid.setEmptyView(presetEmptyLayout);
        presetGrid.setOnItemClickListener(presetItemClickListener);
        presetGrid.setAdapter(presetAdapter);
    }

    /**
     * Subscribes to five RxBus event types. Each is delivered on the main thread and kept in
     * disposables so onDestroy can clear it. Each event only forwards to one of this activity's
     * handlers, chosen by a code or flag field.
     */
    protected void registerEvents() {
        Disposable disposable = RxBus.getInstance().observe(CameraSetting.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CameraSetting>() {
            @Override
            public void accept(CameraSetting cameraSetting) {
                // Only channel 0 triggers the album refresh action; other channels are ignored.
                if (cameraSetting.channelNo == 0) {
                    AppSettingsHelper.getInstance(CameraPlayGaActivity.this.getApplication())
                            .sendAction(AppSettingsHelper.DEFAULT_ACTION);
                }
            }
        });
        disposables.add(disposable);
        Disposable disposable1 = eventDisposable = RxBus.getInstance().observe(StatusInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StatusInfo>() {
            @Override
            public void accept(StatusInfo statusInfo) {
                // StatusInfo codes: 0 shows the record loading dialog, 1 dismisses it, 2 refreshes
                // the album, 3 flips to the record stop buttons and 6 flips back; other codes do
                // nothing.
                int status = statusInfo.code;
                if (status != 0) {
                    if (status != 1) {
                        if (status != 2) {
                            if (status != 3) {
                                if (status == 6) {
                                    CameraPlayGaActivity.this.onRecordStop();
                                }
                            } else {
                                CameraPlayGaActivity.this.onRecordStart();
                            }
                        } else {
                            CameraPlayGaActivity.this.refreshAlbum();
                        }
                    } else {
                        CameraPlayGaActivity.this.dismissRecordLoading();
                    }
                } else {
                    CameraPlayGaActivity.this.showRecordLoading();
                }
            }
        });
        disposables.add(disposable1);
        Disposable disposable2 = RxBus.getInstance().observe(StreamEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StreamEvent>() {
            @Override
            public void accept(StreamEvent streamEvent) {
                // StreamEvent types: 0 means talk started, 1 means talk failed (with its message),
                // 2 means talk stopped; other types are ignored.
                int type = streamEvent.type;
                if (type != 0) {
                    if (type != 1) {
                        if (type == 2) {
                            CameraPlayGaActivity.this.onTalkStop();
                        }
                    } else {
                        CameraPlayGaActivity.this.onTalkFail(streamEvent.message);
                    }
                } else {
                    CameraPlayGaActivity.this.onTalkStart();
                }
            }
        });
        disposables.add(disposable2);
        Disposable disposable3 = RxBus.getInstance().observe(CameraSettingInfo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CameraSettingInfo>() {
            @Override
            public void accept(CameraSettingInfo cameraSettingInfo) {
                // enabled passes the event's name to showAddPresetDialog as the picture path;
                // otherwise the dialog opens with a null path.
                if (cameraSettingInfo.enabled) {
                    CameraPlayGaActivity.this.showAddPresetDialog(cameraSettingInfo.name);
                } else {
                    CameraPlayGaActivity.this.showAddPresetDialog(null);
                }
            }
        });
        disposables.add(disposable3);
        Disposable disposable4 = RxBus.getInstance().observe(VideoLevelSetting.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoLevelSetting>() {
            @Override
            public void accept(VideoLevelSetting videoLevelSetting) {
                if (videoLevelSetting.enabled) {
                    CameraPlayGaActivity.this.onVideoLevelSetSuccess();
                } else {
                    CameraPlayGaActivity.this.onVideoLevelSetFail();
                }
            }
        });
        disposables.add(disposable4);
    }

    /**
     * Sets the title bar icons and keeps the share image hidden until updateShareButton decides.
     * With no camera info it stops after the icons; trust-origin cameras lose the settings entry.
     */
    protected void initTitleBar() {
        backImage.setImageResource(DrawableRes.ic_back);
        settingImage.setImageResource(DrawableRes.ic_setting);
        shareImage.setImageResource(DrawableRes.ic_share);
        shareImage.setVisibility(8);
        DX_CameraInfo info = cameraInfo;
        if (info == null) {
            return;
        }
        titleText.setText(info.cameraName);
        updateShareButton();
        if (cameraInfo.isOriginTrust()) {
            settingLayout.setVisibility(8);
        }
    }

    /**
     * Builds the non-view state, and the order matters. The player and cameraControlView are
     * created here, before prepareCamera in onCreate and before updatePresetTab below. localInfo
     * must hold the screen size before updatePlayViewSize reads it.
     */
    protected void initViews() {
        operateLayout.setVisibility(0);
        selectTab(IdRes.ptz_tab_text);
        streamFlowText.setVisibility(8);
        streamFlowLandText.setVisibility(8);
        sslTabText.setVisibility(8);
        // 128 is WindowManager FLAG_KEEP_SCREEN_ON, so the display stays on while this screen is
        // open.
        getWindow().addFlags(128);
        player = new VideoPresenter(this);
        cameraControlView = new CameraPresenterImpl(this, this);
        localInfo = LocalInfo.getInstance();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        localInfo.setScreenWidthHeight(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // The navigation bar height is taken as 25 dp rounded up; density 2.75, for example, gives
        // ceil(68.75) = 69 px. updatePlayViewSize subtracts it in portrait.
        localInfo.setNavigationBarHeight((int) Math.ceil(displayMetrics.density * 25.0F));
        (orientationController = new OrientationController(this, fullscreenButton, null, exitFullscreenButton)).init();
        updatePlayViewSize();
        surfaceView.getHolder().addCallback(this);
        updatePlayState(100, "");
        captureThumbLayout.setVisibility(8);
        buttonRotator = new RotateViewUtil();
        frameRotator = new RotateViewUtil();
        gestureDetector = new GestureDetectorCompat(this, this);
        scrollTouchListener = new ScrollModeTouchListener();
        ptzTouchListener = new PtzModeTouchListener();
        zoomTouchListener = new ZoomModeTouchListener();
        ptzPanelLayout.setFocusable(true);
        // Dragging on the PTZ tab panel steers the camera through ScrollModeTouchListener.
        ptzPanelLayout.setOnTouchListener(scrollTouchListener);
        // Fixes the surface buffer at 900 by 1600 pixels, whatever size the view is laid out at.
        surfaceView.getHolder().setFixedSize(900, 1600);
        // Posted 100 ms later so that playViewLayout has been laid out; its top and bottom bound
        // the range where the surface may be scaled and dragged.
        playViewLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.surfaceView.setVerticalRange(activity.playViewLayout.getTop(), CameraPlayGaActivity.this.playViewLayout.getBottom());
                CameraPlayGaActivity activity1 = CameraPlayGaActivity.this;
                activity1.surfaceView.setDragRange(activity1.playViewLayout.getTop(), CameraPlayGaActivity.this.playViewLayout.getBottom());
            }
        }, 100L);
        initPresetGrid();
        updatePresetTab(cameraInfo);
        // A single tap on the video toggles the controls or the stream flow text.
        surfaceView.setTouchCallback(new CustomSurfaceView.TouchCallback() {
            @Override
            public void onSingleTap() {
                CameraPlayGaActivity.this.togglePlayControls();
            }
        });
        hideSwitchCameraButtons();
        DX_CameraInfo info = cameraInfo;
        // The passenger entry appears only for cameras that report isPassengers.
        if (info != null && info.isPassengers()) {
            passengersLayout.setVisibility(0);
        } else {
            passengersLayout.setVisibility(8);
        }
    }

    /**
     * Landscape variant of the controls. If PTZ was open, the fullscreen PTZ touch listener is
     * reattached and the close button replaces the bottom bar. The portrait touch overlay is
     * detached and hidden either way.
     */
    protected void showLandscapeControls() {
        fullControlLayout.setVisibility(0);
        ptzNavLayout.setVisibility(8);
        if (controlsVisible) {
            fullControlLayout.setOnTouchListener(ptzTouchListener);
            fullBottomBar.setVisibility(8);
            closeFullPtzButton.setVisibility(0);
        } else {
            fullBottomBar.setVisibility(0);
            closeFullPtzButton.setVisibility(8);
        }
        ptzTouchLayout.setOnTouchListener(null);
        ptzTouchLayout.setVisibility(8);
    }

    /**
     * Opens the share screen by class name, with the share type and operation extras set to 0; if
     * the activity is missing, a toast is shown.
     */
    @Override
    public void openShare() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.hikvision.mobile.view.impl.CameraWXShareActivity");
        intent.putExtra("intent_camera_info", cameraInfo);
        intent.putExtra("intent_key_weixin_share", 0);
        intent.putExtra("intent_key_weixin_share_operate", 0);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showText(this, "微信分享activity未找到!");
        }
    }

    /**
     * Shows the quality chooser above the tapped view. With one level or none there is nothing to
     * choose, so it only shows a toast. Each level the player reports makes its button visible,
     * and the popup is 115 dp high.
     */
    protected void showQualityPopup(View view) {
        dismissQualityPopup();
        ArrayList<EZVideoQualityInfo> list = this.player.getVideoQualityList();
        if (list.size() <= 1) {
            ToastUtils.showById(this, StringRes.quality_unsupported);
            return;
        }
        ViewGroup group = (ViewGroup) ((LayoutInflater) getSystemService("layout_inflater"))
                .inflate(LayoutRes.quality_popup, null, true);
        Button button = (Button) group.findViewById(IdRes.quality_fluent_button);
        button.setOnClickListener(qualityClickListener);
        Button button1 = (Button) group.findViewById(IdRes.quality_balanced_button);
        button1.setOnClickListener(qualityClickListener);
        Button button2 = (Button) group.findViewById(IdRes.quality_hd_button);
        button2.setOnClickListener(qualityClickListener);
        Button button3 = (Button) group.findViewById(IdRes.quality_superclear_button);
        button3.setOnClickListener(qualityClickListener);
        if (list.size() > 0) {
            for (EZVideoQualityInfo info : list) {
                if (info.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                    button.setVisibility(0);
                    continue;
                }
                if (info.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
                    button1.setVisibility(0);
                    continue;
                }
                if (info.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
                    button2.setVisibility(0);
                    continue;
                }
                if (info.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel()) {
                    button3.setVisibility(0);
                }
            }
        }
        int dip2px = Utils.dip2px(this, 115);
        (presetPopup = new PopupWindow(group, -2, dip2px, true)).setBackgroundDrawable(new BitmapDrawable());
        // Nulls the field first, so the following dismissQualityPopup finds nothing and does not
        // dismiss a second time.
        presetPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.presetPopup = null;
                activity.dismissQualityPopup();
            }
        });
        try {
            view.getLocationOnScreen(new int[2]);
            // The negative y offset lifts the popup above its anchor by popup height plus anchor
            // height plus an 8 dp gap. At density 2, where 115 dp and 8 dp come to 230 and 16 px,
            // a 60 px anchor gives -(230 + 60 + 16) = -306 px. Landscape shifts the popup 40 dp
            // left, portrait 15 dp.
            if (isLandscape) {
                presetPopup.showAsDropDown(view, -Utils.dip2px(this, 40.0F),
                        -(dip2px + view.getHeight() + Utils.dip2px(this, 8.0F)));
            } else {
                presetPopup.showAsDropDown(view, -Utils.dip2px(this, 15.0F),
                        -(dip2px + view.getHeight() + Utils.dip2px(this, 8.0F)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissQualityPopup();
        }
    }

    /**
     * Switches the SSL image between its on and off drawables.
     */
    @Override
    public void setPlayingState(boolean sslOn) {
        if (sslOn) {
            sslSwitchImage.setImageResource(DrawableRes.ssl_switch_on);
        } else {
            sslSwitchImage.setImageResource(DrawableRes.ssl_switch_off);
        }
    }

    /**
     * Generic request failure toast; an empty message falls back to request_failed.
     */
    @Override
    public void showTitle(String message) {
        ToastUtils.showText(this, TextUtils.isEmpty(message) ? getString(StringRes.request_failed) : message);
    }

    /**
     * Enters landscape PTZ. The animation swaps the bottom bar for the close button,
     * fullControlLayout starts forwarding drags to PtzModeTouchListener, and the camera switch
     * arrows are hidden.
     */
    protected void openFullscreenPtz() {
        playOpenFullPtzAnimation();
        fullControlLayout.setOnTouchListener(ptzTouchListener);
        controlsVisible = true;
        hideSwitchCameraButtons();
    }

    /**
     * Toggles based on the player's current sound state; the icons change only if the player
     * reports success.
     */
    protected void toggleSound() {
        if (player.isSoundOpen()) {
            closeSound();
        } else {
            openSound();
        }
    }

    /**
     * The scene menu shows when the device supports scenes and either no account info is available
     * or the account has the scene right. updateSceneState then starts or stops play to match
     * sceneOn before the operation views are refreshed.
     */
    @Override
    public void showPlayItem(PlayItem item, boolean sceneSupported, boolean sceneOn) {
        if (sceneSupported && (UserInfo.getInstance() == null || UserInfo.getInstance().getAccountInfo() == null
                || UserInfo.getInstance().getAccountInfo().hasRightFunctionScene())) {
            sceneMenuLayout.setVisibility(0);
            sceneButton.setEnabled(true);
        } else {
            sceneMenuLayout.setVisibility(8);
        }
        updateSceneState(sceneOn);
        updateOperationViews(item.cameraInfo, player.getDeviceInfo(), player.getPlayStatus(), player.getPlayState());
    }

    /**
     * Portrait PTZ: the presenter opens PTZ for playItem, and the overlay above the video starts
     * passing drags to ZoomModeTouchListener.
     */
    protected void openPtz() {
        cameraControlView.openPtz(playItem);
        controlsVisible = true;
        ptzTouchLayout.setVisibility(0);
        ptzTouchLayout.setOnTouchListener(zoomTouchListener);
    }

    /**
     * Builds a fresh talk popup each time, dropping any old one without stopping the talk. Back
     * dismisses the popup and stops talking, and every key is consumed. Half-duplex devices get a
     * press-to-talk button; full-duplex devices get a disabled button running a looping animation.
     * The popup height is the bottom menu plus the playback button plus 20 px, and it is anchored
     * at the bottom (gravity 80 is Gravity.BOTTOM).
     */
    protected void showTalkPopup(boolean animate, EZDeviceInfo info) {
        dismissTalkPopup(false);
        ViewGroup group = (ViewGroup) ((LayoutInflater) getSystemService("layout_inflater"))
                .inflate(LayoutRes.talk_popup, null, true);
        group.setFocusable(true);
        group.setFocusableInTouchMode(true);
        group.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == 4) {
                    CameraPlayGaActivity.this.dismissTalkPopup(true);
                }
                return true;
            }
        });
        ((ImageButton) group.findViewById(IdRes.talk_close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraPlayGaActivity.this.dismissTalkPopup(true);
            }
        });
        talkButton = (Button) group.findViewById(IdRes.talk_button);
        talkText = (TextView) group.findViewById(IdRes.talk_status_text);
        if (info != null && info.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
            talkButton.setEnabled(true);
            talkButton.setOnTouchListener(talkTouchListener);
            talkText.setText(StringRes.hold_to_talk);
        }
        if (info != null && info.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex) {
            talkButton.setEnabled(false);
            talkButton.setBackgroundResource(DrawableRes.talk_full_duplex_anim);
            (talkAnimation = (AnimationDrawable) talkButton.getBackground()).setOneShot(false);
            talkAnimation.start();
        }
        int popupHeight = bottomMenuLayout.getHeight() + playbackButton.getHeight() + 20;
        PopupWindow window = talkPopup = new PopupWindow(group, -1, popupHeight, true);
        if (animate) {
            window.setAnimationStyle(StringRes2.popup_animation);
        }
        // Made non-focusable and not outside-touchable after construction, so touches outside the
        // popup still reach the activity.
        talkPopup.setFocusable(false);
        talkPopup.setOutsideTouchable(false);
        talkPopup.showAtLocation(rootLayout, 80, 0, 0);
    }

    /**
     * Shows the zoom/focus popup at the bottom. dismissZoomFocusPopup only hides it, so the view
     * is inflated and its four buttons are bound to zoomFocusTouchListener on the first call only.
     */
    protected void showZoomFocusPopup() {
        dismissZoomFocusPopup();
        if (ptzControlPopup == null) {
            View view = LayoutInflater.from(this).inflate(LayoutRes.zoom_focus_popup, null, true);
            buttonOne = (Button) view.findViewById(IdRes.zoom_in_button);
            zoomOutButton = (Button) view.findViewById(IdRes.zoom_out_button);
            focusFarButton = (Button) view.findViewById(IdRes.focus_far_button);
            focusNearButton = (Button) view.findViewById(IdRes.focus_near_button);
            ((ImageView) view.findViewById(IdRes.zoom_focus_close_image)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraPlayGaActivity.this.dismissZoomFocusPopup();
                }
            });
            buttonOne.setOnTouchListener(zoomFocusTouchListener);
            zoomOutButton.setOnTouchListener(zoomFocusTouchListener);
            focusNearButton.setOnTouchListener(zoomFocusTouchListener);
            focusFarButton.setOnTouchListener(zoomFocusTouchListener);
            int popupHeight = bottomMenuLayout.getHeight() + playbackButton.getHeight() + 20;
            (ptzControlPopup = new PopupWindow(view, -1, popupHeight, true)).setAnimationStyle(StringRes2.popup_animation);
            ptzControlPopup.setFocusable(false);
            ptzControlPopup.setOutsideTouchable(false);
        }
        ptzControlPopup.showAtLocation(rootLayout, 80, 0, 0);
    }

    /**
     * Presenter callback with the preset list. A null list disables editing. Edit mode ends, the
     * refresh spinner stops, and each header shows the refresh time prefixed by a colon.
     */
    @Override
    public void showPresets(List<DX_PresetInfo> list) {
        presetList = list;
        presetAdapter.setPresets(list);
        if (list != null) {
            presetEditImage.setEnabled(true);
        } else {
            presetEditImage.setEnabled(false);
        }
        setPresetEditMode(false);
        presetGrid.onRefreshComplete();
        String time = DateUtils.formatTime(new Date());
        for (LoadingLayout layout : presetGrid.getLoadingLayoutProxy(true, false).getLoadingLayouts()) {
            ((HeaderLayout) layout).setLastRefreshTime(":" + time);
        }
    }

    /**
     * Resizes the play container: match_parent both ways in landscape, wrap_content height in
     * portrait. In landscape the bottom bar shows only when the status is 3 and neither PTZ nor
     * talk is active. Portrait hides both landscape layers.
     */
    protected void updatePlayAreaLayout(boolean landscape) {
        if (landscape) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playContainerLayout.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            playContainerLayout.setLayoutParams(layoutParams);
            fullControlLayout.setVisibility(0);
            if (player.getPlayStatus() == 3) {
                if (!controlsVisible && !player.getPlayState().talking) {
                    fullBottomBar.setVisibility(0);
                } else {
                    fullBottomBar.setVisibility(8);
                }
            } else {
                fullBottomBar.setVisibility(8);
            }
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playContainerLayout.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -2;
            playContainerLayout.setLayoutParams(layoutParams);
            fullBottomBar.setVisibility(8);
            fullControlLayout.setVisibility(8);
        }
    }

    /**
     * Cover capture result. manual is true for the cover button and false for the automatic
     * capture in onRealPlaySuccess. A successful capture shows the loading dialog while
     * uploadCover runs, and the upload callbacks hide it.
     */
    @Override
    public void onCoverCaptured(String filePath, boolean success, boolean manual) {
        String message = "handleCaptureDeviceCoverSuccess: 行业设备封面截图成功 filePath="
                + filePath;
        if (manual) {
            hideLoadingDialog();
        }
        if (success) {
            showLoadingDialog();
            cameraControlView.uploadCover(cameraInfo.cameraId, filePath, manual);
        }
    }

    /**
     * Picks which stream flow text to show based on orientation, for cameras whose isOriginHik is
     * false; for other cameras visibility is left unchanged.
     */
    protected void updateStreamFlowVisibility() {
        DX_CameraInfo info = cameraInfo;
        if (info != null && !info.isOriginHik()) {
            if (isLandscape) {
                streamFlowLandText.setVisibility(0);
                streamFlowText.setVisibility(8);
            } else {
                streamFlowLandText.setVisibility(8);
                streamFlowText.setVisibility(0);
            }
        }
    }

    /**
     * Result of searching for the previous or next camera. An online camera replaces the current
     * one in these steps: the scene layer, PTZ, talk and recording are closed; play and the flow
     * timer stop; the UI thread sleeps 200 ms; then cameraInfo, the title, share and switch
     * buttons are updated; finally prepareCamera starts the new camera. Not allocated, offline and
     * null each give their own toast and keep the current camera.
     */
    @Override
    public void showCameraInfo(DX_CameraInfo info) {
        if (info != null && info.isNotAllocation()) {
            ToastUtils.showById(this, StringRes.camera_not_allocated);
        } else if (info != null && info.isOnline()) {
            sceneLayout.setVisibility(8);
            if (screenOrientation == 2) {
                closeFullscreenPtz();
            } else {
                closePtz();
            }
            dismissTalkPopup(true);
            if (player.isRecording()) {
                player.switchRecord(this);
            }
            String message = "onSearchNextOrPreviousCamSuccess: camName=" + info.cameraName;
            player.stopPlay();
            stopStreamFlowTimer();
            SystemClock.sleep(200L);
            cameraInfo = info;
            titleText.setText(info.cameraName);
            updateShareButton();
            updateSwitchCameraButtons();
            prepareCamera();
        } else if (info != null && !info.isOnline()) {
            ToastUtils.showById(this, StringRes.camera_offline);
        } else {
            ToastUtils.showById(this, StringRes.camera_not_found);
        }
    }

    /**
     * Portrait variant: the bottom menu when PTZ is closed, otherwise the PTZ navigation with the
     * drag overlay reattached.
     */
    protected void showPortraitControls() {
        if (!controlsVisible) {
            bottomMenuLayout.setVisibility(0);
            ptzNavLayout.setVisibility(8);
        } else {
            ptzNavLayout.setVisibility(0);
            bottomMenuLayout.setVisibility(8);
            ptzTouchLayout.setVisibility(0);
            ptzTouchLayout.setOnTouchListener(zoomTouchListener);
        }
    }

    /**
     * manual is passed through to onCoverCaptured and the upload callbacks, which use it to decide
     * on dialogs and toasts.
     */
    protected void captureCover(boolean manual) {
        player.captureCover(this, manual);
    }

    /**
     * Hides the loading dialog but keeps it for reuse.
     */
    @Override
    public void hideLoadingDialog() {
        CustomLoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Replaces any running timer. Every second, starting at once, the cumulative byte count
     * becomes a speed and a total. For example, a previous count of 2,097,152 and a new one of
     * 2,199,552 give a delta of 102,400, shown as 100.00 K/s and 2.10 MB. A negative delta counts
     * as 0. lastStreamFlow is 0 after stopStreamFlowTimer, so the first tick's speed is the whole
     * count divided by 1024.
     */
    protected void startStreamFlowTimer() {
        Disposable disposable = streamFlowTimer;
        if (disposable != null) {
            disposable.dispose();
            streamFlowTimer = null;
        }
        streamFlowTimer = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                long streamFlow = CameraPlayGaActivity.this.player.getStreamFlow();
                long delta = streamFlow - CameraPlayGaActivity.this.lastStreamFlow;
                float speed = (float) (((delta < 0L ? 0L : delta) + 0.0) / 1024.0);
                float total = (float) ((streamFlow + 0.0) / 1.048576E06);
                String text = String.format("%.2f K/s  %.2f MB", Float.valueOf(speed), Float.valueOf(total));
                // The landscape text puts speed and total on two lines.
                String landText = String.format("%.2f K/s\n%.2f MB", Float.valueOf(speed), Float.valueOf(total));
                CameraPlayGaActivity.this.streamFlowText.setText(text);
                CameraPlayGaActivity.this.streamFlowLandText.setText(landText);
                CameraPlayGaActivity.this.lastStreamFlow = streamFlow;
            }
        });
    }

    @Override
    public void showPlayTip() {
        updatePlayState(102, getResources().getString(StringRes.play_failed_tip));
    }

    /**
     * Gives the player the camera and the surface holder, then prepares it; surfaceCreated sets
     * the holder again whenever the surface is recreated.
     */
    public void setCameraInfo(DX_CameraInfo info) {
        String message = "setCameraInfo: cameraName=" + info.cameraName;
        player.setCamera(info);
        player.setSurfaceHolder(surfaceView.getHolder());
        player.prepare();
    }

    /**
     * The icons change only when closeSound returns true.
     */
    protected void closeSound() {
        if (player.closeSound()) {
            soundButton.setImageResource(DrawableRes.sound_off);
            fullSoundButton.setBackgroundResource(DrawableRes.full_sound_off);
        }
    }

    /**
     * Built once with the loading text, then reused.
     */
    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            (loadingDialog = new CustomLoadingDialog(this)).setMessage(StringRes.loading);
        }
        loadingDialog.show();
    }

    /**
     * When the close animation ends, the bottom bar returns and the close button hides.
     */
    protected void playCloseFullPtzAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, AnimRes.full_ptz_close);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                CameraPlayGaActivity.this.fullBottomBar.setVisibility(0);
                CameraPlayGaActivity.this.closeFullPtzButton.setVisibility(8);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        closeFullPtzButton.startAnimation(animation);
    }

    /**
     * The changes are made at animation start so the close button is visible while it animates in.
     */
    protected void playOpenFullPtzAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, AnimRes.full_ptz_open);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                CameraPlayGaActivity.this.fullBottomBar.setVisibility(8);
                CameraPlayGaActivity.this.closeFullPtzButton.setVisibility(0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        closeFullPtzButton.startAnimation(animation);
    }

    // 100 hides all, 101 shows loading, 102 shows a tip text, 103 shows the play button
    protected void updatePlayState(int state, String tip) {
        switch (state) {
            case 100:
                loadingLayout.setVisibility(8);
                playTipText.setVisibility(8);
                playImage.setVisibility(8);
                break;
            case 101:
                loadingLayout.setVisibility(0);
                playTipText.setVisibility(8);
                playImage.setVisibility(8);
                break;
            case 102:
                {
                    // A null or empty tip shows an empty text.
                    String text = TextUtils.isEmpty(tip) ? "" : tip;
                    loadingLayout.setVisibility(8);
                    playTipText.setText(text);
                    playTipText.setVisibility(0);
                    playImage.setVisibility(8);
                    break;
                }
            case 103:
                loadingLayout.setVisibility(8);
                playTipText.setVisibility(8);
                playImage.setVisibility(0);
                break;
            default:
                break;
        }
    }

    /**
     * Sizes the play view. The portrait height excludes the navigation bar, and
     * Utils.getPlayViewLp gets the ratio plus a default height of width times 0.5625. Landscape
     * replaces the result with screen height by screen width, because LocalInfo keeps the size
     * recorded in initViews; 1080 by 2340 recorded gives 2340 by 1080. The surface is notified
     * before and after the resize, and the drag ranges are reset 100 ms later, once the layout has
     * moved.
     */
    protected void updatePlayViewSize() {
        int screenWidth = localInfo.getScreenWidth();
        int screenHeight = screenOrientation == 1 ? localInfo.getScreenHeight() - localInfo.getNavigationBarHeight()
                : localInfo.getScreenHeight();
        RelativeLayout.LayoutParams playViewLp = Utils.getPlayViewLp(playViewRatio, screenOrientation, localInfo.getScreenWidth(),
                (int) (localInfo.getScreenWidth() * 0.5625F), screenWidth, screenHeight);
        if (screenOrientation == 2) {
            playViewLp = new RelativeLayout.LayoutParams(localInfo.getScreenHeight(), localInfo.getScreenWidth());
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playViewLp.width, playViewLp.height);
        playViewLayout.setLayoutParams(params);
        surfaceView.beforeResize();
        playViewLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.surfaceView.setVerticalRange(activity.playViewLayout.getTop(), CameraPlayGaActivity.this.playViewLayout.getBottom());
                CameraPlayGaActivity activity1 = CameraPlayGaActivity.this;
                activity1.surfaceView.setDragRange(activity1.playViewLayout.getTop(), CameraPlayGaActivity.this.playViewLayout.getBottom());
            }
        }, 100L);
        surfaceView.afterResize();
    }

    /**
     * Player callback on a failed start. playItem is rebuilt and devVerifyCode is reloaded from
     * SharedPrefs for the device. Code 400036 with no stored code shows the text for 400035
     * instead of the player's message. The views follow the new snapshot, the flow timer stops and
     * a running recording is ended.
     */
    @Override
    public void onRealPlayFail(int errorCode, String message) {
        String verifyCode = devVerifyCode = (String) SharedPrefs.get(this,
                (this.playItem = new PlayItem(0, cameraInfo, player.getDeviceInfo(), player.getPlayStatus(),
                        player.getPlayState())).cameraInfo.deviceSerial,
                "");
        updatePlayState(102, errorCode == 400036 && TextUtils.isEmpty(verifyCode) ? ErrorCodes.getErrorMessage(400035) : message);
        // 400035 and 400036 ask for the device verify code
        if (errorCode == 400035 || errorCode == 400036) {
            showVerifyCodeDialog();
        }
        DX_CameraInfo info = cameraInfo;
        PlayItem item = this.playItem;
        // The views are updated from the snapshot just built, not read from the player again.
        updateOperationViews(info, item.deviceInfo, item.playStatus, item.options);
        stopStreamFlowTimer();
        if (player.isRecording()) {
            player.switchRecord(this);
        }
    }

    /**
     * Landscape talk end: the stop button animates out, then it is hidden and the bottom bar
     * shown.
     */
    protected void playTalkButtonOutAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, AnimRes.talk_button_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                CameraPlayGaActivity.this.fullTalkStopButton.setVisibility(8);
                CameraPlayGaActivity.this.fullBottomBar.setVisibility(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        fullTalkStopButton.startAnimation(animation);
    }

    /**
     * Landscape talk start: the stop button animates in. For half-duplex devices it is hidden
     * again when the animation ends, leaving the fullTalkLayout shown by onTalkStart as the
     * control.
     */
    protected void playTalkButtonInAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, AnimRes.talk_button_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                EZDeviceInfo info = CameraPlayGaActivity.this.player.getDeviceInfo();
                if (info != null && info.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                    CameraPlayGaActivity.this.fullTalkStopButton.setVisibility(8);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        fullTalkStopButton.startAnimation(animation);
    }

    /**
     * Handles a zoom or focus command failure. Without a message, commands 8 and 9 use the zoom
     * failure text and all other commands use the focus failure text. Error codes 60000, 60020 and
     * 1052679 replace any text with a fixed message: one for commands other than 11 and 10,
     * another for 11 and 10.
     */
    @Override
    public void showError2(int command, int errorCode, String message) {
        String text = TextUtils.isEmpty(message)
                ? command != 8 && command != 9 ? getString(StringRes.focus_failed) : getString(StringRes.zoom_failed)
                : message;
        if (command != 11 && command != 10) {
            if (errorCode == 60000 || errorCode == 60020 || errorCode == 1052679) {
                text = "设备不支持缩放";
            }
        } else if (errorCode == 60000 || errorCode == 60020 || errorCode == 1052679) {
            text = "设备不支持变焦";
        }
        ToastUtils.showText(this, text);
    }

    /**
     * Writes the same label to the portrait and landscape quality texts; an unlisted level leaves
     * both unchanged.
     */
    protected void setVideoLevelText(EZConstants.EZVideoLevel level) {
        switch (level) {
            case VIDEO_LEVEL_FLUNET:
                {
                    TextView view = qualityText;
                    int textId = StringRes.quality_fluent;
                    view.setText(textId);
                    fullQualityText.setText(textId);
                    break;
                }
            case VIDEO_LEVEL_BALANCED:
                {
                    TextView view = qualityText;
                    int textId = StringRes.quality_balanced;
                    view.setText(textId);
                    fullQualityText.setText(textId);
                    break;
                }
            case VIDEO_LEVEL_HD:
                {
                    TextView view = qualityText;
                    int textId = StringRes.quality_hd;
                    view.setText(textId);
                    fullQualityText.setText(textId);
                    break;
                }
            case VIDEO_LEVEL_SUPERCLEAR:
                {
                    TextView view = qualityText;
                    int textId = StringRes.quality_superclear;
                    view.setText(textId);
                    fullQualityText.setText(textId);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Dialog shown while the level changes; built once, reused, and closed by
     * dismissQualityLoading.
     */
    protected void showQualityLoading() {
        if (controlLoadingDialog == null) {
            (controlLoadingDialog = new CustomLoadingDialog(this)).setMessage(StringRes.switching_quality);
        }
        controlLoadingDialog.show();
    }

    /**
     * Highlights the chosen tab, greys the other two and shows only the chosen panel. An id that
     * matches none of the three changes nothing.
     */
    protected void selectTab(int tabId) {
        if (tabId == IdRes.ptz_tab_text) {
            ptzTabText.setBackgroundResource(DrawableRes.tab_selected_bg);
            TextView view = presetTabText;
            int normalBg = DrawableRes.tab_normal_bg;
            view.setBackgroundResource(normalBg);
            sslTabText.setBackgroundResource(normalBg);
            ptzTabText.setTextColor(ContextCompat.getColor(this, ColorIds.highlight));
            TextView view1 = presetTabText;
            int normalColor = ColorIds.dark_gray;
            view1.setTextColor(ContextCompat.getColor(this, normalColor));
            sslTabText.setTextColor(ContextCompat.getColor(this, normalColor));
            ptzPanelLayout.setVisibility(0);
            presetPanelLayout.setVisibility(8);
            sslPanelLayout.setVisibility(8);
        } else if (tabId == IdRes.preset_tab_text) {
            TextView view = ptzTabText;
            int normalBg = DrawableRes.tab_normal_bg;
            view.setBackgroundResource(normalBg);
            presetTabText.setBackgroundResource(DrawableRes.tab_selected_bg);
            sslTabText.setBackgroundResource(normalBg);
            TextView view1 = ptzTabText;
            int normalColor = ColorIds.dark_gray;
            view1.setTextColor(ContextCompat.getColor(this, normalColor));
            presetTabText.setTextColor(ContextCompat.getColor(this, ColorIds.highlight));
            sslTabText.setTextColor(ContextCompat.getColor(this, normalColor));
            ptzPanelLayout.setVisibility(8);
            presetPanelLayout.setVisibility(0);
            sslPanelLayout.setVisibility(8);
        } else if (tabId == IdRes.ssl_tab_text) {
            TextView view = ptzTabText;
            int normalBg = DrawableRes.tab_normal_bg;
            view.setBackgroundResource(normalBg);
            presetTabText.setBackgroundResource(normalBg);
            sslTabText.setBackgroundResource(DrawableRes.tab_selected_bg);
            TextView view1 = ptzTabText;
            int normalColor = ColorIds.dark_gray;
            view1.setTextColor(ContextCompat.getColor(this, normalColor));
            presetTabText.setTextColor(ContextCompat.getColor(this, normalColor));
            sslTabText.setTextColor(ContextCompat.getColor(this, ColorIds.highlight));
            ptzPanelLayout.setVisibility(8);
            presetPanelLayout.setVisibility(8);
            sslPanelLayout.setVisibility(0);
        }
    }

    /**
     * Asks for the device verify code. The dialog is built once with its callback; later calls
     * only reset it. Confirm stores the code, shows loading at 40 percent and starts play with it;
     * the code is saved to SharedPrefs only in onRealPlaySuccess. Cancel does nothing.
     */
    protected void showVerifyCodeDialog() {
        CustomVerifyCodeDialog dialog = verifyCodeDialog;
        if (dialog == null) {
            (verifyCodeDialog = new CustomVerifyCodeDialog(this, null)).setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                    activity.devVerifyCode = activity.verifyCodeDialog.getVerifyCode();
                    CameraPlayGaActivity.this.updatePlayState(101, null);
                    CameraPlayGaActivity.this.showPlayProgress(40);
                    CameraPlayGaActivity activity1 = CameraPlayGaActivity.this;
                    activity1.player.startPlay(activity1.devVerifyCode);
                }

                @Override
                public void onCancel() {}
            });
        } else {
            dialog.reset();
        }
        verifyCodeDialog.show();
    }

    /**
     * Result of a capture or a recording. If the file exists, its thumbnail is shown, with a video
     * icon unless the file is a picture, and the file is passed to saveCapture. An empty or
     * missing path does nothing.
     */
    @Override
    public void onSslStatus(String filePath, boolean isPicture) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            captureThumbLayout.setVisibility(0);
            captureThumbImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
            if (isPicture) {
                captureVideoIcon.setVisibility(8);
            } else {
                captureVideoIcon.setVisibility(0);
            }
            Disposable snapshotDisposable = this.snapshotDisposable;
            if (snapshotDisposable != null) {
                snapshotDisposable.dispose();
                this.snapshotDisposable = null;
            }
            // Hide the thumbnail again after four seconds
            this.snapshotDisposable = Observable.interval(0L, 4000L, TimeUnit.MILLISECONDS).take(2L).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long tick) {
                    // interval with take(2) emits tick 0 at once and tick 1 after 4000 ms, and
                    // only tick 1 hides the thumbnail. Because a new capture disposes the old
                    // timer, the newest thumbnail always gets the full four seconds.
                    if (tick.longValue() == 1L) {
                        CameraPlayGaActivity.this.captureThumbImage.setImageBitmap(null);
                        CameraPlayGaActivity.this.captureThumbLayout.setVisibility(8);
                    }
                }
            });
            cameraControlView.saveCapture(filePath, cameraInfo);
        }
    }

    /**
     * Presenter callback that shows the PTZ controls: the PTZ navigation replaces the bottom menu.
     * The SSL tab needs device support and the account's SSL right, and a null account hides it.
     * Trust-origin cameras lose the preset tab. setRefreshing starts a pull refresh, which loads
     * presets through the grid's refresh listener.
     */
    @Override
    public void setControlsEnabled(boolean sslSupported, boolean sslOn) {
        ptzNavLayout.setVisibility(0);
        bottomMenuLayout.setVisibility(8);
        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        if (sslSupported && accountInfo != null && accountInfo.hasRightFunctionSsl()) {
            sslTabText.setVisibility(0);
            setPlayingState(sslOn);
        } else {
            sslTabText.setVisibility(8);
        }
        if (cameraInfo.isOriginTrust()) {
            presetTabText.setVisibility(8);
        } else {
            presetTabText.setVisibility(0);
        }
        presetGrid.setRefreshing();
    }

    /**
     * Positions the record timer. In landscape it sits at the top centre (rules 10
     * ALIGN_PARENT_TOP and 14 CENTER_HORIZONTAL), 15 px down. In portrait it sits above the bottom
     * bar (rule 2 ABOVE) at the right (rule 11 ALIGN_PARENT_RIGHT), with 15 px margins.
     */
    protected void updateRecordTimeLayout(int orientation) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        if (orientation == 2) {
            params.addRule(10);
            params.addRule(14);
            params.topMargin = 15;
        } else {
            params.addRule(2, bottomBarLayout.getId());
            params.addRule(11);
            params.bottomMargin = 15;
            params.rightMargin = 15;
        }
        recordTimeLayout.setLayoutParams(params);
    }

    /**
     * A stored code for this device replaces devVerifyCode only when it is non-empty. An encrypted
     * camera with no code shows a tip and the verify dialog instead of playing; otherwise play
     * starts, possibly with an empty code.
     */
    protected void startRealPlay() {
        String savedCode = (String) SharedPrefs.get(this, cameraInfo.deviceSerial, "");
        if (!TextUtils.isEmpty(savedCode)) {
            devVerifyCode = savedCode;
        }
        if (cameraInfo.isEncrypt() && TextUtils.isEmpty(devVerifyCode)) {
            updatePlayState(102, "设备已加密，请输入验证码");
            showVerifyCodeDialog();
        } else {
            player.startPlay(devVerifyCode);
        }
    }

    /**
     * Hides the record timer and stops its ticks.
     */
    @Override
    public void hideRecordTime() {
        recordTimeLayout.setVisibility(8);
        Disposable timerDisposable = this.timerDisposable;
        if (timerDisposable != null) {
            timerDisposable.dispose();
            this.timerDisposable = null;
        }
    }

    /**
     * Reached from a tap on the video. Landscape toggles the whole control layer, and the camera
     * switch arrows with it. Portrait toggles the stream flow text, for cameras whose isOriginHik
     * is false.
     */
    protected void togglePlayControls() {
        if (screenOrientation == 2) {
            if (fullControlLayout.getVisibility() == 0) {
                fullControlLayout.setVisibility(8);
                hideSwitchCameraButtons();
            } else {
                fullControlLayout.setVisibility(0);
                updateSwitchCameraButtons();
            }
        } else {
            DX_CameraInfo info = cameraInfo;
            if (info != null && !info.isOriginHik()) {
                if (streamFlowText.getVisibility() == 0) {
                    streamFlowText.setVisibility(8);
                } else {
                    streamFlowText.setVisibility(0);
                }
            }
        }
    }

    /**
     * Shows the starting dialog and asks the player for voice talk; onTalkStart or onTalkFail
     * dismiss the dialog. Does nothing when there is no camera.
     */
    protected void startTalk() {
        if (cameraInfo == null) {
            return;
        }
        if (talkLoadingDialog == null) {
            (talkLoadingDialog = new CustomLoadingDialog(this)).setMessage(StringRes.talk_starting);
        }
        CustomLoadingDialog dialog = talkLoadingDialog;
        if (dialog != null) {
            dialog.show();
        }
        player.startVoiceTalk();
    }

    @Override
    public void showCaptureFail() {
        ToastUtils.showById(this, StringRes.capture_failed);
    }

    /**
     * Handles a preparation failure. Trust-origin cameras turn the scene off, which also calls
     * startRealPlay through updateSceneState, then refresh the views and hide the scene menu.
     * Other cameras show a tip and refresh the views. They then either hide the scene menu (preset
     * status supported) or show it disabled, and stop the flow timer.
     */
    @Override
    public void showPlayPrepareFail() {
        if (cameraInfo.isOriginTrust()) {
            updateSceneState(false);
            updateOperationViews(cameraInfo, player.getDeviceInfo(), player.getPlayStatus(), player.getPlayState());
            sceneMenuLayout.setVisibility(8);
        } else {
            updatePlayState(102, getString(StringRes.play_prepare_failed));
            updateOperationViews(cameraInfo, player.getDeviceInfo(), player.getPlayStatus(), player.getPlayState());
            if (cameraControlView.getPresetStatus(cameraInfo).isSupported()) {
                sceneMenuLayout.setVisibility(8);
            } else {
                sceneMenuLayout.setVisibility(0);
                sceneButton.setEnabled(false);
            }
            stopStreamFlowTimer();
        }
    }

    protected void dismissQualityPopup() {
        PopupWindow window = presetPopup;
        if (window != null) {
            dismissPopup(window);
            presetPopup = null;
        }
    }

    /**
     * Needs RECORD_AUDIO. Without it, permission is requested with code 0, and
     * onRequestPermissionsResult answers that request by calling startTalk on grant.
     */
    protected void requestTalk() {
        if (PermissionUtils.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            startTalk();
        } else {
            PermissionUtils.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 0);
        }
    }

    /**
     * In landscape, back returns to portrait (1 is SCREEN_ORIENTATION_PORTRAIT) instead of closing
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (screenOrientation == 2) {
            setRequestedOrientation(1);
        } else {
            finish();
        }
    }

    /**
     * Single dispatcher for every click listener set in initListeners, chosen by view id. Paired
     * portrait and landscape buttons share one branch, and the record start and stop buttons both
     * call switchRecord.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes.back_layout) {
            onBackPressed();
        } else if (id == IdRes.setting_layout) {
            Intent intent = new Intent();
            // 4G PIR models open their own settings screen.
            if (cameraInfo.isModel4GPIR()) {
                intent.setClass(this, PIRCameraSettingActivity.class);
            } else {
                intent.setClass(this, DeviceSettingActivity.class);
            }
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            startActivity(intent);
        } else if (id == IdRes.share_layout) {
            DX_CameraInfo info = cameraInfo;
            // Cameras with isEncrypt equal to 1 cannot be shared; a toast says so.
            if (info.isEncrypt == 1) {
                ToastUtils.showById(this, StringRes.encrypted_share_unsupported);
            } else {
                cameraControlView.shareCamera(info.cameraId, this);
            }
        } else if (id != IdRes.capture_button && id != IdRes.full_capture_button) {
            if (id != IdRes.record_start_button && id != IdRes.record_stop_button) {
                if (id != IdRes.full_record_start_button && id != IdRes.full_record_stop_button) {
                    if (id == IdRes.capture_thumb_layout) {
                        Intent intent = new Intent();
                        intent.setClassName(this, "hik.business.ga.hikan.devicevideo.album.view.impl.AlbumActivity");
                        startActivity(intent);
                    } else if (id == IdRes.ptz_button) {
                        openPtz();
                    } else if (id == IdRes.ptz_nav_back) {
                        closePtz();
                    } else if (id != IdRes.ptz_tab_text && id != IdRes.preset_tab_text && id != IdRes.ssl_tab_text) {
                        if (id == IdRes.playback_button) {
                            startPlayback(cameraInfo);
                        } else if (id != IdRes.sound_button && id != IdRes.full_sound_button) {
                            if (id != IdRes.real_play_button && id != IdRes.full_real_play_button) {
                                if (id == IdRes.surface_view) {
                                    togglePlayControls();
                                } else if (id == IdRes.quality_text) {
                                    showQualityPopup(qualityText);
                                } else if (id == IdRes.full_quality_text) {
                                    showQualityPopup(fullQualityText);
                                } else if (id == IdRes.play_image) {
                                    // The play overlay starts play only from status 2 or 0, the
                                    // same statuses the play buttons treat as stopped.
                                    if (player.getPlayStatus() == 2 || player.getPlayStatus() == 0) {
                                        startRealPlay();
                                    }
                                } else if (id == IdRes.zoom_focus_button) {
                                    showZoomFocusPopup();
                                } else if (id == IdRes.full_ptz_button) {
                                    openFullscreenPtz();
                                } else if (id == IdRes.close_full_ptz_button) {
                                    closeFullscreenPtz();
                                } else if (id == IdRes.cover_button) {
                                    captureCover(true);
                                } else if (id == IdRes.ssl_switch_image) {
                                    cameraControlView.switchSsl(playItem);
                                } else if (id == IdRes.scene_button) {
                                    cameraControlView.switchScene(playItem);
                                } else if (id != IdRes.talk_menu_button && id != IdRes.full_talk_button) {
                                    if (id != IdRes.full_talk_stop_button && id != IdRes.full_talk_close_button) {
                                        if (id == IdRes.preset_edit_image) {
                                            setPresetEditMode(true);
                                        } else if (id == IdRes.preset_done_text) {
                                            setPresetEditMode(false);
                                        } else if (id == IdRes.add_preset_image) {
                                            player.capturePresetPicture(this);
                                        } else if (id == IdRes.passengers_text) {
                                            Intent intent = new Intent(this, PassengersWebActivity.class);
                                            intent.putExtra("intent_key_camera_id", cameraInfo.cameraId);
                                            startActivity(intent);
                                        } else if (id == IdRes.previous_camera_text) {
                                            cameraControlView.searchPreviousCamera(cameraInfo);
                                        } else if (id == IdRes.next_camera_text) {
                                            cameraControlView.searchNextCamera(cameraInfo);
                                        }
                                    } else {
                                        // Both the landscape talk stop button and the close button
                                        // end voice talk.
                                        player.stopVoiceTalk();
                                    }
                                } else {
                                    requestTalk();
                                }
                            } else if (player.getPlayStatus() != 2 && player.getPlayStatus() != 0) {
                                stopRealPlay();
                            } else {
                                startRealPlay();
                            }
                        } else {
                            toggleSound();
                        }
                    } else {
                        selectTab(view.getId());
                    }
                } else {
                    player.switchRecord(this);
                }
            } else {
                player.switchRecord(this);
            }
        } else {
            player.capture(this);
        }
    }

    /**
     * Handles rotation without recreating the activity. screenOrientation is set first because the
     * helpers called later read it. 1024 is FLAG_FULLSCREEN, set in landscape and cleared in
     * portrait. Landscape also hides the zoom/focus popup. isLandscape must be set before
     * updateStreamFlowVisibility, which reads it.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if ((screenOrientation = configuration.orientation) == 1) {
            getWindow().clearFlags(1024);
            titleBarLayout.setVisibility(0);
            isLandscape = false;
            showPortraitControls();
            updateTalkViews(false);
            updatePlayAreaLayout(false);
        } else {
            getWindow().setFlags(1024, 1024);
            titleBarLayout.setVisibility(8);
            isLandscape = true;
            showLandscapeControls();
            updateTalkViews(true);
            updatePlayAreaLayout(true);
            PopupWindow window = ptzControlPopup;
            if (window != null && window.isShowing()) {
                dismissZoomFocusPopup();
            }
        }
        updateRecordTimeLayout(screenOrientation);
        updatePlayViewSize();
        updateSwitchCameraButtons();
        updateStreamFlowVisibility();
        super.onConfigurationChanged(configuration);
    }

    /**
     * The order matters. Views are found right after setContentView, and initData sets cameraInfo
     * before initTitleBar uses it. initViews creates the player before prepareCamera hands it the
     * camera, and RxBus events are subscribed after that. Both receivers registered here are
     * unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        findViews();
        initData();
        initTitleBar();
        initListeners();
        initViews();
        initButtonStates();
        prepareCamera();
        registerEvents();
        IntentFilter filter = new IntentFilter("broad_cast_refresh_camera_list");
        registerReceiver(refreshReceiver, filter);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        IntentFilter filter1 = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkChangedReceiver, filter1);
    }

    /**
     * Tears down in order: receivers, timers, RxBus subscriptions, player cleanup, dialogs. For
     * trust-origin cameras, the SDK token is set back to the login token when one exists, undoing
     * prepareCamera, before the player is released.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(networkChangedReceiver);
        disposeTimers();
        orientationController = null;
        disposables.clear();
        player.cleanup();
        dismissAllDialogs();
        if (cameraInfo.isOriginTrust() && UserInfo.getInstance().getLoginInfo() != null
                && !TextUtils.isEmpty(UserInfo.getInstance().getLoginInfo().accessToken)) {
            DXOpenSDK.getInstance().setAccessToken(UserInfo.getInstance().getLoginInfo().accessToken);
        }
        player.release();
        super.onDestroy();
    }

    /**
     * Remembers the player status, then stops play with the full teardown of PTZ, talk and
     * recording.
     */
    @Override
    protected void onPause() {
        savedPlayMode = player.getPlayStatus();
        stopRealPlay();
        super.onPause();
    }

    /**
     * Request code 0 is the RECORD_AUDIO request from requestTalk, and 0 in grantResults is
     * PERMISSION_GRANTED. A denial shows a long toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                startTalk();
            } else {
                Toast.makeText(this, StringRes.audio_permission_denied, 1).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Restarts only if the stream had status 3 at the last onPause; prepareCamera sets the token
     * and prepares the player again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (savedPlayMode == 3) {
            prepareCamera();
        }
    }

    /**
     * Steers PTZ from a drag, and does nothing while the player's PTZ is not open. The axis with
     * the larger move from the ACTION_DOWN point wins, and a tie goes to vertical. Starting from
     * (100, 100), a move to (160, 120) is Right and a move to (130, 40) is Up. Every call sends
     * startPtz again with the current direction.
     */
    @Override
    public boolean onScroll(MotionEvent start, MotionEvent current, float distanceX, float distanceY) {
        float x = current.getX();
        float y = current.getY();
        if (!player.getPlayState().ptzOpen) {
            return true;
        }
        if (Math.abs(y - touchStartY) < Math.abs(x - touchStartX)) {
            if (x - touchStartX > 0.0F) {
                this.ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandRight;
                // MODE_SCROLL also shows the central arrow. MODE_PTZ uses the landscape arrows,
                // and every other mode uses the small portrait ones.
                if (touchMode == MODE_SCROLL) {
                    ptzDirectionImage.setVisibility(0);
                    ptzDirectionImage.setImageResource(DrawableRes.ptz_right_arrow);
                }
                if (touchMode == MODE_PTZ) {
                    fullPtzRightImage.setVisibility(0);
                    fullPtzUpImage.setVisibility(8);
                    fullPtzDownImage.setVisibility(8);
                    fullPtzLeftImage.setVisibility(8);
                } else {
                    ptzRightImage.setVisibility(0);
                    ptzUpImage.setVisibility(8);
                    ptzDownImage.setVisibility(8);
                    ptzLeftImage.setVisibility(8);
                }
            } else {
                this.ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                if (touchMode == MODE_SCROLL) {
                    ptzDirectionImage.setVisibility(0);
                    ptzDirectionImage.setImageResource(DrawableRes.ptz_left_arrow);
                }
                if (touchMode == MODE_PTZ) {
                    fullPtzLeftImage.setVisibility(0);
                    fullPtzUpImage.setVisibility(8);
                    fullPtzDownImage.setVisibility(8);
                    fullPtzRightImage.setVisibility(8);
                } else {
                    ptzLeftImage.setVisibility(0);
                    ptzUpImage.setVisibility(8);
                    ptzDownImage.setVisibility(8);
                    ptzRightImage.setVisibility(8);
                }
            }
        } else if (y - touchStartY > 0.0F) {
            this.ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandDown;
            if (touchMode == MODE_SCROLL) {
                ptzDirectionImage.setVisibility(0);
                ptzDirectionImage.setImageResource(DrawableRes.ptz_down_arrow);
            }
            if (touchMode == MODE_PTZ) {
                fullPtzDownImage.setVisibility(0);
                fullPtzUpImage.setVisibility(8);
                fullPtzLeftImage.setVisibility(8);
                fullPtzRightImage.setVisibility(8);
            } else {
                ptzDownImage.setVisibility(0);
                ptzUpImage.setVisibility(8);
                ptzRightImage.setVisibility(8);
                ptzLeftImage.setVisibility(8);
            }
        } else {
            this.ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandUp;
            if (touchMode == MODE_SCROLL) {
                ptzDirectionImage.setVisibility(0);
                ptzDirectionImage.setImageResource(DrawableRes.ptz_up_arrow);
            }
            if (touchMode == MODE_PTZ) {
                fullPtzUpImage.setVisibility(0);
                fullPtzDownImage.setVisibility(8);
                fullPtzLeftImage.setVisibility(8);
                fullPtzRightImage.setVisibility(8);
            } else {
                ptzUpImage.setVisibility(0);
                ptzRightImage.setVisibility(8);
                ptzDownImage.setVisibility(8);
                ptzLeftImage.setVisibility(8);
            }
        }
        if (this.ptzCommand != null && player.getPlayState().ptzOpen) {
            player.startPtz(this.ptzCommand);
        }
        return true;
    }

    /**
     * Orientation tracking runs only between onStart and onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        orientationController.start();
    }

    /**
     * If the PTZ controls are open when the screen stops, the last started PTZ command is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        orientationController.stop();
        if (controlsVisible) {
            player.stopPtz(ptzCommand);
        }
    }

    protected void openSound() {
        if (player.openSound()) {
            soundButton.setImageResource(DrawableRes.sound_on);
            fullSoundButton.setBackgroundResource(DrawableRes.full_sound_on);
        }
    }

    /**
     * Leaves landscape PTZ: drags on fullControlLayout no longer steer, and the switch arrows
     * return according to updateSwitchCameraButtons.
     */
    protected void closeFullscreenPtz() {
        playCloseFullPtzAnimation();
        fullControlLayout.setOnTouchListener(null);
        controlsVisible = false;
        updateSwitchCameraButtons();
    }

    /**
     * Landscape drag end, called from PtzModeTouchListener: hides the arrow for the last direction
     * and stops that command.
     */
    protected void stopFullscreenPtz() {
        switch (ptzCommand) {
            case EZPTZCommandUp:
                fullPtzUpImage.setVisibility(8);
                break;
            case EZPTZCommandDown:
                fullPtzDownImage.setVisibility(8);
                break;
            case EZPTZCommandLeft:
                fullPtzLeftImage.setVisibility(8);
                break;
            case EZPTZCommandRight:
                fullPtzRightImage.setVisibility(8);
                break;
            default:
                break;
        }
        player.stopPtz(ptzCommand);
    }

    /**
     * Shows the loading state with a percentage, replacing any running progress timer. Tick 0
     * shows progress at once. Tick 1, 500 ms later, adds a random step of 0 to 19 when progress is
     * under 100, capped at 100; 40 becomes something from 40 to 59 and loading stays, while 90
     * plus 15 caps at 100. Reaching 100 hides the loading state and resets the text to 0%.
     */
    @Override
    public void showPlayProgress(final int progress) {
        Disposable progressDisposable = this.progressDisposable;
        if (progressDisposable != null) {
            progressDisposable.dispose();
            this.progressDisposable = null;
        }
        updatePlayState(101, null);
        // The second tick advances the shown percentage by a small random step
        this.progressDisposable = Observable.interval(0L, 500L, TimeUnit.MILLISECONDS).take(2L).map(new Function<Long, Integer>() {
            @Override
            public Integer apply(Long tick) {
                int value = progress;
                if (tick.longValue() == 1L && progress < 100) {
                    SecureRandom random = new SecureRandom();
                    value = progress + random.nextInt(20);
                    if (value > 100) {
                        value = 100;
                    }
                }
                return value;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                CameraPlayGaActivity.this.loadingPercentText.setText(integer.intValue() + "%");
                if (integer.intValue() == 100) {
                    CameraPlayGaActivity.this.updatePlayState(100, null);
                    CameraPlayGaActivity.this.loadingPercentText.setText("0%");
                }
            }
        });
    }

    /**
     * Dismisses and nulls every dialog and popup; onDestroy runs it.
     */
    protected void dismissAllDialogs() {
        Dialog dialog = verifyCodeDialog;
        if (dialog != null) {
            dialog.dismiss();
            verifyCodeDialog = null;
        }
        PopupWindow window = talkPopup;
        if (window != null) {
            window.dismiss();
            talkPopup = null;
        }
        CustomLoadingDialog dialog1 = talkLoadingDialog;
        if (dialog1 != null) {
            dialog1.dismiss();
            talkLoadingDialog = null;
        }
        CustomLoadingDialog dialog2 = controlLoadingDialog;
        if (dialog2 != null) {
            dialog2.dismiss();
            controlLoadingDialog = null;
        }
        PopupWindow window1 = presetPopup;
        if (window1 != null) {
            window1.dismiss();
            presetPopup = null;
        }
        Dialog dialog3 = addPresetDialog;
        if (dialog3 != null) {
            dialog3.dismiss();
            addPresetDialog = null;
        }
        CustomLoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        CustomLoadingDialog playLoadingDialog = this.playLoadingDialog;
        if (playLoadingDialog != null) {
            playLoadingDialog.dismiss();
            this.playLoadingDialog = null;
        }
        PopupWindow window2 = ptzControlPopup;
        if (window2 != null) {
            window2.dismiss();
            ptzControlPopup = null;
        }
    }

    /**
     * Stops play after closing whichever PTZ variant is open, ending talk and ending a running
     * recording; onPause and the play buttons use it.
     */
    protected void stopRealPlay() {
        if (controlsVisible) {
            if (screenOrientation == 2) {
                closeFullscreenPtz();
            } else {
                closePtz();
            }
        }
        if (player.getPlayState().talking) {
            dismissTalkPopup(true);
        }
        if (player.isRecording()) {
            player.switchRecord(this);
        }
        player.stopPlay();
    }

    /**
     * Shows the record timer and restarts its one-second ticks. The player's seconds are taken
     * modulo 3600 and shown as mm:ss, so 3725 seconds shows 02:05 and the hour is dropped.
     */
    @Override
    public void showRecordTime() {
        recordTimeLayout.setVisibility(0);
        Disposable timerDisposable = this.timerDisposable;
        if (timerDisposable != null) {
            timerDisposable.dispose();
            this.timerDisposable = null;
        }
        this.timerDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                int seconds = CameraPlayGaActivity.this.player.getRecordSeconds() % 3600;
                int minutes = seconds / 60;
                int rest = seconds % 60;
                String text = String.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(rest));
                CameraPlayGaActivity.this.recordTimeText.setText(text);
            }
        });
    }

    /**
     * Reverses openPtz on the portrait side: the bottom menu comes back, and the PTZ navigation
     * and drag overlay are removed.
     */
    protected void closePtz() {
        bottomMenuLayout.setVisibility(0);
        ptzNavLayout.setVisibility(8);
        controlsVisible = false;
        ptzTouchLayout.setVisibility(8);
        ptzTouchLayout.setOnTouchListener(null);
    }

    /**
     * Stops the flow timer and resets lastStreamFlow so the next start measures from zero; both
     * texts are cleared and hidden.
     */
    protected void stopStreamFlowTimer() {
        Disposable disposable = streamFlowTimer;
        if (disposable != null) {
            disposable.dispose();
            streamFlowTimer = null;
        }
        lastStreamFlow = 0L;
        streamFlowText.setText("");
        streamFlowLandText.setText("");
        streamFlowText.setVisibility(8);
        streamFlowLandText.setVisibility(8);
    }

    /**
     * Upload failure: the loading dialog is hidden, and a toast appears only for a manual refresh.
     */
    @Override
    public void onCoverUploadFail(boolean manual) {
        hideLoadingDialog();
        if (manual) {
            ToastUtils.showText(this, "刷新封面失败！");
        }
    }

    /**
     * Closes the talk popup. stopTalk true also ends voice talk; false only tidies the UI, as when
     * a new popup replaces this one or a talk has failed. The animation is stopped either way.
     */
    protected void dismissTalkPopup(boolean stopTalk) {
        PopupWindow window = talkPopup;
        if (window != null) {
            dismissPopup(window);
            talkPopup = null;
        }
        if (stopTalk) {
            player.stopVoiceTalk();
        }
        AnimationDrawable drawable = talkAnimation;
        if (drawable != null) {
            drawable.stop();
        }
    }

    /**
     * Portrait drag end: hides the central arrow and the small arrow for the last direction, then
     * stops that command.
     */
    protected void stopPtz() {
        ptzDirectionImage.setVisibility(8);
        switch (ptzCommand) {
            case EZPTZCommandUp:
                ptzUpImage.setVisibility(8);
                break;
            case EZPTZCommandDown:
                ptzDownImage.setVisibility(8);
                break;
            case EZPTZCommandLeft:
                ptzLeftImage.setVisibility(8);
                break;
            case EZPTZCommandRight:
                ptzRightImage.setVisibility(8);
                break;
            default:
                break;
        }
        player.stopPtz(ptzCommand);
    }

    /**
     * The player gets the holder again each time the surface is created.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setSurfaceHolder(holder);
    }

    /**
     * Handles StatusInfo code 0: the dialog is built lazily and shown until code 1 or the record
     * start event dismisses it.
     */
    protected void showRecordLoading() {
        if (this.playLoadingDialog == null) {
            (this.playLoadingDialog = new CustomLoadingDialog(this)).setMessage(StringRes.record_preparing);
        }
        CustomLoadingDialog playLoadingDialog = this.playLoadingDialog;
        if (playLoadingDialog != null) {
            playLoadingDialog.show();
        }
    }

    /**
     * Only hides the popup; the instance is kept for showZoomFocusPopup to reuse.
     */
    protected void dismissZoomFocusPopup() {
        PopupWindow window = ptzControlPopup;
        if (window != null) {
            dismissPopup(window);
        }
    }

    // State: 0 previous only, 1 next only, 2 both, 3 none
    protected void updateSwitchCameraButtons() {
        // Portrait always hides both arrows. In landscape, a state outside 0 to 3 leaves them as
        // they are.
        if (screenOrientation == 2) {
            int state = cameraControlView.getSwitchCameraState(cameraInfo);
            if (state != 0) {
                if (state != 1) {
                    if (state != 2) {
                        if (state == 3) {
                            previousCameraText.setVisibility(8);
                            nextCameraText.setVisibility(8);
                        }
                    } else {
                        previousCameraText.setVisibility(0);
                        nextCameraText.setVisibility(0);
                    }
                } else {
                    previousCameraText.setVisibility(8);
                    nextCameraText.setVisibility(0);
                }
            } else {
                previousCameraText.setVisibility(0);
                nextCameraText.setVisibility(8);
            }
        } else {
            previousCameraText.setVisibility(8);
            nextCameraText.setVisibility(8);
        }
    }

    protected void dismissQualityLoading() {
        CustomLoadingDialog dialog = controlLoadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Moves the talk controls between layouts on rotation. In landscape while talking, the popup
     * is dismissed. Half-duplex devices then stop any speaking, reset the popup button and show
     * fullTalkLayout; full-duplex devices show the stop button instead of the bottom bar. Without
     * talk, the bottom bar returns. Back in portrait while talking, the popup is rebuilt 100 ms
     * later, after the layout change.
     */
    protected void updateTalkViews(boolean landscape) {
        if (landscape) {
            if (player.getPlayState().talking) {
                PopupWindow window = talkPopup;
                if (window != null) {
                    // talkPopup still refers to the dismissed window; showTalkPopup closes it
                    // again before building a new one.
                    dismissPopup(window);
                }
                EZDeviceInfo info = player.getDeviceInfo();
                if (info != null && info.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                    if (player.getPlayState().speaking) {
                        player.stopSpeaking();
                        AnimationDrawable drawable = talkAnimation;
                        if (drawable != null) {
                            drawable.stop();
                        }
                        talkButton.setBackgroundResource(DrawableRes.talk_normal);
                        talkText.setText(StringRes.hold_to_talk);
                    }
                    fullTalkLayout.setVisibility(0);
                } else {
                    fullBottomBar.setVisibility(8);
                    fullTalkStopButton.setVisibility(0);
                }
            } else {
                fullBottomBar.setVisibility(0);
                fullTalkStopButton.setVisibility(8);
            }
        } else if (player.getPlayState().talking) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                    activity.showTalkPopup(true, activity.player.getDeviceInfo());
                }
            }, 100L);
        }
    }

    /**
     * Any exception from dismiss is printed and swallowed, so callers always continue.
     */
    protected void dismissPopup(PopupWindow window) {
        if (window != null) {
            try {
                window.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides which operations are shown. Account rights come from the account info and are all
     * false when it is null. With a camera privilege string, playback, PTZ and talk each need the
     * account right and the camera's function permission, and PTZ and talk also need the device
     * capability. Without a privilege string, PTZ and talk are shown and playback is left
     * unchanged. The operation menu is hidden during the update and shown at the end, followed by
     * button states and the preset tab.
     */
    protected void updateOperationViews(DX_CameraInfo info, EZDeviceInfo deviceInfo, int playStatus, VideoQualityOptions options) {
        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        boolean hasRightDeviceScreenShot;
        boolean hasRightDeviceRecording;
        boolean hasRightFunctionPlayback;
        boolean hasRightFunctionPTZ;
        boolean hasRightFunctionTalk;
        if (accountInfo != null) {
            hasRightDeviceScreenShot = accountInfo.hasRightDeviceScreenShot();
            hasRightDeviceRecording = accountInfo.hasRightDeviceRecording();
            hasRightFunctionPlayback = accountInfo.hasRightFunctionPlayback();
            hasRightFunctionPTZ = accountInfo.hasRightFunctionPTZ();
            hasRightFunctionTalk = accountInfo.hasRightFunctionTalk();
        } else {
            hasRightFunctionTalk = false;
            hasRightDeviceScreenShot = false;
            hasRightDeviceRecording = false;
            hasRightFunctionPlayback = false;
            hasRightFunctionPTZ = false;
        }
        DX_CameraPrivilege privilege = info.privilege;
        boolean zoomFocusEnabled = true;
        String permission;
        int ptzVisible;
        int talkVisible;
        if (privilege != null && (permission = privilege.permission) != null) {
            if (hasRightFunctionPlayback && DX_PermissionUtil.getFunctionPermission(permission, DX_Function.PLAYBACK)) {
                playbackButton.setVisibility(0);
            } else {
                playbackButton.setVisibility(8);
            }
            ptzVisible = hasRightFunctionPTZ && DX_PermissionUtil.getFunctionPermission(privilege.permission, DX_Function.PTZ)
                    && deviceInfo != null && deviceInfo.isSupportPTZ() ? 1 : 0;
            talkVisible = hasRightFunctionTalk && DX_PermissionUtil.getFunctionPermission(privilege.permission, DX_Function.TALK)
                    && deviceInfo != null && (deviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex
                    || deviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) ? 1 : 0;
        } else {
            talkVisible = 1;
            ptzVisible = 1;
        }
        String supportExt = null;
        // Zoom/focus stays enabled only when the capability string can be read and is non-empty,
        // and entry 32 or entry 98 equals "1". A missing field, an access failure, a list that is
        // too short or an empty string hides the menu.
        if (deviceInfo != null) {
            try {
                // supportExtShort is a '|' separated capability list: index 32 is zoom, index 98 is focus
                Field declaredField = EZDeviceInfo.class.getDeclaredField("supportExtShort");
                if (declaredField != null) {
                    declaredField.setAccessible(true);
                    supportExt = (String) declaredField.get(deviceInfo);
                }
                if (!TextUtils.isEmpty(supportExt)) {
                    String[] capabilities = supportExt.split("\\|");
                    String message = "zoomEnable:" + capabilities[32] + "-----focusEnable:" + capabilities[98];
                    if (!"1".equalsIgnoreCase(capabilities[32]) && !"1".equalsIgnoreCase(capabilities[98])) {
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
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                zoomFocusEnabled = false;
            }
        } else {
            zoomFocusEnabled = false;
        }
        // For isOriginHik cameras, the SDK's own zoom flag overrides the result from the
        // capability string.
        if (info.isOriginHik() && deviceInfo != null) {
            zoomFocusEnabled = deviceInfo.isSupportZoom();
        }
        if (operateMenuLayout.getVisibility() == 0) {
            operateMenuLayout.setVisibility(8);
        }
        if (ptzVisible == 0) {
            ptzMenuLayout.setVisibility(8);
            fullPtzButton.setVisibility(8);
        } else {
            ptzMenuLayout.setVisibility(0);
            fullPtzButton.setVisibility(0);
        }
        if (talkVisible == 0) {
            talkMenuLayout.setVisibility(8);
            fullTalkButton.setVisibility(8);
        } else {
            talkMenuLayout.setVisibility(0);
            fullTalkButton.setVisibility(0);
        }
        if (!hasRightDeviceScreenShot) {
            captureMenuLayout.setVisibility(8);
            fullCaptureButton.setVisibility(8);
        } else {
            captureMenuLayout.setVisibility(0);
            fullCaptureButton.setVisibility(0);
        }
        if (!hasRightDeviceRecording) {
            recordMenuLayout.setVisibility(8);
            fullRecordFrame.setVisibility(8);
        } else {
            recordMenuLayout.setVisibility(0);
            fullRecordFrame.setVisibility(0);
        }
        if (!zoomFocusEnabled) {
            zoomFocusMenuLayout.setVisibility(8);
        } else {
            zoomFocusMenuLayout.setVisibility(0);
        }
        if (info.isPassengers()) {
            passengersLayout.setVisibility(0);
        } else {
            passengersLayout.setVisibility(8);
        }
        operateMenuLayout.setVisibility(0);
        updateButtonStates(playStatus, options, info);
        updatePresetTab(info);
    }

    /**
     * Disposes every timer; onDestroy runs it.
     */
    protected void disposeTimers() {
        Disposable progressDisposable = this.progressDisposable;
        if (progressDisposable != null) {
            progressDisposable.dispose();
            this.progressDisposable = null;
        }
        Disposable snapshotDisposable = this.snapshotDisposable;
        if (snapshotDisposable != null) {
            snapshotDisposable.dispose();
            this.snapshotDisposable = null;
        }
        Disposable timerDisposable = this.timerDisposable;
        if (timerDisposable != null) {
            timerDisposable.dispose();
            this.timerDisposable = null;
        }
        Disposable disposable = streamFlowTimer;
        if (disposable != null) {
            disposable.dispose();
            streamFlowTimer = null;
        }
    }

    /**
     * Preset tab visibility follows the presenter's isPresetSupported for info.
     */
    protected void updatePresetTab(DX_CameraInfo info) {
        if (cameraControlView.isPresetSupported(info)) {
            presetTabText.setVisibility(0);
        } else {
            presetTabText.setVisibility(8);
        }
    }

    /**
     * Generic operation failure toast with a fallback text.
     */
    @Override
    public void showError(String message) {
        ToastUtils.showText(this, TextUtils.isEmpty(message) ? getString(StringRes.operate_failed) : message);
    }

    /**
     * Type 0 falls back to the delete failure text and type 1 to the call failure text; other
     * types show nothing.
     */
    @Override
    public void showPresetActionError(int type, String message) {
        if (type != 0) {
            if (type == 1) {
                ToastUtils.showText(this, TextUtils.isEmpty(message) ? getString(StringRes.preset_call_failed) : message);
            }
        } else {
            ToastUtils.showText(this, TextUtils.isEmpty(message) ? getString(StringRes.preset_delete_failed) : message);
        }
    }

    /**
     * Binds every view field. It must run right after setContentView, because each later step
     * reads these fields.
     */
    protected void findViews() {
        rootLayout = (RelativeLayout) findViewById(IdRes.root_layout);
        titleBarLayout = (RelativeLayout) findViewById(IdRes.title_bar_layout);
        backLayout = (RelativeLayout) findViewById(IdRes.back_layout);
        backImage = (ImageView) findViewById(IdRes.back_image);
        titleText = (TextView) findViewById(IdRes.title_text);
        settingLayout = (RelativeLayout) findViewById(IdRes.setting_layout);
        settingImage = (ImageView) findViewById(IdRes.setting_image);
        shareLayout = (RelativeLayout) findViewById(IdRes.share_layout);
        shareImage = (ImageView) findViewById(IdRes.share_image);
        playbackButton = (ImageButton) findViewById(IdRes.playback_button);
        surfaceView = (CustomSurfaceView) findViewById(IdRes.surface_view);
        loadingLayout = (LinearLayout) findViewById(IdRes.loading_layout);
        loadingPercentText = (TextView) findViewById(IdRes.loading_percent_text);
        playTipText = (TextView) findViewById(IdRes.play_tip_text);
        playImage = (ImageView) findViewById(IdRes.play_image);
        controlContainer = (LinearLayout) findViewById(IdRes.control_container);
        previousCameraText = (TextView) findViewById(IdRes.previous_camera_text);
        nextCameraText = (TextView) findViewById(IdRes.next_camera_text);
        sceneLayout = (LinearLayout) findViewById(IdRes.scene_layout);
        bottomBarLayout = (LinearLayout) findViewById(IdRes.bottom_bar_layout);
        realPlayButton = (ImageButton) findViewById(IdRes.real_play_button);
        soundButton = (ImageButton) findViewById(IdRes.sound_button);
        qualityText = (TextView) findViewById(IdRes.quality_text);
        fullscreenButton = (CheckTextButton) findViewById(IdRes.fullscreen_button);
        passengersLayout = (LinearLayout) findViewById(IdRes.passengers_layout);
        passengersText = (TextView) findViewById(IdRes.passengers_text);
        coverButton = (ImageButton) findViewById(IdRes.cover_button);
        operateLayout = (LinearLayout) findViewById(IdRes.operate_layout);
        bottomMenuLayout = (RelativeLayout) findViewById(IdRes.bottom_menu_layout);
        playAreaLayout = (RelativeLayout) findViewById(IdRes.play_area_layout);
        captureThumbLayout = (RelativeLayout) findViewById(IdRes.capture_thumb_layout);
        captureThumbImage = (ImageView) findViewById(IdRes.capture_thumb_image);
        captureVideoIcon = (ImageView) findViewById(IdRes.capture_video_icon);
        recordTimeLayout = (LinearLayout) findViewById(IdRes.record_time_layout);
        recordDotImage = (ImageView) findViewById(IdRes.record_dot_image);
        recordTimeText = (TextView) findViewById(IdRes.record_time_text);
        streamFlowText = (TextView) findViewById(IdRes.stream_flow_text);
        ptzTouchLayout = (RelativeLayout) findViewById(IdRes.ptz_touch_layout);
        ptzUpImage = (ImageView) findViewById(IdRes.ptz_up_image);
        ptzDownImage = (ImageView) findViewById(IdRes.ptz_down_image);
        ptzLeftImage = (ImageView) findViewById(IdRes.ptz_left_image);
        ptzRightImage = (ImageView) findViewById(IdRes.ptz_right_image);
        closeFullPtzButton = (ImageButton) findViewById(IdRes.close_full_ptz_button);
        fullPtzUpImage = (ImageView) findViewById(IdRes.full_ptz_up_image);
        fullPtzDownImage = (ImageView) findViewById(IdRes.full_ptz_down_image);
        fullPtzLeftImage = (ImageView) findViewById(IdRes.full_ptz_left_image);
        fullPtzRightImage = (ImageView) findViewById(IdRes.full_ptz_right_image);
        fullControlLayout = (RelativeLayout) findViewById(IdRes.full_control_layout);
        fullBottomBar = (LinearLayout) findViewById(IdRes.full_bottom_bar);
        exitFullscreenButton = (CheckTextButton) findViewById(IdRes.exit_fullscreen_button);
        streamFlowLandText = (TextView) findViewById(IdRes.stream_flow_land_text);
        fullRealPlayButton = (ImageButton) findViewById(IdRes.full_real_play_button);
        fullSoundButton = (ImageButton) findViewById(IdRes.full_sound_button);
        fullQualityText = (TextView) findViewById(IdRes.full_quality_text);
        fullPtzButton = (ImageView) findViewById(IdRes.full_ptz_button);
        fullTalkButton = (ImageButton) findViewById(IdRes.full_talk_button);
        fullCaptureButton = (ImageButton) findViewById(IdRes.full_capture_button);
        fullRecordFrame = (FrameLayout) findViewById(IdRes.full_record_frame);
        fullRecordStartButton = (ImageButton) findViewById(IdRes.full_record_start_button);
        fullRecordStopButton = (ImageButton) findViewById(IdRes.full_record_stop_button);
        fullTalkStopButton = (ImageButton) findViewById(IdRes.full_talk_stop_button);
        int operateMenuId = IdRes.operate_menu_layout;
        operateMenuLayout = (RelativeLayout) findViewById(operateMenuId);
        playViewLayout = (LinearLayout) findViewById(IdRes.play_view_layout);
        playContainerLayout = (RelativeLayout) findViewById(IdRes.play_container_layout);
        fullTalkLayout = (LinearLayout) findViewById(IdRes.full_talk_layout);
        fullTalkPressButton = (ImageButton) findViewById(IdRes.full_talk_press_button);
        fullTalkCloseButton = (ImageButton) findViewById(IdRes.full_talk_close_button);
        ptzMenuLayout = (LinearLayout) findViewById(IdRes.ptz_menu_layout);
        ptzButton = (ImageButton) findViewById(IdRes.ptz_button);
        talkMenuLayout = (LinearLayout) findViewById(IdRes.talk_menu_layout);
        talkMenuButton = (ImageButton) findViewById(IdRes.talk_menu_button);
        zoomFocusMenuLayout = (LinearLayout) findViewById(IdRes.zoom_focus_menu_layout);
        zoomFocusButton = (ImageButton) findViewById(IdRes.zoom_focus_button);
        sceneMenuLayout = (LinearLayout) findViewById(IdRes.scene_menu_layout);
        sceneButton = (ImageButton) findViewById(IdRes.scene_button);
        captureMenuLayout = (LinearLayout) findViewById(IdRes.capture_menu_layout);
        captureButton = (ImageButton) findViewById(IdRes.capture_button);
        recordMenuLayout = (LinearLayout) findViewById(IdRes.record_menu_layout);
        recordStartButton = (ImageButton) findViewById(IdRes.record_start_button);
        recordStopButton = (ImageButton) findViewById(IdRes.record_stop_button);
        recordFrame = (FrameLayout) findViewById(IdRes.record_frame);
        operateMenuLayout = (RelativeLayout) findViewById(operateMenuId);
        bottomMenuLayout = (RelativeLayout) findViewById(IdRes.bottom_menu_layout);
        operateLayout = (LinearLayout) findViewById(IdRes.operate_layout);
        ptzNavLayout = (LinearLayout) findViewById(IdRes.ptz_nav_layout);
        ptzNavBack = (ImageView) findViewById(IdRes.ptz_nav_back);
        ptzTabText = (TextView) findViewById(IdRes.ptz_tab_text);
        presetTabText = (TextView) findViewById(IdRes.preset_tab_text);
        sslTabText = (TextView) findViewById(IdRes.ssl_tab_text);
        ptzPanelLayout = (RelativeLayout) findViewById(IdRes.ptz_panel_layout);
        ptzDirectionImage = (ImageView) findViewById(IdRes.ptz_direction_image);
        presetPanelLayout = (LinearLayout) findViewById(IdRes.preset_panel_layout);
        presetGrid = (PullToRefreshGridView) findViewById(IdRes.preset_grid);
        presetEmptyLayout = (RelativeLayout) findViewById(IdRes.preset_empty_layout);
        sslPanelLayout = (RelativeLayout) findViewById(IdRes.ssl_panel_layout);
        sslSwitchImage = (ImageView) findViewById(IdRes.ssl_switch_image);
        presetEditImage = (ImageView) findViewById(IdRes.preset_edit_image);
        presetDoneText = (TextView) findViewById(IdRes.preset_done_text);
        addPresetImage = (ImageView) findViewById(IdRes.add_preset_image);
    }

    /**
     * Enables buttons for the given play status, while the options set the sound icons and the
     * quality label. If the presenter reports the preset status as supported and active,
     * everything except the scene button is disabled, the bar is hidden and the method returns
     * there. Otherwise status 3 enables all controls and shows the landscape bar, and any other
     * status leaves only the play button enabled, showing the start icon.
     */
    protected void updateButtonStates(int playStatus, VideoQualityOptions options, DX_CameraInfo info) {
        if (options != null) {
            if (options.soundOpen) {
                soundButton.setImageResource(DrawableRes.sound_on);
                fullSoundButton.setBackgroundResource(DrawableRes.full_sound_on);
            } else {
                soundButton.setImageResource(DrawableRes.sound_off);
                fullSoundButton.setBackgroundResource(DrawableRes.full_sound_off);
            }
            setVideoLevelText(options.videoLevel);
        }
        fullscreenButton.setEnabled(true);
        if (info != null) {
            PresetStatus status = cameraControlView.getPresetStatus(info);
            if (status.isSupported() && status.isActive()) {
                realPlayButton.setEnabled(false);
                realPlayButton.setImageResource(DrawableRes.play_start);
                soundButton.setEnabled(false);
                coverButton.setEnabled(false);
                qualityText.setEnabled(false);
                ptzButton.setEnabled(false);
                talkMenuButton.setEnabled(false);
                zoomFocusButton.setEnabled(false);
                captureButton.setEnabled(false);
                recordStartButton.setEnabled(false);
                sceneButton.setEnabled(true);
                fullQualityText.setEnabled(false);
                fullSoundButton.setEnabled(false);
                fullCaptureButton.setEnabled(false);
                fullRecordStartButton.setEnabled(false);
                fullRealPlayButton.setEnabled(false);
                fullPtzButton.setEnabled(false);
                fullTalkButton.setEnabled(false);
                fullTalkStopButton.setEnabled(false);
                fullBottomBar.setVisibility(8);
                return;
            }
        }
        if (playStatus == 3) {
            realPlayButton.setEnabled(true);
            realPlayButton.setImageResource(DrawableRes.play_stop);
            soundButton.setEnabled(true);
            coverButton.setEnabled(true);
            qualityText.setEnabled(true);
            ptzButton.setEnabled(true);
            talkMenuButton.setEnabled(true);
            zoomFocusButton.setEnabled(true);
            captureButton.setEnabled(true);
            recordStartButton.setEnabled(true);
            fullQualityText.setEnabled(true);
            fullSoundButton.setEnabled(true);
            fullCaptureButton.setEnabled(true);
            fullRecordStartButton.setEnabled(true);
            fullRealPlayButton.setEnabled(true);
            fullPtzButton.setEnabled(true);
            fullTalkButton.setEnabled(true);
            fullTalkStopButton.setEnabled(true);
            fullBottomBar.setVisibility(0);
        } else {
            realPlayButton.setEnabled(true);
            realPlayButton.setImageResource(DrawableRes.play_start);
            soundButton.setEnabled(false);
            coverButton.setEnabled(false);
            qualityText.setEnabled(false);
            ptzButton.setEnabled(false);
            talkMenuButton.setEnabled(false);
            zoomFocusButton.setEnabled(false);
            captureButton.setEnabled(false);
            recordStartButton.setEnabled(false);
            fullQualityText.setEnabled(false);
            fullSoundButton.setEnabled(false);
            fullCaptureButton.setEnabled(false);
            fullRecordStartButton.setEnabled(false);
            fullRealPlayButton.setEnabled(false);
            fullPtzButton.setEnabled(false);
            fullTalkButton.setEnabled(false);
            fullTalkStopButton.setEnabled(false);
            fullBottomBar.setVisibility(8);
        }
    }

    /**
     * onCreate inflates whatever this returns.
     */
    public int getLayoutId() {
        return LayoutRes.activity_camera_play_ga;
    }

    /**
     * Switches the preset grid between view and edit mode. Edit mode shows the done text, tells
     * the adapter, and removes the grid item listener so that taps no longer add or run presets
     * through it. Leaving edit mode restores both.
     */
    protected void setPresetEditMode(boolean editing) {
        if (editing) {
            presetEditImage.setVisibility(8);
            presetDoneText.setVisibility(0);
        } else {
            presetEditImage.setVisibility(0);
            presetDoneText.setVisibility(8);
        }
        presetAdapter.setAddEnabled(editing);
        if (editing) {
            presetGrid.setOnItemClickListener(null);
        } else {
            presetGrid.setOnItemClickListener(presetItemClickListener);
        }
    }

    /**
     * Handles StatusInfo code 3: closes the record loading dialog and rotates both record frames
     * to the stop button.
     */
    protected void onRecordStart() {
        CustomLoadingDialog playLoadingDialog = this.playLoadingDialog;
        if (playLoadingDialog != null) {
            playLoadingDialog.dismiss();
            this.playLoadingDialog = null;
        }
        buttonRotator.applyRotation(recordFrame, recordStartButton, recordStopButton, 0.0F, 90.0F);
        frameRotator.applyRotation(fullRecordFrame, fullRecordStartButton, fullRecordStopButton, 0.0F, 90.0F);
    }

    /**
     * Stores the position of the pointer that caused the event, so onScroll measures the drag from
     * that point.
     */
    protected void recordTouchStart(MotionEvent event) {
        int actionIndex = MotionEventCompat.getActionIndex(event);
        touchStartX = MotionEventCompat.getX(event, actionIndex);
        touchStartY = MotionEventCompat.getY(event, actionIndex);
    }

    /**
     * Scene on gives a dark background, hides loading and stops live play. Scene off gives a black
     * background and calls startRealPlay. The play button is disabled in both cases until
     * updateButtonStates sets it again.
     */
    protected void updateSceneState(boolean sceneOn) {
        if (sceneOn) {
            sceneButton.setImageResource(DrawableRes.scene_on);
            sceneLayout.setVisibility(0);
            playAreaLayout.setBackgroundColor(ContextCompat.getColor(this, ColorIds.dark_gray));
            updatePlayState(100, null);
            player.stopPlay();
            realPlayButton.setEnabled(false);
        } else {
            sceneButton.setImageResource(DrawableRes.scene_off);
            sceneLayout.setVisibility(8);
            playAreaLayout.setBackgroundColor(ContextCompat.getColor(this, ColorIds.black));
            updatePlayState(100, null);
            startRealPlay();
            realPlayButton.setEnabled(false);
        }
    }

    @Override
    public void onPreviewError(String message) {}

    @Override
    public int getChildIndex() {
        return 0;
    }

    /**
     * Among the gesture callbacks only onScroll acts; onDown returns true, and the others do
     * nothing or return false.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent current, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {}

    @Override
    public void onShowPress(MotionEvent event) {}

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}

    /**
     * On any connectivity broadcast, if there is no connected network while recording at status 3,
     * switchRecord ends the recording.
     */
    public class NetworkChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if ((activeNetworkInfo == null || !activeNetworkInfo.isConnected()) && CameraPlayGaActivity.this.player.isRecording()
                    && CameraPlayGaActivity.this.player.getPlayStatus() == 3) {
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.player.switchRecord(activity);
            }
        }
    }

    /**
     * Touch listener for the portrait drag overlay set by openPtz. ACTION_DOWN stores MODE_ZOOM
     * and the start point, ACTION_UP stops PTZ, and every event goes to the gesture detector,
     * which calls onScroll.
     */
    class ZoomModeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int actionMasked = event.getActionMasked();
            if (actionMasked != 0) {
                if (actionMasked == 1) {
                    CameraPlayGaActivity.this.stopPtz();
                }
            } else {
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.touchMode = CameraPlayGaActivity.MODE_ZOOM;
                activity.recordTouchStart(event);
            }
            CameraPlayGaActivity.this.gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    /**
     * Same pattern for the landscape control layer during fullscreen PTZ, using MODE_PTZ and
     * stopFullscreenPtz.
     */
    class PtzModeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int actionMasked = event.getActionMasked();
            if (actionMasked != 0) {
                if (actionMasked == 1) {
                    CameraPlayGaActivity.this.stopFullscreenPtz();
                }
            } else {
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.touchMode = CameraPlayGaActivity.MODE_PTZ;
                activity.recordTouchStart(event);
            }
            CameraPlayGaActivity.this.gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    /**
     * Same pattern on the PTZ tab panel, using MODE_SCROLL, which also shows the central direction
     * arrow.
     */
    class ScrollModeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int actionMasked = event.getActionMasked();
            if (actionMasked != 0) {
                if (actionMasked == 1) {
                    CameraPlayGaActivity.this.stopPtz();
                }
            } else {
                CameraPlayGaActivity activity = CameraPlayGaActivity.this;
                activity.touchMode = CameraPlayGaActivity.MODE_SCROLL;
                activity.recordTouchStart(event);
            }
            CameraPlayGaActivity.this.gestureDetector.onTouchEvent(event);
            return true;
        }
    }
}
