/*
 * Plays back the recorded video around an alarm. It reads the alarm and the camera from the
 * launching intent, then searches for recordings from 3 seconds before to 15 seconds after the
 * alarm time, first on the device and then in the cloud, and hands the first match to a player.
 * Searches run on an io thread and report back through uiHandler, whose code 1101 asks the
 * presenter to start playback. The presenter is built with this activity as its
 * PlaybackController, and the overridden controller methods redraw the player state. isCloudRecord
 * selects the cloud or device record file in every time calculation, and the seek bar counts
 * seconds from that file's start time. Lifecycle callbacks save the seek position on pause, pass
 * it back on resume and may switch the SDK access token back on destroy.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.api.impl.DXPlayer;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_Function;
import com.hikvision.dxopensdk.util.DX_PermissionUtil;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;

import app.device.info.CameraPlayChecker;
import app.device.info.DateUtils;
import app.device.info.OrientationController;
import app.device.info.ToastUtils;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.res2.ViewIds;
import app.player.control.PlaybackController;
import ui.view.PlaybackView;
import app.alarm.list.presenter.PlaybackPresenter;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.CustomSurfaceView;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.message.alarmlist.bean.AlarmMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;

/**
 * The PlaybackController overrides below are the view-side callbacks given to the presenter, and
 * onClick routes every control registered in bindClickListeners.
 */
public class AlarmPlaybackYSActivity extends BaseActivity implements PlaybackController, View.OnClickListener {  // 报警回放界面


    /**
     * Read from the "intent_camera_info" extra in initData. It is null when the extra is absent,
     * in which case validateAndStart shows an error instead of searching.
     */
    protected DX_CameraInfo cameraInfo;
    /**
     * Read from the "intent_key_alarm_info" extra. Its alarmTime string sets the search window.
     */
    protected AlarmMessage alarmMessage;
    /**
     * Declared as PlaybackView but holds the PlaybackPresenter built in initData. Every playback
     * action goes through it.
     */
    protected PlaybackView playbackPresenter;
    protected OrientationController landscapeHelper = null;
    /**
     * Holds Configuration orientation values: 1 is portrait and 2 is landscape.
     * onConfigurationChanged updates it.
     */
    protected int orientation = 1;
    protected CompositeDisposable disposables;
    protected RotateViewUtil rotateViewUtil;
    /**
     * Set by whichever search finds a file: true for cloud, false for device. Every position and
     * duration calculation reads the matching record file field.
     */
    protected boolean isCloudRecord = false;
    /**
     * Captured once in initData. After rotation, adjustPlayViewSize swaps width and height to size
     * the landscape view.
     */
    protected int screenWidth;
    protected int screenHeight;
    protected int statusBarHeight;
    protected int pendingPosition = 0;
    /**
     * Start of the search window, which is the alarm time minus 3 seconds. It is also written into
     * the record file when it falls inside the file's span.
     */
    protected Calendar startCalendar;
    protected Calendar endCalendar;
    /**
     * First cloud result, possibly trimmed to the search window. It is written on the io thread
     * and read later on the main thread.
     */
    protected EZCloudRecordFile cloudRecordFile;
    /**
     * First device result, trimmed the same way. It is used whenever isCloudRecord is false.
     */
    protected EZDeviceRecordFile deviceRecordFile;
    /**
     * Created lazily by refresh and reused after that. Until then, dismissLoading does nothing.
     */
    protected CustomLoadingDialog loadingDialog = null;
    /**
     * True between onStop and onStart. While it is set, the rotate button swaps go through the
     * rotation helper instead of plain visibility changes.
     */
    protected boolean isStopped = false;

    protected LinearLayout statusLayout;
    protected TextView percentText;
    protected TextView statusText;
    protected ImageView statusImageView;
    protected LinearLayout seekBarLayout;
    protected TextView currentTimeText;
    protected TextView totalTimeText;
    protected LinearLayout playViewLayout;
    protected CustomSurfaceView playSurfaceView;
    protected SeekBar progressSeekBar;

    protected ImageButton playPauseButton;
    protected ImageButton soundButton;
    protected ImageButton localRecordButton;

    protected FrameLayout toolbarFrame;
    protected CheckTextButton landscapeCheckButton;
    protected RelativeLayout bottomBarLayout;
    protected View bottomDivider;
    protected CheckTextButton fullscreenCheckButton;

    protected ProgressBar loadingProgressBar;
    protected LinearLayout localRecordLayout;
    protected ImageView recordIndicatorView;
    protected TextView recordTipText;
    protected RelativeLayout snapshotPreviewLayout;
    protected ImageView snapshotPreviewImage;
    protected ImageView snapshotSuccessIcon;

    protected LinearLayout titleBarLayout;
    protected LinearLayout screenShotLayout;
    protected ImageButton captureButton;
    protected LinearLayout recordLayout;
    protected FrameLayout rotatingFrame;
    protected ImageButton rotateOnButton;
    protected ImageButton rotateOffButton;

    protected RelativeLayout titleBackLayout;
    protected RelativeLayout playRootLayout;
    protected LinearLayout bottomControlLayout;

    protected TextView alarmTypeText;
    protected TextView alarmTimeText;
    protected TextView alarmDeviceText;

    protected Button actionButton;
    protected Button secondaryButton;

    /**
     * Seek bar position saved in onPause, in seconds from the record start. A value of 0 makes
     * play start with a null time.
     */
    protected int pausedPercent = 0;

    protected TextView cameraNameText;
    protected RelativeLayout previewHintLayout;
    protected RelativeLayout headerLayout;

    /**
     * Current drawing surface, kept in step by surfaceCallback and passed to the player. It is
     * null once the surface is destroyed, until a new one is created.
     */
    protected SurfaceHolder surfaceHolder;

    protected SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Saves the holder so that a player bound later can draw to it.
            surfaceHolder = holder;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared so that players bound after this point receive null instead of a destroyed
            // surface.
            surfaceHolder = null;
        }
    };


    /**
     * Keeps the elapsed-time label in step while the user drags, and seeks only when the touch is
     * released.
     */
    protected SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() { //拖拽进度条
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Progress is seconds from the record start, so the label shows the position being
            // dragged to.
            String time = DateUtils.formatDuration(progress);
            currentTimeText.setText(time);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            String tag = "progress:" + progress;

            // Mirrors the released position on the loading bar, which uses the same seconds scale.
            loadingProgressBar.setProgress(progress);
            // Releasing at the very end of the bar stops playback instead of seeking to the last
            // instant.
            if (progress == seekBar.getMax()) {
                playbackPresenter.stopPlayback();
            } else {
                if (isCloudRecord) {
                    // Without a record file for the current source there is nothing to seek in, so
                    // the release is ignored.
                    if (cloudRecordFile == null) {
                        return;
                    }
                    // Converts seconds into an absolute time: with a start of 10:01:57 and
                    // progress 7, the seek target is 10:02:04.
                    long time = cloudRecordFile.getStartTime().getTimeInMillis() + progress * 1000;
                    Calendar pos = Calendar.getInstance();
                    pos.setTimeInMillis(time);
                    playbackPresenter.seekPlayback(pos);
                } else {
                    if (deviceRecordFile == null) {
                        return;
                    }
                    long time = deviceRecordFile.getStartTime().getTimeInMillis() + progress * 1000;
                    Calendar pos = Calendar.getInstance();
                    pos.setTimeInMillis(time);
                    playbackPresenter.seekPlayback(pos);
                }
            }
        }
    };
    /**
     * Given to the player in detachPlayer. It runs on the main thread and always returns false.
     */
    protected Handler playbackHandler = new Handler(new Handler.Callback() { //播放回放回调
        @Override
        public boolean handleMessage(Message msg) {

            String tag = "handler msg.what:----------------" + msg.what;
            switch (msg.what) {

                // Moves both bars to the full duration, then stops playback.
                case 201:
                    resetProgress();
                    playbackPresenter.stopPlayback();
                    break;
                // Passes the player's arg1 value straight to showError as the message.
                case 206:
                    playbackPresenter.showError(msg.arg1, null);
                    break;
                // Codes 214, 217, 218, 219 and 205 set the shown percentage to 20, 40, 60, 80 and
                // 100.
                case 214:
                    updatePercent(20);
                    break;
                case 215:
                    playbackPresenter.showError(StringRes.searchFailed, null);
                    break;
                case 216:
                    playbackPresenter.showError(StringRes.noRecordFound, null);
                    break;
                case 217:
                    updatePercent(40);
                    break;
                case 218:
                    updatePercent(60);
                    break;
                case 219:
                    updatePercent(80);
                    break;
                // Besides showing 100 percent, this code gives uiHandler to the presenter through
                // setPlaybackHandler.
                case 205:
                    updatePercent(100);
                    playbackPresenter.setPlaybackHandler(uiHandler);

                    break;
            }


            return false;
        }
    });

    /**
     * Receives search results, delayed percent ticks and presenter events on the main thread.
     * Codes 1101 to 1108 drive playback; codes 1001 to 1003 drive the overlay.
     */
    protected Handler uiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // A delayed tick from updatePercent acts only if the text's tag still holds
                    // this percent, meaning no newer percentage was shown in the meantime.
                    int percent = msg.arg1;
                    // updatePercent sets this Integer tag before it posts 1001.
                    int temp = (Integer) percentText.getTag();
                    if (temp == percent) {
                        // Adds 0 to 19 to the shown value, so a tick at 40 shows something between
                        // 40% and 59%.
                        int randoms = new SecureRandom().nextInt(20);
                        int newPercent = percent + randoms;
                        percentText.setText(newPercent + "%");
                    }
                    break;
                case 1002:
                    playbackPresenter.hidePlayerControls();
                    break;
                case 1003:
                    // Each 1003 flips the record indicator between visible and invisible, so a
                    // stream of them makes it blink.
                    if (recordIndicatorView.getVisibility() == View.VISIBLE) {
                        recordIndicatorView.setVisibility(View.INVISIBLE);
                    } else {
                        recordIndicatorView.setVisibility(View.VISIBLE);
                    }

                    // The optional String payload replaces the recording tip text.
                    if (msg.obj != null) {
                        String time = (String) msg.obj;
                        recordTipText.setText(time);
                    }
                    break;
                // Sent by either search when a record file is found.
                case 1101:
                    playbackPresenter.startPlayback();

                    break;
                // 1102 is sent when the cloud search throws; 1103 is sent when no file is found
                // anywhere.
                case 1102:
                    playFile(getString(StringRes.searchFailed));
                    break;
                case 1103:
                    playFile(getString(StringRes.noRecordFound));
                    break;
                // Expects the message object to be a String, which is passed to startRealPlay with
                // true.
                case 1104:
                    Toast.makeText(activityContext, StringRes.recordSaved, Toast.LENGTH_SHORT).show();
                    String url = (String) msg.obj;
                    playbackPresenter.startRealPlay(url, true);

                    break;
                case 1105:
                    Toast.makeText(activityContext, getString(StringRes.recordSaveFailed), Toast.LENGTH_SHORT).show();
                    break;
                case 1106:
                    playbackPresenter.resumePlayback();
                    break;
                case 1107:
                    playbackPresenter.pausePlayback();
                    break;
                case 1108:
                    playbackPresenter.stopRealPlay();

                    break;
            }
            return false;
        }
    });


    /**
     * Hides the preview hint and shows the camera name when one is known. A missing name leaves
     * the label's text from the layout.
     */
    protected void showCameraName() {
        previewHintLayout.setVisibility(View.GONE);
        if (cameraInfo != null) {
            if (cameraInfo.cameraName != null) {
                cameraNameText.setText(cameraInfo.cameraName);
            }
        }

    }

    /**
     * Fills in the alarm details and prepares the surface, seek bar, buttons and rotation listener
     * before any file is found. It needs findViews and initData to have run first.
     */
    protected void setupPlayer() {
        if (alarmMessage != null) {
            alarmTypeText.setText(nullToEmpty(alarmMessage.alarmTypeName));
            alarmTimeText.setText(nullToEmpty(alarmMessage.alarmTime));
            alarmDeviceText.setText(nullToEmpty(alarmMessage.deviceName));
        }

        // Keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playSurfaceView.getHolder().addCallback(surfaceCallback);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // Record and toolbar controls start hidden, and capture and rotate start disabled. destroy
        // enables capture and rotate again.
        localRecordButton.setVisibility(View.INVISIBLE);
        toolbarFrame.setVisibility(View.INVISIBLE);
        updatePermissionButtons();

        captureButton.setEnabled(false);

        rotateOnButton.setEnabled(false);

        adjustPlayViewSize();

        // The seek bar stays hidden until a playback state shows it.
        seekBarLayout.setVisibility(View.GONE);


        // Tracks device rotation through the two check buttons. It must exist before onStart,
        // which calls resumeListening on it.
        landscapeHelper = new OrientationController(this, landscapeCheckButton, null, fullscreenCheckButton);
        landscapeHelper.startListening();

        // Fixes the surface buffer at 900 by 1600 pixels, whatever the view's size.
        playSurfaceView.getHolder().setFixedSize(900, 1600);

        // Deferred by 100 ms so the layout pass has given playViewLayout its top and bottom before
        // the surface limits are read from them.
        playViewLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                playSurfaceView.setMaxSize(playViewLayout.getTop(), playViewLayout.getBottom());
                playSurfaceView.setContentSize(playViewLayout.getTop(), playViewLayout.getBottom());
            }
        }, 100);

        // A single tap on the surface calls hideLoading on the presenter.
        playSurfaceView.setTouchCallback(new CustomSurfaceView.TouchCallback() {
            @Override
            public void onSingleTap() {
                playbackPresenter.hideLoading();
            }
        });
    }


    /**
     * Checks the inputs and builds the search window, then starts the device search, which falls
     * back to the cloud.
     */
    protected void validateAndStart() {
        // If the alarm or its time is missing, an error is shown and no search runs.
        if (alarmMessage == null || TextUtils.isEmpty(alarmMessage.alarmTime)) {
            playFile(getString(StringRes.alarmInfoMissing));
            return;
        }
        if (cameraInfo == null || TextUtils.isEmpty(cameraInfo.deviceSerial)) {
            playFile(getString(StringRes.cameraInfoMissing));
            return;
        }
        Calendar alarmTime = Utils.parseTimeToCalendar(alarmMessage.alarmTime);
        String tag = "alarmTime:" + Utils.calendar2String(alarmTime);
        // Both ends are cloned from the parsed alarm time, so each offset starts from the same
        // instant: an alarm at 10:02:00 gives a window of 10:01:57 to 10:02:15.
        startCalendar = (Calendar) alarmTime.clone();
        startCalendar.add(Calendar.SECOND, -3);
        tag = "startTime:" + Utils.calendar2String(startCalendar);
        endCalendar = (Calendar) alarmTime.clone();
        endCalendar.add(Calendar.SECOND, 15);
        tag = "endTime:" + Utils.calendar2String(endCalendar);

        searchDeviceRecords();
    }


    /**
     * Called after rotation. It resizes the player first, then switches the surrounding layout.
     */
    protected void refreshLayout() {
        adjustPlayViewSize();
        updateFullscreenLayout();
    }

    public int getLayoutId() {
        return LayoutRes.alarmPlaybackLayout;
    }


    /**
     * Must run before anything touches the views; onCreate calls it right after setContentView.
     */
    protected void findViews() {
        headerLayout = (RelativeLayout) findViewById(ViewIds.headerLayout);
        cameraNameText = (TextView) findViewById(ViewIds.cameraNameText);
        previewHintLayout = (RelativeLayout) findViewById(ViewIds.previewHintLayout);
        playSurfaceView = (CustomSurfaceView) findViewById(ViewIds.playSurfaceView);
        playViewLayout = (LinearLayout) findViewById(ViewIds.playViewLayout);
        statusLayout = (LinearLayout) findViewById(ViewIds.statusLayout);

        percentText = (TextView) findViewById(ViewIds.percentText);
        statusText = (TextView) findViewById(ViewIds.statusText);
        statusImageView = (ImageView) findViewById(ViewIds.statusImageView);
        seekBarLayout = (LinearLayout) findViewById(ViewIds.seekBarLayout);
        currentTimeText = (TextView) findViewById(ViewIds.currentTimeText);
        progressSeekBar = (SeekBar) findViewById(ViewIds.progressSeekBar);
        totalTimeText = (TextView) findViewById(ViewIds.totalTimeText);
        playPauseButton = (ImageButton) findViewById(ViewIds.playPauseButton);
        soundButton = (ImageButton) findViewById(ViewIds.soundButton);
        localRecordButton = (ImageButton) findViewById(ViewIds.localRecordButton);
        toolbarFrame = (FrameLayout) findViewById(ViewIds.toolbarFrame);
        landscapeCheckButton = (CheckTextButton) findViewById(ViewIds.landscapeCheckButton);
        bottomBarLayout = (RelativeLayout) findViewById(ViewIds.bottomBarLayout);
        bottomDivider = findViewById(ViewIds.bottomDivider);
        fullscreenCheckButton = (CheckTextButton) findViewById(ViewIds.fullscreenCheckButton);
        loadingProgressBar = (ProgressBar) findViewById(ViewIds.loadingProgressBar);
        localRecordLayout = (LinearLayout) findViewById(ViewIds.localRecordLayout);
        recordIndicatorView = (ImageView) findViewById(ViewIds.recordIndicatorView);
        recordTipText = (TextView) findViewById(ViewIds.recordTipText);
        snapshotPreviewLayout = (RelativeLayout) findViewById(ViewIds.snapshotPreviewLayout);
        snapshotPreviewImage = (ImageView) findViewById(ViewIds.snapshotPreviewImage);
        snapshotSuccessIcon = (ImageView) findViewById(ViewIds.snapshotSuccessIcon);
        titleBarLayout = (LinearLayout) findViewById(ViewIds.titleBarLayout);
        screenShotLayout = (LinearLayout) findViewById(ViewIds.screenShotLayout);
        captureButton = (ImageButton) findViewById(ViewIds.captureButton);
        recordLayout = (LinearLayout) findViewById(ViewIds.recordLayout);
        rotatingFrame = (FrameLayout) findViewById(ViewIds.rotatingFrame);
        rotateOnButton = (ImageButton) findViewById(ViewIds.rotateOnButton);
        rotateOffButton = (ImageButton) findViewById(ViewIds.rotateOffButton);
        titleBackLayout = (RelativeLayout) findViewById(ViewIds.titleBackLayout);
        playRootLayout = (RelativeLayout) findViewById(ViewIds.playRootLayout);
        bottomControlLayout = (LinearLayout) findViewById(ViewIds.bottomControlLayout);
        alarmTypeText = (TextView) findViewById(ViewIds.alarmTypeText);
        alarmTimeText = (TextView) findViewById(ViewIds.alarmTimeText);
        alarmDeviceText = (TextView) findViewById(ViewIds.alarmDeviceText);
        actionButton = (Button) findViewById(ViewIds.actionButton);
        secondaryButton = (Button) findViewById(ViewIds.secondaryButton);
    }

    /**
     * Fallback search in the cloud. It runs the SDK query on an io thread and reports back on the
     * main thread through uiHandler.
     */
    private void searchCloudRecords() {
        Disposable d = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Uses the window from validateAndStart and cameraInfo's serial and channel. A
                // thrown exception goes to the error consumer below.
                List cloudList = DXOpenSDK.getInstance().searchRecordFileFromCloud(cameraInfo.deviceSerial, cameraInfo.chanNum, startCalendar, endCalendar);

                if (cloudList != null && cloudList.size() > 0) {
                    String tag = "cloudList size:" + cloudList.size();
                    isCloudRecord = true;
                    // Only the first result is played.
                    cloudRecordFile = (EZCloudRecordFile) cloudList.get(0);
                    Calendar tmpStartTime = cloudRecordFile.getStartTime();
                    Calendar tmpEndTime = cloudRecordFile.getStopTime();

                    // Trims the file to the window only where a window edge lies strictly inside
                    // the file. For a file from 10:02:05 to 10:05:00 and a window of 10:01:57 to
                    // 10:02:15, the start stays 10:02:05 and the stop becomes 10:02:15, giving 10
                    // seconds.
                    if (startCalendar.compareTo(tmpStartTime) > 0 && startCalendar.compareTo(tmpEndTime) < 0) {
                        cloudRecordFile.setStartTime(startCalendar);
                    }
                    if (endCalendar.compareTo(tmpStartTime) > 0 && endCalendar.compareTo(tmpEndTime) < 0) {
                        cloudRecordFile.setStopTime(endCalendar);
                    }
                    // 2 signals a cloud hit and -2 signals none; the consumer turns both into
                    // uiHandler messages.
                    e.onNext(2);
                } else {
                    e.onNext(-2);
                }
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer code) throws Exception {
                        if (code == 2) {
                            uiHandler.sendEmptyMessage(1101);
                        } else {
                            uiHandler.sendEmptyMessage(1103);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure reports 1102, which shows the search-failed message.
                        throwable.printStackTrace();
                        uiHandler.sendEmptyMessage(1102);

                    }
                });
        disposables.add(d);
    }

    /**
     * First search, run on the device. Any miss or error falls through to searchCloudRecords.
     */
    protected void searchDeviceRecords() {
        Disposable d = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws BaseException {
                // Queries with the same window and camera as the cloud search.
                List deviceList = DXOpenSDK.getInstance().searchRecordFileFromDevice(cameraInfo.deviceSerial, cameraInfo.chanNum, startCalendar, endCalendar);
                if (deviceList != null && deviceList.size() > 0) {
                    String tag = "deviceList size:" + deviceList.size();
                    isCloudRecord = false;
                    deviceRecordFile = (EZDeviceRecordFile) deviceList.get(0);
                    Calendar tmpStartTime = deviceRecordFile.getStartTime();
                    Calendar tmpEndTime = deviceRecordFile.getStopTime();
                    tag = "tmpStartTime:" + Utils.calendar2String(tmpStartTime);
                    tag = "tmpEndTime:" + Utils.calendar2String(tmpEndTime);
                    // Uses the same trimming rule as the cloud search. With both edges inside, a
                    // file from 10:00:00 to 10:05:00 becomes 10:01:57 to 10:02:15, which is 18
                    // seconds.
                    if (startCalendar.compareTo(tmpStartTime) > 0 && startCalendar.compareTo(tmpEndTime) < 0) {
                        deviceRecordFile.setStartTime(startCalendar);
                    }
                    if (endCalendar.compareTo(tmpStartTime) > 0 && endCalendar.compareTo(tmpEndTime) < 0) {
                        deviceRecordFile.setStopTime(endCalendar);
                    }

                    // 1 signals a device hit and -1 signals none.
                    e.onNext(1);
                } else {
                    e.onNext(-1);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() { // 查询
                    @Override
                    public void accept(Integer code) throws Exception {
                        // A device hit starts playback; anything else tries the cloud.
                        if (code == 1) {
                            uiHandler.sendEmptyMessage(1101);
                        } else {
                            searchCloudRecords();//搜索云录像
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed device query also tries the cloud instead of showing an error.
                        throwable.printStackTrace();
                        searchCloudRecords();
                    }
                });
        // Tracked so that onDestroy can dispose the subscription.
        disposables.add(d);
    }

    /**
     * Registers this activity as the click listener for each control that onClick handles.
     */
    protected void bindClickListeners() {
        titleBackLayout.setOnClickListener(this);
        playSurfaceView.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        statusImageView.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        rotateOnButton.setOnClickListener(this);
        rotateOffButton.setOnClickListener(this);
        snapshotPreviewLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    /**
     * Reads the intent extras, creates the presenter and measures the screen. It must run before
     * setupPlayer and validateAndStart, which use these fields.
     */
    protected void initData() {
        alarmMessage = (AlarmMessage) getIntent().getParcelableExtra("intent_key_alarm_info");
        cameraInfo = (DX_CameraInfo) getIntent().getParcelableExtra("intent_camera_info");
        AlarmMessage mAlarmInfo = alarmMessage;
        DX_CameraInfo mCameraInfo = cameraInfo;
        rotateViewUtil = new RotateViewUtil();
        // The presenter receives this activity as its controller.
        playbackPresenter = new PlaybackPresenter(this);
        if (cameraInfo != null) {
            // selectCamera is called only when a camera was passed in.
            playbackPresenter.selectCamera(cameraInfo);
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Estimates the status bar height as 25 dp rounded up; for example, density 2.75 gives
        // 68.75, so 69 pixels.
        statusBarHeight = (int) Math.ceil(metrics.density * 25.0f);
        // Created before validateAndStart so that search subscriptions can be added to it.
        disposables = new CompositeDisposable();
        // A trusted camera with its own token switches the SDK to that token; onDestroy switches
        // back to the login token.
        if (cameraInfo != null && cameraInfo.isOriginTrust() && !TextUtils.isEmpty(cameraInfo.trustToken)) {
            DXOpenSDK.getInstance().setAccessToken(cameraInfo.trustToken);
        }
    }


    @Override
    public void openSound() {
        soundButton.setImageResource(DrawableIds.soundOnIcon);
    }

    /**
     * Shows the capture and record groups only when the logged-in account has the matching right.
     */
    protected void updatePermissionButtons() {
        boolean screenShotRight = UserInfo.getInstance().getAccountInfo().hasRightDeviceScreenShot();
        boolean recordRight = UserInfo.getInstance().getAccountInfo().hasRightDeviceRecording();
        if (screenShotRight) {
            screenShotLayout.setVisibility(View.VISIBLE);
        } else {
            screenShotLayout.setVisibility(View.GONE);
        }

        if (recordRight) {
            recordLayout.setVisibility(View.VISIBLE);
        } else {
            recordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void closeSound() {
        soundButton.setImageResource(DrawableIds.soundOffIcon);
    }

    /**
     * Toggles between the seek bar and the loading bar: whichever is shown now is hidden, and the
     * other is shown.
     */
    @Override
    public void startLive() {
        if (seekBarLayout.getVisibility() == View.VISIBLE) {
            seekBarLayout.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            seekBarLayout.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the status overlay. 100 hides everything, 101 shows the percent layout, 102 shows a
     * text message, and 103 shows the status image, which starts play when clicked. Other codes
     * change nothing.
     */
    protected void showStatus(int status, String msg) {
        switch (status) {
            case 100:
                statusLayout.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                statusImageView.setVisibility(View.GONE);
                return;
            case 101:
                statusLayout.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                statusImageView.setVisibility(View.GONE);
                return;
            case 102:
                // A null or empty message is shown as empty text.
                if (TextUtils.isEmpty(msg)) {
                    msg = "";
                }
                statusLayout.setVisibility(View.GONE);
                statusText.setText(msg);
                statusText.setVisibility(View.VISIBLE);
                statusImageView.setVisibility(View.GONE);
                return;
            case 103:
                statusLayout.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                statusImageView.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Shows a toast, swaps the rotate buttons to their on state, hides the local record layout and
     * closes any loading dialog.
     */
    @Override
    public void startPlayback() {
        ToastUtils.showToast(activityContext, StringRes.recordStarted);
        if (isStopped) {
            // While the activity is stopped, the swap goes through the rotation helper; otherwise
            // the visibility is switched directly.
            rotateViewUtil.applyRotation(rotatingFrame, rotateOffButton, rotateOnButton, 0, 90);
        } else {
            rotateOffButton.setVisibility(View.GONE);
            rotateOnButton.setVisibility(View.VISIBLE);

        }
        localRecordLayout.setVisibility(View.GONE);
        dismissLoading();
    }

    /**
     * Shows the play icon and the status image, and disables sound, capture and rotate until
     * resumePlayback or destroy enables them again.
     */
    @Override
    public void stopPlayback() {
        playPauseButton.setImageResource(DrawableIds.iconPlay);
        showStatus(103, null);
        soundButton.setEnabled(false);
        captureButton.setEnabled(false);
        rotateOnButton.setEnabled(false);
    }

    /**
     * Shows the path as status text and the pause icon, and disables the same three controls as
     * stopPlayback.
     */
    @Override
    public void startLocalRecord(String path) {
        showStatus(102, path);
        playPauseButton.setImageResource(DrawableIds.iconPause);
        soundButton.setEnabled(false);
        captureButton.setEnabled(false);
        rotateOnButton.setEnabled(false);
    }

    @Override
    public void stopLocalRecord() {
        ToastUtils.showToast(activityContext, StringRes.recordSaved);
        if (isStopped) {
            rotateViewUtil.applyRotation(rotatingFrame, rotateOffButton, rotateOnButton, 0, 90);
        } else {
            rotateOffButton.setVisibility(View.GONE);
            rotateOnButton.setVisibility(View.VISIBLE);

        }
        localRecordLayout.setVisibility(View.GONE);
    }

    /**
     * Reverses pausePlayback: it hides the status overlay and enables sound, capture and rotate.
     */
    @Override
    public void resumePlayback() {
        playPauseButton.setImageResource(DrawableIds.iconPause);
        showStatus(100, null);
        soundButton.setEnabled(true);
        captureButton.setEnabled(true);
        rotateOnButton.setEnabled(true);
    }

    @Override
    public void pausePlayback() {
        playPauseButton.setImageResource(DrawableIds.iconPlay);
        showStatus(103, null);
        soundButton.setEnabled(false);
        captureButton.setEnabled(false);
        rotateOnButton.setEnabled(false);
    }

    /**
     * Closes the snapshot preview and drops its bitmap, so isPlaying returns false afterwards.
     */
    @Override
    public void retry() {
        snapshotPreviewLayout.setVisibility(View.GONE);
        snapshotPreviewImage.setImageBitmap(null);
        snapshotSuccessIcon.setVisibility(View.GONE);
    }


    /**
     * In landscape, back first returns the screen to portrait; only a back press in portrait
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        finish();
    }

    /**
     * Moves both bars to the end of the record, with the duration in whole seconds. It needs the
     * record file for the current source to be set.
     */
    public void resetProgress() {
        int maxSeconds;
        if (isCloudRecord) {
            maxSeconds = ((int) (cloudRecordFile.getStopTime().getTimeInMillis() - cloudRecordFile.getStartTime().getTimeInMillis())) / 1000;
        } else {
            maxSeconds = ((int) (deviceRecordFile.getStopTime().getTimeInMillis() - deviceRecordFile.getStartTime().getTimeInMillis())) / 1000;
        }

        progressSeekBar.setProgress(maxSeconds);
        loadingProgressBar.setProgress(maxSeconds);

    }

    /**
     * Reverses the rotate button swap done in startPlayback and shows the local record layout with
     * its hint text.
     */
    @Override
    public void reset() {
        if (isStopped) {
            rotateViewUtil.applyRotation(rotatingFrame, rotateOnButton, rotateOffButton, 0, 90);
        } else {
            rotateOnButton.setVisibility(View.GONE);
            rotateOffButton.setVisibility(View.VISIBLE);

        }
        recordTipText.setText(StringRes.recordingHint);
        localRecordLayout.setVisibility(View.VISIBLE);
        dismissLoading();

    }

    /**
     * Shows the loading dialog, creating it on first use.
     */
    @Override
    public void refresh() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setMessage(StringRes.loading);
        }
        if (loadingDialog != null)
            loadingDialog.show();
    }

    /**
     * Shows msg as an error in place of the player and hides both progress bars. A null message
     * uses the default error text.
     */
    @Override
    public void playFile(String msg) {
        if (msg == null) {
            msg = getString(StringRes.defaultError);
        }
        seekBarLayout.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.GONE);
        showStatus(102, msg);
    }

    /**
     * Converts an absolute play time into seconds from the record start for both bars and the
     * label: 10:02:04 against a start of 10:01:57 gives 7000 ms, so 7 seconds.
     */
    @Override
    public void setPlaybackTime(Calendar time) {
        int secoends;
        if (isCloudRecord) {
            secoends = (int) (time.getTimeInMillis() - cloudRecordFile.getStartTime().getTimeInMillis());
        } else {
            secoends = (int) (time.getTimeInMillis() - deviceRecordFile.getStartTime().getTimeInMillis());
        }
        // Integer division drops the partial second.
        secoends = secoends / 1000;
        progressSeekBar.setProgress(secoends);
        loadingProgressBar.setProgress(secoends);
        String time2 = DateUtils.formatDuration(secoends);
        currentTimeText.setText(time2);
    }

    /**
     * Binds the player to playbackHandler and the current surface, then starts playback of the
     * file that was found. A null player is ignored.
     */
    @Override
    public void detachPlayer(DXPlayer player) {
        if (player == null) {
            return;
        }
        player.setHandler(playbackHandler);
        // surfaceHolder is null if the surface was destroyed and has not been created again.
        player.setSurfaceHolder(surfaceHolder);
        if (isCloudRecord) {
            String tag = "currentCloudRecord:" + cloudRecordFile.toString();
            player.startPlayback(cloudRecordFile);
        } else {
            String tag = "currentDeviceRecord:" + Utils.calendar2String(deviceRecordFile.getStartTime()) + "---" + Utils.calendar2String(deviceRecordFile.getStopTime());
            player.startPlayback(deviceRecordFile);
        }
    }

    /**
     * Only rebinds the surface; it does not start playback.
     */
    @Override
    public void attachPlayer(DXPlayer player) {
        if (player == null) {
            return;
        }
        player.setSurfaceHolder(surfaceHolder);
    }

    /**
     * Shows the image at localPath in the snapshot preview. The icon is hidden when isSuccess is
     * true and shown otherwise.
     */
    @Override
    public void setStreamUrl(String localPath, boolean isSuccess) {
        snapshotPreviewImage.setImageBitmap(BitmapFactory.decodeFile(localPath));
        if (isSuccess) {
            snapshotSuccessIcon.setVisibility(View.GONE);
        } else {
            snapshotSuccessIcon.setVisibility(View.VISIBLE);
        }
        snapshotPreviewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the shown percent to 0 and forgets the saved position, so the next play click passes a
     * null time.
     */
    @Override
    public void release() {
        updatePercent(0);
        pausedPercent = 0;
    }

    /**
     * Resets the controls to the start of the record and sizes both bars to its length; an
     * 18-second file gives a maximum of 18 and a total of formatDuration(18).
     */
    @Override
    public void destroy() {
        showStatus(100, null);
        seekBarLayout.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        currentTimeText.setText(StringRes.initialPlayTime);
        progressSeekBar.setProgress(0);
        loadingProgressBar.setProgress(0);
        int maxSeconds;
        if (isCloudRecord) {
            maxSeconds = ((int) (cloudRecordFile.getStopTime().getTimeInMillis() - cloudRecordFile.getStartTime().getTimeInMillis())) / 1000;
        } else {
            maxSeconds = ((int) (deviceRecordFile.getStopTime().getTimeInMillis() - deviceRecordFile.getStartTime().getTimeInMillis())) / 1000;
        }
        progressSeekBar.setMax(maxSeconds);
        loadingProgressBar.setMax(maxSeconds);
        totalTimeText.setText(DateUtils.formatDuration(maxSeconds));
        playPauseButton.setImageResource(DrawableIds.iconPlaying);
        soundButton.setEnabled(true);
        captureButton.setEnabled(true);
        rotateOnButton.setEnabled(true);
    }

    /**
     * Routes clicks by view id. Through the nested negative tests, play/pause and the status image
     * both start playback, rotate on and rotate off both call setRecordHandler, and unknown ids do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.titleBackLayout) {
            finish();
        } else if (id == ViewIds.playSurfaceView) {
            playbackPresenter.hideLoading();
        } else if (id != ViewIds.playPauseButton) {
            if (id != ViewIds.statusImageView) {
                if (id == ViewIds.soundButton) {
                    // The sound button calls stopRecording on the presenter.
                    playbackPresenter.stopRecording();
                } else
                if (id == ViewIds.captureButton) {
                    // The capture button gives uiHandler to the presenter through setPlayHandler.
                    playbackPresenter.setPlayHandler(uiHandler);
                } else {
                    if (id != ViewIds.rotateOnButton) {
                        if (id != ViewIds.rotateOffButton) {
                            if (id == ViewIds.snapshotPreviewLayout) {
                                Intent intent = new Intent();
                                // Opens the album screen by class name.
                                intent.setClassName(AlarmPlaybackYSActivity.this, "hik.business.ga.hikan.devicevideo.album.view.impl.AlbumActivity");
                                this.startActivity(intent);
                                return;
                            } else if (id == ViewIds.actionButton) {
                                // Live view needs camera info and preview permission from its
                                // privilege; each failed check shows a toast and returns.
                                if (cameraInfo == null) {
                                    ToastUtils.showToastText(activityContext, "获取设备信息失败");
                                    return;
                                } else if (!DX_PermissionUtil.getFunctionPermission(cameraInfo.privilege.permission, DX_Function.PREVIEW)) {
                                    ToastUtils.showToastText(activityContext, "无预览权限");
                                    return;
                                } else {
                                    openCameraPlay();
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                    }
                    playbackPresenter.setRecordHandler(uiHandler);


                }
            } else if (pausedPercent == 0) {
                playbackPresenter.startPlaybackAt(null);
            } else {
                playbackPresenter.startPlaybackAt(getCurrentPlayTime());
            }
        } else {
            if (pausedPercent == 0) {
                playbackPresenter.startPlaybackAt(null);
            } else {
                playbackPresenter.startPlaybackAt(getCurrentPlayTime());
            }
        }

    }

    /**
     * Returns the start of the current record plus pausedPercent seconds; for example, 7 gives
     * start plus 7 s. It returns null while that record file is not yet set.
     */
    protected Calendar getCurrentPlayTime() {

        long time;
        if (isCloudRecord) {
            if (cloudRecordFile == null) {
                return null;
            }
            time = cloudRecordFile.getStartTime().getTimeInMillis() + (pausedPercent * 1000);
        } else {
            if (deviceRecordFile == null) {
                return null;
            }

            time = deviceRecordFile.getStartTime().getTimeInMillis() + (pausedPercent * 1000);
        }
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(time);

        return currentTime;
    }


    /**
     * Gives playViewLayout a 0.5625 height ratio in portrait, so a width of 1080 passes 607 as the
     * height, then refits the surface.
     */
    protected void adjustPlayViewSize() {

        RelativeLayout.LayoutParams playerLp = Utils.getPlayViewLp(0.5625, orientation, screenWidth, (int) (screenWidth * 0.5625f), screenWidth, orientation == 1 ? screenHeight - statusBarHeight : screenHeight);

        // Landscape uses the sizes measured in initData, swapped, to fill the display.
        if (orientation == 2) {
            playerLp = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
        }

        RelativeLayout.LayoutParams newLp = new RelativeLayout.LayoutParams(playerLp.width, playerLp.height);
        playViewLayout.setLayoutParams(newLp);
        playSurfaceView.refreshDisplaySize();
        // Deferred for the same layout reason as in setupPlayer.
        playViewLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                playSurfaceView.setMaxSize(playViewLayout.getTop(), playViewLayout.getBottom());
                playSurfaceView.setContentSize(playViewLayout.getTop(), playViewLayout.getBottom());
            }
        }, 100);
        playSurfaceView.resetLayoutState();
    }


    /**
     * Portrait shows the header, title and bottom controls and leaves fullscreen mode; landscape
     * hides them and makes the window fullscreen.
     */
    protected void updateFullscreenLayout() {
        if (orientation == 1) {
            headerLayout.setVisibility(View.VISIBLE);
            titleBarLayout.setVisibility(View.VISIBLE);
            bottomControlLayout.setVisibility(View.VISIBLE);


            fullscreenCheckButton.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) playRootLayout.getLayoutParams();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitted to
            // the content.
            rootParams.width = -1;
            rootParams.height = -2;
            playRootLayout.setLayoutParams(rootParams);
        } else {
            headerLayout.setVisibility(View.GONE);
            titleBarLayout.setVisibility(View.GONE);
            bottomControlLayout.setVisibility(View.GONE);

            fullscreenCheckButton.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) playRootLayout.getLayoutParams();
            // Both are MATCH_PARENT, so the player area fills the screen.
            rootParams.width = -1;
            rootParams.height = -1;
            playRootLayout.setLayoutParams(rootParams);
        }
    }


    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The order matters: views first, then listeners, data and UI setup, and the search last,
     * because it needs the window and disposables.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();
        bindClickListeners();
        initData();
        showCameraName();
        setupPlayer();
        validateAndStart();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the player is released.
        playbackPresenter.stopPlayback();
        playbackPresenter.releasePlayer();
        landscapeHelper = null;
        if (disposables != null) {
            // Disposing stops pending search results from reaching the handlers after the activity
            // is destroyed.
            disposables.dispose();
        }
        //切换accessToken
        if (cameraInfo != null && cameraInfo.isOriginTrust()) {
            // The login token is restored only when a non-empty one exists.
            if (UserInfo.getInstance().getLoginInfo() != null && !TextUtils.isEmpty(UserInfo.getInstance().getLoginInfo().accessToken))
                DXOpenSDK.getInstance().setAccessToken(UserInfo.getInstance().getLoginInfo().accessToken);
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Saves the seek bar position in seconds for the next resume or play.
        pausedPercent = progressSeekBar.getProgress();
        String tag = "pausePlayPercent:" + pausedPercent;

        // Asks the presenter for a snapshot before the activity pauses.
        playbackPresenter.captureSnapshot();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the saved position as an absolute time, or null when no record file has been
        // found yet.
        playbackPresenter.setPlaybackDate(getCurrentPlayTime());
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
        // landscapeHelper was created in setupPlayer during onCreate, so it exists by now.
        landscapeHelper.resumeListening();
    }

    @Override
    protected void onStop() {
        landscapeHelper.stopListening();
        isStopped = true;
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Stores 1 or 2 before refreshLayout reads it.
        orientation = newConfig.orientation;
        refreshLayout();
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Shows the percent, tags the text with it and schedules a 1001 tick one second later; the
     * tick acts only if no newer percent has replaced the tag.
     */
    public void updatePercent(int percent) {
        percentText.setTag(percent);
        percentText.setText(percent + "%");
        showStatus(101, null);
        Message msg = uiHandler.obtainMessage();
        msg.what = 1001;
        msg.arg1 = percent;
        uiHandler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public boolean isPlaying() {
        // Returns true exactly while the snapshot preview layout is visible.
        return snapshotPreviewLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Chooses a live view screen for the camera after the status and allocation checks; the status
     * must be 1 to continue.
     */
    protected void openCameraPlay() {
        if (cameraInfo.status != 1) {
            ToastUtils.showToast(activityContext, StringRes.deviceOffline);
            return;
        }

        if (cameraInfo.isNotAllocation()) {
            ToastUtils.showToast(this, StringRes.deviceNotAllocated);
            return;
        }
        // model must be non-null here. "ALARM" devices open the alarm box screen instead.
        if (cameraInfo.model.equals("ALARM")) {
            Intent intentAlarm = new Intent();
            intentAlarm.setClassName(activityContext, "hik.business.ga.hikan.devicevideo.alarmbox.view.impl.AlarmBoxActivityImpl");
            intentAlarm.putExtra("intent_camera_info", cameraInfo);
            startActivity(intentAlarm);
            return;
        }

        // A non-zero result code shows the checker's message instead of opening the screen.
        CameraPlayChecker.PlayResult result = CameraPlayChecker.check(cameraInfo, activityContext);
        if (result.code == 0) {

            Intent intentGA = new Intent();
            intentGA.setClassName(activityContext, "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity");
            intentGA.putExtra("intent_camera_info", cameraInfo);
            try{
                startActivity(intentGA);
            }catch (ActivityNotFoundException e){
                ToastUtils.showToastText(activityContext, "行业设备预览activity未找到!");
            }



        } else {
            ToastUtils.showToastText(activityContext, result.message);
        }
    }

}
