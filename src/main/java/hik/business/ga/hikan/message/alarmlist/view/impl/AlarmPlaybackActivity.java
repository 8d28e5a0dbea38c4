/*
 * Shows the recorded video around an alarm and drives its playback controls. onCreate reads the
 * alarm and camera from the launching Intent, builds the presenter and starts a background search
 * for a record that covers the alarm time. The search result reaches the main thread as a message
 * on uiHandler, which asks the presenter to start playback. The presenter then calls back through
 * the PlaybackController methods here: one binds the player to playbackHandler and the surface and
 * plays the chosen record, the others update buttons, status views and the seek bar.
 * isCloudRecord, deviceRecord and cloudRecord are shared by all of these, and seek bar positions
 * are whole seconds counted from the chosen record's start time.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.api.impl.DXPlayer;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;

import app.device.info.DateUtils;
import app.device.info.OrientationController;
import app.device.info.ToastUtils;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.res2.ViewIds;
import ui.view.PlaybackView;
import app.alarm.list.presenter.AlarmPlaybackPresenter;
import app.player.control.PlaybackController;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.CustomSurfaceView;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.message.alarmlist.bean.AlarmMessage;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;

/**
 * Activity that is both the playback view the presenter calls back into and the click listener for
 * its own buttons; most UI changes go through the PlaybackController callbacks rather than being
 * made directly in click handlers.
 */
public class AlarmPlaybackActivity extends BaseActivity implements PlaybackController, View.OnClickListener {

    /**
     * Alarm read from the Intent in initData; its alarmTime is the centre of the
     * ten-second-each-side playback window.
     */
    protected AlarmMessage alarmMessage;

    /**
     * Camera read from the Intent; its deviceSerial and chanNum drive the record search, and its
     * trust flag decides whether the SDK access token is swapped in initData and restored in
     * onDestroy.
     */
    protected DX_CameraInfo cameraInfo;

    protected PlaybackView playbackPresenter;

    protected RotateViewUtil rotateUtil;

    /**
     * Display size in pixels, read once in initData and not refreshed on rotation;
     * updatePlayViewLayout swaps them for landscape.
     */
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Height reserved for the status bar, ceil(density * 25) pixels, subtracted from the portrait
     * height when sizing the play view.
     */
    protected int titleBarHeight;

    /**
     * True between onStop and onStart; reset, startPlayback and stopLocalRecord use it to choose
     * between the rotation animation and a plain visibility swap of the play and pause buttons.
     */
    protected boolean stopped = false;
    protected OrientationController controlHelper = null;
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Ten seconds before and after the alarm time, set by queryRecordForAlarm and used by the
     * search thread to clip the matching record's start and stop times.
     */
    protected Calendar searchStartTime;
    protected Calendar searchEndTime;

    /**
     * Selects which of deviceRecord or cloudRecord is the live record; every method that turns
     * seek positions into times reads the one this flag picks.
     */
    protected boolean isCloudRecord = false;
    protected EZDeviceRecordFile deviceRecord;
    protected EZCloudRecordFile cloudRecord;

    /**
     * Set when the surface is created and cleared when it is destroyed, so it is null before the
     * first surfaceCreated call and after teardown; it is handed to the player as it stands.
     */
    protected SurfaceHolder surfaceHolder;

    protected int seekOffset = 0;

    protected CustomLoadingDialog loadingDialog = null;

    protected RelativeLayout videoLayout;
    protected TextView cameraNameText;
    protected RelativeLayout titleLayout;
    protected CustomSurfaceView surfaceView;
    protected LinearLayout surfaceParent;
    protected LinearLayout statusLayout;
    protected TextView percentText;
    protected TextView messageText;
    protected ImageView errorImage;
    protected LinearLayout progressLayout;
    protected TextView currentTimeText;
    protected SeekBar seekBar;
    protected TextView totalTimeText;
    protected ImageButton playPauseButton;
    protected ImageButton soundButton;
    protected ImageButton speedButton;
    protected FrameLayout overlayFrame;
    protected CheckTextButton toolbarCheckButton;
    protected RelativeLayout bottomBar;
    protected View bottomDivider;
    protected CheckTextButton orientationCheckButton;
    protected ProgressBar loadingProgress;
    protected LinearLayout controlLayout;
    protected ImageView blinkIcon;
    protected TextView statusText;
    protected RelativeLayout snapshotLayout;
    protected ImageView snapshotImage;
    protected ImageView snapshotFailIcon;
    protected LinearLayout toolbarLayout;
    protected LinearLayout screenShotLayout;
    protected ImageButton recordButton;
    protected LinearLayout recordLayout;
    protected FrameLayout rotatingContainer;
    protected ImageButton playButton;
    protected ImageButton pauseButton;
    protected RelativeLayout backLayout;
    protected RelativeLayout playViewLayout;

    /**
     * Seek bar position in seconds saved in onPause; 0 makes a play click start from the record's
     * beginning, any other value resumes at record start plus that many seconds.
     */
    protected int pausedProgress = 0;

    /**
     * Re-applies both the video size and the portrait/landscape chrome; called after the
     * orientation field has been updated.
     */
    protected void updateLayout() {
        updatePlayViewLayout();
        updateOrientationLayout();
    }

    /**
     * Keeps surfaceHolder in step with the surface's life so attachPlayer and detachPlayer pass
     * the current holder to the player.
     */
    protected SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
        }
    };

    /**
     * Seek bar whose progress and max are seconds relative to the chosen record's start time.
     */
    protected SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Updates the elapsed-time label on every change, whether from the user dragging or
            // from setPlaybackTime and resetProgressBar.
            String currentTime = DateUtils.formatDuration(progress);
            currentTimeText.setText(currentTime);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek only happens on release, so dragging just moves the label; the secondary
            // loading bar is moved to the same position first.
            int progress = seekBar.getProgress();
            String Tmp = "progress:" + progress;
            loadingProgress.setProgress(progress);
            // Releasing at the very end stops playback instead of seeking; for example, with a
            // 20-second record and max 20, dropping the thumb at 20 stops.
            if (progress == seekBar.getMax()) {
                playbackPresenter.stopPlayback();
                return;
            }

            // Without a chosen record there is no start time to add the offset to, so the release
            // is ignored.
            if (isCloudRecord) {
                if (null == cloudRecord) {
                    return;
                }
                long time = cloudRecord.getStartTime().getTimeInMillis();
                Calendar c = Calendar.getInstance();
                // Target time = record start + progress seconds; a record starting 12:00:20 and a
                // release at 7 seeks to 12:00:27.
                c.setTimeInMillis(time + 1000 * progress);
                playbackPresenter.seekPlayback(c);
            } else {
                if (null == deviceRecord) {
                    return;
                }
                long time = deviceRecord.getStartTime().getTimeInMillis();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time + 1000 * progress);
                playbackPresenter.seekPlayback(c);
            }
        }
    };

    // Receives the player's messages
    protected Handler playbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String log = "handler msg.what:----------------" + msg.what;
            // Message codes set by the player after detachPlayer hands it this handler; 205 sets
            // the percent to 100 and passes uiHandler to the presenter, the 214 and 217 to 219
            // codes step the shown percent through 20, 40, 60 and 80, and 206, 215 and 216 report
            // errors through the presenter.
            switch (msg.what) {
                case 201:
                    // Moves the seek bar and secondary bar to the record's full length before
                    // asking the presenter to stop.
                    resetProgressBar();
                    playbackPresenter.stopPlayback();
                    break;
                case 205:
                    updateLoadingPercent(100);
                    playbackPresenter.setPlaybackHandler(uiHandler);
                    break;
                case 206:
                    playbackPresenter.showError(msg.arg1, null);
                    break;
                case 214:
                    updateLoadingPercent(20);
                    break;
                case 215:
                    playbackPresenter.showError(StringRes.noMatchingRecord, null);
                    break;
                case 216:
                    playbackPresenter.showError(StringRes.noRecordFile, null);
                    break;
                case 217:
                    updateLoadingPercent(40);
                    break;
                case 218:
                    updateLoadingPercent(60);
                    break;
                case 219:
                    updateLoadingPercent(80);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Main-thread handler for results posted by the search thread, the delayed percent refresh and
     * other posted UI work; the search thread must only touch views through it.
     */
    protected Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 1101 is posted once a device or cloud record covering the alarm time has been
                // chosen, so the presenter starts playback only after isCloudRecord and the record
                // field are set.
                case 1101:
                    playbackPresenter.startPlayback();
                    break;

                // 1102 is posted when neither the device nor the cloud list had a file containing
                // the alarm time, or the cloud search threw.
                case 1102:
                    playFile(getString(StringRes.noMatchingRecord));
                    break;

                // 1103 is posted when the cloud search returned no files at all.
                case 1103:
                    playFile(getString(StringRes.noRecordFile));
                    break;

                case 1104:
                    Toast.makeText(activityContext, StringRes.recordSavedTip, Toast.LENGTH_SHORT).show();
                    // The message object is taken as a String and passed to the presenter along
                    // with true.
                    String URL = (String) msg.obj;
                    playbackPresenter.startRealPlay(URL, true);
                    break;

                case 1105:
                    Toast.makeText(activityContext, getString(StringRes.playbackBufferOver), Toast.LENGTH_SHORT)
                            .show();
                    break;

                case 1106:
                    playbackPresenter.pausePlayback();
                    break;

                case 1107:
                    playbackPresenter.resumePlayback();
                    break;

                case 1108:
                    playbackPresenter.stopRealPlay();
                    break;

                // Posted by updateLoadingPercent one second after each percent update; if the tag
                // still holds the same value, the text is bumped by a random 0 to 19. For example,
                // 40 with no newer update shows somewhere from 40% to 59%. Only the text changes:
                // the tag keeps 40.
                case 1001:
                    int preSend = msg.arg1;
                    int currentPercent = (int) percentText.getTag();
                    if (currentPercent == preSend) {
                        currentPercent = preSend + new SecureRandom().nextInt(20);
                        percentText.setText(currentPercent + "%");
                    }
                    break;

                case 1002:
                    playbackPresenter.hidePlayerControls();
                    break;

                case 1003:
                    // Each 1003 message toggles the icon's visibility, so repeated messages make
                    // it blink; a non-null String in obj replaces the status text.
                    if (blinkIcon.getVisibility() == View.VISIBLE) {
                        blinkIcon.setVisibility(View.INVISIBLE);
                    } else {
                        blinkIcon.setVisibility(View.VISIBLE);
                    }
                    String statusMsg = (String) msg.obj;
                    if (null != statusMsg) {
                        statusText.setText(statusMsg);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Order matters: views must be found before listeners and layout use them, initData creates
     * the presenter and reads the camera that initCameraName and initPlayerViews use, and the
     * record search runs last because its failure paths write to the message views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();
        setClickListeners();
        initData();
        initCameraName();
        initPlayerViews();
        queryRecordForAlarm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume position, record start + pausedProgress seconds, to the presenter;
        // this is null while no record has been chosen, for example on the first resume before the
        // search finishes.
        playbackPresenter.setPlaybackDate(getCurrentPlaybackTime());
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        // controlHelper is created in initPlayerViews during onCreate, which runs before the first
        // onStart.
        controlHelper.resumeListening();
    }

    @Override
    protected void onPause() {
        // Saves the seconds position so onResume and a later play click can continue from it; the
        // snapshot is requested before the superclass pause.
        pausedProgress = seekBar.getProgress();
        String log = "pausePlayPercent:" + pausedProgress;
        playbackPresenter.captureSnapshot();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops orientation listening while hidden; the stopped flag also switches later button
        // updates to the rotation animation.
        controlHelper.stopListening();
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the player is released.
        playbackPresenter.stopPlayback();
        playbackPresenter.releasePlayer();
        controlHelper = null;
        // Undoes the token swap made in initData: when the camera was a trusted-origin camera, the
        // SDK token is set back to the logged-in user's token, but only if a login with a
        // non-empty token exists.
        if (cameraInfo != null && cameraInfo.isOriginTrust() && null != UserInfo.getInstance().getLoginInfo() && !TextUtils.isEmpty(UserInfo.getInstance().getLoginInfo().accessToken)) {
            DXOpenSDK.getInstance().setAccessToken(UserInfo.getInstance().getLoginInfo().accessToken);
        }
        super.onDestroy();
    }

    /**
     * Checks the inputs and builds the playback window; a missing alarm time or device serial
     * shows an error message and no search is started.
     */
    protected void queryRecordForAlarm() {
        if (null == alarmMessage || TextUtils.isEmpty(alarmMessage.alarmTime)) {
            playFile(getString(StringRes.alarmInfoMissing));
            return;
        }
        if (null == cameraInfo || TextUtils.isEmpty(cameraInfo.deviceSerial)) {
            playFile(getString(StringRes.cameraInfoMissing));
            return;
        }
        Calendar curTime = Utils.parseTimeToCalendar(alarmMessage.alarmTime);
        // Play from ten seconds before to ten seconds after the alarm
        searchStartTime = (Calendar) curTime.clone();
        searchStartTime.add(Calendar.SECOND, -10);
        String Tmp = "startTime:" + Utils.calendar2String(searchStartTime);
        searchEndTime = (Calendar) curTime.clone();
        searchEndTime.add(Calendar.SECOND, 10);
        String Tmp2 = "endTime:" + Utils.calendar2String(searchEndTime);
        // For an alarm at 12:00:30 the window is 12:00:20 to 12:00:40, and the search thread
        // receives the unchanged alarm time.
        searchRecordFiles(curTime);
    }

    // Looks for a record covering the alarm time, first on the device, then in the cloud
    protected void searchRecordFiles(final Calendar curTime) {
        // Runs the SDK searches off the main thread and reports only by posting 1101, 1102 or 1103
        // to uiHandler; the record fields it sets are read on the main thread after that message
        // arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both searches cover the whole calendar day of the alarm, 00:00:00 to 23:59:59,
                // and the code then picks the first file that contains the alarm time itself.
                Calendar startTime = (Calendar) curTime.clone();
                startTime.set(Calendar.HOUR_OF_DAY, 0);
                startTime.set(Calendar.MINUTE, 0);
                startTime.set(Calendar.SECOND, 0);
                Calendar stopTime = (Calendar) curTime.clone();
                stopTime.set(Calendar.HOUR_OF_DAY, 23);
                stopTime.set(Calendar.MINUTE, 59);
                stopTime.set(Calendar.SECOND, 59);
                try {
                    // A null or empty device list, or a BaseException, falls through to the cloud
                    // search below.
                    List<EZDeviceRecordFile> deviceList = DXOpenSDK.getInstance()
                            .searchRecordFileFromDevice(cameraInfo.deviceSerial, cameraInfo.chanNum, startTime, stopTime);
                    if (deviceList != null && deviceList.size() > 0) {
                        String Tmp = "deviceList size:" + deviceList.size();
                        for (EZDeviceRecordFile deviceRecordFile : deviceList) {
                            if (null == deviceRecordFile) {
                                continue;
                            }

                            Calendar deviceStartTime = deviceRecordFile.getStartTime();
                            Calendar deviceEndTime = deviceRecordFile.getStopTime();
                            // Both ends are inclusive: a file counts when its start <= alarm time
                            // <= its stop.
                            if ((curTime.compareTo(deviceStartTime) >= 0) && (curTime.compareTo(deviceEndTime) <= 0)) {
                                isCloudRecord = false;
                                deviceRecord = deviceRecordFile;
                                // The chosen file's times are clipped to the window. A file from
                                // 12:00:00 to 12:30:00 holding the whole 12:00:20 to 12:00:40
                                // window becomes exactly that window; partial overlaps keep the
                                // file's own end on the overlapping side. If the window covers the
                                // file on both sides, no branch matches and the file keeps its own
                                // times.
                                if ((searchStartTime.compareTo(deviceStartTime) >= 0) && (searchEndTime.compareTo(deviceEndTime) <= 0)) {
                                    deviceRecord.setStartTime(searchStartTime);
                                    deviceRecord.setStopTime(searchEndTime);
                                } else if ((searchStartTime.compareTo(deviceStartTime) >= 0) && (searchEndTime.compareTo(deviceEndTime) > 0) && (searchStartTime.compareTo(deviceEndTime) < 0)) {
                                    deviceRecord.setStartTime(searchStartTime);
                                    deviceRecord.setStopTime(deviceEndTime);
                                } else if ((searchStartTime.compareTo(deviceStartTime) < 0) && (searchEndTime.compareTo(deviceEndTime) <= 0) && (searchEndTime.compareTo(deviceStartTime) > 0)) {
                                    deviceRecord.setStartTime(deviceStartTime);
                                    deviceRecord.setStopTime(searchEndTime);
                                }
                                // Returning here means the cloud is not searched once a device
                                // file matched.
                                uiHandler.sendEmptyMessage(1101);
                                return;
                            }
                        }
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                }

                try {
                    List<EZCloudRecordFile> cloudList = DXOpenSDK.getInstance()
                            .searchRecordFileFromCloud(cameraInfo.deviceSerial, cameraInfo.chanNum, startTime, stopTime);
                    // An empty cloud list reports 1103 directly, separately from the no-match 1102
                    // at the end.
                    if (null == cloudList || cloudList.size() <= 0) {
                        uiHandler.sendEmptyMessage(1103);
                        return;
                    }
                    String Tmp = "cloudList size:" + cloudList.size();
                    for (EZCloudRecordFile cloudRecordFile : cloudList) {
                        if (null == cloudRecordFile) {
                            continue;
                        }
                        Calendar cloudStartTime = cloudRecordFile.getStartTime();
                        Calendar cloudEndTime = cloudRecordFile.getStopTime();
                        // Same inclusive containment test and clipping as the device path, but the
                        // match sets isCloudRecord to true and fills cloudRecord.
                        if ((curTime.compareTo(cloudStartTime) >= 0) && (curTime.compareTo(cloudEndTime) <= 0)) {
                            isCloudRecord = true;
                            cloudRecord = cloudRecordFile;
                            if ((searchStartTime.compareTo(cloudStartTime) >= 0) && (searchEndTime.compareTo(cloudEndTime) <= 0)) {
                                cloudRecord.setStartTime(searchStartTime);
                                cloudRecord.setStopTime(searchEndTime);
                            } else if ((searchStartTime.compareTo(cloudStartTime) >= 0)
                                    && (searchEndTime.compareTo(cloudEndTime) > 0) && (searchStartTime.compareTo(cloudEndTime) < 0)) {
                                cloudRecord.setStartTime(searchStartTime);
                                cloudRecord.setStopTime(cloudEndTime);
                            } else if ((searchStartTime.compareTo(cloudStartTime) < 0) && (searchEndTime.compareTo(cloudEndTime) <= 0) && (searchEndTime.compareTo(cloudStartTime) > 0)) {
                                cloudRecord.setStartTime(cloudStartTime);
                                cloudRecord.setStopTime(searchEndTime);
                            }
                            uiHandler.sendEmptyMessage(1101);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when no cloud file contained the alarm time or the cloud search threw.
                uiHandler.sendEmptyMessage(1102);
            }
        }).start();
    }

    /**
     * Status codes: 100 hides all three status views, 101 shows only the status layout, 102 shows
     * only the text (an empty or null msg shows an empty string), 103 shows only the error image;
     * any other value changes nothing.
     */
    protected void setStatusView(int status, String msg) {
        switch (status) {
            case 100:
                statusLayout.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                errorImage.setVisibility(View.GONE);
                break;
            case 101:
                statusLayout.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                errorImage.setVisibility(View.GONE);
                break;
            case 102:
                String showText = (TextUtils.isEmpty(msg)) ? "" : msg;
                statusLayout.setVisibility(View.GONE);
                messageText.setText(showText);
                messageText.setVisibility(View.VISIBLE);
                errorImage.setVisibility(View.GONE);
                break;
            case 103:
                statusLayout.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                errorImage.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    protected void updatePlayViewLayout() {
        // Portrait height is width * 0.5625, the ratio also passed to the helper; a
        // 1080-pixel-wide screen gives 607 pixels. The space offered is the full screen minus
        // titleBarHeight in portrait.
        int playViewHeight = (int) (screenWidth * 0.5625F);
        RelativeLayout.LayoutParams realLayout = Utils.getPlayViewLp(0.5625, orientation, screenWidth, playViewHeight, screenWidth, ((orientation == Configuration.ORIENTATION_PORTRAIT) ? (screenHeight - titleBarHeight) : screenHeight));

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the helper's result is replaced by the stored portrait metrics swapped,
            // so the surface fills the rotated screen.
            realLayout = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
        }

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(realLayout.width, realLayout.height);
        surfaceParent.setLayoutParams(param);
        this.surfaceView.refreshDisplaySize();
        // The parent's top and bottom are only valid after the new layout params take effect, so
        // they are read 100 ms later rather than right away.
        surfaceParent.postDelayed(new Runnable() {
            public void run() {
                surfaceView.setMaxSize(surfaceParent.getTop(), surfaceParent.getBottom());
                surfaceView.setContentSize(surfaceParent.getTop(), surfaceParent.getBottom());
            }
        }, 100L);
        surfaceView.resetLayoutState();
    }

    /**
     * The tag keeps the last real percent so the delayed 1001 message can tell whether a newer
     * update has arrived since it was posted.
     */
    public void updateLoadingPercent(int percent) {
        percentText.setTag(percent);
        percentText.setText(percent + "%");
        setStatusView(101, null);
        Message msg = uiHandler.obtainMessage();
        msg.what = 1001;
        msg.arg1 = percent;
        uiHandler.sendMessageDelayed(msg, 1000L);
    }

    /**
     * Puts both bars at the record's length in seconds, so the bar reads full; a clipped 20-second
     * record sets both to 20.
     */
    public void resetProgressBar() {
        int totalSecond = 0;
        if (isCloudRecord) {
            totalSecond = (int) (cloudRecord.getStopTime().getTimeInMillis() - cloudRecord.getStartTime().getTimeInMillis()) / 1000;
        } else {
            totalSecond = (int) (deviceRecord.getStopTime().getTimeInMillis() - deviceRecord.getStartTime().getTimeInMillis()) / 1000;
        }
        seekBar.setProgress(totalSecond);
        loadingProgress.setProgress(totalSecond);
    }

    /**
     * Portrait shows the video info and toolbar, drops fullscreen and lets the play view wrap its
     * height; landscape hides them, shows the orientation button, goes fullscreen and makes the
     * play view fill the parent.
     */
    protected void updateOrientationLayout() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoLayout.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            orientationCheckButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams playViewParams = (RelativeLayout.LayoutParams) playViewLayout.getLayoutParams();
            playViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            playViewLayout.setLayoutParams(playViewParams);
        } else {
            videoLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
            orientationCheckButton.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams playViewParams = (RelativeLayout.LayoutParams) playViewLayout.getLayoutParams();
            playViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playViewLayout.setLayoutParams(playViewParams);
        }
    }

    public int getLayoutId() {
        return LayoutRes.alarmPlayback;
    }

    /**
     * Shows the screenshot and recording groups only if the current account holds the matching
     * right.
     */
    protected void updateRightsVisibility() {
        boolean hasRightDeviceShot = UserInfo.getInstance().getAccountInfo().hasRightDeviceScreenShot();
        boolean hasRightDeviceRecord = UserInfo.getInstance().getAccountInfo().hasRightDeviceRecording();
        if (hasRightDeviceShot) {
            screenShotLayout.setVisibility(View.VISIBLE);
        } else {
            screenShotLayout.setVisibility(View.GONE);
        }
        if (hasRightDeviceRecord) {
            recordLayout.setVisibility(View.VISIBLE);
        } else {
            recordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The field is updated before relayout because both layout methods read it.
        orientation = newConfig.orientation;
        updateLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back only requests portrait; a second press in portrait closes the
        // activity.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    /**
     * Returns record start + pausedProgress seconds for the live record, or null while none has
     * been chosen; with start 12:00:20 and pausedProgress 5 this gives 12:00:25.
     */
    protected Calendar getCurrentPlaybackTime() {
        if (isCloudRecord) {
            if (null == cloudRecord) {
                return null;
            }
            long time = cloudRecord.getStartTime().getTimeInMillis();
            int currentTime = pausedProgress * 1000;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time + currentTime);
            return c;
        } else {
            if (null == deviceRecord) {
                return null;
            }
            long time = deviceRecord.getStartTime().getTimeInMillis();
            int currentTime = pausedProgress * 1000;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time + currentTime);
            return c;
        }
    }

    /**
     * Each cast must match the type of the view in the layout that getLayoutId returns, or the
     * cast throws at startup.
     */
    protected void findViews() {
        videoLayout = (RelativeLayout) findViewById(ViewIds.videoLayout);
        cameraNameText = (TextView) findViewById(ViewIds.cameraNameText);
        titleLayout = (RelativeLayout) findViewById(ViewIds.titleLayout);
        surfaceView = (CustomSurfaceView) findViewById(ViewIds.surfaceView);
        surfaceParent = (LinearLayout) findViewById(ViewIds.surfaceParent);
        statusLayout = (LinearLayout) findViewById(ViewIds.statusLayout);
        percentText = (TextView) findViewById(ViewIds.percentText);
        messageText = (TextView) findViewById(ViewIds.messageText);
        errorImage = (ImageView) findViewById(ViewIds.errorImage);
        progressLayout = (LinearLayout) findViewById(ViewIds.progressLayout);
        currentTimeText = (TextView) findViewById(ViewIds.currentTimeText);
        seekBar = (SeekBar) findViewById(ViewIds.seekBar);
        totalTimeText = (TextView) findViewById(ViewIds.totalTimeText);
        playPauseButton = (ImageButton) findViewById(ViewIds.playPauseButton);
        soundButton = (ImageButton) findViewById(ViewIds.soundButton);
        speedButton = (ImageButton) findViewById(ViewIds.speedButton);
        overlayFrame = (FrameLayout) findViewById(ViewIds.overlayFrame);
        toolbarCheckButton = (CheckTextButton) findViewById(ViewIds.toolbarCheckButton);
        bottomBar = (RelativeLayout) findViewById(ViewIds.bottomBar);
        bottomDivider = findViewById(ViewIds.bottomDivider);
        orientationCheckButton = (CheckTextButton) findViewById(ViewIds.orientationCheckButton);
        loadingProgress = (ProgressBar) findViewById(ViewIds.loadingProgress);
        controlLayout = (LinearLayout) findViewById(ViewIds.controlLayout);
        blinkIcon = (ImageView) findViewById(ViewIds.blinkIcon);
        statusText = (TextView) findViewById(ViewIds.statusText);
        snapshotLayout = (RelativeLayout) findViewById(ViewIds.snapshotLayout);
        snapshotImage = (ImageView) findViewById(ViewIds.snapshotImage);
        snapshotFailIcon = (ImageView) findViewById(ViewIds.snapshotFailIcon);
        toolbarLayout = (LinearLayout) findViewById(ViewIds.toolbarLayout);
        screenShotLayout = (LinearLayout) findViewById(ViewIds.screenShotLayout);
        recordButton = (ImageButton) findViewById(ViewIds.recordButton);
        recordLayout = (LinearLayout) findViewById(ViewIds.recordLayout);
        rotatingContainer = (FrameLayout) findViewById(ViewIds.rotatingContainer);
        playButton = (ImageButton) findViewById(ViewIds.playButton);
        pauseButton = (ImageButton) findViewById(ViewIds.pauseButton);
        backLayout = (RelativeLayout) findViewById(ViewIds.backLayout);
        playViewLayout = (RelativeLayout) findViewById(ViewIds.playViewLayout);
    }

    /**
     * Every button routes to onClick here; the seek bar and surface touch use separate listeners
     * set in initPlayerViews.
     */
    protected void setClickListeners() {
        backLayout.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        errorImage.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        snapshotLayout.setOnClickListener(this);
    }

    protected void initData() {
        // The alarm and camera come from Intent extras; a missing alarm leaves the field null and
        // queryRecordForAlarm reports it.
        alarmMessage = (AlarmMessage) getIntent().getParcelableExtra("intent_key_alarm_info");
        // A missing "intent_camera_info" is reported by queryRecordForAlarm.
        cameraInfo = (DX_CameraInfo) getIntent().getParcelableExtra("intent_camera_info");
        AlarmMessage alarmMsg = this.alarmMessage;
        DX_CameraInfo deviceInfo = this.cameraInfo;

        this.rotateUtil = new RotateViewUtil();
        // The presenter is given this activity as its controller, and the camera is selected only
        // when one was passed.
        playbackPresenter = new AlarmPlaybackPresenter(this);
        if (this.cameraInfo != null) {
            playbackPresenter.selectCamera(this.cameraInfo);
        }
        // get window size
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        float density = dm.density;
        // For example, a density of 3.0 gives ceil(75.0) = 75 pixels.
        this.titleBarHeight = (int) Math.ceil(density * 25.0f);

        // A trusted-origin camera with its own token switches the SDK to that token for this
        // screen; onDestroy switches back to the login token.
        if (this.cameraInfo != null && this.cameraInfo.isOriginTrust() && !TextUtils.isEmpty(this.cameraInfo.trustToken)) {
            DXOpenSDK.getInstance().setAccessToken(this.cameraInfo.trustToken);
        }
    }

    @Override
    public void closeSound() {
        soundButton.setImageResource(DrawableIds.soundOffIcon);
    }

    /**
     * Binds the player to playbackHandler and the current surface, then starts playing whichever
     * record isCloudRecord selects; it relies on that record already being set by the search
     * thread.
     */
    @Override
    public void detachPlayer(DXPlayer player) {
        if (null == player) {
            return;
        }
        player.setHandler(playbackHandler);
        player.setSurfaceHolder(surfaceHolder);
        if (isCloudRecord) {
            String Tmp = "currentCloudRecord:" + cloudRecord.toString();
            player.startPlayback(cloudRecord);
        } else {
            String Tmp = "currentDeviceRecord:" + Utils.calendar2String(deviceRecord.getStartTime()) + "---" + Utils.calendar2String(deviceRecord.getStopTime());
            player.startPlayback(deviceRecord);
        }
    }

    /**
     * Only rebinds the current surface to the player; a null player is ignored.
     */
    @Override
    public void attachPlayer(DXPlayer player) {
        if (null == player) {
            return;
        }
        player.setSurfaceHolder(surfaceHolder);
    }

    /**
     * Resets the controls for a fresh play: status hidden, both bars at 0 with max set to the
     * record length in seconds (20 for a full window, shown through formatDuration), and the
     * sound, record and play buttons enabled.
     */
    @Override
    public void destroy() {
        setStatusView(100, null);
        progressLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        currentTimeText.setText(StringRes.zeroDuration);
        seekBar.setProgress(0);
        loadingProgress.setProgress(0);
        int totalProgress = 0;
        if (isCloudRecord) {
            totalProgress = (int) (cloudRecord.getStopTime().getTimeInMillis() - cloudRecord.getStartTime().getTimeInMillis()) / 1000;
        } else {
            totalProgress = (int) (deviceRecord.getStopTime().getTimeInMillis() - deviceRecord.getStartTime().getTimeInMillis()) / 1000;
        }
        seekBar.setMax(totalProgress);
        loadingProgress.setMax(totalProgress);
        String totalTime = DateUtils.formatDuration(totalProgress);
        totalTimeText.setText(totalTime);
        playPauseButton.setImageResource(DrawableIds.readyIcon);
        soundButton.setEnabled(true);
        recordButton.setEnabled(true);
        playButton.setEnabled(true);
    }

    /**
     * Returns true exactly when the snapshot layout is visible, and false otherwise.
     */
    @Override
    public boolean isPlaying() {
        if (snapshotLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void openSound() {
        soundButton.setImageResource(DrawableIds.soundOnIcon);
    }

    /**
     * Shows the error image and disables the sound, record and play buttons until resumePlayback
     * or destroy enables them again.
     */
    @Override
    public void pausePlayback() {
        playPauseButton.setImageResource(DrawableIds.stoppedIcon);
        setStatusView(103, null);
        soundButton.setEnabled(false);
        recordButton.setEnabled(false);
        playButton.setEnabled(false);
    }

    /**
     * Hides both progress views and shows the message text; a null message is replaced with the
     * default error string.
     */
    @Override
    public void playFile(String msg) {
        if (null == msg) {
            msg = getString(StringRes.defaultError);
        }
        progressLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        setStatusView(102, msg);
    }

    /**
     * Creates the loading dialog on first use and reuses it afterwards; reset and startPlayback
     * dismiss it.
     */
    @Override
    public void refresh() {
        if (null == loadingDialog) {
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setMessage(StringRes.loadingMessage);
        }
        if (null != loadingDialog) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void reset() {
        // While stopped the buttons are swapped with a rotation animation; otherwise pause is
        // shown and play hidden directly.
        if (stopped) {
            rotateUtil.applyRotation(rotatingContainer, playButton, pauseButton, 0, 90);
        } else {
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
        }
        statusText.setText(StringRes.recordingStatus);
        controlLayout.setVisibility(View.VISIBLE);
        dismissLoadingDialog();
    }

    @Override
    public void resumePlayback() {
        playPauseButton.setImageResource(DrawableIds.playingIcon);
        setStatusView(100, null);
        soundButton.setEnabled(true);
        recordButton.setEnabled(true);
        playButton.setEnabled(true);
    }

    /**
     * Clears the snapshot overlay, its bitmap and the fail icon, so isPlaying returns false
     * afterwards.
     */
    @Override
    public void retry() {
        snapshotLayout.setVisibility(View.GONE);
        snapshotImage.setImageBitmap(null);
        snapshotFailIcon.setVisibility(View.GONE);
    }

    @Override
    public void setPlaybackTime(Calendar c) {
        int currentProgress;
        if (isCloudRecord) {
            // Converts an absolute time into seconds from the live record's start; 12:00:33
            // against a 12:00:20 start gives 13, which moves both bars and the label.
            currentProgress = (int) (c.getTimeInMillis() - cloudRecord.getStartTime().getTimeInMillis()) / 1000;
        } else {
            currentProgress = (int) (c.getTimeInMillis() - deviceRecord.getStartTime().getTimeInMillis()) / 1000;
        }
        seekBar.setProgress(currentProgress);
        loadingProgress.setProgress(currentProgress);
        String currentTime = DateUtils.formatDuration(currentProgress);
        currentTimeText.setText(currentTime);
    }

    @Override
    public void setStreamUrl(String streamUrl, boolean needSensitive) {
        // The string is read as a file path; if it cannot be decoded the bitmap is null and the
        // image is cleared. The fail icon shows when needSensitive is false.
        Bitmap bitmap = BitmapFactory.decodeFile(streamUrl);
        snapshotImage.setImageBitmap(bitmap);
        if (needSensitive) {
            snapshotFailIcon.setVisibility(View.GONE);
        } else {
            snapshotFailIcon.setVisibility(View.VISIBLE);
        }
        snapshotLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles between the progress layout and the loading bar: if one is visible, it is hidden and
     * the other is shown.
     */
    @Override
    public void startLive() {
        if (progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The mirror of reset: shows play and hides pause, using the rotation animation while stopped,
     * then hides the control layout and dismisses the loading dialog.
     */
    @Override
    public void startPlayback() {
        ToastUtils.showToast(activityContext, StringRes.startPlaybackTip);
        if (stopped) {
            rotateUtil.applyRotation(rotatingContainer, pauseButton, playButton, 0, 90);
        } else {
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
        controlLayout.setVisibility(View.GONE);
        dismissLoadingDialog();
    }

    /**
     * Shows the given path as the status text and disables the sound, record and play buttons.
     */
    @Override
    public void startLocalRecord(String fPath) {
        setStatusView(102, fPath);
        playPauseButton.setImageResource(DrawableIds.playingIcon);
        soundButton.setEnabled(false);
        recordButton.setEnabled(false);
        playButton.setEnabled(false);
    }

    /**
     * Toasts that the record was saved, then swaps the buttons the same way as startPlayback
     * without touching the loading dialog.
     */
    @Override
    public void stopLocalRecord() {
        ToastUtils.showToast(activityContext, StringRes.recordSavedTip);
        if (stopped) {
            rotateUtil.applyRotation(rotatingContainer, pauseButton, playButton, 0, 90);
        } else {
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
        controlLayout.setVisibility(View.GONE);
    }

    /**
     * Same view state as pausePlayback: the stopped icon, the error image and the three buttons
     * disabled.
     */
    @Override
    public void stopPlayback() {
        playPauseButton.setImageResource(DrawableIds.stoppedIcon);
        setStatusView(103, null);
        soundButton.setEnabled(false);
        recordButton.setEnabled(false);
        playButton.setEnabled(false);
    }

    /**
     * Clearing pausedProgress makes the next play click start from the record's beginning rather
     * than a saved position.
     */
    @Override
    public void release() {
        updateLoadingPercent(0);
        pausedProgress = 0;
    }

    @Override
    public void onClick(View view) {
        // Back and surface clicks return early; every other id is matched below, and ids not
        // listed do nothing.
        if (view.getId() == ViewIds.backLayout) {
            finish();
            return;
        } else if (view.getId() == ViewIds.surfaceView) {
            playbackPresenter.hideLoading();
            return;
        }

        if (view.getId() == ViewIds.playPauseButton || view.getId() == ViewIds.errorImage) {
            // Zero means no saved position, so null is passed; otherwise the record start plus the
            // saved seconds is passed.
            if (pausedProgress == 0) {
                playbackPresenter.startPlaybackAt(null);
            } else {
                playbackPresenter.startPlaybackAt(getCurrentPlaybackTime());
            }
        } else if (view.getId() == ViewIds.soundButton) {
            playbackPresenter.stopRecording();
        } else if (view.getId() == ViewIds.recordButton) {
            playbackPresenter.setPlayHandler(uiHandler);
        } else if (view.getId() == ViewIds.playButton || view.getId() == ViewIds.pauseButton) {
            playbackPresenter.setRecordHandler(uiHandler);
        } else if (view.getId() == ViewIds.snapshotLayout) {
            // The album screen is opened by class name, so startActivity throws
            // ActivityNotFoundException if that activity is not declared in the app.
            Intent intent = new Intent();
            intent.setClassName(this, "hik.business.ga.hikan.devicevideo.album.view.impl.AlbumActivity");
            startActivity(intent);
        }
    }

    /**
     * Hides the title layout and shows the camera name only when both the camera and its name are
     * present.
     */
    protected void initCameraName() {
        titleLayout.setVisibility(View.GONE);
        if (cameraInfo != null && cameraInfo.cameraName != null) {
            cameraNameText.setText(cameraInfo.cameraName);
        }
    }

    /**
     * Must run after findViews and initData: it uses the views and the presenter, and it creates
     * controlHelper, which onStart and onStop rely on.
     */
    protected void initPlayerViews() {
        getWindow().addFlags(128);
        // Registering the callback here lets surfaceHolder be set before the presenter attaches a
        // player.
        surfaceView.getHolder().addCallback(surfaceCallback);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        speedButton.setVisibility(View.INVISIBLE);
        overlayFrame.setVisibility(View.INVISIBLE);
        updateRightsVisibility();
        // Record and play stay disabled until destroy or resumePlayback enables them.
        recordButton.setEnabled(false);
        playButton.setEnabled(false);
        updatePlayViewLayout();
        progressLayout.setVisibility(View.GONE);
        controlHelper = new OrientationController(this, toolbarCheckButton, null, orientationCheckButton);
        controlHelper.startListening();
        surfaceView.getHolder().setFixedSize(900, 1600);
        // As in updatePlayViewLayout, the surface limits are read from the parent after a 100 ms
        // delay so the first layout pass has placed it.
        surfaceParent.postDelayed(new Runnable() {
            public void run() {
                surfaceView.setMaxSize(surfaceParent.getTop(), surfaceParent.getBottom());
                surfaceView.setContentSize(surfaceParent.getTop(), surfaceParent.getBottom());
            }
        }, 100L);

        // A single tap on the surface does the same as a click on it: it asks the presenter to
        // hide loading.
        surfaceView.setTouchCallback(new CustomSurfaceView.TouchCallback() {
            @Override
            public void onSingleTap() {
                playbackPresenter.hideLoading();
            }
        });
    }
}
