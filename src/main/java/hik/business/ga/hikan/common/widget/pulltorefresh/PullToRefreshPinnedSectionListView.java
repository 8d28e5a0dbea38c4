/*
 * Binds the pull-to-refresh frame to a PinnedSectionListView built from the same attributes, so
 * sections stay pinned while the list can still be pulled.
 */
package hik.business.ga.hikan.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/** The pull-to-refresh list with pinned sections. */
public class PullToRefreshPinnedSectionListView extends PullToRefreshBase<PinnedSectionListView> {

    public PullToRefreshPinnedSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs) {
        return new PinnedSectionListView(context, attrs);
    }

    /**
     * Returns the chosen layouts, header before footer, as they are at this call.
     */
    public LoadingLayoutProxy getLoadingLayoutProxy(boolean header, boolean footer) {
        return new LoadingLayoutProxy(getLayouts(header, footer));
    }
}
