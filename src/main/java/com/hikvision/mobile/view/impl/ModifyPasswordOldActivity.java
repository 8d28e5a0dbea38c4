/*
 * First step of a change flow: asks for the current password and moves on once it is non-empty.
 * The mode from the intent decides the next screen. Mode 0 opens ModifyPasswordNewActivity with
 * the typed password and mode 0 as extras. Any other value opens ModifyPhoneNewActivity, and mode
 * 1 also switches the title and tip to the phone texts. onCreate binds the views, sets the title
 * bar, applies the mode, configures the input and finally creates the presenter.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.IntentKeys;
import app.account.presenter.AccountPresenter;
import app.account.view.EmptyView;
import app.view.ViewMarker;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.mobile.service.AntiHijackService;
import com.hikvision.mobile.widget.InputEdit;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;

public class ModifyPasswordOldActivity extends AppCompatActivity implements InputEdit.ActionClickListener,
        EmptyView, View.OnClickListener {

    // Title bar
    protected ImageView backImage;
    protected RelativeLayout backLayout;
    protected TextView titleRightText;
    protected TextView titleText;
    protected ImageView titleRightImage;

    // Body part
    protected TextView submitButton;
    protected InputEdit passwordInput;
    protected TextView tipText;

    protected ViewMarker presenter = null;
    protected CustomLoadingDialog loadingDialog = null;
    /**
     * 0 leads to the new-password screen; any other value leads to the phone screen, and 1 also
     * changes the title and tip.
     */
    protected int mode = 0;

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void initViews() {
        backImage = (ImageView) findViewById(ViewIds.backImage);
        backLayout = (RelativeLayout) findViewById(ViewIds.backLayout);
        titleRightText = (TextView) findViewById(ViewIds.titleRightText);
        titleText = (TextView) findViewById(ViewIds.titleText);
        titleRightImage = (ImageView) findViewById(ViewIds.titleRightImage);

        submitButton =  (TextView) findViewById(ViewIds.submitButton);
        passwordInput = (InputEdit) findViewById(ViewIds.primaryInput);
        tipText = (TextView) findViewById(ViewIds.tipText);
        submitButton.setOnClickListener(this);
    }

    public int getLayoutResId() {
        return LayoutIds.simpleFormLayout;
    }

    /**
     * Runs after initTitleBar, so in mode 1 the phone title replaces the generic title set there;
     * reversing the two calls would lose it.
     */
    protected void initData() {
        mode = getIntent().getIntExtra(IntentKeys.validatePasswordFrom, 0);
        if (mode == 1) {
            titleText.setText(StringIds.phoneTitle);
            tipText.setText(StringIds.changePhoneTip);
        }
    }

    protected void initTitleBar() {
        backImage.setVisibility(View.VISIBLE);
        backImage.setImageResource(DrawableRes.backIcon);
        titleRightImage.setVisibility(View.GONE);
        titleRightText.setVisibility(View.GONE);
        titleText.setText(StringIds.screenTitle);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(StringIds.nextStepText);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Only a zero-length string is rejected; the text is not trimmed here, so spaces alone pass.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.submitButton) {
            String password = passwordInput.getInputText();
            if (password.isEmpty()) {
                String result = getResources().getText(StringIds.emptyOldPasswordMessage).toString();
                showToast(result);
                return;
            }
            goToNextStep();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initViews();
        initTitleBar();
        initData();
        initInput();
        presenter = new AccountPresenter(this, this);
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

    protected void initInput() {
        passwordInput.setActionIcon(DrawableRes.inputActionIcon, DrawableRes.inputActionIcon);
        passwordInput.setInputType(-1);
        passwordInput.setHintContent(StringIds.passwordHint);
        passwordInput.setClickCallbacks(this);
    }

    /**
     * Beyond being non-empty, the password is not checked on this screen; in mode 0 it is sent to
     * the next screen under modifyPasswordOldPassword.
     */
    public void goToNextStep() {
        Intent intent = null;
        if (mode == 0) {
            String oldPassword = passwordInput.getInputText();
            intent = new Intent(this, ModifyPasswordNewActivity.class);
            intent.putExtra(IntentKeys.modifyPasswordOldPassword, oldPassword);
            intent.putExtra(IntentKeys.modifyPasswordFrom, 0);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, ModifyPhoneNewActivity.class));
        }
    }

    /**
     * The screen has a single field, so the id is ignored and that field is cleared.
     */
    @Override
    public void onActionClick(int id) {
        passwordInput.clearInputText();
    }
}
