/*
 * Drives the app's startup chain and chooses the screen it ends on. While the first-launch flag is
 * still set, a service agreement dialog must be confirmed before runtime permissions are
 * requested. When onGranted is called, the SDK is initialised, shared mobile config is copied into
 * AppConfig, and the server version is compared with the installed one. After that, sometimes
 * through an upgrade dialog, a delayed handler message calls navigateNext. navigateNext opens the
 * guide on first launch, or checks the saved session to open the main or login screen. A failing
 * SDK step ends in an error dialog whose confirm closes the activity.
 */
package com.hikvision.mobile.view.impl;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.config.ServerConfig;
import app.main.res.values.AnimIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_AppInfoRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CommonMobConfigRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LoginRspModel;
import com.hikvision.dxopensdk.model.DX_AppInfo;
import com.hikvision.dxopensdk.util.DX_AESUtil;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.hikvision.mobile.base.ApiCallback;
import com.hikvision.mobile.base.BaseActivity;
import com.hikvision.mobile.base.MainApplication;
import com.hikvision.mobile.util.MacAddressProvider;
import com.hikvision.mobile.util.SharedPrefs;
import com.hikvision.mobile.widget.dialog.ServiceAgreeDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;

import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.dialog.CommonDialogCallback;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.common.widget.dialog.TipsDialog;
import hik.business.ga.hikan.common.widget.dialog.UpgradeDialog;

import shared.app.common.base.business.config.AppConfig;
import app.device.info.AppVersion;
import app.device.info.ToastUtils;

import java.util.List;

public class WelcomeActivity extends BaseActivity
{
    protected ImageView splashView;
    protected Animation splashAnimation;
    protected UpgradeDialog upgradeDialog;
    protected ServiceAgreeDialog agreementDialog;
    //是否等待处理下载
    protected boolean waitingForDownload = false;
    /**
     * Copied from appInfo.mustUpdate in checkVersion and -1 until a version reply arrives; only
     * the value 0 lets a return from the download page resume startup.
     */
    protected Integer mustUpdateFlag = -1;
    /**
     * Set in onPause and consumed in onResume, so startup continues only after the user comes back
     * from the download page.
     */
    protected boolean pendingResume = false;

    /**
     * Message 1 continues to navigateNext and message 2 opens SystemConfigActivity; true is
     * returned for every message, known or not.
     */
    protected Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    navigateNext();
                    break;
                case 2:
                    navigateToSystemConfig();
                    break;
            }
            return true;
        }
    });

    protected void navigateToSystemConfig()
    {
        startActivity(new Intent(this, SystemConfigActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1025 only reports, with a toast, whether the storage
        // permissions were granted; the startup chain is not restarted from here.
        if (requestCode == 1025)
        {
            if (XXPermissions.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    XXPermissions.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                ToastUtils.showText(context, "\u60a8\u5df2\u7ecf\u5728\u6743\u9650\u8bbe\u7f6e\u9875\u9762\u6388\u4e88\u4e86\u7533\u8bf7\u7684\u6743\u9650");
            }
            else
            {
                ToastUtils.showText(context, "\u60a8\u672a\u5728\u6743\u9650\u8bbe\u7f6e\u9875\u9762\u6388\u6743\u6743\u9650");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Reading FirstLaunch here leaves it set. isFirstLaunch clears it only later in
        // navigateNext, so the agreement dialog returns on each launch until startup gets that
        // far.
        if ((Boolean) SharedPrefs.getValue("FirstLaunch", true))
        {
            showServiceAgreement();
        }
        else
        {
            requestPermissions();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops pending delayed messages so navigateNext cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (upgradeDialog != null)
        {
            upgradeDialog.dismiss();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        //此处的进入后台处理
        if (waitingForDownload && mustUpdateFlag.intValue() == 0)
        {
            // Only an optional update (flag 0) that the user chose to open marks startup for
            // resumption; with any other flag, returning from the download page does not resume
            // it.
            pendingResume = true;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        if (pendingResume)
        {
            pendingResume = false;
            waitingForDownload = false;
            // Both flags are cleared before resuming, so a later pause and resume does not trigger
            // a second navigation.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    protected void checkSession()
    {
        // The stored session id is encrypted; when the decrypted value is null or empty, the user
        // goes straight to login.
        String appSessionId = (String) SharedPrefs.getValue("SessionId", "");
        appSessionId = DX_AESUtil.decrypt(appSessionId);
        if (TextUtils.isEmpty(appSessionId))
        {
            //没有登录过
            navigateToLogin();
        }
        else
        {
            DX_Cache.getInstance().sessionId = appSessionId;
            DXOpenSDK.getInstance().getUserInfo(new ApiCallback(context)
            {
                @Override
                public void onOtherError(int errorCode, String errorMsg)
                {
                    navigateToLogin();
                }

                // A request end is treated as a network failure, as in the other startup steps.
                @Override
                public void onRequestEnd()
                {
                    showErrorAndExit("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                }

                @Override
                public void onResult(int requestCode, Object response)
                {
                    DX_LoginRspModel model = (DX_LoginRspModel) response;
                    // An incomplete reply is handled like a missing session: login instead of
                    // main.
                    if (model == null || model.loginInfo == null || model.userInfo == null)
                    {
                        //数据存在问题
                        navigateToLogin();
                    }
                    else
                    {
                        UserInfo.getInstance().setAccountInfo(model.userInfo);
                        UserInfo.getInstance().setLoginInfo(model.loginInfo);
                        // Stores the session id from the reply, encrypted again, so the next
                        // launch checks this one.
                        SharedPrefs.putValue("SessionId", DX_AESUtil.encrypt(model.loginInfo.sessionId));
                        MainApplication.getInstance().setAppType(model.loginInfo.appType);
                        Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                        finish();
                    }
                }
            });
        }
    }

    protected void navigateToLogin()
    {
        Intent loginIntent = new Intent();
        // The activity is opened by class name, so it must exist in the app at runtime.
        loginIntent.setClassName(this, "hik.business.ga.hikan.login.view.LoginActivity");
        startActivity(loginIntent);
        finish();
    }

    protected boolean isFirstLaunch()
    {
        // Reads the flag, and on the first call clears it and records the device MAC, so in this
        // code only the first navigateNext after install sees true.
        boolean isFirstLaunch = (Boolean) SharedPrefs.getValue("FirstLaunch", true);
        if (isFirstLaunch)
        {
            SharedPrefs.putValue("Mac", new MacAddressProvider(this).getMacAddress());
            SharedPrefs.putValue("FirstLaunch", false);
        }
        return isFirstLaunch;
    }

    protected void navigateNext()
    {
        hideSplash();
        if (isFirstLaunch())
        {
            Intent guideIntent = new Intent();
            // If the guide activity cannot be found a toast is shown, but finish still runs, so
            // the app closes instead of going on to the session check.
            guideIntent.setClassName(WelcomeActivity.this, "hik.business.ga.hikan.usercenter.about.view.impl.GuideActivity");
            try
            {
                startActivity(guideIntent);
            }
            catch (ActivityNotFoundException ex)
            {
                //跳转失败 提示
                ToastUtils.showText(WelcomeActivity.this, "\u5173\u4e8eactivity\u672a\u627e\u5230!");
            }
            finish();
        }
        else
        {
            checkSession();
        }
    }

    protected void showSplash()
    {
        // The animation is reloaded on every call; hideSplash clears it.
        splashAnimation = AnimationUtils.loadAnimation(context, AnimIds.SPLASH_ANIMATION);
        splashView.startAnimation(splashAnimation);
        splashView.setVisibility(View.VISIBLE);
    }

    protected void hideSplash()
    {
        splashView.clearAnimation();
        splashView.setVisibility(View.GONE);
    }

    protected void fetchCommonConfig()
    {
        DXOpenSDK.getInstance().getCommonMobConfig(new ApiCallback(context)
        {
            @Override
            public void onOtherError(int errorCode, String errorMsg)
            {
                showErrorAndExit(errorMsg);
            }

            @Override
            public void onRequestEnd()
            {
                showErrorAndExit("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
            }

            @Override
            public void onResult(int requestCode, Object response)
            {
                DX_CommonMobConfigRspModel model = (DX_CommonMobConfigRspModel) response;
                // A missing config leaves the AppConfig flags as they were, and startup still goes
                // on to checkVersion.
                if (model != null && model.commonMobConfig != null)
                {
                    AppConfig.openLoginValidate = model.commonMobConfig.isOpenLoginValidate();
                    AppConfig.autoTrust = model.commonMobConfig.isAutoTrust();
                    AppConfig.wxShareShow = model.commonMobConfig.isWXShareShow();
                    AppConfig.liveOpen = model.commonMobConfig.isLiveOpen();
                    AppConfig.mapOpen = model.commonMobConfig.isMapOpen();
                }
                checkVersion();
            }
        });
    }

    protected void checkVersion()
    {
        DXOpenSDK.getInstance().getVersionInfo(getPackageName(), new ApiCallback(context)
        {
            @Override
            public void onOtherError(int errorCode, String errorMsg)
            {
                showErrorAndExit(errorMsg);
            }

            @Override
            public void onRequestEnd()
            {
                showErrorAndExit("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
            }

            @Override
            public void onResult(int requestCode, Object response)
            {
                DX_AppInfoRspModel model = (DX_AppInfoRspModel) response;
                if (model != null && model.appInfo != null)
                {
                    DX_AppInfo appInfo = model.appInfo;
                    mustUpdateFlag = appInfo.mustUpdate;
                    // A local version code of -1 or an empty server code skips the comparison and
                    // goes straight to the delayed navigation.
                    int versionCode = AppVersion.getVersionCode(context);
                    if (-1 != versionCode && !TextUtils.isEmpty(appInfo.versionCode))
                    {
                        try
                        {
                            // Example: a server code of "25" against installed 24 shows the
                            // upgrade dialog and stops here, while "24" or lower falls through; a
                            // non-numeric server code throws, is printed, and also falls through.
                            if (Integer.parseInt(appInfo.versionCode) > versionCode)
                            {
                                //弹出对话框
                                showUpgradeDialog(appInfo);
                                return;
                            }
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
                //等待1秒跳转
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });
    }

    protected void showServiceAgreement()
    {
        if (agreementDialog == null)
        {
            // Created once; confirm continues to the permission request and cancel closes the
            // activity.
            agreementDialog = new ServiceAgreeDialog(context);
            agreementDialog.setCallback(new CommonDialogCallback()
            {
                @Override
                public void onConfirm()
                {
                    requestPermissions();
                }

                @Override
                public void onCancel()
                {
                    finish();
                }
            });
        }
        agreementDialog.show();
    }

    public int getLayoutId()
    {
        return LayoutIds.WELCOME;
    }

    /**
     * Partly granted permissions still lead to initSdk. A full denial shows a toast and, if
     * permanent, also opens the permission settings page; neither denial path continues startup.
     */
    protected void requestPermissions()
    {
        // 申请多个权限
        XXPermissions.with(context)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback()
                {
                    @Override
                    public void onGranted(List<String> permissions, boolean all)
                    {
                        if (all)
                        {
                            ToastUtils.showText(context, "\u83b7\u53d6\u6743\u9650\u6210\u529f");
                        }
                        else
                        {
                            ToastUtils.showText(context, "\u83b7\u53d6\u90e8\u5206\u6743\u9650\u6210\u529f\uff0c\u4f46\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                        }
                        initSdk();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never)
                    {
                        if (never)
                        {
                            ToastUtils.showText(context, "\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u524d\u5f80\u8bbe\u7f6e\u9875\u9762\u624b\u52a8\u6388\u4e88\u6743\u9650");
                            XXPermissions.startPermissionActivity(context, permissions);
                        }
                        else
                        {
                            ToastUtils.showText(context, "\u83b7\u53d6\u6743\u9650\u5931\u8d25");
                        }
                    }
                });
    }

    protected void initSdk()
    {
        // The splash shown here is hidden later by navigateNext or showErrorAndExit.
        showSplash();
        // Initialises the SDK with the server URL and project id from ServerConfig; only a
        // successful result moves on to fetchCommonConfig.
        DXOpenSDK.initLib(this.getApplication(), ServerConfig.serverUrl, ServerConfig.projectId, new ApiCallback(context)
        {
            @Override
            public void onOtherError(int errorCode, String errorMsg)
            {
                showErrorAndExit(errorMsg);
            }

            @Override
            public void onRequestEnd()
            {
                showErrorAndExit("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
            }

            @Override
            public void onResult(int requestCode, Object response)
            {
                fetchCommonConfig();
            }
        });

    }

    protected void showErrorAndExit(String errorMsg)
    {
        hideSplash();
        // A null or empty message falls back to the ERROR_DEFAULT string.
        if (TextUtils.isEmpty(errorMsg))
        {
            errorMsg = getString(StringIds.ERROR_DEFAULT);
        }
        // Confirm closes the activity; cancel does nothing, leaving the user on this screen with
        // the splash hidden.
        TipsDialog dialog = new TipsDialog(context, new DialogCallback()
        {
            @Override
            public void onConfirm()
            {
                finish();
            }

            @Override
            public void onCancel()
            {

            }
        });

        dialog.setMessage(errorMsg);
        dialog.show();
    }

    //显示新版本信息对话框
    protected void showUpgradeDialog(final DX_AppInfo appInfo)
    {
        // The dialog is built only once, so its text and forced-update settings come from the
        // appInfo of the first call.
        if (upgradeDialog == null)
        {
            upgradeDialog = new UpgradeDialog(context, new DialogCallback()
            {
                @Override
                public void onConfirm()
                {
                    String address = appInfo.downloadUrl;
                    if (!TextUtils.isEmpty(address))
                    {
                        try
                        {
                            //跳转
                            waitingForDownload = true;
                            // waitingForDownload is set before the browser is opened so onPause
                            // can mark startup for resumption; the return skips the delayed
                            // navigation below.
                            Uri uri = Uri.parse(address);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            return;
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    //下载失败，继续跳转
                    ToastUtils.showTextRes(context, StringIds.UPDATE_FAILED);
                    // An empty download URL or a failed start shows UPDATE_FAILED and continues
                    // startup after one second, for forced updates too.
                    handler.sendEmptyMessageDelayed(1, 1000);
                }

                @Override
                public void onCancel()
                {
                    //继续跳转
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            });

            String versionName = getString(StringIds.VERSION_LABEL) + appInfo.versionName + "\n";
            String appSize = getString(StringIds.SIZE_LABEL) + appInfo.appSize + "\n";
            String desc = getString(StringIds.DESC_LABEL) + appInfo.updateDescription;

            upgradeDialog.setMessage(versionName + appSize + desc);

            // A forced update removes the cancel button and blocks dismissal, leaving confirm as
            // the only way out of the dialog.
            if (appInfo.isMustUpdate())
            {
                upgradeDialog.hideCancelButton();
                upgradeDialog.disableDismiss();
            }
            // Back presses and touches outside the dialog are ignored for every update, forced or
            // not.
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.setCancelable(false);
        }
        upgradeDialog.show();
    }


    protected void bindViews()
    {
        splashView = (ImageView) findViewById(ViewIds.SPLASH_VIEW);
    }
}
