/*
 * Shows and edits the settings of one camera, whose info arrives as a parcelable extra in the
 * launch intent. onCreate binds views, reads that info, hides rows the account lacks rights for
 * and starts requests for device info and for the light and full-day-record switch states.
 * onResume fetches the firmware version each time the screen comes to the front. Clicks either
 * open other screens or send a DXOpenSDK request behind a loading dialog and update a switch when
 * the request succeeds. Changes to the camera are sent out on the "broad_cast_refresh_camera_list"
 * broadcast, which this screen also listens to so it stays in step with edits made elsewhere.
 */
package com.hikvision.mobile.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_SwitchStatusRspModel;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.mobile.base.BaseActivity;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.bean.UserInfo;
import com.hikvision.mobile.constant.AppConstants;
import com.hikvision.mobile.util.PreferenceUtil;
import com.hikvision.mobile.util.TaskExecutors;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.util.UserHelper;
import com.hikvision.mobile.widget.SwitchButton;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.mobile.widget.dialog.CustomPromptDialog;
import com.hikvision.mobile.widget.dialog.CustomValidateDialog;
import com.hikvision.mobile.widget.dialog.DialogConfirmListener;
import com.hikvision.security.mobile.R;
import com.squareup.picasso.Picasso;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceVersion;

/**
 * Several fields below are written by background tasks and SDK callbacks and read by click
 * handlers, so their values depend on which requests have already finished.
 */
public class DeviceSettingActivity extends BaseActivity {

    /**
     * Toolbar views, injected by ButterKnife.bind in onCreate; they are null until that call runs.
     */
    @BindView(R.id.rl_custom_tool_bar)
    RelativeLayout llCustomToolBar;
    @BindView(R.id.iv_custom_tool_bar_back)
    ImageView ivCustomToolBarBack;
    @BindView(R.id.custom_tool_bar_clickable_area_back)
    RelativeLayout rlToolBarBackClickArea;
    @BindView(R.id.iv_custom_tool_bar_menu)
    ImageView ivCustomToolBarMenu;
    @BindView(R.id.custom_tool_bar_clickable_area_menu)
    RelativeLayout rlToolBarMenuClickArea;
    @BindView(R.id.tv_custom_tool_bar_left)
    TextView tvCustomToolBarLeft;
    @BindView(R.id.tv_custom_tool_bar_title)
    TextView tvCustomToolBarTitle;
    @BindView(R.id.tv_custom_tool_bar_right)
    TextView tvCustomToolBarRight;
    @BindView(R.id.iv_custom_tool_bar_special)
    ImageView ivCustomToolBarSpecial;

    /**
     * Header views for the device name, icon, serial line and delete button; the icon and serial
     * text are filled only when DeviceInfoTask gets a result.
     */
    @BindView(R.id.rl_device_name)
    LinearLayout rlDeviceName;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.iv_head_right_arrow)
    ImageView ivHeadRightArrow;
    @BindView(R.id.iv_device_ico)
    ImageView ivDeviceIco;
    @BindView(R.id.tv_device_serial_num)
    TextView tvDeviceSerialNum;
    @BindView(R.id.btn_delete)
    Button btnDelete;

    /**
     * Setting rows and switches. Visibility is set in loadCameraInfo, then narrowed by
     * checkPrivileges and widened again by loadSwitchStatus.
     */
    @BindView(R.id.rl_act_detect)
    RelativeLayout rlActDetect;
    @BindView(R.id.tv_act_detect)
    TextView tvActDetect;
    @BindView(R.id.rl_device_version)
    RelativeLayout rlDeviceVersion;
    @BindView(R.id.tv_device_version)
    TextView tvDeviceVersion;
    @BindView(R.id.rl_encrypt_on)
    RelativeLayout rlEncryptOn;
    @BindView(R.id.swbtn_encrypt_on)
    SwitchButton swbtnEncryptOn;
    @BindView(R.id.rl_detail_more)
    LinearLayout llDetailMore;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.v_deviderEncrypt)
    View vDeviderEncrypt;
    @BindView(R.id.ll_new_upgrade)
    LinearLayout llNewUpgrade;
    @BindView(R.id.rl_passengers_count)
    RelativeLayout rlPassengersCount;
    @BindView(R.id.swbtn_passengers_count)
    SwitchButton swbtnPassengersCount;
    @BindView(R.id.rl_cloud_storage)
    RelativeLayout rlCloudStorage;
    @BindView(R.id.rl_storage_state)
    RelativeLayout rlStorageState;

    @BindView(R.id.rl_passengers_setting)
    RelativeLayout rlPassengersSetting;
    @BindView(R.id.rl_passengers_help)
    RelativeLayout rlPassengersHelp;

    @BindView(R.id.iv_storage_state_arrow)
    ImageView ivStorageStateArrow;

    @BindView(R.id.iv_cloud_storage_arrow)
    ImageView ivCloudStorageArrow;

    @BindView(R.id.iv_device_version_arrow)
    ImageView ivDeviceVersionArrow;

    @BindView(R.id.rl_device_light)
    RelativeLayout rlDeviceLight;
    @BindView(R.id.swbtn_device_light)
    SwitchButton swbtnDeviceLight;
    @BindView(R.id.rl_full_day_record)
    RelativeLayout rlFullDayRecord;
    @BindView(R.id.swbtn_full_day_record)
    SwitchButton swbtnFullDayRecord;
    @BindView(R.id.rl_mirror)
    RelativeLayout rlMirror;

    /**
     * The camera being edited. It is read from the intent, changed in place by the rename and
     * toggle handlers before being broadcast, and replaced by the receiver when a matching
     * broadcast arrives.
     */
    private DX_CameraInfo cameraInfo = null;
    /**
     * Set on DeviceVersionTask's background thread and read on the UI thread in onPostExecute and
     * in the version row's click handler.
     */
    private EZDeviceVersion deviceVersion = null;
    /**
     * Current and newest firmware versions copied from deviceVersion by DeviceVersionTask. They
     * keep their earlier values if a later fetch throws.
     */
    private String currentVersion = null;
    private String newestVersion = null;
    /**
     * Device details from DeviceInfoTask. They stay null until that task finishes, and the version
     * row then sends a null device name.
     */
    private EZDeviceInfo deviceInfo = null;
    /**
     * Handles kept so that a running task can be cancelled before a new one is started.
     */
    private DeviceVersionTask versionTask = null;
    private DeviceInfoTask deviceInfoTask = null;
    /**
     * A single loading dialog, created on first use and shared by every request on this screen.
     */
    private CustomLoadingDialog loadingDialog = null;
    /**
     * Created on the first encrypt-off confirmation and then reused, so later attempts show the
     * same dialog instance.
     */
    private CustomValidateDialog validateDialog = null;

    /**
     * Filled by checkPrivileges. The switch-status callbacks read these flags to decide whether to
     * reveal the light and record rows, so a callback that arrives before checkPrivileges runs
     * sees false.
     */
    private boolean hasLightRight = false;
    private boolean hasRecordRight = false;

    /**
     * One ButterKnife handler for every listed view. Switch clicks do not change the switch
     * directly: each toggle method sends a request and flips the switch only when the request
     * succeeds.
     */
    @OnClick({R.id.rl_device_name, R.id.rl_device_version, R.id.btn_delete, R.id.rl_act_detect,
            R.id.swbtn_encrypt_on, R.id.swbtn_passengers_count, R.id.rl_cloud_storage, R.id.rl_storage_state,
            R.id.rl_passengers_setting, R.id.rl_passengers_help, R.id.swbtn_device_light,
            R.id.swbtn_full_day_record, R.id.rl_mirror})
    public void OnCLick(View view) {
        Intent intent = null;
        // Defaults sent to the update screen when no version data has loaded yet: 0 for the
        // upgrade flag and null for the description, the newest version and the name.
        int isNeedUpgrade = 0;
        String upgradeDesc = null;
        String deviceName = null;
        switch (view.getId()) {
            case R.id.rl_device_name:
                intent = new Intent(DeviceSettingActivity.this, DeviceNameModifyActivity.class);
                intent.putExtra("intent_key_modify_device_name_from", 1);
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                // Request code 0 routes the rename screen's result to the matching case in
                // onActivityResult, where the new name is applied.
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_device_version:
                // This local shadows the deviceVersion field, which is why the field is reached
                // through this.deviceVersion below.
                String deviceVersion = tvDeviceVersion.getText().toString();
                intent = new Intent(DeviceSettingActivity.this, DeviceUpdateActivity.class);
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                // This local shadows the newestVersion field. It stays null until version data
                // exists, while the current-version extra is taken from the field.
                String newestVersion = null;
                if (this.deviceVersion != null) {
                    upgradeDesc = this.deviceVersion.getUpgradeDesc();
                    this.deviceVersion.getCurrentVersion();
                    newestVersion = this.deviceVersion.getNewestVersion();
                    isNeedUpgrade = this.deviceVersion.getIsNeedUpgrade();
                }

                // Builds the device type followed by the serial in parentheses. For example, type
                // "C6" and serial "ABC" give "C6(ABC)".
                if (deviceInfo != null) {
                    deviceName = deviceInfo.getDeviceType() + "(" + cameraInfo.deviceSerial + ")";
                } else {
                    deviceName = null;
                }

                intent.putExtra(AppConstants.EXTRA_CURRENT_VERSION, currentVersion);
                intent.putExtra(AppConstants.EXTRA_NEWEST_VERSION, newestVersion);
                intent.putExtra(AppConstants.EXTRA_DEVICE_NAME, deviceName);
                intent.putExtra(AppConstants.EXTRA_UPGRADE_DESC, upgradeDesc);
                intent.putExtra(AppConstants.EXTRA_IS_NEED_UPGRADE, isNeedUpgrade);
                // Request code 1. onActivityResult handles only code 0, so results from the update
                // screen are not processed there; the version is re-fetched in onResume instead.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_delete:
                deleteDevice();
                break;
            case R.id.rl_act_detect:
                intent = new Intent(DeviceSettingActivity.this, DeviceDefenceSettingActivity.class);
                intent.putExtra("intent_camera_info", cameraInfo);
                startActivity(intent);
                break;
            case R.id.swbtn_encrypt_on:
                toggleEncrypt();
                break;
            case R.id.swbtn_passengers_count:
                togglePassengersCount();
                break;
            case R.id.rl_cloud_storage:
                // openCloudPage can throw BaseException. The exception is only printed, so a
                // failure leaves the user on this screen with no message.
                try {
                    DXOpenSDK.getInstance().openCloudPage(cameraInfo.deviceSerial);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_storage_state:
                intent = new Intent(DeviceSettingActivity.this, DeviceStorageStateActivity.class);
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                startActivity(intent);
                break;
            case R.id.rl_passengers_setting:
                intent = new Intent(DeviceSettingActivity.this, PassengersSettingWebActivity.class);
                // The passenger settings page receives only the camera id, not the whole camera
                // info.
                intent.putExtra("intent_key_camera_id", cameraInfo.cameraId);
                startActivity(intent);
                break;
            case R.id.rl_passengers_help:
                intent = new Intent(DeviceSettingActivity.this, PassengersHelpWebActivity.class);
                startActivity(intent);
                break;
            case R.id.swbtn_device_light:
                toggleDeviceLight();
                break;
            case R.id.swbtn_full_day_record:
                toggleFullDayRecord();
                break;
            case R.id.rl_mirror:
                toggleMirror();
                break;
            default:
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);

        // Must come before setupToolBar and loadCameraInfo, because both of them touch bound
        // views.
        ButterKnife.bind(this);
        setupToolBar();
        // loadCameraInfo calls finish() when the extra is missing. The early return below then
        // skips registering the receiver and loadSwitchStatus, both of which need a camera.
        loadCameraInfo();
        if (cameraInfo == null) {
            return;
        }
        // 注册摄像机状态变化广播接收器
        IntentFilter filter = new IntentFilter("broad_cast_refresh_camera_list");
        // The receiver is registered only when a camera is present. onDestroy uses the same null
        // check, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerReceiver(cameraInfoReceiver, filter);
        loadSwitchStatus();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration condition in onCreate. cameraInfo can only be replaced by a
        // non-null value afterwards, so the check stays consistent.
        if (cameraInfo != null) {
            unregisterReceiver(cameraInfoReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the rename result, is handled; other codes fall through without
        // effect.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Log.e("TAG", "DeviceNameModifyActivity 返回成功");
                    if (data != null) {
                        String newName = data.getStringExtra("com.videogo.EXTRA_NAME");
                        // The name is written into the shared model so the broadcast carries it.
                        // This activity's own receiver also matches the camera and replaces
                        // cameraInfo with the parceled copy.
                        cameraInfo.cameraName = newName;
                        Log.e("TAG", "new device name:" + newName);
                        tvDeviceName.setText(newName);
                        //改变摄像机名称后，发送广播刷新摄像机列表
                        Intent intent = new Intent("broad_cast_refresh_camera_list");
                        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                        Log.e("TAG", "send broadcast");
                        sendBroadcast(intent);
                    }
                }
                break;
        }
    }

    /**
     * The version is fetched again on every resume, so returning from the update screen refreshes
     * the version text and the upgrade badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cancels a task still held from an earlier resume. cancel(true) on a task that has
        // already finished just returns false.
        if (versionTask != null && !versionTask.isCancelled()) {
            versionTask.cancel(true);
            versionTask = null;
        }
        versionTask = new DeviceVersionTask();
        // A new task is always PENDING, so it runs here on the app's NORMAL_TASK_EXECUTOR.
        // DeviceInfoTask instead uses execute() and the default executor.
        if (versionTask.getStatus() == AsyncTask.Status.PENDING) {
            versionTask.executeOnExecutor(TaskExecutors.NORMAL_TASK_EXECUTOR);
        }
    }

    private void setupToolBar() {
        ivCustomToolBarBack.setVisibility(View.VISIBLE);
        ivCustomToolBarBack.setImageResource(R.drawable.tb_back);
        ivCustomToolBarMenu.setVisibility(View.GONE);

        tvCustomToolBarLeft.setVisibility(View.GONE);
        tvCustomToolBarTitle.setText(R.string.settings);
        tvCustomToolBarRight.setVisibility(View.GONE);
        // The whole back area, not just the icon, triggers the same behaviour as the system back
        // key.
        rlToolBarBackClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadCameraInfo() {
        // The camera info comes from the "com.videogo.EXTRA_CAMERA_INFO" extra. The same key is
        // used in every intent and broadcast that carries the camera.
        cameraInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        if (cameraInfo == null) {
            finish();
            return;
        }

        // Cameras shared to this user hide the whole detail-settings section.
        if (cameraInfo.isShareToMe()) {
            llDetailMore.setVisibility(View.GONE);
        }
        tvDeviceName.setText(cameraInfo.cameraName);

        // 获取设备信息
        if (deviceInfoTask != null && !deviceInfoTask.isCancelled()) {
            deviceInfoTask.cancel(true);
            deviceInfoTask = null;
        }
        deviceInfoTask = new DeviceInfoTask();
        if (deviceInfoTask.getStatus() == AsyncTask.Status.PENDING) {
            deviceInfoTask.execute();
        }

        // A defence value of 0 shows the "close" label; any other value shows "open".
        if (cameraInfo.defence == 0) {
            tvActDetect.setText(R.string.close);
        } else {
            tvActDetect.setText(R.string.open);
        }

        tvDeviceName.setText(cameraInfo.cameraName);

        // Only an isEncrypt value of exactly 1 turns the switch on; every other value turns it
        // off.
        if (1 == cameraInfo.isEncrypt) {
            swbtnEncryptOn.turnOn();
        } else {
            swbtnEncryptOn.turnOff();
        }
        Log.e("TAG", "device isEncrypt=" + cameraInfo.isEncrypt);

        // 客流相关设置仅对客流设备显示
        if (cameraInfo.isPassengers()) {
            rlPassengersCount.setVisibility(View.VISIBLE);
            rlPassengersSetting.setVisibility(View.VISIBLE);
            rlPassengersHelp.setVisibility(View.VISIBLE);
            if (cameraInfo.isFlowOn()) {
                swbtnPassengersCount.turnOn();
            } else {
                swbtnPassengersCount.turnOff();
            }
        } else {
            rlPassengersCount.setVisibility(View.GONE);
            rlPassengersSetting.setVisibility(View.GONE);
            rlPassengersHelp.setVisibility(View.GONE);
        }
        // Runs after the rows above are made visible, so it can hide them again. It also sets the
        // two right flags that loadSwitchStatus reads.
        checkPrivileges();
        // These rows start hidden. Only a successful switch-status response, together with the
        // matching right, makes them visible.
        rlDeviceLight.setVisibility(View.GONE);
        rlFullDayRecord.setVisibility(View.GONE);
        rlCloudStorage.setVisibility(View.VISIBLE);


    }

    /**
     * If either UserInfo or its account info is null, nothing is hidden and both right flags stay
     * false.
     */
    private void checkPrivileges() {
        if (UserInfo.getInstance() != null && UserInfo.getInstance().getAccountInfo() != null) {
            DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
            // Logs each operation privilege string held by the account.
            if (accountInfo.opPrivilege != null && accountInfo.opPrivilege.size() > 0) {
                for (int i = 0; i < accountInfo.opPrivilege.size(); i++) {

                    Log.e("TAG", accountInfo.opPrivilege.get(i));

                }
            }

            // Disabling the row stops touch clicks from reaching OnCLick, and hiding the arrow
            // removes the cue that it can be tapped.
            if (!accountInfo.hasRightDeviceRename()) {
                rlDeviceName.setEnabled(false);
                ivHeadRightArrow.setVisibility(View.INVISIBLE);
            }

            if (!accountInfo.hasRightDeviceAddDel()) {
                llDelete.setVisibility(View.GONE);
            }

            // The divider is hidden together with the motion-detection row.
            if (!accountInfo.hasRightDeviceDefence()) {
                rlActDetect.setVisibility(View.GONE);
                vDeviderEncrypt.setVisibility(View.GONE);
            }

            if (!accountInfo.hasRightDeviceEncrypt()) {
                rlEncryptOn.setVisibility(View.GONE);
            }
            hasLightRight = accountInfo.hasRightFunctionLight();
            hasRecordRight = accountInfo.hasRightFunctionRecord();
        }
    }

    /**
     * init the switch status.
     */
    private void loadSwitchStatus() {
        // The two status requests run independently, so their callbacks can arrive in either
        // order.
        DXOpenSDK.getInstance().getLightSwitchStatus(cameraInfo.cameraId, new RequestCallback(this) {

            @Override
            public void onSuccess(int code, Object userObject) {
                // The switch defaults to on when the response or its data is null, so a reply
                // without data shows the light as enabled.
                boolean isOpen = true;
                DX_SwitchStatusRspModel result = (DX_SwitchStatusRspModel) userObject;
                if (result != null && result.data != null) {
                    isOpen = result.data.isEnable();
                }
                if (isOpen) {
                    swbtnDeviceLight.turnOn();
                } else {
                    swbtnDeviceLight.turnOff();
                }
                // The row is revealed only after a successful response, and only for accounts with
                // the light right.
                if (hasLightRight) {
                    rlDeviceLight.setVisibility(View.VISIBLE);
                }
            }

            // Errors and interruptions are ignored, so the row stays hidden.
            @Override
            public void onError(int error, String msg) {

            }

            @Override
            public void onInterrupt() {

            }

        });

        DXOpenSDK.getInstance().getFullDayRecordSwitchStatus(cameraInfo.cameraId, new RequestCallback(this) {

            @Override
            public void onSuccess(int code, Object userObject) {
                // As with the light switch, a missing response or missing data counts as enabled.
                boolean isOpen = true;
                DX_SwitchStatusRspModel result = (DX_SwitchStatusRspModel) userObject;
                if (result != null && result.data != null) {
                    isOpen = result.data.isEnable();
                }
                if (isOpen) {
                    swbtnFullDayRecord.turnOn();
                } else {
                    swbtnFullDayRecord.turnOff();
                }
                // The row is revealed only when a status arrives and the account has the record
                // right.
                if (hasRecordRight) {
                    rlFullDayRecord.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int error, String msg) {
            }

            @Override
            public void onInterrupt() {
            }

        });
    }

    /**
     * 打开/关闭设备全天录像开关.
     */
    private void toggleFullDayRecord() {
        // The value sent is the opposite of what the switch shows. A switch that is on sends 0,
        // and a switch that is off sends 1.
        int isOpen = swbtnFullDayRecord.getButtonState() ? 0 : 1;
        showLoading();
        DXOpenSDK.getInstance().setFullDayRecordSwitchStatus(cameraInfo.cameraId, isOpen, new RequestCallback(this) {

            @Override
            public void onSuccess(int code, Object userObject) {
                hideLoading();
                // On success the switch flips from whatever it currently shows. It ends at the
                // requested value as long as it still shows the state it had when the request was
                // sent.
                if (swbtnFullDayRecord.getButtonState()) {
                    swbtnFullDayRecord.turnOff();
                } else {
                    swbtnFullDayRecord.turnOn();
                }
            }

            @Override
            public void onError(int error, String msg) {
                hideLoading();
                // Falls back to the generic "operate fail" text when the server message is null or
                // empty.
                String errorMsg = TextUtils.isEmpty(msg) ? getString(R.string.operate_fail) : msg;
                ToastUtil.showMessage(DeviceSettingActivity.this, errorMsg);
            }

            @Override
            public void onInterrupt() {
                hideLoading();
            }

        });
    }

    /**
     * 打开/关闭灯光开关.
     */
    private void toggleDeviceLight() {
        // Same rule as the record toggle: a switch that is on sends 0 and a switch that is off
        // sends 1.
        int isOpen = swbtnDeviceLight.getButtonState() ? 0 : 1;

        showLoading();
        DXOpenSDK.getInstance().setLightSwitchStatus(cameraInfo.cameraId, isOpen, new RequestCallback(this) {

            @Override
            public void onSuccess(int code, Object userObject) {
                hideLoading();
                // Flips the light switch on success, so the UI changes only after the server
                // accepts the change.
                if (swbtnDeviceLight.getButtonState()) {
                    swbtnDeviceLight.turnOff();
                } else {
                    swbtnDeviceLight.turnOn();
                }
            }

            @Override
            public void onError(int error, String msg) {
                hideLoading();
                String errorMsg = TextUtils.isEmpty(msg) ? getString(R.string.operate_fail) : msg;
                ToastUtil.showMessage(DeviceSettingActivity.this, errorMsg);
            }

            @Override
            public void onInterrupt() {
                hideLoading();
            }

        });
    }

    /**
     * Fetches the firmware version off the UI thread, writes the activity's version fields, and
     * updates the version text and upgrade badge in onPostExecute on the UI thread.
     */
    private class DeviceVersionTask extends AsyncTask<Boolean, Void, Boolean> {
        /**
         * Holds the SDK error code when the fetch throws; it stays 0 otherwise.
         */
        private int errorCode = 0;

        /**
         * 获取设备版本
         */
        @Override
        protected Boolean doInBackground(Boolean... params) {
            try {
                // A blocking SDK call, which is why it runs in doInBackground. It throws
                // BaseException on failure, and the field is then left unchanged.
                deviceVersion = DXOpenSDK.getInstance().getDeviceVersion(cameraInfo.deviceSerial);
                if (deviceVersion != null) {
                    currentVersion = deviceVersion.getCurrentVersion();
                    newestVersion = deviceVersion.getNewestVersion();
                    Log.e("TAG", "mDeviceVersion is not null: " + currentVersion + ": " + newestVersion + " upgradeDesc:" + deviceVersion.getUpgradeDesc());
                } else {
                    Log.e("TAG", "mDeviceVersion is null");
                }
            } catch (com.videogo.exception.BaseException e) {
                errorCode = e.getErrorCode();
                e.printStackTrace();
                Log.e("TAG", "get device version failed！");
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A null currentVersion, for example when no fetch has succeeded yet, leaves the text
            // empty.
            tvDeviceVersion.setText(currentVersion);
            // The upgrade badge is shown only when the SDK reports getIsNeedUpgrade() equal to 1;
            // any other value, or no data, hides it.
            if (deviceVersion != null && deviceVersion.getIsNeedUpgrade() == 1) {
                llNewUpgrade.setVisibility(View.VISIBLE);
            } else {
                llNewUpgrade.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Loads the device details off the UI thread and fills the header's serial line and icon once
     * they arrive.
     */
    private class DeviceInfoTask extends AsyncTask<Void, Void, Boolean> {
        private int errorCode = 0;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                if (cameraInfo != null) {
                    String cameraId = cameraInfo.deviceSerial;
                }
                // A blocking SDK call that throws BaseException on failure. In that case
                // deviceInfo keeps its previous value, which may be null.
                deviceInfo = DXOpenSDK.getInstance().getDeviceInfo(cameraInfo.deviceSerial);
                if (deviceInfo != null) {
                    String deviceName = deviceInfo.getDeviceName();
                    Log.e("TAG", "mDeviceInfo is not null: " + deviceInfo.getDeviceName() + ":(" + cameraInfo.deviceSerial + ")  serial:" + deviceInfo.getDeviceSerial() + " model:" + deviceInfo.getDeviceType());
                } else {
                    Log.e("TAG", "mDeviceInfo is null");
                }
            } catch (com.videogo.exception.BaseException e) {
                errorCode = e.getErrorCode();
                e.printStackTrace();
                Log.e("TAG", "get device info failed！");
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // When no details were loaded, the header keeps its layout defaults.
            if (deviceInfo != null) {
                // Shows the type followed by the serial in parentheses, for example "C6(ABC)".
                tvDeviceSerialNum.setText(deviceInfo.getDeviceType() + "(" + deviceInfo.getDeviceSerial() + ")");
                String deviceIconUrl = deviceInfo.getDeviceCover();
                // A null or empty cover URL loads the bundled placeholder image. Otherwise Picasso
                // downloads the URL and shows the placeholder until it is ready.
                if (deviceIconUrl == null || deviceIconUrl.length() == 0) {
                    Picasso.with(DeviceSettingActivity.this).load(R.drawable.placeholder_device_ico).into(ivDeviceIco);
                } else {
                    Picasso.with(DeviceSettingActivity.this).load(deviceIconUrl).placeholder(R.drawable.placeholder_device_ico).into(ivDeviceIco);

                }
            }
        }
    }

    /**
     * Used by the delete and encrypt callbacks to show a message. It logs the same fixed text
     * whichever caller invokes it.
     */
    public void showToast(String text) {
        Log.e("TAG", "RenameCamera failed!");
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletion happens only after the prompt dialog is confirmed; cancelling does nothing.
     */
    private void deleteDevice() {
        CustomPromptDialog dialog = new CustomPromptDialog(this, new DialogConfirmListener() {

            @Override
            public void onConfirm() {
                showLoading();
                DXOpenSDK.getInstance().delCamera(cameraInfo.deviceSerial, new RequestCallback(DeviceSettingActivity.this) {

                    @Override
                    public void onInterrupt() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(int code, Object userObject) {
                        hideLoading();
                        showToast(getString(R.string.device_delte_success));
                        // Removes the locally stored entry for this serial once the server has
                        // deleted the camera.
                        PreferenceUtil.removeDevice(cameraInfo.deviceSerial);

                        Intent refreshIntent = new Intent("broad_cast_refresh_camera_list");
                        refreshIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                        // Option 1 marks the broadcast as a deletion. This activity's receiver
                        // acts only on option 0, so it ignores its own deletion notice.
                        refreshIntent.putExtra("intent_key_refresh_device_list_option", 1);
                        Log.e("TAG", "send broadcast");
                        sendBroadcast(refreshIntent);

                        // Opens MainActivity after deletion; this activity does not call finish()
                        // here.
                        Intent intent = new Intent(DeviceSettingActivity.this, MainActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(int error, String msg) {
                        hideLoading();
                        showToast(msg);
                    }

                });
            }

            @Override
            public void onCancel() {

            }

        });
        dialog.setPromptMessage(R.string.tip_confirm_to_delete_device);
        dialog.show();
    }

    private void togglePassengersCount() {
        // Same inversion as the other toggles: a switch that is on sends 0 and a switch that is
        // off sends 1.
        int flowStatus = swbtnPassengersCount.getButtonState() ? 0 : 1;
        showLoading();
        // This request also sends the user id from UserHelper, alongside the camera id and the new
        // status.
        DXOpenSDK.getInstance().passengersSwitchSet(UserHelper.getInstance(DeviceSettingActivity.this).getUserId(), cameraInfo.cameraId, flowStatus, new RequestCallback(this) {

            @Override
            public void onSuccess(int code, Object userObject) {
                hideLoading();
                // The new status is stored in the model before the broadcast, so receivers see the
                // changed flow status.
                cameraInfo.flowstatus = flowStatus;
                if (swbtnPassengersCount.getButtonState()) {
                    swbtnPassengersCount.turnOff();
                } else {
                    swbtnPassengersCount.turnOn();
                }
                //客流开关改变后，发送广播刷新摄像机列表
                Intent intent = new Intent("broad_cast_refresh_camera_list");
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                Log.e("TAG", "send broadcast");
                sendBroadcast(intent);
            }

            @Override
            public void onError(int error, String msg) {
                hideLoading();
                String errorMsg = TextUtils.isEmpty(msg) ? getString(R.string.operate_fail) : msg;
                ToastUtil.showMessage(DeviceSettingActivity.this, errorMsg);
            }

            @Override
            public void onInterrupt() {
                hideLoading();
            }

        });

    }

    /**
     * Sends the mirror command with the fixed value 2. No switch state is involved, and success is
     * reported only as a toast.
     */
    private void toggleMirror() {
        showLoading();
        DXOpenSDK.getInstance().ptzMirror(cameraInfo.cameraId, 2, new RequestCallback(this) {
            @Override
            public void onInterrupt() {
                hideLoading();
            }

            @Override
            public void onSuccess(int code, Object userObject) {
                hideLoading();
                Log.e("TAG", "set mirror success");
                ToastUtil.showMessageRes(DeviceSettingActivity.this, R.string.ptz_mirror_success);
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                String errorMsg;
                // One specific error code gets a dedicated "operating" message. Other errors show
                // the server message, or a generic mirror error when that message is empty.
                if (code == 1310727) {
                    errorMsg = getString(R.string.ptz_mirror_error_operating);
                } else {
                    errorMsg = TextUtils.isEmpty(msg) ? getString(R.string.ptz_mirror_error) : msg;
                }
                ToastUtil.showMessage(DeviceSettingActivity.this, errorMsg);
            }
        });
    }

    /**
     * Creates the dialog and sets its message only once; later calls show the same instance again.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setLoadingMessage(R.string.dialog_msg_process);
        }
        loadingDialog.show();
    }

    /**
     * Does nothing if showLoading has never been called.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Checks the right at click time as well, even though checkPrivileges already hides the row
     * for users without it.
     */
    private void toggleEncrypt() {
        //无加密权限的用户不能设置设备加密
        if (!UserInfo.getInstance().getAccountInfo().hasRightDeviceEncrypt()) {
            ToastUtil.showMessageRes(this, R.string.no_device_encrypt_on);
            return;
        } else if (cameraInfo.isEncrypt == 0) {
            CustomPromptDialog dialog = new CustomPromptDialog(this, new DialogConfirmListener() {

                @Override
                public void onConfirm() {
                    showLoading();
                    DXOpenSDK.getInstance().encryptOn(cameraInfo.deviceSerial, new RequestCallback(DeviceSettingActivity.this) {

                        @Override
                        public void onInterrupt() {
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(int code, Object userObject) {
                            hideLoading();
                            // The model is updated before the broadcast so listeners receive
                            // isEncrypt 1. The SDK's cached stream info is then cleared because
                            // the encryption state has changed.
                            cameraInfo.isEncrypt = 1;
                            swbtnEncryptOn.turnOn();
                            Intent intent = new Intent("broad_cast_refresh_camera_list");
                            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                            sendBroadcast(intent);
                            DXOpenSDK.getInstance().clearStreamInfoCache();
                        }

                        @Override
                        public void onError(int error, String msg) {
                            hideLoading();
                            showToast(msg);
                        }

                    });

                }

                @Override
                public void onCancel() {

                }

            });
            dialog.setPromptMessage(R.string.tip_set_encrypt_on);
            dialog.show();
        } else {
            CustomPromptDialog dialog = new CustomPromptDialog(this, new DialogConfirmListener() {

                @Override
                public void onConfirm() {
                    // The validate dialog is built only once. Its confirm handler reads the field
                    // again at click time, and finds the same instance there.
                    if (validateDialog == null) {
                        validateDialog = new CustomValidateDialog(DeviceSettingActivity.this, new DialogConfirmListener() {

                            @Override
                            public void onConfirm() {
                                if (validateDialog != null) {
                                    showLoading();
                                    // The text typed into the validate dialog is read at confirm
                                    // time and sent to encryptOff as its second argument.
                                    DXOpenSDK.getInstance().encryptOff(cameraInfo.deviceSerial, validateDialog.inputView.getInputText(),
                                            new RequestCallback(DeviceSettingActivity.this) {

                                                @Override
                                                public void onInterrupt() {
                                                    hideLoading();
                                                }

                                                @Override
                                                public void onSuccess(int code, Object userObject) {
                                                    Log.e("TAG", "encryptOff success");
                                                    hideLoading();

                                                    // Mirrors the encrypt-on success path: the model is
                                                    // set to 0, the switch is turned off, a broadcast
                                                    // goes out and the stream cache is cleared.
                                                    cameraInfo.isEncrypt = 0;
                                                    swbtnEncryptOn.turnOff();
                                                    Intent intent = new Intent("broad_cast_refresh_camera_list");
                                                    intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                                                    sendBroadcast(intent);
                                                    DXOpenSDK.getInstance().clearStreamInfoCache();
                                                }

                                                @Override
                                                public void onError(int error, String msg) {
                                                    hideLoading();
                                                    showToast(msg);
                                                }

                                            });
                                }
                            }

                            @Override
                            public void onCancel() {

                            }

                        });
                    }

                    // Runs whether the dialog was just created or reused, and moves focus to its
                    // input field.
                    validateDialog.show();
                    validateDialog.inputView.requestFocus();
                }

                @Override
                public void onCancel() {

                }

            });
            dialog.setPromptMessage(R.string.tip_set_encrypt_off);
            dialog.show();
        }

    }

    /**
     * Keeps this screen in step with camera-list broadcasts, including the ones this activity
     * sends itself.
     */
    private BroadcastReceiver cameraInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            // This local shadows the cameraInfo field, so the field is reached below through
            // DeviceSettingActivity.this.
            DX_CameraInfo cameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
            if (cameraInfo == null) {
                return;
            }

            // Broadcasts about any other camera are ignored.
            if (!isCurrentCamera(cameraInfo)) {
                return;
            }

            // A missing option counts as 0. Only option 0 is handled: it replaces the model and
            // refreshes the motion-detection label. Other options, such as the deletion value 1,
            // leave the screen unchanged.
            int option = intent.getIntExtra("intent_key_refresh_device_list_option", 0);
            switch (option) {
                case 0:
                    DeviceSettingActivity.this.cameraInfo = cameraInfo;
                    if (DeviceSettingActivity.this.cameraInfo.defence == 0) {
                        tvActDetect.setText(R.string.close);
                    } else {
                        tvActDetect.setText(R.string.open);
                    }

            }

        }
    };

    /**
     * Returns false when no camera is loaded. Serials are compared with TextUtils.equals, which
     * treats two nulls as equal. Camera ids are compared through String.valueOf, so the result
     * does not depend on the field's type.
     */
    private boolean isCurrentCamera(DX_CameraInfo info) {
        DX_CameraInfo current = DeviceSettingActivity.this.cameraInfo;
        return current != null
                && TextUtils.equals(current.deviceSerial, info.deviceSerial)
                && String.valueOf(current.cameraId).equals(String.valueOf(info.cameraId));
    }
}
