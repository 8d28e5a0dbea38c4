/*
 * Account-entry step of password recovery. The user types an account, the next button is enabled
 * only while the text passes ValidateUtil.isValidAccount, and tapping it asks the presenter to
 * request a reset code for userType. Through the ProfileView methods the fragment shows and hides
 * a loading dialog and toasts messages, and in onSaved it hands the trimmed account to the host
 * activity's Callback. The back area calls onClose on that same callback.
 */
package com.hikvision.mobile.view.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.view.ResetCodePresenter;
import app.account.presenter.ResetCodePresenterImpl;
import app.account.view.ProfileView;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.mobile.util.ValidateUtil;
import com.hikvision.mobile.widget.InputEdit;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;

public class ForgetPasswordFragmentImpl extends Fragment implements ProfileView, InputEdit.ActionClickListener, View.OnClickListener {

    protected String tag = "ForgetPasswordFragmentImpl";
    protected InputEdit inputEdit;
    protected Button nextButton;
    protected ImageView iconView;
    protected TextView tipView;
    protected RelativeLayout bottomLayout;
    protected RelativeLayout rootLayout;
    protected RelativeLayout backLayout;
    /**
     * Defaults to 1 and is replaced in initArguments when arguments exist; there getInt has no
     * default, so a bundle without the key gives 0.
     */
    protected Integer userType = 1;
    /**
     * Set in onAttach; the host must implement Callback, or the cast throws.
     */
    protected Callback callback;
    protected ResetCodePresenter presenter;
    protected CustomLoadingDialog loadingDialog;

    @Override
    public void onSaved() {
        if (callback != null) {
            // Sends the trimmed text, while the validator in initView checks the untrimmed text.
            callback.onAccountSubmitted(getInputText2());
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();

        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getInputText2() {
        return inputEdit.getInputText().trim();
    }

    @Override
    public void onDismiss() {
        // Shows the loading dialog, creating it once with the loading text and reusing it
        // afterwards.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(getContext());
            loadingDialog.setMessageRes(StringIds.loading);
        }
        loadingDialog.show();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        callback = (Callback) activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_next) {
            // Ignored until initArguments has created the presenter; the clickable flag set by the
            // validator also gates this.
            if (presenter != null) {
                presenter.requestResetCode(userType);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        bindViews(view);
        // bindViews comes first because initView touches every bound view; initArguments sets
        // userType and creates the presenter in between.
        initArguments();
        initView();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onBackClicked() {
        if (callback != null) {
            callback.onClose();
        }
    }

    protected void bindViews(View rootView) {
        inputEdit = (InputEdit) rootView.findViewById(ViewIds.input_account);
        nextButton = (Button) rootView.findViewById(ViewIds.btn_next);
        iconView = (ImageView) rootView.findViewById(ViewIds.iv_title_icon);
        tipView = (TextView) rootView.findViewById(ViewIds.tv_title_tip);
        rootLayout = (RelativeLayout) rootView.findViewById(ViewIds.rl_root);
        backLayout = (RelativeLayout) rootView.findViewById(ViewIds.rl_back);
        bottomLayout = (RelativeLayout) rootView.findViewById(ViewIds.rl_bottom);
        nextButton.setOnClickListener(this);
    }

    public int getLayoutResId() {
        return LayoutIds.fragment_forget_password;
    }

    protected void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            userType = args.getInt("intent_key_login_user_type");
        }
        // Created with this fragment as its view, so the next button can use it only after
        // onCreateView has run.
        presenter = new ResetCodePresenterImpl(getActivity(), this);
    }

    public void setupInputView() {
        nextButton.setText(StringIds.next_step);
        inputEdit.setActionIcon(DrawableRes.ic_input_clear, DrawableRes.ic_input_clear);
        inputEdit.setSingleLineMode();
        inputEdit.setHintContent(StringIds.input_hint);
        inputEdit.setClickCallbacks(this);
    }

    public void setupLayout() {
        rootLayout.setBackgroundResource(ColorIds.page_background);
        tipView.setTextColor(0xff000000);
        tipView.setVisibility(View.GONE);
        iconView.setImageResource(DrawableRes.ic_title);
        bottomLayout.setVisibility(View.GONE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
    }

    @Override
    public void onActionClick(int position) {
        // Every action icon clears the input, whatever the position.
        inputEdit.clearInputText();
    }

    protected void initView() {
        setupLayout();
        setupInputView();
        // The button starts disabled and uses the disabled background until a validation passes.
        nextButton.setClickable(false);
        nextButton.setBackgroundResource(DrawableRes.bg_button_disabled);
        inputEdit.setListenerCallbacks(new InputEdit.InputValidator() {
            @Override
            public boolean validate(String s) {
                // Each validation call enables or disables the button; it always returns true, so
                // it only drives the button and never rejects input.
                if (ValidateUtil.isValidAccount(inputEdit.getInputText())) {
                    nextButton.setClickable(true);
                    nextButton.setBackgroundResource(DrawableRes.bg_button_enabled);
                } else {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(DrawableRes.bg_button_disabled);
                }
                return true;
            }
        });
    }

    /**
     * Implemented by the host activity: onAccountSubmitted moves to the validation step with the
     * account, and onClose ends the flow.
     */
    public interface Callback {
        void onAccountSubmitted(String account);

        void onClose();
    }
}
