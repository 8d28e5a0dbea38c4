package com.hikvision.dxopensdk.http;

import c.e.a.a.HttpHelper;
import c.e.a.a.e.HttpConfig;

import java.util.HashMap;
import java.util.Map;

public class HttpClient {

    public static void init(String host, String appkey, String appsecret, String token, String certPath, String certPass, String region) {
        if (host != null) {
            if (host.startsWith("http://")) {
                host = host.replace("http://", "");
            } else if (host.startsWith("https://")) {
                host = host.replace("https://", "");
            }
            if (host.endsWith("/")) {
                // replace removes every '/' in the host, not just the final one.
                host = host.replace("/", "");
            }

        }
        HttpConfig.host = host;
        HttpConfig.appKey = appkey;
        HttpConfig.appSecret = appsecret;
        HttpConfig.token = token;
        HttpConfig.certPath = certPath;
        HttpConfig.certPassword = certPass;
        HttpConfig.region = region;
    }


    public static String doPost(Map<String, String> paramMap, Map<String, String> header) {
        return "";
    }


    public static String doGet(String url, Map<String, String> header) {
        HashMap protocolMap = new HashMap<String, String>(2) {{
            put("https://", url);
        }};
        String urlLog = "url:" + url;
        String result = HttpHelper.send(protocolMap, header, null, null);
        String callBackLog = "CallBack:" + result;
        return result;
    }

}
