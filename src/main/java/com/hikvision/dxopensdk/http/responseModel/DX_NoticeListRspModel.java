/*
 * Wraps a List of DX_NoticeInfo under the field noticeList.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_NoticeInfo;

import java.util.List;

public class DX_NoticeListRspModel {
    public List<DX_NoticeInfo> noticeList;
}
