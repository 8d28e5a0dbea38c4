/*
 * Wraps a List of DX_FriendInfo under the field friendList.
 */
package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_FriendInfo;

import java.util.List;

public class DX_FriendListRspModel {
    public List<DX_FriendInfo> friendList;
}
