/*
 * Carries a challenge code returned for login: the code identifier, its salt, a validation code
 * and a password status. needsMD5 reports whether that status requires MD5.
 */
package com.hikvision.dxopensdk.model;

/**
 * 挑战码信息类
 */
public class DX_ChallengeCodeInfo {
    /**
     * 挑战码必须MD5加密
     */
    private static final int PWD_STATUS_9 = 9;
    /**
     * 验证码
     */
    public String vCode;
    /**
     * 密码加密状态
     */
    public Integer pwdStatus;
    /**
     * 挑战码标识
     */
    public String codeId;
    /**
     * 挑战码加密之前的码
     */
    public String salt;

    public boolean needsMD5() {
        // The null check runs first so that the Integer is never unboxed when absent. The result
        // is true only when pwdStatus is 9; null or any other value gives false.
        return pwdStatus != null && pwdStatus == PWD_STATUS_9;
    }
}
