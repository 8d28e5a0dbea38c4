package hikvision.com.streamclient.jni;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import standin.media.PlainVideo;

/**
 * Stand-in for the video gateway stream client (hikvision.com.streamclient.jni GA_StreamClient), the
 * maker's native library; there is no gateway here. A session needs a URL set before it; started,
 * it hands its delegate, from a thread of its own, a stand-in stream: the header (type 1), then a
 * frame (type 2) every PlainVideo.FRAME_MS. Live frames carry the time they are sent; playback frames
 * run from the asked begin time, and at the asked end the session hands "playback finished" (type
 * 100) and ends. Pausing holds the frames back. Calls return 0, or -1 for a session it does not hold.
 */
public class GA_StreamClient {
    private static final int STREAM_HEAD = 1;
    private static final int STREAM_DATA = 2;
    private static final int STREAM_PLAYBACK_FINISH = 100;
    private static final int NO_SESSION = -1;
    private static final GA_StreamClient instance = new GA_StreamClient();

    private final Map<Integer, Session> sessions = new HashMap<>();
    private String streamUrl;
    private int nextHandle;

    private static class Session implements Runnable {
        final int handle;
        final GA_StreamClientDelegate delegate;
        long begin = -1;
        long end = -1;
        volatile boolean paused;
        volatile boolean stopped;

        Session(int handle, GA_StreamClientDelegate delegate) {
            this.handle = handle;
            this.delegate = delegate;
        }

        @Override
        public void run() {
            byte[] header = PlainVideo.header();
            delegate.streamClientDelegate(handle, STREAM_HEAD, header, header.length);
            long time = begin;
            while (!stopped) {
                if (!paused) {
                    if (begin < 0) {
                        time = System.currentTimeMillis();
                    } else if (time >= end) {
                        delegate.streamClientDelegate(handle, STREAM_PLAYBACK_FINISH, new byte[0], 0);
                        return;
                    }
                    byte[] frame = PlainVideo.frame(time);
                    delegate.streamClientDelegate(handle, STREAM_DATA, frame, frame.length);
                    time += PlainVideo.FRAME_MS;
                }
                try {
                    Thread.sleep(PlainVideo.FRAME_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public static GA_StreamClient getInstance() {
        return instance;
    }

    public synchronized void setStreamUrl(String url) {
        streamUrl = url;
    }

    /** A new session for the URL set last; -1 when none is set. */
    public synchronized int getSessionhandle(GA_StreamClientDelegate delegate) {
        if (TextUtils.isEmpty(streamUrl) || delegate == null) {
            return NO_SESSION;
        }
        int handle = nextHandle++;
        sessions.put(handle, new Session(handle, delegate));
        return handle;
    }

    public int startGetRealPlayStream(int handle) {
        return start(handle, -1, -1);
    }

    public int startGetPlayBackStream(GA_ABSTime begin, GA_ABSTime end, int handle) {
        return start(handle, begin.millis(), end.millis());
    }

    public synchronized int pauseGetStream(int handle) {
        Session session = sessions.get(handle);
        if (session == null) {
            return NO_SESSION;
        }
        session.paused = true;
        return 0;
    }

    public synchronized int resumeGetStream(int handle) {
        Session session = sessions.get(handle);
        if (session == null) {
            return NO_SESSION;
        }
        session.paused = false;
        return 0;
    }

    public synchronized int stopGetStream(int handle) {
        Session session = sessions.remove(handle);
        if (session == null) {
            return NO_SESSION;
        }
        session.stopped = true;
        return 0;
    }

    public synchronized int destoryStreamClient(int handle) {
        Session session = sessions.remove(handle);
        if (session == null) {
            return NO_SESSION;
        }
        session.stopped = true;
        return 0;
    }

    private synchronized int start(int handle, long begin, long end) {
        Session session = sessions.get(handle);
        if (session == null) {
            return NO_SESSION;
        }
        session.begin = begin;
        session.end = end;
        Thread thread = new Thread(session, "GA_StreamClient-" + handle);
        thread.setDaemon(true);
        thread.start();
        return 0;
    }
}
