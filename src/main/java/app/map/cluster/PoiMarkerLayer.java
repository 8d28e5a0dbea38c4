/*
 * Places POI markers on an AMap map, supplies their info window and handles marker and button
 * clicks. The constructor registers the layer as the map's marker-click listener and info-window
 * adapter, so every marker on that map, not only those added here, passes through onMarkerClick
 * and getInfoWindow. Markers carry their kind in text: a title of the form name:::设备 marks a
 * device, and a snippet of the form id:::name triggers a camera lookup. getInfoWindow records the
 * shown marker in selectedMarker and starts that lookup. The buttons in its view later read
 * selectedMarker and camera.
 */
package app.map.cluster;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;

import app.device.info.DensityUtil;
import app.map.MapDrawables;
import app.map.MapIds;
import app.map.MapLayouts;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.map.view.MapFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * poi覆盖物层
 */
public class PoiMarkerLayer implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
    protected Context context;
    protected AMap map;
    protected List<PoiItem> pois;
    /**
     * Markers created by addMarkers, kept so removeMarkers can take them off the map; the marker
     * from addPoiMarker is not put here.
     */
    protected ArrayList<Marker> markers = new ArrayList<>();
    /**
     * The marker last added by addPoiMarker or last shown by getInfoWindow; the nearby-search
     * button and removeSelectedMarker act on it.
     */
    protected Marker selectedMarker;

    /**
     * Map view height in pixels and an extra offset; only moveCameraToFit's non-camera case reads
     * them, to pad the fitted bounds.
     */
    protected int mapHeight = 0;
    protected int bottomOffset = 0;

    protected MapFragment mapFragment;
    protected PoiItem poi;
    protected DX_CameraInfo camera;

    public PoiMarkerLayer(Context context, AMap map, List<PoiItem> poiItems,MapFragment mapFragment,int mapHeight,int bottomOffset) {
        this.context = context;
        this.map = map;
        this.pois = poiItems;
        this.mapFragment = mapFragment;

        // With these registered here, the layer answers clicks and info windows as soon as it is
        // built; clearClickListener and enableMarkerClick toggle only the click part.
        map.setOnMarkerClickListener(this);
        map.setInfoWindowAdapter(this);

        this.mapHeight = mapHeight;
        this.bottomOffset = bottomOffset;
    }

    //在地图上添加marker
    public Marker addPoiMarker(PoiItem poi) {
        // The new marker becomes selectedMarker but is not added to markers, so removeMarkers
        // leaves it and only removeSelectedMarker removes it, while it is still the selected one.
        this.poi = poi;
        LatLng latLng = new LatLng(poi.getLatLonPoint().getLatitude(),poi.getLatLonPoint().getLongitude());
        Marker marker = map.addMarker(new MarkerOptions().position(latLng).title(poi.getTitle()).snippet(poi.getSnippet()).icon(
                BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), MapDrawables.poi_marker))));
        selectedMarker = marker;
        return marker;
    }

    public void addMarkers(boolean isCamera){
        // Any failure stops the loop; markers added before it stay on the map and in markers.
        try {
            for (int i=0;i<pois.size();i++) {
                Marker marker;
                if (isCamera) {
                    marker =map.addMarker(createDeviceOptions(i));
                } else {
                    marker = map.addMarker(createOptions(i));
                }
                // Each marker carries its index in pois, so it can be mapped back to its PoiItem.
                marker.setObject(i);
                markers.add(marker);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The index is not read, so every marker built through createOptions gets the same poi_marker
     * image.
     */
    protected BitmapDescriptor createIcon(int i) {
        return BitmapDescriptorFactory
                .fromBitmap(
                        BitmapFactory.decodeResource(context.getResources(), MapDrawables.poi_marker));
    }

    /**
     * Same position, title and snippet as createOptions but with the device_marker image;
     * addMarkers uses it in camera mode.
     */
    protected MarkerOptions createDeviceOptions(int i) {
        return new MarkerOptions()
                .position(new LatLng(pois.get(i).getLatLonPoint().getLatitude(),
                        pois.get(i).getLatLonPoint().getLongitude()))
                .title(titleAt(i))
                .snippet(snippetAt(i))
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                                MapDrawables.device_marker)));
    }

    /**
     * Collects every POI position into one bounds; moveCameraToFit calls it only after checking
     * that pois is non-empty.
     */
    protected LatLngBounds buildBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < pois.size(); i++) {
            builder.include(new LatLng(pois.get(i).getLatLonPoint().getLatitude(),
                    pois.get(i).getLatLonPoint().getLongitude()));
        }
        return builder.build();
    }


    protected MarkerOptions createOptions(int i) {
        return new MarkerOptions()
                .position(new LatLng(pois.get(i).getLatLonPoint().getLatitude(),
                        pois.get(i).getLatLonPoint().getLongitude()))
                .title(titleAt(i))
                .snippet(snippetAt(i))
                .icon(createIcon(i));
    }

    protected String snippetAt(int i) {
        return pois.get(i).getSnippet();
    }

    @Override public View getInfoContents(Marker marker) {
        return null;
    }

    @Override public View getInfoWindow(Marker marker) {
        // Every marker shown here needs a non-null snippet, and a snippet containing ::: needs an
        // integer before it, since that part goes through Integer.parseInt.
        selectedMarker = marker;
        String name = "";
        // Example: snippet 12:::Gate splits to [12, Gate], giving cameraId 12 and name Gate; a
        // snippet without ::: gives one part and skips the lookup.
        if(selectedMarker.getSnippet().split(":::").length > 1){
            String cameraId = marker.getSnippet().split(":::")[0];
            name = marker.getSnippet().split(":::")[1];
            // Clearing camera before the request keeps the play buttons inert until this lookup's
            // reply sets it.
            camera = null;
            DXOpenSDK.getInstance().getCamera(Integer.parseInt(cameraId), new SdkResponseHandler(context) {
                @Override public void handleError(int errCode, String errMsg) {

                }

                @Override public void handleSuccess(int statusCode, Object obj) {
                    DX_CameraListRspModel rspModel = (DX_CameraListRspModel) obj;
                    if (rspModel != null) {
                        List<DX_CameraInfo> cameraList = rspModel.cameraList;
                        // A late reply for a marker no longer selected is dropped.
                        if (marker == selectedMarker && cameraList != null && cameraList.size() > 0) {
                            camera = rspModel.cameraList.get(0);
                            String info = "cameraInfo名字: " + camera.cameraName;
                        }
                    }
                }
                @Override public void onRequestFinished() {

                }
            });
        }
        String title = marker.getTitle();
        String info_content = marker.getSnippet();

        View view = LayoutInflater.from(context).inflate(MapLayouts.info_window,null);
        TextView info_title = view.findViewById(MapIds.info_title);
        ImageView play = view.findViewById(MapIds.play);          //监控点直播
        ImageView playBack = view.findViewById(MapIds.play_back);      //监控点回放
        ImageView search = view.findViewById(MapIds.search_nearby);        //设备周边
        TextView info_sub_title = view.findViewById(MapIds.info_sub_title);

        // In this branch the title must also contain :::, since part [1] is read. Example: title
        // Gate A:::设备 shows the play buttons, puts Gate A in the title and the snippet name below.
        // Any other second part leaves the inflated layout's defaults.
        if(selectedMarker.getSnippet().split(":::").length > 1){
            if(marker.getTitle().split(":::")[1].equals("设备")){
                play.setVisibility(View.VISIBLE);
                playBack.setVisibility(View.VISIBLE);
                info_sub_title.setText(name);
                info_title.setText( marker.getTitle().split(":::")[0]);
            }
        }else {
            info_sub_title.setText(info_content);
            info_title.setText(title);

            play.setVisibility(View.GONE);
            playBack.setVisibility(View.GONE);
        }

        // One shared listener serves all three buttons and tells them apart by view id.
        play.setOnClickListener(clickListener);
        playBack.setOnClickListener(clickListener);
        search.setOnClickListener(clickListener);

        return view;
    }

    /**
     * getInfoWindow clears camera before each lookup, and only a successful lookup for the
     * selected marker sets it. The live and playback calls run only while it is set.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            int id = v.getId();
            if (id == MapIds.play) {
                // 跳转到直播页面
                if (camera != null) {
                    mapFragment.openLivePlay(camera);
                }
            } else if (id == MapIds.play_back) {
                //跳转到回放界面
                if (camera != null) {
                    mapFragment.openPlayback(camera);
                }
            }else if (id == MapIds.search_nearby) {
                //查询周边设备
                mapFragment.searchNearby(new LatLng(selectedMarker.getPosition().latitude,selectedMarker.getPosition().longitude));
                // Both nearby calls read selectedMarker, so they act on whichever marker's window
                // getInfoWindow built last, using its stored title as is.
                mapFragment.setSearchText("'"+selectedMarker.getTitle()+"'的周边设备");
            }
        }
    };

    /**
     * Overridable text source for both option builders; here it returns the POI's own title, as
     * snippetAt does for the snippet.
     */
    protected String titleAt(int i) {
        return pois.get(i).getTitle();
    }

    public void hideInfo(Marker marker){
        marker.hideInfoWindow();
    }

    /**
     * 删除所有的marker
     */
    public void removeMarkers() {
        // The list is not cleared, so a later addMarkers appends after the removed markers.
        for (Marker marker : markers) {
            marker.remove();
        }
    }

    /**
     * Detaches the marker-click handler; enableMarkerClick puts it back. The info-window adapter
     * stays registered.
     */
    public void clearClickListener() {
        map.setOnMarkerClickListener(null);
    }

    public void removeSelectedMarker() {
        if (null != selectedMarker) {
            selectedMarker.remove();
        }
    }

    public interface MarkerListener {
        void onMarkerDetail(Marker marker);
    }

    /**
     * Receives device-marker clicks from onMarkerClick, so it must be set before such a click
     * arrives.
     */
    protected MarkerListener listener;

    public void setListener(MarkerListener markerListener) {
        this.listener = markerListener;
    }

    public void enableMarkerClick() {
        map.setOnMarkerClickListener(this);
    }

    /**
     * Replaces the list that addMarkers, buildBounds and moveCameraToFit read; markers already on
     * the map stay, and their index tags refer to the old list.
     */
    public void setPois(List<PoiItem> items) {
        this.pois = items;
    }

    @Override public boolean onMarkerClick(Marker marker) {

        // Java's split drops trailing empty parts: a title :::设备 gives ["", 设备] and the click is
        // ignored, while Gate::: gives one part and opens the info window.
        if(marker.getTitle().split(":::").length > 1){
            if(marker.getTitle().split(":::")[0].length() == 0){
                return true;
            }
            if(marker.getTitle().split(":::")[1].equals("设备")){
                // Device titles go to the listener instead of showing the info window; other
                // titles containing ::: do nothing.
                listener.onMarkerDetail(marker);
            }
        }else {
            marker.showInfoWindow();
        }

        // Returning true marks every click as handled, so the map's default marker-click behaviour
        // never runs.
        return true;
    }

    public void showInfo(Marker marker){
        marker.showInfoWindow();
    }

    public void moveCameraToFit(boolean isCamera) {
        try {
            // The empty check must come before buildBounds, which would otherwise build bounds
            // from no points.
            if(pois == null || pois.size() <= 0){
                return;
            }
            if (map == null) {
                return;
            }
            LatLngBounds bounds = buildBounds();
            if (isCamera) {
                // In camera mode a single device is centred at zoom 18; several are fitted with
                // 150 px padding.
                if(pois.size()==1){
                    map.moveCamera(
                        CameraUpdateFactory
                                .newLatLngZoom(new LatLng(pois.get(0).getLatLonPoint().getLatitude(),
                                        pois.get(0).getLatLonPoint().getLongitude()), 18));
                }else{
                    map.moveCamera(
                            CameraUpdateFactory
                                    .newLatLngBounds(bounds, 150));
                }
            } else {
                // The other mode pads 50 px at two sides and derives the other two from dp sizes
                // and the layout. Example: if dpToPx gives 210 for 70 dp and 954 for 318 dp, with
                // mapHeight 1800 and bottomOffset 0, those paddings are 210 and 846.
                map.moveCamera(
                        CameraUpdateFactory.newLatLngBoundsRect(bounds, 50, 50, DensityUtil.dpToPx(context, 70) + bottomOffset,
                                mapHeight - DensityUtil.dpToPx(context, 318) - bottomOffset));
            }
        } catch (Throwable e) {
            // Failures while moving the camera are printed and otherwise ignored.
            e.printStackTrace();
        }

    }

}
