package app.base.keys;

/**
 * Intent keys under the names these screens use; the values are app.config.IntentKeys'.
 */
public class IntentKeys {
    public static final String openModeKey = app.config.IntentKeys.shareType;
    public static final String shareInfoKey = app.config.IntentKeys.shareInfo;
}
