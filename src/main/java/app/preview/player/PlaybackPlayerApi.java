/*
 * Adds playback control to the preview player contract: binding a surface, starting a chosen
 * record, seeking by time, pausing, resuming, setting a rate, reading OSD time, and stopping or
 * closing the player.
 */
package app.preview.player;

import android.view.SurfaceHolder;

import app.playback.model.RecordSelection;

import io.reactivex.Observable;

import java.util.Calendar;

public interface PlaybackPlayerApi extends PreviewPlayerApi {

    void closePlayer();

    boolean isPlaybackActive();

    Calendar getOSDTime();

    void bindSurface(SurfaceHolder holder);

    Observable<Boolean> seekPlayback(Calendar time);

    Boolean pausePlayback();

    Observable<Boolean> startPlayback(RecordSelection record);

    boolean resumePlayback();

    void setPlaybackRate(int rate);

    Observable<Integer> stopPlayback();
}
