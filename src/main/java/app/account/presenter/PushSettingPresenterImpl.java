/*
 * Saves push notification choices for the account through DXOpenSDK.modUserInfo. On success it
 * updates the cached DX_AccountInfo in UserInfo to match. Both methods call view.onDismiss before
 * the request and hideLoading on each callback shown. Success is reported with showRetry, and
 * errors go to showMessage. The class implements PushSettingView and reports to an ErrorView.
 */
package app.account.presenter;

import android.content.Context;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.mobile.base.ApiCallback;

import app.account.view.ErrorView;
import app.view.PushSettingView;

import hik.business.ga.hikan.common.bean.UserInfo;

@SuppressWarnings("WeakerAccess")
public class PushSettingPresenterImpl implements PushSettingView {
    protected Context context;

    protected ErrorView view;

    public PushSettingPresenterImpl(Context context, ErrorView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 设置提示音
     */
    @Override
    public void updateRing(final int index) {
        // updateRing sends only the ring value. The first two arguments are null and the flag is
        // false.
        final Integer pushRing = new Integer(index);
        view.onDismiss();
        DXOpenSDK.getInstance().modUserInfo(null, null, pushRing, false, new ApiCallback(context) {
            @Override
            public void onOtherError(int code, String msg) {
                view.hideLoading();
                view.showMessage(msg);
            }

            @Override
            public void onResult(int code, Object rspMode) {
                // Only the cached pushRing changes; the other account fields keep their values.
                UserInfo.getInstance().getAccountInfo().pushRing = index;
                view.hideLoading();
                view.showRetry();
            }

            @Override
            public void onRequestEnd() {
                view.hideLoading();
            }
        });
    }

    /**
     * 设置推送信息
     */
    @Override
    public void updatePushMessage(final int index, final boolean isDefence) {
        final Integer pushMsg = new Integer(index);
        // The same index is sent both as the message setting and as the ring setting.
        final Integer pushRing = new Integer(index);
        view.onDismiss();
        DXOpenSDK.getInstance().modUserInfo(null, pushMsg, pushRing, isDefence, new ApiCallback(context) {
            @Override
            public void onOtherError(int code, String msg) {
                view.hideLoading();
                view.showMessage(msg);
            }

            @Override
            public void onResult(int code, Object rspMode) {
                view.hideLoading();
                // The local cache is updated per mode. Defence stores the index as a string in
                // pushFaceDefenceMsg. Otherwise both pushMsg and pushRing take the index. Without
                // account info there is no cache to update.
                DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
                if (accountInfo != null && isDefence) {
                    accountInfo.pushFaceDefenceMsg = String.valueOf(index);
                } else if (accountInfo != null) {
                    accountInfo.pushMsg = index;
                    accountInfo.pushRing = index;
                }
                view.showRetry();
            }

            @Override
            public void onRequestEnd() {
                view.hideLoading();
            }
        });
    }


}
