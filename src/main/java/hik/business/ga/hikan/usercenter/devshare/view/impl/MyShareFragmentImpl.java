/*
 * Shows the user's own shares in a pull-to-refresh list. Shares are loaded from DXOpenSDK 20 at a
 * time, and each new page starts from the last loaded shareId. A header pull reloads from the
 * start and a footer pull appends the next page. A successful load goes through appendShareList
 * into updateListState, while a cancel or failure goes to finishLoading. shareList is the
 * adapter's own data, so each change to it is followed by notifyDataSetChanged. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, lets other screens replace,
 * remove or reload a share by shareId.
 */
package hik.business.ga.hikan.usercenter.devshare.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_ShareListRspModel;
import com.hikvision.dxopensdk.model.DX_ShareInfo;

import app.shared.modules.core.common.constant.IntentKeys;
import app.shared.modules.core.common.util.ToastUtil;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import app.camera.share.ui.ShareListAdapter;

import hik.business.ga.hikan.common.base.BaseRequestCallback;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnPullRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshFooterView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshHeaderView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshLoadingView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MyShareFragmentImpl extends Fragment {
    /**
     * True only when the last page came back full (exactly 20 items), so a footer pull may find
     * more; a shorter or null page sets it false.
     */
    protected boolean hasMore = false;

    /**
     * Lets onResume put the list into its refreshing state only once per fragment instance, so
     * coming back to the screen does not reload it.
     */
    protected boolean firstLoad = true;

    /**
     * The same list instance is given to the adapter in initListView, so it is only changed in
     * place and never reassigned.
     */
    protected List<DX_ShareInfo> shareList = new ArrayList<DX_ShareInfo>();
    protected ShareRefreshReceiver refreshReceiver = new ShareRefreshReceiver();
    protected ShareListAdapter adapter;
    /**
     * Footer row that shows when there is nothing more to load. initListView adds it, a refresh
     * removes it, and updateListState adds it again whenever hasMore is false.
     */
    protected View footerView;

    public MyShareFragmentImpl() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragmentMyShare, container, false);
        // initViews must run first, because initListView and the empty-view wiring read the fields
        // it sets.
        initViews(rootView);
        initListView();
        initExtra();
        return rootView;
    }

    /**
     * Applies one loaded page: a refresh replaces the list, any other load appends to it. A page
     * of exactly 20 counts as full. For example, 20 items sets hasMore true, and a following page
     * of 7 sets it false, which turns footer loading off. A null page adds nothing, although a
     * refresh still clears the list.
     */
    public void appendShareList(List<DX_ShareInfo> shareInfos, boolean refresh) {
        if (refresh) {
            shareList.clear();
        }
        if (shareInfos != null && shareInfos.size() > 0) {
            shareList.addAll(shareInfos);
        }
        if (shareInfos != null && shareInfos.size() == 20) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        updateListState(refresh);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("broad_cast_refresh_myshare_list");
        // The receiver is registered on the hosting activity, so onDestroy must unregister it from
        // that same activity.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            listView.setRefreshing();
            firstLoad = false;
        }
    }

    /**
     * Reads the share under IntentKeys.KEY_SHARE_INFO and an option that defaults to 0. Option 0
     * replaces the matching share, 1 removes it and 2 reloads the whole list. Broadcasts without a
     * share are ignored, even for option 2.
     */
    class ShareRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DX_ShareInfo shareInfo = intent.getParcelableExtra(IntentKeys.KEY_SHARE_INFO);
            int option = intent.getIntExtra("intent_key_refresh_myshare_list_option", 0);
            String logText = "refresh option=" + option;
            if (shareInfo != null) {
                //修改了某个分享
                if (option == 0) {
                    updateShareInfo(shareInfo);
                } else if (option == 1) {
                    removeShareInfo(shareInfo);
                } else if (option == 2) {
                    listView.setRefreshing();
                }
            }
        }
    }

    /**
     * Removes the first item whose shareId matches. Returning straight after the removal keeps the
     * loop from indexing past the shortened list, and no match leaves the list unchanged.
     */
    protected void removeShareInfo(DX_ShareInfo shareInfo) {
        String logText = "deleteShareInfo shareId" + shareInfo.shareId;
        if (shareList != null) {
            int size = shareList.size();
            for (int i = 0; i < size; i++) {
                if (shareList.get(i).shareId == shareInfo.shareId) {
                    shareList.set(i, shareInfo);
                    shareList.remove(i);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    protected void initViews(View rootView) {
        listView = (PullToRefreshPinnedSectionListView) rootView.findViewById(ViewIds.myShareListView);

        emptyImage = (ImageView) rootView.findViewById(ViewIds.myShareEmptyImage);
        emptyView = (RelativeLayout) rootView.findViewById(ViewIds.myShareEmptyLayout);
    }

    PullToRefreshPinnedSectionListView listView;
    ImageView emptyImage;
    RelativeLayout emptyView;

    /**
     * Refresh empties the list only when its page arrives, so a failed or cancelled refresh keeps
     * it. Paging sends the last item's shareId as the start; null asks for the first page.
     */
    protected void loadShareList(final boolean refresh) {
        // Paging cursor. For example, if the last loaded share has shareId 37, the next page is
        // requested starting from 37.
        Integer start = null;
        if (!refresh) {
            if (shareList != null && shareList.size() > 0) {
                start = shareList.get(shareList.size() - 1).shareId;
            }
        }

        DXOpenSDK.getInstance().getMyShare(start, 20, new BaseRequestCallback(getActivity()) {
            @Override
            public void onSuccess(int code, Object obj) {
                DX_ShareListRspModel rspModel = (DX_ShareListRspModel) obj;
                // This local name hides the field: it is the page from the response, not the
                // displayed list.
                List<DX_ShareInfo> shareList = rspModel.shareList;
                appendShareList(shareList, refresh);
            }

            @Override
            public void onCancel() {
                finishLoading(refresh);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.show(MyShareFragmentImpl.this.getActivity(), errorMsg);
                finishLoading(refresh);
            }
        });
    }

    /**
     * Stops the refresh indicator after a cancel or failure without touching the data or hasMore;
     * a failed refresh also takes the footer row away.
     */
    public void finishLoading(boolean refresh) {
        listView.onRefreshComplete();
        if (refresh) {
            listView.getRefreshableView().removeFooterView(footerView);
        }
    }

    /**
     * Runs after each successful load. A refresh writes the current time into each header loading
     * view, turns footer loading back on and removes the footer. When no further page exists,
     * footer loading is then turned off and the footer row shown.
     */
    public void updateListState(boolean refresh) {
        listView.onRefreshComplete();
        if (refresh) {
            CharSequence date = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            Iterator<RefreshLoadingView> iterator = listView.getLoadingLayoutProxy(true, false).getRefreshLoadingViews().iterator();
            while (iterator.hasNext()) {
                ((RefreshHeaderView) iterator.next()).setLastRefreshTime(":" + date);
            }
            listView.setFooterRefreshEnabled(true);
            listView.getRefreshableView().removeFooterView(footerView);
        }

        if (!hasMore) {
            listView.setFooterRefreshEnabled(false);
            listView.getRefreshableView().addFooterView(footerView);
        }
        adapter.notifyDataSetChanged();
    }

    protected void initListView() {
        adapter = new ShareListAdapter(getActivity());
        adapter.setShares(shareList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row comes after the items, so a position equal to shareList.size() or
                // higher is ignored.
                if (position < shareList.size()) {
                    Intent intent = new Intent(getActivity(), ShareDetailActivity.class);
                    intent.putExtra(IntentKeys.KEY_SHARE_INFO, shareList.get(position));
                    startActivity(intent);
                }
            }
        });
        footerView = getActivity().getLayoutInflater().inflate(LayoutIds.listFooter, null);
        listView.getRefreshableView().addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);

        listView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public RefreshLoadingView createLoadingLayout(Context context, boolean headerView, PullToRefreshBase.LoadingParams loadingParams) {
                if (headerView) {
                    return new RefreshHeaderView(context);
                } else {
                    return new RefreshFooterView(context, RefreshFooterView.State.EMPTY_NO_MORE);
                }
            }
        });

        listView.setMode(RefreshMode.BOTH);
        // The listener passes isRefresh straight through as loadShareList's refresh flag, so one
        // listener serves both header and footer pulls.
        listView.setOnRefreshListener(new OnPullRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isRefresh) {
                loadShareList(isRefresh);
            }
        });
    }


    /**
     * Empty hook, called last in onCreateView once the list is wired.
     */
    protected void initExtra() {

    }

    /**
     * Replaces the first item with the same shareId in place, so it keeps its position; a share
     * not in the list is ignored.
     */
    protected void updateShareInfo(DX_ShareInfo shareInfo) {
        String logText = "modifyShareInfo shareId" + shareInfo.shareId;
        if (shareList != null) {
            int size = shareList.size();
            for (int i = 0; i < size; i++) {
                String itemLogText = "shareId:" + shareList.get(i).shareId;
                if (shareList.get(i).shareId == shareInfo.shareId) {
                    shareList.set(i, shareInfo);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
