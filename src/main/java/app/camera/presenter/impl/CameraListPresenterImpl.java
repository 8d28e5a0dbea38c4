/*
 * Loads camera pages from DXOpenSDK into the shared CameraListCache singleton and reports progress
 * and results to a PanelListener. setGroupId chooses between flat listing (queryMode 1) and group
 * listing (queryMode 2). loadCameras then dispatches to loadByList or loadByGroup, applying the
 * type and status filters set earlier. A true headerOrFooter restarts from the first page and
 * replaces the cached list on success; false requests the page after the last cached camera and
 * appends it. Because the cache is a process-wide singleton, every presenter instance reads and
 * writes the same list, mode and group.
 */
package app.camera.presenter.impl;

import android.content.Context;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;

import java.util.List;

import app.camera.presenter.CameraListPresenter;
import app.camera.store.CameraListCache;
import app.listener.PanelListener;
import hik.business.ga.hikan.common.base.SdkResponseHandler;

/**
 * 设备列表请求
 */
public class CameraListPresenterImpl implements CameraListPresenter {

    protected Context context;
    protected PanelListener view;

    CameraListCache cache = CameraListCache.getInstance();

    /**
     * 筛选条件
     */
    protected Integer typeFilter = null;
    /**
     * Both filters start null and are passed as-is to every later request until changed through
     * the setters.
     */
    protected Integer statusFilter = null;

    public CameraListPresenterImpl(Context context, PanelListener view) {
        this.context = context;
        this.view = view;
    }

    /**
     * A groupId of -1 means no group and is sent to the SDK as null.
     */
    public void loadByGroup(final boolean headerOrFooter, int groupId) {
        Integer tmpGroupId = null;
        if (groupId != -1) {
            tmpGroupId = groupId;
        }

        Integer currId = null;
        // Only a load-more with cameras already cached sends a cursor: the last cached camera's
        // id, so the server returns the cameras after it.
        if (!headerOrFooter && cache.getCount() != 0) {
            currId = cache.getLastCameraId();
        }


        // Requests 20 cameras per page; hasMore is later set by comparing the returned count with
        // cache.pageSize.
        DXOpenSDK.getInstance().getCameraListByGroup(currId, 20, tmpGroupId, typeFilter, statusFilter, new SdkResponseHandler(context) {
            @Override
            public void handleError(int code, String message) {
                // The error path and completion both call onSwitchChanged with the same flag.
                view.onSwitchChanged(headerOrFooter);
            }

            @Override
            public void handleSuccess(int code, Object value) {
                // The cache is cleared only after a refresh succeeds, so a failed refresh leaves
                // the previous list in place.
                if (headerOrFooter) {
                    cache.clearCameras();
                }

                DX_CameraListRspModel response = (DX_CameraListRspModel) value;
                List<DX_CameraInfo> list = response.cameraList;

                if (list != null && list.size() > 0) {
                    cache.addCameras(list);
                }

                // hasMore is left unchanged when the response carries no list at all.
                if (list != null) {
                    cache.updateHasMore(list.size());
                }

                view.onVisibilityChanged(headerOrFooter);
            }

            @Override
            public void onRequestFinished() {
                view.onSwitchChanged(headerOrFooter);
            }
        });
    }

    /**
     * Follows the same flow as loadByGroup but with no group, using cache.pageSize as the page
     * size.
     */
    public void loadByList(final boolean headerOrFooter) {
        Integer currId = null;
        if (cache.getCount() != 0) {
            currId = cache.getLastCameraId();
        }

        // A refresh discards the cursor computed above and starts from the first page.
        if (headerOrFooter) {
            currId = null;
        }

        String header = "headerOrFooter:" + headerOrFooter + "  currId:" + currId;

        DXOpenSDK.getInstance().getCameraList(currId, null, cache.pageSize, null, typeFilter, statusFilter, new SdkResponseHandler(context) {
            @Override
            public void handleError(int code, String message) {
                view.onSwitchChanged(headerOrFooter);
            }

            @Override
            public void handleSuccess(int code, Object value) {
                if (headerOrFooter) {
                    cache.clearCameras();
                }

                DX_CameraListRspModel response = (DX_CameraListRspModel) value;
                List<DX_CameraInfo> list = response.cameraList;

                if (list != null && list.size() > 0) {
                    cache.addCameras(list);
                }

                if (list != null) {
                    cache.updateHasMore(list.size());
                }

                view.onVisibilityChanged(headerOrFooter);
            }

            @Override
            public void onRequestFinished() {
                view.onSwitchChanged(headerOrFooter);
            }
        });
    }

    @Override
    public void showProgress() {
        view.onShow();
    }

    @Override
    public void hideProgress() {
        view.onHide();
    }

    @Override
    public boolean hasMore() {
        // Reflects the last successful page: true when that page was full.
        boolean hasMore = cache.hasMore;

        return hasMore;
    }

    /**
     * A queryMode other than 1 or 2 issues no request.
     */
    @Override
    public void loadCameras(boolean headerOrFooter) {
        if (cache.queryMode == 1) {
            loadByList(headerOrFooter);
        } else if (cache.queryMode == 2) {
            loadByGroup(headerOrFooter, cache.groupId);
        }
    }

    @Override
    public void setStatusFilter(Integer filter) {
        this.statusFilter = filter;
    }

    @Override
    public void clearCameras() {
        cache.clearCameras();
    }

    @Override
    public List<DX_CameraInfo> getCameras() {
        List<DX_CameraInfo> list = cache.getCameras();
        return list;
    }

    @Override
    public void updateCamera(DX_CameraInfo camera) {
        // Swaps in the updated camera wherever its id appears in the shared list.
        cache.replaceCamera(camera);
    }

    /**
     * -1 switches to flat listing with groupId -1; any other value switches to group listing for
     * that id, for example 7 sets queryMode 2 and groupId 7. The view is notified afterwards so it
     * can reload.
     */
    @Override
    public void setGroupId(int groupId) {
        String key = null;
        if (groupId != -1) {
            key = String.valueOf(groupId);
            cache.queryMode = 2;
        } else {
            cache.queryMode = 1;
            key = null;
        }

        if (key == null) {
            cache.groupId = -1;
        } else {
            cache.groupId = Integer.parseInt(key);
        }
        view.onGroupChanged();
    }

    @Override
    public void setTypeFilter(Integer filter) {
        this.typeFilter = filter;
    }
}
