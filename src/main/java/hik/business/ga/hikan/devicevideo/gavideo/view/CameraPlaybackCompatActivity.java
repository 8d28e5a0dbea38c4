/*
 * Plays back one camera's recordings. The camera comes from the launching Intent, a
 * PlaybackPresenter is built around the surface view, and the activity serves as the PlaybackView
 * the presenter calls to show record segments, play state, errors, snapshots, recording timers and
 * load progress. Two record lists run side by side. Each has its own day (firstCalendar and
 * secondCalendar), its own query method, and a pair of time shaft bars: one vertical for portrait
 * and one horizontal for landscape. shaftSelectedFirst records which pair the user drove last.
 * onCreate wires everything in a fixed order, and onDestroy stops playback, disposes the RxJava
 * timers and cancels the calendar tasks.
 */
package hik.business.ga.hikan.devicevideo.gavideo.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.PinnedHeaderListView;

import app.device.info.AppSettingsHelper;
import app.device.info.ErrorCodes;
import app.device.info.OrientationController;
import app.device.info.SharedPrefs;
import app.device.info.ToastUtils;
import app.common.constant.ColorIds;
import app.common.constant.DimenRes;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.camera.adapter.CloudRecordAdapter;
import app.playback.control.PlaybackPresenter;
import app.playback.control.PlaybackView;
import app.playback.speed.PlaybackSpeedPopup;
import app.preview.text.StatusTextMapper;
import app.core.business.common.video.record.cache.day.DayRecordHolder;
import app.playback.calendar.RecordCalendarPopup;
import app.playback.model.RecordSelection;

import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.CustomSurfaceView;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomVerifyCodeDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.common.widget.recyclerview.SpaceItemDecoration2;
import hik.business.ga.hikan.common.widget.timeshaftbar.TimeShaftItem;
import hik.business.ga.hikan.common.widget.timeshaftbar.TimerShaftBar;
import hik.business.ga.hikan.common.widget.timeshaftbar.TimerShaftHorizontalBar2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CameraPlaybackCompatActivity extends AppCompatActivity implements View.OnClickListener, PlaybackView {

    /**
     * Shared by both date labels, the prev/next buttons and both picker callbacks; the pattern
     * gives a zero-padded year-month-day string.
     */
    protected static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Used only to build the diagnostic strings inside isBeforeToday.
     */
    protected static final DateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected RelativeLayout portraitHeader;           // 标题栏
    protected TextView cameraNameText;
    protected RelativeLayout titleBar;                 // 摄像机标题栏
    protected CustomSurfaceView playSurfaceView;       // 播放窗口
    protected LinearLayout playViewContainer;
    protected LinearLayout loadingLayout;              // 加载中窗口
    protected TextView loadingPercentText;             // 中间进度
    protected TextView loadingErrorText;               // 中间控制信息
    protected ImageView loadingErrorIcon;              // 中间提示图标
    protected LinearLayout controlBar;                 // 工具条
    protected TextView startTimeText;                  // 播放起始时间
    protected SeekBar playbackSeekBar;                 // 进度条
    protected TextView endTimeText;                    // 播放结束时间
    protected ImageButton playPauseButton;             // 播放暂停按钮
    protected ImageButton audioButton;                 // 音频按钮
    protected ImageButton snapshotButton;              // 截图按钮
    protected FrameLayout recordButtonContainer;
    protected ImageButton recordStopButton;            // 停止按钮
    protected ImageButton recordStartButton;           // 开始录像/停止录像
    protected CheckTextButton portraitCheckButton;     // 竖屏按钮
    protected CheckTextButton landscapeCheckButton;    // 横屏按钮

    /**
     * Measured once in initPlayer from the display metrics and not remeasured on rotation, which
     * is why updatePlayViewSize swaps them for landscape.
     */
    protected int screenWidth;                         // 屏幕宽高
    protected int screenHeight;
    /**
     * 25 dp converted to pixels and rounded up, subtracted from screenHeight when computing the
     * portrait surface height.
     */
    protected int titleBarOffset;
    /**
     * Changed only in onConfigurationChanged, so the portrait default holds until the first
     * configuration change arrives.
     */
    protected int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Created in initPlayer, started in onStart and stopped in onStop, then set to null in
     * onDestroy after the lifecycle has already run onStop.
     */
    protected OrientationController playbackHelper = null;

    protected ImageView thumbnailView;                                   // 缩略图入口
    protected TextView elapsedTimeText;                            // 录像时间
    protected RelativeLayout snapshotPreviewLayout;                     // 截图组
    protected ImageView snapshotPreviewImage;                           // 截图图标
    protected ImageView snapshotPreviewBadge;                           // 截图标记

    protected ProgressBar loadingProgressBar;          // 中间进度条
    protected LinearLayout toolbarLayout;
    protected ImageView tabOneIcon;
    protected ImageView tabTwoIcon;
    protected PinnedHeaderListView recordListView;
    protected LinearLayout tabOnePanel;
    protected LinearLayout firstPrevDayButton;                // 前一天
    protected TextView firstDateText;                      // 日期
    protected LinearLayout firstNextDayButton;                // 后一天
    protected TextView secondDateText;                     // 日期
    protected LinearLayout secondPrevDayButton;               // 前一天
    protected LinearLayout secondNextDayButton;               // 后一天
    protected PinnedHeaderListView snapshotListView;
    protected LinearLayout tabTwoPanel;
    protected RelativeLayout emptySectionLayout;               // 该区域内内容是空
    protected RelativeLayout noRecordLayout;                   // 无录像
    protected TextView tabOneText;
    protected TextView tabTwoText;
    protected TimerShaftBar firstShaftBar;
    protected LinearLayout recordShaftSection;                // 时间轴整体
    protected TimerShaftHorizontalBar2 firstHorizontalShaftBar;
    protected TimerShaftHorizontalBar2 secondHorizontalShaftBar;
    protected LinearLayout secondaryControlBar;               // 横屏版-下方工具条
    protected RelativeLayout contentPanel;                    // 播放窗口的父 layout
    protected RelativeLayout playerContainer;                 // 画面父layout
    protected LinearLayout timeShaftHeader;
    protected TimerShaftBar secondShaftBar;
    protected RecyclerView timeShaftRecycler;             // 视频片段列表-RecyclerView
    protected RelativeLayout backButtonLayout;                // 返回按钮
    protected LinearLayout tabTwoButton;
    protected LinearLayout tabOneButton;
    protected View dividerOne;     // 分割线
    protected View dividerTwo;     // 分割线
    protected View dividerThree;     // 分割线
    protected View dividerFour;     // 分割线
    protected LinearLayout timerLayout;                // 录像计时器
    protected RecordCalendarPopup firstDatePicker;             // 日历选择器
    protected RecordCalendarPopup secondDatePicker;

    protected PlaybackSpeedPopup ratePopup;                   // 倍速选择菜单
    protected RelativeLayout playbackRateButton;              // 倍速按钮
    protected TextView playbackRateText;

    protected CustomLoadingDialog loadingDialog = null;

    protected CloudRecordAdapter recordListAdapter;                    // 视频列表适配器

    /**
     * True after the user drags secondShaftBar or firstHorizontalShaftBar, or taps a record in the
     * list. False after dragging the other pair, and from the start for cameras that show only tab
     * one. showSelectedDate, showPlayButton, showRatePopup and the landscape layout all branch on
     * it.
     */
    protected boolean shaftSelectedFirst = true;

    protected DX_CameraInfo cameraInfo;                         // 摄像机对象
    /**
     * Day whose records queryRecordsOnSecondDate loads; the second prev/next buttons and the
     * second picker move it.
     */
    protected Calendar secondCalendar = Calendar.getInstance(); // 日期
    protected Calendar firstCalendar = Calendar.getInstance();
    /**
     * Day the first picker opens on. Only the picker callback updates it, so after prev/next taps
     * it can differ from firstCalendar.
     */
    protected Calendar firstPickerCalendar = Calendar.getInstance();      // 当前选择的日期
    protected Calendar secondPickerCalendar = Calendar.getInstance();
    /**
     * Shown by onTimeout and dismissed and dropped by both onPlaybackEnd and onPlayError.
     */
    protected CustomLoadingDialog progressDialog = null;

    protected boolean isInitialState = true;
    /**
     * Each of these three is disposed and nulled before a replacement subscription is made, and
     * disposeSubscriptions clears all of them in onDestroy.
     */
    protected Disposable previewHideDisposable = null;             // 预览隐藏
    protected Disposable timerDisposable = null;                   // 计时器
    protected Disposable progressDisposable = null;                // 进度条
    protected PlaybackPresenter playbackPresenter;
    protected CustomVerifyCodeDialog verifyCodeDialog;
    /**
     * Filled from SharedPrefs in readIntentExtras or from the verify code dialog. While empty,
     * initPlayer skips setVerifyCode and showStatusTip can pick a different message.
     */
    protected String verifyCode = "";                           // 验证码
    /**
     * Read from the intent_from_real_play extra; when true, onDestroy leaves the SDK access token
     * as it is.
     */
    protected boolean fromRealPlay = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Order matters: views must be bound before listeners are set, cameraInfo must be read
        // before initTitle and initPlayer use it, and initPlayer creates playbackPresenter, which
        // queryInitialRecords and updateRightButtons' callers rely on.
        bindViews();
        setClickListeners();
        readIntentExtras();
        initTitle();
        initPlayer();
        queryInitialRecords();
        updateRightButtons();
    }

    protected void updateRightButtons() {
        // INVISIBLE rather than GONE keeps the button's space in the bar, so the remaining buttons
        // do not shift when a right is missing.
        if (!UserInfo.getInstance().getAccountInfo().hasRightDeviceScreenShot()) {
            // 无截屏权限
            snapshotButton.setVisibility(View.INVISIBLE);
        } else {
            snapshotButton.setVisibility(View.VISIBLE);
        }

        if (!UserInfo.getInstance().getAccountInfo().hasRightDeviceRecording()) {
            // 无录像权限
            recordButtonContainer.setVisibility(View.INVISIBLE);
        } else {
            recordButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void queryInitialRecords() {
        // GB-origin cameras only get the second-date query; all others query both days at start.
        if (!cameraInfo.isOriginGB()) {
            queryRecordsOnFirstDate(firstCalendar);
        }
        queryRecordsOnSecondDate(secondCalendar);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 3：播放中
        if (playbackPresenter.getPlayerStatus() == 3 && playbackPresenter.pause()) {
            playPauseButton.setImageResource(DrawableRes.play_paused);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 4：已暂停
        if (playbackPresenter.getPlayerStatus() == 4 && playbackPresenter.resume()) {
            playPauseButton.setImageResource(DrawableRes.play_resumed);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The orientation listener runs only while the activity is visible; onStop turns it off
        // before calling super.
        playbackHelper.startListening();
    }

    @Override
    protected void onStop() {
        playbackHelper.stopListening();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The rate is reset first, and playback is stopped only from a playing or paused status,
        // before the timers and popups are torn down.
        playbackPresenter.resetPlaybackRate();
        if (playbackPresenter.getPlayerStatus() == 3
                || playbackPresenter.getPlayerStatus() == 4) {
            playbackPresenter.stopPlayback();
        }
        disposeSubscriptions();
        playbackHelper = null;
        hideRatePopup();
        if (firstDatePicker != null) {
            firstDatePicker.cancelRangeTask();
        }
        if (secondDatePicker != null) {
            secondDatePicker.cancelRangeTask();
        }
        // readIntentExtras may have replaced the SDK token with the camera's trustToken. When this
        // screen was not opened from real play and the camera is trust-origin, the logged-in
        // user's access token is put back, provided login info and a non-empty token exist.
        if (!fromRealPlay && cameraInfo.isOriginTrust() && UserInfo.getInstance().getLoginInfo() != null
                && !TextUtils.isEmpty(UserInfo.getInstance().getLoginInfo().accessToken)) {
            DXOpenSDK.getInstance().setAccessToken(UserInfo.getInstance().getLoginInfo().accessToken);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back only requests portrait and keeps the activity open; a Back press in
        // portrait finishes it.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
            return;
        }
        finish();
    }

    /**
     * Overridable, so a subclass can supply another layout that carries the same view ids.
     */
    public int getLayoutId() {
        return LayoutRes.activity_camera_playback;
    }

    protected void bindViews() {
        // Every id looked up here must exist in the layout from getLayoutId. A missing view leaves
        // its field null, and that null fails later when setClickListeners or initPlayer touches
        // it.
        portraitHeader = this.findViewById(IdRes.portrait_header);
        cameraNameText = this.findViewById(IdRes.camera_name_text);
        titleBar = this.findViewById(IdRes.title_bar);
        playSurfaceView = this.findViewById(IdRes.play_surface_view);
        playViewContainer = this.findViewById(IdRes.play_view_container);
        loadingLayout = this.findViewById(IdRes.loading_layout);
        loadingPercentText = this.findViewById(IdRes.loading_percent_text);
        loadingErrorText = this.findViewById(IdRes.loading_error_text);
        loadingErrorIcon = this.findViewById(IdRes.loading_error_icon);
        controlBar = this.findViewById(IdRes.control_bar);
        startTimeText = this.findViewById(IdRes.start_time_text);
        playbackSeekBar = this.findViewById(IdRes.playback_seek_bar);
        endTimeText = this.findViewById(IdRes.end_time_text);
        playPauseButton = this.findViewById(IdRes.play_pause_button);
        audioButton = this.findViewById(IdRes.audio_button);
        snapshotButton = this.findViewById(IdRes.snapshot_button);
        recordButtonContainer = this.findViewById(IdRes.record_button_container);
        recordStopButton = this.findViewById(IdRes.record_stop_button);
        recordStartButton = this.findViewById(IdRes.record_start_button);
        portraitCheckButton = this.findViewById(IdRes.portrait_check_button);
        landscapeCheckButton = this.findViewById(IdRes.landscape_check_button);

        loadingProgressBar = this.findViewById(IdRes.loading_progress_bar);
        timerLayout = this.findViewById(IdRes.timer_layout);
        thumbnailView = this.findViewById(IdRes.thumbnail_view);
        elapsedTimeText = this.findViewById(IdRes.elapsed_time_text);
        snapshotPreviewLayout = this.findViewById(IdRes.snapshot_preview_layout);
        snapshotPreviewImage = this.findViewById(IdRes.snapshot_preview_image);
        snapshotPreviewBadge = this.findViewById(IdRes.snapshot_preview_badge);

        toolbarLayout = this.findViewById(IdRes.toolbar_layout);
        tabOneIcon = this.findViewById(IdRes.tab_one_icon);
        tabTwoIcon = this.findViewById(IdRes.tab_two_icon);

        recordListView = this.findViewById(IdRes.record_list_view);
        secondDateText = this.findViewById(IdRes.second_date_text);
        secondPrevDayButton = this.findViewById(IdRes.second_prev_day_button);
        secondNextDayButton = this.findViewById(IdRes.second_next_day_button);
        tabOnePanel = this.findViewById(IdRes.tab_one_panel);
        firstPrevDayButton = this.findViewById(IdRes.first_prev_day_button);
        firstDateText = this.findViewById(IdRes.first_date_text);
        firstNextDayButton = this.findViewById(IdRes.first_next_day_button);
        snapshotListView = this.findViewById(IdRes.snapshot_list_view);
        tabTwoPanel = this.findViewById(IdRes.tab_two_panel);
        emptySectionLayout = this.findViewById(IdRes.empty_section_layout);
        noRecordLayout = this.findViewById(IdRes.no_record_layout);

        tabOneText = this.findViewById(IdRes.tab_one_text);
        tabTwoText = this.findViewById(IdRes.tab_two_text);

        firstShaftBar = this.findViewById(IdRes.first_shaft_bar);
        recordShaftSection = this.findViewById(IdRes.record_shaft_section);
        secondHorizontalShaftBar = this.findViewById(IdRes.second_horizontal_shaft_bar);
        secondaryControlBar = this.findViewById(IdRes.secondary_control_bar);
        contentPanel = this.findViewById(IdRes.content_panel);
        playerContainer = this.findViewById(IdRes.player_container);

        timeShaftHeader = this.findViewById(IdRes.time_shaft_header);
        secondShaftBar = this.findViewById(IdRes.second_shaft_bar);
        timeShaftRecycler = this.findViewById(IdRes.time_shaft_recycler);
        backButtonLayout = this.findViewById(IdRes.back_button_layout);
        tabTwoButton = this.findViewById(IdRes.tab_two_button);
        tabOneButton = this.findViewById(IdRes.tab_one_button);
        firstHorizontalShaftBar = this.findViewById(IdRes.first_horizontal_shaft_bar);

        playbackRateButton = this.findViewById(IdRes.playback_rate_button);
        playbackRateText = this.findViewById(IdRes.playback_rate_text);

        // controlToggleArea is declared at the bottom of the class but bound here with the other
        // views.
        controlToggleArea = this.findViewById(IdRes.control_toggle_area);
        dividerOne = this.findViewById(IdRes.divider_one);
        dividerTwo = this.findViewById(IdRes.divider_two);
        dividerThree = this.findViewById(IdRes.divider_three);
        dividerFour = this.findViewById(IdRes.divider_four);
    }

    protected void readIntentExtras() {
        Intent intent = getIntent();
        // cameraInfo is required: deviceSerial and the origin checks just below, and most later
        // steps, dereference it.
        cameraInfo = intent.getParcelableExtra("intent_camera_info");
        this.fromRealPlay = this.getIntent().getBooleanExtra("intent_from_real_play", false);
        // Points the shared DayRecordHolder at the current time each time this screen is created.
        DayRecordHolder.getInstance().setCalendar(Calendar.getInstance());
        // Loads the last working code for this device, stored by showPlayButton. An empty value
        // leaves verifyCode as "".
        String savedCode = (String) SharedPrefs.getValue(this, this.cameraInfo.deviceSerial, "");
        if (!TextUtils.isEmpty(savedCode)) {
            this.verifyCode = savedCode;
        }
        // A trust-origin camera with its own token swaps it into the SDK for this screen;
        // onDestroy may put the login token back.
        if (this.cameraInfo.isOriginTrust() && !TextUtils.isEmpty(this.cameraInfo.trustToken)) {
            DXOpenSDK.getInstance().setAccessToken(this.cameraInfo.trustToken);
        }
    }


    protected void initTitle() {
        titleBar.setVisibility(View.GONE);
        if (this.cameraInfo != null && this.cameraInfo.cameraName != null) {
            cameraNameText.setText(this.cameraInfo.cameraName);
        }

    }

    /**
     * The two tab methods are exclusive: each styles its own icon and text as selected, styles the
     * other as normal, and shows only its own panel.
     */
    public void selectTabOne() {
        tabTwoIcon.setImageResource(DrawableRes.tab_two_normal);
        tabTwoText.setTextColor(this.getResources().getColor(ColorIds.tab_text_normal));
        tabOneIcon.setImageResource(DrawableRes.tab_one_selected);
        tabOneText.setTextColor(this.getResources().getColor(ColorIds.tab_text_selected));
        tabOnePanel.setVisibility(View.VISIBLE);
        tabTwoPanel.setVisibility(View.GONE);
    }

    public void selectTabTwo() {
        tabOneIcon.setImageResource(DrawableRes.tab_one_normal);
        tabOneText.setTextColor(this.getResources().getColor(ColorIds.tab_text_normal));
        tabTwoIcon.setImageResource(DrawableRes.tab_two_selected);
        tabTwoText.setTextColor(this.getResources().getColor(ColorIds.tab_text_selected));
        tabTwoPanel.setVisibility(View.VISIBLE);
        tabOnePanel.setVisibility(View.GONE);
    }

    /**
     * 切换播放控制条
     */
    public void toggleControlBar() {
        // 播放状态下
        if (playbackPresenter.getPlayerStatus() == 3 || playbackPresenter.getPlayerStatus() == 4) {
            // 切换显示或隐藏控制条
            if (controlBar.getVisibility() == View.VISIBLE) {
                // In landscape the secondary bar hides and shows together with controlBar; in
                // portrait updateLayoutForOrientation already keeps it GONE.
                controlBar.setVisibility(View.GONE);
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    secondaryControlBar.setVisibility(View.GONE);
                }
            } else {
                controlBar.setVisibility(View.VISIBLE);
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    secondaryControlBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Passing 0 to addRule removes that rule, so each branch clears the rule the other branch set
     * before adding its own; without that, both rules would stay and the bars would overlap.
     */
    protected void adjustControlLayout() {
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape: the secondary bar overlays the bottom of the content panel with the
            // landscape background, and controlBar sits just above it.
            final RelativeLayout.LayoutParams portraitLayoutParams =
                    (RelativeLayout.LayoutParams) secondaryControlBar.getLayoutParams();
            portraitLayoutParams.addRule(RelativeLayout.BELOW, 0);
            portraitLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, IdRes.content_panel);
            secondaryControlBar.setLayoutParams(portraitLayoutParams);
            secondaryControlBar.setBackgroundColor(getResources().getColor(ColorIds.landscape_bar_background));

            final RelativeLayout.LayoutParams landscapeLayoutParams =
                    (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
            landscapeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            landscapeLayoutParams.addRule(RelativeLayout.ABOVE, IdRes.secondary_control_bar);
            controlBar.setLayoutParams(landscapeLayoutParams);
        } else {
            // Portrait: controlBar overlays the bottom of the content panel, and the secondary bar
            // moves below the panel with the portrait background.
            final RelativeLayout.LayoutParams landscapeLayoutParams =
                    (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
            landscapeLayoutParams.addRule(RelativeLayout.ABOVE, 0);
            landscapeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, IdRes.content_panel);
            controlBar.setLayoutParams(landscapeLayoutParams);

            final RelativeLayout.LayoutParams portraitLayoutParams =
                    (RelativeLayout.LayoutParams) secondaryControlBar.getLayoutParams();
            portraitLayoutParams.addRule(RelativeLayout.BELOW, IdRes.content_panel);
            portraitLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            secondaryControlBar.setLayoutParams(portraitLayoutParams);
            secondaryControlBar.setBackgroundColor(getResources().getColor(ColorIds.portrait_bar_background));
        }
    }


    protected void showFirstDatePicker() {
        // Built once and reused, so later shows keep the listener and calendar bound here;
        // bindCamera gets 1 for this picker and 0 for the second one.
        if (this.firstDatePicker == null) {
            this.firstDatePicker = new RecordCalendarPopup(this, null);
            this.firstDatePicker.bindCamera(this.cameraInfo, 1, this.firstPickerCalendar);
            this.firstDatePicker.setRecordSearcher(new RecordCalendarPopup.DateSelectListener() {
                @Override
                public void onDateSelected(Calendar date) {
                    // Queries first, then moves the picker calendar, the label and firstCalendar
                    // to the chosen day, so the prev/next buttons start from it.
                    CameraPlaybackCompatActivity.this.queryRecordsOnFirstDate(date);
                    CameraPlaybackCompatActivity.this.firstPickerCalendar.setTime(date.getTime());
                    CameraPlaybackCompatActivity.this.firstDateText.setText(CameraPlaybackCompatActivity.dateFormat
                            .format(date.getTime()));
                    CameraPlaybackCompatActivity.this.firstCalendar.setTime(date.getTime());
                }
            });
        }

        this.firstDatePicker.show();
    }

    protected void showSecondDatePicker() {
        // Same lazy setup as the first picker, bound with 0 and feeding secondCalendar and the
        // second-date query.
        if (this.secondDatePicker == null) {
            this.secondDatePicker = new RecordCalendarPopup(this, null);
            this.secondDatePicker.bindCamera(this.cameraInfo, 0, this.secondPickerCalendar);
            this.secondDatePicker.setRecordSearcher(new RecordCalendarPopup.DateSelectListener() {
                @Override
                public void onDateSelected(Calendar date) {
                    CameraPlaybackCompatActivity.this.queryRecordsOnSecondDate(date);
                    CameraPlaybackCompatActivity.this.secondPickerCalendar.setTime(date.getTime());
                    CameraPlaybackCompatActivity.this.secondDateText.setText(CameraPlaybackCompatActivity.dateFormat
                            .format(date.getTime()));
                    CameraPlaybackCompatActivity.this.secondCalendar.setTime(date.getTime());
                }
            });
        }

        this.secondDatePicker.show();
    }

    /**
     * The bars work in pairs. firstShaftBar and secondHorizontalShaftBar share firstShaftListener
     * and receive showRecordItems data. secondShaftBar and firstHorizontalShaftBar share
     * secondShaftListener and receive showRecordSegments data.
     */
    protected void initTimeShaftBars() {
        this.firstShaftBar.setOrigin(this.cameraInfo.isOriginHik());
        this.secondHorizontalShaftBar.setOrigin(this.cameraInfo.isOriginHik());
        this.firstShaftBar.setTimerShaftLayoutListener(this.firstShaftListener);
        this.secondHorizontalShaftBar.setTimerShaftLayoutListener(this.firstShaftListener);
        this.secondShaftBar.setOrigin(this.cameraInfo.isOriginHik());
        this.firstHorizontalShaftBar.setOrigin(this.cameraInfo.isOriginHik());
        this.secondShaftBar.setTimerShaftLayoutListener(this.secondShaftListener);
        this.firstHorizontalShaftBar.setTimerShaftLayoutListener(this.secondShaftListener);
        // Tapping a record plays it and sets shaftSelectedFirst, so the following play callbacks
        // refresh the secondShaftBar pair, the same pair showRecordSegments feeds alongside this
        // list.
        this.recordListAdapter = new CloudRecordAdapter(this, this.cameraInfo, new CloudRecordAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(RecordSelection record) {
                CameraPlaybackCompatActivity.this.playbackPresenter.playFromRecord(record);
                CameraPlaybackCompatActivity.this.shaftSelectedFirst = true;
                CameraPlaybackCompatActivity.this.recordListAdapter.notifyDataSetChanged();
            }
        });
        // Orientation 0 is LinearLayoutManager's horizontal value, so the segment list scrolls
        // sideways.
        this.timeShaftRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.timeShaftRecycler.setAdapter(this.recordListAdapter);
        this.timeShaftRecycler.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        // Item spacing read from a dimension resource and truncated to whole pixels.
        int sl = (int) this.getResources().getDimension(DimenRes.RECORD_ITEM_SPACING);
        final SpaceItemDecoration2 spaceItemDecoration = new SpaceItemDecoration2(sl);
        this.timeShaftRecycler.addItemDecoration(spaceItemDecoration);
    }

    /**
     * Dragging the firstShaftBar pair clears shaftSelectedFirst, so showSelectedDate and
     * showPlayButton then refresh this pair. It also makes this pair's horizontal bar the one shown
     * in landscape.
     */
    protected TimerShaftBar.OnTimeChangeListener firstShaftListener = new TimerShaftBar.OnTimeChangeListener() {
        @Override
        public void onTimeChanged(Calendar date) {
            if (CameraPlaybackCompatActivity.this.shaftSelectedFirst) {
                CameraPlaybackCompatActivity.this.shaftSelectedFirst = false;
            }

            // This pair seeks through seekSecondary, while the other pair's listener uses
            // seekPrimary.
            CameraPlaybackCompatActivity.this.playbackPresenter.seekSecondary(date);
        }
    };

    protected TimerShaftBar.OnTimeChangeListener secondShaftListener = new TimerShaftBar.OnTimeChangeListener() {
        @Override
        public void onTimeChanged(Calendar date) {
            // Mirror of firstShaftListener: dragging this pair sets shaftSelectedFirst, so
            // refreshes target secondShaftBar and firstHorizontalShaftBar, and landscape shows
            // firstHorizontalShaftBar.
            if (!CameraPlaybackCompatActivity.this.shaftSelectedFirst) {
                CameraPlaybackCompatActivity.this.shaftSelectedFirst = true;
            }

            CameraPlaybackCompatActivity.this.playbackPresenter.seekPrimary(date);
        }
    };

    protected void queryRecordsOnFirstDate(Calendar calendar) {
        // The first day goes through queryRecords and the second through queryDownloadRecords;
        // both pass the camera's gbPlatformId.
        this.playbackPresenter.queryRecords(calendar, this.cameraInfo.gbPlatformId);
    }

    protected void queryRecordsOnSecondDate(Calendar calendar) {
        this.playbackPresenter.queryDownloadRecords(calendar, this.cameraInfo.gbPlatformId);
    }

    /**
     * Compares the end of the given day with the start of today, so it is true only for days
     * strictly before today. Yesterday at 23:59:59 is less than today at 00:00:00, so it returns
     * true; today at 23:59:59 is not, so it returns false. It writes 23:59:59 into the passed
     * calendar, and the caller's calendar keeps that time of day afterwards.
     */
    protected boolean isBeforeToday(Calendar calendar) {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        String msg = "时间比较 所选择时间：" + dateTimeFormat.format(calendar.getTime());
        String msg2 = "时间比较 当天时间：" + dateTimeFormat.format(currentCalendar.getTime());
        return calendar.compareTo(currentCalendar) < 0;
    }

    protected void initPlayer() {
        DX_CameraInfo cameraInfo = this.cameraInfo;
        // Cameras for which isOriginGB or isModel4GPIR is true get only tab one, with
        // shaftSelectedFirst starting false; all others show tab two and start on it.
        if (!cameraInfo.isOriginGB() && !cameraInfo.isModel4GPIR()) {
            this.tabTwoButton.setVisibility(View.VISIBLE);
            this.selectTabTwo();
        } else {
            this.shaftSelectedFirst = false;
            this.tabTwoButton.setVisibility(View.GONE);
            this.selectTabOne();
        }

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // 25 dp in pixels, rounded up; at a density of 3.0 this gives 75.
        this.titleBarOffset = (int) Math.ceil((double) (25.0F * metrics.density));
        playbackHelper = new OrientationController(this, portraitCheckButton, null, landscapeCheckButton);
        playbackHelper.init();
        // Starts with the loading layout, error text and icon hidden, and controlBar gone until
        // showPlayButton reveals it.
        setLoadingStatus(100, null);
        controlBar.setVisibility(View.GONE);
        this.firstDateText.setText(dateFormat.format(this.firstCalendar.getTime()));
        this.secondDateText.setText(dateFormat.format(this.secondCalendar.getTime()));
        // Sizes the container before the presenter attaches to the surface holder.
        this.updatePlayViewSize();
        // The callback is registered before the presenter exists. surfaceCreated calls
        // playbackPresenter, which is assigned on the next line.
        this.playSurfaceView.getHolder().addCallback(this.surfaceCallback);
        this.playbackPresenter = new PlaybackPresenter(this, this.cameraInfo);
        this.playbackPresenter.attachSurface(this.playSurfaceView.getHolder(), this.loadingLayout);
        // A saved or entered verify code is handed to the presenter before any playback starts.
        if (!TextUtils.isEmpty(this.verifyCode)) {
            this.playbackPresenter.setVerifyCode(this.verifyCode);
        }

        this.initTimeShaftBars();
        this.playSurfaceView.getHolder().setFixedSize(900, 1600);
        // Runs 100 ms later, so the container's top and bottom come from a finished layout pass;
        // those values bound the surface's maximum and content size.
        this.playViewContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                CameraPlaybackCompatActivity.this.playSurfaceView
                        .setMaxSize(CameraPlaybackCompatActivity.this.playViewContainer.getTop(),
                                CameraPlaybackCompatActivity.this.playViewContainer.getBottom());
                CameraPlaybackCompatActivity.this.playSurfaceView
                        .setContentSize(CameraPlaybackCompatActivity.this.playViewContainer.getTop(),
                                CameraPlaybackCompatActivity.this.playViewContainer.getBottom());
            }
        }, 100L);
        this.playSurfaceView.setTouchCallback(new CustomSurfaceView.TouchCallback() {
            @Override
            public void onSingleTap() {
                CameraPlaybackCompatActivity.this.toggleControlBar();
            }
        });
        // 是否显示倍速按钮
        if (cameraInfo.isOriginHik() || cameraInfo.isOriginTrust() || cameraInfo.isModel4GPIR()) {
            this.playbackRateButton.setVisibility(View.GONE);
            controlToggleArea.setVisibility(View.GONE);
        } else {
            this.playbackRateButton.setVisibility(View.VISIBLE);
            controlToggleArea.setVisibility(View.VISIBLE);
        }
    }

    protected void showVerifyCodeDialog() {
        // Built once; on later shows only the input is cleared, so a previous entry is not shown
        // again.
        if (this.verifyCodeDialog == null) {
            this.verifyCodeDialog = new CustomVerifyCodeDialog(this, new DialogCallback() {
                @Override
                public void onConfirm() {
                    // verifyCode is also read by showStatusTip to choose its message and by
                    // showPlayButton to decide what to persist.
                    CameraPlaybackCompatActivity.this.verifyCode = CameraPlaybackCompatActivity.this.verifyCodeDialog.getCode();
                    // Stores the code before resuming, so showPlayButton can persist it once
                    // playback works.
                    CameraPlaybackCompatActivity.this.playbackPresenter.setVerifyCodeAndResume(CameraPlaybackCompatActivity.this.verifyCode);
                }

                // Cancelling leaves verifyCode and the presenter unchanged, so playback stays
                // stopped at the error.
                @Override
                public void onCancel() {
                }
            });
        } else {
            this.verifyCodeDialog.clearInput();
        }

        this.verifyCodeDialog.show();
    }

    protected void setClickListeners() {
        // Each view registered here is dispatched by id in onClick; a view added here needs a
        // matching branch there.
        this.backButtonLayout.setOnClickListener(this);
        this.playSurfaceView.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.audioButton.setOnClickListener(this);
        this.snapshotButton.setOnClickListener(this);
        this.recordStopButton.setOnClickListener(this);
        this.recordStartButton.setOnClickListener(this);
        this.loadingErrorIcon.setOnClickListener(this);
        this.snapshotPreviewLayout.setOnClickListener(this);
        this.tabTwoButton.setOnClickListener(this);
        this.tabOneButton.setOnClickListener(this);
        this.secondDateText.setOnClickListener(this);
        this.secondPrevDayButton.setOnClickListener(this);
        this.secondNextDayButton.setOnClickListener(this);
        this.firstDateText.setOnClickListener(this);
        this.firstPrevDayButton.setOnClickListener(this);
        this.firstNextDayButton.setOnClickListener(this);
        this.playbackRateButton.setOnClickListener(this);
        this.controlToggleArea.setOnClickListener(this);
    }

    /**
     * Serves as the play/pause toggle: the playing status pauses, the paused status resumes, and
     * any other status does nothing. The icon changes only when the call reports success.
     */
    protected void updatePlayButtonState() {
        if (playbackPresenter.getPlayerStatus() == 3) {
            if (playbackPresenter.pause()) {
                playPauseButton.setImageResource(DrawableRes.play_paused);
            }
        } else if (playbackPresenter.getPlayerStatus() == 4) {
            if (playbackPresenter.resume()) {
                playPauseButton.setImageResource(DrawableRes.play_resumed);
            }
        }
    }

    /**
     * Toggles sound, not playback: it reads soundOpen from the presenter's playback info and swaps
     * the audio icon only when open or close succeeds.
     */
    protected void togglePlayback() {
        if (playbackPresenter.getPlaybackInfo().soundOpen) {
            if (playbackPresenter.closeSound()) {
                audioButton.setImageResource(DrawableRes.sound_off);
            }
        } else {
            if (playbackPresenter.openSound()) {
                audioButton.setImageResource(DrawableRes.sound_on);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Stored before resizing, because updatePlayViewSize and updateLayoutForOrientation both
        // branch on screenOrientation.
        screenOrientation = configuration.orientation;
        updatePlayViewSize();
        updateLayoutForOrientation();
        super.onConfigurationChanged(configuration);
    }

    protected void updateLayoutForOrientation() {
        // Portrait restores the header and tabs, hides the secondary bar and the landscape toggle,
        // leaves fullscreen, and lets the player wrap its content height.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitHeader.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            landscapeCheckButton.setVisibility(View.GONE);
            secondaryControlBar.setVisibility(View.GONE);
            adjustControlLayout();
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            playerContainer.setLayoutParams(layoutParams);
        } else {
            // Landscape hides the header and tabs, goes fullscreen, lets the player fill the
            // screen, hides controlBar until the next tap or showPlayButton, and closes the rate
            // popup.
            portraitHeader.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
            landscapeCheckButton.setVisibility(View.VISIBLE);
            // Both horizontal bars switch to the non-default text colour, even though only one of
            // them is made visible below.
            firstHorizontalShaftBar.setTextColorDefault(false);
            secondHorizontalShaftBar.setTextColorDefault(false);
            if (!shaftSelectedFirst) {
                secondHorizontalShaftBar.setVisibility(View.VISIBLE);
                firstHorizontalShaftBar.setVisibility(View.GONE);
            } else {
                secondHorizontalShaftBar.setVisibility(View.GONE);
                firstHorizontalShaftBar.setVisibility(View.VISIBLE);
            }
            controlBar.setVisibility(View.GONE);
            adjustControlLayout();
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerContainer.setLayoutParams(layoutParams);
            hideRatePopup();
        }
    }

    protected void updatePlayViewSize() {
        // 窗口宽度
        final int surfaceWidth = screenWidth;
        // 窗口高度
        final int surfaceHeight = screenOrientation
                == Configuration.ORIENTATION_PORTRAIT ? screenHeight - titleBarOffset : screenHeight;
        // 0.5625 is 9/16, so the portrait view height is the width scaled to 16:9: a width of 1080
        // gives (int)(1080 * 0.5625) = 607.
        final RelativeLayout.LayoutParams layoutParams = Utils.getPlayViewLp(0.5625, screenOrientation, surfaceWidth,
                (int) (surfaceWidth * 0.5625F), surfaceWidth, surfaceHeight);
        final RelativeLayout.LayoutParams playViewLayoutParams;
        // screenWidth and screenHeight are not remeasured on rotation, so landscape swaps them:
        // the width gets surfaceHeight and the height gets screenWidth.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            playViewLayoutParams = new RelativeLayout.LayoutParams(surfaceHeight, this.screenWidth);
        } else {
            playViewLayoutParams = layoutParams;
        }

        // A fresh LayoutParams copies only the width and height, dropping any rules the computed
        // params carried.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playViewLayoutParams.width,
                playViewLayoutParams.height);
        playViewContainer.setLayoutParams(params);

        this.playSurfaceView.refreshDisplaySize();

        // Same deferred bounds update as in initPlayer, repeated because the container size has
        // just changed.
        playViewContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                CameraPlaybackCompatActivity.this.playSurfaceView
                        .setMaxSize(CameraPlaybackCompatActivity.this.playViewContainer.getTop(),
                                CameraPlaybackCompatActivity.this.playViewContainer.getBottom());
                CameraPlaybackCompatActivity.this.playSurfaceView
                        .setContentSize(CameraPlaybackCompatActivity.this.playViewContainer.getTop(),
                                CameraPlaybackCompatActivity.this.playViewContainer.getBottom());
            }
        }, 100L);

        playSurfaceView.resetLayoutState();
    }

    protected void disposeSubscriptions() {
        // Each disposable is nulled after dispose, so a second call, or the checks in showMessage,
        // onRecordStart and showProgress, see nothing to cancel.
        if (progressDisposable != null) {
            progressDisposable.dispose();
            progressDisposable = null;
        }

        if (previewHideDisposable != null) {
            previewHideDisposable.dispose();
            previewHideDisposable = null;
        }

        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == IdRes.back_button_layout) {
            finish();
        } else if (id == IdRes.play_surface_view) {
            toggleControlBar();
        } else if (id == IdRes.play_pause_button) {
            // The play button and the error icon share updatePlayButtonState.
            updatePlayButtonState();
        } else if (id == IdRes.audio_button) {
            togglePlayback();
        } else if (id == IdRes.snapshot_button) {
            playbackPresenter.capture(this);
        } else if (id == IdRes.record_stop_button || id == IdRes.record_start_button) {
            // Start and stop share one call with false; stopLocalRecord makes the same call with
            // true.
            playbackPresenter.watchDownloadStatus(this, false);
        } else if (id == IdRes.snapshot_preview_layout) {
            Intent intent = new Intent();
            // Opens the album screen by class name within this application.
            intent.setClassName(this, "hik.business.ga.hikan.devicevideo.album.view.impl.AlbumActivity");
            startActivity(intent);
        } else if (id == IdRes.tab_two_button) {
            selectTabTwo();
        } else if (id == IdRes.tab_one_button) {
            selectTabOne();
        } else if (id == IdRes.first_date_text) {
            showFirstDatePicker();
        } else if (id == IdRes.first_prev_day_button) {
            // Going back a day has no lower bound.
            this.firstCalendar.add(Calendar.DAY_OF_YEAR, -1);
            this.firstDateText.setText(dateFormat.format(this.firstCalendar.getTime()));
            this.queryRecordsOnFirstDate(this.firstCalendar);
        } else if (id == IdRes.first_next_day_button) {
            // Advances only while the shown day is before today, so the label never goes past
            // today. isBeforeToday also sets firstCalendar's time to 23:59:59 on each tap.
            if (this.isBeforeToday(this.firstCalendar)) {
                this.firstCalendar.add(Calendar.DAY_OF_YEAR, 1);
                this.firstDateText.setText(dateFormat.format(this.firstCalendar.getTime()));
                this.queryRecordsOnFirstDate(this.firstCalendar);
            }
        } else if (id == IdRes.second_date_text) {
            this.showSecondDatePicker();
        } else if (id == IdRes.second_prev_day_button) {
            this.secondCalendar.add(Calendar.DAY_OF_YEAR, -1);
            this.secondDateText.setText(dateFormat.format(this.secondCalendar.getTime()));
            this.queryRecordsOnSecondDate(this.secondCalendar);
        } else if (id == IdRes.second_next_day_button) {
            // Same guard as the first next-day button, applied to secondCalendar.
            if (this.isBeforeToday(this.secondCalendar)) {
                this.secondCalendar.add(Calendar.DAY_OF_YEAR, 1);
                this.secondDateText.setText(dateFormat.format(this.secondCalendar.getTime()));
                this.queryRecordsOnSecondDate(this.secondCalendar);
            }
            // 录像倍速
        } else if (id == IdRes.playback_rate_button) {
            showRatePopup();
        } else if (id != IdRes.play_area) {
            if (id == IdRes.loading_error_icon) {
                updatePlayButtonState();
            }
        } else {
            // play_area toggles the control bar, the same as a tap on the surface.
            toggleControlBar();
        }

    }

    protected void hideRatePopup() {
        // Safe to call before the popup was ever built, as in onDestroy or on rotation.
        if (ratePopup != null) {
            ratePopup.dismissPopup();
        }
    }

    protected void showRatePopup() {
        if (ratePopup == null) {
            // Created once and reused. Choosing a rate sends it to the presenter, relabels the
            // button via StatusTextMapper and closes the popup.
            ratePopup = new PlaybackSpeedPopup(this, new PlaybackSpeedPopup.SpeedSelectListener() {
                @Override
                public void onSpeedSelected(int rate) {
                    playbackPresenter.setPlaybackRate(rate);
                    playbackRateText.setText(StatusTextMapper.getStatusText(CameraPlaybackCompatActivity.this, rate));
                    hideRatePopup();
                    String msg = "setPlaybackRate: after set playrate ="+rate;
                }
            });
        }
        // Anchored on playerContainer and given shaftSelectedFirst together with the presenter's
        // current rate.
        ratePopup.showAt(playerContainer, shaftSelectedFirst, playbackPresenter.getPlaybackRate());
    }

    @Override
    public void setPlaybackSpeed(int speed) {
        // Scrolls the segment list smoothly to the index passed in.
        timeShaftRecycler.smoothScrollToPosition(speed);
    }

    public void setTimeShaftListVisible(boolean visible) {
        // Switches between the segment header with its list and the no-record layout; exactly one
        // side is visible.
        if (visible) {
            this.timeShaftHeader.setVisibility(View.VISIBLE);
            this.timeShaftRecycler.setVisibility(View.VISIBLE);
            this.noRecordLayout.setVisibility(View.GONE);
        } else {
            this.timeShaftHeader.setVisibility(View.GONE);
            this.timeShaftRecycler.setVisibility(View.GONE);
            this.noRecordLayout.setVisibility(View.VISIBLE);
        }

    }

    public void setTimeShaftSectionVisible(boolean visible) {
        // Switches between the shaft section and the empty-section layout; exactly one side is
        // visible.
        if (visible) {
            this.recordShaftSection.setVisibility(View.VISIBLE);
            this.emptySectionLayout.setVisibility(View.GONE);
        } else {
            this.recordShaftSection.setVisibility(View.GONE);
            this.emptySectionLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showRecordSegments(List<RecordSelection> records) {
        // Null and empty lists both show noRecordLayout without calling setTimeShaftItems, so the
        // bars keep their previous items; the adapter receives the list either way.
        if (records != null && records.size() > 0) {
            ArrayList<TimeShaftItem> shaftItems = new ArrayList<>();
            for (int index = 0; index < records.size(); index++) {
                // Each record becomes one shaft item spanning its start and stop times in
                // milliseconds, with type 1; showRecordItems uses 2 for the other pair.
                shaftItems.add(new TimeShaftItem(records.get(index).getStartTime().getTimeInMillis(),
                        records.get(index).getStopTime().getTimeInMillis(), 1));
            }
            secondShaftBar.setTimeShaftItems(shaftItems);
            firstHorizontalShaftBar.setTimeShaftItems(shaftItems);
            setTimeShaftListVisible(true);
        } else {
            setTimeShaftListVisible(false);
        }
        recordListAdapter.setRecords(records);
        recordListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRecordItems(List<RecordSelection> records) {
        // Unlike showRecordSegments, this leaves the adapter alone and changes only the
        // firstShaftBar pair and the section visibility.
        if (records != null && records.size() > 0) {
            ArrayList<TimeShaftItem> shaftItems = new ArrayList<>();
            for (int index = 0; index < records.size(); index++) {
                shaftItems.add(new TimeShaftItem(records.get(index).getStartTime().getTimeInMillis(),
                        records.get(index).getStopTime().getTimeInMillis(), 2));
            }
            firstShaftBar.setTimeShaftItems(shaftItems);
            secondHorizontalShaftBar.setTimeShaftItems(shaftItems);
            setTimeShaftSectionVisible(true);
        } else {
            setTimeShaftSectionVisible(false);
        }
    }

    @Override
    public void showSelectedDate(Calendar calendar) {
        // Updates the pair currently driving playback, where false means the firstShaftBar pair.
        // In that branch only firstShaftBar is refreshed before both bars get the calendar; the
        // other branch refreshes both bars.
        if (!shaftSelectedFirst) {
            firstShaftBar.refresh();
            firstShaftBar.setPlayCalendar(calendar);
            secondHorizontalShaftBar.setPlayCalendar(calendar);
        } else {
            secondShaftBar.refresh();
            firstHorizontalShaftBar.refresh();
            firstHorizontalShaftBar.setPlayCalendar(calendar);
            secondShaftBar.setPlayCalendar(calendar);
        }
    }

    @Override
    public void showPlayButton() {
        // Refreshes the active pair's bars first, then shows the controls and hides the loading
        // views.
        if (!shaftSelectedFirst) {
            firstShaftBar.refresh();
            secondHorizontalShaftBar.refresh();
        } else {
            firstHorizontalShaftBar.refresh();
            secondShaftBar.refresh();
        }
        // controlBar is shown in both orientations; the secondary bar only in landscape.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            controlBar.setVisibility(View.VISIBLE);
            secondaryControlBar.setVisibility(View.VISIBLE);
        } else {
            controlBar.setVisibility(View.VISIBLE);
        }
        recordListAdapter.notifyDataSetChanged();
        // Surface taps are enabled only once playback is shown.
        playSurfaceView.setClickable(true);
        setLoadingStatus(100, null);
        if (playbackPresenter.getPlaybackInfo().soundOpen) {
            audioButton.setImageResource(DrawableRes.sound_on);
        } else {
            audioButton.setImageResource(DrawableRes.sound_off);
        }
        playPauseButton.setImageResource(DrawableRes.play_playing);
        // 验证码变化时保存到本地
        if (!TextUtils.isEmpty(verifyCode)
                && !verifyCode.equals(SharedPrefs.getValue(this, cameraInfo.deviceSerial, ""))) {
            SharedPrefs.putValue(this, cameraInfo.deviceSerial, verifyCode);
        }
        // Keeps the rate label in step with the presenter's current rate each time playback shows.
        playbackRateText.setText(StatusTextMapper.getStatusText(this, playbackPresenter.getPlaybackRate()));
    }

    @Override
    public void showStatusTip(int loadingIdleStatus, String errorMsg) {
        // 获取播放错误码
        final String parsedErrorMsg = ErrorCodes.getErrorMessage(loadingIdleStatus);
        String error = TextUtils.isEmpty(errorMsg) ? parsedErrorMsg : errorMsg;

        // For status 400036 with no verify code yet, the message for 400035 is shown instead; any
        // other case shows the chosen error text as a 102 loading status.
        setLoadingStatus(102, loadingIdleStatus == 400036
                && TextUtils.isEmpty(verifyCode)
                ? ErrorCodes.getErrorMessage(400035)
                : error);

        // Both codes open the verify code dialog, whose confirm sends the entry through
        // setVerifyCodeAndResume.
        if (loadingIdleStatus == 400035
                || loadingIdleStatus == 400036) {
            showVerifyCodeDialog();
        }
    }

    @Override
    public void showMessage(String filePath, boolean videoMode) {
        // Only an existing file is shown. An empty path or missing file leaves the preview hidden
        // and skips saveRecordEntry.
        if (!TextUtils.isEmpty(filePath) && (new File(filePath)).exists()) {
            snapshotPreviewLayout.setVisibility(View.VISIBLE);
            snapshotPreviewImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
            // A video capture hides the badge, while a still snapshot shows it.
            if (videoMode) {
                snapshotPreviewBadge.setVisibility(View.GONE);
            } else {
                snapshotPreviewBadge.setVisibility(View.VISIBLE);
            }

            // A new capture cancels the pending hide, so the four-second window restarts from this
            // capture.
            if (previewHideDisposable != null) {
                previewHideDisposable.dispose();
                previewHideDisposable = null;
            }

            // interval(0, 4000).take(2) emits 0 at once and 1 after 4 s. Only tick 1 clears the
            // image and hides the preview, after which the stream completes.
            previewHideDisposable = Observable.interval(0L, 4000L, TimeUnit.MILLISECONDS)
                    .take(2L).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            if (aLong == 1L) {
                                snapshotPreviewImage.setImageBitmap(null);
                                snapshotPreviewLayout.setVisibility(View.GONE);
                            }
                        }
                    });
            // Recorded only for captures whose file exists, after the preview is set up.
            this.playbackPresenter.saveRecordEntry(this, filePath, this.cameraInfo);
        }
    }

    @Override
    public void onPlayStarted() {
    }

    protected void setLoadingStatus(int status, String error) {
        String view = "setLoadingView: status=" + status;
        // 100 hides the loading layout, error text and icon. 101 shows only the loading layout.
        // 102 shows only the error text, with a null or empty error shown as "". 103 shows only
        // the error icon, which onClick turns into the pause/resume toggle. Any other value
        // changes nothing.
        switch (status) {
            case 100: {
                loadingLayout.setVisibility(View.GONE);
                loadingErrorText.setVisibility(View.GONE);
                loadingErrorIcon.setVisibility(View.GONE);
                break;
            }

            case 101: {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingErrorText.setVisibility(View.GONE);
                loadingErrorIcon.setVisibility(View.GONE);
                break;
            }

            case 102: {
                String message = TextUtils.isEmpty(error) ? "" : error;
                loadingLayout.setVisibility(View.GONE);
                loadingErrorText.setText(message);
                loadingErrorText.setVisibility(View.VISIBLE);
                loadingErrorIcon.setVisibility(View.GONE);
                break;
            }

            case 103: {
                loadingLayout.setVisibility(View.GONE);
                loadingErrorText.setVisibility(View.GONE);
                loadingErrorIcon.setVisibility(View.VISIBLE);
                break;
            }
        }

    }

    /**
     * The two record buttons swap visibility, and onPlaybackEnd swaps them back.
     */
    @Override
    public void onPlayFinished() {
        this.recordStopButton.setVisibility(View.VISIBLE);
        this.recordStartButton.setVisibility(View.GONE);
    }

    @Override
    public void onPlaybackEnd() {
        // The dialog from onTimeout is dismissed and dropped, so the next timeout builds a fresh
        // one.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        this.recordStopButton.setVisibility(View.GONE);
        this.recordStartButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordStart() {
        // The timer row becomes visible before the first tick, which fires immediately.
        this.timerLayout.setVisibility(View.VISIBLE);
        if (this.timerDisposable != null) {
            this.timerDisposable.dispose();
            this.timerDisposable = null;
        }

        // Ticks every second starting now and is observed on the main thread; disposing any
        // earlier timer first keeps a single timer running.
        this.timerDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Treats getPlaybackType() as a count of seconds, drops whole hours, then
                        // splits the rest into minutes and seconds: 3725 gives 125, shown as
                        // 02:05.
                        int seconds = CameraPlaybackCompatActivity.this.playbackPresenter.getPlaybackType() % 3600;
                        int elapsedMinutes = seconds / 60;
                        int remainingSeconds = seconds % 60;
                        String timeText = String.format("%02d:%02d", elapsedMinutes, remainingSeconds);
                        CameraPlaybackCompatActivity.this.elapsedTimeText.setText(timeText);
                    }
                });
    }

    @Override
    public void onRecordEnd() {
        // Hides the timer row and stops its ticks; the disposable is nulled, so a later
        // onRecordStart starts cleanly.
        this.timerLayout.setVisibility(View.GONE);
        if (this.timerDisposable != null) {
            this.timerDisposable.dispose();
            this.timerDisposable = null;
        }
    }

    @Override
    public void stopLocalRecord() {
        // Same call as the record buttons in onClick, but with true.
        this.playbackPresenter.watchDownloadStatus(this, true);
    }

    @Override
    public void onTimeout() {
        // The dialog is built once and reused until onPlaybackEnd or onPlayError drops it.
        if (this.progressDialog == null) {
            this.progressDialog = new CustomLoadingDialog(this);
            this.progressDialog.setMessage(StringRes.waiting_message);
        }

        if (this.progressDialog != null) {
            this.progressDialog.show();
        }

    }

    @Override
    public void onPlayError() {
        // Drops the dialog, so the next onTimeout builds a new one.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

    }

    @Override
    public void showProgress(final int progress) {
        // A new progress value cancels any pending two-step update before starting another.
        if (this.progressDisposable != null) {
            this.progressDisposable.dispose();
            this.progressDisposable = null;
        }

        // Shows the loading layout while the percentage runs; the 100 branch below hides it again.
        this.setLoadingStatus(101, null);
        // Emits twice, 500 ms apart. Tick 0 shows the progress as given; tick 1 adds a random 0 to
        // 19 when it is below 100, capped at 100. For example, 90 then 90 + 15 = 105, which
        // becomes 100.
        this.progressDisposable = Observable.interval(0L, 500L, TimeUnit.MILLISECONDS).take(2L)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) {
                        int result = progress;
                        if (aLong == 1L && progress < 100) {
                            SecureRandom random = new SecureRandom();
                            result = progress + random.nextInt(20);
                            if (result > 100) {
                                result = 100;
                            }
                        }

                        return result;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer progressValue) {
                        CameraPlaybackCompatActivity.this.loadingPercentText.setText(progressValue + "%");
                        // Reaching 100 on either tick hides the loading layout and resets the
                        // label to 0% for the next load.
                        if (progressValue == 100) {
                            CameraPlaybackCompatActivity.this.setLoadingStatus(100, null);
                            CameraPlaybackCompatActivity.this.loadingPercentText.setText("0%");
                        }

                    }
                });
    }

    @Override
    public void onSeekDone() {
        ToastUtils.showToast(this, StringRes.seek_done_tip);
    }

    @Override
    public void onLoadingStarted() {
        // Built once and reused; hideLoading only dismisses it, so the same dialog is shown again
        // on the next call.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        loadingDialog.setMessage(StringRes.loading_message);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onVideoReady() {
        // onVideoReady and onPlayStopped apply the same settings key through AppSettingsHelper.
        AppSettingsHelper.getInstance(getApplication()).apply(AppSettingsHelper.SETTINGS_KEY);
    }

    @Override
    public void onPlayStopped() {
        AppSettingsHelper.getInstance(getApplication()).apply(AppSettingsHelper.SETTINGS_KEY);
    }


    protected SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Hands each new holder to the presenter; surfaceDestroyed passes null, so the
            // presenter holds no destroyed surface.
            CameraPlaybackCompatActivity.this.playbackPresenter.updateSurface(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Sets the holder's fixed buffer size to the width and height this callback reports.
            holder.setFixedSize(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            CameraPlaybackCompatActivity.this.playbackPresenter.updateSurface(null);
        }
    };


    /**
     * Bound in bindViews, registered in setClickListeners, and shown or hidden together with
     * playbackRateButton in initPlayer.
     */
    protected View controlToggleArea;
}
