package hikan.app.core.module.common.constant;

/**
 * Intent keys under the names these screens use; the values are app.config.IntentKeys'.
 */
public class IntentKeys {
    public static final String extraAccountName = app.config.IntentKeys.registerAccount;
}
