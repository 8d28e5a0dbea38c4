/*
 * Binds or changes the phone number of the signed-in account. onCreate reads the cached account
 * from UserInfo, then chooses titles and sets up the inputs based on whether the phone is already
 * verified. Requests go through DXOpenSDK in order. Leaving the phone field checks the number, and
 * only an available number enables sending a code, which then locks sending for 90 seconds.
 * Confirming validates all three fields, fetches a challenge, and passes it with the inputs to
 * checkCodeOfAuth; success updates the cached account and closes the page. Every request shows one
 * shared loading dialog, which each callback dismisses.
 */
package hik.business.ga.hikan.usercenter.account;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_ChallengeCodeRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CheckPhoneRspModel;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_ChallengeCodeInfo;
import com.hikvision.dxopensdk.model.DX_LoginInfo;

import app.device.info.StringUtils;
import app.device.info.ToastUtils;
import app.res.ids.ColorIds;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.InputEdit;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;

/**
 * 手机号验证/绑定（改绑）页面。
 *
 * <p>
 * 功能：根据手机号是否已认证显示对应标题；支持发送验证码（倒计时限制）、显示/隐藏密码、执行绑定或改绑。
 * </p>
 *
 */

public class PhoneCheckActivity extends BaseActivity implements View.OnClickListener, InputEdit.IconClickCallback, InputEdit.ImeActionCallback {
    /** 手机号输入框 */
    protected InputEdit phoneInput;

    /** 验证码输入框 */
    protected InputEdit codeInput;

    /** 发送验证码文本按钮 */
    protected TextView sendCodeText;

    /** 验证码发送倒计时定时器 */
    protected CountDownTimer countDownTimer;

    /** 密码输入框 */
    protected InputEdit passwordInput;

    /** 确认按钮 */
    protected Button confirmButton;

    /** 当前用户ID */
    protected Long userId;

    /** 手机号是否已认证 */
    protected boolean phoneChecked = false;

    /** 用户名 */
    protected String userName = "";

    /** 应用类型 */
    protected Integer appType = 1;

    /** 密码是否可见 */
    protected boolean passwordVisible = false;

    /** 加载对话框 */
    protected CustomLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();
        // loadUserInfo must run before initViews, which picks titles from phoneChecked. If
        // UserInfo lacks account or login info, the defaults stay: not checked, an empty name,
        // appType 1, and no userId.
        loadUserInfo();
        initTitleBar(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops pending onTick and onFinish calls that would otherwise write to
        // sendCodeText after the page is gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // A dialog still showing when the activity is destroyed would be left attached to a
        // finished window, so it is dismissed here.
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.backLayoutId) {
            finish();
        } else if (id == ViewIds.sendCodeTextId) {
            sendVerifyCode();
        } else if (id == ViewIds.confirmButtonId) {
            // Confirm starts the challenge-then-check chain; the done action on the password
            // keyboard starts the same chain.
            requestChallengeCode();
        }
    }

    @Override
    public void onNextAction(int inputId) {
        // Ids 1, 2 and 3 are the phone, code and password inputs, as set in initInputs. The next
        // action moves focus from phone to code to password.
        if (1 == inputId) {
            codeInput.requestEditFocus();
        } else if (2 == inputId) {
            passwordInput.requestEditFocus();
        }
    }

    @Override
    public void onDoneAction() {
        requestChallengeCode();
    }

    @Override
    public void onIconClick(int inputId) {
        // The password icon toggles visibility. Hidden uses input type -1 with the hidden icon,
        // visible uses -2 with the visible icon, and passwordVisible records which one is active.
        if (3 == inputId) {
            if (passwordVisible) {
                passwordInput.setInputType(-1);
                passwordInput.setClearIcon(DrawableIds.passwordHiddenIcon, DrawableIds.passwordHiddenIcon);
                passwordVisible = false;
            } else {
                passwordInput.setInputType(-2);
                passwordInput.setClearIcon(DrawableIds.passwordVisibleIcon, DrawableIds.passwordVisibleIcon);
                passwordVisible = true;
            }
        } else if (1 == inputId) {
            // The phone field's icon is the clear icon, so tapping it empties the field.
            phoneInput.clearText();
        }
    }

    /**
     * 查找视图
     */
    protected void findViews() {
        phoneInput = findViewById(ViewIds.phoneInputId);
        codeInput = findViewById(ViewIds.codeInputId);
        sendCodeText = findViewById(ViewIds.sendCodeTextId);
        passwordInput = findViewById(ViewIds.passwordInputId);
        confirmButton = findViewById(ViewIds.confirmButtonId);
        sendCodeText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public int getLayoutId() {
        return LayoutIds.layoutPhoneCheck;
    }

    /**
     * 加载用户信息
     */
    protected void loadUserInfo() {
        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        DX_LoginInfo loginInfo = UserInfo.getInstance().getLoginInfo();

        if ((null != accountInfo) && (null != loginInfo)) {
            userId = accountInfo.userId;
            userName = accountInfo.userName;
            phoneChecked = accountInfo.isPhoneChecked();

            // appType stays 1 unless the login info reports 0; the value is sent unchanged in the
            // challenge request.
            if (0 == loginInfo.appType) {
                appType = 0;
            }
        }
    }

    /**
     * 初始化输入框控件
     */
    protected void initInputs() {
        phoneInput.setClearIcon(DrawableIds.clearIconDrawable, DrawableIds.clearIconDrawable);
        passwordInput.setClearIcon(DrawableIds.passwordHiddenIcon, DrawableIds.passwordHiddenIcon);
        phoneInput.setSingleLineMode();
        codeInput.setSingleLineMode();
        passwordInput.setSingleLineMode();
        // These ids are the values that onNextAction and onIconClick switch on.
        phoneInput.setCurInputId(1);
        codeInput.setCurInputId(2);
        passwordInput.setCurInputId(3);
        // The password starts hidden, matching passwordVisible being false and the hidden icon set
        // above.
        passwordInput.setInputType(-1);
        phoneInput.setIMEOptions(EditorInfo.IME_ACTION_NEXT);
        codeInput.setIMEOptions(EditorInfo.IME_ACTION_NEXT);
        passwordInput.setIMEOptions(EditorInfo.IME_ACTION_DONE);
        phoneInput.setHintContent(StringRes.phoneHint);
        codeInput.setHintContent(StringRes.codeHint);
        passwordInput.setHintContent(StringRes.passwordHint);
        // Only the phone and password inputs get icon callbacks, so the code input has no icon
        // handling.
        phoneInput.setClickCallbacks(this);
        passwordInput.setClickCallbacks(this);
        phoneInput.setImeOptionsCallbacks(this);
        codeInput.setImeOptionsCallbacks(this);
        passwordInput.setImeOptionsCallbacks(this);
        // The check runs when the phone field loses focus, for example when the next action moves
        // to the code input. This is the only path that enables sending a code before a countdown
        // has run.
        phoneInput.setFocusListenerCallbacks(new InputEdit.FocusCallback() {
            @Override
            public void onFocusLost() {
                checkPhoneRegistered();
            }

            @Override
            public void onFocusGained() {
                // 暂不处理
            }
        });
    }

    /**
     * 初始化视图
     */
    protected void initViews() {
        // A verified phone means this is a change of number. Otherwise it is a first binding, and
        // the same label is used for both the title and the button.
        if (phoneChecked) {
            titleText.setText(StringRes.changePhoneTitle);
            confirmButton.setText(StringRes.changePhoneButton);
        } else {
            titleText.setText(StringRes.bindPhone);
            confirmButton.setText(StringRes.bindPhone);
        }

        // 初始化输入框
        initInputs();
        // 默认状态，发送验证码按钮不可点击
        disableSendCode();
    }

    /**
     * 检测手机号是否已注册
     */
    protected void checkPhoneRegistered() {
        String phoneNumber = phoneInput.getInputText().trim();

        // An empty field is skipped silently, so leaving it blank shows no error.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        if (!StringUtils.isValidPhone(phoneNumber)) {
            ToastUtils.showRes(activityContext, StringRes.invalidPhone);
            return;
        }

        showLoading(getString(StringRes.checkingPhone));
        DXOpenSDK.getInstance().checkPhone(userId, phoneNumber, new SdkResponseHandler(this) {
            @Override
            public void onRequestFinished() {
                dismissLoading();
            }

            @Override
            public void handleSuccess(int statusCode, Object response) {
                DX_CheckPhoneRspModel responseModel = (DX_CheckPhoneRspModel) response;

                // Only data equal to "0", ignoring case, enables sending; any other non-empty
                // value counts as taken. A missing model or empty data counts as a failed check.
                // In every case except "0", sending stays disabled.
                if ((null != responseModel) && !TextUtils.isEmpty(responseModel.data)) {
                    // "0"表示可用，验证码可发送
                    if ("0".equalsIgnoreCase(responseModel.data)) {
                        enableSendCode();
                    } else {
                        // 手机号已被注册
                        disableSendCode();
                        ToastUtils.showRes(activityContext, StringRes.phoneAlreadyRegistered);
                    }
                } else {
                    disableSendCode();
                    ToastUtils.showRes(activityContext, StringRes.phoneCheckFailed);
                }

                // onRequestFinished dismisses the dialog as well. dismissLoading checks isShowing,
                // so whichever call comes second does nothing.
                dismissLoading();
            }

            @Override
            public void handleError(int errorCode, String errorMessage) {
                String message;

                // With no server message, errorCode fills the errorFormat string. For example,
                // code 1001 is formatted into that template. Every request in this class uses the
                // same fallback.
                if (TextUtils.isEmpty(errorMessage)) {
                    message = String.format(activityContext.getString(StringRes.errorFormat), errorCode);
                } else {
                    message = errorMessage;
                }

                ToastUtils.showText(activityContext, message);
                dismissLoading();
            }
        });
    }

    /**
     * 禁用发送验证码功能
     */
    protected void disableSendCode() {
        // Disabled means the primary color and no clicks. Enabled means the secondary color, which
        // onFinish also restores.
        sendCodeText.setTextColor(ContextCompat.getColor(this, ColorIds.colorPrimaryId));
        sendCodeText.setClickable(false);
    }

    /**
     * 启用发送验证码功能
     */
    protected void enableSendCode() {
        sendCodeText.setTextColor(ContextCompat.getColor(this, ColorIds.colorSecondaryId));
        sendCodeText.setClickable(true);
    }

    /**
     * 开启验证码发送倒计时
     */
    protected void startCountDown() {
        // 90 000 ms with 1 000 ms ticks gives about 90 updates of the label.
        final int millisInFuture = 1000 * 90; // 90秒的倒计时时间
        final int countDownInterval = 1000; // 每1秒触发一次回调

        // The timer is built once and reused. Calling start() on the existing timer runs the full
        // 90 seconds again.
        if (null == countDownTimer) {
            countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onFinish() {
                    // When the wait ends, the label changes to the resend text and clicking is
                    // allowed again without a new phone check.
                    sendCodeText.setText(StringRes.resendCode);
                    sendCodeText.setTextColor(ContextCompat.getColor(PhoneCheckActivity.this, ColorIds.colorSecondaryId));
                    // 设置发送验证码按钮可点击
                    sendCodeText.setClickable(true);
                }

                // Integer division truncates the remaining time, so 89 400 ms left shows as 89.
                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished毫秒转秒，并格式化为倒计时文本
                    String countdownText = String.format(getString(StringRes.resendCountdown), millisUntilFinished / 1000);
                    sendCodeText.setText(countdownText);
                }
            };
        }

        countDownTimer.start();
    }

    public void dismissLoading() {
        // Because it does nothing when no dialog exists or the dialog is already hidden, every
        // callback can call this without checking first.
        if ((null != loadingDialog) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading(String message) {
        // One dialog is created lazily and reused for all requests. An empty message falls back to
        // the default loading text resource.
        if (null == loadingDialog) {
            loadingDialog = new CustomLoadingDialog(this);
        }

        if (TextUtils.isEmpty(message)) {
            loadingDialog.setMessage(StringRes.loadingMessage);
        } else {
            loadingDialog.setMessageText(message);
        }

        loadingDialog.show();
    }

    /**
     * 发送验证码
     */
    protected void sendVerifyCode() {
        String phoneNumber = phoneInput.getInputText().trim();

        // Only the number's format is checked here. The click is only possible after sending was
        // enabled, either by the phone check or by the countdown's onFinish.
        if (!StringUtils.isValidPhone(phoneNumber)) {
            ToastUtils.showRes(activityContext, StringRes.invalidPhone);
            return;
        }

        showLoading(getString(StringRes.sendingCode));
        DXOpenSDK.getInstance().getVerifyCodeOfAuth(phoneNumber, new SdkResponseHandler(this) {
            @Override
            public void onRequestFinished() {
                dismissLoading();
            }

            @Override
            public void handleSuccess(int statusCode, Object response) {
                // After a code is sent, the button is locked and the countdown starts, so another
                // code cannot be requested for 90 seconds.
                disableSendCode();
                startCountDown();
                dismissLoading();
            }

            @Override
            public void handleError(int errorCode, String errorMessage) {
                String message;

                if (TextUtils.isEmpty(errorMessage)) {
                    message = String.format(activityContext.getString(StringRes.errorFormat), errorCode);
                } else {
                    message = errorMessage;
                }

                ToastUtils.showText(activityContext, message);
                dismissLoading();
            }
        });
    }

    /**
     * 发起鉴权码请求
     */
    protected void requestChallengeCode() {
        String phoneNumber = phoneInput.getInputText().trim();
        String code = codeInput.getInputText().trim();
        String password = passwordInput.getInputText().trim();

        // Checks run in the order phone, code, password; the first failure shows its toast and
        // stops, and no request is sent until all three pass.
        if (!StringUtils.isValidPhone(phoneNumber)) {
            ToastUtils.showRes(activityContext, StringRes.invalidPhone);
            return;
        }

        if (!StringUtils.isValidVerifyCode(code)) {
            ToastUtils.showRes(activityContext, StringRes.invalidCode);
            return;
        }

        if (!StringUtils.isValidPassword(password)) {
            ToastUtils.showRes(activityContext, StringRes.invalidPassword);
            return;
        }

        showLoading(getString(StringRes.requestingChallenge));
        // The challenge is requested with the account's user name and appType, not with the new
        // phone number.
        DXOpenSDK.getInstance().getChallengeCode(userName, appType, new SdkResponseHandler(this) {
            @Override
            public void onRequestFinished() {
                dismissLoading();
            }

            @Override
            public void handleSuccess(int statusCode, Object response) {
                DX_ChallengeCodeRspModel responseModel = (DX_ChallengeCodeRspModel) response;

                // A model with data passes codeId, salt, vCode and the MD5 flag to checkAuthCode,
                // together with the entered phone, code and password. Any other response counts as
                // a failed challenge.
                if ((null != responseModel) && (null != responseModel.data)) {
                    DX_ChallengeCodeInfo data = responseModel.data;
                    String codeId = data.codeId;
                    String salt = data.salt;
                    String vCode = data.vCode;
                    boolean needsMd5 = data.needsMD5();
                    // 调用鉴权接口
                    checkAuthCode(phoneNumber, code, password, salt, vCode, codeId, needsMd5);
                } else {
                    ToastUtils.showRes(activityContext, StringRes.challengeFailed);
                    dismissLoading();
                }
            }

            @Override
            public void handleError(int errorCode, String errorMessage) {
                String message;

                if (TextUtils.isEmpty(errorMessage)) {
                    message = String.format(activityContext.getString(StringRes.errorFormat), errorCode);
                } else {
                    message = errorMessage;
                }

                ToastUtils.showText(activityContext, message);
                dismissLoading();
            }
        });
    }

    /**
     * 执行鉴权码校验并完成改绑
     */
    protected void checkAuthCode(final String phoneNumber, final String code, final String password, final String salt, final String vCode, final String codeId, final boolean needsMd5) {
        // All seven values go to checkCodeOfAuth unchanged; this method only passes them on
        // together with its response handler.
        DXOpenSDK.getInstance().checkCodeOfAuth(phoneNumber, code, password, salt, vCode, codeId, needsMd5, new SdkResponseHandler(this) {
            @Override
            public void onRequestFinished() {
                dismissLoading();
            }

            @Override
            public void handleSuccess(int statusCode, Object response) {
                ToastUtils.showRes(activityContext, StringRes.phoneCheckSuccess);
                // 更新本地手机号认证信息
                if ((null != UserInfo.getInstance()) && (null != UserInfo.getInstance().getAccountInfo())) {
                    // The cached account is updated in place, so later readers of UserInfo see the
                    // new number and checked status without fetching again.
                    UserInfo.getInstance().getAccountInfo().phoneCheck = "已认证";
                    UserInfo.getInstance().getAccountInfo().phoneNo = phoneNumber;
                }

                dismissLoading();
                // 提示用户改绑成功，关闭当前页面。
                finish();
            }

            @Override
            public void handleError(int errorCode, String errorMessage) {
                String message;

                if (TextUtils.isEmpty(errorMessage)) {
                    message = String.format(activityContext.getString(StringRes.errorFormat), errorCode);
                } else {
                    message = errorMessage;
                }

                ToastUtils.showText(activityContext, message);
                dismissLoading();
            }
        });
    }
}
