/*
 * Binds camera records into share-list rows showing name, serial, friend source, a disabled mask
 * and a thumbnail or status text. The adapter is itself the click listener. It is attached to each
 * row's item layout once at inflation, while the position tag is rewritten on every bind, so
 * onClick resolves the current device through getItem. openCamera then picks the target: disabled,
 * unallocated or sleeping devices get a toast, and alarm and keylock models open their own
 * screens. Other devices must pass CameraPlayChecker before the player starts.
 */
package app.device.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.squareup.picasso.Picasso;

import app.common.constant.ColorIds;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.device.info.CameraPlayChecker;
import app.device.info.SharedPrefs;
import app.device.info.ToastUtils;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.devicevideo.alarmbox.view.impl.AlarmBoxActivityImpl;
import hik.business.ga.hikan.devicevideo.keylock.view.KeylockActivity;

import java.util.ArrayList;
import java.util.List;

/***********************************************************
 * @Description : 图片列表page的adapter
 */
public class ShareCameraListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback, View.OnClickListener {
    /**
     * Used for inflation, resources, toasts and starting activities; unlike CameraListAdapter, it
     * is never cast to an activity here.
     */
    protected Context context;
    /**
     * Overwritten on every getView call.
     */
    protected ItemViewHolder viewHolder;
    /**
     * Starts as an empty list from the constructor; setCameras may replace it with null, which
     * getCount treats as empty.
     */
    protected List<DX_CameraInfo> cameras = null;

    public ShareCameraListAdapter(Context context) {
        cameras = new ArrayList<>();
        this.context = context;
    }

    /**
     * 判断设备不可用时，提示
     *
     * @return true:不可用，false:可用
     */
    protected boolean checkEnabled(DX_CameraInfo info) {
        // Returns true after a toast when the device is disabled; openCamera stops on true.
        if (!info.isEnable()) {
            ToastUtils.showResToast(context, StringRes.deviceDisabled);
            return true;
        }
        return false;
    }

    /**
     * The order of checks decides the outcome: a sleeping alarm-model device gets the sleeping
     * toast and never reaches the alarm box.
     */
    protected void openCamera(DX_CameraInfo info) {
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
        //报警扩展
        if (info.isModelAlarm()) {

            // Alarm and keylock models skip CameraPlayChecker and open their own screens, with the
            // record as the "intent_camera_info" extra.
            Intent intent = new Intent(context, AlarmBoxActivityImpl.class);
            intent.putExtra("intent_camera_info", info);
            context.startActivity(intent);
            return;
        }
        //关锁扩展
        if (info.isModelKeylock()) {
            Intent intent = new Intent(context, KeylockActivity.class);
            intent.putExtra("intent_camera_info", info);
            context.startActivity(intent);
            return;
        }
        // Only devices that are neither alarm nor keylock model reach this point; code 0 starts
        // the player, and any other code shows its message as a toast.
        CameraPlayChecker.PlayResult result = CameraPlayChecker.check(info, context);
        if (result.code == 0) {

            Intent intent = new Intent();
            // Started by class name; when no such activity exists the catch shows a toast.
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

    public void setCameras(List<DX_CameraInfo> list) {
        this.cameras = list;
    }

    @Override
    public int getCount() {
        return cameras != null ? cameras.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        // Negative or out-of-range indexes return null.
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated without a parent; the listener is attached only here because the same
            // adapter instance serves every row.
            convertView = LayoutInflater.from(context).inflate(LayoutRes.shareCameraListItem, null);
            viewHolder = new ItemViewHolder(convertView);
            viewHolder.actionLayout.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Rewritten on every bind so that a recycled row reports its current position to onClick.
        viewHolder.actionLayout.setTag(position);
        // The fields of info are read directly below, so the position must lie within the list.
        DX_CameraInfo info = (DX_CameraInfo) getItem(position);

        //设备名称、序列码
        viewHolder.nameText.setText(info.cameraName);
        viewHolder.serialText.setText(info.deviceSerial);

        //来源于好友的分享
        if (info.isShareToMe()) {
            // The friend's name follows the shared-from prefix string.
            viewHolder.shareText.setVisibility(View.VISIBLE);
            viewHolder.shareText.setText(context.getString(StringRes.sharedFromPrefix) + info.fromFriend);
        } else {
            viewHolder.shareText.setVisibility(View.GONE);
        }

        //设备禁用判断
        if (!info.isEnable()) {
            // INVISIBLE keeps the mask's space in the layout.
            viewHolder.disabledMask.setVisibility(View.VISIBLE);
        } else {
            viewHolder.disabledMask.setVisibility(View.INVISIBLE);
        }

        //报警、关锁模式的时候，显示
        if (info.isModelAlarm()) {
            // Cancels any pending Picasso load for this recycled ImageView, so an earlier URL
            // cannot replace the model image set next.
            Picasso.with(context).cancelRequest(viewHolder.thumbView);
            viewHolder.thumbView.setImageResource(DrawableRes.alarmModelThumb);
            viewHolder.thumbView.setVisibility(View.VISIBLE);
            // Offline model rows keep the image visible and add the offline text in the model
            // offline color.
            if (info.isOnline()) {
                viewHolder.statusText.setVisibility(View.GONE);
            } else {
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText(StringRes.statusOffline);
                viewHolder.statusText.setTextColor(context.getResources().getColor(ColorIds.modelOfflineText));
            }
        } else if (info.isModelKeylock()) {
            Picasso.with(context).cancelRequest(viewHolder.thumbView);
            viewHolder.thumbView.setImageResource(DrawableRes.keylockModelThumb);
            viewHolder.thumbView.setVisibility(View.VISIBLE);
            if (info.isOnline()) {
                viewHolder.statusText.setVisibility(View.GONE);
            } else {
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText(StringRes.statusOffline);
                viewHolder.statusText.setTextColor(ContextCompat.getColor(context, ColorIds.modelOfflineText));
            }
        } else {

            // Ordinary cameras load every image through Picasso, including the local drawables, so
            // a new request replaces any pending one for this view; fit() scales the image to the
            // view's size.
            String url = info.picUrl;
            String smsCode = (String) SharedPrefs.getValue(context, info.deviceSerial, "");
            // An encrypted device with no code saved under its serial gets the encrypted image
            // instead of its URL.
            if (info.isEncrypt == 1 && TextUtils.isEmpty(smsCode)) {
                //加密且未保存验证码时显示加密图
                Picasso.with(context).load(DrawableRes.shareEncryptedThumb).fit().into(viewHolder.thumbView);
            } else if (!TextUtils.isEmpty(url)) {
                Picasso.with(context).load(url).placeholder(DrawableRes.shareDefaultThumb).fit().into(viewHolder.thumbView);
            } else {
                Picasso.with(context).load(DrawableRes.shareDefaultThumb).fit().into(viewHolder.thumbView);
            }

            //文本内容设置
            if (info.isNotAllocation()) {
                // Not-allocated is checked before online status, and the image is hidden behind
                // the status text.
                viewHolder.thumbView.setVisibility(View.GONE);
                viewHolder.statusText.setText(StringRes.statusNotAllocated);
                viewHolder.statusText.setVisibility(View.VISIBLE);
            } else if (info.isOnline()) {
                viewHolder.thumbView.setVisibility(View.VISIBLE);
                viewHolder.statusText.setVisibility(View.GONE);
            } else {
                // Offline ordinary cameras hide the image and use a different text color from
                // offline model rows.
                viewHolder.thumbView.setVisibility(View.GONE);
                viewHolder.statusText.setText(StringRes.statusOffline);
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setTextColor(context.getResources().getColor(ColorIds.offlineText));
            }
        }

        return convertView;
    }

    @Override
    public boolean isPinnedViewType(int i) {
        return false;
    }

    @Override
    public void onClick(View view) {
        DX_CameraInfo info = (DX_CameraInfo) getItem((Integer) view.getTag());
        // Clicks arrive only from actionLayout, whose id is itemLayout; any other id is ignored.
        if (view.getId() == IdRes.itemLayout) {
            openCamera(info);
        }
    }

    /**
     * 列表项的控件持有者
     */
    static class ItemViewHolder {
        ImageView thumbView;
        TextView nameText;
        TextView serialText;
        TextView shareText;
        ImageView disabledMask;
        TextView statusText;
        RelativeLayout actionLayout;

        /**
         * Each child is looked up once per inflated row.
         */
        ItemViewHolder(View view) {
            thumbView = (ImageView) view.findViewById(IdRes.thumbImage);
            nameText = (TextView) view.findViewById(IdRes.nameText);
            serialText = (TextView) view.findViewById(IdRes.serialText);
            shareText = (TextView) view.findViewById(IdRes.fromFriendText);
            statusText = (TextView) view.findViewById(IdRes.statusText);
            disabledMask = (ImageView) view.findViewById(IdRes.disabledIcon);
            actionLayout = (RelativeLayout) view.findViewById(IdRes.itemLayout);
        }
    }
}
