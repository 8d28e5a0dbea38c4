/*
 * Drives ForgetPasswordActivity through its steps against StandInServer: account entry, code
 * validation and new password. Before each test, the server data is reset and DXOpenSDK is
 * initialised against it, and the screen is moved past account entry to the validation fragment.
 * Steps are told apart by which fragment sits in fl_container. Outcomes are checked by logging in
 * directly through the SDK's challenge-and-login calls.
 */
package com.hikvision.mobile.view.impl;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_ChallengeCodeRspModel;
import com.hikvision.dxopensdk.model.DX_ChallengeCodeInfo;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.hikvision.mobile.widget.InputEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.resources.ViewIds;
import standin.server.StandInServer;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forgot-password screens and their presenters against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    private static final String PHONE = "13800000000";
    private ForgetPasswordActivity screen;

    @Before
    public void start() {
        StandInServer.start();
        // The server data is reset so that each test starts from the same accounts and passwords.
        StandInServer.reset();
        // The cached session id is cleared, so the SDK starts without one.
        DX_Cache.getInstance().clearSessionId();
        final int[] code = new int[1];
        DXOpenSDK.initLib(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + StandInServer.PORT, "demo",
                reply(code));
        // initLib answers through the callback, and the setup waits for status 200 before opening
        // the screen.
        await(() -> code[0] == 200);
        // as the login screen opens it, on the personal-account tab
        Intent intent = new Intent().putExtra("intent_key_login_user_type", 0);
        screen = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        type(ViewIds.input_account, PHONE);
        click(ViewIds.btn_next);
        // The account step has sent a code to PHONE, which the tests read back from StandInServer.
        awaitStep(ValidationFragmentImpl.class);
    }

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() {
        type(ViewIds.CODE_INPUT, StandInServer.lastVerifyCode(PHONE));
        click(ViewIds.SUBMIT_BUTTON);
        awaitStep(ResetPasswordFragmentImpl.class);
        type(ViewIds.passwordInput, "Reset#2024");
        type(ViewIds.confirmPasswordInput, "Reset#2024");
        click(ViewIds.resetSubmitButton);
        // After a successful reset, the screen goes back to the account-entry fragment.
        awaitStep(ForgetPasswordFragmentImpl.class);

        assertEquals(200, login("Reset#2024"));
        // The old password now gets status 1002 instead of 200.
        assertEquals(1002, login("Demo1234"));
    }

    @Test
    public void wrongCodeIsRefusedAndResendSendsANewOne() {
        String sent = StandInServer.lastVerifyCode(PHONE);
        // Any code that differs from the sent one is wrong, so "000000" is used unless it happens
        // to be the code that was sent, in which case "111111" is used.
        type(ViewIds.CODE_INPUT, sent.equals("000000") ? "111111" : "000000");
        click(ViewIds.SUBMIT_BUTTON);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code keeps the validation step in place.
        assertTrue(step() instanceof ValidationFragmentImpl);

        // resend opens once the countdown is over; it sends, it does not verify
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(ViewIds.RESEND_TEXT);
        await(() -> !sent.equals(StandInServer.lastVerifyCode(PHONE)));
        type(ViewIds.CODE_INPUT, StandInServer.lastVerifyCode(PHONE));
        click(ViewIds.SUBMIT_BUTTON);
        awaitStep(ResetPasswordFragmentImpl.class);
    }

    @Test
    public void backFromValidationReturnsToAccountEntry() {
        screen.onBackPressed();
        // The idle runs the pending back-stack change before the fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(step() instanceof ForgetPasswordFragmentImpl);
        // Back steps to the previous fragment instead of closing the screen.
        assertFalse(screen.isFinishing());
    }

    private void type(int id, String text) {
        ((InputEdit) screen.findViewById(id)).setInputEditText(text);
    }

    private void click(int id) {
        View view = screen.findViewById(id);
        // performClick runs the listener even on a view that is not clickable, so the assertion
        // checks that a user could have tapped it.
        assertTrue(view.isClickable());
        view.performClick();
    }

    private Fragment step() {
        return screen.getSupportFragmentManager().findFragmentById(ViewIds.fl_container);
    }

    private void awaitStep(final Class<?> type) {
        // The fragment must be in the container and have its view created before type() can find
        // its fields.
        await(() -> type.isInstance(step()) && step().getView() != null);
    }

    /** The challenge, then login with the proof as LoginPresenter.doLogin builds it; the status. */
    private static int login(String password) {
        int[] code = new int[1];
        Object[] result = new Object[1];
        // The challenge's status goes into code and its response model into result.
        DXOpenSDK.getInstance().getChallengeCode(PHONE, 0, reply(code, result));
        await(() -> code[0] != 0);
        DX_ChallengeCodeInfo data = ((DX_ChallengeCodeRspModel) result[0]).data;
        // code is reset to 0, so the next await waits for the login reply and not the challenge
        // status still stored.
        code[0] = 0;
        // The challenge's codeId, salt, vCode and needsMD5 flag are passed into the login call.
        DXOpenSDK.getInstance().login(PHONE, password, "02:00:00:00:00:00", 0, data.codeId, data.salt, data.vCode,
                data.needsMD5(), null, null, reply(code));
        await(() -> code[0] != 0);
        return code[0];
    }

    /**
     * code[0] takes the status from either callback, so an await on code != 0 ends on success or
     * error alike; result is optional and is filled only on success.
     */
    private static DXCallBack reply(final int[] code, final Object... result) {
        return new DXCallBack() {
            public void onSuccess(int status, Object value) {
                code[0] = status;
                if (result.length > 0) {
                    result[0] = value;
                }
            }

            public void onError(int status, String message) {
                code[0] = status;
            }
        };
    }
}
