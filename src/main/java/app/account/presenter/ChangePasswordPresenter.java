/*
 * Changes the signed-in user's password in two SDK requests. modifyPassword(userName, ...) first
 * fetches a challenge code for the user. Its success callback then passes the returned codeId,
 * salt and vCode, plus a fresh random string, to the protected overload, which sends the password
 * change. The constructor picks the code type from the stored login info before any request is
 * made. Both stages toast errors and hide the view's loading indicator from their error and
 * request-end callbacks, and success calls view.onPasswordChanged().
 */
package app.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_ChallengeCodeRspModel;
import com.hikvision.dxopensdk.model.DX_LoginInfo;
import com.hikvision.mobile.base.ApiCallback;

import app.view.ModifyPasswordPresenter;
import app.account.view.ChangePasswordView;
import app.resources.StringIds;
import app.res.ids.StringRes;
import app.device.info.RandomStrings;
import app.device.info.ToastUtils;
import hik.business.ga.hikan.common.bean.UserInfo;

public class ChangePasswordPresenter implements ModifyPasswordPresenter {
    protected Context context;
    protected ChangePasswordView view;
    /**
     * Code type sent with the challenge-code request; it stays 1 unless the constructor finds
     * login info whose appType is 0.
     */
    protected Integer codeType = 1;
    public ChangePasswordPresenter(Context context, ChangePasswordView view) {
        this.context = context;
        this.view = view;
        DX_LoginInfo loginInfo =  UserInfo.getInstance().getLoginInfo();
        // A null login info keeps the default 1, so the value depends on UserInfo having been
        // filled at login before this presenter is built.
        if(loginInfo!=null&&loginInfo.appType==0){//个人用户
            codeType = 0;
        }
    }
    @Override
    public void modifyPassword(String userName, final String oldPassword, final String newPassword) {
        this.view.showLoading();
        DXOpenSDK.getInstance().getChallengeCode(userName, codeType, new ApiCallback(context) {
            @Override
            public void onResult(int retCode, Object result) {
                DX_ChallengeCodeRspModel rspModel = (DX_ChallengeCodeRspModel) result;
                // A missing response or missing data ends the flow here with a resource toast, and
                // loading is hidden because no second request will follow.
                if(rspModel != null && rspModel.data != null){
                    String codeId = rspModel.data.codeId;
                    String salt = rspModel.data.salt;
                    String vCode = rspModel.data.vCode;
                    boolean need = rspModel.data.needsMD5();
                    // A new 16-character random string is generated on each attempt, so every
                    // password change sends a different code alongside the server's salt and
                    // vCode.
                    String challengeCode = RandomStrings.generateRandomString(16,1);
                    modifyPassword(oldPassword, newPassword, challengeCode, salt, vCode, codeId, need);
                }else{
                    ToastUtils.showResToast(context, StringRes.challengeCodeError);
                    view.hideLoading();
                }
            }

            @Override
            public void onOtherError(int errorCode, String errorMessage) {
                // When the server gives no text, the message is built from a format resource
                // filled with the numeric error code, e.g. code 1001 fills the format's
                // placeholder.
                if(TextUtils.isEmpty(errorMessage)){
                    errorMessage = String.format(context.getString(StringIds.changePasswordErrorFormat), errorCode);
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
     * Second stage, called from the challenge-code success path above; need comes from the
     * response's needsMD5().
     */
    protected void modifyPassword(final String oldPassword, final String newPassword,String rawCode,String salt,String vCode,String codeId,boolean need){

        DXOpenSDK.getInstance().modPassword(oldPassword, newPassword, rawCode, salt, vCode, codeId,need, new ApiCallback(context) {
            @Override
            public void onResult(int retCode, Object result) {
                view.onPasswordChanged();
                view.hideLoading();
            }

            @Override
            public void onOtherError(int errorCode, String errorMessage) {
                if(TextUtils.isEmpty(errorMessage)){
                    errorMessage = String.format(context.getString(StringIds.changePasswordErrorFormat), errorCode);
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
