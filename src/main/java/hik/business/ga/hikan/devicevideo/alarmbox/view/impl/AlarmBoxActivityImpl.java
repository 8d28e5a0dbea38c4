/*
 * Shows one alarm host's detectors and lets the user switch its defence mode, cancel an alarm, or
 * open the settings pages. The camera record from the launching intent drives everything: without
 * it the activity finishes and skips the title, list and receiver setup. onCreate wires the views
 * and listeners, onResume loads the detector list once through the SDK, and pull-to-refresh
 * reloads it later. Results from the detector settings page (request 0) patch or remove list
 * entries, and results from the settings page (request 1) replace the camera record. Two broadcast
 * receivers keep both in step while they are registered.
 */
package hik.business.ga.hikan.devicevideo.alarmbox.view.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_DetectorListRspModel2;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.detector.DX_DetectorInfo;

import app.device.info.ToastUtils;
import app.common.constant.ColorIds;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.ui.adapter.DetectorListAdapter;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;

import java.util.List;

/**
 * <p>
 * 告警主机
 * </p>
 */
public class AlarmBoxActivityImpl extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Camera record for the alarm host, read from the launching intent; the title, list and
     * receivers are set up only when it is non-null, and most methods below dereference it without
     * checking.
     */
    protected DX_CameraInfo cameraInfo = null;
    // title view
    protected ImageView headerIconLeft;     // 返回按钮/cancel
    protected TextView titleView;           // 标题
    protected ImageView headerIconRight;    // 设置按钮
    protected RelativeLayout titleBar;

    /**
     * Pull-to-refresh list whose pull handler reloads from the SDK; applyRightRestrictions may
     * clear its item click handler.
     */
    protected PullToRefreshPinnedSectionListView detectorListView;  // 探测器列表
    /**
     * Built at field initialization with this activity; after setDetectors, edits to detectorList
     * are followed only by notifyDataSetChanged, with no second setDetectors call.
     */
    protected DetectorListAdapter detectorAdapter = new DetectorListAdapter(this);
    /**
     * Null until the first successful load; updateDetector, removeDetector and DetectorReceiver
     * return without change while it is null.
     */
    protected List<DX_DetectorInfo> detectorList = null;

    /**
     * Home sends mode 8, stay sends 16 and off sends 0, and updateDefenceIcons highlights the
     * button that matches the current mode.
     */
    protected ImageView defenceStayButton;
    protected ImageView defenceHomeButton;
    protected ImageView defenceOffButton;

    protected RelativeLayout backLayout;
    protected RelativeLayout settingsLayout;

    // 取消告警
    protected LinearLayout cancelAlarmLayout;

    // 蒙层
    protected RelativeLayout overlayLayout;

    /**
     * Created lazily by showLoading and reused for every later request.
     */
    protected CustomLoadingDialog loadingDialog = null;
    /**
     * Cleared on the first onResume, so the automatic list load happens once; later loads come
     * only from pull-to-refresh.
     */
    protected boolean firstResume = true;	// 第一次进入该 Activity

    // 探测器列表和摄像机信息刷新的广播接收器
    protected DetectorReceiver detectorReceiver = new DetectorReceiver();
    /**
     * Both receivers are registered in onCreate only when cameraInfo is present, and onDestroy
     * unregisters them under the same check.
     */
    protected CameraReceiver cameraReceiver = new CameraReceiver();

    /**
     * Handed to the list as its empty view, shown when the list has no rows.
     */
    protected RelativeLayout emptyLayout;

    /**
     * 判断该 activity 是从哪个页面跳转过来的
     */
    protected int fromSource;

    /**
     * The null check mirrors onCreate, which returns before registerReceivers when cameraInfo is
     * null; unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != cameraInfo) {
            unregisterReceivers();
        }
    }

    protected void unregisterReceivers() {
        unregisterReceiver(detectorReceiver);
        unregisterReceiver(cameraReceiver);
    }

    /**
     * The outcome callbacks and onRequestFinished both call this, so the isShowing check makes the
     * later calls do nothing.
     */
    public void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * One dialog is reused; the message is set after show on each call.
     */
    public void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setMessage(StringRes.loading);
    }

    /**
     * 取消告警
     */
    protected void cancelAlarm2() {
        // The camera's device serial identifies the host; the outcome is reported only by toast,
        // with no change to the list or icons.
        DXOpenSDK.getInstance().cancelAlarm(cameraInfo.deviceSerial,
                new SdkResponseHandler(this) {
                    @Override
                    public void handleError(int errorCode, String errorMsg) {
                        ToastUtils.showMessage(AlarmBoxActivityImpl.this, errorMsg);
                    }

                    @Override
                    public void handleSuccess(int errorCode, Object object) {
                        ToastUtils.showToast(AlarmBoxActivityImpl.this,
                                StringRes.alarm_cancelled);
                    }

                    @Override
                    public void onRequestFinished() {
                    }
                });
    }

    /**
     * 根据该帐号的权限,设置界面可点击性
     */
    protected void applyRightRestrictions() {
        // The checks are nested: the defence buttons are disabled when the account lacks the
        // defence right, and item clicks are removed only when it lacks both the defence and the
        // rename right. A missing account or privilege set leaves everything enabled. initListView
        // calls this after installing the item click handler, so the null listener replaces that
        // handler.
        DX_AccountInfo account = UserInfo.getInstance().getAccountInfo();
        if (null != account && null != account.opPrivilege) {
            if (!account.hasRightDeviceDefence()) {
                defenceHomeButton.setEnabled(false);
                defenceStayButton.setEnabled(false);
                defenceOffButton.setEnabled(false);
                if (!account.hasRightDeviceRename())
                    detectorListView.setOnItemClickListener(null);
            }
        }
    }


    /**
     * 根据探测器设备序列号，刷新探测器列表
     * @param info
     */
    protected void removeDetector(DX_DetectorInfo info) {
        if (null == detectorList)
            return;

        // Removes the first entry whose serial matches; for example, serials A, B, C with info B
        // leave A, C. The break is needed because size was cached, so continuing after a removal
        // would index past the shortened list.
        if (detectorList.size() > 0) {
            for (int i = 0, size = detectorList.size(); i < size; i++) {
                DX_DetectorInfo detectorInfo = detectorList.get(i);
                if (detectorInfo.detectorSerial.equals(info.detectorSerial)) {
                    detectorList.remove(i);
                    detectorAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Looks up every view used later; it must run before setListeners and the other setup steps,
     * which use these fields without null checks.
     */
    protected void initViews() {
        headerIconLeft = (ImageView) findViewById(IdRes.iv_header_left);
        titleView = (TextView) findViewById(IdRes.tv_title);
        headerIconRight = (ImageView) findViewById(IdRes.iv_header_right);
        titleBar = (RelativeLayout) findViewById(IdRes.rl_title_bar);

        detectorListView = (PullToRefreshPinnedSectionListView) findViewById(IdRes.lv_detector);

        defenceStayButton = (ImageView) findViewById(IdRes.iv_defence_stay);
        defenceHomeButton = (ImageView) findViewById(IdRes.iv_defence_home);
        defenceOffButton = (ImageView) findViewById(IdRes.iv_defence_off);

        backLayout = (RelativeLayout) findViewById(IdRes.rl_back);
        settingsLayout = (RelativeLayout) findViewById(IdRes.rl_settings);

        cancelAlarmLayout = (LinearLayout) findViewById(IdRes.ll_cancel_alarm);
        overlayLayout = (RelativeLayout) findViewById(IdRes.rl_overlay);
        emptyLayout = (RelativeLayout) findViewById(IdRes.rl_empty);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match the launches: 0 comes from a detector row click and 1 from the
        // settings button.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    // 从探测器设置页面接收数据，来刷新探测器
                    int option = data.getIntExtra("intent_key_detector_setting_option"
                            , 0);
                    DX_DetectorInfo detectorInfo = data.getParcelableExtra("intent_detector_info");
                    // Option 0, which is also the default when the extra is absent, means the
                    // detector was edited and is patched in place; any other value means it was
                    // unbound and is dropped from the list.
                    if (option == 0) {     // 更新探测器
                        if (null != detectorInfo)
                            updateDetector(detectorInfo);
                    } else {    // 解绑探测器
                        if (null != detectorInfo)
                            removeDetector(detectorInfo);
                    }
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK && null != data) {
                     // Replaces the whole camera record; the icons and the list are not redrawn
                     // here.
                     DX_CameraInfo info = data.getParcelableExtra("intent_camera_info");
                     if (null != info) {
                         cameraInfo = info;
                     }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.rl_back) {
            finish();
        } else if (id == IdRes.rl_settings) {
            Intent intent = new Intent(AlarmBoxActivityImpl.this,
                    AlarmSettingsActivityImpl.class);
            intent.putExtra("intent_camera_info", cameraInfo);
            startActivityForResult(intent, 1);

        } else if (id == IdRes.iv_defence_home) {
            // Each defence button passes its mode code to setDefence; the icons change only after
            // the SDK reports success.
            setDefence(cameraInfo.deviceSerial, 8);

        } else if (id == IdRes.iv_defence_stay) {
            setDefence(cameraInfo.deviceSerial, 16);

        } else if (id == IdRes.iv_defence_off) {
            setDefence(cameraInfo.deviceSerial, 0);

        } else if (id == IdRes.ll_cancel_alarm) {
            cancelAlarm2();
            // cancel alarm

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views must exist before the listeners, and initData must fill
        // cameraInfo before the title, list and receivers use it. When cameraInfo is null,
        // initData has already called finish and the remaining setup is skipped.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        this.initViews();
        this.setListeners();
        initData();
        if (null == cameraInfo) {
            return;
        }
        initTitleViews();
        initListView();
        registerReceivers();
    }

    /**
     * Overriding this swaps the layout, which must still contain every id that initViews looks up.
     */
    public int getLayoutId() {
        return LayoutRes.activity_alarm_box;
    }

    protected void setListeners() {
        backLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        defenceHomeButton.setOnClickListener(this);
        defenceStayButton.setOnClickListener(this);
        defenceOffButton.setOnClickListener(this);
        cancelAlarmLayout.setOnClickListener(this);
    }

    protected void initData() {
        cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
        // The launch source defaults to 0 when the extra is absent; initListView hides settings
        // and cancel-alarm for sources 1 and 2.
        fromSource = getIntent().getIntExtra("intent_key_alarm_box_from", 0);
        String action = "跳转来源：" + fromSource;
        // finish only schedules closing, so onCreate checks cameraInfo again to stop its own
        // setup.
        if (null == cameraInfo) {
            finish();
        }
    }

    protected void initTitleViews() {
        titleBar.setBackgroundResource(ColorIds.title_bar_bg);
        titleView.setText(StringRes.alarm_box_title);
        headerIconLeft.setImageResource(DrawableRes.header_left_icon);
        headerIconRight.setImageResource(DrawableRes.header_right_icon);
    }

    protected void initListView() {
        // 从来源 1 或 2 进入时隐藏设置和取消告警
        if (fromSource == 1
                || fromSource == 2) {

            settingsLayout.setVisibility(View.GONE);
            cancelAlarmLayout.setVisibility(View.GONE);
        }
        // The icons start from the mode stored in the camera record.
        updateDefenceIcons(cameraInfo.defence);

        detectorListView.setEmptyView(emptyLayout);
        // Every pull header is a HeaderLayout, whatever pullIcon and params request.
        detectorListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean pullIcon, PullToRefreshBase.LoadingParams params) {
                return new HeaderLayout(context);
            }
        });
        // Refreshing works only by pulling down from the top; footer loading is off.
        detectorListView.setMode(RefreshMode.PULL_FROM_START);
        detectorListView.setFooterRefreshEnabled(false);
        detectorListView.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean manualRefresh) {
                loadDetectorList();
            }
        });
        detectorListView.setAdapter(detectorAdapter);
        // 探测器点击事件
        detectorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到探测器设置页面
                Intent intent = new Intent(AlarmBoxActivityImpl.this, DetectorSettingActivity.class);
                // The clicked row's detector and the camera record go to the settings page, whose
                // result comes back through onActivityResult with request code 0.
                DX_DetectorInfo detectorInfo = (DX_DetectorInfo)detectorAdapter.getItem(position);
                intent.putExtra("intent_detector_info", detectorInfo);
                intent.putExtra("intent_camera_info", cameraInfo);
                startActivityForResult(intent, 0);
            }
        });

        applyRightRestrictions();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 仅在第一次进入该页面时加载探测器列表
        if (firstResume) {
            firstResume = false;
            // The load's callbacks close this dialog.
            showLoading();
            loadDetectorList();
        }
    }

    /**
     * 获取探测器列表
     */
    protected void loadDetectorList() {
        // The outcome callbacks and onRequestFinished all stop the dialog and the pull indicator,
        // so both are cleared whichever callback runs.
        DXOpenSDK.getInstance().getDetectorList2(cameraInfo.deviceSerial,
                new SdkResponseHandler(this) {
                    @Override
                    public void handleError(int errorCode, String errorMsg) {
                        dismissLoading();
                        detectorListView.onRefreshComplete();
                        ToastUtils.showMessage(AlarmBoxActivityImpl.this, errorMsg);
                    }

                    @Override
                    public void handleSuccess(int errorCode, Object object) {
                        dismissLoading();
                        detectorListView.onRefreshComplete();
                        DX_DetectorListRspModel2 detectorListRspModel = (DX_DetectorListRspModel2) object;
                        if (null != detectorListRspModel) {
                            if (null != detectorListRspModel.detectorList) {
                                // Drops at most one entry, the first PIR detector with an empty
                                // location. The break also ends the loop before the cached size
                                // could index past the shortened list; for example, with five
                                // entries where index 2 qualifies, four remain and the later
                                // entries are not examined.
                                for (int i = 0, size = detectorListRspModel.detectorList.size()
                                     ; i < size; i++) {
                                    DX_DetectorInfo info = detectorListRspModel.detectorList.get(i);
                                    if (DX_DetectorInfo.DETECTOR_TYPE_PIR.equals(info.detectorType)) {
                                        if (TextUtils.isEmpty(info.location)) {
                                            detectorListRspModel.detectorList.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            // The field takes the response's own list, which then goes to the
                            // adapter; a null response leaves the old list and the adapter
                            // untouched, but a null list inside a response sets the field to null.
                            AlarmBoxActivityImpl.this.detectorList =
                                    detectorListRspModel.detectorList;
                            detectorAdapter.setDetectors(detectorList);
                            detectorAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onRequestFinished() {
                        dismissLoading();
                        detectorListView.onRefreshComplete();
                    }
                });
    }

    protected void sendCameraRefreshBroadcast() {
        // Carries the current camera record under the shared extra key; this activity's own
        // CameraReceiver listens on the same action, so it receives this broadcast too.
        Intent intent = new Intent("broad_cast_refresh_camera_list");
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
        sendBroadcast(intent);
    }

    /**
     * 根据探测器设备序列号，刷新探测器列表
     * @param info
     */
    protected void updateDetector(DX_DetectorInfo info) {
        // Replaces the first entry with the same serial and keeps its position; for example,
        // serials A, B, C and an edited B give A, B', C. Nothing changes when the serial is not in
        // the list.
        if (null == detectorList)
            return;

        if (detectorList.size() > 0) {
            for (int i = 0, size = detectorList.size(); i < size; i++) {
                DX_DetectorInfo detectorInfo = detectorList.get(i);
                if (detectorInfo.detectorSerial.equals(info.detectorSerial)) {
                    detectorList.set(i, info);
                    detectorAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 注册广播，接收探测器和摄像机信息的刷新
     */
    protected void registerReceivers() {
        // These action names must match the ones that senders use, including
        // sendCameraRefreshBroadcast.
        IntentFilter filter = new IntentFilter("broad_cast_refresh_dector_list");
        registerReceiver(detectorReceiver, filter);
        IntentFilter cameraFilter = new IntentFilter("broad_cast_refresh_camera_list");
        registerReceiver(cameraReceiver, cameraFilter);
    }

    /**
     * 设置设防模式
     * @param deviceSerial
     * @param defence
     */
    protected void setDefence(String deviceSerial, final int defence) {
        // The dialog is closed by whichever callback runs.
        showLoading();
        DXOpenSDK.getInstance().defence(defence, deviceSerial,
                new SdkResponseHandler(this) {

                    @Override
                    public void handleError(int errorCode, String errorMsg) {
                        dismissLoading();
                        ToastUtils.showMessage(AlarmBoxActivityImpl.this, errorMsg);
                    }

                    @Override
                    public void handleSuccess(int errorCode, Object object) {
                        // The assignment inside the argument stores the new mode on the camera
                        // record before the icons update; the refresh broadcast then passes the
                        // record on.
                        updateDefenceIcons(cameraInfo.defence = defence);
                        sendCameraRefreshBroadcast();
                        dismissLoading();
                    }

                    @Override
                    public void onRequestFinished() {
                        dismissLoading();
                    }
                });
    }

    /**
     * 根据当前布撤防模式更新按钮图标
     *
     * @param defence
     */
    protected void updateDefenceIcons(int defence) {
        // An unknown mode value leaves all three icons as they were, but the adapter's filter mode
        // is still set to that value.
        switch (defence) {
            case 8:
                defenceHomeButton.setImageResource(DrawableRes.defence_home_selected);
                defenceStayButton.setImageResource(DrawableRes.defence_stay_normal);
                defenceOffButton.setImageResource(DrawableRes.defence_off_normal);
                break;
            case 0:
                defenceHomeButton.setImageResource(DrawableRes.defence_home_normal);
                defenceStayButton.setImageResource(DrawableRes.defence_stay_normal);
                defenceOffButton.setImageResource(DrawableRes.defence_off_selected);
                break;
            case 16:
                defenceHomeButton.setImageResource(DrawableRes.defence_home_normal);
                defenceStayButton.setImageResource(DrawableRes.defence_stay_selected);
                defenceOffButton.setImageResource(DrawableRes.defence_off_normal);
                break;
            default:
                break;
        }

        detectorAdapter.setFilterMode(defence);

    }

    /**
     * 刷新该摄像机的信任状态
     */
    class CameraReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the trust flag is copied, and only for the same cameraId; other fields such as
            // defence stay as this screen holds them.
            DX_CameraInfo camera = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
            if (null == camera)
                return;

            // 只更新信任状态
            if (cameraInfo.cameraId == camera.cameraId) {
                cameraInfo.isTrust = camera.isTrust;
            }
        }
    }

    class DetectorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 用广播中的探测器信息替换列表中序列号相同的项
            DX_DetectorInfo info = intent.getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
            // Does nothing before the first successful load or when the list is empty.
            if (null == detectorList || detectorList.size() <= 0)
                return;

            // Unlike updateDetector, this loop has no break: every entry with the matching serial
            // is replaced, and the adapter is notified even when none matched.
            for (int j = 0; j < detectorList.size(); j++) {
                DX_DetectorInfo detectorInfo = detectorList.get(j);
                if (detectorInfo.detectorSerial.equals(info.detectorSerial)) {
                    detectorList.set(j, info);
                }
            }
            detectorAdapter.notifyDataSetChanged();
        }
    }

}
