/*
 * Keeps the state behind a camera filter screen and fetches its data through DXOpenSDK: pages of
 * cameras, taken from all cameras or from one group, and the group levels the user moves through.
 * Camera pages build up in cameras and are turned into CameraGroupInfo rows for the view. The
 * group level on screen lives in groupStore, while groups holds the path of groups entered so far,
 * which the view shows as tags. Each request answers through SdkResponseHandler callbacks that
 * call back into the view, so results arrive after the load method has returned.
 */
package app.alarm.list.presenter;

import android.content.Context;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_GroupListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_GroupInfo;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.message.alarmlist.bean.CameraGroupHolder;
import hik.business.ga.hikan.message.alarmlist.bean.CameraGroupInfo;
import hik.business.ga.hikan.message.alarmlist.view.impl.CameraFilterActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraFilterPresenter {

    protected Context context;
    protected CameraFilterActivity view;
    /**
     * Holds the group list of the level currently on screen; loadGroups reads the tapped group
     * from it by adapter position.
     */
    protected CameraGroupHolder groupStore;
    protected List<CameraGroupInfo> cameraGroups;

    protected int pageIndex;
    /**
     * Page size sent with every camera request, by both loadCameras and loadCamerasByGroup.
     */
    public int pageSize;

    protected List<DX_GroupInfo> groups; //标签，一个标签为一个组

    /**
     * currentGroupId starts as "-1", the same value the loaders use for the top level, where no
     * group id is sent.
     */
    public CameraFilterPresenter(Context context, CameraFilterActivity view, int type) {
        this.tag = "CameraFilterPresenter";
        this.groupToEmpty = false;
        this.pageIndex = 1;
        this.pageSize = 20;
        this.context = context;
        this.view = view;
        this.type = type;
        this.groupStore = new CameraGroupHolder();
        this.cameraGroups = new ArrayList<>();
        this.cameras = new ArrayList<>();
        this.currentGroupId = "-1";
    }

    /**
     * The path list is created lazily, so groups stays null until the first group is entered.
     */
    public void addGroup(DX_GroupInfo group) {
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }

        this.groups.add(group);
    }

    /**
     * Maps an adapter position to an index in groups, for example position 5 gives (5 - 1) / 2 =
     * 2; integer division truncates toward zero, so positions 0, 1 and 2 all give 0 and -1 gives
     * -1.
     */
    protected int parentIndex(int index) {
        return (index - 1) / 2;
    }

    protected String tag;

    /**
     * Every camera fetched since the last refresh, in arrival order; its last element supplies the
     * id for the next page request.
     */
    protected List<DX_CameraInfo> cameras;
    protected String currentGroupId;
    protected int type;
    /**
     * Set when the last group entered had no child groups, so that entering another group first
     * drops that group's tag and path entry.
     */
    protected boolean groupToEmpty;

    /**
     * Every camera becomes a row with status 1 and copies only its name and id; a null list yields
     * an empty list, so callers may pass the raw response.
     */
    protected List<CameraGroupInfo> toCameraGroupInfos(List<DX_CameraInfo> data) {
        List<CameraGroupInfo> groups = new ArrayList<>();
        if (data == null) {
            return groups;
        }
        for (DX_CameraInfo camera : data) {
            CameraGroupInfo info = new CameraGroupInfo();
            info.status = 1;
            info.cameraName = camera.cameraName;
            info.cameraId = camera.cameraId;
            groups.add(info);
        }
        return groups;
    }

    /**
     * For three groups the statuses come out as -2, 0, -1; a single group gets -3, and a null or
     * empty list returns an empty list.
     */
    protected List<CameraGroupInfo> toGroupInfos(List<DX_GroupInfo> data) {
        List<CameraGroupInfo> groups = new ArrayList<>();
        if (data != null && data.size() > 0) {
            int size = data.size();

            for (int i = 0; i < size; i++) {
                DX_GroupInfo group = data.get(i);
                CameraGroupInfo info = new CameraGroupInfo();
                // item type by position: only one, first, last, middle
                if (i ==0) {
                    if (size ==1) {
                        info.status = -3;
                    }else {
                        info.status = -2;
                    }

                }
                else if (i == size-1) {
                    info.status = -1;
                }
                else {
                    info.status = 0;
                }
                info.id = group.groupId;
                info.parentId = group.parentId;
                info.groupName = group.groupName;
                groups.add(info);
            }
        }

        return groups;
    }

    /**
     * With refresh false and cameras already held, the id of the last held camera is sent with the
     * request; on a refresh, or when nothing is held, null is sent instead.
     */
    public void loadCameras(final boolean refresh) {
        Integer currentCameraId = null;
        if (!refresh) {
            if (this.cameras.size() != 0) {
                DX_CameraInfo cameraInfo = this.cameras.get(this.cameras.size() - 1);
                currentCameraId = new Integer(cameraInfo.cameraId);
            }
        }

        Integer finalCurrentCameraId = currentCameraId;
        int type = this.type;
        DXOpenSDK.getInstance().getCameraList(finalCurrentCameraId, null, pageSize, null, null, null, new SdkResponseHandler(this.context) {
            @Override
            public void handleError(int i, String s) {
                view.showToast(s);
                view.onLoadFailed();
            }

            @Override
            public void handleSuccess(int i, Object o) {
                // A refresh clears the held cameras only once the answer arrives, so a failed
                // refresh keeps the old list.
                if (refresh) {
                    cameras.clear();
                }

                DX_CameraListRspModel rspModel = (DX_CameraListRspModel) o;

                List<DX_CameraInfo> cameraList = rspModel.cameraList;
                if (cameraList != null && cameraList.size() > 0) {
                    cameras.addAll(cameraList);
                }

                // Only the newly fetched page is passed to the view, not the whole accumulated
                // list; refresh tells the view whether to replace or append.
                view.onLoadSuccess(refresh, toCameraGroupInfos(cameraList));
            }

            @Override
            public void onRequestFinished() {
                view.onLoadFailed();
            }
        });
    }

    /**
     * Group id -1 means no group filter, so null is sent; otherwise paging works the same as in
     * loadCameras.
     */
    public void loadCamerasByGroup(final boolean refresh, int groupId) {
        Integer checkGroupId = groupId == -1 ? null : new Integer(groupId);
        Integer currentCameraId = null;
        if (!refresh) {
            if (this.cameras.size() != 0) {
                DX_CameraInfo cameraInfo = this.cameras.get(this.cameras.size() - 1);
                currentCameraId = new Integer(cameraInfo.cameraId);
            }
        }

        Integer finalCurrentCameraId = currentCameraId;
        DXOpenSDK.getInstance().getCameraListByGroup(finalCurrentCameraId, this.pageSize, checkGroupId, null, null, new SdkResponseHandler(this.context) {
            @Override
            public void handleError(int i, String s) {
                view.showToast(s);
                view.onLoadFailed();
            }

            @Override
            public void handleSuccess(int i, Object o) {
                if (refresh) {
                    cameras.clear();
                }

                DX_CameraListRspModel rspModel = (DX_CameraListRspModel) o;

                List<DX_CameraInfo> cameraList = rspModel.cameraList;
                if (cameraList != null && cameraList.size() > 0) {
                    cameras.addAll(cameraList);
                }

                view.onLoadSuccess(refresh, toCameraGroupInfos(cameraList));
            }

            @Override
            public void onRequestFinished() {
                view.onLoadFailed();
            }
        });
    }

    public String getCurrentGroupId() {
        return this.currentGroupId;
    }

    /**
     * Returns the deepest group on the path, or null when the path is null or empty.
     */
    public DX_GroupInfo getLastGroup() {
        if (this.groups != null && this.groups.size() > 0) {
            return this.groups.get(this.groups.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * position must be 0 or more: -1 maps to index -1, which passes the size check and makes get
     * throw.
     */
    public DX_GroupInfo getGroupAt(int position) {
        int index = this.parentIndex(position);
        if (this.groups != null && this.groups.size() > index) {
            return this.groups.get(index);
        } else {
            return null;
        }
    }

    /**
     * Fetches the child groups of groupId, or the top level for -1, without touching the path or
     * currentGroupId.
     */
    public void loadGroupList(int groupId, boolean refresh, boolean keepGroups) {
        Integer requestGroupId = null;
        if (groupId != -1) {
            requestGroupId = groupId;
        }
        DXOpenSDK.getInstance().getGroupList(requestGroupId, new SdkResponseHandler(this.context) {
            @Override
            public void handleError(int i, String s) {
                view.showToast(s);
                view.requestGroups(refresh, keepGroups, groupId);
            }

            @Override
            public void handleSuccess(int code, Object result) {
                DX_GroupListRspModel model = (DX_GroupListRspModel) result;
                List<DX_GroupInfo> groups = model.groupList;

                // groupStore keeps its old list when the answer is empty, yet the view still gets
                // the converted, empty list.
                if (groups != null && groups.size() > 0) {
                    groupStore.setGroups(model.groupList);
                }
                view.setGroupsAndRequest(toGroupInfos(groups), refresh, keepGroups, groupId);
            }

            @Override
            public void onRequestFinished() {
                view.requestGroups(refresh, keepGroups, groupId);
            }
        });
    }

    /**
     * groupId -1 reloads the top level and clears the path; otherwise enterGroup decides between
     * going one level deeper and going back to the tag at position.
     */
    public void loadGroups(String groupName, final int groupId, final int position, final boolean enterGroup, final boolean refresh, final boolean keepGroups) {
        if (groupId == -1) {
            DXOpenSDK.getInstance().getGroupList(null, new SdkResponseHandler(this.context) {
                @Override
                public void handleSuccess(int code, Object result) {
                    DX_GroupListRspModel model = (DX_GroupListRspModel) result;
                    List<DX_GroupInfo> groups = model.groupList;

                    // Unlike loadGroupList, the top-level branch replaces groupStore even with a
                    // null or empty list.
                    groupStore.setGroups(groups);
                    setCurrentGroupId(String.valueOf(groupId));
                    // trimGroups(-1) gives n = (-2) / 2 = -1, so every path entry is removed and
                    // the path goes back to the top.
                    trimGroups(-1);
                    if (groups != null && groups.size() > 0) {
                        groupToEmpty = false;
                    }

                    view.setGroupsAndRequest(toGroupInfos(groups), refresh, keepGroups, groupId);
                }

                @Override
                public void handleError(int i, String s) {
                    view.showToast(s);
                    view.requestGroups(refresh, keepGroups, groupId);
                }

                @Override
                public void onRequestFinished() {
                    view.requestGroups(refresh, keepGroups, groupId);
                }
            });
        } else {
            DXOpenSDK.getInstance().getGroupList(groupId, new SdkResponseHandler(this.context) {
                @Override
                public void handleSuccess(int code, Object result) {
                    DX_GroupListRspModel model = (DX_GroupListRspModel) result;
                    List<DX_GroupInfo> groups = model.groupList;

                    setCurrentGroupId(String.valueOf(groupId));
                    // position here indexes groupStore's current list, so the tapped group must be
                    // read before groupStore is replaced by its children.
                    if (enterGroup) {
                        if (groups != null && groups.size() > 0) {
                            // The group entered before had no children, so its tag and path entry
                            // are removed before the new group is pushed.
                            if (groupToEmpty) {
                                view.removeTagViews();
                                removeLastGroup();
                                groupToEmpty = false;
                            }
                            // The tapped group is pushed onto the path and groupStore then
                            // switches to its children; swapping these two steps would push a
                            // child instead.
                            addGroup(groupStore.getGroups().get(position));
                            hideGroupPath(position);
                            groupStore.setGroups(groups);
                        } else {
                            // With no children, groupStore is left as it is, so the sibling list
                            // stays on screen and only the path changes.
                            groupToEmpty = true;
                            showGroupPath(position);

                            // When there is no path yet, or the tapped group has no parentId, the
                            // last path entry is always dropped before the tapped group is added.
                            if (getLastGroup() != null && groupStore.getGroups().get(position).parentId != null) {
                                String parentMessage = "onBaseSuccess: " + groupStore.getGroups().get(position).parentId;
                                String lastParentMessage = "onBaseSuccess: " + getLastGroup().parentId;
                                // A sibling of the last path entry replaces that entry only when
                                // its allDevCount is -1 or -100; otherwise the tapped group is
                                // added beside it.
                                if (groupStore.getGroups().get(position).parentId.equals(getLastGroup().parentId)) {
                                    if (groupStore.getGroups().get(position).allDevCount == -1 || groupStore.getGroups().get(position).allDevCount == -100) {
                                        view.removeTagViews();
                                        removeLastGroup();
                                    }
                                }
                            } else {
                                view.removeTagViews();
                                removeLastGroup();
                            }
                            hideGroupPath(position);
                            addGroup(groupStore.getGroups().get(position));
                        }
                        view.setGroupsAndRequest(toGroupInfos(groups), refresh, keepGroups, groupId);
                    } else {
                        // Going back to the tag at position keeps path entries up to
                        // parentIndex(position) and drops the deeper ones; groupStore is replaced
                        // only when the answer is not empty.
                        trimGroups(position);
                        if (groups != null && groups.size() > 0) {
                            groupToEmpty = false;
                            groupStore.setGroups(groups);
                        }
                        view.setGroupsAndRequest(toGroupInfos(groups), refresh, keepGroups, groupId);
                    }
                }

                @Override
                public void handleError(int i, String s) {
                    view.showToast(s);
                    view.requestGroups(refresh, keepGroups, groupId);
                }

                @Override
                public void onRequestFinished() {
                    view.requestGroups(refresh, keepGroups, groupId);
                }
            });
        }
    }

    /**
     * Does nothing on a null or empty path.
     */
    public void removeLastGroup() {
        if (this.groups != null && this.groups.size() > 0) {
            this.groups.remove(this.groups.size() - 1);
        }
    }

    /**
     * Keeps path entries 0 to parentIndex(index) and removes the rest through the iterator, for
     * example index 5 gives n = 2, so a path of five entries keeps three. When the path is not
     * longer than n + 1, nothing is removed.
     */
    public void trimGroups(int index) {

        int n = this.parentIndex(index);
        if (this.groups != null && this.groups.size() > n) {
            Iterator iterator = this.groups.listIterator();

            int index1 = 0;
            while (iterator.hasNext()) {
                iterator.next();
                int current = index1++;
                if (current > n) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Passes the tag range straight to the view; the path list itself is not changed here.
     */
    public void notifyGroupChanged(int start, int end) {
        this.view.removeTagViewsRange(start, end);
    }

    public void setCurrentGroupId(String groupId) {
        this.currentGroupId = groupId;
    }

    /**
     * Only asks the view to refresh the row at position; the path list is not changed.
     */
    public void showGroupPath(int position) {
        view.notifyAdapterChanged(position);
    }

    /**
     * Adds a tag for the group at position in the view; the path entry itself is added separately
     * with addGroup.
     */
    public void hideGroupPath(int position) {
        view.addTagView(position);
    }
}
