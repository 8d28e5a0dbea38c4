/*
 * Ports are kept in a map keyed 0 to 31 and are created by getPort. Each port has its own last
 * error, and the library also keeps one last error of its own. The calls must come in the order
 * openStream, play, inputData. getPictureSize, getJPEG and getSystemTime fail until a frame has
 * been shown. The display callback gets the played time in ms, while getPlayedTime gives whole
 * seconds. For example, with a first frame at 10000 ms and a current frame at 12500 ms, the
 * callback gets 2500 and getPlayedTime gives 2.
 */
package org.MediaPlayer.PlayM4;

import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import standin.media.PlainVideo;

/**
 * Stand-in for the PlayM4 play library (org.MediaPlayer.PlayM4 Player), the maker's native renderer.
 * It decodes nothing: a port opened with a stand-in stream's header and playing shows each frame put
 * in (the plain frame on the surface, the display callback with the frame), hands the stream to the
 * pre-record callback while recording is on, and keeps the shown frame's time: the system time is
 * that time, the played time runs from the first frame shown. A picture of the shown frame is a JPEG
 * of the plain frame. Calls made out of order fail and set the port's last error.
 */
public class Player {
    private static final int MAX_PORTS = 32;
    private static final int ERROR_PARAMETER = 1;
    private static final int ERROR_ORDER = 2;
    private static final Player instance = new Player();

    public static class MPInteger {
        public int value;
    }

    public static class MPSystemTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;
        public int ms;
    }

    private static class Port {
        byte[] header;
        boolean playing;
        boolean paused;
        SurfaceHolder holder;
        PlayerCallBack.PlayerDisplayCB displayCB;
        boolean preRecord;
        PlayerCallBack.PlayerPreRecordCB preRecordCB;
        boolean headerRecorded;
        long firstFrameTime = -1;
        long frameTime = -1;
        int lastError;
    }

    private final Map<Integer, Port> ports = new HashMap<>();
    private int lastError;

    public static Player getInstance() {
        return instance;
    }

    /** The lowest free port, or -1 when all are taken. */
    public synchronized int getPort() {
        for (int i = 0; i < MAX_PORTS; i++) {
            if (!ports.containsKey(i)) {
                ports.put(i, new Port());
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int port) {
        return ports.remove(port) != null;
    }

    public synchronized int getLastError(int port) {
        Port p = ports.get(port);
        return p != null ? p.lastError : lastError;
    }

    public synchronized boolean setStreamOpenMode(int port, int mode) {
        return port(port) != null;
    }

    public synchronized boolean setHardDecode(int port, int hardDecode) {
        return port(port) != null;
    }

    /** 0: decoded in software, drawn through the video window. */
    public synchronized int getDecoderType(int port) {
        return 0;
    }

    public synchronized boolean setVideoWindow(int port, int regionNum, SurfaceHolder holder) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.holder = holder;
        return true;
    }

    public synchronized boolean setDisplayRegion(int port, int regionNum, Rect sourceRect, SurfaceHolder holder,
                                                 int enable) {
        return setVideoWindow(port, regionNum, holder);
    }

    public synchronized boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB callBack) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.displayCB = callBack;
        return true;
    }

    public synchronized boolean openStream(int port, byte[] header, int length, int bufferSize) {
        Port p = port(port);
        if (p == null || !PlainVideo.isHeader(header, length)) {
            return fail(p, ERROR_PARAMETER);
        }
        p.header = new byte[length];
        System.arraycopy(header, 0, p.header, 0, length);
        return true;
    }

    public synchronized boolean closeStream(int port) {
        Port p = port(port);
        if (p == null || p.header == null) {
            return fail(p, ERROR_ORDER);
        }
        p.header = null;
        p.playing = false;
        return true;
    }

    public synchronized boolean play(int port, SurfaceHolder holder) {
        Port p = port(port);
        if (p == null || p.header == null) {
            return fail(p, ERROR_ORDER);
        }
        p.holder = holder;
        p.playing = true;
        p.paused = false;
        p.firstFrameTime = -1;
        return true;
    }

    public synchronized boolean stop(int port) {
        Port p = port(port);
        if (p == null) {
            return fail(null, ERROR_PARAMETER);
        }
        p.playing = false;
        return true;
    }

    /** pause 1 pauses, 0 resumes. */
    public synchronized boolean pause(int port, int pause) {
        Port p = port(port);
        if (p == null || !p.playing) {
            return fail(p, ERROR_ORDER);
        }
        p.paused = pause != 0;
        return true;
    }

    public synchronized boolean refreshPlay(int port) {
        Port p = port(port);
        if (p == null) {
            return fail(null, ERROR_PARAMETER);
        }
        if (p.playing) {
            PlainVideo.paint(p.holder);
        }
        return true;
    }

    /** Nothing is buffered: frames are shown as they come. */
    public synchronized boolean resetBuffer(int port, int bufferType) {
        return port(port) != null;
    }

    public synchronized boolean resetSourceBuffer(int port) {
        return port(port) != null;
    }

    public synchronized boolean playSound(int port) {
        return port(port) != null;
    }

    public synchronized boolean stopSound() {
        return true;
    }

    public synchronized boolean setPreRecordFlag(int port, boolean flag) {
        Port p = port(port);
        if (p == null) {
            return fail(null, ERROR_PARAMETER);
        }
        p.preRecord = flag;
        p.headerRecorded = false;
        return true;
    }

    public synchronized boolean setPreRecordCallBack(int port, PlayerCallBack.PlayerPreRecordCB callBack) {
        Port p = port(port);
        if (p == null) {
            return fail(null, ERROR_PARAMETER);
        }
        p.preRecordCB = callBack;
        return true;
    }

    /** Shows the frame when playing; the callbacks are called outside the library's lock. */
    public boolean inputData(int port, byte[] data, int length) {
        PlayerCallBack.PlayerDisplayCB displayCB = null;
        PlayerCallBack.PlayerPreRecordCB preRecordCB = null;
        byte[] header = null;
        int played = 0;
        synchronized (this) {
            Port p = port(port);
            if (p == null || p.header == null) {
                return fail(p, ERROR_ORDER);
            }
            long time = PlainVideo.frameTime(data, length);
            if (p.playing && !p.paused && time >= 0) {
                if (p.firstFrameTime < 0) {
                    p.firstFrameTime = time;
                    PlainVideo.paint(p.holder);
                }
                p.frameTime = time;
                played = (int) (time - p.firstFrameTime);
                displayCB = p.displayCB;
            }
            if (p.preRecord && p.preRecordCB != null) {
                preRecordCB = p.preRecordCB;
                if (!p.headerRecorded) {
                    header = p.header;
                    p.headerRecorded = true;
                }
            }
        }
        if (preRecordCB != null) {
            if (header != null) {
                preRecordCB.onPreRecord(port, header, header.length);
            }
            preRecordCB.onPreRecord(port, data, length);
        }
        if (displayCB != null) {
            displayCB.onDisplay(port, data, length, PlainVideo.WIDTH, PlainVideo.HEIGHT, played, 0, 0);
        }
        return true;
    }

    public synchronized boolean getPictureSize(int port, MPInteger width, MPInteger height) {
        Port p = port(port);
        if (p == null || p.frameTime < 0) {
            return fail(p, ERROR_ORDER);
        }
        width.value = PlainVideo.WIDTH;
        height.value = PlainVideo.HEIGHT;
        return true;
    }

    /** A JPEG of the shown frame into buffer; size gets its length. */
    public synchronized boolean getJPEG(int port, byte[] buffer, int bufferSize, MPInteger size) {
        Port p = port(port);
        if (p == null || p.frameTime < 0) {
            return fail(p, ERROR_ORDER);
        }
        byte[] jpeg = PlainVideo.jpeg();
        if (buffer == null || jpeg.length > Math.min(bufferSize, buffer.length)) {
            return fail(p, ERROR_PARAMETER);
        }
        System.arraycopy(jpeg, 0, buffer, 0, jpeg.length);
        size.value = jpeg.length;
        return true;
    }

    /** The time of the shown frame. */
    public synchronized boolean getSystemTime(int port, MPSystemTime time) {
        Port p = port(port);
        if (p == null || p.frameTime < 0) {
            return fail(p, ERROR_ORDER);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(p.frameTime);
        time.year = calendar.get(Calendar.YEAR);
        time.month = calendar.get(Calendar.MONTH) + 1;
        time.day = calendar.get(Calendar.DAY_OF_MONTH);
        time.hour = calendar.get(Calendar.HOUR_OF_DAY);
        time.min = calendar.get(Calendar.MINUTE);
        time.sec = calendar.get(Calendar.SECOND);
        time.ms = calendar.get(Calendar.MILLISECOND);
        return true;
    }

    /** Seconds shown since play began. */
    public synchronized int getPlayedTime(int port) {
        Port p = port(port);
        if (p == null || p.firstFrameTime < 0) {
            return 0;
        }
        return (int) ((p.frameTime - p.firstFrameTime) / 1000);
    }

    private Port port(int port) {
        Port p = ports.get(port);
        if (p == null) {
            lastError = ERROR_PARAMETER;
        }
        return p;
    }

    private boolean fail(Port p, int error) {
        if (p != null) {
            p.lastError = error;
        }
        lastError = error;
        return false;
    }
}
