/*
 * Draws the footer as a centered row of a spinner and a status text, both set again on each state
 * change. The pull list drives it through onStateChanged and setLoadMoreEnabled. While load-more
 * is on, the text follows the pull state and the spinner shows only while refreshing. Once
 * load-more is off, the spinner hides and the text reads no more data, or is empty in
 * EMPTY_NO_MORE mode.
 */
package hik.business.ga.hikan.common.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hik.business.ga.hikan.common.R;

/**
 * The footer: what a pull will do and a spinner while loading. With nothing more to load it says
 * so, or, in EMPTY_NO_MORE mode, stays blank (the screen then shows its own end-of-list view).
 */
public class DefaultLoadingLayout extends RefreshLoadingView {

    public enum FooterMode { SHOW_NO_MORE, EMPTY_NO_MORE }

    private final FooterMode mode;
    private final TextView stateText;
    private final ProgressBar progress;
    private boolean loadMoreEnabled = true;

    public DefaultLoadingLayout(Context context) {
        this(context, FooterMode.SHOW_NO_MORE);
    }

    public DefaultLoadingLayout(Context context, FooterMode mode) {
        super(context);
        this.mode = mode;
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        // 14 dp in pixels for this screen: at density 2.0 this is 28 px of padding above and
        // below, and the spinner gets twice that, a 56 px square.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        content.setPadding(0, padding, 0, padding);
        progress = new ProgressBar(context);
        stateText = new TextView(context);
        content.addView(progress, new LinearLayout.LayoutParams(padding * 2, padding * 2));
        content.addView(stateText);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Setting RESET runs onStateChanged once, so the text is filled before the first pull. It
        // must come after progress and stateText exist, because onStateChanged uses them.
        prepare();
    }

    @Override
    protected void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        // Reruns onStateChanged with the current state, so the text and spinner change at once
        // instead of at the next pull.
        onStateChanged(getState());
    }

    @Override
    protected void onStateChanged(PullState state) {
        // With load-more off, even a REFRESHING state shows no spinner.
        boolean loading = loadMoreEnabled && state == PullState.REFRESHING;
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (!loadMoreEnabled) {
            stateText.setText(mode == FooterMode.EMPTY_NO_MORE ? "" : getContext().getString(R.string.no_more_data));
        } else {
            stateText.setText(loading ? R.string.loading_more
                    : state == PullState.RELEASE_TO_REFRESH ? R.string.release_to_load_more
                    : R.string.pull_to_load_more);
        }
    }
}
