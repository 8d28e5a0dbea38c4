/*
 * Shows the user's cameras in a pull-to-refresh list and keeps it in step with broadcasts, filters
 * and the host activity. onCreateView wires everything in a fixed order: views, click listeners,
 * the presenter with its big-picture adapter, the list view, then the broadcast receivers. The
 * presenter owns the camera list and loading, and both adapters are given the list from
 * presenter.getCameras(). Every reload goes through refreshList, which puts the list into its
 * refreshing state, whose listener asks the presenter to load. The app mode from getAppType
 * changes the toolbar, the bottom bar, the add button and which receivers are registered.
 */
package hik.business.ga.hikan.devicevideo.devicelist.view.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.factory.ObjectLocator;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import app.device.info.DensityUtil;
import app.device.info.WindowDimUtils;
import app.device.info.ToastUtils;
import app.device.constant.IntentKeys;
import app.common.constant.ColorIds;
import app.common.constant.DimenRes;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.common.constant.StringRes2;
import app.device.adapter.CameraListAdapter;
import app.device.adapter.ShareCameraListAdapter;
import app.camera.store.SearchHistory;
import app.camera.popup.FilterPopup;
import app.camera.popup.OptionSelectListener;
import app.camera.presenter.CameraListPresenter;
import app.camera.presenter.impl.CameraListPresenterImpl;
import app.listener.PanelListener;

import hik.business.ga.hikan.common.base.AppConfigProvider;
import hik.business.ga.hikan.common.bean.GroupInfo;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;
import hik.business.ga.hikan.devicevideo.deviceadd.view.impl.DeviceQRCodeScanActivity;

import java.util.Date;

@SuppressWarnings("deprecation")
public class DeviceListFragmentImpl extends Fragment implements PanelListener,View.OnClickListener {


  /**
   * Creation is delegated to ObjectLocator rather than a plain constructor call.
   */
  public static DeviceListFragmentImpl getInstance() {
    return ObjectLocator.createInstance(DeviceListFragmentImpl.class);
  }


  /**
   * Reacts to camera-list broadcasts and then notifies the adapters. An option value not handled
   * below changes no data, but the adapters are still notified.
   */
  class CameraRefreshReceiver extends BroadcastReceiver {

    /**
     * Holds the id from the latest broadcast; -1 means the intent carried no id.
     */
    int cameraId = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
      DX_CameraInfo cameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
      cameraId = intent.getIntExtra("intent_key_camera_id", -1);
      int refreshOption = intent.getIntExtra("intent_key_refresh_device_list_option", 0);
      // 0: update one camera, 1 and 2: reload the list, 4: clear all cameras
      if (refreshOption == 0) {
        // When only an id is sent, the camera is looked up in the presenter's list. An unknown id
        // gives an empty DX_CameraInfo, not null. If neither the info nor an id is present,
        // updateCamera receives null.
        if (cameraInfo == null && cameraId != -1) {
          cameraInfo = findCameraInfo(cameraId);
        }
        presenter.updateCamera(cameraInfo);

      } else if (refreshOption == 1) {
        refreshList();

      } else if (refreshOption == 2) {
        refreshList();
      } else if (refreshOption == 4) {
        presenter.clearCameras();
        SearchHistory.getInstance().clear();
      }
      // The big-picture adapter always exists after initPresenters. The list adapter exists only
      // after ViewModeReceiver has first switched to list mode, hence the null check.
      bigPicAdapter.notifyDataSetChanged();
      if (listAdapter != null) {
        listAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Swaps the adapter and divider style to match the big-picture flag in GroupInfo. It is only
   * registered when the app mode is not 0.
   */
  class ViewModeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (GroupInfo.getInstance().getDeviceBigPicState()) {
        deviceListView.setAdapter(bigPicAdapter);
        // Big-picture mode clears the item click listener, so row taps do nothing there.
        deviceListView.setOnItemClickListener(null);
        bigPicAdapter.notifyDataSetChanged();
        deviceListView.getRefreshableView().setDivider(new ColorDrawable(getActivity().getResources().getColor(ColorIds.big_pic_divider)));
        deviceListView.getRefreshableView().setDividerHeight(getActivity().getResources().getDimensionPixelSize(DimenRes.big_pic_divider_height));
      } else {
        // The list adapter is created lazily on the first switch to list mode and reused
        // afterwards.
        if (listAdapter == null) {
          listAdapter = new ShareCameraListAdapter(getActivity());
          listAdapter.setCameras(presenter.getCameras());
        }
        deviceListView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        deviceListView.getRefreshableView().setDivider(new ColorDrawable(getActivity().getResources().getColor(ColorIds.list_divider)));
        // List mode uses a fixed divider height of 2 pixels, while big-picture mode reads its
        // height from a dimension resource.
        deviceListView.getRefreshableView().setDividerHeight(2);
      }

    }
  }


  // Falls back to an empty camera info when no camera has the given id
  private DX_CameraInfo findCameraInfo(int cameraId) {
    DX_CameraInfo cameraInfo = new DX_CameraInfo();
    // Linear scan over the presenter's list. When ids are duplicated, the earliest matching index
    // wins.
    for (int i = 0; i < presenter.getCameras().size(); i++) {
      cameraInfo = presenter.getCameras().get(i);
      if (cameraInfo.cameraId == cameraId) {
        return cameraInfo;
      }
    }
    return new DX_CameraInfo();
  }

  /**
   * Created in initPresenters. The receivers, list listeners and popups all assume it is non-null.
   */
  protected CameraListPresenter presenter;
  /**
   * Set in onAttach; onShow checks it for null before use.
   */
  protected DeviceListCallback host;
  /**
   * Default adapter, set on the list in setupListView before any view-mode broadcast arrives.
   */
  protected CameraListAdapter bigPicAdapter;
  protected ShareCameraListAdapter listAdapter = null;

  protected ImageButton refreshButton;
  protected TextView titleView;
  protected ImageButton searchButton;
  protected ImageButton addButton;
  protected LinearLayout popupAnchor;

  protected PullToRefreshPinnedSectionListView deviceListView;
  protected View footerView;
  protected RelativeLayout emptyView;
  protected PopupWindow popupWindow;
  protected Button scanButton;

  protected RelativeLayout bottomBar;
  protected TextView sortView;
  protected TextView filterView;
  protected ImageView sortIcon;
  protected ImageView filterIcon;
  protected FilterPopup filterPopup;
  protected FilterPopup sortPopup;

  //处理当前是否进入过页面
  protected boolean pendingRefresh = true;

  /**
   * Created with the fragment, so the same instances are registered and later unregistered.
   */
  protected CameraRefreshReceiver cameraRefreshReceiver = new CameraRefreshReceiver();
  protected ViewModeReceiver viewModeReceiver = new ViewModeReceiver();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(getLayoutId(), container, false);

    // The order matters. Listeners need the bound views, setupListView installs bigPicAdapter and
    // a refresh listener that calls the presenter, and the receivers touch the presenter, the
    // adapters and the list view.
    bindViews(view);
    bindClickListeners();
    initPresenters();
    setupListView();
    registerReceivers();
    return view;
  }

  public int getLayoutId() {
    return LayoutRes.fragment_device_list;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Uses the same app-mode check as registerReceivers, so the view-mode receiver is only
    // unregistered on the path where it was registered.
    unregisterReceivers();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only the first resume starts a refresh. The flag is then cleared, so coming back to the
    // fragment does not reload the list.
    if (pendingRefresh) {
      deviceListView.setRefreshing();
      pendingRefresh = false;
    }
  }

  protected int getAppType() {
    // The Application must implement AppConfigProvider, or this cast throws ClassCastException.
    // Modes 0 and 1 are handled specially in setupListView.
    return ((AppConfigProvider)getActivity()
        .getApplication())
        .getCurrentMode();
  }

  protected void bindViews(View v) {
    refreshButton = v.findViewById(IdRes.btn_refresh);
    titleView = v.findViewById(IdRes.tv_title);
    searchButton = v.findViewById(IdRes.btn_search);
    addButton = v.findViewById(IdRes.btn_add);
    deviceListView = v.findViewById(IdRes.lv_device_list);
    emptyView = v.findViewById(IdRes.layout_empty);
    popupAnchor = v.findViewById(IdRes.layout_popup_anchor);
    scanButton = v.findViewById(IdRes.btn_scan);
    bottomBar = v.findViewById(IdRes.layout_bottom_bar);
    sortView = v.findViewById(IdRes.tv_sort);
    filterView = v.findViewById(IdRes.tv_filter);
    sortIcon = v.findViewById(IdRes.iv_sort);
    filterIcon = v.findViewById(IdRes.iv_filter);
  }

  protected void bindClickListeners() {
    refreshButton.setOnClickListener(this);
    addButton.setOnClickListener(this);
    searchButton.setOnClickListener(this);
    sortView.setOnClickListener(this);
    filterView.setOnClickListener(this);
    sortIcon.setOnClickListener(this);
    filterIcon.setOnClickListener(this);
  }

  protected void initPresenters() {
    presenter = new CameraListPresenterImpl(getActivity(), this);
    // hideProgress runs straight after the presenter is created, before the list view is
    // configured.
    presenter.hideProgress();
    bigPicAdapter = new CameraListAdapter(getActivity());
    // Both adapters are given the presenter's list, so a presenter update is visible after
    // notifyDataSetChanged.
    bigPicAdapter.setCameras(presenter.getCameras());
  }

  protected void setupListView() {
    footerView = getActivity().getLayoutInflater().inflate(LayoutRes.device_list_footer, null);
    deviceListView.setEmptyView(emptyView);
    // Headers must be HeaderLayout, because onVisibilityChanged casts every header layout to it to
    // set the refresh time.
    deviceListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
      @Override
      public LoadingLayout createLoadingLayout(Context context, boolean isHeader,
                                               PullToRefreshBase.LoadingParams params) {
        if (isHeader) {
          return new HeaderLayout(context);
        }
        DefaultLoadingLayout loadingLayout = new DefaultLoadingLayout(context, DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
        return loadingLayout;
      }
    });
    // Both pull directions are enabled. The direction reaches loadCameras, so the presenter can
    // tell a pull-down from a pull-up.
    deviceListView.setMode(RefreshMode.BOTH);
    deviceListView.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isPullDown) {
        presenter.loadCameras(isPullDown);
      }
    });
    // The footer is added before setAdapter, which older ListView versions require for footer
    // views.
    deviceListView.getRefreshableView().addFooterView(footerView);
    deviceListView.setAdapter(bigPicAdapter);

    applyPermissions();

    scanButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startQrScan();
      }
    });

    String appType = "appType:" + getAppType();
    // Mode 0 hides the refresh button and mode 1 shows the sort and filter bar. Any other mode
    // keeps the layout defaults.
    if (getAppType() == 0) {
      refreshButton.setVisibility(View.GONE);
    } else if (getAppType() == 1) {
      bottomBar.setVisibility(View.VISIBLE);
    }
  }

  protected void applyPermissions() {
    // The add and scan buttons are hidden only when account info exists and lacks the add/delete
    // right. With no account info they stay visible.
    if (UserInfo.getInstance().getAccountInfo() != null &&
        !UserInfo.getInstance().getAccountInfo().hasRightDeviceAddDel()) {
      addButton.setVisibility(View.GONE);
      scanButton.setVisibility(View.GONE);
    }
  }

  protected void registerReceivers() {

    IntentFilter refreshFilter = new IntentFilter("broad_cast_refresh_camera_list");
    registerAppReceiver(cameraRefreshReceiver, refreshFilter);
    if (getAppType() != 0) {
      IntentFilter viewModeFilter = new IntentFilter("broad_cast_set_device_listview_mode");
      registerAppReceiver(viewModeReceiver, viewModeFilter);
    }
  }

  private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    // From API 33 the flagged overload is used, so the receivers are not exported and broadcasts
    // from other apps are not delivered to them.
    if (Build.VERSION.SDK_INT >= 33) {
      getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      getActivity().registerReceiver(receiver, filter);
    }
  }

  protected void unregisterReceivers() {
    getActivity().unregisterReceiver(cameraRefreshReceiver);
    if (getAppType() != 0) {
      getActivity().unregisterReceiver(viewModeReceiver);
    }
  }

  public void setTitle(final String title) {
    titleView.setText(title);
  }

  @Override
  public void onShow() {
    // host is null until onAttach runs.
    if (host != null) {
      host.hideLoading();
    }
  }

  @Override
  public void onHide() {
    // Restores the default toolbar icons and title when the panel is hidden.
    refreshButton.setImageResource(DrawableRes.ic_device_refresh);
    addButton.setImageResource(DrawableRes.ic_device_add);
    searchButton.setImageResource(DrawableRes.ic_device_search);
    titleView.setText(StringRes.device_list_title);
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    // Ends any running refresh animation first. A visible change then stamps each header with the
    // current time and re-enables footer refresh.
    deviceListView.onRefreshComplete();
    if (visible) {
      CharSequence date = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());

      for (LoadingLayout layout : deviceListView.getLoadingLayoutProxy(true, false).getLoadingLayouts()) {
        ((HeaderLayout) layout).setLastRefreshTime(":" + date);
      }
      deviceListView.setFooterRefreshEnabled(true);
      deviceListView.getRefreshableView().removeFooterView(footerView);
    }
    String hasmoreString = "is there more data:" + presenter.hasMore();
    // When no more data is available, pull-up is turned off. The footer is removed and then added
    // again, so it appears exactly once rather than being added twice.
    if (!presenter.hasMore()) {
      deviceListView.setFooterRefreshEnabled(false);
      deviceListView.getRefreshableView().removeFooterView(footerView);
      deviceListView.getRefreshableView().addFooterView(footerView);
    }
    // Only the adapter of the current view mode is notified.
    if (GroupInfo.getInstance().getDeviceBigPicState()) {
      bigPicAdapter.notifyDataSetChanged();
    } else {
      if (listAdapter != null) {
        listAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public void onSwitchChanged(boolean on) {
    // Ends the refresh animation. Switching on also drops the footer.
    deviceListView.onRefreshComplete();
    if (on) {
      deviceListView.getRefreshableView().removeFooterView(footerView);
    }
  }

  public void setListMode(final int mode) {
    // The mode value is passed to the presenter unchanged as a group id.
    presenter.setGroupId(mode);
  }

  @Override
  public void refreshList() {
    // Every reload path enters here, so reloads share the list's refreshing state and its refresh
    // listener.
    deviceListView.setRefreshing();
  }

  /**
   * The drawer chose another group (or the whole list): it is loaded from its first page.
   */
  @Override
  public void onGroupChanged() {
    refreshList();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity must implement DeviceListCallback, or this cast throws ClassCastException.
    host = (DeviceListCallback) activity;
  }

  @Override
  public void onClick(View v) {
    final int id = v.getId();
    // The refresh button only asks the presenter to show progress; it does not call refreshList.
    if (id == IdRes.btn_refresh) {
      if (presenter != null) {
        presenter.showProgress();
      }
    } else if (id == IdRes.btn_add) {
      // Modes other than 0 go straight to the QR scanner. Mode 0 offers a popup with scan, add
      // friend and share settings.
      if (getAppType() != 0) {
        startQrScan();
      } else {
        showAddPopup();
      }
    } else if (id == IdRes.btn_search) {
      startActivity(new Intent(getActivity(), SearchActivityImpl.class));
    } else if (id == IdRes.tv_sort
        || id == IdRes.iv_sort) {
      showSortPopup();

    } else if (id == IdRes.tv_filter
        || id == IdRes.iv_filter) {
      showFilterPopup();

    }
  }

  protected void showSortPopup() {
    if (sortPopup == null) {
      // Built once and reused. Index 1 sets status filter 1, index 2 sets 0, and any other index,
      // such as the 'all' entry, clears it to null. Each choice reloads the list.
      sortPopup = new FilterPopup(requireContext(), new OptionSelectListener() {
        @Override
        public void onOptionSelected(int index) {
          if (index == 1) {
            presenter.setStatusFilter(1);
          } else if (index == 2) {
            presenter.setStatusFilter(0);
          } else {
            presenter.setStatusFilter(null);
          }
          refreshList();
        }
      });
      sortPopup.setAllText(getString(StringRes.filter_all));
      sortPopup.setFirstText(getString(StringRes.status_filter_first));
      sortPopup.setSecondText(getString(StringRes.status_filter_second));
    }
    sortPopup.show(sortView);
  }

  protected void showFilterPopup() {
    if (filterPopup == null) {
      // Same mapping as the sort popup, but applied to the type filter: 1 gives 1, 2 gives 0, and
      // anything else clears it.
      filterPopup = new FilterPopup(requireContext(), new OptionSelectListener() {
        @Override
        public void onOptionSelected(int index) {
          if (index == 1) {
            presenter.setTypeFilter(1);
          } else if (index == 2) {
            presenter.setTypeFilter(0);
          } else {
            presenter.setTypeFilter(null);
          }
          refreshList();
        }
      });
      filterPopup.setAllText(getString(StringRes.filter_all));
      filterPopup.setFirstText(getString(StringRes.type_filter_first));
      filterPopup.setSecondText(getString(StringRes.type_filter_second));
    }
    filterPopup.show(filterView);
  }

  protected void showAddPopup() {
    // The popup and its listeners are built on the first call only; later calls just show it
    // again.
    if (popupWindow == null) {
      View popupView = LayoutInflater.from(getActivity()).inflate(LayoutRes.popup_device_add, null);
      RelativeLayout scanLayout = popupView.findViewById(IdRes.layout_popup_scan);
      RelativeLayout addFriendLayout = popupView.findViewById(IdRes.layout_popup_add_friend);
      RelativeLayout shareSettingLayout = popupView.findViewById(IdRes.layout_popup_share_setting);
      LinearLayout cancelLayout = popupView.findViewById(IdRes.layout_popup_cancel);

      scanLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          startQrScan();
          if (popupWindow != null) {
            popupWindow.dismiss();
          }
        }
      });

      addFriendLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent();
          // The activity is started by class name. A missing activity is caught and shown as a
          // toast instead of crashing.
          intent.setClassName(getActivity(), "hik.business.ga.hikan.usercenter.friend.view.impl.AddFriendActivity");
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            ToastUtils.show(getActivity(), "添加好友activity未找到!");
          }
          if (popupWindow != null) {
            popupWindow.dismiss();
          }

        }
      });

      shareSettingLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (popupWindow != null) {


            Intent intent = new Intent();
            intent.setClassName(getActivity(), "hik.business.ga.hikan.usercenter.devshare.view.impl.ShareSettingActivity");
            intent.putExtra(IntentKeys.EXTRA_SHARE_TYPE, 0);
            try {
              startActivity(intent);
            } catch (ActivityNotFoundException e) {
              ToastUtils.show(getActivity(), "分享设置activity未找到!");
            }
            if (popupWindow != null) {
              popupWindow.dismiss();
            }
          }
        }
      });

      cancelLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (popupWindow != null) {

            popupWindow.dismiss();
          }
        }
      });
      // Full width and focusable, so it takes input while shown.
      popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
      popupWindow.setTouchable(true);
      popupWindow.setOutsideTouchable(true);
      // Setting a background drawable is what lets outside touches dismiss a PopupWindow on older
      // Android versions.
      popupWindow.setBackgroundDrawable(new BitmapDrawable());
      // Every dismissal path, including an outside touch, removes the window dim applied after
      // showAtLocation.
      popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          WindowDimUtils.setWindowDimmed(getActivity(), false);
        }
      });
      popupWindow.setAnimationStyle(StringRes2.popup_anim_style);
    }


    popupWindow.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, 0);
    // The dim is applied after the popup is shown and removed by the dismiss listener.
    WindowDimUtils.setWindowDimmed(getActivity(), true);
  }

  protected void startQrScan() {
    // requireContext throws IllegalStateException if the fragment is not attached.
    Intent intent = new Intent(requireContext(), DeviceQRCodeScanActivity.class);
    startActivity(intent);
  }

  /**
   * Contract the host activity must implement; onAttach casts to it.
   */
  public interface DeviceListCallback {

    public void hideLoading();
  }
}
