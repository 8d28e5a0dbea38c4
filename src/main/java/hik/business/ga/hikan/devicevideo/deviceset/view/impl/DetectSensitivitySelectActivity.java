/*
 * Lets the user pick a detection sensitivity level from 0 to 6 on a seek bar and writes each pick
 * to the device. The incoming level is scaled by 15 to place the thumb. Each drag updates
 * pendingSensitivity and the low, middle or high label, and releasing the thumb sends
 * pendingSensitivity through DXOpenSDK.setDevAlgConfig. Only a successful save copies the value
 * into sensitivity, which onBackPressed returns to the caller, so after a failed save the result
 * stays at the last confirmed level.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;

import app.device.info.ToastUtils;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.MarqueeTextView;
import hik.business.ga.hikan.common.widget.ThumbTextSeekbar;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;

public class DetectSensitivitySelectActivity extends BaseActivity {
    
    /**
     * Three display bands used by showLevel; the seven levels map to them as 0 to 2 low, 3 and 4
     * middle, and 5 and 6 high, both here and in readIntentData.
     */
    protected enum SensitivityLevel {
        LOW,
        MIDDLE,
        HIGH
    }
    
    protected RelativeLayout backLayout;
    protected MarqueeTextView titleText;
    protected RelativeLayout tipLayout;
    protected ThumbTextSeekbar sensitivitySeekBar;
    protected ImageView levelIcon;
    protected TextView levelText;
    
    /**
     * Camera id read from the intent, or -1 if it is absent; every save is sent for this id.
     */
    protected int cameraId;
    /**
     * Level under the thumb, set by onProgressChanged and sent by saveSensitivity.
     */
    protected int pendingSensitivity;
    /**
     * Level the device last accepted, or the incoming one; this is the value onBackPressed
     * reports.
     */
    protected int sensitivity;
    
    protected CustomLoadingDialog loadingDialog;
    
    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    
    protected void showLoading() {
        // The dialog is built once and reused for every later save.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setMessage(StringRes.loading);
        }
        loadingDialog.show();
    }
    
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the confirmed level under the same key the caller sent it with, and result code
        // -1 (RESULT_OK); if no level arrived and no save succeeded, the value is -1.
        intent.putExtra("intent_key_defence_detect_sensitivity", sensitivity);
        String message = "灵敏度水平：" + sensitivity;
        setResult(-1, intent);
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        // initViews must come first because readIntentData moves the seek bar, and the listener is
        // attached only after that.
        initViews();
        readIntentData();
        initTitle();
        setSeekBarListener();
    }
    
    protected void initViews() {
        backLayout = findViewById(IdRes.titleBackLayout);
        titleText = findViewById(IdRes.titleText);
        tipLayout = findViewById(IdRes.titleTipLayout);
        sensitivitySeekBar = findViewById(IdRes.sensitivitySeekBar);
        levelIcon = findViewById(IdRes.sensitivityLevelIcon);
        levelText = findViewById(IdRes.sensitivityLevelText);
    }
    
    public int getLayoutId() {
        return LayoutRes.activityDetectSensitivitySelect;
    }
    
    protected void readIntentData() {
        cameraId = getIntent().getIntExtra("intent_key_camera_id", -1);
        sensitivity = getIntent().getIntExtra("intent_key_defence_detect_sensitivity", -1);
        // The seek bar listener is not attached yet, so setProgress does not run
        // onProgressChanged, and pendingSensitivity and the label are set here by hand. For
        // example, level 3 gives progress 45, which is over 30 and at most 60, so the band is
        // MIDDLE.
        if (sensitivity != -1) {
            pendingSensitivity = sensitivity;
            // Each sensitivity step spans 15 units on the seek bar
            sensitivitySeekBar.setProgress(sensitivity * 15);
            if (sensitivity * 15 <= 30) {
                showLevel(SensitivityLevel.LOW);
            } else if (sensitivity * 15 <= 60) {
                showLevel(SensitivityLevel.MIDDLE);
            } else {
                showLevel(SensitivityLevel.HIGH);
            }
            sensitivitySeekBar.setTextBlack();
        }
    }
    
    protected void setSeekBarListener() {
        sensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                String message = "sensitivity："
                        + (seekBar.getProgress() % 15 > 0 ? seekBar.getProgress() / 15 + 1
                                : seekBar.getProgress() / 15);
                // Every release of the thumb sends a save, even when the level did not change.
                saveSensitivity();
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                String message = "进度值：" + progress;
                // Each 15-unit band maps to one level, rounding up: progress 40 lies in 31 to 45
                // and gives 3, and anything above 75 gives 6. A level n placed by readIntentData
                // sits at 15n, the top of band n, so it maps back to n.
                if (progress == 0) {
                    pendingSensitivity = 0;
                    showLevel(SensitivityLevel.LOW);
                } else if (progress <= 15) {
                    pendingSensitivity = 1;
                    showLevel(SensitivityLevel.LOW);
                } else if (progress <= 30) {
                    pendingSensitivity = 2;
                    showLevel(SensitivityLevel.LOW);
                } else if (progress <= 45) {
                    pendingSensitivity = 3;
                    showLevel(SensitivityLevel.MIDDLE);
                } else if (progress <= 60) {
                    pendingSensitivity = 4;
                    showLevel(SensitivityLevel.MIDDLE);
                } else if (progress <= 75) {
                    pendingSensitivity = 5;
                    showLevel(SensitivityLevel.HIGH);
                } else {
                    pendingSensitivity = 6;
                    showLevel(SensitivityLevel.HIGH);
                }
            }
        });
    }
    
    protected void initTitle() {
        tipLayout.setVisibility(View.GONE);
        titleText.setText(StringRes.detectSensitivityTitle);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    
    protected void saveSensitivity() {
        showLoading();
        // Type "0" is the algorithm entry that DeviceDefenceSettingActivity reads back as the
        // detection sensitivity; the level is sent as a decimal string.
        DXOpenSDK.getInstance().setDevAlgConfig(cameraId, "0", "" + pendingSensitivity, new SdkResponseHandler(activityContext) {
            
            @Override
            public void handleSuccess(int actionId, Object rspModel) {
                dismissLoading();
                // Only a success moves the confirmed level forward, so the value returned on back
                // matches what the device accepted.
                sensitivity = pendingSensitivity;
            }
            
            @Override
            public void handleError(int errorCode, String errorMsg) {
                dismissLoading();
                // An empty error message falls back to the generic request-failed text.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = getString(StringRes.requestFailed);
                }
                ToastUtils.showToast(activityContext,
                        errorMsg);
            }
            
            @Override
            public void onRequestFinished() {
                // Dismisses here too, so the dialog closes when the request finishes as well as in
                // the success and error handlers.
                dismissLoading();
            }
        });
    }
    
    protected void updateLevelView(int thumbTextResId, int levelTextResId, int iconResId) {
        // All three views change together for one level: the thumb text, the description and the
        // icon.
        sensitivitySeekBar.setThumbText(getString(thumbTextResId));
        levelText.setText(levelTextResId);
        levelIcon.setImageResource(iconResId);
    }
    
    protected void showLevel(SensitivityLevel level) {
        switch (level) {
            case LOW:
                updateLevelView(StringRes.sensitivityLow, StringRes.sensitivityLowDesc, DrawableRes.iconSensitivityLow);
                break;
            case MIDDLE:
                updateLevelView(StringRes.sensitivityMiddle, StringRes.sensitivityMiddleDesc, DrawableRes.iconSensitivityMiddle);
                break;
            case HIGH:
                updateLevelView(StringRes.sensitivityHigh, StringRes.sensitivityHighDesc, DrawableRes.iconSensitivityHigh);
                break;
            default:
                updateLevelView(StringRes.sensitivityLow, StringRes.sensitivityLowDesc, DrawableRes.iconSensitivityLow);
                break;
        }
    }
}
