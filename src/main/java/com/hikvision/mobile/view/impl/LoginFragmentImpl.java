/*
 * Login screen fragment that acts as the LoginView for a LoginPresenterImpl. onCreateView binds
 * the views, creates the presenter and prepares the two InputEdit fields, prefilling the user name
 * saved under "UserName". The login button goes through the presenter, which calls back into this
 * fragment for credentials, loading state, messages and success; on success MainActivity is
 * started and the host is finished. onAttach takes the host activity, which must be a
 * LoginActivity, and keeps it as the optional goBack listener when it implements
 * LoginHostCallback.
 */
package com.hikvision.mobile.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.mobile.constant.AppConstants;
import com.hikvision.mobile.presenter.LoginPresenter;
import com.hikvision.mobile.presenter.impl.LoginPresenterImpl;
import com.hikvision.mobile.util.PreferenceUtil;
import com.hikvision.mobile.view.LoginView;
import com.hikvision.mobile.widget.InputEdit;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.security.mobile.R;

/**
 * <功能描述> 登录页
 */
public class LoginFragmentImpl extends Fragment implements LoginView,
        InputEdit.InputClickCallback, InputEdit.InputImeCallback {

    /**
     * 宿主回调.
     */
    public interface LoginHostCallback {
        /**
         * Lets the host decide what back means; the fragment forwards to it only when it is
         * attached.
         */
        void goBack();
    }

    @BindView(R.id.tvCustomToolBarTitle) TextView tvCustomToolBarTitle;

    /** 用户名. */
    @BindView(R.id.inputUserId) InputEdit inputUserId;

    /** 密码. */
    @BindView(R.id.inputPassword) InputEdit inputPassword;

    /** 登录按钮. */
    @BindView(R.id.btnLogin) Button btnLogin;

    /** 注册登录. */
    @BindView(R.id.tvRegisterLogin) TextView tvRegisterLogin;

    /** 忘记密码. */
    @BindView(R.id.tvForgetLogin) TextView tvForgetLogin;

    //#### 自定义工具栏相关 ####

    @BindView(R.id.rlToolBarBackClickArea) RelativeLayout rlToolBarBackClickArea;
    @BindView(R.id.ivCustomToolBarBack) ImageView ivCustomToolBarBack;
    @BindView(R.id.rlToolBarMenuClickArea) RelativeLayout rlToolBarMenuClickArea;
    @BindView(R.id.llCustomToolBar) RelativeLayout llCustomToolBar;

    // 登录逻辑.
    private LoginPresenter loginPresenter;

    // 宿主回调.
    private LoginHostCallback loginListener;

    // 是否可见.
    private boolean passwordVisible = false;

    /**
     * When non-empty, getCredentials(true) returns this instead of the typed password.
     */
    private String cachedPassword = null;

    /**
     * Set in onAttach; onLoginSuccess uses it as the context for starting MainActivity.
     */
    private LoginActivity loginActivity;

    /**
     * 初始化Presenter.
     */
    private void initPresenter() {
        // Created in onCreateView, before initViewState, so the button handlers find a presenter.
        loginPresenter = new LoginPresenterImpl(getActivity(), this);
    }

    /**
     * 初始化View状态.
     */
    private void initViewState() {
        // The register link is shown and the forgot-password link's left margin set to 0 before
        // the saved user name is filled in.
        hideToolBar();
        setupInputFields();
        tvRegisterLogin.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams thisParams = (LinearLayout.LayoutParams) tvForgetLogin.getLayoutParams();
        thisParams.leftMargin = 0;
        tvForgetLogin.setLayoutParams(thisParams);
        loadSavedUserName();
    }

    private void hideToolBar() {
        llCustomToolBar.setVisibility(View.GONE);
    }

    private void setupInputFields() {
        btnLogin.setText(R.string.login);
        inputUserId.setInputIcon(R.drawable.user_login, R.drawable.user_login);
        inputUserId.setRightIcon(R.drawable.clear_icon, R.drawable.clear_icon);

        inputPassword.setInputIcon(R.drawable.password_login, R.drawable.password_login);
        inputPassword.setRightIcon(R.drawable.show_icon_over, R.drawable.show_icon_over);
        inputUserId.refreshIcons();
        inputPassword.refreshIcons();

        // These ids come back through onInputClick: 1 is the user field, 2 the password field.
        inputUserId.setCurInputId(1);
        inputPassword.setCurInputId(2);

        // -1 is the mode onInputClick restores when hiding the password, paired with the
        // show_icon_over icon.
        inputPassword.setInputType(-1);
        inputUserId.setIMEOptions(EditorInfo.IME_ACTION_NEXT);
        inputPassword.setIMEOptions(EditorInfo.IME_ACTION_DONE);
        // 设置提示语.
        inputUserId.setHintContent(R.string.user_id);
        inputPassword.setHintContent(R.string.user_pwd);

        inputUserId.setClickCallbacks(this);
        inputPassword.setClickCallbacks(this);
        inputUserId.setImeOptionsCallbacks(this);
        inputPassword.setImeOptionsCallbacks(this);
    }

    @Override
    public void goBack() {
        if (loginListener != null) {
            loginListener.goBack();
        }
    }

    @Override
    public void onInputClick(int inputId) {
        // A right-icon tap clears the user field; on the password field it flips between mode -2
        // with show_icon and mode -1 with show_icon_over.
        if (inputId == 1) {
            inputUserId.clearText();
        } else if (inputId == 2) {
            if (!passwordVisible) {
                inputPassword.setInputType(-2);
                inputPassword.setRightIcon(R.drawable.show_icon, R.drawable.show_icon);
                passwordVisible = true;
            } else {
                inputPassword.setInputType(-1);
                inputPassword.setRightIcon(R.drawable.show_icon_over, R.drawable.show_icon_over);
                passwordVisible = false;
            }
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String[] getCredentials(boolean isCache) {
        // Index 0 is always the trimmed user name; index 1 is the password, taken from the cache
        // only when isCache is true and the cache is non-empty, else the trimmed field text.
        String[] userIdAndPwd = new String[2];
        userIdAndPwd[0] = inputUserId.getInputText().toString().trim();
        if (isCache) {
            if (cachedPassword != null && cachedPassword.length() != 0) {
                userIdAndPwd[1] = cachedPassword;
            } else {
                userIdAndPwd[1] = inputPassword.getInputText().toString().trim();
            }
        } else {
            userIdAndPwd[1] = inputPassword.getInputText().toString().trim();
        }
        return userIdAndPwd;
    }

    @Override
    public void showMessageRes(int resId) {
        showMessage(getString(resId));
    }

    @Override
    public void onLoginSuccess() {
        // getActivity().finish() removes the login host, so back from MainActivity does not return
        // here.
        startActivity(new Intent(loginActivity, MainActivity.class));
        getActivity().finish();
    }

    @Override
    public boolean loadSavedUserName() {
        String lastUserName = (String) PreferenceUtil.get("UserName", "");
        if (!TextUtils.isEmpty(lastUserName)) {
            // 填充用户名.
            inputUserId.setInputEditText(lastUserName);
        }
        // Returns false whether or not a name was found.
        return false;
    }

    @Override
    public boolean shouldAutoLogin() {
        // Reads AUTO_LOGIN_EXTRA from the host's intent, defaulting to false when it is absent.
        return getActivity().getIntent().getBooleanExtra(AppConstants.AUTO_LOGIN_EXTRA, false);
    }

    private CustomLoadingDialog loadingDialog = null;

    @Override
    public void showLoading() {
        // One dialog is created on first use and reused; its text is reset on every show.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(getActivity());
        }
        loadingDialog.setLoadingText(getString(R.string.wait));
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Safe to call before any showLoading, since it only dismisses an existing dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void clearPassword() {
        inputPassword.clearInput();
    }

    @Override
    public void validateAndLogin() {
        // 输入控件判断.
        if (inputPassword.getInputText().length() >= 6) {
            loginPresenter.login();
        } else {
            // 提示密码格式.
            showMessage(getResources().getString(R.string.right_password_format));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host callback is optional: goBack checks for it. The host must be a LoginActivity.
        if (activity instanceof LoginHostCallback) {
            loginListener = (LoginHostCallback) activity;
        }
        loginActivity = (LoginActivity) activity;
    }

    @OnClick({R.id.btnLogin, R.id.tvRegisterLogin, R.id.tvForgetLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                // The button always asks for the cached password path.
                loginPresenter.loginWithCache(true);
                break;

            case R.id.tvRegisterLogin:
                Intent intent = new Intent(getActivity(), RegisterAccountActivity.class);
                startActivity(intent);
                break;

            case R.id.tvForgetLogin:
                if (loginPresenter != null) {
                    loginPresenter.forgetPassword();
                }
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must come first, because initViewState and setupInputFields use the bound views.
        ButterKnife.bind(this, view);
        initPresenter();
        initViewState();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
