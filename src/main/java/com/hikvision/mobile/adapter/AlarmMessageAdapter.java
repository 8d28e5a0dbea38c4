/*
 * Fills a list of message rows in one of two modes chosen by displayType: 0x111 shows alarm type,
 * device name, time and an alarm picture; 0x112 shows title, content head, creation time and a
 * notice picture. In edit mode each row shows a checkbox, and checkedPositions records which row
 * positions are ticked. Every tick or untick sends an "UPDATE_DELETE_NUM" broadcast carrying the
 * current count. Leaving edit mode or calling clearChecked sets checkedPositions to null, and
 * checkItem or selectAll creates it again when needed, so callers of getCheckedPositions must
 * handle null.
 */
package com.hikvision.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.mobile.bean.AlarmMessage;
import com.hikvision.mobile.util.EncryptedImageLoader;
import com.hikvision.mobile.util.PreferenceUtil;
import com.hikvision.mobile.widget.pulltorefresh.PinnedSectionListView;
import com.hikvision.security.mobile.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警消息适配器
 */
public class AlarmMessageAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {

    private Context context;
    private List<AlarmMessage> alarmMessages;
    private LayoutInflater inflater;
    /**
     * Holds row positions, not message objects. It has no duplicates and is null after
     * setEditMode(false) or clearChecked.
     */
    private List<Integer> checkedPositions;
    private boolean editMode;
    /**
     * 0x111 selects alarm rows and 0x112 selects system rows. With any other value getView sets no
     * text or picture, and the label keeps whatever visibility the recycled view had.
     */
    private int displayType = 0x111;

    public AlarmMessageAdapter(Context context, List<AlarmMessage> alarmMessages) {
        this.context = context;
        this.alarmMessages = alarmMessages;
        inflater = LayoutInflater.from(context);
        checkedPositions = new ArrayList<>();
    }

    private void checkItem(int position) {
        if (checkedPositions == null) {
            checkedPositions = new ArrayList<>();
        }
        // indexOf keeps each position in the list at most once, so checking a row twice adds it
        // only once.
        if (checkedPositions.indexOf(position) == -1) {
            checkedPositions.add(position);
        }
    }

    private void uncheckItem(int position) {
        if (checkedPositions != null) {
            // Removal goes through the found index with remove(int). The position is never passed
            // to remove, because an int argument would be read as an index.
            int index = checkedPositions.indexOf(position);
            if (index != -1) {
                checkedPositions.remove(index);
            }
        }
    }

    /**
     * 全部选中
     */
    public void selectAll() {
        if (checkedPositions == null) {
            checkedPositions = new ArrayList<>();
        } else {
            checkedPositions.clear();
        }
        // Fills positions 0 to size-1, so a list of 3 messages gives [0, 1, 2]. It needs
        // alarmMessages to be non-null and does not refresh the list view itself.
        int len = alarmMessages.size();
        for (int i = 0; i < len; i++) {
            checkedPositions.add(i);
        }
    }

    /**
     * 设置编辑状态
     *
     * @param editMode 编辑状态
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!this.editMode) {
            // Turning edit mode off also drops the whole selection.
            checkedPositions = null;
        }
    }

    @Override
    public boolean isPinnedSection(int viewType) {
        return false;
    }

    /**
     * 清除已选中条目
     */
    public void clearChecked() {
        if (checkedPositions != null) {
            checkedPositions.clear();
        }
        // After this, getCheckedPositions returns null rather than an empty list.
        checkedPositions = null;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * 获取选中的条目索引
     *
     * @return 返回所有被选中条目的索引
     */
    public List<Integer> getCheckedPositions() {
        return checkedPositions;
    }

    @Override
    public int getCount() {
        // A null message list counts as empty.
        return alarmMessages != null ? alarmMessages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list are not checked here, so they throw from List.get.
        return alarmMessages != null ? alarmMessages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0, although getViewTypeCount declares 2.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reuses a recycled row and its tagged ViewHolder. Otherwise it inflates a new row and
        // tags it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_alarm_message, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (editMode) {
            viewHolder.chkChoose.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chkChoose.setVisibility(View.GONE);
        }
        // The item is used without a null check, so the message list must be non-null here.
        AlarmMessage alarmMessage = (AlarmMessage) getItem(position);
        if (displayType == 0x112) {
            viewHolder.tvFromLabel.setVisibility(View.GONE);
        } else if (displayType == 0x111) {
            viewHolder.tvFromLabel.setVisibility(View.VISIBLE);
        }
        // Only isRead == 1 hides the unread dot. INVISIBLE keeps its space so row text does not
        // shift.
        if (alarmMessage.isRead == 1) {
            viewHolder.alertRedCircle.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.alertRedCircle.setVisibility(View.VISIBLE);
        }
        if (displayType == 0x111) { // 报警消息
            viewHolder.tvContent.setText(alarmMessage.alarmTypeName);
            viewHolder.tvFrom.setText(alarmMessage.deviceName);
            if (alarmMessage.alarmTime != null) {
                viewHolder.tvTime.setText(alarmMessage.alarmTime);
            } else {
                // A null alarm time shows a fixed placeholder text instead.
                viewHolder.tvTime.setText("时间为空");
            }
            // Encrypted pictures are loaded through EncryptedImageLoader. The value passed is
            // stored in PreferenceUtil under the device serial, with "" as its default. When the
            // URL is empty, no load is started.
            if (alarmMessage.isEncrypt == 1) {
                if (alarmMessage.picUrl != null && alarmMessage.picUrl.length() > 0) {
                    String norm = (String) PreferenceUtil.get(alarmMessage.deviceSerial, "");
                    EncryptedImageLoader.loadImage(context, viewHolder.alarmPic, alarmMessage.picUrl, norm);
                }
            } else {
                if (!TextUtils.isEmpty(alarmMessage.picUrl)) {
                    // Unencrypted alarm pictures load with Picasso, showing the small device
                    // placeholder while loading. An empty URL shows only that placeholder.
                    Picasso.with(context).load(alarmMessage.picUrl).placeholder(R.drawable.placeholder_dev_ico_small).fit().into(viewHolder.alarmPic);
                } else {
                    Picasso.with(context).load(R.drawable.placeholder_dev_ico_small).into(viewHolder.alarmPic);
                }
            }
        } else if (displayType == 0x112) { // 系统消息
            viewHolder.tvContent.setText(alarmMessage.title);
            viewHolder.tvFrom.setText(alarmMessage.contentHead);
            // System messages need a non-null createTime because it is trimmed directly.
            viewHolder.tvTime.setText(alarmMessage.createTime.trim());
            if (!TextUtils.isEmpty(alarmMessage.picUrl)) {
                Picasso.with(context).load(alarmMessage.picUrl).placeholder(R.drawable.notice_default).fit().into(viewHolder.alarmPic);
            } else {
                Picasso.with(context).load(R.drawable.notice_default).into(viewHolder.alarmPic);
            }
        }
        // A new listener is set on each bind so the callback uses this row's current position. It
        // is attached before setChecked below, so restoring the state fires it when the value
        // changes. That call adds or removes the same position again, leaves the list as it was,
        // and re-broadcasts the count.
        viewHolder.chkChoose.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkItem(position);
                } else {
                    uncheckItem(position);
                }
                Intent intent = new Intent("UPDATE_DELETE_NUM");
                // A null selection reports a count of 0.
                if (checkedPositions == null) {
                    intent.putExtra("CHECKED_MSG_NUM", 0);
                } else {
                    intent.putExtra("CHECKED_MSG_NUM", checkedPositions.size());
                }
                context.sendBroadcast(intent);
            }
        });
        // Restores the tick from checkedPositions, because recycled checkboxes would otherwise
        // keep another row's state.
        if (checkedPositions != null && checkedPositions.indexOf(position) != -1) {
            viewHolder.chkChoose.setChecked(true);
        } else {
            viewHolder.chkChoose.setChecked(false);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.dividerView)
        View dividerView;
        @BindView(R.id.chk_choose)
        CheckBox chkChoose;
        @BindView(R.id.alarm_red_circle)
        ImageView alertRedCircle;
        @BindView(R.id.alarm_pic)
        ImageView alarmPic;
        @BindView(R.id.alarm_content)
        TextView tvContent;
        @BindView(R.id.alarm_from)
        TextView tvFrom;
        @BindView(R.id.alarm_time)
        TextView tvTime;
        @BindView(R.id.tv_alarm_from)
        TextView tvFromLabel;

        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Handles only message code 200, putting the bitmap of a PicLoadResult into its ImageView; a
     * null result and other codes do nothing. A Handler made with no arguments uses the looper of
     * the thread that creates the adapter.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    PicLoadResult result = (PicLoadResult) msg.obj;
                    if (result != null) {
                        result.imageView.setImageBitmap(result.bitmap);
                    }
                    break;
            }
        }
    };

    /**
     * Pairs a decoded bitmap with the ImageView it belongs to, for the handler above.
     */
    private class PicLoadResult {

        public Bitmap bitmap;
        public ImageView imageView;
    }
}
