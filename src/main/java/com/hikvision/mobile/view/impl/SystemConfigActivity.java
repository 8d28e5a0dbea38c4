/*
 * Collects a platform address and project ID, prefilled from stored preferences, and passes them
 * to the login presenter on submit. The presenter answers through the LoginView methods with an
 * upgrade dialog, no update, an error, auto-login success or the login page. Whenever the flow
 * should go on, message 1 is posted to restartHandler with a one-second delay. navigateAfterConfig
 * then sets the API base URL and either opens the guide screen on first launch or asks the
 * presenter to restore the session. onPause and onResume continue that flow after the user comes
 * back from an optional upgrade download.
 */
package com.hikvision.mobile.view.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.login.LoginPresenter;
import app.login.LoginView;
import app.account.presenter.LoginPresenterImpl;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.dxopensdk.model.DX_AppInfo;
import com.hikvision.mobile.util.MacAddressProvider;
import com.hikvision.mobile.util.SharedPrefs;
import com.hikvision.mobile.util.ToastUtils;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.mobile.widget.dialog.DialogCallback;
import com.hikvision.mobile.widget.dialog.UpgradeDialog;

import data.remote.api.core.http.config.ApiClient;
import hik.business.ga.hikan.common.base.BaseActivity;

public class SystemConfigActivity extends BaseActivity implements View.OnClickListener, LoginView {
    EditText serverUrlEdit;
    ImageView clearServerUrlIcon;
    EditText projectIdEdit;
    ImageView clearProjectIdIcon;
    Button submitButton;

    protected String serverUrl;
    protected String projectId;

    /**
     * 正在加载的Dialog
     */
    protected CustomLoadingDialog loadingDialog;
    protected LoginPresenter presenter;
    protected boolean upgradeDownloadStarted = false;
    protected boolean mustUpdate = false;

    // 是否需要在恢复时延迟继续后续流程
    protected boolean resumeCheckPending = false;

    /**
     * Reacts only to what == 1. Every poster uses a 1000 ms delay, and onDestroy drops any message
     * still pending.
     */
    protected Handler restartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                navigateAfterConfig();
            }
        }
    };

    @Override
    public void onAutoLoginSuccess() {
        dismissLoadingDialog();
        // The dialog is dismissed before leaving, then this activity finishes so it drops out of
        // the back stack.
        startActivity(new Intent(activityContext, MainActivity.class));
        finish();
    }

    @Override
    public void showError(final String errorMessage) {
        dismissLoadingDialog();

        // 弹出提示信息
        String content = errorMessage;
        // A null or empty message falls back to the default error string.
        if (TextUtils.isEmpty(content)) {
            content = getString(StringIds.defaultErrorMessage);
        }
        ToastUtils.showToast(activityContext, content);
    }

    @Override
    public void showUpgradeDialog(final DX_AppInfo appInfo) {
        UpgradeDialog upgradeDialog = new UpgradeDialog(activityContext,
                new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // With a URL present, the flag is set before the viewer starts so that
                        // onPause sees it. The method then returns without posting, leaving the
                        // continuation to onPause and onResume.
                        String downloadUrl = appInfo.downloadUrl;
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            try {
                                upgradeDownloadStarted = true;
                                Uri dwUri = Uri.parse(downloadUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, dwUri);
                                startActivity(intent);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        ToastUtils.showToastRes(activityContext, StringIds.downloadFailed);
                        restartHandler.sendEmptyMessageDelayed(1, 1000);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling continues the normal flow after one second.
                        restartHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                });

        // Builds three lines, version, size and description, each after its label string.
        String updateContent = getString(StringIds.upgradeVersionLabel) + appInfo.versionName + "\n";
        updateContent += getString(StringIds.upgradeSizeLabel) + appInfo.appSize + "\n";
        updateContent += getString(StringIds.upgradeDescriptionLabel) + appInfo.updateDescription;
        upgradeDialog.setMessage(updateContent);
        // 是否强制更新，隐藏取消字样
        if (appInfo.isMustUpdate()) {
            mustUpdate = appInfo.isMustUpdate();
            upgradeDialog.hideCancelButton();
            upgradeDialog.setKeepOpen();
        }

        // Neither back nor an outside touch closes the dialog, so only its buttons decide the next
        // step.
        upgradeDialog.setCanceledOnTouchOutside(false);
        upgradeDialog.setCancelable(false);
        upgradeDialog.show();
    }

    @Override
    public void showLoginPage() {
        dismissLoadingDialog();
        Intent intent = new Intent();
        // The login screen is started by class name, so the target class only has to exist at run
        // time.
        intent.setClassName(activityContext, "hik.business.ga.hikan.login.view.LoginActivity");
        startActivity(intent);
        finish();
    }

    public void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created once with the configuration loading text and then reused.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(activityContext);
            loadingDialog.setMessageRes(StringIds.configLoading);
        }

        loadingDialog.show();
    }

    @Override
    public void onNoUpdate() {
        // With no update, the flow goes on after the same one-second delay.
        restartHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.clearServerUrlIcon) {
            // 清空服务器地址
            serverUrlEdit.setText("");
        } else if (id == ViewIds.clearProjectIdIcon) {
            // 清空项目ID
            projectIdEdit.setText("");
        } else if (id == ViewIds.configSubmitButton) {
            // 提交配置信息
            submit();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        setClickListeners();
        initData();
        setupTextWatchers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a started, optional download marks a resume. For example, the user confirms an
        // optional upgrade, the browser opens and this activity pauses; on return, onResume posts
        // the message.
        if (upgradeDownloadStarted && !mustUpdate) {
            resumeCheckPending = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 延迟继续后续流程
        if (resumeCheckPending) {
            // Both flags are cleared so that a later pause and resume does not post the message
            // again.
            resumeCheckPending = false;
            upgradeDownloadStarted = false;
            restartHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message, so navigateAfterConfig cannot run after the
        // activity is destroyed.
        restartHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void updateSubmitButtonState() {
        // The button is enabled only when both fields are non-empty, and its color and background
        // change to match.
        if (TextUtils.isEmpty(serverUrlEdit.getText())
                || TextUtils.isEmpty(projectIdEdit.getText())) {
            submitButton.setEnabled(false);
            submitButton.setTextColor(ContextCompat.getColor(activityContext, ColorIds.buttonDisabledText));
            submitButton.setBackgroundResource(DrawableRes.buttonDisabledBackground);
        } else {
            submitButton.setEnabled(true);
            submitButton.setTextColor(ContextCompat.getColor(activityContext, ColorIds.buttonEnabledText));
            submitButton.setBackgroundResource(DrawableRes.buttonEnabledBackground);
        }
    }

    protected void submit() {
        // The fields are overwritten with the current text, and navigateAfterConfig later reads
        // serverUrl.
        serverUrl = serverUrlEdit.getText().toString();
        projectId = projectIdEdit.getText().toString();

        if (TextUtils.isEmpty(serverUrl)) {
            ToastUtils.showToast(activityContext, "请输入平台地址！");
            return;
        }
        if (TextUtils.isEmpty(projectId)) {
            ToastUtils.showToast(activityContext, "请输入项目ID!");
            return;
        }
        if (!serverUrl.startsWith("https://") && !serverUrl.startsWith("http://")) {
            serverUrl = "https://" + serverUrl;
        }
        presenter.login(serverUrl, projectId);

    }

    public void navigateAfterConfig() {
        // 设置服务器的Url
        ApiClient.setBaseUrl(serverUrl);

        // isFirstLaunch writes preferences as a side effect, so it is called only once per
        // navigation.
        if (isFirstLaunch()) {
            dismissLoadingDialog();
            Intent intent = new Intent();
            intent.setClassName(this, "hik.business.ga.hikan.usercenter.about.view.impl.GuideActivity");
            try {
                this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // A missing guide screen only shows a toast; the activity still finishes.
                ToastUtils.showToast(this, "关于activity未找到!");
            }
            this.finish();
        } else {
            presenter.restoreSession();
        }
    }

    protected void bindViews() {
        serverUrlEdit = (EditText) findViewById(ViewIds.serverUrlEdit);
        clearServerUrlIcon = (ImageView) findViewById(ViewIds.clearServerUrlIcon);
        projectIdEdit = (EditText) findViewById(ViewIds.projectIdEdit);
        clearProjectIdIcon = (ImageView) findViewById(ViewIds.clearProjectIdIcon);
        submitButton = (Button) findViewById(ViewIds.configSubmitButton);
    }

    public int getLayoutId() {
        return LayoutIds.activitySystemConfig;
    }


    protected void initData() {
        // Both values default to an empty string when nothing is stored, which leaves the fields
        // blank in setupTextWatchers.
        this.serverUrl = (String) SharedPrefs.getValue("ServerUrl", "");
        this.projectId = (String) SharedPrefs.getValue("ProjectID", "");
        this.presenter = new LoginPresenterImpl(this.activityContext, this.getPackageName(), this);
    }

    protected void setClickListeners() {
        clearServerUrlIcon.setOnClickListener(this);
        clearProjectIdIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    protected void setupTextWatchers() {
        // The stored values are filled in before the watchers are added, so setText triggers none
        // of them. The caret is moved to the end of the URL only.
        if (!TextUtils.isEmpty(serverUrl)) {
            serverUrlEdit.setText(serverUrl);
            clearServerUrlIcon.setVisibility(View.VISIBLE);
            serverUrlEdit.setSelection(serverUrl.length());
        }
        if (!TextUtils.isEmpty(projectId)) {
            projectIdEdit.setText(projectId);
            clearProjectIdIcon.setVisibility(View.VISIBLE);
        }

        serverUrlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearServerUrlIcon.setVisibility(View.VISIBLE);
                } else {
                    clearServerUrlIcon.setVisibility(View.GONE);
                }
                updateSubmitButtonState();
            }
        });

        projectIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearProjectIdIcon.setVisibility(View.VISIBLE);
                } else {
                    clearProjectIdIcon.setVisibility(View.GONE);
                }
                updateSubmitButtonState();
            }
        });

        // 更新提交按钮状态
        updateSubmitButtonState();
    }


    protected boolean isFirstLaunch() {
        final Boolean firstLaunchCompleted =
                (Boolean) SharedPrefs.getValue("FirstLaunch",
                        true);

        // The value is read from "FirstLaunch", defaulting to true. The first call that sees true
        // stores the MAC address and writes false, so only that call returns true until the
        // preference changes again.
        if (firstLaunchCompleted) {
            SharedPrefs.putValue("Mac",
                    new MacAddressProvider(this).getMacAddress());
            SharedPrefs
                    .putValue("FirstLaunch", false);
        }

        return firstLaunchCompleted;
    }
}
