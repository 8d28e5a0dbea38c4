/*
 * Wraps a list or grid in a frame that lays the header out just above its top and the footer just
 * below its bottom; pulling scrolls the whole frame so one of them comes into view. A drag starts
 * only towards an end that the mode allows and that the list has reached. onPull then scrolls by
 * half the finger distance and sets the pull state. Releasing past the full layout height, or
 * calling setRefreshing, enters refreshing: the layout is held in view and onRefresh is posted to
 * the listener. Touches are ignored until onRefreshComplete.
 */
package hik.business.ga.hikan.common.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list or grid that can be pulled down past its start to refresh and up past its end to load
 * more. The header sits above the list and the footer below it; pulling scrolls them into view,
 * and releasing once one is fully shown starts the refresh and tells the listener. The screen
 * ends it with onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends FrameLayout {
    /**
     * The content moves half as far as the finger: a 300 px drag scrolls 150 px.
     */
    private static final float FRICTION = 2.0f;

    /** Makes the header and footer; isHeader tells which one is wanted. */
    public interface LoadingLayoutCreator {
        /**
         * The list calls this method. It passes through to create, so a creator may override
         * either one.
         */
        default LoadingLayout createLoadingLayout(Context context, boolean isHeader, LoadingParams params) {
            return create(context, isHeader, params);
        }

        default LoadingLayout create(Context context, boolean isHeader, LoadingParams params) {
            return null;
        }
    }

    /** What the creator is told about the layout it makes. */
    public static class LoadingParams {
    }

    /** The header or footer layouts, for setting their texts. */
    public static class LoadingLayoutProxy {
        private final ArrayList<LoadingLayout> layouts;

        public LoadingLayoutProxy(List<LoadingLayout> layouts) {
            // The proxy copies the list, so later changes to the list passed in don't reach it.
            this.layouts = new ArrayList<>(layouts);
        }

        public ArrayList<LoadingLayout> getLayouts() {
            return layouts;
        }

        public ArrayList<LoadingLayout> getLoadingLayouts() {
            return layouts;
        }

        /**
         * Keeps only the RefreshLoadingView instances, in their original order; the default header
         * and footer are both of this type.
         */
        public ArrayList<RefreshLoadingView> getRefreshLoadingViews() {
            ArrayList<RefreshLoadingView> views = new ArrayList<>();
            for (LoadingLayout layout : layouts) {
                if (layout instanceof RefreshLoadingView) {
                    views.add((RefreshLoadingView) layout);
                }
            }
            return views;
        }
    }

    private final T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private RefreshMode mode = RefreshMode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean headerRefreshEnabled = true;
    private boolean footerRefreshEnabled = true;
    /** The layout being pulled or refreshing, null when idle. */
    private LoadingLayout activeLayout;
    /**
     * Set from startRefreshing until onRefreshComplete. While it is set, touches are not
     * intercepted, and layout keeps the frame scrolled to the active layout.
     */
    private boolean refreshing;
    private boolean dragging;
    /**
     * Finger y at the down event. Once a drag starts it is moved to that point, so the pull is
     * measured from there.
     */
    private float initialY;
    private final int touchSlop;
    /**
     * Cancelled before each new scroll, so two animations never run at once.
     */
    private ValueAnimator scrollAnimator;
    private View emptyView;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(android.R.id.list);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The default pair, until setLoadingLayoutCreator replaces it.
        setLayouts(new HeaderLayout(context), new DefaultLoadingLayout(context));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setLoadingLayoutCreator(LoadingLayoutCreator creator) {
        LoadingParams params = new LoadingParams();
        setLayouts(creator.createLoadingLayout(getContext(), true, params),
                creator.createLoadingLayout(getContext(), false, params));
    }

    private void setLayouts(LoadingLayout header, LoadingLayout footer) {
        // Both fields are null only on the first call. After that the old pair is removed before
        // the new pair is added, so only one pair is attached at a time.
        if (headerLayout != null) {
            removeView(headerLayout);
            removeView(footerLayout);
        }
        headerLayout = header;
        footerLayout = footer;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A new footer starts with the current load-more setting, so swapping layouts keeps what
        // setFooterRefreshEnabled chose.
        footer.setLoadMoreEnabled(footerRefreshEnabled);
        updateLayoutVisibility();
    }

    public void setMode(RefreshMode mode) {
        this.mode = mode;
        updateLayoutVisibility();
    }

    public RefreshMode getMode() {
        return mode;
    }

    private void updateLayoutVisibility() {
        // INVISIBLE still measures and places the layout, so its height stays known.
        headerLayout.setVisibility(mode.permitsPullFromStart() ? View.VISIBLE : View.INVISIBLE);
        footerLayout.setVisibility(mode.permitsPullFromEnd() ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setHeaderRefreshEnabled(boolean enabled) {
        // Only stops pulls from the start; setRefreshing still uses the header.
        headerRefreshEnabled = enabled;
    }

    /** Whether a pull from the end loads more; without more to load the footer says so. */
    public void setFooterRefreshEnabled(boolean enabled) {
        footerRefreshEnabled = enabled;
        footerLayout.setLoadMoreEnabled(enabled);
    }

    protected List<LoadingLayout> getLayouts(boolean header, boolean footer) {
        List<LoadingLayout> layouts = new ArrayList<>();
        if (header) {
            layouts.add(headerLayout);
        }
        if (footer) {
            layouts.add(footerLayout);
        }
        return layouts;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Starts a refresh and tells the listener, as a pull would: from the start, or from the end on
     * a list that is pulled from its end only.
     */
    public void setRefreshing() {
        if (!refreshing) {
            // Does nothing while already refreshing. The footer is used only when the mode is
            // exactly PULL_FROM_END; every other mode uses the header.
            startRefreshing(mode == RefreshMode.PULL_FROM_END ? footerLayout : headerLayout);
        }
    }

    public void startRefreshing() {
        setRefreshing();
    }

    public void startRefresh() {
        setRefreshing();
    }

    public void autoRefresh() {
        setRefreshing();
    }

    public void doPullRefresh() {
        setRefreshing();
    }

    /** Ends a refresh or load: the header or footer goes back out of view. */
    public void onRefreshComplete() {
        // Clears refresh and drag state, resets both layouts and animates the scroll back to 0,
        // whichever layout was active. When idle, it only resets texts and scroll.
        refreshing = false;
        dragging = false;
        activeLayout = null;
        headerLayout.setState(LoadingLayout.PullState.RESET);
        footerLayout.setState(LoadingLayout.PullState.RESET);
        scrollToY(0, true);
    }

    private void startRefreshing(LoadingLayout layout) {
        refreshing = true;
        activeLayout = layout;
        // The state is set before scrolling, so the text already reads refreshing as the layout
        // comes into view.
        layout.setState(LoadingLayout.PullState.REFRESHING);
        scrollToY(refreshingScrollY(), true);
        if (listener != null) {
            // The listener hears of it as the header has scrolled into view: once the view is laid out.
            final boolean header = layout == headerLayout;
            // Runs from the message queue, after this call returns, never inside the touch handler
            // or the setRefreshing call itself.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRefresh(PullToRefreshBase.this, header);
                }
            });
        }
    }

    /**
     * Scroll position that shows the active layout in full: minus the header height, plus the
     * footer height, or 0 when none is active. Example: a 120 px header gives -120.
     */
    private int refreshingScrollY() {
        if (activeLayout == headerLayout) {
            return -headerLayout.getHeight();
        }
        return activeLayout == footerLayout ? footerLayout.getHeight() : 0;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        refreshableView.setOnScrollListener(listener);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        refreshEmptyState();
    }

    /** Shows the empty view, or the list, for what the adapter holds now; the empty view only while this widget is shown. */
    public void refreshEmptyState() {
        // When this widget is hidden, the empty view is hidden and detached from the list, so the
        // list no longer toggles it.
        if (emptyView != null && getVisibility() != VISIBLE) {
            emptyView.setVisibility(GONE);
        }
        refreshableView.setEmptyView(getVisibility() == VISIBLE ? emptyView : null);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        refreshEmptyState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The list fills the frame. The header and footer take its width and their own natural
        // heights, which onPull and refreshingScrollY read.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        refreshableView.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerLayout.measure(width, unspecified);
        footerLayout.measure(width, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        refreshableView.layout(0, 0, width, height);
        // Both lie outside the frame's bounds and show only when the frame is scrolled.
        headerLayout.layout(0, -headerLayout.getMeasuredHeight(), width, 0);
        footerLayout.layout(0, height, width, height + footerLayout.getMeasuredHeight());
        // Reapplies the refresh scroll at the newly measured height. This matters after
        // setRefreshing was called before the first layout, when the heights were still 0.
        if (refreshing) {
            scrollToY(refreshingScrollY(), false);
        }
    }

    private boolean isReadyForPullStart() {
        ListAdapter adapter = refreshableView.getAdapter();
        View first = refreshableView.getChildAt(0);
        // An empty or unset list counts as at its start, so it can always be pulled.
        if (adapter == null || adapter.isEmpty() || first == null) {
            return true;
        }
        return refreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= refreshableView.getPaddingTop();
    }

    private boolean isReadyForPullEnd() {
        ListAdapter adapter = refreshableView.getAdapter();
        int childCount = refreshableView.getChildCount();
        if (adapter == null || adapter.isEmpty() || childCount == 0) {
            return true;
        }
        View last = refreshableView.getChildAt(childCount - 1);
        // At the end only when the last item is visible and its bottom lies within the bottom
        // padding.
        return refreshableView.getLastVisiblePosition() >= refreshableView.getCount() - 1
                && last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    /** Starts a drag once the finger has moved past the slop towards an end that may be pulled. */
    private void startDragIfPulled(MotionEvent event) {
        float dy = event.getY() - initialY;
        // A move within touchSlop pixels, or one made while a drag is already running, changes
        // nothing.
        if (dragging || Math.abs(dy) <= touchSlop) {
            return;
        }
        // A header pull also needs headerRefreshEnabled. A footer can be pulled even with
        // load-more off; only its release is refused.
        if (dy > 0 && mode.permitsPullFromStart() && headerRefreshEnabled && isReadyForPullStart()) {
            activeLayout = headerLayout;
        } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            activeLayout = footerLayout;
        } else {
            return;
        }
        dragging = true;
        // Moves the origin to this point so the pull starts at 0 instead of jumping by the slop
        // distance.
        initialY = event.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == RefreshMode.DISABLED || refreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            initialY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfPulled(event);
        }
        // Returning true takes the rest of the gesture away from the list, and onTouchEvent
        // handles it from then on.
        return dragging;
    }

    /** Also gets the touches no child takes, as on an empty list hidden behind its empty view. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == RefreshMode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                // Claiming the down makes later moves come here even when no child took them.
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event);
                if (dragging) {
                    onPull((event.getY() - initialY) / FRICTION);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                // A header release can always refresh; a footer release can only while load-more
                // is enabled.
                boolean canRefresh = activeLayout == headerLayout || footerRefreshEnabled;
                if (activeLayout.getState() == LoadingLayout.PullState.RELEASE_TO_REFRESH && canRefresh) {
                    startRefreshing(activeLayout);
                } else {
                    // A release short of the full height, or a footer with load-more off, snaps
                    // back.
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    private void onPull(float distance) {
        boolean header = activeLayout == headerLayout;
        // A pull in the wrong direction clamps to 0. Example: a header pulled 150 scrolls to -150,
        // and with a 120 px header it reads RELEASE_TO_REFRESH.
        int pulled = (int) Math.max(0, header ? distance : -distance);
        scrollToY(header ? -pulled : pulled, false);
        activeLayout.setState(pulled >= activeLayout.getHeight()
                ? LoadingLayout.PullState.RELEASE_TO_REFRESH : LoadingLayout.PullState.PULL_TO_REFRESH);
    }

    private void scrollToY(int y, boolean animate) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // Without animation, or when already at y, the scroll jumps straight there.
        if (!animate || getScrollY() == y) {
            scrollTo(0, y);
            return;
        }
        // A 200 ms animation from the current scroll to y.
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y).setDuration(200);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }
}
