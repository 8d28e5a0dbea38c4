/*
 * Reads a DX_CameraInfo from the intent, scans QR codes only, and parses each result. When the
 * parser reports a device, its value is sent to the SDK as the trust code for that camera. Success
 * marks the camera trusted, broadcasts it and closes the screen. The title bar's right text opens
 * ManualTrustActivity with the same camera, and its back area closes the screen.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.device.info.ToastUtils;
import app.devicevideo.model.CameraInfo;
import app.devicevideo.model.CameraSettings;
import app.qr.parse.QrCodeParser;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.ManualTrustActivity;

import java.util.List;

/**
 * 扫描设备二维码进行托管：扫出设备的验证码，用它托管 intent 中的摄像机；标题栏右侧转到手动输入授权码。
 */
public class TrustCameraActivity extends BaseActivity implements View.OnClickListener {

    protected ZXingView scanView;

    protected DX_CameraInfo cameraInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_trust_camera);
        // The same extra key is used when forwarding to ManualTrustActivity and in the success
        // broadcast, so a receiver reads the camera under the key it was sent with.
        cameraInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        scanView = findViewById(IdRes.zxing_view);
        setTitleBarClickListener(this);
        titleText.setText(StringRes.scan_trust_hint);
        titleRightText.setText(StringRes.manual_trust_title);
        // Restricts decoding to QR codes, so barcodes of other formats are not reported to the
        // delegate.
        scanView.setType(BarcodeType.ONLY_QR_CODE, null);
        scanView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                scanView.B();
                // Of the three parser outcomes, only a parsed device leads to trust. A failure
                // shows a toast, and parsed camera settings are otherwise ignored.
                QrCodeParser.parseDeviceSerial(result, new QrCodeParser.ParseCallback() {
                    @Override
                    public void onParseFailed() {
                        ToastUtils.showToast(activityContext, getString(StringRes.qrcode_parse_failed_tips));
                        scanView.y();
                    }

                    @Override
                    public void onStateParsed(CameraSettings cameraSetting) {
                        scanView.y();
                    }

                    @Override
                    public void onDeviceParsed(CameraInfo info) {
                        trust(info.value);
                    }
                });
            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera permission is requested on every onStart. The scan view call runs only after
        // the permission is granted, and a denial does nothing and shows nothing.
        XXPermissions.with(activityContext).permission("android.permission.CAMERA").request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                scanView.z();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        scanView.A();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanView.k();
    }

    @Override
    public void onClick(View v) {
        // Both ids come from the views that setTitleBarClickListener wired to this listener. Any
        // other view clicked is ignored.
        if (v.getId() == IdRes.title_back) {
            finish();
        } else if (v.getId() == IdRes.title_right_text) {
            Intent intent = new Intent(this, ManualTrustActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            startActivity(intent);
        }
    }

    /**
     * Trusts the camera with the code read from its QR code, as ManualTrustActivity does with a
     * typed one; a refused code lets the scan go on.
     */
    protected void trust(String code) {
        DXOpenSDK.getInstance().trustCamera(cameraInfo.cameraId, 1, code, null, new SdkResponseHandler(this) {
            @Override
            public void handleSuccess(int statusCode, Object data) {
                // Set on the same object that goes into the broadcast, so the receiver sees the
                // camera as already trusted.
                cameraInfo.isTrust = 1;
                ToastUtils.showResource(activityContext, StringRes.trust_success);
                // The action string must equal the one registered by the receiver that refreshes
                // the camera list.
                Intent intent = new Intent("broad_cast_refresh_camera_list");
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void handleError(int statusCode, String msg) {
                // The SDK's message is shown when there is one. Otherwise the generic failure
                // string is shown.
                ToastUtils.showText(activityContext, TextUtils.isEmpty(msg) ? getString(StringRes.trust_failed) : msg);
                scanView.y();
            }

            @Override
            public void onRequestFinished() {
            }
        });
    }
}
