/*
 * Drives the live-view screen around a RealPlayLayout player. It shows portrait and landscape
 * control bars for capture, recording, sound, definition, voice talk, PTZ swipes, zoom and focus,
 * and a preset grid. User actions go either to playerLayout for stream work or to the
 * CameraPresenterImpl presenter for server work, and the presenter answers through the PresetView
 * methods. Events such as selection, talk state, record state, video level, add-preset and cover
 * upload arrive through RxBus subscriptions made once in onCreateView. The shared fields
 * currentSelection, orientation and ptzMode decide which controls are visible and which camera
 * each action targets.
 */
package hik.business.ga.hikan.devicevideo.gavideo.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_Function;
import com.hikvision.dxopensdk.model.DX_LiveShareInfo;
import com.hikvision.dxopensdk.model.DX_PresetInfo;
import com.hikvision.dxopensdk.util.DX_PermissionUtil;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;

import app.device.info.AppSettingsHelper;
import app.device.info.DateUtils;
import app.device.info.OrientationController;
import app.device.info.PermissionUtils;
import app.device.info.ToastUtils;
import app.common.constant.AnimRes;
import app.common.constant.ColorIds;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.common.base.core.video.StyleRes;
import app.preview.player.RxBus;
import app.playback.control.CameraControlView;
import app.playback.control.CameraPresenterImpl;
import app.playback.control.PresetView;
import app.playback.adapter.PresetAdapter;

import hik.business.ga.hikan.common.bean.UserInfo;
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
import hik.business.ga.hikan.devicevideo.album.view.impl.AlbumActivity;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.PassengersWebActivity;
import hik.business.ga.hikan.devicevideo.gavideo.bean.CameraDeviceInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.CameraDeviceInfoWithOptions;
import hik.business.ga.hikan.devicevideo.gavideo.bean.CameraSetting;
import hik.business.ga.hikan.devicevideo.gavideo.bean.CameraSettingInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.DeviceFlagInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.PlaceholderBean;
import hik.business.ga.hikan.devicevideo.gavideo.bean.StreamEvent;
import hik.business.ga.hikan.devicevideo.gavideo.bean.PlayItem;
import hik.business.ga.hikan.devicevideo.gavideo.bean.StatusInfo;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoLevelSetting;
import hik.business.ga.hikan.devicevideo.gavideo.bean.VideoQualityOptions;
import hik.business.ga.hikan.devicevideo.gavideo.bean.cache.PresetStatus;
import hik.business.ga.hikan.devicevideo.video.dialog.CustomAddPresetDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays three roles. As OperateCallback it gets selection and scene callbacks from playerLayout,
 * as PresetView it gets presenter results, and as OnClickListener it handles every bound button by
 * view id in onClick.
 */
public class RealPlayFragment extends Fragment
        implements RealPlayLayout.OperateCallback, PresetView, View.OnClickListener {

    /**
     * zoomMode starts at NORMAL, and PlayerTouchListener switches it to ZOOM on each touch down on
     * the direction panel. The swipe arrow icon is shown only while zoomMode equals ZOOM.
     */
    protected static int LAYOUT_MODE_NORMAL = 10;
    protected static int LAYOUT_MODE_ZOOM = 12;

    /**
     * Created in initViews, so every handler that calls the presenter must run after onCreateView.
     */
    protected CameraControlView presenter;
    /**
     * These dialogs are built lazily on first use and reused after that. dismissAllDialogs
     * dismisses each one and sets it to null, so the next show builds a fresh instance.
     */
    protected CustomLoadingDialog talkLoadingDialog = null;
    protected CustomLoadingDialog levelLoadingDialog = null;
    protected CustomLoadingDialog progressDialog;
    protected CustomLoadingDialog recordLoadingDialog;
    protected CustomVerifyCodeDialog verifyCodeDialog;
    protected CustomAddPresetDialog addPresetDialog;
    /**
     * Holds the preview URL from the latest showAddPresetDialog call. The dialog's confirm
     * callback reads this field and not a captured parameter, so a reused dialog sends the current
     * URL.
     */
    private String addPresetPreviewUrl;
    /**
     * Holds the item whose window the verify-code dialog restarts. It is overwritten on every
     * showVerifyCodeDialog call, and the confirm callback reads it at confirm time.
     */
    private PlayItem verifyPlayItem;
    /**
     * Read from the "intent_camera_info" argument. openTalk returns at once while this is null,
     * and playerLayout receives it in initViews.
     */
    protected DX_CameraInfo cameraInfo = null;
    /**
     * Replaced from the selected PlayItem in handleSelectedCamera and onSelectView. The talk code
     * checks its talkback capability to choose between half-duplex and full-duplex controls.
     */
    protected EZDeviceInfo deviceInfo = null;
    /**
     * Starts at 2 and is replaced by the selected item's viewType in onSelectView. The values 2
     * and 3 are what onClick and updateControlsEnabled compare against.
     */
    protected int viewType = 2;
    /**
     * Options of the selected item. The field is only stored, while updateCameraUi reads the
     * options straight from the PlayItem.
     */
    protected VideoQualityOptions playbackInfo = null;
    /**
     * Filled once in initViews from the display metrics at creation. applyOrientation keeps using
     * screenWidth for the portrait height, even after a rotation.
     */
    protected int screenWidth;
    protected int screenHeight;
    protected int dp25Px;
    /**
     * Gets both fullscreen buttons. It starts listening in initViews, resumes in onStart, stops in
     * onStop and is set to null in onDestroy.
     */
    protected OrientationController playerController = null;
    /**
     * The hint show/hide timer. It is disposed before a new one starts and again in onDestroy.
     */
    protected Disposable intervalDisposable = null;
    /**
     * Refers to the same StatusInfo subscription that disposables also holds, so clearing
     * disposables ends it as well.
     */
    protected Disposable eventDisposable = null;
    /**
     * Holds every RxBus subscription made in subscribeEvents. onDestroy clears it, so no bus event
     * reaches views after release.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by applyOrientation before any layout work, and starts as portrait. Talk, PTZ and hint
     * code branch on it.
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    protected PopupWindow definitionPopup = null;
    protected PopupWindow talkPopup;
    protected PopupWindow zoomPopup = null;
    /**
     * Snapshot of the playing window indexes taken in onStop. It is null until the first onStop,
     * and onResume skips resuming while it is null.
     */
    protected List<Integer> playingIndexes = null;
    /**
     * True after a landscape configuration. Only the definition popup's horizontal offset depends
     * on it.
     */
    protected boolean landscapeMode = false;
    /**
     * The window whose camera the controls act on. Preset, capture-saving, cover-upload and
     * passenger handlers read currentSelection.cameraInfo directly, so they expect a selection
     * with camera info to have arrived first.
     */
    protected PlayItem currentSelection = null;
    /**
     * Shared by the half-duplex speaking animation and the full-duplex looping animation. Every
     * talk stop or popup dismissal calls stop() on whichever one it holds.
     */
    protected AnimationDrawable talkAnimation = null;
    /**
     * These views live inside the talk popup and are reassigned each time showTalkPopup inflates
     * it. refreshTalkControls and talkTouchListener use the latest ones.
     */
    protected Button talkPopupButton = null;
    protected TextView talkHintText;
    /**
     * Runs on the main thread. It posts the delayed talk popup in refreshTalkControls, and
     * onDestroy removes its pending callbacks.
     */
    protected Handler handler = new Handler();
    /**
     * Flips the record container between the record button and the stop button.
     */
    protected RotateViewUtil rotateUtil = null;
    protected int zoomMode = LAYOUT_MODE_NORMAL;

    /**
     * Origin of the current swipe, set on ACTION_DOWN. onScroll compares each move with this point
     * and not with the previous move.
     */
    protected float touchDownX = 0.0f;
    protected float touchDownY = 0.0f;
    /**
     * The last swipe direction. stopPtzMove and onStop pass it back to the player to end that
     * movement.
     */
    protected EZConstants.EZPTZCommand ptzCommand = null;

    /**
     * Bound in bindViews by IdRes ids. Most portrait controls have a land* twin, and updates
     * usually set both so a rotation shows the same state.
     */
    protected RelativeLayout previewPanel;
    protected RealPlayLayout playerLayout;
    protected View deleteView;
    protected ImageView deleteIcon;
    protected CheckTextButton landFullscreenButton;
    protected LinearLayout ptzLayout;
    protected ImageButton ptzButton;
    protected LinearLayout talkLayout;
    protected ImageButton talkButton;
    protected LinearLayout zoomLayout;
    protected ImageButton zoomButton;
    protected LinearLayout sceneLayout;
    protected ImageButton sceneButton;
    protected LinearLayout capturePanel;
    protected ImageButton captureButton;
    protected LinearLayout recordPanel;
    protected FrameLayout recordContainer;
    protected ImageButton recordButton;
    protected ImageButton recordStopButton;
    protected RelativeLayout controlBar;
    protected RelativeLayout bottomBar;
    protected LinearLayout hintLayout;
    protected CheckTextButton fullscreenButton;
    protected ImageButton soundButton;
    protected TextView definitionText;
    protected TextView passengerText;
    protected ImageButton playbackButton;
    protected ImageButton screenModeButton;
    protected ImageButton playButton;
    protected LinearLayout passengerLayout;
    protected RelativeLayout landControlBar;
    protected LinearLayout landToolLayout;
    protected CheckTextButton ptzToggle;
    protected TextView zoomText;
    protected ImageButton landPresetButton;
    protected ImageButton landSoundButton;
    protected TextView landDefinitionText;
    protected ImageView landPtzButton;
    protected ImageButton landTalkButton;
    protected ImageButton landCaptureButton;
    protected FrameLayout landRecordContainer;
    protected ImageButton landRecordButton;
    protected ImageButton landRecordStopButton;
    protected ImageButton landTalkStopButton;
    protected ImageButton landPtzCloseButton;
    protected LinearLayout halfDuplexTalkLayout;
    protected ImageButton pressTalkButton;
    protected ImageButton closeTalkButton;
    protected ImageView ptzCloseIcon;
    protected LinearLayout ptzControlLayout;
    protected TextView tabLiveText;
    protected TextView tabPlaybackText;
    protected TextView tabAlbumText;
    protected RelativeLayout ptzDirectionPanel;
    protected ImageView ptzDirectionIcon;
    protected LinearLayout presetPanel;
    protected PullToRefreshGridView presetGrid;
    protected RelativeLayout emptyView;
    protected RelativeLayout albumPanel;
    protected ImageView favoriteIcon;
    protected ImageView presetEditIcon;
    protected TextView presetDoneText;
    protected ImageView presetAddIcon;
    /**
     * Built in initPresetList over presetList, and reloaded by showPresets.
     */
    protected PresetAdapter presetAdapter = null;

    // Buttons of the zoom popup
    protected Button zoomInButton;
    protected Button zoomOutButton;
    protected Button focusNearButton;
    protected Button focusFarButton;

    /**
     * Used as the inflated layout. bindClickListeners and initViews call methods on views found by
     * id, so any layout returned here must contain all of those ids.
     */
    public int getLayoutResId() {
        return LayoutRes.fragment_real_play;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        readCameraArgument();
        bindViews(rootView);
        bindClickListeners();
        initViews();
        subscribeEvents();
        return rootView;
    }

    /**
     * Sets ptzMode so that updateBottomLayout, after a rotation, keeps the PTZ close button in
     * place of the tool row.
     */
    protected void openLandscapePtz() {
        animateLandscapePtzIn();
        ptzMode = true;
    }

    /**
     * With no arguments, cameraInfo stays null, and openTalk then does nothing.
     */
    protected void readCameraArgument() {
        Bundle args = getArguments();
        if (args != null) {
            cameraInfo = args.getParcelable("intent_camera_info");
        }
    }

    /**
     * Only looks views up. Any id missing from the layout yields null, and a later listener setup
     * on that view would fail.
     */
    protected void bindViews(View rootView) {
        previewPanel = rootView.findViewById(IdRes.realplay_container);
        playerLayout = rootView.findViewById(IdRes.realplay_layout);
        deleteView = rootView.findViewById(IdRes.delete_view);
        deleteIcon = rootView.findViewById(IdRes.delete_icon);
        ptzLayout = rootView.findViewById(IdRes.ptz_layout);
        ptzButton = rootView.findViewById(IdRes.ptz_button);
        talkLayout = rootView.findViewById(IdRes.talk_layout);
        talkButton = rootView.findViewById(IdRes.talk_button);
        zoomLayout = rootView.findViewById(IdRes.zoom_layout);
        zoomButton = rootView.findViewById(IdRes.zoom_button);
        sceneLayout = rootView.findViewById(IdRes.scene_layout);
        sceneButton = rootView.findViewById(IdRes.scene_button);
        capturePanel = rootView.findViewById(IdRes.capture_layout);
        captureButton = rootView.findViewById(IdRes.capture_button);
        recordPanel = rootView.findViewById(IdRes.record_layout);
        recordButton = rootView.findViewById(IdRes.record_button);
        recordStopButton = rootView.findViewById(IdRes.record_stop_button);
        recordContainer = rootView.findViewById(IdRes.record_container);
        controlBar = rootView.findViewById(IdRes.control_bar);
        bottomBar = rootView.findViewById(IdRes.bottom_bar);
        landFullscreenButton = rootView.findViewById(IdRes.fullscreen_land_button);
        playbackButton = rootView.findViewById(IdRes.playback_button);
        hintLayout = rootView.findViewById(IdRes.hint_layout);
        fullscreenButton = rootView.findViewById(IdRes.fullscreen_button);
        soundButton = rootView.findViewById(IdRes.sound_button);
        definitionText = rootView.findViewById(IdRes.definition_text);
        passengerText = rootView.findViewById(IdRes.passenger_text);
        passengerLayout = rootView.findViewById(IdRes.passenger_layout);
        screenModeButton = rootView.findViewById(IdRes.screen_mode_button);
        playButton = rootView.findViewById(IdRes.play_button);
        landPtzCloseButton = rootView.findViewById(IdRes.land_ptz_close_button);
        ptzControlLayout = rootView.findViewById(IdRes.ptz_control_layout);
        ptzCloseIcon = rootView.findViewById(IdRes.ptz_close_icon);
        tabLiveText = rootView.findViewById(IdRes.tab_live_text);
        tabPlaybackText = rootView.findViewById(IdRes.tab_playback_text);
        tabAlbumText = rootView.findViewById(IdRes.tab_album_text);
        ptzDirectionPanel = rootView.findViewById(IdRes.ptz_direction_panel);
        ptzDirectionIcon = rootView.findViewById(IdRes.ptz_direction_icon);
        presetPanel = rootView.findViewById(IdRes.preset_panel);
        presetGrid = rootView.findViewById(IdRes.preset_grid);
        emptyView = rootView.findViewById(IdRes.preset_empty_view);
        albumPanel = rootView.findViewById(IdRes.album_panel);
        favoriteIcon = rootView.findViewById(IdRes.favorite_icon);
        presetEditIcon = rootView.findViewById(IdRes.preset_edit_icon);
        presetDoneText = rootView.findViewById(IdRes.preset_done_text);
        presetAddIcon = rootView.findViewById(IdRes.preset_add_icon);
        landControlBar = rootView.findViewById(IdRes.land_control_bar);
        landToolLayout = rootView.findViewById(IdRes.land_tool_layout);
        ptzToggle = rootView.findViewById(IdRes.land_ptz_toggle);
        zoomText = rootView.findViewById(IdRes.land_zoom_text);
        landPresetButton = rootView.findViewById(IdRes.land_preset_button);
        landSoundButton = rootView.findViewById(IdRes.land_sound_button);
        landDefinitionText = rootView.findViewById(IdRes.land_definition_text);
        landPtzButton = rootView.findViewById(IdRes.land_ptz_button);
        landTalkButton = rootView.findViewById(IdRes.land_talk_button);
        landCaptureButton = rootView.findViewById(IdRes.land_capture_button);
        landRecordContainer = rootView.findViewById(IdRes.land_record_container);
        landRecordButton = rootView.findViewById(IdRes.land_record_button);
        landRecordStopButton = rootView.findViewById(IdRes.land_record_stop_button);
        landTalkStopButton = rootView.findViewById(IdRes.land_talk_stop_button);
        halfDuplexTalkLayout = rootView.findViewById(IdRes.half_duplex_talk_layout);
        pressTalkButton = rootView.findViewById(IdRes.press_talk_button);
        closeTalkButton = rootView.findViewById(IdRes.close_talk_button);
    }

    /**
     * Every tap is routed to onClick, which tells the buttons apart by id. The press-to-talk
     * button uses a touch listener because talk lasts only while the finger is down.
     */
    protected void bindClickListeners() {
        captureButton.setOnClickListener(this);
        talkButton.setOnClickListener(this);
        playbackButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        ptzButton.setOnClickListener(this);
        ptzCloseIcon.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        recordStopButton.setOnClickListener(this);
        tabLiveText.setOnClickListener(this);
        tabPlaybackText.setOnClickListener(this);
        tabAlbumText.setOnClickListener(this);
        definitionText.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);
        sceneButton.setOnClickListener(this);
        presetEditIcon.setOnClickListener(this);
        presetDoneText.setOnClickListener(this);
        presetAddIcon.setOnClickListener(this);
        passengerText.setOnClickListener(this);
        screenModeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        landDefinitionText.setOnClickListener(this);
        landPresetButton.setOnClickListener(this);
        landSoundButton.setOnClickListener(this);
        landDefinitionText.setOnClickListener(this);
        landPtzButton.setOnClickListener(this);
        landPtzCloseButton.setOnClickListener(this);
        landTalkButton.setOnClickListener(this);
        landCaptureButton.setOnClickListener(this);
        landRecordButton.setOnClickListener(this);
        landRecordStopButton.setOnClickListener(this);
        landTalkStopButton.setOnClickListener(this);
        closeTalkButton.setOnClickListener(this);
        pressTalkButton.setOnTouchListener(talkTouchListener);
    }

    /**
     * Builds the presenter, connects playerLayout to this fragment, sizes the preview area and
     * hides the camera controls until a selection arrives.
     */
    protected void initViews() {
        // Passing this makes the fragment the PresetView, so presenter results come back through
        // showPresets, showError and the other view methods.
        presenter = new CameraPresenterImpl(this, getActivity());

        // playerLayout gets the delete area and this fragment as its OperateCallback. It then
        // drives showDeleteView, hideDeleteView and highlightDeleteView, and also onSelectView.
        playerLayout.setDeleteView(deleteView);
        playerLayout.setOpereateCallback(this);
        playerLayout.setCameraInfo(cameraInfo);

        // Size the preview area from the screen width
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        String hintText = "fragment initViews: screenWidth=" + screenWidth + " height=" + screenHeight;

        // 25 dp rounded up to pixels. For example, a density of 2.75 gives ceil(68.75) = 69 px.
        dp25Px = (int) Math.ceil(dm.density * 25.0F);
        // Uses integer arithmetic, so the height is truncated to 6/9 of the width. For example, a
        // width of 1080 gives 6480 / 9 = 720, and a width of 1081 gives 6486 / 9 = 720.
        int h = screenWidth * 6 / 9;
        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) previewPanel.getLayoutParams();
        rParams.height = h;
        previewPanel.setLayoutParams(rParams);

        // The controller starts listening at once. onStart and onStop resume and pause it
        // afterwards.
        playerController = new OrientationController(getActivity(), fullscreenButton, null, landFullscreenButton);
        playerController.startListening();
        rotateUtil = new RotateViewUtil();
        // Must be created before the next line attaches it. Touches on the direction panel feed
        // gestureDetector through it.
        playerTouchListener = new PlayerTouchListener();
        ptzDirectionPanel.setFocusable(true);
        ptzDirectionPanel.setOnTouchListener(playerTouchListener);
        initPresetList();
        // The land bar, control bar and playback button start hidden. updateCameraRights and
        // applyOrientation show them once a camera is selected or the screen rotates.
        ptzToggle.setVisibility(View.GONE);
        landControlBar.setVisibility(View.GONE);
        zoomText.setVisibility(View.GONE);
        landPresetButton.setVisibility(View.GONE);
        controlBar.setVisibility(View.GONE);
        playbackButton.setVisibility(View.GONE);
    }

    /**
     * Serves the portrait press-to-talk button and, for half-duplex devices, the talk popup
     * button. Returning true consumes the whole gesture, so UP and CANCEL reach this listener.
     */
    protected View.OnTouchListener talkTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any action other than UP or CANCEL starts talk. The talking flag keeps MOVE events from
            // starting it again. Release or cancel stops talk and resets the visuals.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                playerLayout.stopTalk();

                if (talkAnimation != null) {
                    talkAnimation.stop();
                }
                if (talkPopup != null && talkPopup.isShowing()) {
                    talkPopupButton.setBackgroundResource(DrawableRes.talk_popup_idle);
                    talkHintText.setText(StringRes.talk_press_hint);
                }
                pressTalkButton.setBackgroundResource(DrawableRes.press_talk_normal);
            } else {
                // Checking the speaking flag keeps repeated MOVE events from restarting talk and
                // the animation.
                if (!playerLayout.getPlayControlStatus().speaking) {
                    playerLayout.startTalk();
                    if (talkPopup != null && talkPopup.isShowing()) {
                        talkPopupButton.setBackgroundResource(DrawableRes.talk_popup_speaking_anim);
                        // The background was just set to an animation resource, so getBackground
                        // returns the AnimationDrawable that can be started. setOneShot(false)
                        // makes it loop until the release branch stops it.
                        talkAnimation = (AnimationDrawable) talkPopupButton.getBackground();
                        talkAnimation.setOneShot(false);
                        talkAnimation.start();
                        talkHintText.setText(StringRes.talk_speaking_hint);
                    }
                    pressTalkButton.setBackgroundResource(DrawableRes.press_talk_pressed);
                }
            }
            return true;
        }
    };

    /**
     * Zoom and focus act only while a button is held. DOWN starts an action code, and UP or CANCEL
     * stops the same code. MOVE events are ignored, and returning true keeps the rest of the
     * gesture coming.
     */
    protected View.OnTouchListener zoomTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int id = view.getId();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (id == IdRes.zoom_in_button) {
                        zoomInButton.setBackgroundResource(DrawableRes.zoom_in_pressed);
                        // Each button keeps one code for both start and stop: zoom in 8, zoom out
                        // 9, focus far 11 and focus near 10. A changed code must change in both
                        // cases.
                        playerLayout.startPtzAction(8);
                    } else if (id == IdRes.zoom_out_button) {
                        zoomOutButton.setBackgroundResource(DrawableRes.zoom_out_pressed);
                        playerLayout.startPtzAction(9);
                    } else if (id == IdRes.focus_far_button) {
                        focusFarButton.setBackgroundResource(DrawableRes.focus_far_pressed);
                        playerLayout.startPtzAction(11);
                    } else if (id == IdRes.focus_near_button) {
                        focusNearButton.setBackgroundResource(DrawableRes.focus_near_pressed);
                        playerLayout.startPtzAction(10);
                    }
                    break;
                // CANCEL is treated like UP, so a gesture taken over by the system still stops the
                // action and restores the normal image.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (id == IdRes.zoom_in_button) {
                        zoomInButton.setBackgroundResource(DrawableRes.zoom_in_normal);
                        playerLayout.stopPtzAction(8);
                    } else if (id == IdRes.zoom_out_button) {
                        zoomOutButton.setBackgroundResource(DrawableRes.zoom_out_normal);
                        playerLayout.stopPtzAction(9);
                    } else if (id == IdRes.focus_far_button) {
                        focusFarButton.setBackgroundResource(DrawableRes.focus_far_normal);
                        playerLayout.stopPtzAction(11);
                    } else if (id == IdRes.focus_near_button) {
                        focusNearButton.setBackgroundResource(DrawableRes.focus_near_normal);
                        playerLayout.stopPtzAction(10);
                    }
                    break;
            }
            return true;
        }
    };

    protected AdapterView.OnItemClickListener presetItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The extra cell after the last preset adds a new one while fewer than 12 exist
            if (presetList.size() < 12 && position == presetList.size()) {
                playerLayout.addPreset();
            } else {
                // A null item, which would be a cell with no preset, is ignored.
                DX_PresetInfo preset = (DX_PresetInfo) presetAdapter.getItem(position);
                if (preset == null) {
                    return;
                }
                // Grid taps send action 1. The adapter's own click callback sends action 0, and
                // updateProgress removes the preset only for action 0 results.
                presenter.operatePreset(1, position, preset, currentSelection.cameraInfo.cameraId);
            }
        }
    };

    /**
     * Replaced by showPresets with whatever list the presenter delivers. The add-cell check
     * compares positions with this list's size; for example, with 5 presets, positions 0 to 4 are
     * presets and position 5 is the add cell.
     */
    protected List<DX_PresetInfo> presetList = null;

    /**
     * Builds the adapter over an empty list, then sets up pull-to-refresh and item taps for the
     * preset grid.
     */
    protected void initPresetList() {
        presetList = new ArrayList<>();
        // The adapter callback sends action 0 for the tapped preset. It stays active in edit mode,
        // while grid item taps are switched off.
        presetAdapter = new PresetAdapter(getActivity(), presetList, new PresetAdapter.OnPresetClickListener() {
            @Override
            public void onPresetClick(int position) {
                DX_PresetInfo preset = (DX_PresetInfo) presetAdapter.getItem(position);
                if (preset == null) {
                    return;
                }
                presenter.operatePreset(0, position, preset, currentSelection.cameraInfo.cameraId);
            }
        });

        // The header layout must be a HeaderLayout, because showPresets casts each header loading
        // layout to HeaderLayout to stamp the refresh time.
        presetGrid.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(final Context context, final boolean boHeader,
                                        final PullToRefreshBase.LoadingParams attrs) {
                if (boHeader) {
                    return new HeaderLayout(context);
                } else {
                    return new DefaultLoadingLayout(context);
                }
            }
        });

        // A pull reloads presets for the selected camera. The refresh indicator ends when
        // showPresets or showErrorText calls onRefreshComplete.
        presetGrid.setOnRefreshListener(new OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView, boolean isHeader) {
                presenter.loadPresets(currentSelection.cameraInfo.cameraId);
            }
        });

        // Only pulling from the start refreshes. The empty view is shown while the adapter has no
        // items.
        presetGrid.setMode(RefreshMode.PULL_FROM_START);
        presetGrid.setEmptyView(emptyView);
        presetGrid.setOnItemClickListener(presetItemClickListener);
        presetGrid.setAdapter(presetAdapter);
    }

    /**
     * Registers every bus listener once per view creation, and each subscription goes into
     * disposables. Handlers that use observeOn run on the main thread, so they can touch views
     * directly.
     */
    protected void subscribeEvents() {
        Disposable changed = RxBus.getInstance().observe(PlayItem.class).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PlayItem>() {
                    @Override
                    public void accept(PlayItem selectedDevice) {
                        // Accepts the item when nothing is selected yet or when it comes from the
                        // selected window. For example, with window 1 selected, an item for window
                        // 2 is ignored.
                        if (null == currentSelection || (null != currentSelection && currentSelection.viewIndex == selectedDevice.viewIndex)) {
                            handleSelectedCamera(selectedDevice);
                        }
                    }
                });
        disposables.add(changed);

        // This handler takes no window filter. Every CameraDeviceInfo event makes it the selection
        // and then asks for a verify code for that item.
        Disposable viewDisposable = RxBus.getInstance().observe(CameraDeviceInfo.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CameraDeviceInfo>() {
                    @Override
                    public void accept(CameraDeviceInfo deviceInfo) {
                        String str = "accept: devplayfail childIndex=" + deviceInfo.viewIndex;
                        handleSelectedCamera(deviceInfo);
                        showVerifyCodeDialog(deviceInfo);
                    }
                });
        disposables.add(viewDisposable);

        // A CameraSetting with channelNo 0 clears the default settings key. Any other channel
        // saves a capture named by the setting for the selected camera.
        Disposable cameraSetting = RxBus.getInstance().observe(CameraSetting.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CameraSetting>() {
                    @Override
                    public void accept(CameraSetting setting) {
                        if (setting.channelNo == 0) {
                            AppSettingsHelper.getInstance(getActivity().getApplication()).clear(AppSettingsHelper.DEFAULT_KEY);
                        } else {
                            presenter.saveCapture(setting.name, currentSelection.cameraInfo);
                        }
                    }
                });
        disposables.add(cameraSetting);

        // Open the album
        Disposable play = RxBus.getInstance().observe(PlaceholderBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PlaceholderBean>() {

                    @Override
                    public void accept(PlaceholderBean placeholder) {
                        // The event carries no data that is used here. Any PlaceholderBean opens
                        // the album screen.
                        final Intent intent = new Intent(getActivity(), AlbumActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
        disposables.add(play);

        // Talk state: 0 started, 1 failed, 2 stopped
        Disposable playEvent = RxBus.getInstance().observe(StreamEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StreamEvent>() {
                    @Override
                    public void accept(StreamEvent playEvent) {
                        // Types other than 0, 1 and 2 are ignored.
                        switch (playEvent.type) {
                            case 0:
                                handleTalkStarted();
                                break;
                            case 1:
                                handleTalkFailed(playEvent.message);
                                break;
                            case 2:
                                handleTalkStopped();
                                break;
                        }
                    }
                });
        disposables.add(playEvent);

        // Recording state
        Disposable statusDisposable = eventDisposable = RxBus.getInstance().observe(StatusInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StatusInfo>() {
                    @Override
                    public void accept(StatusInfo statusInfo) {
                        // Code 0 shows the record spinner and 1 hides it. Code 2 clears the
                        // default settings, code 3 flips the record button back and hides the
                        // spinner, and code 6 flips it to the stop button and saves a capture
                        // named by the message. Other codes, such as 4 and 5, are ignored.
                        switch (statusInfo.code) {
                            case 0:
                                showRecordLoading();
                                break;
                            case 1:
                                dismissRecordLoading();
                                break;
                            case 2:
                                resetSettings();
                                break;
                            case 3:
                                rotateControlsBack();
                                break;
                            case 6:
                                rotateControlsForward();
                                presenter.saveCapture(statusInfo.message, currentSelection.cameraInfo);
                                break;
                        }
                    }
                });
        disposables.add(statusDisposable);

        // Reports the outcome of a definition change started from the definition popup.
        Disposable setVideoLevel = RxBus.getInstance().observe(VideoLevelSetting.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoLevelSetting>() {
                    @Override
                    public void accept(VideoLevelSetting videoLevelSetting) {
                        handleVideoLevelResult(videoLevelSetting);
                    }
                });
        disposables.add(setVideoLevel);

        // When enabled, the event's name is passed as the preview URL of the add-preset dialog.
        // Otherwise the dialog opens with no preview.
        Disposable addPreset = RxBus.getInstance().observe(CameraSettingInfo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CameraSettingInfo>() {
                    @Override
                    public void accept(CameraSettingInfo cameraSettingInfo) {
                        if (cameraSettingInfo.enabled) {
                            showAddPresetDialog(cameraSettingInfo.name);
                        } else {
                            showAddPresetDialog(null);
                        }

                    }
                });
        disposables.add(addPreset);

        Disposable loadingDispose = RxBus.getInstance().observe(DeviceFlagInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeviceFlagInfo>() {
                    @Override
                    public void accept(DeviceFlagInfo flagInfo) {
                        // When selected is true, the loading dialog is hidden. When selected is
                        // false and the device is online, the loading dialog is shown and a cover
                        // upload starts with selected passed as false. When neither holds, nothing
                        // happens.
                        if (flagInfo.selected) {
                            hideLoadingDialog();
                        } else if (flagInfo.online) {
                            showLoadingDialog();
                            presenter.uploadCover(currentSelection.cameraInfo.cameraId, flagInfo.deviceName, flagInfo.selected);
                        }
                    }
                });
        disposables.add(loadingDispose);

        // Hands the option change to the presenter, which reports back through the PresetView
        // methods.
        Disposable optionChangeDisposable = RxBus.getInstance().observe(CameraDeviceInfoWithOptions.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CameraDeviceInfoWithOptions>() {
                    @Override
                    public void accept(CameraDeviceInfoWithOptions optionsInfo) {
                        presenter.loadCameraState(optionsInfo);
                    }
                });
        disposables.add(optionChangeDisposable);
    }

    /**
     * When the device is online and selected, the window is stopped and then started again.
     * Otherwise it is started through startPlayerWithCode. The scene button is refreshed first in
     * both cases.
     */
    @Override
    public void showPlayItem(PlayItem selectedDevice, boolean online, boolean selected) {
        updateSceneButton(online, selected);
        if (online && selected) {
            playerLayout.stopPlayer(selectedDevice.viewIndex);
            playerLayout.startPlayer(selectedDevice.viewIndex);
        } else {
            playerLayout.startPlayerWithCode(selectedDevice.viewIndex, "");
        }
    }

    /**
     * Only the selected window, or any window when none is selected, updates the scene button. The
     * player change applies to the given window in every case.
     */
    @Override
    public void onSceneChanged(PlayItem selectedDevice, boolean online, boolean selected) {
        if (null == currentSelection || (null != currentSelection && currentSelection.viewIndex == selectedDevice.viewIndex)) {
            updateSceneButton(online, selected);
        }
        // Unlike showPlayItem, the online and selected case only stops the window and does not
        // restart it.
        if (online && selected) {
            playerLayout.stopPlayer(selectedDevice.viewIndex);
        } else {
            playerLayout.startPlayerWithCode(selectedDevice.viewIndex, "");
        }
    }

    /**
     * The scene button shows only when enabled is true and the user has the scene right. A missing
     * UserInfo or account is treated as having that right. selected chooses the on or off image.
     */
    protected void updateSceneButton(boolean enabled, boolean selected) {
        if (enabled && (null == UserInfo.getInstance() || null == UserInfo.getInstance().getAccountInfo()
                || UserInfo.getInstance().getAccountInfo().hasRightFunctionScene())) {
            if (selected) {
                sceneButton.setImageResource(DrawableRes.scene_on);
            } else {
                sceneButton.setImageResource(DrawableRes.scene_off);
            }
            sceneLayout.setVisibility(View.VISIBLE);
        } else {
            sceneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Portrait PTZ close. It brings back the bottom bar and clears ptzMode, but it does not stop a
     * movement in progress.
     */
    protected void closePtz() {
        bottomBar.setVisibility(View.VISIBLE);
        ptzControlLayout.setVisibility(View.GONE);
        ptzMode = false;
    }

    /**
     * In landscape each call flips the land control bar. In portrait it always hides the bar.
     */
    protected void toggleLandscapeBar() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landControlBar.getVisibility() == View.VISIBLE) {
                landControlBar.setVisibility(View.GONE);
            } else {
                landControlBar.setVisibility(View.VISIBLE);
            }
        } else {
            landControlBar.setVisibility(View.GONE);
        }
    }

    /**
     * Re-lays out the player after a size change. Both orientation branches of applyOrientation
     * call it.
     */
    public void resetPlayerLayout() {
        playerLayout.relayout();
        if (controlBar.getVisibility() != View.VISIBLE) {
            controlBar.getVisibility();
        }
    }

    /**
     * Picks the action from the player's current sound state, so the icons follow the player and
     * not a local flag.
     */
    protected void toggleSound() {
        if (playerLayout.isSoundOn()) {
            turnSoundOff();
        } else {
            turnSoundOn();
        }
    }

    /**
     * Each tab selects its own highlight and shows one panel. tab_live_text shows the PTZ
     * direction panel, tab_playback_text shows the preset panel and tab_album_text shows the album
     * panel. Any other id changes nothing.
     */
    protected void changeTab(int selectId) {
        if (selectId == IdRes.tab_live_text) {
            tabLiveText.setBackgroundResource(DrawableRes.tab_selected_bg);
            tabPlaybackText.setBackgroundResource(DrawableRes.tab_normal_bg);
            tabAlbumText.setBackgroundResource(DrawableRes.tab_normal_bg);
            tabLiveText.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.tab_text_selected));
            tabPlaybackText.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.tab_text_normal));
            tabAlbumText.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.tab_text_normal));
            ptzDirectionPanel.setVisibility(View.VISIBLE);
            presetPanel.setVisibility(View.GONE);
            albumPanel.setVisibility(View.GONE);
        } else if (selectId == IdRes.tab_playback_text) {
            tabLiveText.setBackgroundResource(DrawableRes.tab_normal_bg);
            tabPlaybackText.setBackgroundResource(DrawableRes.tab_selected_bg);
            tabAlbumText.setBackgroundResource(DrawableRes.tab_normal_bg);
            tabLiveText.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.tab_text_normal));
            tabPlaybackText.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.tab_text_selected));
            tabAlbumText.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.tab_text_normal));
            ptzDirectionPanel.setVisibility(View.GONE);
            presetPanel.setVisibility(View.VISIBLE);
            albumPanel.setVisibility(View.GONE);

        } else if (selectId == IdRes.tab_album_text) {
            tabLiveText.setBackgroundResource(DrawableRes.tab_normal_bg);
            tabPlaybackText.setBackgroundResource(DrawableRes.tab_normal_bg);
            tabAlbumText.setBackgroundResource(DrawableRes.tab_selected_bg);
            tabLiveText.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.tab_text_normal));
            tabPlaybackText.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.tab_text_normal));
            tabAlbumText.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.tab_text_selected));
            ptzDirectionPanel.setVisibility(View.GONE);
            presetPanel.setVisibility(View.GONE);
            albumPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The portrait and land icons change only when playerLayout reports that sound opened.
     */
    protected void turnSoundOn() {
        if (playerLayout.openSound()) {
            soundButton.setImageResource(DrawableRes.sound_on);
            landSoundButton.setBackgroundResource(DrawableRes.land_sound_on);
        }

    }

    /**
     * The icons change only when closing succeeds, so on failure they keep showing sound on.
     */
    protected void turnSoundOff() {
        if (playerLayout.closeSound()) {
            soundButton.setImageResource(DrawableRes.sound_off);
            landSoundButton.setBackgroundResource(DrawableRes.land_sound_off);
        }
    }

    /**
     * Hides the swipe arrow and sends a stop for the last direction held in ptzCommand.
     */
    protected void stopPtzMove() {
        ptzDirectionIcon.setVisibility(View.GONE);
        playerLayout.stopPtzMove(ptzCommand);
    }

    /**
     * Only sets ptzMode here. setControlsEnabled is the method in this class that shows
     * ptzControlLayout and hides bottomBar.
     */
    protected void openPtz() {
        presenter.openPtz(currentSelection);
        ptzMode = true;
    }

    /**
     * Clears every talk UI: the spinner from openTalk, the popup (without another stop request)
     * and the half-duplex layout.
     */
    protected void handleTalkFailed(String message) {

        if (talkLoadingDialog != null) {
            talkLoadingDialog.dismiss();
        }
        // Shows the message the StreamEvent carries as it is.
        ToastUtils.show(getActivity(), message);
        dismissTalkPopup(false);
        if (halfDuplexTalkLayout.getVisibility() == View.VISIBLE) {
            halfDuplexTalkLayout.setVisibility(View.GONE);
        }

    }

    /**
     * In landscape the stop button animates out and the tool row comes back when the animation
     * ends. Sound is reopened because handleTalkStarted muted it.
     */
    protected void handleTalkStopped() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            animateTalkStopOut();
        }
        if (halfDuplexTalkLayout.getVisibility() == View.VISIBLE) {
            halfDuplexTalkLayout.setVisibility(View.GONE);
        }
        // Undoes the turnSoundOff in handleTalkStarted.
        turnSoundOn();
    }

    /**
     * Reached from a type 0 StreamEvent after openTalk. It ends the spinner, then shows the talk
     * controls for the current orientation and mutes playback sound.
     */
    protected void handleTalkStarted() {

        if (talkLoadingDialog != null) {
            talkLoadingDialog.dismiss();
        }
        // Portrait uses the popup. Landscape swaps the tool row for the stop button and adds the
        // press-to-talk layout for half-duplex devices.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            showTalkPopup(true, deviceInfo);
        } else {
            landToolLayout.setVisibility(View.GONE);
            landTalkStopButton.setVisibility(View.VISIBLE);
            animateTalkStopIn();
            if (deviceInfo != null && deviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                halfDuplexTalkLayout.setVisibility(View.VISIBLE);
            }
        }
        turnSoundOff();
    }

    /**
     * Both the start and stop buttons come here. Which way it goes depends on the player, and the
     * result arrives as StatusInfo codes 3 and 6.
     */
    protected void toggleRecord() {
        playerLayout.toggleRecord();
    }

    /**
     * Reached only after the audio recording permission is granted, from the talk buttons or from
     * onRequestPermissionsResult.
     */
    protected void openTalk() {
        if (cameraInfo == null) {
            return;
        }
        if (talkLoadingDialog == null) {
            talkLoadingDialog = new CustomLoadingDialog(getActivity());
            talkLoadingDialog.setMessage(StringRes.talk_loading);
        }
        // The result arrives as a StreamEvent, and handleTalkStarted or handleTalkFailed
        // dismisses this dialog.
        if (talkLoadingDialog != null) {
            talkLoadingDialog.show();
        }

        // Starts talk. A StreamEvent type 0 or 1 then arrives and dismisses the spinner.
        playerLayout.startVoiceTalk();
    }

    /**
     * Clears the default key of the app settings store. StatusInfo code 2 leads here.
     */
    protected void resetSettings() {
        AppSettingsHelper.getInstance(getActivity().getApplication()).clear(AppSettingsHelper.DEFAULT_KEY);

    }

    /**
     * Replaces any running hint timer. Passing false hides the hint at once and starts no timer.
     */
    protected void startHintTimer(boolean hasPermission) {
        if (intervalDisposable != null) {
            intervalDisposable.dispose();
            intervalDisposable = null;
        }

        if (hasPermission) {
            // Show the hint at once and hide it after four seconds
            intervalDisposable = Observable.interval(0L, 4000L, TimeUnit.MILLISECONDS).take(2L)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long value) {
                            // interval(0, 4000).take(2) emits 0 immediately and 1 after 4000 ms,
                            // then completes. So 0 shows the hint and 1 hides it after four
                            // seconds.
                            if (value == 0L) {
                                hintLayout.setVisibility(View.VISIBLE);
                            } else {
                                hintLayout.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            hintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every dismissed dialog or popup is also set to null, so nothing is reused after this and a
     * later show builds a new one.
     */
    protected void dismissAllDialogs() {
        if (verifyCodeDialog != null) {
            verifyCodeDialog.dismiss();
            verifyCodeDialog = null;
        }

        if (talkPopup != null) {
            talkPopup.dismiss();
            talkPopup = null;
        }

        if (talkLoadingDialog != null) {
            talkLoadingDialog.dismiss();
            talkLoadingDialog = null;
        }
        if (levelLoadingDialog != null) {
            levelLoadingDialog.dismiss();
            levelLoadingDialog = null;
        }

        if (definitionPopup != null) {
            definitionPopup.dismiss();
            definitionPopup = null;
        }

        if (addPresetDialog != null) {
            addPresetDialog.dismiss();
            addPresetDialog = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (recordLoadingDialog != null) {
            recordLoadingDialog.dismiss();
            recordLoadingDialog = null;
        }

        if (zoomPopup != null) {
            zoomPopup.dismiss();
            zoomPopup = null;
        }
    }

    /**
     * Nulls the dialog after dismissal, so showRecordLoading builds a new one next time.
     */
    protected void dismissRecordLoading() {
        if (null != recordLoadingDialog) {
            recordLoadingDialog.dismiss();
            recordLoadingDialog = null;
        }
    }

    /**
     * The bus subscriptions end first, so no event reaches a released player. Pending handler
     * posts are removed so no delayed talk popup opens. The player is released before the dialogs
     * are closed.
     */
    @Override
    public void onDestroy() {
        disposables.clear();
        if (intervalDisposable != null) {
            intervalDisposable.dispose();
        }
        playerController = null;
        // Passing null removes every pending callback and message, including the delayed talk
        // popup from refreshTalkControls.
        handler.removeCallbacksAndMessages(null);
        playerLayout.release();
        dismissAllDialogs();
        super.onDestroy();
    }

    /**
     * Leaving the screen closes the talk popup and also stops voice talk.
     */
    @Override
    public void onPause() {
        super.onPause();

        dismissTalkPopup(true);
    }

    /**
     * After a cover upload succeeds, the loading dialog closes and the selected camera's picUrl is
     * replaced. The updated camera info is broadcast to any listener of that action.
     */
    @Override
    public void onCoverUploadSuccess(boolean showToast, String pictureUrl) {
        hideLoadingDialog();
        if (showToast) {
            ToastUtils.show(getActivity(), "\u5237\u65b0\u5c01\u9762\u6210\u529f\uff01");
        }
        // The new URL is written into the selected camera info object before the broadcast sends
        // it.
        currentSelection.cameraInfo.picUrl = pictureUrl;
        Intent intent = new Intent("broad_cast_refresh_camera_list");
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", currentSelection.cameraInfo);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onCoverUploadFail(boolean showToast) {
        hideLoadingDialog();
        if (showToast) {
            ToastUtils.show(getActivity(), "\u5237\u65b0\u5c01\u9762\u5931\u8d25\uff01");
        }
    }

    /**
     * Only switches the favorite icon between its on and off image.
     */
    @Override
    public void setPlayingState(boolean playing) {
        if (playing) {
            favoriteIcon.setImageResource(DrawableRes.favorite_on);
        } else {
            favoriteIcon.setImageResource(DrawableRes.favorite_off);
        }
    }

    /**
     * Replaces the list, refreshes the adapter, leaves edit mode, ends any pull-to-refresh and
     * stamps the current time on each header layout.
     */
    @Override
    public void showPresets(List<DX_PresetInfo> presetList) {
        this.presetList = presetList;
        presetAdapter.setPresets(presetList);
        // A null list disables the edit icon, while an empty list keeps it enabled.
        if (presetList != null) {
            presetEditIcon.setEnabled(true);
        } else {
            presetEditIcon.setEnabled(false);
        }
        // Leaving edit mode here restores grid item taps after every reload.
        setPresetEditMode(false);
        presetGrid.onRefreshComplete();
        String time = DateUtils.formatDateTime(new Date());
        // Covers only the header layouts, since getLoadingLayoutProxy(true, false) asks for
        // headers. They must be HeaderLayout instances, which the creator in initPresetList makes
        // sure of.
        for (LoadingLayout loadingLayout : presetGrid.getLoadingLayoutProxy(true, false).getLoadingLayouts()) {
            ((HeaderLayout) loadingLayout).setLastRefreshTime(":" + time);
        }
    }

    /**
     * Edit mode swaps the edit icon for the done text, enables the adapter's add state and removes
     * the grid item listener. Taps in edit mode then reach only the adapter's own callback.
     */
    protected void setPresetEditMode(boolean isEdit) {
        if (isEdit) {
            presetEditIcon.setVisibility(View.GONE);
            presetDoneText.setVisibility(View.VISIBLE);
        } else {
            presetEditIcon.setVisibility(View.VISIBLE);
            presetDoneText.setVisibility(View.GONE);
        }
        // Normal mode puts the grid listener back, so preset taps send action 1 again.
        presetAdapter.setAddEnabled(isEdit);
        if (isEdit) {
            presetGrid.setOnItemClickListener(null);
        } else {
            presetGrid.setOnItemClickListener(presetItemClickListener);
        }
    }

    /**
     * Only action type 0 removes the preset at that position from the adapter. Other types change
     * nothing.
     */
    @Override
    public void updateProgress(int actionType, int position) {
        if (actionType == 0) {
            presetAdapter.removePreset(position);
        }
    }

    /**
     * An empty or null message falls back to the generic operation failed string.
     */
    @Override
    public void showError(String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(StringRes.operation_failed);
        }
        ToastUtils.show(getActivity(), message);
    }

    /**
     * Also ends the pull-to-refresh, so a failed preset load does not leave the spinner running.
     */
    @Override
    public void showErrorText(String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(StringRes.preset_load_failed);
        }
        ToastUtils.show(getActivity(), message);
        presetGrid.onRefreshComplete();
    }

    /**
     * Type 0 falls back to the delete-failed string and type 1 to the call-failed string. Any
     * other type shows nothing.
     */
    @Override
    public void showPresetActionError(int errorType, String message) {
        if (errorType == 0) {
            if (TextUtils.isEmpty(message)) {
                message = getString(StringRes.preset_delete_failed);
            }
            ToastUtils.show(getActivity(), message);
        } else if (errorType == 1) {
            if (TextUtils.isEmpty(message)) {
                message = getString(StringRes.preset_call_failed);
            }
            ToastUtils.show(getActivity(), message);
        }
    }

    /**
     * Despite its name, it shows a toast and falls back to the add-failed string when the message
     * is empty.
     */
    @Override
    public void showTitle(String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(StringRes.preset_add_failed);
        }
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void showPresetResult(int errorType, String message) {
        // Code 10001 always replaces the message with the preset limit string. For example,
        // (10001, "x") shows that string, and (5, "") shows the generic failure string.
        if (errorType == 10001) {
            message = getString(StringRes.preset_limit_error);
        } else if (TextUtils.isEmpty(message)) {
            message = getString(StringRes.operation_failed);
        }
        ToastUtils.show(getActivity(), message);
    }

    /**
     * These PresetView callbacks do nothing in this fragment.
     */
    @Override
    public void showCameraInfo(DX_CameraInfo cameraInfo) {
    }

    @Override
    public void showShareInfo(DX_LiveShareInfo liveShareInfo) {
    }

    /**
     * The split screen offers no live share, as showShareInfo shows none.
     */
    @Override
    public void openShare() {
    }

    /**
     * Slides the landscape talk stop button in. When the animation ends, half-duplex devices hide
     * that button again and rely on halfDuplexTalkLayout.
     */
    private void animateTalkStopIn() {
        Animation localAnimation = AnimationUtils.loadAnimation(getActivity(), AnimRes.talk_stop_show);
        localAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // deviceInfo is read when the animation ends, not when it starts, so a selection
                // change during the animation affects the outcome.
                if (deviceInfo != null && deviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                    landTalkStopButton.setVisibility(View.GONE);
                }
            }
        });
        landTalkStopButton.startAnimation(localAnimation);
    }

    /**
     * The stop button stays visible during the hide animation. The tool row comes back only when
     * the animation ends.
     */
    protected void animateTalkStopOut() {
        Animation localAnimation = AnimationUtils.loadAnimation(getActivity(), AnimRes.talk_stop_hide);
        localAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                landTalkStopButton.setVisibility(View.GONE);
                landToolLayout.setVisibility(View.VISIBLE);
            }
        });
        landTalkStopButton.startAnimation(localAnimation);
    }

    /**
     * The tool row hides and the close button appears as soon as the animation starts, so the
     * animation runs on a visible button.
     */
    protected void animateLandscapePtzIn() {
        Animation localAnimation = AnimationUtils.loadAnimation(getActivity(), AnimRes.ptz_button_show);
        localAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                landToolLayout.setVisibility(View.GONE);
                landPtzCloseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        landPtzCloseButton.startAnimation(localAnimation);
    }

    /**
     * Reverse of animateLandscapePtzIn. The swap waits for the animation to end so the close
     * button stays visible while it animates out.
     */
    protected void animateLandscapePtzOut() {
        Animation localAnimation = AnimationUtils.loadAnimation(getActivity(), AnimRes.ptz_button_hide);
        localAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                landToolLayout.setVisibility(View.VISIBLE);
                landPtzCloseButton.setVisibility(View.GONE);
            }
        });
        landPtzCloseButton.startAnimation(localAnimation);
    }

    /**
     * Animates the PTZ close button out, detaches any touch listener from the land control bar and
     * clears ptzMode.
     */
    protected void closeLandscapePtz() {

        animateLandscapePtzOut();
        landControlBar.setOnTouchListener(null);
        ptzMode = false;
    }

    /**
     * True while PTZ controls are open in either orientation. updateBottomLayout and onStop read
     * it.
     */
    protected boolean ptzMode = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Forwards the new configuration to applyOrientation, which re-lays out all controls.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig);
    }

    /**
     * Public so a host can push orientation changes. Portrait returns the preview to its 6:9
     * height and shows the control bar. Landscape fills the parent and hides the hint. The talk
     * and bottom bars are then rebuilt for the new orientation.
     */
    public void applyOrientation(Configuration config) {

        // Must be stored first, because refreshTalkControls and updateBottomLayout branch on this
        // field.
        orientation = config.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscapeMode = false;
            // Uses the width measured at creation. For example, 1080 gives 720 even if this call
            // comes from landscape.
            int h = screenWidth * 6 / 9;
            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) previewPanel.getLayoutParams();
            rParams.height = h;
            previewPanel.setLayoutParams(rParams);
            controlBar.setVisibility(View.VISIBLE);
            landFullscreenButton.setVisibility(View.GONE);
            resetPlayerLayout();
            landControlBar.setVisibility(View.GONE);

        } else {
            landscapeMode = true;
            // A new MATCH_PARENT params object replaces the fixed height, so the preview fills the
            // parent.
            RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            previewPanel.setLayoutParams(rParams);
            controlBar.setVisibility(View.GONE);
            landFullscreenButton.setVisibility(View.VISIBLE);
            playbackButton.setVisibility(View.GONE);
            resetPlayerLayout();
            // Stops any running hint timer and hides the hint in landscape.
            startHintTimer(false);
        }
        refreshTalkControls();
        updateBottomLayout();

    }

    /**
     * Rebuilds the talk controls after a rotation. Landscape replaces the popup with land buttons.
     * Portrait reopens the popup while talk is active.
     */
    protected void refreshTalkControls() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The talking flag marks an active talk session. The speaking flag checked below marks
            // the half-duplex button being held.
            if (playerLayout.getPlayControlStatus().talking) {
                if (talkPopup != null) {
                    dismissPopup(talkPopup);
                }
                if (currentSelection != null) {
                    EZDeviceInfo selectedDevice = currentSelection.deviceInfo;
                    // For half-duplex devices, any held speech stops, the popup's visuals reset
                    // and the press-to-talk layout appears. The return keeps the land stop button
                    // from also showing.
                    if (selectedDevice != null && selectedDevice.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                        if (playerLayout.getPlayControlStatus().speaking) {
                            playerLayout.stopTalk();

                            if (talkAnimation != null) {
                                talkAnimation.stop();
                            }
                            // Uses the popup views from the last showTalkPopup, which stay
                            // referenced after the popup itself is dismissed.
                            talkPopupButton.setBackgroundResource(DrawableRes.talk_popup_idle);
                            talkHintText.setText(StringRes.talk_press_hint);
                        }
                        halfDuplexTalkLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Full-duplex, or no device info: the tool row gives way to the stop button.
                landToolLayout.setVisibility(View.GONE);
                landTalkStopButton.setVisibility(View.VISIBLE);

            } else {
                landToolLayout.setVisibility(View.VISIBLE);
                landTalkStopButton.setVisibility(View.GONE);
            }

        } else {

            // Portrait with talk active reopens the popup only when the selection has device info.
            if (playerLayout.getPlayControlStatus().talking) {
                if (null != currentSelection && null != currentSelection.deviceInfo) {
                    Runnable showPopup = new Runnable() {
                        @Override
                        public void run() {
                            showTalkPopup(true, currentSelection.deviceInfo);
                        }
                    };
                    // The popup shows 100 ms later through handler. onDestroy removes this post if
                    // it has not run yet.
                    handler.postDelayed(showPopup, 100);

                }

            }

        }
    }

    /**
     * Shows the controls that match orientation and ptzMode. Landscape shows the land bar with
     * either tools or the PTZ close button. Portrait shows either the bottom bar or the PTZ
     * control area.
     */
    protected void updateBottomLayout() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landControlBar.setVisibility(View.VISIBLE);
            ptzControlLayout.setVisibility(View.GONE);
            // ptzMode decides between the PTZ close button and the tool row, which keeps an open
            // PTZ session visible across rotation.
            if (ptzMode) {

                landToolLayout.setVisibility(View.GONE);
                landPtzCloseButton.setVisibility(View.VISIBLE);
            } else {
                landToolLayout.setVisibility(View.VISIBLE);
                landPtzCloseButton.setVisibility(View.GONE);
            }

        } else {
            // Portrait: the PTZ control area and the bottom bar replace each other.
            if (!ptzMode) {
                bottomBar.setVisibility(View.VISIBLE);
                ptzControlLayout.setVisibility(View.GONE);
            } else {
                ptzControlLayout.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Called before a new selection is stored, so it acts on the previous window. With no previous
     * selection or camera, it does nothing.
     */
    protected void restorePlayingView() {
        if (currentSelection == null || currentSelection.cameraInfo == null) {
            return;
        }
        // Closes PTZ with the variant for the current orientation. Both clear ptzMode.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            closeLandscapePtz();
        } else {
            closePtz();
        }
        // Closes the talk popup and the window before the playing check below reads the window
        // state.
        stopPlayingView(currentSelection.viewIndex);
        // Restarts the window only if its state still reports playing after stopPlayingView.
        if (playerLayout.getWindowState(currentSelection.viewIndex).playing) {
            playerLayout.restartPlayer(currentSelection.viewIndex);
        }
    }

    /**
     * A first if-chain handles capture, talk and talk stop, and a second chain handles the rest.
     * The id sets don't overlap, so each tap runs one action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Capture and record have portrait and land twins that share one action.
        if (id == IdRes.capture_button || id == IdRes.land_capture_button) {
            playerLayout.capturePicture();
        } else if (id == IdRes.talk_button || id == IdRes.land_talk_button) {
            // Talk starts only through the permission check, which calls openTalk at once or after
            // the user grants access.
            checkRecordPermission();
        } else if (id == IdRes.land_talk_stop_button || id == IdRes.close_talk_button) {

            playerLayout.stopVoiceTalk();
        }

        // The playback, passenger, favorite and scene actions use currentSelection, which must
        // already be set.
        if (id == IdRes.playback_button) {
            openPlayback(currentSelection.cameraInfo);

        } else if (id == IdRes.sound_button || id == IdRes.land_sound_button) {
            toggleSound();

        } else if (id == IdRes.ptz_button) {
            openPtz();
        } else if (id == IdRes.ptz_close_icon) {
            closePtz();
        } else if (id == IdRes.land_ptz_button) {
            openLandscapePtz();
        } else if (id == IdRes.land_ptz_close_button) {
            closeLandscapePtz();

        } else if (id == IdRes.record_button || id == IdRes.record_stop_button) {
            toggleRecord();

        } else if (id == IdRes.land_record_button || id == IdRes.land_record_stop_button) {
            toggleRecord();

        } else if (id == IdRes.tab_live_text || id == IdRes.tab_playback_text || id == IdRes.tab_album_text) {
            // Tab taps pass their own id, and changeTab picks the panel from it.
            changeTab(v.getId());

        } else if (id == IdRes.definition_text) {
            showDefinitionPopup(definitionText);

        } else if (id == IdRes.land_definition_text) {
            showDefinitionPopup(landDefinitionText);

        } else if (id == IdRes.zoom_button) {
            showZoomPopup();

        } else if (id == IdRes.favorite_icon) {
            // Favorite and scene taps go to the presenter. It reports back through
            // setPlayingState, setControlsEnabled or the scene callbacks.
            presenter.switchSsl(currentSelection);

        } else if (id == IdRes.scene_button) {
            presenter.switchScene(currentSelection);

        } else if (id == IdRes.preset_edit_icon) {
            setPresetEditMode(true);

        } else if (id == IdRes.preset_done_text) {
            setPresetEditMode(false);

        } else if (id == IdRes.preset_add_icon) {
            playerLayout.addPreset();

        } else if (id == IdRes.passenger_text) {
            // Opens the passenger page for the selected camera id.
            Intent mapIntent = new Intent(getActivity(), PassengersWebActivity.class);
            mapIntent.putExtra("intent_key_camera_id", currentSelection.cameraInfo.cameraId);
            startActivity(mapIntent);
        } else if (id == IdRes.screen_mode_button) {
            playerLayout.setScreenshotMode(true);
        } else if (id == IdRes.play_button) {
            // viewType 3 starts the window and viewType 2 resumes it. Any other type, or a missing
            // selection or camera, does nothing.
            if (currentSelection != null && currentSelection.cameraInfo != null
                    && currentSelection.viewType == 3) {
                playerLayout.startPlayer(currentSelection.viewIndex);
            } else if (currentSelection != null && currentSelection.cameraInfo != null
                    && currentSelection.viewType == 2) {
                playerLayout.resumePlayer(currentSelection.viewIndex);
            }
        }
    }

    /**
     * Opens playback for the given camera, which is passed under the same "intent_camera_info" key
     * this fragment reads its own arguments from.
     */
    protected void openPlayback(DX_CameraInfo cameraInfo) {
        Intent intent = new Intent(getActivity(), CameraPlaybackCompatActivity.class);
        intent.putExtra("intent_camera_info", cameraInfo);
        startActivity(intent);
    }

    /**
     * Each control shows only if the account right, the camera privilege and the device capability
     * allow it. Without an account, screenshot, record, playback, PTZ and talk rights are all
     * false. After updating visibility it refreshes the enabled state for the view type.
     */
    protected void updateCameraRights(DX_CameraInfo cameraInfo, EZDeviceInfo deviceInfo,
                                      int currentViewType, VideoQualityOptions playbackInfo) {
        boolean screenshot = false;
        boolean record = false;
        boolean playback = false;
        boolean ptz = false;
        boolean talk = false;
        // The five right flags stay false when there is no account info, which hides capture and
        // record below.
        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        if (accountInfo != null) {
            screenshot = accountInfo.hasRightDeviceScreenShot();
            record = accountInfo.hasRightDeviceRecording();
            playback = accountInfo.hasRightFunctionPlayback();
            ptz = accountInfo.hasRightFunctionPTZ();
            talk = accountInfo.hasRightFunctionTalk();
        }

        boolean zoomSupported = true;
        boolean ptzFlag = true;
        boolean talkFlag = true;

        // Without privilege data, ptzFlag and talkFlag keep their default true and the playback
        // button keeps its current visibility.
        if (cameraInfo.privilege != null && cameraInfo.privilege.permission != null) {
            if (playback && DX_PermissionUtil.getFunctionPermission(cameraInfo.privilege.permission,
                    DX_Function.PLAYBACK)
                    && orientation == Configuration.ORIENTATION_PORTRAIT) {
                playbackButton.setVisibility(View.VISIBLE);
            } else {
                playbackButton.setVisibility(View.GONE);
            }

            // PTZ needs the account right, the camera's PTZ permission and a device that reports
            // PTZ support. A null deviceInfo makes it false.
            ptzFlag = ptz && DX_PermissionUtil.getFunctionPermission(cameraInfo.privilege.permission,
                    DX_Function.PTZ)
                    && deviceInfo != null && deviceInfo.isSupportPTZ();

            // Talk needs the right, the permission and a device whose talkback capability is full
            // or half duplex. Any other capability hides talk.
            talkFlag = talk && DX_PermissionUtil.getFunctionPermission(cameraInfo.privilege.permission,
                    DX_Function.TALK)
                    && deviceInfo != null && (deviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex
                    || deviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex);
        }

        // Zoom support is read from the device's pipe-separated capability string through
        // reflection, since the class exposes no getter for it here. A null device, a missing
        // field or an empty string all mean no zoom.
        String supportExt = null;
        // The SDK keeps the capability list in a private field
        if (null != deviceInfo) {
            try {
                Field field = EZDeviceInfo.class.getDeclaredField("supportExtShort");
                if (null != field) {
                    field.setAccessible(true);
                    supportExt = (String) field.get(deviceInfo);
                }
                if (!TextUtils.isEmpty(supportExt)) {
                    // The string is split on a literal pipe, because split takes a regular
                    // expression.
                    String[] supportExtS = supportExt.split("\\|");
                    // Zoom is on when field 32 or field 98 equals "1". For example, 40 fields with
                    // [32] = "1" turn it on. 40 fields with [32] = "0" turn it off, because index
                    // 98 does not exist. 99 fields with [98] = "1" turn it on.
                    if (!(supportExtS.length > 32 && "1".equalsIgnoreCase(supportExtS[32]))
                            && !(supportExtS.length > 98 && "1".equalsIgnoreCase(supportExtS[98]))) {
                        zoomSupported = false;
                    }
                } else {
                    zoomSupported = false;
                }
            } catch (NoSuchFieldException e) {
                // A reflection failure is logged and treated as no zoom, so the zoom button hides
                // instead of the method failing.
                e.printStackTrace();
                zoomSupported = false;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                zoomSupported = false;
            }
        } else {
            // Without device info no capability string exists, so zoom is off.
            zoomSupported = false;
        }

        // The control bar is hidden while its children change and shown again at the end of this
        // method.
        if (controlBar.getVisibility() == View.VISIBLE) {
            controlBar.setVisibility(View.GONE);
        }
        if (!ptzFlag) {
            ptzLayout.setVisibility(View.GONE);
            landPtzButton.setVisibility(View.GONE);
        } else {
            ptzLayout.setVisibility(View.VISIBLE);
            landPtzButton.setVisibility(View.VISIBLE);
        }
        if (!talkFlag) {
            talkLayout.setVisibility(View.GONE);
            landTalkButton.setVisibility(View.GONE);
            halfDuplexTalkLayout.setVisibility(View.GONE);
        } else {
            talkLayout.setVisibility(View.VISIBLE);
            landTalkButton.setVisibility(View.VISIBLE);
        }
        if (!screenshot) {
            capturePanel.setVisibility(View.GONE);
            landCaptureButton.setVisibility(View.GONE);
        } else {
            capturePanel.setVisibility(View.VISIBLE);
            landCaptureButton.setVisibility(View.VISIBLE);
        }
        if (!record) {
            recordPanel.setVisibility(View.GONE);
            landRecordContainer.setVisibility(View.GONE);
        } else {
            recordPanel.setVisibility(View.VISIBLE);
            landRecordContainer.setVisibility(View.VISIBLE);
        }
        if (!zoomSupported) {
            zoomLayout.setVisibility(View.GONE);
        } else {
            zoomLayout.setVisibility(View.VISIBLE);
        }
        if (cameraInfo.isPassengers()) {
            passengerLayout.setVisibility(View.VISIBLE);
        } else {
            passengerLayout.setVisibility(View.GONE);
        }
        // The scene row is hidden here. updateCameraUi then calls updateSceneButton, which may
        // show it again.
        sceneLayout.setVisibility(View.GONE);
        controlBar.setVisibility(View.VISIBLE);
        // Sets the enabled state after visibility, and that step may disable everything when a
        // preset is active.
        updateControlsEnabled(currentViewType, playbackInfo, cameraInfo);

    }

    /**
     * The tab_playback_text tab shows only when the presenter reports preset support for this
     * camera.
     */
    protected void updatePresetTab(DX_CameraInfo cameraInfo) {
        if (presenter.isPresetSupported(cameraInfo)) {
            tabPlaybackText.setVisibility(View.VISIBLE);
        } else {
            tabPlaybackText.setVisibility(View.GONE);
        }
    }

    /**
     * Updates only the portrait definition text. A level outside the four listed cases leaves the
     * text unchanged.
     */
    protected void updateVideoLevelText(EZConstants.EZVideoLevel videoLevel) {
        switch (videoLevel) {
            case VIDEO_LEVEL_FLUNET:
                definitionText.setText(StringRes.definition_fluent);
                break;
            case VIDEO_LEVEL_BALANCED:
                definitionText.setText(StringRes.definition_balanced);
                break;
            case VIDEO_LEVEL_HD:
                definitionText.setText(StringRes.definition_hd);
                break;
            case VIDEO_LEVEL_SUPERCLEAR:
                definitionText.setText(StringRes.definition_superclear);
                break;

            default:
                break;
        }
    }

    /**
     * Sets sound icons and the definition text from the options, then enables controls. An active
     * supported preset disables everything and returns. Otherwise viewType 3 enables the full set
     * and any other type leaves only play and fullscreen enabled.
     */
    protected void updateControlsEnabled(int viewType, VideoQualityOptions playbackInfo,
                                         DX_CameraInfo cameraInfo) {
        if (playbackInfo != null) {
            if (playbackInfo.soundOpen) {
                soundButton.setImageResource(DrawableRes.sound_on);
                landSoundButton.setBackgroundResource(DrawableRes.land_sound_on);
            } else {
                soundButton.setImageResource(DrawableRes.sound_off);
                landSoundButton.setBackgroundResource(DrawableRes.land_sound_off);
            }
            updateVideoLevelText(playbackInfo.videoLevel);
        }

        if (cameraInfo != null) {
            // Supported plus active locks the controls. Both must be true, and either alone lets
            // the view-type branch run.
            PresetStatus presetStatus = presenter.getPresetStatus(cameraInfo);
            if (presetStatus.isSupported() && presetStatus.isActive()) {

                playButton.setEnabled(false);
                playButton.setImageResource(DrawableRes.play_start_icon);
                soundButton.setEnabled(false);
                screenModeButton.setEnabled(false);
                definitionText.setEnabled(false);
                ptzButton.setEnabled(false);
                talkButton.setEnabled(false);
                zoomButton.setEnabled(false);
                captureButton.setEnabled(false);
                recordButton.setEnabled(false);
                landDefinitionText.setEnabled(false);
                landSoundButton.setEnabled(false);
                landCaptureButton.setEnabled(false);
                landRecordButton.setEnabled(false);
                landPresetButton.setEnabled(false);
                landPtzButton.setEnabled(false);
                landTalkButton.setEnabled(false);
                landTalkStopButton.setEnabled(false);
                landToolLayout.setVisibility(View.GONE);
                // The early return skips the screenModeButton enable below, so that button stays
                // disabled while the preset is active.
                return;
            }

        }

        // Reached only when no active preset locks the controls.
        screenModeButton.setEnabled(true);

        // viewType 3 shows the stop icon on the play button. Other types show the start icon,
        // which matches onClick starting type 3 and resuming type 2.
        if (viewType == 3) {
            playButton.setEnabled(true);
            playButton.setImageResource(DrawableRes.play_stop_icon);
            soundButton.setEnabled(true);

            soundButton.setEnabled(true);

            definitionText.setEnabled(true);
            fullscreenButton.setEnabled(true);
            ptzButton.setEnabled(true);
            talkButton.setEnabled(true);
            zoomButton.setEnabled(true);
            captureButton.setEnabled(true);
            recordButton.setEnabled(true);
            landSoundButton.setEnabled(true);
            landDefinitionText.setEnabled(true);
            landPtzButton.setEnabled(true);
            landRecordButton.setEnabled(true);
            landTalkButton.setEnabled(true);
            landTalkStopButton.setEnabled(true);
            landCaptureButton.setEnabled(true);

        } else {
            // Outside type 3, only play and fullscreen stay usable.
            playButton.setEnabled(true);
            playButton.setImageResource(DrawableRes.play_start_icon);
            soundButton.setEnabled(false);
            definitionText.setEnabled(false);
            fullscreenButton.setEnabled(true);
            ptzButton.setEnabled(false);
            talkButton.setEnabled(false);
            zoomButton.setEnabled(false);
            captureButton.setEnabled(false);
            recordButton.setEnabled(false);
            landSoundButton.setEnabled(false);
            landDefinitionText.setEnabled(false);
            landPtzButton.setEnabled(false);
            landRecordButton.setEnabled(false);
            landTalkButton.setEnabled(false);
            landTalkStopButton.setEnabled(false);
            landCaptureButton.setEnabled(false);
        }

    }

    /**
     * Rights and visibility go first, then the preset tab, then the scene button. That order lets
     * the scene state set here override the hiding done in updateCameraRights.
     */
    protected void updateCameraUi(PlayItem selectedDevice) {
        PresetStatus presetStatus;
        // The item's own view type and options feed the enable step, not the fragment's viewType
        // and playbackInfo fields.
        updateCameraRights(selectedDevice.cameraInfo, selectedDevice.deviceInfo,
                selectedDevice.viewType, selectedDevice.options);
        updatePresetTab(selectedDevice.cameraInfo);
        // The preset status that locks controls also drives the scene button: supported for
        // visible and active for the on image.
        presetStatus = presenter.getPresetStatus(selectedDevice.cameraInfo);
        updateSceneButton(presetStatus.isSupported(), presetStatus.isActive());
    }

    /**
     * Makes the item the selection and takes its device info. Controls appear only when both
     * camera and device info are present, and otherwise every bar and the hint are hidden.
     */
    protected void handleSelectedCamera(PlayItem selectedDevice) {
        currentSelection = selectedDevice;
        DX_CameraInfo selectedCamera = selectedDevice.cameraInfo;
        deviceInfo = selectedDevice.deviceInfo;
        if (selectedCamera != null && !TextUtils.isEmpty(selectedCamera.cameraName)) {
            String hintText = "accept: \u76d1\u63a7\u70b9\u6b63\u5728\u64ad\u653e camName=" + selectedCamera.cameraName;
        }
        // Both infos are needed, since updateCameraRights reads the camera's privilege and the
        // device's capabilities.
        if (selectedDevice.cameraInfo != null && selectedDevice.deviceInfo != null) {
            updateCameraUi(selectedDevice);
        } else {
            controlBar.setVisibility(View.GONE);
            startHintTimer(false);
            landControlBar.setVisibility(View.GONE);
            playbackButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called by playerLayout when a window is selected. The previous window is restored first,
     * then the new item's state is stored and the controls are rebuilt.
     */
    @Override
    public void onSelectView(PlayItem selectedDevice) {
        // Must run before currentSelection is replaced, because it closes PTZ and the window of
        // the old selection.
        restorePlayingView();

        currentSelection = selectedDevice;
        deviceInfo = selectedDevice.deviceInfo;
        viewType = selectedDevice.viewType;
        playbackInfo = selectedDevice.options;
        // Unlike handleSelectedCamera, only camera info is required here. updateCameraRights
        // tolerates a null device and then hides PTZ, talk and zoom.
        if (selectedDevice.cameraInfo != null) {
            String hintText = "singleRealPlaySelect: viewIndex=" + selectedDevice.viewIndex + " camName=" + selectedDevice.cameraInfo.cameraName;

            updateCameraUi(selectedDevice);
            // The hint appears only in portrait, and toggleLandscapeBar then flips the land bar in
            // landscape.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                startHintTimer(true);
            }
            toggleLandscapeBar();
        } else {
            controlBar.setVisibility(View.GONE);
            startHintTimer(false);
            landControlBar.setVisibility(View.GONE);
            playbackButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDeviceChanged(PlayItem selectedCamera) {

    }

    /**
     * Closes the talk popup without stopping talk, closes the window when the selection has camera
     * and options, and stops any talk animation.
     */
    protected void stopPlayingView(int viewIndex) {

        if (talkPopup != null) {
            dismissPopup(talkPopup);
            talkPopup = null;
        }

        // The window is closed only when the selection carries camera info and options, even
        // though the index is passed in.
        if (currentSelection != null && currentSelection.cameraInfo != null
                && currentSelection.options != null) {
            playerLayout.closeWindow(viewIndex);
        }

        if (talkAnimation != null) {
            talkAnimation.stop();
        }

    }


    @Override
    public void onPlayerStop() {

    }


    /**
     * Resumes each window recorded in onStop. On the first resume the list is null and nothing
     * runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != playingIndexes) {
            for (int i = 0; i < playingIndexes.size(); i++) {
                playerLayout.resumePlayer(playingIndexes.get(i));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        playerController.resumeListening();
    }

    /**
     * Stops orientation listening, ends any PTZ movement, records which windows are playing and
     * pauses them all.
     */
    @Override
    public void onStop() {

        // onStart resumes this listener, and the two calls pair across the start and stop cycle.
        playerController.stopListening();
        if (ptzMode) {
            playerLayout.stopPtzMove(ptzCommand);
        }
        // Taken before pauseAll, so the list holds the windows that were playing, and onResume
        // resumes exactly those.
        playingIndexes = playerLayout.getAllPlayingChildIndex();
        playerLayout.pauseAll();
        super.onStop();
    }

    // Turns a swipe on the direction panel into a PTZ command
    protected GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getActivity(),
            new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning true on down keeps the detector tracking, so onScroll gets the following
            // moves.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        // The direction comes from the whole offset since touch down, and the larger axis wins.
        // For example, down at (100,100) and now at (160,120) gives Right, and now at (130,70) is
        // a tie that goes to the vertical branch and gives Up.
        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
            float xPos = currentEvent.getX();
            float yPos = currentEvent.getY();
            // While PTZ is not open, scrolls are consumed and no command is built.
            if (!playerLayout.getPlayControlStatus().ptzOpen) {
                return true;
            }

            // A strictly larger horizontal offset chooses left or right. Equal offsets go to up or
            // down.
            if (Math.abs(yPos - touchDownY) < Math.abs(xPos - touchDownX)) {
                if (xPos - touchDownX > 0) {
                    ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandRight;
                    if (zoomMode == LAYOUT_MODE_ZOOM) {
                        ptzDirectionIcon.setVisibility(View.VISIBLE);
                        ptzDirectionIcon.setImageResource(DrawableRes.ptz_arrow_right);
                    }
                } else {
                    ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                    if (zoomMode == LAYOUT_MODE_ZOOM) {
                        ptzDirectionIcon.setVisibility(View.VISIBLE);
                        ptzDirectionIcon.setImageResource(DrawableRes.ptz_arrow_left);
                    }
                }
            } else {
                if (yPos - touchDownY > 0) {
                    ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandDown;
                    if (zoomMode == LAYOUT_MODE_ZOOM) {
                        ptzDirectionIcon.setVisibility(View.VISIBLE);
                        ptzDirectionIcon.setImageResource(DrawableRes.ptz_arrow_down);
                    }
                } else {
                    ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandUp;
                    if (zoomMode == LAYOUT_MODE_ZOOM) {
                        ptzDirectionIcon.setVisibility(View.VISIBLE);
                        ptzDirectionIcon.setImageResource(DrawableRes.ptz_arrow_up);
                    }
                }
            }
            // The command is sent on every scroll event, so a long swipe resends the current
            // direction many times.
            if (ptzCommand != null && playerLayout.getPlayControlStatus().ptzOpen) {
                playerLayout.startPtzMove(ptzCommand);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

            // Flings are not handled, so a swipe acts only through onScroll.
            return false;
        }
    });

    /**
     * Created in initViews and attached to the PTZ direction panel.
     */
    PlayerTouchListener playerTouchListener = null;

    /**
     * Handles only DOWN and UP itself. DOWN switches to ZOOM mode and records the origin, and UP
     * stops PTZ movement. Every event, including these, then goes to gestureDetector.
     */
    class PlayerTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The masked action ignores the pointer index bits, so DOWN and UP match for the first
            // pointer.
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    zoomMode = LAYOUT_MODE_ZOOM;
                    recordTouchDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                    stopPtzMove();
                    break;
            }
            // Runs after the switch, so the origin is already stored when the detector sees the
            // matching down.
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    /**
     * Stores the coordinates of the pointer that caused this event as the swipe origin.
     */
    protected void recordTouchDown(MotionEvent event) {
        // The action index picks out the pointer behind this event.
        final int index = MotionEventCompat.getActionIndex(event);
        final float x = MotionEventCompat.getX(event, index);
        final float y = MotionEventCompat.getY(event, index);
        touchDownX = x;
        touchDownY = y;
    }

    /**
     * The popup is built only the first time and reused afterwards. Dismissal does not null it, so
     * its buttons and listeners are bound once.
     */
    protected void showZoomPopup() {

        dismissZoomPopup();
        // The check passes only on first use or after dismissAllDialogs cleared the field.
        if (zoomPopup == null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(LayoutRes.popup_zoom, null,
                    true);
            zoomInButton = popupView.findViewById(IdRes.zoom_in_button);
            zoomOutButton = popupView.findViewById(IdRes.zoom_out_button);
            focusNearButton = popupView.findViewById(IdRes.focus_near_button);
            focusFarButton = popupView.findViewById(IdRes.focus_far_button);
            ImageView closeButton = popupView.findViewById(IdRes.zoom_popup_close_icon);
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissZoomPopup();
                }
            });
            zoomInButton.setOnTouchListener(zoomTouchListener);
            zoomOutButton.setOnTouchListener(zoomTouchListener);
            focusFarButton.setOnTouchListener(zoomTouchListener);
            focusNearButton.setOnTouchListener(zoomTouchListener);
            // The height is measured once at build time: bottom bar plus playback button plus 20
            // px. For example, 150 + 120 + 20 = 290 px.
            int height = bottomBar.getHeight() + playbackButton.getHeight() + 20;
            zoomPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
            zoomPopup.setAnimationStyle(StyleRes.popup_bottom_anim);
            // Not focusable and not outside-touchable, so the popup stays open while the user taps
            // elsewhere. It closes only through its close icon or dismissAllDialogs.
            zoomPopup.setFocusable(false);
            zoomPopup.setOutsideTouchable(false);
        }
        // Anchored to the bottom of the window holding previewPanel, over the lower controls.
        zoomPopup.showAtLocation(previewPanel, Gravity.BOTTOM, 0, 0);

    }

    protected void dismissZoomPopup() {
        if (zoomPopup != null) {
            dismissPopup(zoomPopup);
        }
    }

    /**
     * Inflates a new talk popup on every call, after closing any previous one without stopping
     * talk. Half-duplex gets a press-to-talk button and full-duplex gets a disabled button with a
     * looping animation.
     */
    protected void showTalkPopup(boolean needAnimation, EZDeviceInfo deviceInfo) {
        // false keeps the running talk session, since only the popup is being rebuilt.
        dismissTalkPopup(false);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup view = (ViewGroup) inflater.inflate(LayoutRes.popup_talk, null, true);
        // Needed so the popup receives the back key
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and stops talk. Every key, back or not, returns true and
                // is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissTalkPopup(true);
                }
                return true;
            }
        });
        ImageButton closeButton = (ImageButton) view.findViewById(IdRes.talk_popup_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissTalkPopup(true);
            }
        });

        talkPopupButton = (Button) view.findViewById(IdRes.talk_popup_button);
        talkHintText = (TextView) view.findViewById(IdRes.talk_hint_text);
        // Half-duplex: the popup button reuses talkTouchListener, so holding it speaks and
        // releasing it stops.
        if (deviceInfo != null && deviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
            talkPopupButton.setEnabled(true);
            talkPopupButton.setOnTouchListener(talkTouchListener);
            talkHintText.setText(StringRes.talk_press_hint);
        }

        // Full-duplex: the button is disabled and only shows the looping animation. Stopping talk
        // goes through the close button or the back key.
        if (deviceInfo != null && deviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex) {
            talkPopupButton.setEnabled(false);
            talkPopupButton.setBackgroundResource(DrawableRes.talk_popup_full_duplex_anim);
            talkAnimation = (AnimationDrawable) talkPopupButton.getBackground();
            talkAnimation.setOneShot(false);
            talkAnimation.start();
        }

        // Uses the same height formula as the zoom popup, measured at each call.
        int height = bottomBar.getHeight() + playbackButton.getHeight() + 20;
        talkPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        if (needAnimation) {
            talkPopup.setAnimationStyle(StyleRes.popup_bottom_anim);
        }
        talkPopup.setFocusable(false);
        talkPopup.setOutsideTouchable(false);
        // Anchored to the parent of previewPanel, not previewPanel itself.
        talkPopup.showAtLocation((View) previewPanel.getParent(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dismisses and nulls the popup, stops talk only when needStop is true, and stops any talk
     * animation.
     */
    protected void dismissTalkPopup(boolean needStop) {
        if (talkPopup != null) {
            dismissPopup(talkPopup);
            talkPopup = null;
        }
        if (needStop) {
            playerLayout.stopVoiceTalk();
        }

        if (talkAnimation != null) {
            talkAnimation.stop();
        }

    }

    /**
     * Dismisses the record spinner, then rotates the container from the stop button back to the
     * record button. StatusInfo code 3 leads here.
     */
    protected void rotateControlsBack() {
        if (null != recordLoadingDialog) {
            recordLoadingDialog.dismiss();
            recordLoadingDialog = null;
        }
        rotateUtil.applyRotation(recordContainer, recordButton, recordStopButton, 0.0F, 90.0F);
    }

    /**
     * Rotates from the record button to the stop button, which is the reverse pair of
     * rotateControlsBack.
     */
    protected void rotateControlsForward() {
        rotateUtil.applyRotation(recordContainer, recordStopButton, recordButton, 0.0F, 90.0F);
    }

    /**
     * Reuses the dialog until dismissRecordLoading or rotateControlsBack nulls it.
     */
    protected void showRecordLoading() {
        if (recordLoadingDialog == null) {
            recordLoadingDialog = new CustomLoadingDialog(getActivity());
            recordLoadingDialog.setMessage(StringRes.record_loading);
        }
        if (recordLoadingDialog != null) {
            recordLoadingDialog.show();
        }
    }

    /**
     * Request code 0 must match the check in onRequestPermissionsResult.
     */
    protected void checkRecordPermission() {
        if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            openTalk();
        } else {
            PermissionUtils.requestPermission(getActivity(),
                    new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        }
    }

    /**
     * Handles only request code 0. Other codes go straight to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 0) {
            // An empty results array, as with a cancelled request, counts as denied and shows the
            // toast.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openTalk();
            } else {
                Toast.makeText(getActivity(), StringRes.audio_permission_denied,
                        Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void showAddPresetDialog(String previewUrl) {
        // The dialog is built once. onConfirm sends the latest previewUrl, the same one the image
        // below shows.
        addPresetPreviewUrl = previewUrl;
        if (addPresetDialog == null) {
            addPresetDialog = new CustomAddPresetDialog(getActivity(), new DialogCallback() {
                @Override
                public void onConfirm() {
                    // The preset name comes from the dialog input and the preview from
                    // addPresetPreviewUrl, both read at confirm time.
                    presenter.addPreset(currentSelection.cameraInfo, addPresetDialog.getInputText(), addPresetPreviewUrl);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        addPresetDialog.clearInput();
        addPresetDialog.loadPreviewImage(previewUrl);
        addPresetDialog.show();
    }

    /**
     * Closes any previous popup, then lists only the levels the stream supports. It is placed
     * above the anchor with a left shift that depends on orientation.
     */
    protected void showDefinitionPopup(View anchor) {
        dismissDefinitionPopup();
        ArrayList<EZVideoQualityInfo> videoLevels = playerLayout.getSupportVideoDefinitions();
        // With zero or one level there is nothing to choose, so a toast is shown instead.
        if (videoLevels.size() <= 1) {
            ToastUtils.showResId(getActivity(), StringRes.definition_not_supported);
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup view = (ViewGroup) inflater.inflate(LayoutRes.popup_definition, null, true);
        Button flunetButton = (Button) view.findViewById(IdRes.definition_fluent_button);
        flunetButton.setOnClickListener(definitionClickListener);
        Button balancedButton = (Button) view.findViewById(IdRes.definition_balanced_button);
        balancedButton.setOnClickListener(definitionClickListener);
        Button hdButton = (Button) view.findViewById(IdRes.definition_hd_button);
        hdButton.setOnClickListener(definitionClickListener);
        Button clearButton = (Button) view.findViewById(IdRes.definition_superclear_button);
        clearButton.setOnClickListener(definitionClickListener);
        String logInfo = "openDefinitionPopupWindow: supportDefSize=" + videoLevels.size();
        if (videoLevels.size() > 0) {
            // Each supported level makes its button visible. A level outside the four known ones
            // shows nothing.
            for (EZVideoQualityInfo videoLevel : videoLevels) {
                logInfo = "openDefinitionPopupWindow: videoLevel=" + videoLevel.getVideoLevel();
                if (videoLevel.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                    flunetButton.setVisibility(View.VISIBLE);
                } else if (videoLevel.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
                    balancedButton.setVisibility(View.VISIBLE);
                } else if (videoLevel.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
                    hdButton.setVisibility(View.VISIBLE);
                } else if (videoLevel.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel()) {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // For example, 115 dp at density 3 is 345 px. A fixed height is needed because the
        // vertical offset below subtracts it.
        int popupHeight = Utils.dip2px(getActivity(), 115);
        definitionPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, popupHeight, true);
        definitionPopup.setBackgroundDrawable(new BitmapDrawable());
        // The field is nulled before dismissDefinitionPopup runs, so the nested call does nothing
        // and the popup is not dismissed twice.
        definitionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                definitionPopup = null;
                dismissDefinitionPopup();
            }
        });
        try {
            int[] xy = new int[2];
            anchor.getLocationOnScreen(xy);
            // The y offset lifts the popup above the anchor by its own height, the anchor height
            // and 8 dp. For example, 345 + 60 + 24 = 429 px up at density 3. Landscape shifts it
            // 40 dp left and portrait 15 dp.
            if (landscapeMode) {
                definitionPopup.showAsDropDown(anchor, -Utils.dip2px(getActivity(), 40.0F), -(popupHeight + anchor.getHeight() + Utils.dip2px(getActivity(), 8.0F)));
            } else {
                definitionPopup.showAsDropDown(anchor, -Utils.dip2px(getActivity(), 15.0F), -(popupHeight + anchor.getHeight() + Utils.dip2px(getActivity(), 8.0F)));
            }
        } catch (Exception e) {
            // If showing fails, the error is logged and the half-built popup is closed.
            e.printStackTrace();
            dismissDefinitionPopup();
        }
    }

    /**
     * Nulls the field after dismissal, so the next show inflates a new popup.
     */
    protected void dismissDefinitionPopup() {
        if (definitionPopup != null) {
            dismissPopup(definitionPopup);
            definitionPopup = null;
        }
    }

    /**
     * Logs and swallows any exception from dismiss, so cleanup paths continue.
     */
    protected void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void showVerifyCodeDialog(final PlayItem playItem) {
        // If the dialog already exists, only its input is cleared. The confirm callback uses the
        // PlayItem from the latest call.
        verifyPlayItem = playItem;
        // A new dialog is built only when none exists. Confirm and cancel both null the field, so
        // the next request builds a fresh one.
        if (verifyCodeDialog == null) {
            verifyCodeDialog = new CustomVerifyCodeDialog(
                    getActivity(), new DialogCallback() {
                @Override
                public void onConfirm() {
                    String verifyCode = verifyCodeDialog.getCode();
                    playerLayout.startPlayerWithCode(verifyPlayItem.viewIndex,
                            verifyCode);
                    // Dropping the reference lets the next showVerifyCodeDialog build a new
                    // dialog.
                    verifyCodeDialog = null;
                }

                @Override
                public void onCancel() {
                    // Cancel only drops the dialog. The window is not started.
                    verifyCodeDialog = null;
                }
            });

        } else {
            verifyCodeDialog.clearInput();
        }

        verifyCodeDialog.show();
    }

    /**
     * Starts a level change for the tapped button. The outcome arrives as a VideoLevelSetting
     * event, and handleVideoLevelResult closes the loading dialog and the popup.
     */
    protected View.OnClickListener definitionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The spinner shows before the request, and only handleVideoLevelResult dismisses it.
            showLevelLoading();
            int id = view.getId();
            if (id == IdRes.definition_fluent_button) {
                playerLayout.setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
            } else if (id == IdRes.definition_balanced_button) {
                playerLayout.setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
            } else if (id == IdRes.definition_hd_button) {
                playerLayout.setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
            } else if (id == IdRes.definition_superclear_button) {
                playerLayout.setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR);
            }

        }
    };

    /**
     * Closes the spinner and the popup whatever the result, and updates the text only when the
     * event is enabled.
     */
    protected void handleVideoLevelResult(VideoLevelSetting videoLevelSetting) {
        String hintText = "handleSetVideoLevelResult: \u8bbe\u7f6e\u540e\u7684\u6e05\u6670\u5ea6=" + videoLevelSetting.videoLevel.getVideoLevel();
        dismissLevelLoading();
        dismissDefinitionPopup();

        // A disabled result leaves the previous definition label in place.
        if (videoLevelSetting.enabled) {
            updateVideoLevelText(videoLevelSetting.videoLevel);
        }
    }

    /**
     * Keeps the instance, so showLevelLoading reuses it with the same message.
     */
    protected void dismissLevelLoading() {
        if (levelLoadingDialog != null) {
            levelLoadingDialog.dismiss();
        }
    }

    /**
     * Built once with the switching message, then shown again on each change.
     */
    protected void showLevelLoading() {
        if (levelLoadingDialog == null) {
            levelLoadingDialog = new CustomLoadingDialog(getActivity());
            levelLoadingDialog.setMessage(StringRes.definition_switching);
        }
        levelLoadingDialog.show();
    }

    /**
     * Shared by cover upload and other presenter work. It is reused until dismissAllDialogs nulls
     * it.
     */
    @Override
    public void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomLoadingDialog(getActivity());
            progressDialog.setMessage(StringRes.loading);
        }
        progressDialog.show();
    }

    /**
     * Hides without nulling, so the next showLoadingDialog reuses the dialog.
     */
    @Override
    public void hideLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Swaps the bottom bar for the PTZ control area. The album tab shows only when online and the
     * account has the SSL right, and then previewUrl sets the favorite icon. The preset grid's
     * empty state is refreshed in every case.
     */
    @Override
    public void setControlsEnabled(boolean online, boolean previewUrl) {

        ptzControlLayout.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        // A missing account hides the album tab, and the favorite icon keeps its current image.
        if (online && accountInfo != null && accountInfo.hasRightFunctionSsl()) {
            tabAlbumText.setVisibility(View.VISIBLE);
            setPlayingState(previewUrl);
        } else {
            tabAlbumText.setVisibility(View.GONE);
        }

        // Runs in both branches, so the empty view matches the current preset list.
        presetGrid.refreshEmptyState();
    }

    /**
     * The delete area that initViews handed to playerLayout. Show and hide both reset the icon to
     * normal.
     */
    @Override
    public void showDeleteView() {
        deleteView.setVisibility(View.VISIBLE);
        deleteIcon.setImageResource(DrawableRes.delete_icon_normal);
    }

    @Override
    public void hideDeleteView() {
        deleteView.setVisibility(View.GONE);
        deleteIcon.setImageResource(DrawableRes.delete_icon_normal);
    }

    /**
     * Makes the area visible if needed and switches to the active icon. hideDeleteView puts the
     * normal icon back.
     */
    @Override
    public void highlightDeleteView() {
        if (deleteView.getVisibility() == View.GONE) {
            deleteView.setVisibility(View.VISIBLE);
        }
        deleteIcon.setImageResource(DrawableRes.delete_icon_active);
    }

}
