/*
 * Hosts a three-step password recovery flow in one container: account entry, code validation, then
 * password reset. Each step is a fragment that reports back through a callback interface
 * implemented here. currentStep records the step showing (1, 2 or 3) and is kept across recreation
 * through the saved state. onBackPressed uses it to finish from step 1 or to return to account
 * entry from later steps, and every step receives the loginUserType read from the launching
 * intent.
 */
package com.hikvision.mobile.view.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import hik.business.ga.hikan.common.base.BaseActivity;

public class ForgetPasswordActivity extends BaseActivity
        implements ResetPasswordFragmentImpl.ResetPasswordCallback,
        ForgetPasswordFragmentImpl.Callback, ValidationFragmentImpl.ValidationCallback {

    protected FragmentManager fragmentManager;
    /**
     * Boxed, but initIntentData always sets it, to the intent value or 1, before any fragment is
     * built, so the unboxing in putInt never sees null.
     */
    protected Integer loginUserType;
    /**
     * Stays 0 until a step is shown; onBackPressed does nothing in that state.
     */
    protected int currentStep = 0;

    private static final String STATE_CURRENT_STEP = "state_current_step";

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onBackRequested() {
        showForgetPasswordFragment();
    }

    @Override
    public void onAccountSubmitted(String account) {
        Fragment fragment = ValidationFragmentImpl.newInstance(account, loginUserType);
        currentStep = 2;
        fragmentManager.beginTransaction().replace(ViewIds.fl_container, fragment).commit();
    }

    @Override
    public void onCodeSubmitted(String[] strings) {
        // strings must hold at least two entries, which are passed in order as the reset
        // fragment's first two arguments.
        ResetPasswordFragmentImpl fragment = ResetPasswordFragmentImpl.newInstance(strings[0], strings[1],
                loginUserType);
        currentStep = 3;
        fragmentManager.beginTransaction().replace(ViewIds.fl_container, fragment).commit();
    }

    @Override
    public void onNext() {
        showForgetPasswordFragment();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Step 1 leaves the flow; steps 2 and 3 both return to account entry by replacing the
        // fragment, since no transaction here is added to a back stack.
        switch (currentStep) {
            case 1:
                finish();
                break;
            case 2:
                onBackRequested();
                break;
            case 3:
                onNext();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        // Must run first, because it sets the fragmentManager and loginUserType that
        // addForgetPasswordFragment uses.
        initIntentData();
        // Fragments are added only on a fresh start; after recreation the FragmentManager restores
        // the one showing, so only the step number is read back, defaulting to 1.
        if (savedInstanceState == null) {
            addForgetPasswordFragment();
        } else {
            currentStep = savedInstanceState.getInt(STATE_CURRENT_STEP, 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_STEP, currentStep);
    }

    public void showForgetPasswordFragment() {
        Fragment fragment = new ForgetPasswordFragmentImpl();
        Bundle args = new Bundle();
        args.putInt("intent_key_login_user_type", loginUserType);
        fragment.setArguments(args);
        currentStep = 1;
        fragmentManager.beginTransaction().replace(ViewIds.fl_container, fragment).commit();
    }

    public int getLayoutResId() {
        return LayoutIds.activity_forget_password;
    }

    protected void initIntentData() {
        // Defaults to 1 when the intent carries no user type.
        loginUserType = getIntent().getIntExtra("intent_key_login_user_type", 1);
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Uses add rather than replace because the container is empty on first start; otherwise it
     * matches showForgetPasswordFragment.
     */
    protected void addForgetPasswordFragment() {
        Fragment fragment = new ForgetPasswordFragmentImpl();
        Bundle args = new Bundle();
        args.putInt("intent_key_login_user_type", loginUserType);
        fragment.setArguments(args);
        currentStep = 1;
        fragmentManager.beginTransaction().add(ViewIds.fl_container, fragment).commit();
    }
}
