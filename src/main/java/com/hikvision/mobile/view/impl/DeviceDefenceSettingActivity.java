/*
 * Shows one camera's defence state and lets the user change it, along with an alarm sound mode row
 * and a detection sensitivity row. Those two rows appear only while the camera is not in state 0,
 * and only when the account has the matching right. onCreate reads the camera from the launching
 * intent and the account rights, starts an asynchronous sensitivity query, then draws the toolbar
 * and the views. Toggling the defence state calls the SDK directly, while sound mode and
 * sensitivity are picked in child screens whose results return through onActivityResult under
 * request codes 1 and 2. Changes to the camera object are announced with a package-local broadcast
 * so the device list can update its entry.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_DevAlgorithmListRspModel;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_DevAlgorithmConfigInfo;
import com.hikvision.mobile.base.BaseActivity;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.bean.UserInfo;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.widget.MarqueeTextView;
import com.hikvision.mobile.widget.SwitchButton;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.security.mobile.R;
import com.videogo.util.LogUtil;

/**
 * 功能：设备布撤防设置界面
 * <p>
 * 说明：用于设置设备的布撤防状态，以及布防状态下的报警音类型
 */

public class DeviceDefenceSettingActivity extends BaseActivity {

    @BindView(R.id.rlToolBarBackClickArea)
    RelativeLayout rlToolBarBackClickArea;
    @BindView(R.id.rlToolBarMenuClickArea)
    RelativeLayout rlToolBarMenuClickArea;
    @BindView(R.id.swbtnDeviceDefence)
    SwitchButton swbtnDeviceDefence;
    @BindView(R.id.tvSoundMode)
    TextView tvSoundMode;
    @BindView(R.id.rlSoundMode)
    RelativeLayout rlSoundMode;
    @BindView(R.id.tvSoundModeTips)
    TextView tvSoundModeTips;
    @BindView(R.id.tvCustomToolBarTitle)
    MarqueeTextView tvCustomToolBarTitle;
    @BindView(R.id.tvDetectSensitivity)
    TextView tvDetectSensitivity;
    @BindView(R.id.rlDetectSensitivity)
    RelativeLayout rlDetectSensitivity;

    /**
     * Created on the first showLoading call and reused for every later request.
     */
    private CustomLoadingDialog loadingDialog;//加载等待框

    /**
     * Parcelable object taken from the launching intent; its defence and alarmSoundMode fields are
     * edited in place, and the whole object is sent in the refresh broadcast.
     */
    private DX_CameraInfo cameraInfo;//摄像头信息

    /**
     * Stays false when there is no user or account info, which keeps the sound mode row and its
     * tips hidden.
     */
    private boolean alarmSoundRight = false;//声音模式操作权限

    /**
     * Stays false when there is no user or account info, which keeps the sensitivity row hidden.
     */
    private boolean detectRight = false;//灵敏度处理权限

    /**
     * Values 0 to 2 show low, 3 to 4 middle and 5 to 6 high; any other value leaves the label text
     * unchanged.
     */
    private int sensitivity;//侦测灵敏度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_defence_setting);
        ButterKnife.bind(this);

        // loadAlgorithmConfig may call finish() and leave cameraInfo null, so the check below
        // returns before any view code reads it; the sensitivity query it starts answers later and
        // only touches the sensitivity label.
        loadAlgorithmConfig();
        if (cameraInfo == null) {
            return;
        }
        initToolBar();
        updateViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen changes nothing here.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // Falls back to the current mode when the extra is missing, so the label is
                    // redrawn with the same text.
                    cameraInfo.alarmSoundMode = data.getIntExtra("intent_key_defence_sound_mode",
                            cameraInfo.alarmSoundMode);
                    updateSoundModeText();
                    // The sound mode lives on cameraInfo, so the list screen is told about it; the
                    // sensitivity branch below sends no broadcast because sensitivity is held only
                    // in this activity.
                    sendRefreshBroadcast();
                }
                break;
            case 2:
                if (data != null) {
                    // A missing extra yields -1, which matches no case in updateSensitivityText,
                    // so the label keeps its old text while the field holds -1 and is passed to
                    // the picker next time.
                    sensitivity = data.getIntExtra("intent_key_defence_detect_sensitivity", -1);
                    LogUtil.e("DeviceDefenceSettingAct", "灵敏度水平：" + sensitivity);
                    updateSensitivityText();
                }
                break;
        }
    }

    private void initToolBar() {
        tvCustomToolBarTitle.setText(R.string.device_defence_setting);
        // This screen has no toolbar menu, so that click area is removed from layout.
        rlToolBarMenuClickArea.setVisibility(View.GONE);
        rlToolBarBackClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取布撤防信息，以及检测灵敏度的信息
     */
    private void loadAlgorithmConfig() {
        cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
        if (cameraInfo == null) {//如果没有获取到，则结束本界面
            finish();
            return;
        }
        // Rights must be known before updateViews runs, because updateDefenceViews decides row
        // visibility from them.
        loadAccountRights();
        // 如果网络获取不到算法配置参数，则默认为中级
        sensitivity = 3;
        // The answer can arrive at any time after onCreate returns; both outcomes redraw the
        // label, so a failed query still shows the default 3 as middle.
        DXOpenSDK.getInstance().getDevAlgorithmConfig(cameraInfo.cameraId, new RequestCallback(this) {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(int result, Object bean) {
                DX_DevAlgorithmListRspModel responseModel = (DX_DevAlgorithmListRspModel) bean;
                if (responseModel != null && responseModel.data != null && responseModel.data.size() > 0) {
                    for (DX_DevAlgorithmConfigInfo configInfo : responseModel.data) {
                        // Only the first entry whose type is the string "0" is used; for example
                        // data [{type "1", value 2}, {type "0", value 5}] sets sensitivity to 5,
                        // shown as high.
                        if ("0".equals(configInfo.type)) {
                            sensitivity = configInfo.value;
                            break;
                        }
                    }
                }
                updateSensitivityText();
            }

            @Override
            public void onFailure(int exception, String errMsg) {
                updateSensitivityText();
            }
        });
    }

    /**
     * 加载当前用户操作权限
     */
    private void loadAccountRights() {
        if (UserInfo.getInstance() != null) {
            DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
            if (accountInfo != null) {
                alarmSoundRight = accountInfo.hasRightFunctionAlarmSound();//声音模式操作权限
                detectRight = accountInfo.hasRightFunctionAlg();//检测灵敏度修改权限
            }
        }
    }

    /**
     * ui更新
     */
    private void updateViews() {
        updateDefenceViews();
        updateSoundModeText();
    }

    /**
     * 根据当前布撤防状态更新视图界面
     */
    private void updateDefenceViews() {
        // Value 0 turns the switch off and hides all three option rows whatever the rights; any
        // other value counts as on, and each row then follows its own right.
        if (cameraInfo.defence == 0) {
            swbtnDeviceDefence.setButtonOff();
            rlSoundMode.setVisibility(View.GONE);
            tvSoundModeTips.setVisibility(View.GONE);
            rlDetectSensitivity.setVisibility(View.GONE);
        } else {
            swbtnDeviceDefence.setButtonOn();
            if (alarmSoundRight) {
                rlSoundMode.setVisibility(View.VISIBLE);
                tvSoundModeTips.setVisibility(View.VISIBLE);
            } else {
                rlSoundMode.setVisibility(View.GONE);
                tvSoundModeTips.setVisibility(View.GONE);
            }
            if (detectRight) {
                rlDetectSensitivity.setVisibility(View.VISIBLE);
            } else {
                rlDetectSensitivity.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据当前布防报警模式更新模式显示文字
     */
    private void updateSoundModeText() {
        Log.e("DeviceDefenceSettingAct", "AlarmSoundMode:" + cameraInfo.alarmSoundMode);
        // Modes other than 0, 1 and 2 leave the previous text on screen.
        switch (cameraInfo.alarmSoundMode) {
            case 0:
                tvSoundMode.setText(R.string.sound_warn);
                break;
            case 1:
                tvSoundMode.setText(R.string.sound_alarm);
                break;
            case 2:
                tvSoundMode.setText(R.string.sound_mute);
                break;
        }
    }

    private void updateSensitivityText() {
        // For example the default 3 shows middle, and a stored 6 shows high.
        switch (sensitivity) {
            case 0:
            case 1:
            case 2:
                tvDetectSensitivity.setText(R.string.low);
                break;
            case 3:
            case 4:
                tvDetectSensitivity.setText(R.string.middle);
                break;
            case 5:
            case 6:
                tvDetectSensitivity.setText(R.string.high);
                break;
        }
    }

    /**
     * 点击布撤防按钮后的业务处理
     */
    private void toggleDefence() {
        final int newDefence;
        // The requested state is the opposite of what the switch reports now: on requests 0, off
        // requests 1. This method redraws the switch only through updateDefenceViews, after the
        // server accepts the change.
        if (swbtnDeviceDefence.getButtonState()) {
            newDefence = 0;
        } else {
            newDefence = 1;
        }
        showLoading();
        // Every outcome hides the loading dialog, so it cannot stay on screen after the request
        // ends.
        DXOpenSDK.getInstance().defence(newDefence, cameraInfo.deviceSerial, new RequestCallback(this) {
            @Override
            public void onCancel() {
                hideLoading();
            }

            @Override
            public void onSuccess(int result, Object bean) {
                hideLoading();
                // cameraInfo changes only after success; the rows are then re-evaluated and the
                // list screen gets the new state.
                cameraInfo.defence = newDefence;
                updateDefenceViews();
                sendRefreshBroadcast();
            }

            @Override
            public void onFailure(int exception, String errMsg) {
                hideLoading();
                String errorMessage;
                // Falls back to a generic failure text when the SDK supplies no message.
                if (TextUtils.isEmpty(errMsg)) {
                    errorMessage = getString(R.string.operate_fail);
                } else {
                    errorMessage = errMsg;
                }
                ToastUtil.showToast(DeviceDefenceSettingActivity.this, errorMessage);
            }
        });
    }

    /**
     * 发送广播刷新设备列表中的摄像头信息
     */
    private void sendRefreshBroadcast() {
        // The action matches the filter that the device list fragment registers, and setPackage
        // keeps delivery inside this app. No refresh option extra is added, so a receiver that
        // reads it with default 0 treats this as an update of the camera.
        Intent i = new Intent("broad_cast_refresh_camera_list");
        i.setPackage(getPackageName());
        i.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
        Log.e("TAG", "send broadcast");
        sendBroadcast(i);
    }

    /**
     * 显示界面加载动画
     */
    private void showLoading() {
        // Built once; later calls only show the existing dialog again.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setMessage(R.string.dialog_msg_process);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏界面加载动画
     */
    private void hideLoading() {
        // Does nothing if showLoading has never run.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @OnClick({R.id.swbtnDeviceDefence, R.id.rlSoundMode, R.id.rlDetectSensitivity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.swbtnDeviceDefence:
                toggleDefence();
                break;
            case R.id.rlSoundMode:
                Intent i = new Intent(this, DeviceSoundModeSelectActivity.class);
                // The picker gets the camera id and the current mode, and its result returns to
                // onActivityResult under request code 1.
                i.putExtra("intent_key_camera_id", cameraInfo.cameraId);
                i.putExtra("intent_key_defence_sound_mode", cameraInfo.alarmSoundMode);
                startActivityForResult(i, 1);
                break;
            case R.id.rlDetectSensitivity:
                Intent intent = new Intent(this, DetectSensitivitySelectActivity.class);
                intent.putExtra("intent_key_camera_id", cameraInfo.cameraId);
                // Passes the current level, which is still the default 3 if the query has not
                // answered yet; the result returns under request code 2.
                intent.putExtra("intent_key_defence_detect_sensitivity", sensitivity);
                startActivityForResult(intent, 2);
                break;

        }
    }

}
