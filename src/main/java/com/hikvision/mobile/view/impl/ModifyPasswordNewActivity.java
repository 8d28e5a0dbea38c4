/*
 * Lets the user set a new password in one of two modes read from the launching intent: mode 0 also
 * asks for the old password, and mode 1 hides that field. onCreate binds the views, sets up the
 * title bar, reads the mode and user name, then configures the three inputs. Typing in the
 * new-password field recomputes passwordStrength through checkPasswordStrength. onClick later
 * requires that strength to be 3 before it passes the user name, new password and old password to
 * the presenter. The presenter reports back through showLoading, hideLoading and
 * onPasswordChanged, and the last of these opens the next screen according to mode.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.IntentKeys;
import app.view.ModifyPasswordPresenter;
import app.account.presenter.ChangePasswordPresenter;
import app.account.view.ChangePasswordView;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.mobile.service.AntiHijackService;
import com.hikvision.mobile.util.InputValidator;
import com.hikvision.mobile.util.ToastUtils;
import com.hikvision.mobile.widget.InputEdit;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;

import hik.business.ga.hikan.common.bean.UserInfo;

public class ModifyPasswordNewActivity extends AppCompatActivity implements InputEdit.ActionClickListener, ChangePasswordView, View.OnClickListener {

    // Title bar
    protected ImageView backImage;
    protected RelativeLayout backLayout;
    protected TextView titleRightText;
    protected TextView titleText;
    protected ImageView titleRightImage;

    // Body part
    protected TextView submitButton;
    protected InputEdit newPasswordInput;
    protected InputEdit confirmPasswordInput;

    protected ImageView strengthIconLeft;
    protected ImageView strengthIconRight;
    protected TextView strengthText;
    protected LinearLayout strengthTipLayout;

    protected TextView oldPasswordLabel;
    protected InputEdit oldPasswordInput;

    /**
     * 0 when the old password must be entered and checked, 1 when it is hidden and skipped;
     * initData sets it from the intent, and initInputs, onClick and onPasswordChanged read it.
     */
    protected int mode = 0;
    /**
     * Built when the activity object is constructed, before onCreate runs, with this activity
     * passed as both arguments.
     */
    protected ModifyPasswordPresenter presenter = new ChangePasswordPresenter(this, this);

    /**
     * Created lazily by showLoading on first use and reused for every later show.
     */
    protected CustomLoadingDialog loadingDialog = null;

    /**
     * password strength level
     */
    protected int passwordStrength = 0;

    /**
     * user name
     */
    protected String userName = null;

    /**
     * Presenter success callback: shows a toast, then in mode 0 opens UserInfoActivity, and in
     * mode 1 first sets the stored login info's pwdStatus to 1 and opens MainActivity. Any other
     * mode value only shows the toast.
     */
    @Override
    public void onPasswordChanged() {
        String result = getResources().getText(StringIds.passwordChangedMessage).toString();
        showToast(result);
        if (mode == 0) {
            startActivity(new Intent(this, UserInfoActivity.class));
        } else if (mode == 1) {
            UserInfo.getInstance().getLoginInfo().pwdStatus = 1;
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is shown before its message is set, and the same instance is used on every call.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setMessageRes(StringIds.loadingMessage);
    }

    /**
     * Stores the level from InputValidator in passwordStrength and redraws the indicator. Empty
     * text still stores a level, but it hides the indicator and returns before the user-name
     * check.
     */
    protected void checkPasswordStrength(String s) {
        passwordStrength = InputValidator.getPasswordStrength(s);
        if (TextUtils.isEmpty(s)) {
            strengthTipLayout.setVisibility(View.GONE);
            return;
        }
        strengthTipLayout.setVisibility(View.VISIBLE);

        // For user "abc", both "abc" and "cba" are forced to level 0.
        if (!TextUtils.isEmpty(userName)) {
            String reversed = new StringBuffer(userName).reverse().toString();
            if (s.equals(userName) || s.equals(reversed)) {
                passwordStrength = 0;
            }
        }

        // Levels 0 to 3 each set their own left icon, right icon, label and colour; a level
        // outside that range leaves the indicator as it was. Only level 3 gets past onClick.
        switch (passwordStrength) {
            case 1: {
                strengthIconLeft.setImageResource(DrawableRes.strengthIconLevel1Left);
                strengthIconRight.setImageResource(DrawableRes.strengthIconRightMid);
                strengthText.setText(StringIds.strengthWeakText);
                strengthText.setTextColor(getResources().getColor(ColorIds.strengthColorMid));
            }
            break;
            case 2: {
                strengthIconLeft.setImageResource(DrawableRes.strengthIconLevel2Left);
                strengthIconRight.setImageResource(DrawableRes.strengthIconRightMid);
                strengthText.setText(StringIds.strengthMediumText);
                strengthText.setTextColor(getResources().getColor(ColorIds.strengthColorHigh));
            }
            break;
            case 3: {
                strengthIconLeft.setImageResource(DrawableRes.strengthIconLevel3Left);
                strengthIconRight.setImageResource(DrawableRes.strengthIconLevel3Right);
                strengthText.setText(StringIds.strengthStrongText);
                strengthText.setTextColor(getResources().getColor(ColorIds.strengthColorHigh));
            }
            break;
            case 0: {
                strengthIconLeft.setImageResource(DrawableRes.strengthIconLevel0Left);
                strengthIconRight.setImageResource(DrawableRes.strengthIconLevel0Right);
                strengthText.setText(StringIds.strengthEmptyText);
                strengthText.setTextColor(getResources().getColor(ColorIds.strengthColorLow));
            }
            break;
        }
    }

    /**
     * Must run right after setContentView, because every other init method and onClick use these
     * fields. The old-password field is the layout's primaryInput view.
     */
    protected void initViews() {
        backImage = (ImageView) findViewById(ViewIds.backImage);
        backLayout = (RelativeLayout) findViewById(ViewIds.backLayout);
        titleRightText = (TextView) findViewById(ViewIds.titleRightText);
        titleText = (TextView) findViewById(ViewIds.titleText);
        titleRightImage = (ImageView) findViewById(ViewIds.titleRightImage);

        submitButton = (TextView) findViewById(ViewIds.submitButton);
        newPasswordInput = (InputEdit) findViewById(ViewIds.newPasswordInput);
        confirmPasswordInput = (InputEdit) findViewById(ViewIds.confirmPasswordInput);

        strengthIconLeft = (ImageView) findViewById(ViewIds.strengthIconLeft);
        strengthIconRight = (ImageView) findViewById(ViewIds.strengthIconRight);
        strengthText = (TextView) findViewById(ViewIds.strengthText);
        strengthTipLayout = (LinearLayout) findViewById(ViewIds.strengthTipLayout);

        oldPasswordLabel = (TextView) findViewById(ViewIds.oldPasswordLabel);
        oldPasswordInput = (InputEdit) findViewById(ViewIds.primaryInput);
        submitButton.setOnClickListener(this);
    }

    public int getLayoutResId() {
        return LayoutIds.modifyPasswordNewLayout;
    }

    /**
     * mode falls back to 0 when the extra is absent. userName falls back to the empty string when
     * no account info is stored, which turns off the name check in checkPasswordStrength; that
     * empty name is still passed to the presenter.
     */
    protected void initData() {
        mode = getIntent().getExtras().getInt(IntentKeys.modifyPasswordFrom, 0);

        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        if (accountInfo != null) {
            userName = accountInfo.userName;
        } else {
            userName = "";
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: old password valid
     * (mode 0 only), new not empty, confirm not empty, both equal, new differs from old (mode 0
     * only), new valid, and strength exactly 3. All three texts are trimmed first, so "abc " and
     * "abc" count as equal. passwordStrength, however, was computed by the field listener from the
     * text without this trim.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.submitButton) {
            String oldPassword = oldPasswordInput.getInputText().trim();
            String newPassword = newPasswordInput.getInputText().trim();
            String confirmPassword = confirmPasswordInput.getInputText().trim();
            if (mode == 0) {//原始密码不合法
                if (!InputValidator.isValidPassword(oldPassword)) {
                    ToastUtils.show(this, StringIds.invalidOldPasswordMessage);
                    return;
                }
            }
            if (newPassword.isEmpty()) {//新密码为空
                showToast(getResources().getText(StringIds.emptyNewPasswordMessage).toString());
                return;
            } else if (confirmPassword.isEmpty()) {//确认密码为空
                Toast.makeText(this, getResources().getText(StringIds.emptyConfirmMessage), Toast.LENGTH_SHORT).show();
                return;
            } else if (!newPassword.equals(confirmPassword)) {//两次密码不相同
                Toast.makeText(this, getResources().getText(StringIds.passwordMismatchMessage), Toast.LENGTH_SHORT).show();
                return;
            } else if (newPassword.equals(oldPassword) && mode == 0) {//原始密码与新密码相同
                showToast(getResources().getText(StringIds.newSameAsOldMessage).toString());
                return;
            } else if (!InputValidator.isValidPassword(newPassword)) {//新密码不合法
                showToast(getResources().getText(StringIds.invalidNewPasswordMessage).toString());
                return;
            } else if (passwordStrength != 3) {//如果强度不够
                showToast(getResources().getText(StringIds.weakStrengthMessage).toString());
                return;
            }
            // In mode 1, oldPassword comes from the hidden field and has not been validated.
            presenter.modifyPassword(userName, newPassword, oldPassword);
        }
    }

    /**
     * initViews must come before anything that touches views, and initData must come before
     * initInputs, which reads mode to hide the old-password row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initViews();
        initTitleBar();
        initData();
        initInputs();
    }

    /**
     * Each time the screen pauses, starts AntiHijackService with a message joined from two string
     * resources, before the superclass call.
     */
    @Override
    protected void onPause() {
        Intent service = new Intent(this, AntiHijackService.class);
        final String text = getResources().getString(StringIds.antiHijackPrefix)
                + getResources().getString(StringIds.antiHijackSuffix);
        service.putExtra("intent_key_anti_hijack_text", text);
        startService(service);
        super.onPause();
    }

    protected void initTitleBar() {
        backImage.setVisibility(View.VISIBLE);
        backImage.setImageResource(DrawableRes.backIcon);
        titleRightImage.setVisibility(View.GONE);
        titleRightText.setVisibility(View.GONE);
        titleText.setText(StringIds.screenTitle);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(StringIds.submitText);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The ids 1, 2 and 3 set here are the values onActionClick switches on, so each field's action
     * icon clears that field.
     */
    protected void initInputs() {
        oldPasswordInput.setActionIcon(DrawableRes.inputActionIcon, DrawableRes.inputActionIcon);
        oldPasswordInput.setHintContent(StringIds.oldPasswordHint);
        newPasswordInput.setActionIcon(DrawableRes.inputActionIcon, DrawableRes.inputActionIcon);
        newPasswordInput.setHintContent(StringIds.newPasswordHint);
        confirmPasswordInput.setActionIcon(DrawableRes.inputActionIcon, DrawableRes.inputActionIcon);
        confirmPasswordInput.setHintContent(StringIds.confirmPasswordHint);

        oldPasswordInput.setSingleLineMode();
        newPasswordInput.setSingleLineMode();
        confirmPasswordInput.setSingleLineMode();

        oldPasswordInput.setInputType(-1);
        newPasswordInput.setInputType(-1);
        confirmPasswordInput.setInputType(-1);

        oldPasswordInput.setCurInputId(1);
        newPasswordInput.setCurInputId(2);
        confirmPasswordInput.setCurInputId(3);

        oldPasswordInput.setClickCallbacks(this);
        newPasswordInput.setClickCallbacks(this);
        confirmPasswordInput.setClickCallbacks(this);

        // The listener ignores its argument, reads the field itself and always returns true, so
        // its only job is to refresh the strength indicator on each change.
        newPasswordInput.setListenerCallbacks(new InputEdit.InputValidator() {
            @Override
            public boolean validate(String text) {
                text = newPasswordInput.getInputText();
                checkPasswordStrength(text);
                return true;
            }
        });

        // Stays hidden until checkPasswordStrength receives non-empty text.
        strengthTipLayout.setVisibility(View.GONE);
        if (mode == 1) {
            oldPasswordLabel.setVisibility(View.GONE);
            oldPasswordInput.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the id set by setCurInputId; any id other than 1, 2 or 3 does nothing.
     */
    @Override
    public void onActionClick(int id) {
        switch (id) {
            case 1: {
                oldPasswordInput.clearInputText();
            }
            break;
            case 2: {
                newPasswordInput.clearInputText();
            }
            break;
            case 3: {
                confirmPasswordInput.clearInputText();
            }
            break;
        }
    }
}
