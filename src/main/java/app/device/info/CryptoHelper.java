package app.device.info;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The names of the album's files (ThumbnailSaver.encryptText, digestText): encrypt gives a new base
 * path for a camera's picture or recording in the folder's day folder (yyyyMMdd), digest the path
 * of its thumbnail, the same name in that day's thumbnails folder, as the album lists them. The
 * folders are made.
 */
class CryptoHelper {

    static String encrypt(String dir, String cameraId, String deviceSerial) throws IOException {
        File day = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        if (!day.isDirectory() && !day.mkdirs()) {
            throw new IOException("cannot make " + day);
        }
        return new File(day, deviceSerial + "_" + cameraId + "_" + System.currentTimeMillis()).getAbsolutePath();
    }

    static String digest(String path) {
        File file = new File(path);
        File thumbnails = new File(file.getParentFile(), "thumbnails");
        thumbnails.mkdirs();
        return new File(thumbnails, file.getName()).getAbsolutePath();
    }
}
