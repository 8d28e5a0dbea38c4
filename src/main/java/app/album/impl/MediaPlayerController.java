/*
 * Wraps an ijkplayer instance that plays a file path onto a SurfaceHolder and reports progress to
 * a DeviceSettingsView. prepare must run first to create the player. setDataSource then loads a
 * path and starts preparation, and start, pause, seekTo and stop drive playback while keeping an
 * int state. release drops the player, after which the getters return 0 and the null-checked
 * methods do nothing until prepare runs again. Records keyed by uuid are also read and deleted
 * through SearchHistoryDao.
 */
package app.album.impl;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import app.devicevideo.view.DeviceSettingsView;

import hik.business.ga.hikan.database.greendao.SearchHistoryDao;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayerController {
    protected IMediaPlayer player = null;
    protected Context context = null;
    /**
     * 0 means not started, stopped or completed; 1 means playing (set by start, seekTo and
     * onPrepared); 2 means paused.
     */
    protected int state = 0;
    protected DeviceSettingsView view;
    public MediaPlayerController(DeviceSettingsView view, Context context) {
        this.view = view;
        this.context = context;
    }
    /**
     * Any previous player is stopped, detached from its display and released before a new one is
     * built, so repeated calls never leave two players bound to the surface.
     */
    public void prepare(SurfaceHolder surfaceHolder, Handler handler) {

        if (player != null) {
            player.stop();
            player.setDisplay(null);
            player.release();
        }

        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        // Setting the player option "mediacodec" to 1 asks ijkplayer to decode through Android's
        // MediaCodec.
        ijkMediaPlayer.setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        player = ijkMediaPlayer;
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                state = 1;
                // The duration is only known once preparation finishes, so it is passed to the
                // view here rather than in setDataSource.
                view.setTimeout(player.getDuration());
            }
        });

        player.setDisplay(surfaceHolder);
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                return false;
            }
        });

        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                return false;
            }
        });


        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // At completion the end position equals the full duration, so getDuration is read
                // instead of the current position. The long is narrowed to int, which holds up to
                // about 24.8 days of milliseconds.
                int position = (int) player.getDuration();

                state = 0;

                view.setDelayTime(position);
            }
        });
    }

    public void deleteRecord(Context context, String uuid) {
        SearchHistoryDao dao = SearchHistoryDao.getInstance(context);
        dao.deleteRecord(uuid);
    }

    /**
     * Looks up the uuid in SearchHistoryDao and hands the result to showDeviceSerial unchanged.
     */
    public void loadRecord(Context context, String uuid) {
        SearchHistoryDao dao = SearchHistoryDao.getInstance(context);
        String record = dao.queryRecord(uuid);
        view.showDeviceSerial(record);
    }

    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * State is only reported while a player exists, so after release this returns 0 even if the
     * field still holds 1 or 2.
     */
    public int getState() {
        if (player != null) {
            return state;
        } else {
            return 0;
        }
    }

    /**
     * pause and start dereference player without a null check, so they need prepare to have run
     * and release not to have run since.
     */
    public void pause() {
        player.pause();
        state = 2;
        view.hideLoading();
    }
    public void start() {
        player.start();
        state = 1;
        view.showRetry();
    }
    public void seekTo(long msec) {
        if (player != null) {
            // In state 0, msec is ignored and start is called. Otherwise the player seeks, resumes
            // and is marked as playing. For example, seekTo(5000) right after completion calls
            // start and never seeks.
            if ( state == 0) {
                start();
            } else {
                player.seekTo(msec);
                player.start();
                state = 1;
            }
        }
    }
    /**
     * An IOException is logged, and prepareAsync and start are then skipped. state becomes 1 through
     * onPrepared.
     */
    public void setDataSource(String path) {
        if (player != null) {
            try {
                player.setDataSource(path);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            player.prepareAsync();
            player.start();
        }
    }

    public void stop() {
        // This only acts while the player is playing, so a paused player keeps state 2 and the
        // view is not notified.
        if (player != null && player.isPlaying()) {
            player.stop();
            state = 0;
            view.showSuccess();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
