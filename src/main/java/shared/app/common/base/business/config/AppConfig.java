package shared.app.common.base.business.config;

/**
 * The server's switches for this app (commonMobConfig), set at start-up and again at login. The
 * other AppConfig classes are this one under other names: a flag written under one is read under
 * all of them.
 */
public class AppConfig {
    /** Login asks for an SMS verify code. */
    public static boolean openLoginValidate;
    /** The server trusts devices by itself, so no trust menu is offered. */
    public static boolean autoTrust;
    /** Sharing to WeChat is offered. */
    public static boolean wxShareShow;
    /** The live tab is shown. */
    public static boolean liveOpen;
    /** The map tab is shown. */
    public static boolean mapOpen;
}
