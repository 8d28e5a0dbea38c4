/*
 * Drives playback of one camera's recorded video through a player object and a PlaybackController
 * view, using a small integer state machine (init, start, stop, play, pause) that decides what
 * each user action does. Pictures are captured on background threads, and the result is sent back
 * to the caller's Handler as message codes; each saved image is also written to search history as
 * a NameRecord. A one-second Timer, started once playback is running, sends ticks, counts idle
 * ticks and, while recording, adds to the record time whenever the player's OSD time string
 * changes. A per-device verify code is loaded in selectCamera, given to the player on each start,
 * asked for again through a dialog on certain errors, and saved once playback succeeds.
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
import hik.business.ga.hikan.message.alarmlist.view.impl.AlarmPlaybackActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmPlaybackPresenter implements PlaybackView {

  /**
   * Playback states kept in playState and lastPlayState; startPlaybackAt, hideLoading and
   * setPlaybackDate branch on them.
   */
  private static final int STATUS_INIT = 0;
  private static final int STATUS_START = 1;
  private static final int STATUS_STOP = 2;
  private static final int STATUS_PLAY = 3;
  private static final int STATUS_PAUSE = 4;

  /**
   * Message codes sent to the caller's Handler; what each one triggers is up to the receiver.
   */
  private static final int MSG_TIMER_TICK = 1002;
  private static final int MSG_RECORD_TIME = 1003;
  private static final int MSG_REC_CAPTURE_SUCCESS = 1104;
  private static final int MSG_REC_CAPTURE_FAIL = 1105;
  private static final int MSG_REC_RECORDING_SUCCESS = 1106;
  private static final int MSG_REC_RECORDING_FAIL = 1107;
  private static final int MSG_PLAY_STOP = 1108;
  protected AlarmPlaybackActivity activity;
  protected Context context;
  protected PlaybackController view;
  protected DXPlayer player;
  protected DX_CameraInfo cameraInfo;
  protected int playState = STATUS_INIT;
  /**
   * Playback state saved before pausing.
   */
  protected int lastPlayState = STATUS_INIT;
  protected boolean soundOn = true;
  protected boolean recording = false;
  /**
   * Idle counter raised once per timer tick up to 5; at 5 each tick sends MSG_PLAY_STOP while the
   * view is playing. startRealPlay and finishRecording reset it to 0; stopRealPlay, pausePlayback
   * and cancelTimer set it to 5.
   */
  protected int idleTicks = 5;
  protected int recordSeconds = 0;
  /**
   * OSD time string last seen while recording; recordSeconds grows only when this string changes,
   * so ticks that bring no new time are not counted.
   */
  protected String lastOsdTime = null;
  protected Timer timer = null;
  protected TimerTask timerTask = null;
  protected AppSettingsHelper storageManager = null;
  protected String lastCapturePath = null;
  protected String lastSnapshotPath = null;
  protected String recordPath = null;
  protected CustomVerifyCodeDialog verifyCodeDialog = null;
  /**
   * Empty means no code is known; selectCamera loads a saved code and the dialog's confirm sets a
   * typed one.
   */
  protected String verifyCode = "";

  /**
   * The activity serves as view, context and activity at once, so it must implement
   * PlaybackController; the volume keys then control the music stream.
   */
  public AlarmPlaybackPresenter(AlarmPlaybackActivity activity) {
    this.view = activity;
    this.context = activity;
    this.activity = ((AlarmPlaybackActivity) this.context);
    storageManager = AppSettingsHelper.getInstance(activity.getApplication());
    this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
  }

  protected void muteSound() {
    if (player == null) {
      return;
    }

    soundOn = false;
    player.closeSound();
    view.closeSound();
  }

  /**
   * The name is the image path passed in by the capture routines; the code falls back to an empty
   * string when there is no camera or its name is empty.
   */
  public void saveAlarmRecord(String name, DX_CameraInfo cameraInfo) {
    NameRecord record = new NameRecord();
    record.setId(null);
    record.setName(name);
    if (cameraInfo != null && !TextUtils.isEmpty(cameraInfo.cameraName)) {
      record.setCode(cameraInfo.cameraName);
    } else {
      record.setCode("");
    }
    SearchHistoryDao.getInstance(context).insert(record);
  }

  protected void unmuteSound() {
    if (player == null) {
      return;
    }

    soundOn = true;
    player.openSound();
    view.openSound();
  }

  protected void pausePlayback3() {
    if (player == null) {
      return;
    }

    playState = STATUS_PAUSE;
    player.pausePlayback();
    view.pausePlayback();
  }

  /**
   * The player is attached to the view again before resuming, so the view shows the resumed
   * stream.
   */
  protected void resumePlayback3() {
    if (player == null) {
      return;
    }
    view.attachPlayer(player);
    playState = STATUS_PLAY;
    player.resumePlayback();
    view.resumePlayback();
  }

  /**
   * 开始回放.
   */
  @Override
  public void startPlayback() {
    // A session that is starting or playing is stopped first, and stopPlayback also ends any
    // recording, before a new start.
    if (playState == STATUS_START || playState == STATUS_PLAY) {
      stopPlayback();
    }
    // A null cameraInfo takes the offline branch, so a message is shown and no player is created.
    if (cameraInfo != null && cameraInfo.isOnline()) {
      if (!ConnectionDetector.isNetworkAvailable(context)) {
        view.playFile(context.getString(StringRes.network_unavailable));
        return;
      }
    } else {
      view.playFile(context.getString(StringRes.device_offline));
      return;
    }
    playState = STATUS_START;
    // The player is created once from deviceSerial and chanNum and is reused on every later start.
    if (player == null) {
      player = DXOpenSDK
          .getInstance()
          .createPlayer(cameraInfo.deviceSerial, cameraInfo.chanNum);
    }
    if (player == null) {
      return;
    }
    // The verify code is set on every start, so a code typed into the dialog applies when confirm
    // restarts playback.
    player.setPlayVerifyCode(verifyCode);
    view.detachPlayer(player);
  }

  @Override
  public void resumePlayback() {
    storageManager.setMode(AppSettingsHelper.MODE_RECORD);

    // The file path is built from recordPath, which the capture thread in captureSnapshot(Handler)
    // sets, with ".mp4" appended.
    recordPath = recordPath + ".mp4";

    // On success the recording flag turns on and the counter resets, so the timer counts record
    // time from zero.
    if (player.startLocalRecordWithFile(recordPath)) {
      recording = true;
      recordSeconds = 0;
      view.reset();
    } else {
        view.startPlayback();
    }
  }

  @Override
  public void pausePlayback() {
    // The local recording is stopped only if one is running.
    if (recording && player != null) {
      player.stopLocalRecord();
      idleTicks = 5;
      recording = false;
    }
    view.startPlayback();
  }

  /**
   * Checks player, handler, a usable SD card and at least 10 MB free (10 * 1024 * 1024 =
   * 10,485,760 bytes), then captures on a worker thread that builds recordPath and a .jpeg image
   * and reports MSG_REC_RECORDING_SUCCESS or MSG_REC_RECORDING_FAIL.
   */
  protected void captureSnapshot(final Handler handler) {
    if (player == null) {
      return;
    }
    if (handler == null) {
      return;
    }

    if (!SDCardUtil.isSDCardUseable()) {
      Utils.showToast(context, StringRes.sdcard_unavailable);
      return;
    }

    if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
      Utils.showToast(context, StringRes.sdcard_space_low);
      return;
    }

    stopRealPlay();
    view.refresh();
    new Thread() {
      @Override
      public void run() {
        super.run();

        // The capture runs off the UI thread; every outcome is reported through the handler
        // instead of touching the view.
        Bitmap bitmap = player.capturePicture();
        if (bitmap == null) {
          handler.sendEmptyMessage(MSG_REC_RECORDING_FAIL);
          return;
        }
        try {
          // This recordPath is the base that resumePlayback later extends with ".mp4"; its digest
          // names the still image.
          recordPath = ThumbnailSaver.encryptText(StorageDirs.getAlbumDir(context).getAbsolutePath(),
              cameraInfo.cameraId + "", cameraInfo.deviceSerial);
          String recImagePath = ThumbnailSaver.digestText(recordPath);

          if (TextUtils.isEmpty(recordPath) || TextUtils.isEmpty(recImagePath)) {
            bitmap.recycle();
            handler.sendEmptyMessage(MSG_REC_RECORDING_FAIL);
            return;
          }

          recImagePath += ".jpeg";
          // finishRecording later passes this image path to startRealPlay.
          lastSnapshotPath = recImagePath;
          ThumbnailSaver.saveThumbnails(recImagePath, null, bitmap);

          MediaScanner mediaScanner = new MediaScanner(context);
          mediaScanner.scanFile(recImagePath, "jpeg");

          handler.sendEmptyMessage(MSG_REC_RECORDING_SUCCESS);
          saveAlarmRecord(lastSnapshotPath, cameraInfo);
        } catch (InnerException e) {
          e.printStackTrace();
          handler.sendEmptyMessage(MSG_REC_RECORDING_FAIL);
        }
        finally {
          // Runs on every outcome after a non-null capture, including the InnerException path.
          bitmap.recycle();
        }
      }
    }.start();
  }

  @Override
  public void setPlayHandler(final Handler handler) {
    if (player == null) {
      return;
    }
    if (handler == null) {
      return;
    }

    if (!SDCardUtil.isSDCardUseable()) {
      Utils.showToast(context, StringRes.sdcard_unavailable);
      return;
    }

    if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
      Utils.showToast(context, StringRes.sdcard_space_low);
      return;
    }

    stopRealPlay();
    new Thread() {
      @Override
      public void run() {
        super.run();

        Bitmap bitmap = player.capturePicture();
        if (bitmap == null) {
          handler.sendEmptyMessage(MSG_REC_CAPTURE_FAIL);
          return;
        }
        try {
          // Storage mode switches to capture before the paths are built.
          storageManager.setMode(AppSettingsHelper.MODE_CAPTURE);
          String picPath = ThumbnailSaver.encryptText(StorageDirs.getAlbumDir(context).getAbsolutePath(),
              cameraInfo.cameraId + "", cameraInfo.deviceSerial);
          String thumbnailPath = ThumbnailSaver.digestText(picPath);

          if (TextUtils.isEmpty(picPath) || TextUtils.isEmpty(thumbnailPath)) {
            bitmap.recycle();
            handler.sendEmptyMessage(MSG_REC_CAPTURE_FAIL);
            return;
          }

          picPath += ".jpg";
          thumbnailPath += ".jpg";
          lastCapturePath = picPath;
          ThumbnailSaver.saveThumbnails(picPath, thumbnailPath, bitmap);

          new MediaScanner(context).scanFile(picPath, "jpg");

          Message msg = handler.obtainMessage();
          msg.what = MSG_REC_CAPTURE_SUCCESS;
          msg.obj = lastCapturePath;
          // The history record uses the thumbnail path, while the message sent next carries the
          // full picture path.
          saveAlarmRecord(thumbnailPath, cameraInfo);
          handler.sendMessage(msg);
        } catch (InnerException e) {
          e.printStackTrace();
          handler.sendEmptyMessage(MSG_REC_CAPTURE_FAIL);
        }
        finally {
          bitmap.recycle();
        }
      }
    }.start();
  }

  /**
   * Stops the player's local recording, scans the mp4 only when the flag shows a recording was
   * running, then hands lastSnapshotPath to startRealPlay, which ignores empty paths and files
   * that do not exist.
   */
  protected void finishRecording() {
    if (player == null) {
      return;
    }
    storageManager.setMode(AppSettingsHelper.MODE_RECORD);
    player.stopLocalRecord();
    if (recording) {
      new MediaScanner(context).scanFile(recordPath, "mp4");
    }
    recording = false;
    idleTicks = 0;

    startRealPlay(lastSnapshotPath, false);
    view.stopLocalRecord();
  }

  @Override
  public void stopRealPlay() {
    if (view.isPlaying()) {
      view.retry();
    }
    idleTicks = 5;
  }

  @Override
  public void stopPlayback() {
    if (player == null) {
      return;
    }

    // Recording is finished first so the file is closed and scanned before the player stops.
    if (recording) {
      finishRecording();
    }
    playState = STATUS_STOP;
    player.stopPlayback();
    view.stopPlayback();
  }

  @Override
  public void releasePlayer() {
    // The timer is cancelled before the player is released, so no later tick runs.
    cancelTimer();
    if (player != null) {
      player.releasePlayer();
    }
  }

  @Override
  public void setRecordHandler(Handler handler) {
    // One entry toggles: a running recording is finished, otherwise a snapshot is captured, which
    // also sets recordPath.
    if (recording) {
      finishRecording();
    } else {
      captureSnapshot(handler);
    }
  }

  @Override
  public void setPlaybackHandler(Handler handler) {
    // Runs once playback is going: marks the play state, applies the current sound setting to
    // player and view, and starts the timer.
    playState = STATUS_PLAY;
    if (soundOn) {
      unmuteSound();
    } else {
      muteSound();
    }
    startTimer(handler);
    view.destroy();
    // Remember the verify code that opened this device.
    if (!TextUtils.isEmpty(verifyCode)) {
        // The code is written only when it differs from the saved one for this device serial.
        Object verifyCodeFromLocal = SharedPrefs.getValue(context, cameraInfo.deviceSerial, "");
        if (!verifyCode.equals(verifyCodeFromLocal)) {
          SharedPrefs.putValue(context, cameraInfo.deviceSerial, verifyCode);
        }
    }
  }

  protected void sendRecordTime(Handler handler) {
    if (handler == null) {
      return;
    }

    // Example: recordSeconds 3725 gives hour 1, mins 2, secs 5, formatted as "02:05"; the hour is
    // not part of the string.
    int hour = recordSeconds / 3600;
    int mins = (recordSeconds - hour * 3600) / 60;
    int secs = recordSeconds - hour * 3600 - mins * 60;
    String timeInfo = String.format("%02d:%02d", mins, secs);

    Message msg = handler.obtainMessage();
    msg.what = MSG_RECORD_TIME;
    msg.obj = timeInfo;
    handler.sendMessage(msg);
  }

  protected void startTimer(final Handler handler) {
    // Cancelling first keeps just one Timer running when this is called again.
    cancelTimer();

    timer = new Timer();
    timerTask = new TimerTask() {
      @Override
      public void run() {
        if (handler != null) {
          handler.sendEmptyMessage(MSG_TIMER_TICK);
        }

        // Example: after startRealPlay sets 0, five ticks bring the counter to 5, and every tick
        // after that sends MSG_PLAY_STOP while the view is playing.
        if (idleTicks < 5) {
          idleTicks++;
        } else {
          if (view.isPlaying()) {
            handler.sendEmptyMessage(MSG_PLAY_STOP);
          }
        }

        if (player != null && recording) {
          Calendar date = player.getOSDTime();
          if (date != null) {
            String strDate = Utils.OSD2Time(date);
            if (!TextUtils.equals(strDate, lastOsdTime)) {
              recordSeconds++;
              lastOsdTime = strDate;
              sendRecordTime(handler);
            }
          }
        }
      }
    };
    // The first run is immediate, then one every 1000 ms on the Timer's own thread.
    timer.schedule(timerTask, 0, 1000);
  }

  @Override
  public void setPlaybackDate(Calendar date) {
    // Uses the state saved by captureSnapshot(), so a seek happens only if playback was starting
    // or playing before that pause.
    int state = lastPlayState;
    if (state == STATUS_START || state == STATUS_PLAY) {
      seekPlayback(date);
    }
  }

  @Override
  public void hidePlayerControls() {
    if (player == null) {
      return;
    }

    if (playState == STATUS_PLAY) {
      Calendar date = player.getOSDTime();
      if (date != null) {
        view.setPlaybackTime(date);
      }
    }
  }

  @Override
  public void startPlaybackAt(Calendar startTime) {
    // Toggle by state: starting or playing pauses; paused resumes when startTime is null and seeks
    // otherwise; stopped starts again; init does nothing.
    int state = playState;
    if (state == STATUS_START || state == STATUS_PLAY) {
        pausePlayback3();
    } else if (state == STATUS_PAUSE) {
      if (startTime == null) {
        resumePlayback3();
      } else {
        seekPlayback(startTime);
      }
    } else if (state == STATUS_STOP) {
      startPlayback();
    }
  }

  @Override
  public void seekPlayback(Calendar startTime) {
    if (player == null) {
      return;
    }

    player.seekPlayback(startTime);
    view.release();
  }

  @Override
  public void stopRecording() {
    // Toggles sound between on and off.
    if (soundOn) {
      muteSound();
    } else {
      unmuteSound();
    }
  }

  @Override
  public void captureSnapshot() {
    // Saves the state before pausing so setPlaybackDate can tell whether playback was active.
    lastPlayState = playState;
    if (playState == STATUS_START || playState == STATUS_PLAY) {
      pausePlayback3();
    }
  }

  @Override
  public void showError(int errorCode, String error) {
    playState = STATUS_STOP;
    if (recording) {
      finishRecording();
    }
    // With no verify code held, 400036 is handled as 400035, so the message comes from that code;
    // either code opens the verify code dialog.
    if (errorCode == 400036
        && TextUtils.isEmpty(verifyCode)) {
      errorCode = 400035;
    }
    error = ErrorCodes.getErrorMessage(errorCode);
    view.startLocalRecord(error);
    if (errorCode == 400035 || errorCode == 400036) {
      // The dialog is built once and reused, with old input cleared; confirm stores the typed code
      // and restarts playback, and cancel does nothing.
      if (verifyCodeDialog == null) {
        verifyCodeDialog = new CustomVerifyCodeDialog(context, null);
        verifyCodeDialog.setListener(new DialogCallback() {
          @Override
          public void onConfirm() {
            verifyCode = verifyCodeDialog.getCode();
            startPlayback();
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
  }

  @Override
  public void selectCamera(DX_CameraInfo cameraInfo) {
    // cameraInfo must be non-null; a saved code replaces verifyCode only when it is non-empty,
    // otherwise the code held before stays.
    this.cameraInfo = cameraInfo;
    String deviceVerifyCode = (String) SharedPrefs.getValue(context, cameraInfo.deviceSerial, "");
    if(!TextUtils.isEmpty(deviceVerifyCode)) {
      verifyCode = deviceVerifyCode;
    }
  }

  @Override
  public void startRealPlay(final String videoFile, final boolean loading) {
    if (TextUtils.isEmpty(videoFile)) {
      return;
    }
    File file = new File(videoFile);
    if (!file.exists()) {
      return;
    }
    view.setStreamUrl(videoFile, loading);
    // Resetting the idle counter makes the timer wait five ticks before sending MSG_PLAY_STOP.
    idleTicks = 0;
  }

  @Override
  public void hideLoading() {
    int state = playState;
    // INIT and START leave the view unchanged.
    if (state == STATUS_PLAY || state == STATUS_PAUSE || state == STATUS_STOP) {
      view.startLive();
    }
  }

  protected void cancelTimer() {
    idleTicks = 5;
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
  }
}
