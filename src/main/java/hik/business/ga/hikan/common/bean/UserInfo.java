/*
 * Lazily created singleton that holds the current account and login info objects. Both stay null
 * until their setter runs, and the setters replace the stored references without synchronization.
 */
package hik.business.ga.hikan.common.bean;

import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_LoginInfo;

/**
 * 用户信息
 **/
public class UserInfo {

    private DX_AccountInfo accountInfo;//用户信息

    private DX_LoginInfo loginInfo;//用户登录信息

    /**
     * 持有者方式实现的单例
     */
    private static class UserInfoHolder {
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        private static final UserInfo INSTANCE = new UserInfo();
    }

    public static final UserInfo getInstance() {
        return UserInfoHolder.INSTANCE;
    }

    private UserInfo() {

    }

    /* **************************************************************************
    *                                getter/setter
    ***************************************************************************/

    public DX_AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(DX_AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public DX_LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(DX_LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }



}
