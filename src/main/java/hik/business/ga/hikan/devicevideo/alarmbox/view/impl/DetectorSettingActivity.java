/*
 * Shows one detector's settings: its name, serial, status, icon, owning camera and bound camera,
 * and launches the screens that edit them. onCreate reads the detector and camera from the intent,
 * starts an asynchronous bound-camera lookup and fills the header views. Clicks open the name,
 * defence and bind-camera screens with request codes 2, 1 and 0, and onActivityResult updates
 * state for each code. Deletion goes through a confirmation dialog and then an SDK call. Both
 * leaving with back and a successful delete return the current detectorInfo to the caller with an
 * option flag of 0 or 1.
 */
package hik.business.ga.hikan.devicevideo.alarmbox.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_BindableCameraRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.detector.DX_BindableCameraInfo;
import com.hikvision.dxopensdk.model.detector.DX_DetectorInfo;

import app.device.info.DeviceModelUtil;
import app.device.info.ToastUtils;
import app.common.constant.AnimRes;
import app.common.constant.ColorIds;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;

import java.util.List;

/**
 * 探测器设置
 */
public class DetectorSettingActivity extends AppCompatActivity implements View.OnClickListener {
    // 探测器基本信息区域
    protected RelativeLayout backLayout; // 返回按钮区域
    protected TextView titleText; // 主标题
    protected RelativeLayout rightLayout; // 标题栏右侧区域
    protected ImageView detectorIcon; // 探测器图标
    protected TextView detectorName; // 探测器名称
    protected TextView detectorSerialText; // 探测器序列号
    protected TextView statusText; // 在线和告警显示状态
    protected TextView cameraText; // 设备名称

    // 探测器所在区域
    protected RelativeLayout nameLayout; // 探测器名称按钮外围区域
    protected RelativeLayout defenceLayout; // 探测器防区布撤防按钮外围区域

    // 绑定ipc区域
    protected RelativeLayout bindIpcLayout; // 绑定IPC按钮外围区域
    protected TextView bindCameraText; // 绑定的IPC名称
    protected ImageView loadingIcon; // 正在加载图标
    protected ImageView arrowIcon; // 区域最右侧的大于号

    // 底部删除探测器
    protected Button deleteButton; // 删除探测器按钮

    protected DX_DetectorInfo detectorInfo = null;
    protected DX_CameraInfo cameraInfo = null;
    protected Animation rotateAnimation; // 加载绑定IPC时使用的动画
    /**
     * Filled by the bound-camera lookup; only the first entry's name is displayed.
     */
    public List<DX_BindableCameraInfo> bindableCameras = null; // 绑定IPC列表
    protected CustomLoadingDialog loadingDialog = null; // 加菊花的loading对话框
    /**
     * Set from the camera's model type in readIntentExtras and read in bindDetectorInfo to decide
     * whether the bind-camera row is shown.
     */
    protected boolean modelSupported = false; // 为true时隐藏绑定IPC入口

    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        // Created on first use and reused, so delete and later requests share one dialog instance.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setLoadingText(StringRes.loading_text);
    }

    protected void showDeleteConfirm() {
        // A new prompt dialog is built on each delete tap; the SDK delete runs only from
        // onConfirm, and cancelling leaves everything as it was.
        CustomPromptDialog deleteTipDialog = new CustomPromptDialog(this, new DialogCallback() {
            @Override
            public void onConfirm() {
                showLoadingDialog();
                DXOpenSDK.getInstance().deleteDetector(cameraInfo.deviceSerial, detectorInfo.detectorSerial,
                        new SdkResponseHandler(DetectorSettingActivity.this) {
                            @Override
                            public void handleError(int i, String errorMsg) {
                                dismissLoadingDialog();
                                // The server's error text is shown as it arrives, without a
                                // localized prefix.
                                showToast(errorMsg);
                            }

                            @Override
                            public void handleSuccess(int i, Object o) {
                                // onDeleteSuccess dismisses the loading dialog, returns the result
                                // and finishes the screen.
                                onDeleteSuccess();
                            }

                            @Override
                            public void onRequestFinished() {
                                dismissLoadingDialog();
                            }
                        });
            }

            @Override
            public void onCancel() {
            }
        });

        deleteTipDialog.setMessage(StringRes.delete_detector_confirm);
        deleteTipDialog.show();
    }

    protected void initViews() {
        backLayout = findViewById(IdRes.title_back_layout);
        titleText = (TextView) findViewById(IdRes.title_text);
        rightLayout = (RelativeLayout) findViewById(IdRes.title_right_layout);
        detectorIcon = (ImageView) findViewById(IdRes.detector_icon);
        detectorName = findViewById(IdRes.detector_name_text);
        detectorSerialText = (TextView) findViewById(IdRes.detector_serial_text);
        nameLayout = (RelativeLayout) findViewById(IdRes.detector_name_layout);
        statusText = (TextView) findViewById(IdRes.detector_status_text);
        defenceLayout = (RelativeLayout) findViewById(IdRes.detector_defence_layout);
        cameraText = (TextView) findViewById(IdRes.camera_name_text);
        bindCameraText = findViewById(IdRes.bind_camera_name_text);
        arrowIcon = (ImageView) findViewById(IdRes.arrow_icon);
        bindIpcLayout = findViewById(IdRes.bind_ipc_layout);
        deleteButton = (Button) findViewById(IdRes.delete_detector_button);
        loadingIcon = (ImageView) findViewById(IdRes.bind_ipc_loading_icon);
    }

    // 加载并渲染绑定的IPC信息
    protected void loadBoundCameras() {
        // The spinner stays visible and rotating until one of the callbacks clears it;
        // rotateAnimation must already be loaded before this runs.
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);
        DXOpenSDK.getInstance().getBoundCameraList(cameraInfo.deviceSerial, detectorInfo.detectorSerial, new SdkResponseHandler(this) {
            @Override
            public void handleError(int i, String errorMsg) {
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.INVISIBLE);
                bindCameraText.setText(StringRes.no_bound_camera);
            }

            @Override
            public void handleSuccess(int i, Object o) {
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.INVISIBLE);
                // The success payload is cast to DX_BindableCameraRspModel, so this handler
                // depends on the SDK delivering that type for this request.
                bindableCameras = ((DX_BindableCameraRspModel) o).bindIpcList;
                // A null or empty list shows the "no bound camera" text; otherwise only element 0
                // is shown, so with three bound cameras the first one's name appears.
                if (bindableCameras == null || bindableCameras.size() <= 0) {
                    bindCameraText.setText(StringRes.no_bound_camera);
                } else {
                    bindCameraText.setText(bindableCameras.get(0).cameraName);
                }
            }

            @Override
            public void onRequestFinished() {
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.INVISIBLE);
                bindCameraText.setText(StringRes.no_bound_camera);
            }
        });
    }

    public int getLayoutId() {
        return LayoutRes.activity_detector_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These codes match the ones passed to startActivityForResult in onClick: 0 for bind
        // camera, 1 for defence, 2 for rename.
        switch (requestCode) {
            case 0: // 绑定IPC
                if (resultCode == RESULT_OK) {
                    // After a successful bind the list is fetched again from the server; the
                    // returned intent is not read.
                    loadBoundCameras();
                }
                break;
            case 1: // 布撤防设置
                if ((resultCode != RESULT_OK) || (data == null)) {
                    return;
                }
                // The detector object is replaced with the one returned by the defence screen, so
                // later launches and the back result carry its updated fields; the header views
                // are not redrawn here.
                detectorInfo = data.getParcelableExtra("intent_detector_info");
                break;
            case 2: // 修改探测器名称
                if ((resultCode != RESULT_OK) || (data == null)) {
                    return;
                }
                String name = data.getStringExtra("com.videogo.EXTRA_NAME");
                // Updating location keeps the in-memory detector in step with the label, so later
                // screens and the back result see the new name.
                detectorInfo.location = name;
                detectorName.setText(name);
                // 更新列表中对应设备显示位置
                Intent intent = new Intent("broad_cast_refresh_dector_list");
                intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", detectorInfo);
                sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with option 0 and the current detector, so name and
        // defence changes reach the caller even without an explicit save.
        Intent intent = new Intent(this, AlarmSettingsActivityImpl.class);
        intent.putExtra("intent_detector_info", detectorInfo);
        intent.putExtra("intent_key_detector_setting_option", 0);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.detector_defence_layout) {
            Intent defenceSetIntent = new Intent(this, DetectorDefenceSetActivity.class);
            defenceSetIntent.putExtra("intent_detector_info", detectorInfo);
            defenceSetIntent.putExtra("intent_camera_info", cameraInfo);
            startActivityForResult(defenceSetIntent, 1);
        } else if (id == IdRes.bind_ipc_layout) {
            Intent bindIpcIntent = new Intent(this, DetectorBindIpcActivity.class);
            bindIpcIntent.putExtra("intent_detector_info", detectorInfo);
            bindIpcIntent.putExtra("intent_camera_info", cameraInfo);
            startActivityForResult(bindIpcIntent, 0);
        } else if (id == IdRes.delete_detector_button) {
            showDeleteConfirm();
        } else if (id == IdRes.detector_name_layout) {
            Intent intent = new Intent(this, DetectorNameModifyActivity.class);
            intent.putExtra("intent_detector_info", detectorInfo);
            intent.putExtra("intent_camera_info", cameraInfo);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();

        bindClickListeners();
        initTitleBar();

        readIntentExtras();
        // When either extra is missing, readIntentExtras has already called finish, and the views
        // are left unfilled.
        if (detectorInfo == null || cameraInfo == null) {
            return;
        }
        bindDetectorInfo();
    }

    protected void bindClickListeners() {
        defenceLayout.setOnClickListener(this);
        bindIpcLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
    }

    /**
     * Order matters here: the animation is loaded before loadBoundCameras starts it, and the
     * lookup needs both serials, so it runs only after both extras are present.
     */
    protected void readIntentExtras() {
        detectorInfo = getIntent().getParcelableExtra("intent_detector_info");
        if (detectorInfo == null) {
            finish();
            return;
        }
        cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
        if (cameraInfo == null) {
            finish();
            return;
        }
        modelSupported = DeviceModelUtil.isBindIpcHidden(cameraInfo.modelType);

        rotateAnimation = AnimationUtils.loadAnimation(this, AnimRes.loading_anim);
        loadBoundCameras();
    }

    protected void initTitleBar() {
        titleText.setText(StringRes.detector_setting_title);
        rightLayout.setVisibility(View.GONE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void bindDetectorInfo() {
        // With an empty location, the detector type name is shown as the title instead.
        if (TextUtils.isEmpty(detectorInfo.location)) {
            detectorName.setText(detectorInfo.detectorTypeName);
        } else {
            detectorName.setText(detectorInfo.location);
        }

        detectorSerialText.setText(detectorInfo.detectorSerial);
        // olStatus of 1 wins over the alarm flags. Otherwise any of zfStatus, uvStatus or
        // iwcStatus equal to 1 gives the alarm text, so olStatus 0 with uvStatus 1 shows alarm,
        // and all zeros show normal.
        if (detectorInfo.olStatus == 1) {
            statusText.setText(StringRes.detector_status_ol_text);
            statusText.setTextColor(getResources().getColor(ColorIds.detector_status_ol));
        } else {
            if (detectorInfo.zfStatus == 1 ||
                    detectorInfo.uvStatus == 1 ||
                    detectorInfo.iwcStatus == 1) {
                statusText.setText(StringRes.detector_status_alarm_text);
                statusText.setTextColor(getResources().getColor(ColorIds.detector_status_alarm));
            } else {
                statusText.setText(StringRes.detector_status_normal_text);
                statusText.setTextColor(getResources().getColor(ColorIds.detector_status_normal));
            }
        }
        cameraText.setText(cameraInfo.cameraName);

        if (modelSupported) {
            bindIpcLayout.setVisibility(View.GONE);
        } else {
            bindIpcLayout.setVisibility(View.VISIBLE);
        }
        // Runs last, so the icon reflects the detector's type after the text fields are filled.
        setDetectorIcon(detectorInfo.detectorType, detectorIcon);
    }

    /**
     * Option 1 tells the caller the returned detector was deleted, as opposed to option 0 sent by
     * onBackPressed.
     */
    public void onDeleteSuccess() {
        dismissLoadingDialog();
        ToastUtils.showToastRes(this, StringRes.delete_success);
        Intent intent = new Intent(this, AlarmSettingsActivityImpl.class);
        intent.putExtra("intent_detector_info", detectorInfo);
        intent.putExtra("intent_key_detector_setting_option", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    /*
     * 按探测器类型设置探测器图标
     */
    protected void setDetectorIcon(String detectorType, ImageView iconView) {
        // Matching ignores case. A type matching none of these constants leaves the view's
        // existing image unchanged.
        if (DX_DetectorInfo.DETECTOR_TYPE_PIR.equalsIgnoreCase(detectorType)) {
            iconView.setImageResource(DrawableRes.icon_detector_pir);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_FIRE.equalsIgnoreCase(detectorType)) {
            iconView.setImageResource(DrawableRes.icon_detector_fire);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_MAGNETOMETER.equalsIgnoreCase(detectorType)) {
            iconView.setImageResource(DrawableRes.icon_detector_magnetometer);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_GAS.equalsIgnoreCase(detectorType)) {
            iconView.setImageResource(DrawableRes.icon_detector_gas);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_WATERLOGGING.equalsIgnoreCase(detectorType)) {
            iconView.setImageResource(DrawableRes.icon_detector_waterlogging);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_CALLHELP.equalsIgnoreCase(detectorType)) {
            iconView.setImageResource(DrawableRes.icon_detector_callhelp);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_TELECONTROL.equalsIgnoreCase(detectorType)) {
            iconView.setImageResource(DrawableRes.icon_detector_telecontrol);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_ALERTOR.equalsIgnoreCase(detectorType)) {
            iconView.setImageResource(DrawableRes.icon_detector_alertor);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_CURTAIN.equalsIgnoreCase(detectorType)) {
            iconView.setImageResource(DrawableRes.icon_detector_curtain);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_MOVE_MAGNETOMETER.equalsIgnoreCase(detectorType)) {
            iconView.setImageResource(DrawableRes.icon_detector_move_magnetometer);
        }
    }
}
