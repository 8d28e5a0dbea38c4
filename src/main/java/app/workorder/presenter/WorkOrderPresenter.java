/*
 * Declares what a work order screen asks of its presenter: paged loading of pending and completed
 * orders, tab switching, and opening and updating orders.
 */
package app.workorder.presenter;

import com.hikvision.dxopensdk.model.DX_WorkOrderInfo;

public interface WorkOrderPresenter {
    /**
     * 加载工单数据
     */
    void loadOrders(boolean shouldRefresh);

    /**
     * 选中标签
     */
    void selectTab(int index);
    /**
     * 加载已办工单
     */
    void loadHistory(boolean shouldRefresh);
    /**
     * 打开指定工单
     */
    void openItem(int index);

    void updateOrder(DX_WorkOrderInfo info);
    /**
     * 判断当前是否还有更多的工单数据未加载
     */
    boolean hasMore();
}
