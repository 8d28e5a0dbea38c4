/*
 * Binds the pull-to-refresh frame to a GridView built from the same attributes, and exposes its
 * header and footer through a proxy.
 */
package hik.business.ga.hikan.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The pull-to-refresh grid. */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
    }

    /**
     * Each flag adds that layout, header before footer. The proxy holds the layouts present at
     * this call.
     */
    public LoadingLayoutProxy getLoadingLayoutProxy(boolean header, boolean footer) {
        return new LoadingLayoutProxy(getLayouts(header, footer));
    }
}
