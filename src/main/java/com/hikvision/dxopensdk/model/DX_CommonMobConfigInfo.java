/*
 * Holds server-side feature switches as strings. Each is-method treats a switch as on only when
 * its string equals "true" ignoring case. null, "", "1" or "yes" all mean off. The fields are
 * private with no setters here, so they are filled from outside this code.
 */
package com.hikvision.dxopensdk.model;

public class DX_CommonMobConfigInfo {
    private static final String MOB_CONFIG_OPEN = "true";

    /**
     * 直播开启
     */
    private String isOpenLive;

    /**
     * 地图功能开启
     */
    private String isOpenMap;

    /**
     * 托管功能开启
     */
    private String isAutoTrusteeship;

    /**
     * 登录验证码
     */
    private String isOpenLoginValidateCode;

    /**
     * 微信分享开启
     */
    private String isWXShareShow;

    /**
     * 直播是否开启
     *
     * @return
     */
    public boolean isLiveOpen() {
        // equalsIgnoreCase returns false for a null argument, so a missing isOpenLive reads as
        // off, while "TRUE" or "True" read as on.
        return MOB_CONFIG_OPEN.equalsIgnoreCase(isOpenLive);
    }

    /**
     * 地图功能是否开启
     *
     * @return
     */
    public boolean isMapOpen() {
        return MOB_CONFIG_OPEN.equalsIgnoreCase(isOpenMap);
    }

    /**
     * 托管功能是否开启
     *
     * @return
     */
    public boolean isAutoTrust() {
        return MOB_CONFIG_OPEN.equalsIgnoreCase(isAutoTrusteeship);
    }

    /**
     * 登录验证码
     *
     * @return
     */
    public boolean isOpenLoginValidate() {
        return MOB_CONFIG_OPEN.equalsIgnoreCase(isOpenLoginValidateCode);
    }

    /**
     * 微信分享开启
     * @return
     */
    public boolean isWXShareShow() {
        return MOB_CONFIG_OPEN.equalsIgnoreCase(isWXShareShow);
    }

}
