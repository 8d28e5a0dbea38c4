/*
 * Lets the user pick a detector sensitivity level on a ThumbTextSeekbar and pushes each choice to
 * the device. initData reads the camera id and current level from the Intent and places the thumb
 * at level × 15. While the thumb is dragged, the listener maps the progress to a level from 0 to 6
 * and updates the thumb label, tip text and picture through showSensitivityTips. Releasing the
 * thumb sends that level with DXOpenSDK.setDevAlgConfig behind a loading dialog. Leaving by the
 * toolbar back area or the back key returns the current level as a RESULT_OK extra.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.base.BaseActivity;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.util.ThumbTextSeekbar;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.widget.MarqueeTextView;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.security.mobile.R;
import com.videogo.util.LogUtil;

/**
 * <p/>
 * Description: 探测器灵敏度选择界面
 */
public class DetectSensitivitySelectActivity extends BaseActivity {

    @BindView(R.id.rlToolBarBackClickArea) RelativeLayout rlToolBarBackClickArea;
    @BindView(R.id.tvCustomToolBarTitle) MarqueeTextView tvCustomToolBarTitle;
    @BindView(R.id.rlToolBarMenuClickArea) RelativeLayout rlToolBarMenuClickArea;
    @BindView(R.id.textSeekBar) ThumbTextSeekbar textSeekBar;
    @BindView(R.id.tvSensitivityTips) TextView tvSensitivityTips;
    @BindView(R.id.ivSensitivityTips) ImageView ivSensitivityTips;

    private CustomLoadingDialog loadingDialog;
    // 用户选择的灵敏度级别
    private int sensitivityLevel = 0;
    private int initialLevel = 0;
    /**
     * Set to -1 when the extra is missing, and passed unchanged to setDevAlgConfig.
     */
    private int cameraId;

    /**
     * initData runs before initListeners, so its setProgress call happens before the change
     * listener is registered and triggers neither onProgressChanged nor a device request.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detect_sensitivity_select);
        ButterKnife.bind(this);

        initData();
        initToolBar();
        initListeners();
    }

    private void initListeners() {
        textSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.e("DetectSensitivitySelectActivity", "进度值：" + progress);
                // Progress is split into 15-wide bands: 0 gives level 0, 1–15 level 1, and so on
                // up to 61–75 level 5, with anything above 75 giving level 6. Levels 0–2 show the
                // low tips, 3–4 the middle tips and 5–6 the high tips. For example, progress 40
                // falls in 31–45 and gives level 3 with the 中 label.
                if (progress == 0) {
                    sensitivityLevel = 0;
                    showSensitivityTips("低", R.string.sensitivity_low_tips,
                            R.drawable.detect_sensitivity_low);
                } else if (progress <= 15) {
                    sensitivityLevel = 1;
                    showSensitivityTips("低", R.string.sensitivity_low_tips,
                            R.drawable.detect_sensitivity_low);
                } else if (progress <= 30) {
                    sensitivityLevel = 2;
                    showSensitivityTips("低", R.string.sensitivity_low_tips,
                            R.drawable.detect_sensitivity_low);
                } else if (progress <= 45) {
                    sensitivityLevel = 3;
                    showSensitivityTips("中", R.string.sensitivity_middle_tips,
                            R.drawable.detect_sensitivity_middle);
                } else if (progress <= 60) {
                    sensitivityLevel = 4;
                    showSensitivityTips("中", R.string.sensitivity_middle_tips,
                            R.drawable.detect_sensitivity_middle);
                } else if (progress <= 75) {
                    sensitivityLevel = 5;
                    showSensitivityTips("高", R.string.sensitivity_high_tips,
                            R.drawable.detect_sensitivity_high);
                } else {
                    sensitivityLevel = 6;
                    showSensitivityTips("高", R.string.sensitivity_high_tips,
                            R.drawable.detect_sensitivity_high);
                }
                // Called after every change so the thumb redraws with the label just set by
                // showSensitivityTips.
                textSeekBar.refreshThumb();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The request goes out only when the finger lifts, not on every progress step, and
                // it uses the level last computed in onProgressChanged.
                showLoading();
                // Logs the progress rounded up to a multiple of 15: progress 40 gives 40/15 = 2,
                // plus 1 for the remainder 10, so 3. This value is only logged; the request uses
                // sensitivityLevel.
                LogUtil.e("DetectSensitivitySelectActivity", "sensitivity："+(seekBar.getProgress()%15>0? seekBar.getProgress()/15+1:seekBar.getProgress()/15));
                // The level is sent as a decimal string, and every callback dismisses the dialog.
                // On failure sensitivityLevel keeps the dragged value, so that value is still what
                // going back returns.
                DXOpenSDK.getInstance()
                        .setDevAlgConfig(cameraId, "0", sensitivityLevel + "",
                                new RequestCallback(DetectSensitivitySelectActivity.this) {
                                    @Override
                                    public void onCancelled() {
                                        hideLoading();
                                    }

                                    @Override
                                    public void onSuccess(int requestCode, Object obj) {
                                        hideLoading();

                                    }

                                    @Override
                                    public void onFailure(int errorCode, String message) {
                                        hideLoading();
                                        // A null or empty server message falls back to the
                                        // operate_fail text.
                                        String msg = TextUtils.isEmpty(message) ? getString(R.string.operate_fail) :  message;
                                        ToastUtil.showToast(DetectSensitivitySelectActivity.this,
                                                msg);
                                    }
                                });
            }
        });

        // Gives the same result as onBackPressed: the current level goes back under the key the
        // caller used to pass it in.
        rlToolBarBackClickArea.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("intent_key_defence_detect_sensitivity",
                        sensitivityLevel);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initToolBar() {
        // Hides the unused menu area while keeping its space in the layout.
        rlToolBarMenuClickArea.setVisibility(View.INVISIBLE);
        tvCustomToolBarTitle.setText(R.string.sound_sensibility_select);
    }

    private void initData() {
        Intent intent = getIntent();
        cameraId = intent.getIntExtra("intent_key_camera_id", -1);
        sensitivityLevel = intent.getIntExtra(
                "intent_key_defence_detect_sensitivity", -1);

        // Level × 15 lands on the top edge of that level's band, so the listener maps it back to
        // the same level; for example, level 4 gives progress 60, which reads as 4. A missing
        // extra gives -1 × 15 = -15, which takes the low branch below.
        textSeekBar.setProgress(sensitivityLevel*15);
        // The thresholds 30 and 60 match the listener's bands, so the first tips shown agree with
        // what a drag to the same spot would show.
        if (sensitivityLevel*15 <= 30) {
            showSensitivityTips("低", R.string.sensitivity_low_tips, R.drawable.detect_sensitivity_low);
        } else if (sensitivityLevel*15 <= 60) {
            showSensitivityTips("中", R.string.sensitivity_middle_tips, R.drawable.detect_sensitivity_middle);
        } else {
            showSensitivityTips("高", R.string.sensitivity_high_tips, R.drawable.detect_sensitivity_high);
        }

        textSeekBar.refreshThumb();
    }

    /**
     * The dialog is created on first use and reused for later requests.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setMessage(R.string.dialog_msg_process);
        }

        loadingDialog.show();
    }

    /**
     * Does nothing if no dialog has been created yet.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sets only the label, tip text and image; callers then call refreshThumb so the seekbar
     * redraws the label.
     */
    public void showSensitivityTips(String levelName, int textId, int imageId) {
        textSeekBar.setThumbText(levelName);
        tvSensitivityTips.setText(textId);
        ivSensitivityTips.setImageResource(imageId);
    }

    /**
     * The result is set before super.onBackPressed finishes the activity, so the caller receives
     * the level.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("intent_key_defence_detect_sensitivity",
                sensitivityLevel);
        LogUtil.e("DetectSensitivitySelectActivity", "灵敏度水平：" + sensitivityLevel);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
