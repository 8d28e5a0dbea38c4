/*
 * Hosts the Wi-Fi setup flow for adding a device as a sequence of fragments in one container,
 * starting from the configuration guide. Each listener method the fragments call replaces the
 * current page and pushes it onto the back stack. backStackCount counts how many such pages sit
 * above the guide, so the back key can pop them one by one and finish the activity when the count
 * reaches 0. The count is saved across recreation; the fragment manager restores the fragments
 * themselves, so the guide is only added on a fresh start.
 */
package hik.business.ga.hikan.devicevideo.deviceadd.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import app.common.constant.IdRes;
import app.common.constant.LayoutRes;

/***
 * 配置Wi-Fi流程页面
 */
public class AddDeviceActivity extends AppCompatActivity implements WifiConfigGuideImpl.AddDeviceListener,
        WifiPrepareFragmentImpl.PrepareListener, WifiSettingFragment.WifiConnectListener, WifiConfigChoiceFragment.WifiChoiceListener {

    /**
     * 513 is the value DeviceQRCodeScanActivity sends; only then are the validate code and device
     * type read from the intent.
     */
    protected int fromType;
    protected FragmentManager fragmentManager;
    protected String serialNo;
    /**
     * Number of pages pushed above the guide; onBackPressed uses it instead of asking the fragment
     * manager.
     */
    protected int backStackCount = 0;
    protected String validateCode = null;
    protected String deviceType = null;
    /**
     * Set by onDeviceAddRequested and later handed to WifiSettingFragment in onFirstOptionClick.
     */
    protected boolean needWifiSetting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initIntentData();
        // On recreation the fragment manager already holds the pages, so adding the guide again
        // would duplicate it; only the counter is restored.
        if (savedInstanceState == null) {
            showWifiConfigGuide();
        } else {
            backStackCount = savedInstanceState.getInt("backStackCount", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("backStackCount", backStackCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public int getLayoutId() {
        return LayoutRes.activity_add_device;
    }


    protected void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            serialNo = intent.getStringExtra("SERIAL_NO");
            fromType = intent.getIntExtra("FROM_TYPE", 0);
            if (fromType == 513) {
                validateCode = intent.getStringExtra("VALIDATE_CODE");
                deviceType = intent.getStringExtra("DEVICE_TYPE");
            }
        }
        fragmentManager = getSupportFragmentManager();
    }

    /***
     * 显示配置Wi-Fi引导页面
     */
    protected void showWifiConfigGuide() {
        Fragment wifiConfigGuideFragment = WifiConfigGuideImpl.createInstance(serialNo, fromType, validateCode, deviceType);
        fragmentManager.beginTransaction().add(IdRes.fragment_container, wifiConfigGuideFragment).addToBackStack(null).commit();
        // The guide is on the back stack too, but the count stays 0, so a back press on it
        // finishes the activity instead of popping it and leaving an empty container.
        backStackCount = 0;
    }

    //跳转显示配置Wi-Fi页面
    @Override
    public void onFirstOptionClick() {
        if (fragmentManager == null) fragmentManager = getSupportFragmentManager();
        Fragment fragment = WifiSettingFragment.newInstance(serialNo, needWifiSetting);
        fragmentManager.beginTransaction().replace(IdRes.fragment_container, fragment).addToBackStack(null).commit();
        backStackCount++;
    }

    @Override
    public void addDevice(String deviceSerial, String validateCode, String deviceType) {
        if (fragmentManager == null) fragmentManager = getSupportFragmentManager();
        Fragment fragment = WifiConfigChoiceFragment.newInstance(deviceSerial, validateCode, deviceType);
        fragmentManager.beginTransaction().replace(IdRes.fragment_container, fragment).addToBackStack(null).commit();
        backStackCount++;
    }

    //显示Wi-Fi配网流程页面
    @Override
    public void onWifiChoiceSelected(String deviceSerial, String validateCode, String deviceType, boolean isApConnect) {
        if (fragmentManager == null) fragmentManager = getSupportFragmentManager();
        // Passes both the validate code from the choice page and the one this activity got from
        // the scan intent, which may be null.
        Fragment fragment = WifiConnectFragment.newInstanceWithChoice(deviceSerial, validateCode, deviceType, this.validateCode, fromType, isApConnect);
        fragmentManager.beginTransaction().replace(IdRes.fragment_container, fragment).addToBackStack(null).commit();
        backStackCount++;
    }

    //显示Wi-Fi配网准备页面
    @Override
    public void onDeviceAddRequested(int devicePrepareType, boolean needTransmitSerialNo) {
        if (fragmentManager == null) fragmentManager = getSupportFragmentManager();
        this.needWifiSetting = needTransmitSerialNo;
        Fragment fragment = WifiPrepareFragmentImpl.newInstance(devicePrepareType);
        fragmentManager.beginTransaction().replace(IdRes.fragment_container, fragment).addToBackStack(null).commit();
        // Set to 1 rather than incremented: one back press pops the prepare page, and the next one
        // finishes the activity even if earlier pages remain on the stack.
        backStackCount = 1;
    }

    //显示Wi-Fi复位流程页面
    @Override
    public void onHelpClick() {
        if (fragmentManager == null) fragmentManager = getSupportFragmentManager();
        Fragment fragment = WifiResetFragment.newInstance();
        fragmentManager.beginTransaction().replace(IdRes.fragment_container, fragment).addToBackStack(null).commit();
        backStackCount++;
    }

    @Override
    public void modifyDevice(String deviceSerial, String validateCode, String deviceType) {
        if (fragmentManager == null) fragmentManager = getSupportFragmentManager();
        Fragment fragment = WifiConnectFragment.newInstance(deviceSerial, validateCode, deviceType, this.validateCode, fromType);
        fragmentManager.beginTransaction().replace(IdRes.fragment_container, fragment).addToBackStack(null).commit();
        backStackCount++;
    }

    //后退键逐级返回，没有可返回的页面时退出AddDeviceActivity
    @Override
    public void onBackPressed() {
        if (backStackCount != 0) {
            // popBackStack removes only the latest transaction, so each press goes back one page.
            fragmentManager.popBackStack();
            backStackCount--;
        } else {
            finish();
        }
    }

}
