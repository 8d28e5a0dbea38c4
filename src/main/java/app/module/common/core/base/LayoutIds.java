package app.module.common.core.base;

import hik.business.ga.hikan.common.R;

/** Layouts of the common widgets. */
public final class LayoutIds {
    public static final int input_edit_layout = R.layout.input_edit_layout;

    private LayoutIds() {
    }
}
