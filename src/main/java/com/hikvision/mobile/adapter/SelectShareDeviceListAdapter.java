/*
 * Lets the user pick cameras to share and set a share period and permission for each one. Tapping
 * a row's cover toggles the camera in selectedList, and a new entry gets the default permission,
 * all weekdays and an all-day window. Tapping the period or permission row records that camera in
 * selectedCameraId and passes its share entry to the listener. Later calls to updateTimer or
 * setSelectedPermission write into the entry for that recorded id, so the click must come first.
 * getView expands the period and permission rows only for selected cameras.
 */
package com.hikvision.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_CameraShareResultInfo;
import com.hikvision.mobile.util.PermissionTextUtil;
import com.hikvision.mobile.view.impl.SelectShareDeviceActivity;
import com.hikvision.mobile.widget.pulltorefresh.PinnedSectionListView;
import com.hikvision.security.mobile.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SelectShareDeviceListAdapter extends BaseAdapter implements
		View.OnClickListener, PinnedSectionListView.PinnedSectionAdapter {

	private Context context;
	private ViewHolder holder;
	/**
	 * Replaced by setCameraList; getCount treats null as an empty list.
	 */
	private List<DX_CameraInfo> cameraList;
	private SelectShareDeviceActivity.ShareItemListener listener;
	/**
	 * Holds at most one entry per cameraId, because toggleSelection removes an existing entry
	 * instead of adding a second one.
	 */
	private ArrayList<DX_CameraShareResultInfo> selectedList;

	/**
	 * Stays -1 until a period or permission row is clicked; it decides which entry updateTimer and
	 * setSelectedPermission change.
	 */
	private int selectedCameraId = -1;
	/**
	 * These defaults are copied into every newly selected camera's share entry.
	 */
	private static String DEFAULT_PERMISSION = "1,0,0,0,0";
	private static String ALL_WEEK_DAYS = "0,1,2,3,4,5,6";
	private static String DEFAULT_START_TIME = "00:00";
	private static String DEFAULT_END_TIME = "23:59";

	public SelectShareDeviceListAdapter(Context context,
			SelectShareDeviceActivity.ShareItemListener listener) {
		this.context = context;
		cameraList = new ArrayList<>();
		selectedList = new ArrayList<>();
		this.listener = listener;
	}

	@Override
	public boolean isItemViewTypePinned(int i) {
		return false;
	}

	/**
	 * Holds the row's views, each bound by id from the row layout when the holder is created.
	 */
	static class ViewHolder {
		@BindView(R.id.ivSelectIco)
		ImageView ivSelectIco;
		@BindView(R.id.rlDeviceCover)
		RelativeLayout rlDeviceCover;
		@BindView(R.id.ivDeviceCover)
		ImageView ivDeviceCover;
		@BindView(R.id.tvCameraName)
		TextView tvCameraName;
		@BindView(R.id.tvTimeStart)
		TextView tvTimeStart;
		@BindView(R.id.tvFullDay)
		TextView tvFullDay;
		@BindView(R.id.tvTimeEnd)
		TextView tvTimeEnd;
		@BindView(R.id.tvMoreTime)
		TextView tvMoreTime;
		@BindView(R.id.rlSharePeriod)
		RelativeLayout rlSharePeriod;
		@BindView(R.id.ivPeriodArrow)
		ImageView ivPeriodArrow;
		@BindView(R.id.tvPermissions)
		TextView tvPermissions;
		@BindView(R.id.rlSharePrivilege)
		RelativeLayout rlSharePrivilege;
		@BindView(R.id.ivPrivilegeArrow)
		ImageView ivPrivilegeArrow;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Linear scan by cameraId; the share entry objects are compared only by id.
	 */
	private boolean isSelected(DX_CameraInfo camera) {
		boolean result = false;
		for (int i = 0; i < selectedList.size(); i++) {
			if (selectedList.get(i).cameraId == camera.cameraId) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Removes the camera's entry and returns if one is found; otherwise it appends a new entry
	 * with the defaults. Both paths refresh the list so the rows expand or collapse.
	 */
	private void toggleSelection(DX_CameraInfo camera) {
		for (int i = 0; i < selectedList.size(); i++) {
			if (selectedList.get(i).cameraId == camera.cameraId) {
				selectedList.remove(i);
				notifyDataSetChanged();
				return;
			}
		}

		DX_CameraShareResultInfo shareResult = new DX_CameraShareResultInfo();
		shareResult.cameraId = camera.cameraId;
		shareResult.cameraName = camera.cameraName;
		shareResult.picUrl = camera.picUrl;
		shareResult.permission = DEFAULT_PERMISSION;
		shareResult.timerPeriod = ALL_WEEK_DAYS;
		// 默认设置为全天
		shareResult.timerStart1 = DEFAULT_START_TIME;
		shareResult.timerEnd1 = DEFAULT_END_TIME;
		selectedList.add(shareResult);
		notifyDataSetChanged();
	}

	/**
	 * Returns null when the camera is not selected or the list is empty.
	 */
	private DX_CameraShareResultInfo findShareInfo(DX_CameraInfo camera) {
		if (selectedList != null && selectedList.size() > 0) {
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i).cameraId == camera.cameraId) {
					return selectedList.get(i);
				}
			}
		}

		return null;
	}

	/**
	 * Returns the live list, so changes the caller makes show up in this adapter too.
	 */
	public ArrayList<DX_CameraShareResultInfo> getSelectedList() {
		return selectedList;
	}

	/**
	 * Changes only the entry matching selectedCameraId. With no match, for example before any row
	 * click, nothing changes and no refresh happens.
	 */
	public void setSelectedPermission(String permission) {
		for (int i = 0; i < selectedList.size(); i++) {
			DX_CameraShareResultInfo item = selectedList.get(i);
			if (item.cameraId == selectedCameraId) {
				item.permission = permission;
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * t0 to t5 are three start/end pairs, written in order into windows 1 to 3, and t6 is written
	 * into timerPeriod. Like setSelectedPermission, it targets only the entry for
	 * selectedCameraId.
	 */
	public void updateTimer(String t0, String t1, String t2, String t3,
			String t4, String t5, String t6) {
		for (int i = 0; i < selectedList.size(); i++) {
			DX_CameraShareResultInfo item = selectedList.get(i);
			if (item.cameraId == selectedCameraId) {
				item.timerStart1 = t0;
				item.timerEnd1 = t1;
				item.timerStart2 = t2;
				item.timerEnd2 = t3;
				item.timerStart3 = t4;
				item.timerEnd3 = t5;
				item.timerPeriod = t6;
				notifyDataSetChanged();
				break;
			}
		}
	}

	public void setCameraList(List<DX_CameraInfo> cameraList) {
		this.cameraList = cameraList;
	}

	@Override
	public int getCount() {
		return cameraList != null ? cameraList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for any position outside the list instead of throwing; getView skips
		// binding in that case.
		if (position >= 0 && getCount() > position) {
			return cameraList.get(position);
		}
		return null;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The adapter is its own click listener, so listeners are attached only when a row is
		// inflated. The row position reaches onClick through the tags set on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_select_share_device, null);

			holder = new ViewHolder(convertView);

			holder.rlDeviceCover.setOnClickListener(this);
			holder.rlSharePeriod.setOnClickListener(this);
			holder.rlSharePrivilege.setOnClickListener(this);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DX_CameraInfo camera = (DX_CameraInfo) getItem(position);
		// Tags are reset on every bind so a recycled row reports its current position.
		holder.rlDeviceCover.setTag(position);
		holder.rlSharePeriod.setTag(position);
		holder.rlSharePrivilege.setTag(position);

		if (camera != null) {
			holder.tvCameraName.setText(camera.cameraName);
			String picUrl = camera.picUrl;
			if (picUrl != null && picUrl.length() != 0) {
				Picasso.with(context).load(picUrl)
						.placeholder(R.drawable.placeholder_dev_ico_small).fit().into(holder.ivDeviceCover);
			} else {
				Picasso.with(context).load(R.drawable.placeholder_dev_ico_small).fit().into(holder.ivDeviceCover);
			}

			// 已选中状态
			if (isSelected(camera)) {
				holder.rlSharePrivilege.setVisibility(View.VISIBLE);
				holder.rlSharePeriod.setVisibility(View.VISIBLE);
				holder.ivSelectIco.setVisibility(View.VISIBLE);
				// findShareInfo cannot return null here, because isSelected just found an entry
				// with the same id.
				DX_CameraShareResultInfo shareInfo = findShareInfo(camera);
				// When all six time fields are empty the start and end labels become INVISIBLE,
				// not GONE, so they keep their space in the layout.
				if (TextUtils.isEmpty(shareInfo.timerStart1)
						&& TextUtils.isEmpty(shareInfo.timerEnd1)
						&& TextUtils.isEmpty(shareInfo.timerStart2)
						&& TextUtils.isEmpty(shareInfo.timerEnd2)
						&& TextUtils.isEmpty(shareInfo.timerStart3)
						&& TextUtils.isEmpty(shareInfo.timerEnd3)) {
					holder.tvTimeStart.setVisibility(View.INVISIBLE);
					holder.tvTimeEnd.setVisibility(View.INVISIBLE);
				} else {
					holder.tvTimeStart.setVisibility(View.VISIBLE);
					holder.tvTimeEnd.setVisibility(View.VISIBLE);
				}
				// Only the first time window is shown in the row, even when windows 2 and 3 are
				// set.
				holder.tvTimeStart.setText(shareInfo.timerStart1);
				holder.tvTimeEnd.setText(shareInfo.timerEnd1);
				holder.tvPermissions.setText(PermissionTextUtil.getPermissionText(shareInfo.permission));
			} else {
				// Unselected cameras collapse their period and permission rows and hide the check
				// icon.
				holder.rlSharePrivilege.setVisibility(View.GONE);
				holder.rlSharePeriod.setVisibility(View.GONE);
				holder.ivSelectIco.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Uses cameraList.get directly, relying on the tag holding a valid row position.
		int position = (int) view.getTag();
		DX_CameraInfo camera = cameraList.get(position);
		switch (view.getId()) {
		case R.id.rlDeviceCover:
			toggleSelection(camera);
			break;
		case R.id.rlSharePeriod:
			// selectedCameraId must be set before the callback, so the updateTimer call that
			// follows targets this camera.
			selectedCameraId = camera.cameraId;
			listener.onSharePeriodClick(findShareInfo(camera));
			break;
		case R.id.rlSharePrivilege:
			// Records the camera the same way, so the setSelectedPermission call that follows
			// writes into this camera's entry.
			selectedCameraId = camera.cameraId;
			listener.onSharePrivilegeClick(findShareInfo(camera));
			break;
		default:
			break;
		}
	}

}
