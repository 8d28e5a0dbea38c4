/*
 * Callbacks the login presenter uses to report errors, loading, upgrade checks and session restore
 * results.
 */
package app.login;

import com.hikvision.dxopensdk.model.DX_AppInfo;

public interface LoginView {

    void showError(String msg);

    void showLoading();

    void showUpgradeDialog(DX_AppInfo appInfo);

    void onNoUpdate();

    void onAutoLoginSuccess();

    void showLoginPage();

}
