/*
 * Runs a keyword camera search through DXOpenSDK, writes the results into a list owned by the
 * caller, and reports messages and state to an InputListener. onSearch first validates the text
 * shown in the view. It then picks a page size and cursor based on how many results the list
 * already holds, and finally appends or replaces results in the response callback. Every early
 * return, and the request's completion, calls view.setEnabled with the same headerOrFooter flag.
 */
package app.camera.presenter.impl;

import android.content.Context;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;

import java.util.List;

import app.camera.presenter.SearchListener;
import app.listener.InputListener;
import hik.business.ga.hikan.common.base.SdkResponseHandler;

public class SearchPresenter implements SearchListener {

    protected Context context;
    protected InputListener view;

    protected int loadedCount = 0;
    protected int pageSize = 20;

    public SearchPresenter(Context context, InputListener view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onSearch(String keyword, final boolean headerOrFooter, final List<DX_CameraInfo> outCameras) {
        // Validation reads the view's text, while the request sends the keyword argument. Empty
        // input, whitespace-only input and input longer than 32 characters each put a prompt in
        // the view and stop without a request.
        String content = view.getText();
        if (content == null || content.length() == 0) {
            view.setText("请输入内容");
            view.setEnabled(headerOrFooter);

            return;
        }

        if (content.trim().length() == 0) {
            view.setText("请输入有效内容");
            view.setEnabled(headerOrFooter);

            return;
        }

        //超过32过滤太长的
        if (content.length() > 32) {
            view.setText("搜索内容过长，请重新输入");
            view.setEnabled(headerOrFooter);

            return;
        }

        // With no list to fill there is nothing to do, so the view is only re-enabled.
        if (outCameras == null) {
            view.setEnabled(headerOrFooter);
            return;
        }

        int listSize = outCameras.size();
        loadedCount = listSize;
        Integer currId = null;

        // A refresh with more than 50 results shown asks for 50, so 60 shown gives pageSize 50.
        // Otherwise, including a first search, it asks for 20.
        if (headerOrFooter) {
            if (listSize == 0) {
                //新搜索
                pageSize = 20;
            } else if (listSize > 50) {
                //之前已显示超过50条，本次获取50条
                pageSize = 50;
            } else {
                //之前显示不超过50条，获取20条
                pageSize = 20;
            }
        } else {
            // Loading more uses the last shown camera's id as the cursor and always asks for 20.
            if (listSize > 0) {
                DX_CameraInfo lastCamera = outCameras.get(listSize - 1);
                currId = lastCamera.cameraId;
            }

            pageSize = 20;
        }

        DXOpenSDK.getInstance().getCameraList(currId, keyword, pageSize, null, null, null, new SdkResponseHandler(context) {
            @Override
            public void handleError(int code, String message) {
                view.setText(message);
                view.setEnabled(headerOrFooter);
            }

            @Override
            public void handleSuccess(int code, Object value) {
                // outCameras is cleared only after a refresh succeeds, so an error keeps the
                // earlier results.
                if (headerOrFooter) {
                    outCameras.clear();
                }

                DX_CameraListRspModel response = (DX_CameraListRspModel) value;
                List<DX_CameraInfo> list = response.cameraList;
                // A null list shows a failure message and an empty list shows a no-more-devices
                // message; both still call onCheckedChanged.
                if (list == null) {
                    view.setText("获取数据失败");
                    view.onCheckedChanged(headerOrFooter);
                } else if (list.size() > 0) {
                    for (DX_CameraInfo camera : list) {
                        outCameras.add(camera);
                    }

                    view.onCheckedChanged(headerOrFooter);
                } else {
                    view.setText("没有更多设备");
                    view.onCheckedChanged(headerOrFooter);
                }
            }

            @Override
            public void onRequestFinished() {
                view.setEnabled(headerOrFooter);
            }
        });
    }
}
