/*
 * Submits a new phone number when showMessage is called. After the server accepts it, the
 * presenter writes the number into the cached account info, so later reads of UserInfo see it, and
 * then calls view.onSubmit.
 */
package app.account.presenter;

import android.content.Context;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.base.ApiCallback;

import app.view.MessageView;
import app.account.view.FormView;
import hik.business.ga.hikan.common.bean.UserInfo;

public class ModifyPhonePresenter implements MessageView {
    protected Context context;
    protected FormView view;


    public ModifyPhonePresenter(Context context, FormView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void showMessage(final String phoneNo) {
        this.view.onDismiss();
        DXOpenSDK.getInstance().modPhone(phoneNo, new ApiCallback(context) {
            @Override
            public void onResult(int retCode, Object result) {
                view.hideLoading();
                // getAccountInfo must be non-null here, as set during login. The cache is updated
                // only on success, so a failed request leaves the old number in place.
                UserInfo.getInstance().getAccountInfo().phoneNo = phoneNo;
                view.onSubmit();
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
