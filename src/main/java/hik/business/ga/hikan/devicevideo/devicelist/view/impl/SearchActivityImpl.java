/*
 * Searches cameras by keyword and shows the results in a pull-to-refresh list that wraps a
 * pinned-section inner list. A search can start from the search button, from the keyboard's search
 * or enter action, or from a pull in either direction. Each of these calls
 * SearchPresenter.onSearch with the keyword and the same cameras list that the adapter displays.
 * The presenter is built with this activity, and the overridden InputListener callbacks end the
 * refresh animation, stamp the header time, show messages as toasts and redraw the list. onCreate
 * must bind the views before wiring listeners, and must build the adapter before
 * setRefreshListeners attaches it.
 */
package hik.business.ga.hikan.devicevideo.devicelist.view.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import app.common.constant.ColorIds;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.device.adapter.ShareCameraListAdapter;
import app.camera.presenter.SearchListener;
import app.camera.presenter.impl.SearchPresenter;
import app.listener.InputListener;

import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Passed twice to the SearchPresenter constructor in initData, and also handles the clear and
 * search button clicks itself.
 */
public class SearchActivityImpl extends AppCompatActivity implements InputListener, View.OnClickListener {
    protected EditText searchInput;
    protected ImageView clearButton;
    protected TextView searchButton;
    protected LinearLayout emptyView;
    protected PullToRefreshPinnedSectionListView listView;
    
    /**
     * Result list shared with the adapter and passed to every onSearch call; because the adapter
     * reads this same instance, refreshAdapter is enough to show any changes made to it.
     */
    protected List<DX_CameraInfo> cameras;
    protected ShareCameraListAdapter adapter;
    protected SearchListener presenter;
    
    /**
     * Last submitted keyword; it stays null until the first search, and pull refreshes reuse it
     * rather than reading the input field, so text typed without submitting does not change what a
     * refresh searches.
     */
    protected String keyword = null;
    
    protected void initViews() {
        searchInput = findViewById(IdRes.searchInput);
        clearButton = findViewById(IdRes.searchClear);
        searchButton = findViewById(IdRes.searchButton);
        emptyView = findViewById(IdRes.emptyLayout);
        listView = findViewById(IdRes.searchResultList);
    }
    
    public int getLayoutId() {
        return LayoutRes.activitySearch;
    }
    
    protected void setClickListeners() {
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }
    
    /**
     * Runs after initViews and before setRefreshListeners, which hands this adapter to the inner
     * ListView.
     */
    protected void initData() {
        cameras = new ArrayList<>();
        presenter = new SearchPresenter(this, this);
        adapter = new ShareCameraListAdapter(this);
        adapter.setCameras(cameras);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.searchClear) {
            // Clearing the field also fires afterTextChanged, which switches the button label to
            // cancel.
            searchInput.setText("");
            
        } else if (id == IdRes.searchButton) {
            // The button searches while there is input and closes the screen otherwise
            if (searchButton.getText().equals("搜索")) {
                keyword = searchInput.getText().toString();
                if (presenter != null) {
                    // A button search always passes true as the second argument, the same value a
                    // pull from the bottom passes in onRefresh.
                    presenter.onSearch(keyword, true, cameras);
                }
            } else {
                finish();
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each step reads fields set by an earlier one: first the views, then the listeners on
        // them, then the data, and then the refresh setup that needs the adapter.
        setContentView(getLayoutId());
        initViews();
        setClickListeners();
        initData();
        setRefreshListeners();
        setEditListeners();
    }
    
    protected void setEditListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId 3 is EditorInfo.IME_ACTION_SEARCH and key code 66 is
                // KeyEvent.KEYCODE_ENTER; the event is null for plain IME actions, so it is
                // checked before its key code is read.
                if (actionId == 3 || event != null && event.getKeyCode() == 66) {
                    keyword = searchInput.getText().toString();
                    if (presenter != null) {
                        presenter.onSearch(keyword, true, cameras);
                    }
                }
                // Returning true consumes every editor action, including those that did not start
                // a search.
                return true;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Empty input labels the button cancel and any text labels it search, and onClick
                // reads that label to choose between searching and finishing.
                if (!searchInput.getText().toString().equals("")) {
                    searchButton.setText(StringRes.search);
                    
                } else {
                    searchButton.setText(StringRes.cancel);
                }
            }
        });
    }
    
    protected void setRefreshListeners() {
        listView.setEmptyView(emptyView);
        // A pull-down gets a HeaderLayout, whose last-refresh time onCheckedChanged sets; a
        // pull-up gets a footer in EMPTY_NO_MORE mode.
        listView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean isPullToRefresh,
                    PullToRefreshBase.LoadingParams loadingParams) {
                if (isPullToRefresh) {
                    HeaderLayout headerLayout = new HeaderLayout(context);
                    return headerLayout;
                }
                
                return new DefaultLoadingLayout(context, DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
            }
        });
        // BOTH allows pulls from the top and the bottom, so onRefresh must handle either
        // direction.
        listView.setMode(RefreshMode.BOTH);
        listView.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> pullToRefreshBase,
                    final boolean frombottom) {
                if (cameras == null) {
                    cameras = new ArrayList<>();
                }
                
                if (presenter != null) {
                    // frombottom is true for a pull-up; the keyword is the last submitted one and
                    // may still be null.
                    presenter.onSearch(keyword, frombottom, cameras);
                }
            }
        });
        // The adapter and a one-pixel divider in the listDivider colour are set on the wrapped
        // inner list, not on the refresh wrapper.
        ListView internalListView = (ListView) listView.getRefreshableView();
        internalListView.setAdapter(adapter);
        internalListView.setDivider(new ColorDrawable(getResources().getColor(ColorIds.listDivider)));
        internalListView.setDividerHeight(1);
    }
    
    @Override
    public void onCheckedChanged(boolean checked) {
        // Ends the refresh animation whatever the value of checked.
        listView.onRefreshComplete();
        if (checked) {
            CharSequence format = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            for (LoadingLayout item : listView.getLoadingLayoutProxy(true, false).getLayouts()) {
                // The cast relies on the creator above, which returns a HeaderLayout whenever
                // isPullToRefresh is true.
                HeaderLayout headLayout = (HeaderLayout) item;
                headLayout.setLastRefreshTime(":" + format);
            }
            listView.setFooterRefreshEnabled(true);
        }
        // Runs whether or not checked is true, so the list redraws from cameras after every
        // callback.
        refreshAdapter();
    }
    
    @Override
    public String getText() {
        return searchInput.getText().toString();
    }
    
    @Override
    public void setText(String text) {
        // Shows the text as a short toast and never touches the input field.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void setEnabled(boolean enable) {
        // Ends the refresh first, like onCheckedChanged; only a true argument detaches emptyView
        // from the inner list's footer views.
        listView.onRefreshComplete();
        if (enable) {
            listView.getRefreshableView().removeFooterView(emptyView);
        }
    }
    
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
}
