/*
 * Shows a dialog listing the user's cameras from DXOpenSDK in a pull-to-refresh list, so the user
 * can pick one for the map. onCreate inflates the layout, initViews wires the list and adapter,
 * and then the list is set refreshing. A header pull reloads from scratch and a footer pull
 * appends the page that starts at lastCameraId. Shared cameras and the NCGCAMERA model are
 * filtered out of each response. A tap on a camera not in addedDevices reports it through
 * OnDeviceSelectListener and closes the dialog.
 */
package hik.business.ga.hikan.map.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;

import app.common.core.base.camera.CameraLayouts;
import app.camera.res.CameraStyleIds;
import app.common.core.base.camera.CameraViewIds;
import app.camera.adapter2.CameraListAdapter;
import app.device.info.ToastUtils;
import app.module.home.detector.data.model.MeasureRecord;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图添加的图标  dialog
 */
public class MapDevToAddDialog extends Dialog {

    LinearLayout cancelButton;
    PullToRefreshPinnedSectionListView listView;
    CameraListAdapter adapter = null;
    /**
     * Set to false by the first loadCameras call, so that call never reads the list size and
     * always requests from the start.
     */
    boolean isFirstLoad = true;
    /**
     * Filtered cameras shown in the list; the item click handler indexes this list directly by row
     * position.
     */
    List<DX_CameraInfo> cameraList;
    Context context;
    OnDeviceSelectListener listener = null;
    /**
     * Records already placed on the map; isDeviceAdded matches their type against a camera's
     * cameraId.
     */
    List<MeasureRecord> addedDevices = null;
    /**
     * cameraId of the last entry in the most recent non-empty response, taken before filtering; it
     * becomes the start point of the next footer load, and a refresh clears it.
     */
    protected Integer lastCameraId = null;

    public MapDevToAddDialog(Context context, List<MeasureRecord> addedDevices, MapDevToAddDialog.OnDeviceSelectListener listener){
        super(context, CameraStyleIds.cameraStyle);
        this.context = context;
        cameraList = new ArrayList<DX_CameraInfo>();
        this.listener = listener;
        this.addedDevices = addedDevices;
    }

    /**
     * refresh=true replaces the list with a fresh first page; false appends the next page. For
     * example, if the last response ended at cameraId 57 and the list holds entries, a footer pull
     * sends 57 as the start id; with an empty list it sends null and requests from the beginning.
     */
    protected void loadCameras(final boolean refresh){

        int size = 0;
        // Only the first call skips reading the size, so size stays 0 and startCameraId stays
        // null.
        if(this.isFirstLoad){
            this.isFirstLoad = false;
        }else{
            if(this.cameraList != null){
                size = this.cameraList.size();
            }else{
                this.cameraList = new ArrayList<DX_CameraInfo>();
            }
        }
        //加载更多时从上次返回的最后一个设备ID开始请求
        Integer startCameraId = null;
        // A reload drops the paging cursor; a load-more only uses it when the list already holds
        // entries.
        if(refresh){
            lastCameraId = null;
        }else if(size > 0){
            int lastListedId = this.cameraList.get(size-1).cameraId;
            startCameraId = lastCameraId;
        }
        // startCameraId is null for a reload, the first load or an empty list. The callbacks run
        // later and write to the shared cameraList, adapter and lastCameraId.
        DXOpenSDK.getInstance().getCameraList(startCameraId, null, 20,null,null,null, new SdkResponseHandler(this.context) {
            @Override
            public void handleSuccess(int code, Object result) {
                DX_CameraListRspModel rsp = (DX_CameraListRspModel)result;
                // A missing list in the response becomes empty, so the loops below add nothing and
                // the adapter is refreshed with the current list.
                List<DX_CameraInfo> list = rsp.cameraList != null ? rsp.cameraList : new ArrayList<DX_CameraInfo>();
                if(list != null && list.size() > 0){
                    // The cursor comes from the raw last entry, so paging still moves forward when
                    // that entry is hidden by the filters below. An empty response leaves the
                    // previous cursor in place.
                    DX_CameraInfo lastCamera = list.get(list.size()-1);
                    lastCameraId = lastCamera.cameraId;
                }
                // A reload clears the old entries first, so stale cameras do not stay after a
                // header pull; a footer load keeps them and appends.
                if(refresh){
                    if(cameraList == null){
                        cameraList = new ArrayList<DX_CameraInfo>();
                    }else{
                        cameraList.clear();
                    }

                    //添加设备，则区分共享设备，隐藏共享设备
                    for(DX_CameraInfo info : list){
                        if(info.isShareToMe()){
                            continue;
                        }

                        //隐藏型号为 NCGCAMERA 的设备
                        if("NCGCAMERA".equals(info.model)){
                            continue;
                        }

                        cameraList.add(info);
                    }
                }else{
                    for(DX_CameraInfo info : list){
                        if(info.isShareToMe()){
                            continue;
                        }

                        //隐藏型号为 NCGCAMERA 的设备
                        if("NCGCAMERA".equals(info.model)){
                            continue;
                        }

                        cameraList.add(info);
                    }
                }
                // The adapter always gets the whole accumulated list, not only this page. Then the
                // pull indicator is closed.
                adapter.setCameras(cameraList);
                listView.onRefreshComplete();
            }

            @Override
            public void handleError(int code, String msg) {
                // On failure the list and the cursor are left as they were; only a toast is shown.
                ToastUtils.show(context, "获取直播设备列表失败: " + msg);
                listView.onRefreshComplete();
            }

            @Override
            public void onRequestFinished() {
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * Must run after setContentView, because the views are looked up in the inflated layout, and
     * before any load, because loadCameras uses adapter and listView.
     */
    protected void initViews(){
        this.cancelButton = (LinearLayout)this.findViewById(CameraViewIds.cancelLayout);
        this.listView = (PullToRefreshPinnedSectionListView)this.findViewById(CameraViewIds.deviceListView);
        this.adapter = new CameraListAdapter(context,this.cameraList,addedDevices);
        this.cancelButton.setOnClickListener(cancelClickListener);

        this.listView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isHeader, PullToRefreshBase.LoadingParams params) {
                if(isHeader){
                    return new HeaderLayout(context);
                }

                // The footer uses the EMPTY_NO_MORE footer mode; the header gets a HeaderLayout.
                DefaultLoadingLayout layout = new DefaultLoadingLayout(context, DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
                return layout;
            }
        });
        // BOTH enables header and footer pulls, which the listener below turns into reload and
        // load-more.
        this.listView.setMode(RefreshMode.BOTH);
        this.listView.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean fromHeader) {
                // fromHeader is passed on as refresh: true for a header pull, false for a footer
                // pull.
                loadCameras(fromHeader);
            }
        });

        this.listView.setOnItemClickListener(itemClickListener);
        ListView realListView = this.listView.getRefreshableView();
        // The adapter is attached to the inner ListView that the pull-to-refresh wrapper holds.
        realListView.setAdapter(this.adapter);
    }

    /**
     * Linear scan that stops at the first match. A null or empty addedDevices returns false, so
     * every camera can be picked.
     */
    protected boolean isDeviceAdded(DX_CameraInfo info){
        boolean ret = false;
        if(this.addedDevices != null && this.addedDevices.size()>0){
            int size = this.addedDevices.size();
            for(int i = 0;i < size; ++i){
                MeasureRecord tmpTag = this.addedDevices.get(i);
                //type 存放设备的 cameraId
                if(tmpTag.type == info.cameraId){
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position is used directly as an index into cameraList.
            DX_CameraInfo info = cameraList.get(position);
            //设备未添加时允许设置位置
            if(!isDeviceAdded(info)){
                if(listener != null){
                    listener.onDeviceSelected(info);
                }
                dismiss();
            }else{
                ToastUtils.show(context, "设备位置已标注");
            }
        }
    };

    /**
     * Tells the listener the user cancelled, then closes the dialog.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.onCancel();
            }
            dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is fixed: inflate, then look up and wire the views, then start the first
        // refresh; listView is null before initViews.
        this.setContentView(CameraLayouts.dialogMapDevToAdd);
        this.initViews();
        this.listView.setRefreshing();
    }

    /**
     * onDeviceSelected is called from a row tap on a camera not yet added, onCancel from the
     * cancel layout; on both paths the dialog is dismissed right after the call.
     */
    public interface OnDeviceSelectListener{
        void onDeviceSelected(DX_CameraInfo info);

        void onCancel();
    }
}
