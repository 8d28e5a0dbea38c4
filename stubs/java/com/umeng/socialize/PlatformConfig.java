// Stand-in for Umeng share's PlatformConfig (com.umeng.socialize), which no registry serves:
// it keeps the WeChat app id and secret it is given.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
