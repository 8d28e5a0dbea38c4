/*
 * Feeds a list of map point-of-interest search results to a list view. getView fills each reused
 * row with the item's title, snippet and straight-line distance from a location the caller sets,
 * or with a fixed failure text when no location is set. Tapping a row reads the row's position
 * back from its tag. It then asks the map fragment to move to that point and to show its marker.
 */
package app.camera.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.map.Id;
import app.map.Layouts;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.videogo.openapi.bean.EZDeviceInfo;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.map.view.MapFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果表
 */
public class PoiAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback {

    protected Context context;
    protected MapFragment fragment;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound at that moment.
     */
    protected ViewHolder holder;
    /**
     * Replaced by the constructor and by setItems with the caller's own list object; it is not
     * copied.
     */
    protected List<PoiItem> items = new ArrayList<PoiItem>();
    protected EZDeviceInfo deviceInfo = null;
    /**
     * Null until setCurrentLocation is called. While it is null, every row shows the failure text
     * instead of a distance.
     */
    protected LatLng currentLocation = null;


    /**
     * Keeps the caller's list object, so later changes to that list show up here once the list
     * view refreshes.
     */
    public PoiAdapter(Context context, MapFragment fragment, List<PoiItem> items) {
        this.context = context;
        this.fragment = fragment;
        this.items = items;
    }

    /**
     * Empties the very list the caller passed in. Nothing here notifies the list view, so the
     * caller must refresh it.
     */
    public void clearItems() {
        items.clear();
    }

    //click listener,move map to the item location
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getView stores the row's position as the container's tag, so this one shared
            // listener can tell which row was tapped.
            int position = (Integer) v.getTag();
            PoiItem item = getItem(position);  //点击事件响应
            // Converts the search result's LatLonPoint into the LatLng type that the map fragment
            // takes.
            LatLng origin = new LatLng(item.getLatLonPoint().getLatitude(),item.getLatLonPoint().getLongitude());
            fragment.moveToLocation(origin);
            fragment.showPoiMarker(item, true, false);
        }
    };

    @Override
    public PoiItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return false;
    }

    public LatLng getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(LatLng currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * Swaps the list reference only. The caller has to trigger a redraw for the new items to
     * appear.
     */
    public void setItems(List<PoiItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Inflates a row and its holder only when no recycled view is offered; otherwise it reuses the
     * holder stored in the view's tag. Then it binds the item at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            LayoutInflater from = LayoutInflater.from(context);
            convertView = from.inflate(Layouts.item_poi_result, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PoiItem item = getItem(position);
        // The distance comes from AMapUtils.calculateLineDistance between the item's point and the
        // current location, in metres.
        if (currentLocation == null) {
            holder.distanceView.setText("定位失败");
        } else {
            float distance = AMapUtils.calculateLineDistance(new LatLng(item.getLatLonPoint().getLatitude(),
                    item.getLatLonPoint().getLongitude()), getCurrentLocation());
            // From 1000 m up, the value is shown in kilometres rounded half-up to one decimal. For
            // example, 1234.5 m becomes 1.2345 and then 1.2.
            if (distance >= 1000) {
                BigDecimal bd = new BigDecimal(distance / 1000);
                distance = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                holder.distanceView.setText("距您" + distance + "公里");
            } else {
                // Below 1000 m, it is rounded to whole metres but kept as a float, so 456.6 m is
                // printed as "457.0". A value of 999.6 m stays in this branch and prints as
                // "1000.0".
                BigDecimal bd = new BigDecimal(distance);
                distance = bd.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                holder.distanceView.setText("距您" + distance + "米");
            }
        }
        holder.titleView.setText(item.getTitle());
        holder.snippetView.setText(item.getSnippet());
        // The tag must be reset on each bind, because a recycled container still carries the
        // position of the row it showed before.
        holder.container.setTag(position);
        holder.container.setOnClickListener(itemClickListener);
        return convertView;
    }

    /**
     * Looks up the four row views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        LinearLayout container;
        TextView titleView;
        TextView distanceView;
        TextView snippetView;

        ViewHolder(View convertView) {
            container = (LinearLayout) convertView.findViewById(Id.poi_item_container);
            titleView = (TextView) convertView.findViewById(Id.poi_title);
            snippetView = (TextView) convertView.findViewById(Id.poi_snippet);
            distanceView = (TextView) convertView.findViewById(Id.poi_distance);
        }
    }
}
