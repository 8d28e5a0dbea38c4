/*
 * Lists map POI search results with their distance from a reference location, and moves the map to
 * a POI when its row is tapped. The list is given to the constructor or to setPoiItems and read
 * directly by getCount and getView. getView formats each POI's straight-line distance from the
 * location set through setLocation. It tags the row with its position so the shared click listener
 * can fetch the PoiItem, centre the map on it and show its marker.
 */
package com.hikvision.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.hikvision.mobile.view.impl.MapFragment;
import com.hikvision.mobile.widget.pulltorefresh.PinnedSectionListView;
import com.hikvision.security.mobile.R;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SearchPoiResultAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionAdapter {

	private Context context;
	/**
	 * The constructor and setPoiItems keep the caller's list object itself, so clear() empties
	 * that same list.
	 */
	private List<PoiItem> poiItems = new ArrayList<PoiItem>();
	private MapFragment mapFragment;
	private EZDeviceInfo deviceInfo = null;
	private LatLng location = null;
	/**
	 * Overwritten on each getView call; it only holds the holder of the row drawn most recently.
	 */
	private ViewHolder holder;

	public SearchPoiResultAdapter(Context context, MapFragment mapFragment,
			List<PoiItem> poiItems) {
		this.context = context;
		this.mapFragment = mapFragment;
		this.poiItems = poiItems;
	}

	public LatLng getLocation() {
		return location;
	}

	public void setLocation(LatLng location) {
		this.location = location;
	}

	public void setPoiItems(List<PoiItem> poiItems) {
		this.poiItems = poiItems;
	}

	@Override
	public boolean isItemViewTypePinned(int i) {
		return false;
	}

	class ViewHolder {
		@BindView(R.id.llSearchResult)
		LinearLayout llSearchResult;
		@BindView(R.id.tvTitle)
		TextView tvTitle;
		@BindView(R.id.tvDetail)
		TextView tvDetail;
		@BindView(R.id.tvDistance)
		TextView tvDistance;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Indexes the list directly; an out-of-range position throws from List.get.
	 */
	public PoiItem getPoiItem(int position) {
		return poiItems.get(position);
	}

	public void clear() {
		this.poiItems.clear();
	}

	/**
	 * Reads the list's size directly, so the list must be non-null whenever the view asks for the
	 * count.
	 */
	@Override
	public int getCount() {
		return poiItems.size();
	}

	@Override
	public Object getItem(int i) {
		return getPoiItem(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		holder = null;

		// Inflates and binds the row only when there is nothing to recycle; otherwise the holder
		// comes back from the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_search_poi_result, null, false);

			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PoiItem poiItem = getPoiItem(position);
		// Straight-line distance in metres from the POI's coordinates to the reference location.
		float distance = AMapUtils.calculateLineDistance(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()), getLocation());
		// The same formatting rule applies: 2468 m gives 2.468, then 2.5 after half-up rounding,
		// shown as "2.5公里"; 87.3 m gives "87.0米".
		if (distance >= 1000) {
			float km = new BigDecimal(distance / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			holder.tvDistance.setText(km + "公里");
		} else {
			float m = new BigDecimal(distance).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
			holder.tvDistance.setText(m + "米");
		}
		holder.tvTitle.setText(poiItem.getTitle());
		holder.tvDetail.setText(poiItem.getSnippet());

		// The position tag is reset on every bind because the row view may be recycled from
		// another position.
		holder.llSearchResult.setTag(position);
		holder.llSearchResult.setOnClickListener(itemClickListener);

		return convertView;
	}

	/**
	 * Reads the row position from the tag, then moves the map to the POI before showing its
	 * marker.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int position = (int) view.getTag();
			PoiItem poiItem = getPoiItem(position);
			LatLng end = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
			mapFragment.moveToLocation(end);
			mapFragment.showPoiMarker(poiItem, true, false);
		}
	};

}
