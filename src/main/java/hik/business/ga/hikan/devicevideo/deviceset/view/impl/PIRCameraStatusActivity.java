/*
 * Shows a status page for one camera: power source or battery level, signal, a defence switch and
 * SD card text. onCreate binds the views, hides the format and time rows, reads the camera from
 * the "intent_camera_info" extra and has a PirStatusPresenter load the status; results come back
 * through the PirCameraStatusView callbacks. A defence tap records the requested value in
 * powerModeState and sends it. onSetDefenceSuccess redraws the switch from that field, and
 * failures are shown as toasts. The storage row opens the storage status screen with the serial.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import app.device.info.ToastUtils;
import app.common.constant.ColorIds;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.device.settings.pir.PirStatusPresenter;
import app.device.storage.view.PirCameraStatusView;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.widget.SwitchButton;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.devicevideo.data.bean.PIRCameraStatusInfo;

public class PIRCameraStatusActivity extends BaseActivity implements PirCameraStatusView, View.OnClickListener {
    private static final String TAG = PIRCameraStatusActivity.class.getSimpleName();

    ImageView powerIcon;
    ImageView signalIcon;
    SwitchButton defenceSwitch;
    TextView sdCardStatusText;
    RelativeLayout formatLayout;
    RelativeLayout timeLayout;
    RelativeLayout storageLayout;
    FrameLayout powerMask;

    protected DX_CameraInfo cameraInfo;
    protected CustomLoadingDialog loadingDialog;
    protected PirStatusPresenter presenter;
    /**
     * Last defence value sent: 0 when the switch read on at the tap, 1 when it read off.
     */
    protected int powerModeState;

    public int getLayoutId() {
        return LayoutRes.activity_pir_camera_status;
    }

    protected void initViews() {
        powerIcon = (ImageView) findViewById(IdRes.power_icon);
        signalIcon = (ImageView) findViewById(IdRes.status_signal_icon);
        defenceSwitch = (SwitchButton) findViewById(IdRes.defence_switch);
        sdCardStatusText = (TextView) findViewById(IdRes.status_sd_card_text);
        formatLayout = (RelativeLayout) findViewById(IdRes.format_layout);
        timeLayout = (RelativeLayout) findViewById(IdRes.time_layout);
        storageLayout = (RelativeLayout) findViewById(IdRes.status_storage_layout);
        powerMask = (FrameLayout) findViewById(IdRes.power_mask);

        defenceSwitch.setOnClickListener(this);
        storageLayout.setOnClickListener(this);
    }

    /**
     * cameraInfo is used right away with no null check, so this relies on the extra being present.
     * It runs last in onCreate, after the views exist, because the status callback writes to them.
     */
    protected void initPresenter() {
        cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
        presenter = new PirStatusPresenter(this, cameraInfo.deviceSerial);

        presenter.loadCameraStatus();
    }

    /**
     * The format and time rows are in the layout but are always hidden on this screen.
     */
    protected void setupViews() {
        titleText.setText(StringRes.pir_status_title);

        formatLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        initViews();
        setTitleBarClickListener(this);
        setupViews();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This check matters only if onDestroy can run before initPresenter has created the
        // presenter.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onGetCameraStatusFail(String exception) {
        ToastUtils.showToast(activityContext, exception);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.title_back) {
            finish();
        } else if (id == IdRes.defence_switch) {
            // On sends 0 and off sends 1. The switch is redrawn from powerModeState only when
            // onSetDefenceSuccess is called.
            if (defenceSwitch.getButtonState()) {
                powerModeState = 0;
            } else {
                powerModeState = 1;
            }
            presenter.setArmState(powerModeState);
        } else if (id == IdRes.status_storage_layout) {
            Intent intent = new Intent(activityContext, PIRCameraStorageStatusActivity.class);
            intent.putExtra("intent_key_device_serial", cameraInfo.deviceSerial);
            startActivity(intent);
        }
    }

    @Override
    public void onSetDefenceFail(String message) {
        ToastUtils.showToast(activityContext, message);
    }

    @Override
    public void showLoading() {
        // Shows the loading dialog, built once with the status text. hideLoading dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(activityContext);
            loadingDialog.setMessage(StringRes.status_loading);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onGetCameraStatusSuccess(PIRCameraStatusInfo info) {
        // powerMode 1 shows the adapter, and 0 shows the battery with strict thresholds: 51 gives
        // battery_high and 50 gives battery_medium. Any other mode leaves the icon as it was.
        if (info.powerMode == 1) {
            powerIcon.setBackgroundResource(DrawableRes.power_adapter);
        } else if (info.powerMode == 0) {
            if (info.electricity > 75) {
                powerIcon.setBackgroundResource(DrawableRes.battery_full);
            } else if (info.electricity > 50) {
                powerIcon.setBackgroundResource(DrawableRes.battery_high);
            } else if (info.electricity > 25) {
                powerIcon.setBackgroundResource(DrawableRes.battery_medium);
            } else {
                powerIcon.setBackgroundResource(DrawableRes.battery_low);
            }
        }

        // Icons on this screen are set as backgrounds. Levels outside 0 to 5 leave the previous
        // background.
        switch (info.signalStrengthLevel) {
            case 0:
                signalIcon.setBackgroundResource(DrawableRes.signal_none);
                break;
            case 1:
            case 2:
                signalIcon.setBackgroundResource(DrawableRes.signal_weak);
                break;
            case 3:
            case 4:
                signalIcon.setBackgroundResource(DrawableRes.signal_good);
                break;
            case 5:
                signalIcon.setBackgroundResource(DrawableRes.signal_full);
                break;
        }

        if (info.isDefence()) {
            defenceSwitch.setOnState();
        } else {
            defenceSwitch.setOffState();
        }

        // The text is shown as reported. Only a case-insensitive match of that exact string turns
        // it to the warning color, and nothing here turns the color back.
        sdCardStatusText.setText(info.sDCardStatus);
        if ("SD卡未格式化".equalsIgnoreCase(info.sDCardStatus)) {
            sdCardStatusText.setTextColor(getResources().getColor(ColorIds.text_warning));
        }

        // in low power mode or offline, the defence switch is masked and disabled
        if (info.isLowPowerMode() || !cameraInfo.isOnline()) {
            powerMask.setForeground(getResources().getDrawable(ColorIds.disabled_mask));
            defenceSwitch.setEnabled(false);
        }
    }

    @Override
    public void onSetDefenceSuccess() {
        // Redraws from the value that was sent: 1 shows on and 0 shows off.
        if (powerModeState == 1) {
            defenceSwitch.setOnState();
        } else {
            defenceSwitch.setOffState();
        }
    }
}
