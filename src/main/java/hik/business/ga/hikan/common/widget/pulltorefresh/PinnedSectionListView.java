/*
 * Keeps the section row that lies above the first visible row drawn over the top of the list. It
 * does this with a separate view obtained from the adapter and painted after the children in
 * dispatchDraw. init installs the list's own scroll listener, which passes each event on to the
 * caller's listener and then recomputes the pinned view. A new adapter or a data change drops the
 * cached view. When the next section row reaches the top, the pinned view is shifted up by the
 * overlap, so it looks pushed off.
 */
package hik.business.ga.hikan.common.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section rows stay pinned at the top while their section scrolls under them. The
 * adapter tells which view types are sections by implementing PinnedSectionCallback.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Whether rows of a view type stay pinned. The list asks isItemViewTypePinned; an adapter
     * answers under any one of these names.
     */
    public interface PinnedSectionCallback {
        /**
         * A type counts as pinned when any one of the four answers below is true. An adapter
         * overrides whichever one suits it, and the rest stay false.
         */
        default boolean isItemViewTypePinned(int viewType) {
            return isPinnedViewType(viewType) || isPinned(viewType) || isItemPinned(viewType)
                    || isSectionPinned(viewType);
        }

        default boolean isPinnedViewType(int viewType) {
            return false;
        }

        default boolean isPinned(int viewType) {
            return false;
        }

        default boolean isItemPinned(int viewType) {
            return false;
        }

        default boolean isSectionPinned(int viewType) {
            return false;
        }
    }

    private OnScrollListener scrollListener;
    private View pinnedView;
    /**
     * Adapter position that the cached pinnedView was built from, or -1 when nothing is cached.
     */
    private int pinnedPosition = -1;
    /**
     * Zero or negative: how many pixels above the list's top padding the pinned view is drawn.
     */
    private int pinnedOffset;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, first, visibleCount, totalCount);
                }
                updatePinnedView(first, visibleCount);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        pinnedView = null;
        pinnedPosition = -1;
    }

    private boolean isPinnedRow(ListAdapter adapter, PinnedSectionCallback callback, int position) {
        int type = adapter.getItemViewType(position);
        // Header and footer rows of a HeaderViewListAdapter report a negative view type, so they
        // are never pinned.
        return type >= 0 && callback.isItemViewTypePinned(type);
    }

    /** Finds the section above the first visible row and how far the next section pushes it up. */
    void updatePinnedView(int first, int visibleCount) {
        ListAdapter adapter = getAdapter();
        // The callback is looked up on the wrapped adapter, because adding header views wraps it.
        // Positions and views still come from the outer adapter, so indexes include header rows.
        ListAdapter wrapped = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        if (!(wrapped instanceof PinnedSectionCallback) || adapter.getCount() == 0) {
            pinnedView = null;
            return;
        }
        PinnedSectionCallback callback = (PinnedSectionCallback) wrapped;
        // Walks back from the first visible row to the nearest section row at or above it.
        // Clamping to the last index keeps getItemViewType in range.
        int section = Math.min(first, adapter.getCount() - 1);
        while (section >= 0 && !isPinnedRow(adapter, callback, section)) {
            section--;
        }
        View firstChild = getChildAt(0);
        // No pin when no section lies at or above the first row, or when the first row is itself a
        // section still fully in place. Example: with row 5 a section at top 0 and padding 0 there
        // is no pin; once its top reaches -1, it is pinned.
        if (section < 0 || (section == first && firstChild != null && firstChild.getTop() >= getListPaddingTop())) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        // The view is built and measured only when the section changes, not on every scroll. It
        // takes the list width inside the padding and its own natural height.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, null, this);
            int width = getWidth() - getListPaddingLeft() - getListPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        pinnedOffset = 0;
        // Finds the next visible section row. Example: with a pinned height of 40 and that row's
        // top 25 px below the padding, the offset is -15, so the pinned view is drawn 15 px
        // higher. With the row 40 px or more below, the offset stays 0.
        for (int i = 1; i < visibleCount; i++) {
            if (isPinnedRow(adapter, callback, first + i)) {
                int top = getChildAt(i).getTop() - getListPaddingTop();
                pinnedOffset = Math.min(0, top - pinnedView.getHeight());
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            // Drawn after the children so it covers them: placed at the list padding, raised by
            // pinnedOffset and clipped to its own size.
            canvas.translate(getListPaddingLeft(), getListPaddingTop() + pinnedOffset);
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
