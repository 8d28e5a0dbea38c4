/*
 * Shows a camera's current name in an editable field and lets the user submit a new one. The
 * camera comes from the launching intent, and the activity finishes if it is missing. The
 * Completed button checks the text locally, and only a non-empty, legal name goes to
 * DeviceRenamePresenterImpl, which receives this activity twice in its constructor.
 * onRenameSuccess, onRenameFailed, showLoading and hideLoading are the RenameCameraView callbacks.
 * On success, the typed name is returned to the caller as the activity result.
 */
package com.hikvision.mobile.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.mobile.presenter.DeviceRenamePresenter;
import com.hikvision.mobile.presenter.impl.DeviceRenamePresenterImpl;
import com.hikvision.mobile.util.DeviceNameValidator;
import com.hikvision.mobile.view.RenameCameraView;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.security.mobile.R;

/**
 * 摄像头名称修改页
 *
 */
public class DeviceNameModifyActivity extends AppCompatActivity implements
                                                                RenameCameraView {

    /**摄像头信息*/
    private DX_CameraInfo cameraInfo = null;
    @BindView(R.id.ivCustomToolBarBack)ImageView ivCustomToolBarBack;
    @BindView(R.id.tvCustomToolBarLeft)TextView tvCustomToolBarLeft;
    @BindView(R.id.tvCustomToolBarTitle)TextView tvCustomToolBarTitle;
    @BindView(R.id.ivCustomToolBarMenu)ImageView ivCustomToolBarMenu;
    @BindView(R.id.tvCustomToolBarRight)TextView tvCustomToolBarRight;
    @BindView(R.id.rlToolBarBackClickArea)RelativeLayout rlToolBarBackClickArea;
    @BindView(R.id.etDeviceName)EditText etDeviceName;
    @BindView(R.id.ivClear)ImageView ivClear;
    /**
     * Built when the field is initialized, so it exists before onCreate runs.
     */
    private DeviceRenamePresenter presenter = new DeviceRenamePresenterImpl(this,this);
    private CustomLoadingDialog loadingDialog = null;
    /**
     * Origin code from the intent; 2 selects the alarm-settings result branch and any other value
     * the device-settings one.
     */
    private int fromType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_name_modify);
        // Binding must come before initToolBar and initData, because both read the annotated view
        // fields, which are null until bound.
        ButterKnife.bind(this);
        initToolBar();
        initData();
    }

    private void initData(){
        //获取跳转来源，来源不同返回处理方法不同
        fromType = getIntent().getIntExtra("intent_key_modify_device_name_from", 1);
        Intent intent = getIntent();
        cameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        if(cameraInfo == null){
            finish();
        }else {
            // Pre-fills the field with the current name so the user edits it rather than retyping
            // it.
            etDeviceName.setText(cameraInfo.cameraName);
        }

        //光标置于文字末尾
        int length = etDeviceName.getText().length();
        // For a name such as "Cam1", length is 4, so the cursor lands after the '1'.
        etDeviceName.setSelection(length);
        //获取输入焦点
        etDeviceName.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etDeviceName, 0);

    }

    /**
     * 初始化ToolBar
     */
    private void initToolBar() {
        ivCustomToolBarBack.setVisibility(View.VISIBLE);
        ivCustomToolBarMenu.setVisibility(View.GONE);
        tvCustomToolBarLeft.setVisibility(View.GONE);
        tvCustomToolBarTitle.setText(R.string.modify_name);
        tvCustomToolBarRight.setVisibility(View.VISIBLE);
        tvCustomToolBarRight.setText(R.string.completed);
        // The back area only triggers onBackPressed and sets no result, so the caller does not
        // receive RESULT_OK.
        rlToolBarBackClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onRenameSuccess() {
        Log.e("TAG","RenameCamera success!");
        Intent intent = new Intent();
        //跳转目标页面与来源页面相关
        if(fromType == 2){
            // The class set here only labels the result intent; setResult hands it back to
            // whichever activity started this one.
            intent.setClass(this, AlarmSettingsActivityImpl.class);
        }else {
            intent.setClass(this, DeviceSettingActivity.class);
        }

        // The name is read from the field again at success time, not kept from the request.
        intent.putExtra("com.videogo.EXTRA_NAME",etDeviceName.getText().toString());
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onRenameFailed(String error) {
        Log.e("TAG","RenameCamera failed!");
        // Also used for the local validation errors in onClick, so every failure appears as the
        // same short toast.
        Toast.makeText(this,error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily on first use and reused afterwards; its message is set
        // again on every show.
        if(loadingDialog == null){
            loadingDialog = new CustomLoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setMessage(R.string.wait);
    }

    @Override
    public void hideLoading() {
        // Guarded so that calling hide before any show does nothing.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @OnClick({R.id.tvCustomToolBarRight, R.id.ivClear})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tvCustomToolBarRight:
                // Validation runs in order: empty first, then DeviceNameValidator, and only a name
                // that passes both reaches the presenter.
                String newCameraName = etDeviceName.getText().toString();
                //空名字名称，不合法，提示名称不能为空
                if(newCameraName.isEmpty()){
                    onRenameFailed(getResources().getText(R.string.tip_new_device_name_empty).toString());
                }else if(DeviceNameValidator.isIllegal(newCameraName)){
                    onRenameFailed(getResources().getText(R.string.tip_new_device_name_illegal).toString());
                }else{
                    // Uses the camera id from the intent's camera info together with the untrimmed
                    // text.
                    presenter.rename(cameraInfo.cameraId, newCameraName);
                }
                break;
            case R.id.ivClear:
                // Clearing only empties the field and sends nothing.
                etDeviceName.setText("");
                break;
        }
    }
}
