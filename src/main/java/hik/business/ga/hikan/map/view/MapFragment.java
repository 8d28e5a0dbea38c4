/*
 * Runs the map screen. Device points are decoded from a gzip map dictionary and shown as clustered
 * markers. Keyword, place and nearby searches fill a draggable result panel and a POI marker
 * layer. A card for a tapped device offers live view, playback, nearby search and a view-range
 * editor, and add mode pins a picked device to a tapped point. Startup goes onCreateView →
 * bindViews, initClusterManager, bindSearchWatcher, registerReceivers; onMapLoaded then fetches
 * the dictionary, and loadDeviceLines rebuilds the stored MeasureRecord rows and heatMapManager on
 * a worker thread. Each result path decides whether marker taps go to heatMapManager or the POI
 * layer.
 */
package hik.business.ga.hikan.map.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_MapInfoRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_Function;
import com.hikvision.dxopensdk.util.DX_PermissionUtil;
import com.squareup.picasso.Picasso;
import com.videogo.openapi.bean.EZDeviceInfo;

import app.device.info.CameraPlayChecker;
import app.device.info.DensityUtil;
import app.device.info.GzipUtils;
import app.device.info.SharedPrefs;
import app.device.info.ToastUtils;
import app.module.home.detector.data.model.ConfigRecord;
import app.module.home.detector.data.model.MeasureRecord;
import app.mobile.core.module.map.MapColors;
import app.mobile.core.module.map.MapDrawables;
import app.mobile.core.module.map.MapIds;
import app.mobile.core.module.map.MapLayouts;
import app.mobile.core.module.map.MapStrings;
import app.camera.adapter2.MapCameraAdapter;
import app.camera.adapter2.PoiAdapter;
import app.map.cluster.ClusterClickListener;
import app.map.cluster.ClusterItem;
import app.map.cluster.ClusterManager;
import app.map.cluster.ClusterStyleProvider;
import app.map.cluster.PoiMarkerLayer;
import app.mobile.core.module.map.cluster.SimpleClusterItem;
import app.map.model.HorizonConfig;
import app.map.range.MapPresenter;
import app.map.range.RangeCircle;
import app.alarm.callback.ResultCallback;
import app.factory.ObjectLocator;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.MarqueeTextView;
import hik.business.ga.hikan.common.widget.dialog.ConfirmDialogFactory;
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
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;
import hik.business.ga.hikan.map.view.callback.MapViewListener;
import hik.business.ga.hikan.map.widget.MapCustomDragLayout;
import hik.business.ga.hikan.map.widget.dialog.MapDevToAddDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own map-load, map-click, location, click, marker-click and MapViewListener
 * callback. bindSearchWatcher, initLocationClient and searchNearby register this instance as those
 * listeners.
 */
public class MapFragment extends SupportMapFragment implements
        AMap.OnMapLoadedListener, AMapLocationListener, AMap.OnMapClickListener,
        AMap.OnMapLongClickListener, View.OnClickListener, MapViewListener, AMap.OnMarkerClickListener {

    protected ImageView searchIconButton;
    protected LinearLayout infoLayout;
    /**
     * Fetched from mapView in bindViews or moveToLocation when still null. Every overlay, camera
     * move and listener in this class goes through it.
     */
    public AMap aMap;
    protected UiSettings uiSettings;
    /**
     * 当前缩放级别
     */
    protected float currentZoom;
    /**
     * Idle hint bar. It shows when no search panel or info card is up; tapping it starts a nearby
     * search around myLatLng.
     */
    protected RelativeLayout searchHintLayout;
    /**
     * 选中的Marker
     */
    protected Marker selectedMarker;
    /**
     * 顶部栏
     */
    protected RelativeLayout topBar;
    protected LinearLayout topLayout;

    /**
     * Its text also acts as state. Empty text means no active search, which onMapClick,
     * hideMarkerInfo, hideSeekBarPanel and the close action check before clearing results or
     * bringing back the hint.
     */
    protected MarqueeTextView searchText;
    protected ImageView clearSearchButton;
    /**
     * These three text views are measured, not only displayed. adjustDragLayout and
     * updateDragLayout derive the result panel's height from their heights.
     */
    protected TextView topTextView;
    protected TextView middleTextView;
    protected TextView bottomTextView;
    /**
     * Shows the size of whichever list the panel shows. The POI callback, refreshNearbyList,
     * message 102 and onCamerasLoaded each rewrite it.
     */
    protected TextView resultCountText;
    protected LinearLayout bottomPanel;
    protected RelativeLayout emptyPoiView;
    protected RelativeLayout emptyCameraView;
    /**
     * searchEntryButton and searchIconButton are toggled as a pair. The entry button shows while
     * results exist, the plain icon when the search is cleared.
     */
    protected ImageView searchEntryButton;
    protected RelativeLayout cameraInfoPanel;
    protected LinearLayout playLayout;
    protected LinearLayout playbackLayout;
    protected LinearLayout realtimeLayout;
    /**
     * Bound to the info card's close id, not to the slider panel. clickListener hides the card and
     * restores the panel or hint when it is tapped.
     */
    protected ImageView seekBarButton;
    protected TextView cameraNameText;
    protected TextView onlineStatusText;
    protected TextView offlineStatusText;
    protected ImageView cameraPicView;

    /**
     * POI列表
     */
    protected PullToRefreshPinnedSectionListView poiListView;
    /**
     * 相机列表
     */
    protected PullToRefreshPinnedSectionListView cameraListView;

    /**
     * 设备适配器
     */
    protected MapCameraAdapter nearbyAdapter;
    /**
     * POI列表适配器
     */
    protected PoiAdapter cameraAdapter;

    /**
     * 列表底部视图
     */
    protected View loadingFooterView;
    /**
     * 定位按钮
     */
    protected ImageButton locateButton;
    protected ImageView zoomInButton;
    protected ImageView zoomOutButton;
    /**
     * Toggles add-device mode through toggleMapMode. Its icon switches between the selected and
     * normal drawables to show the mode.
     */
    protected ImageButton mapModeButton;
    /**
     * 可拖动的搜索结果面板
     */
    protected MapCustomDragLayout dragLayout;
    /**
     * 是否为周边设备搜索
     */
    public boolean isUsingPoi;
    /**
     * 当前定位位置
     */
    protected LatLng myLatLng;
    /**
     * City of the last successful fix. searchPoi passes it as the query city, so it stays null
     * until the first fix arrives.
     */
    protected String currentCity;
    protected MyLocationStyle myLocationStyle;
    /**
     * 地图视图
     */
    protected TextureMapView mapView;
    /**
     * 中心的标记
     */
    protected ImageView centerIcon;
    /**
     * 添加设备时闪动的提示文字
     */
    protected TextView countdownText;
    /**
     * Holds the direction, angle and radius sliders of the view-range editor opened from the info
     * card.
     */
    protected LinearLayout seekBarPanel;
    protected SeekBar directionSeekBar;
    protected SeekBar angleSeekBar;
    protected SeekBar radiusSeekBar;
    protected TextView radiusValueText;
    protected TextView angleValueText;
    protected TextView directionValueText;
    protected Button cancelButton;
    protected Button saveButton;
    protected TextView statusText;
    /**
     * Must be set through setTopFlagListener before either result list scrolls, because
     * scrollListener calls it with no null check.
     */
    protected TopFlagListener topFlagListener;
    // 是否为新的POI搜索（翻页时为false）
    protected boolean isSearching;
    /**
     * Set true by searchByKeyword and false by the camera list's pull-up. While it is true,
     * onCamerasUpdated also resizes the result panel.
     */
    protected boolean isPoiSearchPending;
    protected final String TAG = "MapFragment";
    /**
     * A MapPresenter created in initClusterManager, or lazily in searchByKeyword. Camera keyword
     * searches reach it through onResult: with true from searchByKeyword, with false from the
     * camera list's pull-up.
     */
    protected ResultCallback poiSearchPresenter;
    /**
     * 聚合半径(dp)
     */
    protected int clusterRadiusDp = 100;
    /**
     * Cache for clusterIconProvider, keyed by size bucket 1 to 4, so each icon resource is loaded
     * once and reused.
     */
    protected Map<Integer, Drawable> drawableCache = new HashMap<>();
    protected boolean isMapReady = true;
    /**
     * 记录屏幕高度
     */
    protected int screenHeight;
    /**
     * 屏幕信息
     */
    protected DisplayMetrics displayMetrics;
    /**
     * 滑动的最小距离
     */
    protected int touchSlop;
    /**
     * 状态栏高度
     */
    protected int statusBarHeight = 0;
    /**
     * Replaced on every startLocationRequest. onStop, onResume and onDestroyView act only on the
     * client currently stored here.
     */
    protected AMapLocationClient locationClient = null;
    // 上一次存在的Marker
    protected Marker lastMarker = null;
    /**
     * 声明AMapLocationClientOption对象
     */
    protected AMapLocationClientOption locationOption = new AMapLocationClientOption();


    //常量
    protected final int REQUEST_LOCATION = 100;
    /**
     * Message codes read by mainHandler. 101 refreshes the nearby list around a position; 102
     * fills the camera list with a worker thread's filtered cameras.
     */
    protected final int MARKER_CAMERA_LOAD = 101;
    protected final int MARKER_CAMERA_CALLBACK = 102;
    /**
     * 接收搜索结果的广播
     */
    protected SearchResultReceiver searchResultReceiver = new SearchResultReceiver();
    /**
     * Both receivers are registered in onCreateView through registerReceivers and removed in
     * onDestroy through unregisterReceivers.
     */
    protected SearchBackReceiver searchBackReceiver = new SearchBackReceiver();

    /**
     * 是否处于添加设备状态
     */
    protected boolean isAddingDevice = false;
    /**
     * POI搜索对象
     */
    protected PoiSearch poiSearch;
    /**
     * 数据库dao
     */
    protected SearchHistoryDao deviceDao;

    /**
     * 待添加到地图的设备
     */
    protected DX_CameraInfo pendingCamera = null;
    /**
     * Marker for the point picked in add mode. showPendingMarker replaces it, and confirmAddDevice
     * requires it to exist and not be removed.
     */
    protected Marker pendingMarker = null;
    /**
     * 圈层
     */
    protected RangeCircle mapPresenter = null;
    /**
     * POI搜索结果
     */
    protected PoiResult poiResult;
    /**
     * The current place query. The search callback drops results whose query is not equal to it,
     * and loadNextPoiPage advances its page number.
     */
    protected PoiSearch.Query poiQuery;
    /**
     * 当前页数
     */
    protected int searchPageNum;
    /**
     * Centre of the latest nearby search. Every camera lookup callback and every 101 message
     * refreshes the list around it.
     */
    public LatLng clickedLatLng;
    /**
     * 地图上的标记列表
     */
    protected List<Marker> cameraMarkers = new ArrayList<>();
    /**
     * 周边设备列表
     */
    protected List<DX_CameraInfo> nearbyCameras = new ArrayList<>();
    protected List<ConfigRecord> clusterItems = new ArrayList<>();
    protected List<PoiItem> poiItems = new ArrayList<>();
    protected List<DX_CameraInfo> searchCameras = new ArrayList<>();
    /**
     * Device shown in the info card. Every card button acts on it, so showCameraInfo must have run
     * before any of them is tapped.
     */
    protected DX_CameraInfo currentCamera;
    /**
     * One MarkerOptions object reused for all nearby markers. Position and snippet are overwritten
     * right before each addMarker call.
     */
    protected MarkerOptions markerOptions;
    /**
     * 地图上点击的点的位置
     */
    protected LatLng mapClickLatLng = null;
    /**
     * 周边搜索范围的圆
     */
    protected Circle searchCircle;
    /**
     * 聚合
     */
    protected ClusterManager heatMapManager;
    /**
     * 热点图（聚合）
     */
    protected List<ClusterItem> heatMapItems = new ArrayList<>();
    /**
     * POI标记图层
     */
    public PoiMarkerLayer clusterManager;
    protected boolean isSearchResultReturned = true;
    /**
     * 地图设备点位数据
     */
    protected String mapInfoText = null;
    /**
     * Id of the last tapped device. It comes from a cluster item's index or from the part of a POI
     * marker snippet before ':::'.
     */
    protected int selectedCameraId;
    protected EZDeviceInfo ezDevice = null;
    /**
     *  用户id
     */
    protected long userId;
    /**
     * Initial camera target set by bindViews before any location fix arrives.
     */
    protected final LatLng defaultLatLng = new LatLng(30.245853, 120.209947, false);
    /**
     * Created on the first onDismiss and reused afterwards; onCancel2 dismisses it whenever it
     * exists.
     */
    protected CustomLoadingDialog loadingDialog;
    protected PopupWindow popupWindow;
    protected Dialog errorDialog;
    /**
     * Blink timer for countdownText. zoomDisposable, below, drives the delayed logo move in
     * setZoomListening; disposeTimers ends both.
     */
    protected Disposable countdownDisposable = null;
    protected Disposable zoomDisposable = null;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment. onDestroy sets it to null, and sendMessage and
     * onCamerasUpdated check for that before using it.
     */
    protected Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Object data = message.obj;
            int count = message.arg1;
            // Case values equal MARKER_CAMERA_LOAD (101) and MARKER_CAMERA_CALLBACK (102). For
            // 101, obj is a search centre; for 102, obj is a camera list and arg1 its size.
            // Example: 4 cameras with stored positions arrive as 102 with arg1 = 4, and the count
            // line reports 4 results.
            switch (message.what) {
                case 101:
                    // Passes false, which moveCameraTo treats as "fit nearby markers into the area
                    // above the result panel".
                    refreshNearbyList((LatLng) data, false);
                    break;
                case 102:
                    nearbyAdapter.setCameras((List<DX_CameraInfo>) data);
                    resultCountText.setText("共找到" + count + "个相关搜索结果");
                    notifyNearbyChanged();
                    break;
            }
        }
    };

    /**
     * 缩放级别变化的回调
     */
    ClusterManager.CameraChangeListener onZoomListener = new ClusterManager.CameraChangeListener() {
        @Override
        public void onCameraChanged(CameraPosition cameraPosition) {
            String zoomCameraId = "监听缩放级别回调: " + cameraPosition.zoom;
            // Uses exact float comparisons. Only zoom values of exactly 3.0 or 19.0 disable a
            // button; 18.7, for example, leaves both zoom buttons enabled.
            currentZoom = cameraPosition.zoom;

            if (currentZoom == 3.0f) {
                zoomOutButton.setEnabled(false);
                zoomInButton.setEnabled(true);
            } else if (currentZoom == 19.0f) {
                zoomOutButton.setEnabled(true);
                zoomInButton.setEnabled(false);
            } else {
                zoomOutButton.setEnabled(true);
                zoomInButton.setEnabled(true);
            }

            // Each camera change reported here restarts the scale-control and logo timer.
            setZoomListening(true);
        }
    };
    /**
     * 按聚合数量返回图标
     */
    ClusterStyleProvider clusterIconProvider = new ClusterStyleProvider() {
        @Override
        public Drawable getDrawable(int num) {
            int radius = DensityUtil.dp2px(getActivity(), 30);
            // Size buckets: a single item uses the device icon under key 1; 2–4 items use key 2,
            // 5–9 key 3, and 10 or more key 4, all with the cluster icon. For example, num 7 fails
            // num < 5 and passes num < 10, so it returns the key 3 drawable. A num of 0 or below
            // falls into the key 2 bucket.
            if (num == 1) {
                Drawable d = drawableCache.get(1);
                if (d == null) {
                    d = getActivity().getApplication().getResources().getDrawable(MapDrawables.ic_map_device);
                    drawableCache.put(1, d);
                }
                return d;
            } else if (num < 5) {
                Drawable d = drawableCache.get(2);
                if (d == null) {
                    d = getActivity().getApplication().getResources().getDrawable(MapDrawables.ic_map_cluster);
                    drawableCache.put(2, d);
                }
                return d;
            } else if (num < 10) {
                Drawable d = drawableCache.get(3);
                if (d == null) {
                    d = getActivity().getApplication().getResources().getDrawable(MapDrawables.ic_map_cluster);
                    drawableCache.put(3, d);
                }
                return d;
            } else {
                Drawable d = drawableCache.get(4);
                if (d == null) {
                    d = getActivity().getApplication().getResources().getDrawable(MapDrawables.ic_map_cluster);
                    drawableCache.put(4, d);
                }
                return d;
            }
        }
    };
    /**
     * 热点点击
     */
    ClusterClickListener onClusterClickListener = new ClusterClickListener() {
        @Override
        public void onClusterClick(Marker marker, List<ClusterItem> clusterItems) {
            // 点击热点聚类会展开
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (ClusterItem clusterItem : clusterItems) {
                builder.include(clusterItem.getPosition());
            }
            // The bounds cover every item in the tapped cluster. The camera animates to them with
            // 50 px padding only for groups of more than one, so tapping a one-item cluster
            // changes nothing here.
            LatLngBounds latLngBounds = builder.build();

            if (clusterItems.size() > 1) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 50));
            }
        }
    };
    /**
     * 单个设备点击，显示设备信息
     */
    ClusterManager.ItemClickListener onAddDeviceListener = new ClusterManager.ItemClickListener() {
        @Override
        public void onItemClick(ClusterItem item) {
            // onDismiss shows the loading dialog; each callback path below calls onCancel2 to hide
            // it again.
            onDismiss();

            searchHintLayout.setVisibility(View.GONE);

            // The cluster item's index is used directly as the camera id for the lookup.
            selectedCameraId = item.getIndex();

            DXOpenSDK.getInstance().getCamera(selectedCameraId, new SdkResponseHandler(getActivity()) {
                @Override
                public void handleSuccess(int statusCode, Object data) {
                    onCancel2();
                    DX_CameraListRspModel rsp = (DX_CameraListRspModel) data;
                    if (rsp == null) return;

                    List<DX_CameraInfo> cameras = rsp.cameraList;
                    if (cameras != null && cameras.size() > 0) {
                        // Only the first camera in the response is used; an empty or null list
                        // leaves the card unchanged.
                        currentCamera = rsp.cameraList.get(0);

                        String cameraInfo = "cameraInfo名字: " + currentCamera.cameraName;

                        // Rebuilds a selection marker at the cluster item's position with empty
                        // title and snippet. showPoiMarker removes the previous selection first.
                        PoiItem poiItem = new PoiItem("", new LatLonPoint(item.getPosition()
                                .latitude, item.getPosition().longitude), "", "");
                        showPoiMarker(poiItem, false, false);
                        // close false keeps the nearby action visible on the card.
                        showCameraInfo(currentCamera, false);
                    }
                }

                @Override
                public void handleError(int errorCode, String errorDesc) {
                    onCancel2();
                }

                @Override
                public void onRequestFinished() {
                    onCancel2();
                }
            });
        }
    };

    /**
     * Built through ObjectLocator rather than the constructor.
     */
    public static MapFragment newInstance() {
        return ObjectLocator.createInstance(MapFragment.class);
    }

    /**
     * Unallocated and offline cameras are refused with a toast. The player activity is chosen by
     * model: ALARM opens the alarm box screen, any other model the camera play screen. Alarm boxes
     * start even when CameraPlayChecker returns a non-zero code; other models start only on code
     * 0, otherwise its message is shown.
     */
    public void openLivePlay(DX_CameraInfo camera) {
        if (camera.isNotAllocation()) {
            ToastUtils.showToast(getActivity(), MapStrings.camera_not_allocated);
            return;
        }
        if (!camera.isOnline()) {
            ToastUtils.showToast(getActivity(), MapStrings.camera_offline);
            return;
        }
        Intent intent = new Intent();
        if (camera.isOriginHik() || "NCGCAMERA".equals(camera.model)) {
            intent.setClassName(getActivity(), "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity");
        } else if ("ALARM".equals(camera.model)) {
            intent.setClassName(getActivity(), "hik.business.ga.hikan.devicevideo.alarmbox.view.impl.AlarmBoxActivityImpl");
        } else {
            intent.setClassName(getActivity(), "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity");
        }
        intent.putExtra("intent_camera_info", camera);
        // The check runs for every model, but for ALARM its result is ignored below.
        CameraPlayChecker.PlayResult result = CameraPlayChecker.checkLivePlay(camera, getActivity());

        if ("ALARM".equals(camera.model) || result.code == 0) {
            try {
                // Activities are named by string. If the target class is not installed,
                // ActivityNotFoundException is raised here and turned into a toast.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showToast(getActivity(), "组件activity未找到!");
            }
        } else {
            ToastUtils.showToast(getActivity(), result.message);
        }
    }

    /**
     * Only allocation is checked here. Online state and other conditions are left to
     * CameraPlayChecker.checkPlayback: code 0 opens the playback screen, any other code shows the
     * checker's message.
     */
    public void openPlayback(DX_CameraInfo camera) {
        if (camera.isNotAllocation()) {
            ToastUtils.showToast(getActivity(), MapStrings.camera_not_allocated);
            return;
        }
        CameraPlayChecker.PlayResult result = CameraPlayChecker.checkPlayback(camera, getActivity());
        if (result.code == 0) {
            Intent intent = new Intent();
            if (camera.isOriginHik()) {
                intent.setClassName(getActivity(), "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlaybackCompatActivity");
            } else {
                intent.setClassName(getActivity(), "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlaybackCompatActivity");
            }
            intent.putExtra("intent_camera_info", camera);
            startActivity(intent);
        } else {
            ToastUtils.showToast(getActivity(), result.message);
        }
    }

    public void setSearchText(String text) {
        this.searchText.setText(text);
    }

    /**
     * Both horizon save outcomes show a toast and close the slider panel, which also clears the
     * range drawing from the map.
     */
    @Override
    public void onHorizonSaveSuccess() {
        ToastUtils.showToast(getActivity(), MapStrings.horizon_save_success);
        hideSeekBarPanel(true);
    }

    @Override
    public void onHorizonSaveFailed() {
        ToastUtils.showToast(getActivity(), MapStrings.horizon_save_failed);
        hideSeekBarPanel(true);
    }

    /**
     * 搜索结果的回调 - POI 搜索
     */
    PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            // Result code 1000 is the only one treated as success. Any other code is shown in a
            // toast and the POI adapter is emptied.
            if (rCode == 1000) {
                if (poiResult != null && poiResult.getQuery() != null) {
                    // Results carrying a query other than the current poiQuery are ignored, so a
                    // slow earlier request cannot overwrite a newer search. The shared tail below
                    // still runs.
                    if (poiResult.getQuery().equals(poiQuery)) {
                        MapFragment.this.poiResult = poiResult;
                        String pageCount = "poiResult页数: " + MapFragment.this.poiResult.getPageCount();

                        List<PoiItem> poiItems = poiResult.getPois();
                        List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();

                        String poiItemsCount = "poiItems的数量: " + poiItems.size();

                        if (poiItems.size() > 0) {
                            String poiItemFirst = "poiItem第一个: " + poiItems.get(0).getSnippet();
                            // The marker layer receives only this page's items, redraws them and
                            // refits the camera, while the list keeps an accumulated copy in the
                            // fragment's poiItems.
                            clusterManager.setPois(poiItems);
                            clusterManager.removeMarkers();
                            clusterManager.addMarkers(false);
                            clusterManager.moveCameraToFit(false);

                            // isSearching is true after a fresh searchPoi and false when
                            // loadNextPoiPage fetches more. A new search therefore replaces the
                            // list, and paging appends to it.
                            if (isSearching) {
                                MapFragment.this.poiItems.clear();
                            }

                            MapFragment.this.poiItems.addAll(poiItems);
                        } else if (suggestionCities != null && suggestionCities.size() > 0) {
                            clusterManager.setPois(poiItems);
                            cameraAdapter.clearItems();
                        } else {
                            clusterManager.setPois(poiItems);
                            Toast.makeText(getActivity(), MapStrings.no_search_result, Toast.LENGTH_SHORT).show();
                            cameraAdapter.clearItems();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), MapStrings.no_search_result, Toast.LENGTH_SHORT).show();
                    cameraAdapter.clearItems();
                }
            } else {
                Toast.makeText(getActivity(), "查询失败：" + rCode, Toast.LENGTH_SHORT).show();
                cameraAdapter.clearItems();
            }

            // Runs for every outcome: hides the loading dialog, shows the POI list instead of the
            // camera list, routes marker taps to the POI layer and completes the pull-up.
            onCancel2();
            cameraAdapter.notifyDataSetChanged();
            // Inside this block poiItems is the fragment's accumulated list, not the page-local
            // one. After two full pages of 20 it reports 40.
            resultCountText.setText("共找到" + poiItems.size() + "个相关搜索结果");
            dragLayout.setVisibility(View.VISIBLE);
            cameraListView.setVisibility(View.GONE);
            poiListView.setVisibility(View.VISIBLE);
            showMapPanel();
            if (isSearching) {
                // Only a fresh search resizes the panel; loading more pages keeps the current
                // layout.
                updateDragLayout();
            }
            poiListView.onRefreshComplete();
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        }
    };

    /**
     * 列表滚动到顶部时通知监听器
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Reports true only when the first row sits exactly at the top edge (top == 0). If the
            // first row is partly scrolled off, nothing is called and the previous flag stays. Any
            // other position reports false.
            if (firstVisibleItem == 0) {
                View firstVisibleItemView = view.getChildAt(0);
                if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                    topFlagListener.setTopFlag(true);
                }
            } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);
                if (lastVisibleItemView != null
                        && lastVisibleItemView.getBottom() == view.getHeight()) {
                }
                topFlagListener.setTopFlag(false);
            } else {
                topFlagListener.setTopFlag(false);
            }
        }
    };

    /**
     * 滑动至顶部标志的监听器接口
     */
    public interface TopFlagListener {
        /**
         * Receives true when a result list is scrolled to its very top, and false for other scroll
         * positions.
         */
        void setTopFlag(boolean setTopFlag);
    }

    /**
     * 接收搜索结果的广播
     */
    class SearchResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            hideSeekBarPanel(true);
            searchHintLayout.setVisibility(View.GONE);

            // searchType defaults to true when the extra is missing. True runs a keyword camera
            // search through the presenter; false runs a place search through the POI service.
            boolean type = intent.getBooleanExtra("searchType", true);
            String content = intent.getStringExtra("searchContent");
            if (!type) {
                searchPoi(content);
            } else {
                searchByKeyword(content);
            }
        }
    }

    class SearchBackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns to the idle map: clears search overlays, hides the panel, shows the hint and
            // the plain search icon, sends marker taps back to heatMapManager and empties the
            // search text.
            clearSearchOverlays();

            dragLayout.setVisibility(View.GONE);
            searchHintLayout.setVisibility(View.VISIBLE);
            searchEntryButton.setVisibility(View.GONE);
            searchIconButton.setVisibility(View.VISIBLE);
            clusterManager.clearClickListener();
            heatMapManager.enableMarkerClick();

            searchText.setText("");
        }
    }

    /**
     * Fetches the map dictionary through DXOpenSDK. On success the mapInfo string is decompressed
     * into mapInfoText and loadDeviceLines(false) rebuilds the stored records and clusters. Errors
     * or a null payload leave the current data as it is.
     */
    public void loadMapInfo() {
        DXOpenSDK.getInstance().getMapDictionary(new SdkResponseHandler(getActivity()) {
            @Override
            public void handleSuccess(int statusCode, Object data) {
                DX_MapInfoRspModel rsp = (DX_MapInfoRspModel) data;

                if (rsp != null && rsp.mapInfo != null) {
                    String mapInfoText = rsp.mapInfo;
                    try {

                        // ISO-8859-1 maps each character from 0 to 255 to exactly one byte, so the
                        // string converts back to the raw gzip bytes without loss.
                        byte[] bytes = mapInfoText.getBytes("ISO-8859-1");
                        MapFragment.this.mapInfoText = GzipUtils.gunzipToString(bytes);

                        // Reached only after successful decompression; an IOException skips the
                        // rebuild and leaves the previous clusters in place.
                        MapFragment.this.loadDeviceLines(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void handleError(int errorCode, String errorDesc) {

            }

            @Override
            public void onRequestFinished() {

            }
        });
    }

    /**
     * 处理地图添加设备的事件
     */
    protected void toggleMapMode() {
        // The first tap enters add mode and opens the device picker. Choosing a device stores it
        // in pendingCamera and starts the blinking prompt; cancelling resets the mode and icon. A
        // second tap leaves add mode, hands the chosen point to confirmAddDevice and stops the
        // blinking.
        if (!isAddingDevice) {
            isAddingDevice = true;
            mapModeButton.setImageResource(MapDrawables.ic_add_device_selected);
            new ArrayList<DX_CameraInfo>();
            List<MeasureRecord> list = deviceDao.findAll();
            MapDevToAddDialog mapDevToAddDialog = new MapDevToAddDialog(getActivity(), list, new MapDevToAddDialog.OnDeviceSelectListener() {
                @Override
                public void onDeviceSelected(DX_CameraInfo cameraInfo) {
                    pendingCamera = cameraInfo;
                    setCountdownVisible(true);
                }

                @Override
                public void onCancel() {
                    isAddingDevice = false;
                    pendingCamera = null;
                    mapModeButton.setImageResource(MapDrawables.ic_add_device);
                }
            });

            mapDevToAddDialog.show();
        } else {
            isAddingDevice = false;
            mapModeButton.setImageResource(MapDrawables.ic_add_device);
            // confirmAddDevice only removes the pending marker and returns if no device was chosen
            // or no live marker exists.
            confirmAddDevice();
            setCountdownVisible(false);
        }
    }

    /**
     * Shows nearbyCameras in the camera list, updates the count, resizes and shows the panel with
     * the camera list in front, then moves the map. During a nearby search this runs once per
     * camera response and per out-of-range record, so the list fills in step by step.
     */
    protected void refreshNearbyList(LatLng latLng, boolean isAnimate) {
        nearbyAdapter.setCameras(nearbyCameras);
        resultCountText.setText("共找到" + nearbyCameras.size() + "个相关搜索结果");
        nearbyAdapter.notifyDataSetChanged();
        updateDragLayout();
        dragLayout.setVisibility(View.VISIBLE);
        cameraListView.setVisibility(View.VISIBLE);
        poiListView.setVisibility(View.GONE);

        // isAnimate is passed as moveCameraTo's withoutBottomPadding flag; every caller in this
        // class passes false.
        moveCameraTo(latLng, isAnimate);
    }

    /**
     * Needs aMap and the activity's window, so onCreateView calls it after bindViews. It creates
     * the DAO only if absent, reads screen metrics and the touch slop, and builds the presenter
     * and the POI marker layer.
     */
    protected void initClusterManager() {
        if (deviceDao == null)
            deviceDao = SearchHistoryDao.getInstance(getActivity());

        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();

        poiSearchPresenter = new MapPresenter(getActivity(), this);
        // The layer takes screenHeight and statusBarHeight as int values now. statusBarHeight is
        // only filled in later by adjustDragLayout's delayed runnable, so the layer is built with
        // the value at this moment.
        clusterManager = new PoiMarkerLayer(getActivity(), aMap, poiItems, this,
                screenHeight, statusBarHeight);
        clusterManager.setListener(new PoiMarkerLayer.MarkerListener() {
            @Override
            public void onMarkerDetail(Marker marker) {
                onDismiss();

                // The snippet text before the first ':::' is parsed as the camera id, matching the
                // 'id:::status' snippets built in onCamerasUpdated. For example, '57:::在线' gives
                // 57. A first part that is not an integer throws NumberFormatException.
                selectedCameraId = Integer.parseInt(marker.getSnippet().split(":::")[0]);

                String cameraId = "cameraId: " + selectedCameraId;

                DXOpenSDK.getInstance().getCamera(selectedCameraId, new SdkResponseHandler(getActivity()) {
                    @Override
                    public void handleSuccess(int statusCode, Object data) {
                        onCancel2();

                        DX_CameraListRspModel rsp = (DX_CameraListRspModel) data;
                        if (rsp == null) return;

                        List<DX_CameraInfo> cameras = rsp.cameraList;
                        if (cameras != null && cameras.size() > 0) {
                            currentCamera = rsp.cameraList.get(0);

                            String cameraInfo = "cameraInfo名字: " + currentCamera.cameraName;

                            // The rebuilt selection marker keeps the ':::设备' title at the tapped
                            // marker's position, then the card opens with the nearby action shown.
                            PoiItem poiItem = new PoiItem("", new LatLonPoint(marker.getPosition()
                                    .latitude, marker.getPosition().longitude), ":::设备", "");
                            showPoiMarker(poiItem, false, false);
                            showCameraInfo(currentCamera, false);
                        }
                    }

                    @Override
                    public void handleError(int errorCode, String errorDesc) {
                        onCancel2();
                    }

                    @Override
                    public void onRequestFinished() {
                        onCancel2();
                    }
                });
            }
        });
    }

    /**
     * 底部搜索结果框的调整
     */
    protected void adjustDragLayout() {
        // The 100 ms delay lets the first layout pass finish, so the three text views report real
        // heights instead of 0.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //获取动态布局的高度
                int topHeight = topTextView.getHeight();
                int middleHeight = middleTextView.getHeight();
                int bottomHeight = bottomTextView.getHeight()
                        + DensityUtil.dp2px(getActivity(), 53);

                int[] location = new int[2];
                // Worked example at 3x density on a 1920 px screen: a 100 px bottom view plus 53
                // dp (159 px) gives bottomHeight 259 and showHeight 1661. With middle 300, top 200
                // and a 72 px status bar, the panel is 1661 - 300 - 200 - 72 = 1089 px tall.
                int showHeight = screenHeight - bottomHeight;
                middleTextView.getLocationOnScreen(location);
                int middleWindowTopY = location[1] + middleHeight;
                //初始化
                dragLayout.initDragLayout(bottomHeight, middleHeight, topHeight,
                        middleWindowTopY, MapFragment.this, touchSlop);
                String dragInfo = "run: " + bottomHeight + ":" + middleHeight + ":" + topHeight + ":" + middleWindowTopY;
                //获取status_bar_height资源的ID
                int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
                }
                int dragLayoutHeight = showHeight - middleHeight - topHeight - statusBarHeight;

                RelativeLayout.LayoutParams dragLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, dragLayoutHeight);
                // Anchors the panel directly above the bottom text view, so its height formula
                // counts from that view up.
                dragLayoutParams.addRule(RelativeLayout.ABOVE, bottomTextView.getId());
                dragLayout.setLayoutParams(dragLayoutParams);
            }
        }, 100);
    }

    protected void bindSearchWatcher() {
        // Wires the search box, buttons, map load and click callbacks and the list scroll
        // listener. It needs the views and aMap set up by bindViews. The watcher shows the clear
        // button only while the search text is non-empty.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //观察输入框内容
                if (searchText.getText().toString().length() > 0) {
                    //可见
                    clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    clearSearchButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        locateButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        mapModeButton.setOnClickListener(this);
        searchText.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);

        // Only load and click listeners are set here; marker-click handling is attached later, in
        // searchNearby.
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMapClickListener(this);

        searchHintLayout.setOnClickListener(this);
        searchEntryButton.setOnClickListener(this);

        cameraListView.setOnScrollListener(scrollListener);
        poiListView.setOnScrollListener(scrollListener);
    }

    /**
     * Each call builds a new client on the application context and overwrites locationClient.
     * Fixes arrive in this fragment's onLocationChanged.
     */
    public void initLocationClient() {
        //初始化定位
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(this);
    }

    /**
     * 更新寻找设备列表栏
     */
    protected void updateDragLayout() {
        //获取动态布局的高度
        int topHeight = topTextView.getHeight();
        // Same height formula as adjustDragLayout, but with no delay and no status bar lookup. It
        // relies on statusBarHeight already having been set there.
        int middleHeight = middleTextView.getHeight();
        int bottomHeight = bottomTextView.getHeight()
                + DensityUtil.dp2px(getActivity(), 53);

        int showHeight = screenHeight - bottomHeight;

        int dragLayoutHeight = showHeight - middleHeight - topHeight - statusBarHeight;

        RelativeLayout.LayoutParams dragLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dragLayoutHeight);
        dragLayoutParams.addRule(RelativeLayout.ABOVE, bottomTextView.getId());
        dragLayout.setLayoutParams(dragLayoutParams);
    }

    /**
     * isLoading true shows the adapter summary and blocks pull-up paging of the camera list; false
     * allows paging. Row actions are hidden and the hint bar is hidden in both cases. searchNearby
     * passes true, keyword searches pass false.
     */
    protected void setListLoading(boolean isLoading) {
        nearbyAdapter.setShowSummary(isLoading);
        nearbyAdapter.setShowActions(false);
        cameraListView.setFooterRefreshEnabled(!isLoading);
        searchHintLayout.setVisibility(View.GONE);
    }

    /**
     * 绑定布局
     */
    protected void bindViews(View view) {
        // Besides finding views, it configures both result lists and their adapters, gets aMap,
        // disables built-in map controls, centres on defaultLatLng, starts location, applies the
        // location style and schedules the panel sizing.
        locateButton = view.findViewById(MapIds.btn_locate);
        topLayout = view.findViewById(MapIds.layout_top);

        searchText = view.findViewById(MapIds.tv_search);
        clearSearchButton = view.findViewById(MapIds.iv_clear_search);

        topBar = view.findViewById(MapIds.layout_top_bar);
        mapView = view.findViewById(MapIds.map_view);

        zoomInButton = view.findViewById(MapIds.iv_zoom_in);
        zoomOutButton = view.findViewById(MapIds.iv_zoom_out);

        bottomPanel = view.findViewById(MapIds.layout_bottom);

        searchHintLayout = view.findViewById(MapIds.layout_search_hint);
        searchEntryButton = view.findViewById(MapIds.iv_search_entry);
        searchIconButton = view.findViewById(MapIds.iv_search_icon);

        cameraInfoPanel = view.findViewById(MapIds.layout_camera_info);
        playLayout = view.findViewById(MapIds.layout_play);
        playbackLayout = view.findViewById(MapIds.layout_playback);
        infoLayout = view.findViewById(MapIds.layout_nearby);
        seekBarButton = view.findViewById(MapIds.iv_close_info);

        cameraNameText = view.findViewById(MapIds.tv_camera_name);
        onlineStatusText = view.findViewById(MapIds.tv_online_status);
        cameraPicView = view.findViewById(MapIds.iv_camera_pic);
        offlineStatusText = view.findViewById(MapIds.tv_offline_status);

        dragLayout = view.findViewById(MapIds.drag_layout);
        poiListView = view.findViewById(MapIds.lv_poi);
        cameraListView = view.findViewById(MapIds.lv_camera);

        centerIcon = view.findViewById(MapIds.iv_center);

        emptyPoiView = view.findViewById(MapIds.layout_empty_poi);
        emptyCameraView = view.findViewById(MapIds.layout_empty_camera);

        topTextView = view.findViewById(MapIds.tv_top);
        middleTextView = view.findViewById(MapIds.tv_middle);
        bottomTextView = view.findViewById(MapIds.tv_bottom);

        resultCountText = view.findViewById(MapIds.tv_result_count);

        mapModeButton = view.findViewById(MapIds.btn_map_mode);
        countdownText = view.findViewById(MapIds.tv_countdown);

        realtimeLayout = view.findViewById(MapIds.layout_horizon);
        seekBarPanel = view.findViewById(MapIds.layout_seek_bar);

        directionSeekBar = view.findViewById(MapIds.sb_direction);
        directionValueText = view.findViewById(MapIds.tv_direction);
        angleSeekBar = view.findViewById(MapIds.sb_angle);
        angleValueText = view.findViewById(MapIds.tv_angle);
        radiusSeekBar = view.findViewById(MapIds.sb_radius);
        radiusValueText = view.findViewById(MapIds.tv_radius);

        cancelButton = view.findViewById(MapIds.btn_cancel);
        saveButton = view.findViewById(MapIds.btn_save);

        statusText = view.findViewById(MapIds.tv_status);
        // userId scopes stored device records in every DAO lookup and is passed to the camera
        // adapter.
        userId = UserInfo.getInstance().getAccountInfo().userId;
        // 加载底部显示更多
        loadingFooterView = getActivity().getLayoutInflater()
                .inflate(MapLayouts.layout_list_footer, null);

        // 创建刷新布局的回调函数
        poiListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter,
                                        PullToRefreshBase.LoadingParams params) {
                LoadingLayout layout = null;
                // Both lists use a HeaderLayout for the header and an "empty, no more" footer
                // otherwise.
                if (headerOrFooter) {
                    layout = new HeaderLayout(context);
                } else {
                    layout = new DefaultLoadingLayout(context,
                            DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
                }
                return layout;
            }
        });
        cameraListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter,
                                        PullToRefreshBase.LoadingParams params) {
                LoadingLayout layout = null;
                if (headerOrFooter) {
                    layout = new HeaderLayout(context);
                } else {
                    layout = new DefaultLoadingLayout(context,
                            DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
                }
                return layout;
            }
        });

        // 仅允许上拉加载
        poiListView.setMode(RefreshMode.PULL_FROM_END);
        // With PULL_FROM_END, only a pull-up at the end of a list triggers onRefresh, which then
        // loads more.
        cameraListView.setMode(RefreshMode.PULL_FROM_END);
        // 无数据时显示的控件
        poiListView.setEmptyView(emptyPoiView);
        cameraListView.setEmptyView(emptyCameraView);

        // 上拉加载更多
        poiListView.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isHeader) {
                // Pulling up the POI list fetches the next page of the current place query.
                loadNextPoiPage();
            }
        });
        cameraListView.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isHeader) {
                // Pulling up the camera list re-sends the current search text to the presenter
                // with false. It clears isPoiSearchPending first, so onCamerasUpdated does not
                // resize the panel for this page.
                setListLoading(false);
                isPoiSearchPending = false;
                isUsingPoi = false;
                poiSearchPresenter.onResult(searchText.getText().toString().trim(), false);
            }
        });

        cameraAdapter = new PoiAdapter(getActivity(), this, poiItems);
        nearbyAdapter = new MapCameraAdapter(getActivity(), this, userId);
        // The POI adapter is built over the fragment's poiItems list, which the search callback
        // clears or appends to before notifyDataSetChanged.
        cameraAdapter.setItems(poiItems);
        poiListView.setAdapter(cameraAdapter);
        cameraListView.setAdapter(nearbyAdapter);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mapPresenter = new RangeCircle(getActivity(), this, aMap);
        if (uiSettings == null) {
            uiSettings = aMap.getUiSettings();
        }
        // The compass, zoom controls and rotate and tilt gestures are turned off; zoomInButton and
        // zoomOutButton stand in for the zoom controls.
        uiSettings.setCompassEnabled(false);
        uiSettings.setLogoPosition(0);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);

        // Centres on defaultLatLng first, so the map has a position before location starts and a
        // fix moves it.
        moveToLocation(defaultLatLng);
        startLocationRequest();

        initLocationStyle();

        adjustDragLayout();

        // Records the zoom when a camera move ends; the locate button reuses it so recentring
        // keeps the user's zoom.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                currentZoom = cameraPosition.zoom;
                String zoomLevel = "当前缩放级别: " + currentZoom;
            }
        });
    }

    /**
     * 显示调整设备方向、角度和半径的面板
     *
     * @param cameraId 相机ID
     * @param direction 摄像头方向
     * @param angle     兴趣角范围
     * @param radius    长度
     */
    protected void showSeekBarPanel(final int cameraId, int direction, int angle, int radius) {


        // Each call flips the panel's visibility, so a second tap on the range action hides it
        // again, while the range is still redrawn below.
        if (seekBarPanel.getVisibility() == View.GONE) {
            seekBarPanel.setVisibility(View.VISIBLE);
        } else {
            seekBarPanel.setVisibility(View.GONE);
        }

        // The radius slider's maximum is the larger of the radius and 2000. A radius of 800 gives
        // max 2000, a radius of 3500 gives max 3500, so the current value always fits the slider.
        int tmp = radius > 2000 ? radius : 2000;

        // Direction and angle sliders both range from 0 to 360.
        directionSeekBar.setMax(360);
        angleSeekBar.setMax(360);
        radiusSeekBar.setMax(tmp);

        directionSeekBar.setProgress(direction);
        directionValueText.setText("" + direction);
        angleSeekBar.setProgress(angle);
        angleValueText.setText("" + angle);
        radiusSeekBar.setProgress(radius);
        radiusValueText.setText("" + radius);

        // The range is drawn around the first stored record for this camera and user. The record
        // is read with no null check, so the camera must already have a stored position.
        List<MeasureRecord> list = deviceDao.findByCamera(cameraId, userId);
        MeasureRecord record = null;
        if (list!= null && list.size()>0){
            record =  list.get(0);
        }
        // config keeps direction in first, angle in second and radius in third. Each slider
        // updates its own field and redraws using the other two.
        final HorizonConfig config = new HorizonConfig(direction, angle, radius);
        mapPresenter.drawCircle(radius, direction, angle,
                new LatLng(record.getThreshold(), record.getValue()));

        final MeasureRecord finalRecord = record;
        directionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                directionValueText.setText("" + progress);
                // Example: with angle 60 and radius 500, moving direction to 90 calls
                // drawCircle(500, 90, 60, centre).
                config.first = progress;
                mapPresenter.drawCircle(config.third, progress, config.second,
                        new LatLng(finalRecord.getThreshold(), finalRecord.getValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        angleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                angleValueText.setText("" + progress);
                config.second = progress;
                mapPresenter.drawCircle(config.third, config.first, progress,
                        new LatLng(finalRecord.getThreshold(), finalRecord.getValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                radiusValueText.setText("" + progress);
                config.third = progress;
                mapPresenter.drawCircle(progress, config.first, config.second,
                        new LatLng(finalRecord.getThreshold(), finalRecord.getValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSeekBarPanel(true);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the edited config for this camera to the presenter and closes the panel at
                // once, without waiting for the save outcome.
                mapPresenter.saveHorizonConfig(cameraId, config);
                hideSeekBarPanel(true);
            }
        });
    }
    /**
     * Runs on a new worker thread. With isManual false it parses mapInfoText, replaces all stored
     * records with one per valid line and refills heatMapItems; with isManual true it keeps the
     * current items. Either way it builds a fresh ClusterManager and attaches the icon provider
     * and the cluster-click, item-click and zoom listeners.
     */
    protected void loadDeviceLines(final boolean isManual) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isManual) {
                    heatMapItems.clear();
                    // mapInfoText must already be set by loadMapInfo. Each line is
                    // 'longitude,latitude,type', and lines with fewer than three comma fields are
                    // skipped. Example: '120.1,30.2,57' gives latitude 30.2, longitude 120.1 and
                    // type 57. The type is handed to SimpleClusterItem, and onAddDeviceListener
                    // later uses item.getIndex() as the camera id.
                    String[] lineData = mapInfoText.split("\n");

                    String length = "lineDta的length" + lineData.length;

                    // Every record returned by findAll is deleted before new rows are inserted, so
                    // the table mirrors the latest dictionary.
                    List<MeasureRecord> record = deviceDao.findAll();
                    if (record != null) {
                        for (MeasureRecord r : record) {
                            deviceDao.delete(r);
                        }
                    }

                    for (int i = 0; i < lineData.length; i++) {
                        String[] subLine = lineData[i].split(",");
                        if (subLine != null && subLine.length > 2) {
                            double latitude = Double.parseDouble(subLine[1].trim());
                            double longitude = Double.parseDouble(subLine[0].trim());
                            int type = Integer.parseInt(subLine[2].trim());
                            MeasureRecord dbRecord = new MeasureRecord(null, longitude, latitude, type, userId);
                            final LatLng latlng = new LatLng(latitude, longitude, false);
                            SimpleClusterItem item = new SimpleClusterItem(latlng, type, "test" + i);
                            deviceDao.insert(dbRecord);
                            heatMapItems.add(item);
                        }
                    }
                }
                // heatMapManager is first assigned here, after onMapLoaded has led to loadMapInfo.
                // Methods that call it before then find it null. The radius is 100 dp in pixels,
                // for example 300 px at 3x density.
                heatMapManager = new ClusterManager(aMap, heatMapItems,
                        DensityUtil.dp2px(getActivity(), clusterRadiusDp), getActivity());
                heatMapManager.setStyleProvider(clusterIconProvider);
                heatMapManager.setClusterClickListener(onClusterClickListener);
                heatMapManager.setItemClickListener(onAddDeviceListener);
                heatMapManager.setCameraChangeListener(onZoomListener);
            }
        }).start();
    }

    /**
     * The location dot uses a custom icon with a 2000 ms interval. The accuracy circle's stroke
     * and fill are fully transparent, so only the icon shows. The SDK's locate button is hidden
     * because locateButton does that job.
     */
    public void initLocationStyle() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(5);
        myLocationStyle.strokeColor(Color.argb(0,0,0,0));// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5000.0F);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), MapDrawables.ic_my_location)));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    @Override
    public void onRefresh() {
        // This callback only removes the pending add-device marker.
        removePendingMarker();
    }

    /**
     * aMap.clear removes every overlay, then the heat map manager is destroyed and the POI layer
     * drops its markers. Both managers must already exist when this is called.
     */
    protected void clearMapOverlays() {
        aMap.clear();
        heatMapManager.destroy();
        clusterManager.removeMarkers();
    }

    /**
     * Fills and shows the card for one device, hides the result panel and gives the bottom panel
     * 92 dp of padding (145 - 53). close true hides the nearby action, as onMarkerClick does for
     * cameras found by a nearby search.
     */
    public void showCameraInfo(DX_CameraInfo info, boolean close) {
        currentCamera = info;

        // A non-empty value stored under the device serial lets an encrypted camera show its
        // picture instead of the encrypted icon.
        String code = (String) SharedPrefs.getValue(getActivity(), info.deviceSerial, "");
        String pic = info.picUrl;
        String cameraName = nullToEmpty(info.cameraName) + "(" + nullToEmpty(info.deviceSerial) + ")";

        cameraNameText.setText(cameraName);

        if (close) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }

        // Playback shows only with the account's playback right and the camera's PLAYBACK
        // permission. The CAMERA/NCGCAMERA branch below sets it visible and the ALARM branch hides
        // it, so this check decides only for other models.
        if (UserInfo.getInstance().getAccountInfo().hasRightFunctionPlayback()
                && DX_PermissionUtil.getFunctionPermission(info.privilege.permission, DX_Function.PLAYBACK)) {
            playbackLayout.setVisibility(View.VISIBLE);
        } else {
            playbackLayout.setVisibility(View.GONE);
        }

        // NCGCAMERA shows playback but hides the range action; CAMERA shows both.
        if (info.model.equals("CAMERA") || "NCGCAMERA".equals(info.model)) {
            playbackLayout.setVisibility(View.VISIBLE);
            realtimeLayout.setVisibility(View.VISIBLE);
            if ("NCGCAMERA".equals(info.model)) {
                realtimeLayout.setVisibility(View.GONE);
            }
            statusText.setText(MapStrings.camera);
            // Picture choice: an encrypted camera with no stored code shows the encrypted icon;
            // otherwise the picture URL loads through Picasso with a default placeholder; with no
            // URL, the default image loads.
            if (info.isEncrypt == 1 && TextUtils.isEmpty(code)) {
                cameraPicView.setImageResource(MapDrawables.ic_camera_encrypted);
            } else if (!TextUtils.isEmpty(pic)) {
                Picasso.with(getActivity())
                        .load(pic)
                        .placeholder(MapDrawables.ic_camera_default)
                        .fit()
                        .into(cameraPicView);
            } else {
                Picasso.with(getActivity())
                        .load(MapDrawables.ic_camera_default)
                        .fit()
                        .into(cameraPicView);
            }

            // Unallocated takes priority over online state. Unallocated and offline both hide the
            // picture and show the status label in its place.
            if (info.isNotAllocation()) {
                onlineStatusText.setText(MapStrings.status_not_allocated);
                offlineStatusText.setText(MapStrings.status_not_allocated);
                cameraPicView.setVisibility(View.GONE);
                offlineStatusText.setVisibility(View.VISIBLE);
            } else if (info.isOnline()) {
                onlineStatusText.setText(MapStrings.status_online);
                cameraPicView.setVisibility(View.VISIBLE);
                offlineStatusText.setVisibility(View.GONE);
            } else {
                onlineStatusText.setText(MapStrings.status_offline);
                offlineStatusText.setText(MapStrings.status_offline);
                cameraPicView.setVisibility(View.GONE);
                offlineStatusText.setVisibility(View.VISIBLE);
                offlineStatusText.setTextColor(getActivity().getResources().getColor(MapColors.camera_offline));
            }
        } else if (info.model.equals("ALARM")) {
            playbackLayout.setVisibility(View.GONE);
            realtimeLayout.setVisibility(View.GONE);
            statusText.setText(MapStrings.alarm_box);
            cameraPicView.setVisibility(View.VISIBLE);
            cameraPicView.setImageResource(MapDrawables.ic_alarm_box);

            if (info.isOnline()) {
                onlineStatusText.setText(MapStrings.status_online);
                offlineStatusText.setVisibility(View.GONE);
            } else {
                onlineStatusText.setText(MapStrings.status_offline);
                offlineStatusText.setVisibility(View.VISIBLE);
                offlineStatusText.setTextColor(getActivity().getResources().getColor(MapColors.alarm_offline));
            }
        }
        // One listener serves all five card controls and dispatches on the view id.
        playLayout.setOnClickListener(clickListener);
        playbackLayout.setOnClickListener(clickListener);
        infoLayout.setOnClickListener(clickListener);
        seekBarButton.setOnClickListener(clickListener);
        realtimeLayout.setOnClickListener(clickListener);

        if (dragLayout.getVisibility() == View.VISIBLE)
            dragLayout.setVisibility(View.GONE);
        bottomPanel.setPadding(0, 0, 0, DensityUtil.dp2px(getActivity(), 145) - DensityUtil.dp2px(getActivity(), 53));
        cameraInfoPanel.setVisibility(View.VISIBLE);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Range values stay 0 when the camera has none stored.
            int direction = 0;
            int angle = 0;
            int radius = 0;
            if (id == MapIds.layout_play) {
                openLivePlay(currentCamera);
            } else if (id == MapIds.layout_playback) {
                openPlayback(currentCamera);
            } else if (id == MapIds.layout_nearby) {
                searchText.setText("\'" + currentCamera.cameraName + "\'的周边设备");
                List<MeasureRecord> list = deviceDao.findByCamera(currentCamera.cameraId, userId);
                // If the camera has no stored position, nothing happens apart from the changed
                // search text.
                if (list.size() > 0) {
                    MeasureRecord record = list.get(0);
                    LatLng latLng = new LatLng(record.getThreshold(), record.getValue());
                    searchNearby(latLng);
                    hideMarkerInfo(false);
                }
            } else if (id == MapIds.layout_horizon) {
                hideMarkerInfo(false);
                bottomPanel.setPadding(0, 0, 0,
                        DensityUtil.dp2px(getActivity(), 145) - DensityUtil.dp2px(getActivity(), 53));
                // Empty fields and the literal text 'null' count as missing. Values are parsed as
                // doubles and truncated, so '45.9' becomes 45.
                if (!TextUtils.isEmpty(currentCamera.radius)
                        && !TextUtils.isEmpty(currentCamera.angle)
                        && !TextUtils.isEmpty(currentCamera.direction)
                        && !currentCamera.radius.equals("null")
                        && !currentCamera.angle.equals("null")
                        && !currentCamera.direction.equals("null")
                ) {
                    radius = Double.valueOf(Double.parseDouble(currentCamera.radius)).intValue();
                    direction = Double.valueOf(Double.parseDouble(currentCamera.direction)).intValue();
                    angle = Double.valueOf(Double.parseDouble(currentCamera.angle)).intValue();
                }
                showSeekBarPanel(currentCamera.cameraId, direction, angle, radius);
            } else if (id == MapIds.iv_close_info) {
                hideMarkerInfo(true);

                String searchContent = searchText.getText().toString().trim();
                // After the card closes, an active search brings its panel back. With no search,
                // the hint returns only if the panel is hidden.
                if (searchContent.length() > 0) {
                    dragLayout.setVisibility(View.VISIBLE);
                } else if (dragLayout.getVisibility() == View.GONE) {
                    searchHintLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    protected void registerReceivers() {
        // Listens on the activity for 'broad_cast_search_result' and 'broad_cast_search_back';
        // unregisterReceivers removes both in onDestroy.
        IntentFilter filter = new IntentFilter("broad_cast_search_result");
        getActivity().registerReceiver(searchResultReceiver, filter);

        IntentFilter filter2 = new IntentFilter("broad_cast_search_back");
        getActivity().registerReceiver(searchBackReceiver, filter2);
    }

    /**
     * Only drops the references to the loading dialog and popup; neither is dismissed here.
     */
    public void releaseDialogs() {
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        if (popupWindow != null) {
            popupWindow = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run first: it finds the views and sets up aMap. Then mapView gets
        // onCreate, then the cluster manager, listeners and receivers that depend on those views.
        View view = inflater.inflate(MapLayouts.fragment_map, container,
                false);
        bindViews(view);
        mapView.onCreate(savedInstanceState);
        initClusterManager();
        bindSearchWatcher();
        registerReceivers();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // With the handler set to null, sendMessage and onCamerasUpdated's post stop delivering to
        // this fragment after destruction.
        if (mainHandler != null) {
            mainHandler = null;
        }
        releaseDialogs();
        disposeTimers();
        unregisterReceivers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Map objects are released with the view; receivers, timers and dialogs are released in
        // onDestroy.
        if (heatMapManager != null) {
            heatMapManager.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onCancel2() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载对话框
     */
    @Override
    public void onDismiss() {
        // Reuses a single dialog instance; callers pair it with onCancel2 in each of their
        // response callbacks.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(getActivity());
        }
        loadingDialog.setMessage(MapStrings.loading);
        loadingDialog.show();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Any fix, good or bad, first hides the loading dialog that the locate button or the retry
        // may have shown.
        onCancel2();

        if (amapLocation != null) {
            // Error code 0 is success: the camera moves to the fix without changing zoom and
            // currentCity is updated. Any other code opens the retry dialog.
            if (amapLocation.getErrorCode() == 0) {
                myLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                String myLatLngLog = "onLocationChanged: " + amapLocation.getLatitude() + "," + amapLocation.getLongitude();
                moveToLocation(myLatLng);
                currentCity = amapLocation.getCity();
            } else {
                String errText = "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo();
                showLocationError();
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Taps clear results only while the search text is empty; during an active search the
        // panel and overlays stay.
        if (searchText.getText().toString().trim().length() == 0) {
            dragLayout.setVisibility(View.GONE);

            clearSearchOverlays();

            hideMarkerInfo(true);

            hideSeekBarPanel(true);
        }

        // In add mode, once a device is picked, each tap moves the pending marker to the tapped
        // point.
        if (isAddingDevice && pendingCamera != null) {
            showPendingMarker(latLng, pendingCamera);
        }

        setZoomListening(true);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public void onMapLoaded() {
        // The dictionary and the device clusters load only after the map has finished loading.
        loadMapInfo();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Registered by searchNearby, whose markers carry the record type as the snippet; here the
        // snippet is parsed as the camera id. Returns true to mark the tap as handled.
        DXOpenSDK.getInstance().getCamera(Integer.parseInt(marker.getSnippet()), new SdkResponseHandler(getActivity()) {
            @Override
            public void handleSuccess(int statusCode, Object data) {
                onCancel2();

                DX_CameraListRspModel rsp = (DX_CameraListRspModel) data;
                if (rsp == null) return;

                List<DX_CameraInfo> cameras = rsp.cameraList;
                if (cameras != null && cameras.size() > 0) {
                    DX_CameraInfo cameraAround = rsp.cameraList.get(0);

                    String cameraAroundLog = "cameraAround名字: " + cameraAround.cameraName;

                    PoiItem poiItem = new PoiItem("", new LatLonPoint(marker.getPosition()
                            .latitude, marker.getPosition().longitude), "", "");
                    showPoiMarker(poiItem, false, false);
                    // close true hides the nearby action for cameras reached from a nearby search.
                    showCameraInfo(cameraAround, true);
                }
            }

            @Override
            public void handleError(int errorCode, String errorDesc) {
                onCancel2();
            }

            @Override
            public void onRequestFinished() {
                onCancel2();
            }
        });
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();//在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();//在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        // Asks again only when onStop cut off the request before a fix arrived; a fix recentres
        // the map, so a later resume keeps the user's view.
        if (locationClient != null && myLatLng == null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);//在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops location updates while hidden. onResume asks again if no fix has arrived yet.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        onCancel2();
    }

    @Override
    public void onCamerasLoaded(boolean success, List<DX_CameraInfo> cameras) {
        onCancel2();
        cameraListView.onRefreshComplete();
        resultCountText.setText("共找到" + cameras.size() + "个相关搜索结果");
    }

    @Override
    public void onCamerasUpdated(boolean success, final List<DX_CameraInfo> cameras) {
        onCancel2();
        cameraListView.onRefreshComplete();
        dragLayout.setVisibility(View.VISIBLE);
        cameraListView.setVisibility(View.VISIBLE);
        poiListView.setVisibility(View.GONE);
        showMapPanel();
        clearSearchOverlays();

        if (isPoiSearchPending) {
            updateDragLayout();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DX_CameraInfo> apiCameras = new ArrayList<DX_CameraInfo>();
                List<PoiItem> poiItems = new ArrayList<>();
                for (int i = 0; i < cameras.size(); i++) {
                    List<MeasureRecord> records = deviceDao.findByCamera(cameras.get(i).cameraId, userId);
                    // Cameras without a stored record are dropped from both the map and the list.
                    // For example, 10 results with 3 stored positions give 3 markers and a count
                    // of 3.
                    if (records.size() > 0) {
                        DX_CameraInfo info = cameras.get(i);
                        // onlineStatus 1 maps to the online label; any other value maps to the
                        // offline label.
                        String onlineStatus = info.onlineStatus == 1?"在线":"不在线";
                        MeasureRecord record = deviceDao.findByCamera(info.cameraId, userId).get(0);
                        LatLonPoint point = new LatLonPoint(record.getThreshold(), record.getValue());
                        PoiItem poiItem = new PoiItem("",point,info.cameraName+":::设备",info.cameraId+":::"+onlineStatus);
                        poiItems.add(poiItem);
                        apiCameras.add(cameras.get(i));
                    }
                }
                // The map is changed on the main thread, ahead of the list message below.
                Handler handler = mainHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clears all overlays, redraws and refits the POI layer, then routes
                            // marker taps to it instead of heatMapManager.
                            clearMapOverlays();
                            clusterManager.setPois(poiItems);
                            clusterManager.removeMarkers();
                            clusterManager.addMarkers(true);
                            clusterManager.moveCameraToFit(false);
                            heatMapManager.disableMarkerClick();
                            clusterManager.enableMarkerClick();
                        }
                    });
                }
                sendMessage(MARKER_CAMERA_CALLBACK, null, apiCameras, apiCameras.size());


            }
        }).start();


    }

    /**
     * Keeps at most one selection marker: the previous one is removed before the POI layer adds
     * the new one. showInfo decides whether its info window shows, and keepDragLayout false hides
     * the result panel.
     */
    public void showPoiMarker(PoiItem poiItem, boolean showInfo, boolean keepDragLayout) {
        if (lastMarker != null) {
            lastMarker.remove();
        }
        selectedMarker = clusterManager.addPoiMarker(poiItem);
        if (showInfo) {
            clusterManager.showInfo(selectedMarker);
        } else {
            clusterManager.hideInfo(selectedMarker);
        }
        lastMarker = selectedMarker;
        if (!keepDragLayout) {
            dragLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        // Removes the pending marker, shows a toast, stores the pending camera at mapClickLatLng
        // rounded to six decimals, adds it to the clusters and reloads the dictionary. Example:
        // 30.2458537 × 1000000 = 30245853.7 rounds to 30245854, giving 30.245854. Needs
        // pendingCamera and mapClickLatLng to be set.
        removePendingMarker();
        ToastUtils.showToast(getActivity(), MapStrings.device_located);
        double lat = Math.round(mapClickLatLng.latitude * 1000000);
        lat = lat / 1000000;
        double lng = Math.round(mapClickLatLng.longitude * 1000000);
        lng = lng / 1000000;
        LatLng sim_clicked = new LatLng(lat, lng, false);
        MeasureRecord record = new MeasureRecord(null, lng, lat, pendingCamera.cameraId, userId);
        new LatLng(mapClickLatLng.latitude, mapClickLatLng.longitude, false);
        SimpleClusterItem item = new SimpleClusterItem(sim_clicked, pendingCamera.cameraId, "test" + 0);
        deviceDao.insert(record);
        heatMapManager.addItem(item);
        // The manager is destroyed right after the item is added; loadMapInfo then rebuilds it
        // through loadDeviceLines.
        heatMapManager.destroy();
        loadMapInfo();
    }

    /**
     * 这里的倒计时用来控制在待选点显示时的闪动效果
     */
    protected void setCountdownVisible(boolean visible) {

        // Any running blink timer is disposed first, so two timers never toggle the view together
        // and undo each other's changes.
        if (visible) {
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
                countdownDisposable = null;
            }
            countdownText.setText(MapStrings.select_map_point);
            // Ticks start at once and repeat every 1000 ms; they are produced on the io scheduler
            // and handled on the main thread. Each tick flips the prompt, so it shows for one
            // second and hides for the next.
            countdownDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long along)
                        {
                            if (countdownText.getVisibility() == View.VISIBLE) {
                                countdownText.setVisibility(View.GONE);
                            } else {
                                countdownText.setVisibility(View.VISIBLE);
                            }
                        }
                    });

        } else {
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
                countdownDisposable = null;
            }
            countdownText.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the pending marker with one at the tapped point and records that point in
     * mapClickLatLng, which confirmAddDevice and onError read. The prompt switches to the confirm
     * message.
     */
    protected void showPendingMarker(LatLng clickedPoint, DX_CameraInfo cameraInfo) {
        removePendingMarker();
        MarkerOptions options = new MarkerOptions().position(clickedPoint)
                .title(cameraInfo.cameraName)
                .icon(BitmapDescriptorFactory.fromResource(MapDrawables.ic_map_device));
        pendingMarker = aMap.addMarker(options);
        mapClickLatLng = clickedPoint;
        countdownText.setText(MapStrings.confirm_map_point);
    }//选中了用户点击后的地图上的显示点

    /**
     * 开始定位
     */
    public void startLocationRequest() {
        //初始化定位
        initLocationClient();
        //设置定位场景
        startLocating();
        //设置定位类型模式
        setLocationMode(0);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    protected void animateCameraWithCallback(CameraUpdate cameraUpdate, AMap.CancelableCallback callback) {
        // Zoom button animations last 500 ms; callers may pass a null callback.
        aMap.animateCamera(cameraUpdate, 500, callback);
    }

    /**
     * Moves without animation and keeps the current zoom. Fetches aMap from mapView first if it is
     * not set yet.
     */
    public void moveToLocation(LatLng latLng) {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    /**
     * Pairs with registerReceivers. Unregistering a receiver that was never registered throws, so
     * both must have been registered in onCreateView.
     */
    protected void unregisterReceivers() {
        // 取消注册广播接收器
        getActivity().unregisterReceiver(searchResultReceiver);
        getActivity().unregisterReceiver(searchBackReceiver);
    }

    /**
     * Removes the selection marker, hides the card and clears the bottom padding. With setTextOn
     * true it also restores the hint when the search text is empty.
     */
    public void hideMarkerInfo(boolean setTextOn) {
        if (selectedMarker != null)
            selectedMarker.remove();
        bottomPanel.setPadding(0, 0, 0, 0);
        cameraInfoPanel.setVisibility(View.GONE);
        if (setTextOn && searchText.getText().toString().trim().length() == 0) {
            searchHintLayout.setVisibility(View.VISIBLE);
        }
    }

    public void notifyNearbyChanged() {
        nearbyAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏更改设备角度的布局
     */
    protected void hideSeekBarPanel(boolean setTextOn) {
        // Besides hiding the panel, clears the range drawing from the map through the presenter.
        bottomPanel.setPadding(0, 0, 0, 0);
        seekBarPanel.setVisibility(View.GONE);
        if (setTextOn && searchText.getText().toString().trim().length() == 0) {
            searchHintLayout.setVisibility(View.VISIBLE);
        }
        mapPresenter.clearCircle();
    }

    /**
     * Confirm shows the loading dialog and restarts location from scratch; either button closes
     * the dialog. errorDialog is overwritten on each failure.
     */
    protected void showLocationError() {
        String title = getString(MapStrings.location_failed);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == MapIds.btn_dialog_confirm) {
                    onDismiss();
                    startLocationRequest();
                    errorDialog.dismiss();
                } else if (id == MapIds.btn_dialog_cancel) {
                    errorDialog.dismiss();
                }
            }
        };

        errorDialog = ConfirmDialogFactory.create(getContext(), title, listener);

        errorDialog.show();
    }

    /**
     * Called from onDestroy so that neither timer touches views after the fragment is gone.
     */
    protected void disposeTimers() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        if (zoomDisposable != null) {
            zoomDisposable.dispose();
            zoomDisposable = null;
        }
    }

    /**
     * 进行文字搜索
     *
     * @param keyWord 关键字
     */
    public void searchPoi(String keyWord) {
        // Starts a fresh place search: page 1, 20 items per page, limited to currentCity, answered
        // asynchronously in poiSearchListener. Setting isSearching true makes that callback
        // replace the list and resize the panel.
        isUsingPoi = false;
        clearMapOverlays();
        cameraAdapter.setCurrentLocation(myLatLng);
        searchPageNum = 1;
        poiQuery = new PoiSearch.Query(keyWord, "", currentCity);
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(searchPageNum);// 设置查第一页

        poiSearch = new PoiSearch(getActivity(), poiQuery);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();// 异步搜索
        // From here on, marker taps go to the POI layer rather than heatMapManager.
        heatMapManager.disableMarkerClick();
        clusterManager.enableMarkerClick();
        searchText.setText(keyWord);
        searchHintLayout.setVisibility(View.GONE);
        isSearching = true;
    }

    protected void loadNextPoiPage() {
        isUsingPoi = false;
        // isSearching false makes the result callback append the next page and leave the panel
        // size alone.
        isSearching = false;

        if (poiQuery != null && poiSearch != null && poiResult != null) {
            // Requests another page only while pageCount > searchPageNum. For example, with 5
            // pages, page 4 loads page 5 and page 5 stops here.
            if (poiResult.getPageCount() > searchPageNum) {
                clearMapOverlays();
                // The page number is advanced before the request, so poiQuery's page and the page
                // requested stay in step.
                searchPageNum++;
                String searchNextPage = "searchNextPage: " + searchPageNum;
                poiQuery.setPageNum(searchPageNum);// 设置查后一页
                poiSearch.searchPOIAsyn();
            } else {
                ToastUtils.showToast(getActivity(), "没有更多搜索结果");
                poiListView.onRefreshComplete();
            }
        }
    }

    /**
     * Searches this user's stored device positions within 2000 m of latLng. The map is cleared and
     * a translucent 2000 m circle drawn. Work posted to mainHandler then adds a marker and
     * requests camera details for each record in range, refreshing the list after every response.
     */
    public void searchNearby(LatLng latLng) {
        clickedLatLng = latLng;
        searchEntryButton.setVisibility(View.VISIBLE);
        searchIconButton.setVisibility(View.GONE);
        isUsingPoi = true;
        setListLoading(true);
        aMap.clear();
        clearMapOverlays();
        nearbyAdapter.setLocation(myLatLng);

        if (searchCircle != null) {
            searchCircle.remove();
        }
        if (markerOptions == null) {
            markerOptions = new MarkerOptions();
        }
        for (int i = 0; i < cameraMarkers.size(); i++) {
            cameraMarkers.get(i).remove();
        }
        if (cameraMarkers != null) {
            cameraMarkers.clear();
        }
        // Every nearby marker gets the device icon and the ':::设备' title; only position and
        // snippet differ per marker.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), MapDrawables.ic_map_device))).title(":::设备");
        searchCircle = aMap.addCircle(new CircleOptions().
                center(latLng).radius(2000)
                .strokeColor(Color.argb(50, 1, 1, 1))
                .fillColor(Color.argb(50, 1, 1, 1))
                .strokeWidth(0));
        heatMapManager.disableMarkerClick();
        clusterManager.clearClickListener();
        // During a nearby search, marker taps go to onMarkerClick, which reads the snippet set
        // below.
        aMap.setOnMarkerClickListener(this);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, like the SDK callbacks below that add to the same list.
                nearbyCameras.clear();
                List<MeasureRecord> list = deviceDao.findByUser(userId);
                if (list.size() > 0) {
                    for (final MeasureRecord record : list) {
                        LatLng measureLatLng = new LatLng(record.getThreshold(), record.getValue());
                        // Straight-line distance in metres, compared with the same 2000 used for
                        // the circle. A record 1500 m away is shown; one at 2100 m is not.
                        double distance = AMapUtils.calculateLineDistance(latLng, measureLatLng);
                        String distanceText = "distance: " + distance;
                        if (distance <= 2000) {
                            cameraMarkers.add(aMap.addMarker(markerOptions
                                    .position(measureLatLng)
                                    .snippet("" + record.type)));
                            DXOpenSDK.getInstance().getCamera(record.type, new SdkResponseHandler(getActivity()) {
                                @Override
                                public void handleSuccess(int statusCode, Object data) {

                                    DX_CameraListRspModel rsp = (DX_CameraListRspModel) data;
                                    if (rsp == null) return;

                                    List<DX_CameraInfo> cameras = rsp.cameraList;
                                    if (cameras != null && cameras.size() > 0) {
                                        DX_CameraInfo cameraAround = rsp.cameraList.get(0);
                                        nearbyCameras.add(cameraAround);
                                        refreshNearbyList(clickedLatLng, false);
                                    }
                                }

                                @Override
                                public void handleError(int errorCode, String errorDesc) {
                                    refreshNearbyList(clickedLatLng, false);
                                }

                                @Override
                                public void onRequestFinished() {
                                    refreshNearbyList(clickedLatLng, false);
                                }
                            });
                            continue;
                        } else {
                            // Each out-of-range record queues message 101, so the panel still
                            // refreshes when nothing is in range. With several such records it
                            // refreshes several times.
                            sendMessage(MARKER_CAMERA_LOAD, null, clickedLatLng, -1);
                        }

                    }
                } else {
                    // With no stored records at all, one 101 message still shows the empty list.
                    sendMessage(MARKER_CAMERA_LOAD, null, clickedLatLng, -1);
                }
            }
        });
    }

    /**
     * Sends the keyword to the presenter with true and sets isPoiSearchPending, so
     * onCamerasUpdated resizes the panel. setListLoading(false) allows camera-list paging.
     */
    public void searchByKeyword(final String keyword) {
        nearbyAdapter.setLocation(myLatLng);
        if (poiSearchPresenter == null) {
            poiSearchPresenter = new MapPresenter(getActivity(), this);
        }
        searchText.setText(keyword);
        setListLoading(false);
        isPoiSearchPending = true;
        isUsingPoi = false;
        poiSearchPresenter.onResult(keyword, true);
    }

    /**
     * Does nothing once mainHandler is null. Uses a pooled Message; bundle and data are attached
     * only when non-null, and count goes in arg1 (-1 for nearby refreshes).
     */
    protected void sendMessage(int what, Bundle bundle, Object data, int count) {
        if (mainHandler == null) return;
        Message msg = Message.obtain();
        msg.what = what;
        if (bundle != null) {
            msg.setData(bundle);
        }
        if (data != null) {
            msg.obj = data;
        }
        msg.arg1 = count;
        mainHandler.sendMessage(msg);
    }

    public void setTopFlagListener(TopFlagListener topFlagListener) {
        this.topFlagListener = topFlagListener;
    }

    @Override
    public void onCameraSelected(String cameraId) {
        ToastUtils.showToast(getActivity(), cameraId);
    }

    protected void removePendingMarker() {
        // Checks isRemoved so a repeated call does not remove the marker again; the field keeps
        // pointing to the removed marker.
        if (pendingMarker != null && !pendingMarker.isRemoved()) {
            pendingMarker.remove();
        }
    }//删除待选点

    /**
     * Removes POI markers, the selection marker, the nearby circle and all nearby markers. The
     * hint returns only if neither the panel nor the card is visible.
     */
    protected void clearSearchOverlays() {
        if (clusterManager != null) {
            clusterManager.removeMarkers();
        }

        if (selectedMarker != null) {
            selectedMarker.remove();
            selectedMarker.hideInfoWindow();
        }
        if (searchCircle != null) {
            searchCircle.remove();
        }
        for (int i = 0; i < cameraMarkers.size(); i++) {
            cameraMarkers.get(i).remove();
        }
        if (cameraMarkers != null) {
            cameraMarkers.clear();
        }

        if (dragLayout.getVisibility() != View.VISIBLE
                && cameraInfoPanel.getVisibility() != View.VISIBLE) {
            searchHintLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 确认添加设备
     */
    protected void confirmAddDevice() {
        // With no device or no live pending marker, it just removes the marker. Otherwise it asks
        // for confirmation: confirm rejects a camera that already has a record for this user, or
        // else sends longitude, latitude and camera id to the presenter. Both buttons stop the
        // prompt; only cancel removes the marker.
        if (pendingCamera == null || pendingMarker == null || pendingMarker.isRemoved()) {
            removePendingMarker();
            return;
        }

        CustomPromptDialog confirmDialog = new CustomPromptDialog(getActivity(), new DialogCallback() {
            @Override
            public void onConfirm() {
                if (pendingCamera != null) {
                    List<MeasureRecord> list = deviceDao.findByCamera(pendingCamera.cameraId, userId);
                    if (list != null && list.size() > 0) {
                        ToastUtils.showToast(getActivity(), MapStrings.device_already_located);
                    } else {
                        mapPresenter.saveDeviceLocation(mapClickLatLng.longitude, mapClickLatLng.latitude, pendingCamera.cameraId);
                    }
                }
                setCountdownVisible(false);
            }

            @Override
            public void onCancel() {
                removePendingMarker();
                setCountdownVisible(false);
            }
        });
        // The confirmation text is formatted with the pending camera's name.
        String messageText = String.format(getString(MapStrings.confirm_add_device), pendingCamera.cameraName);
        confirmDialog.setMessageText(messageText);
        confirmDialog.show();
    }

    /**
     * start true shows the scale control, sets logo margins of 66 dp bottom and 54 dp left, and
     * restarts a two-tick timer. Tick 0 fires immediately and does nothing; tick 1, after 6000 ms,
     * sets the bottom margin to -100 dp. start false hides the scale control and cancels the
     * timer.
     */
    protected void setZoomListening(boolean start) {
        if (start) {
            uiSettings.setScaleControlsEnabled(true);
            int logoY = DensityUtil.dp2px(getActivity(), 66);
            int logoX = DensityUtil.dp2px(getActivity(), 54);
            uiSettings.setLogoBottomMargin(logoY);
            uiSettings.setLogoLeftMargin(logoX);
            if (zoomDisposable != null) {
                zoomDisposable.dispose();
                zoomDisposable = null;
            }
            zoomDisposable = Observable.interval(0, 6000, TimeUnit.MILLISECONDS)
                    .take(2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long along)
                        {
                            // At 3x density, the bottom margin goes from 198 px to -300 px six
                            // seconds after the last camera change or map tap.
                            if (along == 1) {
                                uiSettings.setScaleControlsEnabled(true);
                                int logoYIncre = DensityUtil.dp2px(getActivity(), -100);
                                int logoXIncre = DensityUtil.dp2px(getActivity(), 54);
                                uiSettings.setLogoBottomMargin(logoYIncre);
                                uiSettings.setLogoLeftMargin(logoXIncre);
                            }
                        }
                    });
        } else {
            uiSettings.setScaleControlsEnabled(false);
            if (zoomDisposable != null) {
                zoomDisposable.dispose();
                zoomDisposable = null;
            }
        }
    }

    /**
     * 显示搜索结果面板
     */
    public void showMapPanel() {
        // Shows the result panel and the search entry button, and moves marker taps from
        // heatMapManager to the POI layer.
        dragLayout.setVisibility(View.VISIBLE);
        searchHintLayout.setVisibility(View.GONE);
        heatMapManager.disableMarkerClick();
        clusterManager.enableMarkerClick();
        searchEntryButton.setVisibility(View.VISIBLE);
        searchIconButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Locate without a fix shows the loading dialog and starts location. With a fix it
        // animates there at currentZoom.
        if (id == MapIds.btn_locate) {

            if (myLatLng == null) {
                // 没有获取到定位
                onDismiss();
                startLocationRequest();
            } else {
                // 定位成功，移动地图
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, currentZoom));
            }

        } else if (id == MapIds.iv_zoom_in) {
            // 放大地图
            animateCameraWithCallback(CameraUpdateFactory.zoomIn(), null);
        } else if (id == MapIds.iv_zoom_out) {
            // 缩小地图
            animateCameraWithCallback(CameraUpdateFactory.zoomOut(), null);
        } else if (id == MapIds.btn_map_mode) {
            toggleMapMode();
        } else if (id == MapIds.tv_search) {
            hideMarkerInfo(true);
            // loadDeviceLines(true) rebuilds heatMapManager from the current items without
            // reparsing the dictionary.
            loadDeviceLines(true);
            dragLayout.setVisibility(View.GONE);
            Intent intent = new Intent(getActivity(), MapSearchActivity.class);
            // showContent tells the search screen whether the box holds a real query. Empty text
            // and the nearby label both count as no query.
            if (searchText.getText().toString().length() != 0
                    && !searchText.getText().toString().equals("当前位置的周边设备")) {
                intent.putExtra("showContent", true);
            } else {
                intent.putExtra("showContent", false);
            }
            getActivity().startActivity(intent);
        } else if (id == MapIds.iv_clear_search) {
            // Full reset: empties the text, hides the panel, clears overlays, rebuilds the
            // clusters, swaps the buttons, returns marker taps to heatMapManager and closes the
            // card.
            searchText.setText("");
            dragLayout.setVisibility(View.GONE);
            clearSearchOverlays();
            loadDeviceLines(true);
            searchEntryButton.setVisibility(View.GONE);
            searchIconButton.setVisibility(View.VISIBLE);
            clusterManager.clearClickListener();
            heatMapManager.enableMarkerClick();
            hideMarkerInfo(true);
        } else if (id == MapIds.layout_search_hint) {
            // Nearby search around the last fix at zoom 12.5. Until a fix has arrived the tap does
            // nothing.
            if (myLatLng == null) {
                return;
            }
            // The nearby label set here is the same text the search tap compares against when
            // choosing showContent.
            searchText.setText("当前位置的周边设备");
            searchNearby(myLatLng);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 12.5f));
            searchHintLayout.setVisibility(View.GONE);
        } else if (id == MapIds.iv_search_entry) {
            // When the panel is hidden, the first tap reopens it and removes the selected POI
            // marker. When the panel is open, the tap opens the search screen with no prefilled
            // content.
            if (dragLayout.getVisibility() != View.VISIBLE) {
                dragLayout.setVisibility(View.VISIBLE);
                clusterManager.removeSelectedMarker();

            } else {
                Intent intent = new Intent(getActivity(), MapSearchActivity.class);
                intent.putExtra("showContent", false);
                getActivity().startActivity(intent);
                loadDeviceLines(true);
            }
            hideMarkerInfo(true);
        }

    }

    /**
     * 设置定位模式
     *
     * @param locationMode mode
     */
    public void setLocationMode(int locationMode) {
        // 0 selects high accuracy, 1 battery saving and 2 device sensors; any other value leaves
        // the mode unchanged. The choice takes effect on the next setLocationOption.
        switch (locationMode) {
            case 0:
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                break;
            case 1:
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                break;
            case 2:
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the sign-in purpose and, if a client exists, applies the option and restarts location
     * by stopping and starting it.
     */
    public void startLocating() {
        //设置定位场景
        locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);

        if (null != locationClient) {
            locationClient.setLocationOption(locationOption);
            locationClient.stopLocation();
            locationClient.startLocation();
        }
    }

    /**
     * With no nearby markers it animates to latLng at zoom 12.5. With markers and
     * withoutBottomPadding true, a single marker is shown at zoom 18 and several are fitted with
     * 150 px padding. With false, they are fitted into the area above the panel.
     */
    public void moveCameraTo(LatLng latLng, boolean withoutBottomPadding) {
        if (cameraMarkers.size() > 0) {
            if (withoutBottomPadding) {
                if (cameraMarkers.size() == 1) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(cameraMarkers.get(0)
                            .getPosition().latitude, cameraMarkers.get(0)
                            .getPosition().longitude), 18f));
                } else {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(buildPoiBounds(), 150));
                }
            } else {
                int dragLayoutDp = DensityUtil.dp2px(getActivity(), 303);
                int paddingBottom = dragLayoutDp;

                int starLayoutDp = DensityUtil.dp2px(getActivity(), 70);
                int paddingTop = starLayoutDp;

                // Example at 3x density, 1920 px screen and 72 px status bar: top is 210 + 72 =
                // 282 px, the last argument 1920 - 909 - 72 = 939 px, with 50 px left and right.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(buildPoiBounds(), 50, 50,
                        paddingTop + statusBarHeight, screenHeight - paddingBottom - statusBarHeight));
            }
        } else {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12.5f));
        }
    }

    /**
     * Bounds covering every nearby marker. It is only called while cameraMarkers is non-empty.
     */
    protected LatLngBounds buildPoiBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < cameraMarkers.size(); i++) {
            builder.include(new LatLng(
                    cameraMarkers.get(i).getPosition().latitude, cameraMarkers.get(i).getPosition().longitude));
        }
        return builder.build();
    }

    /**
     * Keeps the card title from showing 'null' when the name or serial is missing.
     */
    protected String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
