/*
 * Names the six view ids of the common input row, each read straight from the R.id entry of the
 * same name in the common module's R class.
 */
package app.module.common.core.base;

import hik.business.ga.hikan.common.R;

/** View ids of the common input row. */
public final class ViewIds {
    public static final int input_clear_icon = R.id.input_clear_icon;
    public static final int input_edit_text = R.id.input_edit_text;
    public static final int input_left_icon = R.id.input_left_icon;
    public static final int input_left_layout = R.id.input_left_layout;
    public static final int input_right_layout = R.id.input_right_layout;
    public static final int input_status_icon = R.id.input_status_icon;

    private ViewIds() {
    }
}
