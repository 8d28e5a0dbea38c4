/*
 * Layout ids of the common dialogs from the common module's R class; most constants keep the
 * layout's own name, but dialog_prompt and dialog_upgrade point at the layouts with the common_
 * prefix.
 */
package lib.shared.core.module.common;

import hik.business.ga.hikan.common.R;

/** Layouts of the common dialogs. */
public final class ResLayouts {
    public static final int dialog_bottom_action = R.layout.dialog_bottom_action;
    public static final int dialog_custom_input = R.layout.dialog_custom_input;
    public static final int dialog_custom_loading = R.layout.dialog_custom_loading;
    public static final int dialog_custom_prompt = R.layout.dialog_custom_prompt;
    public static final int dialog_custom_validate = R.layout.dialog_custom_validate;
    public static final int dialog_custom_verify_code = R.layout.dialog_custom_verify_code;
    public static final int dialog_custom_web_view = R.layout.dialog_custom_web_view;
    public static final int dialog_phone_check_guide = R.layout.dialog_phone_check_guide;
    // The app's other dialog set has layouts of these two names with other views.
    public static final int dialog_prompt = R.layout.common_dialog_prompt;
    public static final int dialog_tips = R.layout.dialog_tips;
    /**
     * Like dialog_prompt, this name points at common_dialog_upgrade, not at a layout of its own
     * name.
     */
    public static final int dialog_upgrade = R.layout.common_dialog_upgrade;
    public static final int dialog_wait = R.layout.dialog_wait;

    /**
     * The private constructor stops other classes from creating instances.
     */
    private ResLayouts() {
    }
}
