/*
 * Runs a two-stage code check before opening ModifyPhoneNewActivity. In mode 0 the main button
 * calls the presenter's hideStatus. When the presenter calls onRetry, the screen switches to mode
 * 1 and starts a 90-second countdown, and from then on the button sends the typed code through
 * showStatus. When the countdown ends, the resend link is enabled, and tapping it calls hideStatus
 * again. onLoaded is the presenter callback that leads on to the next screen.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.account.presenter.ModifyPhoneCodePresenter;
import app.account.view.DetailView;
import app.view.StatusView;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.mobile.util.InputValidator;
import com.hikvision.mobile.widget.InputEdit;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;

import hik.business.ga.hikan.common.bean.UserInfo;

public class ModifyPhoneValidateActivity extends AppCompatActivity implements DetailView,
        View.OnClickListener {

    // Title bar
    protected ImageView backImage;
    protected RelativeLayout backLayout;
    protected TextView titleRightText;
    protected TextView titleText;
    protected ImageView titleRightImage;

    // Body part
    protected TextView rightTextView;
    protected TextView phoneNumberText;
    protected InputEdit codeInput;

    protected TextView resendText;
    protected TextView countdownText;
    protected LinearLayout tipLayout;

    protected Button getCodeButton;

    /**
     * Starts at 0 and becomes 1 only in onRetry; no code here sets it back.
     */
    protected int mode = 0;
    /**
     * Read once when initCountDown builds the timer, so changing it later does not affect that
     * timer.
     */
    protected int countdownSeconds = 90;

    /**
     * Built in onCreate, started by each onRetry and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;
    protected CustomLoadingDialog loadingDialog = null;

    protected StatusView presenter = new ModifyPhoneCodePresenter(this, this);

    @Override
    public void onLoaded() {
        startActivity(new Intent(this, ModifyPhoneNewActivity.class));
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setMessageRes(StringIds.loadingMessage);
    }

    protected void initViews() {
        backImage = (ImageView) findViewById(ViewIds.backImage);
        backLayout = (RelativeLayout) findViewById(ViewIds.backLayout);
        titleRightText = (TextView) findViewById(ViewIds.titleRightText);
        titleText = (TextView) findViewById(ViewIds.titleText);
        titleRightImage = (ImageView) findViewById(ViewIds.titleRightImage);

        rightTextView = (TextView) findViewById(ViewIds.submitButton);
        phoneNumberText = (TextView) findViewById(ViewIds.phoneNumberText);
        codeInput = (InputEdit) findViewById(ViewIds.codeInput);
        resendText = (TextView) findViewById(ViewIds.resendText);
        countdownText = (TextView) findViewById(ViewIds.countdownText);
        tipLayout = (LinearLayout) findViewById(ViewIds.tipLayout);
        getCodeButton = (Button) findViewById(ViewIds.getCodeButton);
        getCodeButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
    }

    public int getLayoutResId() {
        return LayoutIds.countdownFormLayout;
    }

    protected void initCountDown() {
        // 90 × 1000 = 90000 ms in total, with one tick per second.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onFinish() {
                countdownText.setText("(" + 0 + ")");
                resendText.setTextColor(ContextCompat.getColor(ModifyPhoneValidateActivity.this,
                        ColorIds.resendEnabledColor));
                resendText.setClickable(true);
                countdownText.setVisibility(View.GONE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 89600 ms shows (89).
                countdownText.setText("(" + millisUntilFinished / 1000 + ")");
            }
        };
    }

    protected void initTitleBar() {
        backImage.setImageResource(DrawableRes.backIcon);
        titleText.setText(StringIds.phoneTitle);
        titleRightImage.setVisibility(View.GONE);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The main button's action depends on mode; resend always repeats the first-stage call.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.getCodeButton) {

            if (mode == 0) {
                presenter.hideStatus();
            } else {
                presenter.showStatus(codeInput.getInputText());
            }

        } else if (id == ViewIds.resendText) {
            presenter.hideStatus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initViews();
        initTitleBar();
        initCountDown();
        initInput();
    }

    /**
     * Cancelling stops further ticks from updating this activity's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * The resend link starts unclickable; only the end of the countdown enables it.
     */
    protected void initInput() {
        codeInput.setHintContent(StringIds.codeHint);
        tipLayout.setVisibility(View.GONE);
        resendText.setClickable(false);

        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        if (accountInfo != null) {
            StringBuilder builder = new StringBuilder(accountInfo.phoneNo);
            // Masks the characters at positions 3 to 6, so 12345678901 is shown as 123****8901.
            builder.replace(3, 7, "****");
            phoneNumberText.setText(builder.toString());
        }
        // Enables the button only for text that InputValidator.isValidCode accepts, except that in
        // mode 0 an empty field also enables it, because that stage sends no code.
        codeInput.setListenerCallbacks(new InputEdit.InputValidator() {
            @Override
            public boolean validate(String s) {
                s = codeInput.getInputText();
                if(InputValidator.isValidCode(s)){
                    getCodeButton.setClickable(true);
                    getCodeButton.setBackgroundResource(DrawableRes.buttonEnabled);
                }else {
                    getCodeButton.setClickable(false);
                    getCodeButton.setBackgroundResource(DrawableRes.buttonDisabled);
                }
                if (mode == 0 && TextUtils.isEmpty(s)) {
                    getCodeButton.setClickable(true);
                    getCodeButton.setBackgroundResource(DrawableRes.buttonEnabled);
                }
                return true;
            }
        });
    }

    /**
     * Presenter callback that moves to mode 1: shows the tip, relabels the button, disables it and
     * the resend link, and starts the countdown. The button is enabled again only by the field
     * listener when a valid code is typed.
     */
    @Override
    public void onRetry() {
        tipLayout.setVisibility(View.VISIBLE);
        getCodeButton.setText(StringIds.nextStepText);
        getCodeButton.setClickable(false);
        getCodeButton.setBackgroundResource(DrawableRes.buttonDisabled);
        resendText.setTextColor(ContextCompat.getColor(this, ColorIds.resendDisabledColor));
        resendText.setClickable(false);
        countdownText.setVisibility(View.VISIBLE);
        countDownTimer.start();
        mode = 1;
    }
}
