package c.e.a.a.e;

/**
 * Stand-in for the video gateway's client library: its settings. The app keeps the VTDU and NCG
 * addresses in token, certPath, certPassword and region (HttpClient.init).
 */
public class HttpConfig {
    public static String host;
    public static String appKey;
    public static String appSecret;
    public static String token;
    public static String certPath;
    public static String certPassword;
    public static String region;
}
