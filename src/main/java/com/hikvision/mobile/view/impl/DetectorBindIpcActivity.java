/*
 * Manages linking one detector to a camera under a parent device, with both passed in as Intent
 * extras. On the first resume it fetches the cameras already bound to the detector. If any exist,
 * the first is shown and the button unbinds; otherwise it fetches the bindable cameras into a
 * horizontal list. The button's action follows bindState: 0 binds the adapter's selected camera, 1
 * asks for confirmation and unbinds the first bound camera, and 2 closes with RESULT_OK. Each SDK
 * request shows the shared loading dialog, and each result path hides it before updating views.
 */
package com.hikvision.mobile.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.hikvision.mobile.adapter.BindableCameraAdapter;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.mobile.widget.dialog.CustomPromptDialog;
import com.hikvision.mobile.widget.dialog.DialogConfirmListener;
import com.hikvision.security.mobile.R;

import java.util.List;

/**
 * <p/>
 * Description: 防区绑定IPC界面
 */
public class DetectorBindIpcActivity extends AppCompatActivity {
    @BindView(R.id.rlToolBarBackClickArea) RelativeLayout rlToolBarBackClickArea;
    @BindView(R.id.tvCustomToolBarTitle) TextView tvCustomToolBarTitle;
    @BindView(R.id.rlToolBarMenuClickArea) RelativeLayout rlToolBarMenuClickArea;
    @BindView(R.id.ivDetectorCover) ImageView ivDetectorCover;// 探测器封面标识图
    @BindView(R.id.tvDetectorSerial) TextView tvDetectorSerial;
    @BindView(R.id.llIpcCoverText) LinearLayout llIpcCoverText;
    @BindView(R.id.ivIpcCover) ImageView ivIpcCover;
    @BindView(R.id.tvCameraName) TextView tvCameraName;// 已绑定的摄像机名称
    @BindView(R.id.ivLink) ImageView ivLink;// 连接状态图标
    @BindView(R.id.recBindableList) RecyclerView recBindableList;// 可绑定摄像机列表
    @BindView(R.id.tvBindableTip) TextView tvBindableTip;// 可绑定列表提示文字
    @BindView(R.id.btnBind) Button btnBind;
    @BindView(R.id.rlDetectorTitle) LinearLayout rlDetectorTitle;

    // 上个页面传下来的探测器对象数据
    private DX_DetectorInfo detectorInfo = null;
    // 从IntentExtra处传下来的设备对象
    private DX_CameraInfo cameraInfo = null;

    /**
     * Created with this activity when the activity is constructed; it holds the list data and the
     * current selection, which binding and the animation both read.
     */
    private BindableCameraAdapter bindableAdapter = new BindableCameraAdapter(this);
    // 可绑定摄像机列表
    public List<DX_BindableCameraInfo> bindableCameras = null;
    // 已绑定摄像机列表
    public List<DX_BindableCameraInfo> boundCameras = null;
    // 加载对话框
    private CustomLoadingDialog loadingDialog = null;
    // 目前绑定的状态，0为未绑定，显示绑定按钮，1为已绑定，显示解绑按钮，2为绑定完成
    private int bindState = 0;
    // 是否是第一次进入
    private boolean firstResume = true;

    /**
     * 设置展开列表是否可见
     * @param visible
     */
    private void setListVisible(boolean visible) {
        // The tip text and the list are always shown or hidden together.
        if (visible) {
            tvBindableTip.setVisibility(View.VISIBLE);
            recBindableList.setVisibility(View.VISIBLE);
        } else {
            tvBindableTip.setVisibility(View.GONE);
            recBindableList.setVisibility(View.GONE);
        }
    }

    /**
     * 设置绑定按钮是否可用
     * @param enable
     */
    private void setBindButtonEnabled(boolean enable) {
        // Enabling restyles the background only when the button was disabled, while disabling
        // always resets both the enabled state and the background.
        if (enable) {
            if (!btnBind.isEnabled()) {
                btnBind.setEnabled(true);
                btnBind.setBackgroundResource(R.drawable.selector_btn_rect);
            }
        } else {
            btnBind.setEnabled(false);
            btnBind.setBackgroundResource(R.drawable.btn_cant_press);
        }
    }

    /**
     * 获取已绑定的摄像机列表
     */
    private void queryBoundCamera() {
        // Looks up the cameras already tied to this detector. Success hands off to
        // onBoundCamerasLoaded, which hides the loading dialog itself.
        showLoading();
        DXOpenSDK.getInstance().getBoundCameraList(cameraInfo.deviceSerial, detectorInfo.detectorSerial, new RequestCallback(this){

            @Override
            public void onCancelled() {
                hideLoading();
            }

            @Override
            public void onSuccess(int requestCode, Object obj) {
                // The bound and bindable queries both return DX_BindableCameraRspModel and read
                // its bindIpcList.
                DX_BindableCameraRspModel rsp = (DX_BindableCameraRspModel) obj;
                onBoundCamerasLoaded(rsp.bindIpcList);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                hideLoading();
                showToast(message);
            }
        });
    }

    /**
     * 获取待绑定的摄像机列表
     */
    private void queryBindableCameras() {
        // Lists the cameras under the parent device that can be bound; the result goes to
        // onBindableCamerasLoaded, which hides the dialog.
        showLoading();
        DXOpenSDK.getInstance().getBindableCameraList(cameraInfo.deviceSerial,
                new RequestCallback(this){

                    @Override public void onCancelled() {
                        hideLoading();
                    }

                    @Override public void onSuccess(int requestCode, Object obj) {
                        DX_BindableCameraRspModel rsp = (DX_BindableCameraRspModel) obj;
                        onBindableCamerasLoaded(rsp.bindIpcList);
                    }

                    @Override public void onFailure(int errorCode, String message) {
                        hideLoading();
                        showToast(message);
                    }
                });
    }

    /**
     * 标题栏初始化
     */
    private void initToolBar() {
        tvCustomToolBarTitle.setText(R.string.bind_camera);
        rlToolBarMenuClickArea.setVisibility(View.GONE);
        // The toolbar back area goes through onBackPressed, so it returns the same result as the
        // back key.
        rlToolBarBackClickArea.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 获取传入的探测器和摄像机信息
     */
    private void readIntentExtras() {
        // If either extra is missing, the activity is asked to finish.
        detectorInfo = getIntent().getParcelableExtra(
                "intent_detector_info");
        if (null == detectorInfo) {
            finish();
        }
        cameraInfo = getIntent().getParcelableExtra(
                "intent_camera_info");
        if (null == cameraInfo) {
            finish();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 探测器信息
        tvDetectorSerial.setText(detectorInfo.detectorTypeName);
        // The cover picture follows the detector type, compared case-insensitively; a type
        // matching none of the four leaves the layout's own image.
        if (DX_DetectorInfo.DETECTOR_TYPE_PIR.equalsIgnoreCase(detectorInfo.detectorType)) {
            ivDetectorCover.setImageResource(R.drawable.detector_infrared);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_MAGNETOMETER
                .equalsIgnoreCase(detectorInfo.detectorType)) {
            ivDetectorCover.setImageResource(R.drawable.detector_wireless_door);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_TELECONTROL
                .equalsIgnoreCase(detectorInfo.detectorType)) {
            ivDetectorCover.setImageResource(R.drawable.detector_wireless_control);
        } else if (DX_DetectorInfo.DETECTOR_TYPE_CALLHELP
                .equalsIgnoreCase(detectorInfo.detectorType)) {
            ivDetectorCover.setImageResource(R.drawable.detector_wireless_button);
        }

        // Bindable cameras scroll horizontally. The listener enables the bind button on every
        // selection change and does not read the selected flag.
        recBindableList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recBindableList.setAdapter(bindableAdapter);
        recBindableList.setItemAnimator(new DefaultItemAnimator());
        bindableAdapter.setOnSelectionChangedListener(new BindableCameraAdapter.OnSelectionChangedListener() {
            @Override public void onSelectionChanged(boolean selected) {
                setBindButtonEnabled(true);
            }
        });
    }

    /**
     * 绑定设备
     */
    private void bindCamera() {
        // Binds the adapter's selected camera by calling setIpcRelation with 1; unbinding uses the
        // same call with 0.
        showLoading();
        DX_BindableCameraInfo bindInfo = bindableAdapter.getSelectedItem();
        DXOpenSDK.getInstance()
                .setIpcRelation(cameraInfo.deviceSerial, detectorInfo.detectorSerial,
                        bindInfo.deviceSerial, 1, new RequestCallback(this) {

                            @Override
                            public void onCancelled() {
                                hideLoading();
                            }

                            @Override
                            public void onSuccess(int requestCode, Object obj) {
                                onBindSuccess();
                            }

                            @Override
                            public void onFailure(int errorCode, String message) {
                                hideLoading();
                                showToast(message);
                            }
                        });
    }

    /**
     * 解绑摄像机
     */
    private void unbindCamera() {
        // Does nothing when no bound camera is known. Otherwise only the first bound camera is
        // unbound, and only after the user confirms.
        if (null != boundCameras && boundCameras.size() > 0) {
            CustomPromptDialog dialog = new CustomPromptDialog(this, new DialogConfirmListener() {
                @Override
                public void onConfirm() {
                    showLoading();
                    DX_BindableCameraInfo bindInfo = boundCameras.get(0);
                    DXOpenSDK.getInstance()
                            .setIpcRelation(cameraInfo.deviceSerial, detectorInfo.detectorSerial,
                                    bindInfo.deviceSerial, 0, new RequestCallback(
                                            DetectorBindIpcActivity.this) {

                                        @Override public void onCancelled() {
                                            hideLoading();
                                        }

                                        @Override public void onSuccess(int requestCode, Object obj) {
                                            onUnbindSuccess();
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String message) {
                                            hideLoading();
                                            showToast(message);
                                        }
                                    });
                }

                // Cancelling sends no request.
                @Override public void onCancel() {

                }
            });
            // 确认解绑提示
            dialog.setMessage(R.string.tip_confirm_unbind_ipc);
            dialog.show();
        }
    }

    /**
     * 绑定成功动画
     * 可绑定列表对下图片copy一份到最外面的父层，然后执行动画，最后销毁。
     */
    private void playBindAnimation() {
        // A copy of the selected item is inflated into the window's content FrameLayout, placed
        // over the list, flown onto the camera cover area and removed when the motion ends.
        FrameLayout contentView = (FrameLayout) getWindow().getDecorView()
                .findViewById(android.R.id.content);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                bindableAdapter.getItemWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        recBindableList.getX();
        float recY = recBindableList.getY();

        int[] locationIpcInfo = new int[2];
        // Screen coordinates let the cover area and the copy, which sit in different parents, be
        // compared directly.
        llIpcCoverText.getLocationOnScreen(locationIpcInfo);
        Log.e("DetectorBindIpcActivity", "ivIpc pos on Screen x=" + locationIpcInfo[0] + " y=" + locationIpcInfo[1]);

        int[] locationRec = new int[2];
        recBindableList.getLocationOnScreen(locationRec);
        Log.e("DetectorBindIpcActivity", "recBindableList pos on Screen x=" + locationRec[0] + " y=" + locationRec[1]);

        View bindItemView = LayoutInflater.from(this).inflate(R.layout.recycler_item_bindable_ipc, null);
        bindItemView.setBackgroundColor(getResources().getColor(R.color.transparent));
        TextView tvIpcName = (TextView)bindItemView.findViewById(R.id.tvIpcName);
        String cameraName = bindableAdapter.getSelectedItem().cameraName;
        tvIpcName.setText(TextUtils.isEmpty(cameraName)? "dj_camera":cameraName);
        // The copy starts at the selected item's x from the adapter and at the list's y, so it
        // appears over the chosen item.
        bindItemView.setX(bindableAdapter.getSelectedItemX());
        bindItemView.setY(recY);
        contentView.addView(bindItemView, params);

        // 获取复制出的item在屏幕上的坐标
        int[] locationIpc = new int[2];
        bindItemView.getLocationOnScreen(locationIpc);

        // destX and destY are the screen offsets from the copy to the cover area.
        float destX = locationIpcInfo[0]  - locationIpc[0];
        float destY = locationIpcInfo[1]  - locationIpc[1];
        Log.e("DetectorBindIpcActivity", "llIpcInfo pos on Screen x=" + locationIpc[0] + " y=" + locationIpc[1]);

        // The x target adds half the width difference to centre the copy over the cover area; for
        // example, a 300 px cover and a 200 px item add 50.
        ObjectAnimator traX = ObjectAnimator
                .ofFloat(bindItemView, "translationX",
                        (destX + bindItemView.getX()) + (llIpcCoverText.getMeasuredWidth() - bindableAdapter.getItemWidth()) / 2);
        ObjectAnimator traY = ObjectAnimator
                .ofFloat(bindItemView, "translationY", destY + bindItemView.getY());
        // The copy grows to 1.5 times its size and back to 1 while it moves.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bindItemView, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bindItemView, "scaleY", 1f, 1.5f, 1f);
        // Clean-up hangs on traY alone, since the set's duration applies to all four animators and
        // they end together.
        traY.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                contentView.removeView(bindItemView);

                // The selected item is read here before clearData empties the adapter; an empty
                // name shows as dj_camera.
                String cameraName = bindableAdapter.getSelectedItem().cameraName;
                cameraName = TextUtils.isEmpty(cameraName) ? "dj_camera" : cameraName;
                tvCameraName.setText(cameraName);
                ivLink.setImageResource(R.drawable.chain_bind_ipc_success);

                ivIpcCover.setImageResource(R.drawable.device_pic);
                bindableAdapter.refreshList();
                bindableAdapter.clearData();
            }
        });

        // AnticipateInterpolator first pulls the copy back slightly before it moves forward, and
        // the whole set runs for 700 ms.
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AnticipateInterpolator());
        set.setDuration(700);
        set.playTogether(traX, traY, scaleX, scaleY);
        set.start();
    }

    /**
     * 弹出Toast
     * @param message
     */
    public void showToast(String message) {
        ToastUtil.showToast(DetectorBindIpcActivity.this, message);
    }

    /**
     * 已绑定ipc列表加载监听
     *
     * @param bindIpcList
     */
    public void onBoundCamerasLoaded(List<DX_BindableCameraInfo> bindIpcList) {
        // Only the first bound camera is shown here and later unbound.
        hideLoading();
        boundCameras = bindIpcList;
        // A null or empty list counts as unbound and leads to the bindable query, which shows the
        // loading dialog again.
        if (null != boundCameras && boundCameras.size() > 0) {
            // 已绑定
            tvCameraName.setText(boundCameras.get(0).cameraName);
            // 设置摄像机封面
            ivIpcCover.setImageResource(R.drawable.device_pic);
            //  改为连接映射
            ivLink.setImageResource(R.drawable.chain_bind_ipc_success);

            btnBind.setText(R.string.unbind);
            // State 1 makes the next button press start the unbind flow.
            bindState = 1;
            // 后面的可绑定选择列表不显示.
            setListVisible(false);
        } else {
            // 未绑定 --> 可绑定
            setListVisible(true);
            queryBindableCameras();
        }
    }

    /**
     * 可绑定ipc列表加载结果监听
     *
     * @param bindIpcList
     */
    public void onBindableCamerasLoaded(List<DX_BindableCameraInfo> bindIpcList) {
        // A null or empty result takes the else branch: the list is shown, the button is disabled
        // and the adapter is asked to select its first item.
        hideLoading();
        bindableCameras = bindIpcList;

        // 刷新可绑定的列表数据源
        bindableAdapter.setData(bindableCameras);

        // With exactly one candidate no choice is needed: the header shows that camera, the list
        // stays hidden and the button is enabled at once.
        if (null != bindableCameras && bindableCameras.size() == 1) {
            // 只有一台可绑定的摄像机
            tvCameraName.setText(bindableAdapter.getSelectedItem().cameraName);
            // 设置摄像机封面
            ivIpcCover.setImageResource(R.drawable.device_pic);

            // 后面的可绑定选择列表不显示.
            setListVisible(false);
            // 直接将绑定按钮设置为可用
            setBindButtonEnabled(true);
        } else {
            // 未绑定 --> 可绑定
            setListVisible(true);
            setBindButtonEnabled(false);

            bindableAdapter.selectFirstItem();
        }
    }

    /**
     * 绑定成功监听
     */
    public void onBindSuccess() {
        // State 2 turns the button into a completed button that closes the screen. The flying-item
        // animation plays only when there was more than one bindable camera; otherwise only the
        // link icon changes, since the header already shows the single camera.
        hideLoading();
        bindState = 2;
        btnBind.setText(R.string.completed);
        ToastUtil.showToast(this, R.string.tip_bind_ipc_success);

        // 有多台可绑定摄像机时播放绑定动画
        if (bindableCameras.size() > 1) {
            playBindAnimation();
        } else {
            ivLink.setImageResource(R.drawable.chain_bind_ipc_success);
        }
    }

    /**
     * 解绑成功监听，
     */
    public void onUnbindSuccess() {
        // Resets to state 0 with the unlinked icon and an empty name, then re-queries the bindable
        // cameras so a new one can be picked.
        hideLoading();
        ToastUtil.showToast(this, R.string.tip_unbind_ipc_success);
        bindState = 0;
        btnBind.setText(R.string.bind);
        ivLink.setImageResource(R.drawable.chain_unbind_ipc);

        tvCameraName.setText("");
        queryBindableCameras();
    }

    /**
     * The dialog is created lazily and reused, and its message is set after show().
     */
    public void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new CustomLoadingDialog(DetectorBindIpcActivity.this);
        }
        loadingDialog.show();
        loadingDialog.setMessage(R.string.wait);
    }

    public void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 监听后退键，同时回传结果。
     */
    @Override public void onBackPressed() {
        // RESULT_OK is returned by the back key, the toolbar back area and the completed button
        // alike; the Intent carries no extras.
        Intent intent = new Intent(this, DetectorSettingActivity.class);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @OnClick({ R.id.btnBind })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBind: {
                // bindState decides the action: 0 binds, 1 unbinds, and 2 closes after a
                // successful bind.
                switch (bindState) {
                    case 0:
                        // 绑定
                        bindCamera();
                        break;
                    case 1:
                        // 解绑
                        unbindCamera();
                        break;
                    case 2:
                        // 完成(after bind success)
                        Intent intent = new Intent(this, DetectorSettingActivity.class);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detector_bind_ipc);
        // Views must be bound first because initToolBar and initViews use them, and initViews also
        // needs the extras read just before it.
        ButterKnife.bind(this);
        initToolBar();
        // 读取Intent传参
        readIntentExtras();
        // 初始化视图
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bound-camera query runs on the first resume only, so later resumes do not reload the
        // state.
        if (firstResume) {
            // 查询是否已经绑定摄像机
            firstResume = false;
            queryBoundCamera();
        }
    }
}
