/*
 * Connects a map view to CameraListLoader. onResult starts a load with this presenter as the
 * callback, and each callback result is forwarded to the MapViewListener, carrying the loader's
 * shared camera list.
 */
package app.map.range;

import android.content.Context;

import app.map.list.CameraListLoader;
import app.map.list.source.CameraListSource;
import app.alarm.callback.ResultCallback;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import hik.business.ga.hikan.map.view.callback.MapViewListener;

import java.util.List;

public class MapPresenter implements ResultCallback, CameraListSource.CameraListCallback {
    protected CameraListSource cameraSource;
    protected MapViewListener mapView;

    public MapPresenter(Context context, MapViewListener mapView) {
        this.mapView = mapView;
        cameraSource = new CameraListLoader(context);
    }

    @Override public void onLoaded(boolean refresh,List<DX_CameraInfo> cameras) {
        mapView.onCamerasUpdated(refresh,cameras);
    }

    /**
     * Error text reaches the view through onCameraSelected.
     */
    @Override public void onError(String errMsg) {
        mapView.onCameraSelected(errMsg);
    }

    /**
     * onLoaded maps to onCamerasUpdated and onComplete to onCamerasLoaded, so the view sees each
     * load and then its completion.
     */
    @Override public void onComplete(boolean refresh,List<DX_CameraInfo> cameras) {
        mapView.onCamerasLoaded(refresh,cameras);
    }

    @Override public void onResult(String cursor,boolean refresh) {
        cameraSource.loadCameras(cursor,refresh,this);
    }
}
