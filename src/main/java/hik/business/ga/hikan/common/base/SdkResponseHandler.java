/*
 * Base callback for SDK requests that sorts errors before subclasses see them. onError first fills
 * in a missing message. It then shows a toast for network errors and code 0, logs the user out on
 * the two session errors, and passes every other code to handleError. onSuccess forwards straight
 * to handleSuccess. onRequestFinished is called only on the first two error paths, so subclasses
 * must call it themselves after a success or a passed-on error.
 */
package hik.business.ga.hikan.common.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.constants.DX_HttpConstants;

import hik.business.ga.hikan.common.R;
import app.device.info.SharedPrefs;
import app.device.info.ToastUtils;

public abstract class SdkResponseHandler implements DXCallBack {
    private Context context;

    public abstract void onRequestFinished();

    public abstract void handleError(int errorCode, String errorMsg);

    public abstract void handleSuccess(int realDataType, Object obj);

    public SdkResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // An empty or null message is replaced by the string resource formatted with the error
        // code.
        if (TextUtils.isEmpty(errorMsg)){
            String error_info = context.getString(R.string.request_error_with_code);
            errorMsg = String.format(error_info, errorCode);
        }

        if (errorCode == DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK || errorCode == 0) {
            ToastUtils.showToast(context, errorMsg);
            onRequestFinished();
        } else if (errorCode == DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID || errorCode == DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID_TIMEOUT){
            // 登录失效：清除会话并返回登录页
            String errMsg = context.getString(R.string.session_invalid);
            ToastUtils.showToast(context, errMsg);
            onRequestFinished();
            // Clears the stored session keys and finishes every tracked activity, then opens the
            // login screen by class name; an ActivityNotFoundException from that start is caught
            // and printed.
            SharedPrefs.removeValue(context,"NOT_LOGIN");
            SharedPrefs.removeValue(context,"SessionId");
            ActivityStackManager.getInstance().finishAll();
            Intent intent = new Intent();
            intent.setClassName(context, "hik.business.ga.hikan.login.view.LoginActivity");
            try {
                context.startActivity(intent);
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }
        }else {
            handleError(errorCode, errorMsg);
        }
    }

    @Override
    public void onSuccess(int responseType, Object data) {
        handleSuccess(responseType, data);
    }
}
