/*
 * Drives the device-trust screens through Robolectric after logging in and granting camera
 * permission. One test feeds the QR scanner synthetic preview frames, and the other clicks through
 * to the manual code page and types the code. Both end by reading the camera again through
 * camera(...) and checking that isTrust became 1. The scan helper builds an NV21 frame from a
 * ZXing-encoded QR code, so the scanner decodes real pixel data.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.zxing;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.ArrayList;

import app.common.constant.IdRes;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.ManualTrustActivity;
import hik.business.ga.hikan.common.widget.HiddenTexts;

import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.camera;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.open;
import static hik.business.ga.hikan.devicevideo.deviceset.view.impl.SettingsHelper.started;
import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Trusting a device with its code: scanned from its QR code, or typed. */
@RunWith(RobolectricTestRunner.class)
public class TrustCameraActivityTest {

    @Before
    public void logIn() {
        logInAs("demo", "Demo1234");
        // Granted before any screen opens, so the scanning screen finds camera permission already
        // held; Robolectric grants it on the shadow application without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void scanningTheDeviceCodeTrustsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrustCameraActivity.class);
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", camera(101));
        final TrustCameraActivity screen = open(TrustCameraActivity.class, intent);
        ZXingView scanner = screen.findViewById(IdRes.zxing_view);

        // The first scan carries a code the test expects the screen to reject. The test waits for
        // the error toast before offering the right code, so the screen must stay open and keep
        // scanning after a failure.
        scan(scanner, "http://127.0.0.1\nD10000101\nZZZZZZ\nCS-C6");
        await(() -> "授权码错误".equals(ShadowToast.getTextOfLatestToast()));
        scan(scanner, "http://127.0.0.1\nD10000101\nHDKQPA\nCS-C6");
        // Success shows as the activity finishing, then is confirmed against camera 101 as read
        // again.
        await(screen::isFinishing);
        assertEquals(1, camera(101).isTrust);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typingTheCodeTrustsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrustCameraActivity.class);
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", camera(102));
        TrustCameraActivity scan = open(TrustCameraActivity.class, intent);
        assertEquals(new ArrayList<String>(), HiddenTexts.of(scan.getWindow().getDecorView(), "trust"));
        scan.findViewById(IdRes.title_right_text).performClick();
        // started(scan) returns the intent the title's right button fired. The test opens that
        // intent itself, since Robolectric does not launch the next activity on its own.
        Intent manual = started(scan);
        assertEquals(ManualTrustActivity.class.getName(), manual.getComponent().getClassName());

        final ManualTrustActivity screen = open(ManualTrustActivity.class, manual);
        assertEquals(new ArrayList<String>(), HiddenTexts.of(screen.getWindow().getDecorView(), "manual_trust"));
        ((EditText) screen.findViewById(IdRes.trust_store_verify_code)).setText(" qwerty ");
        screen.findViewById(IdRes.trust_btn).performClick();
        await(screen::isFinishing);
        assertEquals(1, camera(102).isTrust);
    }

    /** Hands the scanner a camera preview frame (NV21) that shows this text as a QR code. */
    public static void scan(ZXingView scanner, String text) {
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luma plane followed by interleaved chroma at half the luma
        // plane's size, so the frame is width*height*3/2 bytes. For example, 320x240 gives 76800
        // luma bytes plus 38400 chroma bytes, 115200 in all.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma. Every luma byte is overwritten below, so only the chroma half
        // keeps this value and the frame reads as greyscale.
        Arrays.fill(frame, (byte) 128);
        try {
            // Encoded at the preview's own size, so each matrix cell maps to exactly one luma byte
            // in the loop below.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // Only luma is written, row by row: dark modules become 0 and light ones 255.
                    frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        } catch (Exception e) {
            // A failed encode fails the test instead of handing the scanner a plain grey frame.
            throw new AssertionError(e);
        }
        // The frame goes straight to the scanner's preview callback, as a camera would deliver it.
        scanner.onPreviewFrame(frame, camera);
        // Released after use, pairing the Camera.open above, so each scan call opens the camera
        // afresh.
        camera.release();
    }
}
