/*
 * Contract for a keyword camera search that fills a list supplied by the caller.
 */
package app.camera.presenter;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import java.util.List;

public interface SearchListener {

    void onSearch(String keyword, boolean headerOrFooter, List<DX_CameraInfo> outCameras);
}
