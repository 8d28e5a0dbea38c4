/*
 * Sends a user-info update for nickname, sex and an option value when the child-group callback
 * fires; on success, it shows the new nickname as the view's hint.
 */
package app.account.presenter;

import android.content.Context;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.base.ApiCallback;

import app.view.ChildGroupListener;
import app.account.view.InputView;

public class ModifyNicknamePresenter implements ChildGroupListener {
    protected Context context;
    protected InputView view;

    public ModifyNicknamePresenter(Context context, InputView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onChildGroupSelected(final String nickName, final Integer sex, Integer option) {
        this.view.onDismiss();
        // The false argument is passed to modUserInfo as is. On error, the view shows a fixed
        // failure message instead of the server text, and every callback hides loading.
        DXOpenSDK.getInstance().modUserInfo(nickName, sex, option, false, new ApiCallback(context) {
            @Override
            public void onResult(int retCode, Object result) {
               view.hideLoading();
               view.setHint(nickName);
            }

            @Override
            public void onOtherError(int errorCode, String errorMessage) {
                view.hideLoading();
                view.showMessage("修改昵称失败");
            }

            @Override
            public void onRequestEnd() {
                view.hideLoading();
            }

        });
    }
}
