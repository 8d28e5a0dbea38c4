/*
 * A dialog that lists the user's cameras in a pull-to-refresh list and opens the share-live screen
 * for the one tapped. onCreate sets the layout, wires the views in initViews and then starts a
 * refresh. Pulling the list calls loadCameras, which asks the SDK for a page of cameras and fills
 * the shared cameras list. A refresh replaces the list, and a load-more appends to it. The adapter
 * and the item click handler both read that same list, so positions in the list match entries in
 * it.
 */
package hik.business.ga.hikan.livingshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;

import app.device.info.ToastUtils;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.adapter.CameraAdapter;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;
import hik.business.ga.hikan.livingshow.view.impl.ShareLiveActivityImpl;

import java.util.ArrayList;
import java.util.List;

public class LiveDialog extends Dialog {

    /**
     * Set in initViews and still null before onCreate runs.
     */
    LinearLayout closeLayout;
    PullToRefreshPinnedSectionListView pullRefreshList;
    CameraAdapter adapter = null;

    /**
     * Holds the list passed to the constructor, which may be null. loadCameras fills it, the
     * adapter shows it and item clicks read it by position.
     */
    List<DX_CameraInfo> cameras;
    /**
     * Makes the first loadCameras call skip reading the list size, so the first request never
     * sends a paging cursor.
     */
    boolean firstLoad = true;

    Context context;

    /**
     * The style id is passed to Dialog, and the context is kept for toasts, the SDK response
     * handler and starting the share activity.
     */
    public LiveDialog(Context context, List<DX_CameraInfo> cameras){
        super(context, StringIds.liveDialogStyle);
        this.context = context;
        this.cameras = cameras;
    }

    protected void loadCameras(boolean refresh) {
        int n = 0;
        if (firstLoad) {
            firstLoad = false;
        } else {
            if (cameras != null) {
                n = cameras.size();
            } else {
                cameras = new ArrayList<>();
            }
        }
        // The cursor is the id of the last loaded camera and is sent only when loading more into a
        // list that is not empty. For example, with 20 loaded cameras whose last id is 57, a
        // pull-up sends 57, while a pull-down sends null to start again from the top.
        Integer cursor = null;
        if (!refresh && n > 0) {
            cursor = cameras.get(n - 1).cameraId;
        }
        // Requests a page of at most 20 entries of type "CAMERA". Because cameras shared to this
        // user are dropped below, a page can add fewer than 20 rows.
        DXOpenSDK.getInstance().getCameraList(cursor, null, 20, "CAMERA", null, null, new SdkResponseHandler(context) {
            @Override
            public void handleError(int errCode, String errMsg) {
                ToastUtils.showToastText(LiveDialog.this.context, "获取直播设备列表失败: " + errMsg);
                pullRefreshList.onRefreshComplete();
            }

            @Override
            public void handleSuccess(int resultCode, Object response) {
                List<DX_CameraInfo> ret = ((DX_CameraListRspModel) response).cameraList;
                // A null list from the server is treated as an empty page, so a refresh then
                // clears the list.
                if (ret == null) {
                    ret = new ArrayList<>();
                }
                // A refresh empties the list in place before adding, so the adapter keeps the same
                // list reference.
                if (refresh) {
                    if (cameras == null) {
                        cameras = new ArrayList<>();
                    } else {
                        cameras.clear();
                    }
                    for (DX_CameraInfo info : ret) {
                        if (!info.isShareToMe()) {
                            cameras.add(info);
                        }
                    }
                } else {
                    for (DX_CameraInfo info : ret) {
                        if (!info.isShareToMe()) {
                            cameras.add(info);
                        }
                    }
                }
                // Hands the updated list to the adapter and ends the list's loading state.
                adapter.setCameraList(cameras);
                pullRefreshList.onRefreshComplete();
            }

            @Override
            public void onRequestFinished() {
                pullRefreshList.onRefreshComplete();
            }
        });
    }

    protected void initViews(){

        closeLayout = (LinearLayout)findViewById(ViewIds.dialogCloseLayout);
        pullRefreshList = (PullToRefreshPinnedSectionListView)findViewById(ViewIds.cameraRefreshList);

        // The adapter gets the current list reference, which may be null until the first
        // successful load fills it.
        adapter = new CameraAdapter(context, cameras);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The list uses a header layout for pull-down and a footer in EMPTY_NO_MORE mode for
        // pull-up.
        pullRefreshList.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isHeader, PullToRefreshBase.LoadingParams loadingParams) {
                if (isHeader) {
                    return new HeaderLayout(context);
                } else {
                    return new DefaultLoadingLayout(context, DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
                }
            }
        });

        // BOTH allows pulling at either end. The refresh flag passed to the listener tells a full
        // reload from a load-more.
        pullRefreshList.setMode(RefreshMode.BOTH);
        pullRefreshList.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> pullToRefreshBase, boolean refresh) {
                loadCameras(refresh);
            }
        });

        // 选中设备进入分享直播页面
        pullRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the camera by list position and passes its id, picture URL and encryption
                // flag to the share-live screen, then closes the dialog.
                DX_CameraInfo cameraInfo = cameras.get(position);
                Intent intent = new Intent(context, ShareLiveActivityImpl.class);
                intent.putExtra("CAMERA_ID", cameraInfo.cameraId);
                intent.putExtra("CAMERA_PIC_URL", cameraInfo.picUrl);
                intent.putExtra("CAMERA_ENCRYPT", cameraInfo.isEncrypt);
                context.startActivity(intent);
                dismiss();
            }
        });

        PinnedSectionListView listView = pullRefreshList.getRefreshableView();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.liveDialogLayout);
        initViews();
        // initViews runs first, so the listener and adapter already exist when this refresh
        // starts.
        pullRefreshList.startRefreshing();
    }
}
