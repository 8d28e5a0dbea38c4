package com.app.module.common.base;

import hik.business.ga.hikan.common.R;

/** Colours of the common widgets. */
public final class ColorIds {
    public static final int record_item_selected = R.color.record_item_selected;

    private ColorIds() {
    }
}
