/*
 * Adapts the common HeaderLayout to this package's LoadingLayout type, so creators here can return
 * it.
 */
package com.hikvision.mobile.widget.pulltorefresh;

import android.content.Context;

import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;

/** The pull header. */
public class HeaderLoadingLayout extends HeaderLayout implements LoadingLayout {

    public HeaderLoadingLayout(Context context) {
        super(context);
    }
}
