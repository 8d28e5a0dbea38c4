/*
 * Plain holder for a device group's id, name, parent id and two device counts.
 */
package com.hikvision.dxopensdk.model;

/**
 * 设备组信息
 */
public class DX_GroupInfo {
    public String groupId;
    public String groupName;
    public String parentId;
    public int allDevCount;
    public int onlineDevCount;
}
