/*
 * Drives the two server steps of a password reset for a ResetPasswordView: asking the SDK to send
 * a reset SMS to the phone number the view supplies, and checking a code the user typed. Each call
 * checks its input locally first and reports bad input as a string-resource id through
 * showErrorCode. Only then does it show a loading indicator and call the DXOpenSDK singleton with
 * an ApiCallback. Success reaches the view as onSmsSent or onCodeVerified, and failures surface as
 * a toast or a view message.
 */
package app.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CheckValidateCodeRspModel;
import com.hikvision.mobile.base.ApiCallback;

import app.view.SmsCodePresenter;
import app.account.view.ResetPasswordView;
import app.resources.StringIds;
import app.device.info.StringUtils;
import app.device.info.ToastUtils;

public class SmsCodeController implements SmsCodePresenter {
    /**
     * Used to resolve string resources and show toasts, and handed to each ApiCallback.
     */
    protected Context context;
    /**
     * Receives every outcome; besides context it is the controller's only state, so calls share
     * nothing else.
     */
    ResetPasswordView view;

    public SmsCodeController(Context context, ResetPasswordView view) {
        this.context = context;
        this.view = view;
    }

    // Checks the entered validation code with the server.
    @Override
    public void sendSmsCode(String str, String str2, Integer type) {
        // Null is tested before isValidVerifyCode runs, so the validator only ever sees a
        // non-empty code.
        if (str2 == null || str2.isEmpty()) {
            view.showErrorCode(StringIds.EMPTY_CODE_ERROR);
        } else if (!StringUtils.isValidVerifyCode(str2)) {
            view.showErrorCode(StringIds.CODE_INVALID_ERROR);
        } else {
            view.showLoading(context.getString(StringIds.LOADING_VERIFYING));
            // Only reached once the code passed both local checks; str is sent along with the code
            // and type.
            DXOpenSDK.getInstance().checkValidateCode(str, str2, type, new ApiCallback(context) {
                @Override
                public void onOtherError(int errorCode, String message) {
                    // With an empty message, errorCode 1002 is shown as the ERROR_CODE_FORMAT text
                    // filled with 1002, and a non-empty server message is shown unchanged.
                    String str = message;
                    if (TextUtils.isEmpty(message)) {
                        str = String.format(context.getString(StringIds.ERROR_CODE_FORMAT), errorCode);
                    }
                    ToastUtils.showToast(context, str);
                    view.hideLoading();
                }

                @Override
                public void onResult(int resultCode, Object obj) {
                    // A null result casts to null and falls to the else branch, as does a response
                    // whose data is null.
                    DX_CheckValidateCodeRspModel checkValidateCodeRspModel = (DX_CheckValidateCodeRspModel) obj;
                    if (checkValidateCodeRspModel != null && checkValidateCodeRspModel.data != null) {
                        view.hideLoading();
                        // The view gets the verifyCode from the response data, not the text the
                        // user typed.
                        view.onCodeVerified(checkValidateCodeRspModel.data.verifyCode);
                    } else {
                        ToastUtils.showToastRes(context, StringIds.VERIFY_FAILED);
                        view.hideLoading();
                    }
                }

                @Override
                public void onRequestEnd() {
                    // Hides the indicator again when the request ends, in addition to the hides in
                    // the result and error handlers.
                    view.hideLoading();
                }
            });
        }
    }

    // Requests a password-reset SMS for the phone number shown in the view.
    @Override
    public void verifySmsCode(Integer type) {
        String phoneNumber = view.getPhoneNumber();
        // An invalid number skips the request and falls through to PHONE_INVALID_ERROR below.
        if (StringUtils.isValidPhoneNumber(phoneNumber)) {
            view.showLoading(context.getString(StringIds.LOADING_SENDING));
            DXOpenSDK.getInstance().getResetPassCodeSms(phoneNumber,type, new ApiCallback(context) {
                @Override
                public void onOtherError(int errorCode, String message) {
                    String str = message;
                    if (TextUtils.isEmpty(message)) {
                        str = String.format(context.getString(StringIds.ERROR_CODE_FORMAT), errorCode);
                    }
                    // Unlike the code check, which uses a toast, errors here go through the view's
                    // showMessage.
                    view.showMessage(str);
                    view.hideLoading();
                }

                @Override
                public void onResult(int resultCode, Object obj) {
                    // Any result counts as sent, because neither resultCode nor obj is inspected.
                    view.hideLoading();
                    view.onSmsSent();
                }

                @Override
                public void onRequestEnd() {
                    view.hideLoading();
                }
            });
            // Returning here keeps the invalid-phone error from showing once a request has
            // started.
            return;
        }
        view.showErrorCode(StringIds.PHONE_INVALID_ERROR);
    }
}
