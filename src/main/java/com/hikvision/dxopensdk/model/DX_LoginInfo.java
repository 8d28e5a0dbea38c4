/*
 * Carries the result of a login: access token and lifetime, session ID, streaming and gateway
 * endpoints, platform credentials, a face-feature flag and a password status. isPwdNeedMod reads
 * that status.
 */
package com.hikvision.dxopensdk.model;

public class DX_LoginInfo {

    /**
     * 密码状态-0：首次登录需修改密码
     */
    public static final int PWD_STATUS_FIRST = 0;

    /**
     * 密码状态-1：必须修改密码
     */
    public static final int PWD_STATUS_MOD = 1;

    /**
     * 授权信息
     */
    public String accessToken;

    /**
     * vtdu服务器IP
     */
    public String vtduIp;

    /**
     * vtdu服务器端口号
     */
    public String vtduPort;

    /**
     * 密码状态（0：首次登陆需要修改密码，1：需要修改密码）
     */
    public int pwdStatus;

    /**
     * 授权信息剩余有效时间
     */
    public int lifeTime;

    /**
     * sessionID
     */
    public String sessionId;

    /**
     * 海康artemis服务网关地址
     */
    public String apiGatewayUrl;

    /**
     * 海康artemis平台提供的appkey
     */
    public String artemisAppKey;

    /**
     * 海康artemis平台提供的appsecret
     */
    public String artemisAppSecret;

    /**
     * 远程回放ip
     */
    public String ncgIp;

    /**
     * 网关协议
     */
    public String ncgProtocal;

    /**
     * 网关端口号
     */
    public String ncgPort;

    /**
     * true：开启人脸，默认false：关闭
     */
    public Boolean isOpenFace;

    public int appType;

    /**
     * 判断密码是否需要修改
     * @return
     */
    public boolean isPwdNeedMod(){
        // True only when pwdStatus is 0, the same value as PWD_STATUS_FIRST. Any other status
        // returns false.
        return pwdStatus == 0;
    }
}
