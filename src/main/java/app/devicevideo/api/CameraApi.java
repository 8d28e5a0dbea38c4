/*
 * Declares the camera HTTP endpoints for Retrofit. Each method POSTs to a fixed path and sends
 * every entry of its map as a query parameter, not as a form body. Responses are decoded into a
 * BaseResponse that wraps a typed payload, or HttpEmptyRsp for write operations. CameraRepository
 * fills the maps and adds threading, so callers normally go through it rather than this interface.
 * Retrofit rejects a null key or value in a @QueryMap, so every entry placed in the map must be
 * non-null.
 */
package app.devicevideo.api;

import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.common.net.bean.HttpEmptyRsp;
import hik.business.ga.hikan.devicevideo.data.bean.CameraAuthAutoConfirmRsp;
import hik.business.ga.hikan.devicevideo.data.bean.DeviceNightModeRsp;
import hik.business.ga.hikan.devicevideo.data.bean.PIRCameraStatusRsp;
import hik.business.ga.hikan.devicevideo.data.bean.PIRFlowUrlRsp;
import hik.business.ga.hikan.devicevideo.data.bean.PIRRecordPlanRsp;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CameraApi {

    @POST("/mobile/camera/get4GPIRCameraStatus.action")
    Observable<BaseResponse<PIRCameraStatusRsp>> getPirCameraStatus(@QueryMap Map<String, String> paramMap);

    @POST("/mobile/camera/configImageFlip.action")
    Observable<BaseResponse<HttpEmptyRsp>> configImageFlip(@QueryMap Map<String, String> paramMap);

    @POST("/mobile/camera/cameraOfflineConfirm.action")
    Observable<BaseResponse<HttpEmptyRsp>> offlineConfirm(@QueryMap Map<String, String> paramMap);

    @POST("/mobile/camera/delCamera.action")
    Observable<BaseResponse<HttpEmptyRsp>> deleteCamera(@QueryMap Map<String, String> paramMap);

    @POST("/mobile/camera/configLEDLight.action")
    Observable<BaseResponse<HttpEmptyRsp>> configLedLight(@QueryMap Map<String, String> paramMap);

    @POST("/mobile/camera/defence.action")
    Observable<BaseResponse<HttpEmptyRsp>> setDefence(@QueryMap Map<String, String> paramMap);

    @POST("/mobile/camera/getNightModelStatus.action")
    Observable<BaseResponse<DeviceNightModeRsp>> getNightModeStatus(@QueryMap Map<String, String> paramMap);

    @POST("/mobile/camera/cameraOnlineConfirm.action")
    Observable<BaseResponse<HttpEmptyRsp>> onlineConfirm(@QueryMap Map<String, String> paramMap);

    /**
     * Returns a CameraAuthAutoConfirmRsp. AuthPresenterImpl uses its nested meta success flag to
     * choose between adding the camera and asking for a validation code.
     */
    @POST("/mobile/camera/cameraAutoConfirmAuthRight.action")
    Observable<BaseResponse<CameraAuthAutoConfirmRsp>> authAutoConfirm(@QueryMap Map<String, String> paramMap);

    @POST("/mobile/camera/configNightModelSwitch.action")
    Observable<BaseResponse<HttpEmptyRsp>> configNightModeSwitch(@QueryMap Map<String, String> paramMap);

    @POST("/mobile/camera/configSupplementLight.action")
    Observable<BaseResponse<HttpEmptyRsp>> configSupplementLight(@QueryMap Map<String, String> paramMap);

    @POST("/mobile/camera/get4GFlowUrl.action")
    Observable<BaseResponse<PIRFlowUrlRsp>> getFlowUrl(@QueryMap Map<String, String> paramMap);

    /**
     * Write counterpart of getRecordPlanInfo. Both take powerMode, and the repository adds
     * scheduleRecordStr here only when it is non-empty.
     */
    @POST("/mobile/camera/configSingleRecordPlan.action")
    Observable<BaseResponse<HttpEmptyRsp>> configRecordPlan(@QueryMap Map<String, String> paramMap);

    @POST("/mobile/camera/getSingleRecordPlanInfo.action")
    Observable<BaseResponse<PIRRecordPlanRsp>> getRecordPlanInfo(@QueryMap Map<String, String> paramMap);
}
