package hik.business.ga.hikan.common.widget.pulltorefresh;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view shown above (header) or below (footer) a pull-to-refresh list while it is pulled. The
 * list moves it through the pull states; a footer also knows whether there is more to load.
 */
public abstract class LoadingLayout extends FrameLayout {

    public enum PullState { RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING }

    private PullState state = PullState.RESET;

    public LoadingLayout(Context context) {
        super(context);
    }

    public PullState getState() {
        return state;
    }

    void setState(PullState state) {
        this.state = state;
        onStateChanged(state);
    }

    /** Shows the idle texts again. */
    public void prepare() {
        setState(PullState.RESET);
    }

    public void enableLoadMore() {
        setLoadMoreEnabled(true);
    }

    public void disableLoadMore() {
        setLoadMoreEnabled(false);
    }

    public void showLoadMore() {
        setLoadMoreEnabled(true);
    }

    public void showNoMoreData() {
        setLoadMoreEnabled(false);
    }

    /** Footers show whether a pull loads more; headers ignore it. */
    protected void setLoadMoreEnabled(boolean enabled) {
    }

    protected abstract void onStateChanged(PullState state);
}
