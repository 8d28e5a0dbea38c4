/*
 * Sets a new password for a user after mobile verification. newInstance packs the mobile number,
 * verification code and login user type into arguments. onCreateView binds the views, then
 * initData builds the presenter, styles the title bar and inputs, and reads those arguments back.
 * Typing in the first input re-rates the password and shows a strength strip, and the action icon
 * on each input toggles whether its text is shown. Submit checks both inputs, a strength level of
 * 3 and the length, then hands loginUserType to the presenter, which was given this fragment at
 * construction. The host activity must implement ResetPasswordCallback.
 */
package com.hikvision.mobile.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.view.IntegerCallback;
import app.account.presenter.ResetPasswordPresenter;
import app.account.view.ListingView;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.mobile.service.AntiHijackService;
import com.hikvision.mobile.util.PasswordStrengthUtil;
import com.hikvision.mobile.widget.InputEdit;

import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;

/**
 * 重置密码界面
 */
public class ResetPasswordFragmentImpl extends Fragment implements InputEdit.ActionClickListener,
        ListingView, InputEdit.InputValidator, View.OnClickListener {
    /**
     * 根布局
     */
    protected RelativeLayout rootLayout;
    /**
     * 后退按钮
     */
    protected RelativeLayout backLayout;
    /**
     * 右侧布局
     */
    protected RelativeLayout helpLayout;
    /**
     * 标题
     */
    protected TextView titleText;
    /**
     * 左侧返回图标
     */
    protected ImageView leftIcon;
    /**
     * 提交按钮
     */
    protected Button submitButton;

    /**
     * 加载对话框
     */
    protected CustomLoadingDialog loadingDialog;

    /**
     * 密码强度Icon
     */
    protected ImageView levelIcon;
    /**
     * 密码强度BarIcon
     */
    protected ImageView levelBarIcon;
    /**
     * 密码强度文本描述
     */
    protected TextView levelText;

    /**
     * 密码强度布局
     */
    protected LinearLayout levelLayout;

    /**
     * Presenter层辅助类
     */
    protected IntegerCallback presenter;

    /**
     * 重置密码回调接口
     */
    interface ResetPasswordCallback {
        /**
         * 点击左侧回退图标时
         */
        void onCancel();

        /**
         * 由 onEmpty 转发给宿主
         */
        void onNext();
    }

    /**
     * 回调接口
     */
    protected ResetPasswordCallback callback;
    /**
     * 密码输入框
     */
    protected InputEdit passwordEdit;
    /**
     * 确认密码输入框
     */
    protected InputEdit confirmPasswordEdit;
    /**
     * 密码可见标志
     */
    protected boolean passwordVisible = false;
    /**
     * 确认密码可见标志
     */
    protected boolean confirmPasswordVisible = false;

    /**
     * 手机号
     */
    protected String mobileNumber;
    /**
     * 验证码
     */
    protected String validateCode;

    /**
     * 登录用户类型
     */
    protected Integer loginUserType = 1;

    /**
     * 密码强度
     */
    protected int passwordLevel = 0;

    /**
     * Kept public and empty because the framework re-creates fragments through the no-argument
     * constructor, so all inputs travel through newInstance's arguments instead.
     */
    public ResetPasswordFragmentImpl() {
    }

    /**
     * @param mobileNumber 电话号码
     * @param validateCode 校验码
     * @return ResetPasswordFragmentImpl
     */
    public static ResetPasswordFragmentImpl newInstance(final String mobileNumber, final String validateCode, final Integer loginUserType) {
        // These keys must match the ones initData reads back. putInt unboxes loginUserType, so
        // passing null throws a NullPointerException here.
        Bundle args = new Bundle();
        args.putString("mobile_number", mobileNumber);
        args.putString("validate_code", validateCode);
        args.putInt("intent_key_login_user_type", loginUserType);
        ResetPasswordFragmentImpl fragment = new ResetPasswordFragmentImpl();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forwards to the host's onNext, and does nothing while no host is attached.
     */
    @Override
    public void onEmpty() {
        if (callback != null) {
            callback.onNext();
        }
    }

    @Override
    public String[] getSelectedItems() {
        // Order is new password, confirmation, mobile number, verification code. The last two stay
        // null when the fragment was created without arguments.
        return new String[]{passwordEdit.getInputText(), confirmPasswordEdit.getInputText(), mobileNumber, validateCode};
    }

    @Override
    public void showErrorCode(int errorCode) {
        // errorCode is used as a string resource id, as onClick does with StringIds values, so any
        // other int fails in getString.
        showMessage(getString(errorCode));
    }

    @Override
    public void hideLoading() {
        // Dismisses only a dialog that is showing, so a call before onDismiss or a repeated call
        // does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss() {
        // Despite its name this shows the loading dialog. The dialog is created once with the
        // reset-password loading text and then reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(getActivity());
            loadingDialog.setMessage(StringIds.resetPasswordLoading);
        }
        loadingDialog.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes attaching fail with a ClassCastException when the host activity does not
        // implement ResetPasswordCallback.
        callback = (ResetPasswordCallback) activity;
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // Checks run in order and stop at the first failure: an empty password, then an empty
        // confirmation, each reported through showErrorCode.
        if (viewId == ViewIds.resetSubmitButton) {
            if (TextUtils.isEmpty(passwordEdit.getInputText())) {
                showErrorCode(StringIds.passwordEmpty);
                return;
            }
            if (TextUtils.isEmpty(confirmPasswordEdit.getInputText())) {
                showErrorCode(StringIds.confirmPasswordEmpty);
                return;
            }
            if (presenter != null) {
                // The strength and length checks, and the submit itself, only run when a presenter
                // exists. passwordLevel is whatever updatePasswordStrength last stored, which is 0
                // before any typing.
                if (passwordLevel != 3) {
                    showMessage(getString(StringIds.passwordTooWeak).toString());
                    return;
                }
                // Three characters or fewer are rejected even at level 3; for example, a
                // 3-character password that rated 3 still stops here.
                if (passwordEdit.getInputText().length() <= 3) {
                    showMessage(getString(StringIds.passwordTooShort));
                    return;
                }
                // Only the user type is passed; the passwords, mobile number and code are exposed
                // through getSelectedItems.
                presenter.onResult(loginUserType);
            }
        }
    }

    @Override
    public boolean validate(String text) {
        // Used as the confirmation input's validator: it accepts every text and never rates it.
        return true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // bindViews must run before initData, because initData's title bar and input setup call
        // methods on the bound views.
        View fragmentView = inflater.inflate(getLayoutId(), container, false);
        bindViews(fragmentView);
        initData();
        return fragmentView;
    }


    protected void bindViews(final View fragmentView) {
        passwordEdit = (InputEdit) fragmentView.findViewById(ViewIds.passwordInput);
        confirmPasswordEdit = (InputEdit) fragmentView.findViewById(ViewIds.confirmPasswordInput);
        submitButton = (Button) fragmentView.findViewById(ViewIds.resetSubmitButton);
        backLayout = (RelativeLayout) fragmentView.findViewById(ViewIds.backLayout);
        helpLayout = (RelativeLayout) fragmentView.findViewById(ViewIds.helpLayout);
        titleText = (TextView) fragmentView.findViewById(ViewIds.titleText);
        leftIcon = (ImageView) fragmentView.findViewById(ViewIds.leftIcon);
        rootLayout = (RelativeLayout) fragmentView.findViewById(ViewIds.rootLayout);
        levelIcon = (ImageView) fragmentView.findViewById(ViewIds.levelIcon);
        levelBarIcon = (ImageView) fragmentView.findViewById(ViewIds.levelBarIcon);
        levelText = (TextView) fragmentView.findViewById(ViewIds.levelText);
        levelLayout = (LinearLayout) fragmentView.findViewById(ViewIds.levelLayout);
        submitButton.setOnClickListener(this);
    }

    public int getLayoutId() {
        return LayoutIds.fragmentResetPassword;
    }

    protected void initData() {
        // Created before setupTitleBar so the back listener, which checks presenter for null,
        // finds it set.
        presenter = new ResetPasswordPresenter(getActivity(), this);
        // 设置标题栏
        setupTitleBar();
        setupInputs();

        // Without arguments, the mobile number and code stay null and loginUserType keeps its
        // default of 1. With arguments but no user type key, Bundle.getInt yields 0.
        final Bundle arguments = getArguments();
        if (null != arguments) {
            // 获取电话号码
            mobileNumber = arguments.getString("mobile_number");
            // 获取校验码
            validateCode = arguments.getString("validate_code");
            // 获取登录用户类型
            loginUserType = arguments.getInt("intent_key_login_user_type");
        }
        // The strength strip stays hidden until the first non-empty password is rated.
        levelLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // 启动反劫持Service
        final Intent antiHijackIntent = new Intent(getActivity(), AntiHijackService.class);
        // The service is started on every pause, with the two resource strings joined as its text,
        // before the superclass pause runs.
        antiHijackIntent.putExtra("intent_key_anti_hijack_text",
                getResources().getString(StringIds.antiHijackPrefix)
                        + getResources().getString(StringIds.antiHijackSuffix));
        getActivity().startService(antiHijackIntent);
        super.onPause();
    }

    public  void setupTitleBar(){
        rootLayout.setBackgroundResource(ColorIds.titleBackground);
        titleText.setTextColor(Color.BLACK);
        titleText.setVisibility(View.GONE);
        leftIcon.setImageResource(DrawableRes.backIcon);
        helpLayout.setVisibility(View.GONE);
        // Back clicks are forwarded only when presenter is set, which initData does before calling
        // this method.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != presenter) {
                    onBackClick();
                }
            }
        });
    }

    /**
     * 点击左上角返回按钮时
     */
    public void onBackClick() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void setupInputs() {
        submitButton.setText(StringIds.resetSubmitText);
        passwordEdit.setActionIcon(DrawableRes.passwordHiddenIcon, DrawableRes.passwordHiddenIcon);
        confirmPasswordEdit.setActionIcon(DrawableRes.passwordHiddenIcon, DrawableRes.passwordHiddenIcon);
        // These ids, 1 and 2, are the values onActionClick dispatches on to tell the two inputs
        // apart.
        passwordEdit.setCurInputId(1);
        confirmPasswordEdit.setCurInputId(2);
        passwordEdit.setSingleLineMode();
        confirmPasswordEdit.setSingleLineMode();
        // -1 is the value onActionClick pairs with the hidden icon, which matches both visibility
        // flags starting as false.
        passwordEdit.setInputType(-1);
        confirmPasswordEdit.setInputType(-1);
        passwordEdit.setHintContent(StringIds.passwordHint);
        confirmPasswordEdit.setHintContent(StringIds.confirmPasswordHint);
        passwordEdit.setClickCallbacks(this);
        confirmPasswordEdit.setClickCallbacks(this);
        // Rates passwordEdit's current text rather than the passed text, on every validation
        // callback, and always accepts the input.
        passwordEdit.setListenerCallbacks(new InputEdit.InputValidator() {
            @Override
            public boolean validate(String text) {
                final String currentPasswordInputText = passwordEdit.getInputText();
                updatePasswordStrength(currentPasswordInputText);
                return true;
            }
        });
        //添加事件回调
        confirmPasswordEdit.setListenerCallbacks(this);
    }

    protected void updatePasswordStrength(final String currentPasswordInputText) {
        //获取密码强度
        passwordLevel = PasswordStrengthUtil.getStrengthLevel(currentPasswordInputText);
        if (TextUtils.isEmpty(currentPasswordInputText)) {
            levelLayout.setVisibility(View.GONE);
        } else {
            levelLayout.setVisibility(View.VISIBLE);
            // Levels 0 to 3 each pick an icon, a bar and a text. Levels 1 and 2 share the middle
            // bar, and levels 2 and 3 share the high color. Any other value leaves the previous
            // visuals in place.
            switch (passwordLevel) {
                case 0:
                    levelIcon.setImageResource(DrawableRes.passwordLevelIcon0);
                    levelBarIcon.setImageResource(DrawableRes.passwordLevelBarLow);
                    levelText.setText(StringIds.passwordLevelText0);
                    levelText.setTextColor(getResources().getColor(ColorIds.passwordLevelLowColor));
                    break;
                case 1:
                    levelIcon.setImageResource(DrawableRes.passwordLevelIcon1);
                    levelBarIcon.setImageResource(DrawableRes.passwordLevelBarMiddle);
                    levelText.setText(StringIds.passwordLevelText1);
                    levelText.setTextColor(getResources().getColor(ColorIds.passwordLevelMiddleColor));
                    break;
                case 2:
                    levelIcon.setImageResource(DrawableRes.passwordLevelIcon2);
                    levelBarIcon.setImageResource(DrawableRes.passwordLevelBarMiddle);
                    levelText.setText(StringIds.passwordLevelText2);
                    levelText.setTextColor(getResources().getColor(ColorIds.passwordLevelHighColor));
                    break;
                case 3:
                    levelIcon.setImageResource(DrawableRes.passwordLevelIcon3);
                    levelBarIcon.setImageResource(DrawableRes.passwordLevelBarHigh);
                    levelText.setText(StringIds.passwordLevelText3);
                    levelText.setTextColor(getResources().getColor(ColorIds.passwordLevelHighColor));
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onActionClick(int curInputId) {
        // Each input's flag records its current state, so each click flips between -2 with the
        // visible icon and -1 with the hidden icon. Any id other than 1 or 2 is ignored.
        if (curInputId == 1) {
            if (!passwordVisible) {//不可见改为可见
                passwordEdit.setInputType(-2);
                passwordEdit.setActionIcon(DrawableRes.passwordVisibleIcon, DrawableRes.passwordVisibleIcon);
                passwordVisible = true;
            } else {
                passwordEdit.setInputType(-1);
                passwordEdit.setActionIcon(DrawableRes.passwordHiddenIcon, DrawableRes.passwordHiddenIcon);
                passwordVisible = false;
            }
        } else if (curInputId == 2) {
            if (!confirmPasswordVisible) {//不可见改为可见
                confirmPasswordEdit.setInputType(-2);
                confirmPasswordEdit.setActionIcon(DrawableRes.passwordVisibleIcon, DrawableRes.passwordVisibleIcon);
                confirmPasswordVisible = true;
            } else {
                confirmPasswordEdit.setInputType(-1);
                confirmPasswordEdit.setActionIcon(DrawableRes.passwordHiddenIcon, DrawableRes.passwordHiddenIcon);
                confirmPasswordVisible = false;
            }
        }
    }

}
