/*
 * Shows an AMap map on which camera positions, downloaded as an encoded point list and cached per
 * user in CameraPointDao, are drawn as clustered markers. Tapping a cluster item, a nearby marker
 * or a result marker fetches that camera through DXOpenSDK and opens an info panel with play,
 * playback and search-around actions. A search page switches between camera keyword search through
 * CameraSearchPresenter (results come back in showCameraResults) and AMap place search (results
 * come back in poiSearchListener), and keeps a per-user keyword history of at most ten entries. A
 * nearby search draws a 2000 m circle and lists the stored points inside it. onCreateView runs
 * setupViews, which obtains aMap, before initViews and bindListeners, which build managers on that
 * map and register its listeners; background threads return their results to the main thread
 * through msgHandler.
 */
package com.hikvision.mobile.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_MapInfoRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_Function;
import com.hikvision.dxopensdk.util.DX_PermissionUtil;
import com.hikvision.network.NetworkUtil;
import com.hikvision.mobile.map.ClusterIconProvider;
import com.hikvision.mobile.map.ClusterItem;
import com.hikvision.mobile.map.ClusterManager;
import com.hikvision.mobile.map.ClusterPoint;
import com.hikvision.mobile.map.PoiClusterListener;
import com.hikvision.mobile.map.PoiOverlayManager;
import com.hikvision.mobile.adapter.SearchCameraResultAdapter;
import com.hikvision.mobile.adapter.SearchHistoryAdapter;
import com.hikvision.mobile.adapter.SearchPoiResultAdapter;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.bean.CameraPointInfo;
import com.hikvision.mobile.bean.MapSearchHistory;
import com.hikvision.mobile.bean.UserInfo;
import com.hikvision.mobile.presenter.CameraSearchPresenter;
import com.hikvision.mobile.presenter.impl.CameraSearchPresenterImpl;
import com.hikvision.mobile.greendao.CameraPointDao;
import com.hikvision.mobile.util.ByteUtil;
import com.hikvision.mobile.util.DisplayUtil;
import com.hikvision.mobile.util.PreferenceUtil;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.view.MapCallback;
import com.hikvision.mobile.widget.MapCustomDragLayout;
import com.hikvision.mobile.widget.MarqueeTextView;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.mobile.widget.pulltorefresh.FooterLoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.HeaderLoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.LoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.PinnedSectionListView;
import com.hikvision.mobile.widget.pulltorefresh.PullToRefreshBase;
import com.hikvision.mobile.widget.pulltorefresh.PullToRefreshConstants;
import com.hikvision.mobile.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.hikvision.security.mobile.R;
import com.squareup.picasso.Picasso;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onCreateView returns its own inflated layout, so the map used everywhere is the TextureMapView
 * from that layout, reached through aMap; the fragment itself receives button clicks, location
 * fixes, map load, map click and marker click callbacks, and MapCallback calls.
 */
public class MapFragment extends SupportMapFragment implements View.OnClickListener,
        AMapLocationListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener,
        AMap.OnMapLongClickListener, AMap.OnMarkerClickListener, MapCallback {

    /**
     * Tag used for every Log call in this fragment.
     */
    private final String mapTitle = "MapFragment";
    //高德地图相关
    @BindView(R.id.map_view)
    TextureMapView mMapView;
    @BindView(R.id.ibLocate)
    ImageButton ibLocate;

    @BindView(R.id.llSearchAround)
    LinearLayout llSearchAround;
    @BindView(R.id.rlSearchAround)
    RelativeLayout rlSearchAround;

    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    /**
     * Public and taken from mMapView in setupViews; moveToLocation also fetches it if it is still
     * null, so it is available before initViews builds the overlay managers on it.
     */
    public AMap aMap;

    @BindView(R.id.etSearchInput)
    MarqueeTextView etSearchInput;
    @BindView(R.id.ivSearchClear)
    ImageView ivSearchClear;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.ivMapSearch)
    ImageView ivMapSearch;
    @BindView(R.id.ivMapBack)
    ImageView ivMapBack;
    @BindView(R.id.ivSearchBack)
    ImageView ivSearchBack;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.tvSearchHistory)
    TextView tvSearchHistory;


    @BindView(R.id.ivZoomOut)
    ImageView ivZoomOut;
    @BindView(R.id.ivZoomIn)
    ImageView ivZoomIn;

    @BindView(R.id.mapLayout)
    RelativeLayout mapLayout;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.searchResultLayout)
    MapCustomDragLayout searchResultLayout;
    @BindView(R.id.rlMarkerFragment)
    RelativeLayout rlMarkerFragment;
    /**
     * Created on the first toggleKeyboard call and reused afterwards.
     */
    private InputMethodManager inputMethodManager;

    private UiSettings uiSettings;
    private DisplayMetrics displayMetrics;
    /**
     * Display height in pixels, set in initViews; the result-list height calculations and the
     * bottom padding in fitCameras subtract from it.
     */
    private int screenHeight;

    private MyLocationStyle myLocationStyle;
    /**
     * The 2000 m circle drawn by searchNearby; it is removed before a new one is added and again
     * by clearMapOverlays.
     */
    private Circle radiusCircle;

    private MarkerOptions markerOptions;
    /**
     * Built in initViews on aMap; it holds the markers for place results and for filtered camera
     * results, which are shown instead of the clusters while a search is active.
     */
    public PoiOverlayManager poiOverlayManager;//兴趣点标记

    @BindView(R.id.etSeaInput)
    AutoCompleteTextView etSeaInput;
    @BindView(R.id.ivSeaClear)
    ImageView ivSeaClear;
    @BindView(R.id.tvResultTitle)
    TextView tvResultTitle;
    @BindView(R.id.tvCameraType)
    TextView tvCameraType;
    @BindView(R.id.tvPositionType)
    TextView tvPositionType;

    @BindView(R.id.lvHistory)
    ListView lvHistory;
    @BindView(R.id.prlvSearchPosList)
    PullToRefreshPinnedSectionListView prlvSearchPosList;
    @BindView(R.id.prlvSearchCameraList)
    PullToRefreshPinnedSectionListView prlvSearchCameraList;

    @BindView(R.id.tvTop)
    TextView tvTop;
    @BindView(R.id.tvTop1)
    TextView tvTop1;
    @BindView(R.id.tvBottom)
    TextView tvBottom;
    @BindView(R.id.rlNoHistory)
    RelativeLayout rlNoHistory;
    @BindView(R.id.rlNoSearchPosResult)
    RelativeLayout rlNoSearchPosResult;
    @BindView(R.id.rlNoSearchCameraResult)
    RelativeLayout rlNoSearchCameraResult;

    @BindView(R.id.dragArea)
    ImageView dragArea;

    /**
     * System touch slop, handed to searchResultLayout.setup so the drag layout can tell a drag
     * from a tap.
     */
    private int touchSlop;

    @BindView(R.id.rlPopupLayout)
    RelativeLayout rlPopupLayout;
    @BindView(R.id.ivCameraIcon)
    ImageView ivCameraIcon;
    @BindView(R.id.tvCameraName)
    TextView tvCameraName;
    @BindView(R.id.tvCameraStatue)
    TextView tvCameraStatue;
    @BindView(R.id.llCameraHistory)
    LinearLayout llCameraHistory;
    @BindView(R.id.llCameraPlay)
    LinearLayout llCameraPlay;
    @BindView(R.id.llLeftArea)
    LinearLayout llLeftArea;
    @BindView(R.id.tvOffline)
    TextView tvOffline;

    private CameraSearchPresenter searchPresenter;

    /**
     * The three what codes msgHandler handles; the closing dialog code, the nearby refresh code
     * and the camera-list code are sent through sendMessage.
     */
    private final int msgDismissLoading = 100;
    private final int msgSearchNearby = 101;
    private final int msgCameraList = 102;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * messages and Runnables sent from the worker threads in showCameraResults run there and may
     * touch views.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            // arg1 carries a count only for msgCameraList; sendMessage passes -1 for
            // msgSearchNearby.
            int count = msg.arg1;
            switch (msg.what) {
                case msgDismissLoading:
                    dismissLoading();
                    break;
                case msgSearchNearby:
                    searchAround((LatLng) obj, false);
                    break;
                case msgCameraList:
                    // obj is the filtered camera list built on the worker thread in
                    // showCameraResults, and arg1 is its size, so the title shows the filtered
                    // count rather than the full search count.
                    cameraResultAdapter.setCameraList((List<DX_CameraInfo>) obj);
                    tvResultTitle.setText("共找到" + count + "个相关搜索结果");
                    notifyCameraAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handed to CameraSearchPresenterImpl at construction and again on every search call;
     * showCameraResults and onCameraSearchDone read it after a search finishes.
     */
    private List<DX_CameraInfo> cameraList = new ArrayList<>();
    private SearchCameraResultAdapter cameraResultAdapter;
    /**
     * The same list instance is shared with PoiOverlayManager and SearchPoiResultAdapter;
     * poiSearchListener clears it on a new search and appends each page to it.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    /**
     * Loaded from the DAO and reversed each time switchToMapView(false) opens the search page.
     */
    private List<MapSearchHistory> searchHistories = new ArrayList<>();

    private SearchHistoryAdapter searchHistoryAdapter;
    private SearchPoiResultAdapter poiResultAdapter;
    private View footerView;
    private String keyword;
    private LatLng myLocation;
    private PoiSearch poiSearch;
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch.Query poiQuery;
    /**
     * True after searchPoi and false after loadNextPage; poiSearchListener clears poiItems and
     * re-lays out the result list only when it is true, so later pages are appended.
     */
    private boolean isNewPoiSearch;
    /**
     * Set true by searchCamera and false by the camera list's pull-to-load refresh;
     * showCameraResults re-lays out the list only for a keyword search.
     */
    private boolean isCameraTextSearch;
    private boolean isFirstLoad = true;
    /**
     * The type tab selected on the search page; it decides between camera and place search and is
     * stored with each history entry.
     */
    private boolean isCameraType = true;

    /**
     * Stays 0 until setupViews reads the logged-in account; every DAO query and insert is keyed by
     * it.
     */
    private int userId = 0;

    private EZDeviceInfo deviceInfo = null;

    /**
     * Markers added by searchNearby for points inside the circle; getMarkersBounds and fitCameras
     * frame the map around them, and each marker's snippet holds its camera id.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Filled one camera at a time as getCamera responses arrive in searchNearby; searchAround
     * shows the list as it stands at each call.
     */
    private List<DX_CameraInfo> nearbyCameras = new ArrayList<>();
    /**
     * poiMarker is the marker for the currently selected item; lastPoiMarker lets showPoiMarker
     * remove the previous one before adding the next.
     */
    private Marker poiMarker, lastPoiMarker = null;
    /**
     * Rebuilt from the downloaded text by loadMapPoints(false); loadMapPoints(true) reuses it
     * unchanged to rebuild the ClusterManager.
     */
    private List<ClusterItem> clusterItems = new ArrayList<ClusterItem>();
    private ClusterManager clusterManager;
    /**
     * Cluster radius in dp, converted to pixels each time a ClusterManager is built.
     */
    private int clusterRadius = 100;
    /**
     * Drawables keyed by size bucket 1 to 4, filled lazily by clusterIconProvider so each bucket
     * loads its resource once.
     */
    private Map<Integer, Drawable> iconCache = new HashMap<Integer, Drawable>();
    private MainActivity mainActivity;
    private String mapInfoText;
    /**
     * Centre of the last nearby search; each camera response in searchNearby passes it back to
     * searchAround.
     */
    public LatLng searchCenter;
    /**
     * Stays 0 until the delayed task in layoutSearchResult reads the system status bar dimension.
     */
    private int statusBarHeight = 0;
    private CameraPointDao mapDataDao;
    private PopupWindow popupWindow;
    /**
     * True only between searchNearby and the next place search, camera search, camera refresh or
     * page load.
     */
    public boolean isNearbyMode1 = false;
    private TopFlagListener topFlagListener;
    private int selectedCameraId;

    /**
     * Always returns null.
     */
    @Override
    public String getSearchText() {
        return null;
    }

    /**
     * One-based page number of the current place search; searchPoi resets it to 1 and loadNextPage
     * advances it.
     */
    private int pageIndex;
    /**
     * Camera shown in the info panel; the play, playback and search-around actions and
     * DeviceInfoTask all act on it.
     */
    private DX_CameraInfo selectedCamera;
    private DeviceInfoTask deviceTask = null;
    private CustomLoadingDialog loadingDialog;
    private CustomLoadingDialog processDialog;
    /**
     * Starting centre applied by setupViews before the first location fix arrives.
     */
    private final LatLng defaultCenter = new LatLng(30.245853, 120.209947, false);
    private AMapLocationClient locationClient = null;
    /**
     * One option object shared by restartLocation, setLocationMode and startLocation; each mutates
     * it and startLocation applies its current state to the client.
     */
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();


    /**
     * Builds a pooled Message and posts it to msgHandler; obj is set only when non-null and arg1
     * is always set, so worker threads can hand a result and a count to the main thread in one
     * message.
     */
    private void sendMessage(int what, Bundle bundle, Object obj, int param){
        if(msgHandler == null){
            Log.e(mapTitle, "sentMessage,param error,msgHandler is null");
            return;
        }

        Message message = Message.obtain();
        message.what = what;
        if(bundle != null){
            message.setData(bundle);
        }

        if(obj != null){
            message.obj = obj;
        }

        message.arg1 = param;

        msgHandler.sendMessage(message);
    }

    /**
     * Every zoom-button animation runs for 500 ms; the callback may be null.
     */
    private void animateCameraWithCallback(CameraUpdate cameraUpdate, AMap.CancelableCallback callback){
        aMap.animateCamera(cameraUpdate, 500, callback);
    }

    /**
     * Shows nearbyCameras as the camera result list, switches to the map page with the camera list
     * visible and frames the map on the markers without animation. searchNearby calls it once per
     * camera response and once per point outside the circle, so the list and title grow as
     * responses arrive: with 5 stored points of which 2 lie inside, it runs up to 5 times.
     */
    private void searchAround(LatLng location, boolean isAnimate){
        cameraResultAdapter.setCameraList(nearbyCameras);
        tvResultTitle.setText("共找到" + nearbyCameras.size() + "个相关搜索结果");
        cameraResultAdapter.notifyDataSetChanged();
        updateSearchResultLayout();
        mapLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.VISIBLE);
        prlvSearchCameraList.setVisibility(View.VISIBLE);
        prlvSearchPosList.setVisibility(View.GONE);
        fitCameras(location, isAnimate);
    }

    /**
     * Records a keyword as the newest history entry for this user. The new id is one more than the
     * id of the last entry returned by queryAllHistory, or 0 when there is none, so with a last id
     * of 41 the entry gets 42. An existing entry with the same user, keyword and type is deleted
     * and reinserted under the new id rather than duplicated.
     */
    private  void saveSearchHistory(String keyword){
        List<MapSearchHistory> allHistory = mapDataDao.queryHistoryByUser(userId);
        List<MapSearchHistory> queryAllHistory = mapDataDao.queryAllHistory();

        List<MapSearchHistory> queryHistory = mapDataDao.queryHistory(userId, keyword, isCameraType);

        long id;

        if(queryAllHistory.size() == 0){
            id = 0;
        }else{
            id = queryAllHistory.get(queryAllHistory.size() - 1).getId() + 1;
        }

        if(queryHistory.size() == 1){
            mapDataDao.deleteHistory(queryHistory.get(0));
            queryHistory.get(0).setId(id);
            mapDataDao.insertHistory(queryHistory.get(0));
        }else{
            // The cap applies only when the user has exactly 10 entries: the new entry is inserted
            // first, then the first entry returned by queryHistoryByUser is deleted, keeping the
            // count at 10.
            if(allHistory.size() == 10){
                MapSearchHistory writeHistory = new MapSearchHistory(id, userId, keyword, -1d, -1d, -1, isCameraType);
                mapDataDao.insertHistory(writeHistory);
                mapDataDao.deleteHistory(allHistory.get(0));
            }else{
                MapSearchHistory history = new MapSearchHistory(id, userId, keyword, -1d, -1d, -1, isCameraType);
                mapDataDao.insertHistory(history);
            }
        }
    }

    /**
     * 在子线程中解析地图点位数据并初始化聚合
     */
    private void loadMapPoints(final boolean reset){
        // Runs on a new thread. With reset false it wipes the stored points, parses mapInfoText
        // one line per point as longitude, latitude and an integer category, stores each point
        // with the line index as its id and rebuilds clusterItems. With reset true it skips
        // parsing and reuses clusterItems. Both paths then replace clusterManager and attach its
        // icon provider and listeners.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!reset) {
                    clusterItems.clear();
                    String lines[] = mapInfoText.split("\n");
                    Log.e(mapTitle, "lineDta的length" + lines.length);
                    //删除数据库里之前保存的点
                    List<CameraPointInfo> allList = mapDataDao.queryAllPoints();
                    if(allList != null){
                        for(CameraPointInfo i : allList){
                            mapDataDao.deletePoint(i);
                        }
                    }

                    // A line such as "120.2,30.2,7" gives longitude 120.2, latitude 30.2 and
                    // category 7; lines with fewer than three comma-separated fields are skipped,
                    // but their index is still consumed, so ids can have gaps.
                    for (int i = 0; i < lines.length; i++) {
                        String singleLine[] = lines[i].split(",");

                        if (singleLine != null && singleLine.length > 2) {
                            double lat = Double.parseDouble(singleLine[1].trim());
                            double lon = Double.parseDouble(singleLine[0].trim());
                            int categoryId = Integer.parseInt(singleLine[2].trim());

                            CameraPointInfo info = new CameraPointInfo((long) i, lon, lat, categoryId, userId);
                            LatLng latLng = new LatLng(lat, lon, false);

                            ClusterPoint clusterPoint = new ClusterPoint(latLng, categoryId, "test" + i);
                            mapDataDao.insertPoint(info);

                            clusterItems.add(clusterPoint);
                        }
                    }
                }

                // Replaces the listener-less manager created in initViews; only managers built
                // here answer cluster taps and zoom changes.
                clusterManager = new ClusterManager(aMap, clusterItems, DisplayUtil.dp2px(getActivity(), clusterRadius), getActivity());
                clusterManager.setIconProvider(clusterIconProvider);
                clusterManager.setPoiClusterListener(poiClusterListener);

                // A tap on a single item fetches that camera, then marks its position and opens
                // the info panel with the search-around action available; failures only close the
                // loading dialog.
                clusterManager.setClusterClickListener(new ClusterManager.ClusterClickListener() {
                    @Override
                    public void onClusterItemClick(final ClusterItem clusterItem) {
                        showLoading();
                        rlSearchAround.setVisibility(View.GONE);
                        selectedCameraId = clusterItem.getCameraId();
                        DXOpenSDK.getInstance().getCamera(selectedCameraId, new RequestCallback(getActivity()) {
                            @Override
                            public void onError() {
                                hideLoading();
                            }

                            @Override
                            public void onSuccess(int statusCode, Object o) {
                                hideLoading();

                                DX_CameraListRspModel rspModel = (DX_CameraListRspModel) o;

                                if(rspModel != null && rspModel.cameraList != null && rspModel.cameraList.size() > 0){
                                    selectedCamera = rspModel.cameraList.get(0);
                                    Log.e(mapTitle, "cameraInfo名字: " + selectedCamera.cameraName);
                                    // The PoiItem carries only the item's position; its title and
                                    // snippet are empty because showPoiMarker needs just a
                                    // location.
                                    PoiItem poiItem = new PoiItem("", new LatLonPoint(clusterItem.getPosition().latitude, clusterItem.getPosition().longitude), "", "");
                                    showPoiMarker(poiItem, false, false);
                                    showCameraInfo(selectedCamera, false);
                                }
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                hideLoading();
                            }
                        });
                    }

                });

                // Enables both zoom buttons except at exactly zoom 3, which disables zoom out, and
                // exactly zoom 19, which disables zoom in.
                clusterManager.setZoomListener(new ClusterManager.ClusterZoomListener() {
                    @Override
                    public void onZoomChanged(CameraPosition cameraPosition) {
                        Log.e(mapTitle, "监听缩放级别回调: " + cameraPosition.zoom);
                        if(cameraPosition.zoom == 3){
                            ivZoomOut.setEnabled(false);
                            ivZoomIn.setEnabled(true);
                        }else if(cameraPosition.zoom == 19){
                            ivZoomOut.setEnabled(true);
                            ivZoomIn.setEnabled(false);
                        }else{
                            ivZoomOut.setEnabled(true);
                            ivZoomIn.setEnabled(true);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Nearby results come from the DAO and cannot page, so footer loading is disabled for them and
     * enabled for keyword searches; the search-around button is hidden in both cases.
     */
    private void setCameraListLoading(boolean isNearby){
        cameraResultAdapter.setNearby(isNearby);
        cameraResultAdapter.setLoadingMore(false);
        prlvSearchCameraList.setFooterRefreshEnabled(!isNearby);
        rlSearchAround.setVisibility(View.GONE);
    }

    /**
     * Chooses a cluster icon by item count: 1 uses the camera marker, 2 to 4, 5 to 9 and 10 or
     * more use the cluster icon under cache keys 2, 3 and 4. For example 7 items fall in the
     * second branch of the ranges and use key 3.
     */
    ClusterIconProvider clusterIconProvider = new ClusterIconProvider() {
        @Override
        public Drawable getDrawable(int itemSize) {
            int defaultWidth = DisplayUtil.dp2px(getActivity(), 30);
            Drawable drawable;
            if (itemSize == 1) {
                drawable = iconCache.get(1);
                if (drawable == null) {
                    drawable = getActivity().getApplication().getResources().getDrawable(R.drawable.map_camera_marker);
                    iconCache.put(1, drawable);
                }
            } else if (itemSize < 5) {
                drawable = iconCache.get(2);
                if (drawable == null) {
                    drawable = getActivity().getApplication().getResources().getDrawable(R.drawable.map_cluster_icon);
                    iconCache.put(2, drawable);
                }
            } else if (itemSize < 10) {
                drawable = iconCache.get(3);
                if (drawable == null) {
                    drawable = getActivity().getApplication().getResources().getDrawable(R.drawable.map_cluster_icon);
                    iconCache.put(3, drawable);
                }
            } else {
                drawable = iconCache.get(4);
                if (drawable == null) {
                    drawable = getActivity().getApplication().getResources().getDrawable(R.drawable.map_cluster_icon);
                    iconCache.put(4, drawable);
                }
            }
            return drawable;
        }
    };

    /**
     * Zooms to fit all items of a tapped cluster with 50 px padding; a cluster of one item leaves
     * the camera where it is.
     */
    PoiClusterListener poiClusterListener = new PoiClusterListener() {
        @Override
        public void onClusterClick(Marker marker, List<ClusterItem> clusterItems) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (ClusterItem item : clusterItems) {
                builder.include(item.getPosition());
            }
            LatLngBounds bounds = builder.build();
            if (clusterItems.size() > 1) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            }
        }
    };

    /**
     * Handles the info panel buttons; all actions use selectedCamera, so showCameraInfo must have
     * run first.
     */
    View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.llCameraPlay:
                    playCamera(selectedCamera);
                    break;
                case R.id.llCameraHistory:
                    playbackCamera(selectedCamera);
                    break;
                case R.id.ivClose:
                    hideCameraInfo(true);
                    // After closing the panel, search text means a search is active, so the result
                    // list is restored; otherwise the search-around button returns only if the
                    // list is hidden.
                    if(etSearchInput.getText().toString().trim().length() > 0){
                        searchResultLayout.setVisibility(View.VISIBLE);
                    }else{
                        if(searchResultLayout.getVisibility() == View.GONE){
                            rlSearchAround.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case R.id.llSearchAround:
                    // Centres the nearby search on the selected camera's stored point; when the
                    // DAO holds no point for it, the label changes but no search runs and the
                    // panel stays open.
                    etSearchInput.setText("'" + selectedCamera.cameraName + "'的周边设备");
                    List<CameraPointInfo> result = mapDataDao.queryPointsByCamera(selectedCamera.cameraId, userId);
                    if(result.size() > 0){
                        CameraPointInfo cameraInfo = result.get(0);
                        LatLng latLng = new LatLng(cameraInfo.getLatitude(), cameraInfo.getLongitude());
                        searchNearby(latLng);
                        hideCameraInfo(false);
                    }
                    break;
            }
        }
    };


    /**
     * Drops the references to both dialogs and the popup; dismissal is left to onStop, which calls
     * dismissLoading and hideLoading first.
     */
    public void releaseDialogs(){
        if(processDialog != null){
            processDialog = null;
        }

        if(loadingDialog != null) {
            loadingDialog = null;
        }

        if(popupWindow != null) {
            popupWindow = null;
        }

    }


    /**
     * Configures the location dot with a custom icon and a transparent accuracy circle; the
     * rotate-no-centre type keeps the map from following each update, so centring is left to
     * onLocationChanged.
     */
    public void setupMyLocation(){
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(2000L);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.strokeColor(Color.argb(0,0,0,0));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.strokeWidth(5000);//设置定位蓝点精度圆圈的边框宽度的方法。
        myLocationStyle.radiusFillColor(Color.argb(0,0,0,0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.map_my_location)));
        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    /**
     * Uses the application context so the client does not hold the activity; fixes are delivered
     * to this fragment's onLocationChanged.
     */
    public void initLocationClient(){
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationClient.setLocationListener(this);
    }

    /**
     * Stops and starts the client with the SignIn purpose. setupViews calls this, then
     * setLocationMode(0), then startLocation, which applies the option again so the high-accuracy
     * mode takes effect.
     */
    public void restartLocation(){
        locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if(locationClient != null){
            locationClient.setLocationOption(locationOption);
            locationClient.stopLocation();
            locationClient.startLocation();
        }
    }

    /**
     * Maps 0 to high accuracy, 1 to battery saving and 2 to device sensors; any other value leaves
     * the mode unchanged. The change takes effect only on the next setLocationOption.
     */
    public void setLocationMode(int mode){
        switch (mode){
            case 0:
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                break;
            case 1:
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                break;
            case 2:
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                break;
        }
    }

    /**
     * 启动定位
     */
    public void startLocation(){
        // Requires initLocationClient to have run, since locationClient is dereferenced without a
        // check.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }


    /**
     * Hiding uses the field's window token; showing asks the input method to open for that field.
     */
    public void toggleKeyboard(EditText editText, Context mContext, boolean hide){
        if(inputMethodManager == null) inputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(editText == null || mContext == null){
            return;
        }

        if(hide){
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }else {
            inputMethodManager.showSoftInput(editText, 0);
        }
    }


    /**
     * 移动相机到某个定位点
     * @param latLng
     */
    public void moveToLocation(LatLng latLng){
        if(aMap == null){
            aMap = mMapView.getMap();
        }

        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }




    /**
     * 计算搜索周边的bounds
     * @return
     */
    private LatLngBounds getMarkersBounds(){
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for(int i = 0;i < markers.size(); i++){
            builder.include(new LatLng(markers.get(i).getPosition().latitude, markers.get(i).getPosition().longitude));
        }
        return builder.build();
    }

    /**
     * With markers and isAnimate, one marker is centred at zoom 18 and several are fitted with 150
     * px padding. Without isAnimate the bounds are fitted into the strip between the top bar and
     * the result list: if 70 dp is 210 px and 303 dp is 909 px, a 1920 px screen with a 60 px
     * status bar gives a top padding of 270 and a bottom padding of 951.
     */
    public void fitCameras(LatLng latLng, boolean isAnimate){
        if(markers.size() > 0){
            if(isAnimate){
                if(markers.size() == 1){
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(markers.get(0).getPosition().latitude, markers.get(0).getPosition().longitude), 18));
                }else{
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getMarkersBounds(), 150));
                }
            }else
                aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(getMarkersBounds(), 50, 50
                        , DisplayUtil.dp2px(getActivity(), 70) + statusBarHeight
                        , screenHeight - DisplayUtil.dp2px(getActivity(), 303) - statusBarHeight));
        }else{
            // With no markers in range the map animates to the search centre at zoom 12.5, the
            // same zoom the search-around button uses.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12.5f));
        }

    }

    /**
     * 在地图上标出选中的点
     * @param poiItem
     * @param moveToCenter
     * @param needRemove 为false时隐藏搜索结果列表
     */
    public void showPoiMarker(PoiItem poiItem, boolean moveToCenter, boolean needRemove) {
        if(lastPoiMarker != null){
            lastPoiMarker.remove();
        }

        poiMarker = poiOverlayManager.addPoiMarker(poiItem);
        if(moveToCenter){
            poiOverlayManager.centerMarker(poiMarker);
        }else{
            poiOverlayManager.showMarker(poiMarker);
        }
        lastPoiMarker = poiMarker;

        if(!needRemove) {
            searchResultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * true shows the map page: the search-around button appears only when the result list is
     * hidden, and search text switches the map from clusters to the result layer and shows the
     * back arrow. false shows the search page and reloads the user's history.
     */
    public void switchToMapView(boolean showMapView){
        if(showMapView){
            mapLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            if(searchResultLayout.getVisibility() != View.VISIBLE) {
                rlSearchAround.setVisibility(View.VISIBLE);
            }else{
                rlSearchAround.setVisibility(View.GONE);
            }

            toggleKeyboard(etSeaInput, getActivity(), true);
            if(etSearchInput.getText().toString().trim().length() > 0){
                clusterManager.hideClusters();
                poiOverlayManager.showPois();
                ivMapBack.setVisibility(View.VISIBLE);
                ivMapSearch.setVisibility(View.GONE);
            }else{
                ivMapBack.setVisibility(View.GONE);
                ivMapSearch.setVisibility(View.VISIBLE);
            }
        }else{
            mapLayout.setVisibility(View.INVISIBLE);
            searchResultLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            rlSearchAround.setVisibility(View.GONE);
            toggleKeyboard(etSeaInput, getActivity(), true);

            // The DAO order is reversed so the last entry returned, which saveSearchHistory gives
            // the highest id, is shown at the top.
            searchHistories = mapDataDao.queryHistoryByUser(userId);
            Collections.reverse(searchHistories);
            searchHistoryAdapter.setData(searchHistories);
            searchHistoryAdapter.notifyDataSetChanged();
        }
    }

    public void setTopFlagListener(TopFlagListener listener){
        this.topFlagListener = listener;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(getActivity(), message);
    }

    /**
     * Closes loadingDialog; processDialog is handled separately by hideLoading.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Does nothing until showLoading has created processDialog, so callbacks may call it whether
     * or not a dialog is showing.
     */
    public void hideLoading() {
        if (processDialog != null) {
            processDialog.hide();
            processDialog.dismiss();
        }
    }

    /**
     * One dialog instance is created lazily and reused for every loading state.
     */
    public void showLoading() {
        if(processDialog == null) processDialog = new CustomLoadingDialog(getActivity());
        processDialog.setMessage(R.string.dialog_msg_process);
        processDialog.show();
    }

    public void setSearchText(String keyword){
        etSearchInput.setText(keyword);
    }

    //调整搜索结果列表的高度
    private void updateSearchResultLayout() {
        int toptestViewHeight = tvTop.getHeight();
        int tabViewHeight = tvTop1.getHeight();
        int bottomTextViewHeight = tvBottom.getHeight();
        int tabItemsHeight = mainActivity.llTabItems.getHeight();
        int bottomSpaceHeight = bottomTextViewHeight + tabItemsHeight;

        int searchResultHeight = screenHeight - bottomSpaceHeight;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, searchResultHeight - tabViewHeight - toptestViewHeight - statusBarHeight);
        layoutParams.addRule(RelativeLayout.ABOVE, tvBottom.getId());
        searchResultLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onCameraSearchDone(boolean result) {
        hideLoading();

        prlvSearchCameraList.onRefreshComplete();
        tvResultTitle.setText("共找到" + cameraList.size() + "个相关搜索结果");
    }

    /**
     * aMap.clear removes every overlay on the map; the cluster and POI managers are then cleared
     * so their own records match the empty map.
     */
    public void clearMarkers(){
        aMap.clear();
        clusterManager.clear();
        poiOverlayManager.removeFromMap();
    }

    /**
     * Status 1 picks the online icon and any other value the offline one; a type other than CAMERA
     * or ALARM leaves the image unchanged.
     */
    public void loadCameraIcon(String type, int status){
        if(type.equals("CAMERA")){
            if(status == 1){
                Picasso.with(getActivity()).load(R.drawable.map_camera_online).into(ivCameraIcon);
            }else{
                Picasso.with(getActivity()).load(R.drawable.map_camera_offline).into(ivCameraIcon);
            }
        }else if(type.equals("ALARM")){
            if(status == 1){
                Picasso.with(getActivity()).load(R.drawable.map_alarm_online).into(ivCameraIcon);
            }else{
                Picasso.with(getActivity()).load(R.drawable.map_alarm_offline).into(ivCameraIcon);
            }
        }
    }

    /**
     * Loads the cover URL into the icon and shows the matching status icon as a placeholder while
     * it loads.
     */
    public void loadCameraIconUrl(final String type, final int status, String url){
        if(type.equals("CAMERA")){
            if(status == 1){
                Picasso.with(getActivity()).load(url).placeholder(R.drawable.map_camera_online).into(ivCameraIcon);
            }else{
                Picasso.with(getActivity()).load(url).placeholder(R.drawable.map_camera_offline).into(ivCameraIcon);
            }
        }else if(type.equals("ALARM")){
            if(status == 1){
                Picasso.with(getActivity()).load(url).placeholder(R.drawable.map_alarm_online).into(ivCameraIcon);
            }else{
                Picasso.with(getActivity()).load(url).placeholder(R.drawable.map_alarm_offline).into(ivCameraIcon);
            }
        }
    }

    /**
     * The receiving activity reads the camera from the intent_camera_info extra, the same key
     * playCamera uses.
     */
    public void playbackCamera(DX_CameraInfo cameraInfo){
        Intent iPlayback = new Intent(getActivity(), CameraPlaybackActivity.class);
        iPlayback.putExtra("intent_camera_info", cameraInfo);
        startActivity(iPlayback);
    }

    public void playCamera(DX_CameraInfo cameraInfo){
        Intent iPlay = new Intent(getActivity(), CameraPlayActivity.class);
        iPlay.putExtra("intent_camera_info", cameraInfo);
        startActivity(iPlay);
    }

    public void notifyCameraAdapter(){
        cameraResultAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the map and previous markers, draws a 2000 m circle and hides clusters and result
     * markers. It then reads this user's stored points on the main thread through msgHandler and,
     * for each point within 2000 m of the centre, adds a marker whose snippet is the camera id and
     * requests that camera; each response, success or not, refreshes the list through
     * searchAround.
     */
    public void searchNearby(final LatLng center){
        searchCenter = center;
        ivMapBack.setVisibility(View.VISIBLE);
        ivMapSearch.setVisibility(View.GONE);
        isNearbyMode1 = true;
        setCameraListLoading(true);
        //清空markers
        this.aMap.clear();
        // aMap.clear has already emptied the map; clearMarkers also resets the cluster and POI
        // managers.
        clearMarkers();
        cameraResultAdapter.setLocation(myLocation);
        if(radiusCircle != null){
            radiusCircle.remove();
        }

        if(markerOptions == null) markerOptions = new MarkerOptions();

        // Markers in the list may already be gone from the map after the clear, but the list is
        // emptied so fitCameras frames only the new ones.
        for(int i = 0;i < markers.size(); i++){
            markers.get(i).remove();
        }

        if(markers != null){
            markers.clear();
        }

        markerOptions = markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(getResources(), R.drawable.map_camera_marker)))
                .title(":::设备");

        // The circle's 2000 m radius matches the distance filter below, so every marker drawn lies
        // inside it.
        radiusCircle = this.aMap.addCircle(new CircleOptions().center(center).radius(2000).strokeColor(Color.argb(50,1,1,1))
                .fillColor(Color.argb(50,1,1,1)).strokeWidth(0.0f));

        clusterManager.hideClusters();
        poiOverlayManager.hidePois();
        // Taps on the nearby markers reach this fragment's onMarkerClick, which parses the snippet
        // as a camera id.
        this.aMap.setOnMarkerClickListener(this);
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                nearbyCameras.clear();
                List<CameraPointInfo> points = mapDataDao.queryPointsByUser(userId);
                if(points.size() > 0){
                    for(CameraPointInfo point : points){
                        //计算距离，2公里范围内的点位才显示
                        LatLng latlng = new LatLng(point.getLatitude(), point.getLongitude());
                        // Straight-line distance in metres; a point 1500 m away passes the 2000 m
                        // filter and one 2500 m away does not.
                        double distance = AMapUtils.calculateLineDistance(center, latlng);
                        Log.e(mapTitle, "distance: " + distance);
                        if(distance <= 2000){
                            markers.add(aMap.addMarker(markerOptions.position(latlng).snippet(point.cameraId + "")));

                            DXOpenSDK.getInstance().getCamera(point.cameraId, new RequestCallback(getActivity()) {
                                @Override
                                public void onError() {
                                    searchAround(searchCenter, false);
                                }

                                @Override
                                public void onSuccess(int statusCode, Object o) {
                                    DX_CameraListRspModel response = (DX_CameraListRspModel) o;

                                    if (response != null && response.cameraList != null && response.cameraList.size() > 0) {
                                        nearbyCameras.add(response.cameraList.get(0));
                                        searchAround(searchCenter, false);
                                    }
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    searchAround(searchCenter, false);
                                }
                            });

                        }else{
                            // A point outside the circle still refreshes the list with the cameras
                            // collected so far, so the list appears even when no point is in
                            // range.
                            sendMessage(msgSearchNearby, null, searchCenter, -1);
                        }
                    }
                }else{
                    sendMessage(msgSearchNearby, null, searchCenter, -1);
                }
            }
        });
    }

    /**
     * Starts page 1 of an asynchronous place search with 20 results per page; poiSearchListener
     * handles the result. isNewPoiSearch makes that first page replace the previous results
     * instead of being appended.
     */
    public void searchPoi(String keyword){
        isNearbyMode1 = false;
        clearMarkers();

        poiResultAdapter.setLocation(myLocation);

        pageIndex = 1;
        poiQuery = new PoiSearch.Query(keyword, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(pageIndex);

        poiSearch = new PoiSearch(getActivity(), poiQuery);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();// 异步搜索
        clusterManager.hideClusters();
        poiOverlayManager.showPois();

        etSearchInput.setText(keyword);
        rlSearchAround.setVisibility(View.GONE);
        isNewPoiSearch = true;
    }

    /**
     * Reuses the presenter built in initViews, creates one if missing, and copies the keyword into
     * both the map bar and the search page field before searching.
     */
    public void searchCamera(String keyword){
        cameraResultAdapter.setLocation(myLocation);

        if(searchPresenter == null){
            searchPresenter = new CameraSearchPresenterImpl(getActivity(), this, cameraList);
        }
        //将搜索内容都填进去
        etSearchInput.setText(keyword);
        etSeaInput.setText(keyword);
        setCameraListLoading(false);
        isCameraTextSearch = true;
        isNearbyMode1 = false;
        searchPresenter.search(keyword, true, cameraList);
    }

    /**
     * Rejects null or empty input, whitespace-only input, input longer than 32 characters (33
     * characters is refused) and a missing network, each with its own toast. Otherwise it shows
     * the loading dialog, starts the place or camera search and saves the keyword unless it was
     * replayed from history.
     */
    public void searchKeyword(String keyword, boolean isFromHistory, boolean isCamera){
        if (keyword == null || keyword.length() == 0) {
            ToastUtil.show(getActivity(), "请输入内容");
            return;
        } else if (keyword.trim().length() == 0) {
            ToastUtil.show(getActivity(), "请输入有效内容");
            return;
        } else if (keyword.length() > 32) {
            ToastUtil.show(getActivity(), "搜索内容过长，请重新输入");
            return;
        }else if(!NetworkUtil.isNetworkAvailable(getActivity())){
            ToastUtil.show(getActivity(), R.string.error_msg_network);
            return;
        }

        showLoading();
        if(!isCamera){
            searchPoi(keyword);
        }else{
            searchCamera(keyword);
        }
        if(!isFromHistory) saveSearchHistory(keyword);
    }

    /**
     * Waits 100 ms so the views have been measured, then configures the drag layout with the
     * bottom space, the tab and top heights and the screen Y of the tab row's bottom edge. It then
     * reads the status bar height and sets the result list height with the same formula as
     * updateSearchResultLayout. The task also reads mainActivity, which initViews sets before the
     * delay ends.
     */
    private void layoutSearchResult(){
        //延迟100ms后再读取控件高度
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int toptestViewHeight = tvTop.getHeight();
                int tabViewHeight = tvTop1.getHeight();
                int bottomTextViewHeight = tvBottom.getHeight();
                int tabItemsHeight = mainActivity.llTabItems.getHeight();
                int bottomSpaceHeight = bottomTextViewHeight + tabItemsHeight;

                int searchResultHeight = screenHeight - bottomSpaceHeight;

                int[] l = new int[2];
                tvTop1.getLocationOnScreen(l);

                // The tab row's bottom edge on screen: a row at Y 300 that is 120 px tall gives
                // 420.
                int tabY = l[1] + tabViewHeight;

                searchResultLayout.setup(bottomSpaceHeight, tabViewHeight, toptestViewHeight, tabY, MapFragment.this, touchSlop);
                Log.e(mapTitle, "run: " + bottomSpaceHeight + ":" + tabViewHeight + ":" + toptestViewHeight + ":" + tabY);
                // getIdentifier returns 0 when the resource is not found, which leaves
                // statusBarHeight at 0.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, searchResultHeight - tabViewHeight - toptestViewHeight - statusBarHeight);
                layoutParams.addRule(RelativeLayout.ABOVE, tvBottom.getId());
                searchResultLayout.setLayoutParams(layoutParams);
            }
        }, 100);
    }

    /**
     * Highlights the camera tab and makes later searches camera searches.
     */
    private void selectCameraType(){
        tvCameraType.setBackgroundResource(R.drawable.shape_search_camera_sel);
        tvCameraType.setTextColor(getResources().getColor(R.color.white));
        tvPositionType.setBackgroundResource(R.drawable.shape_search_position_unsel);
        tvPositionType.setTextColor(getResources().getColor(R.color.bg_blue));
        isCameraType = true;
    }

    /**
     * Highlights the place tab and makes later searches place searches.
     */
    private void selectPositionType(){
        tvCameraType.setBackgroundResource(R.drawable.shape_search_camera_unsel);
        tvCameraType.setTextColor(getResources().getColor(R.color.bg_blue));
        tvPositionType.setBackgroundResource(R.drawable.shape_search_position_sel);
        tvPositionType.setTextColor(getResources().getColor(R.color.white));
        isCameraType = false;
    }

    /**
     * Must run after setupViews, since the overlay and cluster managers are built on aMap. It also
     * requires the host to be MainActivity, whose tab bar height the layout code reads, and it
     * obtains the DAO instance used by all point and history calls.
     */
    private void initViews() {
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();

        searchPresenter = new CameraSearchPresenterImpl(getActivity(), this, cameraList);

        poiOverlayManager = new PoiOverlayManager(getActivity(), aMap, poiItems, this, screenHeight, statusBarHeight);
        poiOverlayManager.setOnPoiClickListener(new PoiOverlayManager.PoiItemClickListener() {
            @Override
            public void onPoiItemClick(final Marker marker) {
                showLoading();

                // Result markers built in showCameraResults carry "id:::status" snippets, so the
                // part before the first separator is the camera id.
                String datas[] = marker.getSnippet().split(":::");
                selectedCameraId = Integer.parseInt(datas[0]);
                Log.e(mapTitle, "cameraId: " + selectedCameraId);
                DXOpenSDK.getInstance().getCamera(selectedCameraId, new RequestCallback(getActivity()) {
                    @Override
                    public void onError() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, Object o) {
                        hideLoading();
                        DX_CameraListRspModel rspModel = (DX_CameraListRspModel) o;

                        if(rspModel != null && rspModel.cameraList != null && rspModel.cameraList.size() > 0){
                            selectedCamera = rspModel.cameraList.get(0);
                            Log.e(mapTitle, "cameraInfo名字: " + selectedCamera.cameraName);
                            // The position comes from the tapped marker; the snippet reuses the
                            // suffix of the titles that showCameraResults gives its markers.
                            PoiItem poiItem = new PoiItem("", new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude), ":::设备", "");
                            showPoiMarker(poiItem, false, false);
                            showCameraInfo(selectedCamera, false);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        hideLoading();
                    }
                });

            }
        });

        // A placeholder with no listeners so the search and clear paths can call hideClusters and
        // showClusters before onMapLoaded triggers loadMapPoints, which replaces it.
        clusterManager = new ClusterManager(aMap, clusterItems, DisplayUtil.dp2px(getActivity(), clusterRadius), getActivity());

        searchHistoryAdapter = new SearchHistoryAdapter(getActivity(), this, searchHistories);
        lvHistory.setAdapter(searchHistoryAdapter);
        mainActivity = (MainActivity)getActivity();

        if(mapDataDao == null){
            mapDataDao = CameraPointDao.getInstance(getActivity());
        }
    }

    /**
     * Fills the info panel for a camera. An encrypted CAMERA with no saved password for its serial
     * shows the lock placeholder, otherwise its picture or the default icon; offline cameras hide
     * the image and show the offline text. Playback appears only when both the account and the
     * camera's permission allow it, and search-around is hidden when the camera came from a nearby
     * search.
     */
    public void showCameraInfo(DX_CameraInfo cameraInfo, boolean isAround){
        selectedCamera = cameraInfo;
        String psw = (String) PreferenceUtil.get(cameraInfo.deviceSerial, "");
        String picUrl = cameraInfo.picUrl;

        tvCameraName.setText(cameraInfo.cameraName);
        if(isAround){
            llSearchAround.setVisibility(View.GONE);
        }else{
            llSearchAround.setVisibility(View.VISIBLE);
        }
        if(UserInfo.getInstance().getAccountInfo().hasRightFunctionPlayback() && DX_PermissionUtil.getFunctionPermission(cameraInfo.privilege.permission, DX_Function.PLAYBACK)){
            llCameraHistory.setVisibility(View.VISIBLE);
        }else{
            llCameraHistory.setVisibility(View.GONE);
        }
        if(cameraInfo.model.equals("CAMERA")){
            if(cameraInfo.isEncrypt == 1 && TextUtils.isEmpty(psw)){
                ivCameraIcon.setImageResource(R.drawable.placeholder_dev_encrypt_big);
            }else{
                if(!TextUtils.isEmpty(picUrl)){
                    Picasso.with(getActivity()).load(picUrl).placeholder(R.drawable.placeholder_dev_ico_small).fit().into(ivCameraIcon);
                }else{
                    Picasso.with(getActivity()).load(R.drawable.placeholder_dev_ico_small).fit().into(ivCameraIcon);
                }
            }

            if(cameraInfo.isOnline()){
                tvCameraStatue.setText("在线");
                ivCameraIcon.setVisibility(View.VISIBLE);
                tvOffline.setVisibility(View.GONE);
            }else{
                tvCameraStatue.setText("不在线");
                ivCameraIcon.setVisibility(View.GONE);
                tvOffline.setVisibility(View.VISIBLE);
                tvOffline.setTextColor(getActivity().getResources().getColor(R.color.white));
            }
        }else if(cameraInfo.model.equals("ALARM")){
            ivCameraIcon.setVisibility(View.VISIBLE);
            ivCameraIcon.setImageResource(R.drawable.bg_device_list_alarm);

            if(cameraInfo.isOnline()){
                tvOffline.setVisibility(View.GONE);
            }else{
                tvOffline.setVisibility(View.VISIBLE);
                tvOffline.setTextColor(getActivity().getResources().getColor(R.color.txt_alarm_offline));
            }
        }


        // The click listeners are set again on every call; setting an OnClickListener replaces the
        // previous one, so each button still has a single handler.
        llCameraPlay.setOnClickListener(cameraClickListener);
        llCameraHistory.setOnClickListener(cameraClickListener);
        llSearchAround.setOnClickListener(cameraClickListener);
        ivClose.setOnClickListener(cameraClickListener);

        if(searchResultLayout.getVisibility() == View.VISIBLE){
            searchResultLayout.setVisibility(View.GONE);
        }

        // Bottom padding of 145 dp minus 53 dp, that is 92 dp, keeps the left controls above the
        // panel; hideCameraInfo resets it to 0.
        llLeftArea.setPadding(0, 0, 0,
            DisplayUtil.dp2px(getActivity(),  145)
            - DisplayUtil.dp2px(getActivity(), 53));
        rlPopupLayout.setVisibility(View.VISIBLE);
    }

    /**
     * On the main thread it closes the loading state and clears old overlays. A worker thread then
     * keeps only cameras that have a stored point for this user and turns each into a marker item
     * whose snippet is "id:::status". The marker update is posted to the main thread and the
     * filtered list follows as msgCameraList, so 8 results with 5 stored points show 5 markers and
     * a count of 5.
     */
    @Override
    public void showCameraResults(boolean results){
        hideLoading();

        prlvSearchCameraList.onRefreshComplete();
        searchResultLayout.setVisibility(View.VISIBLE);
        prlvSearchCameraList.setVisibility(View.VISIBLE);
        prlvSearchPosList.setVisibility(View.GONE);
        switchToMapView(true);
        clearMapOverlays();

        if(isCameraTextSearch) {
            updateSearchResultLayout();
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                //只保留数据库中有点位的设备
                List<DX_CameraInfo> cameraInfos = new ArrayList<DX_CameraInfo>();
                // This local list shadows the field, so the place result adapter's list is left
                // untouched.
                List<PoiItem> poiItems = new ArrayList<>();
                for(int i = 0; i < cameraList.size(); i++){
                    List<CameraPointInfo> result = mapDataDao.queryPointsByCamera(cameraList.get(i).cameraId, userId);
                    if(result.size() > 0){
                        DX_CameraInfo cameraInfo = cameraList.get(i);
                        String status = cameraInfo.onlineStatus == 1 ? "在线" : "不在线";
                        CameraPointInfo camera = mapDataDao.queryPointsByCamera(cameraInfo.cameraId, userId).get(0);
                        LatLonPoint latLonPoint = new LatLonPoint(camera.getLatitude(), camera.getLongitude());
                        poiItems.add(new PoiItem("", latLonPoint, cameraInfo.cameraName + ":::设备", cameraInfo.cameraId+ ":::" +status));
                        cameraInfos.add(cameraList.get(i));
                    }
                }

                final List<PoiItem> markerItems = poiItems;
                // Posted before sendMessage on the same handler, so the markers are updated before
                // the list.
                msgHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        clearMarkers();

                        poiOverlayManager.setPoiItems(markerItems);
                        poiOverlayManager.removeFromMap();
                        poiOverlayManager.addToMap(true);
                        poiOverlayManager.zoomToSpan(false);
                        clusterManager.hideClusters();
                        poiOverlayManager.showPois();
                    }
                });

                sendMessage(msgCameraList, null, cameraInfos, cameraInfos.size());
            }
        }).start();
    }

    /**
     * Removes the selection marker, clears the panel padding and hides the panel; with
     * withRefresh, the search-around button returns only when no search text is set.
     */
    public void hideCameraInfo(boolean withRefresh){
        if(poiMarker != null) {
            poiMarker.remove();
        }

        llLeftArea.setPadding(0, 0, 0, 0);
        rlPopupLayout.setVisibility(View.GONE);
        if(withRefresh && etSearchInput.getText().toString().trim().length() == 0){
            rlSearchAround.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The search action or Enter runs a search with the selected type; any editor action hides the
     * keyboard, and returning true consumes it so no other handling follows.
     */
    private void bindListeners() {
        etSeaInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    keyword = etSeaInput.getText().toString();
                    searchKeyword(keyword, false, isCameraType);
                }
                toggleKeyboard(etSeaInput, getActivity(), true);


                return true;
            }
        });


        etSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon appears only while the map bar holds text.
                if(etSearchInput.getText().toString().length() > 0){
                    ivSearchClear.setVisibility(View.VISIBLE);
                }else{
                    ivSearchClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSeaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString().trim()) && !isCameraType) {
                }
                // The search page's clear icon appears only while its field holds text.
                if(etSeaInput.getText().toString().length() > 0){
                    ivSeaClear.setVisibility(View.VISIBLE);
                }else{
                    ivSeaClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ibLocate.setOnClickListener(this);
        ivZoomIn.setOnClickListener(this);
        ivZoomOut.setOnClickListener(this);
        etSearchInput.setOnClickListener(this);
        ivSearchClear.setOnClickListener(this);
        ivSeaClear.setOnClickListener(this);
        tvSearch.setOnClickListener(this);


        // onMapLoaded starts the point download; the marker-click listener is registered later, by
        // searchNearby.
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMapClickListener(this);

        tvCameraType.setOnClickListener(this);
        tvPositionType.setOnClickListener(this);



        rlSearchAround.setOnClickListener(this);
        ivMapBack.setOnClickListener(this);
        ivSearchBack.setOnClickListener(this);

        // Both result lists report whether they are scrolled to the top to topFlagListener, which
        // must be set before they scroll.
        prlvSearchCameraList.setOnScrollListener(scrollListener);
        prlvSearchPosList.setOnScrollListener(scrollListener);
    }

    /**
     * Reads userId first because the camera result adapter is built with it. Both lists load more
     * only from their end, with the place list fetching the next page and the camera list
     * repeating the current search. It also obtains aMap, starts location with high accuracy,
     * centres on defaultCenter and schedules the delayed result-list layout.
     */
    private void setupViews() {
        userId = UserInfo.getInstance().getAccountInfo().userId;
        footerView = getActivity().getLayoutInflater().inflate(R.layout.no_more_footer, null);

        prlvSearchPosList.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean isPullToRefresh, PullToRefreshBase.Orientation scrollDirection) {
                if(isPullToRefresh){
                    return new HeaderLoadingLayout(context);
                }else {
                    return new FooterLoadingLayout(context, FooterLoadingLayout.EmptyType.EMPTY_NO_MORE);
                }
            }
        });

        prlvSearchCameraList.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean isPullToRefresh, PullToRefreshBase.Orientation scrollDirection) {
                if(isPullToRefresh){
                    return new HeaderLoadingLayout(context);
                }else {
                    return new FooterLoadingLayout(context, FooterLoadingLayout.EmptyType.EMPTY_NO_MORE);
                }
            }
        });

        prlvSearchPosList.setMode(PullToRefreshConstants.PullMode.PULL_FROM_END);
        prlvSearchCameraList.setMode(PullToRefreshConstants.PullMode.PULL_FROM_END);

        prlvSearchPosList.setEmptyView(rlNoSearchPosResult);
        prlvSearchCameraList.setEmptyView(rlNoSearchCameraResult);

        prlvSearchPosList.setOnRefreshListener(new PullToRefreshConstants.OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isFooter) {
                loadNextPage();
            }
        });

        prlvSearchCameraList.setOnRefreshListener(new PullToRefreshConstants.OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isFooter) {
                // A camera footer refresh repeats the current map-bar text with false as the
                // second argument, where searchCamera passes true.
                setCameraListLoading(false);
                isCameraTextSearch = false;
                isNearbyMode1 = false;
                searchPresenter.search(etSearchInput.getText().toString().trim(), false, cameraList);
            }
        });

        poiResultAdapter = new SearchPoiResultAdapter(getActivity(), this, poiItems);
        cameraResultAdapter = new SearchCameraResultAdapter(getActivity(), this, userId);

        poiResultAdapter.setData(poiItems);
        prlvSearchPosList.setAdapter(poiResultAdapter);
        prlvSearchCameraList.setAdapter(cameraResultAdapter);

        lvHistory.setEmptyView(rlNoHistory);
        View footerView = View.inflate(getActivity(), R.layout.map_search_list_footer, null);
        TextView tvClearHistory = (TextView)footerView.findViewById(R.id.tvClearHistory);
        tvClearHistory.setOnClickListener(this);
        lvHistory.addFooterView(footerView);

        // aMap is first obtained here, so initViews and bindListeners can only run after this
        // method.
        if(aMap == null) aMap = mMapView.getMap();
        if(uiSettings == null) uiSettings = aMap.getUiSettings();


        uiSettings.setCompassEnabled(false);//设置指南针
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);//高德地图logo显示位置
        uiSettings.setZoomControlsEnabled(false);//隐藏自带的缩放按钮
        uiSettings.setRotateGesturesEnabled(false);//禁用手势旋转地图
        uiSettings.setTiltGesturesEnabled(false);//禁用手势倾斜地图
        // The map starts at defaultCenter; onLocationChanged recentres it once a fix arrives.
        moveToLocation(defaultCenter);
        initLocationClient();
        restartLocation();
        setLocationMode(0);
        startLocation();

        setupMyLocation();
        layoutSearchResult();
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Returns without doing anything until a first place result has been stored.
        isNearbyMode1 = false;
        isNewPoiSearch = false;
        if(poiQuery == null || poiSearch == null || poiResult == null) {
            return;
        }
        // pageIndex starts at 1 and only advances while pageCount is greater than it. With
        // pageCount 3, the list moves from page 1 to page 2 and page 3 and then reports that there
        // are no more results.
        if (poiResult.getPageCount() > pageIndex) {
            // The map shows only the new page's markers, while isNewPoiSearch being false makes
            // poiSearchListener append the page to the list.
            clearMarkers();
            pageIndex++;
            Log.e(mapTitle, "searchNextPage: " + pageIndex);
            poiQuery.setPageNum(pageIndex);// 设置查后一页
            poiSearch.searchPOIAsyn();
        } else {
            ToastUtil.show(getActivity(), "没有更多搜索结果");
            prlvSearchPosList.onRefreshComplete();
        }
    }

    /**
     * Fetches the encoded point dictionary once the map has loaded, decodes it with ByteUtil into
     * mapInfoText and parses it on a worker thread through loadMapPoints(false). Errors, failures
     * and decode exceptions leave the previous points in place.
     */
    public void loadMapInfo(){
        DXOpenSDK.getInstance().getMapDictionary(new RequestCallback(getActivity()) {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(int statusCode, Object o) {
                DX_MapInfoRspModel rspModel = (DX_MapInfoRspModel) o;

                if(rspModel != null && rspModel.mapInfo != null){
                    //解码
                    String mapInfo = rspModel.mapInfo;

                    try {
                        // ISO-8859-1 turns each character from U+0000 to U+00FF into exactly one
                        // byte, so the string's characters become the raw bytes ByteUtil receives.
                        byte tdbyte[] = mapInfo.getBytes("ISO-8859-1");
                        mapInfoText = ByteUtil.decode(tdbyte);
                        loadMapPoints(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {

            }
        });
    }

    /**
     * Deletes every history entry for this user from the DAO, then empties the adapter so the list
     * shows its empty view.
     */
    private void clearSearchHistory(){
        //清除所有的搜索记录
        for(MapSearchHistory h : mapDataDao.queryHistoryByUser(userId)){
            mapDataDao.deleteHistory(h);
        }
        searchHistoryAdapter.clear();
        searchHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Removes result markers, the selection marker, the circle and the nearby markers; the
     * search-around button returns only when neither the result list nor the info panel is
     * visible.
     */
    private void clearMapOverlays(){
        //清空兴趣点浮层
        if(poiOverlayManager != null) poiOverlayManager.removeFromMap();
        if(poiMarker != null){
            poiMarker.remove();
            poiMarker.hideInfoWindow();
        }
        //清空圆圈
        if(radiusCircle != null){
            radiusCircle.remove();
        }

        //清空markers
        for(int i = 0;i < markers.size(); i++){
            markers.get(i).remove();
        }

        if(markers != null){
            markers.clear();
        }

        if(searchResultLayout.getVisibility() != View.VISIBLE && rlPopupLayout.getVisibility() != View.VISIBLE){
            rlSearchAround.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Dispatches clicks from the views registered in bindListeners and from the history footer's
     * clear button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvCameraType:
                selectCameraType();
                break;
            case R.id.tvPositionType:
                selectPositionType();
                break;
            case R.id.tvSearch:
                toggleKeyboard(etSeaInput, getActivity(), true);
                searchKeyword(etSeaInput.getText().toString(), false, isCameraType);
                break;
            case R.id.ivSeaClear:
                etSeaInput.setText("");
                break;

            case R.id.ivSearchBack:
                // Leaving the search page clears the search overlays and text and returns from
                // result markers to clusters.
                clearMapOverlays();
                switchToMapView(true);
                ivMapBack.setVisibility(View.GONE);
                ivMapSearch.setVisibility(View.VISIBLE);
                poiOverlayManager.hidePois();
                clusterManager.showClusters();
                etSearchInput.setText("");
                break;
            case R.id.tvClearHistory:
                clearSearchHistory();
                break;
            case R.id.rlSearchAround:
                // myLocation stays null until onLocationChanged receives a fix with error code 0.
                // Until then the tap does nothing.
                if(myLocation == null) break;
                etSearchInput.setText("当前位置的周边设备");
                searchNearby(myLocation);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 12.5f));
                rlSearchAround.setVisibility(View.GONE);
                break;
            case R.id.ivMapBack:
                //如果当前搜索结果列表不可显示，那将其显示出来
                if(searchResultLayout.getVisibility() != View.VISIBLE){
                    searchResultLayout.setVisibility(View.VISIBLE);
                    poiOverlayManager.restoreMarkers();
                }else {
                    switchToMapView(false);
                    etSeaInput.setText("");
                    loadMapPoints(true);
                }

                hideCameraInfo(true);
                break;
            case R.id.ivZoomIn:
                animateCameraWithCallback(CameraUpdateFactory.zoomIn(), null);
                break;
            case R.id.ivZoomOut:
                animateCameraWithCallback(CameraUpdateFactory.zoomOut(), null);
                break;
            case R.id.ibLocate:
                // Centres on the last fix at zoom 10.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 10f));
                break;

            case R.id.etSearchInput:
                // Tapping the map bar closes the panel, rebuilds the clusters from the cached
                // items and opens the search page.
                hideCameraInfo(true);
                loadMapPoints(true);
                switchToMapView(false);
                break;
            case R.id.ivSearchClear:
                // Clears both fields and the result list and restores the plain cluster view.
                etSearchInput.setText("");
                etSeaInput.setText("");
                searchResultLayout.setVisibility(View.GONE);
                clearMapOverlays();
                loadMapPoints(true);
                ivMapBack.setVisibility(View.GONE);
                ivMapSearch.setVisibility(View.VISIBLE);
                poiOverlayManager.hidePois();
                clusterManager.showClusters();
                hideCameraInfo(true);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before the map view is used, and mMapView.onCreate must run before
        // setupViews calls getMap.
        View contentView = inflater.inflate(R.layout.fragment_map, container, false);
        ButterKnife.bind(this, contentView);
        mMapView.onCreate(savedInstanceState);
        setupViews();
        initViews();
        bindListeners();
        return contentView;
    }

    /**
     * Dialog references are dropped only when the fragment itself is destroyed, not when only its
     * view is.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(mapTitle, "onDestroy: ");
        releaseDialogs();
    }

    @Override
    public void onDestroyView() {
        Log.e(mapTitle, "onDestroyView: ");
        super.onDestroyView();

        if(clusterManager != null) clusterManager.clear();
        if(mMapView != null) mMapView.onDestroy();
        if(locationClient != null){
            locationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(aMapLocation != null){
            if (aMapLocation.getErrorCode() == 0) {
                myLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                Log.e(mapTitle, "onLocationChanged: " + aMapLocation.getLatitude() + "," + aMapLocation.getLongitude());

                moveToLocation(myLocation);
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Log.e(mapTitle, "map被onClick: ");
        //没有进入搜索模式时，点击地图清空浮层
        if(etSearchInput.getText().toString().trim().length() == 0){
            searchResultLayout.setVisibility(View.GONE);
            clearMapOverlays();
            hideCameraInfo(true);
        }
    }

    @Override
    public void onMapLoaded() {
        loadMapInfo();
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        DXOpenSDK.getInstance().getCamera(Integer.parseInt(marker.getSnippet()), new RequestCallback(getActivity()) {
            @Override
            public void onError() {
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, Object o) {
                hideLoading();
                DX_CameraListRspModel rspModel = (DX_CameraListRspModel) o;

                if (rspModel != null && rspModel.cameraList != null && rspModel.cameraList.size() > 0) {
                    DX_CameraInfo cameraAround = rspModel.cameraList.get(0);
                    Log.e(mapTitle, "cameraAround名字: " + cameraAround.cameraName);
                    PoiItem poiItem = new PoiItem("", new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude), "", "");
                    showPoiMarker(poiItem, false, false);
                    showCameraInfo(cameraAround, true);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                hideLoading();
            }
        });

        return true;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(mapTitle, "onPause: ");
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(mapTitle, "onResume: ");
        mMapView.onResume();
        // Asks again only when onStop cut off the request before a fix arrived; a fix recentres
        // the map, so a later resume keeps the user's view.
        if (locationClient != null && myLocation == null) {
            locationClient.startLocation();
        }
        // On the map page, the search-around button shows only when neither the result list nor
        // the info panel covers it.
        if(mapLayout.getVisibility() == View.VISIBLE){
            if(searchResultLayout.getVisibility() != View.VISIBLE && rlPopupLayout.getVisibility() != View.VISIBLE) {
                rlSearchAround.setVisibility(View.VISIBLE);
            }else{
                rlSearchAround.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(mapTitle, "onStop: ");
        if (locationClient != null) {
            locationClient.stopLocation();
        }

        dismissLoading();
        hideLoading();

    }

    /**
     * Fetches device details for selectedCamera off the main thread and stores them in the
     * deviceInfo field; an SDK error is recorded in errorCode. The returned flag is false in every
     * path, so onPostExecute decides by whether deviceInfo is set: it loads the cover URL when
     * non-empty, otherwise the static status icon.
     */
    public class DeviceInfoTask extends AsyncTask<Void, Void, Boolean> {
        private int errorCode;

        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean result = false;
            try {
                deviceInfo = DXOpenSDK.getInstance().getDeviceInfo(selectedCamera.deviceSerial);
                if (deviceInfo != null) {
                    String deviceName = deviceInfo.getDeviceName();
                    Log.e("TAG", "mDeviceInfo is not null: " + deviceInfo.getDeviceName() + ":" + "(" + selectedCamera.deviceSerial + ")  serial:" + deviceInfo.getDeviceSerial() + " model:" + deviceInfo.getDeviceType());
                } else {
                    Log.e(mapTitle, "mDeviceInfo is null");
                }
            } catch (BaseException e) {
                errorCode = e.getErrorCode();
                e.printStackTrace();
                Log.e(mapTitle, "get device info failed！");
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (deviceInfo != null) {
                String cover = deviceInfo.getDeviceCover();
                if (cover != null && cover.length() != 0) {
                    loadCameraIconUrl(selectedCamera.model, selectedCamera.onlineStatus, cover);
                } else {
                    loadCameraIcon(selectedCamera.model, selectedCamera.onlineStatus);
                }
            }
        }
    }

    /**
     * Reports true when the first child sits exactly at the list top; any other position,
     * including reaching the bottom, reports false.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem == 0 ) {
                // 判断滚动到顶部
                View firstVisiableChildView = view.getChildAt( 0);
                if (firstVisiableChildView != null && firstVisiableChildView.getTop() == 0) {
                    Log.e("ListView", "##### 滚动到顶部 #####");
                    topFlagListener.setTopFlag(true);
                }
            } else if ((firstVisibleItem + visibleItemCount == totalItemCount)) {

                // 判断滚动到底部
                View lastVisiableChildView = view.getChildAt(view.getChildCount() - 1 );
                if (lastVisiableChildView != null && lastVisiableChildView.getBottom() == view.getHeight()) {
                    Log.e("ListView", "##### 滚动到底部 ######");
                }
                topFlagListener.setTopFlag(false);
            } else {
                topFlagListener.setTopFlag(false);
            }
        }
    };

    /**
     * Turns successful input tips into a list of names set as the search field's suggestion
     * adapter; a failure toasts the result code.
     */
    Inputtips.InputtipsListener inputTipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> tipList, int rCode) {
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
                List<String> listString = new ArrayList<String>();
                for (int i = 0; i < tipList.size(); i++) {
                    listString.add(tipList.get(i).getName());
                }
                final ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getActivity(), R.layout.search_input_tips, listString);
                etSeaInput.setAdapter(aAdapter);
                aAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getActivity(), "查询失败：" + rCode, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Ignores results whose query is not the current poiQuery, so a late response from an older
     * search is dropped. A non-empty page replaces the map markers and is added to poiItems; empty
     * results clear the adapter. Every response then closes the loading dialog, shows the list and
     * the accumulated count, so pages of 20 and 20 show 40, and switches to the map page.
     */
    PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getQuery() != null) {// 搜索poi的结果
                    if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                        poiResult = result;
                        Log.e(mapTitle, "poiResult页数: " + poiResult.getPageCount());
                        List<PoiItem> searchPoiItems = poiResult.getPois();
                        List<SuggestionCity> suggestionCities = poiResult
                                .getSearchSuggestionCitys();
                        Log.e(mapTitle, "poiItems的数量: " + searchPoiItems.size());
                        if (searchPoiItems != null && searchPoiItems.size() > 0) {
                            Log.e(mapTitle, "poiItem第一个: " + searchPoiItems.get(0).getSnippet());
                            poiOverlayManager.setPoiItems(searchPoiItems);
                            poiOverlayManager.removeFromMap();
                            poiOverlayManager.addToMap(false);
                            poiOverlayManager.zoomToSpan(false);

                            if(isNewPoiSearch){
                                poiItems.clear();
                            }

                            poiItems.addAll(searchPoiItems);

                        } else if (suggestionCities != null
                                && suggestionCities.size() > 0) {
                            poiOverlayManager.setPoiItems(searchPoiItems);
                            poiResultAdapter.clear();
                        } else {
                            poiOverlayManager.setPoiItems(searchPoiItems);
                            Toast.makeText(getActivity(), R.string.search_no_result,
                                    Toast.LENGTH_SHORT).show();
                            poiResultAdapter.clear();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.search_no_result,
                            Toast.LENGTH_SHORT).show();
                    poiResultAdapter.clear();
                }
            } else {
                Toast.makeText(getActivity(), "查询失败：" + rCode, Toast.LENGTH_SHORT)
                        .show();
                poiResultAdapter.clear();
            }

            hideLoading();

            poiResultAdapter.notifyDataSetChanged();
            tvResultTitle.setText("共找到" + poiItems.size() + "个相关搜索结果");

            searchResultLayout.setVisibility(View.VISIBLE);
            prlvSearchCameraList.setVisibility(View.GONE);
            prlvSearchPosList.setVisibility(View.VISIBLE);
            switchToMapView(true);

            // Only a new search recomputes the list height; paging keeps the current layout.
            if(isNewPoiSearch) updateSearchResultLayout();

            prlvSearchPosList.onRefreshComplete();
        }

        @Override
        public void onPoiItemSearched(PoiItem arg0, int arg1) {

        }
    };

    /**
     * Receives true when a result list is scrolled to its top and false otherwise.
     */
    public interface TopFlagListener{
        void setTopFlag(boolean canScroll);
    }
}
