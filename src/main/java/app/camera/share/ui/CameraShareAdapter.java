/*
 * Backs a camera list where a tap on a row selects it for sharing, and a selected row then shows
 * permission and timer areas. Selection lives in shareResults, one DX_CameraShareResultInfo per
 * selected cameraId, kept apart from the cameras list that getView draws. getView checks
 * shareResults for each row to decide whether to show or hide the extra areas. A single onClick
 * serves all three tappable areas and finds the row from the position stored in each view's tag. A
 * tap on the permission or timer area records selectedCameraId and calls the listener, and a later
 * setPermission or setTimer call writes into the result with that id.
 */
package app.camera.share.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_CameraShareResultInfo;
import com.squareup.picasso.Picasso;

import app.device.CommonStringIds;
import app.device.info.ToastUtils;
import app.device.labels.FeatureLabels;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.usercenter.devshare.view.impl.SelectShareDeviceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pinned sections are never used, because isItemViewTypePinned returns false for every row.
 */
public class CameraShareAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback, View.OnClickListener{

    /** 上下文环 */
	protected Context context;
    /** 相机列表 */
	protected List<DX_CameraInfo> cameras;
    /** 共享结果列表 */
	protected ArrayList<DX_CameraShareResultInfo> shareResults;
    /** 所选相机ID */
	protected int selectedCameraId = -1;
    /** 共享动作侦听器 */
	protected SelectShareDeviceActivity.ShareActionListener listener;
    /** 列表项视图持有者 */
	protected ShareItemHolder holder;

    /** 默认权限 */
	protected static String defaultPermission = "1,0,0,0,0";
    /** 默认期间 */
	protected static String defaultPeriod = "0,1,2,3,4,5,6";
    /** 默认开始时间 */
	protected static String defaultStartTime = "00:00";
    /** 默认结束 */
    protected static String defaultEndTime = "23:59";
    
	/**
	 * Both lists start empty, so getCount is 0 until setCameras supplies data; the listener is
	 * called from onClick for permission and timer taps.
	 */
	public CameraShareAdapter(Context context, SelectShareDeviceActivity.ShareActionListener listener) {
		this.context = context;
		cameras = new ArrayList<>();
        shareResults = new ArrayList<>();
        this.listener = listener;
	}
    
    /**
     * 切换相机的选中状态
     * 
     * @param dx_CameraInfo camera info
     */
    protected void toggleSelection(DX_CameraInfo dx_CameraInfo)
    {
        // A disabled camera only shows a toast, and its selection state is left unchanged.
        if (!dx_CameraInfo.isEnable())
        {
            ToastUtils.show(context, context.getResources().getText(CommonStringIds.cameraDisabledTip).toString());
            return;
        }
        // Toggling matches by cameraId: a matching result is removed, otherwise a new one is
        // added. E.g. with results for ids 5 and 7, toggling camera 5 leaves only 7, and toggling
        // camera 9 then adds 9 with the default values.
        boolean contain = false;
        for(int i=0; i< shareResults.size(); i++)
        {
            if ( shareResults.get(i).cameraId == dx_CameraInfo.cameraId)
            {
                contain = true;
                // The break right after remove means the index shift caused by removal never
                // affects the loop; only the first match is removed.
                shareResults.remove(i);
                break;
            }
        }
        if (!contain)
        {
            // The new result copies id, name and picture from the camera and takes the class
            // defaults, with only the first timer slot filled (00:00 to 23:59).
            DX_CameraShareResultInfo result = new DX_CameraShareResultInfo();
            result.cameraId = dx_CameraInfo.cameraId;
            result.cameraName = dx_CameraInfo.cameraName;
            result.picUrl = dx_CameraInfo.picUrl;
            result.permission = defaultPermission;
            result.timerPeriod = defaultPeriod;
            result.timerStart1 = defaultStartTime;
            result.timerEnd1 = defaultEndTime;
            shareResults.add(result);
        }
        // Redraw so the row shows or hides its permission and timer areas.
        notifyDataSetChanged();

    }

    /**
     * 获取选定的结果
     * 
     * @return 共享相机资源结果
     */
	public ArrayList<DX_CameraShareResultInfo> getSelectedResults()
    {
        // Returns the adapter's own list, not a copy, so later toggles and setter calls change
        // what the caller holds.
        return shareResults;
    }

    /**
     * 找到结果
     * 
     * @param dx_CameraInfo 相机信息
     * @return 结果信息
     */
    protected DX_CameraShareResultInfo findResult(DX_CameraInfo dx_CameraInfo)
    {
        // Returns the first result with the camera's id, or null when the camera is not selected;
        // getView calls it only after isSelected returned true, so there it is non-null.
        if ( shareResults != null && shareResults.size() > 0)
        {
            for(int i=0; i< shareResults.size(); i++)
            {
                if (shareResults.get(i).cameraId == dx_CameraInfo.cameraId)
                    return  shareResults.get(i);
            }
        }
        return null;
    }

    /**
     * 检查指定的资源是否被选择
     * 
     * @param dx_CameraInfo camera info
     * @return selected or not
     */
	protected boolean isSelected(DX_CameraInfo dx_CameraInfo)
    {
        // Uses the same id match as findResult but only reports presence; nothing in this class
        // sets shareResults to null, so no null check is made.
        for(int i=0; i< shareResults.size(); i++)
        {
            if (shareResults.get(i).cameraId == dx_CameraInfo.cameraId)
                return true;
        }
        return false;
    }

    /**
     * 设置权限
     *  @param permission 权限
     */
    public void setPermission( String permission)
    {
        // Updates the result whose id equals selectedCameraId, which onClick sets on a permission
        // tap. If nothing matches (still -1, or that camera was deselected since), nothing changes
        // and no redraw happens.
        for(int i=0; i< shareResults.size(); i++)
        {
            DX_CameraShareResultInfo info = shareResults.get(i);
            if (info.cameraId == selectedCameraId)
            {
                info.permission = permission;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 设置定时器
     *
     * @param startTime1 开始时间一
     * @param endTime1 第一节、结束时间
     * @param startTime2 第二节、开始时间
     * @param endTime2 第二节结束时间
     * @param startTime3 第三部分、开始时间
     * @param endTime3 第三节、结束时间
     * @param period 期间
     */
    public void setTimer( String startTime1, String endTime1, String startTime2, String endTime2, String startTime3, String endTime3, String period)
    {
        // Writes all three timer slots and the period into the result picked by the last timer
        // tap, with the same no-match rule as setPermission. getView displays only slot one.
        for(int i=0; i< shareResults.size(); i++)
        {
            DX_CameraShareResultInfo info = shareResults.get(i);
            if (info.cameraId == selectedCameraId)
            {
                info.timerStart1 = startTime1;
                info.timerEnd1 = endTime1;

                info.timerStart2 = startTime2;
                info.timerEnd2 = endTime2;

                info.timerStart3 = startTime3;
                info.timerEnd3 = endTime3;

                info.timerPeriod = period;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 用途：this method gets the data set size.
     *
     * @return size, or 0 if empty
     */
    @Override
    public int getCount() {
        // A null list counts as empty, which also keeps getItem's range check valid after
        // setCameras(null).
        if(cameras != null) {
            return cameras.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取指定位置的数据项
     * 
     * @param position The position of the item within the datasets
     * @return The item at the specified position
     */
    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing, and getView then skips binding
        // that row.
        if (position >= 0 && getCount() > position) {
            return cameras.get(position);
        } else {
            return null;
        }
    }

    /**
     * 用途：this method gets the id associated with the
     * given position: default position.
     *
     * @param position item position.
     * @return item ID
     */
    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow a camera when the list changes.
        return position;
    }

    /**
     * 返回指定位置的行的视图类型
     * 
     * @param position 项目位置
     * @return view type
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 获取视图类型计数
     * 
     * @return 视图类型计数
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * getView用途：此方法使用填充数据项视图
     * 给定的数据集。
     *
     * @param position idx
     * @param convertView convert view
     * @param parent viewGroup
     * @return view
     */
    @Override
    public View getView(int position, View convertView,  final ViewGroup parent) {


        // A new row inflates the item layout and wires all three tappable areas to this adapter
        // once; a recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.selectShareDeviceItem, null);

            holder = new ShareItemHolder(convertView);
            holder.selectLayout.setOnClickListener(this);
            holder.permissionLayout.setOnClickListener(this);
            holder.timerLayout.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ShareItemHolder) convertView.getTag();
        }

        final DX_CameraInfo dx_CameraInfo = (DX_CameraInfo) getItem(position);
        // Positions are re-tagged on every bind because recycled views move between rows; onClick
        // reads this tag to find the camera.
        holder.selectLayout.setTag(position);
        holder.permissionLayout.setTag(position);
        holder.timerLayout.setTag(position);

        if (dx_CameraInfo != null) {
            holder.nameView.setText(dx_CameraInfo.cameraName);
            String url = dx_CameraInfo.picUrl;
            // An empty or missing picture URL loads the default drawable directly; otherwise the
            // default drawable is the placeholder while the URL loads.
            if (url == null || url.length() == 0) {
                Picasso.with(context).load(DrawableIds.cameraThumbnailDefault)
                        .fit().into(holder.thumbnailView);
            } else {
                Picasso.with(context).load(url)
                        .placeholder(DrawableIds.cameraThumbnailDefault)
                        .fit().into(holder.thumbnailView);
            }
            // View displays result
            if ( isSelected(dx_CameraInfo)) {
                // check box selected or not
                holder.timerLayout.setVisibility(View.VISIBLE);
                holder.permissionLayout.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                // This is non-null here, because isSelected just found a result with the same id.
                DX_CameraShareResultInfo info = findResult(dx_CameraInfo);
                // The start and end texts are hidden only when all six timer strings are empty;
                // otherwise they show only the first slot.
                if (TextUtils.isEmpty(info.timerStart1) && TextUtils.isEmpty(info.timerEnd1) &&
                    TextUtils.isEmpty(info.timerStart2) && TextUtils.isEmpty(info.timerEnd2) &&
                    TextUtils.isEmpty(info.timerStart3) && TextUtils.isEmpty(info.timerEnd3)){
                    holder.timerStartText.setVisibility(View.INVISIBLE);
                    holder.timerEndText.setVisibility(View.INVISIBLE);
                }else{
                    holder.timerStartText.setVisibility(View.VISIBLE);
                    holder.timerEndText.setVisibility(View.VISIBLE);
                }
                holder.timerStartText.setText(info.timerStart1);
                holder.timerEndText.setText(info.timerEnd1);
                // FeatureLabels.formatFeatureNames turns the stored permission string into display
                // text.
                String permission = FeatureLabels.formatFeatureNames(info.permission);
                holder.permissionText.setText(permission);
            } else {
                // Unselected rows remove the permission and timer areas entirely (GONE), so they
                // cannot be tapped, while the status icon keeps its space (INVISIBLE).
                holder.timerLayout.setVisibility(View.GONE);
                holder.permissionLayout.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return false;
    }

    /**
     * Stores the given list as it is and does not clear shareResults, so selections whose cameraId
     * appears in the new list stay selected. This method does not call notifyDataSetChanged.
     */
    public void setCameras(List<DX_CameraInfo> cameras) {
        this.cameras = cameras;
    }

    @Override
    public void onClick(View v) {
        // The tag is the row position set in getView and indexes cameras directly, so it must
        // match the current list.
        int idx = (Integer) v.getTag();
        DX_CameraInfo info = cameras.get(idx);
        int id = v.getId();
        // Views are told apart by resource id. The select area toggles; the other two record the
        // camera for the later setter call before calling the listener.
        if (id == ViewIds.selectLayoutId) {
            toggleSelection(info);
        } else if (id == ViewIds.permissionLayoutId) {
            selectedCameraId = info.cameraId;
            CameraShareAdapter.this.listener.onSetPermission(findResult(info));
        } else if (id == ViewIds.timerLayoutId) {
            selectedCameraId = info.cameraId;
            CameraShareAdapter.this.listener.onSetPeriod(findResult(info));
        }
    }

    /**
     * Caches a row's views so findViewById runs once per inflated row rather than on every bind.
     */
    static class ShareItemHolder {
        ImageView thumbnailView;
        TextView nameView;
        ImageView statusIcon;
        RelativeLayout selectLayout;
        TextView periodTextView;
        TextView timerStartText;
        TextView timerEndText;
        TextView remarkTextView;
        ImageView arrowIcon;
        RelativeLayout permissionLayout;
        TextView permissionText;
        ImageView deleteIcon;
        RelativeLayout timerLayout;
        ShareItemHolder(View itemView) {
            thumbnailView = (ImageView) itemView.findViewById(ViewIds.thumbnailViewId);
            nameView = (TextView) itemView.findViewById(ViewIds.nameViewId);
            statusIcon = (ImageView) itemView.findViewById(ViewIds.statusIconId);
            selectLayout = (RelativeLayout) itemView.findViewById(ViewIds.selectLayoutId);
            periodTextView = (TextView) itemView.findViewById(ViewIds.periodTextViewId);
            timerStartText = (TextView) itemView.findViewById(ViewIds.timerStartTextViewId);
            timerEndText = (TextView) itemView.findViewById(ViewIds.timerEndTextViewId);
            remarkTextView = (TextView) itemView.findViewById(ViewIds.remarkTextViewId);
            arrowIcon = (ImageView) itemView.findViewById(ViewIds.arrowIconId);
            permissionLayout = (RelativeLayout) itemView.findViewById(ViewIds.permissionLayoutId);
            deleteIcon = (ImageView) itemView.findViewById(ViewIds.deleteIconId);
            timerLayout = (RelativeLayout) itemView.findViewById(ViewIds.timerLayoutId);
            permissionText = (TextView) itemView.findViewById(ViewIds.permissionTextViewId);
        }
    }
}
