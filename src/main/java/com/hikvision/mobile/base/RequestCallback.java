package com.hikvision.mobile.base;

import android.content.Context;

/**
 * ApiCallback under the names its callers give the hooks. onSuccess takes the result,
 * onFailure(int, String) gets the errors the common handling leaves to the screen, and the
 * no-argument hook a caller overrides (onFinish, onCancel, ...) runs when the common handling has
 * closed the request.
 */
public abstract class RequestCallback extends ApiCallback {

    public RequestCallback(Context context) {
        super(context);
    }

    @Override
    public abstract void onSuccess(int requestCode, Object result);

    @Override
    public void onResult(int requestCode, Object result) {
        // Callers take the result in onSuccess.
    }

    @Override
    public void onOtherError(int errorCode, String errorMessage) {
        onFailure(errorCode, errorMessage);
    }

    @Override
    public void onRequestEnd() {
        onFinish();
        onCancel();
        onCancelled();
        onCompleted();
        onInterrupt();
        onRequestFailed();
        onFailure();
        onError();
    }

    public void onFailure(int errorCode, String errorMessage) {
    }

    public void onFinish() {
    }

    public void onCancel() {
    }

    public void onCancelled() {
    }

    public void onCompleted() {
    }

    public void onInterrupt() {
    }

    public void onRequestFailed() {
    }

    public void onFailure() {
    }

    public void onError() {
    }
}
