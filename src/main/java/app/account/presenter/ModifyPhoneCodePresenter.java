/*
 * Drives the SMS check before a phone number change. hideStatus asks the SDK to send a code and
 * calls view.onRetry on success. showStatus submits the entered code and calls view.onLoaded once
 * it is accepted. Both dismiss the view first, show the server's error text on failure and hide
 * loading in each callback.
 */
package app.account.presenter;

import android.content.Context;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.base.ApiCallback;

import app.view.StatusView;
import app.account.view.DetailView;

public class ModifyPhoneCodePresenter implements StatusView {
    protected Context context;
    protected DetailView view;

    public ModifyPhoneCodePresenter(Context context, DetailView view) {
        this.context = context;
        this.view = view;
    }


    @Override
    public void hideStatus() {
        this.view.onDismiss();
        DXOpenSDK.getInstance().getModPhoneCode(new ApiCallback(context) {
            @Override
            public void onResult(int retCode, Object result) {
                view.hideLoading();
                view.onRetry();
            }

            @Override
            public void onOtherError(int errorCode, String errorMessage) {
                view.hideLoading();
                view.showMessage(errorMessage);
            }

            @Override
            public void onRequestEnd() {
                view.hideLoading();
            }

        });
    }

    @Override
    public void showStatus(String smsCode) {
        this.view.onDismiss();
        // The smsCode is forwarded unchanged, with no empty check here.
        DXOpenSDK.getInstance().checkModPhoneCode(smsCode, new ApiCallback(context) {
            @Override
            public void onResult(int retCode, Object result) {
                view.hideLoading();
                view.onLoaded();
            }

            @Override
            public void onOtherError(int errorCode, String errorMessage) {
                view.hideLoading();
                view.showMessage(errorMessage);
            }

            @Override
            public void onRequestEnd() {
                view.hideLoading();
            }

        });
    }
}
