package hik.business.ga.hikan.common.widget.pulltorefresh;

import android.widget.AbsListView;

/** The refresh listener under this name. */
public interface OnPullRefreshListener<V extends AbsListView> extends OnRefreshListener<V> {
}
