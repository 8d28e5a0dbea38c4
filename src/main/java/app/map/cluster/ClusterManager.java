/*
 * Groups point items into clusters and draws one AMap marker per cluster, redoing the grouping
 * whenever the camera settles. Work is split across two HandlerThreads. The calculation thread
 * changes the item list and runs full passes and single additions. uiHandler, on the addMarker
 * thread, adds, fades out and re-icons markers from the messages it is sent. The merge distance in
 * metres is the pixel radius times the map's metres per pixel, so clusters cover more ground as
 * the map zooms out. A pending flag lets a newer request, or destroy, cut a pass short.
 */
package app.map.cluster;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.map.Drawables;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class ClusterManager implements AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener {

    /**
     * Marker管理列表
     */
    protected List<Marker> markers = new ArrayList<>();

    /**
     * At zoom 19 or closer, findNearbyCluster never matches, so each visible item gets its own
     * marker.
     */
    private static final int CLUSTER_DISABLE_ZOOM = 19;

    /**
     * Created in startHandlers on addMarkerThread's looper, so the marker work it handles runs on
     * that thread.
     */
    protected Handler uiHandler;

    /**
     * 更新UI Thread
     */
    protected HandlerThread addMarkerThread = new HandlerThread("addMarker");

    /**
     * 计算点分解Thread
     */
    protected HandlerThread calculateClusterThread = new HandlerThread("calculateCluster");

    /**
     * 查询集群
     */
    protected List<Cluster> clusters;

    /**
     * 数据Marker
     */
    protected List<ClusterItem> items;

    
    /**
     * Set by requestClustering and destroy, and cleared when a pass starts. A pass checks it
     * between items and before sending its result. This lets a newer request stop the old pass,
     * whose output the new pass replaces.
     */
    protected boolean pending = false;

    /**
     * 动画实现
     */
    protected AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);

    /**
     * bitmap Cache
     */
    protected LruCache<Integer, BitmapDescriptor> iconCache = new LruCache<Integer, BitmapDescriptor>(80) {
        @Override
        protected void entryRemoved(boolean evicted, Integer key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
            oldValue.getBitmap().recycle();
        }
    };

    protected AMap map;

    
    /**
     * In screen pixels, as passed to the constructor.
     */
    protected int clusterRadius;

    /**
     * Merge distance in metres. For example, at 2.5 m per pixel and a radius of 40 px it is 100 m.
     * It is recomputed in onCameraChangeFinish.
     */
    protected double clusterDistance;

    
    protected float scalePerPixel;

    protected Context context;

    protected ClusterClickListener clusterClickListener;

    protected ItemClickListener itemClickListener;

    protected ClusterStyleProvider styleProvider;

    protected CameraChangeListener cameraChangeListener;

    /**
     * @param amap         地图对象
     * @param itemList     数据列表
     * @param clusterRadius 聚合半径（像素）
     * @param context      context
     */
    public ClusterManager(AMap amap, List<ClusterItem> itemList, int clusterRadius, Context context) {
        // A null list is replaced with an empty one, so the item loops never see null.
        if (itemList != null) {
            this.items = itemList;
        } else {
            this.items = new ArrayList<>();
        }
        this.context = context;
        clusters = new ArrayList<>();
        map = amap;
        this.clusterRadius = clusterRadius;
        scalePerPixel = amap.getScalePerPixel();
        clusterDistance = scalePerPixel * this.clusterRadius;
        // Registering as the map's camera and marker-click listener replaces any listener set
        // before.
        map.setOnCameraChangeListener(this);
        map.setOnMarkerClickListener(this);

        //启动线程
        startHandlers();

        //计算聚合
        requestClustering();
    }

    /**
     * 添加一个点
     */
    public void addItem(ClusterItem item) {
        // The item is handed to the calculation thread as message 1. There it is appended to
        // items, so the list only changes on that thread, in order with full passes.
        Message addMessage = Message.obtain();
        addMessage.what = 1;
        addMessage.obj = item;
        calculateHandler.sendMessage(addMessage);
    }

    /**
     * 添加一组新集群，替换掉原来
     */
    protected void replaceMarkers(List<Cluster> newClusters) {
        // The old markers are copied out before markers is cleared, so the fade-out listener keeps
        // its own list while new markers fill the shared one.
        List<Marker> removeList = new ArrayList<>();
        removeList.addAll(markers);
        markers.clear();
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        // One animation and one listener serve all old markers. The first end callback removes the
        // whole list, and later callbacks find it empty.
        RemoveAnimationListener l = new RemoveAnimationListener(removeList);
        //remove all the markers
        for (Marker marker : removeList) {
            marker.setAnimation(animation);
            marker.setAnimationListener(l);
            marker.startAnimation();
        }

        //addSingleClusters
        for (Cluster cluster : newClusters) {
            addClusterMarker(cluster);
        }
    }

    /**
     * 根据点声称Cluster Marker
     */
    protected void addClusterMarker(Cluster cluster) {
        LatLng latLng = cluster.getPosition();
        MarkerOptions markerOptions = new MarkerOptions();
        String str = "cluster数量: " + cluster.getSize();
        // The snippet carries the index of the cluster's first item. Marker icons are shared per
        // cluster size through createClusterIcon.
        markerOptions.anchor(0.5f, 0.5f).icon(createClusterIcon(cluster.getSize())).position(latLng).title(":::设备").snippet(cluster.getItems().get(0).getIndex() + "");
        Marker marker = map.addMarker(markerOptions);
        marker.setAnimation(fadeInAnimation);
        // Attaching the cluster lets onMarkerClick recover its items from the tapped marker.
        marker.setObject(cluster);
        marker.startAnimation();
        cluster.setMarker(marker);
        // Recording the marker lets the next replaceMarkers call, or destroy, remove it.
        markers.add(marker);
    }

    /**
     * 请求重新聚合
     */
    protected void requestClustering() {

        pending = true;

        // Dropping a still-queued request first means a burst of camera moves leaves at most one
        // queued pass.
        calculateHandler.removeMessages(0);
        calculateHandler.sendEmptyMessage(0);
    }

    /**
     * 聚合数据
     */
    protected void calculateClusters() {

        // Clearing the flag at the start means only requests made after this point abort this
        // pass.
        pending = false;

        clusters.clear();
        LatLngBounds visibleBounds = map.getProjection().getVisibleRegion().latLngBounds;

        //遍历可见范围内的点，归入附近的集群
        for (ClusterItem item : items) {

            if (pending) {
                return;
            }

            LatLng latLng = item.getPosition();
            if (visibleBounds.contains(latLng)) {
                Cluster cl = findNearbyCluster(latLng, clusters);
                if (cl != null) {
                    cl.addItem(item);
                } else {
                    Cluster cluster = new Cluster(latLng);
                    clusters.add(cluster);
                    cluster.addItem(item);
                }
            }
        }
        // The UI thread gets a copy, so the next pass's clusters.clear() cannot empty the list it
        // is still drawing.
        List<Cluster> clustersUI = new ArrayList<>();
        clustersUI.addAll(clusters);

        Message refreshMessage = Message.obtain();
        refreshMessage.what = 0;
        refreshMessage.obj = clustersUI;

        // If a new request came in during the pass, its own pass will send the result, so this one
        // is dropped.
        if (pending) {
            return;
        }
        uiHandler.sendMessage(refreshMessage);
    }

    /**
     * 计算一个点
     */
    protected void addSingleItem(ClusterItem item) {
        LatLngBounds visibleBounds = map.getProjection().getVisibleRegion().latLngBounds;
        LatLng latLng = item.getPosition();
        // An item out of view is still kept in items. It is drawn by a later full pass if it comes
        // into view.
        if (!visibleBounds.contains(latLng)) {
            return;
        }
        Cluster cl = findNearbyCluster(latLng, clusters);
        if (cl != null) {
            cl.addItem(item);

            Message message = Message.obtain();
            message.what = 2;
            message.obj = cl;
            // A queued icon update of this cluster is replaced by this one, sent 5 ms later, so a
            // burst of additions triggers fewer redraws.
            uiHandler.removeMessages(2, cl);
            uiHandler.sendMessageDelayed(message, 5);
        } else {
            Cluster cluster = new Cluster(latLng);
            clusters.add(cluster);
            cluster.addItem(item);

            Message message = Message.obtain();
            message.what = 1;
            message.obj = cluster;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * 拿到Cluster Marker
     */
    protected BitmapDescriptor createClusterIcon(int clusterNum) {
        // Icons are cached by count, so all clusters of the same size share one BitmapDescriptor.
        BitmapDescriptor bitmapDes = iconCache.get(clusterNum);
        if (bitmapDes == null) {
            final TextView textView = new TextView(context);
            // A single item shows only the background, with no number.
            if (clusterNum > 1) {
                String tileText = String.valueOf(clusterNum);
                textView.setText(tileText);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // A style provider that returns null for this count falls back to the default
            // background.
            if (styleProvider != null && styleProvider.getDrawable(clusterNum) != null) {
                textView.setBackgroundDrawable(styleProvider.getDrawable(clusterNum));
            } else {
                textView.setBackgroundResource(Drawables.cluster_background);
            }
            bitmapDes = BitmapDescriptorFactory.fromView(textView);
            iconCache.put(clusterNum, bitmapDes);
        }
        return bitmapDes;
    }

    /**
     * 查找距离足够近的集群
     */
    protected Cluster findNearbyCluster(LatLng latLng, List<Cluster> clusterList) {
        for (Cluster cl : clusterList) {
            double distance = AMapUtils.calculateLineDistance(latLng, cl.getPosition());
            if (distance < clusterDistance && map.getCameraPosition().zoom < CLUSTER_DISABLE_ZOOM) {
                return cl;
            }
        }
        return null;
    }

    /**
     * 计算点分解Handler
     */
    protected Handler calculateHandler;

    /**
     * The threads must be started before getLooper, which waits until each looper is ready. Both
     * handlers must exist before the constructor calls requestClustering.
     */
    protected void startHandlers() {
        addMarkerThread.start();
        calculateClusterThread.start();

        uiHandler = new UiHandler(addMarkerThread.getLooper());
        calculateHandler = new CalculateHandler(calculateClusterThread.getLooper());
    }

    /**
     * Sets pending so a running pass stops at its next check. It then drops queued work and quits
     * both threads. Only the marker thread is joined before the markers are removed and the cached
     * icons recycled.
     */
    public void destroy() {
        pending = true;
        calculateHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        calculateClusterThread.quit();
        addMarkerThread.quit();
        // The marker thread may still be changing markers; it ends before they are removed.
        try {
            addMarkerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //remove all the markers
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        iconCache.evictAll();
    }

    public void disableMarkerClick() {
        // A null listener stops AMap from reporting marker taps. enableMarkerClick registers this
        // object again.
        map.setOnMarkerClickListener(null);
    }

    /**
     * 设置单点点击监听
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setStyleProvider(ClusterStyleProvider styleProvider) {
        this.styleProvider = styleProvider;
    }

    public void enableMarkerClick() {
        map.setOnMarkerClickListener(this);
    }

    public interface CameraChangeListener {

        void onCameraChanged(CameraPosition cameraPosition);
    }

    public interface ItemClickListener {

        void onItemClick(ClusterItem item);
    }

    class UiHandler extends Handler {

        UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message codes: 0 replaces all markers with a list of clusters, 1 adds one cluster's
            // marker, 2 refreshes one cluster's icon after its size changed.
            switch (msg.what) {
                case 0:
                    List<Cluster> list = (List<Cluster>) msg.obj;
                    replaceMarkers(list);
                    break;
                case 1:
                    Cluster cluster = (Cluster) msg.obj;
                    //add marker
                    addClusterMarker(cluster);
                    break;
                case 2:
                    cluster = (Cluster) msg.obj;
                    updateIcon(cluster);
                    break;
            }
        }
    }

    class CalculateHandler extends Handler {

        CalculateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message codes: 0 runs a full pass, and 1 appends one item to items and then places
            // it.
            switch (msg.what) {
                case 0:
                    calculateClusters();
                    break;
                case 1:
                    ClusterItem item = (ClusterItem) msg.obj;
                    // Appending before placing means later full passes include the item even if it
                    // is out of view now.
                    items.add(item);
                    addSingleItem(item);
                default:
                    break;
            }
        }
    }

    /**
     * 动画结束后移除旧Marker
     */
    class RemoveAnimationListener implements Animation.AnimationListener {

        /**
         * Holds the copy made in replaceMarkers, not the manager's live marker list.
         */
        protected List<Marker> markers;

        RemoveAnimationListener(List<Marker> list) {
            this.markers = list;
        }

        @Override
        public void onAnimationStart() {

        }

        @Override
        public void onAnimationEnd() {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }

    }

    /**
     * 更新Marker
     */
    protected void updateIcon(Cluster cluster) {
        // A cluster of a pass that a newer request cut short has no marker; that request's pass
        // draws it.
        Marker marker = cluster.getMarker();
        if (marker != null) {
            marker.setIcon(createClusterIcon(cluster.getSize()));
        }
    }

    public void setClusterClickListener(ClusterClickListener clusterClickListener) {
        this.clusterClickListener = clusterClickListener;
    }

    /**
     * Left empty: grouping is only redone once the camera settles, in onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Zooming changes metres per pixel, so the merge distance is recomputed before the new
        // pass. For example, going from 2.5 to 5 m per pixel with a 40 px radius widens it from
        // 100 m to 200 m.
        scalePerPixel = map.getScalePerPixel();
        clusterDistance = scalePerPixel * clusterRadius;
        // Called without a null check, so setCameraChangeListener must be called before the camera
        // first settles.
        cameraChangeListener.onCameraChanged(cameraPosition);
        requestClustering();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the tap as handled by this object. With no cluster listener set,
        // taps are consumed and nothing else happens.
        if (clusterClickListener == null) {
            return true;
        }
        // Markers that carry no Cluster object are skipped.
        Cluster cluster = (Cluster) marker.getObject();
        if (cluster != null) {
            clusterClickListener.onClusterClick(marker, cluster.getItems());
            // A single-item cluster also goes to itemClickListener, which must then be set.
            if (cluster.getItems().size() == 1) {
                itemClickListener.onItemClick(cluster.getItems().get(0));
            }
        }
        return true;
    }

    public void setCameraChangeListener(CameraChangeListener cameraChangeListener) {
        this.cameraChangeListener = cameraChangeListener;
    }
}
