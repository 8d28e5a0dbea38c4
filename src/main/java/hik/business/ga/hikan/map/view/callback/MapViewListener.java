/*
 * Callback contract through which map work reports back to its view: save outcomes, refresh,
 * cancel and dismiss, camera selection, loaded or updated camera lists, and errors.
 */
package hik.business.ga.hikan.map.view.callback;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import java.util.List;

public interface MapViewListener {

    void onHorizonSaveFailed();

    void onHorizonSaveSuccess();

    void onRefresh();

    void onCancel2();

    void onCameraSelected(String cameraId);

    void onDismiss();

    void onCamerasLoaded(boolean hasRecord, List<DX_CameraInfo> cameraList);

    void onCamerasUpdated(boolean hasRecord, List<DX_CameraInfo> cameraList);

    void onError();
}
