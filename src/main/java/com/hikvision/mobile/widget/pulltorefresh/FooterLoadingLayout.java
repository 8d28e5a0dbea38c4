/*
 * Adapts the common DefaultLoadingLayout to this package's footer type.
 */
package com.hikvision.mobile.widget.pulltorefresh;

import android.content.Context;

import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;

/** The load-more footer. */
public class FooterLoadingLayout extends DefaultLoadingLayout implements LoadingLayout {

    public enum EmptyType { SHOW_NO_MORE, EMPTY_NO_MORE }

    public FooterLoadingLayout(Context context) {
        super(context);
    }

    public FooterLoadingLayout(Context context, EmptyType type) {
        // Maps the enum to FooterMode by constant name, so FooterMode must define SHOW_NO_MORE and
        // EMPTY_NO_MORE, or valueOf throws IllegalArgumentException.
        super(context, FooterMode.valueOf(type.name()));
    }
}
