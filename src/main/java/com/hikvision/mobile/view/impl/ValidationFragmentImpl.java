/*
 * Runs the SMS code step of a password reset. It shows the masked phone number, takes a typed code
 * for submission, and keeps the resend link disabled behind a 60-second countdown. newInstance
 * packs the phone number and user type into arguments. onCreateView binds views, then initData
 * reads those arguments, creates an SmsCodeController that answers through the ResetPasswordView
 * methods, builds the timer and starts it. Clicks go to the presenter, onSmsSent restarts the
 * countdown, and onCodeVerified hands the phone and code to the host activity through
 * ValidationCallback.
 */
package com.hikvision.mobile.view.impl;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.view.SmsCodePresenter;
import app.account.presenter.SmsCodeController;
import app.account.view.ResetPasswordView;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.mobile.widget.InputEdit;

import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;

/**
 * ValidationFragmentImpl
 * <p>
 * 短信验证（短信下发与校验）
 */
public class ValidationFragmentImpl extends Fragment implements ResetPasswordView,
        InputEdit.ActionClickListener, View.OnClickListener {

    protected RelativeLayout backLayout;
    protected TextView tipView;
    protected RelativeLayout errorLayout;
    protected RelativeLayout rootLayout;
    protected InputEdit codeInput;
    protected Button submitButton;
    protected ImageView iconView;
    protected TextView mobileText;
    protected TextView resendText;
    protected TextView countdownText;

    protected String inputCode;
    /**
     * Host activity, set in onAttach; onCodeVerified and notifyBack do nothing while it is null.
     */
    protected ValidationCallback callback;
    protected SmsCodePresenter presenter;
    /**
     * Defaults to 1, but initData overwrites it with Bundle.getInt, which yields 0 when the
     * arguments lack the key.
     */
    protected Integer userType = 1;
    protected String mobile = "";
    protected String tag = "ValidationFragmentImpl";
    protected CustomLoadingDialog loadingDialog;
    /**
     * Created in initData, so onSmsSent and onDestroy depend on onCreateView having run first.
     */
    CountDownTimer countDownTimer;
    /**
     * Seconds shown in brackets beside the resend link. The first display uses the initial 60.
     * onSmsSent resets it to 60, and each timer tick lowers it by one.
     */
    protected int countdownSeconds = 60;

    /**
     * These keys must match the ones initData reads back from getArguments.
     */
    public static Fragment newInstance(String mobile, Integer userType) {
        Bundle args = new Bundle();
        args.putString("mobile_number", mobile);
        args.putInt("intent_key_login_user_type", userType);
        Fragment fragment = new ValidationFragmentImpl();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPhoneNumber() {
        return mobile;
    }

    @Override
    public void onSmsSent() {
        // Reset before start so a restarted run counts down from 60 again rather than from where
        // the last run stopped.
        countdownSeconds = 60;
        resendText.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.TEXT_DISABLED));
        resendText.setClickable(false);
        countdownText.setVisibility(View.VISIBLE);
        // CountDownTimer.start on a running timer restarts it for the full 60 seconds.
        countDownTimer.start();
    }

    @Override
    public void showErrorCode(int resId) {
        showMessage(getString(resId));
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(String message) {
        // Created on the first call and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(getActivity());
        }

        // A null or empty message falls back to the LOADING string resource; otherwise the given
        // text is shown as is.
        if (TextUtils.isEmpty(message)) {
            loadingDialog.setMessage(StringIds.LOADING);
        } else {
            loadingDialog.setMessageText(message);
        }
        loadingDialog.show();
    }

    @Override
    public void onCodeVerified(String code) {
        if (callback != null) {
            // The host receives the phone number first and the code second, so it must read the
            // array in that order.
            callback.onCodeSubmitted(new String[]{mobile, code});
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement ValidationCallback.
        callback = (ValidationCallback) activity;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The resend link and the submit button both arrive here, because bindViews registers this
        // fragment as their listener.
        if (viewId == ViewIds.RESEND_TEXT) {
            if (presenter != null) {
                presenter.verifySmsCode(userType);
            }
        } else if (viewId == ViewIds.SUBMIT_BUTTON) {
            if (presenter != null) {
                String input = codeInput.getInputText();
                // Keeps the last submitted text in inputCode before passing it on with the phone
                // number and user type.
                this.inputCode = input;
                presenter.sendSmsCode(mobile, input, userType);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must come before initData, since initData and the methods it calls write to
        // the bound views.
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        initData();
        // The first countdown starts as soon as the view exists, so the resend link is disabled
        // for the first 60 seconds without any send callback.
        countDownTimer.start();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending ticks so they stop updating this fragment's views.
        countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void notifyBack() {
        if (callback != null) {
            callback.onBackRequested();
        }
    }

    protected void bindViews(View view) {
        backLayout = (RelativeLayout) view.findViewById(ViewIds.BACK_LAYOUT);
        tipView = (TextView) view.findViewById(ViewIds.TIP_VIEW);
        errorLayout = (RelativeLayout) view.findViewById(ViewIds.ERROR_LAYOUT);
        rootLayout = (RelativeLayout) view.findViewById(ViewIds.ROOT_LAYOUT);
        codeInput = (InputEdit) view.findViewById(ViewIds.CODE_INPUT);
        submitButton = (Button) view.findViewById(ViewIds.SUBMIT_BUTTON);
        iconView = (ImageView) view.findViewById(ViewIds.ICON_VIEW);
        mobileText = (TextView) view.findViewById(ViewIds.MOBILE_TEXT);
        resendText = (TextView) view.findViewById(ViewIds.RESEND_TEXT);
        countdownText = (TextView) view.findViewById(ViewIds.COUNTDOWN_TEXT);
        resendText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    public int getLayoutId() {
        return LayoutIds.VALIDATION_FRAGMENT;
    }

    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mobile = bundle.getString("mobile_number");
            userType = bundle.getInt("intent_key_login_user_type");
        }

        // The controller gets this fragment as its view, so its results come back through
        // onSmsSent, onCodeVerified, showLoading and the other overrides.
        presenter = new SmsCodeController(getActivity(), this);
        initViews();
        initForm();
        // Puts the resend link into the same disabled state that onSmsSent sets, to match the
        // timer started in onCreateView.
        resendText.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.TEXT_DISABLED));
        resendText.setClickable(false);
        countdownText.setVisibility(View.VISIBLE);
        String tickSetMessage = "tick set   " + countdownSeconds;
        countdownText.setText("(" + countdownSeconds + ")");

        // Cancels a timer left from an earlier initData call before replacing it, so two timers do
        // not decrement the same counter.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 60 seconds with a tick each second; each tick lowers countdownSeconds by one,
        // e.g. from 60 to 59 on the first tick.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUnitFinished) {
                countdownSeconds--;
                countdownText.setText("(" + countdownSeconds + ")");
                String logTag = tag;
                String tickMessage = "tick   " + countdownSeconds;
            }

            @Override
            public void onFinish() {
                // onFinish can arrive before the counter reaches 0, so one last decrement is
                // applied only while it is not 0 yet; after that the resend link is re-enabled and
                // the counter hidden.
                if (countdownSeconds != 0) {
                    countdownSeconds--;
                    countdownText.setText("(" + countdownSeconds + ")");
                    String logTag = tag;
                    String finishMessage = "onFinish   " + countdownSeconds;
                }
                resendText.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.TEXT_ENABLED));
                resendText.setClickable(true);
                countdownText.setVisibility(View.GONE);
            }
        };
    }

    public void initForm() {
        submitButton.setText(StringIds.SUBMIT);
        codeInput.setActionIcon(DrawableRes.ACTION_ICON, DrawableRes.ACTION_ICON);
        codeInput.setHintContent(StringIds.CODE_HINT);
        codeInput.setClickCallbacks(this);
        codeInput.setSingleLineMode();
        // 手机号中间四位以 * 显示
        StringBuilder sb = new StringBuilder(mobile);
        // replace(3, 7, ...) masks positions 3 to 6, so 12345678901 becomes 123****8901. A number
        // shorter than 7 characters has its whole tail replaced, and one shorter than 3 makes
        // replace throw StringIndexOutOfBoundsException.
        sb.replace(3, 7, "****");
        mobileText.setText(sb.toString());
    }

    public void initViews() {
        rootLayout.setBackgroundResource(ColorIds.ROOT_BACKGROUND);
        tipView.setTextColor(Color.BLACK);
        tipView.setVisibility(View.GONE);
        iconView.setImageResource(DrawableRes.ICON);
        errorLayout.setVisibility(View.GONE);

        // initData sets presenter before it calls initViews, so this check passes on every click
        // after setup.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    notifyBack();
                }
            }
        });
    }

    /**
     * Implemented by the host activity: onCodeSubmitted receives {mobile, code}, and
     * onBackRequested is raised from the back area.
     */
    public interface ValidationCallback {
        void onCodeSubmitted(String[] values);

        void onBackRequested();
    }

    @Override
    public void onActionClick(int action) {
        codeInput.clearInputText();
    }
}
