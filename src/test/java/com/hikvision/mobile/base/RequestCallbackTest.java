/*
 * Checks how RequestCallback routes onError and onSuccess to its onFailure, onFinish and onSuccess
 * hooks, appending each hook call in order to one string.
 */
package com.hikvision.mobile.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestCallbackTest {

    @Test
    public void screenErrorsReachOnFailureAndCommonOnesEndTheRequest() {
        final StringBuilder calls = new StringBuilder();
        RequestCallback callback = new RequestCallback(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(int requestCode, Object result) {
                calls.append("success;");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                calls.append("failure ").append(errorCode).append(' ').append(errorMessage).append(';');
            }

            @Override
            public void onFinish() {
                calls.append("finish;");
            }
        };
        // After these three calls, the record must be exactly the 1001 failure with its text, one
        // finish and the success, in that order. The -2 error never reaches onFailure.
        callback.onError(1001, "busy");
        callback.onError(-2, "no network");
        callback.onSuccess(0, null);
        assertEquals("failure 1001 busy;finish;success;", calls.toString());
    }
}
