/*
 * Presenter for a group drawer menu. It requests group lists from DXOpenSDK and keeps the current
 * list in groupMenuInfo. It also mirrors navigation into the shared GroupInfo singleton: its group
 * id, its child flag and its level-bar list. loadGroups drives drill-down: a root request sets the
 * title, while a child request either replaces the list with the tapped group's children or, for a
 * group with none, highlights that group in place. reloadGroups refreshes one level without
 * touching GroupInfo, and list changes reach the view through refreshGroupList followed by
 * refreshList.
 */
package app.account.presenter;

import android.content.Context;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_GroupListRspModel;
import com.hikvision.dxopensdk.model.DX_GroupInfo;
import com.hikvision.mobile.base.ApiCallback;
import com.hikvision.mobile.base.MainApplication;
import com.hikvision.mobile.bean.GroupMenuInfo;
import com.hikvision.mobile.view.impl.DrawerMenuFragmentImpl;

import app.resources.StringIds;
import app.view.GroupMenuPresenter;

import hik.business.ga.hikan.common.bean.GroupInfo;

import java.util.List;

@SuppressWarnings("unused")
public class GroupMenuPresenterImpl implements GroupMenuPresenter {

    protected Context context;
    /**
     * Holds the list currently shown. loadGroups indexes it by childGroupId, so it must still be
     * the list the tapped position came from.
     */
    protected GroupMenuInfo groupMenuInfo = new GroupMenuInfo();

    /**
     * Set when the last tapped group had no children. The next drill-down into a group that has
     * children first pops that leaf's level-bar entry.
     */
    protected boolean fromChild = false;

    protected String tag = "DrawerMenuPresenterImpl";

    DrawerMenuFragmentImpl view;


    public GroupMenuPresenterImpl(Context context, DrawerMenuFragmentImpl view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void refreshCounts(int allCount, int onlineCount) {
        // The two counts are forwarded unchanged to the view's removeLevelBarViews.
        view.removeLevelBarViews(allCount, onlineCount);
    }

    @Override
    public void loadGroups(final String groupName, final int groupId, final int childGroupId, final boolean isRequest, final boolean hasReload) {
        // -1 selects the root list, which is requested with a null parent. Any other value
        // requests that group's children.
        if (groupId == -1) {
            DXOpenSDK.getInstance().getGroupList(null, new ApiCallback(context) {
                @Override
                public void onResult(int code, Object rspMode) {

                    final List<DX_GroupInfo> groupInfos = ((DX_GroupListRspModel) rspMode).groupList;

                    // Stored even when the result is empty or null, so a root load always replaces
                    // whatever level was shown.
                    groupMenuInfo.setGroupList(groupInfos);

                    GroupInfo.getInstance().setGroupId(String.valueOf(groupId));

                    GroupInfo.getInstance().removeLevelBarListInfo(-1);

                    if (groupInfos != null && groupInfos.size() > 0) {

                        fromChild = false;
                        // Title counts come from the first group in the list. Level 0 users get
                        // the fixed rootGroupTitle resource; everyone else gets the caller's
                        // groupName.
                        if (getUserLevel() == 0) {
                            view.sendRefreshTitleBroadcast(context.getResources().getString(StringIds.rootGroupTitle),
                                    groupInfos.get(0).allDevCount, groupInfos.get(0).onlineDevCount);
                        } else {
                            view.sendRefreshTitleBroadcast(groupName, groupInfos.get(0).allDevCount, groupInfos.get(0).onlineDevCount);
                        }
                    }

                    refreshGroupList();

                    view.refreshList(hasReload);

                }

                @Override
                public void onOtherError(int i, String s) {
                    view.showToast(s);
                    view.onRefreshDone(hasReload);
                }

                @Override
                public void onRequestEnd() {
                    view.onRefreshDone(hasReload);
                }

            });
        } else {

            DXOpenSDK.getInstance().getGroupList(groupId, new ApiCallback(context) {
                @Override
                public void onResult(int i, Object o) {
                    List<DX_GroupInfo> groupInfos = ((DX_GroupListRspModel) o).groupList;

                    GroupInfo.getInstance().setGroupId(String.valueOf(groupId));

                    // hasChildGroup records whether this group returned children. parentGroupId is
                    // updated only when it did, so a leaf leaves the previous parent id in place.
                    if (groupInfos == null || groupInfos.size() == 0) {
                        GroupInfo.getInstance().hasChildGroup = false;
                    } else {
                        GroupInfo.getInstance().hasChildGroup = true;
                        GroupInfo.getInstance().parentGroupId = String.valueOf(groupId);
                    }

                    // When isRequest is true, the group at childGroupId in the current list was
                    // tapped. When it is false, the code takes the removeLevelBarListInfo path
                    // below.
                    if (isRequest) {
                        if (groupInfos != null && groupInfos.size() > 0) {
                            // A leaf tapped just before this left its own entry at the end of the
                            // level bar, so that entry is dropped before the new group is added.
                            if (fromChild) {
                                view.clearLevelBar();
                                GroupInfo.getInstance().removeLastInfoFromLevelBarList();
                                fromChild = false;
                            }
                            // Reads the tapped group from the old list, so this must run before
                            // setGroupList replaces the list with the children.
                            GroupInfo.getInstance().addLevelBarListInfo(groupMenuInfo.getGroupList().get(childGroupId));
                            updateLevelBar(childGroupId);
                            groupMenuInfo.setGroupList(groupInfos);
                            refreshGroupList();
                            highlightGroup(-1);
                        } else {
                            // For a leaf, the list stays as it is, the tapped row is highlighted
                            // and the group takes the last level-bar slot.
                            fromChild = true;
                            highlightGroup(childGroupId);
                            // The previous last entry is kept only when both parent ids exist,
                            // they differ, and allDevCount is neither -1 nor -100; otherwise it is
                            // removed. Example: tap sibling leaf A, then sibling leaf B with the
                            // same parentId. A is now the last entry and the ids match, so A is
                            // removed and B is added.
                            if (GroupInfo.getInstance().getLastInfo() != null && groupMenuInfo.getGroupList().get(childGroupId).parentId != null) {
                                if (!groupMenuInfo.getGroupList().get(childGroupId).parentId.equals(GroupInfo.getInstance().getLastInfo().parentId)
                                        && groupMenuInfo.getGroupList().get(childGroupId).allDevCount != -1
                                        && groupMenuInfo.getGroupList().get(childGroupId).allDevCount != -100) {

                                } else {
                                    view.clearLevelBar();
                                    GroupInfo.getInstance().removeLastInfoFromLevelBarList();
                                }
                            } else {
                                view.clearLevelBar();
                                GroupInfo.getInstance().removeLastInfoFromLevelBarList();
                            }
                            updateLevelBar(childGroupId);
                            GroupInfo.getInstance().addLevelBarListInfo(groupMenuInfo.getGroupList().get(childGroupId));
                        }
                    } else {
                        // Trims the level bar through removeLevelBarListInfo at childGroupId. The
                        // list is replaced only when children came back; otherwise the current
                        // rows stay.
                        GroupInfo.getInstance().removeLevelBarListInfo(childGroupId);
                        if (groupInfos != null && groupInfos.size() > 0) {
                            fromChild = false;
                            groupMenuInfo.setGroupList(groupInfos);
                            refreshGroupList();
                            highlightGroup(-1);
                        }
                    }
                    view.refreshList(hasReload);
                }

                @Override
                public void onOtherError(int i, String s) {
                    view.showToast(s);
                    view.onRefreshDone(hasReload);
                }

                @Override
                public void onRequestEnd() {
                    view.onRefreshDone(hasReload);
                }
            });
        }

    }

    @Override
    public void reloadGroups(int groupId) {

        // -1 maps to a null parent id, which is the same root request loadGroups makes.
        Integer pid = groupId == -1? null:Integer.valueOf(groupId);
        DXOpenSDK.getInstance().getGroupList(pid, new ApiCallback(context) {
            @Override
            public void onOtherError(int i, String s) {
                view.showToast(s);
                view.onRefreshDone(true);
            }

            @Override
            public void onResult(int i, Object o) {
                DX_GroupListRspModel result = (DX_GroupListRspModel) o;
                List<DX_GroupInfo> groupInfos = result.groupList;

                // An empty or null result keeps the previous list instead of clearing it. The view
                // still gets refreshList(true).
                if (groupInfos != null && groupInfos.size() > 0) {
                    groupMenuInfo.setGroupList(result.groupList);
                    refreshGroupList();
                }
                view.refreshList(true);
            }

            @Override
            public void onRequestEnd() {
                view.onRefreshDone(true);
            }


        });
    }

    protected int getUserLevel() {
        return MainApplication.getInstance().getUserLevel();
    }

    /**
     * Forwards the position to view.removeGroupAt. Callers pass -1 after a list change and a row
     * index for a tapped leaf.
     */
    public void highlightGroup(int position) {
        view.removeGroupAt(position);
    }

    public void updateLevelBar(int position) {
        view.addLevelBarItem(position);
    }

    /**
     * Pushes the stored list to the view, then calls highlightGroup(-1).
     */
    public void refreshGroupList() {
        view.setGroupInfos(groupMenuInfo.getGroupList());
        highlightGroup(-1);
    }


}
