/*
 * Fills a list of camera search results and turns taps on each row into map actions. For every
 * row, getView looks up the camera's stored map point in CameraPointDao, filtered by the pointType
 * given at construction, and shows the distance from the location set through setLocation. It also
 * shows the camera's picture and online state. Each clickable view carries its row position as a
 * tag, so the one shared listener can find the camera and call MapFragment to move the map, show a
 * marker or info card, play, play back or search nearby. Cameras with no stored point get a
 * message instead of an action.
 */
package com.hikvision.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.mobile.bean.CameraPointInfo;
import com.hikvision.mobile.greendao.CameraPointDao;
import com.hikvision.mobile.util.PreferenceUtil;
import com.hikvision.mobile.view.impl.MapFragment;
import com.hikvision.mobile.widget.pulltorefresh.PinnedSectionListView;
import com.hikvision.security.mobile.R;
import com.squareup.picasso.Picasso;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SearchCameraResultAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionAdapter {

	private Context context;
	/**
	 * setCameraList can replace this with null; getCount and getCamera handle that by reporting
	 * zero rows or returning null.
	 */
	private List<DX_CameraInfo> cameraList = new ArrayList<DX_CameraInfo>();
	private MapFragment mapFragment;
	private EZDeviceInfo deviceInfo = null;
	/**
	 * Reference point for every row's distance, passed to AMapUtils.calculateLineDistance as the
	 * second end.
	 */
	private LatLng location = null;
	private boolean showAroundButton = true;
	/**
	 * Handed to MapFragment.showCameraInfo when a row body is tapped.
	 */
	private boolean pinOnMap = false;
	private CameraPointDao cameraPointDao;
	/**
	 * Filter for every CameraPointDao lookup, both when drawing rows and when handling taps.
	 */
	private int pointType;
	/**
	 * Overwritten on each getView call, so it only holds the holder of the row drawn most
	 * recently.
	 */
	private ViewHolder holder;

	/**
	 * Fetches the DAO through its getInstance accessor once, so every row lookup uses the same DAO
	 * object.
	 */
	public SearchCameraResultAdapter(Context context, MapFragment mapFragment, int pointType) {
		this.context = context;
		this.mapFragment = mapFragment;
		this.cameraPointDao = CameraPointDao.getInstance(context);
		this.pointType = pointType;
	}

	public LatLng getLocation() {
		return location;
	}

	public void setLocation(LatLng location) {
		this.location = location;
	}

	public void setCameraList(List<DX_CameraInfo> cameraList) {
		this.cameraList = cameraList;
	}

	public void setShowAroundButton(boolean showAroundButton) {
		this.showAroundButton = showAroundButton;
	}

	@Override
	public boolean isItemViewTypePinned(int i) {
		return false;
	}

	class ViewHolder {
		@BindView(R.id.llSearchResult)
		LinearLayout llSearchResult;
		@BindView(R.id.rlDeviceCover)
		RelativeLayout rlDeviceCover;
		@BindView(R.id.ivCameraPic)
		ImageView ivCameraPic;
		@BindView(R.id.ivOnlineCircle)
		ImageView ivOnlineCircle;
		@BindView(R.id.tvCameraName)
		TextView tvCameraName;
		@BindView(R.id.tvDistance)
		TextView tvDistance;
		@BindView(R.id.tvCameraStatue)
		TextView tvCameraStatue;
		@BindView(R.id.llCameraPlay)
		LinearLayout llCameraPlay;
		@BindView(R.id.tvOffline)
		TextView tvOffline;
		@BindView(R.id.ivCameraPlay)
		ImageView ivCameraPlay;
		@BindView(R.id.ivCameraPlayBack)
		ImageView ivCameraPlayBack;
		@BindView(R.id.ivSearchAround)
		ImageView ivSearchAround;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Returns null only when the list itself is null; an out-of-range position throws from
	 * List.get.
	 */
	public DX_CameraInfo getCamera(int position) {
		return cameraList != null ? cameraList.get(position) : null;
	}

	public void setPinOnMap(boolean pinOnMap) {
		this.pinOnMap = pinOnMap;
	}

	@Override
	public int getCount() {
		return cameraList != null ? cameraList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return getCamera(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Every row reports type 0, so any recycled row view can be reused at any position.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		holder = null;

		// Inflates the row layout only when there is no view to recycle, and caches the bound
		// holder in its tag so later binds skip the id lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_search_camera_result, null, false);

			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DX_CameraInfo camera = getCamera(position);

		// A distance is shown only when the DAO has a point for this camera and pointType; the
		// first stored point is the one used.
		if(cameraPointDao.queryCameraPoints(camera.cameraId, pointType).size() > 0) {
			CameraPointInfo cameraPointInfo = (CameraPointInfo) cameraPointDao.queryCameraPoints(camera.cameraId, pointType).get(0);
			LatLng linkLatLng = new LatLng(cameraPointInfo.getLatitude(), cameraPointInfo.getLongitude());
			float distance = AMapUtils.calculateLineDistance(linkLatLng, getLocation());

			// At 1000 m or more the value is shown in kilometres rounded half-up to one decimal,
			// e.g. 1234.5 m gives 1.2345, then 1.2, then "1.2公里".
			if (distance >= 1000) {
				float km = new BigDecimal(distance / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
				holder.tvDistance.setText(km + "公里");
			} else {
				// Under 1000 m the value is rounded half-up to whole metres, but it is still a
				// float, so 456.4 m gives "456.0米".
				float m = new BigDecimal(distance).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
				holder.tvDistance.setText(m + "米");
			}
		} else {
			// The text is cleared because a recycled row may still show the distance of the camera
			// it held before.
			holder.tvDistance.setText("");
		}

		holder.tvCameraName.setText(camera.cameraName);
		if (camera.model.equals("CAMERA")) {
			// 判断是否有加密
			String picUrl = camera.picUrl;
			// The saved password is read from preferences keyed by device serial. An encrypted
			// camera with no saved password gets the lock placeholder instead of its snapshot.
			String password = (String) PreferenceUtil.get(camera.deviceSerial, "");
			if (camera.isEncrypt == 1 && TextUtils.isEmpty(password)) {
				holder.ivCameraPic.setImageResource(R.drawable.placeholder_dev_encrypt_big);
			} else {
				if (!TextUtils.isEmpty(picUrl)) {
					// A missing or empty picUrl falls back to the small device placeholder, loaded
					// through Picasso so any pending load into the same ImageView is replaced.
					Picasso.with(context).load(picUrl).placeholder(R.drawable.placeholder_dev_ico_small).fit().into(holder.ivCameraPic);
				} else {
					Picasso.with(context).load(R.drawable.placeholder_dev_ico_small).fit().into(holder.ivCameraPic);
				}
			}

			// Offline cameras hide the picture and show the offline label in white, and the status
			// dot switches between green and gray.
			if (camera.isOnline()) {
				holder.tvCameraStatue.setText("在线");
				holder.ivCameraPic.setVisibility(View.VISIBLE);
				holder.tvOffline.setVisibility(View.GONE);
				holder.ivOnlineCircle.setImageResource(R.drawable.map_search_green_circle);
			} else {
				holder.tvCameraStatue.setText("不在线");
				holder.ivCameraPic.setVisibility(View.GONE);
				holder.tvOffline.setVisibility(View.VISIBLE);
				holder.tvOffline.setTextColor(context.getResources().getColor(R.color.white));
				holder.ivOnlineCircle.setImageResource(R.drawable.map_search_gray_circle);
			}
		} else if (camera.model.equals("ALARM")) {
			// 告警主机
			holder.ivCameraPic.setVisibility(View.VISIBLE);
			// Alarm hosts always show a fixed picture. Visibility is set back to visible first
			// because a recycled row from an offline camera may have hidden it.
			holder.ivCameraPic.setImageResource(R.drawable.bg_device_list_alarm);
			if (camera.isOnline()) {
				holder.tvCameraStatue.setText("在线");
				holder.ivOnlineCircle.setImageResource(R.drawable.map_search_green_circle);
				holder.tvOffline.setVisibility(View.GONE);
			} else {
				holder.tvCameraStatue.setText("不在线");
				holder.ivOnlineCircle.setImageResource(R.drawable.map_search_gray_circle);
				holder.tvOffline.setVisibility(View.VISIBLE);
				// Alarm hosts colour the offline label differently from cameras.
				holder.tvOffline.setTextColor(context.getResources().getColor(R.color.txt_alarm_offline));
			}
		}

		if (showAroundButton) {
			holder.ivSearchAround.setVisibility(View.VISIBLE);
		} else {
			holder.ivSearchAround.setVisibility(View.GONE);
		}

		// Tags are refreshed on every bind, because a recycled view may carry another row's
		// position; the click listener reads the position back from them.
		holder.llSearchResult.setTag(position);
		holder.ivCameraPlay.setTag(position);
		holder.ivCameraPlayBack.setTag(position);
		holder.ivSearchAround.setTag(position);

		holder.llSearchResult.setOnClickListener(itemClickListener);
		holder.ivCameraPlay.setOnClickListener(itemClickListener);
		holder.ivCameraPlayBack.setOnClickListener(itemClickListener);
		holder.ivSearchAround.setOnClickListener(itemClickListener);

		return convertView;
	}

	/**
	 * A single listener serves all four clickable views of every row, and view.getId() picks the
	 * action.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int position = (int) view.getTag();
			DX_CameraInfo camera = getCamera(position);
			// An onlineStatus other than 1 or 0 leaves the text empty; the text only feeds the
			// marker snippet built below.
			String onlineText = "";
			if (camera.onlineStatus == 1) {
				onlineText = "在线";
			} else if (camera.onlineStatus == 0) {
				onlineText = "不在线";
			}

			// Without a stored point for the camera, none of the four actions run and the user
			// only gets a message saying no location was found.
			if(cameraPointDao.queryCameraPoints(camera.cameraId, pointType).size() > 0) {
				CameraPointInfo cameraPointInfo = (CameraPointInfo) cameraPointDao.queryCameraPoints(camera.cameraId, pointType).get(0);
				LatLng end = new LatLng(cameraPointInfo.getLatitude(), cameraPointInfo.getLongitude());

				switch (view.getId()) {
					// Tapping the row body centres the map on the camera point, drops a marker for
					// it and opens its info card.
					case R.id.llSearchResult:
						LatLonPoint latLonPoint = new LatLonPoint(cameraPointInfo.getLatitude(), cameraPointInfo.getLongitude());
						mapFragment.moveToLocation(end);
						// The marker's title packs the camera name and its snippet packs the
						// camera id and online text, each joined with ":::".
						mapFragment.showPoiMarker(new PoiItem("", latLonPoint, camera.cameraName + ":::设备", camera.cameraId + ":::" + onlineText), false, false);
						mapFragment.showCameraInfo(camera, pinOnMap);
						break;
					case R.id.ivCameraPlay:
						mapFragment.playCamera(camera);
						break;
					case R.id.ivCameraPlayBack:
						mapFragment.playbackCamera(camera);
						break;
					case R.id.ivSearchAround:
						// The nearby search is centred on the camera's stored point, not on the
						// adapter's location.
						mapFragment.searchNearby(end);
						break;
				}
			} else {
				mapFragment.showMessage("未查询到该点位位置信息");
			}
		}
	};

}
