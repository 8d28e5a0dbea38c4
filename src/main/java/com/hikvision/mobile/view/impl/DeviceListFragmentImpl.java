/*
 * Fragment that shows the camera list in a pull-to-refresh pinned-section list and serves as the
 * view for DeviceListPresenterImpl. onCreateView builds the presenter and a big-picture adapter
 * over the presenter's camera list, sets up the list and registers broadcast receivers. onResume
 * triggers the first header refresh only once. The presenter loads pages and reports back through
 * onRefreshSuccess and onRefreshComplete, which manage the "no more" footer and notify whichever
 * adapter is in use. The receivers let other screens update or remove a camera or force a refresh,
 * and switch between the big-picture adapter and a thumbnail adapter fed from the same presenter
 * list call.
 */
package com.hikvision.mobile.view.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.mobile.adapter.DeviceListViewAdapter;
import com.hikvision.mobile.adapter.DeviceListViewThumbnailAdapter;
import com.hikvision.mobile.base.MainApplication;
import com.hikvision.mobile.bean.GroupInfo;
import com.hikvision.mobile.bean.UserInfo;
import com.hikvision.mobile.constants.AppConstants;
import com.hikvision.mobile.presenter.DeviceListPresenter;
import com.hikvision.mobile.presenter.impl.DeviceListPresenterImpl;
import com.hikvision.mobile.util.DisplayUtil;
import com.hikvision.mobile.util.WindowUtil;
import com.hikvision.mobile.view.DeviceListFragment;
import com.hikvision.mobile.widget.pulltorefresh.FooterLoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.HeaderLoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.LoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.PinnedSectionListView;
import com.hikvision.mobile.widget.pulltorefresh.PullToRefreshBase;
import com.hikvision.mobile.widget.pulltorefresh.PullToRefreshConstants;
import com.hikvision.mobile.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.hikvision.mobile.zxing.CaptureActivity;
import com.hikvision.security.mobile.R;

import java.util.Date;

/**
 * 功能：设备列表界面处理类
 * <p>
 * 说明：处理设备列表界面的UI更新、ListView操作以及用户交互
 */

public class DeviceListFragmentImpl extends Fragment implements DeviceListFragment {

    @BindView(R.id.ibToolBarBack)
    ImageButton ibToolBarBack;

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;

    @BindView(R.id.ibToolBarSpecial)
    ImageButton ibToolBarSpecial;

    @BindView(R.id.llNoDevices)
    RelativeLayout llNoDevices;

    @BindView(R.id.btnEmptyAddDev)
    Button btnEmptyAddDev;

    @BindView(R.id.prlvDeviceList)
    PullToRefreshPinnedSectionListView prlvDeviceList;

    @BindView(R.id.ibToolBarMenu)
    ImageButton ibToolBarMenu;

    @BindView(R.id.llGroupContent)
    LinearLayout llGroupContent;

    /**
     * Created in initData and bound to the list first, so it is the adapter shown until a mode
     * broadcast selects thumbnails.
     */
    private DeviceListViewAdapter listAdapter;//大图模式的设备列表适配器
    /**
     * Stays null until the first switch to thumbnail mode, which is why every notify path checks
     * it before use.
     */
    private DeviceListViewThumbnailAdapter thumbnailAdapter = null;//带有缩略图设备列表的适配器
    /**
     * Set in onAttach from the host activity; notifyHost skips the call while it is null.
     */
    private HostCallback hostCallback;//回调给宿主Activity
    /**
     * Created in initData from onCreateView; receivers and click handlers use it without a null
     * check, so they rely on the view having been built.
     */
    private DeviceListPresenter presenter;//绑定的逻辑处理类
    /**
     * Cleared after the first onResume, so later resumes do not start another automatic refresh.
     */
    private boolean firstLoad = true;//fragment第一次加载时执行的加载操作
    /**
     * Each receiver is created once with the fragment, registered with the view and unregistered
     * with it, so it stays registered while other screens are on top.
     */
    private RefreshReceiver refreshReceiver = new RefreshReceiver();//刷新广播
    private SetListViewModeReceiver listModeReceiver = new SetListViewModeReceiver();//设置设备列表模式广播
    /**
     * Built on the first showAddPopup call and reused afterwards.
     */
    private PopupWindow popupWindow;//添加菜单弹窗
    /**
     * "No more" footer, inflated once; the refresh callbacks remove and re-add this same view as
     * the paging state changes.
     */
    private View footerView;

    /**
     * 初始化数据
     */
    private void initData() {
        //创建逻辑处理类
        presenter = new DeviceListPresenterImpl(getActivity(), this);
        //初始化
        presenter.init();
        // The presenter is initialised before its camera list is handed to the adapter.
        listAdapter = new DeviceListViewAdapter(getActivity());
        //获取摄像头列表并绑定到适配器
        listAdapter.setData(presenter.getCameraList());
    }

    /**
     * 初始化ListVIew相关操作
     */
    private void initListView() {
        // Added to the list below, so the footer is present from the start until a header refresh
        // succeeds or completes.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.no_more_footer, null);
        prlvDeviceList.setEmptyView(llNoDevices);
        // onRefreshSuccess casts every header layout to HeaderLoadingLayout to set its refresh
        // time, so header layouts from this creator must stay of that type.
        prlvDeviceList.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
                if (headerOrFooter) {
                    return new HeaderLoadingLayout(context);
                } else {
                    return new FooterLoadingLayout(context, FooterLoadingLayout.EmptyType.EMPTY_NO_MORE);
                }
            }
        });
        //设置模式
        prlvDeviceList.setMode(PullToRefreshConstants.PullMode.BOTH);
        // isHeader tells the presenter whether to reload from the top or fetch the next page.
        prlvDeviceList.setOnRefreshListener(new PullToRefreshConstants.OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isHeader) {
                //从头部刷新或底部继续获取更多
                presenter.refresh(isHeader);
            }
        });
        ((PinnedSectionListView) prlvDeviceList.getRefreshableView()).addFooterView(footerView);
        //绑定适配器
        prlvDeviceList.setAdapter(listAdapter);
        // Runs after the adapter is bound; it can only hide the add button, and nothing here shows
        // it again.
        updateAddPermission();

        //根据应用类型修改ToolBar样式
        Log.e("DeviceListFragmentImpl", "appType:" + getAppType());
        // App type 1 has no back button; the same type also gets the add popup and skips the list
        // mode receiver.
        if (getAppType() == 1) {//隐藏返回按钮
            ibToolBarBack.setVisibility(View.GONE);
        }
        //进入相机扫描界面
        btnEmptyAddDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 根据当前用户权限决定是否隐藏添加按钮
     */
    private void updateAddPermission() {
        // Both UserInfo.getInstance() and getAccountInfo() are dereferenced without a null check,
        // so they must be set before this view is built.
        if (!UserInfo.getInstance().getAccountInfo().hasRightDeviceAddDel()) {
            ibToolBarMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 显示弹窗
     */
    private void showAddPopup() {
        // The popup and its listeners are built once, and every later call reuses them.
        if (popupWindow == null) {
            //设置弹出框的界面
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_device_add, null);
            //设备项区域
            RelativeLayout rlDeviceClickArea = (RelativeLayout) view.findViewById(R.id.rlDeviceClickArea);
            //好友项区域
            RelativeLayout rlFriendClickArea = (RelativeLayout) view.findViewById(R.id.rlFriendClickArea);
            //分享项区域
            RelativeLayout rlShareClickArea = (RelativeLayout) view.findViewById(R.id.rlShareClickArea);
            //取消按钮区域
            LinearLayout llCancelClickArea = (LinearLayout) view.findViewById(R.id.llCancelClickArea);
            //设置各项点击监听
            rlDeviceClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivity(intent);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            rlFriendClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                    startActivity(intent);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            rlShareClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        Intent intent = new Intent(getActivity(), ShareSettingActivity.class);
                        intent.putExtra(AppConstants.KEY_SHARE_SETTING_TYPE, 0);
                        startActivity(intent);
                        popupWindow.dismiss();
                    }
                }
            });
            llCancelClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            //设置弹出框宽度
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            //设置弹出框高度
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The popup is created as focusable and fills the width, with its height wrapped to
            // its content.
            popupWindow = new PopupWindow(view, width, height, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Removes the dimming whenever the popup closes, whether through an item, Cancel or an
            // outside touch; it pairs with the dimming applied after showAtLocation.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtil.setBackgroundDimmed(getActivity(), false);
                }
            });
            popupWindow.setAnimationStyle(R.style.bottom_popwindow_anim_style);
        }
        // Anchored at the bottom of the group content layout, and dimmed only after it is shown.
        popupWindow.showAtLocation(llGroupContent, Gravity.BOTTOM, 0, 0);
        WindowUtil.setBackgroundDimmed(getActivity(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device, container, false);
        // Views must be bound before initData and initListView, because both use the bound fields.
        ButterKnife.bind(this, v);
        initData();
        initListView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broad_cast_refresh_camera_list");
        // The refresh receiver is always registered, but the mode receiver only when the app type
        // is not 1. onDestroyView repeats the same test, so each unregister matches a register as
        // long as getAppType keeps returning the same value.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
        // 注册“显示效果改变”广播的接收器
        if (getAppType() != 1) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("broad_cast_set_device_listview_mode");
            getActivity().registerReceiver(listModeReceiver, intentFilter);
        }
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement HostCallback, or this cast throws ClassCastException.
        hostCallback = (HostCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("TAG", "onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("TAG", "onDestroyView");
        // Matches the registration in onCreateView, so broadcasts sent after this point no longer
        // reach the presenter or adapters.
        getActivity().unregisterReceiver(refreshReceiver);
        if (getAppType() != 1) {
            getActivity().unregisterReceiver(listModeReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //第一次，开启获取设备列表操作
        if (firstLoad) {
            // Runs only on the first resume, after onCreateView has installed the refresh listener
            // and adapter.
            prlvDeviceList.setRefreshing();
            firstLoad = false;
        }
    }

    /**
     * 获取应用类型
     */
    private int getAppType() {
        return MainApplication.getInstance().getAppType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "onDestroy");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("TAG", "onStop");
    }

    @Override
    public void initToolBar() {
        // The back button shows a group menu icon here; its click is passed to the presenter's
        // onBackClick.
        ibToolBarBack.setImageResource(R.drawable.menu_group);
        ibToolBarMenu.setImageResource(R.drawable.device_add);
        ibToolBarSpecial.setImageResource(R.drawable.search);
        tvToolBarTitle.setText(R.string.device_list);
    }

    @Override
    public void notifyHost() {
        if (hostCallback != null) {
            hostCallback.onViewReady();
        }
    }

    /**
     * Hands the state value straight to the presenter without checking it.
     */
    public void startGetDeviceList(int state) {
        Log.e("TAG", "startGetDeviceList");
        presenter.getDeviceList(state);
    }

    public void setTitle(String title) {
        tvToolBarTitle.setText(title);
    }

    @Override
    public void onRefreshComplete(boolean headerOrFooter) {
        // After a header load ends the footer is removed, so a fresh first page never shows "no
        // more" until onRefreshSuccess decides there is no more data.
        prlvDeviceList.onRefreshComplete();
        if (headerOrFooter) {//删除“没有更多设备”
            ((PinnedSectionListView) prlvDeviceList.getRefreshableView()).removeFooterView(footerView);
        }
    }

    @Override
    public void onRefreshSuccess(boolean headerRefresh) {
        prlvDeviceList.onRefreshComplete();
        // After a header refresh, every header layout gets the current time prefixed with a colon,
        // and paging from the footer is re-enabled.
        if (headerRefresh) {//判断头部刷新操作，则更新刷新时间
            Log.e("TAG", "从列表头部进行下拉刷新成功");
            CharSequence text = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            for (LoadingLayout layout : prlvDeviceList.getLoadingLayoutProxy(true, false).getLayouts()) {
                ((HeaderLoadingLayout) layout).setLastRefreshTime(":" + text);
            }
            prlvDeviceList.setFooterRefreshEnabled(true);
            ((PinnedSectionListView) prlvDeviceList.getRefreshableView()).removeFooterView(footerView);
        }
        Log.e("TAG", "is there more data:" + presenter.hasMoreData());
        // With no more pages, footer paging is disabled and the footer is shown; removing it
        // before adding keeps a single copy when this runs repeatedly.
        if (!presenter.hasMoreData()) {
            Log.e("TAG", "has not data");
            prlvDeviceList.setFooterRefreshEnabled(false);
            ((PinnedSectionListView) prlvDeviceList.getRefreshableView()).removeFooterView(footerView);
            ((PinnedSectionListView) prlvDeviceList.getRefreshableView()).addFooterView(footerView);
        }
        // In big-picture mode the list adapter is notified; in thumbnail mode the thumbnail
        // adapter is notified, or the list adapter if none has been created yet.
        if (GroupInfo.getInstance().getDeviceBigPicState()) {
            listAdapter.notifyDataSetChanged();
        } else {
            if (thumbnailAdapter != null) {
                thumbnailAdapter.notifyDataSetChanged();
            } else {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void refreshFromHeader() {
        // 从头部刷新
        prlvDeviceList.setRefreshing();
    }

    /**
     * Back is passed to the presenter, search opens its own screen, and add opens the scanner
     * directly except for app type 1, which gets the popup.
     */
    @OnClick({R.id.ibToolBarBack, R.id.ibToolBarSpecial, R.id.ibToolBarMenu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibToolBarBack:
                if (presenter != null) {
                    presenter.onBackClick();
                }
                break;
            case R.id.ibToolBarSpecial://执行搜索功能
                startActivity(new Intent(getActivity(), SearchActivityImpl.class));
                break;
            case R.id.ibToolBarMenu://点击添加区域
                if (getAppType() != 1) {//直接进入扫描界面
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivity(intent);
                } else {//采取弹窗显示
                    showAddPopup();
                }
                break;
        }
    }

    /**
     * 功能：broad_cast_refresh_camera_list 广播接收类
     * <p>
     * 说明：注册此广播的界面在收到广播后，执行相应的逻辑更新操作
     *
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "RefreshBroadCast onReceive");
            // The camera may be absent; it is only logged when present, but it is passed to the
            // presenter either way.
            DX_CameraInfo cameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
            //刷新列适配器的方式
            int refreshOption = intent.getIntExtra("intent_key_refresh_device_list_option", 0);
            if (cameraInfo != null) {
                if (cameraInfo.defence == 0) {
                    Log.e("TAG", "DEFENCE_NO");
                } else {
                    Log.e("TAG", "DEFENCE_YES");
                }
            }
            //更新逻辑
            if (refreshOption == 0) {
                // Option 0, which is also the value used when the extra is missing (as in the
                // defence settings broadcast), updates the camera; 1 removes it, 2 starts a header
                // refresh, and any other value only renotifies the adapters.
                presenter.updateCamera(cameraInfo);
            } else if (refreshOption == 1) {
                presenter.removeCamera(cameraInfo);
            } else if (refreshOption == 2) {
                refreshFromHeader();
            }
            // Both adapters are notified because either one may be bound to the list at this
            // moment.
            listAdapter.notifyDataSetChanged();
            if (thumbnailAdapter != null) {
                thumbnailAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 功能：broad_cast_set_device_listview_mode 广播接收类
     * <p>
     * 说明：用于处理设备列表两种显示模式
     *
     */
    class SetListViewModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "SetListViewModeBroadCast onReceive");
            //如果是大图模式
            if (GroupInfo.getInstance().getDeviceBigPicState()) {
                // Big-picture mode rebinds the list adapter, clears item clicks and uses a
                // transparent divider whose height comes from a dimension resource.
                prlvDeviceList.setAdapter(listAdapter);
                prlvDeviceList.setOnItemClickListener(null);
                //更新
                listAdapter.notifyDataSetChanged();
                //设置item底部间隔
                ((PinnedSectionListView) prlvDeviceList.getRefreshableView()).setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.transparent)));
                ((PinnedSectionListView) prlvDeviceList.getRefreshableView()).setDividerHeight(DisplayUtil.toPixelSize(getActivity(), getActivity().getResources().getDimension(R.dimen.device_list_item_divider_height)));
            } else {
                //如果是缩略图模式
                if (thumbnailAdapter == null) {
                    // Created on the first switch to thumbnail mode from the presenter's camera
                    // list, then kept for later switches.
                    thumbnailAdapter = new DeviceListViewThumbnailAdapter(getActivity());
                    thumbnailAdapter.setData(presenter.getCameraList());
                }
                prlvDeviceList.setAdapter(thumbnailAdapter);
                thumbnailAdapter.notifyDataSetChanged();
                ((PinnedSectionListView) prlvDeviceList.getRefreshableView()).setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.user_center_divider)));
                ((PinnedSectionListView) prlvDeviceList.getRefreshableView()).setDividerHeight(2);
            }
        }

    }

    /**
     * 此界面的回调接口
     *
     */
    interface HostCallback {
        /**
         * Called from notifyHost when a host callback is attached.
         */
        void onViewReady();
    }

}
