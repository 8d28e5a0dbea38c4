package app.hikan.business.module.common.constant;

/**
 * Intent keys under the names these screens use; the values are app.config.IntentKeys'.
 */
public class Constants {
    public static final String INTENT_KEY_SHARE_TYPE = app.config.IntentKeys.shareType;
    public static final String INTENT_KEY_SHARE_INFO = app.config.IntentKeys.shareInfo;
}
