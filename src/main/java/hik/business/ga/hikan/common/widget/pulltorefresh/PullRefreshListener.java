package hik.business.ga.hikan.common.widget.pulltorefresh;

import android.widget.AbsListView;

/** The refresh listener under this name. */
public interface PullRefreshListener<V extends AbsListView> extends OnRefreshListener<V> {
}
