/*
 * Contract for a paged camera loader whose callback reports each load, error messages and
 * completion, each load and completion with its refresh flag.
 */
package app.map.list.source;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import java.util.List;

public interface CameraListSource {
    interface CameraListCallback {
        void onLoaded(boolean refresh,List<DX_CameraInfo> cameras);

        void onError(String errMsg);

        void onComplete(boolean refresh,List<DX_CameraInfo> cameras);
    }

    void loadCameras(String cursor,boolean refresh,CameraListCallback cb);
}
