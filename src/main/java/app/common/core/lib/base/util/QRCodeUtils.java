package app.common.core.lib.base.util;

import android.graphics.Bitmap;

import app.device.info.BitmapUtils;

/** QR code pictures under this module's name; BitmapUtils draws them. */
public class QRCodeUtils {

    /** A QR code of content, width x height pixels; null when the text can't be encoded. */
    public static Bitmap createQRCode(String content, int width, int height) {
        return BitmapUtils.createBitmap(content, width, height);
    }
}
