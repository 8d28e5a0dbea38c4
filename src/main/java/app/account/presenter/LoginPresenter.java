/*
 * Runs the login flow for a view that is cast to LoginFragmentImplNew when the MAC address has to
 * be read. setSubmitEnabled reads the user name, password and verification code from the view,
 * validates them, requests a challenge code and then calls doLogin, which sends the login with the
 * device's MAC address. A successful login stores account and login info in UserInfo. It then
 * persists the user name, session and enterprise flag in SharedPrefs and records the user in
 * search history, but only when the account's appType matches the chosen personal or enterprise
 * page. The pwd flag passed to setSubmitEnabled selects both the code type and that page.
 */
package app.account.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_ChallengeCodeRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LoginRspModel;
import com.hikvision.dxopensdk.util.DX_AESUtil;
import com.hikvision.mobile.base.ApiCallback;
import com.hikvision.mobile.base.MainApplication;
import com.hikvision.mobile.util.MacAddressProvider;
import com.hikvision.mobile.util.SharedPrefs;
import com.hikvision.mobile.view.impl.LoginFragmentImplNew;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.view.ModifyPasswordView;
import app.account.view.PickerView;
import app.resources.StringIds;
import app.module.home.detector.data.model.EventRecord;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;

public class LoginPresenter implements ModifyPasswordView {
    protected Context context;
    protected PickerView view;
    /**
     * Passed to view.getOptions to choose which inputs are read; nothing in this class changes it
     * from false.
     */
    protected  boolean loginMode =false;

    public LoginPresenter(Context context, PickerView view) {
        this.context = context;
        this.view = view;
    }
    /**
     * isEnterprise must be the same flag that produced codeType, so the appType check after login
     * agrees with the page the user picked.
     */
    protected void doLogin(String userName, final String password, Integer codeType, String codeId, String salt, String vCode, String challengeCode, final boolean isEnterprise) {
        // The MAC address is cached under "Mac" and fetched only when that entry is empty; the
        // cast needs view to be a LoginFragmentImplNew, otherwise a ClassCastException is thrown.
        String mac = (String) SharedPrefs.getValue("Mac", "");
        if(TextUtils.isEmpty(mac)){
            MacAddressProvider macAddressProvider = new MacAddressProvider(((LoginFragmentImplNew)view).getActivity());
            mac = macAddressProvider.getMacAddress();
            SharedPrefs.putValue("Mac", mac);
        }
        DXOpenSDK.getInstance().login(userName, password, mac, codeType, codeId, salt, vCode, false, challengeCode, null, new ApiCallback(context) {
            @Override
            public void onResult(int retCode, Object result) {
                view.hideLoading();
                DX_LoginRspModel rspModel = (DX_LoginRspModel) result;
                // A response without loginInfo is treated as a failed login even though the
                // request itself returned a result.
                if (rspModel != null && rspModel.loginInfo != null) {
                    /**
                     * 登录成功后，设置账号信息和登录信息
                     */
                    UserInfo.getInstance().setAccountInfo(rspModel.userInfo);
                    UserInfo.getInstance().setLoginInfo(rspModel.loginInfo);

                    int appType = rspModel.loginInfo.appType;
                    // Enterprise pages accept any appType other than 0, and the personal page
                    // accepts only 0. For example, isEnterprise true with appType 2 proceeds,
                    // while appType 0 falls to the hint toasts below. Account and login info are
                    // already stored above even when this check rejects the account.
                    if((isEnterprise && appType !=0) || (!isEnterprise && appType ==0)) {
                        SharedPrefs.putValue("UserName", userName);
                        SharedPrefs.putValue("NOT_LOGIN", false);
                        SharedPrefs.putValue("isEnterprise", isEnterprise);
                        if (rspModel.loginInfo != null) {
                            // The session id is stored encrypted with the SDK's AES helper rather
                            // than as plain text.
                            SharedPrefs.putValue("SessionId", DX_AESUtil.encrypt(rspModel.loginInfo.sessionId));
                            MainApplication.getInstance().setAppType(rspModel.loginInfo.appType);
                        }
                        if (rspModel.userInfo != null) {
                            EventRecord eventRecord = new EventRecord();
                            // History reuses EventRecord: title holds the user name and detail the
                            // phone number, with one insert per successful login.
                            eventRecord.setTime(rspModel.userInfo.userId);// 这里 重点 使用userId 字段
                            eventRecord.setTitle(rspModel.userInfo.userName);
                            eventRecord.setDetail(rspModel.userInfo.phoneNo);
                            SearchHistoryDao.getInstance(context).insert(eventRecord);
                        }
                        view.onReset();
                    }else {
                        if (isEnterprise && appType == 0) {
                            Toast.makeText(context,"请选择个人用户页面登录",0).show();
                        }else if(!isEnterprise && appType != 0){
                            Toast.makeText(context,"请选择企业用户页面登录",0).show();
                        }

                    }
                } else {
                    view.showMessage("登录失败！");
                }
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


    /**
     * Returns true only when both the first entry (user name) and the second entry (password) are
     * non-null and non-empty. Whitespace-only entries pass here and are trimmed later. The array
     * must have at least two elements.
     */
    public boolean areCredentialsFilled(String[] values) {
        if (values[1] == null || values[1].length() <= 0 || values[0] == null || values[0].length() <= 0)
            return false;

        return true;
    }

    @Override
    public void onVerified() {
        view.clearInput();
    }
    /**
     * Entry point for submitting the login. pwd true means the enterprise page, sending code type
     * 1 and isEnterprise true; false means the personal page with code type 0.
     */
    @Override
    public void setSubmitEnabled(final boolean pwd) {
        //查询保存的密码
        String hc_password=(String) SharedPrefs.getValue("Password","");
        String[] values = this.view.getOptions(loginMode);
        if(areCredentialsFilled(values)){
            final String userName = values[0].trim();
            final String password= values[1].trim();
            // After trimming, user names must be 1 to 16 letters or digits. For example, "abc_1"
            // or a 17-character name shows userNameInvalid and sends nothing.
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
            Matcher matcher = pattern.matcher(userName);
            if(!matcher.matches() || userName.length() >16){
                this.view.showErrorCode(StringIds.userNameInvalid);
                return;
            }
            // values needs a third entry here, the verification code typed by the user.
            final String challengeCode = values[2].trim();//验证码
            this.view.onDismiss();
            //获取挑战码
            DXOpenSDK.getInstance().getChallengeCode(userName, pwd?1:0, new ApiCallback(context) {
                @Override
                public void onResult(int resultCode, Object result) {
                    DX_ChallengeCodeRspModel rspModel = (DX_ChallengeCodeRspModel) result;
                    // The challenge data feeds straight into doLogin; when rspModel is null
                    // nothing further happens besides the request-end callback hiding loading.
                    if (rspModel != null) {
                        String codeId = rspModel.data.codeId;
                        String salt = rspModel.data.salt;
                        String vCode = rspModel.data.vCode;
                        doLogin(userName, password,pwd?1:0,codeId,salt,vCode,challengeCode,pwd);

                    }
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

        }else {
            // Names the empty fields: user name alone, user name and password, or password alone.
            // The message then appends a fixed "cannot be empty" suffix to that tip.
            String tip="";
            if (values[0] == null||values[0].isEmpty()){
                tip="手机号/用户名";
                if (values[1] == null||values[1].isEmpty()){
                    tip="手机号/用户名和密码";
                }
            }else {
                if (values[1] == null||values[1].isEmpty()){
                    tip="密码";
                }
            }

            this.view.showMessage(tip+"不能为空");

        }
    }
}
