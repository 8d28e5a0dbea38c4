/*
 * Lets the user pick cameras, either from a flat list or by walking down a tree of camera groups,
 * and returns the chosen set to the caller. The incoming selection map is handed to the adapter,
 * which keeps the selection from then on; confirming sends the adapter's map back under the same
 * extra key. The activity passes itself to CameraFilterPresenter, which makes the network loads,
 * and the public methods onLoadSuccess, onLoadFailed, setGroupsAndRequest, addTagView and
 * removeTagViews apply the results. These results land in the shared cameraGroups list, which is
 * also the adapter's data, and in the breadcrumb row of tags inside selectedContainer. onCreate
 * must bind the views before initData and setupViews, because both use the bound fields straight
 * away.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.res2.ViewIds;
import ui.adapter2.CameraGroupAdapter;
import app.alarm.list.presenter.CameraFilterPresenter;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;
import hik.business.ga.hikan.message.alarmlist.bean.CameraGroupInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Description:摄像机筛选页面
 */
public class CameraFilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 进入该界面的来源
     */
    protected int filterFrom;

    /**
     * 已选的摄像机列表
     */
    protected Map<Integer, String> selectedMap;

    /**
     * 加载数据的loading框
     */
    protected CustomLoadingDialog loadingDialog;

    /**
     * 摄像机分组列表
     */
    protected List<CameraGroupInfo> cameraGroups = new ArrayList<>();

    /**
     * Holds group entries; no code in this class reads or writes it.
     */
    protected List<CameraGroupInfo> selectedGroups = new ArrayList<>();

    /**
     * Holds group entries; no code in this class reads or writes it.
     */
    protected List<CameraGroupInfo> tempGroups = new ArrayList<>();

    protected CameraFilterPresenter presenter;

    protected CameraGroupAdapter groupAdapter;

    protected HorizontalScrollView filterScrollView;

    protected LinearLayout selectedContainer;

    protected TextView refreshText;

    protected PullToRefreshPinnedSectionListView pullRefreshListView;

    protected Button selectAllButton;

    protected Button confirmButton;

    protected void initData() {
        // The cast is unchecked, and the map is null when the caller sends no such extra; it goes
        // to the adapter as it is.
        selectedMap = (Map<Integer, String>) getIntent().getSerializableExtra("key_msg_filter_camera_map");
        // 101 is the source value used when the caller passes none.
        filterFrom = getIntent().getIntExtra("key_msg_filter_from", 101);
        presenter = new CameraFilterPresenter(this, this, filterFrom);
        // The dialog stays up until onLoadSuccess or onLoadFailed dismisses it.
        showLoading();
        if (getCurrentMode() == 0) {
            presenter.loadCameras(true);
        } else {
            // -1 as group id and as position stands for the root level, named "全部"; the refresh
            // listener tests for this -1.
            presenter.loadGroups("全部", -1, -1, false, true, true);
        }

        // The adapter is built on the same cameraGroups instance that the load callbacks clear and
        // refill, so they change its data in place.
        groupAdapter = new CameraGroupAdapter(this, cameraGroups);
        groupAdapter.setSelectedCameras(selectedMap);

        // Headers must stay HeaderLayout instances, because onLoadSuccess casts every header
        // layout to HeaderLayout to stamp the refresh time.
        pullRefreshListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isHeader, PullToRefreshBase.LoadingParams headerParams) {
                if (isHeader) {
                    return new HeaderLayout(context);
                } else {
                    return new DefaultLoadingLayout(context, DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
                }
            }
        });
        // BOTH turns on pull-down (reload the current level) and pull-up (load more cameras), and
        // onRefresh branches on which one fired.
        pullRefreshListView.setMode(RefreshMode.BOTH);
        pullRefreshListView.setAdapter(groupAdapter);
        pullRefreshListView.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isPullDown) {
                // Throws NumberFormatException if the presenter's current group id is not numeric;
                // -1 marks the root level.
                int parentGroupId = Integer.parseInt(presenter.getCurrentGroupId());
                if (isPullDown) {
                    if (getCurrentMode() == 0) {
                        presenter.loadCameras(isPullDown);
                    } else {
                        if (parentGroupId == -1) {
                            presenter.loadGroups("全部", parentGroupId
                                    , -1, false, isPullDown, true);
                        } else {
                            presenter.loadGroupList(parentGroupId, isPullDown, false);
                        }
                    }

                } else {
                    if (getCurrentMode() == 0) {
                        presenter.loadCameras(isPullDown);
                    } else {
                        if (parentGroupId == -1) {
                            // At the root level in group mode, pull-up pages through cameras
                            // exactly as the flat mode does.
                            presenter.loadCameras(isPullDown);
                        } else {
                            presenter.loadCamerasByGroup(isPullDown, parentGroupId);
                        }
                    }
                }
            }
        });
    }

    protected void setupViews() {
        titleText.setText(StringRes.stringCameraFilter);
        rightText.setVisibility(View.GONE);
        pullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is used directly as an index into cameraGroups.
                CameraGroupInfo group = cameraGroups.get(position);
                // 类型为0、-1、-2、-3的条目进入下一级，其余条目切换选中状态
                if (cameraGroups.get(position).status != 0 && cameraGroups.get(position).status != -1
                        && cameraGroups.get(position).status != -2 && cameraGroups.get(position).status != -3) {
                    groupAdapter.toggleSelection(group.cameraId, group.cameraName);
                } else {
                    // Only entries that open a level need a numeric id; a camera entry is toggled
                    // by cameraId instead.
                    int groupId = Integer.parseInt(group.id);
                    showLoading();
                    // Unlike the root load, the fourth flag is true and the last is false, and the
                    // click position is passed so the presenter knows which entry was opened.
                    presenter.loadGroups(group.groupName, groupId, position, true, true, false);
                }
            }
        });
    }


    /**
     * Drops the last two children, the arrow and tag pair that addTagView adds. Example: with 7
     * children, start is 4 and removeCount is 2, so children 5 and 6 go.
     */
    public void removeTagViews() {
        int tagCount = selectedContainer.getChildCount();
        removeTagViewsRange(tagCount, tagCount - 3);
    }

    /**
     * Keeps children 0 through start and removes all children after them. Example: tagCount 5 and
     * start 0 give removeCount 4, so indices 1 to 4 go. Nothing is removed when there is one child
     * or fewer, or when start is at or past the last index.
     */
    public void removeTagViewsRange(int tagCount, int start) {
        int removeCount = tagCount - start - 1;
        if (tagCount > 1 && removeCount > 0) {
            selectedContainer.removeViews(start + 1, removeCount);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    public void showToast(String toastMsg) {
        Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A single dialog is created lazily and reused, so repeated loads never stack dialogs.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setMessage(StringRes.stringLoading);
        }
        loadingDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.backLayout) {
            finish();
        } else if (id == ViewIds.titleRight) {
            Intent data = new Intent();
            // The cast throws ClassCastException unless the adapter returns a Serializable map.
            // The key matches the one initData reads, so the caller can pass the result straight
            // back on its next launch.
            data.putExtra("key_msg_filter_camera_map", (Serializable) groupAdapter.getSelectedCameras());
            setResult(RESULT_OK, data);
            finish();
        } else if (id == ViewIds.rootText) {
            showLoading();
            // Passing index 0 tells the presenter to go back to the first breadcrumb entry before
            // the root level is loaded again.
            int groupCount = selectedContainer.getChildCount();
            presenter.notifyGroupChanged(groupCount, 0);

            if (getCurrentMode() == 0) {
                presenter.loadCameras(true);
            } else {
                presenter.loadGroups("全部", -1
                        , -1, false, true, true);
            }
        } else if (id == ViewIds.selectAllButton) {
            // The whole current list is passed, so only entries now loaded into cameraGroups are
            // affected.
            groupAdapter.selectOnline(cameraGroups);
        } else if (id == ViewIds.confirmButton) {
            Intent data = new Intent();
            data.putExtra("key_msg_filter_camera_map", (Serializable) groupAdapter.getSelectedCameras());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument initViews binds the fields that initData and setupViews use, so it must
        // run before them.
        setContentView(getLayoutId());
        initViews();
        initViews(this);
        initData();
        setupViews();
    }

    /**
     * Appends one breadcrumb level made of an arrow icon followed by a tag, so each level adds two
     * children. Names longer than 4 characters are cut, e.g. "Building North" shows as "Buil...".
     */
    public void addTagView(int position) {
        final String groupName = cameraGroups.get(position).groupName;
        String playerName = groupName.length() > 4 ? groupName.substring(0, 4) + "..." : groupName;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 5, 0);
        iconParams.setMargins(5, 0, 5, 0);
        iconParams.gravity = Gravity.CENTER;

        final TextView tagView = new TextView(this);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextColor(Color.BLACK);
        tagView.setTextSize(15);
        tagView.setText(playerName.trim());
        tagView.setLayoutParams(params);
        tagView.setBackgroundResource(DrawableIds.drawableTagBg);
        tagView.setLines(1);
        tagView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The index counts every child, arrows included, and the presenter maps it back to
                // a group through getGroupAt.
                final int selectIndex = selectedContainer.indexOfChild(tagView);
                int groupSize = selectedContainer.getChildCount();
                presenter.notifyGroupChanged(groupSize, selectIndex);
                String groupId = presenter.getGroupAt(selectIndex).groupId;

                showLoading();
                // The name passed on is the tag's shortened text, not the group's full name.
                presenter.loadGroups(tagView.getText().toString(), Integer.parseInt(groupId), selectIndex, false, true, false);
            }
        });

        final ImageView iconView = new ImageView(this);
        iconView.setImageResource(DrawableIds.drawableArrow);
        iconView.setLayoutParams(iconParams);

        selectedContainer.addView(iconView);
        selectedContainer.addView(tagView);
        // The scroll is posted because the container's width and the new tag's width are measured
        // only after the next layout pass.
        filterScrollView.post(new Runnable() {

            @Override
            public void run() {
                filterScrollView.smoothScrollTo(selectedContainer.getMeasuredWidth() - tagView.getWidth(), 0);
            }
        });
    }


    public void notifyAdapterChanged(int groupId) {
        groupAdapter.notifyDataSetChanged();
    }


    protected void initViews() {
        filterScrollView = findViewById(ViewIds.pathScrollView);
        selectedContainer = findViewById(ViewIds.pathContainer);
        refreshText = findViewById(ViewIds.rootText);
        pullRefreshListView = findViewById(ViewIds.cameraListView);
        selectAllButton = findViewById(ViewIds.selectAllButton);
        confirmButton = findViewById(ViewIds.confirmButton);

        refreshText.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    public int getLayoutId() {
        return LayoutRes.layoutCameraFilter;
    }

    /**
     * Ends both the pull indicator and the dialog; cameraGroups is left as it was.
     */
    public void onLoadFailed() {
        pullRefreshListView.onRefreshComplete();
        dismissLoading();
    }

    public void onLoadSuccess(boolean isPullDown, List<CameraGroupInfo> groupList) {
        pullRefreshListView.onRefreshComplete();
        dismissLoading();
        if (isPullDown) {
            // kk is the 1 to 24 hour field of Android's DateFormat.
            CharSequence now = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            for (LoadingLayout layout : pullRefreshListView.getLoadingLayoutProxy(true, false).getLayouts()) {
                ((HeaderLayout)layout).setLastRefreshTime(":" + now);
            }
        }
        // A refresh in mode 0 replaces the list. Otherwise this appends: a new level is cleared and
        // refilled in setGroupsAndRequest, so group entries come before the cameras appended here.
        if (isPullDown && getCurrentMode() == 0) {
            cameraGroups.clear();
        }
        cameraGroups.addAll(groupList);
        // Hands the same list back to the adapter, which displays the appended entries.
        groupAdapter.setCameraGroups(cameraGroups);
    }


    /**
     * Picks between the same two camera loads as setGroupsAndRequest, but leaves cameraGroups
     * untouched.
     */
    public void requestGroups(boolean isPullDown, boolean isFromTab, int parentGroupId) {
        if (isFromTab) {
            presenter.loadCameras(isPullDown);
        } else {
            presenter.loadCamerasByGroup(isPullDown, parentGroupId);
        }
    }

    /**
     * Replaces the list with the new level's group entries first, then starts the camera load
     * whose result onLoadSuccess appends after them.
     */
    public void setGroupsAndRequest(List<CameraGroupInfo> groupList, boolean isPullDown,
                                    boolean isFromTab, int parentGroupId) {
        cameraGroups.clear();
        cameraGroups.addAll(groupList);
        if (isFromTab) {
            presenter.loadCameras(isPullDown);
        } else {
            presenter.loadCamerasByGroup(isPullDown, parentGroupId);
        }
    }

}
