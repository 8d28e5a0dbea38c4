/*
 * Lists a day's cloud recordings as one row per hour group. Each row holds an hour label and a
 * grid whose own RecordFileAdapter shows that hour's files. Each group is also its own section, so
 * positions and sections map one to one. The titles built by getSections feed the pinned header
 * through configurePinnedHeader. The adapter also acts as the scroll listener and reconfigures the
 * header for the first visible row. A record picked in any grid reaches the single
 * OnRecordSelectListener passed in here.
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

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.widget.PinnedHeaderListView;

import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.playback.model.CloudHourGroup;

import hik.business.ga.hikan.common.widget.NoScrollGridView;

import java.util.List;

/**
 * 整天录像列表，这是一个 PinnedHeaderListView 中的固定标题列表，
 * 每个分段对应一个小时。
 * 每一项中的录像文件由 RecordFileAdapter 显示。
 * 
 * @see PinnedHeaderListView.PinnedHeaderAdapter
 * @see RecordFileAdapter
 */
public class DayRecordAdapter extends BaseAdapter implements
        SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

  /**
   * Called by RecordFileAdapter when a thumbnail in an hour grid is tapped.
   */
  public interface OnRecordSelectListener {
    void onRecordSelected (EZCloudRecordFile record);
  }
  
  protected OnRecordSelectListener listener;
  protected Context context;
  protected List<CloudHourGroup> groups;
  /**
   * Null until setGroups runs. While it is null, getPinnedHeaderState reports 0.
   */
  protected String[] sectionTitles = null;
  
  public DayRecordAdapter (Context context, OnRecordSelectListener listener) {
    this.context = context;
    this.listener = listener;
  }
  
  /**
   * Zero-pads single-digit hours, so 7 gives "07:00" and 14 gives "14:00".
   */
  protected String formatHour (int hour) {
    return hour < 10 ? "0" + hour + ":00" : hour + ":00";
  }
  
  
  /**
   * Rebuilds the section titles right away. groups must not be null, because getSections calls
   * size on it.
   */
  public void setGroups (List<CloudHourGroup> groups) {
    this.groups = groups;
    getSections();
  }
  
  @Override
  public int getCount () {
    return groups != null ? groups.size() : 0;
  }

  @Override
  public Object getItem (int position) {
    // Checks both bounds through getCount, so a null list or an out-of-range position returns
    // null.
    return position >= 0 && getCount() > position
        ? groups.get(position) : null;
  }

  @Override
  public long getItemId (int position) {
    return position;
  }
  
  @Override
  public View getView (int position, View convertView, ViewGroup parent) {
    DayViewHolder holder;
    // A convert view without a holder tag is treated like a missing one and a fresh row is
    // inflated.
    if (convertView == null || convertView.getTag() == null) {
      convertView = LayoutInflater.from(context).inflate(LayoutRes.day_record_item, 
          parent, false);
      holder = new DayViewHolder(convertView);

      convertView.setTag(holder);
    } else {
      holder = (DayViewHolder) convertView.getTag();
    }
    
    CloudHourGroup group = (CloudHourGroup) getItem(position);
    if (group != null) {
      int hour = group.getHour();
      String title;
      // Uses the same zero-padding as formatHour, so the row label matches the pinned header
      // title.
      if (hour < 10) {
        title = "0" + hour + ":00";
      } else {
        title = hour + ":00";
      }

      holder.hourView.setText(title);
      // Each bind builds a new grid adapter over the group's own records list and the shared
      // selection listener.
      RecordFileAdapter adapter = new RecordFileAdapter(context, group.records, listener);
      holder.recordGrid.setAdapter(adapter);
    }
    
    return convertView;
  }

  /**
   * Returns 0 before titles exist or for negative positions, and 2 for the last row before the
   * next section. Because each row is its own section, the next section starts at position + 1. So
   * every non-negative position but the last gives 2 once titles exist; the last row gives 1.
   */
  @Override
  public int getPinnedHeaderState (int position) {
    if (this.sectionTitles == null) {
      return 0;
    }
    if (position < 0)
      return 0;
    int section = getSectionForPosition(position);
    int nextSectionPosition = getPositionForSection(section + 1);
    if (nextSectionPosition != -1 && nextSectionPosition < getCount()
            && position == nextSectionPosition - 1) {
      return 2;
    }
    return 1;
  }

  @Override
  public void configurePinnedHeader (View header, int position, int alpha) {
    int section = getSectionForPosition(position);
    // Sections equal positions, so a negative position hides both the header title and its line.
    if (section < 0) {
      header.findViewById(IdRes.header_title).setVisibility(View.GONE);
      header.findViewById(IdRes.header_line).setVisibility(View.GONE);
      return;
    }
    
    // Positions past the title array leave the header as it is. sectionTitles must already exist
    // here, unlike in getPinnedHeaderState.
    if (section >= sectionTitles.length)
      return;
    String title = sectionTitles[section];
    TextView textView = (TextView) header.findViewById(IdRes.header_title);
    textView.setText(title);
    textView.setVisibility(View.VISIBLE);
    ImageView line = (ImageView) header.findViewById(IdRes.header_line);
    line.setVisibility(View.VISIBLE);

    // Marks the title, the line and the header for redraw after their text and visibility change.
    textView.invalidate();
    line.invalidate();
    header.invalidate();
  }

  @Override
  public Object[] getSections () {
    // Sizes the title array to the current groups. It reads groups with no null check, so
    // setGroups must have received a list first.
    int sectionNum = groups.size();
    sectionTitles = new String[sectionNum];

    for (int i = 0; i < sectionNum; i++) {
      int hour = groups.get(i).getHour();
      sectionTitles[i] = formatHour(hour);
    }
    return sectionTitles;
  }

  @Override
  public int getPositionForSection (int section) {
    // Each section starts at the position with the same index.
    return section;
  }

  @Override
  public int getSectionForPosition (int position) {
    return position;
  }

  @Override
  public void onScroll (AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount) {
    // Only positions inside the current groups, and only a PinnedHeaderListView, get their header
    // reconfigured. Other list types are ignored.
    if (firstVisibleItem >= 0 && firstVisibleItem < groups.size()
            && view instanceof PinnedHeaderListView) {
      ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  static class DayViewHolder {
    ImageView thumbnail;
    TextView hourView;

    RelativeLayout headerLayout;
    NoScrollGridView recordGrid;

    DayViewHolder (View view) {
      this.thumbnail = (ImageView) view.findViewById(IdRes.hour_icon);
      this.hourView = (TextView) view.findViewById(IdRes.hour_text);

      this.headerLayout = (RelativeLayout) view.findViewById(IdRes.hour_header_layout);
      this.recordGrid = (NoScrollGridView) view.findViewById(IdRes.record_grid);
    }
  }
}
