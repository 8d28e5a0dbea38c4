package hik.business.ga.hikan.common.widget.pulltorefresh;

import android.widget.AbsListView;

/**
 * Told when the user starts a refresh: isHeader is true for a pull from the start (or a refresh
 * started in code) and false for a pull from the end, which loads more.
 */
public interface OnRefreshListener<V extends AbsListView> {
    void onRefresh(PullToRefreshBase<V> refreshView, boolean isHeader);
}
