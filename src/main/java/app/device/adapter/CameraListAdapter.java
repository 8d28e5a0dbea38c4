/*
 * Binds a list of DX_CameraInfo records to list rows, switching each row between three layouts by
 * visibility: alarm-model, keylock-model, or an ordinary camera with a thumbnail. getView writes
 * the row position into the tag of each clickable view and attaches the shared clickListener. That
 * listener reads the tag back through getItem and, by view id, opens a detail popup, a settings
 * screen, the alarm box, the keylock screen or video playback. Every opener first calls
 * checkEnabled, which shows a toast and stops for a disabled device. Keylock rows fetch open
 * records with loadKeylockOpenList, cache them on the DX_CameraInfo and draw them with
 * fillKeylockOpenList.
 */
package app.device.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_KeylockOpenListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_KeylockOpenInfo;
import com.squareup.picasso.Picasso;

import app.camera.popup.CameraPickerPopup;
import app.camera.store.SearchHistory;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.device.info.CameraPlayChecker;
import app.device.info.DensityUtil;
import app.device.info.SharedPrefs;
import app.device.info.ToastUtils;

import hik.business.ga.hikan.common.base.AppConfigProvider;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.KeylockOpenInfoView;
import hik.business.ga.hikan.common.widget.loading.LoadingAnim;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.devicevideo.alarmbox.view.impl.AlarmBoxActivityImpl;
import hik.business.ga.hikan.devicevideo.alarmbox.view.impl.AlarmSettingsActivityImpl;
import hik.business.ga.hikan.devicevideo.keylock.view.KeylockActivity;
import hik.business.ga.hikan.devicevideo.keylock.view.KeylockSettingsActivity;

import java.util.List;

/***********************************************************
 * @Description : 图片列表page的adapter
 */
public class CameraListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback {
    /**
     * The constructor (through initItemHeight), openDetailDialog and getAppMode cast this to
     * FragmentActivity, so it has to be an activity of that type.
     */
    protected Context context;

    /**
     * Height of the image frame in dp, computed once at construction for a 16:9 frame; getView
     * converts it back to pixels for openListFrame on every bind.
     */
    protected int itemHeight;

    /**
     * Holds the row most recently bound by getView and is overwritten on each call, so
     * loadKeylockOpenList is handed its holder as an argument instead of reading this field later.
     */
    protected ViewHolder viewHolder;
    /**
     * Null until setCameras is called; getCount and getItem treat null as an empty list.
     */
    protected List<DX_CameraInfo> cameras = null;

    /**
     * initItemHeight reads display metrics through the context here, so the context must already
     * have a window manager.
     */
    public CameraListAdapter(Context context) {
        this.context = context;
        initItemHeight();
    }

    /**
     * 点击监听器
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every view that getView binds to clickListener gets its position as an Integer tag
            // first, which this unboxing relies on.
            int index = (Integer) v.getTag();
            DX_CameraInfo info = (DX_CameraInfo) getItem(index);
            int id = v.getId();
            // Routing follows the view id, not the device model; for settingsLayout a device that
            // is neither alarm nor keylock model passes both checks and nothing opens.
            if (id == IdRes.actionButton) {
                //点击详情
                openDetailDialog(info);
            } else if (id == IdRes.settingsLayout) {
                //报警或关锁模式的设置
                if (info.isModelAlarm()) {
                    openAlarmSettings(info);
                } else if (info.isModelKeylock()) {
                    openKeylockSettings(info);
                }
            } else if (id == IdRes.thumbImage || id == IdRes.statusText) {
                openCameraPlay(info);
            } else if (id == IdRes.alarmBoxIcon) {
                openAlarmBox(info);
            } else if (id == IdRes.openButton || id == IdRes.openListLayout) {
                openKeylock(info);
            }
        }
    };

    /**
     * 打开列表详情
     *
     * @param info
     */
    protected void openDetailDialog(DX_CameraInfo info) {
        if (checkEnabled(info)) {
            return;
        }

        // The popup is given the full display size in pixels, read from the activity's default
        // display.
        DisplayMetrics dm = new DisplayMetrics();
        ((FragmentActivity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        CameraPickerPopup popup = new CameraPickerPopup((FragmentActivity) context, screenWidth, screenHeight);
        popup.setSelectedCamera(info);
        popup.show();
    }

    /**
     * The Application object must implement AppConfigProvider; getView compares this mode with 0
     * to decide whether the trusted label shows.
     */
    protected int getAppMode() {
        return ((AppConfigProvider) ((FragmentActivity) context).getApplication()).getCurrentMode();
    }

    /**
     * 加载关锁记录：加载数据并填充
     *
     * @param info
     * @param holder
     */
    protected void loadKeylockOpenList(final DX_CameraInfo info, final ViewHolder holder) {
        // The reply is written into the captured holder only while it still shows this device.
        // Records are cached on info.openList
        // so later binds fill from memory. On error nothing changes, and the open button stays
        // shown.
        DXOpenSDK.getInstance().getOpenListOfKeylock(info.cameraId, 0, 3, new SdkResponseHandler(this.context) {
            @Override
            public void handleSuccess(int errorCode, Object body) {
                DX_KeylockOpenListRspModel rsp = (DX_KeylockOpenListRspModel) body;
                if (rsp != null && rsp.openList != null) {
                    info.openList = rsp.openList;
                    Object tag = holder.openListLayout.getTag();
                    // The list layout's tag holds the position it was last bound to. Resolving
                    // that tag through getItem and comparing the result by identity with info
                    // shows whether the recycled row still belongs to this device. The visibility
                    // check skips rows that were rebound into another mode.
                    if (holder.openLayout.getVisibility() == View.VISIBLE && tag instanceof Integer
                            && getItem((Integer) tag) == info) {
                        fillKeylockOpenList(rsp.openList, holder);
                    }
                }
            }

            @Override
            public void onRequestFinished() {

            }

            @Override
            public void handleError(int errorCode, String errorDesc) {
            }
        });
    }

    /**
     * 判断设备不可用时，提示
     *
     * @return true:不可用，false:可用
     */
    protected boolean checkEnabled(DX_CameraInfo info) {
        // Returns true for a disabled device, and callers treat true as a signal to stop; the
        // toast is shown as a side effect.
        if (!info.isEnable()) {
            ToastUtils.showResToast(context, StringRes.deviceDisabled);
            return true;
        }
        return false;
    }

    /**
     * 打开报警布撤防功能（报警模式）
     *
     * @param info
     */
    protected void openAlarmBox(DX_CameraInfo info) {
        if (checkEnabled(info)) {
            return;
        }

        // The device record travels as the "intent_camera_info" extra, the key used by every
        // screen this adapter starts.
        Intent intent = new Intent(context, AlarmBoxActivityImpl.class);
        intent.putExtra("intent_camera_info", info);
        context.startActivity(intent);
    }

    /**
     * 打开报警设置菜单（报警模式）
     *
     * @param info
     */
    protected void openAlarmSettings(DX_CameraInfo info) {

        if (checkEnabled(info)) {
            return;
        }

        Intent intent = new Intent(context, AlarmSettingsActivityImpl.class);
        intent.putExtra("intent_camera_info", info);
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before setCameras.
        return cameras != null ? cameras.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        // Negative or out-of-range indexes yield null instead of throwing; getView and the load
        // callback rely on that.
        return (index >= 0 && getCount() > index) ? cameras.get(index) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 0: one inflated layout covers all modes through visibility, so
        // any recycled view can be rebound to any device.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied here.
            convertView = LayoutInflater.from(context).inflate(LayoutRes.cameraListItem, null);
            // The holder is kept as the row's tag so that a recycled view reuses its looked-up
            // children.
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DX_CameraInfo info = (DX_CameraInfo) getItem(position);
        // A position past the list end returns the recycled view unchanged.
        if (info == null) {
            return convertView;
        }

        //图片框的显示高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.openListFrame.getLayoutParams();
        // Reset on each bind so a recycled row gets the current size; for example, 197 dp at
        // density 3 becomes about 591 px.
        params.height = DensityUtil.dpToPx(context, itemHeight);
        viewHolder.openListFrame.setLayoutParams(params);

        //设备名称
        viewHolder.nameText.setText(info.cameraName);

        //设备禁用判断
        if (!info.isEnable()) {
            // The icon bound from disabledIcon marks a disabled device; INVISIBLE keeps its space
            // in the layout.
            viewHolder.alarmIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.alarmIcon.setVisibility(View.INVISIBLE);
        }

        //模式为0且为信任设备时显示，否则隐藏
        if (getAppMode() != 0) {
            // The trusted label appears only when the mode is 0 and the device is trusted; any
            // other mode hides it.
            viewHolder.shareText.setVisibility(View.GONE);
        } else {
            if (info.isTrusted()) {
                viewHolder.shareText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shareText.setVisibility(View.GONE);
            }
        }

        //报警模式
        if (info.isModelAlarm()) {

            // For an alarm-model device the holder's keylockLayout is the one shown, and the other
            // two mode layouts are hidden so a recycled row carries nothing over.
            viewHolder.alarmLayout.setVisibility(View.GONE);
            viewHolder.openLayout.setVisibility(View.GONE);
            viewHolder.keylockLayout.setVisibility(View.VISIBLE);

            viewHolder.actionButton.setImageResource(DrawableRes.modelActionIcon);
            viewHolder.actionButton.setVisibility(View.VISIBLE);
            // The model icon is shown but the listener is cleared, so tapping it opens no detail
            // popup in this mode.
            viewHolder.actionButton.setOnClickListener(null);

            viewHolder.serialText.setVisibility(View.GONE);

            // Online and offline differ only in the offline label and in whether the alarm box
            // icon keeps its listener; the settings area stays clickable in both.
            if (info.isOnline()) {
                viewHolder.offlineText.setVisibility(View.GONE);

                //设置入口响应
                viewHolder.clickLayout.setOnClickListener(clickListener);
                viewHolder.clickLayout.setTag(position);

                //报警盒入口响应
                viewHolder.settingsIcon.setOnClickListener(clickListener);
                viewHolder.settingsIcon.setTag(position);
            } else {
                viewHolder.offlineText.setVisibility(View.VISIBLE);

                //设置入口
                viewHolder.clickLayout.setOnClickListener(clickListener);
                viewHolder.clickLayout.setTag(position);

                //禁用报警盒入口
                viewHolder.settingsIcon.setOnClickListener(null);
                // The tag is still written so the row's tags match this position even without a
                // listener.
                viewHolder.settingsIcon.setTag(position);
            }

            //关锁模式
        } else if (info.isModelKeylock()) {
            // Keylock rows show openLayout, which loadKeylockOpenList checks before it fills
            // records into the row.
            viewHolder.alarmLayout.setVisibility(View.GONE);
            viewHolder.keylockLayout.setVisibility(View.GONE);
            viewHolder.openLayout.setVisibility(View.VISIBLE);

            viewHolder.actionButton.setImageResource(DrawableRes.modelActionIcon);
            viewHolder.actionButton.setVisibility(View.VISIBLE);
            viewHolder.actionButton.setOnClickListener(null);

            viewHolder.serialText.setVisibility(View.GONE);

            if (info.isOnline()) {
                // Both online and offline start with the open button shown and the record list
                // hidden; only online rows may later swap the button for records.
                viewHolder.lockStatusText.setVisibility(View.GONE);
                //设置入口响应
                viewHolder.clickLayout.setOnClickListener(clickListener);
                viewHolder.clickLayout.setTag(position);

                //绑定 响应
                viewHolder.openButton.setOnClickListener(clickListener);
                viewHolder.openButton.setTag(position);

                //绑定 响应
                viewHolder.openListLayout.setOnClickListener(clickListener);
                viewHolder.openListLayout.setTag(position);

                //显示
                viewHolder.openButton.setVisibility(View.VISIBLE);
                // Hidden before any fill because a recycled row may still show another device's
                // records.
                viewHolder.openListLayout.setVisibility(View.GONE);

                //请求关锁记录或填充列表
                if (info.openList == null || info.openList.size() == 0) {
                    // The request is asynchronous, and the open button shows until a reply fills
                    // the list. A cached list that is empty counts as missing, so such a device is
                    // requested again on each bind.
                    loadKeylockOpenList(info, viewHolder);
                } else {
                    fillKeylockOpenList(info.openList, viewHolder);
                }

            } else {
                // Offline keylock rows keep the settings area clickable but clear the listeners on
                // the open button and the record list.
                viewHolder.lockStatusText.setVisibility(View.VISIBLE);

                //设置入口
                viewHolder.clickLayout.setOnClickListener(clickListener);
                viewHolder.clickLayout.setTag(position);

                //绑定按钮响应
                viewHolder.openButton.setOnClickListener(null);
                viewHolder.openButton.setTag(position);

                //绑定 响应
                viewHolder.openListLayout.setOnClickListener(null);
                viewHolder.openListLayout.setTag(position);

                viewHolder.openButton.setVisibility(View.VISIBLE);
                viewHolder.openListLayout.setVisibility(View.GONE);
            }

        } else {
            // Ordinary cameras: both model layouts are hidden and the thumbnail area is shown.
            viewHolder.keylockLayout.setVisibility(View.GONE);
            viewHolder.openLayout.setVisibility(View.GONE);
            viewHolder.alarmLayout.setVisibility(View.VISIBLE);

            //绑定响应position
            viewHolder.actionButton.setTag(position);
            viewHolder.thumbView.setTag(position);
            viewHolder.statusText.setTag(position);
            // Cleared because a recycled model row may have left a listener here that routes taps
            // to the settings screens.
            viewHolder.clickLayout.setOnClickListener(null);
            viewHolder.actionButton.setOnClickListener(clickListener);
            viewHolder.thumbView.setOnClickListener(clickListener);
            viewHolder.statusText.setOnClickListener(clickListener);

            //图片区域的显示
            if (info.isNotAllocation()) {
                //尚未被分配
                viewHolder.statusText.setText(StringRes.statusNotAllocated);
                // Not-allocated is checked before online status, so such a device shows the
                // not-allocated text and the lock icon even if it is online.
                viewHolder.lockIcon.setVisibility(View.VISIBLE);
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.thumbView.setVisibility(View.GONE);
            } else if (info.isOnline()) {
                viewHolder.lockIcon.setVisibility(View.GONE);
                viewHolder.statusText.setVisibility(View.GONE);
                viewHolder.thumbView.setVisibility(View.VISIBLE);
            } else {
                //设备已下线
                viewHolder.statusText.setText(StringRes.statusOffline);
                viewHolder.lockIcon.setVisibility(View.VISIBLE);
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.thumbView.setVisibility(View.GONE);
            }

            //设备的布撤防状态显示
            if (info.isDefense()) {
                //布防状态
                viewHolder.defenseIcon.setVisibility(View.VISIBLE);
            } else {
                //撤防状态
                viewHolder.defenseIcon.setVisibility(View.INVISIBLE);
            }

            //来源显示：信任来源或GB来源的设备隐藏文本和按钮
            if (info.isOriginTrust()) {
                // Trusted-origin and GB-origin devices hide both the source text and the action
                // button. A device shared to the user shows the friend's name and no action
                // button. Only the remaining devices show the action button with actionIcon.
                viewHolder.serialText.setVisibility(View.GONE);
                viewHolder.actionButton.setVisibility(View.GONE);
            } else if (info.isOriginGB()) {
                viewHolder.serialText.setVisibility(View.GONE);
                viewHolder.actionButton.setVisibility(View.GONE);
            } else if (info.isShareToMe()) {
                //显示：来自于某个好友分享
                viewHolder.serialText.setText(context.getString(StringRes.sharedFromPrefix) + info.fromFriend);
                viewHolder.serialText.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setVisibility(View.GONE);
            } else {
                //显示普通的资源信息
                viewHolder.serialText.setVisibility(View.GONE);
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setImageResource(DrawableRes.actionIcon);
            }
            // Thumbnail choice in order: an encrypted device with no saved code gets the encrypted
            // image, then the picture URL if it is present, then the default image.
            String url = info.picUrl;
            // The saved code is looked up in SharedPrefs under the device serial, with an empty
            // string when none is stored.
            String smsCode = (String) SharedPrefs.getValue(context, info.deviceSerial, "");
            // Cancels any load still pending for this recycled ImageView, so an earlier device's
            // picture cannot arrive after the image set below.
            Picasso.with(context).cancelRequest(viewHolder.thumbView);
            if (info.isEncrypt == 1 && TextUtils.isEmpty(smsCode)) {
                //加密且未保存验证码时显示加密图
                viewHolder.thumbView.setImageResource(DrawableRes.encryptedThumb);
            } else if (!TextUtils.isEmpty(url)) {
                //开始加载图片
                Picasso.with(context).load(url).placeholder(DrawableRes.defaultThumb).into(viewHolder.thumbView);
            } else {
                viewHolder.thumbView.setImageResource(DrawableRes.defaultThumb);
            }

            //是否显示查询动画
            if (SearchHistory.getInstance().contains(info.deviceSerial)) {
                // The loading animation shows while SearchHistory holds this device's serial.
                viewHolder.loadingAnim.setVisibility(View.VISIBLE);
            } else {
                viewHolder.loadingAnim.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 列表项的控件持有者
     */
    static class ViewHolder {
        /**
         * Field names differ from the ids they are bound to (serialText holds fromFriendText,
         * alarmLayout holds cameraLayout, keylockLayout holds alarmModelLayout), so check the ids
         * in the constructor before changing visibility logic in getView.
         */
        public TextView nameText;
        public ImageButton actionButton;
        public TextView serialText;
        public TextView shareText;
        public RelativeLayout thumbLayout;
        public ImageView thumbView;
        public TextView statusText;
        public ImageView lockIcon;
        public ImageView defenseIcon;
        public RelativeLayout alarmLayout;
        public ImageView alarmIcon;
        public RelativeLayout keylockLayout;
        public RelativeLayout clickLayout;
        public ImageView settingsIcon;
        public TextView offlineText;
        public ImageView pictureIcon;
        public FrameLayout openListFrame;
        public RelativeLayout openLayout;
        public ImageView openButton;
        public LinearLayout openListLayout;
        public TextView lockStatusText;
        public LoadingAnim loadingAnim;

        /**
         * Each child is looked up once per inflated row; the casts require the layout to use these
         * widget types for these ids.
         */
        ViewHolder(View view) {
            nameText = (TextView) view.findViewById(IdRes.nameText);
            actionButton = (ImageButton) view.findViewById(IdRes.actionButton);
            serialText = (TextView) view.findViewById(IdRes.fromFriendText);
            shareText = (TextView) view.findViewById(IdRes.trustedText);
            thumbLayout = (RelativeLayout) view.findViewById(IdRes.thumbLayout);
            thumbView = (ImageView) view.findViewById(IdRes.thumbImage);
            statusText = (TextView) view.findViewById(IdRes.statusText);
            lockIcon = (ImageView) view.findViewById(IdRes.lockIcon);
            defenseIcon = (ImageView) view.findViewById(IdRes.defenseIcon);
            alarmLayout = (RelativeLayout) view.findViewById(IdRes.cameraLayout);
            alarmIcon = (ImageView) view.findViewById(IdRes.disabledIcon);
            keylockLayout = (RelativeLayout) view.findViewById(IdRes.alarmModelLayout);
            clickLayout = (RelativeLayout) view.findViewById(IdRes.settingsLayout);
            settingsIcon = (ImageView) view.findViewById(IdRes.alarmBoxIcon);
            offlineText = (TextView) view.findViewById(IdRes.offlineText);
            pictureIcon = (ImageView) view.findViewById(IdRes.pictureIcon);
            openListFrame = (FrameLayout) view.findViewById(IdRes.thumbFrame);
            openButton = (ImageView) view.findViewById(IdRes.openButton);
            openLayout = (RelativeLayout) view.findViewById(IdRes.keylockModelLayout);
            openListLayout = (LinearLayout) view.findViewById(IdRes.openListLayout);
            lockStatusText = (TextView) view.findViewById(IdRes.keylockOfflineText);
            loadingAnim = (LoadingAnim) view.findViewById(IdRes.loadingAnim);
        }
    }

    /**
     * Public, unlike the other openers. Checks run in order (disabled, not allocated, sleeping,
     * then CameraPlayChecker), and each failure shows its own toast and stops.
     */
    public void openCameraPlay(DX_CameraInfo info) {
        if (checkEnabled(info)) {
            return;
        }
        //尚未被分配
        if (info.isNotAllocation()) {
            ToastUtils.showResToast(context, StringRes.deviceNotAllocated);
            return;
        }
        //休眠中
        if (info.isSleepStatus()) {
            ToastUtils.showResToast(context, StringRes.deviceSleeping);
            return;
        }

        // A result code of 0 allows playback; any other code has its message shown as a toast.
        CameraPlayChecker.PlayResult result = CameraPlayChecker.check(info, context);
        if (result.code == 0) {

            Intent intent = new Intent();
            // The player is started by class name, so when that activity is not installed the
            // catch below shows a toast instead of the app crashing.
            intent.setClassName(context, "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity");
            intent.putExtra("intent_camera_info", info);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                ToastUtils.showTextToast(context, "行业设备预览activity未找到!");
            }

        } else {
            ToastUtils.showTextToast(context, result.message);
        }
    }

    /**
     * 打开关锁界面
     *
     * @param info
     */
    protected void openKeylock(DX_CameraInfo info) {
        if (checkEnabled(info)) {
            return;
        }

        Intent intent = new Intent(context, KeylockActivity.class);
        intent.putExtra("intent_camera_info", info);
        context.startActivity(intent);
    }

    /**
     * 打开关锁设置（关锁模式）
     *
     * @param info
     */
    protected void openKeylockSettings(DX_CameraInfo info) {
        if (checkEnabled(info)) {
            return;
        }

        Intent intent = new Intent(context, KeylockSettingsActivity.class);
        intent.putExtra("intent_camera_info", info);
        context.startActivity(intent);
    }

    @Override
    public boolean isPinnedViewType(int i) {
        // No row acts as a pinned section header in the PinnedSectionListView.
        return false;
    }

    /**
     * 初始化：设备列表项的高度
     */
    protected void initItemHeight() {
        // Runs once from the constructor; the height is not recomputed later, for example after a
        // rotation.
        DisplayMetrics dm = new DisplayMetrics();
        ((FragmentActivity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels - DensityUtil.dpToPx(context, 10.0F);
        // Example: a width of 1080 px at density 3, with 10 dp giving 30 px, makes w = 1050, and
        // 1050 * 9 / 16 = 590 px in integer arithmetic.
        itemHeight = w * 9 / 16;

        // Stored in dp (590 px at density 3 is about 197 dp, depending on how pxToDp rounds);
        // getView converts it back with dpToPx.
        itemHeight = DensityUtil.pxToDp(context, itemHeight);
    }

    /**
     * Only the reference is replaced and no notifyDataSetChanged is called here, so rows redraw
     * only when something else triggers it.
     */
    public void setCameras(List<DX_CameraInfo> list) {
        this.cameras = list;
    }

    /**
     * 填充：关锁记录
     *
     * @param openList 关锁记录数据集合
     * @param holder   列表项控件持有者
     */
    protected void fillKeylockOpenList(List<DX_KeylockOpenInfo> openList, ViewHolder holder) {

        // A null or empty list leaves the row as it is, so the open button stays visible.
        if (openList == null || openList.size() == 0) {
            return;
        }

        // Clears views from an earlier fill, since this also runs for recycled rows and on every
        // rebind with cached records.
        holder.openListLayout.removeAllViews();

        //创建关锁记录view
        for (DX_KeylockOpenInfo openItem : openList) {
            KeylockOpenInfoView view = new KeylockOpenInfoView(context, openItem);
            // Zero width with weight 1 gives every record an equal share of the row; three records
            // take a third each.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1f;
            view.setLayoutParams(params);
            holder.openListLayout.addView(view);
        }

        // The records replace the open button, and both are bound to openKeylock through
        // clickListener.
        holder.openListLayout.setVisibility(View.VISIBLE);
        holder.openButton.setVisibility(View.GONE);
    }
}
