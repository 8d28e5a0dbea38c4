/*
 * A fragment showing two pull-to-refresh lists of work orders: the first tab is loaded by
 * presenter.loadOrders, the second by presenter.loadHistory. The presenter does all loading and
 * selection and calls back into the WorkOrderView methods here to fill adapters, show errors and
 * switch tabs. onCreateView must bind views and create the presenter and adapters before the lists
 * are set up and the first load is requested. A receiver registered on the host activity picks up
 * orders changed on the finish screen and passes them to presenter.updateOrder.
 */
package hik.business.ga.hikan.workorder.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_WorkOrderInfo;

import app.device.info.DateUtils;
import app.device.info.ToastUtils;
import app.workorder.res.LayoutIds;
import app.workorder.res.ResourceIds;
import app.core.shared.module.workorder.StringIds;
import app.workorder.res.ViewIds;
import app.workorder.presenter.WorkOrderPresenter;
import app.workorder.presenter.impl.WorkOrderPresenterImpl;
import app.workorder.view.WorkOrderView;

import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;
import hik.business.ga.hikan.workorder.adapter.WorkOrderAdapter;

import java.util.Date;
import java.util.List;

/**
 * 工单列表界面
 */
public class WorkOrderFragmentImpl extends Fragment
        implements WorkOrderView, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Views below are filled by bindViews; each tab has a label, an indicator, and a layout
     * wrapping its list and empty view.
     */
    protected TextView titleView;

    protected ImageView titleIcon;
    protected ImageView filterIcon;
    protected TextView tabOneLabel;
    protected ImageView tabOneIndicator;
    protected TextView tabTwoLabel;
    protected ImageView tabTwoIndicator;

    protected RelativeLayout listOneLayout;
    protected PullToRefreshPinnedSectionListView listOne;
    protected LinearLayout emptyViewOne;

    protected RelativeLayout listTwoLayout;
    PullToRefreshPinnedSectionListView listTwo;
    LinearLayout emptyViewTwo;

    /**
     * Adapter one backs the first tab's list and adapter two the history list; both are created in
     * initPresenter.
     */
    protected WorkOrderAdapter adapterOne;
    protected WorkOrderAdapter adapterTwo;
    protected WorkOrderPresenter presenter;
    protected Context context;

    // 工单刷新的广播
    protected BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent must carry extras holding the order under the same key the finish screen
            // uses; the bundle is used without a null check.
            Bundle bundle = intent.getExtras();
            DX_WorkOrderInfo workOrder = (DX_WorkOrderInfo) bundle.get(
                    "intent_key_work_order_info");
            presenter.updateOrder(workOrder);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        // Must run before initListViews, which hands adapterOne and adapterTwo to the lists, and
        // before any callback uses context.
        initPresenter();
        initTabState();
        initListViews();
        // Runs after the lists have their refresh listener and adapter, so the first result has
        // somewhere to go.
        loadData();

        // 注册广播接收器，用于刷新工单状态
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_KEY_WORK_ORDER_CHANGE");
        // Registered on the host activity, not the fragment; onDestroy unregisters it from that
        // same activity. Like WorkOrderDetailActivity's, it takes this app's broadcasts only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the flag overload is not available, so the receiver is guarded by a
            // permission name built from the package name. Only senders holding that permission
            // are delivered.
            getActivity().registerReceiver(refreshReceiver, filter,
                    getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, on the same host activity.
        getActivity().unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Both lists share this listener. The position goes to the presenter unchanged, and the
        // presenter resolves it and may call openOrderDetail.
        presenter.openItem(index);
    }

    @Override
    public void showOrders(boolean success, List<DX_WorkOrderInfo> orders) {
        // The refresh spinner is stopped first, whether or not the load succeeded.
        listOne.onRefreshComplete();

        // The last-refresh time is updated only on success. Header proxies can be cast to
        // HeaderLayout because initListViews' creator returns a HeaderLayout for every header.
        if (success) {
            // 更新刷新时间
            Date currentTime = new Date();
            String lastRefresh = DateUtils.formatDateTime(currentTime);
            for (LoadingLayout layout : listOne.getLoadingLayoutProxy(
                    true, false).getLayouts()) {
                ((HeaderLayout) layout).setLastRefreshTime(":" + lastRefresh);
            }
        }

        /**
         * 是否还能加载更多
         */
        if (presenter.hasMore()) {
            listOne.setFooterRefreshEnabled(true);
            for (LoadingLayout layout : listOne.getLoadingLayoutProxy(
                    false, true).getLayouts()) {
                layout.showLoadMore();
            }
        } else {
            listOne.setFooterRefreshEnabled(false);
            for (LoadingLayout layout : listOne.getLoadingLayoutProxy(
                    false, true).getLayouts()) {
                layout.showNoMoreData();
            }
        }

        // A null list leaves the adapter's current contents on screen.
        if (orders != null) {
            adapterOne.setWorkOrders(orders);
        }
    }

    @Override
    public void showError(boolean refresh, String message) {
        // Only stops the spinner and shows the message; the list keeps what it had.
        listOne.onRefreshComplete();
        ToastUtils.showToast(context, message);
    }

    @Override
    public void showOrderTab() {
        // 第一个 tab 高亮
        tabOneLabel.setTextColor(ContextCompat.getColor(context, ResourceIds.loadingTextRes));
        tabOneIndicator.setVisibility(View.VISIBLE);

        // 第二个 tab 普通显示
        tabTwoLabel.setTextColor(ContextCompat.getColor(context, ResourceIds.errorTextRes));
        tabTwoIndicator.setVisibility(View.GONE);

        // Only one list layout is visible at a time.
        listOneLayout.setVisibility(View.VISIBLE);
        listTwoLayout.setVisibility(View.GONE);
    }

    @Override
    public void openOrderDetail(DX_WorkOrderInfo workOrder) {
        // A null order, for example from an unmatched position, opens nothing.
        if (workOrder == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), WorkOrderDetailActivity.class);
        intent.putExtra("intent_key_work_order_info", workOrder);
        startActivity(intent);
    }

    @Override
    public void showHistory(boolean refresh, List<DX_WorkOrderInfo> orders) {
        listTwo.onRefreshComplete();

        // Unlike showOrders, which keys on success, this branch stamps the time whenever refresh
        // is true.
        if (refresh) {
            // 更新刷新时间
            Date currentTime = new Date();
            String lastRefresh = DateUtils.formatDateTime(currentTime);
            for (LoadingLayout layout : listTwo.getLoadingLayoutProxy(
                    true, false).getLayouts()) {
                ((HeaderLayout) layout).setLastRefreshTime(":" + lastRefresh);
            }
        }

        // Uses the same presenter.hasMore() as list one to decide the history footer state.
        if (presenter.hasMore()) {
            listTwo.setFooterRefreshEnabled(true);
            for (LoadingLayout layout : listTwo.getLoadingLayoutProxy(
                    false, true).getLayouts()) {
                layout.showLoadMore();
            }
        } else {
            listTwo.setFooterRefreshEnabled(false);
            for (LoadingLayout layout : listTwo.getLoadingLayoutProxy(
                    false, true).getLayouts()) {
                layout.showNoMoreData();
            }
        }

        // A null list leaves the history adapter unchanged.
        if (orders != null) {
            adapterTwo.setWorkOrders(orders);
        }
    }

    @Override
    public void showHistoryError(boolean refresh, String message) {
        listTwo.onRefreshComplete();
        ToastUtils.showToast(context, message);
    }

    @Override
    public void showHistoryTab() {
        // 第一个 tab 普通显示
        tabOneLabel.setTextColor(ContextCompat.getColor(context, ResourceIds.errorTextRes));
        tabOneIndicator.setVisibility(View.GONE);

        // 第二个 tab 高亮
        tabTwoLabel.setTextColor(ContextCompat.getColor(context, ResourceIds.loadingTextRes));
        tabTwoIndicator.setVisibility(View.VISIBLE);

        listOneLayout.setVisibility(View.GONE);
        listTwoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshOrderList(List<DX_WorkOrderInfo> orders) {
        // The argument is not read; only adapterOne redraws, using the list it already holds.
        adapterOne.notifyDataSetChanged();
    }

    protected void bindViews(View view) {
        titleIcon = (ImageView) view.findViewById(ViewIds.titleIcon);
        titleView = (TextView) view.findViewById(ViewIds.titleView);
        filterIcon = (ImageView) view.findViewById(ViewIds.iconView);
        tabOneLabel = (TextView) view.findViewById(ViewIds.tabOneLabel);
        tabOneIndicator = (ImageView) view.findViewById(ViewIds.tabOneIndicator);
        tabTwoLabel = (TextView) view.findViewById(ViewIds.tabTwoLabel);
        tabTwoIndicator = (ImageView) view.findViewById(ViewIds.tabTwoIndicator);

        // 列表一
        listOneLayout = (RelativeLayout) view.findViewById(ViewIds.listOneLayout);
        listOne = (PullToRefreshPinnedSectionListView)
                view.findViewById(ViewIds.listOne);
        emptyViewOne = (LinearLayout) view.findViewById(ViewIds.emptyViewOne);

        // 列表二
        listTwoLayout = (RelativeLayout) view.findViewById(ViewIds.listTwoLayout);
        listTwo = (PullToRefreshPinnedSectionListView)
                view.findViewById(ViewIds.listTwo);
        emptyViewTwo = (LinearLayout) view.findViewById(ViewIds.emptyViewTwo);

        view.findViewById(ViewIds.tabOneButton).setOnClickListener(this);
        view.findViewById(ViewIds.tabTwoButton).setOnClickListener(this);
    }

    public int getLayoutId() {
        return LayoutIds.fragmentLayout;
    }

    protected void initPresenter() {
        // The host activity serves as context for the presenter, adapters, colors and toasts.
        context = getActivity();
        presenter = new WorkOrderPresenterImpl(getActivity(), this);

        // The two adapters differ only in their second argument, 0 for list one and 1 for list
        // two.
        adapterOne = new WorkOrderAdapter(context, 0);
        adapterTwo = new WorkOrderAdapter(context, 1);
    }

    protected void initTabState() {
        titleIcon.setVisibility(View.GONE);
        filterIcon.setVisibility(View.GONE);

        titleView.setText(StringIds.titleWorkOrder);
    }

    protected void initListViews() {
        // Headers get a HeaderLayout, which showOrders and showHistory cast to for
        // setLastRefreshTime; footers get a DefaultLoadingLayout.
        listOne.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {

            @Override
            public LoadingLayout createLoadingLayout(Context context,
                                                     boolean headerVote, PullToRefreshBase.LoadingParams params) {

                if (headerVote) {
                    return new HeaderLayout(context);

                } else {
                    return new DefaultLoadingLayout(context);
                }
            }
        });

        listOne.setOnRefreshListener(
                new OnRefreshListener<PinnedSectionListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<PinnedSectionListView> refreshView,
                            boolean fromHeader) {
                        // fromHeader is true for a pull-down and false for a footer pull-up. It is
                        // passed as the presenter's refresh flag, the same flag loadData sets to
                        // true.
                        presenter.loadOrders(fromHeader);
                    }
                });

        /**
         * 设置列表的下拉和滑动, 默认为都可以进行滑动
         */
        listOne.setMode(RefreshMode.BOTH);
        // The empty view shows while the adapter has no rows.
        listOne.setEmptyView(emptyViewOne);
        listOne.setOnItemClickListener(this);
        listOne.getRefreshableView().setAdapter(adapterOne);

        listTwo.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {

            @Override
            public LoadingLayout createLoadingLayout(Context context,
                                                     boolean headerVote, PullToRefreshBase.LoadingParams params) {

                if (headerVote) {
                    return new HeaderLayout(context);

                } else {
                    return new DefaultLoadingLayout(context);
                }
            }
        });

        listTwo.setOnRefreshListener(
                new OnRefreshListener<PinnedSectionListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<PinnedSectionListView> refreshView,
                            boolean fromHeader) {
                        // Same wiring as list one, but it requests history pages.
                        presenter.loadHistory(fromHeader);
                    }
                });

        listTwo.setMode(RefreshMode.BOTH);
        listTwo.setEmptyView(emptyViewTwo);
        listTwo.setOnItemClickListener(this);
        listTwo.setAdapter(adapterTwo);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws both lists when the fragment comes back into view.
        adapterOne.notifyDataSetChanged();
        adapterTwo.notifyDataSetChanged();
    }

    protected void loadData() {
        // Only the first tab's orders are requested at start, with the same call a header pull
        // makes.
        presenter.loadOrders(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.tabOneButton) {
            // Tab clicks only tell the presenter the index; the visuals change in showOrderTab or
            // showHistoryTab.
            presenter.selectTab(0);
        } else if (id == ViewIds.tabTwoButton) {
            presenter.selectTab(1);
        }
    }
}
