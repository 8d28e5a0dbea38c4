package com.hikvision.mobile.bean;

import com.hikvision.dxopensdk.model.DX_GroupInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 群组信息单例类
 *
 */
public class GroupInfo {
    /**
     * "-1" is the starting value, restored by resetGroupInfo.
     */
    protected String groupId = "-1";
    // 分组标题等级集合
    protected List<DX_GroupInfo> levelBarList;
    // 设备列表清屏还是大图显示开关，默认为大图显示（true:大图显示，false:清屏）
    protected boolean deviceBigPicState = true;

    protected static class GroupInfoHolder {
        protected static final GroupInfo INSTANCE = new GroupInfo();
    }
    /**
     * Maps a group level to a list index: levels 1 and 2 give 0, 3 gives 1, 5 gives 2; level 0
     * also gives 0 because integer division truncates toward zero.
     */
    protected int calPosition(int level){
        return (level - 1)/2;
    }
    protected GroupInfo() {
    }
    public static final GroupInfo getInstance() {
        return GroupInfoHolder.INSTANCE;
    }
    public void addLevelBarListInfo(DX_GroupInfo groupInfo) {
        // The list is created on the first add, so the readers check for null.
        if (levelBarList == null) {
            levelBarList = new ArrayList<>();
        }
        levelBarList.add(groupInfo);
    }
    public void changeDeviceBigPicState() {
        deviceBigPicState = !deviceBigPicState;
    }
    public boolean getDeviceBigPicState() {
        return deviceBigPicState;
    }
    /**
     * 获取 群组id
     */
    public String getGroupId() {
        return groupId;
    }
    public DX_GroupInfo getLastInfo() {
        if (levelBarList != null && levelBarList.size() > 0) {
            return levelBarList.get(levelBarList.size() - 1);
        }
        return null;
    }
    public DX_GroupInfo getLevelBarListInfo(int groupLevel) {
        int pos = calPosition(groupLevel);
        // Returns null when the level's index is past the end of the trail.
        if (levelBarList == null || levelBarList.size() <= pos) {
            return null;
        }

        return levelBarList.get(pos);
    }
    /**
     * 删除分组中最后一个group信息
     *
     */
    public void removeLastInfoFromLevelBarList() {
        if (levelBarList != null && levelBarList.size() > 0) {
            levelBarList.remove(levelBarList.size() - 1);
        }
    }
    /**
     * Keeps the entries up to and including the level's index and drops everything after; with 5
     * entries and level 3, index 1, two entries remain.
     */
    public void removeLevelBarListInfo(int groupLevel) {
        int pos = calPosition(groupLevel);
        // If the index is past the end, nothing changes.
        if (levelBarList == null || levelBarList.size() <= pos) {
            return;
        }
        int i = 0;
        Iterator<DX_GroupInfo> iterator = levelBarList.listIterator();

        while (iterator.hasNext()) {
            iterator.next();

            if (i++ > pos) {
                iterator.remove();
            }
        }
    }
    public void resetGroupInfo() {
        deviceBigPicState = true;
        groupId = String.valueOf(-1);
        if (levelBarList != null && levelBarList.size() > 0) {
            levelBarList.clear();
        }
    }
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
