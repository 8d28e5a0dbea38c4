/*
 * Shows alarm messages in three tabs (all, face, device), each a pull-to-refresh list with its own
 * message list and adapter, and hands loading, deletion and navigation decisions to a presenter.
 * onCreateView sets things up in a fixed order: it finds views, attaches click listeners, creates
 * data and then configures the lists. A pull asks the presenter to fill that tab's list in place.
 * The presenter then calls back through the PlaybackView methods to finish refreshes, redraw
 * adapters, show dialogs or open detail and playback screens. currentTab is shared state that
 * picks which list, adapter and panel each callback touches. Only the all tab has edit mode with
 * checkboxes and the sort, camera and time filters, which come back from other activities through
 * onActivityResult.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.factory.ObjectLocator;
import app.res2.ColorRes;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.res2.ViewIds;
import app.alarm.list.presenter.AlarmListPresenter;
import app.player.control.PlaybackView;
import ui.view.AlarmListView;
import ui.adapter2.AlarmMessageAdapter;

import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_LoginInfo;

import hik.business.ga.hikan.common.base.HandlerProvider;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.operation.PendingOperation;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;
import hik.business.ga.hikan.message.alarmlist.bean.AlarmMessage;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * desc    : 消息的列表
 */
public class MessageFragmentImpl extends Fragment implements PlaybackView, View.OnClickListener {

    protected PullToRefreshPinnedSectionListView allList, faceList, deviceList;
    protected RelativeLayout emptyAllView, emptyFaceView, emptyDeviceView;
    protected LinearLayout headerLayout, tabAll, tabFace, tabDevice;
    protected TextView editButton;
    protected View topDivider, allPanel, facePanel, devicePanel, bottomBar;
    protected RelativeLayout filterBar, toolbar, faceFilterBar, bottomActionBar;
    protected TextView allTypeButton, faceTypeButton;
    protected TextView resetButton;
    protected TextView clearFilterButton;
    protected TextView sortButton;
    protected TextView cameraFilterButton;
    protected TextView timeFilterButton;
    /**
     * True while the all list shows checkboxes; item clicks then toggle a row instead of opening
     * it, and tab switches leave edit mode first.
     */
    protected boolean editMode = false;
    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    protected static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Each list is the same object its adapter was built over in initData, and the presenter fills
     * it in place, so a refresh shows up after the adapter is notified.
     */
    protected List<AlarmMessage> allMessages, deviceMessages, faceMessages;
    protected AlarmMessageAdapter allAdapter = null, deviceAdapter = null, faceAdapter = null;
    protected AlarmListView presenter;
    protected PendingOperation pendingOperationA, pendingOperationB;
    /**
     * Selected tab: 0 all, 1 face, any other value device; updateListState, onStatusChanged,
     * updateRecordBar and updateControlBar all branch on it the same way.
     */
    protected int currentTab = 0;
    protected CustomLoadingDialog loadingDialog = null;
    protected String startTimeFilter, stopTimeFilter;
    /**
     * Set only after a time filter is returned, so resetFilters reloads the all list only when
     * there was a time filter to drop.
     */
    protected boolean needsRefresh = false;
    /**
     * Passed as the people argument of the face refresh; the all-type button sets -1 and the
     * face-type button sets 0.
     */
    protected Integer faceTypeFilter = -1;
    /**
     * Alternates between 2 and 0 in toggleSortOrder; the sort button is shown inactive only while
     * the value is 2, which is the starting value.
     */
    protected Integer sortOrder = 2;
    /**
     * Comma-joined keys of cameraFilterMap, or null when none were chosen; a null or empty value
     * marks the camera button inactive.
     */
    protected String cameraIdFilter = null;
    protected Map<Integer, String> cameraFilterMap;
    /**
     * Taken from the host activity in onAttach and told the new editMode after each edit-mode
     * change.
     */
    protected OnEditModeListener listener;

    public interface OnEditModeListener {
        void onEditModeChanged(boolean isEditMode);
    }

    public static MessageFragmentImpl newInstance() {
        return ObjectLocator.createInstance(MessageFragmentImpl.class);
    }

    public int getLayoutId() {
        return LayoutRes.messageFragment;
    }

    /**
     * Every control routes to this fragment's onClick, which dispatches on view id, so findViews
     * must have filled these fields first.
     */
    protected void setClickListeners(View rootView) {
        editButton.setOnClickListener(this);
        tabAll.setOnClickListener(this);
        tabFace.setOnClickListener(this);
        tabDevice.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        allTypeButton.setOnClickListener(this);
        faceTypeButton.setOnClickListener(this);
        clearFilterButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        cameraFilterButton.setOnClickListener(this);
        timeFilterButton.setOnClickListener(this);
    }

    /**
     * Must run before initListViews, which attaches these adapters to the list views; the
     * presenter receives this fragment as its view for callbacks.
     */
    protected void initData() {
        allMessages = new ArrayList();
        deviceMessages = new ArrayList();
        faceMessages = new ArrayList();
        presenter = new AlarmListPresenter(getActivity(), this);
        allAdapter = new AlarmMessageAdapter(getActivity(), allMessages);
        deviceAdapter = new AlarmMessageAdapter(getActivity(), deviceMessages);
        faceAdapter = new AlarmMessageAdapter(getActivity(), faceMessages);
    }

    /**
     * Gives each list an empty view, header and footer layouts, both pull directions, a refresh
     * handler that routes to its tab's presenter call, its adapter with a transparent divider,
     * click handling and, for two of the lists, scroll handling.
     */
    protected void initListViews() {
        editButton.setVisibility(View.VISIBLE);
        String place = this.getContext().getResources().getString(StringRes.reset);
        this.resetButton.setText(place);
        this.allList.setEmptyView(this.emptyAllView);
        this.faceList.setEmptyView(this.emptyFaceView);
        this.deviceList.setEmptyView(this.emptyDeviceView);
        // Pulling from the top gets a HeaderLayout; updateControlBar relies on this when it casts
        // header layouts to set the last refresh time.
        this.allList.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator(){
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isHeader, PullToRefreshBase.LoadingParams params) {
                return isHeader?new HeaderLayout(context):new DefaultLoadingLayout(context, DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
            }
        });
        this.deviceList.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isHeader, PullToRefreshBase.LoadingParams params) {
                return isHeader?new HeaderLayout(context):new DefaultLoadingLayout(context, DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
            }
        });
        this.faceList.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isHeader, PullToRefreshBase.LoadingParams params) {
                return isHeader?new HeaderLayout(context):new DefaultLoadingLayout(context, DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
            }
        });

        // BOTH lets a pull at either end start a refresh; fromStart tells the refresh whether it
        // came from the top.
        this.allList.setMode(RefreshMode.BOTH);
        this.deviceList.setMode(RefreshMode.BOTH);
        this.faceList.setMode(RefreshMode.BOTH);

        this.allList.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean fromStart) {
                MessageFragmentImpl.this.refreshAllMessages(fromStart);
            }
        });
        this.deviceList.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean fromStart) {
                MessageFragmentImpl.this.refreshDeviceMessages(fromStart);
            }
        });
        this.faceList.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean fromStart) {
                MessageFragmentImpl.this.refreshFaceMessages(MessageFragmentImpl.this.faceTypeFilter, fromStart);
            }
        });
        // ColorDrawable(0) is fully transparent, so rows have no visible divider line.
        final ListView allListView = this.allList.getRefreshableView();
        allListView.setAdapter(this.allAdapter);
        Drawable color = new ColorDrawable(0);
        allListView.setDivider(color);
        final ListView faceListView = this.faceList.getRefreshableView();
        faceListView.setAdapter(this.faceAdapter);
        Drawable colorFace = new ColorDrawable(0);
        faceListView.setDivider(colorFace);
        final ListView deviceListView = this.deviceList.getRefreshableView();
        deviceListView.setAdapter(this.deviceAdapter);
        Drawable colorDevice = new ColorDrawable(0);
        deviceListView.setDivider(colorDevice);
        this.allList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode a tap opens the alarm. In edit mode the tapped row is assumed
                // to be a RelativeLayout whose first child is the CheckBox.
                if(MessageFragmentImpl.this.presenter != null && !MessageFragmentImpl.this.editMode) {
                    MessageFragmentImpl.this.presenter.showAlarms(MessageFragmentImpl.this.allMessages, position, MessageFragmentImpl.this.currentTab);
                } else {
                    // The adapter position is turned into a child index of the visible rows:
                    // position 12 with first visible position 9 gives child 3.
                    RelativeLayout now = (RelativeLayout)parent.getChildAt(position - parent.getFirstVisiblePosition());
                    CheckBox checkBox = (CheckBox)now.getChildAt(0);
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        });
        this.deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode taps here are ignored, since edit mode only applies to the all
                // list.
                if(MessageFragmentImpl.this.presenter != null && !MessageFragmentImpl.this.editMode) {
                    MessageFragmentImpl.this.presenter.showAlarms(MessageFragmentImpl.this.deviceMessages, position, MessageFragmentImpl.this.currentTab);
                }

            }
        });
        this.faceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(MessageFragmentImpl.this.presenter != null && !MessageFragmentImpl.this.editMode) {
                    MessageFragmentImpl.this.presenter.showAlarms(MessageFragmentImpl.this.faceMessages, position, MessageFragmentImpl.this.currentTab);
                }

            }
        });
        this.allList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 2 and 0 are the fling and idle scroll states; both cases recheck the header
                // against the all list, and an ongoing touch scroll does not.
                if(scrollState == 2) {
                    MessageFragmentImpl.this.updateHeaderVisibility(true);
                } else if(scrollState == 0) {
                    MessageFragmentImpl.this.updateHeaderVisibility(true);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        this.faceList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Same check as the all list but measured on the face list.
                if (scrollState == SCROLL_STATE_FLING) {
                    MessageFragmentImpl.this.updateHeaderVisibility(false);
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    MessageFragmentImpl.this.updateHeaderVisibility(false);
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        // Run last so the face tab, its filter bar and its list are hidden when the account does
        // not allow face features.
        this.updateFaceDefenceVisibility();
    }

    /**
     * Loads all messages with the current sort order, time range and camera ids, so a change to
     * any filter takes effect on the next pull.
     */
    protected void refreshAllMessages(boolean fromStart) {
        if(this.allMessages == null) {
            this.allMessages = new ArrayList();
        }

        this.presenter.showFilteredAlarms(this.allMessages, fromStart, this.currentTab, this.sortOrder, this.startTimeFilter, this.stopTimeFilter, this.cameraIdFilter);
    }

    /**
     * people is the face type filter chosen by the type buttons; the list is created if null
     * before the presenter fills it.
     */
    protected void refreshFaceMessages(int people, boolean fromStart) {
        if(this.faceMessages == null) {
            this.faceMessages = new ArrayList();
        }
        this.presenter.updateAlarmStatus(this.faceMessages, people, fromStart, this.currentTab);
    }

    /**
     * The device tab uses its own presenter call and takes no filters.
     */
    protected void refreshDeviceMessages(boolean fromStart) {
        if(this.deviceMessages == null) {
            this.deviceMessages = new ArrayList();
        }

        this.presenter.showAlarmPage(this.deviceMessages, fromStart, this.currentTab);
    }

    /**
     * currentTab is set before exitEditMode so that call does not bring back the bottom bars,
     * which it restores only on the all tab.
     */
    protected void showDeviceTab() {
        this.currentTab = 2;
        this.headerLayout.setVisibility(View.VISIBLE);
        // Scrolls the all list back to its top and ends any refresh still running on the device
        // list before swapping visibility.
        this.allList.getRefreshableView().setSelection(0);
        this.deviceList.onRefreshComplete();
        this.deviceList.setVisibility(View.VISIBLE);
        this.allList.setVisibility(View.GONE);
        this.faceList.setVisibility(View.GONE);
        this.editButton.setVisibility(View.GONE);
        this.faceFilterBar.setVisibility(View.GONE);
        this.bottomActionBar.setVisibility(View.GONE);
        this.filterBar.setVisibility(View.GONE);
        // Leaving edit mode here keeps checkboxes from staying on when the user returns to the all
        // tab; the listener then gets false.
        if(this.editMode) {
            this.exitEditMode();
            if(this.listener != null) {
                this.listener.onEditModeChanged(this.editMode);
            }
        }

        if(this.deviceMessages == null) {
            this.deviceMessages = new ArrayList<>();
        }
        ((TextView) this.tabAll.getChildAt(0)).setTextColor(this.getActivity().getResources().getColor(ColorRes.colorSelected));
        ((TextView) this.tabFace.getChildAt(0)).setTextColor(this.getActivity().getResources().getColor(ColorRes.colorSelected));
        ((TextView) this.tabDevice.getChildAt(0)).setTextColor(this.getActivity().getResources().getColor(ColorRes.colorNormal));
        this.bottomBar.setVisibility(View.GONE);
        this.showTabPanel(2);
        // Each tab hands its adapter a different view type value before the list state is checked.
        this.deviceAdapter.setViewType(274);
        // Starts a load when the device list is still empty.
        this.updateListState(this.currentTab);
    }

    /**
     * Makes the all list, edit button, filter bar and bottom bars visible; the face filter bar
     * stays hidden.
     */
    protected void showAllTab() {
        this.currentTab = 0;
        this.allList.onRefreshComplete();
        this.faceList.setVisibility(View.GONE);
        this.deviceList.setVisibility(View.GONE);
        this.allList.setVisibility(View.VISIBLE);
        this.editButton.setVisibility(View.VISIBLE);
        this.bottomActionBar.setVisibility(View.VISIBLE);
        this.filterBar.setVisibility(View.VISIBLE);
        this.faceFilterBar.setVisibility(View.GONE);
        if(this.allMessages == null) {
            this.allMessages = new ArrayList();
        }

        ((TextView) this.tabAll.getChildAt(0)).setTextColor(this.getActivity().getResources().getColor(ColorRes.colorNormal));
        ((TextView) this.tabFace.getChildAt(0)).setTextColor(this.getActivity().getResources().getColor(ColorRes.colorSelected));
        ((TextView) this.tabDevice.getChildAt(0)).setTextColor(this.getActivity().getResources().getColor(ColorRes.colorSelected));
        this.bottomBar.setVisibility(View.VISIBLE);
        this.showTabPanel(0);
        // Sets the all adapter's view type before updateListState starts a load if the list is
        // empty.
        this.allAdapter.setViewType(273);
        this.updateListState(this.currentTab);
    }

    /**
     * Sends the checked positions of the all list to the presenter's markAlarmsRead; nothing
     * happens when the list is empty or either object is missing.
     */
    public void shareSelectedMessages() {
        if(this.allAdapter != null && this.presenter != null) {
            if(this.allMessages != null && this.allMessages.size() != 0) {
                this.presenter.markAlarmsRead(this.allMessages, this.allAdapter.getCheckedPositions());
            }
        }
    }

    /**
     * A tab that already has messages only ends its pending refresh; an empty tab also starts one,
     * which runs that list's OnRefreshListener and so the presenter call. The face tab also resets
     * its type filter to -1 before loading.
     */
    public void updateListState(int currentTab) {
        if(currentTab == 0) {
            if(this.allMessages != null && this.allMessages.size() != 0) {
                this.allList.onRefreshComplete();
            } else {
                this.allList.onRefreshComplete();
                this.allList.startRefresh();
            }
        } else if(currentTab == 1) {
            if(this.faceMessages != null && this.faceMessages.size() != 0) {
                this.faceList.onRefreshComplete();
            } else {
                this.faceList.onRefreshComplete();
                this.faceTypeFilter = -1;
                this.faceList.startRefresh();
            }
        } else if(this.deviceMessages != null && this.deviceMessages.size() != 0) {
            this.deviceList.onRefreshComplete();
        } else {
            this.deviceList.onRefreshComplete();
            this.deviceList.startRefresh();
        }
    }

    @Override
    public Handler getHandler() {
        // The host activity must implement HandlerProvider, or the cast throws ClassCastException.
        return ((HandlerProvider)this.getActivity()).getHandler();
    }

    /**
     * Calls the adapter's checkAll and redraws; returns false without touching the adapter when
     * there are no messages.
     */
    public boolean clearCheckedItems() {
        if(this.allMessages != null && this.allMessages.size() != 0) {
            this.allAdapter.checkAll();
            this.allAdapter.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Context getContext() {
        // Uses the host activity, which is null while the fragment is detached.
        return this.getActivity();
    }

    /**
     * Header and divider show only when the list's child at index 1 sits flush at the top and the
     * first visible row is 0; a missing child hides them.
     */
    protected void updateHeaderVisibility(boolean isAllTab) {
        View view;
        int firstItem;
        if(isAllTab) {
            view = this.allList.getChildAt(1);
            firstItem = this.allList.getRefreshableView().getFirstVisiblePosition();
        } else {
            view = this.faceList.getChildAt(1);
            firstItem = this.faceList.getRefreshableView().getFirstVisiblePosition();
        }

        if(view != null && view.getTop() == 0 && firstItem == 0) {
            this.headerLayout.setVisibility(View.VISIBLE);
            this.topDivider.setVisibility(View.VISIBLE);
        } else {
            this.headerLayout.setVisibility(View.GONE);
            this.topDivider.setVisibility(View.GONE);
        }

    }

    /**
     * Leaves edit mode and tells the listener so the host stays in step.
     */
    @Override
    public void hideLoading() {
        this.exitEditMode();
        if(this.listener != null) {
            this.listener.onEditModeChanged(false);
        }

    }

    /**
     * Index follows currentTab: 0 all panel, 1 face panel, 2 device panel; every other panel is
     * hidden.
     */
    protected void showTabPanel(int index) {
        View[] panels = new View[]{this.allPanel, this.facePanel, this.devicePanel};

        for(int i = 0; i < 3; ++i) {
            if(index == i) {
                panels[i].setVisibility(View.VISIBLE);
            } else {
                panels[i].setVisibility(View.GONE);
            }
        }

    }

    /**
     * On confirm the presenter deletes the checked positions of the all list; cancel does nothing.
     */
    protected void showDeleteConfirm() {
        CustomPromptDialog dialog = new CustomPromptDialog(this.getActivity(), new DialogCallback() {
            @Override
            public void onConfirm() {
                MessageFragmentImpl.this.presenter.deleteAlarms(MessageFragmentImpl.this.allMessages, MessageFragmentImpl.this.allAdapter.getCheckedPositions());
            }

            @Override
            public void onCancel() {
            }
        });
        // The message text is set after show.
        dialog.show();
        // "Delete the selected messages?"
        dialog.setMessageText("\u662f\u5426\u5220\u9664\u6240\u9009\u6d88\u606f");
    }

    /**
     * The face tab appears only when the account info allows face defence and the login info has
     * isOpenFace set; either one being null hides it.
     */
    protected void updateFaceDefenceVisibility() {
        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        DX_LoginInfo loginInfo = UserInfo.getInstance().getLoginInfo();
        if(accountInfo != null && accountInfo.isFaceDefenceShow() && loginInfo != null && loginInfo.isOpenFace) {
            this.tabFace.setVisibility(View.VISIBLE);
            this.faceFilterBar.setVisibility(View.VISIBLE);
            this.faceList.setVisibility(View.VISIBLE);
        } else {
            this.tabFace.setVisibility(View.GONE);
            this.faceFilterBar.setVisibility(View.GONE);
            this.faceList.setVisibility(View.GONE);
        }

    }

    /**
     * The face adapter is reset as well as the all adapter, and both lists go back to pulling from
     * either end. Each block needs its adapter, so before initData only the edit button and bars
     * change.
     */
    public void exitEditMode() {
        this.editButton.setText(StringRes.edit);
        if(this.currentTab == 0) {
            this.bottomActionBar.setVisibility(View.VISIBLE);
            this.bottomBar.setVisibility(View.VISIBLE);
        }

        if(this.allAdapter != null) {
            this.allAdapter.setEditMode(false);
            this.allAdapter.clearChecked();
            this.editMode = false;
            this.onStatusChanged(this.currentTab);
            this.allList.setMode(RefreshMode.BOTH);
        }

        if(this.faceAdapter != null) {
            this.faceAdapter.setEditMode(false);
            this.faceAdapter.clearChecked();
            this.editMode = false;
            this.onStatusChanged(this.currentTab);
            this.faceList.setMode(RefreshMode.BOTH);
        }

    }

    /**
     * Pulling is disabled on the all list so no refresh starts while items are being checked;
     * exitEditMode turns it back on.
     */
    public void enterEditMode() {
        this.editButton.setText(StringRes.cancel);
        this.bottomActionBar.setVisibility(View.GONE);
        this.bottomBar.setVisibility(View.GONE);
        if(this.allAdapter != null) {
            this.allAdapter.setEditMode(true);
            this.editMode = true;
            this.onStatusChanged(this.currentTab);
            this.allList.setMode(RefreshMode.DISABLED);
        }

    }

    /**
     * Only drops the checkbox selection of the all list.
     */
    @Override
    public void showLoading() {
        if(this.allAdapter != null) {
            this.allAdapter.clearChecked();
        }
    }

    /**
     * type 100 styles the sort button, 101 the camera button, 102 the time button; other values
     * change nothing. A button looks active when its filter differs from the default.
     */
    protected void updateFilterButton(int type) {
        switch(type) {
            case 100:
                if(this.sortOrder == 2) {
                    this.sortButton.setBackgroundResource(DrawableIds.bgFilterInactive);
                    this.sortButton.setTextColor(ContextCompat.getColor(getActivity(), ColorRes.colorNormal));
                }else{
                    this.sortButton.setBackgroundResource(DrawableIds.bgFilterActive);
                    this.sortButton.setTextColor(ContextCompat.getColor(this.getActivity(), ColorRes.colorActive));
                }
                break;
            case 101:
                if(TextUtils.isEmpty(this.cameraIdFilter)) {
                    this.cameraFilterButton.setBackgroundResource(DrawableIds.bgFilterInactive);
                    this.cameraFilterButton.setTextColor(ContextCompat.getColor(this.getActivity(), ColorRes.colorNormal));
                }else {
                    this.cameraFilterButton.setBackgroundResource(DrawableIds.bgFilterActive);
                    this.cameraFilterButton.setTextColor(ContextCompat.getColor(this.getActivity(), ColorRes.colorActive));
                }
                break;
            case 102:
                // Active when either time bound is set; both empty or null means inactive.
                if(TextUtils.isEmpty(this.startTimeFilter) && TextUtils.isEmpty(this.stopTimeFilter)) {
                    this.timeFilterButton.setBackgroundResource(DrawableIds.bgFilterInactive);
                    this.timeFilterButton.setTextColor(ContextCompat.getColor(this.getActivity(), ColorRes.colorNormal));
                }else{
                    this.timeFilterButton.setBackgroundResource(DrawableIds.bgFilterActive);
                    this.timeFilterButton.setTextColor(ContextCompat.getColor(this.getActivity(), ColorRes.colorActive));
                }
                break;
        }
    }

    /**
     * Clears checks and redraws; returns false when there are no messages, leaving the adapter
     * alone.
     */
    public boolean uncheckAllItems() {
        if(this.allMessages != null && this.allMessages.size() != 0) {
            this.allAdapter.clearChecked();
            this.allAdapter.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the tab named by currentTab; any value other than 0 or 1 shows the device tab.
     */
    public void showCurrentTab() {
        if(this.currentTab == 0) {
            this.showAllTab();
        } else if(this.currentTab == 1) {
            this.showFaceTab();
        } else {
            this.showDeviceTab();
        }
    }

    /**
     * Needs both the adapter and the presenter, since the confirm callback uses them.
     */
    public void confirmDeleteSelected() {
        if(this.allAdapter != null && this.presenter != null) {
            this.showDeleteConfirm();
        }

    }

    /**
     * Broadcasts the given code under the extra "CHECKED_MSG_NUM" with the action
     * "UPDATE_DELETE_NUM" through the host activity.
     */
    @Override
    public void showError(int errorCode) {
        Intent intent = new Intent("UPDATE_DELETE_NUM");
        intent.putExtra("CHECKED_MSG_NUM", errorCode);
        this.getActivity().sendBroadcast(intent);
    }

    /**
     * Dismisses the loading dialog when one has been created; otherwise does nothing.
     */
    @Override
    public void clearScreen() {
        if(this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates the loading dialog once and reuses it, then shows it with the loading text.
     */
    @Override
    public void dismissDialog() {
        if(loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this.getActivity());
        }
        loadingDialog.setMessageText(this.getString(StringRes.loading));
        loadingDialog.show();
    }

    /**
     * A 4G PIR camera in low power mode with a motion or face capture alarm opens the Ijk playback
     * activity; every other case opens the YS one. Both get the same two extras.
     */
    @Override
    public void playAlarmVideo(AlarmMessage alarmInfo, DX_CameraInfo cameraInfo) {
        Intent intent;
        if(cameraInfo.isModel4GPIR() && cameraInfo.isLowPowerMode() && (alarmInfo.isMotionAlarm() || alarmInfo.isFaceCaptureAlarm())) {
            intent = new Intent(requireActivity(), AlarmPlaybackIjkActivity.class);
            intent.putExtra("intent_key_alarm_info", alarmInfo);
            intent.putExtra("intent_camera_info", cameraInfo);
            startActivity(intent);
        } else {
            intent = new Intent(requireActivity(), AlarmPlaybackYSActivity.class);
            intent.putExtra("intent_key_alarm_info", alarmInfo);
            intent.putExtra("intent_camera_info", cameraInfo);
            startActivity(intent);
        }

    }

    /**
     * Clears only the time range; sort order and camera filter stay. Then it restyles the time,
     * clear and reset buttons.
     */
    protected void resetFilters() {
        this.startTimeFilter = "";
        this.stopTimeFilter = "";
        this.updateFilterButton(102);
        this.clearFilterButton.setTextColor(ContextCompat.getColor(this.getContext(), ColorRes.colorHighlight));
        this.clearFilterButton.setBackground(this.getContext().getResources().getDrawable(DrawableIds.bgClearFilter));
        this.resetButton.setText(this.getContext().getResources().getString(StringRes.reset));
        this.resetButton.setBackgroundResource(DrawableIds.bgTabInactive);
        this.resetButton.setTextColor(ContextCompat.getColor(this.getContext(), ColorRes.colorNormal));
        // unreachable: these operations are never assigned in this fragment
        if(this.pendingOperationA != null) {
            throw null;
        }

        if(this.pendingOperationB != null) {
            throw null;
        }

        // Reloads only when a time filter was applied since the last reset, then clears the flag
        // so repeated resets do not reload.
        if(this.needsRefresh) {
            this.allList.startRefresh();
        }

        this.needsRefresh = false;
    }

    /**
     * position indexes allMessages. Important alarms open through the presenter only when they are
     * motion or face capture alarms, and other important alarms do nothing. Every other alarm
     * opens the message detail activity with the message as an extra.
     */
    @Override
    public void setScreenIndex(int position) {
        this.onStatusChanged(this.currentTab);
        AlarmMessage message = allMessages.get(position);
        if (message.isImportantAlarm()) {
            if(message.isMotionAlarm() || message.isFaceCaptureAlarm()) {
                presenter.showAlarmDetail(message);
            }
        } else {
            Intent intent = new Intent(MessageFragmentImpl.this.getActivity(),AlarmMsgDetailActivity.class);
            intent.putExtra("PARCELABLE_MSG", MessageFragmentImpl.this.allMessages.get(position));
            startActivity(intent);
        }
    }

    /**
     * The string is passed as the "detail_url" extra of the notice detail activity.
     */
    @Override
    public void setTitleText(String title) {
        Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
        intent.putExtra("detail_url",title);
        startActivity(intent);
    }

    /**
     * people indexes faceMessages; the tab is redrawn before the face detail activity opens with
     * that message.
     */
    @Override
    public void setProgress(int people) {
        this.onStatusChanged(this.currentTab);
        Intent intent = new Intent(getActivity(), FaceMsgDetailActivity.class);
        intent.putExtra("PARCELABLE_MSG",faceMessages.get(people));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results count only when OK with data; the request codes match those given to
        // startActivityForResult in onClick.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 105:
                    // Either bound may come back null, which updateFilterButton treats like empty.
                    startTimeFilter = data.getStringExtra("key_msg_filter_start_time");
                    stopTimeFilter = data.getStringExtra("key_msg_filter_stop_time");
                    String s = "startTime:" + startTimeFilter+"-----"+"stopTime:"+stopTimeFilter;
                    updateFilterButton(102);
                    // Marks that a time filter was applied so a later reset reloads the list; the
                    // list refreshes right away.
                    needsRefresh = true;
                    allList.startRefresh();
                    break;
                case 101:
                    // The result must carry the map, or the key loop below throws
                    // NullPointerException. Keys 3 and 7 give "3,7" once the trailing comma is
                    // removed, in the map's key order.
                    cameraFilterMap = (Map<Integer, String>) data.getSerializableExtra("key_msg_filter_camera_map");
                    StringBuilder idsBuilder = new StringBuilder();
                    for (Integer cameraId : cameraFilterMap.keySet()) {
                        idsBuilder.append(cameraId).append(',');
                    }
                    // An empty map leaves no comma to remove, so the filter becomes null and the
                    // camera button goes inactive.
                    if (idsBuilder.length() > 0) {
                        idsBuilder.deleteCharAt(idsBuilder.length()-1);
                        cameraIdFilter = idsBuilder.toString();
                    } else {
                        cameraIdFilter = null;
                    }
                    String s1 = "onActivityResult: cameraFilterMap size="+cameraFilterMap.size()+" cameraIds ="+cameraIdFilter;
                    updateFilterButton(101);
                    allList.startRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void updateRecordBar(boolean isEnd, int currentTab) {
        if(currentTab == 0) {
            this.allList.onRefreshComplete();
        } else if(currentTab == 1) {
            this.faceList.onRefreshComplete();
        } else {
            this.deviceList.onRefreshComplete();
        }

        if(isEnd) {
            if(currentTab == 0) {
                this.allList.getRefreshableView().removeFooterView(this.emptyAllView);
            } else if(currentTab == 1) {
                this.faceList.getRefreshableView().removeFooterView(this.emptyFaceView);
            } else {
                this.deviceList.getRefreshableView().removeFooterView(this.emptyDeviceView);
            }
        }
    }

    /**
     * Selects the all-type button and resets the type filter to -1, so the face tab always opens
     * unfiltered.
     */
    protected void showFaceTab() {
        currentTab = 1;
        this.allTypeButton.setBackgroundResource(DrawableIds.bgTabActive);
        this.allTypeButton.setTextColor(this.getActivity().getResources().getColor(ColorRes.colorActive));
        this.faceTypeButton.setBackgroundResource(DrawableIds.bgTabInactive);
        this.faceTypeButton.setTextColor(this.getActivity().getResources().getColor(ColorRes.colorNormal));
        this.faceTypeFilter = -1;
        this.headerLayout.setVisibility(View.VISIBLE);
        this.faceList.onRefreshComplete();
        this.allList.setVisibility(View.GONE);
        this.deviceList.setVisibility(View.GONE);
        this.faceList.setVisibility(View.VISIBLE);
        this.editButton.setVisibility(View.GONE);
        this.filterBar.setVisibility(View.VISIBLE);
        this.bottomActionBar.setVisibility(View.GONE);
        this.faceFilterBar.setVisibility(View.VISIBLE);
        // currentTab is already 1, so exitEditMode does not bring back the bottom bars hidden
        // above.
        if(this.editMode) {
            this.exitEditMode();
            if(this.listener != null) {
                this.listener.onEditModeChanged(this.editMode);
            }
        }

        if(this.faceMessages == null) {
            this.faceMessages = new ArrayList();
        }
        ((TextView)this.tabAll.getChildAt(0)).setTextColor(this.getActivity().getResources().getColor(ColorRes.colorSelected));
        ((TextView)this.tabFace.getChildAt(0)).setTextColor(this.getActivity().getResources().getColor(ColorRes.colorNormal));
        ((TextView)this.tabDevice.getChildAt(0)).setTextColor(this.getActivity().getResources().getColor(ColorRes.colorSelected));
        this.bottomBar.setVisibility(View.GONE);
        this.showTabPanel(1);
        // Sets the face adapter's view type before updateListState loads the list if it is empty.
        this.faceAdapter.setViewType(275);
        this.updateListState(this.currentTab);
    }

    /**
     * Every field used by setClickListeners and initListViews comes from here, so it must run
     * first; a wrong layout id or type throws on the cast or later use.
     */
    protected void findViews(View rootView) {
        this.editButton = (TextView) rootView.findViewById(ViewIds.editButton);
        this.allList = (PullToRefreshPinnedSectionListView) rootView.findViewById(ViewIds.allList);
        this.faceList = (PullToRefreshPinnedSectionListView) rootView.findViewById(ViewIds.faceList);
        this.deviceList = (PullToRefreshPinnedSectionListView) rootView.findViewById(ViewIds.deviceList);
        this.emptyAllView = (RelativeLayout) rootView.findViewById(ViewIds.emptyAllView);
        this.emptyFaceView = (RelativeLayout) rootView.findViewById(ViewIds.emptyFaceView);
        this.emptyDeviceView = (RelativeLayout) rootView.findViewById(ViewIds.emptyDeviceView);
        this.headerLayout = (LinearLayout) rootView.findViewById(ViewIds.headerLayout);
        this.tabAll = (LinearLayout) rootView.findViewById(ViewIds.tabAll);
        this.tabFace = (LinearLayout) rootView.findViewById(ViewIds.tabFace);
        this.tabDevice = (LinearLayout) rootView.findViewById(ViewIds.tabDevice);
        this.topDivider = rootView.findViewById(ViewIds.topDivider);
        this.allPanel = rootView.findViewById(ViewIds.allPanel);
        this.facePanel = rootView.findViewById(ViewIds.facePanel);
        this.devicePanel = rootView.findViewById(ViewIds.devicePanel);
        this.bottomBar = rootView.findViewById(ViewIds.bottomBar);
        this.filterBar = (RelativeLayout) rootView.findViewById(ViewIds.filterBar);
        this.toolbar = (RelativeLayout) rootView.findViewById(ViewIds.toolbar);
        this.faceFilterBar = (RelativeLayout) rootView.findViewById(ViewIds.faceFilterBar);
        this.allTypeButton = (TextView) rootView.findViewById(ViewIds.allTypeButton);
        this.faceTypeButton = (TextView) rootView.findViewById(ViewIds.faceTypeButton);
        this.resetButton = (TextView) rootView.findViewById(ViewIds.resetButton);
        this.clearFilterButton = (TextView) rootView.findViewById(ViewIds.clearFilterButton);
        this.bottomActionBar = (RelativeLayout) rootView.findViewById(ViewIds.bottomActionBar);
        this.sortButton = (TextView) rootView.findViewById(ViewIds.sortButton);
        this.cameraFilterButton = (TextView) rootView.findViewById(ViewIds.cameraFilterButton);
        this.timeFilterButton = (TextView) rootView.findViewById(ViewIds.timeFilterButton);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnEditModeListener, or attaching throws
        // ClassCastException.
        listener = (OnEditModeListener) activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Toggles edit mode, then reports the new state.
        if (id == ViewIds.editButton) {
            if (editMode) {
                exitEditMode();
            } else {
                enterEditMode();
            }
            if (listener != null) {
                listener.onEditModeChanged(editMode);
            }
        } else
        if (id == ViewIds.tabAll) {
            showAllTab();
        } else
        if (id == ViewIds.tabFace) {
            showFaceTab();
        } else
        if (id == ViewIds.tabDevice) {
            showDeviceTab();
        } else if (id == ViewIds.clearFilterButton) {
            resetFilters();
        } else if (id == ViewIds.allTypeButton) {
            // The two type buttons are exclusive: this one picks filter -1, the other 0, and each
            // restarts the face list's refresh with the new value.
            allTypeButton.setBackgroundResource(DrawableIds.bgTabActive);
            allTypeButton.setTextColor(getActivity().getResources().getColor(ColorRes.colorActive));
            faceTypeButton.setBackgroundResource(DrawableIds.bgTabInactive);
            faceTypeButton.setTextColor(getActivity().getResources().getColor(ColorRes.colorNormal));
            faceTypeFilter = -1;
            faceList.startRefresh();
        } else if (id == ViewIds.faceTypeButton) {
            allTypeButton.setBackgroundResource(DrawableIds.bgTabInactive);
            allTypeButton.setTextColor(getActivity().getResources().getColor(ColorRes.colorNormal));
            faceTypeButton.setBackgroundResource(DrawableIds.bgTabActive);
            faceTypeButton.setTextColor(getActivity().getResources().getColor(ColorRes.colorActive));
            faceTypeFilter = 0;
            faceList.startRefresh();
        } else if (id == ViewIds.sortButton) {
            toggleSortOrder();
        } else if (id == ViewIds.cameraFilterButton) {
            // A camera filter already in place opens the selected-camera list; otherwise the
            // camera picker opens. Both return their map under request code 101.
            if (cameraFilterMap != null && cameraFilterMap.size() > 0) {
                Intent intent = new Intent(getActivity(), SelectedFilterCameraListActivity.class);
                intent.putExtra("key_msg_filter_camera_map", (Serializable) cameraFilterMap);
                intent.putExtra("key_msg_filter_from", 101);
                startActivityForResult(intent, 101);
            } else {
                Intent intent = new Intent(getActivity(), CameraFilterActivity.class);
                intent.putExtra("key_msg_filter_camera_map", (Serializable) cameraFilterMap);
                intent.putExtra("key_msg_filter_from", 101);
                startActivityForResult(intent, 101);
            }
        } else if (id == ViewIds.timeFilterButton) {
            // The current range is passed in so the picker can start from it; the result comes
            // back as request code 105.
            Intent intent = new Intent(getActivity(), MessageTimeFilterActivity.class);
            intent.putExtra("key_msg_filter_start_time", startTimeFilter);
            intent.putExtra("key_msg_filter_stop_time", stopTimeFilter);
            startActivityForResult(intent, 105);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views are found before listeners are set, and adapters exist before the
        // lists are configured.
        View view = inflater.inflate(getLayoutId(), container, false);
        findViews(view);
        setClickListeners(view);
        initData();
        initListViews();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // unreachable: these operations are never assigned in this fragment
        if (pendingOperationA != null) {
            throw null;
        }
        if (pendingOperationB != null) {
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the all tab is redrawn on resume.
        if (currentTab == 0) {
            onStatusChanged(0);
        }
    }

    @Override
    public void updateControlBar(boolean isHeader, int currentTab) {
        if (currentTab == 0) {
            allList.onRefreshComplete();
        } else if (currentTab == 1) {
            faceList.onRefreshComplete();
        } else {
            deviceList.onRefreshComplete();
        }
        if (isHeader) {
            // kk gives the hour as 1 to 24 in Android's DateFormat.
            CharSequence date = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            if (currentTab == 0) {
                for (LoadingLayout layout : allList.getLoadingLayoutProxy(true, false).getLayouts()) {
                    ((HeaderLayout) layout).setLastRefreshTime(":" + date);
                }
                allList.setFooterRefreshEnabled(true);
            } else if (currentTab == 1) {
                for (LoadingLayout layout : faceList.getLoadingLayoutProxy(true, false).getLayouts()) {
                    ((HeaderLayout) layout).setLastRefreshTime(":" + date);
                }
                faceList.setFooterRefreshEnabled(true);
            } else {
                for (LoadingLayout layout : deviceList.getLoadingLayoutProxy(true, false).getLayouts()) {
                    ((HeaderLayout) layout).setLastRefreshTime(":" + date);
                }
                deviceList.setFooterRefreshEnabled(true);
            }
        }
        onStatusChanged(currentTab);
    }

    /**
     * 0 redraws the all adapter, 1 the face adapter, any other value the device adapter; a null
     * adapter is skipped.
     */
    @Override
    public void onStatusChanged(int status) {
        if (status == 0) {
            if (allAdapter != null) {
                allAdapter.notifyDataSetChanged();
            }
        } else if (status == 1) {
            if (faceAdapter != null) {
                faceAdapter.notifyDataSetChanged();
            }
        } else if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 0 becomes 2 and any other value becomes 0, so from the starting 2 one tap gives 0 and marks
     * the sort button active; the all list then reloads with the new order.
     */
    protected void toggleSortOrder() {
        if (sortOrder == 0) {
            sortOrder = 2;
        } else {
            sortOrder = 0;
        }
        updateFilterButton(100);
        allList.startRefresh();
    }

}
