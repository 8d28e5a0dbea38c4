/*
 * Lets the user pick cameras to share, each with its own period and permission, and returns the
 * picks to the calling screen. Cameras come from DXOpenSDK in pages of 20 through pull-to-refresh.
 * Every fetched camera goes into cameraList, which drives paging. filterUnsharedCameras copies
 * into selectedList, the adapter's data, only those cameras that are not shared to the user and
 * not already in shareResultList, the list the caller passed in. The adapter's ShareActionListener
 * opens the period or permission screen, and onActivityResult hands each answer back to the
 * adapter. The confirm button returns the adapter's selected results.
 */
package hik.business.ga.hikan.usercenter.devshare.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_CameraShareResultInfo;

import app.shared.modules.core.common.util.ToastUtil;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;
import app.camera.share.ui.CameraShareAdapter;

import hik.business.ga.hikan.common.base.BaseRequestCallback;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnPullRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshFooterView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshHeaderView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshLoadingView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SelectShareDeviceActivity extends AppCompatActivity implements View.OnClickListener {
    public SelectShareDeviceActivity() {

    }

    /**
     * Adds cameras from one page to selectedList when they are not shared to the user and, if the
     * caller passed earlier results, when no result has the same cameraId. For example, if the
     * results hold cameraId 5 and the page has cameras 5 and 6, neither shared to the user, only 6
     * is added. Each camera is compared with every result, so the work grows with page size times
     * result count.
     */
    protected void filterUnsharedCameras(List<DX_CameraInfo> cameraInfos) {
        if (shareResultList == null || shareResultList.size() <= 0) {
            for (int i = 0; i < cameraInfos.size(); i++) {
                DX_CameraInfo cameraInfo = cameraInfos.get(i);
                if (!cameraInfo.isShareToMe()) {
                    selectedList.add(cameraInfo);
                }
            }
        } else {
            for (int i = 0; i < cameraInfos.size(); i++) {
                DX_CameraInfo cameraInfo = cameraInfos.get(i);
                if (shareResultList == null) {
                    return;
                }
                boolean shared = false;
                for (int j = 0; j < shareResultList.size(); j++) {
                    if (shareResultList.get(j).cameraId == cameraInfo.cameraId) {
                        shared = true;
                        break;
                    }
                }
                if (!shared && !cameraInfo.isShareToMe()) {
                    selectedList.add(cameraInfo);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those used in initAdapter: 0 comes from the period screen and 1
        // from the permission screen. A cancelled result or missing data changes nothing.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String permission = data.getStringExtra("intent_key_permission");
                        String logText = "所选择的分享权限：" + permission;
                        adapter.setPermission(permission);
                    }
                }
                break;
            case 0:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Three start/end pairs plus a period value, read under the same keys
                        // initAdapter sent. Any extra that is absent arrives as null and is passed
                        // to the adapter as is.
                        String startTime1 = data.getStringExtra("intent_key_timer_start_one");
                        String endTime1 = data.getStringExtra("intent_key_timer_end_one");

                        String startTime2 = data.getStringExtra("intent_key_timer_start_two");
                        String endTime2 = data.getStringExtra("intent_key_timer_end_two");

                        String startTime3 = data.getStringExtra("intent_key_timer_start_three");
                        String endTime3 = data.getStringExtra("intent_key_timer_end_three");

                        String timerPeriod = data.getStringExtra("intent_key_timer_period");
                        String logText = "所选择的分享时段：" + startTime1 + " " + endTime1 + " " + startTime2 + " " + endTime2 +
                                " " + startTime3 + " " + endTime3 + " " + timerPeriod;
                        adapter.setTimer(startTime1, endTime1, startTime2, endTime2, startTime3, endTime3, timerPeriod);
                    }
                }
                break;
        }
    }

    /**
     * Must run right after setContentView, since the title bar, click and adapter setup all read
     * these fields.
     */
    protected void initViews() {
        backImage = (ImageView) findViewById(ViewIds.titleBackImage);
        backLayout = (RelativeLayout) findViewById(ViewIds.titleBackLayout);
        leftText = (TextView) findViewById(ViewIds.titleLeftText);
        titleText = (TextView) findViewById(ViewIds.titleText);
        rightImage = (ImageView) findViewById(ViewIds.titleRightImage);
        confirmLayout = (RelativeLayout) findViewById(ViewIds.titleConfirmLayout);
        subtitleText = (TextView) findViewById(ViewIds.titleSubtitleText);
        subImage = (ImageView) findViewById(ViewIds.titleSubImage);
        subLayout = (RelativeLayout) findViewById(ViewIds.titleSubLayout);
        bottomLayout = (RelativeLayout) findViewById(ViewIds.selectDeviceBottomLayout);

        listView = (PullToRefreshPinnedSectionListView) findViewById(ViewIds.selectDeviceListView);
        emptyImage = (ImageView) findViewById(ViewIds.selectDeviceEmptyImage);
        emptyView = (RelativeLayout) findViewById(ViewIds.selectDeviceEmptyLayout);
    }

    ImageView backImage;
    RelativeLayout backLayout;
    TextView leftText;
    TextView titleText;
    ImageView rightImage;
    RelativeLayout confirmLayout;
    TextView subtitleText;
    ImageView subImage;
    RelativeLayout subLayout;
    RelativeLayout bottomLayout;

    PullToRefreshPinnedSectionListView listView;
    ImageView emptyImage;
    RelativeLayout emptyView;

    /**
     * A refresh empties cameraList before the request, so the cursor stays null and the first page
     * is requested; any other load uses the last fetched cameraId as the cursor. The cursor comes
     * from cameraList, not selectedList, so cameras the filter drops still move paging forward.
     */
    protected void loadCameraList(final boolean refresh) {
        Integer start = null;
        if (refresh) {
            if (cameraList != null) {
                cameraList.clear();
            }
        } else {
            if (cameraList != null && cameraList.size() > 0) {
                start = cameraList.get(cameraList.size() - 1).cameraId;
            }
        }

        DXOpenSDK.getInstance().getCameraList(start, null, 20, "CAMERA", null, null, new BaseRequestCallback(this) {
            @Override
            public void onSuccess(int code, Object obj) {
                DX_CameraListRspModel listRsp = (DX_CameraListRspModel) obj;
                List<DX_CameraInfo> cameraInfos = listRsp.cameraList;
                appendCameraList(cameraInfos, refresh);
            }

            @Override
            public void onCancel() {
                finishLoading(refresh);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.show(SelectShareDeviceActivity.this, errorMsg);
                finishLoading(refresh);
            }

        });
    }

    /**
     * True only when the last page held exactly 20 cameras, so a footer pull may return more.
     */
    protected boolean hasMore = false;

    /**
     * Stays true until the first successful load. Until then each resume puts the list back into
     * refreshing, and updateListState then turns header pulls off.
     */
    protected boolean firstLoad = true;

    protected CameraShareAdapter adapter;
    protected View footerView;

    /**
     * Every camera fetched so far, including those hidden by the filter; its last cameraId is the
     * paging cursor.
     */
    protected List<DX_CameraInfo> cameraList = new ArrayList<DX_CameraInfo>();
    /**
     * Cameras that passed filterUnsharedCameras; this is the adapter's data, so it is changed in
     * place.
     */
    protected List<DX_CameraInfo> selectedList = new ArrayList<DX_CameraInfo>();
    /**
     * Earlier results from the caller; cameras whose cameraId appears here are left out of
     * selectedList.
     */
    protected List<DX_CameraShareResultInfo> shareResultList = new ArrayList<DX_CameraShareResultInfo>();

    /**
     * Layout that onCreate passes to setContentView.
     */
    public int getLayoutId() {
        return LayoutIds.activitySelectShareDevice;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm area is wired to this listener. The selected results go back under
        // intent_key_share_camera_list_info, the same key initShareResultList reads, so the caller
        // can pass them in next time. The intent only carries the result: setResult does not start
        // ShareSettingActivity.
        if (v.getId() == ViewIds.titleConfirmLayout) {
            ArrayList<DX_CameraShareResultInfo> selectedCameras = adapter.getSelectedResults();
            String assembStr = "所选择监控点为：";
            for (int i = 0; i < selectedCameras.size(); i++) {
                DX_CameraShareResultInfo resultInfo = selectedCameras.get(i);
                assembStr += resultInfo.cameraName + ",";
            }

            Intent intent = new Intent(this, ShareSettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("intent_key_share_camera_list_info", selectedCameras);
            intent.putExtras(bundle);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initClickListeners();
        initTitleBar();

        // shareResultList must be set before the first load so the filter can skip cameras already
        // chosen, and the adapter needs listView from initViews.
        initShareResultList();
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // firstLoad is cleared in updateListState, not here, so a first load that fails or is
        // cancelled is tried again on the next resume.
        if (firstLoad) {
            listView.setRefreshing();
        }
    }

    /**
     * Stops the refresh indicator after a cancel or failure without changing any list; a refresh
     * also removes the footer row.
     */
    public void finishLoading(boolean refresh) {
        listView.onRefreshComplete();
        if (refresh) {
            listView.getRefreshableView().removeFooterView(footerView);
        }
    }

    /**
     * Never clears anything itself, because a refresh already emptied cameraList in
     * loadCameraList. Each fetched camera goes to cameraList and only filtered ones to
     * selectedList. Exactly 20 cameras means another page may exist; for example, a page of 12
     * sets hasMore false.
     */
    public void appendCameraList(List<DX_CameraInfo> cameraInfos, boolean refresh) {
        if (cameraInfos != null && cameraInfos.size() > 0) {
            cameraList.addAll(cameraInfos);
            filterUnsharedCameras(cameraInfos);
        }
        if (cameraInfos != null && cameraInfos.size() == 20) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        updateListState(refresh);
    }

    public void updateListState(boolean refresh) {
        listView.onRefreshComplete();
        // A refresh writes the current time into the header loading views, turns footer loading
        // back on and drops the footer; when no further page exists, footer loading is turned off
        // and the footer shown.
        if (refresh) {
            CharSequence date = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            Iterator<RefreshLoadingView> iterator = listView.getLoadingLayoutProxy(true, false).getRefreshLoadingViews().iterator();
            while (iterator.hasNext()) {
                ((RefreshHeaderView) iterator.next()).setLastRefreshTime(":" + date);
            }
            listView.setFooterRefreshEnabled(true);
            listView.getRefreshableView().removeFooterView(footerView);
        }

        if (!hasMore) {
            listView.setFooterRefreshEnabled(false);
            listView.getRefreshableView().addFooterView(footerView);
        }

        // After the first successful load, header pulls are turned off, so only footer pulls can
        // load more from then on.
        if (firstLoad) {
            listView.setHeaderRefreshEnabled(false);
            firstLoad = false;
        }

        adapter.notifyDataSetChanged();
    }

    protected void initClickListeners() {
        confirmLayout.setOnClickListener(SelectShareDeviceActivity.this);
    }

    /**
     * Reads the results the caller passed under intent_key_share_camera_list_info; a missing list
     * becomes empty, so filterUnsharedCameras takes its simpler branch.
     */
    protected void initShareResultList() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        shareResultList = bundle.getParcelableArrayList("intent_key_share_camera_list_info");
        if (shareResultList == null) {
            shareResultList = new ArrayList<DX_CameraShareResultInfo>();
        }
    }

    protected void initTitleBar() {
        backImage.setVisibility(View.VISIBLE);
        backImage.setImageResource(DrawableIds.backIcon);
        rightImage.setVisibility(View.GONE);
        leftText.setVisibility(View.GONE);
        titleText.setText(StringRes.titleSelectShareDevice);
        subtitleText.setVisibility(View.VISIBLE);
        subtitleText.setText(StringRes.titleConfirm);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Callbacks the adapter uses when the user asks to set a camera's share period or permission.
     */
    public interface ShareActionListener {
        void onSetPeriod(DX_CameraShareResultInfo resultInfo);

        void onSetPermission(DX_CameraShareResultInfo resultInfo);
    }

    /**
     * The adapter shows selectedList, so the filter's additions appear after notifyDataSetChanged
     * in updateListState.
     */
    protected void initAdapter() {
        adapter = new CameraShareAdapter(this, new ShareActionListener() {
            @Override
            public void onSetPeriod(DX_CameraShareResultInfo resultInfo) {
                Intent intent = new Intent(SelectShareDeviceActivity.this, SharePeriodActivity.class);
                // The current timer values are passed in so the period screen starts from them;
                // its answer comes back to onActivityResult under request code 0.
                intent.putExtra("intent_key_timer_start_one", resultInfo.timerStart1);
                intent.putExtra("intent_key_timer_start_two", resultInfo.timerStart2);
                intent.putExtra("intent_key_timer_start_three", resultInfo.timerStart3);

                intent.putExtra("intent_key_timer_end_one", resultInfo.timerEnd1);
                intent.putExtra("intent_key_timer_end_two", resultInfo.timerEnd2);
                intent.putExtra("intent_key_timer_end_three", resultInfo.timerEnd3);

                intent.putExtra("intent_key_timer_period", resultInfo.timerPeriod);
                startActivityForResult(intent, 0);

            }

            @Override
            public void onSetPermission(DX_CameraShareResultInfo resultInfo) {
                Intent intent = new Intent(SelectShareDeviceActivity.this, SharePermissionActivity.class);
                intent.putExtra("intent_key_permission", resultInfo.permission);
                // Request code 1 routes the chosen permission back to adapter.setPermission in
                // onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        adapter.setCameras(selectedList);
        adapter.notifyDataSetChanged();
        footerView = getLayoutInflater().inflate(LayoutIds.listFooter, null);
        listView.getRefreshableView().addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);

        listView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public RefreshLoadingView createLoadingLayout(Context context, boolean headerView, PullToRefreshBase.LoadingParams loadingParams) {
                // Header layouts are created as RefreshHeaderView, which is the type
                // updateListState casts to when it sets the refresh time.
                if (headerView) {
                    return new RefreshHeaderView(context);
                } else {
                    return new RefreshFooterView(context, RefreshFooterView.State.EMPTY_NO_MORE);
                }
            }
        });

        listView.setMode(RefreshMode.BOTH);
        // The listener passes isRefresh straight through as loadCameraList's refresh flag, which
        // decides whether cameraList is cleared.
        listView.setOnRefreshListener(new OnPullRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isRefresh) {
                loadCameraList(isRefresh);
            }
        });
    }
}
