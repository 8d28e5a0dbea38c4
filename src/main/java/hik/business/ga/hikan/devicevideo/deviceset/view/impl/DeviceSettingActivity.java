/*
 * Runs the settings screen for one camera passed in the launching Intent. onCreate binds views,
 * reads the camera in initData, and picks the visible rows through updateLayoutByOrigin and
 * refreshPrivileges. For some origins it then queries the light, full-day recording and night mode
 * state. onClick routes row taps either to SDK calls that change a setting or to other screens,
 * whose results come back in onActivityResult. After a successful change it sends the camera-list
 * refresh broadcast limited to this app, and its own receiver, registered in onResume, adopts the
 * updated camera. Two AsyncTasks fill shared device-info and version fields that the UI and the
 * upgrade click read later.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.a.a.g.a_2;
import c.a.a.i.e_2;
import c.a.a.k.b_2;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_SwitchStatusRspModel;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.squareup.picasso.Picasso;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceVersion;

import app.common.constant.UpgradeIntentKeys;
import app.device.info.DeviceModelUtil;
import app.device.info.NetworkUtils;
import app.device.info.SharedPrefs;
import app.device.info.TaskExecutors;
import app.device.info.ToastUtils;
import app.common.constant.ColorIds;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.devicevideo.api.CameraRepository;
import data.model.LabeledItem;
import app.device.settings.pir.NightModeLoader;
import app.device.storage.view.NightModeView;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.common.net.bean.HttpEmptyRsp;
import hik.business.ga.hikan.common.widget.MarqueeTextView;
import hik.business.ga.hikan.common.widget.SwitchButton;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomValidateDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.devicevideo.alarmbox.view.impl.AlarmBoxActivityImpl;
import hik.business.ga.hikan.devicevideo.data.bean.DeviceNightModeInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every view registered in setClickListeners and as the
 * NightModeView handed to its NightModeLoader presenter.
 */
public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener,
        NightModeView {

    /**
     * Version data written by DeviceVersionTask on its background thread and read on the UI thread
     * in onPostExecute and the upgrade click. These fields stay null until a task completes
     * without an SDK exception.
     */
    protected EZDeviceVersion deviceVersion = null;
    protected String currentVersion = null;
    protected String newestVersion = null;
    /**
     * Set by DeviceInfoTask. It stays null until that task finishes or when the lookup throws, in
     * which case the upgrade click sends no device model string.
     */
    protected EZDeviceInfo deviceInfo = null;

    /**
     * Camera being edited, read from the launching Intent in initData and replaced by the receiver
     * when an update broadcast arrives. Most handlers dereference it without a null check.
     */
    protected DX_CameraInfo cameraInfo = null;

    /**
     * Kept so a task still running can be cancelled before a replacement starts: versions in
     * onResume, device info in initData.
     */
    protected DeviceVersionTask deviceVersionTask = null;
    protected DeviceInfoTask deviceInfoTask = null;

    protected CustomLoadingDialog loadingDialog = null;
    protected CustomValidateDialog validateDialog = null;

    /**
     * Copied from the account in refreshPrivileges. The switch-status callbacks reveal the light
     * and full-day rows only when these are true.
     */
    protected boolean hasLightRight = false;
    protected boolean hasRecordRight = false;

    /**
     * Set in initData from the model type, before updateDefenceText and refreshPrivileges branch
     * on it.
     */
    protected boolean isAlarmBoxDevice = false;

    /**
     * Stored by showNightModeInfo. The night-mode click and the request-2 result dereference it.
     */
    protected DeviceNightModeInfo nightModeInfo = null;

    /**
     * Created once by initPicker, for 4G PIR models only. It stays null for other models, which
     * the mirror click checks.
     */
    protected b_2<LabeledItem> picker = null;

    /**
     * Mirror modes offered by the picker, filled in initData. The picker callback indexes it by
     * the chosen position.
     */
    protected List<LabeledItem> modeOptions;

    /**
     * Built with this activity as its NightModeView. loadSwitchStatus asks it for the night mode
     * state.
     */
    protected NightModeLoader presenter = new NightModeLoader(this);

    /**
     * Holds the setImageMirror subscriptions so onDestroy can dispose any that are still pending.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Stops the receiver from being registered twice across resumes, and stops onDestroy from
     * unregistering it when it never was.
     */
    private boolean receiverRegistered = false;

    // Option 0 carries an updated camera; option 1 is sent when a camera is deleted
    protected BroadcastReceiver deviceListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns early when there is no intent or, below, no camera parcel, so a malformed
            // broadcast never clears the current camera.
            if (intent == null) {
                return;
            }

            DX_CameraInfo cameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");

            if (cameraInfo == null) {
                return;
            }

            // A missing option extra reads as 0. The encrypt, passenger and name broadcasts this
            // activity sends carry no option, so they take the update branch. Delete broadcasts
            // use option 1 and change nothing here.
            int option = intent.getIntExtra("intent_key_refresh_device_list_option", 0);

            if (option == 0) {
                // From here on, every handler reads and modifies the camera taken from the
                // broadcast.
                DeviceSettingActivity.this.cameraInfo = cameraInfo;

                updateDefenceText();
            }
        }
    };

    /**
     * Builds the picker on the first call only. modeOptions must already be filled, because it is
     * handed to the picker here and indexed by options1 in the selection callback.
     */
    protected void initPicker() {
        if (picker == null) {
            a_2 builder = new a_2(activityContext,
                    new e_2() {
                        @Override
                        public void a(int options1, int options2, int options3, View v) {
                            // Maps the chosen position to the option's value, which setImageMirror
                            // sends. For example, position 1 gives "UPDOWN" from the list built in
                            // initData.
                            String mode = modeOptions.get(options1).value;
                            setImageMirror(mode);
                        }
                    }).i(20)
                            .j(getString(StringRes.DEFENCE_PICKER_TITLE))
                            .h(getResources().getColor(ColorIds.PICKER_COLOR))
                            .c(getResources().getColor(ColorIds.PICKER_COLOR))
                            .d(18)
                            .e(2.0f)
                            .f(false)
                            .b(false);

            picker = builder.a();

            picker.B(modeOptions);
        }
    }

    /**
     * Shows only the back control and the title. Tapping the back area behaves like the system
     * back button.
     */
    protected void initTitleBar() {
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setImageResource(DrawableRes.BACK_ICON);

        moreIcon.setVisibility(View.GONE);
        helpText.setVisibility(View.GONE);
        titleText7.setText(StringRes.TITLE_DEVICE_SETTING);
        subtitleText.setVisibility(View.GONE);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Chooses row visibility by camera origin. It tests isOriginHik, isShareToMe, isOriginGB,
     * isOriginTrust and isModel4GPIR in that order, and the first match wins; cameras matching
     * none keep the layout from initData. onCreate calls it after initData, so the visibility set
     * here overrides choices made there and in refreshPrivileges.
     */
    protected void updateLayoutByOrigin() {
        if (cameraInfo == null) {
            return;
        }

        if (cameraInfo.isOriginHik()) {
            nameLayout.setVisibility(View.VISIBLE);
            deviceInfoLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            addDelLayout.setVisibility(View.VISIBLE);
            // Hik-origin and shared cameras cannot be renamed here: the name row is disabled and
            // its arrow is made invisible but keeps its space.
            nameLayout.setEnabled(false);
            nameArrow.setVisibility(View.INVISIBLE);
            // Only this branch fills the serial at this point. For other origins DeviceInfoTask
            // fills it, since that task is started only for non-Hik cameras.
            serialText.setText(cameraInfo.deviceSerial == null ? "" : cameraInfo.deviceSerial);
        } else if (cameraInfo.isShareToMe()) {
            nameLayout.setVisibility(View.VISIBLE);
            deviceInfoLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            addDelLayout.setVisibility(View.GONE);
            nameLayout.setEnabled(false);
            nameArrow.setVisibility(View.INVISIBLE);
        } else if (cameraInfo.isOriginGB()) {
            nameLayout.setVisibility(View.VISIBLE);
            deviceInfoLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            addDelLayout.setVisibility(View.GONE);
        } else if (cameraInfo.isOriginTrust()) {
            nameLayout.setVisibility(View.VISIBLE);
            deviceInfoLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            addDelLayout.setVisibility(View.VISIBLE);
        } else if (cameraInfo.isModel4GPIR()) {
            nameLayout.setVisibility(View.VISIBLE);
            deviceInfoLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            addDelLayout.setVisibility(View.VISIBLE);

            // 4G PIR cameras get a reduced set: the PIR status, upgrade and mirror rows. Defence,
            // encryption, cloud, storage, passenger, night mode, light and full-day rows are
            // hidden. onCreate skips loadSwitchStatus for these models, so the hidden status rows
            // stay hidden.
            pirLayout.setVisibility(View.VISIBLE);
            defenceLayout.setVisibility(View.GONE);
            encryptLayout.setVisibility(View.GONE);
            cloudLayout.setVisibility(View.GONE);
            storageLayout.setVisibility(View.GONE);
            upgradeLayout.setVisibility(View.VISIBLE);
            passengersLayout.setVisibility(View.GONE);
            passengersSettingLayout.setVisibility(View.GONE);
            passengersHelpLayout.setVisibility(View.GONE);
            nightModeLayout.setVisibility(View.GONE);
            lightLayout.setVisibility(View.GONE);
            fullDayLayout.setVisibility(View.GONE);

            mirrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fires three independent requests whose replies can arrive in any order: the light switch,
     * the full-day recording switch, and night mode through the presenter. It needs a non-null
     * cameraInfo and a prior refreshPrivileges run, because the success handlers read
     * hasLightRight and hasRecordRight. Errors leave the rows hidden as initData set them.
     */
    protected void loadSwitchStatus() {

        DXOpenSDK.getInstance()
                .getLightSwitchStatus(cameraInfo.cameraId, new SdkResponseHandler(this) {
                    @Override
                    public void handleSuccess(int statusCode, Object responseModel) {
                        DX_SwitchStatusRspModel model = (DX_SwitchStatusRspModel) responseModel;
                        // A reply with no model or no data is treated as enabled, so the switch
                        // shows on.
                        boolean isEnabled = model == null || model.data == null ? true : model.data.isEnable();

                        if (isEnabled) {
                            lightSwitch.setOnState();
                        } else {
                            lightSwitch.setOffState();
                        }

                        // The switch state is set even without the right, but the row becomes
                        // visible only with it.
                        if (hasLightRight) {
                            lightLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void handleError(int errorCode, String desc) {

                    }

                    @Override
                    public void onRequestFinished() {

                    }
                });

        DXOpenSDK.getInstance()
                .getFullDayRecordSwitchStatus(cameraInfo.cameraId, new SdkResponseHandler(this) {
                    @Override
                    public void handleSuccess(int statusCode, Object responseModel) {
                        DX_SwitchStatusRspModel model = (DX_SwitchStatusRspModel) responseModel;
                        boolean isEnabled = model == null || model.data == null ? true : model.data.isEnable();

                        if (isEnabled) {
                            fullDaySwitch.setOnState();
                        } else {
                            fullDaySwitch.setOffState();
                        }

                        if (hasRecordRight) {
                            fullDayLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void handleError(int errorCode, String desc) {

                    }

                    @Override
                    public void onRequestFinished() {

                    }
                });

        // The night-mode row is revealed later by showNightModeInfo, the NightModeView method this
        // activity implements.
        presenter.loadNightMode(cameraInfo.deviceSerial, cameraInfo.chanNum);
    }

    /**
     * Asks for confirmation before calling delCamera. Cancelling does nothing.
     */
    protected void showDeleteDialog() {
        CustomPromptDialog dialog = new CustomPromptDialog(this, new DialogCallback() {
            @Override
            public void onConfirm() {
                showLoading();

                // The serial identifies the camera to delete. The loading dialog stays up until
                // one of the handlers closes it.
                DXOpenSDK.getInstance()
                        .delCamera(cameraInfo.deviceSerial, new SdkResponseHandler(DeviceSettingActivity.this) {
                            @Override
                            public void handleError(int errorCode, String desc) {
                                dismissLoading();
                                showToast(desc);
                            }

                            @Override
                            public void handleSuccess(int statusCode, Object responseModel) {
                                dismissLoading();
                                showToast(getString(StringRes.DELETE_SUCCESS));

                                // Drops whatever SharedPrefs holds under the device serial as its
                                // key.
                                SharedPrefs.removeValue(DeviceSettingActivity.this, cameraInfo.deviceSerial);

                                // Option 1 marks the broadcast as a deletion. setPackage limits
                                // delivery to receivers in this app, and this activity's own
                                // receiver ignores option 1.
                                Intent intent = new Intent(
                                        "broad_cast_refresh_camera_list");
                                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                                intent.putExtra("intent_key_refresh_device_list_option", 1);
                                intent.setPackage(DeviceSettingActivity.this.getPackageName());
                                sendBroadcast(intent);

                                // Opens the main screen by class name. If that activity cannot be
                                // resolved, a toast is shown and this screen stays open.
                                Intent mainActivity = new Intent();
                                mainActivity.setClassName(DeviceSettingActivity.this,
                                        "com.hikvision.mobile.view.impl.MainActivity");
                                try {
                                    startActivity(mainActivity);
                                } catch (ActivityNotFoundException exception) {
                                    ToastUtils.showToast(DeviceSettingActivity.this, "主界面activity未找到!");
                                }
                            }

                            @Override
                            public void onRequestFinished() {
                                dismissLoading();
                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.setMessage(StringRes.DELETE_DEVICE_CONFIRM);
        dialog.show();
    }

    /**
     * Requests the opposite of what the switch shows: shown on sends 0, shown off sends 1. This
     * code flips the displayed state only in handleSuccess. A failed request leaves the display as
     * it was and toasts the server message, or a generic failure text when that is empty.
     */
    protected void toggleLightSwitch() {
        int status = lightSwitch.getButtonState() ? 0 : 1;

        showLoading();

        DXOpenSDK.getInstance()
                .setLightSwitchStatus(cameraInfo.cameraId, status, new SdkResponseHandler(this) {
                    @Override
                    public void handleSuccess(int statusCode, Object responseModel) {
                        dismissLoading();

                        if (lightSwitch.getButtonState()) {
                            lightSwitch.setOffState();
                        } else {
                            lightSwitch.setOnState();
                        }
                    }

                    @Override
                    public void handleError(int errorCode, String desc) {
                        dismissLoading();

                        if (TextUtils.isEmpty(desc)) {
                            desc = getString(StringRes.OPERATION_FAILED);
                        }

                        ToastUtils.showToast(DeviceSettingActivity.this, desc);
                    }

                    @Override
                    public void onRequestFinished() {
                        dismissLoading();
                    }
                });
    }

    /**
     * Without the encrypt right the user gets only a toast. Turning encryption on needs one
     * confirmation. Turning it off needs a confirmation and then a verification code typed into
     * the validate dialog. Any isEncrypt other than 0 is handled as on here.
     */
    protected void toggleEncrypt() {
        UserInfo info = UserInfo.getInstance();
        if (!info.getAccountInfo().hasRightDeviceEncrypt()) {
            ToastUtils.showToast(this, StringRes.NO_ENCRYPT_RIGHT);
            return;
        }

        if (cameraInfo.isEncrypt == 0) {
            CustomPromptDialog dialog = new CustomPromptDialog(this, new DialogCallback() {
                @Override
                public void onConfirm() {
                    showLoading();

                    DXOpenSDK.getInstance()
                            .encryptOn(cameraInfo.deviceSerial, new SdkResponseHandler(DeviceSettingActivity.this) {
                                @Override
                                public void handleSuccess(int statusCode, Object responseModel) {
                                    dismissLoading();

                                    // The shared camera object is updated before it is broadcast,
                                    // so receivers see isEncrypt 1. The SDK's stream info cache is
                                    // cleared afterwards.
                                    cameraInfo.isEncrypt = 1;
                                    encryptSwitch.setOnState();

                                    Intent intent = new Intent(
                                            "broad_cast_refresh_camera_list");
                                    intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                                    intent.setPackage(DeviceSettingActivity.this.getPackageName());
                                    sendBroadcast(intent);

                                    DXOpenSDK.getInstance().clearStreamInfoCache();
                                }

                                @Override
                                public void handleError(int errorCode, String desc) {
                                    dismissLoading();
                                    showToast(desc);
                                }

                                @Override
                                public void onRequestFinished() {
                                    dismissLoading();
                                }
                            });
                }

                @Override
                public void onCancel() {

                }
            });

            dialog.setMessage(StringRes.ENCRYPT_ON_CONFIRM);
            dialog.show();
        } else {
            CustomPromptDialog dialog = new CustomPromptDialog(this, new DialogCallback() {
                @Override
                public void onConfirm() {
                    // The validate dialog is created on the first off-confirmation and reused
                    // afterwards, so its callback and code input persist across attempts.
                    if (validateDialog == null) {
                        validateDialog = new CustomValidateDialog(DeviceSettingActivity.this,
                                new DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        if (validateDialog != null) {
                                            showLoading();

                                            // Sends the serial together with the text currently
                                            // typed into the validate dialog's code input.
                                            DXOpenSDK.getInstance()
                                                    .encryptOff(cameraInfo.deviceSerial, validateDialog.codeInput.getInputText(),
                                                            new SdkResponseHandler(DeviceSettingActivity.this) {
                                                                @Override
                                                                public void handleSuccess(int statusCode, Object responseModel) {
                                                                    dismissLoading();

                                                                    cameraInfo.isEncrypt = 0;
                                                                    encryptSwitch.setOffState();

                                                                    Intent intent = new Intent(
                                                                            "broad_cast_refresh_camera_list");
                                                                    intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                                                                    intent.setPackage(DeviceSettingActivity.this.getPackageName());
                                                                    sendBroadcast(intent);

                                                                    DXOpenSDK.getInstance().clearStreamInfoCache();
                                                                }

                                                                @Override
                                                                public void handleError(int errorCode, String desc) {
                                                                    dismissLoading();
                                                                    showToast(desc);
                                                                }

                                                                @Override
                                                                public void onRequestFinished() {
                                                                    dismissLoading();
                                                                }
                                                            });
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }

                    validateDialog.show();
                    validateDialog.codeInput.requestFocus();
                }

                @Override
                public void onCancel() {

                }
            });

            dialog.setMessage(StringRes.ENCRYPT_OFF_CONFIRM);
            dialog.show();
        }
    }

    /**
     * Follows the same pattern as toggleLightSwitch for full-day recording: the opposite of the
     * shown state is sent, and the display flips only on success.
     */
    protected void toggleFullDayRecord() {
        int status = fullDaySwitch.getButtonState() ? 0 : 1;

        showLoading();

        DXOpenSDK.getInstance()
                .setFullDayRecordSwitchStatus(cameraInfo.cameraId, status, new SdkResponseHandler(this) {
                    @Override
                    public void handleSuccess(int statusCode, Object responseModel) {
                        dismissLoading();

                        if (fullDaySwitch.getButtonState()) {
                            fullDaySwitch.setOffState();
                        } else {
                            fullDaySwitch.setOnState();
                        }
                    }

                    @Override
                    public void handleError(int errorCode, String desc) {
                        dismissLoading();

                        if (TextUtils.isEmpty(desc)) {
                            desc = getString(StringRes.OPERATION_FAILED);
                        }

                        ToastUtils.showToast(DeviceSettingActivity.this, desc);
                    }

                    @Override
                    public void onRequestFinished() {
                        dismissLoading();
                    }
                });
    }

    /**
     * flowStatus is final so the success callback stores exactly the value that was sent: shown on
     * sends and stores 0, shown off sends and stores 1.
     */
    protected void togglePassengers() {
        final int flowStatus = passengersSwitch.getButtonState() ? 0 : 1;

        showLoading();

        // The value NetworkUtils reports as the MAC address is passed as the SDK call's app id
        // argument.
        String appId = NetworkUtils.getInstance(this).getMacAddress();
        DXOpenSDK.getInstance()
                .passengersSwitchSet(appId, cameraInfo.cameraId, flowStatus, new SdkResponseHandler(this) {
                    @Override
                    public void handleSuccess(int statusCode, Object responseModel) {
                        dismissLoading();

                        // Stored on the camera before the refresh broadcast, so receivers get the
                        // new status.
                        cameraInfo.flowstatus = flowStatus;
                        if (passengersSwitch.getButtonState()) {
                            passengersSwitch.setOffState();
                        } else {
                            passengersSwitch.setOnState();
                        }

                        Intent intent = new Intent("broad_cast_refresh_camera_list");
                        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                        intent.setPackage(DeviceSettingActivity.this.getPackageName());
                        sendBroadcast(intent);
                    }

                    @Override
                    public void handleError(int errorCode, String desc) {
                        dismissLoading();

                        if (TextUtils.isEmpty(desc)) {
                            desc = getString(StringRes.OPERATION_FAILED);
                        }

                        ToastUtils.showToast(DeviceSettingActivity.this, desc);
                    }

                    @Override
                    public void onRequestFinished() {
                        dismissLoading();
                    }
                });
    }

    /**
     * Used for models other than 4G PIR. It sends a fixed mirror command value of 2 and reports
     * the outcome by toast.
     */
    protected void toggleMirror() {
        showLoading();

        DXOpenSDK.getInstance()
                .ptzMirror(cameraInfo.cameraId, 2, new SdkResponseHandler(this) {
                    @Override
                    public void handleSuccess(int statusCode, Object responseModel) {
                        dismissLoading();
                        ToastUtils.showToast(DeviceSettingActivity.this, StringRes.MIRROR_SUCCESS);
                    }

                    @Override
                    public void handleError(int errorCode, String desc) {
                        dismissLoading();

                        // Error code 1310727 gets the unsupported-device message whatever desc
                        // says. Other errors use desc, or the generic mirror failure text when
                        // desc is empty.
                        if (errorCode == 1310727) {
                            desc = getString(StringRes.MIRROR_UNSUPPORTED);
                        } else if (TextUtils.isEmpty(desc)) {
                            desc = getString(StringRes.MIRROR_FAILED);
                        }

                        ToastUtils.showToast(DeviceSettingActivity.this, desc);
                    }

                    @Override
                    public void onRequestFinished() {
                        dismissLoading();
                    }
                });
    }

    /**
     * Alarm boxes show one of three texts for defence values 0, 8 and 16; any other value leaves
     * the previous text unchanged. Other devices show off for 0 and on for every other value, so 8
     * shows on. isAlarmBoxDevice must be set before the first call, as initData does.
     */
    protected void updateDefenceText() {
        if (isAlarmBoxDevice) {
            defenceLabel.setText(StringRes.DEFENCE_LABEL_ALARM_BOX);

            switch (cameraInfo.defence) {
                case 0:
                    defenceText.setText(StringRes.ALARM_BOX_DEFENCE_OFF);
                    break;
                case 8:
                    defenceText.setText(StringRes.ALARM_BOX_DEFENCE_8);
                    break;
                case 16:
                    defenceText.setText(StringRes.ALARM_BOX_DEFENCE_16);
                    break;
            }
        } else {
            defenceLabel.setText(StringRes.DEFENCE_LABEL);

            if (cameraInfo.defence == 0) {
                defenceText.setText(StringRes.DEFENCE_OFF);
            } else {
                defenceText.setText(StringRes.DEFENCE_ON);
            }
        }
    }

    // Request 0 returns the new device name, request 2 the night mode settings
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1, used by the upgrade screen, has no branch here. Cancelled results and results
        // without data change nothing.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && data != null) {
                String cameraName = data.getStringExtra("com.videogo.EXTRA_NAME");
                // The shared camera is renamed in place and broadcast, so other screens and this
                // activity's receiver see the new name.
                cameraInfo.cameraName = cameraName;

                String msg = "new device name:" + cameraName;

                nameText.setText(cameraName);

                Intent intent = new Intent("broad_cast_refresh_camera_list");
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                // Each extra defaults to the current value, so a result carrying only one of them
                // keeps the other. nightModeInfo is set by then, because only showNightModeInfo
                // reveals the row that starts request 2, and it stores the info first.
                nightModeInfo.graphicType = data.getIntExtra(
                        "intent_key_graphic_type",
                        nightModeInfo.graphicType);
                nightModeInfo.luminance = data.getIntExtra(
                        "intent_key_luminance",
                        nightModeInfo.luminance);

                nightModeText.setText(nightModeInfo.getGraphicType());
            }
        }
    }

    /**
     * Dispatches on the view id. Every view registered in setClickListeners has a branch here.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == IdRes.DEFENCE_LAYOUT) {
            Intent intent = new Intent();
            // Alarm boxes open the alarm box screen with a from-value of 2; other devices open the
            // defence setting screen. Both receive the camera.
            if (isAlarmBoxDevice) {
                intent.setClass(this, AlarmBoxActivityImpl.class);
                intent.putExtra("intent_key_alarm_box_from", 2);
            } else {
                intent.setClass(this, DeviceDefenceSettingActivity.class);
            }

            intent.putExtra("intent_camera_info", cameraInfo);
            startActivity(intent);
        } else if (id == IdRes.CLOUD_LAYOUT) {
            // A BaseException from the SDK is only printed; the user sees no message.
            try {
                DXOpenSDK.getInstance()
                        .openCloudPage(cameraInfo.deviceSerial, cameraInfo.chanNum);
            } catch (BaseException e) {
                e.printStackTrace();
            }
        } else if (id == IdRes.UPGRADE_LAYOUT) {
            String versionStr = versionText.getText().toString();

            Intent intent = new Intent(this, DeviceUpdateActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);

            // If no version data has been loaded, the description and newest version go out as
            // null and needUpgrade as 0. If no device info has been loaded, the model string is
            // null.
            String desc = null;
            String curVersion = null;
            String newVersion = null;
            String deviceInfoStr = null;
            int needUpgrade = 0;

            if (deviceVersion != null) {
                desc = deviceVersion.getUpgradeDesc();
                curVersion = deviceVersion.getCurrentVersion();
                newVersion = deviceVersion.getNewestVersion();
                needUpgrade = deviceVersion.getIsNeedUpgrade();
            }

            if (deviceInfo != null) {
                String deviceType = deviceInfo.getDeviceType();
                // For example, type T1 and serial S001 give T1(S001).
                deviceInfoStr = deviceType
                        + "(" + cameraInfo.deviceSerial + ")";

            }

            intent.putExtra(UpgradeIntentKeys.KEY_CURRENT_VERSION, currentVersion);
            intent.putExtra(UpgradeIntentKeys.KEY_NEWEST_VERSION, newVersion);
            intent.putExtra(UpgradeIntentKeys.KEY_DEVICE_MODEL, deviceInfoStr);
            intent.putExtra(UpgradeIntentKeys.KEY_UPGRADE_DESC, desc);
            intent.putExtra(UpgradeIntentKeys.KEY_NEED_UPGRADE, needUpgrade);

            // Started with request 1, which onActivityResult does not handle.
            startActivityForResult(intent, 1);
        } else if (id == IdRes.NAME_LAYOUT) {
            Intent intent = new Intent(this, DeviceNameModifyActivity.class);
            intent.putExtra("intent_key_modify_device_name_from", 1);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            // Request 0 brings the new name back to onActivityResult.
            startActivityForResult(intent, 0);
        } else if (id == IdRes.STORAGE_LAYOUT) {
            Intent intent = new Intent(this, DeviceStorageStateActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            // The storage screen receives whether the full-day recording switch currently shows
            // on.
            intent.putExtra("intent_key_full_day_enable", fullDaySwitch.getButtonState());
            startActivity(intent);
        } else if (id == IdRes.MIRROR_LAYOUT) {
            // 4G PIR models choose a flip mode through the picker, whose callback calls
            // setImageMirror. Other models send the fixed command through toggleMirror.
            if (cameraInfo.isModel4GPIR()) {
                if (picker != null) {
                    picker.w();
                }
            } else {
                toggleMirror();
            }
        } else if (id == IdRes.DELETE_BUTTON) {
            showDeleteDialog();
        } else if (id == IdRes.ENCRYPT_SWITCH) {
            toggleEncrypt();
        } else if (id == IdRes.PASSENGERS_SWITCH) {
            togglePassengers();
        } else if (id == IdRes.PASSENGERS_SETTING_LAYOUT) {
            // The web setting page receives only the camera id.
            Intent intent = new Intent(this, PassengersSettingWebActivity.class);
            intent.putExtra("intent_key_camera_id", cameraInfo.cameraId);
            startActivity(intent);
        } else if (id == IdRes.PASSENGERS_HELP_LAYOUT) {
            Intent intent = new Intent(this, PassengersHelpWebActivity.class);
            startActivity(intent);
        } else if (id == IdRes.LIGHT_SWITCH) {
            toggleLightSwitch();
        } else if (id == IdRes.FULL_DAY_SWITCH) {
            toggleFullDayRecord();
        } else if (id == IdRes.PIR_LAYOUT) {
            // The PIR status screen gets the camera under the same extra key the defence screen
            // uses.
            Intent intent = new Intent(this, PIRCameraStatusActivity.class);
            intent.putExtra("intent_camera_info", cameraInfo);
            startActivity(intent);
        } else if (id == IdRes.NIGHT_MODE_LAYOUT) {
            Intent intent = new Intent(this, DeviceNightModeActivity.class);
            intent.putExtra("intent_key_device_serial", cameraInfo.deviceSerial);
            intent.putExtra("intent_key_chan_num", cameraInfo.chanNum);
            // The current graphic type and luminance are passed so the night mode screen starts
            // from them. Its result returns as request 2.
            intent.putExtra("intent_key_graphic_type", nightModeInfo.graphicType);
            intent.putExtra("intent_key_luminance", nightModeInfo.luminance);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must run before setClickListeners and every later step that touches views. If
        // initData finishes the activity because the camera is missing, the remaining steps still
        // run. That is why updateLayoutByOrigin and the condition below both check cameraInfo for
        // null.
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        bindViews();
        setClickListeners();

        initTitleBar();
        initData();
        updateLayoutByOrigin();

        // Switch and night-mode status are queried only for origins other than Hik, GB and 4G PIR.
        // For those three the related rows stay hidden.
        if (cameraInfo != null
                && !cameraInfo.isOriginHik()
                && !cameraInfo.isOriginGB()
                && !cameraInfo.isModel4GPIR()) {
            loadSwitchStatus();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if onResume registered the receiver, then disposes any pending
        // image-flip subscriptions.
        super.onDestroy();

        if (receiverRegistered) {
            unregisterReceiver(deviceListReceiver);
            receiverRegistered = false;
        }

        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * A new version task is started on every resume, and any earlier one still running is
     * cancelled first. The receiver is registered here on the first resume and unregistered only in
     * onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // No version request is made for Hik-origin cameras, or when the camera is missing.
        if (cameraInfo != null && !cameraInfo.isOriginHik()) {
            if (deviceVersionTask != null && !deviceVersionTask.isCancelled()) {
                deviceVersionTask.cancel(true);
                deviceVersionTask = null;
            }

            deviceVersionTask = new DeviceVersionTask();

            // A freshly created task is PENDING, so this check passes. executeOnExecutor runs the
            // task on the shared device executor instead of AsyncTask's default serial one.
            if (deviceVersionTask.getStatus() == AsyncTask.Status.PENDING) {
                deviceVersionTask.executeOnExecutor(TaskExecutors.DEVICE_EXECUTOR);
            }
        }

        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("broad_cast_refresh_camera_list");
            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only this
            // app's broadcasts reach it. Earlier versions use the overload without flags.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(deviceListReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(deviceListReceiver, filter);
            }
            receiverRegistered = true;
        }
    }

    /**
     * Hides or disables the rows the account lacks rights for, then records the light and record
     * rights. With no user or account info it returns early and the rights stay false. Alarm boxes
     * keep the defence row even without the defence right, so isAlarmBoxDevice must be set before
     * this runs.
     */
    protected void refreshPrivileges() {
        if (UserInfo.getInstance() == null || UserInfo.getInstance().getAccountInfo() == null) {
            return;
        }

        DX_AccountInfo info = UserInfo.getInstance().getAccountInfo();
        if (info.opPrivilege != null && info.opPrivilege.size() > 0) {
            for (int i = 0; i < info.opPrivilege.size(); i++) {
                String msg = info.opPrivilege.get(i);
            }
        }

        if (!info.hasRightDeviceRename()) {
            nameLayout.setEnabled(false);
            nameArrow.setVisibility(View.INVISIBLE);
        }

        if (!info.hasRightDeviceAddDel()) {
            addDelLayout.setVisibility(View.GONE);
        }

        if (!info.hasRightDeviceDefence()) {
            if (!isAlarmBoxDevice) {
                defenceLayout.setVisibility(View.GONE);
                defenceDivider.setVisibility(View.GONE);
            }
        }

        if (!info.hasRightDeviceEncrypt()) {
            encryptLayout.setVisibility(View.GONE);
        }

        hasLightRight = info.hasRightFunctionLight();
        hasRecordRight = info.hasRightFunctionRecord();
    }

    /**
     * Stores the info that the night-mode click and the result handler later read, then reveals
     * the row that initData hid.
     */
    @Override
    public void showNightModeInfo(DeviceNightModeInfo nightModeInfo) {
        this.nightModeInfo = nightModeInfo;

        nightModeText.setText(nightModeInfo.getGraphicType());
        nightModeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * mode is one of the values from modeOptions. The loading dialog closes on both outcomes. The
     * subscription goes into disposables so onDestroy can dispose it while it is still pending.
     */
    protected void setImageMirror(final String mode) {
        showLoading();

        Disposable disposable = CameraRepository.getInstance().configImageFlip(cameraInfo.deviceSerial, mode)
                .subscribe(new Consumer<BaseResponse<HttpEmptyRsp>>() {
                    @Override
                    public void accept(BaseResponse<HttpEmptyRsp> response) {
                        dismissLoading();

                        if (response == null) {
                            ToastUtils.showToast(activityContext, "数据异常");
                            return;
                        }

                        // A failed response shows its description or, when that is empty, a
                        // fallback text ending in the status in parentheses; status 500, for
                        // example, gives a message ending in （500）.
                        if (response.succeed()) {
                            ToastUtils.showToast(activityContext, "配置成功");
                        } else {
                            String desc = response.description;

                            if (TextUtils.isEmpty(desc)) {
                                desc = "图像镜像配置失败（" + response.status + "）";
                            }

                            ToastUtils.showToast(activityContext, desc);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Any error delivered to this consumer closes the dialog and shows a fixed
                    // toast, instead of reaching RxJava's default error handling.
                    @Override
                    public void accept(Throwable throwable) {
                        dismissLoading();
                        ToastUtils.showToast(activityContext, "图像镜像配置异常");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * View references that stay null until bindViews runs.
     */
    protected ImageView backIcon;
    protected ImageView moreIcon;
    protected ImageView versionArrow;
    protected ImageView cloudArrow;
    protected ImageView defenceArrow;
    protected ImageView coverImage;
    protected ImageView coverArrow;
    protected ImageView nameArrow;

    protected Button deleteButton;

    protected TextView helpText;
    protected TextView titleText7;
    protected TextView subtitleText;
    protected TextView nameText;

    protected TextView modelLabel;
    protected TextView defenceLabel;
    protected TextView defenceText;
    protected TextView versionText;
    protected TextView nightModeText;

    protected RelativeLayout backLayout;
    protected RelativeLayout titleLayout;
    protected RelativeLayout shareLayout;
    protected RelativeLayout deviceInfoLayout;
    protected RelativeLayout coverLayout;
    protected RelativeLayout storageLayout;
    protected RelativeLayout upgradeLayout;
    protected RelativeLayout mirrorLayout;
    protected RelativeLayout defenceLayout;
    protected RelativeLayout cloudLayout;
    protected RelativeLayout encryptLayout;
    protected RelativeLayout passengersLayout;
    protected RelativeLayout passengersSettingLayout;
    protected RelativeLayout passengersHelpLayout;
    protected RelativeLayout lightLayout;
    protected RelativeLayout fullDayLayout;
    protected RelativeLayout pirLayout;
    protected RelativeLayout nightModeLayout;

    protected LinearLayout infoLayout;
    protected LinearLayout upgradeBadge;
    protected LinearLayout nameLayout;
    protected LinearLayout addDelLayout;

    protected SwitchButton encryptSwitch;
    protected SwitchButton passengersSwitch;
    protected SwitchButton lightSwitch;
    protected SwitchButton fullDaySwitch;

    protected MarqueeTextView serialText;
    protected MarqueeTextView modelText;

    protected View defenceDivider;

    /**
     * Looks up every view by id in the layout set in onCreate. An id missing from that layout
     * leaves its field null, and setClickListeners or a later visibility change would then
     * dereference null.
     */
    protected void bindViews() {
        backIcon = (ImageView) findViewById(IdRes.BACK_ICON);
        moreIcon = (ImageView) findViewById(IdRes.MORE_ICON);
        versionArrow = (ImageView) findViewById(IdRes.VERSION_ARROW);
        cloudArrow = (ImageView) findViewById(IdRes.CLOUD_ARROW);
        defenceArrow = (ImageView) findViewById(IdRes.DEFENCE_ARROW);
        coverImage = (ImageView) findViewById(IdRes.COVER_IMAGE);
        coverArrow = (ImageView) findViewById(IdRes.COVER_ARROW);
        nameArrow = (ImageView) findViewById(IdRes.NAME_ARROW);

        deleteButton = (Button) findViewById(IdRes.DELETE_BUTTON);

        helpText = (TextView) findViewById(IdRes.HELP_TEXT);
        titleText7 = (TextView) findViewById(IdRes.TITLE_TEXT);
        subtitleText = (TextView) findViewById(IdRes.SUBTITLE_TEXT);
        nameText = (TextView) findViewById(IdRes.NAME_TEXT);

        modelLabel = (TextView) findViewById(IdRes.MODEL_LABEL);
        defenceLabel = (TextView) findViewById(IdRes.DEFENCE_LABEL);
        defenceText = (TextView) findViewById(IdRes.DEFENCE_TEXT);
        versionText = (TextView) findViewById(IdRes.VERSION_TEXT);
        nightModeText = (TextView) findViewById(IdRes.NIGHT_MODE_TEXT);

        backLayout = (RelativeLayout) findViewById(IdRes.BACK_LAYOUT);
        titleLayout = (RelativeLayout) findViewById(IdRes.TITLE_LAYOUT);
        shareLayout = (RelativeLayout) findViewById(IdRes.SHARE_LAYOUT);
        deviceInfoLayout = (RelativeLayout) findViewById(IdRes.DEVICE_INFO_LAYOUT);
        coverLayout = (RelativeLayout) findViewById(IdRes.COVER_LAYOUT);
        storageLayout = (RelativeLayout) findViewById(IdRes.STORAGE_LAYOUT);
        upgradeLayout = (RelativeLayout) findViewById(IdRes.UPGRADE_LAYOUT);
        mirrorLayout = (RelativeLayout) findViewById(IdRes.MIRROR_LAYOUT);
        defenceLayout = (RelativeLayout) findViewById(IdRes.DEFENCE_LAYOUT);
        cloudLayout = (RelativeLayout) findViewById(IdRes.CLOUD_LAYOUT);
        encryptLayout = (RelativeLayout) findViewById(IdRes.ENCRYPT_LAYOUT);
        passengersLayout = (RelativeLayout) findViewById(IdRes.PASSENGERS_LAYOUT);
        passengersSettingLayout = (RelativeLayout) findViewById(IdRes.PASSENGERS_SETTING_LAYOUT);
        passengersHelpLayout = (RelativeLayout) findViewById(IdRes.PASSENGERS_HELP_LAYOUT);
        lightLayout = (RelativeLayout) findViewById(IdRes.LIGHT_LAYOUT);
        fullDayLayout = (RelativeLayout) findViewById(IdRes.FULL_DAY_LAYOUT);
        pirLayout = (RelativeLayout) findViewById(IdRes.PIR_LAYOUT);
        nightModeLayout = (RelativeLayout) findViewById(IdRes.NIGHT_MODE_LAYOUT);

        infoLayout = (LinearLayout) findViewById(IdRes.INFO_LAYOUT);
        upgradeBadge = (LinearLayout) findViewById(IdRes.UPGRADE_BADGE);
        nameLayout = (LinearLayout) findViewById(IdRes.NAME_LAYOUT);
        addDelLayout = (LinearLayout) findViewById(IdRes.ADD_DEL_LAYOUT);

        encryptSwitch = (SwitchButton) findViewById(IdRes.ENCRYPT_SWITCH);
        passengersSwitch = (SwitchButton) findViewById(IdRes.PASSENGERS_SWITCH);
        lightSwitch = (SwitchButton) findViewById(IdRes.LIGHT_SWITCH);
        fullDaySwitch = (SwitchButton) findViewById(IdRes.FULL_DAY_SWITCH);

        serialText = (MarqueeTextView) findViewById(IdRes.SERIAL_TEXT);
        modelText = (MarqueeTextView) findViewById(IdRes.MODEL_TEXT);

        defenceDivider = findViewById(IdRes.DEFENCE_DIVIDER);
    }

    /**
     * onCreate inflates the layout returned here, so any replacement layout must contain every id
     * that bindViews looks up.
     */
    public int getLayoutId() {
        return LayoutRes.DEVICE_SETTING;
    }

    protected void setClickListeners() {
        nameLayout.setOnClickListener(this);
        cloudLayout.setOnClickListener(this);
        storageLayout.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        defenceLayout.setOnClickListener(this);
        mirrorLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        encryptSwitch.setOnClickListener(this);
        passengersSwitch.setOnClickListener(this);
        passengersSettingLayout.setOnClickListener(this);
        passengersHelpLayout.setOnClickListener(this);
        lightSwitch.setOnClickListener(this);
        fullDaySwitch.setOnClickListener(this);
        pirLayout.setOnClickListener(this);
        nightModeLayout.setOnClickListener(this);
    }

    /**
     * Reads the camera from the Intent and finishes the activity when it is absent. Otherwise it
     * starts the device info lookup for non-Hik cameras, prepares the mirror picker for 4G PIR
     * models, and fills the name, defence and encryption state. It then applies account rights and
     * hides the status rows until their data arrives.
     */
    protected void initData() {
        cameraInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        if (cameraInfo == null) {
            finish();
            return;
        }

        if (cameraInfo != null && !cameraInfo.isOriginHik()) {
            if (deviceInfoTask != null && !deviceInfoTask.isCancelled()) {
                deviceInfoTask.cancel(true);
                deviceInfoTask = null;
            }

            // Started with execute(), which uses AsyncTask's default executor, unlike the version
            // task.
            deviceInfoTask = new DeviceInfoTask();
            if (deviceInfoTask.getStatus() == AsyncTask.Status.PENDING) {
                deviceInfoTask.execute();
            }
        }

        // Only 4G PIR models get mirror options and a picker. The values LEFTRIGHT, UPDOWN, CENTER
        // and AUTO are what setImageMirror sends; the labels come from string resources.
        if (cameraInfo.isModel4GPIR()) {
            modeOptions = new ArrayList<>();
            modeOptions.add(new LabeledItem("LEFTRIGHT",
                    getString(StringRes.PICKER_LEFT_RIGHT)));
            modeOptions.add(new LabeledItem("UPDOWN",
                    getString(StringRes.PICKER_UP_DOWN)));
            modeOptions.add(new LabeledItem("CENTER",
                    getString(StringRes.PICKER_CENTER)));
            modeOptions.add(new LabeledItem("AUTO",
                    getString(StringRes.PICKER_AUTO)));
            initPicker();
        }

        nameText.setText(cameraInfo.cameraName);

        // Must come before updateDefenceText and refreshPrivileges, which both branch on it.
        isAlarmBoxDevice = DeviceModelUtil.isAlarmBoxModel(cameraInfo.modelType);

        updateDefenceText();

        // Only an isEncrypt of exactly 1 shows the switch on, while toggleEncrypt handles any
        // nonzero value as on.
        if (1 == cameraInfo.isEncrypt) {
            encryptSwitch.setOnState();
        } else {
            encryptSwitch.setOffState();
        }

        String msg = "device isEncrypt=" + cameraInfo.isEncrypt;

        // Passenger devices show the switch, setting and help rows, with the switch on when
        // isFlowOn() is true. Other devices hide all three rows.
        if (cameraInfo.isPassengers()) {
            passengersLayout.setVisibility(View.VISIBLE);
            passengersSettingLayout.setVisibility(View.VISIBLE);
            passengersHelpLayout.setVisibility(View.VISIBLE);

            if (cameraInfo.isFlowOn()) {
                passengersSwitch.setOnState();
            } else {
                passengersSwitch.setOffState();
            }
        } else {
            passengersLayout.setVisibility(View.GONE);
            passengersSettingLayout.setVisibility(View.GONE);
            passengersHelpLayout.setVisibility(View.GONE);
        }

        refreshPrivileges();

        // These three rows are hidden after refreshPrivileges whatever the rights are. The
        // loadSwitchStatus callbacks and showNightModeInfo reveal them later.
        lightLayout.setVisibility(View.GONE);
        fullDayLayout.setVisibility(View.GONE);
        nightModeLayout.setVisibility(View.GONE);
        cloudLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Errors reported through this method cause no visible change.
     */
    @Override
    public void showError(String msg) {

    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates the dialog once and reuses it. Overlapping requests therefore share one dialog, and
     * the first dismissLoading closes it for all of them.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setMessage(StringRes.LOADING_MESSAGE);
        }

        loadingDialog.show();
    }

    /**
     * Fetches device details off the UI thread into deviceInfo, which onPostExecute and the
     * upgrade click read on the UI thread. A BaseException leaves deviceInfo unchanged and stores
     * its code in errorCode. The Boolean result is always true, and onPostExecute does not look at
     * it.
     */
    protected class DeviceInfoTask extends AsyncTask<Void, Void, Boolean> {
        protected int errorCode = 0;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                deviceInfo = DXOpenSDK.getInstance().getDeviceInfo(cameraInfo.deviceSerial);
                if (deviceInfo != null) {
                    String msg = "mDeviceInfo is not null: " + deviceInfo.getDeviceName() + ":(" + cameraInfo.deviceSerial + ")  serial:" + deviceInfo.getDeviceSerial() + " model:" + deviceInfo.getDeviceType();
                }
            } catch (BaseException e) {
                errorCode = e.getErrorCode();
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Starts from the camera's own model type and serial, using empty strings for null.
            // Each is replaced only by a non-empty value from deviceInfo.
            String modelName = cameraInfo.modelType == null ? "" : cameraInfo.modelType;
            String serial = cameraInfo.deviceSerial == null ? "" : cameraInfo.deviceSerial;

            if (deviceInfo != null) {
                String deviceType = deviceInfo.getDeviceType();
                String deviceSerial = deviceInfo.getDeviceSerial();

                if (!TextUtils.isEmpty(deviceType)) {
                    modelName = deviceInfo.getDeviceType();
                }

                if (!TextUtils.isEmpty(deviceSerial)) {
                    serial = deviceInfo.getDeviceSerial();
                }

                // A null or empty cover URL loads the default cover drawable; otherwise Picasso
                // loads the URL with the default as placeholder. Without device info the cover
                // image is left untouched.
                String cover = deviceInfo.getDeviceCover();
                if (cover == null || cover.length() == 0) {
                    Picasso.with(DeviceSettingActivity.this).load(DrawableRes.DEFAULT_COVER).into(coverImage);
                } else {
                    Picasso.with(DeviceSettingActivity.this).load(cover).placeholder(DrawableRes.DEFAULT_COVER).into(coverImage);
                }
            }

            modelText.setText(modelName);
            serialText.setText(serial);
        }
    }

    /**
     * Fetches version data in the background into deviceVersion, currentVersion and newestVersion.
     * On a BaseException these keep their earlier values and errorCode holds the code. The task
     * always returns false, which onPostExecute ignores.
     */
    protected class DeviceVersionTask extends AsyncTask<Boolean, Void, Boolean> {
        protected int errorCode = 0;

        @Override
        protected Boolean doInBackground(Boolean... params) {
            try {
                deviceVersion = DXOpenSDK.getInstance().getDeviceVersion(cameraInfo.deviceSerial);
                if (deviceVersion != null) {
                    currentVersion = deviceVersion.getCurrentVersion();
                    newestVersion = deviceVersion.getNewestVersion();
                    String msg = "mDeviceVersion is not null: " + currentVersion + ": " + newestVersion + " upgradeDesc:" + deviceVersion.getUpgradeDesc();
                }
            } catch (BaseException e) {
                errorCode = e.getErrorCode();
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Shows currentVersion, which is still null if no version has been loaded.
            versionText.setText(currentVersion);

            // The upgrade badge appears only when getIsNeedUpgrade() returns 1. Any other value,
            // or missing version data, hides it.
            if (deviceVersion != null
                    && deviceVersion.getIsNeedUpgrade() == 1) {
                upgradeBadge.setVisibility(View.VISIBLE);
            } else {
                upgradeBadge.setVisibility(View.GONE);
            }
        }
    }
}
