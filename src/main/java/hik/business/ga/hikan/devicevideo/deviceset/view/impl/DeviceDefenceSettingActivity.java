/*
 * Shows and edits a camera's defence settings: an on/off switch, the alarm sound mode and the
 * detection sensitivity. The camera arrives as a parcelable extra, and without it the screen
 * finishes before any view setup. Toggling calls DXOpenSDK.defence. The sound mode and sensitivity
 * rows open child screens with request codes 1 and 2, whose results arrive in onActivityResult,
 * and the current sensitivity is fetched from the device's algorithm configuration. Whether the
 * two detail rows show depends on the defence state, the account's rights and whether that
 * configuration loaded. Defence and sound mode changes are broadcast with the updated camera.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_DevAlgorithmListRspModel;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_DevAlgorithmConfigInfo;
import com.videogo.util.LogUtil;

import app.device.info.ToastUtils;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.SwitchButton;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;

import java.util.List;

public class DeviceDefenceSettingActivity extends BaseActivity implements View.OnClickListener {
    protected RelativeLayout backLayout;
    protected TextView titleText;
    protected RelativeLayout tipLayout;
    protected SwitchButton defenceSwitch;
    protected RelativeLayout soundModeLayout;
    protected TextView soundModeText;
    protected TextView soundModeHint;
    protected RelativeLayout sensitivityLayout;
    protected TextView sensitivityText;
    
    /**
     * Camera being edited; its defence and alarmSoundMode fields are updated in place after
     * successful changes and are sent in the refresh broadcast.
     */
    protected DX_CameraInfo cameraInfo;
    protected CustomLoadingDialog loadingDialog;
    /**
     * Sensitivity level, normally 0 to 6, shown in the sensitivity row; it is -1 when the child
     * screen returned no value.
     */
    protected int detectSensitivity;
    
    /**
     * Both rights stay false unless loadUserRights finds an account, and a false right hides its
     * row.
     */
    protected boolean hasSoundAlarmRight = false;
    protected boolean hasAlgorithmRight = false;
    /**
     * Set to true by a successful algorithm-config response; until then the sensitivity row stays
     * hidden.
     */
    protected boolean algorithmConfigLoaded = false;
    
    protected void updateDefenceSwitch() {
        // Any nonzero defence value counts as on.
        if (cameraInfo.defence == 0) {
            defenceSwitch.setOffState();
        } else {
            defenceSwitch.setOnState();
        }
    }
    
    protected void updateSensitivityView() {
        // With defence off, this row is hidden whatever the rights or the loaded configuration.
        if (cameraInfo.defence == 0) {
            sensitivityLayout.setVisibility(View.GONE);
            return;
        }
        
        String message = "DetectSensitivity:" + detectSensitivity;
        
        // The text is set before the visibility checks so it is current whenever the row is shown.
        // For example, 4 shows middle, while -1 or any value outside 0 to 6 falls back to low.
        switch (detectSensitivity) {
            case 0:
            case 1:
            case 2:
                sensitivityText.setText(StringRes.sensitivityLow);
                break;
            case 3:
            case 4:
                sensitivityText.setText(StringRes.sensitivityMiddle);
                break;
            case 5:
            case 6:
                sensitivityText.setText(StringRes.sensitivityHigh);
                break;
            default:
                sensitivityText.setText(StringRes.sensitivityLow);
                break;
        }
        
        // The row needs both the algorithm right and a loaded configuration.
        if (!hasAlgorithmRight || !algorithmConfigLoaded) {
            sensitivityLayout.setVisibility(View.GONE);
            return;
        }
        
        sensitivityLayout.setVisibility(View.VISIBLE);
    }
    
    protected void updateSoundModeView() {
        if (cameraInfo.defence == 0) {
            soundModeLayout.setVisibility(View.GONE);
            soundModeHint.setVisibility(View.GONE);
            return;
        }
        
        String message = "AlarmSoundMode:" + cameraInfo.alarmSoundMode;
        
        // 0, 1 and 2 map to short ring, long ring and silent; any other value leaves the previous
        // text in place.
        switch (cameraInfo.alarmSoundMode) {
            case 0:
                soundModeText.setText(StringRes.soundModeShortRing);
                break;
            case 1:
                soundModeText.setText(StringRes.soundModeLongRing);
                break;
            case 2:
                soundModeText.setText(StringRes.soundModeSilent);
                break;
            default:
                break;
        }
        
        // The hint is shown and hidden together with its row.
        if (!hasSoundAlarmRight) {
            soundModeLayout.setVisibility(View.GONE);
            soundModeHint.setVisibility(View.GONE);
        } else {
            soundModeLayout.setVisibility(View.VISIBLE);
            soundModeHint.setVisibility(View.VISIBLE);
        }
    }
    
    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setMessage(StringRes.loading);
        }
        loadingDialog.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled child screen changes nothing.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // Keeps the current mode if the child returned no value.
                        cameraInfo.alarmSoundMode = data.getIntExtra("intent_key_defence_sound_mode",
                                cameraInfo.alarmSoundMode);
                        updateSoundModeView();
                        sendRefreshBroadcast();
                    }
                    break;
                
                case 2:
                    if (data != null) {
                        // A missing value becomes -1, which updateSensitivityView shows as low;
                        // unlike the sound mode branch, this one sends no refresh broadcast.
                        detectSensitivity = data.getIntExtra("intent_key_defence_detect_sensitivity", -1);
                        LogUtil.e("DeviceDefenceSettingAct", "灵敏度水平：" + detectSensitivity);
                        updateSensitivityView();
                    }
                    break;
                
                default:
                    break;
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.defenceSwitch) {
            toggleDefence();
            
        } else if (id == IdRes.soundModeLayout) {
            // Request code 1 here and 2 below select the branch taken in onActivityResult.
            Intent intent = new Intent(this, DeviceSoundModeSelectActivity.class);
            intent.putExtra("intent_key_camera_id", cameraInfo.cameraId);
            intent.putExtra("intent_key_defence_sound_mode", cameraInfo.alarmSoundMode);
            startActivityForResult(intent, 1);
            
        } else if (id == IdRes.sensitivityLayout) {
            Intent it = new Intent(this, DetectSensitivitySelectActivity.class);
            it.putExtra("intent_key_camera_id", cameraInfo.cameraId);
            it.putExtra("intent_key_defence_detect_sensitivity", detectSensitivity);
            startActivityForResult(it, 2);
        }
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        initViews();
        setClickListeners();
        initData();
        // finish() in initData does not end onCreate, so this return skips the later steps that
        // read cameraInfo.
        if (cameraInfo == null) {
            return;
        }
        initTitle();
        // Draws the initial state; the sensitivity row stays hidden here unless a config response
        // has already set algorithmConfigLoaded.
        refreshAllViews();
        fetchDetectSensitivity();
    }
    
    protected void loadUserRights() {
        DX_AccountInfo accountInfo;
        
        // With no user or no account, both rights keep their false defaults.
        if (UserInfo.getInstance() == null) {
            return;
        }
        
        accountInfo = UserInfo.getInstance().getAccountInfo();
        if (accountInfo == null) {
            return;
        }
        
        this.hasSoundAlarmRight = accountInfo.hasRightFunctionAlarmSound();
        
        this.hasAlgorithmRight = accountInfo.hasRightFunctionAlg();
    }
    
    protected void toggleDefence() {
        final int targetState;
        
        // The target is the opposite of what the switch shows: on requests 0 and off requests 1.
        if (defenceSwitch.getButtonState()) {
            targetState = 0;
        } else {
            targetState = 1;
        }
        
        showLoading();
        DXOpenSDK.getInstance().defence(targetState, cameraInfo.deviceSerial, new SdkResponseHandler(this) {
            @Override
            public void handleSuccess(int actionId, Object rspModel) {
                dismissLoading();
                // The model and the switch change only after the device confirms; all three views
                // are redrawn because defence decides the rows' visibility.
                cameraInfo.defence = targetState;
                updateSoundModeView();
                updateDefenceSwitch();
                updateSensitivityView();
                sendRefreshBroadcast();
            }
            
            @Override
            public void handleError(int errorCode, String errorMsg) {
                // On failure cameraInfo.defence is left unchanged and the switch is not redrawn
                // from it.
                dismissLoading();
                
                String msg = errorMsg;
                
                if (TextUtils.isEmpty(errorMsg)) {
                    msg = getString(StringRes.requestFailed);
                }
                
                ToastUtils.showToast(DeviceDefenceSettingActivity.this,
                        msg);
            }
            
            @Override
            public void onRequestFinished() {
                dismissLoading();
            }
        });
    }
    
    protected void initViews() {
        backLayout = findViewById(IdRes.titleBackLayout);
        titleText = findViewById(IdRes.titleText);
        tipLayout = findViewById(IdRes.titleTipLayout);
        defenceSwitch = findViewById(IdRes.defenceSwitch);
        soundModeLayout = findViewById(IdRes.soundModeLayout);
        soundModeText = findViewById(IdRes.soundModeText);
        soundModeHint = findViewById(IdRes.soundModeHint);
        sensitivityLayout = findViewById(IdRes.sensitivityLayout);
        sensitivityText = findViewById(IdRes.sensitivityText);
    }
    
    public int getLayoutId() {
        return LayoutRes.activityDeviceDefenceSetting;
    }
    
    protected void setClickListeners() {
        defenceSwitch.setOnClickListener(this);
        soundModeLayout.setOnClickListener(this);
        sensitivityLayout.setOnClickListener(this);
    }
    
    protected void initData() {
        cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
        if (cameraInfo == null) {
            finish();
            return;
        }
        
        loadUserRights();
        // Middle sensitivity until the device reports its configuration
        detectSensitivity = 3;
        // This callback only records the level and the loaded flag without redrawing, so the row
        // is updated by the response to fetchDetectSensitivity.
        DXOpenSDK.getInstance().getDevAlgorithmConfig(cameraInfo.cameraId, new SdkResponseHandler(this) {
            @Override
            public void handleSuccess(int actionId, Object rspModel) {
                DX_DevAlgorithmListRspModel listRspModel = (DX_DevAlgorithmListRspModel) rspModel;
                if (listRspModel != null) {
                    List<DX_DevAlgorithmConfigInfo> configInfoList = listRspModel.data;
                    if (configInfoList != null && configInfoList.size() > 0) {
                        // The first entry of type "0" supplies the level, the same type the
                        // sensitivity screen saves. An empty or null list keeps the default 3 but
                        // still counts as loaded.
                        for (DX_DevAlgorithmConfigInfo configInfo : listRspModel.data) {
                            if ("0".equals(configInfo.type)) {
                                detectSensitivity = configInfo.value;
                                break;
                            }
                        }
                    }
                }
                algorithmConfigLoaded = true;
            }
            
            @Override
            public void handleError(int errorCode, String errorMsg) {
                // A failed request hides the sensitivity row the next time updateSensitivityView
                // runs.
                algorithmConfigLoaded = false;
            }
            
            @Override
            public void onRequestFinished() {
            }
        });
    }
    
    protected void initTitle() {
        titleText.setText(StringRes.defenceSettingTitle);
        tipLayout.setVisibility(View.GONE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    protected void refreshAllViews() {
        updateSoundModeView();
        updateDefenceSwitch();
        updateSensitivityView();
    }
    
    protected void fetchDetectSensitivity() {
        // Sends the same request as initData, but on success this callback also redraws the
        // sensitivity row.
        DXOpenSDK.getInstance().getDevAlgorithmConfig(cameraInfo.cameraId, new SdkResponseHandler(this) {
            @Override
            public void handleSuccess(int actionId, Object rspModel) {
                DX_DevAlgorithmListRspModel listRspModel = (DX_DevAlgorithmListRspModel) rspModel;
                if (listRspModel != null) {
                    List<DX_DevAlgorithmConfigInfo> configInfoList = listRspModel.data;
                    if (configInfoList != null && configInfoList.size() > 0) {
                        for (DX_DevAlgorithmConfigInfo configInfo : listRspModel.data) {
                            if ("0".equals(configInfo.type)) {
                                detectSensitivity = configInfo.value;
                                break;
                            }
                        }
                    }
                }
                algorithmConfigLoaded = true;
                updateSensitivityView();
            }
            
            @Override
            public void handleError(int errorCode, String errorMsg) {
                // The row is not redrawn on failure, so it keeps its current visibility until
                // another redraw.
                algorithmConfigLoaded = false;
            }
            
            @Override
            public void onRequestFinished() {
            }
        });
    }
    
    protected void sendRefreshBroadcast() {
        // Carries the updated camera under the EXTRA_CAMERA_INFO key to receivers of this action.
        Intent intent = new Intent("broad_cast_refresh_camera_list");
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
        sendBroadcast(intent);
    }
}
