/*
 * Fills a grid with one cell per device record file, showing a placeholder thumbnail, the start
 * time as minutes and seconds, and a mark when RecordSelectManager reports that record's start
 * time as selected. Each thumbnail carries its record as a tag. Tapping a thumbnail selects that
 * start time in RecordSelectManager and then notifies the listener given at construction.
 */
package app.playback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.playback.loader.RecordSelectManager;

import com.squareup.picasso.Picasso;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 录像文件适配器
 */
public class RecordFileAdapter2 extends BaseAdapter
{
	/**
	 * Records shown in the grid; a null list gives no cells.
	 */
	public List<EZDeviceRecordFile> records;

	/**
	 * Only minutes and seconds are shown, the hour coming from the group header: a start at
	 * 14:05:30 displays "05:30".
	 */
	protected static final DateFormat timeFormat = new SimpleDateFormat("mm:ss");
	protected Context context;
	protected PinnedRecordAdapter.OnRecordSelectListener listener;

	public RecordFileAdapter2(Context context, List<EZDeviceRecordFile> records, PinnedRecordAdapter
			.OnRecordSelectListener listener)
	{
		this.context = context;
		this.records = records;
		this.listener = listener;
	}

	@Override
	public int getCount()
	{
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return (position < 0 || getCount() <= position) ? null : records.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RecordFileViewHolder holder;

		if (convertView != null && convertView.getTag() != null) {
			holder = (RecordFileViewHolder) convertView.getTag();
		}else {
			convertView = LayoutInflater.from(context).inflate(LayoutRes.record_file_item, parent, false);

			holder = new RecordFileViewHolder(convertView);
			// The click listener is attached once per inflated cell; it reads the record from the
			// tag at click time, so a recycled cell acts on the record it last showed.
			holder.thumbnail.setOnClickListener(clickListener);
			convertView.setTag(holder);
		}

		EZDeviceRecordFile info = (EZDeviceRecordFile)getItem(position);
		if (info != null) {

			// Picasso loads the placeholder drawable itself, so every cell shows the same image.
			Picasso.with(context).load(DrawableRes.record_thumbnail_placeholder)
					.placeholder(DrawableRes.record_thumbnail_placeholder).fit().into(holder.thumbnail);

			holder.timeText.setText(timeFormat.format(info.getStartTime().getTime()));
			// The tag is set on every bind because onClick reads it to learn which record was
			// tapped.
			holder.thumbnail.setTag(info);

			// Visibility is set both ways on every bind so a recycled cell never keeps the mark
			// from its previous record.
			if (RecordSelectManager.getInstance().isDeviceStartAt(info.getStartTime())) {
				holder.selectedMark.setVisibility(View.VISIBLE);
			}else {
				holder.selectedMark.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	static class RecordFileViewHolder {
		ImageView thumbnail;
		TextView timeText;
		View selectedMark;

		RecordFileViewHolder(View convertView) {
			thumbnail = (ImageView) convertView.findViewById(IdRes.record_thumbnail);
			timeText = (TextView) convertView.findViewById(IdRes.record_time);
			selectedMark = (View) convertView.findViewById(IdRes.record_selected_mark);
		}
	}

	// 点击缩略图时选中该录像并通知监听者
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The selection is stored before the listener runs, so a listener reading
			// RecordSelectManager sees the new choice.
			EZDeviceRecordFile record = (EZDeviceRecordFile)v.getTag();

			RecordSelectManager.getInstance().selectDevRecord(record.getStartTime());
			listener.onRecordSelected(record);
		}
	};

}
