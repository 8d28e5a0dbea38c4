package com.hikvision.mobile.widget.recyclerview;

import android.content.Context;

/** The auto-height grid layout manager under this package's name. */
public class AutoHeightGridLayoutManager extends hik.business.ga.hikan.common.widget.recyclerview.AutoHeightGridLayoutManager {

    public AutoHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
