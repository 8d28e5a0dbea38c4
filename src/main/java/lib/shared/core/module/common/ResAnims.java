package lib.shared.core.module.common;

import hik.business.ga.hikan.common.R;

/** Animations of the common dialogs. */
public final class ResAnims {
    public static final int loading_rotate = R.anim.loading_rotate;

    private ResAnims() {
    }
}
