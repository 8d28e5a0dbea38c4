/*
 * Registers a new account in two user-driven steps. requestRegisterSms asks the SDK to send an SMS
 * code for the user name. register2 then sends the user name, password, that SMS code and a random
 * challenge string. Success calls view.onCancel or view.showDialog with the user name. Errors are
 * toasted, falling back to a formatted message with the numeric code, and loading is hidden in
 * each callback.
 */
package app.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.base.ApiCallback;

import app.account.view.ActionView;
import app.resources.StringIds;
import app.device.info.RandomStrings;
import app.device.info.ToastUtils;
import app.login.res.LoginStrings;

public class RegisterPresenter {

    protected Context context;
    protected ActionView view;

    public RegisterPresenter(Context context, ActionView view) {
        this.context = context;
        this.view = view;
    }

    public void register2(final String userName, String password,String smsCode) {
        // Passes null as the loading text, unlike requestRegisterSms, which passes a resource
        // string.
        this.view.showLoading(null);
        // A new 16-character random string is generated per call and sent as the challenge code
        // with the registration.
        String challgenCode = RandomStrings.generateRandomString(16, 1);
        DXOpenSDK.getInstance().register(userName, password,challgenCode, smsCode,new ApiCallback(context) {
            @Override
            public void onResult(int retCode, Object result) {
                view.showDialog(userName);
                view.hideLoading();
            }

            @Override
            public void onOtherError(int errorCode, String errorMessage) {
                if(TextUtils.isEmpty(errorMessage)){
                    errorMessage = String.format(context.getString(LoginStrings.requestErrorFormat), errorCode);
                }
                ToastUtils.showTextToast(context,errorMessage);
                view.hideLoading();
            }

            @Override
            public void onRequestEnd() {
                view.hideLoading();
            }

        });
    }
    public void requestRegisterSms(String userName) {
        this.view.showLoading(context.getString(StringIds.requestSmsLoading));
        DXOpenSDK.getInstance().getRegisterSms(userName, new ApiCallback(context) {
            @Override
            public void onResult(int retCode, Object result) {
                view.onCancel();
                view.hideLoading();
            }

            @Override
            public void onOtherError(int errorCode, String errorMessage) {
                // Falls back to the SMS-specific format resource, whereas register2 falls back to
                // the generic request error format.
                if(TextUtils.isEmpty(errorMessage)){
                    errorMessage = String.format(context.getString(StringIds.requestSmsErrorFormat), errorCode);
                }
                ToastUtils.showTextToast(context,errorMessage);
                view.hideLoading();
            }

            @Override
            public void onRequestEnd() {
                view.hideLoading();
            }

        });
    }






}
