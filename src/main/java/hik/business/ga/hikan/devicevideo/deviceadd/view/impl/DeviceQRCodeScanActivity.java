/*
 * Scans QR codes with the camera and, when a device is parsed from one, starts AddDeviceActivity.
 * Camera permission is requested on every onStart, and scanning begins only once it is granted,
 * either directly or after returning from the settings page. onStop calls into the scan view and
 * switches the flashlight off. A scan result goes through QrCodeParser: a parsed device opens the
 * add flow with FROM_TYPE 513, and a failure opens a reusable tips dialog. flashOn mirrors the
 * flashlight state for the toggle button, the dark-scene callback and onStop.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import app.device.info.ToastUtils;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.qr.parse.QrCodeParser;
import app.devicevideo.model.CameraInfo;
import app.devicevideo.model.CameraSettings;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.widget.dialog.TipsDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;

import java.util.List;

public class DeviceQRCodeScanActivity extends BaseActivity implements View.OnClickListener {
    ZXingView scanView;
    ImageView flashlightView;
    /**
     * Updated only by setFlashlight, so it stays in step with the icon shown.
     */
    protected boolean flashOn = false;
    /**
     * Created on the first parse failure and reused afterwards.
     */
    protected TipsDialog tipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must run before initScanView, which uses scanView, and before any flashlight toggle,
        // which uses flashlightView.
        initViews();
        initTitleBar(this);
        //设置二维码格式和监听回调
        initScanView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanView.k();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so after onStop the scan is started again once permission is
        // confirmed.
        requestCameraPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        scanView.A();
        //如果闪光灯开着就关掉
        if (flashOn) {
            setFlashlight(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用户从设置界面返回，再次判断是否有相机权限，
        if (requestCode == 1025) {
            // Only request code 1025 is handled; scanning starts if camera permission has been
            // granted meanwhile, otherwise nothing happens.
            if (XXPermissions.isGranted(activityContext, "android.permission.CAMERA")) {
                // 判断有相机权限
                startScanning();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.left_layout) {
            finish();
        } else if (id == IdRes.right_layout) {
            startActivity(new Intent(activityContext, ManualSerialNoActivity.class));
        } else if (id == IdRes.iv_flashlight) {
            // Toggles based on flashOn, which setFlashlight keeps current.
            if (flashOn) {
                setFlashlight(false);
            } else {
                setFlashlight(true);
            }
        }
    }

    /**
     * 动态请求相机权限，并判断是否授权，被拒绝则提供前往设置页面
     */
    protected void requestCameraPermission() {
        XXPermissions.with(activityContext)
                .permission("android.permission.CAMERA")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        //开始扫码
                        startScanning();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A refusal that is not permanent does nothing here; the next onStart asks
                        // again.
                        if (never) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            ToastUtils.showToast(activityContext, "被永久拒绝授权，请前往设置页面手动授予权限，否则无法正常使用");
                            // Opens the system settings page for the denied permissions so the
                            // user can grant them there.
                            XXPermissions.startPermissionActivity(activityContext, permissions);
                        }
                    }
                });
    }

    /**
     * 打开摄像头并开始识别
     */
    protected void startScanning() {
        scanView.v();
        scanView.z();
    }

    /**
     * 识别完成，震动200毫秒提醒
     */
    protected void vibrate2() {
        // The vibrator service is fetched on each call; 200 is the duration in milliseconds.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * 显示提示弹窗，确认后重新开始识别
     */
    protected void showTipsDialog() {
        // The dialog and its message are built only once; later failures just show it again.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(activityContext, new DialogCallback() {
                @Override
                public void onConfirm() {
                    scanView.y();
                }

                @Override
                public void onCancel() {
                }
            });
            tipsDialog.setMessage(getResources().getString(StringRes.qrcode_parse_failed_tips));
        }
        tipsDialog.show();
    }

    /**
     * 处理扫描到的二维码内容
     *
     * @param result 二维码内容
     */
    protected void handleScanResult(String result) {
        QrCodeParser.parseDeviceSerial(result, new QrCodeParser.ParseCallback() {
            @Override
            public void onStateParsed(CameraSettings cameraData) {
            }

            //解析出设备信息，跳转添加设备界面
            @Override
            public void onDeviceParsed(CameraInfo camera) {
                // A null result is ignored and no page opens.
                if (camera != null) {
                    // These extras are what AddDeviceActivity reads in initIntentData; FROM_TYPE
                    // 513 makes it also read VALIDATE_CODE and DEVICE_TYPE.
                    Intent intent = new Intent(activityContext, AddDeviceActivity.class);
                    intent.putExtra("SERIAL_NO", camera.key);
                    intent.putExtra("FROM_TYPE", 513);
                    intent.putExtra("VALIDATE_CODE", camera.value);
                    intent.putExtra("DEVICE_TYPE", camera.extra);
                    startActivity(intent);
                }
            }

            //解析失败，弹窗提示
            @Override
            public void onParseFailed() {
                showTipsDialog();
            }
        });
    }

    protected void initViews() {
        scanView = findViewById(IdRes.zxing_view);
        flashlightView = findViewById(IdRes.iv_flashlight);
        flashlightView.setOnClickListener(this);
    }

    public int getLayoutId() {
        return LayoutRes.activity_device_qrcode_scan;
    }


    /**
     * 设置标题栏，只识别二维码，并设置识别结果回调
     */
    protected void initScanView() {
        // titleText, rightIcon and rightLayout come from BaseActivity; the right layout is made
        // visible here, and onClick opens ManualSerialNoActivity when it is clicked.
        titleText.setText(StringRes.qrcode_scan_title);
        rightIcon.setImageResource(DrawableRes.ic_title_right);
        rightLayout.setVisibility(View.VISIBLE);
        // Restricts recognition to QR codes; other barcode types are not reported.
        scanView.setType(BarcodeType.ONLY_QR_CODE, null);
        scanView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                String data = "onScanQRCodeSuccess:" + result;
                // Vibrates before the result is parsed, so the user gets feedback even when
                // parsing then fails.
                vibrate2();
                scanView.B();
                //处理二维码结果
                handleScanResult(result);
            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {
                // Only a dark scene changes the flashlight here, and only to switch it on; it is
                // switched off only by the button or onStop.
                if (isDark) {
                    //扫描时自动打开闪光,返回黑暗时触发
                    setFlashlight(true);
                }
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                //打开相机出错回调
            }
        });
    }

    /**
     * 开闭闪光灯
     *
     * @param isOpen 是否打开
     */
    protected void setFlashlight(boolean isOpen) {
        // The flag is set before the view calls, so onClick and onStop see the new state.
        flashOn = isOpen;
        if (isOpen) {
            flashlightView.setImageResource(DrawableRes.ic_flashlight_on);
            scanView.o();
        } else {
            flashlightView.setImageResource(DrawableRes.ic_flashlight_off);
            scanView.c();
        }
    }
}
