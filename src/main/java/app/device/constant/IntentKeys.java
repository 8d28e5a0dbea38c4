package app.device.constant;

/**
 * Intent keys under the names these screens use; the values are app.config.IntentKeys'.
 */
public class IntentKeys {
    public static final String EXTRA_SHARE_TYPE = app.config.IntentKeys.shareType;
}
