package app.base.lib.core.common.constant;

/**
 * Intent keys under the names these screens use; the values are app.config.IntentKeys'.
 */
public class ShareConstants {
    public static final String INTENT_KEY_SHARE_TYPE = app.config.IntentKeys.shareType;
}
