/*
 * Action button backgrounds from the common module's R class, one for each position: top, middle,
 * bottom and single; the private constructor stops other classes from creating instances.
 */
package lib.shared.core.module.common;

import hik.business.ga.hikan.common.R;

/** Backgrounds of the common dialogs. */
public final class ResDrawables {
    public static final int action_button_bottom_bg = R.drawable.action_button_bottom_bg;
    public static final int action_button_middle_bg = R.drawable.action_button_middle_bg;
    public static final int action_button_single_bg = R.drawable.action_button_single_bg;
    public static final int action_button_top_bg = R.drawable.action_button_top_bg;

    private ResDrawables() {
    }
}
