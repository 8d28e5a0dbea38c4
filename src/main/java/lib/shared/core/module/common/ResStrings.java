/*
 * String ids for the common dialogs, each taken under the same name from the common module's R
 * class; outside classes cannot create an instance.
 */
package lib.shared.core.module.common;

import hik.business.ga.hikan.common.R;

/** Texts of the common dialogs. */
public final class ResStrings {
    public static final int confirm_text = R.string.confirm_text;
    public static final int input_hint = R.string.input_hint;
    public static final int validate_code_hint = R.string.validate_code_hint;
    public static final int verify_code_empty = R.string.verify_code_empty;

    private ResStrings() {
    }
}
