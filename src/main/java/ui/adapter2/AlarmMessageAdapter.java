/*
 * Binds a list of AlarmMessage objects to ListView rows in one of three display modes that apply
 * to the whole adapter, and tracks which rows are ticked during multi-select delete. getView
 * inflates one of two row layouts and fills an AlarmViewHolder. It then picks text and image
 * sources by the current mode; in the base mode it hands the thumbnail to loadAlarmImage. Ticking
 * a row's CheckBox goes through addChecked or removeChecked, which share checkedPositions, and
 * then broadcasts the new tick count. Call setViewType before rows are first built: the layout is
 * chosen only at inflation, and getItemViewType reports 0 for every row, so recycled rows keep
 * their original layout.
 */
package ui.adapter2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import app.platform.client.core.base.math.NumberUtils;
import app.device.info.DeviceImageLoader;
import app.device.info.SharedPrefs;

import app.res2.ColorRes;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ViewIds;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.message.alarmlist.bean.AlarmMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警消息适配器
 *
 */
public class AlarmMessageAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback {
    // 列表显示类型
    public static final int BASE_VIEW = 273;
    /**
     * These are the mode values setViewType accepts. With any other value getView sets no texts
     * and leaves statusLabel, statusIcon and progressLayout untouched, so a recycled row keeps its
     * previous content.
     */
    public static final int WITHOUT_VIEW = 274;
    public static final int PROGRESS_VIEW = 275;

    // 当前页面状态
    protected int viewType = BASE_VIEW;

    /**
     * The caller's list is held by reference, so the caller's own changes show after
     * notifyDataSetChanged. getCount treats null as empty, but checkAll calls size() and needs it
     * non-null.
     */
    protected List<AlarmMessage> alarmMessages;

    protected Context context;

    // 填充器
    protected LayoutInflater inflater;

    // 是否进入报警消息多选删除模式
    protected boolean editMode;

    /**
     * 选中的报警消息列表，保存被选中的报警消息在列表中的位置
     */
    protected List<Integer> checkedPositions;

    /**
     * Starts with an empty tick list, so addChecked and getCheckedPositions work before any
     * edit-mode change. The inflater is created once here and reused by getView.
     */
    public AlarmMessageAdapter(Context context, List<AlarmMessage> alarmMessages) {
        this.context = context;
        this.alarmMessages = alarmMessages;
        inflater = LayoutInflater.from(context);
        checkedPositions = new ArrayList<>();
    }

    /**
     * 添加选中的消息
     */
    protected void addChecked(int position) {
        // checkedPositions becomes null after clearChecked or after leaving edit mode, so the
        // first tick afterwards creates a new list.
        if (checkedPositions == null) {
            checkedPositions = new ArrayList<>();
        }

        // Duplicates are skipped, so ticking the same position twice keeps one entry. The list
        // stays in tick order, not sorted.
        if (checkedPositions.indexOf(position) == -1) {
            checkedPositions.add(position);
        }
    }

    /**
     * 全选，默认为取消全选
     */
    public void checkAll() {
        // Reuses the existing list when there is one; otherwise it starts a new list, which covers
        // the null left by clearChecked or setEditMode(false).
        if (checkedPositions == null) {
            checkedPositions = new ArrayList<>();
        } else {
            checkedPositions.clear();
        }

        // Ticks every index from 0 to size-1; three messages, for example, give [0, 1, 2]. The
        // adapter is not notified here, so the caller must refresh the list before the boxes
        // update.
        int size = alarmMessages.size();

        for (int i = 0; i < size; i++) {
            checkedPositions.add(i);
        }
    }

    /**
     * 清除选中记录
     */
    public void clearChecked() {
        if (checkedPositions != null) {
            checkedPositions.clear();
        }
        // After this, getCheckedPositions returns null until the next addChecked or checkAll
        // builds a new list, so callers must handle null.
        checkedPositions = null;

    }

    /**
     * 获取选中的消息位置
     *
     * @return 选中的消息的位置
     */
    public List<Integer> getCheckedPositions() {
        // Returns the live list, not a copy. It may be null, and any change the caller makes to it
        // alters which rows getView shows as ticked.
        return checkedPositions;
    }

    /**
     * 加载报警图片
     */
    protected void loadAlarmImage(AlarmMessage alarmMessage, ImageView alarmImage) {
        // 初始设置为默认图片
        if (alarmMessage.isEncrypted()) {
            // A placeholder is shown first, the encrypted one for encrypted messages. The view
            // therefore shows something even when no later load starts, such as an encrypted image
            // with no stored code.
            Picasso.with(context).load(DrawableIds.encryptedPlaceholder).into(alarmImage);
        } else {
            Picasso.with(context).load(DrawableIds.defaultPlaceholder).into(
                    alarmImage);
        }

        // 设备型号包含 "DL" 时不再加载报警图片
        if (alarmMessage.getModelName().contains("DL")) {
            // When the model name contains DL, the image URLs are never read. getModelName must
            // not return null here, or contains throws.
            Picasso.with(context).load(DrawableIds.deviceAlarmPlaceholder).into(alarmImage);
        } else {
            // 如果载短图URL为空，使用图片URL
            if (TextUtils.isEmpty(alarmMessage.shortUrl)) {
                // shortUrl is used whenever it is non-empty; picUrl is only a fallback. If both
                // are empty, the placeholder set above stays.
                if (!TextUtils.isEmpty(alarmMessage.picUrl)) {
                    // 如果未加密
                    if (!alarmMessage.isEncrypted()) {
                        // fit() resizes the downloaded image to the ImageView's measured size.
                        Picasso.with(context).load(alarmMessage.picUrl).placeholder(DrawableIds.defaultPlaceholder)
                                .error(DrawableIds.defaultPlaceholder).fit().into(alarmImage);

                    } else {
                        // The stored code is keyed by device serial with an empty-string default.
                        // A device with no saved code therefore takes no load branch and keeps the
                        // encrypted placeholder.
                        String verificationCode = (String) SharedPrefs.getValue(context, alarmMessage.deviceSerial, "");

                        // Non-device alarms are decrypted through DeviceImageLoader using the
                        // stored code.
                        if (!alarmMessage.isDeviceAlarm()) {

                            if (!TextUtils.isEmpty(verificationCode)) {
                                // 如果图片是加密的，则解密加载
                                DeviceImageLoader.loadInto(context, alarmImage, alarmMessage.picUrl, verificationCode);

                            }
                        } else {
                            // Device alarms load the URL with plain Picasso only when the stored
                            // code equals the message's validateCode; a mismatch leaves the
                            // encrypted placeholder. validateCode must be non-null whenever a code
                            // is stored.
                            if (!TextUtils.isEmpty(verificationCode) && alarmMessage.validateCode.equals(verificationCode)) {
                                // 加密图片，直接加载
                                Picasso.with(context).load(alarmMessage.picUrl).placeholder(DrawableIds.defaultPlaceholder)
                                        .error(DrawableIds.defaultPlaceholder).fit().into(alarmImage);
                            }
                        }

                    }
                }

            } else {
                // 是否加密
                if (!alarmMessage.isEncrypted()) {
                    // This follows the same branching as the picUrl path, but on shortUrl; the
                    // unencrypted load here has no fit().
                    Picasso.with(context).load(alarmMessage.shortUrl).placeholder(DrawableIds.defaultPlaceholder)
                            .error(DrawableIds.defaultPlaceholder).into(alarmImage);

                } else {
                    // 加密
                    String verificationCode = (String) SharedPrefs.getValue(context, alarmMessage.deviceSerial, "");
                    if (!alarmMessage.isDeviceAlarm()) {
                        if (!TextUtils.isEmpty(verificationCode)) {
                            // 如果图片是加密的，则解密加载
                            DeviceImageLoader.loadInto(context, alarmImage, alarmMessage.shortUrl, verificationCode);
                        }
                    } else {
                        if (!TextUtils.isEmpty(verificationCode) && alarmMessage.validateCode.equals(verificationCode)) {
                            // 加密图片，直接加载
                            Picasso.with(context).load(alarmMessage.shortUrl).placeholder(DrawableIds.defaultPlaceholder)
                                    .error(DrawableIds.defaultPlaceholder).fit().into(alarmImage);
                        }
                    }
                }

            }
        }
    }

    /**
     * Leaving edit mode sets the tick list to null rather than clearing it, so a list already
     * handed out by getCheckedPositions keeps its contents. Entering edit mode keeps existing
     * ticks. Nothing is refreshed here.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        if (!editMode) {
            checkedPositions = null;
        }
    }

    @Override
    public int getCount() {
        return alarmMessages != null ? alarmMessages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return alarmMessages != null ? alarmMessages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with a message across inserts or
        // removals.
        return position;
    }

    // 设置列表显示类型
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlarmViewHolder alarmViewHolder;
        // The layout is chosen only when a row is first inflated; a recycled convertView keeps the
        // layout of the mode it was built in.
        if (convertView == null) {
            if (viewType == PROGRESS_VIEW) {
                convertView = inflater.inflate(LayoutRes.alarmItemProgressLayout, parent, false);
            } else {
                convertView = inflater.inflate(LayoutRes.alarmItemLayout, parent, false);
            }
            alarmViewHolder = new AlarmViewHolder(convertView);
            convertView.setTag(alarmViewHolder);
        } else {
            alarmViewHolder = (AlarmViewHolder) convertView.getTag();
        }

        // Box visibility follows editMode on every bind, so recycled rows pick up a mode change
        // once the list is refreshed.
        if (editMode) {
            alarmViewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            alarmViewHolder.checkBox.setVisibility(View.GONE);
        }

        final AlarmMessage alarmMessage = (AlarmMessage) getItem(position);

        if (viewType == WITHOUT_VIEW) {
            alarmViewHolder.statusLabel.setVisibility(View.GONE);
            alarmViewHolder.statusIcon.setVisibility(View.GONE);
            alarmViewHolder.progressLayout.setVisibility(View.GONE);
        } else if (viewType == BASE_VIEW) {
            alarmViewHolder.statusLabel.setVisibility(View.VISIBLE);
            alarmViewHolder.statusIcon.setVisibility(View.GONE);
            alarmViewHolder.progressLayout.setVisibility(View.GONE);
        } else if (viewType == PROGRESS_VIEW) {
            alarmViewHolder.statusLabel.setVisibility(View.VISIBLE);
            alarmViewHolder.statusIcon.setVisibility(View.GONE);
            alarmViewHolder.progressLayout.setVisibility(View.VISIBLE);
        }

        // 设置状态
        if (alarmMessage.checked == 1) {
            // A checked value of 1 hides the unread mark; any other value, including 0, shows it.
            alarmViewHolder.readMark.setVisibility(View.INVISIBLE);
        } else {
            alarmViewHolder.readMark.setVisibility(View.VISIBLE);
        }

        if (viewType == BASE_VIEW) {
            // 设置报警类型名称
            alarmViewHolder.titleText.setText(alarmMessage.alarmTypeName);
            // 设置设备名称
            alarmViewHolder.subtitleText.setText(alarmMessage.deviceName);
            // 设置报警时间
            String alarmTime = alarmMessage.alarmTime;
            // A null alarmTime shows a fixed fallback text instead of an empty field.
            if (alarmTime != null) {
                alarmViewHolder.timeText.setText(alarmTime);
            } else {
                alarmViewHolder.timeText.setText("时间为空");
            }
            // 加载图片
            this.loadAlarmImage(alarmMessage, alarmViewHolder.thumbnail);
        } else if (viewType == WITHOUT_VIEW) {
            alarmViewHolder.titleText.setText(alarmMessage.title);
            alarmViewHolder.subtitleText.setText(alarmMessage.contentHead);
            alarmViewHolder.timeText.setText(alarmMessage.createTime.trim());
            // 加载图片
            if (!TextUtils.isEmpty(alarmMessage.picUrl)) {

                Picasso.with(context)
                        .load(alarmMessage.picUrl)
                        .placeholder(DrawableIds.facePlaceholder)
                        .fit()
                        .into(alarmViewHolder.thumbnail);
            } else {
                // 加载默认图片
                Picasso.with(context)
                        .load(DrawableIds.facePlaceholder)
                        .into(alarmViewHolder.thumbnail);
            }

        } else if (viewType == PROGRESS_VIEW) {
            // 加载图片
            if (!TextUtils.isEmpty(alarmMessage.faceUrl)) {
                Picasso.with(context)
                        .load(alarmMessage.faceUrl)
                        .placeholder(DrawableIds.facePlaceholder)
                        .fit()
                        .into(alarmViewHolder.thumbnail);
            } else {
                // 加载默认图片
                Picasso.with(context)
                        .load(DrawableIds.facePlaceholder)
                        .into(alarmViewHolder.thumbnail);
            }
            alarmViewHolder.titleText.setText(alarmMessage.aiFaceDefenceName);
            // Scores above 100 are divided by 100 and passed to NumberUtils.round; scores up to
            // 100 are used as they are. A score of 85, for example, stays 85.0, sets progress 85,
            // gets the warning colour because it is above 70, and reads 85.0% because value is a
            // double.
            double value = alarmMessage.resultScore > 100 ? NumberUtils.round(alarmMessage.resultScore / 100.0) : alarmMessage.resultScore;
            alarmViewHolder.progressBar.setProgress((int) value);
            if (value <= 70) {
                alarmViewHolder.percentText.setTextColor(ContextCompat.getColor(context, ColorRes.colorSafe));
            } else {
                alarmViewHolder.percentText.setTextColor(ContextCompat.getColor(context, ColorRes.colorWarning));
            }
            alarmViewHolder.percentText.setText(value + "%");
            alarmViewHolder.subtitleText.setText(alarmMessage.deviceName);
            alarmViewHolder.timeText.setText(alarmMessage.alarmTime);
        }

        // 设置选中状态
        alarmViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addChecked(position);
                } else {
                    removeChecked(position);
                }

                // 发送更新删除消息数目的广播
                Intent intent = new Intent("UPDATE_DELETE_NUM");
                // Receivers get the tick count under CHECKED_MSG_NUM, or 0 when the list has been
                // set to null.
                if (checkedPositions == null) {
                    intent.putExtra("CHECKED_MSG_NUM", 0);
                } else {
                    intent.putExtra("CHECKED_MSG_NUM", checkedPositions.size());
                }

                context.sendBroadcast(intent);
            }
        });


        // The listener was replaced above, before this setChecked, so a recycled row's old
        // listener, which captured another position, never fires. A state change here runs the new
        // listener, which updates checkedPositions for this position and broadcasts the count.
        if (checkedPositions != null && checkedPositions.indexOf(position) != -1) {
            alarmViewHolder.checkBox.setChecked(true);
        } else {
            alarmViewHolder.checkBox.setChecked(false);
        }

        return convertView;
    }

    /**
     * 移除选中的消息数目
     */
    protected void removeChecked(int position) {
        if (checkedPositions == null) {
            return;
        }

        // Searches by value and then removes by index. Calling remove(position) directly would
        // pick the remove(int) overload and delete whatever sits at that index.
        int index = checkedPositions.indexOf((Object) position);

        if (index != -1) {
            checkedPositions.remove(index);
        }
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Returns false for every position, so no row is reported as pinned.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are declared, but getItemViewType reports type 0 for every row, so the
        // ListView recycles progress and normal layouts into each other.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    /**
     * 报警信息 ViewHolder
     */
    static class AlarmViewHolder {
        CheckBox checkBox;

        View checkLayout;

        TextView timeText;

        TextView titleText;

        ImageView thumbnail;

        ImageView statusIcon;

        TextView statusLabel;

        TextView subtitleText;

        ImageView readMark;
        RelativeLayout progressLayout;


        ProgressBar progressBar;
        RelativeLayout rootLayout;
        TextView percentText;


        /**
         * Runs once per inflated row. Views missing from that layout stay null, yet getView calls
         * setVisibility on checkBox, statusLabel, statusIcon, progressLayout and readMark on every
         * bind.
         */
        AlarmViewHolder(View itemView) {
            checkBox = itemView.findViewById(ViewIds.checkBox);
            thumbnail = itemView.findViewById(ViewIds.alarmThumbnail);
            statusIcon = itemView.findViewById(ViewIds.statusIcon);
            readMark = itemView.findViewById(ViewIds.readMark);

            titleText = itemView.findViewById(ViewIds.titleText);
            progressLayout = itemView.findViewById(ViewIds.progressLayout);
            progressBar = itemView.findViewById(ViewIds.progressBar);
            percentText = itemView.findViewById(ViewIds.percentText);
            statusLabel = itemView.findViewById(ViewIds.statusLabel);
            subtitleText = itemView.findViewById(ViewIds.subtitleText);
            timeText = itemView.findViewById(ViewIds.timeText);
            rootLayout = itemView.findViewById(ViewIds.rootLayout);
            checkLayout = itemView.findViewById(ViewIds.checkLayout);
        }
    }
}
