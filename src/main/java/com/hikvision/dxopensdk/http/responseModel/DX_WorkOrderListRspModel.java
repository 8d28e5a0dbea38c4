/*
 * Wraps a List of DX_WorkOrderInfo under the field workOrderList.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_WorkOrderInfo;

import java.util.List;

public class DX_WorkOrderListRspModel {
    public List<DX_WorkOrderInfo> workOrderList;
}
