package app.mobile.client.modules.common.constants;

/**
 * Intent keys under the names these screens use; the values are app.config.IntentKeys'. The open
 * mode of the share setting screen and the mode of the share detail (0 mine, 1 shared to me) are
 * the one share-type key.
 */
public class IntentExtras {
    public static final String OPEN_MODE = app.config.IntentKeys.shareType;
    public static final String SHARE_MODE = app.config.IntentKeys.shareType;
    public static final String SHARE_INFO = app.config.IntentKeys.shareInfo;
}
