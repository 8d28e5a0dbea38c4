package hik.business.ga.hikan.usercenter.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;

import hik.business.ga.hikan.common.base.BaseActivity;

/**
 * 注销账号页面。
 */

public class LogoffActivity extends BaseActivity implements View.OnClickListener {
    /** 注销账号按钮 */
    protected Button logoffButton;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.backLayoutId) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();
        // initData writes the title text, so it runs after initTitleBar. findViews must come first
        // because it looks up the button and registers its click listener.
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
