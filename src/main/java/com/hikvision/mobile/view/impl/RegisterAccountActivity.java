/*
 * Drives account registration. The user enters an account, an SMS code, a password and its
 * confirmation, and ticks an agreement whose text holds two links to the service protocol and
 * privacy policy pages. The get-code button checks the account and asks RegisterPresenter for a
 * registration SMS; when onCancel is called, the button is disabled while a 90-second
 * CountDownTimer shows the remaining seconds. A validator on the password field refreshes the
 * strength meter, and submitRegister runs every check in order before calling register2. The
 * presenter answers through ActionView: showLoading and hideLoading drive one reused dialog, and
 * showDialog returns the account as RESULT_OK and finishes.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.presenter.RegisterPresenter;
import app.account.view.ActionView;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.util.ToastUtils;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;

import lib.shared.base.module.login.constant.ResultKeys;
import app.device.info.StringUtils;

import hik.business.ga.hikan.common.view.CommonWebViewActivity;
import hik.business.ga.hikan.common.widget.InputEdit;
import hik.business.ga.hikan.login.service.AntiHijackService;

/**
 * 账号注册的Activity
 */
public class RegisterAccountActivity extends AppCompatActivity implements ActionView, InputEdit.IconClickCallback, View.OnClickListener {

    protected ImageView backIcon;
    protected RelativeLayout backLayout;
    protected TextView tipText;
    protected TextView titleText;
    protected ImageView strengthHintIcon;
    protected RelativeLayout hintLayout;
    protected TextView labelText;

    protected RelativeLayout rootLayout;
    protected InputEdit accountInput;
    protected InputEdit codeInput;
    protected TextView getCodeButton;
    protected InputEdit passwordInput;
    protected ImageView strengthIcon1;
    protected ImageView strengthIcon2;
    protected TextView strengthText;
    protected LinearLayout strengthLayout;
    protected InputEdit confirmPasswordInput;
    protected Button submitButton;
    protected CheckBox agreeCheckBox;
    protected TextView agreementText;

    /**
     * Length of the code countdown; initCountDown turns it into 90000 ms with one-second ticks.
     */
    protected int countdownSeconds = 90;
    protected CustomLoadingDialog loadingDialog = null;
    /**
     * Created when the activity object is constructed, with this activity passed as both
     * arguments.
     */
    protected RegisterPresenter presenter = new RegisterPresenter(this, this);
    /**
     * Level from the last updatePasswordStrength run that got past the account check. It stays
     * unchanged when that check fails.
     */
    protected int strengthLevel = 0;
    /**
     * Built once in initCountDown, started by each onCancel and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // initViews must run first because every later step reads the fields it assigns.
        // initAgreement also runs initInputs.
        initViews();
        initTitleBar();
        initAgreement();
        // The timer is only built here; onCancel starts it.
        initCountDown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, whether the activity is leaving or only covered. The notice text is
        // the prefix and suffix strings joined with no separator.
        Intent intent = new Intent(this, AntiHijackService.class);
        intent.putExtra("intent_key_anti_hijack_text", getResources().getString(StringIds.antiHijackTextPrefix) + getResources().getString(StringIds.antiHijackTextSuffix));
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer no longer updates the button of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    protected void initViews() {
        backIcon = findViewById(ViewIds.titleLeftIcon);
        backLayout = findViewById(ViewIds.titleLeftLayout);
        tipText = findViewById(ViewIds.titleLeftText);
        titleText = findViewById(ViewIds.titleText);
        strengthHintIcon = findViewById(ViewIds.titleRightIcon);
        hintLayout = findViewById(ViewIds.titleRightLayout);
        labelText = findViewById(ViewIds.titleRightText);
        rootLayout = findViewById(ViewIds.titleBar);
        accountInput = findViewById(ViewIds.accountInput);
        codeInput = findViewById(ViewIds.codeInput);
        getCodeButton = findViewById(ViewIds.getCodeText);
        passwordInput = findViewById(ViewIds.passwordInput);
        strengthIcon1 = findViewById(ViewIds.passwordStrengthIcon1);
        strengthIcon2 = findViewById(ViewIds.passwordStrengthIcon2);
        strengthText = findViewById(ViewIds.passwordStrengthText);
        strengthLayout = findViewById(ViewIds.registerStrengthLayout);
        confirmPasswordInput = findViewById(ViewIds.confirmPasswordInput);
        submitButton = findViewById(ViewIds.registerButton);
        agreeCheckBox = findViewById(ViewIds.agreeCheckBox);
        agreementText = findViewById(ViewIds.agreementText);

        submitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    public int getLayoutId() {
        return LayoutIds.registerAccount;
    }

    protected void initCountDown() {
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45500 ms left shows as 45.
                String reTry = String.format(getString(StringIds.getCodeCountdown), (millisUntilFinished / 1000));
                getCodeButton.setText(reTry);
            }

            @Override
            public void onFinish() {
                // Restores the button once the countdown ends so a new code can be requested.
                getCodeButton.setText(StringIds.getCodeAgain);
                getCodeButton.setTextColor(ContextCompat.getColor(RegisterAccountActivity.this, ColorIds.textEnabled));
                getCodeButton.setClickable(true);
            }
        };
    }

    protected void initInputs() {
        accountInput.setClearIcon(DrawableRes.inputClear, DrawableRes.inputClear);
        passwordInput.setClearIcon(DrawableRes.inputClear, DrawableRes.inputClear);
        confirmPasswordInput.setClearIcon(DrawableRes.inputClear, DrawableRes.inputClear);

        accountInput.setHintContent(StringIds.accountHint);
        codeInput.setHintContent(StringIds.codeHint);
        passwordInput.setHintContent(StringIds.passwordHint);
        confirmPasswordInput.setHintContent(StringIds.confirmPasswordHint);

        accountInput.setSingleLineMode();
        codeInput.setSingleLineMode();
        passwordInput.setSingleLineMode();
        confirmPasswordInput.setSingleLineMode();

        // Both password fields get the same input type value; the account and code fields keep
        // their default.
        passwordInput.setInputType(-1);
        confirmPasswordInput.setInputType(-1);

        // These ids come back as viewId in onIconClick. The code input (2) has no click callback
        // registered and no case there.
        accountInput.setCurInputId(1);
        codeInput.setCurInputId(2);
        passwordInput.setCurInputId(3);
        confirmPasswordInput.setCurInputId(4);

        accountInput.setClickCallbacks(this);
        passwordInput.setClickCallbacks(this);
        confirmPasswordInput.setClickCallbacks(this);

        // Called by InputEdit to check the text. It reads the trimmed field content rather than
        // its argument, refreshes the meter and always returns true, so it never rejects input.
        passwordInput.setListenerCallbacks(new InputEdit.InputValidator() {
            @Override
            public boolean isValid(String string) {
                String inputText = passwordInput.getInputText().trim();
                updatePasswordStrength(inputText);
                return true;
            }
        });
    }

    protected void initAgreement() {
        initInputs();
        // The meter stays hidden until updatePasswordStrength sees a non-empty password.
        strengthLayout.setVisibility(View.GONE);
        SpannableString span = new SpannableString(getString(StringIds.agreementText));
        // Covers characters 7 to 17 of the agreement string and opens the service protocol page.
        // The offsets must fit that string resource, because setSpan throws when the end lies past
        // its length.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterAccountActivity.this, CommonWebViewActivity.class);
                intent.putExtra("intent_key_webview_title", getString(StringIds.serviceProtocolTitle));
                intent.putExtra("intent_key_webview_url", DXOpenSDK.getInstance().serviceProtocolPage());
                RegisterAccountActivity.this.startActivity(intent);
            }

            // 可以通过updateDrawState方法来修改TextView中字体的相关显示属性，在这个方法中有一个TextPaint类型的参数，
            // 这个参数其实就是TextView中的画笔，如果需要自定义文字的颜色和是否含有下划线的话，
            // 只需要调用TextPaint类中相应的方法进行修改即可
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(ColorIds.linkColor));
                ds.setUnderlineText(false);
            }
        }, 7, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The second link covers characters 18 to 28 and opens the privacy policy page in the same
        // web view activity.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterAccountActivity.this, CommonWebViewActivity.class);
                intent.putExtra("intent_key_webview_title", getString(StringIds.privacyPolicyTitle));
                intent.putExtra("intent_key_webview_url", DXOpenSDK.getInstance().privacyPolicyPage());
                RegisterAccountActivity.this.startActivity(intent);
            }

            // 可以通过updateDrawState方法来修改TextView中字体的相关显示属性，在这个方法中有一个TextPaint类型的参数，
            // 这个参数其实就是TextView中的画笔，如果需要自定义文字的颜色和是否含有下划线的话，
            // 只需要调用TextPaint类中相应的方法进行修改即可
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(ColorIds.linkColor));
                ds.setUnderlineText(false);
            }
        }, 18, 28, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreementText.setText(span);
        // LinkMovementMethod routes taps to the ClickableSpans. The transparent highlight removes
        // the tint a tapped link would otherwise show.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onIconClick(int viewId) {
        // Maps the InputEdit id set in initInputs to its field and clears it; other ids are
        // ignored.
        switch (viewId) {
            case 1:
                accountInput.clearText();
                break;
            case 4:
                confirmPasswordInput.clearText();
                break;
            case 3:
                passwordInput.clearText();
                break;
        }
    }

    @Override
    public void onCancel() {
        // Greys out and locks the button before the timer starts, so no second request can be made
        // until onFinish unlocks it.
        getCodeButton.setTextColor(ContextCompat.getColor(this, ColorIds.textDisabled));
        getCodeButton.setClickable(false);
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.registerButton) {
            submitRegister();
        } else if (id == ViewIds.getCodeText) {
            // The account is checked locally first. An invalid one shows a toast and no SMS
            // request is sent.
            String account = accountInput.getInputText().trim();
            if (!StringUtils.isValidAccount(account)) {
                ToastUtils.showResToast(RegisterAccountActivity.this, StringIds.invalidAccount);
                return;
            }
            presenter.requestRegisterSms(account);
        }
    }

    public void initTitleBar() {
        // Only the back icon stays visible; the title text and the right-hand area are hidden.
        rootLayout.setBackgroundResource(ColorIds.titleBarBackground);
        titleText.setTextColor(Color.BLACK);
        titleText.setVisibility(View.GONE);
        backIcon.setImageResource(DrawableRes.titleBack);
        hintLayout.setVisibility(View.GONE);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void updatePasswordStrength(String password) {
        // The account check comes first. When it fails, a toast is shown and both the meter and
        // strengthLevel keep their old values, so typing a password before entering a valid
        // account shows a toast on each validation.
        String account = accountInput.getInputText().trim();
        if (!StringUtils.isValidAccount(account)) {
            ToastUtils.showResToast(this, StringIds.invalidAccount);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            strengthLayout.setVisibility(View.GONE);
            return;
        }

        // The meter is shown for any non-empty password; level 0 still shows its empty state.
        strengthLayout.setVisibility(View.VISIBLE);
        strengthLevel = StringUtils.getPasswordStrength(password);
        StringBuffer buffer = new StringBuffer(account);
        String reverseAccount = buffer.reverse().toString();
        // A password equal to the account, or to the account reversed, is rated 0 whatever its
        // makeup. For example, account "abc123" with password "321cba" gets 0.
        if (password.equals(account) || password.equals(reverseAccount)) {
            strengthLevel = 0;
        }

        // Levels outside 0 to 3 leave the meter as it was.
        switch (strengthLevel) {
            case 1:
                strengthIcon1.setImageResource(DrawableRes.strengthLeftWeak);
                strengthIcon2.setImageResource(DrawableRes.strengthRightPartial);
                strengthText.setText(StringIds.strengthWeak);
                strengthText.setTextColor(getResources().getColor(ColorIds.strengthWeakColor));
                break;
            case 2:
                strengthIcon1.setImageResource(DrawableRes.strengthLeftMiddle);
                strengthIcon2.setImageResource(DrawableRes.strengthRightPartial);
                strengthText.setText(StringIds.strengthMiddle);
                strengthText.setTextColor(getResources().getColor(ColorIds.strengthHighColor));
                break;
            case 3:
                strengthIcon1.setImageResource(DrawableRes.strengthLeftStrong);
                strengthIcon2.setImageResource(DrawableRes.strengthRightFull);
                strengthText.setText(StringIds.strengthStrong);
                strengthText.setTextColor(getResources().getColor(ColorIds.strengthHighColor));
                break;
            case 0:
                strengthIcon1.setImageResource(DrawableRes.strengthLeftNone);
                strengthIcon2.setImageResource(DrawableRes.strengthRightNone);
                strengthText.setText(StringIds.strengthNone);
                strengthText.setTextColor(getResources().getColor(ColorIds.strengthNoneColor));
                break;
        }
    }

    @Override
    public void showLoading(String text) {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        // Null or empty text falls back to the default loading string.
        if (TextUtils.isEmpty(text)) {
            loadingDialog.setMessageRes(StringIds.defaultLoadingText);
        } else {
            loadingDialog.setMessage(text);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when the dialog was never created or is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showDialog(String account) {
        ToastUtils.showResToast(this, StringIds.registerSuccess);
        // The caller receives the registered account under ResultKeys.resultAccount along with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra(ResultKeys.resultAccount, account);
        RegisterAccountActivity.this.setResult(RESULT_OK, intent);
        RegisterAccountActivity.this.finish();
    }

    protected void submitRegister() {
        // All four fields are trimmed, so surrounding spaces never count toward the password or
        // its confirmation.
        String account = accountInput.getInputText().trim();
        String verifycode = codeInput.getInputText().trim();
        String password = passwordInput.getInputText().trim();
        String confirmPsw = confirmPasswordInput.getInputText().trim();

        // Checks run in screen order and stop at the first failure, each with its own toast:
        // account, code, password format, empty confirmation, mismatch, strength, agreement.
        if (!StringUtils.isValidAccount(account)) {
            ToastUtils.showResToast(RegisterAccountActivity.this, StringIds.invalidAccount);
            return;
        }
        if (!StringUtils.isValidCode(verifycode)) {
            ToastUtils.showResToast(RegisterAccountActivity.this, StringIds.invalidCode);
            return;
        }
        if (!StringUtils.isValidPassword(password)) {
            ToastUtils.showResToast(RegisterAccountActivity.this, StringIds.invalidPassword);
            return;
        }

        if (TextUtils.isEmpty(confirmPsw)) {
            ToastUtils.showResToast(RegisterAccountActivity.this, StringIds.confirmPasswordEmpty);
            return;
        }

        if (!password.equals(confirmPsw)) {
            ToastUtils.showResToast(RegisterAccountActivity.this, StringIds.passwordMismatch);
            return;
        }

        // Only level 3 passes. The level is recomputed from the password read here.
        updatePasswordStrength(password);
        if (strengthLevel != 3) {
            ToastUtils.showResToast(RegisterAccountActivity.this, StringIds.passwordTooWeak);
            return;
        }

        // The agreement is checked last, after the strength test.
        if (!agreeCheckBox.isChecked()) {
            ToastUtils.showResToast(RegisterAccountActivity.this, StringIds.agreementUnchecked);
            return;
        }

        // The password is passed before the verification code.
        presenter.register2(account, password, verifycode);
    }
}
