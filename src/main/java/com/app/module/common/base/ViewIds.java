/*
 * Copies five view ids from the imported common R into constants.
 */
package com.app.module.common.base;

import hik.business.ga.hikan.common.R;

/** View ids of the common widgets. */
public final class ViewIds {
    public static final int open_time = R.id.open_time;
    public static final int seek_bar = R.id.seek_bar;
    public static final int thumb_text = R.id.thumb_text;
    public static final int user_icon = R.id.user_icon;
    public static final int user_name = R.id.user_name;

    /**
     * The private constructor means the class only holds constants and is never instantiated.
     */
    private ViewIds() {
    }
}
