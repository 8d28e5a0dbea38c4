/*
 * Shows the shares other users made to the current account as a pull-to-refresh list, loaded from
 * DXOpenSDK in pages of 20. A pull-down, or the first resume, reloads from the start, and a
 * pull-up fetches the page after the last shown shareId. Each answer goes through
 * handleLoadResult, which fills shareInfoList and sets hasMore, then through updateFooter, which
 * turns pull-up loading on or off. A broadcast receiver lives from onCreate to onDestroy and drops
 * a share from the list when its shareId arrives in a refresh broadcast. Tapping a row opens its
 * detail screen.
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

import app.hikan.business.module.common.constant.Constants;
import app.device.info.ToastUtils;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import app.camera.share.ui.ShareListAdapter;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareToMeFragmentImpl extends Fragment {

    PullToRefreshPinnedSectionListView pullListView;
    protected ShareListAdapter adapter;
    /**
     * Backing list handed to the adapter in initListView. It is cleared and appended in place
     * rather than replaced, and every change is followed by notifyDataSetChanged.
     */
    protected List<DX_ShareInfo> shareInfoList = new ArrayList<DX_ShareInfo>();

    /**
     * True when the last page held exactly 20 items; updateFooter reads it to decide whether
     * pull-up loading stays enabled.
     */
    protected boolean hasMore = false;

    ImageView placeholderImage;
    RelativeLayout emptyView;

    protected final String tag = "ShareToMeFragment";
    protected ShareRemovedReceiver shareRemovedReceiver = new ShareRemovedReceiver();
    /**
     * Starts true so that only the first onResume starts a refresh; later resumes keep the current
     * list.
     */
    protected boolean needsRefresh = true;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        initViews(view);
        initListView();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the host activity, so onDestroy must unregister it on the
        // same activity. It lives for the whole fragment, not just its view.
        IntentFilter filter = new IntentFilter("broad_cast_refresh_sharetome_list");
        getActivity().registerReceiver(shareRemovedReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(this.shareRemovedReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // pullListView is set in onCreateView, which runs before the first onResume.
        if (needsRefresh) {
            pullListView.setRefreshing();
            needsRefresh = false;
        }
    }

    class ShareRemovedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a share extra are ignored.
            DX_ShareInfo shareInfo = (DX_ShareInfo) intent.getParcelableExtra(Constants.INTENT_KEY_SHARE_INFO);
            if (shareInfo != null) {
                removeShareInfo(shareInfo);
            }
        }
    }

    /**
     * Matches on shareId rather than object identity, so the broadcast's unparcelled copy still
     * finds its row. Only the first match is removed, and returning at once keeps the loop from
     * reading past the shortened list. An unknown shareId leaves the list unchanged.
     */
    protected void removeShareInfo(DX_ShareInfo dx_shareInfo) {
        String log = "deleteShareInfo shareId" + dx_shareInfo.shareId;
        if (this.shareInfoList != null) {
            int length = this.shareInfoList.size();
            for (int i = 0; i < length; i++) {
                if (this.shareInfoList.get(i).shareId == dx_shareInfo.shareId) {
                    this.shareInfoList.set(i, dx_shareInfo);
                    this.shareInfoList.remove(i);
                    this.adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    protected void initViews(View view) {
        this.pullListView = view.findViewById(ViewIds.pullListView);
        this.placeholderImage = view.findViewById(ViewIds.placeholderImage);
        this.emptyView = view.findViewById(ViewIds.emptyView);
    }

    public int getLayoutId() {
        return LayoutIds.shareToMeFragmentLayout;
    }

    /**
     * A refresh sends a null cursor, and the list is cleared when its page arrives, so a failed
     * refresh keeps it. Load-more sends the last item's shareId.
     * For example, with 20 items whose last shareId is 57, the call is getShareToMe(57, 20).
     * Load-more on an empty list also sends null.
     */
    protected void loadShareList(final boolean isRefresh) {
        Integer shareId = null;
        if (!isRefresh) {
            if (shareInfoList != null && shareInfoList.size() > 0) {
                shareId = shareInfoList.get(shareInfoList.size() - 1).shareId;
            }
        }
        // The page size of 20 here must match the size check in handleLoadResult, or hasMore will
        // be wrong.
        DXOpenSDK.getInstance().getShareToMe(shareId, 20, new SdkResponseHandler(getActivity()) {
            @Override
            public void handleError(int errorCode, String errorMsg) {
                ToastUtils.show(ShareToMeFragmentImpl.this.getActivity(), errorMsg);
                finishLoad(isRefresh);
            }

            @Override
            public void handleSuccess(int statusCode, Object responseModel) {
                DX_ShareListRspModel rspModel = (DX_ShareListRspModel) responseModel;
                List<DX_ShareInfo> shareInfos = rspModel.shareList;
                handleLoadResult(shareInfos, isRefresh);
            }

            @Override
            public void onRequestFinished() {
                finishLoad(isRefresh);
            }
        });
    }

    /**
     * Ends the pull animation after each request; on a refresh it also takes the end-of-list
     * footer view off the list.
     */
    public void finishLoad(boolean isRefresh) {
        pullListView.onRefreshComplete();
        if (isRefresh) {
            pullListView.getRefreshableView().removeFooterView(footerView);
        }
    }

    /**
     * On a refresh, stamps each header loading view with the current time, re-enables pull-up and
     * removes the footer view. If the page was short, it then disables pull-up and adds the footer
     * view to mark the end of the list. For example, a refresh that returns 7 items removes the
     * footer, then adds it back with pull-up off.
     */
    public void updateFooter(boolean isRefresh) {
        pullListView.onRefreshComplete();
        if (isRefresh) {
            CharSequence label = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            // The cast to HeaderLayout holds because the creator in initListView builds every
            // pull-down layout as a HeaderLayout.
            for (LoadingLayout loadingLayout : pullListView.getLoadingLayoutProxy(true, false).getRefreshLoadingViews()) {
                ((HeaderLayout) loadingLayout).setLastRefreshTime(":" + label);
            }
            pullListView.setFooterRefreshEnabled(true);
            pullListView.getRefreshableView().removeFooterView(footerView);
        }
        if (!this.hasMore) {
            pullListView.setFooterRefreshEnabled(false);
            pullListView.getRefreshableView().addFooterView(footerView);
        }
    }

    protected View footerView;

    protected void initListView() {
        adapter = new ShareListAdapter(getActivity());
        adapter.setShares(shareInfoList);

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data size, such as the footer row, open nothing.
                if (position < shareInfoList.size()) {
                    Intent intent = new Intent(getActivity(), ShareDetailActivity.class);
                    intent.putExtra(Constants.INTENT_KEY_SHARE_TYPE, 1);
                    intent.putExtra(Constants.INTENT_KEY_SHARE_INFO, shareInfoList.get(position));
                    startActivity(intent);
                }
            }
        });

        // The footer starts attached, and finishLoad and updateFooter remove or re-add it as pages
        // arrive.
        footerView = getActivity().getLayoutInflater().inflate(LayoutIds.loadMoreFooterLayout, null);
        pullListView.getRefreshableView().addFooterView(footerView);
        pullListView.setAdapter(adapter);

        pullListView.setEmptyView(emptyView);
        pullListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isPullToRefresh, PullToRefreshBase.LoadingParams params) {
                return isPullToRefresh ? new HeaderLayout(context) : new DefaultLoadingLayout(context, DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
            }
        });
        // BOTH allows pull-down and pull-up. onRefresh passes true for pull-down, which reloads
        // from the start, and false for pull-up, which loads the next page.
        pullListView.setMode(RefreshMode.BOTH);
        pullListView.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isPullToRefresh) {
                loadShareList(isPullToRefresh);
            }
        });
    }

    /**
     * A refresh clears the list before appending, so even an empty or null page empties it.
     * hasMore is true only for a full page: 20 items set it, while 19 items or null clear it. For
     * example, a load-more that returns 20 items appends them and keeps pull-up on for another
     * page.
     */
    public void handleLoadResult(List<DX_ShareInfo> list, boolean isRefresh) {
        if (isRefresh) {
            shareInfoList.clear();
            adapter.notifyDataSetChanged();
        }
        if (list != null && list.size() > 0) {
            shareInfoList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        if (list != null && list.size() == 20) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        updateFooter(isRefresh);
    }
}
