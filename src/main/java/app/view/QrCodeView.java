/*
 * View contract for showing a QR code bitmap or clearing it.
 */
package app.view;

import android.graphics.Bitmap;

public interface QrCodeView {
    void clearQrCode();

    void showQrCode(Bitmap qrcode);
}
