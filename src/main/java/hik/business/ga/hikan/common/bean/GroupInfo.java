/*
 * Process-wide singleton that holds the state of a group navigation bar: the current group id, a
 * parent id, a child-group flag, a big-picture toggle and an ordered list of DX_GroupInfo levels.
 * Levels are added with addLevelBarListInfo, and they are read or trimmed by an icon position that
 * calPosition maps to a list index. resetGroupInfo restores the big-picture state and the group id
 * and empties the list, but leaves parentGroupId and hasChildGroup as they are.
 */
package hik.business.ga.hikan.common.bean;

import com.hikvision.dxopensdk.model.DX_GroupInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupInfo {
    /**
     * 菜单树的图标数量与group的对应关系：i =（n-1）/2;
     * 其中i表示图标的index，n为当前groupInfo所在的group层数;index从0开始;
     *
     * @param n 表示当前层数
     * @return 图标数量的索引
     */
    private int calPosition(int n) {
        // Integer division truncates: n = 1 or 2 gives 0, n = 3 or 4 gives 1, and n = 5 gives 2.
        return (n - 1) / 2;
    }

    /**
     * 持有者方式实现的单例
     */
    private static class GroupInfoHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the JVM's class
         * initialization creates the instance lazily and only once.
         */
        private static final GroupInfo INSTANCE = new GroupInfo();
    }

    public static final GroupInfo getInstance() {
        return GroupInfoHolder.INSTANCE;
    }

    private GroupInfo() {

    }

    /**
     * 默认处于全景状态.
     */
    private boolean deviceBigPicState = true;

    /**
     * 切换设备大图状态.
     */
    public void changeDeviceBigPicState() {
        deviceBigPicState = !deviceBigPicState;
    }

    /**
     * 返回设备大图状态
     */
    public boolean getDeviceBigPicState() {
        return deviceBigPicState;
    }

    private List<DX_GroupInfo> levelBarList;

    private String groupId = "-1";
    public String parentGroupId = "-1";
    /**
     * 是否存在子分组（默认存在）
     */
    public boolean hasChildGroup = true;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * 添加一级导航的groupInfo
     */
    public void addLevelBarListInfo(DX_GroupInfo dxGroupInfo) {
        // The list is created on the first add; the read and remove methods treat a null list as
        // empty.
        if (null == levelBarList) {
            levelBarList = new ArrayList<>();
        }
        levelBarList.add(dxGroupInfo);
    }

    /**
     * 按照传入的当前图标位置，移除后续无须关注的groupInfo
     *
     * @param position 图标的index
     */
    public void removeLevelBarListInfo(int position) {
        // Keeps list indices 0 through the mapped index and removes the rest. For example, with
        // four levels and position 5 the index is 2, so only the fourth entry is removed. If the
        // list is not longer than the index, nothing changes.
        position = calPosition(position);
        if (null != levelBarList && levelBarList.size() > position) {
            int j = 0;
            Iterator<DX_GroupInfo> iterator = levelBarList.listIterator();
            while (iterator.hasNext()) {
                iterator.next();
                if (j++ > position) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 获取最后一个层级目录信息.
     */
    public DX_GroupInfo getLastInfo() {
        if (null != levelBarList && levelBarList.size() > 0) {
            return levelBarList.get(levelBarList.size() - 1);
        }
        return null;
    }

    /**
     * 获取当前位置的groupInfo
     *
     * @param position 当前的图标index
     * @return 对应的groupInfo信息
     */
    public DX_GroupInfo getLevelBarListInfo(int position) {
        position = calPosition(position);
        if (null != levelBarList && levelBarList.size() > position) {
            DX_GroupInfo dxCameraInfo = levelBarList.get(position);
            return dxCameraInfo;
        }
        return null;
    }

    public void removeLastInfoFromLevelBarList() {
        if (null != levelBarList && levelBarList.size() > 0) {
            levelBarList.remove(levelBarList.size() - 1);
        }
    }

    /**
     * 重置所有状态.
     */
    public void resetGroupInfo() {
        deviceBigPicState = true;
        groupId = String.valueOf(-1);

        if (null != levelBarList && levelBarList.size() > 0) {
            levelBarList.clear();
        }
    }
}
