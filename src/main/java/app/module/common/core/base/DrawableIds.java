package app.module.common.core.base;

import hik.business.ga.hikan.common.R;

/** Icons of the common widgets. */
public final class DrawableIds {
    public static final int input_status_normal = R.drawable.input_status_normal;

    private DrawableIds() {
    }
}
