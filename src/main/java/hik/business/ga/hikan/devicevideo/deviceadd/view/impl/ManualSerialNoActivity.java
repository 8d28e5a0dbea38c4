/*
 * Screen where the user types a device serial number. On Next the serial is checked with
 * StringUtils.isSerialNoValid, and an invalid one only shows a toast. A valid serial is probed
 * through DXOpenSDK on a background AsyncTask, and the probe is reduced to a single integer code.
 * AddDeviceActivity is then opened with the serial, that code and a from-type of 514. onCreate
 * must find the views before the listener, hint and input setup use them.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.view.impl;

import android.content.Context;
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

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import app.device.info.StringUtils;
import app.device.info.ToastUtils;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import hik.business.ga.hikan.common.widget.InputEdit;

/**
 * 输入序列号
 */
public class ManualSerialNoActivity extends AppCompatActivity implements
        InputEdit.IconClickCallback, View.OnClickListener {

    protected RelativeLayout backLayout;
    protected TextView titleText;
    protected ImageView headerImage;
    protected RelativeLayout tipLayout;
    protected InputEdit serialInput;
    protected TextView tipText;
    protected Button nextButton;
    protected String serialNo;
    /**
     * Written by ProbeDeviceTask on its background thread; probeDeviceInfo is set only when the
     * probe returned no exception.
     */
    protected EZProbeDeviceInfoResult probeResult;
    protected EZProbeDeviceInfo probeDeviceInfo;

    public int getLayoutId() {
        return LayoutRes.activity_manual_serial_no;
    }

    protected void initViews() {
        backLayout = findViewById(IdRes.layout_back);
        titleText = findViewById(IdRes.tv_title);
        headerImage = findViewById(IdRes.iv_header);
        tipLayout = findViewById(IdRes.layout_tip);
        serialInput = findViewById(IdRes.input_serial_no);
        tipText = findViewById(IdRes.tv_tip);
        nextButton = findViewById(IdRes.btn_next);
    }

    protected void setListeners() {
        backLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    protected void initHints() {
        titleText.setText(StringRes.manual_serial_no_title);
        tipLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes.layout_back) {
            finish();
        } else if (id == IdRes.btn_next) {
            // The field is read again by the task on its background thread, so each tap probes
            // whatever was typed at that moment.
            serialNo = serialInput.getInputText();
            if (StringUtils.isSerialNoValid(serialNo)) {
                new ProbeDeviceTask().execute();
            } else {
                ToastUtils.showToastById(this, StringRes.serial_no_invalid);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        setListeners();
        initHints();
        initInput();
    }

    /**
     * Sets the input to plain text with focus and a clear icon; the soft keyboard is requested 200
     * ms later through a Handler created on the main thread in onCreate.
     */
    protected void initInput() {
        serialInput.setInputType(InputType.TYPE_CLASS_TEXT);
        serialInput.requestFocus();
        serialInput.setClearIcon(DrawableRes.ic_input_clear, DrawableRes.ic_input_clear);
        serialInput.setClickCallbacks(this);
        serialInput.setHintContent(StringRes.serial_no_hint);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) serialInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(serialInput, 0);

            }
        }, 200);
    }

    @Override
    public void onIconClick(int i) {
        serialInput.clearText();
    }

    /**
     * Raw AsyncTask: doInBackground returns a boxed Integer, which onPostExecute unboxes into the
     * ERROR_CODE extra; AddDeviceActivity is opened for every code, error codes included.
     */
    class ProbeDeviceTask extends AsyncTask {

        @Override
        protected void onPostExecute(Object o) {
            Intent intent = new Intent(ManualSerialNoActivity.this, AddDeviceActivity.class);
            intent.putExtra("SERIAL_NO", serialNo);
            intent.putExtra("ERROR_CODE", (int) o);
            intent.putExtra("FROM_TYPE", 514);
            startActivity(intent);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs the probe off the main thread, with an empty string as the second argument.
            probeResult = DXOpenSDK.getInstance().probeDeviceInfo(serialNo, "");
            Integer res;
            // The result code is 120018 when the probe returned device info, 149999 when it
            // returned no result or neither info nor an exception, and otherwise the exception's
            // error code.
            if (null == probeResult) {
                res = 149999;
            } else if (null == probeResult.getBaseException()) {
                probeDeviceInfo = probeResult.getEZProbeDeviceInfo();
                if (null != probeDeviceInfo) {
                    res = 120018;
                } else {
                    res = 149999;
                }
            } else {
                res = probeResult.getBaseException().getErrorCode();
            }
            return res;
        }
    }

}
