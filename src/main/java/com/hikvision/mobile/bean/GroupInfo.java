/*
 * Singleton whose methods each forward one-to-one to the common-package GroupInfo. It holds no
 * state of its own, so callers of either class share the same level bar list, group id and
 * big-picture flag.
 */
package com.hikvision.mobile.bean;

import com.hikvision.dxopensdk.model.DX_GroupInfo;

/**
 * 群组信息单例类
 *
 */
public class GroupInfo {
    /** The group trail is kept once, in hik.business.ga.hikan.common.bean.GroupInfo; this hands on to it. */
    protected static hik.business.ga.hikan.common.bean.GroupInfo groups() {
        // Looked up on each call rather than kept, so every call reaches whatever instance the
        // common class returns at that moment.
        return hik.business.ga.hikan.common.bean.GroupInfo.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation thread-safe without locks.
     */
    protected static class GroupInfoHolder {
        protected static final GroupInfo INSTANCE = new GroupInfo();
    }
    protected GroupInfo() {
    }
    public static final GroupInfo getInstance() {
        return GroupInfoHolder.INSTANCE;
    }
    public void addLevelBarListInfo(DX_GroupInfo groupInfo) {
        groups().addLevelBarListInfo(groupInfo);
    }
    public void changeDeviceBigPicState() {
        groups().changeDeviceBigPicState();
    }
    public boolean getDeviceBigPicState() {
        return groups().getDeviceBigPicState();
    }
    public String getGroupId() {
        return groups().getGroupId();
    }
    public DX_GroupInfo getLastInfo() {
        return groups().getLastInfo();
    }
    public DX_GroupInfo getLevelBarListInfo(int groupLevel) {
        return groups().getLevelBarListInfo(groupLevel);
    }
    public void removeLastInfoFromLevelBarList() {
        groups().removeLastInfoFromLevelBarList();
    }
    public void removeLevelBarListInfo(int groupLevel) {
        groups().removeLevelBarListInfo(groupLevel);
    }
    public void resetGroupInfo() {
        groups().resetGroupInfo();
    }
    public void setGroupId(String groupId) {
        groups().setGroupId(groupId);
    }
}
