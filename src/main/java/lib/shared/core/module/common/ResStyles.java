/*
 * Style ids for the common dialogs' themes and window animations, taken under the same names from
 * the common module's R class; outside classes cannot create an instance.
 */
package lib.shared.core.module.common;

import hik.business.ga.hikan.common.R;

/** Themes and window animations of the common dialogs. */
public final class ResStyles {
    public static final int bottom_action_animation = R.style.bottom_action_animation;
    public static final int bottom_action_dialog = R.style.bottom_action_dialog;
    public static final int custom_dialog = R.style.custom_dialog;
    public static final int prompt_dialog = R.style.prompt_dialog;

    private ResStyles() {
    }
}
