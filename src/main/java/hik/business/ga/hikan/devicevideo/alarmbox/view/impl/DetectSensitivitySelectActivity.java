/*
 * Lets the user pick a camera's detection sensitivity on a seek bar and sends it to the device
 * through DXOpenSDK. onCreate reads the camera id and saved level from the launching intent,
 * places the thumb and shows the matching low, middle or high label and image, and only then
 * attaches the seek bar listener. Dragging maps progress to a level from 0 to 6. Releasing the
 * thumb sends that level behind a loading dialog, and a successful reply makes it the saved level.
 * Back returns the saved level, not the last dragged one, as the activity result.
 */
package hik.business.ga.hikan.devicevideo.alarmbox.view.impl;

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


    protected RelativeLayout backLayout;
    protected MarqueeTextView titleText4;
    protected RelativeLayout tipLayout;
    protected ThumbTextSeekbar sensitivitySeekBar;
    protected ImageView levelImage;
    protected TextView levelText;
    /**
     * Level derived from the thumb position, 0 to 6; this is the value sent when the thumb is
     * released.
     */
    protected int selectedLevel;
    /**
     * Stays -1 when the intent carries no camera id.
     */
    protected int cameraId;
    /**
     * Level last confirmed by the device or received from the caller; -1 when neither exists.
     */
    protected int savedSensitivity;
    protected CustomLoadingDialog loadingDialog;
    /**
     * Called from each response callback; the null check covers a dialog that was never created.
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created once and reused on later requests.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setMessage(StringRes.loading);
        }
        loadingDialog.show();
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Reports savedSensitivity, so a level whose request failed is not handed back to the
        // caller.
        intent.putExtra("intent_key_defence_detect_sensitivity", savedSensitivity);

        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        findViews();
        initData();
        initTitleBar();
        // The listener is attached after initData, so the initial setProgress does not run it;
        // initData sets selectedLevel from the saved level instead.
        setSeekBarListener();
    }

    protected void findViews() {
        backLayout = (RelativeLayout)findViewById(IdRes.back_layout);
        titleText4 = (MarqueeTextView)findViewById(IdRes.title_text);
        tipLayout = (RelativeLayout) findViewById(IdRes.tip_layout);
        sensitivitySeekBar = (ThumbTextSeekbar) findViewById(IdRes.sensitivity_seekbar);
        levelImage = (ImageView) findViewById(IdRes.level_image);
        levelText = (TextView) findViewById(IdRes.level_text);
    }

    public int getLayoutId() {
        return LayoutRes.activity_detect_sensitivity_select;
    }

    protected void setSeekBarListener() {
        sensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Bands map levels 1 and 2 to LOW, 3 and 4 to MIDDLE, 5 and 6 to HIGH; for example
            // progress 40 falls in the band up to 45 and gives level 3, MIDDLE, and anything above
            // 75 gives level 6.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // each level covers 15 steps of progress
                if (progress==0){
                    selectedLevel =0;
                       showLevel(SensitivityLevel.LOW);
                }else if (progress <=15) {
                    selectedLevel =1;
                       showLevel(SensitivityLevel.LOW);
                }else if (progress <= 30) {
                    selectedLevel =2;
                       showLevel(SensitivityLevel.LOW);
                }else if (progress <= 45) {
                    selectedLevel =3;
                       showLevel(SensitivityLevel.MIDDLE);
                }else if (progress <= 60) {
                    selectedLevel =4;
                    showLevel(SensitivityLevel.MIDDLE);
                }else if (progress <= 75) {
                    selectedLevel =5;
                      showLevel(SensitivityLevel.HIGH);
                }else{
                    selectedLevel =6;
                    showLevel(SensitivityLevel.HIGH);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sending only on release gives one request per drag instead of one per progress
                // step.
                applySensitivity();
            }
        });
    }

    protected void initTitleBar() {
        tipLayout.setVisibility(View.GONE);
        titleText4.setText(StringRes.detect_sensitivity_title);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void initData() {
        // Both extras fall back to -1 when the caller omits them.
        cameraId = getIntent().getIntExtra("intent_key_camera_id", -1);
        savedSensitivity = getIntent().getIntExtra("intent_key_defence_detect_sensitivity", -1);
        // With no saved level the bar keeps its layout default, no label or image is set, and
        // selectedLevel stays 0.
        if (savedSensitivity == -1) {
            return;
        }

        // Level times 15 lands on the upper edge of that level's band, e.g. level 3 gives progress
        // 45, which the listener maps back to 3.
        sensitivitySeekBar.setProgress(savedSensitivity * 15);
        selectedLevel = savedSensitivity;

        // Same thresholds as the listener: levels up to 2 are LOW, up to 4 MIDDLE, the rest HIGH;
        // level 4 gives 60, so MIDDLE.
        if (savedSensitivity * 15 <= 30) {
            showLevel(SensitivityLevel.LOW);
        }else if (savedSensitivity * 15 <= 60) {
            showLevel(SensitivityLevel.MIDDLE);
        }else {
            showLevel(SensitivityLevel.HIGH);
        }

        sensitivitySeekBar.setTextBlack();
    }

    protected void applySensitivity() {
        showLoading();

        // The level is sent as its decimal text, e.g. "3".
        DXOpenSDK.getInstance().setDevAlgConfig(cameraId, "0", "" + selectedLevel, new SdkResponseHandler(activityContext) {
            @Override
            public void handleError(int errorCode, String errorMessage) {
                hideLoading();

                // Falls back to a generic failure text when the SDK gives no message.
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = DetectSensitivitySelectActivity.this.getString(StringRes.request_failed);
                }
                ToastUtils.show(DetectSensitivitySelectActivity.this.activityContext, errorMessage);
            }

            @Override
            public void handleSuccess(int requestCode, Object resp) {
                hideLoading();
                // Only a successful reply moves the saved level, so back reports what the device
                // accepted.
                savedSensitivity = selectedLevel;
            }

            @Override
            public void onRequestFinished() {
                hideLoading();
            }
        });
    }

    /**
     * The thumb text is resolved to a string here, while the level text and image are set by
     * resource id.
     */
    protected void updateLevelView(int progressTextRes, int levelTextRes, int imgRes) {
        sensitivitySeekBar.setThumbText(getString(progressTextRes));
        levelText.setText(levelTextRes);
        levelImage.setImageResource(imgRes);
    }

    /**
     * Picks the thumb text, tip text and icon for one of the three display bands.
     */
    protected void showLevel(SensitivityLevel level) {
        switch (level) {
            case LOW:
                updateLevelView(StringRes.sensitivity_low, StringRes.sensitivity_low_tip, DrawableRes.ic_sensitivity_low);
                break;
            case MIDDLE:
                updateLevelView(StringRes.sensitivity_middle, StringRes.sensitivity_middle_tip, DrawableRes.ic_sensitivity_middle);
                break;
            case HIGH:
                updateLevelView(StringRes.sensitivity_high, StringRes.sensitivity_high_tip, DrawableRes.ic_sensitivity_high);
                break;
            default:
                updateLevelView(StringRes.sensitivity_low, StringRes.sensitivity_low_tip, DrawableRes.ic_sensitivity_low);
                break;
        }
    }

    /**
     * Three display bands that group the seven numeric levels.
     */
    protected enum SensitivityLevel {
        LOW,
        MIDDLE,
        HIGH,
    }
}
