/*
 * Account logoff screen. Tapping the logoff button opens a prompt dialog, and confirming it
 * creates a LogoutPresenter that gets this activity as both its context and its TipView. Outcomes
 * come back through the TipView callbacks: showMessage shows a short toast, and showTip opens the
 * login screen and closes this page.
 */
package hik.business.ga.hikan.usercenter.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.hikvision.mobile.widget.dialog.CustomPromptDialog;
import com.hikvision.mobile.widget.dialog.DialogCallback;

import app.account.presenter.LogoutPresenter;
import app.account.view.TipView;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;
import app.resources.StringIds;

import hik.business.ga.hikan.common.base.BaseActivity;

/**
 * 注销账号页面。
 */

public class LogoffActivity extends BaseActivity implements View.OnClickListener, TipView {
    /** 注销账号按钮 */
    protected Button logoffButton;

    /**
     * One listener serves both the back area and the logoff button; clicks from any other id are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.backLayoutId) {
            finish();
        } else if (id == ViewIds.logoffButtonId) {
            // The same confirmation and deletion as the personal account's logoff on the "me" page.
            CustomPromptDialog promptDialog = new CustomPromptDialog(this, new DialogCallback() {
                @Override
                public void onConfirm() {
                    // A new presenter is created on each confirmation and started at once, and its
                    // results arrive through showTip and showMessage. Cancelling the dialog takes
                    // no action.
                    new LogoutPresenter(LogoffActivity.this, LogoffActivity.this).onStart();
                }

                @Override
                public void onCancel() {
                }
            });
            promptDialog.setMessage(StringIds.logoff_prompt);
            promptDialog.show();
        }
    }

    @Override
    public void showTip() {
        Intent intent = new Intent();
        // The login screen is named by a class string, so it is resolved only at run time.
        // Renaming that class breaks this navigation without a compile error.
        intent.setClassName(this, "hik.business.ga.hikan.login.view.LoginActivity");
        startActivity(intent);
        // Finishing removes the logoff page, so the user does not come back to it from the login
        // screen.
        finish();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();
        // initData writes titleText, so it runs after initTitleBar(this) and after the logoff
        // button listener is set in findViews.
        initTitleBar(this);
        initData();
    }

    /**
     * 查找视图
     */
    protected void findViews() {
        logoffButton = findViewById(ViewIds.logoffButtonId);
        logoffButton.setOnClickListener(this);
    }

    public int getLayoutId() {
        return LayoutIds.layoutLogoff;
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        titleText.setText(StringRes.logoffTitle);
    }
}
