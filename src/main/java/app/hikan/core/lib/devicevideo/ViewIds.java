/*
 * Holds the R.id ids of the Wi-Fi setup screens in fields with the same names, filled in the
 * static block. The screens look up their views through these fields.
 */
package app.hikan.core.lib.devicevideo;

import com.hikvision.security.mobile.R;

/**
 * View ids of the Wi-Fi setup screens (x = R.id.x).
 */
public final class ViewIds {
    public static final int actionButton;
    public static final int backLayout;
    public static final int changeCodeText;
    public static final int countdownText;
    public static final int errorText;
    public static final int homeButton;
    public static final int reconnectButton;
    public static final int restartButton;
    public static final int skipText;
    public static final int statusImage;
    public static final int statusText;
    public static final int tipLayout;
    public static final int tipText;
    public static final int titleText;
    public static final int validateButton;

    static {
        // Each field is a blank final, so this block must assign it exactly once or the class will
        // not compile. Adding a field means adding its assignment here.
        actionButton = R.id.actionButton;
        backLayout = R.id.backLayout;
        changeCodeText = R.id.changeCodeText;
        countdownText = R.id.countdownText;
        errorText = R.id.errorText;
        homeButton = R.id.homeButton;
        reconnectButton = R.id.reconnectButton;
        restartButton = R.id.restartButton;
        skipText = R.id.skipText;
        statusImage = R.id.statusImage;
        statusText = R.id.statusText;
        tipLayout = R.id.tipLayout;
        tipText = R.id.tipText;
        titleText = R.id.titleText;
        validateButton = R.id.validateButton;
    }
}
