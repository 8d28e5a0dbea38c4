/*
 * Drives the registration screen end to end under Robolectric, each test opening it as the login
 * screen does: by clicking the login screen's register control and building the screen from the
 * start-for-result intent that the click captures. The main test requests a code and reads it back
 * from StandInServer. It then submits and feeds the finished screen's result intent back into the
 * login screen, which must fill in the phone number and, after login, start MainActivity. The
 * other tests check that a server refusal is shown word for word, and that the form's own checks
 * on account and passwords stop it with a toast.
 */
package com.hikvision.mobile.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.resources.StringIds;
import hik.business.ga.hikan.common.widget.InputEdit;
import hik.business.ga.hikan.login.view.LoginActivity;
import hikan.app.core.module.login.LoginViewIds;
import standin.server.StandInServer;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering through the screen and its presenter against the stand-in server, opened from the
 * login screen, and the form's rules that stop a request before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAccountActivityTest {
    /**
     * Has no account on the server, so the first test can register it; the second test uses a
     * number that already has one.
     */
    private static final String PHONE = "13900001111";
    /**
     * Upper and lower case letters plus digits, which the screen accepts in the first test, unlike
     * the reversed account in the last test.
     */
    private static final String PASSWORD = "Abcd1234";

    private LoginActivity login;
    /**
     * The request the login screen made; its intent builds the registration screen and is passed
     * back with the result so the login screen can match it.
     */
    private ShadowActivity.IntentForResult opened;
    private RegisterAccountActivity screen;

    @Before
    public void start() {
        startSdk();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(LoginViewIds.register).performClick();
        opened = shadowOf(login).getNextStartedActivityForResult();
        // Cleared so that the later getNextStartedActivity on the login screen sees only what
        // login starts, not the registration screen.
        shadowOf(login).clearNextStartedActivities();
        screen = Robolectric.buildActivity(RegisterAccountActivity.class, opened.intent).setup().get();
    }

    @Test
    public void newAccountComesBackToLoginAndLogsIn() {
        screen.accountInput.setInputEditText(PHONE);
        screen.getCodeButton.performClick();
        // The code button stops being clickable once the request is accepted; waiting for that
        // means the server has issued the code read on the next line.
        await(() -> !screen.getCodeButton.isClickable());
        fill(StandInServer.lastVerifyCode(PHONE), PASSWORD, PASSWORD);
        screen.submitButton.performClick();
        // A successful registration finishes the screen; await polls until it does.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Hands the registration result to the login screen as the system would on return, matched
        // by the original request's intent.
        shadowOf(login).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(PHONE, ((InputEdit) login.findViewById(LoginViewIds.accountInput)).getInputText());
        ((InputEdit) login.findViewById(LoginViewIds.passwordInput)).setInputEditText(PASSWORD);
        ((CheckBox) login.findViewById(LoginViewIds.agreeCheckBox)).setChecked(true);
        login.findViewById(LoginViewIds.loginButton).performClick();
        Intent[] main = new Intent[1];
        // The one-element array lets the lambda pass the started intent out of the wait.
        await(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals("com.hikvision.mobile.view.impl.MainActivity", main[0].getComponent().getClassName());
    }

    @Test
    public void phoneWithAnAccountIsRefusedWithTheServersText() {
        screen.accountInput.setInputEditText("13800000000");
        screen.getCodeButton.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // After a refusal the code button stays usable, so another number can be tried.
        assertTrue(screen.getCodeButton.isClickable());
    }

    @Test
    public void formRefusesBeforeSending() {
        screen.accountInput.setInputEditText("139-0000");
        screen.getCodeButton.performClick();
        assertToast(StringIds.invalidAccount);
        // No code exists for the malformed number, which shows the request never reached the
        // server.
        assertNull(StandInServer.lastVerifyCode("139-0000"));

        // Three kinds of character, but the account backwards: too weak.
        screen.accountInput.setInputEditText("4321dcbA");
        fill("123456", PASSWORD, PASSWORD);
        screen.submitButton.performClick();
        assertToast(StringIds.passwordTooWeak);

        fill("123456", PASSWORD, PASSWORD + "5");
        screen.submitButton.performClick();
        assertToast(StringIds.passwordMismatch);
        // None of the refusals closes the screen.
        assertFalse(screen.isFinishing());
    }

    /**
     * Also ticks the agreement box, so that any refusal comes from the code or password values and
     * not from a missing agreement.
     */
    private void fill(String code, String password, String confirm) {
        screen.codeInput.setInputEditText(code);
        screen.passwordInput.setInputEditText(password);
        screen.confirmPasswordInput.setInputEditText(confirm);
        screen.agreeCheckBox.setChecked(true);
    }

    private void assertToast(int text) {
        assertEquals(screen.getString(text), ShadowToast.getTextOfLatestToast());
    }
}
