/*
 * Streams one recorded cloud segment into the decoder set up by PreviewPlayer, and reports the
 * on-screen time for it. startPlayback opens a stream session for a RecordSelection and saves it
 * in currentSegment; seekPlayback and getOSDTime both read that field, so startPlayback has to run
 * first. pausePlayback and resumePlayback switch playStatus between 4 and 3, and getOSDTime uses
 * that value to pick its time source. Both startPlayback and seekPlayback do their blocking work,
 * including fixed sleeps, only when the returned Observable is subscribed.
 */
package app.playback.cloud;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import app.device.info.DateUtils;
import app.playback.model.RecordSelection;
import app.preview.player.PlaybackPlayerApi;

import hikvision.com.streamclient.jni.GA_ABSTime;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.MediaPlayer.PlayM4.Player;

public class PlaybackPlayer extends PreviewPlayer implements PlaybackPlayerApi {

    /**
     * Set by startPlayback. getOSDTime clamps its result to this segment's range, and seekPlayback
     * takes its stop time from it.
     */
    protected RecordSelection currentSegment;
    /**
     * The time captured by pausePlayback just before pausing. getOSDTime returns it while
     * playStatus is 4.
     */
    protected Calendar lastOsdTime = Calendar.getInstance();
    /**
     * Stays true until the first startPlayback subscription, so only that first start skips the
     * 4000 ms delay.
     */
    protected boolean firstStart = true;

    /**
     * Copies the calendar's local fields one by one into the stream client's absolute-time type.
     * Milliseconds are dropped.
     */
    protected GA_ABSTime toAbsTime(Calendar calendar) {

        int year, month, day, hour, minute, second;

        year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so January (0) is sent as 1.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);

        return new GA_ABSTime(year, month, day, hour, minute, second);
    }

    protected String formatPlaybackTime(Calendar calendar) {

        int year, month, day, hour, minute, second;
        String monthStr, dayStr;

        year = calendar.get(Calendar.YEAR);

        month = calendar.get(Calendar.MONTH) + 1;
        monthStr = new String("" + month);

        if (month <= 9) {
            monthStr = ("0" + month);
        }

        day = calendar.get(Calendar.DAY_OF_MONTH);
        dayStr = new String("" + day);
        if (day <= 9) {
            dayStr = ("0" + day);
        }

        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);

        String formatted;

        DateFormat dd = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        DateFormat tt = new SimpleDateFormat("HHmmss");//设置日期格式

        formatted = dd.format(calendar.getTimeInMillis()) + "T" + tt.format(calendar.getTimeInMillis()) + "Z";

        // Each field is written with plain %d and no zero padding, so hour 9, minute 5 and second
        // 0 give "T950Z".
        String result = String.format("%d%d%dT%d%d%dZ", year, month, day, hour, minute, second);

        String message = "generatePlaybackTimeStrZone: result=" + formatted;

        return result;
    }

    @Override
    public void closePlayer() {
        // Only changes playStatus. The decoder and the stream session are left as they are.
        playStatus = 2;
    }

    @Override
    public Calendar getOSDTime() {

        // Starts as the current wall-clock time, or as the time saved by pausePlayback while
        // playStatus is 4. It is replaced by the decoder timestamp only
        // while playStatus is 3, the value resumePlayback sets.
        Calendar playTime = Calendar.getInstance();
        if (playStatus == 4) {
            playTime.setTimeInMillis(lastOsdTime.getTimeInMillis());
        }

        if (player != null && playStatus == 3) {
            Player.MPSystemTime systemTime = new Player.MPSystemTime();
            player.getSystemTime(playPort, systemTime);
            playTime.set(Calendar.YEAR, systemTime.year);
            playTime.set(Calendar.MONTH, systemTime.month - 1);
            playTime.set(Calendar.DAY_OF_MONTH, systemTime.day);
            playTime.set(Calendar.HOUR_OF_DAY, systemTime.hour);
            playTime.set(Calendar.MINUTE, systemTime.min);
            playTime.set(Calendar.SECOND, systemTime.sec);
            playTime.set(Calendar.MILLISECOND, systemTime.ms);
        }

        // Clamps the time into the current segment: with a segment from 10:00 to 10:30, a decoder
        // time of 10:45 is returned as 10:30.
        if (currentSegment != null) {
            Calendar start = currentSegment.getHikFile().getStartTime();
            Calendar stop = currentSegment.getHikFile().getStopTime();

            if (playTime.getTimeInMillis() < start.getTimeInMillis()) {
                playTime.setTimeInMillis(start.getTimeInMillis());
            }

            if (playTime.getTimeInMillis() > stop.getTimeInMillis()) {
                playTime.setTimeInMillis(stop.getTimeInMillis());
            }

        }
        return playTime;
    }


    @Override
    public void bindSurface(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        // Decoder type 0 gets the surface through a video window and a display region. Any other
        // type gets it by starting play on the port with the surface.
        if (player.getDecoderType(playPort) == 0) {
            player.setVideoWindow(playPort, 0, surfaceHolder);
            player.setDisplayRegion(playPort, 0, null, surfaceHolder, 1);
        } else {
            player.play(playPort, this.surfaceHolder);
        }
    }

    @Override
    public Observable<Boolean> startPlayback(RecordSelection recordSelection) {

        String message = "startPlayback: startTime=" + DateUtils.formatDateTime(recordSelection.getHikFile().getStartTime().getTime());

        // Nothing below runs until subscription, and it then blocks the subscribing thread for as
        // long as the session and stream requests take.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                boolean result = false;

                // Every start after the first waits 4000 ms before it opens a new session.
                if (!firstStart) {
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    firstStart = false;
                }

                currentSegment = recordSelection;

                playUrl = currentSegment.getHikFile().getName();

                // A segment with no name emits false without touching the session or playStatus.
                if (playUrl != null && !TextUtils.isEmpty(playUrl)) {

                    int oldSessionHandler = sessionHandle;

                    streamClient.setStreamUrl(playUrl);

                    sessionHandle = streamClient.getSessionhandle(streamDelegate);

                    // A handle of -1 from the stream client is passed to sendErrorMessage as the
                    // error code, and false is emitted.
                    if (sessionHandle == -1) {
                        sendErrorMessage(sessionHandle);
                    } else {
                        // playStatus becomes 1 and message 126 is posted before the stream request
                        // is made, so both happen even if the request then fails.
                        playStatus = 1;
                        handler.sendEmptyMessage(126);

                        Calendar startTime = currentSegment.getHikFile().getStartTime();
                        Calendar stopTime = currentSegment.getHikFile().getStopTime();

                        GA_ABSTime gaStartTime = toAbsTime(startTime);

                        GA_ABSTime gaStopTime = toAbsTime(stopTime);

                        // Asks for the whole segment, from its start to its stop time. Any
                        // non-zero code is reported and leads to false.
                        int errorCode = streamClient.startGetPlayBackStream(gaStartTime, gaStopTime, sessionHandle);
                        if (errorCode != 0) {
                            sendErrorMessage(errorCode);
                        } else {
                            result = true;
                        }
                    }
                }
                // Exactly one value is emitted per subscription, true only when both the session
                // and the stream request succeeded.
                emitter.onNext(result);
            }
        });
    }

    @Override
    public Boolean pausePlayback() {
        int errorCode = 0;
        boolean result = false;
        if (player != null && streamClient != null) {

            // The time is read before playStatus changes, so while playback is running (status 3)
            // it still comes from the decoder and not from the wall clock.
            lastOsdTime = getOSDTime();

            // The decoder is paused even if pausing the stream then fails. In that case playStatus
            // stays as it was and false is returned.
            player.pause(playPort, 1);
            errorCode = streamClient.pauseGetStream(sessionHandle);
            if (errorCode == 0) {
                playStatus = 4;

                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean resumePlayback() {
        boolean result = false;
        int errorCode = 0;
        if (player != null && streamClient != null) {
            // Unpauses the decoder and then the stream. Only a zero code sets playStatus to 3,
            // which makes getOSDTime read decoder time again.
            player.pause(playPort, 0);
            errorCode = streamClient.resumeGetStream(sessionHandle);
            if (errorCode == 0) {
                playStatus = 3;
                result = true;
            }
        }
        return result;
    }

    @Override
    public void setPlaybackRate(int rate) {
    }

    @Override
    public Observable<Boolean> seekPlayback(Calendar time) {
        String message = "seekPlayback: seekTime=" + DateUtils.formatDateTime(time.getTime());

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // The new range runs from the seek time to the current segment's stop time.
                // currentSegment must already be set by startPlayback, or these lines throw before
                // any check runs.
                GA_ABSTime gaStartTime = toAbsTime(time);

                GA_ABSTime gaStopTime = toAbsTime(currentSegment.getHikFile().getStopTime());

                new String(currentSegment.hikFile.getName());

                String strStartTime = formatPlaybackTime(time);
                String strStopTime = formatPlaybackTime(currentSegment.getHikFile().getStopTime());

                boolean result = false;

                // Skipped when the player or stream client is missing or when playStatus is 0. In
                // that case false is emitted.
                if (player != null && streamClient != null && playStatus != 0) {

                    int errorCode = 0;

                    int oldSessionHandler = sessionHandle;

                    // The stream is stopped and then also paused on the same handle before the
                    // decoder is torn down. playStatus becomes 4 only if that pause returns 0.
                    errorCode = streamClient.stopGetStream(sessionHandle);

                    if (player != null && streamClient != null) {
                        player.pause(playPort, 1);
                        errorCode = streamClient.pauseGetStream(sessionHandle);
                        if (errorCode == 0) {
                            playStatus = 4;
                        }

                        // Clears streamStarted and then waits 3500 ms before the decoder buffers
                        // are reset.
                        streamStarted = false;

                        try {
                            Thread.sleep(3500);
                        } catch (Exception e) {

                        }
                    }
                    // Clears the source buffer and each decoder buffer type by number, then
                    // refreshes the play port.
                    player.resetSourceBuffer(playPort);
                    player.resetBuffer(playPort, 1);
                    player.resetBuffer(playPort, 2);
                    player.resetBuffer(playPort, 3);
                    player.resetBuffer(playPort, 5);
                    player.resetBuffer(playPort, 6);
                    player.resetBuffer(playPort, 4);
                    player.resetBuffer(playPort, 0);
                    player.resetBuffer(playPort, 1);
                    player.refreshPlay(playPort);

                    // Detaches the display callback, the window and the region before the port is
                    // stopped.
                    player.setDisplayCB(playPort, null);

                    player.setVideoWindow(playPort, 0, null);
                    player.setDisplayRegion(playPort, 0, null, null, 1);

                    // stop, closeStream and freePort each run whether or not the step before them
                    // failed. Their error codes are only read into local strings.
                    if (!player.stop(playPort)) {
                        String log = "subscribe: stopRealPlay stop port ErrorCode is=" + player.getLastError(playPort);
                    }
                    if (!player.closeStream(playPort)) {
                        String log = "subscribe: stopRealPlay closeStream ErrorCode is=" + player.getLastError(playPort);
                    }

                    if (!player.freePort(playPort)) {
                        String log = "subscribe: stopRealPlay freePort ErrorCode is=" + player.getLastError(playPort);
                    }

                    // playStatus is 2 while the port is free, then becomes 1 again once a new
                    // session opens.
                    playStatus = 2;

                    SystemClock.sleep(200);

                    // Reopens a session on the same URL that startPlayback stored and asks for the
                    // range from the seek time onward. A failed session or request emits false.
                    if (playUrl != null && !TextUtils.isEmpty(playUrl)) {

                        streamClient.setStreamUrl(playUrl);

                        sessionHandle = streamClient.getSessionhandle(streamDelegate);

                        if (sessionHandle == -1) {
                            sendErrorMessage(sessionHandle);
                        } else {
                            playStatus = 1;
                            handler.sendEmptyMessage(126);

                            errorCode = streamClient.startGetPlayBackStream(gaStartTime, gaStopTime, sessionHandle);
                            if (errorCode != 0) {
                                sendErrorMessage(errorCode);
                            } else {
                                result = true;
                            }
                        }
                    } else {
                        // With no stored URL the teardown still happens, but no new stream is
                        // started, and true is emitted.
                        result = true;
                    }
                }
                emitter.onNext(result);
            }
        });
    }

    @Override
    public Observable<Integer> stopPlayback() {
        // Stopping is left entirely to the stopRealPlay inherited from PreviewPlayer.
        return super.stopRealPlay();
    }

}
