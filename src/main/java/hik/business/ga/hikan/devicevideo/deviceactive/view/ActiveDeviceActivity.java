/*
 * Runs a step-by-step device activation flow inside one container, swapping fragments on a named
 * back stack. The first step is added to an empty stack; each later step replaces the container's
 * content and pushes its own named entry, moved on by DeviceActiveCallback calls from the
 * fragments. Failure screens send the user back by popping to the "OfflineGuide" or "OnlineGuide"
 * entry, and Back pops one step at a time until only the first entry is left, then finishes. The
 * device serial read from the intent is handed to both detect fragments.
 */
package hik.business.ga.hikan.devicevideo.deviceactive.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import app.devicevideo.R;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.devicevideo.deviceactive.view.callback.DeviceActiveCallback;

/**
 * 激活设备
 */
public class ActiveDeviceActivity extends BaseActivity
        implements View.OnClickListener, DeviceActiveCallback {

    FrameLayout container;

    protected String deviceSerial;

    protected FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a);
        // initData must run before initView, because initView reads fragmentManager.
        initData();
        initViews(this);
        initView();
    }

    protected void initData(){
        Intent intent = getIntent();
        // Stays null when the extra is absent; it is passed on unchanged to the detect fragments.
        deviceSerial = intent.getStringExtra("intent_key_device_serial");
        fragmentManager = getSupportFragmentManager();
    }

    protected void initView() {
        container = (FrameLayout) this.findViewById(R.id.o0);
        titleText.setText(R.string.s0);
        // After recreation the restored back stack is not empty, so this check keeps the offline
        // guide from being added a second time on top of the restored one.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            DeviceOfflineGuideFragment fragment = DeviceOfflineGuideFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(R.id.o0,fragment)
                    .addToBackStack("OfflineGuide")
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Z5) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // With one entry left, the offline guide is showing and popping it would leave an empty
        // container, so the activity finishes instead.
        if (fragmentManager.getBackStackEntryCount()>1) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void showWifiStep() {
        // Flag 0 pops every entry above "OfflineGuide" but keeps it, e.g. OfflineGuide,
        // OfflineDetect, OfflineDetectFailed shrinks to OfflineGuide alone.
        fragmentManager.popBackStack("OfflineGuide",
                0);
    }

    @Override
    public void finishActivity() {
        // Keeps the activity open and moves on to offline detection for deviceSerial, pushed as
        // "OfflineDetect" so Back returns to the guide.
        DeviceOfflineDetectFragment fragment = DeviceOfflineDetectFragment.newInstance(deviceSerial);
        fragmentManager.beginTransaction()
                .replace(R.id.o0, fragment)
                .addToBackStack("OfflineDetect")
                .commit();
    }

    @Override
    public void showQrScan() {
        // Pops down to the "OnlineGuide" entry and keeps it, so after a failed activation the
        // online guide shows again.
        fragmentManager.popBackStack("OnlineGuide",
                0);
    }

    @Override
    public void showGuideFragment() {
        DeviceOnlineGuideFragment fragment =DeviceOnlineGuideFragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.o0, fragment)
                .addToBackStack("OnlineGuide")
                .commit();
    }

    @Override
    public void onOnlineGuideConfirmed() {
        // The online detect step gets the same serial as the offline detect step.
        DeviceOnlineDetectFragment fragment = DeviceOnlineDetectFragment.newInstance(deviceSerial);
        fragmentManager.beginTransaction()
                .replace(R.id.o0, fragment)
                .addToBackStack("OnlineDetect")
                .commit();
    }

    @Override
    public void onDeviceOnline() {
        DeviceActiveSuccessFragment fragment = DeviceActiveSuccessFragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.o0, fragment)
                .addToBackStack("ActiveSuccess")
                .commit();
    }

    @Override
    public void showDetectFragment() {
        DeviceOfflineDetectFailedFragment fragment = DeviceOfflineDetectFailedFragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.o0, fragment)
                .addToBackStack("OfflineDetectFailed")
                .commit();
    }

    @Override
    public void onActivationTimeout() {
        DeviceActiveFailedFragment fragment = DeviceActiveFailedFragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.o0, fragment)
                .addToBackStack("ActiveFailed")
                .commit();
    }
}
