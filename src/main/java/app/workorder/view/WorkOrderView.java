/*
 * Defines the callbacks a presenter uses to show pending and completed order lists, error text for
 * each tab, tab changes and one order's details; the refresh flag separates a reload from an
 * appended page.
 */
package app.workorder.view;

import com.hikvision.dxopensdk.model.DX_WorkOrderInfo;

import java.util.List;

public interface WorkOrderView {
    //显示待办工单列表
    void showOrders(boolean refresh, List<DX_WorkOrderInfo> orders);
    //显示已办工单列表
    void showHistory(boolean refresh, List<DX_WorkOrderInfo> history);
    //刷新工单列表
    void refreshOrderList(List<DX_WorkOrderInfo> history);
    //显示待办工单错误提示
    void showError(boolean refresh, String error);
    //显示已办工单错误提示
    void showHistoryError(boolean refresh, String error);
    //显示待办工单标签
    void showOrderTab();
    //显示已办工单标签
    void showHistoryTab();
    //打开指定工单详情
    void openOrderDetail(DX_WorkOrderInfo dt);
}
