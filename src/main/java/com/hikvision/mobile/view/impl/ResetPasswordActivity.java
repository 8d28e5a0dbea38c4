/*
 * Collects a new password twice and rates it with a strength meter fed by a validator on the first
 * input; an account string is read from the intent extras. onCreate binds the views, sets the
 * title bar, reads the extras and then configures the inputs, which must come after initViews
 * because it uses the bound fields. resetPassword checks emptiness, format, match and strength
 * level in that order, then calls MD5Util.getMD5String on the new password and shows the loading
 * dialog. Each onPause starts AntiHijackService with a notice text before calling super.onPause.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.IntentKeys;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.mobile.service.AntiHijackService;
import com.hikvision.mobile.util.InputValidator;
import com.hikvision.mobile.util.ToastUtils;
import com.hikvision.mobile.widget.InputEdit;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.videogo.util.MD5Util;

/**
 * Handles the clear icons of its InputEdit fields through onActionClick and the reset button
 * through onClick.
 */
public class ResetPasswordActivity extends AppCompatActivity implements InputEdit.ActionClickListener, View.OnClickListener {
    protected ImageView backIcon;
    protected RelativeLayout backLayout;
    protected TextView tipText;
    protected TextView titleText;
    protected RelativeLayout hintLayout;

    protected RelativeLayout rootLayout;
    protected InputEdit newPasswordInput;
    protected InputEdit confirmPasswordInput;
    protected ImageView strengthIcon1;
    protected ImageView strengthIcon2;
    protected TextView strengthText;
    protected LinearLayout strengthLayout;
    protected Button submitButton;

    /**
     * Set only by updatePasswordStrength. resetPassword reads it without recomputing, so it
     * reflects the last validator run on the new-password field.
     */
    protected int strengthLevel = 0;
    /**
     * Taken from the extras in initData.
     */
    protected String account = null;
    protected CustomLoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        initViews();
        initTitleBar();
        initData();
        initInputs();
    }

    @Override
    protected void onPause() {
        // Starts the service on every pause, before super.onPause. The notice is the prefix and
        // suffix strings joined with no separator.
        Intent intent = new Intent(this, AntiHijackService.class);
        intent.putExtra("intent_key_anti_hijack_text", getResources().getString(StringIds.antiHijackTextPrefix) + getResources().getString(StringIds.antiHijackTextSuffix));
        startService(intent);

        super.onPause();
    }


    protected void initViews() {
        newPasswordInput = findViewById(ViewIds.passwordInput);
        confirmPasswordInput = findViewById(ViewIds.confirmPasswordInput);
        submitButton = findViewById(ViewIds.resetButton);
        backIcon = findViewById(ViewIds.titleLeftIcon);
        titleText = findViewById(ViewIds.titleText);
        rootLayout=findViewById(ViewIds.titleBar);
        backLayout=findViewById(ViewIds.titleLeftLayout);
        hintLayout=findViewById(ViewIds.titleRightLayout);
        strengthIcon1=findViewById(ViewIds.passwordStrengthIcon1);
        strengthIcon2=findViewById(ViewIds.passwordStrengthIcon2);
        strengthText=findViewById(ViewIds.passwordStrengthText);
        strengthLayout=findViewById(ViewIds.resetStrengthLayout);
        tipText=findViewById(ViewIds.resetTipText);

        submitButton.setOnClickListener(this);

    }

    public int getLayoutId(){
        return LayoutIds.resetPassword;
    }

    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // A missing key yields an empty string rather than null.
        String account = extras.getString(IntentKeys.registerPhoneNo, "");
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.resetButton) {
            resetPassword();
        }
    }

    public void initTitleBar() {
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

    protected void initInputs() {
        tipText.setText(StringIds.resetPasswordTip);
        submitButton.setText(StringIds.resetPasswordButton);
        submitButton.setBackgroundResource(DrawableRes.resetButtonBackground);

        newPasswordInput.setHintContent(StringIds.newPasswordHint);
        newPasswordInput.setActionIcon(DrawableRes.inputClear, DrawableRes.inputClear);
        // Both fields get the same input type value and clear icon. Ids 1 and 2 below are what
        // onActionClick receives.
        newPasswordInput.setInputType(-1);

        confirmPasswordInput.setHintContent(StringIds.confirmNewPasswordHint);
        confirmPasswordInput.setActionIcon(DrawableRes.inputClear, DrawableRes.inputClear);
        confirmPasswordInput.setInputType(-1);

        newPasswordInput.setCurInputId(1);
        confirmPasswordInput.setCurInputId(2);

        newPasswordInput.setClickCallbacks(this);
        confirmPasswordInput.setClickCallbacks(this);
        // The validator reads the field's untrimmed text instead of its argument, refreshes the
        // meter and always returns true, so it never blocks input.
        newPasswordInput.setListenerCallbacks(new InputEdit.InputValidator() {
            @Override
            public boolean validate(String string) {
                String inputText = newPasswordInput.getInputText();
                ResetPasswordActivity.this.updatePasswordStrength(inputText);
                return true;
            }
        });

        // The meter stays hidden until a non-empty password is validated.
        strengthLayout.setVisibility(View.GONE);
    }

    protected void resetPassword() {
        // Neither field is trimmed, so spaces count as characters in every check and in the
        // comparison.
        String inputText = newPasswordInput.getInputText();
        String confirmPaaword = confirmPasswordInput.getInputText();
        if (TextUtils.isEmpty(inputText)) {
            ToastUtils.showResToast(this, StringIds.passwordEmpty);
            return;
        }

        // An empty confirmation gets the same message as an empty new password.
        if (TextUtils.isEmpty(confirmPaaword)) {
            ToastUtils.showResToast(this, StringIds.passwordEmpty);
            return;
        }
        if (!InputValidator.isPasswordValid(inputText)) {
            ToastUtils.showResToast(this, StringIds.passwordFormatInvalid);
            return;
        }

        if (!inputText.equals(confirmPaaword)) {
            ToastUtils.showResToast(this, StringIds.passwordMismatch);
            return;
        }

        // Uses the level from the last validator run rather than rating the text read above. It is
        // 3 only when InputValidator rated the new password strong.
        if (strengthLevel != 3) {
            ToastUtils.showToast(this,getResources().getText(StringIds.passwordTooWeak).toString());
            return;
        }

        // Reached only when every check above passed. The field is read again for the MD5 call,
        // then the loading dialog is shown.
        MD5Util.getMD5String(newPasswordInput.getInputText());
        showLoadingDialog();
    }

    public void showLoadingDialog() {
        // The dialog is created on first use and reused, and its message is set after show.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setMessageRes(StringIds.loadingMessage);
    }

    protected void updatePasswordStrength(String password) {
        // The level is stored before the empty check, so clearing the field still updates
        // strengthLevel with InputValidator's rating of the empty text. Unlike registration, there
        // is no comparison with an account.
        strengthLevel = InputValidator.getPasswordStrength(password);
        if (TextUtils.isEmpty(password)) {
            strengthLayout.setVisibility(View.GONE);
            return;
        }
        strengthLayout.setVisibility(View.VISIBLE);

        // Levels other than 0 to 3 leave the icons and label unchanged.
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
    public void onActionClick(int viewId) {
        // Id 1 clears the new password and 2 the confirmation, matching setCurInputId in
        // initInputs; other ids are ignored.
        switch (viewId) {
            case 2:
                confirmPasswordInput.clearInputText();
                break;
            case 1:
                newPasswordInput.clearInputText();
                break;
        }
    }

}
