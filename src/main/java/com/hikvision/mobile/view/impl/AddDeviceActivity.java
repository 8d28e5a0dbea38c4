/*
 * Runs the Wi-Fi configuration steps for adding a device as fragments swapped in one container,
 * and adds each step to the back stack. Fragments move the flow forward through the three listener
 * interfaces this activity implements. stepIndex tracks the depth, so each back press pops one
 * step and a back press at step 0 finishes the activity. Intent extras supply the serial number
 * and the source type, plus the validation code and device type when that type is 513.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.hikvision.security.mobile.R;

public class AddDeviceActivity extends AppCompatActivity implements WifiConfigGuideImpl.WifiGuideListener,
        WifiPrepareFragmentImpl.WifiPrepareListener, WifiSettingFragment.WifiSettingListener {

    /**
     * Set to 0 for the guide and 1 after showWifiPrepare, then raised by one for each reset,
     * setting or connect step; onBackPressed lowers it on every pop. Example: guide, prepare,
     * setting, connect gives 0, 1, 2, 3, so three back presses return to the guide and the fourth
     * finishes the activity.
     */
    private int stepIndex = 0;
    private FragmentManager fragmentManager;
    private String serialNo;
    private String validateCode = null;
    private String deviceType;
    private int fromType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);

        readIntentExtras();
        // On recreation the FragmentManager restores the fragments, so only the step count is read
        // back and the guide is not added again.
        if (savedInstanceState == null) {
            showWifiConfigGuide();
        } else {
            stepIndex = savedInstanceState.getInt("stepIndex", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("stepIndex", stepIndex);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            serialNo = intent.getStringExtra("SERIAL_NO");
            fromType = intent.getIntExtra("FROM_TYPE", 0);
            if (513 == fromType) {
                // For any other source type these two stay null and are passed on to the fragments
                // as null.
                validateCode = intent.getStringExtra("VALIDATE_CODE");
                deviceType = intent.getStringExtra("DEVICE_TYPE");
            }
        }

        // Set on every creation; the show methods still fetch it if it is null.
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示Wi-Fi配置引导
     */
    private void showWifiConfigGuide() {
        Fragment fragment = WifiConfigGuideImpl.newInstance(serialNo, fromType,
                validateCode, deviceType);
        // Added rather than replaced because the container starts empty; it is on the back stack
        // too, but onBackPressed finishes at step 0 instead of popping it.
        fragmentManager.beginTransaction()
                .add(R.id.rlWifiConfigContainer, fragment)
                .addToBackStack(null)
                .commit();

        stepIndex = 0;
    }

    /**
     * 继续配置Wi-Fi引导
     */
    @Override
    public void showWifiPrepare(int wifiAction) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        Fragment fragment = WifiPrepareFragmentImpl.newInstance(wifiAction);
        fragmentManager.beginTransaction()
                .replace(R.id.rlWifiConfigContainer, fragment)
                .addToBackStack(null)
                .commit();

        // Set rather than incremented, so prepare always counts as step 1.
        stepIndex = 1;
    }

    @Override
    public void showWifiReset() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        WifiResetFragment fragment = new WifiResetFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.rlWifiConfigContainer, fragment)
                .addToBackStack(null)
                .commit();
        stepIndex++;
    }

    @Override
    public void showWifiSetting() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        Fragment fragment = WifiSettingFragment.newInstance(serialNo);
        fragmentManager.beginTransaction()
                .replace(R.id.rlWifiConfigContainer, fragment)
                .addToBackStack(null)
                .commit();
        stepIndex++;
    }

    /**
     * 联网中
     * @param wifiName    Wi-Fi名
     * @param wifiPwd     Wi-Fi密码
     * @param wifiMode    Wi-Fi安全模式
     */
    @Override
    public void showWifiConnect(String wifiName, String wifiPwd, String wifiMode) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        // The validation code and source type travel with the network name, password and mode to
        // the connecting step.
        WifiConnectFragment fragment = WifiConnectFragment.newInstance(wifiName, wifiPwd, wifiMode,
                validateCode, fromType);
        fragmentManager.beginTransaction()
                .replace(R.id.rlWifiConfigContainer, fragment)
                .addToBackStack(null)
                .commit();

        stepIndex++;
    }

    @Override
    public void onBackPressed() {
        //根据计数的步骤，响应按键事件
        switch (stepIndex) {
            case 0:
                //第1步：配置引导界面
                this.finish();
                break;
            default:
                // Pops the last transaction to show the previous step and keeps stepIndex matched
                // to the back stack depth.
                fragmentManager.popBackStack();
                stepIndex--;
                break;
        }
    }
}
