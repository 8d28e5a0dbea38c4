/*
 * Shows live streams grouped by class: each class gets a tab and its own pull-to-refresh
 * two-column grid, and only the selected grid is visible. The presenter created in initViews loads
 * the classes. onLiveClassesLoaded then builds the grids, and adjustColumns lays out the tabs once
 * widths are measured. Four lists (classInfos, liveInfoLists, adapters, gridViews) are filled in
 * the same order, so one index addresses the same class in each. Tab clicks and pulls load that
 * index through loadLives, and the presenter's callbacks end the refresh and hand the list to that
 * class's adapter.
 */
package hik.business.ga.hikan.livingshow.view.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_LiveClassInfo;
import com.hikvision.dxopensdk.model.DX_LiveInfo;

import app.shared.core.module.base.util.DpUtils;
import app.device.info.ToastUtils;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.adapter.LiveAdapter;
import app.res.presenter.LiveListPresenter;
import app.live.listener.LiveClassListener;

import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshGridView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;
import hik.business.ga.hikan.livingshow.widget.LiveDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:直播Fragment
 */
@SuppressLint("ValidFragment")
public class LiveFragmentImpl extends Fragment implements LiveClassListener {

    /**
     * Read from the fragment arguments; 0 shows the live-dialog entry, and any other value hides
     * it.
     */
    protected int appType;

    protected int containerWidth;
    /**
     * Number of tabs in one row, set by adjustColumns and at least 1 once it has run, which
     * addClassRows needs to move forward.
     */
    protected int itemsPerRow;
    protected int toggleWidth;
    protected int spacing;
    protected int textPadding;
    protected int textSizePx;
    protected int tabHeight;
    /**
     * Starts at 50dp and is widened by adjustColumns to spread the leftover row width across the
     * tabs.
     */
    protected int tabWidth;

    /**
     * True while only the top tab row is shown; the toggle adds or removes the extra rows.
     */
    protected boolean collapsed = true;

    protected TextView titleView;
    protected LinearLayout rowContainer;
    protected LinearLayout toggleLayout;
    protected ImageView toggleIcon;
    protected LinearLayout liveDialogLayout;
    protected LinearLayout gridContainer;
    protected LinearLayout actionLayout;

    protected List<DX_LiveClassInfo> classInfos = null;
    protected List<List<DX_LiveInfo>> liveInfoLists = null;
    protected List<LiveAdapter> adapters = null;
    protected List<PullToRefreshGridView> gridViews = null;
    protected List<DX_CameraInfo> cameraInfos = null;

    /**
     * Index of the selected class in the four parallel lists; previousIndex keeps the one before
     * the last tab click so its grid can be hidden.
     */
    protected int selectedIndex = 0;
    protected int previousIndex = 0;

    protected LiveDialog liveDialog = null;
    protected LiveListPresenter presenter;

    protected View.OnClickListener tabClickListener;
    protected View.OnClickListener toggleClickListener;

    public static LiveFragmentImpl newInstance(int appType) {
        // appType travels in the arguments because initViews reads it with getArguments, which
        // returns null for a fragment whose arguments were never set.
        Bundle args = new Bundle();
        args.putInt("appType", appType);
        LiveFragmentImpl fragment = new LiveFragmentImpl();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // initViews must run first because it creates the presenter that initData uses. Tabs are
        // only built in the delayed task posted by adjustColumns, which runs after this method
        // returns, so tabClickListener is already set by then.
        initViews(view);
        initData();
        initListeners();
        return view;
    }

    protected void initViews(View view) {
        presenter = new LiveListPresenter(getActivity(), this);
        titleView = (TextView) view.findViewById(ViewIds.titleText);
        rowContainer = (LinearLayout) view.findViewById(ViewIds.classTabContainer);
        toggleLayout = (LinearLayout) view.findViewById(ViewIds.classToggleLayout);
        toggleIcon = (ImageView) view.findViewById(ViewIds.classToggleIcon);
        liveDialogLayout = (LinearLayout) view.findViewById(ViewIds.liveDialogEntry);
        gridContainer = (LinearLayout) view.findViewById(ViewIds.gridContainer);
        actionLayout = (LinearLayout) view.findViewById(ViewIds.actionLayout);
        titleView.setText("直播");
        appType = getArguments().getInt("appType");
        if (appType == 0) {
            liveDialogLayout.setVisibility(View.VISIBLE);
            liveDialogLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is made on each tap and given the current cameraInfos list.
                    liveDialog = new LiveDialog(getActivity(), cameraInfos);
                    liveDialog.show();
                }
            });
        } else {
            liveDialogLayout.setVisibility(View.GONE);
        }
    }

    protected void initData() {
        spacing = DpUtils.dpToPx(getActivity(), 10);
        textPadding = DpUtils.dpToPx(getActivity(), 10);
        textSizePx = DpUtils.spToPx(getActivity(), 15);

        tabHeight = DpUtils.dpToPx(getActivity(), 40);
        tabWidth = DpUtils.dpToPx(getActivity(), 50);

        liveInfoLists = new ArrayList<>();
        gridViews = new ArrayList<>();
        adapters = new ArrayList<>();
        cameraInfos = new ArrayList<>();
        presenter.loadLiveClasses();
    }

    @Override
    public void onLiveClassesLoaded(List<DX_LiveClassInfo> classes) {
        classInfos = classes;
        // A null or empty result stops here, so no grids or tabs are built and adjustColumns never
        // runs with an empty class list.
        if (classes == null || classes.size() == 0)
            return;
        for (int i = 0; i < classInfos.size(); i++) {
            LiveAdapter adapter = new LiveAdapter(getActivity(), null);
            adapters.add(adapter);
            List<DX_LiveInfo> list = new ArrayList<>();
            liveInfoLists.add(list);
            // Declared final so the listeners below can capture it; the item listener finds its
            // class by looking this grid up in gridViews.
            final PullToRefreshGridView gridView = new PullToRefreshGridView(getActivity());
            GridView content = gridView.getRefreshableView();
            content.setNumColumns(2);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            content.setAdapter(adapter);
            // All grids start hidden; only the first is shown after the loop.
            gridView.setVisibility(View.GONE);
            gridView.setLayoutParams(params);
            gridView.setLoadingLayoutCreator(createLoadingLayoutCreator());
            gridView.setOnRefreshListener(new OnRefreshListener<GridView>() {
                @Override
                public void onRefresh(PullToRefreshBase<GridView> refreshView, boolean isHeader) {
                    // A pull always loads for selectedIndex; its direction becomes loadLives'
                    // first argument, true for a header pull and false for a footer pull.
                    gridViews.get(previousIndex).setVisibility(View.GONE);
                    gridViews.get(selectedIndex).setVisibility(View.VISIBLE);
                    loadLives(isHeader, selectedIndex);
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int index = gridViews.indexOf(gridView);
                    // position indexes this class's own result list, the same list its adapter
                    // receives in onLiveToggled.
                    DX_LiveInfo liveInfo = liveInfoLists.get(index).get(position);
                    Intent intent = new Intent(getActivity(), LiveIjkActivity.class);
                    intent.putExtra("INTENT_KEY_LIVE_INFO", liveInfo);
                    startActivity(intent);
                }
            });
            gridView.setMode(RefreshMode.BOTH);
            gridViews.add(gridView);
            gridContainer.addView(gridView);
            View view = LayoutInflater.from(getActivity()).inflate(LayoutIds.liveEmptyView, null);
            gridContainer.addView(view);
            // The empty view is inflated without a parent, so it only has layout params after
            // addView gives it LinearLayout defaults; this cast must come after addView.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
            gridView.setEmptyView(view);
        }
        if (gridViews != null && gridViews.size() != 0)
            gridViews.get(0).setVisibility(View.VISIBLE);
        adjustColumns();
    }

    @Override
    public void onLiveError(String error) {
        ToastUtils.showTextToast(getActivity(), error);
    }

    @Override
    public void onLiveToggled(boolean isCameraList) {
        PullToRefreshGridView pullToRefreshGridView = gridViews.get(selectedIndex);
        // Ends the spinner on the selected grid. When the flag is true, the header layouts get the
        // current time, with kk giving a 1–24 hour field, and footer loading is turned on. The
        // HeaderLayout cast holds because createLoadingLayoutCreator makes every header.
        pullToRefreshGridView.onRefreshComplete();
        if (isCameraList) {
            CharSequence date = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            for (LoadingLayout loading : pullToRefreshGridView.getLoadingLayoutProxy(true, false).getLayouts()) {
                ((HeaderLayout)loading).setLastRefreshTime(":" + date);
            }
            gridViews.get(selectedIndex).setFooterRefreshEnabled(true);
        }
        List<DX_LiveInfo> data = liveInfoLists.get(selectedIndex);
        // The adapter is given the class's result list object itself, the same one handed to the
        // presenter in loadLives.
        adapters.get(selectedIndex).setLiveList(data);
    }

    @Override
    public void onLiveStateChanged(boolean isLiveing) {
        PullToRefreshGridView pullToRefreshGridView = gridViews.get(selectedIndex);
        pullToRefreshGridView.onRefreshComplete();
    }

    protected void initListeners() {
        tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags are Integer positions, so findViewWithTag matches the old tab by value in
                // any row, expanded or not.
                View oldTab = selectedIndex != -1 ? getView().findViewWithTag(selectedIndex) : null;
                if (oldTab != null)
                    ((TextView) oldTab).setTextColor(getResources().getColor(ColorIds.defaultColor));
                ((TextView) v).setTextColor(getResources().getColor(ColorIds.accentColor));
                previousIndex = selectedIndex;
                selectedIndex = (Integer) v.getTag();
                PullToRefreshGridView selectedGridView = gridViews.get(selectedIndex);
                PullToRefreshGridView lastGridView = gridViews.get(previousIndex);
                // Visibility is switched before refreshing: the old grid's pending refresh is
                // ended and the new grid starts refreshing.
                lastGridView.setVisibility(View.GONE);
                selectedGridView.setVisibility(View.VISIBLE);
                lastGridView.onRefreshComplete();
                selectedGridView.startRefreshing();
            }
        };
        toggleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapsed) {
                    collapsed = false;
                    toggleIcon.setImageResource(DrawableIds.arrowExpanded);
                    // Expanding appends rows starting at the first index not in the top row;
                    // collapsing removes every row but the top one.
                    addClassRows(itemsPerRow);
                } else {
                    collapsed = true;
                    toggleIcon.setImageResource(DrawableIds.arrowCollapsed);
                    clearRows();
                }
            }
        };
        toggleLayout.setOnClickListener(toggleClickListener);
    }

    protected void clearRows() {
        // Child 0 is the top row built by addTabs and is kept; removing index 1 each time works
        // down through the remaining rows.
        while (rowContainer.getChildCount() > 1) {
            LinearLayout group = (LinearLayout) rowContainer.getChildAt(1);
            group.removeAllViews();
            rowContainer.removeViewAt(1);
        }
    }

    protected void adjustColumns() {
        // The task is delayed so the containers have been laid out, because getWidth returns 0
        // before layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                containerWidth = rowContainer.getWidth();
                toggleWidth = toggleLayout.getWidth();
                // Example with a 400px container, a 40px toggle, 100px tabs and 6 classes: 4 per
                // row is fewer than 6, so the width drops to 360, leaving a remainder of 60. That
                // gives 3 per row, and tabWidth becomes 100 + 60/3 = 120, filling the row exactly.
                // With 4 or fewer classes every tab fits and the toggle is hidden.
                itemsPerRow = containerWidth / tabWidth;
                if (itemsPerRow >= classInfos.size())
                    addTabs(true);
                else {
                    containerWidth -= toggleWidth;
                    int remainingSpace = containerWidth % tabWidth;
                    // Math.max keeps at least one tab per row, which avoids dividing by zero on
                    // the next line when the toggle leaves less than one tab width.
                    itemsPerRow = Math.max(1, containerWidth / tabWidth);
                    tabWidth = tabWidth + remainingSpace / itemsPerRow;
                    addTabs(false);
                }
            }
        }, 100);
    }

    protected void addClassRows(int startPosition) {
        if (classInfos == null || classInfos.size() == 0)
            return;
        int totalItems = classInfos.size();
        // Recursion ends once startPosition reaches the class count. For example, with 7 classes
        // and 3 per row starting at 3, the rows are 3–5 and 6, and the call at 9 returns.
        if (totalItems <= startPosition) return;
        LinearLayout horizontalLayout = new LinearLayout(getActivity());
        horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        int endPosition = startPosition + itemsPerRow;
        for (int i = startPosition; i < endPosition && i < totalItems; i++) {
            DX_LiveClassInfo lesseeClassInfo = classInfos.get(i);
            horizontalLayout.addView(createTabView(lesseeClassInfo.className, i));
        }
        rowContainer.addView(horizontalLayout);
        addClassRows(startPosition + itemsPerRow);
    }

    protected void addTabs(boolean isFullWidth) {
        if (selectedIndex == -1)
            selectedIndex = 0;
        int index = 0;
        LinearLayout horizontalLayout = new LinearLayout(getActivity());
        horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Fills the top row. When all classes fit, every tab goes in it. Otherwise only the first
        // itemsPerRow tabs go in, and the row container is placed left of the toggle and narrowed
        // to the reduced width.
        if (isFullWidth) {
            toggleLayout.setVisibility(View.GONE);
            for (DX_LiveClassInfo lesseeClassInfo : classInfos) {
                TextView textView = createTabView(lesseeClassInfo.className, index);
                horizontalLayout.addView(textView);
                index++;
            }
        } else {
            toggleLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) rowContainer.getLayoutParams();
            containerParams.addRule(RelativeLayout.LEFT_OF, ViewIds.classToggleLayout);
            containerParams.width = containerWidth;
            rowContainer.setLayoutParams(containerParams);
            while (index < itemsPerRow) {
                DX_LiveClassInfo lesseeClassInfo = classInfos.get(index);
                TextView textView = createTabView(lesseeClassInfo.className, index);
                horizontalLayout.addView(textView);
                index++;
            }
        }
        rowContainer.addView(horizontalLayout);
    }

    protected TextView createTabView(String text, int position) {
        TextView textView = new TextView(getActivity());
        // Every tab uses the shared tabWidth, so tabs made after adjustColumns get the widened
        // size.
        textView.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, tabHeight));
        textView.setPadding(textPadding, textPadding, 0, textPadding);
        textView.setText(text);
        if (selectedIndex == position) {
            textView.setTextColor(getResources().getColor(ColorIds.accentColor));
        } else {
            textView.setTextColor(getResources().getColor(ColorIds.defaultColor));
        }
        textView.setTextSize(15);
        textView.setOnClickListener(tabClickListener);
        // tabClickListener reads this position tag to set selectedIndex.
        textView.setTag(position);
        return textView;
    }

    /**
     * 获取布局
     */
    public int getLayoutId() {
        return LayoutIds.liveFragment;
    }

    public void loadLives(boolean isCameraList, int index) {
        // The class list and the per-class result lists are passed by reference together with the
        // index. The resulting callbacks then act on the grid and adapter at selectedIndex.
        presenter.loadLiveList(classInfos, liveInfoLists, isCameraList, index);
    }


    public void refreshCurrent() {
        // Reloads the selected class with the flag true, as a header pull does.
        loadLives(true, selectedIndex);
    }


    public void collapseIfExpanded() {
        if (!collapsed) {
            // performClick runs the toggle listener's collapse branch, so the icon, flag and rows
            // stay in step.
            toggleLayout.performClick();
        }
    }

    protected PullToRefreshBase.LoadingLayoutCreator createLoadingLayoutCreator() {
        return new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isHeader, PullToRefreshBase.LoadingParams params) {
                // Headers must be HeaderLayout because onLiveToggled casts to it; footers show the
                // empty/no-more mode.
                if (isHeader) {
                    return new HeaderLayout(context);
                } else {
                    return new DefaultLoadingLayout(context, DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
                }
            }
        };
    }
}
