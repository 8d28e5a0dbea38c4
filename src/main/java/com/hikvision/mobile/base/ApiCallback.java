/*
 * Turns DXCallBack results into calls on the subclass: onSuccess goes to onResult, while onError
 * handles the shared cases first. A session-id error clears stored login values, stops push,
 * finishes the activities held by ActivityStackManager and opens the login screen. Codes -2 and 0
 * only show a toast. Only these two shared paths call onRequestEnd here; other codes go to
 * onOtherError, and success calls only onResult.
 */
package com.hikvision.mobile.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.resources.StringIds;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.constants.DX_HttpConstants;
import com.hikvision.mobile.util.SharedPrefs;
import com.hikvision.mobile.util.ToastUtils;

import hik.business.ga.hikan.common.base.ActivityStackManager;
import hik.business.ga.hikan.notification.jpush.JPushHelper;

/**
 * 接口请求回调基类
 *
 */
public abstract class ApiCallback implements DXCallBack {
    /**
     * Used for resource strings, toasts and the login intent, so it must be non-null before
     * onError runs.
     */
    protected Context context = null;
    public abstract void onResult(int requestCode, Object result);
    public abstract void onOtherError(int errorCode, String errorMessage);
    public abstract void onRequestEnd();
    public ApiCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // A null or empty message is replaced by the errorCodeFormat resource filled with the
        // code; for example, code 7 gives that format with 7 in its placeholder.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = String.format(context.getString(StringIds.errorCodeFormat), errorCode);
        }

        if (errorCode == DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID || errorCode == DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID_TIMEOUT) {
            errorMessage = context.getString(StringIds.loginInvalid);
            ToastUtils.show(context, errorMessage);
            onRequestEnd(); // 回调正常结束
            // 清除登录数据
            SharedPrefs.removeValue("Password");
            SharedPrefs.removeValue("NOT_LOGIN");
            SharedPrefs.removeValue("SessionId");
            // 停止Push
            JPushHelper.stopPush(context.getApplicationContext());

            // 退出到登录界面
            ActivityStackManager.getInstance().finishAll();
            // The login screen is named by a class string, so a wrong name shows up only at
            // runtime, where the catch below prints it.
            Intent intent = new Intent();
            intent.setClassName(context, "hik.business.ga.hikan.login.view.LoginActivity");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }

        switch (errorCode) {
            case -2:
            case 0:
                ToastUtils.show(context, errorMessage);
                onRequestEnd(); // 回调正常结束
                return;
            default:
                break;
        }

        // 非"通用处理"的错误交给子类处理
        onOtherError(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        onResult(requestCode, result);
    }
}
