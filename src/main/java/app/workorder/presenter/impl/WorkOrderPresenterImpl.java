/*
 * Drives a two-tab work order screen, with pending orders on tab 0 and completed ones on tab 1,
 * and keeps a list and a has-more flag for each tab. Loads fetch pages of 20 through the SDK. When
 * appending, they use the last item's updateTime as the cursor, and they pass results or error
 * text to the view from the response callbacks. A tab switch loads that tab only when its list is
 * empty, while openItem and hasMore read whichever tab is current.
 */
package app.workorder.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_WorkOrderListRspModel;
import com.hikvision.dxopensdk.model.DX_WorkOrderInfo;

import app.workorder.presenter.WorkOrderPresenter;
import app.workorder.res.WorkOrderRes;
import app.workorder.view.WorkOrderView;

import hik.business.ga.hikan.common.base.SdkResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderPresenterImpl implements WorkOrderPresenter {

    protected Context context;
    protected WorkOrderView view;
    //待办工单列表
    protected List<DX_WorkOrderInfo> orders;
    /**
     * Starts true so paging is allowed before any response; it turns false once a page returns
     * fewer than 20 items.
     */
    protected boolean hasMoreOrders = true;
    //已办工单列表
    protected List<DX_WorkOrderInfo> history;
    protected boolean hasMoreHistory = true;

    //区分目前显示工单列表还是已办工单列表(0为工单列表，1为已办工单列表)
    protected int currentTab;

    public WorkOrderPresenterImpl(Context context, WorkOrderView view) {
        this.context = context;
        this.view = view;
        // The lists must exist before any tab switch or update, since those call size() on them
        // without null checks.
        initLists();
    }

    /**
     * 打开工单详情
     */
    @Override
    public void openItem(int index) {
        if (currentTab == 1) {
            if (history != null && index < history.size()) {
                view.openOrderDetail(history.get(index));
            }
        } else {
            if (orders != null && index < orders.size()) {
                view.openOrderDetail(orders.get(index));
            }
        }
    }

    /**
     * 更新指定工单
     */
    @Override
    public void updateOrder(DX_WorkOrderInfo workOrderInfo) {
        if (workOrderInfo == null) {
            return;
        }
        //根据orderId来查找更新内容
        for (int i = 0; i < orders.size(); i++) {
            // Matches by orderId value and changes only the first match; with no match the list
            // stays as it was, but the view is still refreshed.
            if (workOrderInfo.orderId.intValue() == orders.get(i).orderId.intValue()) {
                //若拒绝则删除该工单，重新加载列表
                if (workOrderInfo.orderStatus.intValue() == DX_WorkOrderInfo.DX_WorkOrderStatus.REFUSE.getId()) {
                    // A refused order leaves the pending list: with ids [5, 7, 9] and 7 refused,
                    // the list becomes [5, 9].
                    orders.remove(i);
                } else {
                    orders.set(i, workOrderInfo);
                }
                // Stopping here keeps the loop from running on after remove() has shifted the
                // later items down.
                break;
            }
        }
        //刷新工单列表
        view.refreshOrderList(orders);
    }

    @Override
    public boolean hasMore() {
        if (currentTab == 1)
            return hasMoreHistory;
        else
            return hasMoreOrders;
    }

    /**
     * 跳转已办工单
     */
    protected void switchToHistory() {
        currentTab = 1;
        if (history.size() == 0) {
            loadHistory(true);
        }
        view.showHistoryTab();
    }

    /**
     * 跳转待办工单
     */
    protected void switchToOrders() {
        currentTab = 0;
        if (orders.size() == 0) {
            loadOrders(true);
        }
        view.showOrderTab();
    }

    protected void initLists() {
        // Tab 0 is current from the start, so selectTab(0) returns at once and the first pending
        // load needs an explicit loadOrders call.
        currentTab = 0;
        orders = new ArrayList<DX_WorkOrderInfo>();
        history = new ArrayList<DX_WorkOrderInfo>();
    }

    /**
     * 加载待办工单列表
     *
     * @param refresh 判断是否下拉刷新
     */
    @Override
    public void loadOrders(final boolean refresh) {

        Long updateTime = null;
        // A refresh sends a null cursor; paging sends the last item's updateTime, which after one
        // full page is the 20th item's time.
        if (!refresh && orders != null && orders.size() > 0) {
            updateTime = orders.get(orders.size() - 1).updateTime;
        }

        int pageSize = 20;
        // loadHistory makes the same call with 1 instead of 0 as the first argument.
        DXOpenSDK.getInstance().getWorkOrderList(0, updateTime, pageSize, new SdkResponseHandler(context) {
            @Override
            public void handleError(int code, String error) {
                StringBuilder description = new StringBuilder();
                if (!TextUtils.isEmpty(error)) {
                    description.append(error);
                }
                // The code is always appended: message "timeout" with code 500 gives
                // "timeout(500)", and an empty message gives "(500)".
                description.append("(" + code + ")");
                view.showError(refresh, description.toString());
            }

            @Override
            public void handleSuccess(int code, Object data) {
                DX_WorkOrderListRspModel responseData = (DX_WorkOrderListRspModel) data;
                if (responseData == null || responseData.workOrderList == null) {
                    view.showError(refresh, context.getString(WorkOrderRes.requestFailedTextRes));
                } else {
                    if (refresh) {
                        // A refresh adopts the response's own list object, and later pages are
                        // appended to that object.
                        orders = responseData.workOrderList;
                    } else {
                        orders.addAll(responseData.workOrderList);
                    }
                    // A short page is taken as the last one; a full page of 20 keeps paging on,
                    // even if the next page comes back empty.
                    if (responseData.workOrderList.size() < 20) {
                        hasMoreOrders = false;
                    } else {
                        hasMoreOrders = true;
                    }
                    view.showOrders(refresh, orders);
                }
            }

            @Override
            public void onRequestFinished() {
                view.showError(refresh, "网络连接失败");
            }
        });
    }

    /**
     * 加载已办工单列表
     *
     * @param refresh 判断是否下拉刷新
     */
    @Override
    public void loadHistory(final boolean refresh) {
        Long updateTime = null;
        if (!refresh && history != null && history.size() > 0) {
            updateTime = history.get(history.size() - 1).updateTime;
        }

        int pageSize = 20;
        // Mirrors loadOrders for the completed list, sending its errors to showHistoryError
        // instead.
        DXOpenSDK.getInstance().getWorkOrderList(1, updateTime, pageSize, new SdkResponseHandler(context) {
            @Override
            public void handleError(int code, String error) {
                StringBuilder description = new StringBuilder();
                if (!TextUtils.isEmpty(error)) {
                    description.append(error);
                }
                description.append("(" + code + ")");
                view.showHistoryError(refresh, description.toString());
            }

            @Override
            public void handleSuccess(int code, Object data) {
                DX_WorkOrderListRspModel responseData = (DX_WorkOrderListRspModel) data;
                if (responseData == null || responseData.workOrderList == null) {
                    view.showHistoryError(refresh, context.getString(WorkOrderRes.requestFailedTextRes));
                } else {
                    if (refresh) {
                        history = responseData.workOrderList;
                    } else {
                        history.addAll(responseData.workOrderList);
                    }

                    if (responseData.workOrderList.size() < 20) {
                        hasMoreHistory = false;
                    } else {
                        hasMoreHistory = true;
                    }
                    view.showHistory(refresh, history);
                }
            }

            @Override
            public void onRequestFinished() {
                view.showHistoryError(refresh, "网络连接失败");
            }
        });
    }


    /**
     * 切换导航栏选项卡
     */
    @Override
    public void selectTab(int index) {
        // Choosing the current tab again does nothing, so it is not reloaded; any index other than
        // 1 goes to the pending tab.
        if (currentTab == index)
            return;
        if (index == 1) {
            switchToHistory();
        } else {
            switchToOrders();
        }
    }
}
