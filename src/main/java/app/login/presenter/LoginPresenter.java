/*
 * Drives the login screen's network steps through DXOpenSDK and reports back to a weakly held
 * LoginActivity. The main path is checkUserExist, which may stop to ask for a verification code,
 * then requestChallengeCode, whose codeId, salt, vCode and MD5 flag go into doLogin.
 * verifySlideCode runs separately and stores verifyCodeId in a field that the next challenge-code
 * success passes into doLogin. setView must be called before any request, since every step reaches
 * the view through viewRef.get().
 */
package app.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_ChallengeCodeRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LoginRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_UserExistRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_VerifyCodeRspModel;
import com.hikvision.dxopensdk.model.DX_ChallengeCodeInfo;
import com.hikvision.dxopensdk.model.DX_UserExistInfo;
import com.hikvision.dxopensdk.model.DX_VerifyCodeInfo;
import com.hikvision.dxopensdk.util.DX_AESUtil;

import app.device.info.NetworkUtils;
import app.device.info.SharedPrefs;
import app.device.info.ToastUtils;
import app.login.res.LoginStrings;

import app.device.config.AppConfig;
import app.module.home.detector.data.model.EventRecord;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;
import hik.business.ga.hikan.login.view.LoginActivity;

import java.util.List;

public class LoginPresenter  extends WeakViewRef<LoginActivity>{
    protected Context context;

    // 滑动校验返回的 verifyCodeId，登录时带上
    protected String verifyCodeId = null;

    public LoginPresenter(Context context) {
        super();
        this.context = context;
    }

    /**
     * 发送短信验证码
     *
     * @param loginType    账号类型
     * @param accountField 账号
     */
    public void sendSmsCode(Integer loginType, String accountField) {
        viewRef.get().showLoading(context.getString(LoginStrings.loading));

        String account = accountField;
        DXOpenSDK.getInstance().getLoginSms(account, loginType, new SdkResponseHandler(context) {
            @Override
            public void handleError(int errorCode, String error) {
                if (TextUtils.isEmpty(error)) {
                    // An empty error message is replaced by the error-code format string filled
                    // with errorCode. The same fallback appears in each error handler here.
                    error = String.format(context.getString(LoginStrings.errorCodeFormat), errorCode);
                }
                ToastUtils.showToast(context, error);
                viewRef.get().dismissLoading();
            }

            @Override
            public void handleSuccess(int statusCode, Object rsp) {
                // Success starts the resend cooldown on the view before clearing the loading
                // state.
                viewRef.get().startCodeCooldown();
                viewRef.get().dismissLoading();
            }

            @Override
            public void onRequestFinished() {
                viewRef.get().dismissLoading();
            }
        });
    }

    /**
     * 检查用户是否存在
     */
    public void checkUserExist(final Integer loginType, final String username, final String password, final String verifyCode) {

        viewRef.get().showLoading(null);

        DXOpenSDK.getInstance().getIsUserExist(username, loginType, new SdkResponseHandler(context) {
            @Override
            public void handleError(int errorCode, String error) {
                if (TextUtils.isEmpty(error)) {
                    error = String.format(context.getString(LoginStrings.errorCodeFormat), errorCode);
                }
                ToastUtils.showToast(context, error);
                viewRef.get().dismissLoading();
            }

            @Override
            public void handleSuccess(int statusCode, Object rsp) {
                DX_UserExistRspModel userExist = (DX_UserExistRspModel) rsp;
                DX_UserExistInfo data = null;
                if (userExist != null) {
                    data = userExist.data;
                    // Only a response that reports exist as false stops the flow. A null response
                    // or null data falls through and login continues.
                    if (data != null && !data.exist) {
                        ToastUtils.showToast(context, LoginStrings.userNotExist);
                        viewRef.get().dismissLoading();
                        return;
                    }
                }

                // 是否显示验证码功能
                boolean showVerifyCode = ((AppConfig) null).openLoginValidate;
                // When validation is on and no code was entered, an account with no saved login
                // history is sent to the verification layout instead of logging in. Accounts with
                // history, or a code already entered, proceed.
                if (showVerifyCode && TextUtils.isEmpty(verifyCode)) {
                    List<EventRecord> checkHistorys = SearchHistoryDao.getDao(context).findByAccount(username);
                    if (null == checkHistorys || checkHistorys.size() == 0) {
                        viewRef.get().showVerifyCodeLayout();
                        viewRef.get().dismissLoading();
                        return;
                    }
                }

                // Continues to the challenge-code step with the same arguments.
                requestChallengeCode(loginType, username, password, verifyCode);
            }

            @Override
            public void onRequestFinished() {
                viewRef.get().dismissLoading();
            }
        });
    }

    /**
     * 获取认证码并执行登陆
     */
    public void requestChallengeCode(final Integer loginType, final String username, final String password, final String verifyCode) {
        viewRef.get().showLoading(null);

        DXOpenSDK.getInstance().getChallengeCode(username, loginType, new SdkResponseHandler(context) {
            @Override
            public void handleError(int errorCode, String error) {
                viewRef.get().dismissLoading();
                if (TextUtils.isEmpty(error)) {
                    error = String.format(context.getString(LoginStrings.errorCodeFormat), errorCode);
                }
                ToastUtils.showToast(context, error);
            }

            @Override
            public void handleSuccess(int statusCode, Object rsp) {
                DX_ChallengeCodeRspModel rspModel = (DX_ChallengeCodeRspModel) rsp;
                DX_ChallengeCodeInfo data;
                // Assigning data inside the condition lets a null response and null data both end
                // in the request-failed toast.
                if (rspModel != null && (data = rspModel.data) != null) {
                    String codeId = data.codeId;
                    String salt = data.salt;
                    String vCode = data.vCode;
                    boolean needsMD5 = data.needsMD5();
                    // verifyCodeId is read from the field at this moment, so a slide verification
                    // that finished earlier goes along with this login.
                    doLogin(loginType, username, password, codeId, salt, vCode, needsMD5, verifyCode, verifyCodeId);
                } else {
                    ToastUtils.showToast(context, LoginStrings.requestFailed);
                    viewRef.get().dismissLoading();
                }
            }

            @Override
            public void onRequestFinished() {
                viewRef.get().dismissLoading();
            }
        });
    }

    /*
     * 二次求证滑动校验
     */
    public void verifySlideCode(String slideCode) {
        viewRef.get().showLoading(null);

        DXOpenSDK.getInstance().slideVerifyCode(slideCode, new SdkResponseHandler(context) {
            @Override
            public void handleError(int errorCode, String error) {
                if (TextUtils.isEmpty(error)) {
                    error = String.format(context.getString(LoginStrings.errorCodeFormat), errorCode);
                }
                ToastUtils.showToast(context, error);
                viewRef.get().resetSlider();
                viewRef.get().dismissLoading();
            }

            @Override
            public void handleSuccess(int statusCode, Object rsp) {
                DX_VerifyCodeRspModel rspModel = (DX_VerifyCodeRspModel) rsp;
                if (rspModel != null) {
                    DX_VerifyCodeInfo data = rspModel.data;
                    if (data != null) {
                        verifyCodeId = data.verifyCodeId;
                        viewRef.get().showLoginButton();
                    } else {
                        viewRef.get().resetSlider();
                    }
                } else {
                    viewRef.get().resetSlider();
                }
                viewRef.get().dismissLoading();
            }

            @Override
            public void onRequestFinished() {
                viewRef.get().dismissLoading();
            }
        });
    }

    protected void doLogin(final Integer loginType, final String username, String password, String codeId, String salt, String vCode, boolean needsMD5, String verifyCode, String verifyCodeId) {
        /*
         * 已经存在过的设备mac则不修改
         * 否则重新赋值从设备获得
         */
        String mac = (String) SharedPrefs.getValue(context, "Mac", "");
        // The MAC is read from the device only when nothing is cached under Mac. After that, the
        // stored value is sent on every login.
        if (TextUtils.isEmpty(mac)) {
            mac = new NetworkUtils(context).getMacAddress();
            SharedPrefs.putValue(context, "Mac", mac);
        }

        DXOpenSDK.getInstance().login(username, password, mac, loginType, codeId, salt, vCode, needsMD5, verifyCode, verifyCodeId, new SdkResponseHandler(context) {
            @Override
            public void handleError(int errorCode, String error) {
                if (TextUtils.isEmpty(error)) {
                    error = String.format(context.getString(LoginStrings.errorCodeFormat), errorCode);
                } else if (error.contains("滑动")) {
                    viewRef.get().showSlideVerify();
                }
                ToastUtils.showToast(context, error);
                viewRef.get().dismissLoading();
            }

            @Override
            public void handleSuccess(int statusCode, Object rsp) {
                DX_LoginRspModel loginRsp = (DX_LoginRspModel) rsp;
                // All three parts are required. If any is missing, the login ends with the
                // request-failed toast and nothing is stored.
                if (loginRsp == null || loginRsp.loginInfo == null || loginRsp.userInfo == null) {
                    ToastUtils.showToast(context, LoginStrings.requestFailed);
                    viewRef.get().dismissLoading();
                    return;
                }

                // The user and login info are stored before the type check, so they stay set even
                // when the mismatch below blocks navigation.
                UserInfo.getInstance().setAccountInfo(loginRsp.userInfo);
                UserInfo.getInstance().setLoginInfo(loginRsp.loginInfo);

                // 处理登陆账号和登陆类型不匹配逻辑
                int appType =  loginRsp.loginInfo.appType;
                // Example: loginType 1 with appType 0, or loginType 0 with appType 2, only shows a
                // mismatch toast. Prefs are not written, no history is saved and the view does not
                // navigate.
                if (loginType == 1 && appType == 0) {
                    ToastUtils.showToast(context, LoginStrings.loginTypeMismatchOne);
                } else if (loginType == 0 && appType != 0) {
                    ToastUtils.showToast(context, LoginStrings.loginTypeMismatchZero);
                } else {
                    SharedPrefs.putValue(context, "UserName", username);
                    SharedPrefs.putValue(context, "NOT_LOGIN", false);
                    SharedPrefs.putValue(context, "LoginUserType", loginType);

                    // The session id is written to prefs in the form returned by
                    // DX_AESUtil.encrypt.
                    SharedPrefs.putValue(context, "SessionId", DX_AESUtil.encrypt(loginRsp.loginInfo.sessionId));

                    // The history record reuses EventRecord fields: userId goes to time, userName
                    // to title and phoneNo to detail. checkUserExist reads these records with
                    // findByAccount when deciding on the verification layout.
                    final EventRecord hisRord = new EventRecord();
                    hisRord.setTime(loginRsp.userInfo.userId);
                    hisRord.setTitle(loginRsp.userInfo.userName);
                    hisRord.setDetail(loginRsp.userInfo.phoneNo);

                    // 保存历史信息
                    SearchHistoryDao.getDao(context).save(hisRord);

                    // Passes the server's appType to the view's navigation.
                    viewRef.get().navigateToMain(appType);
                }
                viewRef.get().dismissLoading();
            }

            @Override
            public void onRequestFinished() {
                viewRef.get().dismissLoading();
            }
        });
    }




}
