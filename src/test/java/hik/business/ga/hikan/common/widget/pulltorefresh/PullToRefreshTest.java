/*
 * Exercises the pull-to-refresh list inside a 480 by 800 activity holding two items, recording the
 * isHeader flag of each onRefresh call in order. The tests start a refresh from code, drag the
 * list by hand under each refresh mode, and turn footer loading off. The first two call
 * onRefreshComplete before another refresh is expected.
 */
package hik.business.ga.hikan.common.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
    private PullToRefreshPinnedSectionListView view;
    /**
     * One entry per onRefresh call: true when the header started it, false when the footer did.
     */
    private final List<Boolean> refreshes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshPinnedSectionListView(activity);
        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        view.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isHeader) {
                refreshes.add(isHeader);
            }
        });
        activity.setContentView(view);
        // Measured with unspecified specs and laid out directly, so the list has its full size
        // before any touch is sent.
        view.measure(0, 0);
        view.layout(0, 0, 480, 800);
    }

    /** Drags from the middle of the list by dy pixels and lifts. */
    private void pull(int dy) {
        // All events share one timestamp. The move goes in ten equal steps; for example, dy -600
        // goes 340, 280 and so on, ending at y -200.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400 + dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
        // Runs whatever the release posted to the main looper, such as delivering the refresh,
        // before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startingInCodeRefreshesFromTheHeaderUntilComplete() {
        view.setRefreshing();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true), refreshes);
        assertTrue(view.isRefreshing());
        // A second setRefreshing while already refreshing must not call the listener again.
        view.setRefreshing();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes.size());
        LoadingLayout header = view.getLoadingLayoutProxy(true, false).getRefreshLoadingViews().get(0);
        assertEquals(LoadingLayout.PullState.REFRESHING, header.getState());
        // Completing returns the header to RESET at once, without idling the looper.
        view.onRefreshComplete();
        assertEquals(LoadingLayout.PullState.RESET, header.getState());
    }

    @Test
    public void pullsRefreshOrLoadMoreAsTheModeAllows() {
        view.setMode(RefreshMode.PULL_FROM_START);
        // A negative dy drags upward, which is the footer's pull; PULL_FROM_START ignores it, so
        // only the downward pull refreshes.
        pull(-600);
        pull(600);
        assertEquals(Arrays.asList(true), refreshes);
        view.onRefreshComplete();

        view.setMode(RefreshMode.BOTH);
        pull(-600);
        assertEquals(Arrays.asList(true, false), refreshes);
        view.onRefreshComplete();

        // With DISABLED even the header pull adds nothing.
        view.setMode(RefreshMode.DISABLED);
        pull(600);
        assertEquals(2, refreshes.size());
    }

    @Test
    public void withNothingMoreToLoadTheFooterSaysSoAndDoesNotLoad() {
        view.setMode(RefreshMode.BOTH);
        // With footer loading off, an upward pull in BOTH mode calls nothing, and the footer shows
        // its no-more text instead.
        view.setFooterRefreshEnabled(false);
        pull(-600);
        assertTrue(refreshes.isEmpty());
        LoadingLayout footer = view.getLoadingLayoutProxy(false, true).getLayouts().get(0);
        // The footer's first child holds the label as its second child.
        TextView text = (TextView) ((android.view.ViewGroup) footer.getChildAt(0)).getChildAt(1);
        assertEquals("没有更多了", text.getText().toString());
    }
}
