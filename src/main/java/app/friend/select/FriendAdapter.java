/*
 * Backs a list of friends where each row shows an avatar, a name and an always-visible check box,
 * and records which row positions are checked. getView fills the row holder class nested in
 * FriendSelectAdapter and loads the avatar through Picasso. It also wires the box to
 * addCheckedPosition and removeCheckedPosition, which keep checkedPositions as a list of distinct
 * positions. Callers read the result through getCheckedPositions, which is null until a box has
 * first been checked.
 */
package app.friend.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.hikvision.dxopensdk.model.DX_FriendInfo;
import com.squareup.picasso.Picasso;

import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback {
    Context context;
    LayoutInflater inflater;
    List<DX_FriendInfo> friends;
    /**
     * Created lazily on the first check; null means nothing has been checked yet, and callers of
     * getCheckedPositions must allow for that.
     */
    List<Integer> checkedPositions = null;

    public FriendAdapter(Context context, List<DX_FriendInfo> friends) {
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
        // The indexOf test keeps each position at most once, so checking the same row again adds
        // nothing.
        if (checkedPositions.indexOf(position) == -1) {
            checkedPositions.add(position);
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
     * 从记录已选择索引列表中移除指定索引
     *
     * @param position 需要移除的索引
     */
    protected void removeCheckedPosition(int position) {
        if (checkedPositions == null) {
            return;
        }
        // Looks the value up first and then removes by slot, because remove with a plain int would
        // take position as an index into the list rather than as a value.
        int index = checkedPositions.indexOf(position);
        if (index != -1) {
            checkedPositions.remove(index);
        }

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

    /**
     * Every row reports type 0, so any recycled row view can be reused for any position.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FriendSelectAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.friendItem, parent, false);
            holder = new FriendSelectAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FriendSelectAdapter.ViewHolder) convertView.getTag();
        }
        // Bind the data efficiently with the holder.
        DX_FriendInfo friend = friends.get(position);
        // An empty icon cancels any pending Picasso load on the recycled image view, so an image
        // requested for an earlier row cannot land on this one after the placeholder is set.
        if (friend.friendIcon == null ||friend.friendIcon.length()==0) {
            Picasso.with(FriendAdapter.this.context).cancelRequest(holder.avatar);
            holder.avatar.setImageResource(DrawableIds.avatarPlaceholder);
        } else {
            Picasso.with(FriendAdapter.this.context)
                    .load(friend.friendIcon)
                    .placeholder(DrawableIds.avatarPlaceholder)
                    .into(holder.avatar);
        }

        // A non-empty memo takes precedence over the friend's own name.
        if (friend.memo==null || friend.memo.length()==0) {
            holder.nameText.setText(friend.friendName);
        } else {
            holder.nameText.setText(friend.memo);
        }



        // The listener is replaced before setChecked below, so if restoring state on a recycled
        // view fires it, it acts on this row's position, not the previous row's. The restore
        // matches the stored state, so it adds or removes nothing.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    addCheckedPosition(position);
                } else {
                    removeCheckedPosition(position);
                }
            }
        });

        holder.checkBox.setVisibility(View.VISIBLE);
        if (checkedPositions != null && checkedPositions.contains(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }


    @Override
    public boolean isSectionPinned(int section) {
        return false;
    }
}
