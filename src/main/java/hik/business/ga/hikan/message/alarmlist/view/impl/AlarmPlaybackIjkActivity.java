/*
 * Plays an alarm's recorded clip from a URL in an IjkMediaPlayer drawn on a surface view. It lets
 * the user pause and resume, take a screenshot, record a local clip and send a temporary disarm
 * request for the alarm's device. onCreate runs initView, initData, initTitleBar and
 * initViewStatus in that order, and the last of these builds the player and starts playback. The
 * int field playStatus drives togglePlay and the lifecycle methods, while player listeners move it
 * to playing or stopped and update the hint views, play button and capture controls. Screenshot,
 * record start and stop, and the disarm request run as RxJava streams whose results are handled on
 * the main thread; all are gathered in compositeDisposable, which onDestroy disposes after
 * releasing the player.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.util.MediaScanner;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;

import app.module.home.detector.data.model.NameRecord;

import app.device.info.AudioPlayUtil;
import app.device.info.OrientationController;
import app.device.info.DateUtils;
import app.device.info.StorageDirs;
import app.device.info.ThumbnailSaver;
import app.device.info.ToastUtils;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.res2.ViewIds;
import data.api.ArmTimeManager;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.common.net.bean.HttpEmptyRsp;
import hik.business.ga.hikan.common.widget.CustomSurfaceView;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;
import hik.business.ga.hikan.message.alarmlist.bean.AlarmMessage;
import hik.business.ga.hikan.message.alarmlist.widget.dialog.RevokeDefenceDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registers itself as click listener for the play icon, play button, disarm, screenshot, record
 * and stop-record buttons, and routes taps by view id in onClick.
 */
public class AlarmPlaybackIjkActivity extends BaseActivity implements View.OnClickListener {

    // ========== 常量 ==========
    private static final int SCREEN_ORIENTATION_PORTRAIT = 1;
    /**
     * Together with the portrait value 1 above, these match Configuration.ORIENTATION_PORTRAIT and
     * ORIENTATION_LANDSCAPE, so onConfigurationChanged stores configuration.orientation directly.
     */
    private static final int SCREEN_ORIENTATION_LANDSCAPT = 2;

    // 播放状态
    private static final int STATUS_LOADING = 1;
    /**
     * playStatus moves through these: LOADING in startPlay, PLAYING in onPrepared or on resume
     * from pause, PAUSE in togglePlay, and STOP on completion, error or a failed start. Its
     * initial value 0 matches none of them.
     */
    private static final int STATUS_PLAYING = 2;
    private static final int STATUS_PAUSE = 3;
    private static final int STATUS_STOP = 4;

    // 播放界面提示类型
    private static final int MSG_PLAY_SUCCESS = 100;
    /**
     * Type codes for updatePlayTip; each picks which of the loading layout, failure text and play
     * icon is visible.
     */
    private static final int MSG_LOADING = 101;
    private static final int MSG_PLAY_FAIL = 102;
    private static final int MSG_PAUSE = 103;

    // ========== UI 控件 ==========
    protected RelativeLayout titleLayout;
    protected CustomSurfaceView surfaceView;
    protected LinearLayout playViewLayout;
    protected LinearLayout loadingLayout;
    protected TextView playHintText;
    protected TextView playFailText;
    protected ImageView playIcon;
    protected LinearLayout controlBar;
    protected ImageButton playButton;
    protected View playDivider;
    protected ImageButton soundButton;
    protected View soundDivider;
    protected ImageButton speedButton;
    protected View speedDivider;
    protected FrameLayout qualityLayout;
    protected View surfaceOverlay;
    protected CheckTextButton portraitToggle;
    protected CheckTextButton landscapeToggle;
    protected LinearLayout portraitControls;
    protected LinearLayout screenShotPanel;
    protected ImageButton screenShotButton;
    protected LinearLayout recordPanel;
    protected FrameLayout recordIconFrame;
    protected ImageButton recordButton;
    protected ImageButton recordStopButton;
    protected LinearLayout recordingIndicator;
    protected ImageView recordingDot;
    protected TextView recordTimeText;
    protected LinearLayout alarmInfoLayout;
    protected TextView alarmTypeText;
    protected TextView alarmTimeText;
    protected TextView alarmLocationText;
    protected Button cancelButton;
    protected Button revokeDefenceButton;

    // ========== 数据 ==========
    protected AlarmMessage alarmMessage;
    /**
     * Both come from the launching intent in initData. alarmMessage supplies the alarm id and the
     * clip URL (its picUrl field); cameraInfo supplies the camera id and name used in the title,
     * file names and capture records.
     */
    protected DX_CameraInfo cameraInfo;
    protected String alarmId;
    protected String playbackUrl;

    // ========== 屏幕 & 旋转 ==========
    protected int screenWidth;
    /**
     * Width and height are measured once in initData and never re-read here; setPlayViewSize swaps
     * them for landscape.
     */
    protected int screenHeight;
    protected int toolbarHeight;
    protected RotateViewUtil rotateViewUtil;
    protected OrientationController orientationController = null;
    /**
     * Holds SCREEN_ORIENTATION_PORTRAIT or SCREEN_ORIENTATION_LANDSCAPT and changes only in
     * onConfigurationChanged.
     */
    protected int orientation = SCREEN_ORIENTATION_PORTRAIT;

    // ========== 抓图 & 录像 ==========
    protected String captureFilePath = null;
    protected String thumbnailPath = null;
    /**
     * Set on a background thread in startLocalRecord, where it also gets its .mov suffix;
     * stopLocalRecord hands this path to the media scanner.
     */
    protected String recordFilePath = null;
    /**
     * Becomes true only after startRecord succeeded and that result reached the main thread, and
     * false only after stopRecord succeeded. toggleRecord and the completion listener read it.
     */
    protected boolean isRecording = false;
    private FileOutputStream recordOutputStream = null;
    protected AudioPlayUtil audioPlayUtil = null;

    // ========== 播放相关 ==========
    protected IjkMediaPlayer mediaPlayer = null;
    protected int playStatus = 0;
    /**
     * Snapshot of playStatus taken in onStop; onResume restarts the player only if it was
     * STATUS_PLAYING. It starts as STATUS_STOP, so the first onResume after creation does nothing.
     */
    protected int lastPlayStatus = STATUS_STOP;

    // ========== 录像计时 ==========
    protected Disposable timerDisposable;
    /**
     * Timer state for startRecordTimer: the last clock string seen and the number of times it
     * changed. stopRecordTimer resets both.
     */
    protected String lastRecordTime = null;
    protected int recordSeconds = 0;

    // ========== 对话框 ==========
    protected RevokeDefenceDialog revokeDefenceDialog;
    protected CustomLoadingDialog loadingDialog;
    private CustomLoadingDialog recordLoadingDialog = null;

    /**
     * Created in initData. Every stream started here is added to it, and onDestroy disposes it so
     * late results do not reach destroyed views.
     */
    protected CompositeDisposable compositeDisposable;

    /**
     * 根据当前横竖屏切换界面
     */
    protected void updateOrientation() {
        // Landscape shows only the video, full screen: the title, portrait controls and alarm
        // details are hidden and the landscape toggle is shown. Portrait reverses this.
        // setPlayViewSize then resizes the video area for the new mode.
        if (orientation == SCREEN_ORIENTATION_LANDSCAPT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleLayout.setVisibility(View.GONE);
            landscapeToggle.setVisibility(View.VISIBLE);
            portraitControls.setVisibility(View.GONE);
            alarmInfoLayout.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleLayout.setVisibility(View.VISIBLE);
            landscapeToggle.setVisibility(View.GONE);
            portraitControls.setVisibility(View.VISIBLE);
            alarmInfoLayout.setVisibility(View.VISIBLE);
        }
        setPlayViewSize();
    }

    /**
     * 创建播放器并设置回调
     */
    protected void initPlayer() {
        // Any previous player is stopped, detached from the surface and released before a new one
        // is built. This lets togglePlay call this method again after a stop without leaving two
        // players alive.
        IjkMediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.stop();
            this.mediaPlayer.setDisplay(null);
            this.mediaPlayer.release();
        }
        this.mediaPlayer = new IjkMediaPlayer();
        // mediacodec 0 keeps decoding in software. The small probesize and analyze durations
        // shorten stream probing before playback starts. flush_packets and packet-buffering 0 cut
        // buffering, and framedrop 1 lets frames be dropped when decoding falls behind.
        this.mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0L);
        this.mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 10L);
        this.mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        this.mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024L);
        this.mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        this.mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
        this.mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
        this.mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                // Fires once prepareAsync from startPlay completes; only from here are screenshot
                // and record enabled.
                playStatus = STATUS_PLAYING;
                updatePlayTip(MSG_PLAY_SUCCESS, null);
                updatePlayButton(true);
                setOperateEnabled(true);
            }
        });
        this.mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer player) {
                // A local recording still running when the clip ends is stopped, so its file is
                // finished and scanned.
                if (isRecording) {
                    stopLocalRecord();
                }
                playStatus = STATUS_STOP;
                // Shows a fixed end-of-playback text in the failure view. STOP makes the next play
                // tap rebuild the player.
                updatePlayTip(MSG_PLAY_FAIL, "\u64ad\u653e\u7ed3\u675f");
                updatePlayButton(false);
                setOperateEnabled(false);
            }
        });
        this.mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer player, int what, int extra) {
                playStatus = STATUS_STOP;
                // The player's what code is appended in parentheses to a fixed text. Returning
                // true marks the error as handled, so IjkMediaPlayer does not also call the
                // completion listener.
                updatePlayTip(MSG_PLAY_FAIL, "\u64ad\u653e\u5931\u8d25(" + what + ")");
                updatePlayButton(false);
                setOperateEnabled(false);
                return true;
            }
        });
    }

    protected void dismissRecordLoading() {
        // Does nothing if showRecordLoading has not yet created the dialog.
        CustomLoadingDialog dialog = this.recordLoadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 截取当前画面并保存
     */
    protected void capturePicture() {
        // Nothing is captured before a player exists. The SD card must be usable and have at least
        // 10485760 bytes (10 × 1024 × 1024, i.e. 10 MiB) free; otherwise a toast is shown and
        // nothing else happens.
        if (mediaPlayer == null) {
            return;
        }
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(activityContext, StringRes.sdcard_disable);
            return;
        }
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            Utils.showToast(activityContext, StringRes.sdcard_space_not_enough);
            return;
        }
        // The frame grab and file writes run on an io thread. The Integer result (0 saved, -1
        // failed) is handled on the main thread.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                String sizeLog = "videoWidth = " + videoWidth + "-----videoHeight = " + videoHeight;
                // The bitmap matches the decoded video size. A zero width or height makes
                // createBitmap throw outside the try, and Observable.create then routes that
                // exception to the error consumer below.
                Bitmap bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
                // getCurrentFrame copies the current video frame into the bitmap and returns false
                // when it could not.
                boolean currentFrame = mediaPlayer.getCurrentFrame(bitmap);
                if (!currentFrame || bitmap == null) {
                    emitter.onNext(-1);
                    return;
                }
                try {
                    audioPlayUtil.playAudioFile(AudioPlayUtil.CAPTURE_SOUND);
                    // ThumbnailSaver.encryptText gets the album directory path, camera id and
                    // alarm id and returns the base picture path; digestText of that base gives
                    // the thumbnail path. Both get a .jpg suffix, and an empty result from either
                    // counts as failure.
                    String filePath = ThumbnailSaver.encryptText(StorageDirs.getAlbumDir(activityContext).getAbsolutePath(),
                            String.valueOf(cameraInfo.cameraId), alarmId);
                    String thumbPath = ThumbnailSaver.digestText(filePath);
                    if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(thumbPath)) {
                        String picturePath = filePath + ".jpg";
                        String pictureThumbPath = thumbPath + ".jpg";
                        String pathLog = "captureFilePath = " + picturePath;
                        captureFilePath = picturePath;
                        ThumbnailSaver.saveBitmap(picturePath, pictureThumbPath, bitmap);
                        // The media scanner is told about the new picture, and the thumbnail path
                        // is stored as a capture record.
                        new MediaScanner(activityContext).scanFile(picturePath, "jpg");
                        saveCaptureRecord(pictureThumbPath);
                        emitter.onNext(0);
                    } else {
                        bitmap.recycle();
                        // Nulling the reference stops the finally block from recycling the bitmap
                        // a second time.
                        bitmap = null;
                        emitter.onNext(-1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                } finally {
                    // Recycles the frame bitmap on success and on exception alike, since the
                    // pixels are already written to disk or no longer needed.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) {
                if (result.intValue() == 0) {
                    ToastUtils.show(activityContext, StringRes.saved_to_album);
                } else {
                    ToastUtils.showText(activityContext, "\u622a\u56fe\u5931\u8d25");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                e.printStackTrace();
                ToastUtils.showText(activityContext, "\u622a\u56fe\u5931\u8d25");
            }
        });
        compositeDisposable.add(disposable);
    }

    /**
     * 播放/暂停切换，结束后重新播放
     */
    protected void togglePlay() {
        // LOADING and PLAYING pause the player, and PAUSE resumes it without preparing again. STOP
        // rebuilds the player and reloads the URL from the start, while the initial value 0 falls
        // into no branch, so the tap is ignored.
        int status = this.playStatus;
        if (status != STATUS_LOADING && status != STATUS_PLAYING) {
            if (status == STATUS_PAUSE) {
                mediaPlayer.start();
                this.playStatus = STATUS_PLAYING;
                updatePlayTip(MSG_PLAY_SUCCESS, null);
                updatePlayButton(true);
                setOperateEnabled(true);
            } else if (status == STATUS_STOP) {
                initPlayer();
                startPlay();
            }
        } else {
            // Screenshot and record are disabled while paused and enabled again on resume or on
            // prepare.
            mediaPlayer.pause();
            this.playStatus = STATUS_PAUSE;
            updatePlayTip(MSG_PAUSE, null);
            updatePlayButton(false);
            setOperateEnabled(false);
        }
    }

    protected void toggleRecord() {
        // Decides by isRecording, which changes only when a start or stop result reaches the main
        // thread.
        if (isRecording) {
            stopLocalRecord();
        } else {
            startLocalRecord();
        }
    }

    protected void initView() {
        // Requires setContentView to have run, as onCreate does first.
        titleLayout = (RelativeLayout) findViewById(ViewIds.title_layout);
        surfaceView = (CustomSurfaceView) findViewById(ViewIds.surface_view);
        playViewLayout = (LinearLayout) findViewById(ViewIds.play_view_layout);
        loadingLayout = (LinearLayout) findViewById(ViewIds.loading_layout);
        playHintText = (TextView) findViewById(ViewIds.play_hint_text);
        playFailText = (TextView) findViewById(ViewIds.play_fail_text);
        playIcon = (ImageView) findViewById(ViewIds.play_icon);
        controlBar = (LinearLayout) findViewById(ViewIds.control_bar);
        playButton = (ImageButton) findViewById(ViewIds.play_btn);
        playDivider = findViewById(ViewIds.play_divider);
        soundButton = (ImageButton) findViewById(ViewIds.sound_btn);
        soundDivider = findViewById(ViewIds.sound_divider);
        speedButton = (ImageButton) findViewById(ViewIds.speed_btn);
        speedDivider = findViewById(ViewIds.speed_divider);
        qualityLayout = (FrameLayout) findViewById(ViewIds.quality_layout);
        surfaceOverlay = findViewById(ViewIds.surface_overlay);
        portraitToggle = (CheckTextButton) findViewById(ViewIds.portrait_toggle);
        landscapeToggle = (CheckTextButton) findViewById(ViewIds.landscape_toggle);
        recordingIndicator = (LinearLayout) findViewById(ViewIds.recording_indicator);
        recordingDot = (ImageView) findViewById(ViewIds.recording_dot);
        recordTimeText = (TextView) findViewById(ViewIds.record_time_text);
        portraitControls = (LinearLayout) findViewById(ViewIds.portrait_controls);
        screenShotPanel = (LinearLayout) findViewById(ViewIds.screen_shot_panel);
        screenShotButton = (ImageButton) findViewById(ViewIds.screen_shot_btn);
        recordPanel = (LinearLayout) findViewById(ViewIds.record_panel);
        recordIconFrame = (FrameLayout) findViewById(ViewIds.record_icon_wrapper);
        recordButton = (ImageButton) findViewById(ViewIds.record_btn);
        recordStopButton = (ImageButton) findViewById(ViewIds.record_stop_btn);
        alarmInfoLayout = (LinearLayout) findViewById(ViewIds.alarm_info_layout);
        alarmTypeText = (TextView) findViewById(ViewIds.alarm_type_text);
        alarmTimeText = (TextView) findViewById(ViewIds.alarm_time_text);
        alarmLocationText = (TextView) findViewById(ViewIds.alarm_location_text);
        cancelButton = (Button) findViewById(ViewIds.cancel_btn);
        revokeDefenceButton = (Button) findViewById(ViewIds.revoke_defence_btn);
        playIcon.setOnClickListener(this);
        playButton.setOnClickListener(this);
        revokeDefenceButton.setOnClickListener(this);
        screenShotButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        recordStopButton.setOnClickListener(this);
    }

    public int getLayoutId() {
        return LayoutRes.activity_alarm_playback_ijk;
    }

    protected void initData() {
        // Both extras must be present. alarmMessage is dereferenced on the next lines, and
        // cameraInfo is read in initViewStatus and when building file names.
        alarmMessage = (AlarmMessage) getIntent().getParcelableExtra("intent_key_alarm_info");
        cameraInfo = (DX_CameraInfo) getIntent().getParcelableExtra("intent_camera_info");
        AlarmMessage message = alarmMessage;
        alarmId = message.alarmId;
        playbackUrl = message.picUrl;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Height of a 25 dp bar kept free above the video in portrait, rounded up to whole pixels:
        // at density 3.0 this is ceil(75.0) = 75 px.
        toolbarHeight = (int) Math.ceil(displayMetrics.density * 25.0F);
        audioPlayUtil = AudioPlayUtil.getInstance(getApplication());
        rotateViewUtil = new RotateViewUtil();
        compositeDisposable = new CompositeDisposable();
    }

    protected void initViewStatus() {
        // Runs after initView, initData and initTitleBar in onCreate, because it reads both the
        // views and the intent data.
        titleText.setText(cameraInfo.cameraName);
        alarmTypeText.setText(nullToEmpty(alarmMessage.alarmTypeName));
        alarmTimeText.setText(nullToEmpty(alarmMessage.alarmTime));
        alarmLocationText.setText(nullToEmpty(alarmMessage.deviceName));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Sound, speed, quality and overlay views are set INVISIBLE rather than GONE, so they
        // still hold their layout space.
        playDivider.setVisibility(View.INVISIBLE);
        soundButton.setVisibility(View.INVISIBLE);
        soundDivider.setVisibility(View.INVISIBLE);
        speedButton.setVisibility(View.INVISIBLE);
        speedDivider.setVisibility(View.INVISIBLE);
        qualityLayout.setVisibility(View.INVISIBLE);
        surfaceOverlay.setVisibility(View.INVISIBLE);
        playHintText.setVisibility(View.GONE);
        updateRightViews();
        // Capture controls start disabled; onPrepared enables them.
        setOperateEnabled(false);
        setPlayViewSize();
        // The disarm button is made visible only for motion alarms.
        if (alarmMessage.isMotionAlarm()) {
            revokeDefenceButton.setVisibility(View.VISIBLE);
        }
        // onStart and onStop forward to this controller, which drives the portrait and landscape
        // toggles and follows the device sensor.
        orientationController = new OrientationController(this, portraitToggle, null, landscapeToggle);
        orientationController.enableSensorOrientation();
        // The surface may be created after the player, or recreated when the activity returns.
        // Each callback attaches the current holder to whatever player exists at that moment, and
        // surfaceDestroyed detaches it so the player does not keep a surface that is gone.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                IjkMediaPlayer player = mediaPlayer;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                IjkMediaPlayer player = mediaPlayer;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                IjkMediaPlayer player = mediaPlayer;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        // 点击画面显示/隐藏控制栏
        surfaceView.setTouchCallback(new CustomSurfaceView.TouchCallback() {
            @Override
            public void onSingleTap() {
                if (controlBar.getVisibility() == View.VISIBLE) {
                    controlBar.setVisibility(View.GONE);
                } else {
                    controlBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // The player is built last, after the surface callback is registered, and the clip starts
        // loading at once.
        initPlayer();
        startPlay();
    }

    /**
     * 保存抓图记录到数据库
     */
    protected void saveCaptureRecord(String path) {
        // Stores the thumbnail path as the record's name and the camera name as its code in
        // SearchHistoryDao. It is called on the io thread from both screenshot and record start.
        NameRecord record = new NameRecord();
        record.setId(null);
        record.setName(path);
        record.setCode(cameraInfo.cameraName);
        SearchHistoryDao.getInstance(activityContext).insert(record);
    }

    /**
     * 临时撤防
     */
    protected void revokeDefence() {
        // Called only from the disarm dialog's confirm callback, so revokeDefenceDialog is already
        // set. It sends the device serial, the hours chosen in the dialog and the current time as
        // an ISO 8601 string through ArmTimeManager.
        showLoading();
        String operateTime = DateUtils.toIso8601(new Date());
        String timeLog = "operateTime ISO8601:" + operateTime;
        Disposable disposable = ArmTimeManager.getInstance()
                .configArmTime(alarmMessage.deviceSerial, revokeDefenceDialog.getSelectedHours(), operateTime)
                .subscribe(new Consumer<BaseResponse<HttpEmptyRsp>>() {
            @Override
            public void accept(BaseResponse<HttpEmptyRsp> response) {
                // The loading dialog is dismissed on every outcome, in both consumers.
                dismissLoading();
                // A null response, success and failure each show a toast. On failure, the server
                // description is used when non-empty; otherwise a fixed text is shown with the
                // response status appended.
                if (response == null) {
                    ToastUtils.showText(activityContext, "\u6570\u636e\u5f02\u5e38");
                    return;
                }
                if (response.succeed()) {
                    ToastUtils.showText(activityContext, "\u8bbe\u7f6e\u6210\u529f");
                } else {
                    String description = response.description;
                    String message = TextUtils.isEmpty(description)
                            ? "\u4e34\u65f6\u64a4\u9632\u8bbe\u7f6e\u5931\u8d25\uff08" + response.status + "\uff09"
                            : description;
                    ToastUtils.showText(activityContext, message);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                dismissLoading();
                ToastUtils.showText(activityContext, "\u4e34\u65f6\u64a4\u9632\u8bbe\u7f6e\u5f02\u5e38");
            }
        });
        compositeDisposable.add(disposable);
    }

    protected void setOperateEnabled(boolean enabled) {
        // Only the screenshot and record buttons change; the stop-record button is left enabled,
        // so a running recording can still be stopped.
        screenShotButton.setEnabled(enabled);
        recordButton.setEnabled(enabled);
    }

    /**
     * 根据类型显示加载、失败或暂停提示
     */
    protected void updatePlayTip(int type, String message) {
        // Each case sets all three of loading layout, failure text and play icon, so the result
        // does not depend on the previous tip. A null or empty message for MSG_PLAY_FAIL shows
        // empty text, and unknown types change nothing.
        switch (type) {
            case MSG_PLAY_SUCCESS:
                loadingLayout.setVisibility(View.GONE);
                playFailText.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                break;
            case MSG_LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                playFailText.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                break;
            case MSG_PLAY_FAIL:
                {
                    String text = TextUtils.isEmpty(message) ? "" : message;
                    loadingLayout.setVisibility(View.GONE);
                    playFailText.setText(text);
                    playFailText.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                    break;
                }
            case MSG_PAUSE:
                loadingLayout.setVisibility(View.GONE);
                playFailText.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    protected void updatePlayButton(boolean playing) {
        // The pause icon is shown while playing and the play icon otherwise.
        if (playing) {
            playButton.setImageResource(DrawableIds.ic_pause);
        } else {
            playButton.setImageResource(DrawableIds.ic_play);
        }
    }

    /**
     * 设置播放窗口宽度和高度,用于屏幕旋转
     */
    protected void setPlayViewSize() {
        // In portrait, Utils.getPlayViewLp gets the ratio 0.5625 (9:16), the screen width, a 16:9
        // height and the limit screenHeight - toolbarHeight; at width 1080 the height passed is
        // (int)(1080 × 0.5625) = 607. Landscape drops that result and fills the screen with the
        // startup width and height swapped.
        int width = screenWidth;
        int currentOrientation = this.orientation;
        RelativeLayout.LayoutParams playViewLp = Utils.getPlayViewLp(0.5625, currentOrientation, width,
                (int) (width * 0.5625F), width,
                currentOrientation == SCREEN_ORIENTATION_PORTRAIT ? screenHeight - toolbarHeight : screenHeight);
        if (this.orientation == SCREEN_ORIENTATION_LANDSCAPT) {
            playViewLp = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
        }
        // Only the width and height are copied into fresh params, so no layout rules from the
        // returned params carry over.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playViewLp.width, playViewLp.height);
        playViewLayout.setLayoutParams(params);
        surfaceView.resetZoom();
        // Touch and scale ranges are read 100 ms later, because getTop and getBottom still hold
        // the old bounds right after setLayoutParams until the next layout pass.
        playViewLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setTouchRange(playViewLayout.getTop(), playViewLayout.getBottom());
                surfaceView.setScaleRange(playViewLayout.getTop(), playViewLayout.getBottom());
            }
        }, 100L);
        surfaceView.refreshLayout();
    }

    protected void showRevokeDefenceDialog() {
        // Created once, with a callback whose confirm runs revokeDefence while cancel does
        // nothing; later taps show the same dialog.
        if (revokeDefenceDialog == null) {
            revokeDefenceDialog = new RevokeDefenceDialog(this, new DialogCallback() {
                @Override
                public void onConfirm() {
                    revokeDefence();
                }

                @Override
                public void onCancel() {}
            });
        }
        revokeDefenceDialog.show();
    }

    /**
     * 保存缩略图后开始本地录像
     */
    protected void startLocalRecord() {
        // Same checks as capturePicture: a player must exist, and the SD card must be usable with
        // at least 10 MiB free.
        if (mediaPlayer == null) {
            return;
        }
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(activityContext, StringRes.sdcard_disable);
            return;
        }
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            Utils.showToast(activityContext, StringRes.sdcard_space_not_enough);
            return;
        }
        // The preparing dialog stays up until a result other than 1 arrives or the stream fails.
        showRecordLoading();
        // Emits 1 once the thumbnail is saved, then 2 if startRecord returned 0 or -2 if it did
        // not. -1 means no frame was copied or no path was produced.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                String sizeLog = "startLocalRecord:videoWidth = " + videoWidth + "-----videoHeight = " + videoHeight;
                Bitmap bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
                boolean currentFrame = mediaPlayer.getCurrentFrame(bitmap);
                if (currentFrame && bitmap != null) {
                    try {
                        // The base path comes from ThumbnailSaver.encryptText, as in
                        // capturePicture. digestText of it gives the thumbnail path with a .jpeg
                        // suffix.
                        recordFilePath = ThumbnailSaver.encryptText(
                                StorageDirs.getAlbumDir(activityContext).getAbsolutePath(),
                                String.valueOf(cameraInfo.cameraId), alarmId);
                        String thumbPath = ThumbnailSaver.digestText(recordFilePath);
                        if (!TextUtils.isEmpty(recordFilePath) && !TextUtils.isEmpty(thumbPath)) {
                            String thumbFilePath = thumbPath + ".jpeg";
                            String thumbLog = "startLocalRecord\uff1athumbnailPath = " + thumbFilePath;
                            thumbnailPath = thumbFilePath;
                            // The second path argument is null here, whereas capturePicture passes
                            // a thumbnail path.
                            ThumbnailSaver.saveBitmap(thumbFilePath, null, bitmap);
                            emitter.onNext(1);
                            new MediaScanner(activityContext).scanFile(thumbnailPath, "jpeg");
                            saveCaptureRecord(thumbnailPath);
                            // The .mov suffix is added only after the thumbnail path was derived
                            // from the base, so both come from the same base path.
                            recordFilePath = recordFilePath + ".mov";
                            String recordLog = "recordPath:" + recordFilePath;
                            // A return value of 0 counts as started; any other value is reported
                            // as -2.
                            if (mediaPlayer.startRecord(recordFilePath) == 0) {
                                emitter.onNext(2);
                            } else {
                                emitter.onNext(-2);
                            }
                        } else {
                            bitmap.recycle();
                            // Nulling the reference stops the finally block from recycling the
                            // bitmap twice.
                            bitmap = null;
                            emitter.onNext(-1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    } finally {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                    // Returning here keeps the -1 below only for the case where no frame was
                    // copied.
                    return;
                }
                emitter.onNext(-1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) {
                // Result 1 is an intermediate step and is ignored, leaving the dialog up. For 2
                // the flag is set, the sound plays, the record button rotates into the stop
                // button, the time text is reset and the timer starts. -2 shows a fixed failure
                // toast, and -1 only closes the dialog.
                if (result.intValue() != 1) {
                    dismissRecordLoading();
                    if (result.intValue() == 2) {
                        isRecording = true;
                        audioPlayUtil.playAudioFile(AudioPlayUtil.RECORD_SOUND);
                        dismissRecordLoading();
                        rotateViewUtil.applyRotation(recordIconFrame, recordButton, recordStopButton, 0.0F, 90.0F);
                        recordTimeText.setText(StringRes.record_time_init);
                        recordingIndicator.setVisibility(View.VISIBLE);
                        startRecordTimer();
                    } else if (result.intValue() != -1 && result.intValue() == -2) {
                        ToastUtils.showText(activityContext, "\u5f00\u542f\u5f55\u5236\u5931\u8d25");
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                e.printStackTrace();
                dismissRecordLoading();
                ToastUtils.showText(activityContext, "\u5f00\u542f\u5f55\u5236\u5931\u8d25");
            }
        });
        compositeDisposable.add(disposable);
    }

    /**
     * 每秒刷新录像时长
     */
    protected void startRecordTimer() {
        // Ticks at once and then every second. A second is added only when the clock string from
        // Utils.OSD2Time differs from the last one, so the count follows the wall clock rather
        // than the ticks. The first tick only stores the string and yields 0, and ticks while not
        // recording also yield 0.
        timerDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .map(new Function<Long, Integer>() {
            @Override
            public Integer apply(Long tick) {
                if (mediaPlayer != null && isRecording) {
                    String currentTime = Utils.OSD2Time(Calendar.getInstance());
                    if (TextUtils.isEmpty(lastRecordTime)) {
                        lastRecordTime = currentTime;
                    }
                    if (currentTime != null && !TextUtils.equals(currentTime, lastRecordTime)) {
                        recordSeconds++;
                        lastRecordTime = currentTime;
                    }
                    return recordSeconds;
                }
                return 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer seconds) {
                // Shows minutes and seconds within the current hour: 3725 s gives 3725 % 3600 =
                // 125, shown as 02:05; at each full hour the text wraps to 00:00.
                int secondsInHour = seconds.intValue() % 3600;
                int minute = secondsInHour / 60;
                int second = secondsInHour % 60;
                String text = String.format(Locale.getDefault(), "%02d:%02d", Integer.valueOf(minute), Integer.valueOf(second));
                recordTimeText.setText(text);
            }
        });
        // Also kept in timerDisposable, so stopRecordTimer can end just this stream.
        compositeDisposable.add(timerDisposable);
    }

    protected void onRecordStopped() {
        ToastUtils.show(activityContext, StringRes.saved_to_album);
        // Reverses the rotation done at record start, turning the stop button back into the record
        // button, and hides the recording indicator.
        rotateViewUtil.applyRotation(recordIconFrame, recordStopButton, recordButton, 0.0F, 90.0F);
        recordingIndicator.setVisibility(View.GONE);
    }

    protected void stopRecordTimer() {
        // Resets the count and clock string so the next recording starts at 00:00.
        Disposable disposable = this.timerDisposable;
        if (disposable != null) {
            disposable.dispose();
            this.timerDisposable = null;
        }
        lastRecordTime = null;
        recordSeconds = 0;
    }

    protected void dismissLoading() {
        // Does nothing if showLoading has not created the dialog yet.
        CustomLoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 根据账号权限显示抓图、录像入口
     */
    protected void updateRightViews() {
        // Permissions come from the current account. Each panel is shown or set GONE according to
        // its own flag, and this is called only from initViewStatus.
        boolean hasRightDeviceScreenShot = UserInfo.getInstance().getAccountInfo().hasRightDeviceScreenShot();
        boolean hasRightDeviceRecording = UserInfo.getInstance().getAccountInfo().hasRightDeviceRecording();
        if (hasRightDeviceScreenShot) {
            screenShotPanel.setVisibility(View.VISIBLE);
        } else {
            screenShotPanel.setVisibility(View.GONE);
        }
        if (hasRightDeviceRecording) {
            recordPanel.setVisibility(View.VISIBLE);
        } else {
            recordPanel.setVisibility(View.GONE);
        }
    }

    protected void showLoading() {
        // Built on first use with the loading message and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(activityContext);
            loadingDialog.setMessage(StringRes.loading);
        }
        loadingDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Back finishes the activity, and the play button and play icon both toggle play.
        // Screenshot captures, record and stop-record both go to toggleRecord, and disarm opens
        // the dialog. Other ids are ignored.
        int id = view.getId();
        if (id == ViewIds.back_btn) {
            finish();
        } else if (id != ViewIds.play_btn && id != ViewIds.play_icon) {
            if (id == ViewIds.screen_shot_btn) {
                capturePicture();
            } else if (id != ViewIds.record_btn && id != ViewIds.record_stop_btn) {
                if (id == ViewIds.revoke_defence_btn) {
                    showRevokeDefenceDialog();
                }
            } else {
                toggleRecord();
            }
        } else {
            togglePlay();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // configuration.orientation is 1 for portrait and 2 for landscape, the same values as this
        // class's constants, so it is stored as is.
        orientation = configuration.orientation;
        updateOrientation();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Order matters: views must exist before initViewStatus touches them, and initData must
        // fill alarmMessage and cameraInfo before they are shown.
        super.onCreate(bundle);
        setContentView(getLayoutId());
        initView();
        initData();
        initTitleBar(this);
        initViewStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped, detached, released and cleared, then all streams are disposed, so
        // late io results cannot update views after destroy.
        IjkMediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.stop();
            this.mediaPlayer.setDisplay(null);
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        CompositeDisposable disposables = this.compositeDisposable;
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 退到后台前正在播放则恢复播放
        if (lastPlayStatus == STATUS_PLAYING) {
            // The surface may have been recreated while stopped, so the current holder is attached
            // again before start. playStatus needs no update, because onStop never changes it and
            // it is still PLAYING.
            IjkMediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.setDisplay(surfaceView.getHolder());
                this.mediaPlayer.start();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lets the orientation controller resume following the sensor; onStop pauses it the same
        // way.
        orientationController.postOnStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a playing player is paused, and playStatus is left as it was, so onResume and
        // togglePlay still treat it as playing.
        orientationController.postOnStop();
        IjkMediaPlayer player = this.mediaPlayer;
        if (player != null && playStatus == STATUS_PLAYING) {
            player.pause();
        }
        // Snapshot read by onResume to decide whether to start the player again.
        lastPlayStatus = playStatus;
    }

    protected void startPlay() {
        // An empty URL shows a fixed failure text and sets STOP without touching the player.
        if (TextUtils.isEmpty(playbackUrl)) {
            playStatus = STATUS_STOP;
            updatePlayTip(MSG_PLAY_FAIL, "\u6ca1\u6709\u53ef\u64ad\u653e\u7684\u5f55\u50cf\u6587\u4ef6");
            return;
        }
        try {
            // prepareAsync returns at once; onPrepared later switches to PLAYING and enables
            // capture. Until then the status stays LOADING, so a play tap in the meantime pauses.
            updatePlayTip(MSG_LOADING, null);
            String urlLog = "playbackUrl:" + playbackUrl;
            playStatus = STATUS_LOADING;
            // setDataSource can throw IOException, which the catch turns into STOP with a fixed
            // failure text; a later play tap then rebuilds the player.
            mediaPlayer.setDataSource(playbackUrl);
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.prepareAsync();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            String errorLog = "errorMsg:" + e.getMessage();
            playStatus = STATUS_STOP;
            updatePlayTip(MSG_PLAY_FAIL, "\u64ad\u653e\u5931\u8d25\uff0c\u5f55\u50cf\u6587\u4ef6\u5f02\u5e38");
        }
    }

    protected void stopLocalRecord() {
        // Does nothing without a player. stopRecord runs on an io thread, and a return of 0 means
        // the file is finished; it is then handed to the media scanner under recordFilePath.
        if (mediaPlayer == null) {
            return;
        }
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                if (mediaPlayer.stopRecord() == 0) {
                    new MediaScanner(activityContext).scanFile(recordFilePath, "mov");
                    emitter.onNext(1);
                } else {
                    emitter.onNext(-1);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) {
                // Only on success are the flag cleared, the sound played, the buttons rotated back
                // and the timer reset. On failure isRecording stays true, so the next tap tries to
                // stop again.
                if (result.intValue() == 1) {
                    isRecording = false;
                    audioPlayUtil.playAudioFile(AudioPlayUtil.RECORD_SOUND);
                    onRecordStopped();
                    stopRecordTimer();
                } else {
                    ToastUtils.showText(activityContext, "\u7ed3\u675f\u5f55\u5236\u5931\u8d25");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                e.printStackTrace();
                ToastUtils.showText(activityContext, "\u7ed3\u675f\u5f55\u5236\u5931\u8d25");
            }
        });
        compositeDisposable.add(disposable);
    }

    protected void showRecordLoading() {
        if (recordLoadingDialog == null) {
            // Created once and reused on later taps. It is dismissed when the start attempt ends.
            recordLoadingDialog = new CustomLoadingDialog(this);
            recordLoadingDialog.setMessage(StringRes.record_preparing);
        }
        recordLoadingDialog.show();
    }
}
