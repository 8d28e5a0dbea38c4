package com.hikvision.mobile.widget.pulltorefresh;

import android.widget.AbsListView;

/** The pull modes and the refresh listener of this package's pull-to-refresh views. */
public interface PullToRefreshConstants {

    enum PullMode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    interface OnRefreshListener<V extends AbsListView> {
        void onRefresh(PullToRefreshBase<V> refreshView, boolean isHeader);
    }
}
