package common.base.lib.core.util.keys;

/**
 * Intent keys under the names these screens use; the values are app.config.IntentKeys'.
 */
public class ModifyIntentKeys {
    public static final String MODIFY_TYPE = app.config.IntentKeys.modifyPasswordFrom;
}
