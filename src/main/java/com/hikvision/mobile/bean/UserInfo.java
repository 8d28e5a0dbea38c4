package com.hikvision.mobile.bean;

import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_LoginInfo;

/**
 * 用户信息单例类
 *
 */
public class UserInfo {
    protected DX_AccountInfo accountInfo;
    protected DX_LoginInfo loginInfo;

    protected UserInfo() {
    }
    public static final UserInfo getInstance() {
        return UserInfoHolder.INSTANCE;
    }

    public DX_AccountInfo getAccountInfo() {
        return accountInfo;
    }
    public DX_LoginInfo getLoginInfo() {
        return loginInfo;
    }
    public void setAccountInfo(DX_AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }
    public void setLoginInfo(DX_LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }
    /**
     * The holder class loads on the first getInstance call, so the instance is created once
     * without locking.
     */
    protected static class UserInfoHolder {
        protected static final UserInfo INSTANCE = new UserInfo();
    }
}
