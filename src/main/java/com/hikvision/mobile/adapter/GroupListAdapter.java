/*
 * Binds a list of DX_GroupInfo to group rows. It highlights one selected row and forwards row
 * clicks and long clicks, by position, to one optional listener. The list is held by reference:
 * setGroups swaps it and refreshes the view. getView re-reads the list each time it binds a row.
 * When the application display mode is 1, names get an online/all device count prefix unless the
 * count is a marker value.
 */
package com.hikvision.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.hikvision.dxopensdk.model.DX_GroupInfo;
import com.hikvision.mobile.base.MainApplication;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;

import java.util.List;

public class GroupListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback {

    protected List<DX_GroupInfo> groups;
    protected Context context;
    protected LayoutInflater inflater;
    private OnItemActionListener listener;
    /**
     * -1 matches no row because positions start at 0, so nothing is highlighted until a position
     * is set.
     */
    int selectedPosition = -1;

    public GroupListAdapter(Context context, List<DX_GroupInfo> groups) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stored; the highlight shows when rows are next bound by getView.
        this.selectedPosition = selectedPosition;
    }

    protected int getDisplayMode() {
        return MainApplication.getInstance().getDisplayMode();
    }

    public void setGroups(List<DX_GroupInfo> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // No type is pinned, so the pinned-section list never pins a header from this adapter.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 0, so all rows share the one group_list_item layout.
        return 0;
    }

    @Override
    public int getCount() {

        // groups must be non-null, because size() is called directly.
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the group name, which getView casts back to String.
        return groups.get(position).groupName;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once and reused; the ViewHolder on the tag avoids repeated
        // findViewById calls.
        if (null == convertView) {
            convertView = inflater.inflate(LayoutIds.group_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int onlineDevCount = groups.get(position).onlineDevCount;
        // The second number in the label is read from allDevCount.
        int offlineDevCount = groups.get(position).allDevCount;
        if (selectedPosition == position) {
            holder.container.setBackgroundResource(ColorIds.group_item_selected);
        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }

        // Listeners are attached again on every bind so they capture this row's current position,
        // and they read the listener field at click time.
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != listener) {
                    listener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so it does not also trigger the click
                // listener.
                return true;
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(position);
                }
            }
        });

        if (getDisplayMode() == 1) {
            int allDevCount = groups.get(position).allDevCount;
            // A total of -1 or -100 suppresses the counts. Otherwise, with 3 online, 10 total and
            // the name "Lobby", the label reads "(3/10)Lobby".
            if (allDevCount == -1 || allDevCount == -100) {
                holder.nameView.setText((String) getItem(position));
            } else {
                holder.nameView.setText(
                        "(" + onlineDevCount + "/" + offlineDevCount + ")" + (String) getItem(position));
            }

        } else {
            holder.nameView.setText((String) getItem(position));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        LinearLayout container;

        ViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(ViewIds.tv_group_name);
            container = (LinearLayout) convertView.findViewById(ViewIds.ll_group_item);
        }
    }

    public interface OnItemActionListener {
        void onItemLongClick(int position);

        void onItemClick(int position);
    }
}
