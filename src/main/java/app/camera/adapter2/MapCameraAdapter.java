/*
 * Fills the list under a map with camera rows and turns taps on a row into map actions. Each row
 * looks up the camera's saved position through the DAO by camera id and plan id. When a device
 * location is set, the row shows the straight-line distance, and it derives the thumbnail and
 * online labels from model, encryption flag, stored password and status. One shared click listener
 * reads the row position from the tapped view's tag and forwards to the MapFragment to centre and
 * mark the camera, search nearby, or open live play or playback.
 */
package app.camera.adapter2;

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

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.squareup.picasso.Picasso;
import com.videogo.openapi.bean.EZDeviceInfo;

import app.camera.res.CameraDrawableIds;
import app.camera.res.CameraIds;
import app.camera.res.CameraLayoutIds;
import app.camera.res.CameraStrings;
import app.camera.res.CameraViewIds;
import app.device.info.SharedPrefs;

import app.module.home.detector.data.model.MeasureRecord;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;
import hik.business.ga.hikan.map.view.MapFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MapCameraAdapter extends BaseAdapter
implements PinnedSectionListView.PinnedSectionCallback {
    protected Context context;
    protected MapFragment mapFragment;
    protected SearchHistoryDao cameraDao;
    /**
     * Scopes every findByCamera lookup. A camera shows a distance and reacts to taps only when it
     * has a record under this plan.
     */
    protected long planId;
    protected EZDeviceInfo deviceInfo = null;
    /**
     * The device's own position, null until setLocation is called. While null, rows that have a
     * record show the location-failure text instead of a distance.
     */
    protected LatLng location = null;
    /**
     * Controls only the navIcon visibility in each row.
     */
    protected boolean showActions = true;
    /**
     * Passed through to mapFragment.showCameraInfo when a row container is tapped.
     */
    protected boolean showSummary = false;
    /**
     * Starts empty. setCameras may replace it with null, which getCount treats as zero rows.
     */
    protected List<DX_CameraInfo> cameras = new ArrayList<DX_CameraInfo>();

    public MapCameraAdapter(Context context, MapFragment mapFragment, long planId) {
        this.context = context;
        this.mapFragment = mapFragment;
        this.cameraDao = SearchHistoryDao.getDao(context);
        this.planId = planId;
    }

    @Override
    public DX_CameraInfo getItem(int position) {
        if (null != cameras) {
            return cameras.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public LatLng getLocation() {
        return location;
    }

    /**
     * Stores the list without calling notifyDataSetChanged, so the caller triggers the refresh.
     */
    public void setCameras(List<DX_CameraInfo> cameras) {
        this.cameras = cameras;
    }

    public void setShowSummary(boolean showSummary) {
        this.showSummary = showSummary;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    @Override
    public int getCount() {
        if (null != cameras)
            return cameras.size();
        return 0;
    }



    /**
     * An instance field reassigned on every getView call, so after binding it refers only to the
     * row bound last.
     */
    protected MapViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        if (null == convertView) {
            // With a null parent, the layout attributes on the row's root in the XML are not
            // applied at inflate time.
            convertView = LayoutInflater.from(context).inflate(CameraLayoutIds.mapCameraItem, null, false);
            holder = new MapViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MapViewHolder) convertView.getTag();
        }

        DX_CameraInfo camera = getItem(position);

        // A camera with no saved record under this plan gets an empty distance text.
        if (cameraDao.findByCamera(camera.cameraId, planId).size() > 0) {
            // 计算距离
            if (null == location) {
                holder.distanceText.setText("定位失败");
            } else {
                MeasureRecord cameraPoint = cameraDao.findByCamera(camera.cameraId, planId).get(0);
                // The record's threshold is used as latitude and its value as longitude.
                // calculateLineDistance returns metres between the two points.
                float d = AMapUtils.calculateLineDistance(new LatLng(cameraPoint.getThreshold(), cameraPoint.getValue()), this.getLocation());
                String distance = "";
                // Example: d = 1543 gives 1.543, which rounds half up to one decimal and shows
                // 1.5公里. d = 999.6 stays below 1000, rounds to 1000 and prints as 1000.0米, because
                // floatValue keeps a trailing .0.
                if (d >= 1000) {
                    distance = new BigDecimal(d / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "公里";
                } else {
                    distance = new BigDecimal(d / 1).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue() + "米";
                }
                holder.distanceText.setText("距您" + distance);
            }
        } else {
            holder.distanceText.setText("");
        }

        // 展示设备名称
        holder.nameText.setText(camera.cameraName);

        // 判断设备类型，摄像机或告警
        if (camera.model.equals("CAMERA") || camera.model.equals("NCGCAMERA")) { // 图片：默认、加密、自定义
            // Only CAMERA and NCGCAMERA models reach here. An encrypted camera (isEncrypt 1) with
            // no password saved in SharedPrefs under its device serial shows the lock icon and
            // loads no picture. Otherwise picUrl loads over the default placeholder, or the
            // default picture loads when picUrl is empty, both fitted to the view.
            String picUrl = camera.picUrl;
            String password = (String) SharedPrefs.getValue(context, camera.deviceSerial, "");
            if (camera.isEncrypt == 1 && TextUtils.isEmpty(password)) {
                holder.thumbnail.setImageResource(CameraDrawableIds.encryptedLockIcon);
            } else if (!TextUtils.isEmpty(picUrl)) {
                Picasso.with(context).load(picUrl).placeholder(CameraDrawableIds.defaultPicture).fit().into(holder.thumbnail);
            } else {
                Picasso.with(context).load(CameraDrawableIds.defaultPicture).fit().into(holder.thumbnail);
            }

            // Allocation is checked before online status, so an unallocated camera shows the
            // not-allocated labels and offline icon whatever its online flag. In that case and
            // when offline, the thumbnail is hidden and the status text is shown in its place.
            if (camera.isNotAllocation()) {
                holder.serialText.setText(CameraStrings.notAllocated);
                holder.thumbnail.setVisibility(View.GONE);
                holder.statusText.setText(CameraStrings.notAllocated);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(CameraDrawableIds.offlineIcon);
            } else if (camera.isOnline()) {
                holder.serialText.setText(CameraStrings.online);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(CameraDrawableIds.onlineIcon);
            } else {
                holder.serialText.setText(CameraStrings.offline);
                holder.thumbnail.setVisibility(View.GONE);
                holder.statusText.setText(CameraStrings.offline);
                holder.statusText.setVisibility(View.VISIBLE);
                // An offline camera colours its status text with CameraIds.alarmColor, while the
                // offline alarm branch below uses offlineColor.
                holder.statusText.setTextColor(context.getResources().getColor(CameraIds.alarmColor));
                holder.statusIcon.setImageResource(CameraDrawableIds.offlineIcon);
            }
        } else if (camera.model.equals("ALARM")) {
            // Alarm devices show the alarm icon in the thumbnail whatever their online state.
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setImageResource(CameraDrawableIds.alarmIcon);
            if (camera.isOnline()) {
                holder.statusText.setVisibility(View.GONE);
                holder.serialText.setText(CameraStrings.online);
                holder.statusIcon.setImageResource(CameraDrawableIds.onlineIcon);
            } else {
                holder.serialText.setText(CameraStrings.offline);
                holder.statusText.setText(CameraStrings.offline);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setTextColor(context.getResources().getColor(CameraIds.offlineColor));
                holder.statusIcon.setImageResource(CameraDrawableIds.offlineIcon);
            }
        }


        if (showActions) {
            holder.navIcon.setVisibility(View.VISIBLE);
        } else {
            holder.navIcon.setVisibility(View.GONE);
        }
        // Each clickable view carries the row position as an Integer tag, which the shared
        // listener unboxes to find the camera. The tags are rewritten on every bind because rows
        // are recycled across positions.
        holder.container.setTag(position);
        holder.poiIcon.setTag(position);
        holder.detailIcon.setTag(position);
        holder.navIcon.setTag(position);

        holder.container.setOnClickListener(clickListener);

        holder.poiIcon.setOnClickListener(clickListener);
        holder.detailIcon.setOnClickListener(clickListener);
        holder.navIcon.setOnClickListener(clickListener);

        return convertView;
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
    public boolean isItemPinned(int position) {
        return false;
    }

    class MapViewHolder {
        LinearLayout container, actionLayout;
        TextView nameText, serialText, distanceText, statusText;
        RelativeLayout detailLayout;
        ImageView thumbnail, poiIcon, detailIcon, navIcon, statusIcon;

        MapViewHolder(View convertView) {
            container = convertView.findViewById(CameraViewIds.container);
            nameText = convertView.findViewById(CameraViewIds.nameText);
            serialText = convertView.findViewById(CameraViewIds.onlineStateText);
            detailLayout = convertView.findViewById(CameraViewIds.detailLayout);
            statusText = convertView.findViewById(CameraViewIds.statusText);
            thumbnail = convertView.findViewById(CameraViewIds.thumbnail);
            actionLayout = convertView.findViewById(CameraViewIds.actionLayout);
            distanceText = convertView.findViewById(CameraViewIds.distanceText);
            navIcon = convertView.findViewById(CameraViewIds.navIcon);
            poiIcon = convertView.findViewById(CameraViewIds.poiIcon);
            detailIcon = convertView.findViewById(CameraViewIds.detailIcon);
            statusIcon = convertView.findViewById(CameraViewIds.statusIcon);

        }
    }

    /**
     * One listener serves the container and the three icons, told apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            DX_CameraInfo camera = getItem(tag);

            // onlineStatus 1 and 0 map to their labels; any other value leaves the label empty.
            String model = "";
            if (camera.onlineStatus == 1) {
                model = "在线";
            } else if (camera.onlineStatus == 0) {
                model = "不在线";
            }

            // Every action needs the camera's saved position. Without a record under this plan,
            // the fragment only receives a not-found message.
            if (cameraDao.findByCamera(camera.cameraId, planId).size() > 0) {
                MeasureRecord point = cameraDao.findByCamera(camera.cameraId, planId).get(0);
                LatLng cameraPoint = new LatLng(point.getThreshold(), point.getValue());
                int viewId = v.getId();
                if (viewId == CameraViewIds.container) {
                    LatLonPoint llp = new LatLonPoint(point.getThreshold(), point.getValue());
                    mapFragment.moveToLocation(cameraPoint);
                    // The marker title joins the camera name and a fixed suffix with ':::'. The
                    // snippet joins the camera id and the status label the same way.
                    mapFragment.showPoiMarker(new PoiItem("", llp, camera.cameraName + ":::设备", camera.cameraId + ":::" + model + ""),false,false);

                    mapFragment.showCameraInfo(camera, showSummary);
                } else {
                    // navIcon starts a nearby search around the camera's position, poiIcon opens
                    // live play and detailIcon opens playback. Any other id does nothing.
                    if (viewId == CameraViewIds.navIcon) {
                        mapFragment.searchNearby(cameraPoint);
                    } else if (viewId == CameraViewIds.poiIcon) {
                        mapFragment.openLivePlay(camera);
                    } else if (viewId == CameraViewIds.detailIcon) {
                        mapFragment.openPlayback(camera);
                    }
                }
            } else {
                mapFragment.onCameraSelected("未查询到该点位位置信息");
            }
        }
    };


}
