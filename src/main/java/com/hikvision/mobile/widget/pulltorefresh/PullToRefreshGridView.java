/*
 * Makes a GridView pull-to-refresh through the common base and exposes it through this package's
 * interface.
 */
package com.hikvision.mobile.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The common pull-to-refresh view set up with this package's creator, modes and listener. */
public class PullToRefreshGridView extends hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase<GridView>
        implements PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // Passes the XML attributes on to the inner GridView so its layout attributes apply.
        return new GridView(context, attrs);
    }

    @Override
    public hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase.LoadingLayoutProxy proxyOf(boolean header, boolean footer) {
        // Supplies the proxy that getLoadingLayoutProxy wraps, built from the common getLayouts
        // for the chosen header and footer.
        return new hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase.LoadingLayoutProxy(getLayouts(header, footer));
    }
}
