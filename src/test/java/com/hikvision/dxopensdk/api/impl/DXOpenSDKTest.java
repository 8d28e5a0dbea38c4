/*
 * Drives DXOpenSDK against the local HTTP server from StandInServer and checks the codes and
 * messages its callbacks deliver. Each test starts from a reset server, no cached session and a
 * freshly initialised SDK. login makes the challenge call, then logs in with the challenge's
 * codeId, salt and vCode. Reply holds one callback, and its await runs the main looper until that
 * callback arrives.
 */
package com.hikvision.dxopensdk.api.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.http.responseModel.DX_ChallengeCodeRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LoginRspModel;
import com.hikvision.dxopensdk.model.DX_ChallengeCodeInfo;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.hikvision.security.mobile.R;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK against the stand-in server: start-up, the challenge and login as the login presenter
 * makes them, and the codes callers see when the server, the session or the network fails.
 */
@RunWith(RobolectricTestRunner.class)
public class DXOpenSDKTest {
    /**
     * Built from the server's own PORT constant, so the SDK and the server agree on the address.
     */
    private static final String SERVER = "http://127.0.0.1:" + StandInServer.PORT;
    private static final String USER = "demo";
    private static final String PASSWORD = "Demo1234";

    @Before
    public void start() {
        // The server is started and then reset, and the cached session is cleared, so a login from
        // an earlier test can't carry over.
        StandInServer.start();
        StandInServer.reset();
        DX_Cache.getInstance().clearSessionId();
        Reply init = new Reply();
        DXOpenSDK.initLib(RuntimeEnvironment.getApplication(), SERVER, "demo", init);
        // Every test relies on initLib having answered 200 before its own calls.
        assertEquals(200, init.await().code);
    }

    @Test
    public void loginWithTheChallengeGivesASession() {
        Reply reply = login(PASSWORD);
        assertEquals(200, reply.code);
        DX_LoginRspModel login = (DX_LoginRspModel) reply.result;
        assertNotNull(login.loginInfo.sessionId);
        // A successful login also stores the session in DX_Cache and gives the access token to
        // EZOpenSDK; both are read back here.
        assertEquals(login.loginInfo.sessionId, DX_Cache.getInstance().sessionId);
        assertEquals(login.loginInfo.accessToken, EZOpenSDK.getInstance().getEZAccessToken().getAccessToken());
        assertEquals(USER, login.userInfo.userName);
        assertEquals("13800000000", login.userInfo.phoneNo);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersText() {
        Reply reply = login("Demo12345");
        // The server's error code and its text arrive through onError, and no session is cached.
        assertEquals(1002, reply.code);
        assertEquals("用户名或密码错误", reply.message);
        assertNull(DX_Cache.getInstance().sessionId);
    }

    @Test
    public void expiredSessionComesBackAs206() {
        assertEquals(200, login(PASSWORD).code);
        // Once the server has dropped its sessions, the next call that needs a session comes back
        // as 206.
        StandInServer.expireSessions();
        Reply reply = new Reply();
        DXOpenSDK.getInstance().getUserInfo(reply);
        assertEquals(206, reply.await().code);
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getChallengeCode answers -2 with the network-unavailable text
        // before returning, so reply is read without await.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Reply reply = new Reply();
        DXOpenSDK.getInstance().getChallengeCode(USER, 0, reply);
        assertEquals(-2, reply.code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sdk_network_unavailable), reply.message);
    }

    @Test
    public void replyThatDoesNotDecryptIsMinusOne() {
        // A web page of the server answers in plain text instead of the encrypted envelope.
        DX_Cache.getInstance().httpUrl = SERVER + "/mobile/system/helperPage.action?path=";
        Reply reply = new Reply();
        DXOpenSDK.getInstance().getChallengeCode(USER, 0, reply);
        // A body that isn't the encrypted envelope ends as -1 with the unknown-error text.
        assertEquals(-1, reply.await().code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sdk_unknown_error), reply.message);
    }

    /** The challenge, then login with the presenter's arguments (LoginPresenter.doLogin). */
    private static Reply login(String password) {
        Reply challenge = new Reply();
        DXOpenSDK.getInstance().getChallengeCode(USER, 0, challenge);
        assertEquals(200, challenge.await().code);
        DX_ChallengeCodeInfo data = ((DX_ChallengeCodeRspModel) challenge.result).data;
        Reply reply = new Reply();
        // needsMD5 comes from the challenge data; the fixed address string, the 0 and the two
        // nulls are passed as given.
        DXOpenSDK.getInstance().login(USER, password, "02:00:00:00:00:00", 0, data.codeId, data.salt, data.vCode,
                data.needsMD5(), null, null, reply);
        return reply.await();
    }

    /** One SDK result, waited for on the main looper. */
    private static class Reply implements DXCallBack {
        /**
         * Set by whichever callback runs; await loops until it is true.
         */
        boolean done;
        int code;
        Object result;
        String message;

        @Override
        public void onSuccess(int code, Object result) {
            this.done = true;
            this.code = code;
            this.result = result;
        }

        @Override
        public void onError(int code, String message) {
            this.done = true;
            this.code = code;
            this.message = message;
        }

        Reply await() {
            // Each round runs the main looper's pending tasks, where replies are delivered, and
            // then yields to other threads. After 20 seconds without a reply it fails with "no
            // reply".
            long end = System.currentTimeMillis() + 20000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
            assertTrue("no reply", done);
            return this;
        }
    }
}
