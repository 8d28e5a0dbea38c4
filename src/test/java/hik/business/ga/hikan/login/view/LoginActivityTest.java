/*
 * Exercises LoginActivity and its presenter under Robolectric against the server run by
 * StandInServer, and supplies static helpers that the other test classes use to log in. startSdk
 * restarts and resets the server, clears the SDK's session and initialises DXOpenSDK on the
 * server's port, so each test and each logInAs call begins with no session. Input goes through the
 * real views: a tab click, InputEdit text, the agreement checkbox and the login button.
 * Asynchronous results are observed with await, which idles the main looper until a condition
 * holds, and awaitStarted, which takes the next intent a screen started.
 */
package hik.business.ga.hikan.login.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.util.DX_AESUtil;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.hikvision.mobile.base.ApiCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import app.device.config.AppConfig;
import app.device.info.SharedPrefs;
import app.login.res.LoginStrings;
import hik.business.ga.hikan.common.R;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.view.CommonWebViewActivity;
import hik.business.ga.hikan.common.widget.InputEdit;
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;
import hik.business.ga.hikan.login.service.AntiHijackService;
import hikan.app.core.module.login.LoginViewIds;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen and its presenter against the stand-in server, as the launcher leaves them. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Compared with the component of the intent that a successful login starts.
     */
    private static final String MAIN = "com.hikvision.mobile.view.impl.MainActivity";
    /**
     * The phone number tied to the demo account on the server; it works as a login name and as the
     * key for the last SMS code.
     */
    private static final String PHONE = "13800000000";
    private LoginActivity screen;

    @Before
    public void start() {
        // The SDK is started first, so the screen is created against a freshly reset server with
        // no session.
        startSdk();
        screen = Robolectric.setupActivity(LoginActivity.class);
    }

    /** A fresh stand-in server and the SDK started on it, with no session (the register test's too). */
    public static void startSdk() {
        StandInServer.start();
        // reset drops whatever state earlier tests left on the server.
        StandInServer.reset();
        // Clearing the cached id keeps the SDK from sending an earlier test's session.
        DX_Cache.getInstance().clearSessionId();
        final boolean[] ready = new boolean[1];
        // onError is left empty, so a failed init shows only as the timeout of the await below.
        DXOpenSDK.initLib(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + StandInServer.PORT, "demo",
                new DXCallBack() {
                    public void onSuccess(int code, Object result) { ready[0] = true; }
                    public void onError(int code, String message) { }
                });
        await(() -> ready[0]);
    }

    @After
    public void flags() {
        // openLoginValidate is a static switch; resetting it after every test keeps the SMS-code
        // flow from leaking into the next one.
        AppConfig.openLoginValidate = false;
    }

    @Test
    public void passwordLoginOpensMainAndKeepsTheSession() {
        logIn(screen, "demo", "Demo1234");
        assertEquals(MAIN, awaitStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The session is stored encrypted under SessionId, so the expected value is
        // DX_AESUtil.encrypt of the SDK's current session id.
        assertEquals(DX_AESUtil.encrypt(DX_Cache.getInstance().sessionId), SharedPrefs.getValue(screen, "SessionId", ""));
        // The default of 1 makes an absent key fail, since the personal login is expected to store
        // 0.
        assertEquals(0, SharedPrefs.getValue(screen, "LoginUserType", 1));
        // remembered under the user name and the phone number alike
        assertEquals(1, SearchHistoryDao.getDao(screen).findByAccount(PHONE).size());
    }

    /** Leaving the page starts the hijack check: it warns only when another app has the foreground. */
    @Test
    public void leavingForAnotherAppWarns() {
        // onPause is called directly; the check service it starts is captured as an intent, not
        // run.
        screen.onPause();
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        String warning = screen.getString(LoginStrings.antiHijackPrefix) + screen.getString(LoginStrings.antiHijackSuffix);
        // Each pass sets the importance of the app's own process: FOREGROUND expects no toast,
        // CACHED expects the warning.
        for (int importance : new int[]{RunningAppProcessInfo.IMPORTANCE_FOREGROUND, RunningAppProcessInfo.IMPORTANCE_CACHED}) {
            RunningAppProcessInfo own = new RunningAppProcessInfo(screen.getPackageName(), Process.myPid(), null);
            own.importance = importance;
            shadowOf(screen.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(own));
            // Cleared so a toast left from the previous pass cannot stand in for the expected
            // null.
            ShadowToast.reset();
            // A new service instance is created for each pass and started with the captured
            // intent.
            Robolectric.buildService(AntiHijackService.class, check).create().startCommand(0, 1);
            // Advances the main looper 700 ms so work the service posted within that span runs
            // before the toast is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            assertEquals(importance == RunningAppProcessInfo.IMPORTANCE_CACHED ? warning : null, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void wrongInputShowsItsMessage() {
        // An empty password is refused before any request is sent, so the toast is read without
        // waiting.
        logIn(screen, "demo", "");
        assertEquals(screen.getString(LoginStrings.passwordInvalid), ShadowToast.getTextOfLatestToast());
        logIn(screen, "demo", "Wrong1234");
        // The server's error text is shown as the toast.
        awaitToast("用户名或密码错误");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void personalAccountIsRefusedOnTheFirstTab() {
        // No tab is clicked, so the screen stays on the tab it opens with, the first one.
        input(screen, LoginViewIds.accountInput, "demo");
        input(screen, LoginViewIds.passwordInput, "Demo1234");
        ((CheckBox) screen.findViewById(LoginViewIds.agreeCheckBox)).setChecked(true);
        screen.findViewById(LoginViewIds.loginButton).performClick();
        awaitToast(screen.getString(LoginStrings.loginTypeMismatchOne));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // No session is saved when the account type does not match the tab.
        assertEquals("", SharedPrefs.getValue(screen, "SessionId", ""));
    }

    @Test
    public void smsCodeLoginThenTheAccountIsRemembered() {
        // Turned off again by flags after the test.
        AppConfig.openLoginValidate = true;
        logIn(screen, "demo", "Demo1234");
        final View codeLayout = screen.findViewById(LoginViewIds.verifyCodeLayout);
        await(() -> codeLayout.getVisibility() == View.VISIBLE);
        final View getCode = screen.findViewById(LoginViewIds.getCodeText);
        getCode.performClick();
        // The code is read only after the get-code text has become unclickable.
        await(() -> !getCode.isClickable());
        // lastVerifyCode gives the code the server last issued for this phone.
        input(screen, LoginViewIds.verifyCodeInput, StandInServer.lastVerifyCode(PHONE));
        screen.findViewById(LoginViewIds.loginButton).performClick();
        assertEquals(MAIN, awaitStarted(screen).getComponent().getClassName());

        // the next login on this phone, by phone number, skips the code
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        logIn(again, PHONE, "Demo1234");
        assertEquals(MAIN, awaitStarted(again).getComponent().getClassName());
        // The code layout stays hidden on the repeated login.
        assertEquals(View.GONE, again.findViewById(LoginViewIds.verifyCodeLayout).getVisibility());
    }

    @Test
    public void sliderAfterTooManyWrongPasswords() {
        // Each wrong attempt waits for its own toast, counted 1, 2 and 3, before the next one is
        // sent.
        for (int i = 0; i < 3; i++) {
            logIn(screen, "demo", "Wrong1234");
            // A final copy of the count for the lambda, since i changes.
            final int shown = i + 1;
            await(() -> ShadowToast.shownToastCount() == shown);
        }
        final SeekBar slider = (SeekBar) screen.findViewById(LoginViewIds.slideVerifySeekBar);
        final View button = screen.findViewById(LoginViewIds.loginButton);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        // Setting the maximum and calling the captured listener's onStopTrackingTouch acts as a
        // completed drag of the slider.
        slider.setProgress(slider.getMax());
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        await(() -> button.getVisibility() == View.VISIBLE);
        logIn(screen, "demo", "Demo1234");
        assertEquals(MAIN, awaitStarted(screen).getComponent().getClassName());
    }

    @Test
    public void expiredSessionLeadsBackToLogin() {
        logIn(screen, "demo", "Demo1234");
        awaitStarted(screen);
        // expireSessions makes the server answer the next call made with the current session as
        // expired.
        StandInServer.expireSessions();
        // A plain Activity is the caller; each handler kind is expected to start the login screen
        // from it and finish it.
        Activity main = Robolectric.setupActivity(Activity.class);
        // One flag for each of the two handler kinds checked below.
        final boolean[] ended = new boolean[2];
        DXOpenSDK.getInstance().getUserInfo(new SdkResponseHandler(main) {
            public void onRequestFinished() { ended[0] = true; }
            public void handleError(int code, String message) { }
            public void handleSuccess(int code, Object result) { }
        });
        await(() -> ended[0]);
        assertEquals(LoginActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
        assertEquals("", SharedPrefs.getValue(main, "SessionId", ""));
        assertTrue(main.isFinishing());

        // A value is written again so that the second handler's clearing can be seen.
        SharedPrefs.putValue(main, "SessionId", "kept");
        DXOpenSDK.getInstance().getUserInfo(new ApiCallback(main) {
            public void onResult(int code, Object result) { }
            public void onOtherError(int code, String message) { }
            public void onRequestEnd() { ended[1] = true; }
        });
        await(() -> ended[1]);
        assertEquals(LoginActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
        assertEquals("", SharedPrefs.getValue(main, "SessionId", ""));
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        TextView protocol = screen.findViewById(LoginViewIds.protocolText);
        // The spans come in text order; the pages array lists the agreement and the privacy URLs
        // in that same order.
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        String[] pages = {DXOpenSDK.getInstance().serviceProtocolPage(), DXOpenSDK.getInstance().privacyPolicyPage()};
        for (int i = 0; i < pages.length; i++) {
            links[i].onClick(protocol);
            Intent intent = awaitStarted(screen);
            assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
            // The web page is built from the captured intent, and its WebView's last loaded URL is
            // checked.
            CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
            WebView web = page.findViewById(R.id.web_view_common);
            assertEquals(pages[i], shadowOf(web).getLastLoadedUrl());
        }
    }

    /**
     * A fresh stand-in server, and this personal account logged in through the login screen as a
     * user does it (the session, the user and the server's flags kept as the app keeps them); the
     * intent that opens the main screen.
     */
    public static Intent logInAs(String account, String password) {
        // The personal account tab, the second one.
        return logInAs(LoginViewIds.secondTab, account, password);
    }

    /** The same on this tab of the login screen (firstTab: a project account). */
    public static Intent logInAs(int tab, String account, String password) {
        // Restarting the SDK and the server first drops any earlier login.
        startSdk();
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        logIn(screen, tab, account, password);
        return awaitStarted(screen);
    }

    /** On the second (personal account) tab, with the agreement ticked. */
    public static void logIn(LoginActivity screen, String account, String password) {
        logIn(screen, LoginViewIds.secondTab, account, password);
    }

    private static void logIn(LoginActivity screen, int tab, String account, String password) {
        // The tab is selected before the fields are filled, so the login is sent as that tab's
        // account type.
        screen.findViewById(tab).performClick();
        input(screen, LoginViewIds.accountInput, account);
        input(screen, LoginViewIds.passwordInput, password);
        ((CheckBox) screen.findViewById(LoginViewIds.agreeCheckBox)).setChecked(true);
        screen.findViewById(LoginViewIds.loginButton).performClick();
    }

    private static void input(Activity screen, int id, String text) {
        ((InputEdit) screen.findViewById(id)).setInputEditText(text);
    }

    public static Intent awaitStarted(final Activity screen) {
        final Intent[] started = new Intent[1];
        // The intent is kept through the assignment inside the condition, since
        // getNextStartedActivity removes it and a second call would not return it.
        await(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void awaitToast(final String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void await(Callable<Boolean> done) {
        // The deadline is 60 s from the first check.
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!done.call()) {
                // Fails with "timed out" once the deadline passes; an AssertionError is not an
                // Exception, so the catch below does not wrap it.
                assertTrue("timed out", System.currentTimeMillis() < end);
                // Runs the tasks queued on the main looper, such as callbacks posted from
                // background work, before the condition is checked again.
                shadowOf(Looper.getMainLooper()).idle();
                // The short sleep lets background threads make progress between checks.
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // Exceptions from the condition or an interrupted sleep become test failures.
            throw new AssertionError(e);
        }
    }
}
