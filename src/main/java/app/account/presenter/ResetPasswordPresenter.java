/*
 * Resets a forgotten password. onResult(codeType) reads the password, confirmation, user name and
 * SMS code from the view and validates them. It then fetches a challenge code and passes the
 * returned codeId, salt and vCode to doResetPassword, which sends the reset with a fresh random
 * string. Validation errors stop the flow before any request and go to view.showErrorCode. A
 * successful reset shows a toast and calls view.onEmpty, and each callback of either request hides
 * loading.
 */
package app.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_ChallengeCodeRspModel;
import com.hikvision.mobile.base.ApiCallback;
import com.hikvision.mobile.util.InputValidator;

import app.view.IntegerCallback;
import app.account.view.ListingView;
import app.resources.StringIds;
import app.device.info.RandomStrings;
import app.device.info.ToastUtils;
import app.login.res.LoginStrings;

public class ResetPasswordPresenter implements IntegerCallback {
    protected Context context;
    protected ListingView view;

    public ResetPasswordPresenter(Context context, ListingView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onResult(Integer codeType) {
        // The array holds the new password at 0, the confirmation at 1, the user name at 2 and the
        // SMS code at 3, so it needs all four entries.
        String[] resetConditionOptions = this.view.getSelectedItems();
        // Checks run in a fixed order and only the first failure is shown: empty password, empty
        // confirmation, invalid password, then mismatch. For example, "abc" with "" reports the
        // empty confirmation even if "abc" would fail validation.
        if(resetConditionOptions[0]==null ||resetConditionOptions[0].isEmpty()){

            this.view.showErrorCode( StringIds.passwordEmpty);
            return;
        }
        if(resetConditionOptions[1]==null ||resetConditionOptions[1].isEmpty()){

            this.view.showErrorCode( StringIds.confirmPasswordEmpty);
            return;
        }
        // Only the first entry is validated; the confirmation needs no separate check because it
        // must equal the first below.
        if(!InputValidator.isValidPassword( resetConditionOptions[0])){
            this.view.showErrorCode( StringIds.passwordInvalid);
            return;
        }
        if(!resetConditionOptions[0].equals(resetConditionOptions[1])){
            this.view.showErrorCode( StringIds.passwordMismatch);
            return;
        }

        // The user name and SMS code are not checked for emptiness here and are passed on as
        // given.
        final String userName=resetConditionOptions[2];
        final String smsCode=resetConditionOptions[3];
        final String password=resetConditionOptions[0];
        this.view.onDismiss();

        // The same codeType is sent for the challenge and later as userType in the reset, so both
        // requests refer to one kind of account.
        DXOpenSDK.getInstance().getChallengeCode(userName,codeType,new ApiCallback(context) {
            @Override
            public void onResult(int retCode, Object result) {
                DX_ChallengeCodeRspModel data = (DX_ChallengeCodeRspModel) result;
                if (data != null && data.data != null) {
                    String codeId = data.data.codeId;
                    String salt = data.data.salt;
                    String vCode = data.data.vCode;
                    doResetPassword(userName, smsCode, codeType, password, salt, vCode, codeId);
                }else {
                    ToastUtils.showResToast(context,StringIds.getChallengeCodeFailed);
                    view.hideLoading();
                }
            }

            @Override
            public void onOtherError(int errorCode, String errorMessage) {

                if(TextUtils.isEmpty(errorMessage)){
                    errorMessage=   String.format(context.getString(LoginStrings.requestErrorFormat), errorCode);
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


    /**
     * Called from the challenge success path; the random code is generated here rather than by the
     * caller.
     */
    protected void doResetPassword(String userName, String smsCode, Integer userType, String password, String salt, String vCode, String codeId) {
        String randomCode = RandomStrings.generateRandomString(16, 1);
        DXOpenSDK.getInstance().resetPassword(userName, smsCode, userType, password, randomCode, salt, vCode, codeId, new ApiCallback(context) {
            @Override
            public void onResult(int retCode, Object result) {
                ToastUtils.showResToast(context,StringIds.resetPasswordSuccess);
                view.onEmpty();
                view.hideLoading();
            }

            @Override
            public void onOtherError(int errorCode, String errorMessage) {
                // Unlike the challenge stage, the server's error text goes to the view with no
                // formatted fallback.
                view.showMessage( errorMessage);
                view.hideLoading();
            }

            @Override
            public void onRequestEnd() {
                view.hideLoading();
            }

        });
    }
}
