/*
 * Shows the users of a lock as rows in a pinned-section list, each with a name, a summary of how
 * many fingerprints, cards and passwords they hold, and a tag marking the main user. setUserInfos
 * replaces the list and asks the list to redraw. getView reuses rows through a holder kept in the
 * view tag and skips filling when the entry is missing. No row is pinned, because only view type 0
 * is reported and isItemViewTypePinned returns false.
 */
package app.keylock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_KeylockUserInfo;

import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;

import java.util.List;

public class KeylockUserInfoAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback {

  protected Context context;
  protected LayoutInflater inflater;
  protected List<DX_KeylockUserInfo> userInfos;

  public KeylockUserInfoAdapter (Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }
  
  /**
   * Keeps the caller's list reference itself. Later edits to that list appear only after the
   * adapter is notified again.
   */
  public void setUserInfos (List<DX_KeylockUserInfo> userInfos) {
    this.userInfos = userInfos;
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount () {
    // A null list counts as empty.
    return userInfos != null ? userInfos.size() : 0;
  }

  @Override
  public Object getItem (int position) {
    return userInfos != null && position < userInfos.size()
        ? userInfos.get(position) : null;
  }

  @Override
  public long getItemId (int position) {
    return position;
  }

  @Override
  public View getView (int position, View convertView, ViewGroup parent) {
    UserInfoViewHolder holder = null;
    // Child views are found once per inflated row and cached in the tag. Recycled rows read the
    // holder back from the tag.
    if (null == convertView) {
      convertView = inflater.inflate(LayoutRes.keylock_user_info_item, null, false);
      holder = new UserInfoViewHolder();
      holder.icon = (ImageView) convertView.findViewById(IdRes.user_icon);
      holder.nameView = (TextView) convertView.findViewById(IdRes.user_name);
      holder.summaryView = (TextView) convertView.findViewById(IdRes.user_summary);
      holder.mainTagView = (TextView) convertView.findViewById(IdRes.user_main_tag);
      
      convertView.setTag(holder);
    } else {
      holder = (UserInfoViewHolder) convertView.getTag();
    }
    
    // 填充数据
    if (userInfos != null && position < userInfos.size()) {
      DX_KeylockUserInfo userInfo = userInfos.get(position);
      if (userInfo != null) {
        // A null name becomes an empty string, which also clears the text left on a recycled row.
        holder.nameView.setText(userInfo.lockUserName == null ? "" : userInfo.lockUserName);
        
        // The counts are passed in the order fingerprint, card, password. The placeholders in the
        // summary string resource take them in that order, for example 2, 1, 0.
        String summary = String.format(context.getString(StringRes.keylock_user_summary), 
            userInfo.fingerCount,
            userInfo.cardCount,
            userInfo.pwdCount);
        holder.summaryView.setText(summary);
        
        // Only main users show the tag. All other users set it to GONE, which also hides a tag
        // left visible on a recycled row.
        if (userInfo.isUserTypeMain()) {
          holder.mainTagView.setText(StringRes.keylock_user_main);
          holder.mainTagView.setVisibility(View.VISIBLE);
        } else {
          holder.mainTagView.setVisibility(View.GONE);
        }
      }
    }
    
    return convertView;
  }

  @Override
  public int getViewTypeCount () {
    // Two view types are declared, but getItemViewType only ever returns 0.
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
  
  protected class UserInfoViewHolder {
    ImageView icon;
    TextView nameView;
    TextView summaryView;
    TextView mainTagView;
  }
}
