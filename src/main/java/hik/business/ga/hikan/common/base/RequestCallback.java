package hik.business.ga.hikan.common.base;

import android.content.Context;

/**
 * SDK callback with the caller's three outcomes: onSuccess with the reply, onFailure with a code
 * and text the subclass shows, and onCancel when the request ended without either (no network,
 * a plain error already toasted, or an expired login that has gone back to the login page).
 */
public abstract class RequestCallback extends SdkResponseHandler {

    public RequestCallback(Context context) {
        super(context);
    }

    @Override
    public abstract void onSuccess(int code, Object data);

    public abstract void onFailure(int code, String message);

    public abstract void onCancel();

    @Override
    public void handleSuccess(int code, Object data) {
        onSuccess(code, data);
    }

    @Override
    public void handleError(int code, String message) {
        onFailure(code, message);
    }

    @Override
    public void onRequestFinished() {
        onCancel();
    }
}
