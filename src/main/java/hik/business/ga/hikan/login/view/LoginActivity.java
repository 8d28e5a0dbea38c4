/*
 * The login screen, with two tabs, account and password inputs, an optional verification-code row,
 * a slide-verification bar and an agreement checkbox. onCreate builds the views, reads the saved
 * user type and name, and then sets up the layout. Each user action is checked locally before it
 * is handed to the presenter: checkUserExist for login, sendSmsCode for codes and verifySlideCode
 * for the slider. The public show, reset and navigate methods are not called from inside this
 * class. They switch the screen between its loading, slider, code-entry, cooldown and main-screen
 * states. Every onPause starts AntiHijackService, which warns with a toast if the app has left the
 * foreground.
 */
package hik.business.ga.hikan.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;

import hikan.app.core.module.common.constant.IntentKeys;
import app.device.info.SharedPrefs;
import app.device.info.StringUtils;
import app.device.info.ToastUtils;
import hikan.app.core.module.login.LoginDimens;
import app.login.res.LoginIds;
import app.login.res.LoginLayoutIds;
import app.login.res.LoginStrings;
import hikan.app.core.module.login.LoginViewIds;
import app.login.presenter.LoginPresenter;

import hik.business.ga.hikan.common.base.AppConfigProvider;
import hik.business.ga.hikan.common.view.CommonWebViewActivity;
import hik.business.ga.hikan.common.widget.InputEdit;
import hik.business.ga.hikan.common.widget.VerificationSeekBar;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.login.service.AntiHijackService;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, InputEdit.IconClickCallback, InputEdit.ImeActionCallback {

    protected LinearLayout firstTabLayout; // 第一个tab layout
    protected LinearLayout secondTabLayout; // 第二个tab layout
    protected TextView firstTabText; // 第一个select text view
    protected TextView secondTabText; // 第二个select text view
    protected View firstTabIndicator; // 第一个指示条
    protected View secondTabIndicator; // 第二个指示条
    protected InputEdit accountInput; // 账号输入框
    protected InputEdit passwordInput; // 密码输入框
    protected RelativeLayout verifyCodeLayout; // 验证码输入layout
    protected InputEdit verifyCodeInput; // 验证码输入框
    protected TextView getCodeText; // 获取验证码
    protected Button loginButton; // 登录按钮
    protected VerificationSeekBar slideVerifySeekBar; // 滑动验证模块

    protected TextView forgetPasswordText; // 忘记密码
    protected View secondTabDivider;
    protected TextView registerText; // 注册
    protected CheckBox agreeCheckBox; // 勾选同意
    protected TextView protocolText; // 服务协议

    protected CountDownTimer countDownTimer; // 计时器
    /**
     * Read from preferences. A value of 1 opens the first tab, and any other value opens the
     * second.
     */
    protected int userType;
    protected String userName;

    protected CustomLoadingDialog loadingDialog;
    protected int loginType; // 登录类型, 1: 第一个标签, 0: 第二个标签
    protected boolean passwordVisible = false; // 密码是否可见


    /**
     * 获取页面layout的id
     *
     * @return 页面layout的id
     */
    public int getLayoutId() {
        // onCreate passes this id to setContentView, so a subclass can change the layout by
        // overriding it.
        return LoginLayoutIds.activityLogin;
    }

    /**
     * 初始化View
     */
    protected void initViews() {
        // These lookups must run after setContentView. A view of a different type in the layout
        // makes its cast throw ClassCastException.
        firstTabLayout = (LinearLayout) findViewById(LoginViewIds.firstTab);
        firstTabText = (TextView) findViewById(LoginViewIds.firstTabText);
        firstTabIndicator = findViewById(LoginViewIds.firstTabIndicator);
        secondTabLayout = (LinearLayout) findViewById(LoginViewIds.secondTab);
        secondTabText = (TextView) findViewById(LoginViewIds.secondTabText);
        secondTabIndicator = findViewById(LoginViewIds.secondTabIndicator);
        accountInput = (InputEdit) findViewById(LoginViewIds.accountInput);
        passwordInput = (InputEdit) findViewById(LoginViewIds.passwordInput);
        verifyCodeLayout = (RelativeLayout) findViewById(LoginViewIds.verifyCodeLayout);
        verifyCodeInput = (InputEdit) findViewById(LoginViewIds.verifyCodeInput);
        getCodeText = (TextView) findViewById(LoginViewIds.getCodeText);
        loginButton = (Button) findViewById(LoginViewIds.loginButton);
        slideVerifySeekBar = (VerificationSeekBar) findViewById(LoginViewIds.slideVerifySeekBar);
        forgetPasswordText = (TextView) findViewById(LoginViewIds.forgetPassword);
        secondTabDivider = findViewById(LoginViewIds.secondTabDivider);
        registerText = (TextView) findViewById(LoginViewIds.register);
        agreeCheckBox = (CheckBox) findViewById(LoginViewIds.agreeCheckBox);
        protocolText = (TextView) findViewById(LoginViewIds.protocolText);

        // 设置监听
        firstTabLayout.setOnClickListener(this);
        // Each of these clicks goes to onClick, which picks the action by view id. The slider and
        // the checkbox are handled elsewhere.
        secondTabLayout.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);
    }

    /**
     * 载入已保存的账号
     */
    protected void loadSavedUser() {
        // Defaults to 1 when nothing is saved, so a first launch opens the first tab.
        userType = (Integer) SharedPrefs.getValue(this, "LoginUserType", 1);
        // Defaults to an empty string, which makes initInputs skip the account prefill.
        userName = (String) SharedPrefs.getValue(this, "UserName", "");
    }

    /**
     * 初始化LoginView各种输入框的状态
     */
    protected void initInputs() {
        // 设置左图标
        accountInput.setLeftIcon(LoginDimens.accountLeftIcon, LoginDimens.accountLeftIcon);
        accountInput.setClearIcon(LoginDimens.accountClearIcon, LoginDimens.accountClearIcon);
        passwordInput.setLeftIcon(LoginDimens.passwordLeftIcon, LoginDimens.passwordLeftIcon);
        passwordInput.setClearIcon(LoginDimens.passwordClearIcon, LoginDimens.passwordClearIcon);
        verifyCodeInput.setLeftIcon(LoginDimens.verificationCodeLeftIcon, LoginDimens.verificationCodeLeftIcon);

        // All three inputs are cleared before the saved name is filled in, so only the last user's
        // account remains.
        accountInput.clearText();
        passwordInput.clearText();
        verifyCodeInput.clearText();
        // These ids, 1 for account, 2 for password and 3 for code, come back in onIconClick and
        // onNextAction to say which input fired.
        accountInput.setCurInputId(1);
        passwordInput.setCurInputId(2);
        verifyCodeInput.setCurInputId(3);
        // -1 is the value onIconClick restores when it hides the password again, and -2 is the
        // value it sets to show it.
        passwordInput.setInputType(-1);
        // 5 and 6 equal the Android EditorInfo values for the next and done IME actions. They line
        // up with onNextAction for the account and password inputs and onDoneAction for the code
        // input.
        accountInput.setIMEOptions(5);
        passwordInput.setIMEOptions(5);
        verifyCodeInput.setIMEOptions(6);

        // 设置hint
        accountInput.setHintContent(LoginStrings.accountHint);
        passwordInput.setHintContent(LoginStrings.passwordHint);
        verifyCodeInput.setHintContent(LoginStrings.verifyCodeHint);

        // 设置监听
        accountInput.setClickCallbacks(this);
        // Only the account and password inputs report icon clicks, because they are the only
        // inputs given a right-hand icon.
        passwordInput.setClickCallbacks(this);
        accountInput.setImeOptionsCallbacks(this);
        passwordInput.setImeOptionsCallbacks(this);
        verifyCodeInput.setImeOptionsCallbacks(this);

        // 填充最后登录的用户名
        if (!TextUtils.isEmpty(userName)) {
            accountInput.setInputEditText(userName);
        }
    }

    /**
     * 设置服务协议富文本
     */
    protected void initProtocolText() {
        SpannableString protocolSpannable = new SpannableString(getString(LoginStrings.protocolSentence));
        // The first span covers characters 7 to 17 of the sentence and opens the service protocol
        // page in the web view. If the sentence is changed, these fixed offsets must change with
        // it. A sentence shorter than 28 characters makes setSpan throw IndexOutOfBoundsException.
        protocolSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, CommonWebViewActivity.class);
                intent.putExtra("intent_key_webview_title", LoginActivity.this.getString(LoginStrings.serviceProtocolTitle));
                intent.putExtra("intent_key_webview_url", DXOpenSDK.getInstance().serviceProtocolPage());
                LoginActivity.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link color and removes the underline, so the linked text
                // matches the title color.
                ds.setColor(getResources().getColor(LoginIds.loginTitleString));
                ds.setUnderlineText(false);
            }
        }, 7, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The second span covers characters 18 to 28 and opens the privacy policy page in the same
        // way.
        protocolSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, CommonWebViewActivity.class);
                intent.putExtra("intent_key_webview_title", LoginActivity.this.getString(LoginStrings.privacyPolicyTitle));
                intent.putExtra("intent_key_webview_url", DXOpenSDK.getInstance().privacyPolicyPage());
                LoginActivity.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(LoginIds.loginTitleString));
                ds.setUnderlineText(false);
            }
        }, 18, 28, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        protocolText.setText(protocolSpannable);
        // ClickableSpan only gets clicks with LinkMovementMethod set. The transparent highlight
        // hides the pressed-link background.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 初始化页面
     */
    protected void initLayout() {
        // The starting tab follows the saved user type.
        if (userType == 1) {
            selectFirstTab();
        } else {
            selectSecondTab();
        }
        initInputs();
        initProtocolText();

        // 设置监听
        slideVerifySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // On release, any position short of the maximum snaps back to 0. For example, with a
            // maximum of 100, letting go at 90 resets to 0. At the maximum, a valid account is
            // sent for slide verification, and an invalid one shows a toast and resets the bar.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                } else {
                    String account = accountInput.getInputText().trim();
                    if (StringUtils.isValidAccount(account)) {
                        presenter.verifySlideCode(account);
                    } else {
                        ToastUtils.showToast(LoginActivity.this, LoginStrings.accountInvalid);
                        seekBar.setProgress(0);
                    }
                }
            }
        });

        //  设置显示状态
        verifyCodeLayout.setVisibility(View.GONE);
        slideVerifySeekBar.setVisibility(View.GONE);
    }

    /**
     * 选中第一个标签
     */
    protected void selectFirstTab() {
        // loginType follows the selected tab and is sent with SMS codes, login checks and the
        // forget-password screen. The register link shows only on the second tab.
        loginType = 1;
        firstTabText.setTextColor(ContextCompat.getColor(this, LoginIds.loginButtonString));
        firstTabIndicator.setVisibility(View.VISIBLE);
        secondTabText.setTextColor(ContextCompat.getColor(this, LoginIds.loginHintString));
        secondTabIndicator.setVisibility(View.GONE);
        secondTabDivider.setVisibility(View.GONE);
        registerText.setVisibility(View.GONE);
    }

    /**
     * 选中第二个标签
     */
    protected void selectSecondTab() {
        loginType = 0;
        firstTabText.setTextColor(ContextCompat.getColor(this, LoginIds.loginHintString));
        firstTabIndicator.setVisibility(View.GONE);
        secondTabText.setTextColor(ContextCompat.getColor(this, LoginIds.loginButtonString));
        secondTabIndicator.setVisibility(View.VISIBLE);
        secondTabDivider.setVisibility(View.VISIBLE);
        registerText.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭加载框
     */
    public void dismissLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载对话框
     *
     * @param message 显示的内容文字
     */
    public void showLoading(String message) {
        // The dialog is created once and then reused. A null or empty message shows the default
        // loading text.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        if (TextUtils.isEmpty(message)) {
            loadingDialog.setMessageRes(LoginStrings.loadingDefault);
        } else {
            loadingDialog.setMessageText(message);
        }
        loadingDialog.show();
    }

    /**
     * 重置滑动验证条并且显示
     */
    public void showSlideVerify() {
        // Swaps the login button for the slider and starts the slider at 0. showLoginButton does
        // the reverse.
        slideVerifySeekBar.setProgress(0);
        slideVerifySeekBar.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.GONE);
    }

    /**
     * 重置滑动验证
     */
    public void resetSlider() {
        slideVerifySeekBar.setProgress(0);
    }

    /**
     * 显示登录按钮
     */
    public void showLoginButton() {
        slideVerifySeekBar.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示验证码输入框
     */
    public void showVerifyCodeLayout() {
        // Shows the code row. From then on, login requires a valid code.
        verifyCodeLayout.setVisibility(View.VISIBLE);
        ToastUtils.showToast(this, LoginStrings.verifyCodeSent);
    }

    /**
     * 启动验证码按钮倒计时
     */
    protected void startCountDown() {
        // The timer is created once and restarted on later calls. It runs 90 seconds with
        // one-second ticks, and each tick shows the whole seconds left. For example, 45300 ms
        // remaining shows 45.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(90 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String sentence = String.format(getString(LoginStrings.getCodeCountdownFormat), millisUntilFinished/1000);
                    getCodeText.setText(sentence);
                }

                @Override
                public void onFinish() {
                    // Restores the text, color and clickability that startCodeCooldown took away,
                    // so a new code can be requested.
                    getCodeText.setText(LoginStrings.getCodeDefault);
                    getCodeText.setTextColor(ContextCompat.getColor(LoginActivity.this, LoginIds.loginButtonString));
                    getCodeText.setClickable(true);
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * 更新验证码发送按钮为倒计时状态
     */
    public void startCodeCooldown() {
        // Disables the code button and greys it out before the countdown starts. startCountDown
        // itself changes only the text.
        getCodeText.setTextColor(ContextCompat.getColor(this, LoginIds.loginDisabledString));
        getCodeText.setClickable(false);
        startCountDown();
    }

    /**
     * 发送验证码
     */
    protected void sendVerifyCode() {
        String account = accountInput.getInputText().trim();
        // An invalid account stops here with a toast, and the presenter is not called.
        if (!StringUtils.isValidAccount(account)) {
            ToastUtils.showToast(this, LoginStrings.accountInvalid);
            return;
        }

        presenter.sendSmsCode(loginType, account);
    }

    /**
     * 登录
     */
    protected void login() {
        String account = accountInput.getInputText().trim();
        String password = passwordInput.getInputText().trim();
        // The checks run in this order: account, password, agreement and then code. The first
        // failure shows its toast and stops. The code is checked only while its row is visible,
        // and it stays null otherwise.
        if (!StringUtils.isValidAccount(account)) {
            ToastUtils.showToast(this, LoginStrings.accountInvalid);
            return;
        }
        if (!StringUtils.isValidPassword(password)) {
            ToastUtils.showToast(this, LoginStrings.passwordInvalid);
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            ToastUtils.showToast(this, LoginStrings.agreementUnchecked);
            return;
        }
        String verifyCode = null;
        if (verifyCodeLayout.getVisibility() == View.VISIBLE) {
            verifyCode = verifyCodeInput.getInputText().trim();
            if (!StringUtils.isValidVerifyCode(verifyCode)) {
                ToastUtils.showToast(this, LoginStrings.verifyCodeInvalid);
                return;
            }
        }

        presenter.checkUserExist(loginType, account, password, verifyCode);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved user must be loaded before initLayout, which reads userType to pick the tab
        // and userName to fill the account.
        setContentView(getLayoutId());
        initViews();
        loadSavedUser();
        initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from updating views after destroy. Setting it to null
        // lets a later startCountDown build a new one. super.onDestroy has already cleared the
        // presenter through BaseActivity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause starts the anti-hijack service with the two warning strings joined. After a
        // short delay, the service shows them if this app is no longer in the foreground.
        Intent antiHijackIntent = new Intent(this, AntiHijackService.class);
        antiHijackIntent.putExtra("intent_key_anti_hijack_text", getString(LoginStrings.antiHijackPrefix) + getString(LoginStrings.antiHijackSuffix));
        startService(antiHijackIntent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == LoginViewIds.firstTab) {
            selectFirstTab();
        } else if (id == LoginViewIds.secondTab) {
            selectSecondTab();
        } else if (id == LoginViewIds.getCodeText) {
            sendVerifyCode();
        } else if (id == LoginViewIds.loginButton) {
            login();
        } else if (id == LoginViewIds.forgetPassword) {
            // 跳转至忘记密码
            Intent intent = new Intent();
            // The target screens are started by class name string, so a renamed class is only
            // found when the app runs.
            intent.setClassName(this, "com.hikvision.mobile.view.impl.ForgetPasswordActivity");
            intent.putExtra("intent_key_login_user_type", loginType);
            startActivity(intent);
        } else if (id == LoginViewIds.register) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.hikvision.mobile.view.impl.RegisterAccountActivity");
            // Request code 11 is matched in onActivityResult to pick up the newly registered
            // account.
            startActivityForResult(intent, 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from registration that has data fills the account and switches
        // to the second tab. An empty name changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 11 && data != null) { // 注册页面返回
            String registeredName = data.getStringExtra(IntentKeys.extraAccountName);
            if (!TextUtils.isEmpty(registeredName)) {
                accountInput.setInputEditText(registeredName);
                selectSecondTab();
            }
        }
    }

    @Override
    public void onIconClick(int inputId) {
        // Input 1 clears the account. Input 2 toggles the password between hidden and shown, and
        // passwordVisible keeps the icon in step with the input type.
        switch (inputId) {
            case 1:
                // 清空账号
                accountInput.clearInput();
                break;
            case 2:
                // 修改右侧图标状态
                if (passwordVisible) {
                    passwordInput.setInputType(-1);
                    passwordInput.setClearIcon(LoginDimens.passwordClearIcon, LoginDimens.passwordClearIcon);
                    passwordVisible = false;
                } else {
                    // 显示明文
                    passwordInput.setInputType(-2);
                    passwordInput.setClearIcon(LoginDimens.passwordShowIcon, LoginDimens.passwordShowIcon);
                    passwordVisible = true;
                }
                break;
            default:
        }
    }

    @Override
    public void onNextAction(int inputId) {
        // The next action moves focus from account to password and from password to code.
        if (inputId == 1) {
            passwordInput.requestEditFocus();
        } else if (inputId == 2) {
            verifyCodeInput.requestEditFocus();
        }
    }

    @Override
    public void onDoneAction() {
        // Only the code format is checked here. login then checks the account, password, agreement
        // and code again before calling the presenter.
        if (StringUtils.isValidVerifyCode(verifyCodeInput.getInputText().trim())) {
            login();
        } else {
            ToastUtils.showToast(this, LoginStrings.verifyCodeInvalid);
        }
    }

    /**
     * The application must implement AppConfigProvider, or the cast throws. finish removes the
     * login screen, so the back button from the main screen does not return to it.
     */
    public void navigateToMain(int mode) {
        ((AppConfigProvider)getApplication()).setCurrentMode(mode);

        // 跳转主页
        Intent intent = new Intent();
        intent.setClassName(this, "com.hikvision.mobile.view.impl.MainActivity");
        startActivity(intent);
        finish();
    }
}
