package lib.shared.core.module.common;

import hik.business.ga.hikan.common.R;

/** Sizes of the common dialogs. */
public final class ResDimens {
    public static final int action_button_height = R.dimen.action_button_height;

    private ResDimens() {
    }
}
