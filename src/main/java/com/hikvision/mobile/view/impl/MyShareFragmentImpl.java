/*
 * Shows the current user's shares in a pull-to-refresh pinned-section list that loads in pages and
 * stays in step with broadcasts. A header pull, or the automatic refresh on first resume, calls
 * requestShareList(true) to fetch the first page of 20. A footer pull passes false and sends the
 * shareId of the last loaded item as the paging cursor. On success, onShareListLoaded replaces or
 * extends shareList and finishListRefresh stops the spinner and toggles the "no more" footer; on
 * cancel or failure, onRequestComplete only stops the spinner. ShareRefreshReceiver is registered
 * in onCreate and unregistered in onDestroy; it edits or removes single items in place, or starts
 * a full reload.
 */
package com.hikvision.mobile.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_ShareListRspModel;
import com.hikvision.dxopensdk.model.DX_ShareInfo;
import com.hikvision.mobile.adapter.ShareListAdapter;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.constant.AppConstants;
import com.hikvision.mobile.util.ToastUtil;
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

/**
 * 我的分享列表页
 */
public class MyShareFragmentImpl extends Fragment {

  // 分享列表下拉刷新
  @BindView(R.id.lvShareList)
  PullToRefreshPinnedSectionListView  lvShareList; // 分享列表
  @BindView(R.id.rlNoShare)
  RelativeLayout llNoShare; // 无分享输出的布局
  @BindView(R.id.ivNoShare)
  ImageView ivNoShare; // 无分享输出的图片

  /**
   * Created in initListView and told about every change to shareList through notifyDataSetChanged.
   */
  private ShareListAdapter listAdapter; // 分享列表适配器
  /**
   * Filled by onShareListLoaded, edited by the broadcast handlers, and read for the paging cursor
   * and item clicks.
   */
  private List<DX_ShareInfo> shareList = new ArrayList<>(); // 分享列表数据
  private View footerView; // ListView的footer视图
  /**
   * Set by onShareListLoaded to true only when the latest page came back with exactly 20 items;
   * finishListRefresh reads it to decide whether footer pulls stay enabled.
   */
  private boolean hasMoreData = false; // 是否还有更多数据
  /**
   * One-shot flag, so that onResume starts the automatic refresh only on the first resume and not
   * each time the user comes back.
   */
  private boolean needsInitialRefresh = true; // 是否需要初始化刷新
  /**
   * Created with the fragment so the same instance can be registered in onCreate and unregistered
   * in onDestroy.
   */
  private ShareRefreshReceiver refreshReceiver = new ShareRefreshReceiver();

  /**
   * 初始化分享列表
   */
  private void initListView() {
    // 适配器
    listAdapter = new ShareListAdapter(getActivity());
    // The adapter gets the same list that the requests and broadcasts change. The footer below is
    // added before setAdapter, which older ListView versions require; it starts visible until a
    // header refresh completes.
    listAdapter.setShareList(shareList);

    // 设置列表项点击事件监听器
    lvShareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转到分享详情页
        if (position < shareList.size()) {
          // The size check above keeps taps on the footer row, whose position equals
          // shareList.size(), from reaching get, which would throw.
          Intent intent = new Intent(getActivity(), ShareDetailActivity.class);
          // The item is cast to Parcelable so it can travel as an extra to the detail screen.
          intent.putExtra(AppConstants.INTENT_KEY_SHARE_INFO, (Parcelable) shareList.get(position));
          startActivity(intent);
        }
      }
    });

    // footer
    footerView = getActivity().getLayoutInflater().inflate(R.layout.no_more_footer, null);
    ((PinnedSectionListView)lvShareList.getRefreshableView()).addFooterView(footerView);
    // 设置适配器
    lvShareList.setAdapter(listAdapter);
    // 设置无分享的布局
    lvShareList.setEmptyView(llNoShare);
    // 设置下拉控件
    lvShareList.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
      @Override
      public LoadingLayout createLoadingLayout(Context baseContext, boolean headerOrFooter,
          PullToRefreshBase.Orientation orientaion) {
        // Header pulls get a HeaderLoadingLayout, which finishListRefresh later casts back to show
        // the last refresh time. Footer pulls get a layout set up to show the empty "no more"
        // state.
        if (headerOrFooter) {
          return new HeaderLoadingLayout(baseContext);
        } else {
          return new FooterLoadingLayout(baseContext,
              FooterLoadingLayout.EmptyType.EMPTY_NO_MORE);
        }
      }
    });
    // 设置上下拉刷新模式
    lvShareList.setMode(PullToRefreshConstants.PullMode.BOTH);
    // Both directions go through one listener: headerOrFooter true means a pull-down reload, false
    // means loading the next page.
    lvShareList.setOnRefreshListener(
        new PullToRefreshConstants.OnRefreshListener<PinnedSectionListView>() {
          @Override
          public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView,
              boolean headerOrFooter) {
            // 请求分享列表
            requestShareList(headerOrFooter);
          }
        });
  }

  /**
   * 修改 MyShareInfo
   *
   * @param shareInfo 分享信息
   */
  private void modifyShareInfo(DX_ShareInfo shareInfo) {
    Log.e("MyShareFragment", "modifyShareInfo shareId" + shareInfo.shareId);
    // Linear scan that swaps in the broadcast copy for the first entry with the same shareId; if
    // nothing matches, the list and view stay unchanged.
    if (shareList != null) {
      int size = shareList.size();
      for (int i = 0; i < size; i++) {
        Log.e("MyShareFragment", "shareId:" + shareList.get(i).shareId);
        if (shareList.get(i).shareId == shareInfo.shareId) {
          Log.e("MyShareFragment", "find the shareinfo");
          shareList.set(i, shareInfo);
          listAdapter.notifyDataSetChanged();
          // Only the first matching entry is replaced.
          break;
        }
      }
    }
  }

  private void initData() {
  }

  /**
   * 删除 MyShareInfo
   *
   * @param shareInfo 分享信息
   */
  private void deleteShareInfo(DX_ShareInfo shareInfo) {
    Log.e("MyShareFragment", "deleteShareInfo shareId" + shareInfo.shareId);
    if (shareList != null) {
      int size = shareList.size();
      for (int i = 0; i < size; i++) {
        // The first entry whose shareId matches is dropped from the list and the view is
        // refreshed; with no match, nothing happens.
        if (shareList.get(i).shareId == shareInfo.shareId) {
          shareList.set(i, shareInfo);
          shareList.remove(i);
          listAdapter.notifyDataSetChanged();
          // Stopping here is also needed because size was read before the removal, so continuing
          // would index past the end of the shorter list.
          break;
        }
      }
    }
  }

  /**
   * 请求分享列表
   *
   * @param isRefresh 是否是下拉刷新
   */
  private void requestShareList(final boolean isRefresh) {
    // A null cursor asks the server for the first page.
    Integer lastId = null;
    // 加载更多时取最后一条的id
    if (!isRefresh) {
      // For a footer pull the cursor is the last item's shareId; for example, with 40 items loaded
      // it is the shareId at index 39, and 20 more are asked for. On an empty list the cursor
      // stays null and the first page is fetched and appended.
      if (shareList != null && shareList.size() > 0) {
        lastId = shareList.get(shareList.size() - 1).shareId;
      }
    }
    // 请求我的分享列表，每页20条
    DXOpenSDK.getInstance()
        .getMyShare(lastId, 20, new RequestCallback(getActivity()) {

          // A cancelled request only stops the spinner; the list keeps its current contents.
          @Override public void onCancel() {
            onRequestComplete(isRefresh);
          }

          @Override public void onSuccess(int msgId, Object msg) {
            // The response model's list is passed on as is; null or empty is handled by
            // onShareListLoaded.
            List<DX_ShareInfo> shareList = ((DX_ShareListRspModel) msg).shareList;
            // 分享列表请求成功的处理
            onShareListLoaded(shareList, isRefresh);
          }

          @Override public void onFailure(int exception, String msg) {
            // The server's message is shown as a toast, then the same cleanup as for cancel runs.
            ToastUtil.showToast(getActivity(), msg);
            onRequestComplete(isRefresh);
          }
        });
  }

  /**
   * 分享列表请求成功的处理
   */
  public void onShareListLoaded(List<DX_ShareInfo> myShareList, final boolean isRefresh) {
    // 重新加载列表则清空之前数据
    if (isRefresh) {
      // Clearing before adding means that a reload returning null or nothing leaves the list
      // empty, so the no-share empty view appears.
      shareList.clear();
    }
    // 加到列表中
    if (myShareList != null && myShareList.size() > 0) {
      shareList.addAll(myShareList);
    }

    // 判断是否还有更多数据：返回满页则认为还有更多
    if (myShareList != null && myShareList.size() == 20) {
      // Example: a page of 20 sets true and keeps footer pulls on; a page of 7 or null sets false.
      // If the server has exactly 20 items, the next footer pull returns 0 and then sets false.
      hasMoreData = true;
    } else {
      hasMoreData = false;
    }

    // 下拉刷新完成
    finishListRefresh(isRefresh);
  }

  /**
   * 下拉刷新停止
   */
  public void finishListRefresh(boolean headerOrFooter) {
    // Stops whichever indicator, header or footer, is currently spinning.
    lvShareList.onRefreshComplete();
    // 如果刷新header则重新设置上一次的刷新时间并允许footer的下拉刷新
    if (headerOrFooter) {
      CharSequence time = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
      // The cast relies on the creator in initListView returning HeaderLoadingLayout for header
      // layouts.
      for (LoadingLayout layout : lvShareList.getLoadingLayoutProxy(true, false).getLayouts()) {
        ((HeaderLoadingLayout) layout).setLastRefreshTime(":" + time);
      }
      // After a reload, footer pulls are turned back on and the "no more" footer is taken off. The
      // block below adds it back if this first page was short, so the footer always reflects the
      // latest page.
      lvShareList.setFooterRefreshEnabled(true);
      ((PinnedSectionListView) lvShareList.getRefreshableView()).removeFooterView(
          footerView);
    }

    // 没有再多数据，footer显示“没有更多数据...”，并禁用footer的下拉刷新
    if (hasMoreData == false) {
      // With no more data, footer pulls are turned off and the "no more" footer shows at the end
      // of the list.
      lvShareList.setFooterRefreshEnabled(false);
      ((PinnedSectionListView) lvShareList.getRefreshableView()).addFooterView(footerView);
    }

    // Repaints the list after shareList was cleared or extended.
    listAdapter.notifyDataSetChanged();
  }

  /**
   * 请求结束后处理
   */
  public void onRequestComplete(boolean headerOrFooter) {
    // 下拉刷新停止
    lvShareList.onRefreshComplete();

    // 如果是重载则恢复footer的初始状态
    if (headerOrFooter) {
      ((PinnedSectionListView) lvShareList.getRefreshableView()).removeFooterView(
          footerView);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_share_list, container, false);
    // Binding has to come before initListView, because that method uses the bound list and
    // empty-view fields.
    ButterKnife.bind(this, rootView);
    initListView();
    initData();
    return rootView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentFilter filter =
        new IntentFilter("broad_cast_refresh_myshare_list");
    // Registered on the host activity with the action string that senders must use; onDestroy
    // removes the same receiver.
    getActivity().registerReceiver(refreshReceiver, filter);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getActivity().unregisterReceiver(refreshReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The first resume starts a header refresh so the list loads without a user pull; the flag
    // stops later resumes from reloading.
    if (needsInitialRefresh) {
      // 首次进入此页面时，主动触发下拉刷新
      lvShareList.startRefresh();
      needsInitialRefresh = false;
    }
  }

  /**
   * 刷新广播接收器：0 修改、1 删除、2 重新加载列表
   */
  class ShareRefreshReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      Log.e("MyShareFragment", "RefreshBroadCast onReceive");
      // A broadcast without a share parcel is ignored entirely, even for option 2.
      DX_ShareInfo shareInfo =
          intent.getParcelableExtra(AppConstants.INTENT_KEY_SHARE_INFO);
      // A missing option defaults to 0, meaning modify. 1 deletes, 2 reloads, and any other value
      // does nothing.
      int option = intent.getIntExtra("intent_key_refresh_myshare_list_option", 0);
      Log.e("MyShareFragment", "refresh option=" + option);
      if (shareInfo != null) {
        if (option == 0) {
          modifyShareInfo(shareInfo);
        } else if (option == 1) {
          deleteShareInfo(shareInfo);
        } else if (option == 2) {
          lvShareList.startRefresh();
        }
      }
    }
  }
}
