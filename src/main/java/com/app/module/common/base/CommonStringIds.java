package com.app.module.common.base;

import hik.business.ga.hikan.common.R;

/** Texts of the common widgets. */
public final class CommonStringIds {
    public static final int today_time_format = R.string.today_time_format;

    private CommonStringIds() {
    }
}
