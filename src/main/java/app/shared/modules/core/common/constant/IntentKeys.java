package app.shared.modules.core.common.constant;

/**
 * Intent keys under the names these screens use; the values are app.config.IntentKeys'.
 */
public class IntentKeys {
    public static final String KEY_SHARE_INFO = app.config.IntentKeys.shareInfo;
}
