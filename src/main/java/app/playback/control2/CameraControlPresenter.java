/*
 * Wraps DXOpenSDK calls for a camera screen. startPTZ and stopPTZ each run controlPTZ on a new
 * thread and report back only through the caller's Handler: startPTZ sends 1201 on success or 1202
 * on failure, and stopPTZ sends 1203 or 1204. On failure, arg1 holds an error code and obj a
 * message. loadLiveShare sends an asynchronous share request and drives the CameraPlayActivity: it
 * shows the loading dialog first, then opens either the share editor or the expired notice.
 */
package app.playback.control2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_LiveShareRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_LiveShareInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;

import app.device.info.ErrorCodes;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.devicevideo.video.view.impl.CameraPlayActivity;

import java.util.Calendar;

public class CameraControlPresenter {
    protected CameraPlayActivity activity;
    protected DX_CameraInfo cameraInfo;

    /**
     * Keeps the activity so the loadLiveShare callbacks can reach it; cameraInfo starts as a blank
     * DX_CameraInfo, so it is non-null once the object is built.
     */
    public CameraControlPresenter(CameraPlayActivity activity) {
        this.activity = activity;
        cameraInfo = new DX_CameraInfo();
    }

    /**
     * 云台开始运动，停止运动需调用stopPTZ
     */
    public void startPTZ(final String cameraId, final int channelNo, final EZConstants.EZPTZCommand cmd,
                         final Handler handler) {
        // A new Thread is started on every call, and the result is delivered as handler messages,
        // so it is processed on whatever Looper the handler is bound to; a null handler throws
        // NullPointerException on the worker thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    DXOpenSDK dxOpenSDK = DXOpenSDK.getInstance();
                    boolean result = dxOpenSDK.controlPTZ(cameraId, channelNo, cmd, EZConstants.EZPTZAction.EZPTZActionSTART, 1);
                    if (result) {
                        handler.sendEmptyMessage(1201);
                    } else {
                        // arg1 of -1 marks a false return from controlPTZ, as opposed to a thrown
                        // BaseException, whose own code goes into arg1 in the catch block.
                        Message msg = handler.obtainMessage();
                        msg.what = 1202;
                        msg.arg1 = -1;
                        msg.obj = "云台开启失败，请重试";
                        handler.sendMessage(msg);
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                    String errorInfo = "startPTZ errorCode:" + e.getErrorCode();
                    int errorCode = e.getErrorCode();
                    // For a BaseException with code N, the handler receives what 1202, arg1 N, and
                    // obj set to the text ErrorCodes gives for N.
                    String desc = ErrorCodes.getErrorMessage(errorCode);
                    Message msg = handler.obtainMessage();
                    msg.what = 1202;
                    msg.arg1 = errorCode;
                    msg.obj = desc;
                    handler.sendMessage(msg);
                }
            }
        };
        (new Thread(runnable)).start();
    }

    /**
     * @param cameraId 订阅getLiveShare请求时必须参数，必填
     */
    public void loadLiveShare(int cameraId, Context context) {
        // Every callback below dismisses the dialog, so it closes whether the request fails or
        // succeeds.
        activity.showLoadingDialog();
        DXOpenSDK.getInstance().getLiveShare(cameraId, 0, new SdkResponseHandler(context) {
            @Override
            public void handleError(int errorCode, String message) {
                activity.dismissLoadingDialog();
            }

            @Override
            public void handleSuccess(int pageIndex, Object result) {
                activity.dismissLoadingDialog();
                // The cast assumes the SDK passes a DX_LiveShareRspModel; any other type throws
                // ClassCastException here.
                DX_LiveShareRspModel liveShareRspModel = (DX_LiveShareRspModel) result;
                DX_LiveShareInfo liveShareInfo = liveShareRspModel.data;
                // 判断该分享链接是否还处于有效状态，liveShareInfo.endTime与当前时间作对比即可
                if (liveShareInfo != null
                        && liveShareInfo.endTime > Calendar.getInstance().getTimeInMillis()) {
                    activity.shareToWeChatEdit(liveShareRspModel.data);
                } else {
                    activity.showLiveShareExpired();
                }
            }

            @Override
            public void onRequestFinished() {
                activity.dismissLoadingDialog();
            }
        });
    }
    /**
     * 云台停止运动
     */
    public void stopPTZ(final String cameraId, final int channelNo, final EZConstants.EZPTZCommand cmd,
                        final Handler handler) {
        // Mirrors startPTZ, but sends the STOP action and reports 1203 on success or 1204 on
        // failure, with the same arg1 and obj rules.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    DXOpenSDK dxOpenSDK = DXOpenSDK.getInstance();
                    boolean result = dxOpenSDK.controlPTZ(cameraId, channelNo, cmd, EZConstants.EZPTZAction.EZPTZActionSTOP, 1);
                    if (result) {
                        handler.sendEmptyMessage(1203);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 1204;
                        msg.arg1 = -1;
                        msg.obj = "云台关闭失败，请重试";
                        handler.sendMessage(msg);
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                    String errorInfo = "stopPTZ errorCode:" + e.getErrorCode();
                    int errorCode = e.getErrorCode();
                    String desc = ErrorCodes.getErrorMessage(errorCode);
                    Message msg = handler.obtainMessage();
                    msg.what = 1204;
                    msg.arg1 = errorCode;
                    msg.obj = desc;
                    handler.sendMessage(msg);
                }
            }
        };
        (new Thread(runnable)).start();
    }
}
