/*
 * Requests a password reset code by SMS for the user name typed into the view. The name is read
 * from getInputText2 and checked with InputValidator. If the check fails, nothing is sent and the
 * view is left unchanged. Otherwise the dialog is dismissed, the request is made with the given
 * code type, and onSaved follows a successful reply.
 */
package app.account.presenter;

import android.content.Context;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.base.ApiCallback;
import com.hikvision.mobile.util.InputValidator;

import app.account.view.ProfileView;
import app.view.ResetCodePresenter;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ResetCodePresenterImpl implements ResetCodePresenter {

    protected Context context;

    ProfileView view;

    public ResetCodePresenterImpl(Context context, ProfileView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void requestResetCode(Integer codeType) {
        final String userName = view.getInputText2();
        if (InputValidator.isValid(userName)) {
            view.onDismiss();
            DXOpenSDK.getInstance().getResetPassCodeSms(userName, codeType, new ApiCallback(this.context) {
                @Override
                public void onOtherError(int i, String s) {
                    view.showMessage(s);
                    view.hideLoading();
                }

                @Override
                public void onResult(int i, Object o) {
                    view.hideLoading();
                    view.onSaved();
                }

                @Override
                public void onRequestEnd() {
                    view.hideLoading();
                }
            });
        }
    }

}
