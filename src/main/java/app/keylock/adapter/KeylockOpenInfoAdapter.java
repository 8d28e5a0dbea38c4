/*
 * Shows lock-opening records as rows in a pinned-section list, each with the user name, the
 * opening time and an icon and label for the opening type. The owner replaces the whole list
 * through setOpenInfos, which asks the list to redraw. getCount, getItem and getView all accept a
 * null list, and position checks cover indexes at or past its end. Rows are recycled through a
 * holder kept in each row's tag, so child views are looked up once per inflated row. No row is
 * ever pinned: every position reports view type 0 and isItemViewTypePinned always returns false.
 */
package app.keylock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_KeylockOpenInfo;

import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.device.info.DateUtils;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;

import java.util.List;

public class KeylockOpenInfoAdapter extends BaseAdapter
    implements PinnedSectionListView.PinnedSectionCallback {

  protected Context context;
  protected LayoutInflater inflater;
  protected List<DX_KeylockOpenInfo> openInfos;
  
  public KeylockOpenInfoAdapter (Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }
  
  /**
   * Stores the caller's list reference itself, so later edits to that list show only after another
   * notifyDataSetChanged.
   */
  public void setOpenInfos (List<DX_KeylockOpenInfo> openInfos) {
    this.openInfos = openInfos;
    notifyDataSetChanged();
  }
  
  @Override
  public int getCount () {
    // A null list yields zero rows, so getView is not asked for any position.
    return openInfos != null ? openInfos.size() : 0;
  }

  @Override
  public Object getItem (int position) {
    return openInfos != null && position < openInfos.size()
        ? openInfos.get(position) : null;
  }

  @Override
  public long getItemId (int position) {
    return position;
  }

  @Override
  public View getView (int position, View convertView, ViewGroup parent) {
    OpenInfoViewHolder holder = null;
    // A new row is inflated and its child views are found once and kept in the tag. A recycled row
    // takes its holder back from the tag instead.
    if (null == convertView) {
      convertView = inflater.inflate(LayoutRes.keylock_open_info_item, null, false);
      holder = new OpenInfoViewHolder();
      holder.icon = (ImageView) convertView.findViewById(IdRes.user_icon);
      holder.nameView = (TextView) convertView.findViewById(IdRes.user_name);
      holder.timeView = (TextView) convertView.findViewById(IdRes.open_time);
      holder.typeIcon = (ImageView) convertView.findViewById(IdRes.open_type_icon);
      holder.typeView = (TextView) convertView.findViewById(IdRes.open_type);
      convertView.setTag(holder);
    } else {
      holder = (OpenInfoViewHolder) convertView.getTag();
    }
    
    // When the position is past the list or the entry is null, the views keep whatever they
    // already show.
    if (openInfos != null && position < openInfos.size()) {
      DX_KeylockOpenInfo openInfo = openInfos.get(position);
      if (openInfo != null) {
        // A null name is shown as an empty string, so a recycled row does not keep the previous
        // user's name.
        holder.nameView.setText(openInfo.lockUserName == null ? "" : openInfo.lockUserName);
        String timeString = null;
        // Openings on the current day show only hour and minute inside the "today" string
        // resource. Openings on other days use the month, day and time format from DateUtils.
        if (DateUtils.isSameDay(openInfo.openTime)) {
          timeString = String.format(context.getString(StringRes.keylock_open_time_today), 
              DateUtils.formatHourMinute(openInfo.openTime));
        } else {
          timeString = DateUtils.formatMonthDayTime(openInfo.openTime);
        }
        holder.timeView.setText(timeString);
        
        // Types 0, 1 and 2 each have their own icon and label. Any other value, for example 5,
        // falls to the shared "other" icon and label.
        switch (openInfo.openType) {
        case 2:
          holder.typeIcon.setImageResource(DrawableRes.ic_open_type_2);
          holder.typeView.setText(StringRes.keylock_open_type_2);
          break;
        case 0:
          holder.typeIcon.setImageResource(DrawableRes.ic_open_type_0);
          holder.typeView.setText(StringRes.keylock_open_type_0);
          break;
        case 1:
          holder.typeIcon.setImageResource(DrawableRes.ic_open_type_1);
          holder.typeView.setText(StringRes.keylock_open_type_1);
          break;
        default:
          holder.typeIcon.setImageResource(DrawableRes.ic_open_type_other);
          holder.typeView.setText(StringRes.keylock_open_type_other);
          break;
        }
      }
    }

    return convertView;
  }

  @Override
  public int getViewTypeCount () {
    // Two view types are declared, but getItemViewType returns 0 for every position, so only type
    // 0 is used.
    return 2;
  }

  @Override
  public int getItemViewType (int position) {
    return 0;
  }

  @Override
  public boolean isItemViewTypePinned (int viewType) {
    return false;
  }

  protected class OpenInfoViewHolder {
    ImageView icon;
    TextView nameView;
    TextView timeView;
    ImageView typeIcon;
    TextView typeView;
  }
}
