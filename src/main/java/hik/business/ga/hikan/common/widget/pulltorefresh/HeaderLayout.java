/*
 * Draws the header as a centered vertical stack of a spinner, a status text and a last-refresh
 * line. onStateChanged picks the text for the pull state and shows the spinner only while
 * REFRESHING. The time line stays hidden until setLastRefreshTime first gives it a value, and
 * stays visible after that.
 */
package hik.business.ga.hikan.common.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hik.business.ga.hikan.common.R;

/** The header: what a pull will do, a spinner while refreshing, and the last refresh time. */
public class HeaderLayout extends RefreshLoadingView {
    private final TextView stateText;
    private final TextView timeText;
    private final ProgressBar progress;

    public HeaderLayout(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 12 dp in pixels: at density 3.0 this is 36 px of padding and a 72 px square spinner.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        content.setPadding(0, padding, 0, padding);
        progress = new ProgressBar(context);
        stateText = new TextView(context);
        timeText = new TextView(context);
        content.addView(progress, new LinearLayout.LayoutParams(padding * 2, padding * 2));
        int wrap = LinearLayout.LayoutParams.WRAP_CONTENT;
        content.addView(stateText, new LinearLayout.LayoutParams(wrap, wrap));
        content.addView(timeText, new LinearLayout.LayoutParams(wrap, wrap));
        timeText.setVisibility(View.GONE);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Setting RESET gives the status text its idle pull wording before any pull. This call
        // must come after the views are made, because onStateChanged uses them.
        prepare();
    }

    public void setLastRefreshTime(CharSequence time) {
        // The time fills the last_refresh_time format string as its one argument.
        timeText.setText(getContext().getString(R.string.last_refresh_time, time));
        timeText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStateChanged(PullState state) {
        progress.setVisibility(state == PullState.REFRESHING ? View.VISIBLE : View.GONE);
        // RESET and PULL_TO_REFRESH both end up with the pull text.
        int text = state == PullState.REFRESHING ? R.string.refreshing
                : state == PullState.RELEASE_TO_REFRESH ? R.string.release_to_refresh
                : R.string.pull_to_refresh;
        stateText.setText(text);
    }
}
