/*
 * Shows the user's own cameras in a pull-to-refresh list inside a dialog and reports the tapped
 * camera, or a cancel, to a listener. onCreate inflates the layout, initViews wires the list,
 * adapter and click handlers, and then autoRefresh is called on the list. A header pull reloads
 * from the start. A footer pull asks for the next page of 20, starting from the id of the last
 * loaded camera. Each successful response drops cameras shared to the user, then either replaces
 * or extends cameraList, and hands that same list to the adapter.
 */
package hik.business.ga.hikan.devicevideo.gavideo.dialog;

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

import app.device.info.ToastUtils;
import app.camera.adapter.CameraListAdapter;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes2;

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

public class CameraAddToRealplayDialog extends Dialog {

    LinearLayout closeLayout;

    PullToRefreshPinnedSectionListView listView;

    /**
     * Null until a load creates it, so initViews may build the adapter with a null list; later
     * loads keep reusing one instance.
     */
    List<DX_CameraInfo> cameraList;
    CameraListAdapter adapter = null;

    /**
     * On the very first load the list size is not read, so the count stays 0 and that call never
     * pages, even when refresh is false.
     */
    boolean firstLoad = true;

    OnCameraSelectListener listener = null;
    Context context;

    public CameraAddToRealplayDialog(Context context, OnCameraSelectListener listener) {
        super(context, StringRes2.dialog_style);
        this.context = context;
        this.listener = listener;
    }

    /**
     * 分页加载设备
     *
     */
    protected void loadCameras(final boolean refresh) {
        // A null start index is passed on refresh and whenever nothing is loaded yet.
        Integer startIndex = null;
        int camearsCount = 0;
        if (firstLoad) {
            firstLoad = false;
        } else {
            if (cameraList != null) {
                camearsCount = cameraList.size();
            } else {
                cameraList = new ArrayList<>();
            }
        }

        if (refresh) {
            startIndex = null;
        } else {
            if (camearsCount > 0) {
                // Paging continues from the last kept camera's id: with 40 cameras loaded, this is
                // cameraList.get(39).cameraId.
                startIndex = cameraList.get(camearsCount - 1).cameraId;
            }
        }

        // The page size is 20 and the type is "CAMERA". All three callbacks end the pull
        // indicator.
        DXOpenSDK.getInstance().getCameraList(startIndex, null, 20, "CAMERA", null, null, new SdkResponseHandler(context) {
            @Override
            public void handleSuccess(int statusCode, Object responseObject) {
                DX_CameraListRspModel responseModel = (DX_CameraListRspModel) responseObject;
                // A null list from the server is treated as empty, so the loops add nothing.
                List<DX_CameraInfo> cameras = responseModel.cameraList != null ? responseModel.cameraList : new ArrayList<DX_CameraInfo>();
                // A header refresh clears the existing list in place rather than replacing it, so
                // the adapter's reference stays valid.
                if (refresh) {
                    if (cameraList == null) {
                        cameraList = new ArrayList<>();
                    } else {
                        cameraList.clear();
                    }


                    for (DX_CameraInfo info : cameras) {
                        if (!info.isShareToMe()) {  //不显示共享给我的设备
                            cameraList.add(info);
                        }
                    }
                } else {
                    for (DX_CameraInfo info : cameras) {
                        if (!info.isShareToMe()) {  //不显示共享给我的设备
                            cameraList.add(info);
                        }
                    }
                }
                // The adapter is always given the same list object that item clicks index into.
                adapter.setCameras(cameraList);
                listView.onRefreshComplete();
            }

            @Override
            public void handleError(int statusCode, String errorMessage) {
                ToastUtils.showToast(context, "获取直播设备列表失败: " + errorMessage);
                listView.onRefreshComplete();
            }

            @Override
            public void onRequestFinished() {
                listView.onRefreshComplete();
            }
        });
    }

    protected void initViews() {
        closeLayout = (LinearLayout) findViewById(IdRes.close_layout);
        listView = (PullToRefreshPinnedSectionListView) findViewById(IdRes.camera_list_view);
        adapter = new CameraListAdapter(context, cameraList);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        // The header gets a HeaderLayout, and the footer gets a default layout in EMPTY_NO_MORE
        // mode.
        listView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean headerOrFooter, PullToRefreshBase.LoadingParams params) {
                if (headerOrFooter) {
                    return new HeaderLayout(context);
                }
                DefaultLoadingLayout loadingLayout = new DefaultLoadingLayout(context, DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
                return loadingLayout;
            }
        });

        // Both ends are pullable; the fromHeader flag below decides between a reload and the next
        // page.
        listView.setMode(RefreshMode.BOTH);
        listView.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean fromHeader) {
                loadCameras(fromHeader);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is used directly as an index into cameraList, so the adapter's rows
                // must line up one-to-one with that list.
                DX_CameraInfo cameraInfo = cameraList.get(position);
                if (listener != null) {
                    listener.onCameraSelected(cameraInfo);
                }
                // The dialog closes after either a selection or a cancel, so the listener hears
                // about each dialog instance at most once from these handlers.
                dismiss();
            }
        });

        ((ListView) listView.getRefreshableView()).setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_camera_add_to_realplay);
        initViews();
        // This must come after initViews, because listView is only found there.
        listView.autoRefresh();
    }

    /**
     * Receives the chosen camera from an item tap, or onCancel from the close area.
     */
    public interface OnCameraSelectListener {
        void onCameraSelected(DX_CameraInfo cameraInfo);
        void onCancel();
    }
}
