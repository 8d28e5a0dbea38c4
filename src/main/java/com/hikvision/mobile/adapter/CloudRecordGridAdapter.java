/*
 * Shows a grid of cloud recording files, each cell holding a cover picture and the start time as
 * minutes and seconds. A cell is marked as selected when PlaybackTimeManager reports its start
 * time as selected. Tapping a cover stores that start time as the selection and hands the file to
 * the OnRecordClickListener. Each file reaches the shared click listener through the cover view's
 * tag, which is set on every bind.
 */
package com.hikvision.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.mobile.manager.playback.PlaybackTimeManager;
import com.hikvision.security.mobile.R;
import com.squareup.picasso.Picasso;
import com.videogo.openapi.bean.EZCloudRecordFile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 云录像gridview Adapter
 */
public class CloudRecordGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and read without copying, so outside changes show up on the next bind.
     */
    public List<EZCloudRecordFile> records;
    /**
     * Shared by all instances and shows only minutes and seconds, so a start of 14:05:30 is shown
     * as 05:30.
     */
    private static final DateFormat timeFormat = new SimpleDateFormat("mm:ss");
    private CloudRecordListViewAdapter.OnRecordClickListener listener;

    public CloudRecordGridAdapter(Context mContext,
                                  List<EZCloudRecordFile> records,
                                  CloudRecordListViewAdapter.OnRecordClickListener listener) {
        this.context = mContext;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && getCount() > position) {
            return records.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view with no tag is inflated fresh, like a missing one.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_record_detail, parent, false);
            viewHolder = new ViewHolder(convertView);
            // One listener per cover is attached at inflation only. It learns which file was
            // tapped from the tag set below.
            viewHolder.ivCover.setOnClickListener(coverClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EZCloudRecordFile file = (EZCloudRecordFile) getItem(position);
        if (file != null) {
            String uri = file.getCoverPic();
            if (uri != null && !uri.isEmpty()) {
                Picasso.with(context).load(uri).placeholder(R.drawable.record_placeholder_pic).fit().into(viewHolder.ivCover);
            } else {
                Picasso.with(context).load(R.drawable.record_placeholder_pic).fit().into(viewHolder.ivCover);
            }

            // 开始时间
            viewHolder.tvStartTime.setText(timeFormat.format(file.getStartTime().getTime()));
            // Re-tagging on every bind keeps a recycled cover pointing at its current file.
            viewHolder.ivCover.setTag(file);
            if (PlaybackTimeManager.getInstance().isSelectedTime(file.getStartTime())) {
                viewHolder.vSelected.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vSelected.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    private View.OnClickListener coverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EZCloudRecordFile record = (EZCloudRecordFile) v.getTag();
            // The selection is stored before the callback. This grid shows the new mark only when
            // its cells are bound again.
            PlaybackTimeManager.getInstance().setSelectedTime(record.getStartTime());
            listener.onRecordClick(record);
        }
    };

    static class ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_start_time)
        TextView tvStartTime;
        @BindView(R.id.v_selected)
        View vSelected;

        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }
}
