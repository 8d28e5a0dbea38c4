/*
 * Writes a bitmap as JPEG thumbnails to up to two paths: the first at full size and quality 100,
 * the second redrawn to a small size by compressScaled. File and I/O errors are rethrown as
 * InnerException. The class also forwards text encryption and digesting to CryptoHelper;
 * encryptText returns null for empty text or on an IOException.
 */
package app.device.info;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.videogo.exception.InnerException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailSaver {
    private static boolean compressScaled(Bitmap bitmap, int width, int height, FileOutputStream out) {
        if (bitmap == null || width < 0 || height < 0 || out == null) {
            return false;
        }
        int sampleSize = 0;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        final int xSize = 240;
        // 240 / 160.0 * 90.0 is 135, so the target box is 240 by 135.
        final int ySize = (int) (240 / 160.0 * 90.0);
        // Halve the size until it fits into xSize x ySize
        while (width > xSize || height > ySize) {
            sampleSize += 2;
            width /= 2;
            height /= 2;
        }
        sampleSize -= 2;
        options.inSampleSize = sampleSize;
        // The canvas is twice the last fitting size, 480x270 in that example, and the whole source
        // is stretched into it; an image that already fits the box, say 200x100, is drawn at
        // 400x200.
        final Bitmap helperBitmap = Bitmap.createBitmap(width * 2, height * 2, Config.ARGB_8888);
        final Canvas canvas = new Canvas(helperBitmap);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, helperBitmap.getWidth(), helperBitmap.getHeight()), (Paint)null);
        canvas.save();
        canvas.restore();
        helperBitmap.compress(CompressFormat.JPEG, 100, out);
        return true;
    }

    public static String encryptText(final String text, final String key, final String iv) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return CryptoHelper.encrypt(text, key, iv);
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String digestText(final String text) {
        return CryptoHelper.digest(text);
    }

    public static void saveThumbnails(final String phoneThumbnailsPath, final String wifiThumbnailsPath, final Bitmap bitmap) {
        FileOutputStream phoneStream = null;
        FileOutputStream wifiStream = null;
        try {
            try {
                // An empty phone path skips the full-size copy, and an empty wifi path returns
                // right after it; the finally block still closes any open stream.
                if (!TextUtils.isEmpty(phoneThumbnailsPath)) {
                    phoneStream = new FileOutputStream(new File(phoneThumbnailsPath));
                    bitmap.compress(CompressFormat.JPEG, 100, phoneStream);
                    phoneStream.flush();
                    phoneStream.close();
                }
                if (TextUtils.isEmpty(wifiThumbnailsPath)) {
                    return;
                }
                wifiStream = new FileOutputStream(new File(wifiThumbnailsPath));
                boolean compressed = compressScaled(bitmap, bitmap.getWidth(), bitmap.getHeight(), wifiStream);
                wifiStream.flush();
                wifiStream.close();
                if (!compressed) {
                    throw new InnerException("decode thumbnail picture fail");
                }
            } finally {
                // Streams already closed above are closed again here with no further effect; this
                // block also covers the early return and any exception thrown mid-write.
                if (phoneStream != null) {
                    try {
                        phoneStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (wifiStream != null) {
                    try {
                        wifiStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            throw new InnerException(e.getLocalizedMessage());
        } catch (IOException ex) {
            throw new InnerException(ex.getLocalizedMessage());
        }
    }

    public static void saveBitmap(final String phoneThumbnailsPath, final String wifiThumbnailsPath, final Bitmap bitmap) {
        saveThumbnails(phoneThumbnailsPath, wifiThumbnailsPath, bitmap);
    }
}
