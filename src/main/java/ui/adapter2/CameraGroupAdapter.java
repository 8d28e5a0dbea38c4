/*
 * Shows camera groups and cameras as list rows and keeps a map of selected cameras keyed by int.
 * getView chooses each row's icon, name and which of four auxiliary views appear from the item's
 * status, and ticks a status 1 row when its cameraId is a key in the map. toggleSelection and
 * selectOnline change the map and refresh the list. setSelectedCameras swaps in a new map without
 * refreshing, so a notifyDataSetChanged call must follow for the rows to reflect it.
 */
package ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ViewIds;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.message.alarmlist.bean.CameraGroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 摄像头列表适配器
 *
 */
public class CameraGroupAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback {
    protected Context context;

    /**
     * 摄像头群组
     */
    protected List<CameraGroupInfo> cameraGroups = new ArrayList<>();

    /**
     * 选中的摄像机
     */
    protected Map<Integer, String> selectedCameras = new HashMap<>();

    /**
     * The initial empty list is replaced by the caller's list, which may be null; getCount,
     * getItem and getItemId check for that.
     */
    public CameraGroupAdapter(Context context, List<CameraGroupInfo> cameraGroups) {
        this.context = context;
        this.cameraGroups = cameraGroups;
    }

    /**
     * 切换选中状态
     */
    public void toggleSelection(int cameraGroupIndex, String groupName) {
        // 如果已经存在则去除，相反则加入
        if (selectedCameras.containsKey(cameraGroupIndex)) {
            // An existing key is removed, so a second call with the same index deselects. getView
            // looks keys up by cameraId, so callers need to pass the camera id for the tick to
            // show.
            selectedCameras.remove(cameraGroupIndex);
        } else {
            selectedCameras.put(cameraGroupIndex, groupName);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Returns the live map, so the caller's changes alter what getView ticks.
     */
    public Map<Integer, String> getSelectedCameras() {
        return selectedCameras;
    }

    public void setCameraGroups(List<CameraGroupInfo> cameraGroups) {
        this.cameraGroups = cameraGroups;
        this.notifyDataSetChanged();
    }

    /**
     * 选中状态为 1 的摄像机
     */
    public void selectOnline(List<CameraGroupInfo> cameraGroups) {
        // The map is cleared first, so only status 1 cameras from the given list stay selected.
        // Statuses [1, 0, 1], for example, select the first and third by cameraId. The given list
        // need not be the one being shown.
        selectedCameras.clear();

        for (CameraGroupInfo cameraGroupInfo : cameraGroups) {
            if (cameraGroupInfo.status == 1) {
                selectedCameras.put(cameraGroupInfo.cameraId, cameraGroupInfo.cameraName);
            }
            
        }

        this.notifyDataSetChanged();
    }

    /**
     * 设置选中监控点列表
     */
    public void setSelectedCameras(Map<Integer, String> selectedCameras) {
        // A null map is ignored and the current selection kept; otherwise the given map is stored
        // by reference.
        if (selectedCameras == null) {
            return;
        }

        this.selectedCameras = selectedCameras;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return false;
    }

    @Override
    public int getCount() {
        if (cameraGroups == null) {
            return 0;
        }

        return cameraGroups.size();
    }

    @Override
    public Object getItem(int position) {
        if (cameraGroups == null) {
            return null;
        }

        return cameraGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (cameraGroups == null) {
            return 0;
        }

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CameraGroupViewHolder cameraGroupViewHolder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutRes.cameraGroupItemLayout, parent, false);
            cameraGroupViewHolder = new CameraGroupViewHolder(convertView);
            convertView.setTag(cameraGroupViewHolder);
        } else {
            cameraGroupViewHolder = (CameraGroupViewHolder) convertView.getTag();
        }

        // Reads the list directly and relies on getCount to keep position in range.
        CameraGroupInfo cameraGroupInfo = cameraGroups.get(position);

        // 按状态设置图标、名称及各控件的可见性
        if (cameraGroupInfo.status == 0) {
            // Status 0 is a plain group row: offline icon, group name and the arrow, with the
            // status and count texts removed.
            cameraGroupViewHolder.thumbnail.setImageDrawable(context.getResources().getDrawable(DrawableIds.offlineIcon));

            cameraGroupViewHolder.nameText.setText(cameraGroupInfo.groupName);
            cameraGroupViewHolder.selectIcon.setVisibility(View.INVISIBLE);
            cameraGroupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
            cameraGroupViewHolder.statusText.setVisibility(View.GONE);
            cameraGroupViewHolder.countText.setVisibility(View.GONE);

        } else if (cameraGroupInfo.status == -2) {
            // Status -2 adds the status text, -1 the count text and -3 both; all three use the
            // offline icon and the group name.
            cameraGroupViewHolder.thumbnail.setImageDrawable(context.getResources().getDrawable(DrawableIds.offlineIcon));
            cameraGroupViewHolder.nameText.setText(cameraGroupInfo.groupName);
            cameraGroupViewHolder.selectIcon.setVisibility(View.INVISIBLE);
            cameraGroupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
            cameraGroupViewHolder.statusText.setVisibility(View.VISIBLE);
            cameraGroupViewHolder.countText.setVisibility(View.GONE);
        } else if (cameraGroupInfo.status == -1) {
            cameraGroupViewHolder.thumbnail.setImageDrawable(context.getResources().getDrawable(DrawableIds.offlineIcon));
            cameraGroupViewHolder.nameText.setText(cameraGroupInfo.groupName);
            cameraGroupViewHolder.selectIcon.setVisibility(View.INVISIBLE);
            cameraGroupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
            cameraGroupViewHolder.statusText.setVisibility(View.GONE);
            cameraGroupViewHolder.countText.setVisibility(View.VISIBLE);

        } else if (cameraGroupInfo.status == -3) {
            cameraGroupViewHolder.thumbnail.setImageDrawable(context.getResources().getDrawable(DrawableIds.offlineIcon));
            cameraGroupViewHolder.nameText.setText(cameraGroupInfo.groupName);
            cameraGroupViewHolder.selectIcon.setVisibility(View.INVISIBLE);
            cameraGroupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
            cameraGroupViewHolder.statusText.setVisibility(View.VISIBLE);
            cameraGroupViewHolder.countText.setVisibility(View.VISIBLE);
        } else if (cameraGroupInfo.status == 1) {
            // Status 1 is a camera row: online icon, camera name instead of group name, and no
            // arrow. The lookup below decides the select icon.
            cameraGroupViewHolder.thumbnail.setImageDrawable(context.getResources().getDrawable(DrawableIds.onlineIcon));
            cameraGroupViewHolder.nameText.setText(cameraGroupInfo.cameraName);
            cameraGroupViewHolder.selectIcon.setVisibility(View.VISIBLE);
            cameraGroupViewHolder.arrowIcon.setVisibility(View.GONE);
            // The key is cameraId, the same key selectOnline stores.
            if (selectedCameras.containsKey(cameraGroupInfo.cameraId)) {
                cameraGroupViewHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                cameraGroupViewHolder.selectIcon.setVisibility(View.INVISIBLE);
            }
            cameraGroupViewHolder.statusText.setVisibility(View.GONE);
            cameraGroupViewHolder.countText.setVisibility(View.GONE);
        }

        // A status other than 0, -1, -2, -3 or 1 updates nothing, so a recycled row keeps its
        // previous icon and text.
        return convertView;
    }

    /**
     * 摄像机群组项ViewHolder
     */
    class CameraGroupViewHolder {
        /**
         * 设备状态图标
         */
        ImageView thumbnail;

        ImageView selectIcon;

        TextView nameText;

        ImageView arrowIcon;

        TextView statusText;

        TextView countText;

        /**
         * Built once per inflated row and reused through the view tag.
         */
        CameraGroupViewHolder(View itemView) {
            selectIcon = itemView.findViewById(ViewIds.selectIcon);
            thumbnail = itemView.findViewById(ViewIds.groupThumbnail);
            nameText = itemView.findViewById(ViewIds.groupNameText);
            arrowIcon = itemView.findViewById(ViewIds.arrowIcon);
            statusText = itemView.findViewById(ViewIds.groupStatusText);
            countText = itemView.findViewById(ViewIds.groupCountText);
        }
    }



    @Override
    public int getViewTypeCount() {
        // Only type 0 is ever reported, so every row shares the one item layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }
}
