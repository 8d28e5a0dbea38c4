/*
 * Singleton that stores no user data itself; its getters and setters for login and account info
 * pass straight to the common-package UserInfo.
 */
package com.hikvision.mobile.bean;

import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_LoginInfo;

/**
 * 用户信息单例类
 *
 */
public class UserInfo {
    /** The user is kept once, in hik.business.ga.hikan.common.bean.UserInfo, where login writes it. */
    protected static hik.business.ga.hikan.common.bean.UserInfo user() {
        return hik.business.ga.hikan.common.bean.UserInfo.getInstance();
    }

    protected UserInfo() {
    }
    public static final UserInfo getInstance() {
        return UserInfoHolder.INSTANCE;
    }

    public DX_AccountInfo getAccountInfo() {
        return user().getAccountInfo();
    }
    public DX_LoginInfo getLoginInfo() {
        return user().getLoginInfo();
    }
    public void setAccountInfo(DX_AccountInfo accountInfo) {
        user().setAccountInfo(accountInfo);
    }
    public void setLoginInfo(DX_LoginInfo loginInfo) {
        user().setLoginInfo(loginInfo);
    }
    /**
     * Holder idiom: the single UserInfo is built on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    protected static class UserInfoHolder {
        protected static final UserInfo INSTANCE = new UserInfo();
    }
}
