/*
 * Collects a new phone number, checks its format locally and hands it to ModifyPhonePresenter. The
 * presenter answers through the FormView callbacks: onDismiss shows a loading dialog, hideLoading
 * closes it, showMessage shows a toast and onSubmit opens UserInfoActivity. The screen reuses the
 * simple form layout, hides its hint text and sets its own title, hint and tip.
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

import app.account.presenter.ModifyPhonePresenter;
import app.account.view.FormView;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.mobile.util.InputValidator;
import com.hikvision.mobile.util.ToastUtils;
import com.hikvision.mobile.widget.InputEdit;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;

public class ModifyPhoneNewActivity extends AppCompatActivity implements FormView, View.OnClickListener {

    // Title bar
    protected ImageView backImage;
    protected RelativeLayout backLayout;
    protected TextView titleRightText;
    protected TextView titleText;
    protected ImageView titleRightImage;

    // Body part
    protected TextView submitButton;
    protected InputEdit phoneInput;
    protected TextView hintText;
    protected TextView tipText;

    protected CustomLoadingDialog loadingDialog = null;
    /**
     * Created with the activity object, before onCreate, with this activity as both arguments.
     */
    protected ModifyPhonePresenter presenter = new ModifyPhonePresenter(this, this);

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
    public void onSubmit() {
        startActivity(new Intent(this, UserInfoActivity.class));
    }

    /**
     * Shows the loading dialog; the dialog is created on first use and reused afterwards.
     */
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

        submitButton =  (TextView) findViewById(ViewIds.submitButton);
        phoneInput = (InputEdit) findViewById(ViewIds.primaryInput);
        hintText = (TextView) findViewById(ViewIds.hintText);
        tipText = (TextView) findViewById(ViewIds.tipText);

        submitButton.setOnClickListener(this);
    }

    public int getLayoutResId() {
        return LayoutIds.simpleFormLayout;
    }

    protected void initTitleBar() {
        backImage.setVisibility(View.VISIBLE);
        backImage.setImageResource(DrawableRes.backIcon);
        titleRightImage.setVisibility(View.GONE);
        titleRightText.setVisibility(View.GONE);
        titleText.setText(StringIds.phoneTitle);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(StringIds.submitText);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void initInput() {
        hintText.setVisibility(View.GONE);
        phoneInput.setHintContent(StringIds.phoneHint);
        tipText.setText(StringIds.modifyPhoneTip);
    }

    /**
     * An invalid number stops with a toast. A valid one becomes the argument of the presenter's
     * showMessage, the only presenter call on this screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.submitButton) {
            if (!InputValidator.isValidPhone(phoneInput.getInputText())) {
                ToastUtils.show(this, StringIds.invalidPhoneMessage);
                return;
            }
            presenter.showMessage(phoneInput.getInputText());
        }
    }

    /**
     * Views must be bound before initTitleBar and initInput, which both write to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initViews();
        initTitleBar();
        initInput();
    }
}
