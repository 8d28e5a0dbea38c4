/*
 * Presents alarm-video playback for one camera, relaying between a DXPlayer from the SDK and the
 * activity's PlaybackController view. selectCamera must run first, since playback, capture and
 * verify-code storage all read cameraInfo. startPlayback creates the player, and
 * setPlaybackHandler then marks playback running, reapplies the sound choice and starts a
 * one-second timer. The integer playState decides what each toggle does. Picture capture and the
 * thumbnail taken before recording run on background threads and report through Handler message
 * codes, while the timer thread reads and writes the shared idle, recording and path fields.
 */
package app.alarm.list.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.api.impl.DXPlayer;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.exception.InnerException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.MediaScanner;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;

import app.device.info.AppSettingsHelper;
import app.device.info.ErrorCodes;
import app.device.info.SharedPrefs;
import app.device.info.StorageDirs;
import app.device.info.ThumbnailSaver;
import app.module.home.detector.data.model.NameRecord;
import app.res2.StringRes;
import ui.view.PlaybackView;
import app.player.control.PlaybackController;

import hik.business.ga.hikan.common.widget.dialog.CustomVerifyCodeDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;
import hik.business.ga.hikan.message.alarmlist.view.impl.AlarmPlaybackYSActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class PlaybackPresenter implements PlaybackView {

    protected Context context;

    protected PlaybackController view;

    protected DXPlayer player;

    protected AlarmPlaybackYSActivity activity;

    /**
     * Player state as set in this class: 0 before any start, 1 by startPlayback, 3 by
     * setPlaybackHandler or resumePlayer, 4 by pausePlayer, 2 by stopPlayback or showError.
     */
    protected int playState = 0;
    /**
     * Copy of playState taken by captureSnapshot before it pauses, so setPlaybackDate seeks only
     * if playback was starting or running at that moment.
     */
    protected int savedState = 0;

    protected DX_CameraInfo cameraInfo;

    /**
     * Remembered sound choice, reapplied by setPlaybackHandler each time playback comes up; it
     * changes only while a player exists.
     */
    protected boolean soundOn = true;

    protected boolean recording = false;

    /**
     * Timer ticks since the last reset, counted up to 5; at 5 each tick asks for the controls to
     * be hidden. Setting 0 restarts the count, while setting 5 makes hiding happen on the next
     * tick.
     */
    protected int idleSeconds = 5;
    /**
     * Recorded duration in seconds, advanced only when the player's OSD time string changes.
     */
    protected int recordSeconds = 0;
    /**
     * Last OSD time string seen while recording, so each distinct stream second is counted once.
     */
    protected String lastOsdTime = null;
    protected Timer timer = null;
    protected TimerTask timerTask = null;
    protected AppSettingsHelper storage = null;
    protected String picturePath = null;
    protected String jpegPath = null;
    /**
     * videoPath is set by captureToSdCard without an extension and gets ".mp4" in resumePlayback.
     */
    protected String videoPath = null;

    protected CustomVerifyCodeDialog verifyDialog = null;
    /**
     * Verify code sent to the player; loaded from SharedPrefs per device serial, replaced by
     * dialog input, and saved back once playback comes up.
     */
    protected String verifyCode = "";

    public PlaybackPresenter(AlarmPlaybackYSActivity activity) {
        this.view = activity;
        this.context = activity;
        this.activity = activity;

        storage = AppSettingsHelper.getInstance(activity.getApplication());

        // Routes the hardware volume keys to the media stream while this activity is in front, so
        // they adjust playback audio.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Updates the player's audio and the view's sound indicator together; with no player it does
     * nothing and soundOn keeps its old value.
     */
    protected void muteSound() {
        if (player == null) {
            return;
        }

        soundOn = false;

        player.closeSound();
        view.closeSound();
    }

    protected void unmuteSound() {
        if (player == null) {
            return;
        }

        soundOn = true;

        player.openSound();
        view.openSound();
    }

    /**
     * Pauses without releasing the player, so resumePlayer or seekPlayback can continue from state
     * 4.
     */
    protected void pausePlayer() {
        if (player == null) {
            return;
        }

        playState = 4;
        player.pausePlayback();
        view.pausePlayback();
    }

    protected void resumePlayer() {
        if (player == null) {
            return;
        }

        view.attachPlayer(player);
        playState = 3;
        player.resumePlayback();
        view.resumePlayback();
    }

    @Override
    public void startPlayback() {
        // A start while already starting or running first stops the current session, which also
        // finishes any recording.
        if (playState == 1 || playState == 3) {
            stopPlayback();
        }

        final DX_CameraInfo camera = cameraInfo;

        // An offline camera or missing network shows a message through the view and leaves
        // playState untouched.
        if (camera == null || !camera.isOnline()) {
            view.playFile(context.getString(StringRes.cameraOffline));
            return;
        }

        if (!ConnectionDetector.isNetworkAvailable(context)) {

            view.playFile(context.getString(StringRes.networkUnavailable));
            return;
        }

        playState = 1;

        // The player is created once and reused for later starts; if the SDK returns null,
        // playState stays at 1.
        if (player == null) {
            player = DXOpenSDK.getInstance().createPlayer(camera.deviceSerial, camera.chanNum);
        }

        if (player == null) {
            return;
        }

        final String msg = "startPlayback verifyCode:" + verifyCode;

        player.setPlayVerifyCode(verifyCode);
        view.detachPlayer(player);
    }

    @Override
    public void releasePlayer() {
        // The timer is cancelled first so no further ticks query the player after it is released.
        cancelTimer();

        if (player != null) {
            player.releasePlayer();
        }
    }

    @Override
    public void startPlaybackAt(Calendar recordTime) {
        // Works as a play/pause toggle: starting or running pauses; paused resumes in place when
        // recordTime is null or seeks to it; stopped restarts. State 0 does nothing.
        if(playState==1||playState==3){
            pausePlayer();
        }else if(playState==4){

            if(recordTime==null){
                resumePlayer();
            }else{
                seekPlayback(recordTime);
            }

        }else if (playState == 2) {

            startPlayback();
        }
    }

    @Override
    public void setPlayHandler(final Handler handler) {
        if (player == null) {
            return;
        }

        if (handler == null) {
            return;
        }

        // Captures a still picture. Unusable storage or too little free space shows a toast and
        // sends no handler message.
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(context, StringRes.sdcardUnavailable);
            return;
        }

        long freeSpace = SDCardUtil.getSDCardRemainSize();
        // at least 10 MB free
        if (freeSpace < 10485760L) {
            Utils.showToast(context, StringRes.sdcardFull);
            return;
        }

        // Sets the idle count to 5 and, if the view is playing, calls view.retry before the
        // capture.
        stopRealPlay();

        new Thread() {
            @Override
            public void run() {
                super.run();

                Bitmap bmp = player.capturePicture();
                try {
                    if (bmp == null) {
                        // capture failed
                        handler.sendEmptyMessage(1105);
                        return;
                    }

                    storage.trigger(AppSettingsHelper.TYPE_CAPTURE);

                    // Both album paths come from ThumbnailSaver using the camera id and device
                    // serial; an empty result from either aborts with 1105.
                    String path1 = ThumbnailSaver.encryptText(StorageDirs.getAlbumDir(context).getAbsolutePath(),
                            cameraInfo.cameraId + "", cameraInfo.deviceSerial);
                    String path2 = ThumbnailSaver.digestText(path1);

                    if (TextUtils.isEmpty(path1) || TextUtils.isEmpty(path2)) {
                        bmp.recycle();
                        handler.sendEmptyMessage(1105);
                        return;
                    }

                    String src = path1 + ".jpg";
                    String dest = path2 + ".jpg";

                    // src is scanned into the media store and returned in the message, while dest
                    // is the name stored by saveRecord.
                    picturePath = src;
                    ThumbnailSaver.saveThumbnails(src, dest, bmp);

                    MediaScanner scanner = new MediaScanner(context);
                    scanner.scanFile(src, "jpg");

                    Message message = handler.obtainMessage();
                    // picture saved
                    message.what = 1104;
                    message.obj = picturePath;

                    saveRecord(dest, cameraInfo);

                    handler.sendMessage(message);

                } catch (InnerException e) {
                    e.printStackTrace();

                    handler.sendEmptyMessage(1105);

                } finally {
                    if (bmp != null) {
                        bmp.recycle();
                    }
                }
            }
        }.start();
    }

    @Override
    public void pausePlayback() {
        // Ends an active recording: stops the local record, sets the idle count to 5 and clears
        // the flag. view.startPlayback is called either way.
        if (recording && player != null) {

            player.stopLocalRecord();
            idleSeconds = 5;
            recording = false;
        }

        view.startPlayback();
    }

    @Override
    public void resumePlayback() {
        // Starts local recording into videoPath; on success the duration counter restarts at 0,
        // otherwise view.startPlayback is called.
        storage.trigger(AppSettingsHelper.TYPE_RECORD);

        videoPath = videoPath + ".mp4";

        final String msg = "recordPath:" + videoPath;

        boolean started = player.startLocalRecordWithFile(videoPath);
        if (started) {
            recording = true;
            recordSeconds = 0;

            view.reset();

        } else {
            view.startPlayback();
        }
    }

    @Override
    public void stopRealPlay() {
        // Calls view.retry only while the view reports playing, then sets idleSeconds to 5 so the
        // next timer tick sends 1108.
        if (view.isPlaying()) {
            view.retry();
        }

        idleSeconds = 5;
    }

    @Override
    public void startRealPlay(String url, boolean secure) {
        // The view gets a stream url only if it names an existing file; empty or missing paths are
        // ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        File file = new File(url);
        if (!file.exists()) {
            return;
        }

        view.setStreamUrl(url, secure);
        idleSeconds = 0;
    }

    @Override
    public void setPlaybackHandler(Handler handler) {
        // Marks playback running, reapplies the remembered sound choice to the new stream and
        // restarts the timer.
        playState = 3;

        if (soundOn) {
            unmuteSound();
        } else {
            muteSound();
        }

        startTimer(handler);
        view.destroy();

        // Stores the verify code under the device serial only when it is non-empty and differs
        // from the saved one, so a code typed into the dialog is kept only after playback came up
        // with it.
        if (!TextUtils.isEmpty(verifyCode) && !verifyCode.equals(SharedPrefs.getValue(context, cameraInfo.deviceSerial, ""))) {

            SharedPrefs.putValue(context, cameraInfo.deviceSerial, verifyCode);
        }
    }

    @Override
    public void hideLoading() {
        // Calls view.startLive in states 2, 3 and 4; states 0 and 1 leave the view as is.
        if (playState == 3 || playState == 4||playState==2) {
            view.startLive();
        }
    }

    @Override
    public void seekPlayback(Calendar calendar) {

        if (player == null) {
            return;
        }

        player.seekPlayback(calendar);
        view.release();
    }

    @Override
    public void stopPlayback() {
        if (player == null) {
            return;
        }

        // Any recording is finished before the stream stops, so the file is closed and scanned
        // first.
        if(recording){
            finishRecording();
        }

        playState = 2;

        player.stopPlayback();
        view.stopPlayback();
    }

    @Override
    public void hidePlayerControls() {
        // The OSD time is read only in state 3; a null time leaves the view unchanged.
        if (player != null && playState == 3) {
            final Calendar calendar = player.getOSDTime();
            if (calendar != null) {
                view.setPlaybackTime(calendar);
            }
        }
    }

    @Override
    public void selectCamera(DX_CameraInfo camera) {
        cameraInfo = camera;

        // Loads the saved verify code for this device serial; an empty stored value keeps the
        // current verifyCode.
        String code = (String) SharedPrefs.getValue(context,
                camera.deviceSerial, "");

        if (!TextUtils.isEmpty(code)) {
            final String msg = "deviceVerifyCode:" + code;
            verifyCode = code;
        }

    }

    @Override
    public void setPlaybackDate(Calendar calendar) {
        // Seeks only when captureSnapshot saw a starting or running state; otherwise the date is
        // ignored.
        if(savedState==1||savedState==3){
            seekPlayback(calendar);
        }
    }

    @Override
    public void showError(int code, String summary) {
        // A failure counts as stopped (state 2), so the next startPlaybackAt restarts playback.
        playState = 2;
        if(recording){
            finishRecording();
        }

        String errorMsg = ErrorCodes.getErrorMessage(code);

        // Code 400036 with no verify code entered is shown with the message for 400035.
        if (code == 400036 && TextUtils.isEmpty(verifyCode)) {
            errorMsg = ErrorCodes.getErrorMessage(400035);
        }

        view.startLocalRecord(errorMsg);

        // Either code opens the verify-code dialog, built once and cleared on later shows.
        // Confirming stores the entered code and calls startPlayback, which sets it on the player.
        if (code == 400035 || code == 400036) {
            if (verifyDialog == null) {
                verifyDialog = new CustomVerifyCodeDialog(context, null);
                verifyDialog.setListener(new DialogCallback() {
                    @Override
                    public void onConfirm() {
                       verifyCode= verifyDialog.getCode();
                        startPlayback();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                verifyDialog.clearInput();
            }

            verifyDialog.show();
        }
    }

    @Override
    public void stopRecording() {
        // Toggles sound: on becomes muted and off becomes unmuted.
        if (soundOn) {
            muteSound();
        } else {
            unmuteSound();
        }
    }

    @Override
    public void setRecordHandler(final Handler handler) {

        // Toggles recording: an active recording is finished; otherwise a thumbnail is captured
        // first, and its 1106 message signals that recording may begin.
        if (recording) {
            finishRecording();

        } else {
            captureToSdCard(handler);
        }
    }

    /**
     * Inserts a history row holding the file name and the camera name, with an empty code when the
     * camera or its name is missing.
     */
    public void saveRecord(String name, DX_CameraInfo camera) {
        NameRecord record = new NameRecord();
        record.setId(null);
        record.setName(name);
        if (camera != null && !TextUtils.isEmpty(camera.cameraName)) {
            String deviceName = camera.cameraName;
            record.setCode(deviceName);
        } else {
            record.setCode("");
        }

        SearchHistoryDao.getInstance(context).insert(record);
    }

    protected void captureToSdCard(final Handler handler) {
        if (player == null) {
            return;
        }

        if (handler == null) {
            return;
        }

        if (!SDCardUtil.isSDCardUseable()) {
            // 提示SD卡不可用
            Utils.showToast(context, StringRes.sdcardUnavailable);
            return;
        }

        // at least 10 MB free
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            // 提示SD卡空间不足
            Utils.showToast(context, StringRes.sdcardFull);
            return;
        }

        // Sets idleSeconds to 5 and refreshes the view before the capture thread starts.
        stopRealPlay();
        view.refresh();

        new Thread() {
            @Override
            public void run() {
                super.run();

                Bitmap bmp = player.capturePicture();
                if (bmp == null) {
                    // thumbnail capture failed
                    handler.sendEmptyMessage(1107);
                    return;
                }

                try {
                    // videoPath receives the base path without extension; jpegPath keeps the
                    // thumbnail, which finishRecording later hands to startRealPlay.
                    videoPath = ThumbnailSaver.encryptText(StorageDirs.getAlbumDir(context).getAbsolutePath(),
                            cameraInfo.cameraId + "", cameraInfo.deviceSerial);
                    String path2 = ThumbnailSaver.digestText(videoPath);

                    if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(path2)) {
                        // 保存失败
                        bmp.recycle();
                        handler.sendEmptyMessage(1107);
                        return;
                    }

                    String dest = path2 + ".jpeg";

                    jpegPath = dest;
                    ThumbnailSaver.saveThumbnails(dest, null, bmp);

                    MediaScanner scanner = new MediaScanner(context);
                    scanner.scanFile(dest, "jpeg");

                    // thumbnail saved, recording may start
                    handler.sendEmptyMessage(1106);

                    // Here 1106 is sent before the history row is inserted, unlike picture
                    // capture.
                    saveRecord(jpegPath, cameraInfo);

                } catch (InnerException e) {
                    e.printStackTrace();

                    handler.sendEmptyMessage(1107);

                } finally {
                    bmp.recycle();
                }
            }
        }.start();
    }

    @Override
    public void captureSnapshot() {
        // Remembers the state before pausing so setPlaybackDate knows whether to seek.
        savedState=playState;
        if(playState==1||playState==3){
            pausePlayer();
        }
    }

    /**
     * Stops the local record, asks the media scanner to index videoPath as mp4, clears the flag,
     * sets idleSeconds to 0, then passes the thumbnail path to startRealPlay, which sets a stream
     * url only if that file exists.
     */
    protected void finishRecording() {
        if (player == null) {
            return;
        }

        storage.trigger(AppSettingsHelper.TYPE_RECORD);

        player.stopLocalRecord();
        new MediaScanner(context).scanFile(videoPath, "mp4");
        recording = false;
        idleSeconds = 0;

        startRealPlay(jpegPath, false);

        view.stopLocalRecord();
    }

    protected void cancelTimer() {
        // Both Timer and TimerTask are cancelled and nulled so startTimer can create fresh ones.
        idleSeconds = 5;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    protected void startTimer(final Handler handler) {
        // Cancelling first keeps a single timer thread ticking.
        cancelTimer();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    // OSD time update
                    handler.sendEmptyMessage(1002);
                }

                // Example: after idleSeconds is set to 0, the first five ticks raise it to 5, and
                // from the sixth tick, five seconds after the first, 1108 is sent every second
                // while the view plays.
                if (idleSeconds < 5) {
                    idleSeconds = idleSeconds + 1;

                } else {
                    if (view.isPlaying()) {
                        // hide playback controls
                        handler.sendEmptyMessage(1108);
                    }
                }

                // A stalled stream repeats the same OSD string and so adds no recorded seconds.
                if (player != null && recording) {
                    final Calendar calendar = player.getOSDTime();
                    if (calendar == null) {
                        return;
                    }

                    final String time = Utils.OSD2Time(calendar);
                    if (TextUtils.equals(time, lastOsdTime)) {
                        return;
                    }

                    recordSeconds = recordSeconds + 1;
                    lastOsdTime = time;

                    sendRecordTime(handler);
                }
            }
        };

        // The first tick fires immediately, then every 1000 ms.
        timer.schedule(timerTask, 0, 1 * 1000);
    }

    protected void sendRecordTime(Handler handler) {
        if (handler == null) {
            return;
        }

        // Hours are dropped: recordSeconds 3725 gives 125, so minute 2, second 5 and the text
        // "02:05".
        final int time = recordSeconds % 3600;
        final int minute = time / 60;
        final int second = time % 60;
        final String s = String.format("%02d:%02d", minute, second);

        final Message message = handler.obtainMessage();
        // recording time update
        message.what = 1003;
        message.obj = s;
        handler.sendMessage(message);
    }
}
