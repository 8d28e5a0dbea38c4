/*
 * Shows a camera's live stream on a SurfaceView, with its toolbar, control bars, loading states
 * and definition picker, and serves as the view side of a presenter. onCreate binds the layout,
 * reads the camera info from the intent and creates CameraRealPlayPresenterImpl with this
 * activity. It then sets up the toolbar and player; the surface callback hands each SurfaceHolder
 * to the presenter, which answers through the CameraRealPlayView methods below. The orientation
 * field, changed only in onConfigurationChanged, decides the player size, the window flags, which
 * overlay a tap toggles and where the definition popup opens. addFunctionControls must run before
 * enableControls or disableControls, because only it assigns the function buttons those two
 * methods touch.
 */
package com.hikvision.mobile.view.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.mobile.base.BaseActivity;
import com.hikvision.mobile.presenter.CameraRealPlayPresenter;
import com.hikvision.mobile.presenter.impl.CameraRealPlayPresenterImpl;
import com.hikvision.mobile.util.FullscreenHelper;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.view.CameraRealPlayView;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.mobile.widget.dialog.CustomVerifyCodeDialog;
import com.hikvision.security.mobile.R;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZConstants.EZVideoLevel;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;

import java.util.List;

/**
 * Receives presenter callbacks through CameraRealPlayView. Most fields below are bound from
 * activity_camera_play by ButterKnife.bind in onCreate, so they can only be used after that call.
 */
public class CameraRealPlayActivity extends BaseActivity
        implements CameraRealPlayView {
    private static final String TAG = "CameraRealPlayActivity";

    /* Model */
    private CameraRealPlayPresenter presenter;

    //屏幕方向
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    //屏幕宽度
    private int screenWidth;

    //屏幕高度
    private int screenHeight;

    //ToolBar高度
    private int toolbarHeight;

    //直播流SurfaceView
    private SurfaceHolder surfaceHolder;
    //摄像机信息
    private DX_CameraInfo cameraInfo;
    //全屏显示辅助类
    private FullscreenHelper fullscreenHelper;
    //清晰度选择Popup
    private PopupWindow definitionPopup;

    private RotateViewUtil rotateViewUtil;

	/*
     * Loading Modle
	 */
    private CustomLoadingDialog loadingDialog = null;
    private CustomLoadingDialog loadingDialog2 = null;
    private CustomLoadingDialog loadingDialog3 = null;
    private CustomVerifyCodeDialog verifyCodeDialog = null;

	/*
     * View
	 */
    //加载页
    @BindView(R.id.viewLoading)
    LinearLayout viewLoading;
    /**
     * Shows the percentage passed to showLoadingProgress, for example "37%" for 37.
     */
    @BindView(R.id.tvLoadingText)
    TextView tvLoadingText;

    //重新播放
    @BindView(R.id.ivLoadingPlay)
    ImageView ivLoadingPlay;
    /**
     * Holds the error text, which updateLoadingView shows only in state 102.
     */
    @BindView(R.id.tvLoadingHint)
    TextView tvLoadingHint;

    //主播放器
    @BindView(R.id.rlCameraPlay)
    RelativeLayout rlCameraPlay;
    /**
     * Its size is set in updatePlayViewSize, and a tap on it toggles an overlay in onClick
     * according to orientation.
     */
    @BindView(R.id.svPlay)
    SurfaceView svPlay;

    //截图预览
    @BindView(R.id.rlPlayerCapture)
    RelativeLayout rlPlayerCapture;
    /**
     * The capture preview starts hidden; resetCapture hides it again and clears its image, and a
     * tap on it opens AlbumActivity.
     */
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.ivCaptureWatermark)
    ImageView ivCaptureWatermark;

    //录像 计时器
    @BindView(R.id.llPlayerRecord)
    LinearLayout llPlayerRecord;
    /**
     * showRecordTime flips this icon between VISIBLE and INVISIBLE on every call, so it blinks
     * while times arrive.
     */
    @BindView(R.id.ivRecordIcon)
    ImageView ivRecordIcon;
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;

    //标题栏 (返回+标题+菜单)
    @BindView(R.id.viewToolbar)
    RelativeLayout viewToolbar;
    /**
     * Gets the settings icon in initToolBar; a press on its click area opens
     * DeviceSettingActivity.
     */
    @BindView(R.id.ivCustomToolBarMenu)
    ImageView ivCustomToolBarMenu;
    @BindView(R.id.ivCustomToolBarBack)
    ImageView ivCustomToolBarBack;
    @BindView(R.id.ivCustomToolBarSpecial)
    ImageView ivCustomToolBarSpecial;
    @BindView(R.id.tvCustomToolBarTitle)
    TextView tvCustomToolBarTitle;
    /**
     * Hidden in initToolBar, so the share icon set there is never reachable from this screen.
     */
    @BindView(R.id.rlToolBarSpecialClickArea)
    RelativeLayout rlToolBarSpecialClickArea;

    //控制条
    @BindView(R.id.viewPlayerControl)
    LinearLayout viewPlayerControl;
    /**
     * Stays enabled in both enableControls and disableControls; onDeviceInfoError and
     * onPlayStarted swap its icon.
     */
    @BindView(R.id.ibControlPause)
    ImageButton ibControlPause;
    @BindView(R.id.ibControlSound)
    ImageButton ibControlSound;
    /**
     * Handed to FullscreenHelper in initPlayer, together with ibBackFull.
     */
    @BindView(R.id.ibControlFullscreen)
    CheckTextButton ibControlFullscreen;
    @BindView(R.id.tvControlDefinition)
    TextView tvControlDefinition;
    /**
     * In portrait a tap on svPlay toggles this label between VISIBLE and GONE.
     */
    @BindView(R.id.tvPlaySpeed)
    TextView tvPlaySpeed;
    @BindView(R.id.rlPTZGesture)
    RelativeLayout rlPTZGesture;
    //控制按钮
    ImageButton ibControlPTZ;
    ImageButton ibControlTalk;
    ImageButton ibControlScreenshot;
    FrameLayout flControlRecordContainer;
    ImageButton ibControlRecord;
    ImageButton ibControlRecordStart;

    // ptz 方向
    @BindView(R.id.tvPTZControl)
    TextView tvPTZControl;
    @BindView(R.id.ivPTZDirection)
    ImageView ivPTZDirection;
    @BindView(R.id.ivPTZUpFull)
    ImageView ivPTZUpFull;
    @BindView(R.id.ivPTZDownFull)
    ImageView ivPTZDownFull;
    @BindView(R.id.ivPTZLeftFull)
    ImageView ivPTZLeftFull;
    @BindView(R.id.ivPTZRightFull)
    ImageView ivPTZRightFull;

    //历史按钮
    @BindView(R.id.llCameraHistory)
    ImageButton llCameraHistory;

    //客流按钮
    @BindView(R.id.llPassengersCount)
    LinearLayout llPassengersCount;
    /**
     * A press opens PassengersWebActivity with the camera id; the surrounding llPassengersCount is
     * shown only for passenger-counting cameras.
     */
    @BindView(R.id.tvPassengersCount)
    TextView tvPassengersCount;

    //全屏控制条
    @BindView(R.id.ivPlayerDirectionLeft)
    ImageView ivPlayerDirectionLeft;
    @BindView(R.id.ivPlayerDirectionRight)
    ImageView ivPlayerDirectionRight;
    @BindView(R.id.ivPlayerDirectionUp)
    ImageView ivPlayerDirectionUp;
    @BindView(R.id.ivPlayerDirectionDown)
    ImageView ivPlayerDirectionDown;
    @BindView(R.id.viewPlayerDirection)
    RelativeLayout viewPlayerDirection;

    /**
     * In landscape a tap on svPlay toggles this overlay between VISIBLE and GONE.
     */
    @BindView(R.id.viewPlayerHorizontal)
    RelativeLayout viewPlayerHorizontal;

    /**
     * Made visible by onPlayStarted when playback starts in landscape.
     */
    @BindView(R.id.viewPlayerControlHorizontal)
    LinearLayout viewPlayerControlHorizontal;

    @BindView(R.id.ibBackFull)
    CheckTextButton ibBackFull;
    @BindView(R.id.ibControlPauseFull)
    ImageButton ibControlPauseFull;
    @BindView(R.id.tvControlDefinitionFull)
    TextView tvControlDefinitionFull;
    @BindView(R.id.tvPlaySpeedFull)
    TextView tvPlaySpeedFull;
    @BindView(R.id.ibControlSoundFull)
    ImageButton ibControlSoundFull;
    @BindView(R.id.ibControlPTZFull)
    ImageView ibControlPTZFull;
    @BindView(R.id.ibPTZControlFull)
    ImageButton ibPTZControlFull;
    /**
     * Hidden as a whole when recording is not allowed, taking both fullscreen record buttons with
     * it.
     */
    @BindView(R.id.flControlRecordContainerFull)
    FrameLayout flControlRecordContainerFull;
    @BindView(R.id.ibControlRecordFull)
    ImageButton ibControlRecordFull;
    @BindView(R.id.ibControlRecordStartFull)
    ImageButton ibControlRecordStartFull;
    @BindView(R.id.ibControlTalkFull)
    ImageButton ibControlTalkFull;
    @BindView(R.id.ibControlTalkStartFull)
    ImageButton ibControlTalkStartFull;
    @BindView(R.id.ibControlScreenshotFull)
    ImageButton ibControlScreenshotFull;

    /**
     * Container that receives the function layout inflated in addFunctionControls, sized to match
     * it.
     */
    @BindView(R.id.viewFunctionControl)
    RelativeLayout viewFunctionControl;
    @BindView(R.id.viewPTZControlVertical)
    LinearLayout viewPTZControlVertical;
    @BindView(R.id.viewPTZControlHorizontal)
    RelativeLayout viewPTZControlHorizontal;

    /**
     * 根据状态切换加载页、错误提示与重播按钮的显示
     */
    private void updateLoadingView(int flag, String message) {
        // Maps the flag to one of four states: 100 hides everything, 101 shows the loading view,
        // 102 shows the hint text and 103 shows the replay icon. Any other flag changes no view.
        switch (flag) {
            //显示加载
            case 101:
                viewLoading.setVisibility(View.VISIBLE);
                tvLoadingHint.setVisibility(View.GONE);
                ivLoadingPlay.setVisibility(View.GONE);
                break;
            //全部隐藏
            case 100:
                viewLoading.setVisibility(View.GONE);
                tvLoadingHint.setVisibility(View.GONE);
                ivLoadingPlay.setVisibility(View.GONE);
                break;
            //错误提示
            case 102:
                // TextUtils.isEmpty is true for both null and "", so either turns into "" before
                // it reaches setText.
                message = TextUtils.isEmpty(message) ? "" : message;
                viewLoading.setVisibility(View.GONE);
                tvLoadingHint.setText(message);
                tvLoadingHint.setVisibility(View.VISIBLE);
                ivLoadingPlay.setVisibility(View.GONE);
                break;
            //重新播放
            case 103:
                viewLoading.setVisibility(View.GONE);
                tvLoadingHint.setVisibility(View.GONE);
                ivLoadingPlay.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void dismissPopup(PopupWindow popup) {
        // Does nothing for a null popup or while the activity is finishing.
        if (popup != null && !isFinishing()) {
            popup.dismiss();
        }
    }

    /**
     * Without a network it only shows error state 102 and never reaches the presenter, so the
     * definition popup stays open. Otherwise one loading dialog is created on first use and
     * reused; onDefinitionChanged or onDefinitionSetFailed closes it.
     */
    private void setDefinition(EZConstants.EZVideoLevel definition) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            updateLoadingView(102,
                    getString(R.string.play_error_network));
        } else {
            if (loadingDialog == null) {
                loadingDialog = new CustomLoadingDialog(context);
                loadingDialog.setMessage(R.string.play_dialog_set_definition);
            }
            loadingDialog.show();
            presenter.setVideoLevel(definition);
        }
    }

    /**
     * ButterKnife.bind must come before the init methods because they all use bound views, and
     * initData must come first because initToolBar and initPlayer read cameraInfo and the
     * presenter it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_play);
        ButterKnife.bind(this);

        //初始化数据
        initData();

        //初始化ToolBar
        initToolBar();

        //初始化Player
        initPlayer();
    }

    private void initData() {
        // A missing extra is only logged: execution goes on, the presenter receives null, and
        // updatePassengersCount later dereferences cameraInfo.
        cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
        if (cameraInfo == null) {
            Log.e(TAG, "initData:cameraInfo is null...");
        }
        presenter = new CameraRealPlayPresenterImpl(this);
        presenter.setCameraInfo(cameraInfo);
        DisplayMetrics display = getResources().getDisplayMetrics();
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;
        //title_bar高度值
        toolbarHeight = (int) Math.ceil(display.density * 25.0F);
        rotateViewUtil = new RotateViewUtil();
    }

    //初始化ToolBar
    private void initToolBar() {
        ivCustomToolBarBack.setImageResource(R.drawable.tb_back);
        ivCustomToolBarMenu.setImageResource(R.drawable.tb_setting);
        ivCustomToolBarSpecial.setImageResource(R.drawable.tb_share);
        rlToolBarSpecialClickArea.setVisibility(View.GONE);
        // With no camera info or an empty name, the title keeps whatever text the layout gives it.
        if (cameraInfo != null && !TextUtils.isEmpty(cameraInfo.cameraName)) {
            tvCustomToolBarTitle.setText(cameraInfo.cameraName);
        }
    }

    //初始化Player
    private void initPlayer() {
        // Keeps the display awake for the whole life of the window, since no code here clears the
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        // Registered before the surface exists, so surfaceCreated can pass the holder to the
        // presenter as soon as it is ready.
        svPlay.getHolder().addCallback(surfaceCallback);

        //全屏辅助类
        fullscreenHelper = new FullscreenHelper(this, ibControlFullscreen, null, ibBackFull);
        fullscreenHelper.init();

        // orientation still holds its initial portrait value here, so the first size leaves room
        // for the toolbar.
        updatePlayViewSize();
        updatePassengersCount();
        resetCapture();
    }

    /**
     * 根据屏幕大小横竖屏，更新SurfaceView显示大小
     */
    private void updatePlayViewSize() {
        // screenWidth and screenHeight are refreshed here from the current display metrics, so a
        // rotation updates them as well.
        DisplayMetrics display = getResources().getDisplayMetrics();
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;
        // Width is always the full screen width; only the height depends on orientation.
        int width = screenWidth;
        int height;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the toolbar height is taken off, for example 2340 - 75 = 2265 px at
            // density 3.
            height = screenHeight - toolbarHeight;
        } else {
            height = screenHeight;
        }

        // 0.5625 is 9/16, the height of a 16:9 frame at full width: a 1080 px wide screen gives
        // 607.5, which the cast cuts to 607.
        int containerHeight = (int) (screenWidth * 0.5625f);
        RelativeLayout.LayoutParams playViewLp = Utils.getPlayViewLp(0.5625, orientation, screenWidth, containerHeight, width, height);
        // Copies only the width and height of Utils.getPlayViewLp's result into fresh
        // RelativeLayout params before applying them to svPlay.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(playViewLp.width,
                playViewLp.height);
        svPlay.setLayoutParams(lp);
    }

    //更新客流
    private void updatePassengersCount () {
        // Needs a non-null cameraInfo; the camera's passenger flag alone decides whether the
        // counter row is shown.
        if (cameraInfo.isPassengers()) {
            llPassengersCount.setVisibility(View.VISIBLE);
        } else {
            llPassengersCount.setVisibility(View.GONE);
        }
    }

    private void resetCapture() {
        // Hides the preview, drops its image and clears the watermark's tag, so no earlier capture
        // survives.
        rlPlayerCapture.setVisibility(View.GONE);
        ivCapture.setImageURI(null);
        ivCaptureWatermark.setTag(null);
        ivCaptureWatermark.setVisibility(View.GONE);
    }

    private void dismissDefinitionPopup() {
        // Clearing the reference after dismissing makes the next openDefinitionPopupWindow build a
        // new popup, and makes a repeated call a no-op.
        if (definitionPopup != null) {
            dismissPopup(definitionPopup);
            definitionPopup = null;
        }
    }

    /**
     * Keeps the current holder in surfaceHolder so onPlayStarted can bind it again, and clears it
     * on destroy so neither this class nor the presenter keeps a dead surface.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        // Size changes are ignored; the view's size is driven by updatePlayViewSize instead.
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            //surface创建
            surfaceHolder = holder;
            presenter.setSurfaceHolder(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            //surface销毁
            surfaceHolder = null;
            presenter.setSurfaceHolder(null);
        }
    };

    /**
     * Relabels from the presenter's current level rather than the requested one, then closes the
     * popup and the loading dialog that setDefinition opened.
     */
    @Override
    public void onDefinitionChanged() {
        dismissDefinitionPopup();
        showDefinition(presenter.getVideoLevel());
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the device-info error text and puts the play icon back on the pause button.
     */
    @Override
    public void onDeviceInfoError() {
        updateLoadingView(102,
                getString(R.string.play_error_get_device_info));
        ibControlPause.setImageResource(R.drawable.play_control_play);
    }

    /**
     * An errorCode of 0 shows the message alone; any other code is appended in parentheses, so 12
     * gives the message followed by "(12)".
     */
    @Override
    public void onDefinitionSetFailed(int errorCode) {
        dismissDefinitionPopup();
        String failMessage = getString(R.string.play_set_definition_fail);
        String errorCodeStr = errorCode == 0 ? failMessage : failMessage + "(" + errorCode + ")";
        ToastUtil.show(context, errorCodeStr);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onLoadingStart() {

    }

    @Override
    public void onLoadingEnd() {

    }

    /**
     * Turns on the portrait and fullscreen function buttons, which addFunctionControls created
     * disabled. The record-start buttons are not touched here.
     */
    @Override
    public void enableControls() {
        //底部控制条按钮
        ibControlPause.setEnabled(true);
        ibControlSound.setEnabled(true);
        ibControlFullscreen.setEnabled(true);

        ibControlPTZ.setEnabled(true);
        ibControlTalk.setEnabled(true);
        ibControlScreenshot.setEnabled(true);
        ibControlRecord.setEnabled(true);

        //全屏下底部控制条按钮
        ibControlPauseFull.setEnabled(true);
        ibControlSoundFull.setEnabled(true);
        ibControlPTZFull.setEnabled(true);
        ibControlRecordFull.setEnabled(true);
        ibControlTalkFull.setEnabled(true);
        ibControlScreenshotFull.setEnabled(true);
    }

    /**
     * Play/pause and the fullscreen toggle stay enabled, so the user can still restart playback or
     * rotate while the other controls are off.
     */
    @Override
    public void disableControls() {
        //底部控制条按钮
        ibControlPause.setEnabled(true);
        ibControlSound.setEnabled(false);
        ibControlFullscreen.setEnabled(true);

        ibControlPTZ.setEnabled(false);
        ibControlTalk.setEnabled(false);
        ibControlScreenshot.setEnabled(false);
        ibControlRecord.setEnabled(false);

        //全屏下底部控制条按钮
        ibControlPauseFull.setEnabled(true);
        ibControlSoundFull.setEnabled(false);
        ibControlPTZFull.setEnabled(false);
        ibControlRecordFull.setEnabled(false);
        ibControlTalkFull.setEnabled(false);
        ibControlScreenshotFull.setEnabled(false);
    }

    /**
     * Binds surfaceHolder to the presenter again; it is null while no surface exists. Portrait
     * shows the stop icon on the pause button, landscape shows the fullscreen control bar, and
     * both then show the loading view at 0%.
     */
    @Override
    public void onPlayStarted() {
        //绑定直播流
        presenter.setSurfaceHolder(surfaceHolder);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ibControlPause.setImageResource(R.drawable.play_control_stop);
        } else {
            viewPlayerControlHorizontal.setVisibility(View.VISIBLE);
        }

        updateLoadingView(101, null);
        showLoadingProgress(0);
    }

    /**
     * Every call forces loading state 101 again, so progress updates hide any error hint or replay
     * icon.
     */
    @Override
    public void showLoadingProgress(int precent) {
        tvLoadingText.setText(precent + "%");
        updateLoadingView(101, null);
    }

    /**
     * An empty time leaves the last shown text in place, but the icon still flips, so the blink
     * continues.
     */
    @Override
    public void showRecordTime (String recTime) {
        if (!TextUtils.isEmpty(recTime)) {
            tvRecordTime.setText(recTime);
        }
        if (ivRecordIcon.getVisibility() == View.VISIBLE) {
            ivRecordIcon.setVisibility(View.INVISIBLE);
        } else {
            ivRecordIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE, not INVISIBLE, so the hidden history button takes no space.
     */
    @Override
    public void setHistoryVisible(boolean isVisible) {
        if (isVisible) {
            llCameraHistory.setVisibility(View.VISIBLE);
        } else {
            llCameraHistory.setVisibility(View.GONE);
        }
    }

    /**
     * The four-button layout is used only when all four functions are allowed; otherwise
     * view_player_function_control3 is used and the disallowed rows are hidden. The casts expect a
     * RelativeLayout root in the first layout and a LinearLayout root in the second.
     */
    @Override
    public void addFunctionControls(boolean ptzEnable, boolean talkEnable,
                                    boolean talkEnableFull, boolean screenshotEnable, boolean recordEnable) {
        ViewGroup view = null;
        //均可用时显示四个按钮
        if (ptzEnable && talkEnable && screenshotEnable && recordEnable) {
            view = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_player_function_control,
                    null, false);
        } else {
            view = (LinearLayout) getLayoutInflater().inflate(R.layout.view_player_function_control3,
                    null, false);
        }
        if (view == null) {
            return;
        }

        LinearLayout controlPTZ = (LinearLayout) view.findViewById(R.id.llControlPTZ);
        if (!ptzEnable) {
            controlPTZ.setVisibility(View.GONE);
            ibControlPTZFull.setVisibility(View.GONE);
        }

        LinearLayout controlTalk = (LinearLayout) view.findViewById(R.id.llControlTalk);
        if (!talkEnable) {
            controlTalk.setVisibility(View.GONE);
            ibControlTalkFull.setVisibility(View.GONE);
        }
        // talkEnableFull affects only the fullscreen talk button, and either flag being false
        // hides it: talkEnable true with talkEnableFull false keeps portrait talk and hides
        // fullscreen talk.
        if (!talkEnableFull) {
            ibControlTalkFull.setVisibility(View.GONE);
        }

        LinearLayout controlScreenshot = (LinearLayout) view.findViewById(R.id.llControlScreenshot);
        if (!screenshotEnable) {
            controlScreenshot.setVisibility(View.GONE);
            ibControlScreenshotFull.setVisibility(View.GONE);
        }

        LinearLayout controlRecord = (LinearLayout) view.findViewById(R.id.llControlRecord);
        if (!recordEnable) {
            controlRecord.setVisibility(View.GONE);
            flControlRecordContainerFull.setVisibility(View.GONE);
        }

        // Each function button starts disabled and uses controlClickListener; enableControls turns
        // them on later. ibControlRecordStart gets the listener but is not disabled.
        ibControlPTZ = (ImageButton) view.findViewById(R.id.ibControlPTZ);
        ibControlPTZ.setOnClickListener(controlClickListener);
        ibControlPTZ.setEnabled(false);

        ibControlTalk = (ImageButton) view.findViewById(R.id.ibControlTalk);
        ibControlTalk.setOnClickListener(controlClickListener);
        ibControlTalk.setEnabled(false);

        ibControlScreenshot = (ImageButton) view.findViewById(R.id.ibControlScreenshot);
        ibControlScreenshot.setOnClickListener(controlClickListener);
        ibControlScreenshot.setEnabled(false);

        flControlRecordContainer = (FrameLayout) view.findViewById(R.id.flControlRecordContainer);
        ibControlRecord = (ImageButton) view.findViewById(R.id.ibControlRecord);
        ibControlRecord.setOnClickListener(controlClickListener);
        ibControlRecord.setEnabled(false);
        ibControlRecordStart = (ImageButton) view.findViewById(R.id.ibControlRecordStart);
        ibControlRecordStart.setOnClickListener(controlClickListener);

        viewFunctionControl.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Keeps the portrait and fullscreen labels in step; a level not listed leaves both labels
     * unchanged.
     */
    @Override
    public void showDefinition(EZVideoLevel definition) {
        switch (definition) {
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
     * Only the portrait sound button's icon changes; ibControlSoundFull is not updated here.
     */
    @Override
    public void showSoundOn() {
        ibControlSound.setImageResource(R.drawable.play_control_sound_on_selector);
    }

    @Override
    public void showSoundOff() {
        ibControlSound.setImageResource(R.drawable.play_control_sound_off_selector);
    }

    /**
     * One handler serves all these ids. Camera info goes to the playback screen under
     * "intent_camera_info" and to device settings under "com.videogo.EXTRA_CAMERA_INFO", so each
     * receiver must read its own key.
     */
    @OnClick({R.id.rlToolBarMenuClickArea, R.id.rlToolBarBackClickArea,
            R.id.llCameraHistory, R.id.ibControlSound, R.id.tvPassengersCount, R.id.tvControlDefinition,
            R.id.tvControlDefinitionFull, R.id.svPlay, R.id.rlPlayerCapture})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llCameraHistory:
                Intent intentCameraHistory = new Intent(this, CameraPlaybackActivity.class);
                intentCameraHistory.putExtra("intent_camera_info", cameraInfo);
                startActivity(intentCameraHistory);
                break;
            case R.id.rlToolBarMenuClickArea:
                Intent intentDeviceSetting = new Intent(this, DeviceSettingActivity.class);
                intentDeviceSetting.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                startActivity(intentDeviceSetting);
                break;

            case R.id.rlToolBarBackClickArea:
                onBackPressed();
                break;

            case R.id.ibControlSound:
                presenter.toggleSound();
                break;

            case R.id.tvPassengersCount:
                Intent passengersCountIntent = new Intent(this, PassengersWebActivity.class);
                passengersCountIntent.putExtra("intent_key_camera_id", cameraInfo.cameraId);
                startActivity(passengersCountIntent);
                break;

            case R.id.tvControlDefinition:
                openDefinitionPopupWindow(tvControlDefinition);
                break;

            case R.id.tvControlDefinitionFull:
                openDefinitionPopupWindow(tvControlDefinitionFull);
                break;

            // The same tap does different things by orientation: landscape toggles the whole
            // horizontal overlay, portrait toggles only the speed label.
            case R.id.svPlay:
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (viewPlayerHorizontal.getVisibility() == View.VISIBLE) {
                        viewPlayerHorizontal.setVisibility(View.GONE);
                    } else {
                        viewPlayerHorizontal.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (tvPlaySpeed.getVisibility() == View.VISIBLE) {
                        tvPlaySpeed.setVisibility(View.GONE);
                    } else {
                        tvPlaySpeed.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.rlPlayerCapture:
                Intent albumIntent = new Intent(this, AlbumActivity.class);
                startActivity(albumIntent);
                break;

            default:
                break;
        }
    }

    public void openDefinitionPopupWindow(View v) {
        // Closes any open popup first, so at most one definition popup exists at a time.
        dismissDefinitionPopup();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.popup_window_select_definition, null, true);
        Button btnDefinitionFluency = (Button) layout.findViewById(R.id.btnWindowDefinitionFluency);
        btnDefinitionFluency.setOnClickListener(definitionClickListener);
        Button btnDefinitionBalance = (Button) layout.findViewById(R.id.btnWindowDefinitionBalance);
        btnDefinitionBalance.setOnClickListener(definitionClickListener);
        Button btnDefinitionHigh = (Button) layout.findViewById(R.id.btnWindowDefinitionHigh);
        btnDefinitionHigh.setOnClickListener(definitionClickListener);
        Button btnDefinitionSuperClear = (Button) layout.findViewById(R.id.btnWindowDefinitionSuperClear);
        btnDefinitionSuperClear.setOnClickListener(definitionClickListener);

        //根据camera支持的清晰度显示按钮
        List<EZVideoQualityInfo> qualityInfos = presenter.getVideoQualityInfos();
        // With a non-empty list, each listed level makes its button visible, and unlisted buttons
        // keep the visibility set in the layout. With a null or empty list, fluency, balanced and
        // HD are shown but not super clear.
        if (qualityInfos != null && qualityInfos.size() > 0) {
            for (EZVideoQualityInfo qualityInfo : qualityInfos) {
                if (qualityInfo.getVideoLevel() == EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                    btnDefinitionFluency.setVisibility(View.VISIBLE);
                } else if (qualityInfo.getVideoLevel() == EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
                    btnDefinitionBalance.setVisibility(View.VISIBLE);
                } else if (qualityInfo.getVideoLevel() == EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
                    btnDefinitionHigh.setVisibility(View.VISIBLE);
                } else if (qualityInfo.getVideoLevel() == EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel()) {
                    btnDefinitionSuperClear.setVisibility(View.VISIBLE);
                }
            }
        } else {
            btnDefinitionFluency.setVisibility(View.VISIBLE);
            btnDefinitionBalance.setVisibility(View.VISIBLE);
            btnDefinitionHigh.setVisibility(View.VISIBLE);
        }
        // The button for the level already playing is disabled, so it cannot be chosen again.
        switch (presenter.getVideoLevel()) {
            case VIDEO_LEVEL_FLUNET:
                btnDefinitionFluency.setEnabled(false);
                break;
            case VIDEO_LEVEL_BALANCED:
                btnDefinitionBalance.setEnabled(false);
                break;
            case VIDEO_LEVEL_HD:
                btnDefinitionHigh.setEnabled(false);
                break;
            case VIDEO_LEVEL_SUPERCLEAR:
                btnDefinitionSuperClear.setEnabled(false);
                break;
            default:
                break;
        }

        // The popup is 115 dp tall and focusable (the last constructor argument), so it takes key
        // and touch focus while open.
        int h = Utils.dip2px(this, 115);
        definitionPopup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                h, true);
        definitionPopup.setBackgroundDrawable(new BitmapDrawable());
        definitionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The reference is cleared before dismissDefinitionPopup runs, so that call finds
                // null and returns instead of dismissing again.
                Log.i(TAG, "KEYCODE_BACK DOWN");
                definitionPopup = null;
                dismissDefinitionPopup();
            }
        });

        try {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // A drop-down normally starts at the anchor's bottom; moving it up by its own
                // height, the anchor height and 8 dp puts its bottom 8 dp above the anchor. At
                // density 2 with a 60 px anchor: -(230 + 60 + 16) = -306 px.
                definitionPopup.showAsDropDown(v, -Utils.dip2px(context, 15), -(h + v.getHeight() + Utils.dip2px(context, 8)));
            } else {
                // Landscape uses the same vertical offset, but shifts the popup 40 dp left instead
                // of 15 dp.
                definitionPopup.showAsDropDown(v, -Utils.dip2px(context, 40), -(h + v.getHeight() + Utils.dip2px(context, 8)));
            }
        } catch (Exception e) {
            // If showing fails, the popup is dismissed and its reference dropped, so the next open
            // starts clean.
            e.printStackTrace();
            dismissDefinitionPopup();
        }
    }

    /**
     * Maps each popup button to its level and calls setDefinition; the popup stays open until the
     * presenter reports success or failure.
     */
    private View.OnClickListener definitionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnWindowDefinitionFluency:
                    setDefinition(EZVideoLevel.VIDEO_LEVEL_FLUNET);
                    break;
                case R.id.btnWindowDefinitionBalance:
                    setDefinition(EZVideoLevel.VIDEO_LEVEL_BALANCED);
                    break;

                case R.id.btnWindowDefinitionHigh:
                    setDefinition(EZVideoLevel.VIDEO_LEVEL_HD);
                    break;

                case R.id.btnWindowDefinitionSuperClear:
                    setDefinition(EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR);
                    break;
                default:
                    break;
            }

        }
    };

    private View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibControlRecord:
                case R.id.ibControlRecordStart:
                    Log.e(TAG, "do record!!!");
                    break;
                case R.id.ibControlTalk:
                    Log.e(TAG, "do talk!!!");
                    break;
                case R.id.ibControlScreenshot:
                    Log.e(TAG, "do screenshot!!!");
                    break;
                default:
                    break;
            }
        }
    };

    //屏幕方向切换监听
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // orientation must be stored before updatePlayViewSize and updateWindowFlags, because both
        // read it.
        orientation = newConfig.orientation;
        updatePlayViewSize();
        updateWindowFlags();
        super.onConfigurationChanged(newConfig);
    }

    //更新窗口
    private void updateWindowFlags() {
        // Portrait clears FLAG_FULLSCREEN and landscape sets it, so the status bar shows only in
        // portrait.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The helper starts after the activity's own onStart and, in onStop, stops before
        // super.onStop, mirroring the lifecycle.
        fullscreenHelper.onStart();
    }

    @Override
    protected void onStop() {
        fullscreenHelper.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes the definition loading dialog if it was ever created, and has the presenter
        // release its resources before the activity is torn down.
        fullscreenHelper = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
