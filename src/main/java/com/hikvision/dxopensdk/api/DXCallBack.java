package com.hikvision.dxopensdk.api;

/**
 * Result of an SDK call: onSuccess with the server code (200) and the reply's params, or onError
 * with the server or local code and the text to show.
 */
public interface DXCallBack {
    void onSuccess(int code, Object result);

    void onError(int code, String message);
}
