/*
 * Holds the groups and cameras of one group menu page; both lists are null until set, and the
 * setters keep the caller's own list objects, so later changes to them show here.
 */
package com.hikvision.mobile.bean;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_GroupInfo;

import java.util.List;

/**
 * 分组菜单列表相关信息
 *
 */
public class GroupMenuInfo {
    protected List<DX_GroupInfo> groupList = null;
    protected List<DX_CameraInfo> cameraList = null;

    public List<DX_CameraInfo> getCameraList() {
        return cameraList;
    }
    public List<DX_GroupInfo> getGroupList() {
        return groupList;
    }
    public void setCameraList(List<DX_CameraInfo> cameraList) {
        this.cameraList = cameraList;
    }
    public void setGroupList(List<DX_GroupInfo> groupList) {
        this.groupList = groupList;
    }
}
