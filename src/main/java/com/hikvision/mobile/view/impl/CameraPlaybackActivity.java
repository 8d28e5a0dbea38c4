/*
 * Plays back the recorded video of one camera, either from cloud storage or from the device's own
 * storage, as the view side of a presenter pattern. The camera comes from the intent in onCreate.
 * Taps, date arrows, date pickers, list items, time bars and the seek bar are turned into calls on
 * PlaybackPresenter, which answers through the PlaybackView methods here. Player status arrives as
 * numbered messages on playbackHandler, and capture, record and timeout results arrive on
 * uiHandler. isCloudPlayback, together with cloudRecordFile or deviceRecordFile, decides what
 * startPlayback plays and which start time every seek, progress and resume position counts from.
 * The orientation field drives sizing and where the controls and rulers sit.
 */
package com.hikvision.mobile.view.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.mobile.adapter.CloudRecordDateAdapter;
import com.hikvision.mobile.adapter.CloudRecordListViewAdapter;
import com.hikvision.mobile.adapter.DeviceRecordListViewAdapter;
import com.hikvision.mobile.bean.CloudRecordFilesInOneHour;
import com.hikvision.mobile.bean.DeviceRecordFilesInOneHour;
import com.hikvision.mobile.bean.UserInfo;
import com.hikvision.mobile.manager.playback.PlaybackTimeManager;
import com.hikvision.mobile.presenter.PlaybackPresenter;
import com.hikvision.mobile.presenter.impl.PlaybackPresenterImpl;
import com.hikvision.mobile.util.DateUtils;
import com.hikvision.mobile.util.FullscreenHelper;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.view.PlaybackView;
import com.hikvision.mobile.widget.CustomDragLayout;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.mobile.widget.picker.RecordDatePickerDialog;
import com.hikvision.mobile.widget.recyclerview.SpaceItemDecoration;
import com.hikvision.mobile.widget.timeshaftbar.TimeShaftItem;
import com.hikvision.mobile.widget.timeshaftbar.TimerShaftBar;
import com.hikvision.mobile.widget.timeshaftbar.TimerShaftHorizontalBar2;
import com.hikvision.security.mobile.R;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.PinnedHeaderListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * des:回放界面实现类
 */
public class CameraPlaybackActivity extends AppCompatActivity implements PlaybackView {
    private static final String TAG = "CameraPlaybackActivity";
    /**
     * Set to this activity in initData and used by the toasts in uiHandler and the record
     * callbacks, so it is null until onCreate has run initData.
     */
    private Context context;
    @BindView(R.id.tvCustomToolBarTitle)
    TextView tvCustomToolBarTitle;
    @BindView(R.id.rlToolBarMenuClickArea)
    RelativeLayout rlToolBarMenuClickArea;
    @BindView(R.id.viewToolbar)
    RelativeLayout viewToolbar;
    @BindView(R.id.rlSvPlaybackRoot)
    RelativeLayout rlSvPlaybackRoot;
    @BindView(R.id.svPlayback)
    SurfaceView svPlayback;
    @BindView(R.id.ivLoadingPlay)
    ImageView ivLoadingPlay;
    @BindView(R.id.tvLoadingText)
    TextView tvLoadingText;
    @BindView(R.id.tvLoadingHint)
    TextView tvLoadingHint;
    @BindView(R.id.viewLoading)
    LinearLayout viewLoading;
    @BindView(R.id.viewPlayback)
    RelativeLayout viewPlayback;
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;
    @BindView(R.id.viewPlayerRecord)
    LinearLayout viewPlayerRecord;
    @BindView(R.id.viewPlayerCapturePreview)
    RelativeLayout viewPlayerCapturePreview;
    @BindView(R.id.viewPlaybackControl)
    LinearLayout viewPlaybackControl;
    @BindView(R.id.ibPlaybackPause)
    ImageButton ibPlaybackPause;
    @BindView(R.id.tvPlaybackTimeBegin)
    TextView tvPlaybackTimeBegin;
    @BindView(R.id.sbPlaybackProgress)
    SeekBar sbPlaybackProgress;
    @BindView(R.id.tvPlaybackTimeEnd)
    TextView tvPlaybackTimeEnd;
    @BindView(R.id.ibPlaybackSound)
    ImageButton ibPlaybackSound;
    @BindView(R.id.ibPlaybackCapture)
    ImageButton ibPlaybackCapture;
    @BindView(R.id.ibPlaybackRecord)
    ImageButton ibPlaybackRecord;
    @BindView(R.id.ibPlaybackRecording)
    ImageButton ibPlaybackRecording;
    @BindView(R.id.flPlaybackRecordContainer)
    FrameLayout flPlaybackRecordContainer;
    @BindView(R.id.ctbPlaybackFullscreen)
    CheckTextButton ctbPlaybackFullscreen;
    @BindView(R.id.viewCustomDrag)
    CustomDragLayout viewCustomDrag;
    @BindView(R.id.llCloudTimeRuler)
    LinearLayout llCloudTimeRuler;
    @BindView(R.id.tfbCloudRecordList)
    TimerShaftBar tfbCloudRecordList;
    @BindView(R.id.llDevTimeRuler)
    LinearLayout llDevTimeRuler;
    @BindView(R.id.tfbDeviceRecordList)
    TimerShaftBar tfbDeviceRecordList;
    @BindView(R.id.llCloudDateMinus)
    LinearLayout llCloudDateMinus;
    @BindView(R.id.tvCloudDateTitle)
    TextView tvCloudDateTitle;
    @BindView(R.id.llCloudDatePlus)
    LinearLayout llCloudDatePlus;
    @BindView(R.id.lvCloudRecordList)
    PinnedHeaderListView lvCloudRecordList;
    @BindView(R.id.rlNoCloudRecords)
    RelativeLayout rlNoCloudRecords;
    @BindView(R.id.llCloud)
    LinearLayout llCloud;
    @BindView(R.id.llDeviceDateMinus)
    LinearLayout llDeviceDateMinus;
    @BindView(R.id.tvDeviceDateTitle)
    TextView tvDeviceDateTitle;
    @BindView(R.id.llDeviceDatePlus)
    LinearLayout llDeviceDatePlus;
    @BindView(R.id.lvDeviceRecordList)
    PinnedHeaderListView lvDeviceRecordList;
    @BindView(R.id.rlNoDeviceRecords)
    RelativeLayout rlNoDeviceRecords;
    @BindView(R.id.llDevice)
    LinearLayout llDevice;

    @BindView(R.id.llRecordSource)
    LinearLayout llRecordSource;
    @BindView(R.id.ivCloudRecord)
    ImageView ivCloudRecord;
    @BindView(R.id.tvCloudRecord)
    TextView tvCloudRecord;
    @BindView(R.id.ivSDCardRecord)
    ImageView ivSDCardRecord;
    @BindView(R.id.tvSDCardRecord)
    TextView tvSDCardRecord;
    @BindView(R.id.pbPlaybackProgress)
    ProgressBar pbPlaybackProgress;
    @BindView(R.id.recCloudRecordList)
    RecyclerView recCloudRecordList;
    @BindView(R.id.llRulerHorizon)
    LinearLayout llRulerHorizon;
    @BindView(R.id.tfbRecordCloudListHorizon)
    TimerShaftHorizontalBar2 tfbRecordCloudListHorizon;
    @BindView(R.id.tfbRecordDevListHorizon)
    TimerShaftHorizontalBar2 tfbRecordDevListHorizon;


    /**
     * 屏幕的宽,高
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Twenty-five dp converted to pixels and rounded up in initData; updatePlayViewSize subtracts
     * it from the screen height in portrait. For example, at density 2.625 it is ceil(65.625) =
     * 66.
     */
    private int dp25Px;

    @BindView(R.id.ctbBackFull)
    CheckTextButton ctbBackFull;

    @BindView(R.id.ivCapture)
    ImageView ivCapture;

    @BindView(R.id.ivCaptureWatermark)
    ImageView ivCaptureWatermark;

    @BindView(R.id.ivRecordIcon)
    ImageView ivRecordIcon;


    /**
     * True from onStop until the next onStart. The record callbacks read it to choose between a
     * RotateViewUtil rotation between the two record buttons and a plain visibility swap.
     */
    private boolean isStopped = false;

    private RotateViewUtil rotateViewUtil;// 旋转帮助类
    //全屏帮助类
    private FullscreenHelper fullscreenToggler = null;

    private DX_CameraInfo cameraInfo;//摄像机信息
    /**
     * Formats the two date titles as year-month-day; the date-time format below only feeds log
     * lines.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Updated in onConfigurationChanged. Play view sizing, ruler placement, toggleControls and
     * onPlaybackSuccess all branch on it.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;//竖屏(默认)
    private CloudRecordListViewAdapter cloudRecordAdapter;//云存储录像listAdapter(listView)
    /**
     * This field and deviceRecordFile are the records the next startPlayback plays. Seek
     * positions, progress updates and paused positions are all measured in seconds from the start
     * time of whichever one isCloudPlayback selects.
     */
    private EZCloudRecordFile cloudRecordFile = null;
    private DeviceRecordListViewAdapter deviceRecordAdapter;//设备录像文件listAdapter(listView)
    private EZDeviceRecordFile deviceRecordFile = null;
    /**
     * List taps, time bar picks and the time shaft handlers set this before restarting playback,
     * and every time calculation in the class branches on it.
     */
    private boolean isCloudPlayback = true;// 是否云录像回放
    private CloudRecordDateAdapter cloudDateAdapter;//RecyclerView的adapter
    /**
     * This calendar and cloudDateCalendar are the days whose lists are shown. The arrow buttons
     * shift them by one day, while the picker calendars below change only when a date is picked
     * and are the day each picker opens on.
     */
    private Calendar deviceDateCalendar = Calendar.getInstance();//当前显示设备录像列表的日期
    private Calendar cloudDateCalendar = Calendar.getInstance();//当前显示云录像回放列表的日期

    private CustomLoadingDialog queryDialog = null;//录像查询的进度
    private Calendar cloudPickerDate = Calendar.getInstance();//datePicker选择的日期
    private Calendar devicePickerDate = Calendar.getInstance();//datePicker选择的日期
    private CustomLoadingDialog recordDialog = null;//录像启动进度


    //***********************播放相关******************************
    private SurfaceHolder surfaceHolder;
    /**
     * Holds the seek bar progress saved in onPause, which is seconds from the current record's
     * start, not a percentage. Zero means no saved position: onPlayTogClicked then passes null to
     * togglePlay, and onPlaybackReset sets it back to zero.
     */
    private int pausePlayPercent = 0;//暂停的时候进度条的播放进度

    /**
     * Created in initData with this activity as its view. Nearly every handler delegates to it, so
     * no click or callback may run before initData.
     */
    private PlaybackPresenter presenter;//回放mvp模式中的p

    /**
     * 返回
     */
    @OnClick(R.id.rlToolBarBackClickArea)
    void onBtnBackClicked() {
        finish();
    }

    /**
     * 选择云录像
     */
    @OnClick(R.id.llCloudRecord)
    void onCloudRecordClicked() {
        // The cloud tab passes true and the device tab below passes false; loadInitialRecords
        // makes the same call with true at start-up.
        presenter.switchRecordSource(true);
    }

    /**
     * 选择设备录像
     */
    @OnClick(R.id.llSDCardRecord)
    void onSDCardRecordClicked() {
        presenter.switchRecordSource(false);
    }

    /**
     * 播放或暂停
     */
    @OnClick({
            R.id.ibPlaybackPause, //暂停
            R.id.ivLoadingPlay//播放(loading界面)
    })
    void onPlayTogClicked() {
        // With no saved position togglePlay gets null. Otherwise it gets the record start plus the
        // saved seconds: a record starting 08:00:00 and paused at 125 gives 08:02:05.
        // getPausedCalendar can still return null when no record of the current source is
        // selected.
        if (pausePlayPercent == 0) {
            presenter.togglePlay((Calendar) null);
        } else {
            presenter.togglePlay(getPausedCalendar());
        }
    }

    /**
     * 静音或开声音
     */
    @OnClick(R.id.ibPlaybackSound)
    void onSoundButtonClicked() {
        presenter.toggleSound();
    }

    /**
     * 抓拍
     */
    @OnClick(R.id.ibPlaybackCapture)
    void onCaptureButtonClicked() {
        // uiHandler is passed along; its 1104 case stores a capture result with a success toast
        // and its 1105 case shows the capture error toast.
        presenter.capturePicture(uiHandler);
    }

    /**
     * 录像
     */
    @OnClick({
            R.id.ibPlaybackRecord, //开始录像
            R.id.ibPlaybackRecording //停止录像
    })
    void onRecordButtonClicked() {
        // uiHandler is passed here too; its 1106, 1107 and 1108 cases forward to the presenter's
        // onRecordStart, onRecordStop and onRecordEnd.
        presenter.toggleRecord(uiHandler);
    }

    /**
     * 设备录像日期-1
     */
    @OnClick(R.id.llDeviceDateMinus)
    void onDeviceDateMinusClicked() {
        // Moving back a day has no lower bound. The title is set before the query, so it already
        // names the new day while the list reloads.
        deviceDateCalendar.add(Calendar.DAY_OF_YEAR, -1);
        tvDeviceDateTitle.setText(dateFormat.format(deviceDateCalendar.getTime()));
        queryDeviceRecords(deviceDateCalendar);
    }

    /**
     * 设备录像日期选择
     */
    @OnClick(R.id.tvDeviceDateTitle)
    void onDeviceDateTitleClicked() {
        RecordDatePickerDialog recordDatePickerDialog = new RecordDatePickerDialog(this, null);
        // The picker opens on devicePickerDate, the last picked day, not on deviceDateCalendar.
        // After arrow clicks it can therefore start on a different day than the title shows.
        recordDatePickerDialog.setData(cameraInfo, 0, devicePickerDate);
        recordDatePickerDialog.showPicker();
        recordDatePickerDialog.setOnDatePickedListener(new RecordDatePickerDialog.OnDatePickedListener() {
            @Override
            public void onDatePicked(Calendar calendar) {
                // The query runs first. The picked time is then copied into the picker date, the
                // title and the list calendar, so all three name the same day afterwards.
                queryDeviceRecords(calendar);
                devicePickerDate.setTime(calendar.getTime());
                tvDeviceDateTitle.setText(dateFormat.format(calendar.getTime()));
                deviceDateCalendar.setTime(calendar.getTime());
            }
        });
    }

    /**
     * 设备录像日期+1
     */
    @OnClick(R.id.llDeviceDatePlus)
    void onDeviceDatePlusClicked() {
        // isBeforeToday also moves deviceDateCalendar to 23:59:59 of its day, so the day added
        // here keeps that time of day. The list moves forward only while the shown day is before
        // today.
        if (isBeforeToday(deviceDateCalendar)) {
            deviceDateCalendar.add(Calendar.DAY_OF_YEAR, 1);
            tvDeviceDateTitle.setText(dateFormat.format(deviceDateCalendar.getTime()));
            queryDeviceRecords(deviceDateCalendar);
        }
    }

    /**
     * 云录像日期-1
     */
    @OnClick(R.id.llCloudDateMinus)
    void onCloudDateMinusClicked() {
        cloudDateCalendar.add(Calendar.DAY_OF_YEAR, -1);
        tvCloudDateTitle.setText(dateFormat.format(cloudDateCalendar.getTime()));
        queryCloudRecords(cloudDateCalendar);
    }

    /**
     * 云录像日期选择
     */
    @OnClick(R.id.tvCloudDateTitle)
    void onCloudDateTitleClicked() {
        RecordDatePickerDialog recordDatePickerDialog = new RecordDatePickerDialog(this, null);
        recordDatePickerDialog.setData(cameraInfo, 1, cloudPickerDate);
        recordDatePickerDialog.showPicker();
        recordDatePickerDialog.setOnDatePickedListener(new RecordDatePickerDialog.OnDatePickedListener() {
            @Override
            public void onDatePicked(Calendar calendar) {
                // Same order as the device picker: query, then the picker date, the title and
                // cloudDateCalendar are all set to the picked day.
                queryCloudRecords(calendar);
                cloudPickerDate.setTime(calendar.getTime());
                tvCloudDateTitle.setText(dateFormat.format(calendar.getTime()));
                cloudDateCalendar.setTime(calendar.getTime());
            }
        });
    }

    /**
     * 云录像日期+1
     */
    @OnClick(R.id.llCloudDatePlus)
    void onCloudDatePlusClicked() {
        // Same rule as the device arrow: no step forward once the shown day is today, and the
        // calendar is left at 23:59:59 by the check.
        if (isBeforeToday(cloudDateCalendar)) {
            cloudDateCalendar.add(Calendar.DAY_OF_YEAR, 1);
            tvCloudDateTitle.setText(dateFormat.format(cloudDateCalendar.getTime()));
            queryCloudRecords(cloudDateCalendar);
        }
    }

    /**
     * 点击播放界面
     */
    @OnClick(R.id.svPlayback)
    void onSvPlaybackClicked() {
        // The presenter decides what a tap does. onPlaybackLoading makes the surface unclickable
        // and onPlaybackSuccess makes it clickable again.
        presenter.onSurfaceClicked();
    }

    /**
     * 跳转到相册界面预览照片
     */
    @OnClick(R.id.viewPlayerCapturePreview)
    void onViewPlayerCapturePreview() {
        startActivity(new Intent(this, AlbumActivity.class));
    }

    /**
     * 回调:播放界面SurfaceView
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder goes to the presenter and is also kept in surfaceHolder, because
            // startPlayback passes the stored holder again on every start. On destroy both are set
            // to null, so a later start does not reuse a destroyed surface.
            presenter.setSurfaceHolder(holder);
            surfaceHolder = holder;

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            presenter.setSurfaceHolder(null);
            surfaceHolder = null;

        }
    };

    /**
     * 进度条滚动监听
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is in seconds, so the left time label follows the thumb both while dragging
            // and when updateProgress moves the bar.
            String timeText = DateUtils.formatSeconds(progress);
            tvPlaybackTimeBegin.setText(timeText);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            Log.e(TAG, "progress:" + progress);
            // Dragging to the very end stops playback instead of seeking.
            if (progress == seekBar.getMax()) {//已经拖到末尾
                presenter.stopPlayback();

            } else {
                if (isCloudPlayback) {
                    if (cloudRecordFile != null) {
                        // The seek target is the record start plus progress seconds: a start of
                        // 10:00:00 and progress 90 gives 10:01:30. Nothing happens when no record
                        // of the current source is selected.
                        long millseconds = cloudRecordFile.getStartTime().getTimeInMillis() + progress * 1000;
                        Calendar rCalendar = Calendar.getInstance();
                        rCalendar.setTimeInMillis(millseconds);
                        presenter.seekTo(rCalendar);
                    }
                } else {
                    if (deviceRecordFile != null) {
                        long millseconds = deviceRecordFile.getStartTime().getTimeInMillis() + progress * 1000;
                        Calendar rCalendar = Calendar.getInstance();
                        rCalendar.setTimeInMillis(millseconds);
                        presenter.seekTo(rCalendar);
                    }
                }
            }

        }
    };

    /**
     * 播放器的相关回调操作
     */
    private Handler playbackHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Registered with the presenter in startPlayback. Cases 214, 217, 218 and 219 raise
            // the loading text to 20, 40, 60 and 80 percent, and 205 shows 100 before
            // handlePlaySuccess. Case 206 passes the error code from arg1, while 215 and 216 pass
            // string resources as the error. Codes not listed are ignored.
            Log.e(TAG, "Playback msg.what:----------------" + msg.what);
            switch (msg.what) {
                case 201:
                    // Case 201 snaps the progress to the record's end before stopping, then
                    // switches to any pending cloud record; tryRestoreCloudRecord does nothing
                    // during device playback.
                    syncProgressToEnd();
                    presenter.stopPlayback();
                    tryRestoreCloudRecord();
                    break;
                case 205:
                    showLoadingPercent(100);
                    presenter.handlePlaySuccess(uiHandler);
                    break;
                case 206:
                    int errorCode = msg.arg1;
                    Log.e(TAG, "PLAYBACK_FAIL, errorCode:" + errorCode);
                    presenter.handlePlaybackError(errorCode);
                    break;
                case 214:
                    showLoadingPercent(20);
                    break;
                case 215:
                    presenter.handlePlaybackError(R.string.playback_error_search_record_file);
                    break;
                case 216:
                    presenter.handlePlaybackError(R.string.playback_search_no_record_file);
                    break;
                case 217:
                    showLoadingPercent(40);
                    break;
                case 218:
                    showLoadingPercent(60);
                    break;
                case 219:
                    showLoadingPercent(80);
                    break;
                case 221:
                    presenter.handlePlaybackCheckFail();
                    break;
            }
        }
    };

    /**
     * Handles the delayed loading-percent bumps, the timeout, the record icon blink and time, and
     * the capture and record results. Capture and record messages arrive here because
     * onCaptureButtonClicked and onRecordButtonClicked pass this handler to the presenter.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    int text = msg.arg1;
                    // The tag holds the percent last set by showLoadingPercent, and only a message
                    // carrying that same percent changes the text. After showLoadingPercent(40), a
                    // second later the text shows 40 plus a random 0 to 19. If
                    // showLoadingPercent(60) ran in between, the tag is 60, so the old message
                    // does nothing.
                    int currentShowingCutdown = (int) tvLoadingText.getTag();
                    if (currentShowingCutdown == text) {
                        int newText = new Random().nextInt(20) + text;
                        tvLoadingText.setText(newText + "%");
                    }

                    break;
                case 1002:
                    presenter.handleTimeout();
                    break;
                case 1003:
                    // Each 1003 message flips the record icon, so a series of them makes it blink.
                    // obj, when present, is the elapsed record time text.
                    if (ivRecordIcon.getVisibility() == View.VISIBLE) {
                        ivRecordIcon.setVisibility(View.INVISIBLE);
                    } else {
                        ivRecordIcon.setVisibility(View.VISIBLE);
                    }
                    if (msg.obj != null) {
                        String timeString = (String) msg.obj;
                        tvRecordTime.setText(timeString);
                    }
                    break;
                case 1104:
                    Toast.makeText(context, R.string.control_already_save_to_volume, Toast.LENGTH_SHORT).show();
                    // 抓拍的图片路径
                    String capturePath = (String) msg.obj;
                    // The capture path from obj is passed on with success set to true, which lets
                    // showCapturePreview hide the watermark.
                    presenter.handleCaptureResult(capturePath, true);
                    break;
                case 1105:
                    Toast.makeText(context, getString(R.string.control_error_capture), Toast.LENGTH_SHORT).show();
                    break;
                case 1106:
                    presenter.onRecordStart();
                    break;
                case 1107:
                    presenter.onRecordStop();
                    break;
                case 1108:
                    presenter.onRecordEnd();
                    break;
            }
        }
    };
    //**************************用于播放器***********************************

    /**
     * 获取到暂停时calendar
     *
     * @return Calendar
     */
    private Calendar getPausedCalendar() {
        // Uses the same arithmetic as a seek: the current record's start plus the saved seconds
        // times 1000. It returns null when the current source has no selected record, and callers
        // hand that null straight to the presenter.
        Calendar localRecordMStartTime = null;
        if (isCloudPlayback) {
            if (cloudRecordFile != null) {
                long progress = pausePlayPercent * 1000;
                long millseconds = cloudRecordFile.getStartTime().getTimeInMillis() + progress;
                localRecordMStartTime = Calendar.getInstance();
                localRecordMStartTime.setTimeInMillis(millseconds);
            }
        } else {
            if (deviceRecordFile != null) {
                long progress = pausePlayPercent * 1000;
                long millseconds = deviceRecordFile.getStartTime().getTimeInMillis() + progress;
                localRecordMStartTime = Calendar.getInstance();
                localRecordMStartTime.setTimeInMillis(millseconds);
            }
        }
        return localRecordMStartTime;
    }

    /**
     * 显示Loading..×%
     */
    public void showLoadingPercent(int percent) {
        // The tag marks which percent is current, so the delayed 1001 message can tell whether it
        // is out of date.
        tvLoadingText.setTag(percent);
        tvLoadingText.setText(percent + "%");
        // State 101 shows the loading view with the percent and hides the error hint and the play
        // button.
        setLoadingState(101, null);
        // 一秒后在当前百分比上随机增加显示
        Message msg = uiHandler.obtainMessage();
        msg.what = 1001;
        msg.arg1 = percent;
        uiHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * 播放错误显示：Loading界面
     */
    @Override
    public void showPlaybackError(String errorText) {
        // A null text falls back to the generic play error. An empty string is kept and shows as a
        // blank hint.
        if (errorText == null) {
            errorText = getString(R.string.play_error);
        }
        // 播放器错误
        viewPlaybackControl.setVisibility(View.GONE);
        llRulerHorizon.setVisibility(View.GONE);
        setLoadingState(102, errorText);
    }

    /**
     * 显示预览
     *
     * @param capturePath
     * @param isSuccess
     */
    @Override
    public void showCapturePreview(String capturePath, boolean isSuccess) {
        // Reads the capture file from disk on the calling thread. isSuccess false shows the
        // watermark over the picture.
        Bitmap bitmap = BitmapFactory.decodeFile(capturePath);
        ivCapture.setImageBitmap(bitmap);
        if (isSuccess) {
            ivCaptureWatermark.setVisibility(View.GONE);
        } else {
            ivCaptureWatermark.setVisibility(View.VISIBLE);
        }
        viewPlayerCapturePreview.setVisibility(View.VISIBLE);
    }

    /**
     * 更新进度条
     *
     * @param calendar
     */
    @Override
    public void updateProgress(Calendar calendar) {
        // delta is whole seconds from the current record's start: a record starting 14:00:00 and a
        // play time of 14:03:20 gives 200, shown on the bar and as the left label. Only the two
        // time bars of the active source are moved to the play time.
        int delta;
        if (isCloudPlayback) {
            delta = (int) (calendar.getTimeInMillis() - cloudRecordFile.getStartTime().getTimeInMillis()) / 1000;
        } else {
            delta = (int) (calendar.getTimeInMillis() - deviceRecordFile.getStartTime().getTimeInMillis()) / 1000;
        }
        sbPlaybackProgress.setProgress(delta);
        String time = DateUtils.formatSeconds(delta);
        tvPlaybackTimeBegin.setText(time);
        if (!isCloudPlayback) {
            tfbDeviceRecordList.setPlayCalendar(calendar);
            tfbRecordDevListHorizon.setPlayCalendar(calendar);
        } else {
            tfbRecordCloudListHorizon.setPlayCalendar(calendar);
            tfbCloudRecordList.setPlayCalendar(calendar);
        }
    }

    /**
     * 设备录像加载出来后回调(UI): listView中的设备录像
     *
     * @param dayRecordsInHours 天录像根据小时区分
     * @param allRecords         当天所有的录像
     */
    @Override
    public void onDeviceRecordsLoaded(List<DeviceRecordFilesInOneHour> dayRecordsInHours, List<EZDeviceRecordFile> allRecords) {
        // 如果正在回放设备录像，停止回放。
        if (!isCloudPlayback) {
            // Stops only during device playback, because the device list is being replaced; a
            // running cloud playback continues.
            presenter.stopPlayback();
        }
        deviceRecordAdapter.setHourRecords(dayRecordsInHours);
        deviceRecordAdapter.notifyDataSetChanged();
        if (allRecords != null && allRecords.size() > 0) {
            ArrayList<TimeShaftItem> shaftList = new ArrayList<>();
            for (int i = 0; i < allRecords.size(); i++) {
                // Each record becomes a time bar segment from its start to its stop in
                // milliseconds. The third argument is 2 for device records and 1 for cloud
                // records.
                shaftList.add(new TimeShaftItem(allRecords.get(i).getStartTime().getTimeInMillis(),
                        allRecords.get(i).getStopTime().getTimeInMillis(),
                        2));
            }
            tfbDeviceRecordList.setTimeShaftItems(shaftList);
            tfbRecordDevListHorizon.setTimeShaftItems(shaftList);
            // The presenter is asked for the record at the first record's start time. Only when it
            // finds one does that record become current and the ruler appear; otherwise the empty
            // placeholder shows even though records arrived.
            EZDeviceRecordFile selectedRecord = presenter.findDeviceRecord(allRecords.get(0).getStartTime());
            if (null != selectedRecord) {
                deviceRecordFile = selectedRecord;
                setDeviceRecordsVisible(true);
            } else {
                setDeviceRecordsVisible(false);
            }
        } else {
            setDeviceRecordsVisible(false);
        }
    }

    /**
     * Shows the device ruler and hides the no-records placeholder, or the reverse.
     */
    public void setDeviceRecordsVisible(boolean isVisible) {
        if (isVisible) {
            llDevTimeRuler.setVisibility(View.VISIBLE);
            rlNoDeviceRecords.setVisibility(View.GONE);
        } else {
            llDevTimeRuler.setVisibility(View.GONE);
            rlNoDeviceRecords.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 回放成功后更新界面
     *
     */
    @Override
    public void onPlaybackSuccess() {
        svPlayback.setClickable(true);
        setLoadingState(100, null);
        viewPlaybackControl.setVisibility(View.VISIBLE);
        if (isCloudPlayback) {
            // Marks the playing record's start in PlaybackTimeManager so the horizontal date list
            // can show it after notifyDataSetChanged; device playback clears the mark instead.
            PlaybackTimeManager.getInstance().setSelectedCloudTime(cloudRecordFile.getStartTime());
            cloudDateAdapter.notifyDataSetChanged();
            Log.e(TAG, "handlePlaybackSuccess: selCloudRecord Index=" + presenter.getSelectedCloudRecordIndex());
            recCloudRecordList.a(presenter.getSelectedCloudRecordIndex());

        } else {
            PlaybackTimeManager.getInstance().clearSelectedCloudTime();
            cloudDateAdapter.notifyDataSetChanged();
        }

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Runs only in portrait, because updateOrientationLayout hides the drag layout in
            // landscape.
            postLayoutAdjust();
        }
        tvPlaybackTimeBegin.setText(R.string.playback_time_default);
        sbPlaybackProgress.setProgress(0);
        // The bar's max is the record's length in seconds: 10:00:00 to 10:05:00 gives 300, and the
        // end label shows 300 seconds. The seek listener treats reaching this max as a stop.
        int delta = 0;
        if (isCloudPlayback) {
            delta = (int) (cloudRecordFile.getStopTime().getTimeInMillis() - cloudRecordFile.getStartTime().getTimeInMillis()) / 1000;
        } else {
            delta = (int) (deviceRecordFile.getStopTime().getTimeInMillis() - deviceRecordFile.getStartTime().getTimeInMillis()) / 1000;
        }
        sbPlaybackProgress.setMax(delta);
        String time = DateUtils.formatSeconds(delta);
        tvPlaybackTimeEnd.setText(time);
        ibPlaybackPause.setImageResource(R.drawable.play_control_stop);
        ibPlaybackSound.setEnabled(true);
        ibPlaybackCapture.setEnabled(true);
        ibPlaybackRecord.setEnabled(true);
        if (!isCloudPlayback) {
            // Only the bars of the active source are refreshed.
            tfbDeviceRecordList.refresh();
            tfbRecordDevListHorizon.refresh();
        } else {
            tfbRecordCloudListHorizon.refresh();
            tfbCloudRecordList.refresh();
        }
    }

    /**
     * LOADING界面显示错误信息，按钮不可用
     *
     * @param errorText
     */
    @Override
    public void onPlaybackStopped(String errorText) {
        // State 102 shows errorText as the hint, with null or empty shown blank. The sound,
        // capture and record buttons are disabled until a resume or success enables them again.
        setLoadingState(102, errorText);
        ibPlaybackPause.setImageResource(R.drawable.play_control_stop_selector);
        ibPlaybackSound.setEnabled(false);
        ibPlaybackCapture.setEnabled(false);
        ibPlaybackRecord.setEnabled(false);
    }

    /**
     * 云录像加载出来后回调
     *
     * @param hourRecords 天录像按照小时来区分
     * @param records     当天的所有的录像集合
     */
    @Override
    public void onCloudRecordsLoaded(List<CloudRecordFilesInOneHour> hourRecords, List<EZCloudRecordFile> records) {
        // 停止当前回放
        presenter.stopPlayback();
        // Replacing the cloud list always stops playback, whichever source is playing, and clears
        // the presenter's selection before the new records are shown.
        presenter.resetSelection();
        cloudRecordAdapter.setHourRecords(hourRecords);
        cloudRecordAdapter.notifyDataSetChanged();
        if (records != null && records.size() > 0) {
            ArrayList<TimeShaftItem> shaftList = new ArrayList<>();
            for (int i = 0; i < records.size(); i++) {
                shaftList.add(new TimeShaftItem(records.get(i).getStartTime().getTimeInMillis(),
                        records.get(i).getStopTime().getTimeInMillis(),
                        1));
            }
            tfbCloudRecordList.setTimeShaftItems(shaftList);
            tfbRecordCloudListHorizon.setTimeShaftItems(shaftList);
            setCloudRecordsVisible(true);
        } else {
            setCloudRecordsVisible(false);
        }
        // The horizontal date list gets the new list even when it is empty or null, so its old
        // items do not linger.
        cloudDateAdapter.setRecords(records);
        cloudDateAdapter.notifyDataSetChanged();

    }

    public void setCloudRecordsVisible(boolean isVisible) {
        if (isVisible) {
            llCloudTimeRuler.setVisibility(View.VISIBLE);
            recCloudRecordList.setVisibility(View.VISIBLE);
            rlNoCloudRecords.setVisibility(View.GONE);
        } else {
            llCloudTimeRuler.setVisibility(View.GONE);
            recCloudRecordList.setVisibility(View.GONE);
            rlNoCloudRecords.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 暂停状态回调：切换录像的播放暂停样式
     */
    @Override
    public void onPlayerPaused() {

        // State 103 shows the play button over the surface. Its tap goes to onPlayTogClicked, like
        // the pause button.
        ibPlaybackPause.setImageResource(R.drawable.play_control_play_selector);
        setLoadingState(103, null);
        ibPlaybackSound.setEnabled(false);
        ibPlaybackCapture.setEnabled(false);
        ibPlaybackRecord.setEnabled(false);
    }

    /**
     * 切换底部控制栏的显示与隐藏
     */
    @Override
    public void toggleControls() {
        // In landscape the horizontal ruler is shown and hidden together with the control bar. In
        // portrait the ruler is left as updateOrientationLayout set it.
        if (viewPlaybackControl.getVisibility() == View.VISIBLE) {
            viewPlaybackControl.setVisibility(View.GONE);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                llRulerHorizon.setVisibility(View.GONE);
            }
        } else {
            viewPlaybackControl.setVisibility(View.VISIBLE);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                llRulerHorizon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 切换录像的样式：停止并设置为可以重新播放的状态
     */
    @Override
    public void onPlayerHalted() {

        // Gives the same UI as onPlayerPaused: the play icon, state 103, and the sound, capture
        // and record buttons disabled.
        ibPlaybackPause.setImageResource(R.drawable.play_control_play_selector);
        setLoadingState(103, null);
        ibPlaybackSound.setEnabled(false);
        ibPlaybackCapture.setEnabled(false);
        ibPlaybackRecord.setEnabled(false);
    }

    /**
     * 播放器继续播放:继续播放的时候的UI变化
     */
    @Override
    public void onPlayerResumed() {

        // State 100 hides every loading view, and the stop icon replaces the play icon.
        ibPlaybackPause.setImageResource(R.drawable.play_control_stop_selector);
        setLoadingState(100, null);
        ibPlaybackSound.setEnabled(true);
        ibPlaybackCapture.setEnabled(true);
        ibPlaybackRecord.setEnabled(true);
    }

    /**
     * 打开声音的回调操作
     */
    @Override
    public void onSoundOn() {
        ibPlaybackSound.setImageResource(R.drawable.play_control_sound_on_selector);
    }

    /**
     * 关闭声音操作的回调结果
     */
    @Override
    public void onSoundOff() {
        ibPlaybackSound.setImageResource(R.drawable.play_control_sound_off_selector);
    }

    /**
     * 启动录像监听：图标切换
     */
    @Override
    public void onRecordStarted() {
        // Swaps the idle record button for the recording button inside flPlaybackRecordContainer,
        // then shows the record time strip starting from the default time text.
        if (isStopped) {
            rotateViewUtil.applyRotation(flPlaybackRecordContainer, ibPlaybackRecord, ibPlaybackRecording, 0, 90);
        } else {
            ibPlaybackRecord.setVisibility(View.GONE);
            ibPlaybackRecording.setVisibility(View.VISIBLE);
        }

        tvRecordTime.setText(R.string.record_time);
        viewPlayerRecord.setVisibility(View.VISIBLE);
        // The dialog opened by showRecordDialog closes once recording has started.
        dismissRecordDialog();//记录提示框消失
    }

    /**
     * 监听：录像错误
     */
    @Override
    public void onRecordError() {
        // Shows the record error toast, turns the button back to idle and hides the time strip the
        // same way onRecordSaved does.
        ToastUtil.show(context, R.string.control_error_record);
        if (isStopped) {
            rotateViewUtil.applyRotation(flPlaybackRecordContainer, ibPlaybackRecording, ibPlaybackRecord, 0, 90);
        } else {
            ibPlaybackRecording.setVisibility(View.GONE);
            ibPlaybackRecord.setVisibility(View.VISIBLE);
        }
        viewPlayerRecord.setVisibility(View.GONE);
        dismissRecordDialog();//记录提示框消失
    }

    /**
     * 录像保存：提示保存成功并切换图标
     */
    @Override
    public void onRecordSaved() {
        // Shows the saved toast, then turns the button back to idle and hides the time strip.
        ToastUtil.show(context, R.string.control_already_save_to_volume);
        if (isStopped) {
            rotateViewUtil.applyRotation(flPlaybackRecordContainer, ibPlaybackRecording, ibPlaybackRecord, 0, 90);
        } else {
            ibPlaybackRecording.setVisibility(View.GONE);
            ibPlaybackRecord.setVisibility(View.VISIBLE);
        }
        viewPlayerRecord.setVisibility(View.GONE);
    }

    /**
     * 云录像回放选中
     */
    @Override
    public void onCloudTabSelected() {
        // Highlights the cloud tab, grays the device tab and shows the cloud panel in place of the
        // device panel.
        ivCloudRecord.setImageResource(R.drawable.btn_cloud_record_sel);
        tvCloudRecord.setTextColor(getResources().getColor(R.color.theme_color));
        ivSDCardRecord.setImageResource(R.drawable.btn_sdcard_record);
        tvSDCardRecord.setTextColor(getResources().getColor(R.color.label_gray));
        llCloud.setVisibility(View.VISIBLE);
        llDevice.setVisibility(View.GONE);
        cloudRecordAdapter.notifyDataSetChanged();
    }

    /**
     * SDCard回放选中
     */
    @Override
    public void onSdCardTabSelected() {
        ivSDCardRecord.setImageResource(R.drawable.btn_sdcard_record_sel);
        tvSDCardRecord.setTextColor(getResources().getColor(R.color.theme_color));
        ivCloudRecord.setImageResource(R.drawable.btn_cloud_record);
        tvCloudRecord.setTextColor(getResources().getColor(R.color.label_gray));
        llDevice.setVisibility(View.VISIBLE);
        llCloud.setVisibility(View.GONE);
        deviceRecordAdapter.notifyDataSetChanged();
    }

    /**
     * 播放器重置后
     */
    @Override
    public void onPlaybackReset() {
        // Shows 0% and forgets the saved position, so the next play toggle passes no resume time.
        showLoadingPercent(0);
        pausePlayPercent = 0;
    }

    /**
     * 截图预览是否显示
     *
     * @return
     */
    @Override
    public boolean isCapturePreviewShown() {
        // Reports whether the capture preview layout is currently visible.
        return viewPlayerCapturePreview.getVisibility() == View.VISIBLE;
    }


    /**
     * 设置loading界面的状态
     *
     * @param state    隐藏(100) ×%显示(101) 播放错误(102) 暂停(103)
     * @param errorTip state为102时显示的错误提示
     */
    private void setLoadingState(int state, String errorTip) {
        // Each state sets all three loading views, so callers need not hide the others first. An
        // unknown state leaves them unchanged.
        switch (state) {
            case 100:
                viewLoading.setVisibility(View.GONE);
                tvLoadingHint.setVisibility(View.GONE);
                ivLoadingPlay.setVisibility(View.GONE);
                break;
            case 101:
                viewLoading.setVisibility(View.VISIBLE);
                tvLoadingHint.setVisibility(View.GONE);
                ivLoadingPlay.setVisibility(View.GONE);
                break;
            case 102:
                String errorMsg = null;
                // Both null and empty tips become an empty hint.
                errorMsg = TextUtils.isEmpty(errorTip) ? "" : errorTip;
                viewLoading.setVisibility(View.GONE);
                tvLoadingHint.setText(errorMsg);
                tvLoadingHint.setVisibility(View.VISIBLE);
                ivLoadingPlay.setVisibility(View.GONE);
                break;
            case 103:
                viewLoading.setVisibility(View.GONE);
                tvLoadingHint.setVisibility(View.GONE);
                ivLoadingPlay.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 云录像时间轴选择时间后的回调
     *
     * @param beginCalendar
     */
    private void onCloudTimeShaftChanged(Calendar beginCalendar) {
        // Any pick on a cloud time bar switches the source to cloud first, even if the lookup
        // below then finds nothing.
        if (!isCloudPlayback) {
            isCloudPlayback = true;
        }
        // A pick is out of range when it is before the current record's start or after its stop.
        // With a current record from 09:00 to 09:10, a pick of 09:15 looks up another record,
        // while 09:05 just seeks within the record.
        if (cloudRecordFile == null
                || cloudRecordFile.getStartTime().getTimeInMillis() > beginCalendar.getTimeInMillis()
                || cloudRecordFile.getStopTime().getTimeInMillis() < beginCalendar.getTimeInMillis()) {
            EZCloudRecordFile file = presenter.findCloudRecord(beginCalendar);
            if (null == file) {
                // When no cloud record covers the pick, nothing else changes, but isCloudPlayback
                // has already been set to true.
                return;
            } else {
                cloudRecordFile = file;
                recCloudRecordList.a(presenter.getSelectedCloudRecordIndex());
                presenter.restartPlayback();
            }
        } else {
            // 在当前录像范围内，直接跳转
            presenter.seekTo(beginCalendar);
        }
    }

    private void onDeviceTimeShaftChanged(Calendar beginCalendar) {
        if (isCloudPlayback) {
            isCloudPlayback = false;
        }
        // Any pick on a device time bar switches the source to device. A found record also clears
        // the selected cloud mark.
        EZDeviceRecordFile foundRecord = presenter.findDeviceRecord(beginCalendar);
        if (foundRecord != null) {
            PlaybackTimeManager.getInstance().clearSelectedCloudTime();
            deviceRecordFile = foundRecord;
        }
        // True only when the lookup found a record; otherwise the previous record stays current
        // and playback does not restart. The found record's start is overwritten with the picked
        // time, so playback and all progress arithmetic then count from the pick.
        if (deviceRecordFile != null && deviceRecordFile == foundRecord) {
            deviceRecordFile.setStartTime(beginCalendar);
            presenter.restartPlayback();
        }
    }

    /**
     * 判断所传calendar 值是否是早于今天最后一秒的时间
     *
     * @param comparedCalendar
     * @return
     */
    private boolean isBeforeToday(Calendar comparedCalendar) {
        // Compares the argument, moved to 23:59:59 of its own day, with the start of today; the
        // argument itself is changed. Yesterday gives 23:59:59 yesterday, which is before 00:00:00
        // today, so true. Today gives 23:59:59 today, so false.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        comparedCalendar.set(Calendar.HOUR_OF_DAY, 23);
        comparedCalendar.set(Calendar.MINUTE, 59);
        comparedCalendar.set(Calendar.SECOND, 59);
        Log.e(TAG, "时间比较 所选择时间：" + dateTimeFormat.format(comparedCalendar.getTime()));
        Log.e(TAG, "时间比较 当天时间：" + dateTimeFormat.format(calendar.getTime()));
        return comparedCalendar.compareTo(calendar) < 0;
    }

    /**
     * 查询云录像数据（刷新操作）
     *
     * @param searchCalendar
     */
    private void queryCloudRecords(Calendar searchCalendar) {
        // The adapter is set on the list again before each query.
        lvCloudRecordList.setAdapter(cloudRecordAdapter);
        presenter.queryCloudRecords(cameraInfo.deviceSerial, cameraInfo.chanNum, searchCalendar);
    }

    /**
     * 根据日期刷新本地录像操作
     *
     * @param calendar
     */
    private void queryDeviceRecords(Calendar calendar) {
        lvDeviceRecordList.setAdapter(deviceRecordAdapter);
        presenter.queryDeviceRecords(cameraInfo.deviceSerial, cameraInfo.chanNum, calendar);
    }

    /**
     * 开始播放当前选中的录像
     */
    @Override
    public void startPlayback() {
        // The handler and the stored holder are handed over before the start, so the first player
        // messages and the surface are ready when playback begins.
        presenter.setPlaybackHandler(playbackHandler);//注册消息处理
        presenter.setSurfaceHolder(surfaceHolder);//设置播放句柄
        if (isCloudPlayback) {
            presenter.startCloudPlayback(cloudRecordFile);
        } else {
            presenter.startDevicePlayback(deviceRecordFile);
        }
        // Loading starts at 0%, and showLoadingPercent posts the first random bump one second
        // later.
        showLoadingPercent(0);
    }

    @Override
    public void onPlaybackLoading() {
        // INVISIBLE keeps the control bar's space in the layout, and the surface ignores taps
        // until onPlaybackSuccess makes it clickable.
        viewPlaybackControl.setVisibility(View.INVISIBLE);
        setLoadingState(100, null);
        svPlayback.setClickable(false);
    }

    /**
     * 初始化回放界面的数据
     */
    private void initData() {
        // A missing camera extra is only logged here; loadInitialRecords then shows an error
        // instead of querying.
        cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
        if (cameraInfo == null) {
            Log.e(TAG, "initData: cameraInfo is null...");
        }
        context = this;
        rotateViewUtil = new RotateViewUtil();

        presenter = new PlaybackPresenterImpl(this);
        presenter.setCameraInfo(cameraInfo);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        float scale = dm.density;
        dp25Px = (int) Math.ceil(25 * scale);
        cloudRecordAdapter = new CloudRecordListViewAdapter(this, new CloudRecordListViewAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(EZCloudRecordFile record) {
                String timeString = dateTimeFormat.format(record.getStartTime().getTime());
                Log.e(TAG, "回放界面：录像列表中选中的云存储录像开始时间：" + timeString);
                // Tapping a cloud list item selects cloud playback of exactly that record and
                // restarts.
                isCloudPlayback = true;
                List<EZCloudRecordFile> currentRecord = new ArrayList<EZCloudRecordFile>();
                currentRecord.add(record);
                if (currentRecord != null && currentRecord.size() > 0) {
                    // Only the horizontal cloud bar is narrowed to the tapped record; the vertical
                    // cloud bar keeps the whole day.
                    ArrayList<TimeShaftItem> shaftList = new ArrayList<TimeShaftItem>();
                    for (int i = 0; i < currentRecord.size(); i++) {
                        shaftList.add(new TimeShaftItem(currentRecord.get(i).getStartTime().getTimeInMillis(),
                                currentRecord.get(i).getStopTime().getTimeInMillis(),
                                1));
                    }
                    tfbRecordCloudListHorizon.setTimeShaftItems(shaftList);
                }
                cloudRecordFile = record;
                presenter.restartPlayback();
                cloudRecordAdapter.notifyDataSetChanged();
            }
        });
        lvCloudRecordList.setAdapter(cloudRecordAdapter);

        deviceRecordAdapter = new DeviceRecordListViewAdapter(this, new DeviceRecordListViewAdapter.OnDeviceRecordSelectListener() {
            @Override
            public void onRecordSelected(EZDeviceRecordFile record) {
                String timeString = dateTimeFormat.format(record.getStartTime().getTime());
                Log.e(TAG, "回放界面：录像列表中选中的设备录像开始时间：" + timeString);
                // Tapping a device list item selects device playback of that record and restarts.
                isCloudPlayback = false;
                deviceRecordFile = record;
                presenter.restartPlayback();
                deviceRecordAdapter.notifyDataSetChanged();
            }
        });
        lvDeviceRecordList.setAdapter(deviceRecordAdapter);

        tvCloudDateTitle.setText(dateFormat.format(cloudDateCalendar.getTime()));
        tvDeviceDateTitle.setText(dateFormat.format(deviceDateCalendar.getTime()));

        // Both the selected cloud time and the current time start at now.
        PlaybackTimeManager.getInstance().setSelectedCloudTime(Calendar.getInstance());
        PlaybackTimeManager.getInstance().setCurrentTime(Calendar.getInstance());
    }

    /**
     * 拿到界面初始化工具栏数据
     */
    private void initToolbar() {
        rlToolBarMenuClickArea.setVisibility(View.GONE);
        if (cameraInfo != null && cameraInfo.cameraName != null) {
            tvCustomToolBarTitle.setText(cameraInfo.cameraName);
        }
    }

    /**
     * 初始化布局信息
     */
    private void initViews() {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The surface callbacks are what give the presenter its holder.
        svPlayback.getHolder().addCallback(surfaceCallback);
        sbPlaybackProgress.setOnSeekBarChangeListener(seekBarListener);

        // The view starts sized for the current orientation, with loading views, controls and the
        // horizontal ruler all hidden until playback begins.
        updatePlayViewSize();
        setLoadingState(100, null);
        viewPlaybackControl.setVisibility(View.GONE);
        llRulerHorizon.setVisibility(View.GONE);

        updateRecordRights();
        postLayoutAdjust();

        // onStart and onStop call this helper, so it must be created here, during onCreate, before
        // onStart runs.
        fullscreenToggler = new FullscreenHelper(this, ctbPlaybackFullscreen, null, ctbBackFull);
        fullscreenToggler.init();

        initTimeShaftListeners();
    }

    /**
     * 初始化时间线bar
     */
    private void initTimeShaftListeners() {
        // The vertical and horizontal bars of each source share one handler, so a pick on either
        // bar acts the same way.
        tfbDeviceRecordList.setTimerShaftLayoutListener(new TimerShaftBar.OnTimerShaftLayoutListener() {
            @Override
            public void onTimeSelected(Calendar timeCalendar) {
                onDeviceTimeShaftChanged(timeCalendar);
            }
        });
        tfbCloudRecordList.setTimerShaftLayoutListener(new TimerShaftBar.OnTimerShaftLayoutListener() {
            @Override
            public void onTimeSelected(Calendar timeCalendar) {
                onCloudTimeShaftChanged(timeCalendar);
            }
        });
        tfbRecordDevListHorizon.setTimerShaftLayoutListener(new TimerShaftBar.OnTimerShaftLayoutListener() {
            @Override
            public void onTimeSelected(Calendar timeCalendar) {
                onDeviceTimeShaftChanged(timeCalendar);
            }
        });
        tfbRecordCloudListHorizon.setTimerShaftLayoutListener(new TimerShaftBar.OnTimerShaftLayoutListener() {
            @Override
            public void onTimeSelected(Calendar timeCalendar) {
                onCloudTimeShaftChanged(timeCalendar);
            }
        });
        cloudDateAdapter = new CloudRecordDateAdapter(this, cameraInfo, new CloudRecordDateAdapter.OnCloudDateRecordClickListener() {
            @Override
            public void onRecordClick(EZCloudRecordFile record) {//获取新的开始时间然后播放操作
                // The presenter's record at the tapped record's start time becomes current; the
                // restart plays it and its start becomes the selected cloud mark.
                cloudRecordFile = presenter.findCloudRecord(record.getStartTime());
                presenter.restartPlayback();
                PlaybackTimeManager.getInstance().setSelectedCloudTime(cloudRecordFile.getStartTime());
                cloudDateAdapter.notifyDataSetChanged();
            }
        });
        // A horizontal list of the day's cloud records, with fixed spacing between items.
        recCloudRecordList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recCloudRecordList.setAdapter(cloudDateAdapter);

        recCloudRecordList.setItemAnimator(new DefaultItemAnimator());
        int itemSpace = (int) getResources().getDimension(R.dimen.cloud_record_list_item_space);
        recCloudRecordList.addItemDecoration(new SpaceItemDecoration(itemSpace));
    }

    /**
     * 判断回放界面的按钮显示
     */
    private void updateRecordRights() {

        // Capture and record buttons follow the account's rights. INVISIBLE keeps their space so
        // the other buttons do not shift.
        boolean isCaptureEnabled = UserInfo.getInstance().getAccountInfo().hasRightDeviceScreenShot();
        boolean isRecordEnabled = UserInfo.getInstance().getAccountInfo().hasRightDeviceRecording();

        if (isCaptureEnabled) {
            ibPlaybackCapture.setVisibility(View.VISIBLE);
        } else {
            ibPlaybackCapture.setVisibility(View.INVISIBLE);
        }

        if (isRecordEnabled) {
            flPlaybackRecordContainer.setVisibility(View.VISIBLE);
        } else {
            flPlaybackRecordContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 调整拖动布局的高度
     */
    private void postLayoutAdjust() {
        // Runs after 100 ms so the toolbar, play view and source bar have been measured and report
        // real heights.
        Handler handler = new Handler();
        // 延迟执行，以获取到各控件测量后的高度
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int titleViewHeight = viewToolbar.getHeight();
                int playViewHeight = viewPlayback.getHeight();
                int controlPannelHeight = llRecordSource.getHeight();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenHeight = dm.heightPixels;
                // The drag layout gets what remains between the player and the source bar: a 1920
                // px screen with a 150 px source bar, a 608 px player, a 140 px toolbar and a 72
                // px status bar leaves 950 px.
                int newHeight = screenHeight - controlPannelHeight;
                viewCustomDrag.setHeights(controlPannelHeight, playViewHeight, titleViewHeight);
                int statusBarHeight = 0;
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        newHeight - playViewHeight - titleViewHeight - statusBarHeight);
                lp.addRule(RelativeLayout.ABOVE, llRecordSource.getId());
                viewCustomDrag.setLayoutParams(lp);
            }
        }, 100);
    }

    /**
     * 加载本地录像和云录像
     */
    private void loadInitialRecords() {
        // Without camera info only the error is shown. Otherwise the cloud tab is selected and
        // both days' lists are queried.
        if (cameraInfo == null) {
            showPlaybackError(getString(R.string.playback_error_get_camera_info));
        } else {
            presenter.switchRecordSource(true);
            queryCloudRecords(cloudDateCalendar);
            queryDeviceRecords(deviceDateCalendar);
        }
    }

    /**
     * 重新设置布局容器的大小
     */
    private void refreshLayout() {
        updatePlayViewSize();
        updateOrientationLayout();
    }

    /**
     * 更新播放器样式的大小
     */
    private void updatePlayViewSize() {
        int screenWidth = this.screenWidth;
        // Portrait reserves dp25Px below the player. The 0.5625 ratio is 9:16, so a 1080 px wide
        // screen gives a reference height of 607 px after the cast.
        int screenHeight = orientation == Configuration.ORIENTATION_PORTRAIT ?
                this.screenHeight - dp25Px : this.screenHeight;
        // 画面高宽比 9:16
        RelativeLayout.LayoutParams lp = Utils.getPlayViewLp(0.5625, orientation,
                this.screenWidth, (int) (this.screenWidth * 0.5625F),
                screenWidth, screenHeight);
        RelativeLayout.LayoutParams playViewLp = new RelativeLayout.LayoutParams(
                lp.width, lp.height);
        svPlayback.setLayoutParams(playViewLp);
    }

    private void updateOrientationLayout() {
        // Portrait shows the toolbar, drag layout and source bar and leaves the window
        // non-fullscreen. Landscape hides them, shows the back button and sets the window
        // fullscreen.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewToolbar.setVisibility(View.VISIBLE);
            viewCustomDrag.setVisibility(View.VISIBLE);
            llRecordSource.setVisibility(View.VISIBLE);
            ctbBackFull.setVisibility(View.GONE);
            llRulerHorizon.setVisibility(View.GONE);
            updateRulerLayout();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            viewToolbar.setVisibility(View.GONE);
            viewCustomDrag.setVisibility(View.GONE);
            llRecordSource.setVisibility(View.GONE);
            ctbBackFull.setVisibility(View.VISIBLE);
            tfbRecordCloudListHorizon.setTextColorDefault(false);
            tfbRecordDevListHorizon.setTextColorDefault(false);
            // Only the horizontal bar of the active source is visible in landscape.
            if (!isCloudPlayback) {
                tfbRecordDevListHorizon.setVisibility(View.VISIBLE);
                tfbRecordCloudListHorizon.setVisibility(View.GONE);
            } else {
                tfbRecordDevListHorizon.setVisibility(View.GONE);
                tfbRecordCloudListHorizon.setVisibility(View.VISIBLE);
            }

            viewPlaybackControl.setVisibility(View.GONE);
            updateRulerLayout();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 更新底部的时间刻度尺的布局
     */
    private void updateRulerLayout() {
        // In landscape the ruler overlays the bottom of the player, with the controls stacked
        // above it. In portrait the controls sit at the player's bottom and the ruler sits below
        // the player. A rule set to 0 removes that rule.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llRulerHorizon.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, 0);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlSvPlaybackRoot);
            llRulerHorizon.setLayoutParams(lp);
            llRulerHorizon.setBackgroundColor(getResources().getColor(R.color.bg_playback_control));

            lp = (RelativeLayout.LayoutParams) viewPlaybackControl.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            lp.addRule(RelativeLayout.ABOVE, R.id.llRulerHorizon);
            viewPlaybackControl.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPlaybackControl.getLayoutParams();
            lp.addRule(RelativeLayout.ABOVE, 0);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlSvPlaybackRoot);
            viewPlaybackControl.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) llRulerHorizon.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, R.id.rlSvPlaybackRoot);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            llRulerHorizon.setLayoutParams(lp);
            llRulerHorizon.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // orientation is stored first because refreshLayout and the methods it calls read it.
        orientation = newConfig.orientation;
        refreshLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_playback);
        ButterKnife.bind(this);
        // initData comes before the views because it creates the presenter and the list adapters.
        // initViews creates cloudDateAdapter, which onCloudRecordsLoaded uses, before
        // loadInitialRecords starts the queries.
        initData();
        initToolbar();
        initViews();
        loadInitialRecords();

    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the presenter is released.
        presenter.stopPlayback();
        presenter.release();
        fullscreenToggler = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Saves the seek position in seconds; onResume turns it back into a calendar through
        // getPausedCalendar.
        pausePlayPercent = sbPlaybackProgress.getProgress();// 在暂停时刻记住暂停位置
        Log.e(TAG, "pausePlayPercent:" + pausePlayPercent);
        presenter.pausePlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 延迟隐藏输入法
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(svPlayback.getWindowToken(), 0);
            }
        }, 200);
        // The resume calendar is null when no record of the current source is selected.
        presenter.resumePlayback(getPausedCalendar());//恢复播放
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Clears isStopped so the record callbacks use the plain visibility swap again.
        isStopped = false;
        fullscreenToggler.onStart();
    }

    @Override
    protected void onStop() {
        fullscreenToggler.onStop();
        isStopped = true;
        super.onStop();
    }

    @Override
    public void hideCapturePreview() {
        viewPlayerCapturePreview.setVisibility(View.GONE);
        ivCapture.setImageBitmap(null);
        ivCaptureWatermark.setVisibility(View.GONE);
    }

    /**
     * 显示查询弹窗
     */
    @Override
    public void showQueryDialog() {
        // One loading dialog is created once and reused for every query.
        if (queryDialog == null) {
            queryDialog = new CustomLoadingDialog(this);
        }
        queryDialog.setLoadingText(R.string.loading_tip_on_querying);
        queryDialog.show();
    }

    /**
     * 取消查询的弹窗
     */
    @Override
    public void dismissQueryDialog() {
        if (queryDialog != null) {
            queryDialog.dismiss();
        }
    }

    /**
     * 显示录像启动中的弹窗
     */
    @Override
    public void showRecordDialog() {
        // The loading text is set only when the dialog is first created; later calls just show it
        // again.
        if (recordDialog == null) {
            recordDialog = new CustomLoadingDialog(this);
            recordDialog.setLoadingText(R.string.control_record_start);
        }
        if (recordDialog != null) {
            recordDialog.show();
        }
    }

    /**
     * 记录录像等待框消失
     */
    public void dismissRecordDialog() {
        if (recordDialog != null) {
            recordDialog.dismiss();
        }
    }

    /**
     * 将播放器的进度条设置到末尾
     */
    public void syncProgressToEnd() {
        // Sets the seek bar and pbPlaybackProgress to the record's length in seconds, the same
        // value onPlaybackSuccess used as the max.
        int delta = 0;
        if (isCloudPlayback) {
            delta = (int) (cloudRecordFile.getStopTime().getTimeInMillis() - cloudRecordFile.getStartTime().getTimeInMillis()) / 1000;
        } else {
            delta = (int) (deviceRecordFile.getStopTime().getTimeInMillis() - deviceRecordFile.getStartTime().getTimeInMillis()) / 1000;
        }
        sbPlaybackProgress.setProgress(delta);
        pbPlaybackProgress.setProgress(delta);
    }

    /**
     * 云录像回放时，如有待播放的云录像则播放
     */
    public boolean tryRestoreCloudRecord() {
        // Only during cloud playback with a pending record from the presenter is that record made
        // current and playback restarted. The return value tells whether it happened.
        boolean res = isCloudPlayback && presenter.hasPendingCloudRecord();
        if (res) {
            cloudRecordFile = presenter.getPendingCloudRecord();
            presenter.restartPlayback();
        }
        return res;
    }
}
