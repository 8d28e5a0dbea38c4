/*
 * Contract for loading and paging the camera list, showing progress, filtering by type and status,
 * and switching between group and flat listing.
 */
package app.camera.presenter;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import java.util.List;

public interface CameraListPresenter {

    void showProgress();

    void hideProgress();

    boolean hasMore();

    void loadCameras(boolean headerOrFooter);

    void setStatusFilter(Integer filter);

    void clearCameras();

    List<DX_CameraInfo> getCameras();

    void updateCamera(DX_CameraInfo camera);

    void setGroupId(int groupId);

    void setTypeFilter(Integer filter);
}
