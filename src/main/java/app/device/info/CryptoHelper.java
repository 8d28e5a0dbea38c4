package app.device.info;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The album's file names, as ThumbnailSaver hands them out. encrypt gives a new base path under
 * dir/yyyyMMdd/, named yyyyMMddHHmmssSSS_key_iv (the time the album sorts and titles by, then the
 * camera); digest gives the thumbnail path of a base path, under thumbnails/ beside it. Both
 * folders are made.
 */
class CryptoHelper {

    static String encrypt(String text, String key, String iv) throws IOException {
        Date now = new Date();
        File day = new File(text, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
        File thumbnails = new File(day, "thumbnails");
        if (!thumbnails.isDirectory() && !thumbnails.mkdirs()) {
            throw new IOException("cannot make " + thumbnails);
        }
        return new File(day, new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now) + "_" + key + "_" + iv)
                .getAbsolutePath();
    }

    static String digest(String text) {
        File file = new File(text);
        return new File(new File(file.getParentFile(), "thumbnails"), file.getName()).getAbsolutePath();
    }
}
