/*
 * Lets the user type a device serial number by hand. onCreate binds the views, sets the toolbar
 * and focuses the input, showing the keyboard shortly after. The Next button checks the text with
 * DeviceNameValidator; a valid serial starts ProbeDeviceTask, which probes the device through
 * DXOpenSDK in the background and then opens AddDeviceActivity with the serial and a result code.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.util.DeviceNameValidator;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.widget.InputEdit;
import com.hikvision.security.mobile.R;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZProbeDeviceInfo;

/**
 * <功能描述> <手动输入序列号>
 */
public class ManualSerialNoActivity extends AppCompatActivity implements InputEdit.InputClickCallback {

    @BindView(R.id.rlToolBarBackClickArea)
    RelativeLayout rlToolBarBackClickArea;
    @BindView(R.id.tvCustomToolBarTitle)
    TextView tvCustomToolBarTitle;
    @BindView(R.id.ivCustomToolBarMenu)
    ImageView ivCustomToolBarMenu;
    @BindView(R.id.rlToolBarMenuClickArea)
    RelativeLayout rlToolBarMenuClickArea;
    @BindView(R.id.tvCustomToolBarRight)
    TextView tvCustomToolBarRight;

    // 手动输入控件.
    @BindView(R.id.etManualSerialNo)
    InputEdit etManualSerialNo;
    // 下一步.
    @BindView(R.id.btnNext)
    Button btnNext;

    // 设备序列号.
    private String serialNo;

    private void initToolBar() {
        tvCustomToolBarTitle.setText(R.string.manual_input);
        rlToolBarMenuClickArea.setVisibility(View.GONE);
        tvCustomToolBarRight.setVisibility(View.GONE);
    }

    private void initSerialInput() {
        etManualSerialNo.setInputType(InputType.TYPE_CLASS_TEXT);
        // 聚集 "编辑框".
        etManualSerialNo.requestFocus();
        etManualSerialNo.setRightIcon(R.drawable.clear_icon, R.drawable.clear_icon);
        etManualSerialNo.setClickCallbacks(this);
        etManualSerialNo.setHintContent(R.string.input_9_serial);

        // The 200 ms delay gives the just-focused field time to be ready before the soft keyboard
        // is requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹出键盘
                InputMethodManager inputManager = (InputMethodManager) etManualSerialNo
                        .getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etManualSerialNo, 0);
            }
        }, 200);
    }

    @Override
    public void onInputClick(int inputId) {
        // The field has only one right icon, so any callback id simply clears the text.
        etManualSerialNo.clearText();
    }

    @OnClick({R.id.btnNext, R.id.rlToolBarBackClickArea})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // serialNo is assigned before validation, so it keeps the typed text even when the
                // check fails and no probe starts.
                if (DeviceNameValidator.isValidSerial(serialNo = etManualSerialNo.getInputText())) {
                    new ProbeDeviceTask().execute();
                } else {
                    ToastUtil.showToast(ManualSerialNoActivity.this, R.string.illegal_device_serial);
                }
                break;

            case R.id.rlToolBarBackClickArea:
                finish();
                break;

            default:
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_serial_no);
        ButterKnife.bind(this);
        initToolBar();
        // 初始化序列号输入.
        initSerialInput();
    }

    private EZProbeDeviceInfo probeInfo;
    /**
     * doInBackground writes probeInfo and returns an Integer code; onPostExecute runs on the UI
     * thread and forwards that code.
     */
    class ProbeDeviceTask extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] params) {
            Integer errorCode = -1;
            try {
                probeInfo = DXOpenSDK.getInstance().probeDeviceInfo(serialNo);
                if (probeInfo != null) {
                    // A found device and a null result each map to a fixed code; a BaseException
                    // supplies its own code instead.
                    errorCode = 120018;;
                }else{
                    errorCode = 149999;
                }
            } catch (BaseException e) {
                errorCode = e.getErrorCode();
                e.printStackTrace();
            }
            return errorCode;
        }

        @Override
        protected void onPostExecute(Object o) {
            Intent intent = new Intent(ManualSerialNoActivity.this, AddDeviceActivity.class);
            intent.putExtra("SERIAL_NO", serialNo);
            // The Object result is cast back to int, relying on doInBackground always returning an
            // Integer.
            intent.putExtra("ERROR_CODE", (int)o);
            intent.putExtra("FROM_TYPE", 514);
            startActivity(intent);
        }
    }
}
