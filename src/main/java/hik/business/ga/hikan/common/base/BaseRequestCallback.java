package hik.business.ga.hikan.common.base;

import android.content.Context;

/** The SDK callback with onSuccess, onFailure and onCancel under this name. */
public abstract class BaseRequestCallback extends RequestCallback {

    public BaseRequestCallback(Context context) {
        super(context);
    }
}
