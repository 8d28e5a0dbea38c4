/*
 * Names the view ids the map search page and drag panel code look up: the back, clear, close and
 * search buttons, the input, both type tabs, the history list, the empty and status views and the
 * drag handle.
 */
package app.core.common.lib.camera;

import com.hikvision.security.mobile.R;

/** View ids of the map search page and the map's drag panel. */
public final class ViewIds {
    public static final int backButton = R.id.backButton;
    public static final int clearButton = R.id.clearButton;
    public static final int clearHistoryButton = R.id.clearHistoryButton;
    public static final int closeButton = R.id.closeButton;
    public static final int dragHandle = R.id.dragHandle;
    public static final int emptyView = R.id.emptyView;
    public static final int firstTypeTab = R.id.firstTypeTab;
    public static final int historyList = R.id.historyList;
    public static final int searchButton = R.id.searchButton;
    public static final int searchInput = R.id.searchInput;
    public static final int secondTypeTab = R.id.secondTypeTab;
    public static final int statusText = R.id.statusText;
}
