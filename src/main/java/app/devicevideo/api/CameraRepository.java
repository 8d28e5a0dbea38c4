/*
 * Builds a request parameter map for each camera operation, hands it to the Retrofit CameraApi and
 * returns the resulting Observable to the caller. Every map starts with the client type, a fixed
 * version string and the current session id read from DX_Cache. It then gets the device serial and
 * any operation-specific values, with Integer arguments converted by toString. Most methods make
 * the request on the io scheduler and deliver results on the Android main thread, while
 * offlineConfirm and onlineConfirm leave threading to the caller. Nothing is sent until the
 * returned Observable is subscribed.
 */
package app.devicevideo.api;

import android.text.TextUtils;

import com.hikvision.dxopensdk.util.DX_Cache;

import app.mobile.core.module.base.net.ApiClient;

import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.common.net.bean.HttpEmptyRsp;
import hik.business.ga.hikan.devicevideo.data.bean.CameraAuthAutoConfirmRsp;
import hik.business.ga.hikan.devicevideo.data.bean.DeviceNightModeRsp;
import hik.business.ga.hikan.devicevideo.data.bean.PIRCameraStatusRsp;
import hik.business.ga.hikan.devicevideo.data.bean.PIRFlowUrlRsp;
import hik.business.ga.hikan.devicevideo.data.bean.PIRRecordPlanRsp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CameraRepository {
    /**
     * Single shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static CameraRepository instance;

    /**
     * Retrofit proxy built once from the shared ApiClient configuration. Because the repository is
     * a singleton, every call goes through this one proxy.
     */
    private CameraApi api = ApiClient.getRetrofit().create(CameraApi.class);

    private CameraRepository() {
    }

    /**
     * Returns a fresh map on each call, so one request's extra keys never leak into another. The
     * session id is read at call time, so a session change takes effect on the next request.
     */
    private Map<String, String> buildBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("clientType", "Android");
        params.put("version", "3.0.0");
        params.put("sessionId", DX_Cache.getInstance().sessionId);
        return params;
    }

    /**
     * Creates the repository on the first call and returns that same object on every later call.
     */
    public static CameraRepository getInstance() {
        if (instance == null) {
            instance = new CameraRepository();
        }
        return instance;
    }

    public Observable<BaseResponse<CameraAuthAutoConfirmRsp>> authAutoConfirm(String deviceSerial, String clientIP) {
        Map<String, String> paramMap = buildBaseParams();
        paramMap.put("deviceSerial", deviceSerial);
        paramMap.put("clientIP", clientIP);
        return api.authAutoConfirm(paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the raw API Observable with no subscribeOn or observeOn, so the request runs on
     * whichever thread subscribes and results arrive on that thread too.
     */
    public Observable<BaseResponse<HttpEmptyRsp>> offlineConfirm(String deviceSerial) {
        Map<String, String> paramMap = buildBaseParams();
        paramMap.put("deviceSerial", deviceSerial);
        return api.offlineConfirm(paramMap);
    }

    public Observable<BaseResponse<HttpEmptyRsp>> onlineConfirm(String deviceSerial) {
        Map<String, String> paramMap = buildBaseParams();
        paramMap.put("deviceSerial", deviceSerial);
        return api.onlineConfirm(paramMap);
    }

    /**
     * defence is sent as its decimal string, so 1 becomes "1". A null Integer throws
     * NullPointerException here, before any request is built.
     */
    public Observable<BaseResponse<HttpEmptyRsp>> setDefence(String deviceSerial, Integer defence) {
        Map<String, String> paramMap = buildBaseParams();
        paramMap.put("deviceSerial", deviceSerial);
        paramMap.put("defence", defence.toString());
        return api.setDefence(paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<HttpEmptyRsp>> configImageFlip(String deviceSerial, String imageFlip) {
        Map<String, String> paramMap = buildBaseParams();
        paramMap.put("deviceSerial", deviceSerial);
        paramMap.put("imageFlipStyle", imageFlip);
        return api.configImageFlip(paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<HttpEmptyRsp>> configLedLight(String deviceSerial, Integer ledEnable) {
        Map<String, String> paramMap = buildBaseParams();
        paramMap.put("deviceSerial", deviceSerial);
        paramMap.put("LEDEnable", ledEnable.toString());
        return api.configLedLight(paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * With scheduler null or empty, the map holds the three base keys plus deviceSerial, powerMode
     * and recordType, six parameters in all. A non-empty string adds scheduleRecordStr, making
     * seven.
     */
    public Observable<BaseResponse<HttpEmptyRsp>> configRecordPlan(String deviceSerial, Integer powerMode, Integer recordType, String scheduler) {
        Map<String, String> paramMap = buildBaseParams();
        paramMap.put("deviceSerial", deviceSerial);
        paramMap.put("powerMode", powerMode.toString());
        paramMap.put("recordType", recordType.toString());
        if (!TextUtils.isEmpty(scheduler)) {
            paramMap.put("scheduleRecordStr", scheduler);
        }
        return api.configRecordPlan(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<HttpEmptyRsp>> configSupplementLight(String deviceSerial, String lightMode) {
        Map<String, String> paramMap = buildBaseParams();
        paramMap.put("deviceSerial", deviceSerial);
        paramMap.put("supplementLightMode", lightMode);
        return api.configSupplementLight(paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<HttpEmptyRsp>> deleteCamera(String deviceSerial) {
        Map<String, String> paramMap = buildBaseParams();
        paramMap.put("deviceSerial", deviceSerial);
        return api.deleteCamera(paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The argument is sent under the same deviceSerial key used by the other operations.
     */
    public Observable<BaseResponse<PIRFlowUrlRsp>> getFlowUrl(String ysDeviceSerial) {
        Map<String, String> paramMap = buildBaseParams();
        paramMap.put("deviceSerial", ysDeviceSerial);
        return api.getFlowUrl(paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<PIRCameraStatusRsp>> getPirCameraStatus(String deviceSerial) {
        Map<String, String> paramMap = buildBaseParams();
        paramMap.put("deviceSerial", deviceSerial);
        return api.getPirCameraStatus(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the three base entries inline instead of calling buildBaseParams, with the same keys
     * and values, then adds chanNum as a string.
     */
    public Observable<BaseResponse<DeviceNightModeRsp>> getNightModeStatus(String deviceSerial, Integer chanNum) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clientType", "Android");
        paramMap.put("version", "3.0.0");
        paramMap.put("sessionId", DX_Cache.getInstance().sessionId);
        paramMap.put("deviceSerial", deviceSerial);
        paramMap.put("chanNum", chanNum.toString());
        return api.getNightModeStatus(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<PIRRecordPlanRsp>> getRecordPlanInfo(String deviceSerial, Integer powerMode) {
        Map<String, String> paramMap = buildBaseParams();
        paramMap.put("deviceSerial", deviceSerial);
        paramMap.put("powerMode", powerMode.toString());
        return api.getRecordPlanInfo(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like getNightModeStatus, this repeats the base entries inline. chanNum, graphicType and
     * luminance must all be non-null, since each is converted with toString.
     */
    public Observable<BaseResponse<HttpEmptyRsp>> configNightModeSwitch(String deviceSerial, Integer chanNum, Integer graphicType, Integer luminance) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clientType", "Android");
        paramMap.put("version", "3.0.0");
        paramMap.put("sessionId", DX_Cache.getInstance().sessionId);
        paramMap.put("deviceSerial", deviceSerial);
        paramMap.put("chanNum", chanNum.toString());
        paramMap.put("graphicType", graphicType.toString());
        paramMap.put("luminance", luminance.toString());
        return api.configNightModeSwitch(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
