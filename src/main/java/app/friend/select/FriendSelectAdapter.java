/*
 * Backs a selectable friend list whose check boxes can be hidden. It tracks checked rows as
 * positions and, when a caller supplies a list, also as friend records matched by friendId.
 * Callers set the mode with setCheckable, enableSelectAll and setCheckedFriends; getView reads
 * these on each bind, so changes take effect the next time rows are bound. Each box change goes
 * through addCheckedPosition or removeCheckedPosition and then sends a broadcast with the current
 * number of checked positions. The nested ViewHolder is also used by FriendAdapter.
 */
package app.friend.select;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_FriendInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class FriendSelectAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback {
    Context context;
    LayoutInflater inflater;
    List<DX_FriendInfo> friends;
    List<Integer> checkedPositions = null;
    /**
     * Holds the very list passed to setCheckedFriends, so the add and remove steps below change
     * the caller's list in place.
     */
    List<DX_FriendInfo> checkedFriends = null;
    boolean checkable = false;
    /**
     * Set only by enableSelectAll and never cleared here; when set, getView checks boxes by
     * friendId against checkedFriends.
     */
    boolean selectAll = false;

    public FriendSelectAdapter(Context context, List<DX_FriendInfo> friends) {
        this.context = context;
        this.friends = friends;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 往已选择的索引列表中添加指定索引
     *
     * @param position 索引
     */
    protected void addCheckedPosition(int position) {
        if (checkedPositions == null) {
            checkedPositions = new ArrayList<>();
        }
        if (checkedPositions.indexOf(position) == -1) {
            checkedPositions.add(position);
        }

        // checkedFriends grows here only when it already has at least one entry; a null or empty
        // list is left untouched, and a friend whose friendId is already present is not added
        // twice.
        if (checkedFriends != null && checkedFriends.size() != 0) {
            DX_FriendInfo friend = (DX_FriendInfo) this.getItem(position);
            boolean flag = true;
            for (DX_FriendInfo df : this.checkedFriends) {
                if (df.friendId == friend.friendId) {
                    flag = false;
                    break;
                }
            }
            if (flag) this.checkedFriends.add(friend);
        }


    }


    /**
     * 获取已经选择的索引列表
     *
     * @return 已经选择的索引列表
     */
    public List<Integer> getCheckedPositions() {
        return checkedPositions;
    }

    /**
     * Replaces the data and redraws, but leaves checkedPositions and checkedFriends as they are,
     * so stored positions now refer to rows of the new list.
     */
    public void setFriends(List<DX_FriendInfo> friends) {
        this.friends = friends;
        this.notifyDataSetChanged();
    }

    public void enableSelectAll() {
        this.selectAll = true;
    }

    /**
     * 设置已经选择的好友
     */
    public void setCheckedFriends(List<DX_FriendInfo> friends) {
        this.checkedFriends = friends;
    }

    public void setCheckable(boolean flag) {
        this.checkable = flag;
    }

    @Override
    public int getCount() {
        if (friends == null) {
            return 0;
        }
        return friends.size();
    }

    @Override
    public Object getItem(int i) {
        if (friends == null) {
            return null;
        }
        return friends.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.friendItem, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Bind the data efficiently with the holder.
        DX_FriendInfo friend = friends.get(position);
        if (friend.memo==null || friend.memo.length()==0) {
            holder.nameText.setText(friend.friendName);
        } else {
            holder.nameText.setText(friend.memo);
        }

        if (friend.friendIcon == null ||friend.friendIcon.length()==0) {
            Picasso.with(FriendSelectAdapter.this.context).cancelRequest(holder.avatar);
            holder.avatar.setImageResource(DrawableIds.avatarPlaceholder);
        } else {
            Picasso.with(FriendSelectAdapter.this.context)
                    .load(friend.friendIcon)
                    .placeholder(DrawableIds.avatarPlaceholder)
                    .into(holder.avatar);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    addCheckedPosition(position);
                } else {
                    removeCheckedPosition(position);
                }
                // broadcast the new number of checked friends
                int num = (checkedPositions != null ? checkedPositions.size() : 0);
                // A receiver must match this action and extra key exactly. The count is of
                // positions, not of checkedFriends, and is 0 while checkedPositions has never been
                // created.
                Intent intent = new Intent("CHECKED_FRIEND_NUM");
                intent.putExtra("intent_key_check_friend_num", num);
                FriendSelectAdapter.this.context.sendBroadcast(intent);
            }
        });

        // With checking off, the box is hidden and no checked state is restored onto it.
        if (!checkable) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            boolean shouldChecked = false;
            // In select-all mode with a non-empty checked-friend list, the box is set from the
            // friendId match alone, and the position-based check below is skipped.
            if (selectAll) {
                if (checkedFriends != null && checkedFriends.size() != 0) {
                    for (DX_FriendInfo df : this.checkedFriends) {
                        if (df.friendId == friend.friendId) {
                            shouldChecked = true;
                            break;
                        }
                    }

                    // setChecked here can fire the listener above, which then adds or removes this
                    // position and its friend and broadcasts. That keeps checkedPositions in step
                    // with the friendId match.
                    holder.checkBox.setChecked(shouldChecked);
                    return convertView;
                }
            }

            // Used when select-all is off or checkedFriends is null or empty. This restore fires
            // the listener only if the recycled box held the other state; it then changes nothing
            // but still broadcasts.
            if (checkedPositions != null && checkedPositions.contains(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        return convertView;
    }

    /**
     * 从记录已选择索引列表中移除指定索引
     *
     * @param position 需要移除的索引
     */
    protected void removeCheckedPosition(int position) {
        if (checkedPositions == null) {
            return;
        }
        int index = checkedPositions.indexOf(position);
        if (index != -1) {
            checkedPositions.remove(index);
        }

        // The position is removed even when no friend list is held; the friend entry is then
        // dropped by friendId, first match only.
        if (checkedFriends == null || checkedFriends.size() == 0) {
            return;
        }
        DX_FriendInfo friend = (DX_FriendInfo) this.getItem(position);
        for (int i=0; i< checkedFriends.size();i++) {
            if (checkedFriends.get(i).friendId == friend.friendId) {
                checkedFriends.remove(i);
                break;
            }
        }
    }


    @Override
    public boolean isSectionPinned(int section) {
        return false;
    }

    /**
     * Caches the three child views of one row layout, stored as the row view's tag, so that
     * binding a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        RoundedImageView avatar;
        TextView nameText;
        CheckBox checkBox;

        ViewHolder(View rootView) {
            this.avatar = (RoundedImageView)rootView.findViewById(ViewIds.avatarImage);
            this.nameText = (TextView)rootView.findViewById(ViewIds.nameText);
            this.checkBox = (CheckBox)rootView.findViewById(ViewIds.selectCheckBox);
        }
    }
}
