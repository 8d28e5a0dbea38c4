/*
 * Runs the login form: it binds the input widgets, restores the last user name and the enterprise
 * flag from shared preferences, and switches between the personal and enterprise tabs.
 * onCreateView calls bindViews, initState and setupLayout in that order, because the later steps
 * use the bound views and the flag and presenter made in initState. A login tap validates the
 * inputs; when AppConfig.openLoginValidate is on, it asks DXOpenSDK whether the user exists and
 * requires an SMS code from a user with no local search history before the presenter submits. The
 * PickerView methods read the inputs, show loading or messages, ask the host to log in again and
 * open MainActivity.
 */
package com.hikvision.mobile.view.impl;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.view.ModifyPasswordView;
import app.account.presenter.LoginPresenter;
import app.account.view.PickerView;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.base.ApiCallback;
import com.hikvision.mobile.service.AntiHijackService;
import com.hikvision.mobile.util.InputValidator;
import com.hikvision.mobile.util.SharedPrefs;
import com.hikvision.mobile.util.ToastUtils;
import com.hikvision.mobile.widget.InputEdit;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;

import lib.base.common.core.config.flags.AppConfig;
import app.module.home.detector.data.model.EventRecord;

import hik.business.ga.hikan.database.greendao.SearchHistoryDao;

import java.util.List;

/**
 * Used to display the instance of login UI.
 */
public class LoginFragmentImplNew extends Fragment implements PickerView,
        InputEdit.ActionClickListener, InputEdit.ImeActionListener, View.OnClickListener {

    protected RelativeLayout enterprisePage;
    protected RelativeLayout personalPage;
    protected LinearLayout personalTabLayout;
    protected LinearLayout enterpriseTabLayout;
    protected TextView personalTabLabel;
    protected TextView enterpriseTabLabel;
    protected ImageView personalIndicator;
    protected ImageView enterpriseIndicator;
    protected View divider;

    protected TextView agreementView;
    protected RelativeLayout tipLayout;
    protected InputEdit userNameInput;
    protected InputEdit passwordInput;
    protected InputEdit codeInput;
    /**
     * Hidden by setupLayout; onLoginClick shows it when a user needs SMS verification, and its
     * visibility then decides whether the next login tap checks the code.
     */
    protected RelativeLayout verifyLayout;

    /**
     * 获取短信验证码按钮。
     */
    protected TextView smsButton;

    protected Button loginButton;

    protected TextView enterpriseTabText;

    /**
     * 注册新账号按钮。
     */
    protected TextView registerLink;
    protected ImageView logoView;

    /**
     * Tracks which of the two input types onActionClick last set on the password field.
     */
    protected boolean passwordVisible = false;
    /**
     * The host seen as LoginHost, set in onAttach and cleared in onDestroy.
     */
    protected LoginHost listener;
    protected LoginActivity activity;

    protected ModifyPasswordView presenter;

    /**
     * When non-empty, getOptions sends it in place of the typed password for enterprise users.
     */
    protected String cachedEnterpriseCode = null;
    /**
     * 加载对话框。
     */
    protected CustomLoadingDialog loadingDialog = null;

    /**
     * Created in initState, started after an SMS is sent and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;

    /**
     * Persisted under the isEnterprise key and passed to the presenter and the user-exists
     * request; both tab switches overwrite it.
     */
    protected boolean isEnterprise = true;
    /**
     * Copied into isEnterprise and saved when enterprise_tab_text is clicked.
     */
    protected boolean enterpriseSelected = true;

    protected void hideTipLayout() {
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * A stored true flag selects the personal tab through switchToPersonal, which keeps it true,
     * and false selects the enterprise tab, which keeps it false, so the tab shown matches the
     * saved value. The enterprise tab text's left margin is zeroed and the verification row starts
     * hidden.
     */
    protected void setupLayout() {
        hideTipLayout();
        if (isEnterprise) {
            switchToPersonal();
        } else {
            switchToEnterprise();
        }
        initInputs();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) enterpriseTabText
                .getLayoutParams();
        params.leftMargin = 0;
        enterpriseTabText.setLayoutParams(params);
        verifyLayout.setVisibility(View.GONE);
        restoreUserName();
    }

    /**
     * Returns three trimmed strings in fixed slots: 0 the user name, 1 the credential, 2 the
     * verification code. For an enterprise user a non-empty cachedEnterpriseCode replaces the
     * password in slot 1, e.g. cached "X" and typed "pw" yield [name, "X", code].
     */
    @Override
    public String[] getOptions(boolean isEnterpriseUser) {
        String[] result = new String[3];
        result[0] = userNameInput.getInputText().toString().trim();
        if (isEnterpriseUser) {
            if (cachedEnterpriseCode != null && cachedEnterpriseCode.length() != 0) {
                result[1] = cachedEnterpriseCode;
            } else {
                result[1] = passwordInput.getInputText().toString().trim();
            }
        } else {
            result[1] = passwordInput.getInputText().toString().trim();
        }

        result[2] = codeInput.getInputText().toString().trim();
        return result;
    }

    /**
     * Checks the code input before submitting through the presenter with the current isEnterprise;
     * an invalid code only shows the error.
     */
    @Override
    public void onDone() {
        if (InputValidator.isValidCode(codeInput.getInputText().toString())) {
            presenter.setSubmitEnabled(isEnterprise);
        } else {
            showErrorCode(StringIds.error_invalid_code);
        }
    }

    @Override
    public void showErrorCode(int resourceId) {
        // Needs the fragment attached, since getActivity() supplies the string lookup.
        showMessage(getActivity().getString(resourceId));
    }

    @Override
    public void hideLoading() {
        // Does nothing when the dialog has never been created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the loading dialog with the logging-in message, creating it on first use and reusing
     * it after; onLoginClick calls it before each submit or server check.
     */
    @Override
    public void onDismiss() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(getActivity());
        }
        loadingDialog.setMessageRes(StringIds.logging_in);
        loadingDialog.show();
    }

    /**
     * Asks the host to start login again; does nothing once onDestroy has cleared listener.
     */
    @Override
    public void clearInput() {
        if (listener != null) {
            listener.onNeedLogin();
        }
    }

    /**
     * Opens MainActivity and finishes the host, so it needs the fragment attached; activity is
     * null after onDestroy.
     */
    @Override
    public void onReset() {
        startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /**
     * Both casts throw ClassCastException unless the host is a LoginActivity that also implements
     * LoginHost.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.listener = (LoginHost) activity;
        this.activity = (LoginActivity) activity;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewIds.login_button) {
            onLoginClick();
        } else if (viewId == ViewIds.enterprise_tab_text) {
            // Ignored until initState has created the presenter; after onVerified the selected
            // tab's flag becomes isEnterprise and is saved for initState to read on the next
            // creation.
            if (presenter != null) {
                presenter.onVerified();
                isEnterprise = enterpriseSelected;
                SharedPrefs.putValue("isEnterprise", isEnterprise);
            }
        } else if (viewId == ViewIds.register_link) {
            startActivity(new Intent(getActivity(), RegisterAccountActivity.class));
        } else if (viewId == ViewIds.personal_tab_layout) {
            switchToPersonal();
        } else if (viewId == ViewIds.enterprise_tab_layout) {
            switchToEnterprise();
        } else if (viewId == ViewIds.sms_button) {
            String userName = userNameInput.getInputText();
            // An empty user name stops here, before any dialog or request.
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.showToastRes(this.getActivity(), StringIds.error_invalid_user_name);
                return;
            }

            if (loadingDialog == null) {
                loadingDialog = new CustomLoadingDialog(this.getActivity());
            }

            loadingDialog.setMessageRes(StringIds.sending_sms);
            loadingDialog.show();

            // Requests the SMS with type 1; the shared loading dialog is reused with the sending
            // message.
            DXOpenSDK.getInstance().getLoginSms(userName,
                    1,
                    new ApiCallback(this.getActivity()) {

                        @Override public void onOtherError(int otherError, String Message) {
                            hideLoading();
                            // The server's message is shown when present; an empty one falls back
                            // to the generic send-failed string.
                            String msg =
                                    TextUtils.isEmpty(Message) ? LoginFragmentImplNew.this
                                            .getResources().getString(StringIds.error_send_sms) : Message;
                            ToastUtils.showToast(LoginFragmentImplNew.this.getActivity(), msg);
                        }

                        @Override public void onResult(int code, Object response) {
                            hideLoading();
                            // On success the button is greyed and made unclickable and the 90
                            // second countdown starts; the timer's onFinish enables it again.
                            smsButton.setTextColor(
                                    ContextCompat.getColor(LoginFragmentImplNew.this.getActivity(),
                                            ColorIds.sms_button_disabled));
                            smsButton.setClickable(false);
                            countDownTimer.start();
                        }

                        @Override public void onRequestEnd() {
                            hideLoading();
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // bindViews must come first: the timer in initState and setupLayout both touch the bound
        // views, and setupLayout reads the flag that initState loads.
        bindViews(view);
        initState();
        setupLayout();
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from writing to smsButton after the
        // fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (listener != null) {
            listener = null;
        }

        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Every pause starts AntiHijackService with the two-part text under
        // intent_key_anti_hijack_text; it uses the activity field set in onAttach.
        Intent antiHijackService = new Intent(activity, AntiHijackService.class);
        String text = activity.getString(StringIds.anti_hijack_prefix)
                + activity.getString(StringIds.anti_hijack_suffix);
        antiHijackService.putExtra("intent_key_anti_hijack_text", text);
        activity.startService(antiHijackService);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Checks the user name, then the password, and reports only the first failure. With
     * openLoginValidate off the loading dialog is shown and the presenter submits at once; with it
     * on, the path depends on whether verifyLayout is already visible.
     */
    protected void onLoginClick() {
        String phone = userNameInput.getInputText().toString();
        String password = passwordInput.getInputText().toString();
        if (!InputValidator.isValidUserName(phone)) {
            showErrorCode(StringIds.error_invalid_user_name);
            return;
        } else if (!InputValidator.isValidPassword(password)) {
            showErrorCode(StringIds.error_invalid_password);
            return;
        }

        if (AppConfig.openLoginValidate) {
            // A visible verify row means an earlier tap required SMS, so the code is checked and
            // the user-exists query is skipped.
            if (verifyLayout.getVisibility() == View.VISIBLE) {
                if (!InputValidator.isValidCode(codeInput.getInputText().toString())) {
                    showErrorCode(StringIds.error_invalid_code);
                    return;
                }
                onDismiss();
                presenter.setSubmitEnabled(isEnterprise);
            } else {
                onDismiss();
                // Asks the server whether the user exists, passing 1 for enterprise and 0
                // otherwise.
                DXOpenSDK.getInstance()
                        .getIsUserExist(phone, isEnterprise ? 1 : 0,
                                new ApiCallback(getContext()) {

                                    @Override public void onOtherError(int otherError,
                                                                       String Message) {
                                        hideLoading();
                                        // Falls back to a fixed user-not-found text when the
                                        // server message is empty.
                                        String msg = TextUtils.isEmpty(Message) ? "用户名不存在"
                                                : Message;
                                        ToastUtils.showToast(LoginFragmentImplNew.this.getContext(), msg);
                                    }

                                    @Override public void onResult(int code, Object response) {

                                        // A user with no locally stored search history must verify
                                        // by SMS: the dialog is dismissed, a message is shown and
                                        // the verify row is revealed so the next tap takes the
                                        // code branch; otherwise the login is submitted straight
                                        // away.
                                        List<EventRecord> searchEvents =
                                                SearchHistoryDao.getInstance(
                                                        LoginFragmentImplNew.this.getContext())
                                                        .queryByUserName(
                                                                phone);

                                        if (searchEvents == null || searchEvents.size() == 0) {
                                            hideLoading();
                                            showErrorCode(StringIds.need_sms_verification);
                                            verifyLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            presenter.setSubmitEnabled(isEnterprise);
                                        }
                                    }

                                    @Override public void onRequestEnd() {
                                        hideLoading();
                                    }
                                });
            }
        } else {
            onDismiss();
            presenter.setSubmitEnabled(isEnterprise);
        }
    }

    /**
     * Binds views from the inflated root and makes this fragment the click handler for the login,
     * enterprise-tab text, register, both tabs and SMS controls, all dispatched in onClick.
     */
    protected void bindViews(View view) {
        userNameInput = (InputEdit) view.findViewById(ViewIds.user_name_input);
        passwordInput = (InputEdit) view.findViewById(ViewIds.password_input);
        codeInput = (InputEdit) view.findViewById(ViewIds.code_input);
        verifyLayout = (RelativeLayout) view.findViewById(ViewIds.verify_layout);
        smsButton = (TextView) view.findViewById(ViewIds.sms_button);
        loginButton = (Button) view.findViewById(ViewIds.login_button);
        enterpriseTabText = (TextView) view.findViewById(ViewIds.enterprise_tab_text);
        registerLink = (TextView) view.findViewById(ViewIds.register_link);
        logoView = (ImageView) view.findViewById(ViewIds.logo_view);
        agreementView = (TextView) view.findViewById(ViewIds.agreement_text);
        tipLayout = (RelativeLayout) view.findViewById(ViewIds.tip_layout);

        personalPage = (RelativeLayout) view.findViewById(ViewIds.personal_page);
        enterprisePage = (RelativeLayout) view.findViewById(ViewIds.enterprise_page);
        personalTabLayout = (LinearLayout) view.findViewById(ViewIds.personal_tab_layout);
        enterpriseTabLayout = (LinearLayout) view.findViewById(ViewIds.enterprise_tab_layout);
        personalIndicator = (ImageView) view.findViewById(ViewIds.personal_tab_title);
        personalTabLabel = (TextView) view.findViewById(ViewIds.personal_tab_label);

        enterpriseTabLabel = (TextView) view.findViewById(ViewIds.enterprise_tab_label);
        enterpriseIndicator = (ImageView) view.findViewById(ViewIds.enterprise_indicator);

        divider = view.findViewById(ViewIds.divider);
        loginButton.setOnClickListener(this);
        enterpriseTabText.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        personalTabLayout.setOnClickListener(this);
        enterpriseTabLayout.setOnClickListener(this);
        smsButton.setOnClickListener(this);
    }

    public int getLayoutId() {
        return LayoutIds.fragment_login;
    }

    /**
     * Moves focus along the ids set in initInputs: from user name (1) to password, and from
     * password (2) to code; id 3 and any other id do nothing.
     */
    @Override
    public void onNext(int inputId) {
        if (inputId == 1) {
            passwordInput.requestInputFocus();
        } else if (inputId == 2) {
            codeInput.requestInputFocus();
        }
    }

    /**
     * Prefills the user name saved under UserName when it is non-empty; the result is always
     * false.
     */
    public boolean restoreUserName() {
        String name = (String) SharedPrefs.getValue("UserName", "");
        if (!TextUtils.isEmpty(name)) {
            userNameInput.setInputEditText(name);
        }
        return false;
    }

    /**
     * Loads isEnterprise (true when unset), creates the presenter with this fragment as its view,
     * and builds a 90 second countdown that ticks each second.
     */
    protected void initState() {
        isEnterprise = (Boolean) SharedPrefs.getValue("isEnterprise", true);
        presenter = new LoginPresenter(getActivity(), this);
        countDownTimer = new CountDownTimer(90 * 1000L, 1000L) {
            // Restores the label, enabled colour and clickability that were changed when the SMS
            // was sent.
            @Override public void onFinish() {
                smsButton.setText(StringIds.get_sms_code);
                smsButton.setTextColor(ContextCompat.getColor(activity, ColorIds.sms_button_enabled));
                smsButton.setClickable(true);
            }

            // Shows the whole seconds left by integer division, e.g. 45300 ms remaining displays
            // 45s.
            @Override public void onTick(long millisUntilFinished) {
                smsButton.setText(
                        activity.getString(StringIds.resend_sms)+"（" + millisUntilFinished / 1000L + "s）");
            }
        };
    }

    /**
     * Selects the personal tab, sets both isEnterprise and enterpriseSelected to true, and hides
     * the divider and register link.
     */
    public void switchToPersonal() {
        isEnterprise = true;
        enterpriseSelected = true;
        personalTabLabel.setTextColor(getResources().getColor(ColorIds.tab_selected));
        enterpriseTabLabel.setTextColor(getResources().getColor(ColorIds.tab_unselected));
        personalIndicator.setVisibility(View.VISIBLE);
        enterpriseIndicator.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        registerLink.setVisibility(View.GONE);
    }

    /**
     * Selects the enterprise tab, sets both flags to false, and shows the divider and register
     * link.
     */
    public void switchToEnterprise() {
        isEnterprise = false;
        enterpriseSelected = false;
        personalTabLabel.setTextColor(getResources().getColor(ColorIds.tab_unselected));
        enterpriseTabLabel.setTextColor(getResources().getColor(ColorIds.tab_selected));
        personalIndicator.setVisibility(View.GONE);
        enterpriseIndicator.setVisibility(View.VISIBLE);

        divider.setVisibility(View.VISIBLE);
        registerLink.setVisibility(View.VISIBLE);
    }

    /**
     * Id 1 clears the user name; id 2 flips the password field between input type -2 with the
     * shown icon and -1 with the hidden icon, tracked by passwordVisible.
     */
    @Override
    public void onActionClick(int inputId) {
        if (inputId == 1) {
            userNameInput.clearInputText();
        } else if (inputId == 2) {
            if (!passwordVisible) {
                passwordInput.setInputType(-2);
                passwordInput.setActionIcon(DrawableRes.ic_password_shown, DrawableRes.ic_password_shown);
                passwordVisible = true;
            } else {
                passwordInput.setInputType(-1);
                passwordInput.setActionIcon(DrawableRes.ic_password_hidden, DrawableRes.ic_password_hidden);
                passwordVisible = false;
            }
        }
    }

    /**
     * Assigns the ids 1, 2 and 3 that onNext and onActionClick compare against; the password
     * starts at input type -1 with the hidden icon, matching passwordVisible false.
     */
    protected void initInputs() {
        loginButton.setText(StringIds.login);
        userNameInput.setLeftIconResource(DrawableRes.ic_user_name, DrawableRes.ic_user_name);
        userNameInput.setActionIcon(DrawableRes.ic_clear, DrawableRes.ic_clear);
        passwordInput.setLeftIconResource(DrawableRes.ic_password, DrawableRes.ic_password);
        passwordInput.setActionIcon(DrawableRes.ic_password_hidden, DrawableRes.ic_password_hidden);
        codeInput.setLeftIconResource(DrawableRes.ic_code, DrawableRes.ic_code);
        userNameInput.setSingleLineMode();
        passwordInput.setSingleLineMode();
        codeInput.setSingleLineMode();
        userNameInput.setCurInputId(1);
        passwordInput.setCurInputId(2);
        codeInput.setCurInputId(3);
        passwordInput.setInputType(-1);
        userNameInput.setIMEOptions(5);
        passwordInput.setIMEOptions(5);
        codeInput.setIMEOptions(6);
        userNameInput.setHintContent(StringIds.hint_user_name);
        passwordInput.setHintContent(StringIds.hint_password);
        codeInput.setHintContent(StringIds.hint_code);
        // The code input gets only the IME callback, so only the user name and password inputs can
        // reach onActionClick.
        userNameInput.setClickCallbacks(this);
        passwordInput.setClickCallbacks(this);
        userNameInput.setImeOptionsCallbacks(this);
        passwordInput.setImeOptionsCallbacks(this);
        codeInput.setImeOptionsCallbacks(this);
    }

    /**
     * Implemented by the host activity; clearInput calls onNeedLogin.
     */
    public interface LoginHost {
        void onNeedLogin();
    }
}
