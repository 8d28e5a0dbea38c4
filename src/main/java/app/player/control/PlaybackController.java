package app.player.control;

import com.hikvision.dxopensdk.api.impl.DXPlayer;

import java.util.Calendar;

/**
 * Contract for driving playback, live view, sound and local recording through the DXPlayer passed
 * to attachPlayer.
 */
public interface PlaybackController {

    /**
     * return status
     *
     * @return status
     */
    boolean isPlaying();

    void setStreamUrl(String url, boolean isPlayByExternal);

    void destroy();

    /**
     * set play time
     */
    void setPlaybackTime(Calendar playTime);

    /**
     * attach player
     */
    void attachPlayer(DXPlayer surface);

    void refresh();

    /**
     * detach player
     */
    void detachPlayer(DXPlayer dxPlayer);

    void retry();

    /**
     * start play back
     */
    void startPlayback();

    /**
     * stop play back
     */
    void stopPlayback();

    void reset();

    /**
     * pause play back
     */
    void pausePlayback();

    /**
     * Resume play back.
     */
    void resumePlayback();

    /**
     * start live play
     */
    void startLive();

    /**
     * release resources
     */
    void release();

    /**
     * Takes a file path as a plain string, while setStreamUrl also takes a flag for external
     * playback.
     */
    void playFile(String file);

    /**
     * open sound
     */
    void openSound();

    /**
     * close sound
     */
    void closeSound();

    /**
     * start record
     */
    void startLocalRecord(String absolutePath);

    /**
     * stop record
     */
    void stopLocalRecord();
}
