/*
 * Shows and changes a detector's three defence switches (home, out, sleep) for the device given in
 * the launching intent. onCreate reads the detector and camera extras, then sets each switch from
 * the detector's 0/1 fields. A tap sends the opposite of the stored value to the SDK's
 * setDetectorStatus while a loading dialog is shown. Only on success is that value written back to
 * detectorInfo and to the switch. Leaving the screen hands the possibly updated detectorInfo back
 * as the result.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.detector.DX_DetectorInfo;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.widget.SwitchButton;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.security.mobile.R;

public class DetectorDefenceSetActivity extends AppCompatActivity {
    @BindView(R.id.rlToolBarMenuClickArea)
    RelativeLayout rlToolBarMenuClickArea;
    @BindView(R.id.rlToolBarBackClickArea)
    RelativeLayout rlToolBarBackClickArea;
    @BindView(R.id.tvCustomToolBarTitle)
    TextView tvCustomToolBarTitle;
    @BindView(R.id.swbtnHome)
    SwitchButton swbtnHome;
    @BindView(R.id.swbtnOut)
    SwitchButton swbtnOut;
    @BindView(R.id.swbtnSleep)
    SwitchButton swbtnSleep;

    /**
     * Detector read from the intent extras. Its atHomeEnable, outerEnable and sleepEnable fields
     * are the stored switch states, and they change only when the server accepts a change.
     */
    private DX_DetectorInfo detectorInfo = null;
    /**
     * Supplies deviceSerial, which the status request sends next to the detector serial.
     */
    private DX_CameraInfo cameraInfo = null;

    /**
     * Created on first use by showLoading and reused for every later request, so its text is set
     * only once.
     */
    private CustomLoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detector_defence_set);
        ButterKnife.bind(this);
        initToolBar();
        initIntentData();
        // finish() does not end onCreate, so this check keeps refreshSwitches from reading a null
        // detector.
        if (detectorInfo == null) {
            return;
        }
        refreshSwitches();
    }

    private void initToolBar() {
        tvCustomToolBarTitle.setText(R.string.defence_set);
        rlToolBarMenuClickArea.setVisibility(View.GONE);
        rlToolBarBackClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initIntentData() {
        detectorInfo = getIntent().getParcelableExtra("intent_detector_info");
        if (detectorInfo == null) {
            finish();
        }

        cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
        if (cameraInfo == null) {
            finish();
        }
    }

    /**
     * Maps each field to its switch: exactly 1 turns it on, and any other value turns it off.
     */
    private void refreshSwitches() {
        if (detectorInfo.atHomeEnable == 1) {
            swbtnHome.turnOn();
        } else {
            swbtnHome.turnOff();
        }

        if (detectorInfo.outerEnable == 1) {
            swbtnOut.turnOn();
        } else {
            swbtnOut.turnOff();
        }

        if (detectorInfo.sleepEnable == 1) {
            swbtnSleep.turnOn();
        } else {
            swbtnSleep.turnOff();
        }

    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setLoadingText(R.string.wait);
        }
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The result carries detectorInfo with whatever switch changes succeeded here. The
        // settings screen reads it back under the same key for its request code 1.
        Intent it = new Intent(this, DetectorSettingActivity.class);
        it.putExtra("intent_detector_info", detectorInfo);
        setResult(RESULT_OK, it);
        super.onBackPressed();
    }

    @OnClick({R.id.swbtnHome, R.id.swbtnOut, R.id.swbtnSleep})
    public void onClick(View view) {
        // Each case asks for the inverse of the stored value, not of the switch's visible state.
        // With atHomeEnable 1, a tap on the home switch sends type 0 with enable 0.
        switch (view.getId()) {
            case R.id.swbtnHome:
                // 布防switch
                updateDefenceStatus(0,detectorInfo.atHomeEnable==1?0:1);
                break;

            case R.id.swbtnOut:
                updateDefenceStatus(1,detectorInfo.outerEnable==1?0:1);
                break;
            case R.id.swbtnSleep:
                updateDefenceStatus(2,detectorInfo.sleepEnable==1?0:1);
                break;

            default:
                break;
        }
    }

    /**
     * 更新防护开关状态
     *
     * @param type   防护开关类型
     * @param enable 是否启用防护开关
     */
    private void updateDefenceStatus(final int type, final int enable) {
        // The dialog stays up until one of the three callbacks dismisses it.
        showLoading();
        DXOpenSDK.getInstance()
                .setDetectorStatus(cameraInfo.deviceSerial, detectorInfo.detectorSerial,type,enable, new RequestCallback(this) {
                    @Override
                    public void onError() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(int retCode, Object response) {
                        dismissLoading();
                        // Type 0 is home and 1 is out; any other type, here 2, updates the sleep
                        // field. Continuing the example, success sets atHomeEnable to 0 and turns
                        // the home switch off.
                        if (type == 0) {
                            detectorInfo.atHomeEnable = enable;
                            if (detectorInfo.atHomeEnable == 1) {
                                swbtnHome.turnOn();
                            } else {
                                swbtnHome.turnOff();
                            }

                        } else if (type == 1) {
                            detectorInfo.outerEnable = enable;
                            if (detectorInfo.outerEnable == 1) {
                                swbtnOut.turnOn();
                            } else {
                                swbtnOut.turnOff();
                            }

                        } else {
                            detectorInfo.sleepEnable = enable;
                            if (detectorInfo.sleepEnable == 1) {
                                swbtnSleep.turnOn();
                            } else {
                                swbtnSleep.turnOff();
                            }

                        }

                    }

                    // On failure or error the stored field is left as it was, so the next tap asks
                    // for the same value again. An empty or null server message falls back to the
                    // generic failure text.
                    @Override
                    public void onFailure(int errorCode, String message) {
                        dismissLoading();
                        // 设置防护开关失败
                        message = TextUtils.isEmpty(message) ? getString(R.string.set_detector_mode_fail) : message;
                        ToastUtil.showToast(DetectorDefenceSetActivity.this, message);
                    }
                });
    }
}
