/*
 * Lists cloud recordings grouped by hour: each row shows an "HH:00" label and a nested grid filled
 * by a new CloudRecordGridAdapter. Rows and sections map one to one, so the pinned header shows
 * the hour of the first visible row. sectionTitles is rebuilt by getSections, which setHourRecords
 * calls. setHourRecords must run before getSections, onScroll or configurePinnedHeader, because
 * they use hourRecords or sectionTitles without null checks. onScroll drives the header through
 * PinnedHeaderListView.configureHeaderView.
 */
package com.hikvision.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.mobile.bean.CloudRecordFilesInOneHour;
import com.hikvision.mobile.widget.NoScrollGridView;
import com.hikvision.security.mobile.R;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.widget.PinnedHeaderListView;

import java.util.List;

/**
 * @Description : 云录像listview Adapter
 */
public class CloudRecordListViewAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter {

    private Context context;
    private List<CloudRecordFilesInOneHour> hourRecords;
    private OnRecordClickListener listener;
    /**
     * Parallel to hourRecords, one title per hour row, and null until setHourRecords runs.
     */
    private String[] sectionTitles = null;// 顶部悬浮部分数组

    public CloudRecordListViewAdapter(Context mContext, OnRecordClickListener listener) {
        this.context = mContext;
        this.listener = listener;
    }

    // 将int类型的时间变成string类型的时间
    private String formatHour(int hour) {
        if (hour < 10) {
            return "0" + hour + ":00";
        }
        return hour + ":00";
    }

    /**
     * 设置列出录像dataList
     */
    public void setHourRecords(List<CloudRecordFilesInOneHour> list) {
        this.hourRecords = list;
        // Rebuilds the titles at once so the header matches the new list. The list view is not
        // refreshed here.
        getSections();
    }

    /**
     * 配置顶部悬浮区 悬浮区的内容变化
     */
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The section is the position itself. A negative one hides the header, and one past the
        // titles leaves the header unchanged.
        int section = getSectionForPosition(position);
        if (section < 0) {
            header.findViewById(R.id.header_text).setVisibility(View.GONE);
            header.findViewById(R.id.timeline_image).setVisibility(View.GONE);
        } else if (section < sectionTitles.length) {
            String title = sectionTitles[section];
            TextView textView = (TextView) header.findViewById(R.id.header_text);
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) header.findViewById(R.id.timeline_image);
            imageView.setVisibility(View.VISIBLE);

            // Redraws the changed views so the new hour appears at once.
            textView.invalidate();
            imageView.invalidate();
            header.invalidate();
        }

    }

    /**
     * 生成每个小时的分段标题
     */
    @Override
    public Object[] getSections() {
        // Needs hourRecords to be non-null.
        int sectionNum = hourRecords.size();
        sectionTitles = new String[sectionNum];
        for (int i = 0; i < sectionNum; i++) {
            sectionTitles[i] = formatHour(hourRecords.get(i).getHour());
        }
        return sectionTitles;
    }

    /**
     * 顶部悬浮状态：0 隐藏，1 显示，2 被推上去
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // State 0 hides the header when no titles exist yet or the position is negative.
        if (sectionTitles == null || position < 0) {
            return 0;
        }
        int realPosition = position;
        int section = getSectionForPosition(realPosition);
        // Because sections equal positions, nextSectionPosition is always position + 1. With 5
        // rows, position 2 gives 3, which is below 5 and equals 2 + 1, so the state is 2 (pushed
        // up). Position 4 gives 5, which is not below 5, so the state is 1 (shown).
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && nextSectionPosition < getCount() && realPosition == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * 每个分段对应列表中的一个位置
     */
    @Override
    public int getPositionForSection(int position) {
        // Identity mapping: section n starts at row n.
        return position;
    }

    /**
     * 每个位置对应一个分段
     */
    @Override
    public int getSectionForPosition(int position) {
        // Identity mapping: row n belongs to section n.
        return position;
    }

    @Override
    public int getCount() {
        return hourRecords != null ? hourRecords.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && getCount() > position) {
            return hourRecords.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_record_hour, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CloudRecordFilesInOneHour hourCloudFiles = (CloudRecordFilesInOneHour) getItem(position);
        if (hourCloudFiles != null) {
            int hour = hourCloudFiles.getHour();
            // Same "HH:00" format as formatHour.
            String hourStr = hour < 10 ? "0" + hour + ":" + "00" : hour + ":" + "00";
            viewHolder.tvHourTime.setText(hourStr);
            // A new grid adapter is built on every bind. It shares this listener, so taps in any
            // hour reach the same callback.
            CloudRecordGridAdapter adapter = new CloudRecordGridAdapter(context, hourCloudFiles.mDetailRecords, listener);
            viewHolder.grvHour.setAdapter(adapter);
        }
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Ignores positions outside the hour list. It needs hourRecords to be non-null.
        if (firstVisibleItem < 0 || firstVisibleItem >= hourRecords.size()) {
            return;
        }
        // Only a PinnedHeaderListView has its header updated. Other list views are left alone.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    static class ViewHolder {
        @BindView(R.id.rl_left_axis)
        RelativeLayout rlLeftAxis;
        @BindView(R.id.iv_timeline)
        ImageView ivLine;// 竖线
        @BindView(R.id.tv_hour_time)
        TextView tvHourTime;// 0:00时间
        @BindView(R.id.grv_hour)
        NoScrollGridView grvHour;

        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * 定义点击录像回调接口
     */
    public interface OnRecordClickListener {
        /**
         * Receives the cloud recording file whose cover was tapped in any hour's grid.
         */
        void onRecordClick(EZCloudRecordFile record);
    }
}
