package app.module.common.core.base;

import hik.business.ga.hikan.common.R;

/** Colours of the common widgets. */
public final class ColorIds {
    public static final int number_picker_divider = R.color.number_picker_divider;

    private ColorIds() {
    }
}
