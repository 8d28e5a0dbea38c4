package lib.shared.base.module.login.constant;

/**
 * Intent keys under the names these screens use; the values are app.config.IntentKeys'.
 */
public class ResultKeys {
    public static final String resultAccount = app.config.IntentKeys.registerAccount;
}
