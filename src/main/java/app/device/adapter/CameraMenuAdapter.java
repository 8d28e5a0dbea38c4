/*
 * Builds the grid of action cells for one camera: defence toggle, cover refresh, playback,
 * settings, cloud page and trust. The constructor fills three parallel lists (icon, label, action
 * code) once and loads the account rights. After that, onBindViewHolder works out each cell's
 * icon, label, lock mask and loading animation again from cameraInfo and the loading flags on
 * every rebind. Clicks are routed by action code to methods that start activities or send SDK
 * requests. SDK callbacks change the shared cameraInfo, clear the loading flags, call
 * notifyDataSetChanged and send "broad_cast_refresh_camera_list" broadcasts. The trust flow runs
 * handleTrustClick, fetchTrustConfig, then possibly showInputDialog, and finally trustCamera2.
 */
package app.device.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraPicUrlRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_TrustConfigRspModel;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_Function;
import com.hikvision.dxopensdk.model.DX_TrustConfigInfo;
import com.hikvision.dxopensdk.util.DX_PermissionUtil;
import com.videogo.exception.BaseException;

import app.device.info.CameraPlayChecker;
import app.device.info.DeviceModelUtil;
import app.device.info.SharedPrefs;
import app.device.info.TaskExecutors;
import app.device.info.ToastUtils;
import app.camera.store.SearchHistory;
import app.common.constant.AnimRes;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import app.device.config.AppConfig;

import hik.business.ga.hikan.common.base.AppConfigProvider;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.dialog.CustomInputDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.common.widget.dialog.WaitDialog;
import hik.business.ga.hikan.devicevideo.deviceadd.zxing.TrustCameraActivity;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.DeviceSettingActivity;
import hik.business.ga.hikan.devicevideo.deviceset.view.impl.PIRCameraSettingActivity;
import hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlaybackCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备操作的菜单列表适配器
 */
public class CameraMenuAdapter extends RecyclerView.Adapter<CameraMenuAdapter.MenuViewHolder> {
    // 页面上所有的菜单资源图像Id
    protected List<Integer> iconIds;
    // 页面上所有的菜单资源文案描述语句Id
    protected List<Integer> labelIds;
    // 根据菜单位置记录下菜单的类型
    protected List<Integer> actionCodes;
    // 加载中的动画效果
    protected Animation loadingAnimation;
    // 上下文
    protected Context context;
    // 用于计算菜单格子高度的宽度
    protected int screenWidth;
    // 构造时传入的菜单模式
    protected int menuMode;
    // 摄像机基本信息
    protected DX_CameraInfo cameraInfo;
    // 打开云页面的任务
    protected CloudPageTask cloudPageTask;
    // 是否为多档布防的设备型号
    protected boolean isDefenceModel = false;

    // 布防设置请求进行中
    protected boolean defenceLoading = false;
    // 可信设置请求进行中
    protected boolean trustLoading = false;
    // 当前用户是否拥有布防权限，默认权限验证失败
    protected boolean hasDefenceRight = false;
    // 当前用户是否拥有刷新封面权限，默认权限验证失败
    protected boolean hasPictureRight = false;
    // 当前用户是否拥有存储查看权限，默认权限验证失败
    protected boolean hasPlaybackRight = false;

    // 菜单操作完成的监听器
    protected MenuListener menuListener;
    // 可信密码的输入框组件
    protected CustomInputDialog inputDialog;
    // 操作执行成功后的监听器，便于外部调用
    public interface MenuListener {
        /**
         * Called by onClick after cover refresh, playback, settings and cloud page, by
         * openTrustActivity, and by trustCamera2 on success; the defence toggle does not call it.
         */
        void onActionFinished();
    }

    // 设置监听器
    public void setMenuListener(MenuListener menuListener) {
        // Set this before any cell can be clicked, because onClick calls the listener for codes 1
        // to 4 without a null check.
        this.menuListener = menuListener;
    }

    /**
     * cameraInfo must be non-null, since modelType is read at once. isDefenceModel must be
     * computed before buildMenuItems, because it picks the first cell's icon and label. Rights are
     * loaded last; until then, and for good if there is no account, all three rights stay false.
     */
    public CameraMenuAdapter(Context context, int menuMode, int screenWidth,DX_CameraInfo cameraInfo) {
        this.context = context;
        this.menuMode = menuMode;
        this.screenWidth = screenWidth;
        this.cameraInfo = cameraInfo;
        this.loadingAnimation = AnimationUtils.loadAnimation(context, AnimRes.menu_loading);
        this.isDefenceModel = DeviceModelUtil.isDefenceModelType(this.cameraInfo.modelType);
        // 构建菜单列的值：语句和图标
        buildMenuItems();
        // 加载当前账号的权限
        loadAccountRights();
    }

    /**
     * Holds the views of one item_camera_menu cell; the click listener sits on container, so a
     * disabled container blocks that cell's action.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // 菜单项
        public ImageView icon;
        public TextView label;
        public LinearLayout container;
        // 设置每个item的单元格
        public FrameLayout cell;
        public View lockMask;

        public MenuViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(IdRes.menu_icon);
            label = (TextView) itemView.findViewById(IdRes.menu_label);
            container = (LinearLayout) itemView.findViewById(IdRes.menu_container);
            cell = (FrameLayout) itemView.findViewById(IdRes.menu_cell);
            lockMask = itemView.findViewById(IdRes.menu_lock_mask);
            // Only the container takes clicks, which is why the lock code below pairs the visible
            // lockMask with disabling the container.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position indexes actionCodes in build order, not a fixed layout. For a 4G PIR
            // model without trust, actionCodes is [0, 2, 3], so position 1 opens playback rather
            // than cover refresh.
            int index = getAdapterPosition();
            int code = CameraMenuAdapter.this.actionCodes.get(index);
            switch (code) {
                case 0:
                    // No onActionFinished call here, so the menu stays up and cell 0 can show its
                    // loading animation until the SDK callback clears defenceLoading.
                    CameraMenuAdapter.this.toggleDefence();
                    break;
                case 1:
                    CameraMenuAdapter.this.refreshCoverPicture();
                    CameraMenuAdapter.this.menuListener.onActionFinished();
                    break;
                case 2:
                    CameraMenuAdapter.this.openPlayback();
                    CameraMenuAdapter.this.menuListener.onActionFinished();
                    break;
                case 3:
                    Intent intent = new Intent();
                    // 4G PIR models open their own settings screen; all other models use the
                    // general DeviceSettingActivity.
                    if(CameraMenuAdapter.this.cameraInfo.isModel4GPIR()){
                        intent.setClass(CameraMenuAdapter.this.context, PIRCameraSettingActivity.class);
                    }else{
                        intent.setClass(CameraMenuAdapter.this.context, DeviceSettingActivity.class);
                    }
                    // The camera goes under the "com.videogo.EXTRA_CAMERA_INFO" key, the same key
                    // used by openTrustActivity and the defence and cover broadcasts.
                    intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", CameraMenuAdapter.this.cameraInfo);
                    CameraMenuAdapter.this.context.startActivity(intent);
                    CameraMenuAdapter.this.menuListener.onActionFinished();
                    break;
                case 4:
                    // Any earlier cloud task still running is cancelled first, so at most one wait
                    // dialog and request come from this adapter at a time.
                    if (CameraMenuAdapter.this.cloudPageTask != null && !CameraMenuAdapter.this.cloudPageTask.isCancelled()) {
                        CameraMenuAdapter.this.cloudPageTask.cancel(true);
                        CameraMenuAdapter.this.cloudPageTask = null;
                    }
                    CameraMenuAdapter.this.cloudPageTask = new CloudPageTask();
                    // A freshly built AsyncTask is always PENDING, so this check passes and the
                    // task runs on the shared executor from TaskExecutors.
                    if (AsyncTask.Status.PENDING == CameraMenuAdapter.this.cloudPageTask.getStatus()) {
                        CameraMenuAdapter.this.cloudPageTask.executeOnExecutor(TaskExecutors.executor);
                    }
                    CameraMenuAdapter.this.menuListener.onActionFinished();
                    break;
                case 5:
                    // onActionFinished is not called here; openTrustActivity calls it itself, and
                    // the fetch/dialog path leaves the menu open while trustLoading shows.
                    CameraMenuAdapter.this.handleTrustClick();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 获取上下文
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // 加载菜单项布局
        View itemView = inflater.inflate(LayoutRes.item_camera_menu, parent, false);
        MenuViewHolder viewHolder = new MenuViewHolder(itemView);
        return viewHolder;
    }

    /**
     * 构建菜单列的值：语句和图标
     */
    protected void buildMenuItems() {
        // 初始化布防的图片，描述语句和类型
        this.iconIds = new ArrayList<>();
        // The three lists are rebuilt together and always gain one entry each per item, which
        // keeps index i of each list describing the same cell.
        this.labelIds = new ArrayList<>();
        this.actionCodes = new ArrayList<>();
        // 第一个菜单，引用传过来的当前设备的布防状态
        if (this.isDefenceModel) {
            // 多档布防型号按布防状态选择图标
            switch (this.cameraInfo.defence) {
                // Multi-level defence models use states 0, 8 and 16; any other value shows the
                // "off" icon.
                case 0:
                    this.iconIds.add(DrawableRes.ic_defence_mode_off);
                    break;
                case 8:
                    this.iconIds.add(DrawableRes.ic_defence_mode_8);
                    break;
                case 16:
                    this.iconIds.add(DrawableRes.ic_defence_mode_16);
                    break;
                default:
                    this.iconIds.add(DrawableRes.ic_defence_mode_off);
                    break;
            }
            this.labelIds.add(StringRes.defence_mode);
        } else {
            // 4G PIR models label the first cell with the PIR defence text; both branches start
            // with ic_defence_on, which onBindViewHolder replaces with the current state.
            if (this.cameraInfo.isModel4GPIR()) {
                this.labelIds.add(StringRes.pir_defence);
                this.iconIds.add(DrawableRes.ic_defence_on);
            }else{
                this.iconIds.add(DrawableRes.ic_defence_on);
                this.labelIds.add(StringRes.menu_defence);
            }
        }
        // The defence item is always added first, so position 0 always has code 0.
        this.actionCodes.add(0);
        // Cover refresh and (below) cloud page are left out for 4G PIR models; playback and
        // settings are always present.
        if(!this.cameraInfo.isModel4GPIR()){
            this.iconIds.add(DrawableRes.ic_refresh_cover);
            this.labelIds.add(StringRes.menu_refresh_cover);
            this.actionCodes.add(1);
        }
        this.iconIds.add(DrawableRes.ic_playback);
        this.labelIds.add(StringRes.menu_playback);
        this.actionCodes.add(2);
        this.iconIds.add(DrawableRes.ic_setting);
        this.labelIds.add(StringRes.menu_setting);
        this.actionCodes.add(3);
        if(!this.cameraInfo.isModel4GPIR()) {
            this.iconIds.add(DrawableRes.ic_cloud_page);
            this.labelIds.add(StringRes.menu_cloud_page);
            this.actionCodes.add(4);
        }
        // 满足条件时，最后添加可信设备菜单
        if (!AppConfig.autoTrust && getAppStatus() == 0 && !this.cameraInfo.isOriginHik()) {
            // Added last, and only when AppConfig.autoTrust is off, the app mode is 0, and
            // isOriginHik() is false. This gives 3 to 6 items: a non-PIR camera with trust gets
            // codes [0, 1, 2, 3, 4, 5].
            this.iconIds.add(DrawableRes.ic_trust_off);
            this.labelIds.add(StringRes.menu_trust);
            this.actionCodes.add(5);
        }
    }

    // 每个item页面元素的赋值，比如连接数据呀等等
    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        // 动态设置每个布局的图标和文案描述
        if (position < 0 || position > 5) {
        } else {
            // Base icon and label come from the parallel lists. The per-code blocks below may
            // override them, so the defence and trust cells show the current camera state rather
            // than the state at build time.
            holder.icon.setImageResource(this.iconIds.get(position));
            holder.label.setText(this.labelIds.get(position));
        }
        // 重置菜单栏的状态（包括校验权限和可信激活状态检测）
        int actionCode = this.actionCodes.get(position);
        if (0 == actionCode) {
            // While a defence request is in flight, the cell shows the loading icon and runs the
            // single shared loadingAnimation.
            if (this.defenceLoading) {
                holder.icon.setImageResource(DrawableRes.ic_loading);
                holder.icon.startAnimation(this.loadingAnimation);
            } else {
                // Holders are recycled, so the animation must be cleared explicitly or a reused
                // view would keep spinning.
                holder.icon.clearAnimation();
                if (this.isDefenceModel) {
                    // 多档布防型号的图标
                    switch (this.cameraInfo.defence) {
                        // Same 0/8/16 mapping as buildMenuItems, read again from
                        // cameraInfo.defence, which toggleDefence updates on success.
                        case 0:
                            holder.icon.setImageResource(DrawableRes.ic_defence_mode_off);
                            break;
                        case 8:
                            holder.icon.setImageResource(DrawableRes.ic_defence_mode_8);
                            break;
                        case 16:
                            holder.icon.setImageResource(DrawableRes.ic_defence_mode_16);
                            break;
                        default:
                            holder.icon.setImageResource(DrawableRes.ic_defence_mode_off);
                    }
                    holder.label.setText(StringRes.defence_mode);
                } else {
                    // 判断普通模式下的布防状态
                    switch (this.cameraInfo.defence) {
                        // Ordinary devices: 1 shows the "on" icon; 0 and every other value show
                        // "off".
                        case 0:
                            holder.icon.setImageResource(DrawableRes.ic_defence_off);
                            break;
                        case 1:
                            holder.icon.setImageResource(DrawableRes.ic_defence_on);
                            break;
                        default:
                            holder.icon.setImageResource(DrawableRes.ic_defence_off);
                            break;
                    }
                    if(this.cameraInfo.isModel4GPIR()) {
                        holder.label.setText(StringRes.pir_defence);
                    }else{
                        holder.label.setText(StringRes.defence_switch);
                    }

                }
            }
            // 设置菜单锁屏条件(当前账号没有布防权限、原海康设备、设备休眠、4G PIR设备离线)
            if (!this.hasDefenceRight || this.cameraInfo.isOriginHik() || this.cameraInfo.isSleepStatus()
                    || (this.cameraInfo.isModel4GPIR() && !this.cameraInfo.isOnline())) {
                // Any one condition locks the cell: a missing defence right, isOriginHik(), a
                // sleeping device, or an offline 4G PIR model. The else branch undoes both mask
                // and disable, so a reused holder loses an earlier lock.
                holder.lockMask.setVisibility(View.VISIBLE);
                holder.container.setEnabled(false);
            } else {
                holder.lockMask.setVisibility(View.GONE);
                holder.container.setEnabled(true);
            }
        }
        if (1 == actionCode) {
            // 加密设备未保存验证码、原海康设备或特定型号时，锁定刷新封面
            String vertyCode = (String) SharedPrefs.getValue(this.context, this.cameraInfo.deviceSerial, "");
            // The stored code is looked up in SharedPrefs under the device serial. For example,
            // isEncrypt 1 with nothing stored returns "", which locks the cell, as does
            // isOriginHik() or a missing picture right.
            if ((1 == this.cameraInfo.isEncrypt && TextUtils.isEmpty(vertyCode))
                    || this.cameraInfo.isOriginHik() || !this.hasPictureRight) {
                holder.lockMask.setVisibility(View.VISIBLE);
                holder.container.setEnabled(false);
            }

            // Special models are locked whatever the checks above gave.
            if(DeviceModelUtil.isSpecialModel(this.cameraInfo.modelType)){
                holder.lockMask.setVisibility(View.VISIBLE);
                holder.container.setEnabled(false);
            }
        }
        if (2 == actionCode) {
            holder.icon.clearAnimation();
            // Locked if any one holds: no account playback right, no PLAYBACK permission in this
            // camera's privilege, a sleeping device, or an offline 4G PIR model. The container is
            // made not clickable.
            if (!this.hasPlaybackRight || !DX_PermissionUtil.getFunctionPermission(this.cameraInfo.privilege.permission, DX_Function.PLAYBACK)
                    || this.cameraInfo.isSleepStatus() || (this.cameraInfo.isModel4GPIR() && !this.cameraInfo.isOnline())) {
                holder.lockMask.setVisibility(View.VISIBLE);
                holder.container.setClickable(false);
            }
        }
        // The settings cell has no lock condition; only a leftover animation from a recycled
        // holder is cleared.
        if (3 == actionCode) {
            holder.icon.clearAnimation();
        }
        if (4 == actionCode) {
            // 原海康设备锁定该菜单
            if (this.cameraInfo.isOriginHik()) {
                // isOriginHik() devices get the cloud page cell locked.
                holder.lockMask.setVisibility(View.VISIBLE);
                holder.container.setEnabled(false);
            }
        }
        if (5 == actionCode) {
            // trustLoading is set by fetchTrustConfig and by trustCamera2 on the password path, so
            // the spinner covers the whole trust sequence.
            if (this.trustLoading) {
                holder.icon.setImageResource(DrawableRes.ic_loading);
                holder.icon.startAnimation(this.loadingAnimation);
            } else {
                holder.icon.clearAnimation();
                // isTrust 1 shows the "on" icon and label, 0 the "off" ones; any other value keeps
                // the base ic_trust_off and menu_trust from the lists.
                if (1 == this.cameraInfo.isTrust) {
                    holder.icon.setImageResource(DrawableRes.ic_trust_on);
                    holder.label.setText(StringRes.trust_label_on);
                } else if (0 == this.cameraInfo.isTrust) {
                    holder.icon.setImageResource(DrawableRes.ic_trust_off);
                    holder.label.setText(StringRes.trust_label_off);
                }
            }
        }
        // 动态调整每个格子的单元高度,高度等于宽度的1/7
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.screenWidth / 7);
        // Each cell is one seventh of screenWidth tall, using integer division: for example, 1080
        // / 7 gives 154 px.
        holder.cell.setLayoutParams(params);
    }

    /**
     * 获取应用当前的模式
     */
    protected int getAppStatus() {
        // Precondition: context must be a FragmentActivity whose Application implements
        // AppConfigProvider, or either cast throws ClassCastException. buildMenuItems calls this
        // from the constructor only when AppConfig.autoTrust is false, because && short-circuits.
        return ((AppConfigProvider) ((FragmentActivity) this.context).getApplication()).getCurrentMode();
    }

    // 开关布防
    protected void toggleDefence() {
        // Declared without a value and assigned exactly once below, so it stays effectively final
        // and the anonymous handler can capture it.
        int defence;
        int semiDefence = this.cameraInfo.defence;
        if (this.isDefenceModel) {
            // 多档布防型号在 0、8、16 三种状态间循环切换
            if (0 == semiDefence) {
                // Multi-level models cycle 0 → 8 → 16 → 0. Any other current value is left
                // unchanged, so the request sends the same state again.
                semiDefence = 8;
            } else if (8 == semiDefence) {
                semiDefence = 16;
            } else if (16 == semiDefence) {
                semiDefence = 0;
            }
        } else {
            // 普通设备在 0 和 1 之间切换
            if (0 == semiDefence) {
                // Ordinary devices: 0 becomes 1, and any non-zero value becomes 0.
                semiDefence = 1;
            } else {
                semiDefence = 0;
            }
        }
        defence = semiDefence;
        // 发送一个请求
        this.defenceLoading = true;
        // The rebind makes cell 0 show the spinner before the request goes out.
        this.notifyDataSetChanged();
        DXOpenSDK.getInstance().defence(defence, this.cameraInfo.deviceSerial, new SdkResponseHandler(this.context) {
            @Override
            public void handleSuccess(int statusCode, Object obj) {
                // 更新本地布防状态并通知列表刷新
                CameraMenuAdapter.this.cameraInfo.defence = defence;
                Intent intent = new Intent("broad_cast_refresh_camera_list");
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", CameraMenuAdapter.this.cameraInfo);
                CameraMenuAdapter.this.context.sendBroadcast(intent);
                CameraMenuAdapter.this.defenceLoading = false;
                CameraMenuAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void handleError(int statusCode, String result) {
                // 打印错误信息
                ToastUtils.showToast(CameraMenuAdapter.this.context, result);
                // On failure, cameraInfo.defence keeps its old value; clearing the flag and
                // rebinding brings back the previous icon.
                CameraMenuAdapter.this.defenceLoading = false;
                CameraMenuAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onRequestFinished() {
                // Also cleared here, so the spinner stops whichever of the success or error paths
                // ran.
                CameraMenuAdapter.this.defenceLoading = false;
                // 关闭当前的动画，回到原始状态
                CameraMenuAdapter.this.notifyDataSetChanged();
            }
        });
    }

    // 刷新封面
    protected void refreshCoverPicture() {
        // The serial is added to SearchHistory for the length of the refresh, and each callback
        // below removes it. An option-3 list-refresh broadcast goes out before the request starts.
        SearchHistory.getInstance().add(this.cameraInfo.deviceSerial);
        Intent intent = new Intent("broad_cast_refresh_camera_list");
        intent.putExtra("intent_key_refresh_device_list_option", 3);
        this.context.sendBroadcast(intent);
        // The cover URL is requested by cameraId, not by serial.
        DXOpenSDK.getInstance().getCameraPicUrl(this.cameraInfo.cameraId, new SdkResponseHandler(this.context) {
            @Override
            public void handleSuccess(int statusCode, Object obj) {
                SearchHistory.getInstance().remove(CameraMenuAdapter.this.cameraInfo.deviceSerial);
                // 拿到封面的地址
                DX_CameraPicUrlRspModel resultModel = (DX_CameraPicUrlRspModel) obj;
                String picUrl = resultModel.picUrl;
                String message = "刷新封面的图片地址：" + picUrl;
                // The new URL is stored on the shared cameraInfo and broadcast with it, so the
                // list can show the refreshed cover.
                CameraMenuAdapter.this.cameraInfo.picUrl = picUrl;
                Intent intent = new Intent("broad_cast_refresh_camera_list");
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", CameraMenuAdapter.this.cameraInfo);
                CameraMenuAdapter.this.context.sendBroadcast(intent);
            }

            @Override
            public void handleError(int statusCode, String result) {
                // 报错信息打印，封面状态复原
                Toast.makeText(CameraMenuAdapter.this.context, result, Toast.LENGTH_SHORT).show();
                // On error, the serial is removed and another option-3 broadcast is sent;
                // cameraInfo.picUrl is left as it was.
                SearchHistory.getInstance().remove(CameraMenuAdapter.this.cameraInfo.deviceSerial);
                Intent intent = new Intent("broad_cast_refresh_camera_list");
                intent.putExtra("intent_key_refresh_device_list_option", 3);
                CameraMenuAdapter.this.context.sendBroadcast(intent);
            }

            @Override
            public void onRequestFinished() {
                // Repeats the removal and the option-3 broadcast in the finishing callback,
                // whatever the outcome.
                SearchHistory.getInstance().remove(CameraMenuAdapter.this.cameraInfo.deviceSerial);
                Intent intent = new Intent("broad_cast_refresh_camera_list");
                intent.putExtra("intent_key_refresh_device_list_option", 3);
                CameraMenuAdapter.this.context.sendBroadcast(intent);
            }
        });
    }

    protected void openPlayback() {
        boolean pass = false;
        // CameraPlayChecker decides whether playback can open: code 0 passes, and any other code
        // shows its message as a toast.
        CameraPlayChecker.PlayResult playResult = CameraPlayChecker.checkPlayback(this.cameraInfo, context);
        if (playResult.code == 0) {
            pass = true;
        }
        if (pass) {
            // 跳转到回放页面
            Intent intent = new Intent((FragmentActivity) this.context, CameraPlaybackCompatActivity.class);
            // This screen gets the camera under "intent_camera_info", not the
            // "com.videogo.EXTRA_CAMERA_INFO" key used by the other screens.
            intent.putExtra("intent_camera_info", this.cameraInfo);
            this.context.startActivity(intent);
        } else {
            // 提示无法回放的原因
            ToastUtils.showToast(this.context, playResult.message);
        }

    }

    /**
     * Reached from handleTrustClick when isTrust is 0. It notifies the listener first
     * (null-checked), then opens TrustCameraActivity with the camera.
     */
    protected void openTrustActivity() {
        // 设置可信设备，跳转激活的页面
        if(menuListener != null) {
            menuListener.onActionFinished();
        }
        Intent intent = new Intent(this.context, TrustCameraActivity.class);
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", this.cameraInfo);
        this.context.startActivity(intent);
    }

    /**
     * 打开云页面的任务
     */
    protected class CloudPageTask extends AsyncTask<Boolean, Void, Boolean> {
        /**
         * Created in onPreExecute on the UI thread and dismissed in onPostExecute, so it is shown
         * for as long as the background call runs.
         */
        protected Dialog waitDialog;
        /**
         * Holds the SDK error code caught in doInBackground; it stays 0 when the call succeeds.
         */
        protected int errorCode = 0;

        @Override
        protected Boolean doInBackground(Boolean... params) {
            boolean result = false;
            try {
                String deviceSerial = null;
                if (null != CameraMenuAdapter.this.cameraInfo) {
                    deviceSerial = CameraMenuAdapter.this.cameraInfo.deviceSerial;
                }
                // openCloudPage is called on the worker thread with the serial and channel number;
                // a BaseException is caught here and does not reach the UI thread.
                DXOpenSDK.getInstance().openCloudPage(deviceSerial, CameraMenuAdapter.this.cameraInfo.chanNum);
            } catch (BaseException e) {
                this.errorCode = e.getErrorCode();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            this.waitDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable translucent wait dialog blocks the screen until onPostExecute
            // dismisses it.
            this.waitDialog = new WaitDialog(CameraMenuAdapter.this.context, android.R.style.Theme_Translucent_NoTitleBar);
            //要获取信息,不能取消
            this.waitDialog.setCancelable(false);
            this.waitDialog.show();
        }

    }

    /**
     * 是否拥有布防等权限
     */
    protected void loadAccountRights() {
        // Without a user or account, the method returns early and all three rights stay false.
        // This locks the defence cell, the cover cell and the playback cell in onBindViewHolder.
        if (null == UserInfo.getInstance() || null == UserInfo.getInstance().getAccountInfo()) {
            return;
        }
        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        // Each right comes from its own account check and feeds its own cell's lock condition.
        this.hasDefenceRight = accountInfo.hasRightDeviceDefence();
        this.hasPictureRight = accountInfo.hasRightDeviceGetPicture();
        this.hasPlaybackRight = accountInfo.hasRightFunctionPlayback();
    }

    /**
     * 处理可信界面的点击事件
     */
    protected void handleTrustClick() {
        // 应用模式不为 0 时不处理
        if (0 != getAppStatus()) {
            // Repeats the mode check from buildMenuItems at click time; any mode other than 0
            // ignores the click.
            return;
        }
        // isTrust 0 opens activation; isTrust 1 starts the fetchTrustConfig path; any other value
        // does nothing.
        if (0 == this.cameraInfo.isTrust) {
            // 打开可信设备激活的页面
            openTrustActivity();
        } else if (1 == this.cameraInfo.isTrust) {
            // 已是可信设备时，先获取可信配置再取消可信
                this.fetchTrustConfig();
        }
    }

    @Override
    public int getItemCount() {
        // Null only before buildMenuItems has run; after construction the count is the list size,
        // 3 to 6.
        if (iconIds == null) {
            return 0;
        }

        return iconIds.size();
    }

    // 可信界面的对话框监听事件
    protected void showInputDialog() {
        // The dialog is created once and reused on later calls, so the callback and the hint and
        // message texts are set only the first time.
        if (this.inputDialog == null) {
            this.inputDialog = new CustomInputDialog(this.context, new DialogCallback() {

                @Override
                public void onConfirm() {
                    // 获取授权码
                    String code = CameraMenuAdapter.this.inputDialog.getInput();
                    // An empty input shows a toast and leaves the dialog open for another try.
                    if (!TextUtils.isEmpty(code)) {
                        // 设置可信设备（验证码为空，密码为输入的字符串）
                        CameraMenuAdapter.this.trustCamera2(0, null, code, true);
                        CameraMenuAdapter.this.inputDialog.dismiss();
                    } else {
                        // 提示输入的密码为空
                        ToastUtils.showToastById(CameraMenuAdapter.this.context, StringRes.trust_password_empty);
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling only closes the dialog; trustLoading was already cleared before
                    // the dialog was shown.
                    CameraMenuAdapter.this.inputDialog.dismiss();
                }
            });
            this.inputDialog.setHint(StringRes.trust_password_hint);
            this.inputDialog.setMessage(StringRes.trust_password_message);
        }
        // Clearing the input before every show keeps an earlier password from showing up again.
        this.inputDialog.clearInput();
        this.inputDialog.show();
    }

    /**
     * 切换可信设备状态(成功后,刷新设备列表)
     */
    protected void trustCamera2(int trustCode, String verifyCode, String password, final boolean isInput) {
        // 通过密码框输入时，开始显示加载动画
        if (isInput) {
            // Only the password path sets the flag here. The no-password path arrives from
            // fetchTrustConfig, where trustLoading is already true.
            this.trustLoading = true;
            this.notifyDataSetChanged();
        }
        // The trust request is sent by cameraId; the result is handled in the callbacks below.
        DXOpenSDK.getInstance().trustCamera(this.cameraInfo.cameraId, trustCode, verifyCode, password, new SdkResponseHandler(this.context) {

            @Override
            public void handleSuccess(int statusCode, Object obj) {
                if (CameraMenuAdapter.this.menuListener != null) {
                    CameraMenuAdapter.this.menuListener.onActionFinished();
                }
                // 如果当前是已经可信了，关闭可信，然后弹出可信关闭成功，否则是可信开启成功
                if (1 == CameraMenuAdapter.this.cameraInfo.isTrust) {
                    // The local isTrust flips on success: 1 becomes 0 with a "cancelled" toast, 0
                    // becomes 1 with a "trusted" toast. The next rebind then shows the new icon
                    // and label.
                    CameraMenuAdapter.this.cameraInfo.isTrust = 0;
                    ToastUtils.showToastById(CameraMenuAdapter.this.context, StringRes.trust_cancel_success);
                } else if (0 == CameraMenuAdapter.this.cameraInfo.isTrust) {
                    CameraMenuAdapter.this.cameraInfo.isTrust = 1;
                    ToastUtils.showToastById(CameraMenuAdapter.this.context, StringRes.trust_success);
                }
                // 发送Camera变化的广播。
                Intent intent = new Intent("broad_cast_refresh_camera_list");
                // The DX_CameraInfo class loader is set on the extras for the receivers. The
                // broadcast carries option 0 and the camera id rather than the whole camera.
                intent.setExtrasClassLoader(DX_CameraInfo.class.getClassLoader());
                intent.putExtra("intent_key_refresh_device_list_option", 0);
                intent.putExtra("intent_key_camera_id", CameraMenuAdapter.this.cameraInfo.cameraId);
                CameraMenuAdapter.this.context.sendBroadcast(intent);
                CameraMenuAdapter.this.trustLoading = false;
                CameraMenuAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void handleError(int statusCode, String result) {
                // An empty server message is replaced with a text chosen by direction. isTrust is
                // still unchanged on error, so 1 means the cancel failed and 0 means the trust
                // failed.
                if (TextUtils.isEmpty(result)) {
                    if (CameraMenuAdapter.this.cameraInfo.isTrust == 1) {
                        result = CameraMenuAdapter.this.context.getString(StringRes.trust_cancel_failed);
                    } else {
                        result = CameraMenuAdapter.this.context.getString(StringRes.trust_failed);
                    }
                }
                // 返回状态码，提示错误
                ToastUtils.showToast(CameraMenuAdapter.this.context, result);
                // The flag is cleared and the cell rebound so the spinner stops and the old trust
                // state shows again.
                CameraMenuAdapter.this.trustLoading = false;
                CameraMenuAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onRequestFinished() {
                // 关闭加载动画
                CameraMenuAdapter.this.trustLoading = false;
                // Clears the spinner whichever of the success or error paths ran.
                CameraMenuAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载可信配置信息
     */
    protected void fetchTrustConfig() {
        // 获取可信配置信息
        this.trustLoading = true;
        // The spinner starts before the config request and covers the whole trust sequence.
        this.notifyDataSetChanged();
        // Requests the account's trust configuration; the answer decides whether a password is
        // needed.
        DXOpenSDK.getInstance().getTrustConfig(new SdkResponseHandler(this.context) {

            @Override
            public void handleSuccess(int statusCode, Object obj) {
                DX_TrustConfigInfo trustConfigInfo = null;
                DX_TrustConfigRspModel resultModel = (DX_TrustConfigRspModel) obj;
                // A null response or null data counts as failure: the spinner stops and a
                // trust-failed toast shows.
                if (null != resultModel) {
                    trustConfigInfo = resultModel.data;
                }

                if (null == trustConfigInfo) {
                    CameraMenuAdapter.this.trustLoading = false;
                    CameraMenuAdapter.this.notifyDataSetChanged();
                    ToastUtils.showToastById(CameraMenuAdapter.this.context, StringRes.trust_failed);
                } else {
                    // validated true stops the spinner and asks for the password. Otherwise
                    // trustCamera2 is called with no password and isInput false, so trustLoading
                    // stays as this method set it.
                    if (trustConfigInfo.validated) {
                        CameraMenuAdapter.this.trustLoading = false;
                        CameraMenuAdapter.this.notifyDataSetChanged();
                        // 用户已经激活了授权码,提示用户输入密码进行授权
                        CameraMenuAdapter.this.showInputDialog();
                    } else {
                        // 用户还未激活可信授权码,不用输入密码,直接设置
                        CameraMenuAdapter.this.trustCamera2(0, null, null, false);
                    }
                }
            }

            @Override
            public void handleError(int statusCode, String result) {
                // 获取可信配置信息失败
                CameraMenuAdapter.this.trustLoading = false;
                CameraMenuAdapter.this.notifyDataSetChanged();
                // A failed config fetch shows the generic trust-failed toast and never reaches
                // trustCamera2.
                ToastUtils.showToastById(CameraMenuAdapter.this.context, StringRes.trust_failed);
            }

            @Override
            public void onRequestFinished() {
                // Clears the spinner in the finishing callback, whatever the outcome.
                CameraMenuAdapter.this.trustLoading = false;
                CameraMenuAdapter.this.notifyDataSetChanged();
            }
        });
    }

}
