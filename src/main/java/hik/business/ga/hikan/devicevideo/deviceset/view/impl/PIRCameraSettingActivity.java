/*
 * Shows and edits the settings of one camera that arrives as a DX_CameraInfo extra: name, cover,
 * firmware version, battery and signal, the defence, supplement light and LED switches, SD card
 * state, image flip, and deletion. onCreate binds the views and reads the extra, finishing if it
 * is absent. It then fills the flip list and has a DeviceSettingPresenter start its loads. The
 * DeviceInfoView callbacks store what they receive in fields and redraw views. A switch tap only
 * sends a request and records the requested value in defenceState, supplementLightState or
 * ledState; the matching success callback later redraws the switch from that field. The rename and
 * upgrade screens are opened for a result, and a rename or a delete is broadcast with the camera
 * so a camera list can refresh.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.g.a_2;
import c.a.a.i.e_2;
import c.a.a.k.b_2;
import com.squareup.picasso.Picasso;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceVersion;

import app.client.core.module.common.constant.DeviceUpgradeKeys;
import app.device.info.SharedPrefs;
import app.device.info.ToastUtils;
import app.common.constant.ColorIds;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import data.model.LabeledItem;
import app.device.settings.pir.DeviceSettingPresenter;
import app.device.storage.view.DeviceInfoView;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.widget.MarqueeTextView;
import hik.business.ga.hikan.common.widget.SwitchButton;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.devicevideo.data.bean.PIRCameraStatusInfo;

import java.util.ArrayList;
import java.util.List;

public class PIRCameraSettingActivity extends BaseActivity implements View.OnClickListener, DeviceInfoView {
    LinearLayout deviceNameLayout;
    ImageView coverImage;
    MarqueeTextView cameraNameText;
    MarqueeTextView deviceSerialText;
    MarqueeTextView modelText;

    RelativeLayout upgradeLayout;
    TextView versionText;
    LinearLayout upgradeTip;

    ImageView batteryIcon;
    ImageView signalIcon;
    FrameLayout powerMask;
    SwitchButton defenceSwitch;
    SwitchButton supplementLightSwitch;
    SwitchButton ledSwitch;

    FrameLayout storageMask;
    RelativeLayout storageLayout;
    TextView sdCardStatusText;
    RelativeLayout recordPlanLayout;
    RelativeLayout rebootLayout;
    RelativeLayout imageFlipLayout;
    TextView imageFlipText;

    Button deleteDeviceButton;

    /**
     * Read once in initData from the intent, and mutated in place when the rename screen returns a
     * new name, so every screen opened afterwards and every broadcast carries the new name.
     */
    protected DX_CameraInfo cameraInfo;
    /**
     * These three stay null until their callbacks arrive; the upgrade row and updateSdCardStatus
     * check for null because a tap or a storage result can come first.
     */
    protected EZDeviceInfo deviceInfo;
    protected EZDeviceVersion deviceVersion;
    protected PIRCameraStatusInfo statusInfo;

    /**
     * Last defence value sent: 0 when the switch read on at the tap, 1 when it read off.
     * onSetDefenceSuccess shows on only for 1.
     */
    protected int defenceState;
    /**
     * Null until the supplement light switch is first tapped, and onSetSupplementLightSuccess
     * calls equalsIgnoreCase on it, so that callback relies on a tap having come first.
     */
    protected String supplementLightState;
    /**
     * Last LED value sent, with the same 0 and 1 meaning as defenceState; onSetLedLightSuccess
     * redraws from it.
     */
    protected int ledState;


    /**
     * Four fixed entries set in initData. value is what setImageMirror receives, and label is the
     * localized text that is shown and matched against the style the device reports.
     */
    protected List<LabeledItem> flipStyleList;

    /**
     * -10 means no storage result has arrived yet and -2 means the storage query failed; other
     * values are codes passed to onGetStorageStatusSuccess. Only updateSdCardStatus reads it.
     */
    protected int sdCardState = -10;
    /**
     * This is a position in flipStyleList, not a device value. It stays at 0, the first entry,
     * until onGetCameraStatusSuccess finds a matching label or the picker reports a choice.
     */
    protected int flipStyleIndex = 0;

    protected CustomLoadingDialog loadingDialog;
    protected CustomPromptDialog promptDialog;

    /**
     * Built on first use in showFlipStylePicker and reused after that, so it is given
     * flipStyleList only once.
     */
    protected b_2<LabeledItem> flipStylePicker = null;
    protected DeviceSettingPresenter presenter;

    public int getLayoutId() {
        return LayoutRes.activity_pir_camera_setting;
    }


    /**
     * Looks up every view and sends taps on the rows, switches and delete button to onClick; the
     * back button is wired separately by setTitleBarClickListener in onCreate. This must run
     * before any presenter callback, because those callbacks write to these views.
     */
    protected void initViews() {
        deviceNameLayout = (LinearLayout) findViewById(IdRes.device_name_layout);
        coverImage = (ImageView) findViewById(IdRes.cover_image);
        cameraNameText = (MarqueeTextView) findViewById(IdRes.camera_name_text);
        deviceSerialText = (MarqueeTextView) findViewById(IdRes.device_serial_text);
        modelText = (MarqueeTextView) findViewById(IdRes.model_text);

        upgradeLayout = (RelativeLayout) findViewById(IdRes.upgrade_layout);
        versionText = (TextView) findViewById(IdRes.version_text);
        upgradeTip = (LinearLayout) findViewById(IdRes.upgrade_tip);

        batteryIcon = (ImageView) findViewById(IdRes.battery_icon);
        signalIcon = (ImageView) findViewById(IdRes.signal_icon);
        powerMask = (FrameLayout) findViewById(IdRes.power_mask);
        defenceSwitch = (SwitchButton) findViewById(IdRes.defence_switch);
        supplementLightSwitch = (SwitchButton) findViewById(IdRes.supplement_light_switch);
        ledSwitch = (SwitchButton) findViewById(IdRes.led_switch);

        storageMask = (FrameLayout) findViewById(IdRes.storage_mask);
        storageLayout = (RelativeLayout) findViewById(IdRes.storage_layout);
        sdCardStatusText = (TextView) findViewById(IdRes.sd_card_status_text);
        recordPlanLayout = (RelativeLayout) findViewById(IdRes.record_plan_layout);
        rebootLayout = (RelativeLayout) findViewById(IdRes.reboot_layout);
        imageFlipLayout = (RelativeLayout) findViewById(IdRes.image_flip_layout);
        imageFlipText = (TextView) findViewById(IdRes.image_flip_text);

        deleteDeviceButton = (Button) findViewById(IdRes.delete_device_button);

        deviceNameLayout.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        defenceSwitch.setOnClickListener(this);
        supplementLightSwitch.setOnClickListener(this);
        ledSwitch.setOnClickListener(this);

        storageLayout.setOnClickListener(this);
        recordPlanLayout.setOnClickListener(this);
        rebootLayout.setOnClickListener(this);
        imageFlipLayout.setOnClickListener(this);

        deleteDeviceButton.setOnClickListener(this);
    }

    /**
     * flipStyleList is filled before the presenter is created and its loads start, because
     * onGetCameraStatusSuccess and onSetImageFlipSuccess index into it.
     */
    protected void initData() {
        cameraInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        // Without camera info nothing on this screen can work, so the activity finishes and
        // returns before the presenter exists; onCreate and onDestroy both allow for that.
        if (cameraInfo == null) {
            finish();
            return;
        }

        flipStyleList = new ArrayList<>();
        flipStyleList.add(new LabeledItem("LEFTRIGHT", getString(StringRes.flip_left_right)));
        flipStyleList.add(new LabeledItem("UPDOWN", getString(StringRes.flip_up_down)));
        flipStyleList.add(new LabeledItem("CENTER", getString(StringRes.flip_center)));
        flipStyleList.add(new LabeledItem("AUTO", getString(StringRes.flip_auto)));

        // Nothing is returned from these calls; this class only updates its views from its
        // DeviceInfoView callback methods.
        presenter = new DeviceSettingPresenter(cameraInfo, this);
        presenter.loadDeviceInfo();
        presenter.loadDeviceVersion();
        presenter.loadCameraStatus();
    }

    /**
     * Fills the title and the three text rows from cameraInfo, showing null fields as empty text;
     * onActivityResult later overwrites the name row directly.
     */
    protected void bindCameraInfo() {
        titleText.setText(StringRes.device_setting_title);
        cameraNameText.setText(nullToEmpty(cameraInfo.cameraName));
        deviceSerialText.setText(nullToEmpty(cameraInfo.deviceSerial));
        modelText.setText(nullToEmpty(cameraInfo.modelType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Views are bound before initData so that callbacks triggered by the presenter's loads
        // find them already in place.
        initViews();
        setTitleBarClickListener(this);
        initData();
        // initData finishes and leaves cameraInfo null when the extra is missing; returning here
        // keeps bindCameraInfo and the presenter call from dereferencing null.
        if (cameraInfo == null) {
            return;
        }
        bindCameraInfo();

        presenter.registerEventListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when initData returned early.
        if (presenter != null) {
            presenter.release();
        }
    }

    private void updateSdCardStatus() {
        // Example: after a storage failure sdCardState is -2, so the text comes from
        // statusInfo.sDCardStatus, or stays empty if no status has arrived. Codes 1 and -1 give
        // the same text, and any code not listed leaves the text empty.
        String content = "";
        // -10 (not queried yet) and -2 fall back to the text reported in the status info
        if (sdCardState == -10 || sdCardState == -2) {
            if (statusInfo != null) {
                content = nullToEmpty(statusInfo.sDCardStatus);
            }
        } else {
            switch (sdCardState) {
                case 0:
                    content = "SD卡正常运行中";
                    break;
                case 1:
                    content = "SD卡未插入";
                    break;
                case 2:
                    content = "SD卡未被格式化";
                    break;
                case 3:
                    content = "SD卡正在格式化";
                    break;
                case -1:
                    content = "SD卡未插入";
                    break;
            }
        }

        sdCardStatusText.setText(content);
        // Only text containing that substring gets the warning color. Every other result,
        // including empty text, resets the color to normal, so an earlier warning does not stay.
        if (!TextUtils.isEmpty(content) && content.contains("未被格式化")) {
            sdCardStatusText.setTextColor(getResources().getColor(ColorIds.text_warning));
        } else {
            sdCardStatusText.setTextColor(getResources().getColor(ColorIds.text_normal));
        }
    }

    protected void dismissPromptDialog() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful rename (request 0) is handled. The upgrade screen, started with
        // request 1, gets no handling here, and a cancelled rename leaves everything unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            if (data != null) {
                String cameraName = data.getStringExtra("com.videogo.EXTRA_NAME");
                // The name is written into cameraInfo itself, so the broadcast below and any
                // screen opened later carry it.
                cameraInfo.cameraName = cameraName;
                cameraNameText.setText(cameraName);

                Intent intent = new Intent("broad_cast_refresh_camera_list");
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.title_back) {
            finish();
        } else if (id == IdRes.device_name_layout) {
            // Request code 0 ties this launch to the rename branch of onActivityResult.
            Intent intent = new Intent(activityContext, DeviceNameModifyActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            intent.putExtra("intent_key_modify_device_name_from", 4);
            startActivityForResult(intent, 0);
        } else if (id == IdRes.upgrade_layout) {
            // The upgrade screen needs the version fields, so this row does nothing but show a
            // message until onGetDeviceVersionSuccess has stored deviceVersion.
            if (deviceVersion == null) {
                showMessage("设备版本获取失败");
                return;
            }
            String currentVersion = deviceVersion.getCurrentVersion();
            String latestVersion = deviceVersion.getNewestVersion();
            String description = deviceVersion.getUpgradeDesc();
            int needUpgrade = deviceVersion.getIsNeedUpgrade();

            // The name falls back to the serial. Once device info has arrived it becomes the type
            // followed by the serial in parentheses, for example type T and serial S123 give
            // "T(S123)".
            String deviceName = cameraInfo.deviceSerial;
            if (deviceInfo != null) {
                deviceName = deviceInfo.getDeviceType() + "(" + deviceInfo.getDeviceSerial() + ")";
            }

            Intent intent = new Intent(activityContext, DeviceUpdateActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            intent.putExtra(DeviceUpgradeKeys.DEVICE_NAME, deviceName);
            intent.putExtra(DeviceUpgradeKeys.CURRENT_VERSION, currentVersion);
            intent.putExtra(DeviceUpgradeKeys.NEWEST_VERSION, latestVersion);
            intent.putExtra(DeviceUpgradeKeys.UPGRADE_DESC, description);
            intent.putExtra(DeviceUpgradeKeys.IS_NEED_UPGRADE, needUpgrade);

            startActivityForResult(intent, 1);
        } else if (id == IdRes.defence_switch) {
            // A switch reading on sends 0 and off sends 1. The switch is not changed here;
            // onSetDefenceSuccess later redraws it from defenceState.
            if (defenceSwitch.getButtonState()) {
                defenceState = 0;
            } else {
                defenceState = 1;
            }
            presenter.setArmState(defenceState);
        } else if (id == IdRes.supplement_light_switch) {
            // Same pattern with strings: on sends "off", off sends "on". onSetSupplementLightSuccess redraws the
            // switch from this field, ignoring case.
            if (supplementLightSwitch.getButtonState()) {
                supplementLightState = "off";
            } else {
                supplementLightState = "on";
            }
            presenter.setSupplementLight(supplementLightState);
        } else if (id == IdRes.led_switch) {
            // On sends 0 and off sends 1. onSetLedLightSuccess later redraws the switch from
            // ledState.
            if (ledSwitch.getButtonState()) {
                ledState = 0;
            } else {
                ledState = 1;
            }
            presenter.setLedIndicator(ledState);
        } else if (id == IdRes.storage_layout) {
            // The storage screen gets only the serial and is not opened for a result.
            Intent intent = new Intent(activityContext, PIRCameraStorageStatusActivity.class);
            intent.putExtra("intent_key_device_serial", cameraInfo.deviceSerial);
            startActivity(intent);
        } else if (id == IdRes.record_plan_layout) {
            Intent intent = new Intent(activityContext, PIRCameraRecordPlanActivity.class);
            intent.putExtra("intent_camera_info", cameraInfo);
            startActivity(intent);
        } else if (id == IdRes.reboot_layout) {
            // Tapping this row only asks the presenter for a URL. onGetFlowUrlSuccess then opens it.
            presenter.loadFlowUrl();
        } else if (id == IdRes.image_flip_layout) {
            showFlipStylePicker();
        } else if (id == IdRes.delete_device_button) {
            showDeletePrompt();
        }
    }


    /**
     * The dialog is built once and then reused. Confirming dismisses it first and then asks the
     * presenter to delete; cancelling does nothing in the callback. The outcome is handled in
     * onDeleteDeviceSuccess.
     */
    protected void showDeletePrompt() {
        if (promptDialog == null) {
            promptDialog = new CustomPromptDialog(activityContext, new DialogCallback() {
                @Override
                public void onConfirm() {
                    dismissPromptDialog();
                    presenter.deleteDevice();
                }

                @Override
                public void onCancel() {

                }
            });
            promptDialog.setMessage(StringRes.delete_device_confirm);
        }

        promptDialog.show();
    }

    /**
     * The picker is created, and given flipStyleList, only on first use. Its callback sends the
     * value of the chosen entry; for example index 1 sends "UPDOWN". flipStyleIndex is handed to
     * the picker each time before it is shown.
     */
    protected void showFlipStylePicker() {
        if (flipStylePicker == null) {
            flipStylePicker = new a_2(activityContext, new e_2() {
                @Override
                public void a(int i, int i1, int i2, View view) {
                    // The index is stored before the request so that onSetImageFlipSuccess can
                    // show that entry's label; it is kept whether or not the request succeeds.
                    flipStyleIndex = i;
                    presenter.setImageMirror(flipStyleList.get(flipStyleIndex).value);
                }
            }).i(20).j(getString(StringRes.image_flip_title))
                    .h(getResources().getColor(ColorIds.picker_theme))
                    .c(getResources().getColor(ColorIds.picker_theme))
                    .d(18)
                    .e(2.0f)
                    .f(false)
                    .b(false).a();

            flipStylePicker.B(flipStyleList);
        }

        flipStylePicker.D(flipStyleIndex);
        flipStylePicker.w();
    }

    @Override
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(activityContext);
        }
        if (TextUtils.isEmpty(message)) {
            message = getResources().getString(StringRes.loading);
        }
        loadingDialog.setMessageText(message);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(activityContext, message);
    }

    @Override
    public void onGetFlowUrlSuccess(String flowUrl) {
        // The reboot row reaches this method through loadFlowUrl; the URL is handed to whichever
        // app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(flowUrl));
        startActivity(intent);
    }

    @Override
    public void onGetDeviceInfoSuccess(EZDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        // An empty cover URL is turned into null, so Picasso makes no request and only the
        // placeholder shows.
        Picasso.with(activityContext).load(TextUtils.isEmpty(deviceInfo.getDeviceCover()) ? null : deviceInfo.getDeviceCover())
                .placeholder(DrawableRes.default_cover)
                .into(coverImage);
    }

    @Override
    public void onSetDefenceSuccess() {
        // A success only confirms the request. The state shown comes from defenceState, where 1
        // shows on and 0 shows off.
        if (defenceState == 1) {
            defenceSwitch.setOnState();
        } else {
            defenceSwitch.setOffState();
        }
    }

    @Override
    public void onGetCameraStatusSuccess(PIRCameraStatusInfo info) {
        // Stored so that updateSdCardStatus can fall back to this SD text while sdCardState is -10
        // or -2.
        statusInfo = info;

        // The battery level is drawn only in low power mode, and the thresholds are strict:
        // electricity 75 gives battery_high, 26 gives battery_medium and 25 gives battery_low.
        if (info.isLowPowerMode()) {
            if (info.electricity > 75) {
                batteryIcon.setImageResource(DrawableRes.battery_full);
            } else if (info.electricity > 50) {
                batteryIcon.setImageResource(DrawableRes.battery_high);
            } else if (info.electricity > 25) {
                batteryIcon.setImageResource(DrawableRes.battery_medium);
            } else {
                batteryIcon.setImageResource(DrawableRes.battery_low);
            }
        } else {
            batteryIcon.setImageResource(DrawableRes.power_adapter);
            // Only this branch sets a background. The battery branches never clear it, so it stays
            // if a later status reports low power mode.
            batteryIcon.setBackgroundResource(DrawableRes.power_adapter_bg);
        }

        // Levels outside 0 to 5 match no case and leave the previous icon in place.
        switch (info.signalStrengthLevel) {
            case 0:
                signalIcon.setImageResource(DrawableRes.signal_none);
                break;
            case 1:
            case 2:
                signalIcon.setImageResource(DrawableRes.signal_weak);
                break;
            case 3:
            case 4:
                signalIcon.setImageResource(DrawableRes.signal_good);
                break;
            case 5:
                signalIcon.setImageResource(DrawableRes.signal_full);
                break;
        }

        if (info.isDefence()) {
            defenceSwitch.setOnState();
        } else {
            defenceSwitch.setOffState();
        }

        if (info.isSupplementLightOn()) {
            supplementLightSwitch.setOnState();
        } else {
            supplementLightSwitch.setOffState();
        }

        if (info.isLEDLightOn()) {
            ledSwitch.setOnState();
        } else {
            ledSwitch.setOffState();
        }

        // The reported style is shown as given. The loop then looks for an entry whose label
        // equals it, ignoring case; with no match, flipStyleIndex keeps its earlier value.
        imageFlipText.setText(nullToEmpty(info.imageFlipStyle));
        for (int index = 0; index < flipStyleList.size(); index++) {
            LabeledItem item = flipStyleList.get(index);
            if (item.label.equalsIgnoreCase(info.imageFlipStyle)) {
                flipStyleIndex = index;
                break;
            }
        }

        // in low power mode or offline, defence and storage settings are masked and disabled
        if (info.isLowPowerMode() || !cameraInfo.isOnline()) {
            // Nothing in this class clears the mask or re-enables these views, so they stay
            // disabled even if a later status is normal. Outside this branch, the SD text waits
            // for onGetStorageStatusSuccess or onGetStorageStatusFail.
            powerMask.setForeground(getResources().getDrawable(ColorIds.disabled_mask));
            defenceSwitch.setEnabled(false);
            storageMask.setForeground(getResources().getDrawable(ColorIds.disabled_mask));
            storageLayout.setEnabled(false);
            updateSdCardStatus();
        }
    }

    @Override
    public void onGetStorageStatusSuccess(Integer statusCode) {
        // Replacing the -10 sentinel with a code makes updateSdCardStatus use its fixed texts
        // instead of the status text.
        sdCardState = statusCode;
        updateSdCardStatus();
    }

    @Override
    public void onGetStorageStatusFail() {
        // -2 makes updateSdCardStatus use the SD text from the last status, if one has arrived.
        sdCardState = -2;
        updateSdCardStatus();
    }

    @Override
    public void onSetImageFlipSuccess() {
        // Replaces the text set in onGetCameraStatusSuccess with the label at flipStyleIndex.
        imageFlipText.setText(flipStyleList.get(flipStyleIndex).label);
    }

    @Override
    public void onGetDeviceVersionSuccess(EZDeviceVersion deviceVersion) {
        // Stored so that the upgrade row can open. upgradeTip is visible only when
        // getIsNeedUpgrade returns 1; any other value hides it.
        this.deviceVersion = deviceVersion;
        String currentVersion = deviceVersion.getCurrentVersion();
        versionText.setText(nullToEmpty(currentVersion));
        if (deviceVersion.getIsNeedUpgrade() == 1) {
            upgradeTip.setVisibility(View.VISIBLE);
        } else {
            upgradeTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSetLedLightSuccess() {
        // ledState is 1 when the switch read off at the tap, so the switch now shows on.
        if (ledState == 1) {
            ledSwitch.setOnState();
        } else {
            ledSwitch.setOffState();
        }
    }

    @Override
    public void onSetSupplementLightSuccess() {
        // Any value other than "on", in any letter case, shows off.
        if (supplementLightState.equalsIgnoreCase("on")) {
            supplementLightSwitch.setOnState();
        } else {
            supplementLightSwitch.setOffState();
        }
    }

    @Override
    public void onDeleteDeviceSuccess() {
        // Removes the stored preference keyed by the serial and broadcasts the camera with option
        // 1 for the list. It then starts the main screen by class name. A failure to start that
        // screen is only printed, and this activity is not finished here.
        showMessage(getString(StringRes.delete_device_success));

        SharedPrefs.removeValue(activityContext, cameraInfo.deviceSerial);

        Intent intent = new Intent("broad_cast_refresh_camera_list");
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
        intent.putExtra("intent_key_refresh_device_list_option", 1);
        sendBroadcast(intent);

        Intent activityIntent = new Intent();
        activityIntent.setClassName(activityContext, "com.hikvision.mobile.view.impl.MainActivity");
        try {
            startActivity(activityIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
