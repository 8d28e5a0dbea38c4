/*
 * Drives sign-in and startup checks through DXOpenSDK. login initialises the SDK with a server
 * address and project id and saves both in SharedPrefs. It then chains loadCommonConfig and
 * checkVersion, so a successful login ends in either showUpgradeDialog or onNoUpdate.
 * restoreSession instead reuses an encrypted session id from SharedPrefs and asks the server for
 * the user. It reports onAutoLoginSuccess on success or falls back to showLoginPage, and each step
 * reports to the weakly held LoginView.
 */
package app.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_AppInfoRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CommonMobConfigRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LoginRspModel;
import com.hikvision.dxopensdk.model.DX_AppInfo;
import com.hikvision.dxopensdk.util.DX_AESUtil;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.hikvision.mobile.base.ApiCallback;
import com.hikvision.mobile.base.MainApplication;
import app.device.info.AppVersion;
import com.hikvision.mobile.util.SharedPrefs;

import app.login.LoginPresenter;
import app.login.LoginView;
import lib.shared.core.common.config.settings.AppConfig;

import hik.business.ga.hikan.common.bean.UserInfo;

import java.lang.ref.WeakReference;

public class LoginPresenterImpl implements LoginPresenter {
    protected Context context;

    /**
     * Used by checkVersion. The projectId argument passed to login only goes to initLib and
     * SharedPrefs.
     */
    protected String projectId;

    /**
     * A WeakReference does not keep the view reachable while a request is pending.
     */
    protected WeakReference<LoginView> view;

    public LoginPresenterImpl(Context context, String projectId, LoginView view) {
        this.context = context;
        this.projectId = projectId;
        this.view = new WeakReference<>(view);
    }

    @Override
    public void login(final String serverUrl, final String projectId) {
        view.get().showLoading();
        DXOpenSDK.initLib(MainApplication.getInstance(), serverUrl, projectId, new ApiCallback(context) {
            @Override
            public void onOtherError(int i, String s) {
                view.get().showError(s);
            }

            @Override
            public void onResult(int i, Object o) {
                // Written only in the success callback of initLib, so the stored address and
                // project id are ones that initialised the SDK.
                SharedPrefs.putValue("ServerUrl", serverUrl);
                SharedPrefs.putValue("ProjectID", projectId);
                loadCommonConfig();
            }

            @Override
            public void onRequestEnd() {
                view.get().showError("请求失败，请检查平台地址或手机网络！");
            }

        });
    }

    @Override
    public void restoreSession() {
        // The session id is stored encrypted. TextUtils.isEmpty treats a null and an empty
        // decrypted value alike.
        String sessionId = DX_AESUtil.decrypt((String) SharedPrefs.getValue("SessionId", ""));
        if (TextUtils.isEmpty(sessionId)) {
            view.get().showLoginPage();
        } else {
            // The cached session id is set before the user request is made. On a valid reply, the
            // session id returned by the server is encrypted and stored again.
            DX_Cache.getInstance().sessionId = sessionId;
            DXOpenSDK.getInstance().getUserInfo(new ApiCallback(context) {
                @Override
                public void onOtherError(int i, String s) {
                    view.get().showLoginPage();
                }

                @Override
                public void onResult(int i, Object o) {
                    DX_LoginRspModel loginRspModel = (DX_LoginRspModel) o;
                    // The reply, its loginInfo and its userInfo must all be present. Anything less
                    // falls back to the login page instead of a partial restore.
                    if (loginRspModel != null && loginRspModel.loginInfo != null && loginRspModel.userInfo != null) {
                        UserInfo.getInstance().setAccountInfo(loginRspModel.userInfo);
                        UserInfo.getInstance().setLoginInfo(loginRspModel.loginInfo);
                        SharedPrefs.putValue("SessionId", DX_AESUtil.encrypt(loginRspModel.loginInfo.sessionId));
                        MainApplication.getInstance().setAppType(loginRspModel.loginInfo.appType);
                        view.get().onAutoLoginSuccess();
                    } else {
                        view.get().showLoginPage();
                    }
                }

                @Override
                public void onRequestEnd() {
                    view.get().showError("请求失败，请检查平台地址或手机网络！");

                }
            });
        }
    }


    public void checkVersion() {
        DXOpenSDK.getInstance().getVersionInfo(projectId, new ApiCallback(context) {
            @Override
            public void onOtherError(int i, String s) {
                view.get().showError(s);
            }

            @Override
            public void onResult(int i, Object o) {
                DX_AppInfoRspModel appInfoRspModel = (DX_AppInfoRspModel) o;
                if (appInfoRspModel != null) {
                    DX_AppInfo appInfo = appInfoRspModel.appInfo;
                    if (appInfo != null) {
                        // Example: a remote versionCode of "25" against a local 24 gives 25 > 24,
                        // so the upgrade dialog is shown and onNoUpdate is skipped. A local -1 or
                        // an empty remote code skips the comparison. A non-numeric remote code is
                        // caught. Both cases end in onNoUpdate. With no reply or no appInfo,
                        // neither callback runs.
                        int version = AppVersion.getVersionCode(context);
                        if (-1 != version && !TextUtils.isEmpty(appInfo.versionCode)) {
                            try {
                                if (Integer.parseInt(appInfo.versionCode) > version) {
                                    view.get().showUpgradeDialog(appInfo);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        view.get().onNoUpdate();
                    }
                }
            }

            @Override
            public void onRequestEnd() {
                view.get().showError("请求失败，请检查平台地址或手机网络！");
            }

        });


    }

    public void loadCommonConfig() {
        DXOpenSDK.getInstance().getCommonMobConfig(new ApiCallback(context) {
            @Override
            public void onOtherError(int i, String s) {
                view.get().showError(s);
            }

            @Override
            public void onResult(int i, Object o) {
                DX_CommonMobConfigRspModel commonMobConfigRspModel = (DX_CommonMobConfigRspModel) o;
                if (commonMobConfigRspModel != null && commonMobConfigRspModel.commonMobConfig != null) {
                    // These five feature flags are global AppConfig statics. When the reply has no
                    // config they keep their current values, and checkVersion runs either way.
                    AppConfig.openLoginValidate = commonMobConfigRspModel.commonMobConfig.isOpenLoginValidate();
                    AppConfig.autoTrust = commonMobConfigRspModel.commonMobConfig.isAutoTrust();
                    AppConfig.wxShareShow = commonMobConfigRspModel.commonMobConfig.isWXShareShow();
                    AppConfig.liveOpen = commonMobConfigRspModel.commonMobConfig.isLiveOpen();
                    AppConfig.mapOpen = commonMobConfigRspModel.commonMobConfig.isMapOpen();
                }
                checkVersion();
            }

            @Override
            public void onRequestEnd() {
                view.get().showError("请求失败，请检查平台地址或手机网络！");
            }
        });
    }


}
