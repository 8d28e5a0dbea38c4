/*
 * Draws a device's coverage sector on an AMap map as a filled polygon, and saves a device's
 * position and horizon settings through DXOpenSDK. drawCircle removes the previous polygon before
 * adding a new one, so this object holds at most one sector. Both save methods call the view's
 * onDismiss first, then report back to the MapViewListener from the SDK callbacks.
 */
package app.map.range;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;

import app.map.model.HorizonConfig;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.map.view.callback.MapViewListener;

public class RangeCircle {
    protected Context context;
    protected MapViewListener mapView;
    protected AMap map = null;
    protected Polygon circle = null;

    public RangeCircle(Context appCompatActivity, MapViewListener mapFragment, AMap aMap) {
        this.context = appCompatActivity;
        this.mapView = mapFragment;
        this.map = aMap;
    }

    /**
     * radius is in metres; horizon is the centre direction and range the sector width, both in
     * degrees, measured from east toward north, since dx uses cos and dy uses sin.
     */
    public void drawCircle(int radius,int horizon,int range,LatLng center) {
        //判断是否存在circle
        if(circle != null){
            circle.remove();
        }

        double r = radius;
        double range1 = range * Math.PI / 180;
        double hori = horizon * Math.PI / 180;

        // sPos is the start angle: horizon 90 and range 60 give a start of 60 degrees.
        double sPos = hori - range1 / 2;

        // A fixed fallback position is used when no center is given.
        LatLng marker1 = new LatLng(30.225025587159504, 120.23629412055016);

        //设备位置
        if(center != null){
            marker1 = center;
        }

        // point is the width in whole degrees, truncated, and step spaces the arc vertices about
        // one degree apart: range 60 gives about 60 vertices starting at 60 degrees. A range of 0
        // gives no arc vertices.
        int point = (int) (range1*180/Math.PI);
        double step = range1 / point;

        PolygonOptions polygonOptions = new PolygonOptions();
        // Starting and ending at the centre makes the arc and the two radii close into a sector.
        polygonOptions.add(marker1);

        for(int i=0;i<point;i++){
            double angle = sPos + step * i;
            double dx = r * Math.cos(angle);
            double dy = r * Math.sin(angle);
            // 米换算为经度/纬度偏移
            double east = dx / (Math.cos(marker1.latitude * Math.PI / 180) * 6371000.79 * Math.PI / 180);
            double secondLongitude = marker1.longitude + east;
            double secondLatitude = marker1.latitude + dy / 111194.94043265983;

            LatLng marker2 = new LatLng(secondLatitude, secondLongitude);
            polygonOptions.add(marker2);
        }
        polygonOptions.add(marker1).fillColor(Color.argb(112,204,204,204)).strokeColor(Color.RED).strokeWidth(1);
        circle = map.addPolygon(polygonOptions);
    }

    /**
     * 清除覆盖圆
     */
    public void clearCircle(){
        if(circle != null){
            circle.remove();
        }
    }

    public void saveDeviceLocation(double longitude, double latitude,int indexCode) {
        mapView.onDismiss();
        // Coordinates are rounded to six decimal places before saving, so 120.2362941 becomes
        // 120.236294.
        double dLon = Math.round(longitude * 100_0000) / 100_0000.0;
        double dLat = Math.round(latitude * 100_0000) / 100_0000.0;

        // Each callback calls onCancel2 before its own view update.
        DXOpenSDK.getInstance().saveDeviceMapConfigForMob(dLon, dLat, indexCode, new SdkResponseHandler(context) {
            @Override
            public void handleError(int errCode, String errMsg) {
                String error_msg = "保存设备位置失败: errCode=" + errCode + " errMsg=" + errMsg;
                mapView.onCancel2();
                mapView.onRefresh();
            }

            @Override
            public void handleSuccess(int statusCode, Object obj) {
                mapView.onCancel2();
                mapView.onError();
            }

            @Override
            public void onRequestFinished() {
                mapView.onCancel2();
                mapView.onRefresh();
            }
        });
    }
    public void saveHorizonConfig(Integer cameraIndexCode, HorizonConfig config) {
        mapView.onDismiss();
        // HorizonConfig's fields are passed in the order third, first, second.
        DXOpenSDK.getInstance()
                .saveHorizonsOfDeviceConfigForMob(cameraIndexCode, config.third, config.first, config.second,
                        new SdkResponseHandler(context) {
                            @Override public void handleError(int errCode, String errMsg) {
                                mapView.onCancel2();
                                mapView.onHorizonSaveFailed();
                            }

                            @Override public void handleSuccess(int statusCode, Object obj) {
                                mapView.onCancel2();
                                mapView.onHorizonSaveSuccess();
                            }

                            @Override public void onRequestFinished() {
                                mapView.onCancel2();
                                mapView.onHorizonSaveFailed();
                            }
                        });
    }
}
