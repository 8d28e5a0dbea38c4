/*
 * Searches cameras by keyword and lists the results with thumbnails. onCreate binds the views,
 * creates the result list, the presenter and an adapter that shares that list, sets up a list that
 * can be pulled at both ends, and wires the search box. A search starts from the keyboard search
 * or Enter key, from the button while it reads as search, or from a pull. Each passes the stored
 * keyword, a pull-down flag and the shared list to the presenter. The MapCallback methods end the
 * refresh animation, show messages and redraw the list.
 */
package com.hikvision.mobile.view.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.mobile.adapter.DeviceListViewThumbnailAdapter;
import com.hikvision.mobile.presenter.CameraSearchPresenter;
import com.hikvision.mobile.presenter.impl.SearchPresenterImpl;
import com.hikvision.mobile.view.MapCallback;
import com.hikvision.mobile.widget.pulltorefresh.FooterLoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.HeaderLoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.LoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.PinnedSectionListView;
import com.hikvision.mobile.widget.pulltorefresh.PullToRefreshBase;
import com.hikvision.mobile.widget.pulltorefresh.PullToRefreshConstants;
import com.hikvision.mobile.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.hikvision.security.mobile.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * 搜索监控页面
 */
public class SearchActivityImpl extends AppCompatActivity implements MapCallback {
    @BindView(R.id.etSearchInput)
    EditText etSearchInput;
    @BindView(R.id.ivSearchClear)
    ImageView ivSearchClear;
    @BindView(R.id.tvSearchCancel)
    TextView tvSearchCancel;
    @BindView(R.id.prlvSearchList)
    PullToRefreshPinnedSectionListView prlvSearchList;
    @BindView(R.id.llEmptySearch)
    LinearLayout llEmptySearch;
    /**
     * cameraList is the same list given to the adapter and to every search call. keyword holds the
     * last submitted text and stays null until a search is submitted, so a pull before that passes
     * null.
     */
    private CameraSearchPresenter searchPresenter;
    private List<DX_CameraInfo> cameraList;
    private String keyword = null;
    private DeviceListViewThumbnailAdapter thumbnailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Order matters: initData creates the adapter and presenter that initListView and the
        // input listeners use.
        initData();
        initListView();
        initSearchInput();
    }

    private void initData() {
        cameraList = new ArrayList<>();
        searchPresenter = new SearchPresenterImpl(this, this);
        thumbnailAdapter = new DeviceListViewThumbnailAdapter(this);
        thumbnailAdapter.setData(cameraList);
    }

    private void initListView() {
        prlvSearchList.setEmptyView(llEmptySearch);
        prlvSearchList.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isHead, PullToRefreshBase.Orientation orientation) {
                LoadingLayout loadingLayout = null;
                if (isHead){
                    loadingLayout = new HeaderLoadingLayout(context);
                }else{
                    loadingLayout = new FooterLoadingLayout(context, FooterLoadingLayout.EmptyType.EMPTY_NO_MORE);
                }
                return loadingLayout;
            }
        });
        // Both ends can be pulled; onRefresh receives isPullDown and forwards it to search
        // together with the stored keyword.
        prlvSearchList.setMode(PullToRefreshConstants.PullMode.BOTH);
        prlvSearchList.setOnRefreshListener(new PullToRefreshConstants.OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isPullDown) {
                // The list is recreated only if it is missing. The keyword used is the one last
                // submitted, not the text now in the box.
                if (cameraList == null) {
                    cameraList = new ArrayList<DX_CameraInfo>();
                }
                if (searchPresenter != null) {
                    searchPresenter.search(keyword, isPullDown, cameraList);
                }
            }
        });
        ListView listView = prlvSearchList.getRefreshableView();
        listView.setAdapter(thumbnailAdapter);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.assist_gray)));
        listView.setDividerHeight(1);
    }

    private void initSearchInput() {
        etSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // 搜索键或回车键事件
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    keyword = etSearchInput.getText().toString();
                    if (searchPresenter != null) {
                        searchPresenter.search(keyword, true, cameraList);
                    }
                }
                // Returning true consumes every editor action, not only the ones handled above.
                return true;
            }
        });
        etSearchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text turns the button into cancel and any text into search; onClick reads
                // this label back to decide what the button does.
                if (!(etSearchInput.getText().toString()).equals("")) {
                    tvSearchCancel.setText(R.string.search);
                } else {
                    tvSearchCancel.setText(R.string.cancel);
                }
            }
        });
    }

    @Override
    public String getSearchText() {
        return etSearchInput.getText().toString();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadResult(boolean isEmpty) {
        // Stops the refresh indicator; on an empty result it also removes the empty-search view
        // from the list's footers.
        prlvSearchList.onRefreshComplete();
        if (isEmpty) {
            prlvSearchList.getRefreshableView().removeFooterView(llEmptySearch);
        }
    }

    @Override
    public void finishRefresh(boolean hasMoreData) {
        prlvSearchList.onRefreshComplete();
        if (hasMoreData) {
            // Only when more data exists does the header show the refresh time and the footer pull
            // get enabled; the list is redrawn in either case.
            CharSequence charSequence = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            PullToRefreshBase.LoadingLayoutProxy loadingProxy = prlvSearchList.getLoadingLayoutProxy(true, false);
            Set<LoadingLayout> loadingLayouts = loadingProxy.getLayouts();
            for (LoadingLayout loadingLayout : loadingLayouts) {
                // The cast requires every layout in this proxy to be a HeaderLoadingLayout, which
                // the creator above makes for the head edge.
                HeaderLoadingLayout headerLoadingLayout = (HeaderLoadingLayout) loadingLayout;
                headerLoadingLayout.setLastRefreshTime(":" + charSequence);
            }
            prlvSearchList.setFooterRefreshEnabled(true);
        }
        refreshList();
    }

    /**
     * 重刷列表
     */
    public void refreshList() {
        thumbnailAdapter.notifyDataSetChanged();
    }

    /**
     * 处理点击事件
     */
    @OnClick({R.id.tvSearchCancel, R.id.ivSearchClear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSearchCancel :
                // The branch follows the label set in afterTextChanged. When the label equals this
                // literal, the button submits the current text; otherwise it closes the screen.
                if (tvSearchCancel.getText().equals("搜索")) {
                    keyword = etSearchInput.getText().toString();
                    if (searchPresenter != null) {
                        searchPresenter.search(keyword, true, cameraList);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.ivSearchClear :
                // Clearing the text also flips the button back to cancel through the text watcher.
                etSearchInput.setText("");
                break;
        }
    }
}
