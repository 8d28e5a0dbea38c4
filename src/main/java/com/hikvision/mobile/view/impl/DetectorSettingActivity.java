/*
 * Shows one detector's details (name, serial, online state, linked device name, cover image chosen
 * by type) and the first camera bound to it. From here the user can open defence switches or
 * camera binding, or delete the detector. onCreate reads the detector and camera from the intent,
 * starts the bound-camera request, then fills the views. Child screens started with request codes
 * 0 (binding) and 1 (defence) report back through onActivityResult, which reloads the bound camera
 * or replaces detectorInfo. Both ways out return detectorInfo to the caller, with option 0 for a
 * plain back and 1 after a delete.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_BindableCameraRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.detector.DX_BindableCameraInfo;
import com.hikvision.dxopensdk.model.detector.DX_DetectorInfo;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.mobile.widget.dialog.CustomPromptDialog;
import com.hikvision.mobile.widget.dialog.DialogConfirmListener;
import com.hikvision.security.mobile.R;

import java.util.List;

/**
 * 探测器设置界面.
 *
 */
public class DetectorSettingActivity extends AppCompatActivity {
    @BindView(R.id.rlToolBarMenuClickArea)
    RelativeLayout rlToolBarMenuClickArea;
    @BindView(R.id.rlToolBarBackClickArea)
    RelativeLayout rlToolBarBackClickArea;
    @BindView(R.id.tvCustomToolBarTitle)
    TextView tvCustomToolBarTitle;
    @BindView(R.id.ivDetectorCover)
    ImageView ivDetectorCover;
    @BindView(R.id.tvDetectorName)
    TextView tvDetectorName;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvDetectorSerial)
    TextView tvDetectorSerial;
    @BindView(R.id.tvRelateDevice)
    TextView tvRelateDevice;
    @BindView(R.id.ivRelateIPCArrow)
    ImageView ivRelateIPCArrow;
    @BindView(R.id.ivLoading)
    ImageView ivLoading;
    @BindView(R.id.tvRelationIPC)
    TextView tvRelationIPC;
    @BindView(R.id.btnDelete)
    Button btnDelete;
    @BindView(R.id.rlIntelligentLinkage)
    RelativeLayout rlIntelligentLinkage;
    @BindView(R.id.rlDefenceSet)
    RelativeLayout rlDefenceSet;
    @BindView(R.id.rlDetectorTitle)
    RelativeLayout rlDetectorTitle;

    /**
     * Taken from the intent and replaced when the defence screen returns. It is the object that
     * onBackPressed and onDeleteSuccess pass back.
     */
    private DX_DetectorInfo detectorInfo = null;
    private DX_CameraInfo cameraInfo = null;
    /**
     * Cameras bound to the detector from the last successful load. It is null before then or when
     * the reply has no list.
     */
    public List<DX_BindableCameraInfo> bindableCameras = null;
    /**
     * Spinner animation for ivLoading.
     */
    private Animation loadingAnimation;
    private CustomLoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detector_setting);
        ButterKnife.bind(this);
        initToolBar();
        initIntentData();
        // finish() inside initIntentData does not stop onCreate, so this check keeps
        // showDetectorInfo from reading null extras.
        if (detectorInfo == null || cameraInfo == null) {
            return;
        }
        showDetectorInfo();
    }

    private void initIntentData() {
        detectorInfo = getIntent().getParcelableExtra("intent_detector_info");
        if (detectorInfo == null) {
            finish();
            // Returning early means the bound-camera request is never sent without both serials.
            return;
        }
        cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
        if (cameraInfo == null) {
            finish();
            return;
        }

        // Must be loaded before loadBoundCameras, which starts it on ivLoading.
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_loading_animation);

        loadBoundCameras();
    }

    private void initToolBar() {
        tvCustomToolBarTitle.setText(R.string.settings);
        rlToolBarMenuClickArea.setVisibility(View.GONE);
        rlToolBarBackClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showDetectorInfo() {
        tvDetectorName.setText(detectorInfo.detectorTypeName);
        tvDetectorSerial.setText(detectorInfo.detectorSerial);
        // Only state 1 counts as normal and is shown in green; any other value shows the
        // not-online text in red.
        if (detectorInfo.detectorState == 1) {
            tvStatus.setText(R.string.normal);
            tvStatus.setTextColor(getResources().getColor(R.color.green_status_normal));
        } else {
            tvStatus.setText(R.string.device_list_not_online);
            tvStatus.setTextColor(getResources().getColor(R.color.prompt_red));
        }

        // The cover picture follows. Type strings are compared ignoring case, and a type matching
        // none of the eight listed constants gets the fallback alertor image.
        tvRelateDevice.setText(cameraInfo.cameraName);


        // update cover image
        if (DX_DetectorInfo.DETECTOR_TYPE_PIR.equalsIgnoreCase(detectorInfo.detectorType)) {
            ivDetectorCover.setImageResource(R.drawable.detector_infrared);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_MAGNETOMETER.equalsIgnoreCase(detectorInfo.detectorType)) {
            ivDetectorCover.setImageResource(R.drawable.detector_wireless_door);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_TELECONTROL.equalsIgnoreCase(detectorInfo.detectorType)) {
            ivDetectorCover.setImageResource(R.drawable.detector_wireless_control);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_CALLHELP.equalsIgnoreCase(detectorInfo.detectorType)) {
            ivDetectorCover.setImageResource(R.drawable.detector_wireless_button);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_FIRE.equalsIgnoreCase(detectorInfo.detectorType)) {
            ivDetectorCover.setImageResource(R.drawable.detector_fire);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_GAS.equalsIgnoreCase(detectorInfo.detectorType)) {
            ivDetectorCover.setImageResource(R.drawable.detector_gas);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_WATERLOGGING.equalsIgnoreCase(detectorInfo.detectorType)) {
            ivDetectorCover.setImageResource(R.drawable.detector_waterlogging);
        }else if (DX_DetectorInfo.DETECTOR_TYPE_MOVE_MAGNETOMETER.equalsIgnoreCase(detectorInfo.detectorType)) {
            ivDetectorCover.setImageResource(R.drawable.detector_move_magnetometer);
        }else {
            ivDetectorCover.setImageResource(R.drawable.detector_alertor);
        }
    }

    /**
     * 加载已经绑定的ipc列表
     */
    private void loadBoundCameras() {
        // The spinner runs until one of the three callbacks stops it; every path clears and hides
        // it.
        ivLoading.setVisibility(View.VISIBLE);
        ivLoading.startAnimation(loadingAnimation);

        DXOpenSDK.getInstance().getBoundCameraList(cameraInfo.deviceSerial, detectorInfo.detectorSerial,new RequestCallback(this) {
            @Override
            public void onError() {
                // error occurred
                ivLoading.clearAnimation();
                ivLoading.setVisibility(View.INVISIBLE);
                // Errors and failures show the same not-bound text as an empty list.
                tvRelationIPC.setText(R.string.have_not_bind_ipc);
            }

            @Override
            public void onSuccess(int retCode, Object response) {
                Log.e("DetectorSettingActivity","获取关联IPC列表成功!");
                // 已经绑定ipc列表
                ivLoading.clearAnimation();
                ivLoading.setVisibility(View.INVISIBLE);
                DX_BindableCameraRspModel rspModel=(DX_BindableCameraRspModel) response;
                // The whole list is kept, but only the first camera's name is shown: with two
                // bound cameras, the first one's name appears.
                bindableCameras = rspModel.bindIpcList;
                if (bindableCameras!=null&&bindableCameras.size()>0){
                    Log.e("DetectorSettingActivity", "IPC列表不为空");
                    tvRelationIPC.setText(bindableCameras.get(0).cameraName);
                }else{
                    Log.e("DetectorSettingActivity", "IPC列表为空");
                    tvRelationIPC.setText(R.string.have_not_bind_ipc);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ivLoading.clearAnimation();
                ivLoading.setVisibility(View.INVISIBLE);
                tvRelationIPC.setText(R.string.have_not_bind_ipc);

            }
        });
    }

    private void showDeleteDialog() {
        // The delete request is sent only after the user confirms; cancel does nothing.
        CustomPromptDialog promptDialog = new CustomPromptDialog(this, new DialogConfirmListener() {
            @Override
            public void onConfirm() {
                // 删除探测器
                showLoading();
                DXOpenSDK.getInstance().deleteDetector(cameraInfo.deviceSerial, detectorInfo.detectorSerial, new RequestCallback(DetectorSettingActivity.this) {
                    @Override
                    public void onError() {
                        // On error the dialog just closes and the screen stays open. On failure
                        // the server's message is also shown as a toast.
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(int retCode, Object response) {
                        onDeleteSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        dismissLoading();
                        DetectorSettingActivity.this.showToast(message);
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        promptDialog.setPromptText(R.string.tip_confirm_to_delete_device);
        promptDialog.show();
    }

    public void showToast(String message){
        ToastUtil.showToast(this, message);
    }

    /**
     * Ends the screen with option 1, so the caller can tell a delete apart from a plain back,
     * which sends 0.
     */
    public void onDeleteSuccess(){
        // tip delete successfully
        dismissLoading();
        ToastUtil.showToast(this, R.string.album_detail_delete_file_seccess);
        // 跳转到布撤防界面并关闭当前页面
        Intent it = new Intent(this, AlarmSettingsActivityImpl.class);
        it.putExtra("intent_detector_info", detectorInfo);
        it.putExtra("intent_key_detector_setting_option", 1);
        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * Creates the dialog once and reuses it; the wait text is set again after each show.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setLoadingText(R.string.wait);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match those passed in onClick: 0 for the camera binding screen, 1 for the
        // defence screen.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Log.e("DetectorSettingActivity", "from ipc bind page");
                    // Reloads from the server rather than reading anything from the result intent.
                    loadBoundCameras();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    Log.e("DetectorSettingActivity", "探测器防护模式设置返回成功");
                    // 更新detectorInfo
                    if (data!=null){
                        // Takes the detector as edited by the defence screen. This screen shows
                        // none of the defence fields, so no view is refreshed, but later requests
                        // and the returned result carry the new object.
                        detectorInfo=data.getParcelableExtra("intent_detector_info");
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Option 0 marks a plain return. The detector may still carry defence changes made in the
        // child screen.
        Intent it = new Intent(this, AlarmSettingsActivityImpl.class);
        it.putExtra("intent_detector_info", detectorInfo);
        it.putExtra("intent_key_detector_setting_option", 0);
        setResult(RESULT_OK, it);
        super.onBackPressed();
    }

    @OnClick({R.id.rlDefenceSet, R.id.rlIntelligentLinkage, R.id.btnDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlDefenceSet:
                // Both child screens get the two extras they read in their own initIntentData.
                Intent it = new Intent(this, DetectorDefenceSetActivity.class);
                it.putExtra("intent_detector_info", detectorInfo);
                it.putExtra("intent_camera_info", cameraInfo);
                startActivityForResult(it, 1);
                break;
            case R.id.rlIntelligentLinkage:
                Intent it1 = new Intent(this, DetectorBindIpcActivity.class);
                it1.putExtra("intent_detector_info", detectorInfo);
                it1.putExtra("intent_camera_info", cameraInfo);
                startActivityForResult(it1, 0);
                break;

            case R.id.btnDelete:
                showDeleteDialog();
                break;
            default:
                break;

        }
    }
}
