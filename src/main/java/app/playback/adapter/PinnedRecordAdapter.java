/*
 * Shows playback record files grouped by hour in a pinned-header list, with one row per hour
 * group. setGroups stores the groups and rebuilds the section titles, which configurePinnedHeader
 * reads to label the floating header. Sections map one-to-one to rows, so position and section
 * numbers are the same value. Each row embeds a grid fed by its own RecordFileAdapter2, which gets
 * the same selection listener given to this adapter. As a scroll listener, it asks a
 * PinnedHeaderListView to reconfigure its header for the first visible row.
 */
package app.playback.adapter;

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

import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.playback.model.DeviceHourGroup;

import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.widget.PinnedHeaderListView;

import hik.business.ga.hikan.common.widget.NoScrollGridView;

import java.util.List;

/**
 * 根据回放文件所属的小时分组显示
 */
public class PinnedRecordAdapter extends BaseAdapter implements
		SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener
{

	/**
	 * Hour groups backing the rows; null until setGroups is called, which getCount reports as zero
	 * rows.
	 */
	protected List<DeviceHourGroup> groups;
	/**
	 * Section titles such as "08:00", one per group in group order; stays null until the first
	 * non-empty setGroups.
	 */
	protected String[] sections = null;

	protected Context context;
	protected OnRecordSelectListener listener;

	public PinnedRecordAdapter(Context context, OnRecordSelectListener listener)
	{
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Pads single-digit hours to two digits: 7 gives "07:00", 13 gives "13:00".
	 */
	protected String formatHour(int hour){
		return hour < 10 ? "0" + hour + ":00" : hour + ":00";
	}

	public void setGroups(List<DeviceHourGroup> groups) {
		this.groups = groups;
		// Called for its side effect of rebuilding sections from the new groups.
		getSections();
	}

	@Override
	public void configurePinnedHeader(View v, int position, int alpha) {
		// Sections are rows, so the section index is the row position itself.
		int sectionIndex = getSectionForPosition(position);
		if (sectionIndex < 0) {
			//不显示section header
			v.findViewById(IdRes.pinned_header_title).setVisibility(View.GONE);
			v.findViewById(IdRes.pinned_header_icon).setVisibility(View.GONE);
			return;
		}

		else if (sectionIndex >= sections.length) {
			// A position past the last title leaves the header views as they were.
			return;
		}

		// The title comes from the cached sections array, so it reflects the groups passed in the
		// last non-empty setGroups call.
		String title = (String) sections[sectionIndex];
		TextView headerText = (TextView) v.findViewById(IdRes.pinned_header_title);
		headerText.setText(title);
        headerText.setVisibility(View.VISIBLE);

        ImageView icon = (ImageView) v.findViewById(IdRes.pinned_header_icon);
        icon.setVisibility(View.VISIBLE);

		headerText.invalidate();
		icon.invalidate();
		v.invalidate();
	}

	@Override
	public int getCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (position < 0 || getCount() <= position) ? null : groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 返回值: 0 不显示, 1 显示, 2 被下一组推起
	@Override
	public int getPinnedHeaderState(int position) {
		// With no titles built yet there is nothing to label, so the header is hidden (state 0).
		if (sections == null) return 0;
		if (position < 0) return 0;

		int section = getSectionForPosition(position);

		// Each section is a single row, so every row is also the last row of its section. State 2
		// is returned for every row but the last, which has no next section to push it.
		int nextSectionPosition = getPositionForSection(section + 1);
		// Example with 3 groups: row 1 gets nextSectionPosition 2, which is below 3, so state 2;
		// row 2 gets 3, not below the count, so state 1.
		if (nextSectionPosition != -1 && nextSectionPosition < getCount() && position == nextSectionPosition - 1) {
			return 2;
		}

		return 1;
	}

	@Override
	public int getPositionForSection(int section) {
		return section;
	}

	@Override
	public int getSectionForPosition(int position) {
		return position;
	}

	@Override
	public Object[] getSections() {
		// Empty or null groups return the existing array unchanged, which may be null or titles
		// from an earlier list.
		if (groups == null || groups.size() <= 0) {
			return sections;
		}

		int count = groups.size();
		sections = new String[count];

		for (int i = 0; i < count; i ++) {
			sections[i] = formatHour(groups.get(i).getHour());
		}

		return sections;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		DeviceHourGroup dayGroup;

		// A recycled row is reused only if it carries a holder tag; otherwise
		// record_hour_group_item is inflated and its child views cached in a new holder.
		if (convertView != null && convertView.getTag() != null) {
			holder = (GroupViewHolder) convertView.getTag();
		}else {
			convertView = LayoutInflater.from(context).inflate(LayoutRes.record_hour_group_item, parent, false);

			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		}

		dayGroup = (DeviceHourGroup)getItem(position);
		if (dayGroup != null) {
			int hour = dayGroup.getHour();
			holder.hourText.setText(formatHour(hour));

			// A new grid adapter is built each time a row is bound, so a recycled row's grid shows
			// the current group's records and sends taps to the shared listener.
			RecordFileAdapter2 adapter = new RecordFileAdapter2(context, dayGroup.records, listener);
			holder.recordGrid.setAdapter(adapter);
		}

		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a first-visible position inside the group list is passed on, and only to a
		// PinnedHeaderListView.
		if (firstVisibleItem >= 0 && firstVisibleItem < groups.size()) {
			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { }

	/**
	 * Caches a row's child views so binding a recycled row skips repeated findViewById lookups.
	 */
	static class GroupViewHolder {
		ImageView thumbnail;
		TextView hourText;
		RelativeLayout headerLayout;
		NoScrollGridView recordGrid;

		GroupViewHolder(View convertView) {
			thumbnail = (ImageView) convertView.findViewById(IdRes.group_thumbnail);
			hourText = (TextView) convertView.findViewById(IdRes.group_hour);
			headerLayout = (RelativeLayout) convertView.findViewById(IdRes.group_header_layout);
			recordGrid = (NoScrollGridView) convertView.findViewById(IdRes.group_record_grid);
		}
	}

	/**
	 * Called by RecordFileAdapter2 when a record thumbnail is tapped, after RecordSelectManager
	 * has stored that record's start time.
	 */
	public interface OnRecordSelectListener {
		void onRecordSelected(EZDeviceRecordFile record);
	}
}
