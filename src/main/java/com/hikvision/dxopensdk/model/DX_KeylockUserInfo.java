/*
 * Describes one user of a door lock: credential counts, validity times, names, index and user
 * type. isUserTypeMain tells a main user from a normal one.
 */
package com.hikvision.dxopensdk.model;

public class DX_KeylockUserInfo {

    /**
     * 主用户
     */
    public static final int KEYLOCK_USER_TYPE_MAIN = 0;
    public Integer cardCount;
    public Long endTime;
    public Long  beginTime;
    public Integer pwdCount;
    public String lockUserName;
    public Integer expiredEnable;
    public Integer fingerCount;

    /**
     *备注名
     */
    public String lockRemarkName;

    /**
     * 管理员、普通用户id标识
     */
    public Integer lockUserIndex;

    /**
     * 用户类型：0主用户  1普通用户
     */
    public Integer lockType;

    public boolean isUserTypeMain() {
        // Unboxes lockType and compares it with KEYLOCK_USER_TYPE_MAIN (0); a lockType of 1, a
        // normal user, gives false.
        return lockType == KEYLOCK_USER_TYPE_MAIN;
    }

}
