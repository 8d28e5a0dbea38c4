/*
 * Hands camera preview frames to a requester one at a time. requestPreviewFrame stores a Handler
 * and a message code, and the next onPreviewFrame packs the camera resolution and the frame bytes
 * into that message.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 相机预览帧回调类
 */
final class CameraPreviewCallback implements Camera.PreviewCallback {

    protected static final String TAG = CameraPreviewCallback.class.getSimpleName();

    protected final CameraManager cameraConfig;
    protected Handler handler;
    protected int messageWhat;

    CameraPreviewCallback(CameraManager configManager) {
        cameraConfig = configManager;
    }

    void requestPreviewFrame(Handler handler, int message) {
        this.handler = handler;
        this.messageWhat = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera inCamera) {
        Point cameraResolution = cameraConfig.getCameraResolution();
        Handler tHandler = handler;
        if (cameraResolution != null && tHandler != null) {
            Message message = tHandler.obtainMessage(messageWhat, cameraResolution.x,
                    cameraResolution.y, data);
            message.sendToTarget();
            // Clearing the handler makes each request deliver one frame; later frames are dropped
            // until requestPreviewFrame is called again.
            handler = null;
        }
    }
}
