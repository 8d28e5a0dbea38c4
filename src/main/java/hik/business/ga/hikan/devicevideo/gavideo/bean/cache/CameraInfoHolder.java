/*
 * Wraps one camera info object in a type that the play activity's bus subscription listens for and
 * reads.
 */
package hik.business.ga.hikan.devicevideo.gavideo.bean.cache;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

public class CameraInfoHolder {

    public DX_CameraInfo cameraInfo;

    public CameraInfoHolder(DX_CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }
}
