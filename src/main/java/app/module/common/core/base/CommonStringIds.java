package app.module.common.core.base;

import hik.business.ga.hikan.common.R;

/** Texts of the common widgets. */
public final class CommonStringIds {
    public static final int input_invalid_tip = R.string.input_invalid_tip;

    private CommonStringIds() {
    }
}
