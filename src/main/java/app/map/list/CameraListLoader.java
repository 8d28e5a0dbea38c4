/*
 * Loads the camera list page by page from DXOpenSDK into one accumulated list and reports it
 * through a CameraListCallback. Each call derives its position from how many cameras are already
 * held. A refresh asks again from the start and, when the reply carries a list, replaces the held
 * cameras. A load-more passes the last held camera's id as cursor and appends. Callbacks get the
 * loader's own list object, so later loads change what earlier callbacks received.
 */
package app.map.list;

import android.content.Context;

import app.map.list.source.CameraListSource;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;

import hik.business.ga.hikan.common.base.SdkResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class CameraListLoader implements CameraListSource {
    protected Context context;
    /**
     * Count of cameras already held, recomputed from cameras.size() at the start of each load; it
     * is not a page number.
     */
    protected int pageIndex = 0;
    protected int pageSize = 20 ;
    protected List<DX_CameraInfo> cameras =  new ArrayList<>();

    public CameraListLoader(Context applicationContext) {
        this.context = applicationContext;
    }

    @Override public void loadCameras(String keyWord,final boolean refresh,final CameraListCallback callback) {

        if (cameras == null) {
            callback.onLoaded(refresh,cameras);
        }else{
            pageIndex = cameras.size();
        }

        Integer nextCursor = null;
        // A refresh sends no cursor and sizes the reload from the held count: 60 held asks for 50,
        // while 45 or 0 held asks for 20, so a refresh requests at most 50 cameras.
        if (refresh) {
            if(pageIndex == 0){
                pageSize = 20;
            }else if(pageIndex > 50){
                pageSize = 50 ;
            }else{
                pageSize = 20;
            }
        } else {
            if(pageIndex>0){
                // Load-more continues after the last held camera; with 20 held it passes the id at
                // index 19.
                nextCursor = cameras.get(pageIndex-1).cameraId;
            }
            pageSize = 20 ;
        }

        DXOpenSDK.getInstance()
                .getCameraList(nextCursor, keyWord, pageSize, null, null, null,
                        new SdkResponseHandler(context) {
                            @Override
                            public void handleError(int errCode, String errMsg) {
                                // On error the message is reported, then completion with the
                                // unchanged list.
                                callback.onError(errMsg);
                                callback.onComplete(refresh,cameras);
                            }

                            @Override
                            public void handleSuccess(int statusCode, Object obj) {
                                // Clearing only when the reply has a list keeps the held cameras
                                // when a refresh reply carries none.
                                if (refresh && ((DX_CameraListRspModel) obj).cameraList != null) {
                                    cameras.clear();
                                }
                                DX_CameraListRspModel rspModel = (DX_CameraListRspModel) obj;
                                List<DX_CameraInfo> cameraList = rspModel.cameraList;
                                if (cameraList == null) {
                                    callback.onError("获取数据失败");
                                } else if (cameraList.size() > 0) {
                                    for (DX_CameraInfo info : cameraList) {
                                        cameras.add(info);
                                    }
                                } else {
                                    // An empty page is reported as no more results only on
                                    // load-more; an empty refresh just leaves an empty list.
                                    if(!refresh){
                                        callback.onError("没有更多搜索结果");
                                    }
                                }
                                callback.onLoaded(refresh,cameras);
                            }

                            @Override
                            public void onRequestFinished() {
                                callback.onComplete(refresh,cameras);
                            }
                        });
    }

}
