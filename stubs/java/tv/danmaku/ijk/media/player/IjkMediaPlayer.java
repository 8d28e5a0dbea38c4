// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), which no registry serves. It
// decodes nothing: preparing reads the source's duration (a local file or an http(s) URL that is an
// ISO media file: from its 'mvhd', or from the frames of a stand-in recording; any other stream plays
// as a live one, with no duration), then, as ijkplayer starts on prepared, it plays: the position runs
// with the clock, the plain frame is painted on the display, and completion comes at the end. A source
// that cannot be read reports an error. Listeners are called on the main thread.
package tv.danmaku.ijk.media.player;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.media.PlainVideo;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;
    private static final int MEDIA_ERROR_UNSUPPORTED = -1010;
    private static final int TIMEOUT_MS = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private SurfaceHolder display;
    private String path;
    private boolean prepared;
    private boolean playing;
    private long duration;
    /** The position when play last started or the position was set. */
    private long position;
    private long playStartedAt;
    private String recordPath;
    private long recordStart;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /** Options tune the native decoder, which the stand-in has not. */
    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (playing) {
            PlainVideo.paint(display);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        final String source = path;
        String scheme = Uri.parse(source).getScheme();
        if (scheme == null || "file".equals(scheme)) {
            read(source, false);
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    read(source, true);
                }
            }).start();
        } else {
            onRead(source, 0);
        }
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        play();
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
        path = null;
        display = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        position = duration > 0 ? Math.max(0, Math.min(msec, duration)) : 0;
        if (playing) {
            handler.removeCallbacks(completion);
            play();
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - playStartedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public int getVideoWidth() {
        return prepared ? PlainVideo.WIDTH : 0;
    }

    public int getVideoHeight() {
        return prepared ? PlainVideo.HEIGHT : 0;
    }

    /** Copies the shown frame into the bitmap. */
    public boolean getCurrentFrame(Bitmap bitmap) {
        if (!prepared || bitmap == null) {
            return false;
        }
        PlainVideo.fill(bitmap);
        return true;
    }

    /** 0 when recording started; the movie is written on stopRecord. */
    public int startRecord(String file) {
        if (!playing || recordPath != null) {
            return -1;
        }
        recordPath = file;
        recordStart = getCurrentPosition();
        return 0;
    }

    /** 0 when the recording was written as a movie as long as the play it recorded. */
    public int stopRecord() {
        if (recordPath == null) {
            return -1;
        }
        String file = recordPath;
        recordPath = null;
        try {
            PlainVideo.writeMovie(file, Math.max(0, getCurrentPosition() - recordStart));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    /** Reads the source's duration; a network stream that is no media file plays as a live one. */
    private void read(String source, boolean network) {
        InputStream in = null;
        try {
            if (network) {
                HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                in = connection.getInputStream();
            } else {
                in = new FileInputStream(source.startsWith("file:") ? Uri.parse(source).getPath() : source);
            }
            long length = PlainVideo.duration(in);
            if (length >= 0 || network) {
                onRead(source, Math.max(length, 0));
            } else {
                onFailed(source, MEDIA_ERROR_UNSUPPORTED);
            }
        } catch (IOException e) {
            onFailed(source, MEDIA_ERROR_IO);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void onRead(final String source, final long length) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!source.equals(path)) {
                    return;
                }
                duration = length;
                position = 0;
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                if (prepared && !playing) {
                    play();
                }
                if (playing && onInfoListener != null) {
                    onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
    }

    private void onFailed(final String source, final int extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (source.equals(path) && onErrorListener != null) {
                    onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, extra);
                }
            }
        });
    }

    private void play() {
        playing = true;
        playStartedAt = SystemClock.uptimeMillis();
        PlainVideo.paint(display);
        if (duration > 0) {
            handler.postDelayed(completion, duration - position);
        }
    }
}
