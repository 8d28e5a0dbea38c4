/*
 * Ends a session through the SDK in one of two ways: onStart deletes the user account, and
 * onFinish logs out with the cached MAC address. On success, both remove stored credentials and
 * session keys from SharedPrefs, reset group info, set the camera list cache's queryMode back to
 * 1, stop push notifications and show the view's tip. On failure, both only show a message.
 * Account deletion also removes the saved user name and enterprise flag, while logout keeps them.
 */
package app.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.mobile.base.ApiCallback;
import com.hikvision.mobile.util.SharedPrefs;

import app.view.ActionListener;
import app.account.view.TipView;
import app.camera.store.CameraListCache;
import hik.business.ga.hikan.common.bean.GroupInfo;
import hik.business.ga.hikan.notification.jpush.JPushHelper;

public class LogoutPresenter implements ActionListener{
    protected Context context;
    protected TipView view;

    public LogoutPresenter(Context context, TipView view) {
        this.context = context;
        this.view = view;
    }
    @Override
    public void onStart() {
        DXOpenSDK.getInstance().deleteSingleUser(new ApiCallback(context) {
            @Override
            public void onOtherError(int errorCode, String errorMessage) {
                // When the server text is present, it is appended directly to the fixed failure
                // prefix with no separator.
                String errorStr = "注销账号失败！";
                if(!TextUtils.isEmpty(errorMessage)){
                    errorStr = errorStr + errorMessage;
                }
                view.showMessage(errorStr);
            }

            @Override
            public void onResult(int retCode, Object result) {
                SharedPrefs.removeValue("UserName");
                SharedPrefs.removeValue("Password");
                SharedPrefs.removeValue("NOT_LOGIN");
                SharedPrefs.removeValue("SessionId");
                SharedPrefs.removeValue("isEnterprise");
                GroupInfo.getInstance().resetGroupInfo();
                CameraListCache.getInstance().queryMode = 1;
                JPushHelper.stopPush(context.getApplicationContext());
                view.showTip();
            }

            @Override
            public void onRequestEnd() {
            }
        });
    }

    @Override
    public void onFinish() {
        // Uses the MAC address stored at login; if none was stored, the empty default is sent.
        String mac = (String) SharedPrefs.getValue("Mac", "");
        DXOpenSDK.getInstance().logout(mac,new ApiCallback(context) {
            @Override
            public void onResult(int retCode, Object result) {
                SharedPrefs.removeValue("Password");
                SharedPrefs.removeValue("NOT_LOGIN");
                SharedPrefs.removeValue("SessionId");
                GroupInfo.getInstance().resetGroupInfo();
                CameraListCache.getInstance().queryMode = 1;
                JPushHelper.stopPush(context.getApplicationContext());
                view.showTip();
            }

            @Override
            public void onOtherError(int errorCode, String errorMessage) {
                // Unlike onStart, errorMessage is concatenated with no empty check, so a null
                // message appears as the text "null".
                view.showMessage("退出登录失败！"+errorMessage);
            }

            @Override
            public void onRequestEnd() {
            }
        });
    }
}
