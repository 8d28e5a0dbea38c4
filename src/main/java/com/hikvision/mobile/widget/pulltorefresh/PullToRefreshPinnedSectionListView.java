/*
 * Makes this package's PinnedSectionListView pull-to-refresh through the common base and exposes
 * it through this package's interface.
 */
package com.hikvision.mobile.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/** The common pull-to-refresh view set up with this package's creator, modes and listener. */
public class PullToRefreshPinnedSectionListView extends hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase<PinnedSectionListView>
        implements PullToRefreshBase<PinnedSectionListView> {

    public PullToRefreshPinnedSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs) {
        // Uses this package's list, so its adapters can answer isPinnedSection.
        return new PinnedSectionListView(context, attrs);
    }

    @Override
    public hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase.LoadingLayoutProxy proxyOf(boolean header, boolean footer) {
        // Supplies the proxy that getLoadingLayoutProxy wraps, built from the common getLayouts
        // for the chosen header and footer.
        return new hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase.LoadingLayoutProxy(getLayouts(header, footer));
    }
}
