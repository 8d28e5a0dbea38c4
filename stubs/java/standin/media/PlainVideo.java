// Shared by the player and renderer stand-ins (EZPlayer, ijkplayer, PlayM4, the gateway stream client):
// the plain frame they show, its JPEG, and the media they read and write. A stand-in stream is an ISO
// media file's boxes: an 'ftyp' header, then one 'sfrm' box a frame holding the frame's time; recorded
// movies are 'ftyp' + 'moov' with the duration in 'mvhd'. A file's duration is read from its 'mvhd', or
// else from the span of its frames' times.
package standin.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class PlainVideo {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;
    /** A stand-in stream sends a frame every FRAME_MS. */
    public static final long FRAME_MS = 100;
    private static final int COLOR = Color.DKGRAY;
    private static final int FRAME_BOX_SIZE = 1024;
    private static final int FTYP = box("ftyp");
    private static final int SFRM = box("sfrm");
    private static final int MOOV = box("moov");
    private static final int MVHD = box("mvhd");

    /** Paints the plain frame on the surface, when it can be drawn on. */
    public static void paint(SurfaceHolder holder) {
        if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(COLOR);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLOR);
        return bitmap;
    }

    public static void fill(Bitmap bitmap) {
        bitmap.eraseColor(COLOR);
    }

    public static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The stream's header: an 'ftyp' box. */
    public static byte[] header() {
        return ByteBuffer.allocate(24).putInt(24).putInt(FTYP).putInt(box("isom")).putInt(0x200)
                .putInt(box("isom")).putInt(box("mp41")).array();
    }

    public static boolean isHeader(byte[] data, int length) {
        return length >= 8 && data != null && ByteBuffer.wrap(data).getInt(4) == FTYP;
    }

    /** One frame of the stream, shown at the given time (ms since 1970). */
    public static byte[] frame(long timeMs) {
        return ByteBuffer.allocate(FRAME_BOX_SIZE).putInt(FRAME_BOX_SIZE).putInt(SFRM).putLong(timeMs).array();
    }

    /** The frame's time, or -1 when the data is no frame. */
    public static long frameTime(byte[] data, int length) {
        if (data == null || length < 16 || ByteBuffer.wrap(data).getInt(4) != SFRM) {
            return -1;
        }
        return ByteBuffer.wrap(data).getLong(8);
    }

    /** Writes a movie of the given duration: 'ftyp', then 'moov' holding 'mvhd' (time scale 1000). */
    public static void writeMovie(String path, long durationMs) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
        try {
            out.write(header());
            out.writeInt(8 + 108);
            out.writeInt(MOOV);
            out.writeInt(108);
            out.writeInt(MVHD);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(1000);
            out.writeInt((int) durationMs);
            out.write(new byte[108 - 28]);
        } finally {
            out.close();
        }
    }

    /** The duration in ms, or -1 when the data is no ISO media file. */
    public static long duration(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        long firstFrame = -1;
        long lastFrame = -1;
        boolean first = true;
        while (true) {
            long size;
            int type;
            try {
                size = in.readInt() & 0xFFFFFFFFL;
                type = in.readInt();
            } catch (EOFException e) {
                break;
            }
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (first && type != FTYP) {
                return -1;
            }
            first = false;
            if (size == 0) {
                break;
            }
            if (size < header) {
                return -1;
            }
            if (type == MOOV) {
                long duration = movieDuration(in, size - header);
                if (duration >= 0) {
                    return duration;
                }
            } else if (type == SFRM && size >= header + 8) {
                long time = in.readLong();
                firstFrame = firstFrame < 0 ? time : firstFrame;
                lastFrame = time;
                skip(in, size - header - 8);
            } else {
                skip(in, size - header);
            }
        }
        if (first) {
            return -1;
        }
        return firstFrame < 0 ? 0 : lastFrame - firstFrame + FRAME_MS;
    }

    /** Reads the children of a 'moov' box for 'mvhd'; -1 when it has none. */
    private static long movieDuration(DataInputStream in, long length) throws IOException {
        while (length >= 8) {
            long size = in.readInt() & 0xFFFFFFFFL;
            int type = in.readInt();
            if (size < 8 || size > length) {
                skip(in, length - 8);
                return -1;
            }
            if (type == MVHD) {
                int version = in.readInt() >>> 24;
                long timeScale;
                long duration;
                if (version == 1) {
                    skip(in, 16);
                    timeScale = in.readInt() & 0xFFFFFFFFL;
                    duration = in.readLong();
                } else {
                    skip(in, 8);
                    timeScale = in.readInt() & 0xFFFFFFFFL;
                    duration = in.readInt() & 0xFFFFFFFFL;
                }
                return timeScale == 0 ? 0 : duration * 1000 / timeScale;
            }
            skip(in, size - 8);
            length -= size;
        }
        skip(in, length);
        return -1;
    }

    private static void skip(DataInputStream in, long count) throws IOException {
        while (count > 0) {
            int skipped = in.skipBytes((int) Math.min(count, Integer.MAX_VALUE));
            if (skipped <= 0) {
                throw new EOFException();
            }
            count -= skipped;
        }
    }

    private static int box(String type) {
        return ByteBuffer.wrap(type.getBytes()).getInt();
    }
}
