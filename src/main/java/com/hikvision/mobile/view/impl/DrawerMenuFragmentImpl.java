/*
 * Drawer fragment that shows device groups in a pull-to-refresh list and keeps a horizontal level
 * bar of the groups the user has drilled into. A presenter, built with this fragment, does the
 * loading, while public methods such as setGroupInfos, refreshList, addLevelBarItem and
 * clearLevelBar update the list and the bar. Group choices from item taps, level-bar taps, the
 * all-groups button and pull refresh go to the presenter and then to the host activity through
 * GroupSelectListener. The display mode and the current group live in the GroupInfo singleton, and
 * mode changes and title updates go out as broadcasts. onCreateView binds views, builds the data
 * and wires the list, then puts it into refreshing state.
 */
package com.hikvision.mobile.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.view.GroupMenuPresenter;
import app.account.presenter.GroupMenuPresenterImpl;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.common.constant.StringRes;
import app.device.info.SharedPrefs;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CustomerTrustDataRspModel;
import com.hikvision.dxopensdk.model.DX_GroupInfo;
import com.hikvision.mobile.adapter.GroupListAdapter;
import com.hikvision.mobile.base.MainApplication;
import com.hikvision.mobile.widget.GuideTipView;
import com.hikvision.mobile.widget.dialog.ImageDialogs;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.GroupInfo;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DrawerMenuFragmentImpl extends Fragment implements View.OnClickListener {
    protected String tag = "DrawerMenuFragmentImpl";
    /**
     * Pull-to-refresh wrapper whose inner ListView, from getRefreshableView, carries the adapter.
     */
    protected PullToRefreshPinnedSectionListView groupListView;
    protected HorizontalScrollView groupBarScroll;
    /**
     * Each level added by addLevelBarItem puts two children here, an arrow icon and then a label,
     * after whatever the layout already holds; clearLevelBar relies on this pairing.
     */
    protected LinearLayout groupBarLayout;
    protected FrameLayout guideAnchor;
    protected GroupListAdapter groupAdapter;
    protected TextView allGroupsView;
    protected ImageView bigPicView;
    protected ImageView listModeView;
    /**
     * The same list instance the adapter was built with in initData; setGroupInfos swaps both, and
     * the click handlers index into it by adapter position.
     */
    protected List<DX_GroupInfo> groupInfos;
    /**
     * Set in onAttach and null before attach, so every call site checks it.
     */
    protected GroupSelectListener groupSelectListener;
    protected GroupMenuPresenter presenter;
    private CustomLoadingDialog loadingDialog;
    /**
     * Assigned inside the runnable posted by showGuide, so it stays null until that runnable has
     * run.
     */
    private Guide guideView;

    public int getLayoutResId() {
        return LayoutIds.fragment_drawer_menu;
    }

    /**
     * Only ends the pull-to-refresh animation; useState is ignored.
     */
    public void onRefreshDone(boolean useState) {
        groupListView.onRefreshComplete();
    }

    public void refreshList(boolean firstRefresh) {
        groupListView.onRefreshComplete();
        // The header timestamp and footer refresh are set only on the first load; later calls just
        // end the animation and redraw.
        if (firstRefresh) {
            CharSequence curTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            // The cast to HeaderLayout holds because the creator set in initListView makes a
            // HeaderLayout for every header view.
            for (PullLoadingLayout layout : groupListView.getLoadingLayoutProxy(true, false).getRefreshLoadingViews()) {
                HeaderLayout ptrLayout = (HeaderLayout) layout;
                ptrLayout.setLastRefreshTime(":" + curTime);
            }
            groupListView.setFooterRefreshEnabled(true);
        }
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must run before initListView, which hands groupAdapter to the ListView and reads presenter
     * in its listeners; the adapter starts on an empty list.
     */
    protected void initData() {
        groupInfos = new ArrayList<>();
        presenter = new GroupMenuPresenterImpl(getActivity(), this);
        groupAdapter = new GroupListAdapter(getActivity(), groupInfos);
    }

    protected void updateBigPicIcon() {
        // Only sets the selected icon; when the state is false, the icon from the layout is left
        // as it is.
        if (GroupInfo.getInstance().getDeviceBigPicState()) {
            bigPicView.setImageResource(DrawableRes.ic_big_pic_selected);
        }
    }

    protected void initListView() {
        groupListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public PullLoadingLayout createLoadingLayout(Context context, boolean headerLayout, PullToRefreshBase.LoadingParams loadingParams) {
                // Header views get the time-stamped HeaderLayout and footer views a
                // DefaultLoadingLayout in EMPTY_NO_MORE mode, each prepared before it is returned.
                if (headerLayout) {
                    HeaderLayout layout = new HeaderLayout(context);
                    layout.prepare();
                    return layout;
                } else {
                    DefaultLoadingLayout defaultLoadingLayout = new DefaultLoadingLayout(context, DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
                    defaultLoadingLayout.prepare();
                    return defaultLoadingLayout;
                }
            }
        });
        // Only a pull from the start refreshes at first; refreshList turns on footer refresh after
        // the first load.
        groupListView.setMode(RefreshMode.PULL_FROM_START);
        groupListView.setOnRefreshListener(new PullRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isHeader) {
                if (presenter != null) {
                    int parentGroupId;
                    // A group with children refreshes its own contents, otherwise its parent's, so
                    // a leaf shows its siblings again. Integer.parseInt throws
                    // NumberFormatException if the stored id is not numeric.
                    if (GroupInfo.getInstance().hasChildGroup) {
                        parentGroupId = Integer.parseInt(GroupInfo.getInstance().getGroupId());
                    } else {
                        parentGroupId = Integer.parseInt(GroupInfo.getInstance().parentGroupId);
                    }
                    // An id of -1, the same id the all-groups button uses, is loaded through
                    // loadGroups with index -1 and the pull direction; any other id goes through
                    // reloadGroups.
                    if (parentGroupId == -1) {
                        presenter.loadGroups("\u5168\u90e8", parentGroupId, -1, false, isHeader);
                    } else {
                        presenter.reloadGroups(parentGroupId);
                    }
                    // The listener hears the parent id worked out above, not the id of the group
                    // that was selected before the pull.
                    if (groupSelectListener != null) {
                        groupSelectListener.onGroupSelected(parentGroupId);
                    }
                }
            }
        });
        ListView actualListView = groupListView.getRefreshableView();
        actualListView.setAdapter(groupAdapter);
        actualListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // Transparent 5-pixel dividers space the rows without drawing a line.
        actualListView.setDividerHeight(5);
        groupAdapter.setOnItemActionListener(new GroupListAdapter.OnItemActionListener() {
            @Override
            public void onItemLongClick(final int position) {
                if (groupInfos != null) {
                    // Captured as final, so the dialog title names the pressed group even if
                    // groupInfos is replaced before the response arrives.
                    final DX_GroupInfo groupInfo = groupInfos.get(position);
                    String groupId = groupInfo.groupId;
                    showLoading();
                    // Error, success and finish callbacks all call hideLoading, so whichever of
                    // them runs closes the dialog.
                    DXOpenSDK.getInstance().getCustomerTrustData(groupId, new SdkResponseHandler(getContext()) {
                        @Override
                        public void handleError(int i, String s) {
                            hideLoading();
                        }

                        @Override
                        public void handleSuccess(int i, Object o) {
                            hideLoading();
                            // The success payload is cast to DX_CustomerTrustDataRspModel, and its
                            // data field fills the image dialog.
                            DX_CustomerTrustDataRspModel model = (DX_CustomerTrustDataRspModel) o;
                            ImageDialogs.createImageDialog(DrawerMenuFragmentImpl.this.getContext(), model.data,
                                    groupInfo.groupName).show();
                        }

                        @Override
                        public void onRequestFinished() {
                            hideLoading();
                        }
                    });
                }
            }

            @Override
            public void onItemClick(int position) {
                if (groupInfos != null) {
                    // The position serves both to read the row's data and as the index passed to
                    // loadGroups.
                    int groupId = Integer.parseInt(groupInfos.get(position).groupId);
                    String groupName = groupInfos.get(position).groupName;
                    int allGroupCounts = groupInfos.get(position).allDevCount;
                    int allOnLineCounts = groupInfos.get(position).onlineDevCount;
                    if (presenter != null) {
                        presenter.loadGroups(groupInfos.get(position).groupName, groupId, position, true, true);
                        // The title broadcast is skipped while the application reports level 0.
                        if (getLevelCount() != 0) {
                            sendRefreshTitleBroadcast(groupName, allGroupCounts, allOnLineCounts);
                        }
                    }
                    if (groupSelectListener != null) {
                        groupSelectListener.onGroupSelected(groupId);
                    }
                }
            }
        });
    }

    /**
     * remove the last level item and its arrow icon from the level bar
     */
    public void clearLevelBar() {
        // Each level holds two children, so total - 3 makes removeLevelBarViews drop the last two:
        // with 5 children, countIndex is 2 and children 3 and 4, the last arrow and label, are
        // removed.
        int countIndex = 0;
        int totalLevelCounts = groupBarLayout.getChildCount();
        countIndex = totalLevelCounts - 3;
        removeLevelBarViews(totalLevelCounts, countIndex);
    }

    public void removeLevelBarViews(int totalLevelCounts, int countIndex) {
        // Returns when nothing lies after countIndex or the bar holds at most one child; otherwise
        // every child from countIndex + 1 to the end goes, e.g. total 7 and countIndex 2 removes 4
        // children starting at index 3.
        if (totalLevelCounts - countIndex - 1 <= 0 || totalLevelCounts <= 1) {
            return;
        }
        groupBarLayout.removeViews(countIndex + 1, totalLevelCounts - countIndex - 1);
    }

    public void sendRefreshTitleBroadcast(String groupName, int allGroupCounts, int allOnlineCounts) {
        // Receivers must use these same action and extra names to read groupName, allDevCount and
        // onlineDevCount.
        Intent intent = new Intent("broad_cast_refresh_title");
        intent.putExtra("groupName", groupName);
        intent.putExtra("allDevCount", allGroupCounts);
        intent.putExtra("onlineDevCount", allOnlineCounts);
        // Sent through getActivity(), so the fragment has to be attached.
        getActivity().sendBroadcast(intent);
    }

    protected void showGuide() {
        // The guide_has_shown flag is read here but written only when the guide is dismissed, so
        // leaving the app while the guide is open shows it again next time.
        boolean hasShown = (boolean) SharedPrefs.getValue(getContext(), "guide_has_shown", false);
        if (hasShown) {
            return;
        }
        // Posting to the anchor defers building the guide until the queued layout has run, so the
        // target view has its size and position.
        guideAnchor.post(new Runnable() {
            @Override
            public void run() {
                GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(guideAnchor)
                        .c(150)
                        .d(15)
                        .e(3)
                        .addComponent(new GuideTipView(getContext(), new GuideTipView.TipClickListener() {
                            @Override
                            public void onTipClick() {
                                guideView.d();
                            }
                        })).setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {

                    @Override
                    public void onDismiss() {
                        SharedPrefs.putValue(getContext(), "guide_has_shown", true);
                    }

                    @Override
                    public void onShown() {

                    }
                });
                guideView = builder.createGuide();
                guideView.show(getActivity());
            }
        });
    }

    public void setGroupInfos(List<DX_GroupInfo> dxGroupInfos) {
        // Both the fragment and the adapter now hold the caller's list, so click positions index
        // into the data the adapter shows.
        groupInfos = dxGroupInfos;
        groupAdapter.setGroups(dxGroupInfos);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        // One dialog is created lazily and reused; each call resets the message and shows it
        // again.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(getContext());
        }
        loadingDialog.setMessage(StringRes.loading_message);
        loadingDialog.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement GroupSelectListener, or this cast throws
        // ClassCastException on attach.
        groupSelectListener = (GroupSelectListener) activity;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ViewIds.tv_all_groups) {
            int totalLevelCounts = groupBarLayout.getChildCount();
            int parentGroupId;
            // Counts are reset against level index 0 before the top level is loaded with parent id
            // -1 and index -1; the listener then gets -1.
            presenter.refreshCounts(totalLevelCounts, 0);
            parentGroupId = -1;
            presenter.loadGroups("\u5168\u90e8", parentGroupId, -1, false, true);
            if (groupSelectListener != null) {
                groupSelectListener.onGroupSelected(parentGroupId);
            }
        } else if (i == ViewIds.iv_big_pic_mode) {
            // Mode switches are ignored until initData has created the presenter, though the
            // switch methods do not use it.
            if (presenter != null) {
                switchToBigPicMode();
            }
        } else if (i == ViewIds.iv_list_mode) {
            if (presenter != null) {
                switchToListMode();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views must be bound before updateBigPicIcon touches bigPicView, and
        // initData must build the adapter and presenter before initListView wires them in.
        View view = inflater.inflate(getLayoutResId(), container, false);
        bindViews(view);
        updateBigPicIcon();
        initData();
        initListView();
        groupListView.setRefreshing();
        return view;
    }

    public void addLevelBarItem(int i) {
        String fullGroupLevelName = groupInfos.get(i).groupName;
        String groupLevelName;
        // Names longer than four characters are cut and given an ellipsis: ABCDEFG becomes
        // ABCD..., while ABCD stays whole.
        if (fullGroupLevelName.length() > 4) {
            groupLevelName = fullGroupLevelName.substring(0, 4) + "...";
        } else {
            groupLevelName = fullGroupLevelName;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 5, 0);
        iconParams.setMargins(5, 0, 5, 0);
        iconParams.gravity = Gravity.CENTER;

        final TextView levelView = new TextView(getActivity());
        levelView.setGravity(Gravity.CENTER);
        levelView.setTextColor(Color.WHITE);
        levelView.setTextSize(15);
        levelView.setText(groupLevelName.trim());
        levelView.setLayoutParams(params);
        levelView.setBackgroundResource(DrawableRes.bg_level_item);
        levelView.setLines(1);
        levelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time rather than fixed when the label is added,
                // because clearLevelBar may have removed children since; it is also the key into
                // GroupInfo's level-bar list.
                int levelIndex = groupBarLayout.indexOfChild(levelView);
                int totalLevelCounts = groupBarLayout.getChildCount();
                presenter.refreshCounts(totalLevelCounts, levelIndex);
                String curGroupId = GroupInfo.getInstance().getLevelBarListInfo(levelIndex).groupId;
                String groupName = GroupInfo.getInstance().getLevelBarListInfo(levelIndex).groupName;
                int allGroupCounts = GroupInfo.getInstance().getLevelBarListInfo(levelIndex).allDevCount;
                int allOnLineCounts = GroupInfo.getInstance().getLevelBarListInfo(levelIndex).onlineDevCount;
                // loadGroups receives the label text, which may be truncated, while the broadcast
                // title uses the full name from GroupInfo.
                presenter.loadGroups(levelView.getText().toString(), Integer.parseInt(curGroupId), levelIndex, false, true);
                if (getLevelCount() != 0) {
                    sendRefreshTitleBroadcast(groupName, allGroupCounts, allOnLineCounts);
                }
                if (groupSelectListener != null) {
                    groupSelectListener.onGroupSelected(Integer.parseInt(curGroupId));
                }
            }
        });

        ImageView icon = new ImageView(getActivity());
        icon.setImageResource(DrawableRes.ic_level_arrow);
        icon.setLayoutParams(iconParams);

        // The arrow goes in before the label, so the newest label is always the last child.
        groupBarLayout.addView(icon);
        groupBarLayout.addView(levelView);

        // scroll imagebar to end
        groupBarScroll.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the new children are measured; scrolling to the total
                // width minus the label's width brings the newest label into view.
                groupBarScroll.smoothScrollTo(groupBarLayout.getMeasuredWidth() - levelView.getWidth(), 0);
            }
        });
    }

    public void switchToBigPicMode() {
        // Acts only when big-picture mode is off, so repeated taps neither toggle the shared state
        // again nor rebroadcast.
        if (!GroupInfo.getInstance().getDeviceBigPicState()) {
            bigPicView.setImageResource(DrawableRes.ic_big_pic_selected);
            listModeView.setImageResource(DrawableRes.ic_list_normal);
            GroupInfo.getInstance().changeDeviceBigPicState();
            Intent intent = new Intent("broad_cast_set_device_listview_mode");
            getActivity().sendBroadcast(intent);
        }
    }

    public void removeGroupAt(int pos) {
        // Marks pos as the adapter's selected row and redraws; no entry is taken out of
        // groupInfos.
        groupAdapter.setSelectedPosition(pos);
        groupAdapter.notifyDataSetChanged();
    }

    public void switchToListMode() {
        // Mirrors switchToBigPicMode and acts only while big-picture mode is on.
        if (GroupInfo.getInstance().getDeviceBigPicState()) {
            listModeView.setImageResource(DrawableRes.ic_list_selected);
            bigPicView.setImageResource(DrawableRes.ic_big_pic_normal);
            GroupInfo.getInstance().changeDeviceBigPicState();
            Intent intent = new Intent("broad_cast_set_device_listview_mode");
            getActivity().sendBroadcast(intent);
        }
    }

    protected void bindViews(View rootView) {
        groupBarScroll = (HorizontalScrollView) rootView.findViewById(ViewIds.hsv_level_bar);
        groupBarLayout = (LinearLayout) rootView.findViewById(ViewIds.ll_level_bar);
        allGroupsView = (TextView) rootView.findViewById(ViewIds.tv_all_groups);
        bigPicView = (ImageView) rootView.findViewById(ViewIds.iv_big_pic_mode);
        listModeView = (ImageView) rootView.findViewById(ViewIds.iv_list_mode);
        groupListView = (PullToRefreshPinnedSectionListView) rootView.findViewById(ViewIds.lv_group_list);
        guideAnchor = (FrameLayout) rootView.findViewById(ViewIds.fl_guide_anchor);

        // All three header views share this fragment's onClick, which branches on view id.
        allGroupsView.setOnClickListener(this);
        bigPicView.setOnClickListener(this);
        listModeView.setOnClickListener(this);
    }

    protected int getLevelCount() {
        // 0 suppresses the title broadcasts from item clicks and level-bar clicks.
        return MainApplication.getInstance().getGroupLevel();
    }

    /**
     * Host activities implement this to hear the chosen group id; the all-groups button sends -1.
     */
    public interface GroupSelectListener {
        void onGroupSelected(int groupId);
    }
}
