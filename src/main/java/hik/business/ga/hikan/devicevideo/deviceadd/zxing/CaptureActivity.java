/*
 * Scans a QR code with the camera and turns the decoded text into a device to add. onResume
 * creates a fresh CameraManager2 and opens the camera at once if the preview surface exists;
 * otherwise it waits for surfaceCreated. Opening always passes through a camera permission check,
 * whose answer comes back in onRequestPermissionsResult. Once the driver is open, a
 * CaptureActivityHandler drives decoding and delivers results to handleDecode, which hands the
 * text to QrCodeParser. A parsed device starts AddDeviceActivity, while empty or unparsable text
 * shows a dialog that can finish the activity. onPause releases the handler, camera, timer, beeper
 * and light sensor, and an InactivityTimer can close the screen after idle time.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.devicevideo.model.CameraInfo;
import app.devicevideo.model.CameraSettings;
import app.qr.parse.QrCodeParser;
import app.device.info.PermissionUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.common.widget.dialog.TipsDialog;
import hik.business.ga.hikan.devicevideo.deviceadd.view.impl.AddDeviceActivity;
import hik.business.ga.hikan.devicevideo.deviceadd.view.impl.ManualSerialNoActivity;
import hik.business.ga.hikan.devicevideo.deviceadd.zxing.camera.CameraManager2;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;

public class CaptureActivity extends Activity
    implements SurfaceHolder.Callback, View.OnClickListener
{
    
    protected static final Collection<ResultMetadataType> decodeFormats = EnumSet.of(ResultMetadataType.ISSUE_NUMBER,
        ResultMetadataType.SUGGESTED_PRICE, ResultMetadataType.ERROR_CORRECTION_LEVEL,
        ResultMetadataType.POSSIBLE_COUNTRY);
    
    protected CameraManager2 cameraManager;
    
    /**
     * Null until initCamera creates it, and null again after onPause quits it; sendDecodeResult
     * treats null as "buffer for later".
     */
    protected CaptureActivityHandler captureHandler;
    
    /**
     * Holds a result that arrived while no handler existed, so the next sendDecodeResult call can
     * deliver it.
     */
    protected Result lastResult;
    
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
     * camera now or waits for the callback.
     */
    protected boolean hasSurface;
    
    protected Collection<BarcodeFormat> formats;
    
    protected Map<DecodeHintType, ?> decodeHints;
    
    protected InactivityTimer inactivityTimer;
    
    protected BeepManager beepManager;
    
    protected AmbientLightManager ambientLightManager;
    
    protected RelativeLayout backLayout;
    
    protected RelativeLayout manualInputLayout;
    
    protected ImageView guideImage;
    
    ImageView flashlightView;
    
    protected ViewfinderView viewfinderView;
    
    protected TextView titleView;
    
    protected TextView statusView;
    
    /**
     * A parsed device maps key to SERIAL_NO, value to VALIDATE_CODE and extra to DEVICE_TYPE. A
     * null device does nothing, and onStateParsed is empty, so settings codes neither navigate nor
     * show a dialog.
     */
    protected QrCodeParser.ParseCallback scanListener = new QrCodeParser.ParseCallback()
    {
        @Override
        public void onParseFailed()
        {
            showTipsDialog();
        }
        
        @Override
        public void onStateParsed(CameraSettings setting)
        {
        }
        
        @Override
        public void onDeviceParsed(CameraInfo info)
        {
            if (null != info)
            {
                Intent intent = new Intent(CaptureActivity.this, AddDeviceActivity.class);
                intent.putExtra("SERIAL_NO", info.key);
                intent.putExtra("FROM_TYPE", 513);
                intent.putExtra("VALIDATE_CODE", info.value);
                intent.putExtra("DEVICE_TYPE", info.extra);
                startActivity(intent);
            }
        }
    };
    
    /**
     * Request code 1 is matched in onRequestPermissionsResult, which opens the camera only if the
     * surface still exists.
     */
    protected void openCameraIfPermitted(SurfaceHolder surfaceHolder)
    {
        if (PermissionUtils.hasPermission(this, android.Manifest.permission.CAMERA))
        {
            initCamera(surfaceHolder);
        }
        else
        {
            String[] permissions = {android.Manifest.permission.CAMERA};
            PermissionUtils.requestPermission(this, permissions, 1);
        }
    }
    
    /**
     * With no handler, the result is stored, and a null result clears any pending one. With a
     * handler, a new result replaces the pending one, whatever is pending is sent as
     * msg_decode_result, and the pending slot is cleared. Example: initCamera calls this with
     * nulls, so a result buffered earlier goes to the new handler, and otherwise nothing is sent.
     */
    protected void sendDecodeResult(Bitmap barcode, Result result)
    {
        if (captureHandler == null)
        {
            lastResult = result;
        }
        else
        {
            if (result != null)
            {
                lastResult = result;
            }
            if (lastResult != null)
            {
                Message message = Message.obtain(captureHandler, IdRes.msg_decode_result, lastResult);
                captureHandler.sendMessage(message);
            }
            lastResult = null;
        }
    }
    
    /**
     * Tracks the flashlight icon state; it is flipped in onClick and reset in onPause.
     */
    protected boolean flashlightOn = false;
    
    protected void showCameraErrorDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringRes.camera_error_title));
        builder.setMessage(getResources().getString(StringRes.camera_error_message));
        // Both the positive button and cancelling the dialog go to an ErrorDialogListener bound to
        // this activity.
        builder.setPositiveButton(getResources().getString(StringRes.confirm), new ErrorDialogListener(this));
        builder.setOnCancelListener(new ErrorDialogListener(this));
        builder.show();
    }
    
    public void refreshViewfinder()
    {
        viewfinderView.clearResultBitmap();
    }
    
    protected void initFlashlightView()
    {
        flashlightView = (ImageView)findViewById(IdRes.iv_flashlight);
    }
    
    CameraManager2 getCameraManager()
    {
        return cameraManager;
    }
    
    public Handler getHandler()
    {
        return captureHandler;
    }
    
    ViewfinderView getViewfinderView()
    {
        return viewfinderView;
    }
    
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor)
    {
        // Every decode, successful or not, restarts the inactivity countdown.
        inactivityTimer.restartTask();
        if (result == null || TextUtils.isEmpty(result.getText()))
        {
            showTipsDialog();
        }
        else
        {
            String codeResult = result.getText();
            String log = "QRCode result:" + codeResult;
            QrCodeParser.parseDeviceSerial(codeResult, scanListener);
        }
    }
    
    protected void initCamera(SurfaceHolder surfaceHolder)
    {
        // Callers pass the holder of the preview surface, so a null holder is treated as a
        // programming error.
        if (surfaceHolder == null)
        {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returns early so the surfaceCreated path and the permission callback cannot open the
        // driver twice.
        if (cameraManager.isOpen())
        {
            return;
        }
        try
        {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null)
            {
                // A handler is created only if none exists. formats and decodeHints are not set
                // anywhere else in this class, so both are always null here.
                captureHandler = new CaptureActivityHandler(this, formats, decodeHints, null, cameraManager);
            }
            sendDecodeResult(null, null);
        }
        catch (IOException | RuntimeException ioe)
        {
            // An IOException or RuntimeException while opening shows the error dialog and leaves
            // captureHandler as it was.
            showCameraErrorDialog();
        }
    }
    
    protected void setClickListeners()
    {
        backLayout.setOnClickListener(this);
        manualInputLayout.setOnClickListener(this);
        // flashlightView must already be looked up, which is why onCreate calls initFlashlightView
        // before this.
        flashlightView.setOnClickListener(this);
    }
    
    protected void initViews()
    {
        backLayout = (RelativeLayout)findViewById(IdRes.rl_title_back);
        manualInputLayout = (RelativeLayout)findViewById(IdRes.rl_title_right);
        guideImage = (ImageView)findViewById(IdRes.iv_title_right);
        titleView = (TextView)findViewById(IdRes.tv_title);
        titleView.setText(StringRes.scan_title);
        guideImage.setImageResource(DrawableRes.ic_manual_input);
        backLayout.setOnClickListener(this);
        manualInputLayout.setOnClickListener(this);
    }
    
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        getWindow().addFlags(128);
        setContentView(LayoutRes.activity_capture);
        initFlashlightView();
        // Starts false; only surfaceCreated sets it.
        hasSurface = false;
        // The InactivityTimer constructor already starts a timeout task.
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);
        initViews();
        setClickListeners();
    }
    
    protected void showScanningHint()
    {
        statusView.setText(getResources().getString(StringRes.scan_hint));
        statusView.setVisibility(View.VISIBLE);
        viewfinderView.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onDestroy()
    {
        inactivityTimer.shutdown();
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The focus and camera hardware keys are consumed here; all other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    protected void showTipsDialog()
    {
        TipsDialog exitDialog = new TipsDialog(this, new DialogCallback()
        {
            @Override
            public void onConfirm()
            {
                // Confirming the failure dialog leaves the scanner, and cancel does nothing
                // further.
                finish();
            }
            
            @Override
            public void onCancel()
            {
            }
        });
        exitDialog.show();
        // The message is set after show, as in the other dialogs.
        exitDialog.setMessage(getResources().getString(StringRes.qrcode_parse_failed));
    }
    
    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        if (viewId == IdRes.rl_title_back)
        {
            finish();
        }
        else if (viewId == IdRes.rl_title_right)
        {
            // Opens manual serial number entry as an alternative to scanning.
            startActivity(new Intent(this, ManualSerialNoActivity.class));
        }
        else if (viewId == IdRes.iv_flashlight)
        {
            // Each tap swaps the icon, calls stopPreview or startPreview on the camera manager and
            // flips flashlightOn.
            if (flashlightOn)
            {
                flashlightView.setImageResource(DrawableRes.ic_flashlight_off);
                cameraManager.stopPreview();
                flashlightOn = false;
            }
            else
            {
                flashlightView.setImageResource(DrawableRes.ic_flashlight_on);
                cameraManager.startPreview();
                flashlightOn = true;
            }
        }
    }
    
    @Override
    protected void onPause()
    {
        // Quitting and clearing the handler first means any later sendDecodeResult buffers its
        // result instead of sending it.
        if (captureHandler != null)
        {
            captureHandler.quit();
            captureHandler = null;
        }
        inactivityTimer.stopMonitoring();
        ambientLightManager.stop();
        beepManager.close();
        cameraManager.closeCamera();
        // If the surface never appeared, the callback added in onResume is removed, so a later
        // surfaceCreated does not open the camera while paused.
        if (!hasSurface)
        {
            SurfaceView surfaceView = (SurfaceView)findViewById(IdRes.sv_preview);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        // Resets the flashlight state so the next resume starts with the off icon and the flag
        // false.
        if (flashlightOn)
        {
            cameraManager.startPreview();
            flashlightView.setImageResource(DrawableRes.ic_flashlight_off);
            flashlightOn = false;
        }
        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 1)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                SurfaceView surfaceView = (SurfaceView)findViewById(IdRes.sv_preview);
                SurfaceHolder surfaceHolder = surfaceView.getHolder();
                // The camera opens only if the surface already exists; otherwise surfaceCreated
                // opens it later, and the permission check then passes.
                if (hasSurface)
                {
                    initCamera(surfaceHolder);
                }
            }
            else
            {
                Toast.makeText(this, StringRes.camera_permission_denied, Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // A new manager is made on each resume, so the viewfinder is rebound to it here.
        cameraManager = new CameraManager2(getApplication());
        viewfinderView = (ViewfinderView)findViewById(IdRes.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        statusView = (TextView)findViewById(IdRes.tv_status);
        // Cleared so initCamera builds a new handler for the new camera manager.
        captureHandler = null;
        showScanningHint();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        SurfaceView surfaceView = (SurfaceView)findViewById(IdRes.sv_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface)
        {
            openCameraIfPermitted(surfaceHolder);
        }
        else
        {
            // The camera is opened once the surface has been created
            surfaceHolder.addCallback(this);
        }
        beepManager.updateState();
        ambientLightManager.start(cameraManager);
        inactivityTimer.startMonitoring();
        formats = null;
        decodeHints = null;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Only the first creation while the flag is false opens the camera.
        if (!hasSurface)
        {
            hasSurface = true;
            openCameraIfPermitted(holder);
        }
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Clearing the flag makes the next onResume wait for a new surface.
        hasSurface = false;
    }
    
}
