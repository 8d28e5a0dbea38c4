/*
 * Lets the user choose a camera's alarm sound mode: remind (0), alarm (1) or mute (2). The camera
 * id and current mode come from the intent. originalSoundMode keeps the starting value, while
 * soundMode tracks the selection and drives which check icon is visible. The Finish action sends
 * setAlarmSound through DXOpenSDK only when the selection differs from the original. After a
 * successful call, the new mode is returned as the result and the page closes; a failure shows a
 * toast and leaves the page open.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.base.BaseActivity;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.widget.MarqueeTextView;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.security.mobile.R;

/**
 * 铃声模式选择页面
 *
 */
public class DeviceSoundModeSelectActivity extends BaseActivity {


    @BindView(R.id.ivSelectSoundAlarm)ImageView ivSelectSoundAlarm;
    @BindView(R.id.ivSelectSoundRemind)ImageView ivSelectSoundRemind;
    @BindView(R.id.ivSelectSoundMute)ImageView ivSelectSoundMute;
    @BindView(R.id.ivCustomToolBarMenu)ImageView ivCustomToolBarMenu;
    @BindView(R.id.tvCustomToolBarRight)TextView tvCustomToolBarRight;
    @BindView(R.id.tvCustomToolBarTitle)
    MarqueeTextView tvCustomToolBarTitle;
    @BindView(R.id.rlToolBarBackClickArea)RelativeLayout rlToolBarBackClickArea;
    @BindView(R.id.rlToolBarMenuClickArea)RelativeLayout rlToolBarMenuClickArea;
    //摄像头ID
    private int cameraId;
    //摄像头当前设置的声音模式
    private int originalSoundMode;
    //用户选择的声音模式
    private int soundMode;
    //加载对话框
    private CustomLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_mode_select);
        ButterKnife.bind(this);
        //初始化数据
        initData();
        //初始化ToolBar
        initToolBar();
        //初始化界面层
        initView();
    }


    /**
     * 初始化数据
     */
    private void initData(){
        // A missing extra gives camera id 0.
        cameraId = getIntent().getIntExtra("intent_key_camera_id",0);
        // A missing extra gives mode 0, so the remind row starts checked.
        originalSoundMode = getIntent().getIntExtra("intent_key_defence_sound_mode", 0);
        // Starting equal to the original means pressing Finish without any change just closes the
        // page.
        soundMode = originalSoundMode;
    }

    /**
     * 初始化ToolBar
     */
    private void initToolBar() {
        tvCustomToolBarTitle.setText(R.string.sound_mode_select);
        ivCustomToolBarMenu.setVisibility(View.GONE);
        tvCustomToolBarRight.setText(R.string.finish);
        tvCustomToolBarRight.setVisibility(View.VISIBLE);
        // The menu click area is shown and wired to save, with the right-hand text reading Finish.
        rlToolBarMenuClickArea.setVisibility(View.VISIBLE);
        rlToolBarMenuClickArea.setOnClickListener(toolBarClickListener);
        // Both toolbar areas share one listener, which branches on the clicked view's id.
        rlToolBarBackClickArea.setOnClickListener(toolBarClickListener);
    }

    /**
     * ToolBar点击事件监听器
     */
    private View.OnClickListener toolBarClickListener = new View.OnClickListener() {//ToolBar上的点击事件监听器
        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.rlToolBarBackClickArea://点击返回
                    // Back closes the page without setting a result or sending the selection.
                    DeviceSoundModeSelectActivity.this.finish();
                    break;
                case R.id.rlToolBarMenuClickArea:
                    saveSoundMode();
                    break;
            }
        }
    };

    /**
     * 保存声音模式
     */
    private void saveSoundMode(){
        if(originalSoundMode == soundMode){
            // An unchanged mode makes no network call and sets no result.
            finish();
        }else{
            showLoading();
            // The mode is sent as a string, so mode 2 goes out as "2".
            DXOpenSDK.getInstance().setAlarmSound(cameraId, soundMode + "", new RequestCallback(this) {
                @Override
                public void onCompleted() {
                    DeviceSoundModeSelectActivity.this.hideLoading();
                }

                @Override
                public void onSuccess(int cmd, Object data) {
                    DeviceSoundModeSelectActivity.this.hideLoading();
                    // The returned intent carries the chosen mode under the same key this page
                    // reads its starting mode from.
                    Intent intent = new Intent(DeviceSoundModeSelectActivity.this,DeviceDefenceSettingActivity.class);
                    intent.putExtra("intent_key_defence_sound_mode",DeviceSoundModeSelectActivity.this.soundMode);
                    DeviceSoundModeSelectActivity.this.setResult(RESULT_OK,intent);
                    DeviceSoundModeSelectActivity.this.finish();
                }

                @Override
                public void onFailure(int cmd, String errorMsg) {
                    DeviceSoundModeSelectActivity.this.hideLoading();
                    // A null or empty server message falls back to the generic operate_fail text.
                    String message = TextUtils.isEmpty(errorMsg) ? DeviceSoundModeSelectActivity.this.getString(R.string.operate_fail) : errorMsg;
                    ToastUtil.show(DeviceSoundModeSelectActivity.this, message);
                }
            });
        }
    }

    /**
     * 显示等待对话框
     */
    private void showLoading(){
        // The message is set only when the dialog is first created; later shows reuse it.
        if(loadingDialog == null){
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setMessage(R.string.dialog_msg_process);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏等待对话框
     */
    private void hideLoading(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * 初始化界面层
     */
    private void initView(){
        // Runs after initData in onCreate, so soundMode already holds the intent value when the
        // icons are drawn.
        updateSoundIcons();
    }

    /**
     * 声音模式选择
     * @param soundMode 0:铃声提醒 1:声音告警 2:静音
     */
    private void setSoundMode(int soundMode){
        // A click on the row that is already selected causes no redraw.
        if(this.soundMode != soundMode){
            this.soundMode = soundMode;
            updateSoundIcons();
        }
    }

    /**
     * 更新声音模式的选择图标
     */
    private void updateSoundIcons(){
        // The array order matches the mode codes: index 0 is remind, 1 is alarm, 2 is mute.
        ImageView[] selectIconArr = {ivSelectSoundRemind, ivSelectSoundAlarm, ivSelectSoundMute};
        ImageView selectIcon = null;
        switch (soundMode) {
            case 0:
                selectIcon = selectIconArr[0];
                break;
            case 1:
                selectIcon = selectIconArr[1];
                break;
            case 2:
                selectIcon = selectIconArr[2];
                break;
            // Any other code, for example 5 from the intent, leaves the icons exactly as the
            // layout defines them.
            default:
                //未知模式不改变图标
                return;
        }
        // Exactly one icon ends up visible: for mode 1, the alarm icon shows and the remind and
        // mute icons are GONE.
        for (ImageView ivIcon : selectIconArr) {
            if (ivIcon == selectIcon) {
                ivIcon.setVisibility(View.VISIBLE);
            } else {
                ivIcon.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.rlSoundAlarm, R.id.rlSoundRemind, R.id.rlSoundMute})
    public void onClick(View view){
        // The rows are not in code order: alarm maps to 1, remind to 0 and mute to 2.
        switch(view.getId()){
            case R.id.rlSoundAlarm:
                setSoundMode(1);
                break;
            case R.id.rlSoundRemind:
                setSoundMode(0);
                break;
            case  R.id.rlSoundMute:
                setSoundMode(2);
                break;
        }
    }
}
