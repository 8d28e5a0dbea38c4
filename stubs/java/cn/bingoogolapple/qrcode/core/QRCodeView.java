package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Stand-in for the BGA QR scanner library's scan view (cn.bingoogolapple.qrcode, not served), under
 * the minified names its callers use: v() opens the camera and starts its preview, y() starts
 * looking for codes in the preview frames (z() both), B() stops looking, A() closes the camera,
 * k() closes it for good, o()/c() switch the torch on and off. A code found is handed to the
 * delegate on the thread the frames come in on; nothing is drawn over the preview.
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Camera camera;
    protected Delegate delegate;
    protected boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Only QR codes are looked for, so the kind and the hints change nothing here. */
    public void setType(BarcodeType type, Map<?, ?> hints) {
    }

    public void v() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            camera = null;
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void y() {
        spotting = true;
    }

    public void z() {
        v();
        y();
    }

    public void B() {
        spotting = false;
    }

    public void A() {
        B();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void k() {
        A();
        delegate = null;
    }

    public void o() {
        torch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void c() {
        torch(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void torch(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!spotting || delegate == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        String result = processData(data, size.width, size.height);
        if (result != null) {
            delegate.onScanQRCodeSuccess(result);
        }
    }

    /** The text of the QR code in this NV21 frame, or null when it holds none. */
    protected abstract String processData(byte[] data, int width, int height);
}
