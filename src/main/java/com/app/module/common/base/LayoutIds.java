/*
 * Copies two layout ids from the imported common R into constants.
 */
package com.app.module.common.base;

import hik.business.ga.hikan.common.R;

/** Layouts of the common widgets. */
public final class LayoutIds {
    public static final int keylock_open_info = R.layout.keylock_open_info;
    /**
     * The constant drops the common_ prefix that the layout resource name carries.
     */
    public static final int thumb_text_seekbar = R.layout.common_thumb_text_seekbar;

    private LayoutIds() {
    }
}
