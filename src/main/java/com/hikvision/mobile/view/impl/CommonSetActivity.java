/*
 * Shows the user's push settings as switches and passes switch taps to a push-setting presenter
 * built with this activity. Tapping one of the three push switches does not flip it here;
 * showRetry reads the cached account info from UserInfo and sets each switch from it, and initData
 * calls showRetry once at start-up. The face defence row is shown only when both the account info
 * and the login info allow it. In the ErrorView methods, onDismiss shows the loading dialog and
 * showRetry refreshes the switches.
 */
package com.hikvision.mobile.view.impl;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.account.presenter.PushSettingPresenterImpl;
import app.account.view.ErrorView;
import app.view.PushSettingView;
import app.resources.DrawableRes;
import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringIds;

import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_LoginInfo;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;

import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.SwitchButton;
import hik.business.ga.hikan.notification.jpush.JPushHelper;

/**
 * 公共设置，包括消息推送设置，响铃设置等
 */
public class CommonSetActivity extends AppCompatActivity implements ErrorView, View.OnClickListener {

    /*----------------    顶部按钮及标题 -------------------*/
    protected ImageView backImage;

    protected RelativeLayout backLayout;

    protected TextView rightText;

    protected TextView titleText;

    protected ImageView rightImage;

    protected TextView subtitleText;


    protected SwitchButton switchMain;

    protected SwitchButton switchPushMsg;

    protected SwitchButton switchPushRing;

    /**
     * 人脸布防推送设置
     */
    protected RelativeLayout faceDefenceLayout;

    protected SwitchButton switchFaceDefence;


    //Presenter Mvp的P层对象
    protected PushSettingView presenter = new PushSettingPresenterImpl(this, this);

    //资源View
    protected CustomLoadingDialog loadingDialog = null;

    @Override
    public void showRetry() {
        // Each switch mirrors a flag in the cached account: pushMsg and pushRing are on when they
        // equal 1, and pushFaceDefenceMsg is on when it is the string "1". With no cached account,
        // the switches are left as they are.
        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        if (accountInfo != null) {
            if (accountInfo.pushMsg == 1) {
                this.switchPushMsg.setOnState();
            } else {
                this.switchPushMsg.setOffState();
            }

            if (accountInfo.pushRing == 1) {
                this.switchPushRing.setOnState();
            } else {
                this.switchPushRing.setOffState();
            }
            if (accountInfo.pushFaceDefenceMsg != null && String.valueOf(1).equals(accountInfo.pushFaceDefenceMsg)) {
                this.switchFaceDefence.setOnState();
            } else {
                this.switchFaceDefence.setOffState();
            }
        }
    }

    @Override
    public void hideLoading() {
        // The dialog is created lazily by onDismiss, so it may still be null here.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss() {
        // Shows the loading dialog, creating it on first use and reusing it after that.
        if (this.loadingDialog == null) {
            this.loadingDialog = new CustomLoadingDialog(this);
        }

        this.loadingDialog.show();
        this.loadingDialog.setMessageRes(StringIds.loading);
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        this.backImage = (ImageView) this.findViewById(ViewIds.ivHeaderBack);
        this.backLayout = (RelativeLayout) this.findViewById(ViewIds.rlHeaderBack);
        this.rightText = (TextView) this.findViewById(ViewIds.tvHeaderRight);
        this.titleText = (TextView) this.findViewById(ViewIds.tvHeaderTitle);
        this.rightImage = (ImageView) this.findViewById(ViewIds.ivHeaderRight);
        this.subtitleText = (TextView) this.findViewById(ViewIds.tvHeaderSubtitle);

        this.switchMain = (SwitchButton) this.findViewById(ViewIds.sbMainSwitch);
        this.switchPushMsg = (SwitchButton) this.findViewById(ViewIds.sbPushMsg);
        this.switchPushRing = (SwitchButton) this.findViewById(ViewIds.sbPushRing);
        // 人脸布防推送设置
        this.faceDefenceLayout = (RelativeLayout) this.findViewById(ViewIds.rlFaceDefence);
        this.switchFaceDefence = (SwitchButton) this.findViewById(ViewIds.sbFaceDefence);

        // All four switches go to onClick, which tells them apart by view id.
        this.switchPushMsg.setOnClickListener(this);
        this.switchPushRing.setOnClickListener(this);
        this.switchMain.setOnClickListener(this);
        this.switchFaceDefence.setOnClickListener(this);
    }

    /**
     * 获取xml根布局资源
     *
     * @return 返回布局资源
     */
    public int getLayoutId() {
        return LayoutIds.activityCommonSet;
    }

    /**
     * 处理头部
     */
    protected void initHeaderView() {
        this.backImage.setVisibility(View.VISIBLE);
        this.backImage.setImageResource(DrawableRes.icHeaderBack);
        this.rightImage.setVisibility(View.GONE);
        this.rightText.setVisibility(View.GONE);
        this.titleText.setText(StringIds.titleCommonSet);
        this.subtitleText.setVisibility(View.GONE);

        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonSetActivity.this.onBackPressed();
            }
        });
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // The switches are set from the cached account before the face defence row is decided.
        this.showRetry();
        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        DX_LoginInfo loginInfo = UserInfo.getInstance().getLoginInfo();
        // The row appears only when the account reports face defence as shown and the login has
        // isOpenFace set. A missing account or login hides it.
        if (accountInfo != null && accountInfo.isFaceDefenceShow()
                && loginInfo != null && loginInfo.isOpenFace) {
            this.faceDefenceLayout.setVisibility(View.VISIBLE);
        } else {
            this.faceDefenceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.sbPushMsg) {
            this.togglePushMsg();
        } else if (id == ViewIds.sbPushRing) {
            this.togglePushRing();
        } else if (id == ViewIds.sbMainSwitch) {
            this.toggleMainSwitch();
            //点击安防按钮
        } else if (id == ViewIds.sbFaceDefence) {
            this.toggleFaceDefence();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found before the header and the data step, because initData reaches the
        // switches through showRetry.
        this.setContentView(getLayoutId());
        this.initViews();
        this.initHeaderView();
        initData();
    }

    /**
     * <p/>
     * 响应安防开关按钮
     * </p>
     */

    protected void toggleFaceDefence() {
        // Asks for the opposite of the current state, 0 when the switch is on and 1 when it is
        // off, passing true as the second argument where togglePushMsg passes false. The switch
        // itself is not flipped here.
        if (this.switchFaceDefence.getButtonState()) {
            presenter.updatePushMessage(0, true);
        } else {
            presenter.updatePushMessage(1, true);
        }
    }

    protected void toggleMainSwitch() {
        // The main switch only flips its own displayed state. No setting is sent to the presenter.
        if (this.switchMain.getButtonState()) {
            this.switchMain.setOffState();
        } else {
            this.switchMain.setOnState();
        }
    }

    /**
     * 响应按钮点击，更新消息推送
     */
    protected void togglePushMsg() {
        // Asks for the opposite of the current state. The switch display is left for showRetry to
        // update.
        if (this.switchPushMsg.getButtonState()) {
            presenter.updatePushMessage(0, false);
        } else {
            presenter.updatePushMessage(1, false);
        }
    }

    /**
     * 响应按钮点击，更新推送响铃。消息推送关闭时，点击响铃开关无反应
     */
    protected void togglePushRing() {
        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        // A missing account is treated the same as push messages being off, so the tap is ignored.
        if (accountInfo == null || accountInfo.pushMsg == 0) {
            return;
        }

        if (this.switchPushRing.getButtonState()) {
            presenter.updateRing(0);
            // The local notification style is changed straight after the ring request is made,
            // without waiting for its outcome.
            JPushHelper.setNotificationStyle(this.getApplicationContext(), 110);       // 禁响
        } else {
            presenter.updateRing(1);
            JPushHelper.setNotificationStyle(this.getApplicationContext(), 111);    // 响
        }
    }
}
