package com.hikvision.dxopensdk.api.impl;
import android.content.Context;
import android.text.TextUtils;

import c.e.d.a.ErrorStrings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.IDXOpenSDK;
import com.hikvision.dxopensdk.http.DX_HttpUtil;
import com.hikvision.dxopensdk.http.callback.DX_JsonCallBack;
import com.hikvision.dxopensdk.http.callback.detector.DX_DetectorJsonCallBack;
import com.hikvision.dxopensdk.http.responseModel.DX_BaseRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraPicUrlRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_EmptyRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_PtzControlGaRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_UploadIconRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_VerifyCodeRspModel;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_BaseEZApiRspModel;
import com.hikvision.dxopensdk.util.DX_AESUtil;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.wificonfig.APWifiConfig;

import d.a.a.a.a.h.NetworkUtil;

import java.io.File;
import java.io.InputStream;

/**
 * 影像开放SDK功能实现类
 */

public class DXOpenSDK implements IDXOpenSDK {

    /**
     * Shared by every instance. The -2 and -3 texts are read from it, so it has to be set before a
     * failing check can report.
     */
    private static Context context;
    /**
     * Every method that delegates to it checks for null first. It then returns false, null or
     * nothing, and reports no error.
     */
    private EZOpenSDK ezOpenSDK;

    @Override
    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) {
        if (ezOpenSDK == null) return false;
        // Returns false both when ezOpenSDK is null and when the SDK call reports failure.
        return ezOpenSDK.setVideoLevel(deviceSerial, cameraNo, videoLevel);
    }

    @Override
    public void switchCloudStore(String deviceSerialNo, int storeStatus, int enableVoice, DXCallBack callBack) {
        // Checks run in a fixed order. A false NetworkUtil.a reports -2, then a null or empty
        // session id reports -3. Both return before any request, so the callback fires once on
        // every path.
        if (!NetworkUtil.a(context)) {
            callBack.onError(-2, context.getString(ErrorStrings.c));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(ErrorStrings.g));
            return;
        }
        // The anonymous TypeToken subclass keeps the full generic type
        // DX_BaseRspModel<DX_EmptyRspModel>, so Gson can build both the envelope and its payload.
        // A plain class literal would drop the type argument.
        DX_HttpUtil.getInstance().switchCloudStore(sessionId, deviceSerialNo, storeStatus, enableVoice, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                // The base onFail runs first. The code and message are then passed through
                // getErrorMsg before the caller sees them.
                super.onFail(code, msg);
                String logMsg = "switchCloudStore onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel resultBean) {
                super.onSuccess(resultBean);
                // Success needs rspCode 200 and a non-null body. A 200 with no body goes to
                // onError, carrying 200 and rspMsg.
                if (this.rspCode == 200 && resultBean != null) {
                    callBack.onSuccess(this.rspCode, resultBean);
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    @Override
    public String thirdPartyInfoPage() {
        // The string from DX_HttpUtil is returned unchanged, with no network or session check.
        return DX_HttpUtil.getInstance().thirdPartyInfoPage();
    }

    @Override
    public void trustCamera(Integer cameraType, Integer cameraSeq, String deviceSerialNo, String validateCode, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(-2, context.getString(ErrorStrings.c));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(ErrorStrings.g));
            return;
        }
        DX_HttpUtil.getInstance().trustCamera(sessionId, cameraType, cameraSeq, deviceSerialNo, validateCode, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String logMsg = "trustCamera onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel resultBean) {
                super.onSuccess(resultBean);
                // Only rspCode is checked here and an empty string is passed as the payload, so a
                // 200 with a null body still counts as success.
                if (this.rspCode == 200) {
                    callBack.onSuccess(this.rspCode, "");
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    @Override
    public void setCameraPicUrl(Integer cameraId, File file, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(-2, context.getString(ErrorStrings.c));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(ErrorStrings.g));
            return;
        }
        DX_HttpUtil.getInstance().setCameraPicUrl(sessionId, cameraId, file, new DX_JsonCallBack<DX_CameraPicUrlRspModel>(new TypeToken<DX_BaseRspModel<DX_CameraPicUrlRspModel>>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String logMsg = "setCameraPicUrl onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_CameraPicUrlRspModel resultBean) {
                super.onSuccess(resultBean);
                if (this.rspCode == 200 && resultBean != null) {
                    callBack.onSuccess(this.rspCode, resultBean);
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    @Override
    public void setRelationToIpc(String deviceSerialNo, String channelNo, String relateId, int relateType, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(-2, context.getString(ErrorStrings.c));
            return;
        }
        // This path sends the EZ access token from the EZOpenSDK singleton instead of the cached
        // session id, so there is no -3 check. It also does not go through the ezOpenSDK field or
        // its null guard.
        String accessToken = EZOpenSDK.getInstance().getEZAccessToken().getAccessToken();
        // DX_DetectorJsonCallBack keeps its status in code and msg rather than rspCode and rspMsg.
        // The model is parsed as DX_BaseEZApiRspModel without the DX_BaseRspModel wrapper.
        DX_HttpUtil.getInstance().setRelationToIpc(accessToken, deviceSerialNo, channelNo, relateId, relateType, new DX_DetectorJsonCallBack<DX_BaseEZApiRspModel>(new TypeToken<DX_BaseEZApiRspModel>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String logMsg = "setRelationToIpc onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_BaseEZApiRspModel resultBean) {
                super.onSuccess(resultBean);
                // Success needs code 200 and a parsed body. Otherwise code and msg are passed on
                // as they stand, without getErrorMsg.
                if (this.code == 200 && resultBean != null) {
                    callBack.onSuccess(this.code, resultBean);
                } else {
                    callBack.onError(this.code, this.msg);
                }
            }
        });
    }

    @Override
    public void setIpcRelation(String detectorDeviceSerialNo, String detectorChannelNo, String cameraDeviceSerialNo, int cameraChannelNo, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(-2, context.getString(ErrorStrings.c));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(ErrorStrings.g));
            return;
        }
        DX_HttpUtil.getInstance().setIpcRelation(sessionId, detectorDeviceSerialNo, detectorChannelNo, cameraDeviceSerialNo, cameraChannelNo, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String logMsg = "setIpcRelation onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel resultBean) {
                super.onSuccess(resultBean);
                if (this.rspCode == 200) {
                    callBack.onSuccess(this.rspCode, "");
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    @Override
    public void setDetectorStatus(String deviceSerialNo, String channelNo, int enable, int delay, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(-2, context.getString(ErrorStrings.c));
            return;
        }
        String accessToken = EZOpenSDK.getInstance().getEZAccessToken().getAccessToken();
        DX_HttpUtil.getInstance().setDetectorStatus(accessToken, deviceSerialNo, channelNo, enable, delay, new DX_DetectorJsonCallBack<DX_BaseEZApiRspModel>(new TypeToken<DX_BaseEZApiRspModel>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String logMsg = "setDetectorStatus onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_BaseEZApiRspModel resultBean) {
                super.onSuccess(resultBean);
                if (this.code == 200 && resultBean != null) {
                    callBack.onSuccess(this.code, resultBean);
                } else {
                    callBack.onError(this.code, this.msg);
                }
            }
        });
    }

    @Override
    public void setLightSwitchStatus(Integer cameraId, Integer status, DXCallBack callBack) {
        // A false return from either helper ends the call with no request sent. The session id is
        // then read from DX_Cache for the request.
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().setLightSwitchStatus(sessionId, cameraId, status, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String logMsg = "setLightSwitchStatus onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel resultBean) {
                super.onSuccess(resultBean);
                if (this.rspCode == 200) {
                    callBack.onSuccess(this.rspCode, "");
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    @Override
    public void setSceneSwitchStatus(Integer cameraId, Integer status, DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().setSceneSwitchStatus(sessionId, cameraId, status, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String logMsg = "setSceneSwitchStatus onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel resultBean) {
                super.onSuccess(resultBean);
                if (this.rspCode == 200) {
                    callBack.onSuccess(this.rspCode, "");
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    @Override
    public void setFullDayRecordSwitchStatus(Integer cameraId, Integer status, DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().setFullDayRecordSwitchStatus(sessionId, cameraId, status, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String logMsg = "setFullDayRecordSwitchStatus onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel resultBean) {
                super.onSuccess(resultBean);
                if (this.rspCode == 200) {
                    callBack.onSuccess(this.rspCode, "");
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    @Override
    public void setLiveShare(Integer cameraId, Integer status, Integer type, DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().setLiveShare(sessionId, cameraId, status, type, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String logMsg = "setLiveShare onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel resultBean) {
                super.onSuccess(resultBean);
                if (this.rspCode == 200) {
                    // Unlike the other switch setters, resultBean is passed on as the payload
                    // without a null check, so a caller can receive null with code 200.
                    callBack.onSuccess(this.rspCode, resultBean);
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    @Override
    public void setSslSwitchStatus(Integer cameraId, Integer status, DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().setSslSwitchStatus(sessionId, cameraId, status, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String logMsg = "setSslSwitchStatus onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel resultBean) {
                super.onSuccess(resultBean);
                if (this.rspCode == 200) {
                    callBack.onSuccess(this.rspCode, "");
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    @Override
    public void slideVerifyCode(String userId, DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        // Only the network is checked; this request needs no session id.
        DX_HttpUtil.getInstance().slideVerifyCode(userId, new DX_JsonCallBack<DX_VerifyCodeRspModel>(new TypeToken<DX_BaseRspModel<DX_VerifyCodeRspModel>>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String logMsg = "slideVerifyCode onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_VerifyCodeRspModel resultBean) {
                super.onSuccess(resultBean);
                if (this.rspCode == 200 && resultBean != null) {
                    callBack.onSuccess(this.rspCode, resultBean);
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    @Override
    public void trustCameraToCustomer(String deviceSerialNo, String userId, String validateCode, String channelNo, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(-2, context.getString(ErrorStrings.c));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(ErrorStrings.g));
            return;
        }
        DX_HttpUtil.getInstance().trustCameraToCustomer(sessionId, deviceSerialNo, userId, validateCode, channelNo, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String logMsg = "switchCloudStore onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel resultBean) {
                super.onSuccess(resultBean);
                // This endpoint needs a non-null body as well as 200, whereas trustCamera accepts
                // 200 alone.
                if (this.rspCode == 200 && resultBean != null) {
                    callBack.onSuccess(this.rspCode, resultBean);
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    @Override
    public String shareFriends(String status) {
        // status is passed straight to shareFriendsPage, with no network or session check.
        return DX_HttpUtil.getInstance().shareFriendsPage(status);
    }

    @Override
    public void uploadUserIcon(InputStream in, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(-2, context.getString(ErrorStrings.c));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(ErrorStrings.g));
            return;
        }
        DX_HttpUtil.getInstance().uploadUserIcon(sessionId, in, new DX_JsonCallBack<DX_UploadIconRspModel>(new TypeToken<DX_BaseRspModel<DX_UploadIconRspModel>>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String logMsg = "uploadUserIcon onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_UploadIconRspModel resultBean) {
                super.onSuccess(resultBean);
                if (this.rspCode == 200 && resultBean != null) {
                    callBack.onSuccess(this.rspCode, resultBean);
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    @Override
    public DX_PtzControlGaRspModel startGaPtzControl(String deviceId, String cameraNo, String direction) {
        // A null or empty deviceId returns null and sends no request. Unlike the callback methods,
        // this call returns its parsed result directly once DX_HttpUtil hands back a string.
        if (TextUtils.isEmpty(deviceId)) return null;
        String rst = DX_HttpUtil.getInstance().startGaPtzControl(deviceId, cameraNo, direction);
        Gson gson = new Gson();
        // Gson parses the text after DX_AESUtil.decrypt, not the raw string returned by
        // DX_HttpUtil.
        rst = DX_AESUtil.decrypt(rst);
        String logMsg = "startGaPtzControl: " + rst;
        try {
            // rst is trimmed before parsing. If decryption gives null, trim throws inside the try
            // and the method returns null, just as it does for malformed JSON, so callers see the
            // same null for both cases.
            DX_PtzControlGaRspModel rspModel = gson.fromJson(rst.trim(), DX_PtzControlGaRspModel.class);
            return rspModel;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void upgradeDevice(String deviceSerialNo) throws BaseException {
        // With no ezOpenSDK the call returns quietly. BaseException can only come from the SDK
        // call itself.
        if (ezOpenSDK == null) return;
        ezOpenSDK.upgradeDevice(deviceSerialNo);
    }

    @Override
    public void stopConfigWiFi() {
        if (ezOpenSDK == null) return;
        ezOpenSDK.stopConfigWiFi();
    }

    @Override
    public void startConfigWifi(Context context, String wifiSsid, String wifiPassword, String deviceSerial, EZOpenSDKListener.EZStartConfigWifiCallback wifiConfigCallback) {
        if (ezOpenSDK == null) return;
        ezOpenSDK.startConfigWifi(context, wifiSsid, wifiPassword, deviceSerial, wifiConfigCallback);
    }

    @Override
    public void startAPConfigWifiWithSsid(String routerSSID, String routerPwd, String deviceSSID, String deviceSerial, APWifiConfig.APConfigCallback apConfigCallback) {
        if (ezOpenSDK == null) return;
        ezOpenSDK.startAPConfigWifiWithSsid(routerSSID, routerPwd, deviceSSID, deviceSerial, apConfigCallback);
    }

    @Override
    public void stopAPConfigWifiWithSsid() {
        if (ezOpenSDK == null) return;
        ezOpenSDK.stopAPConfigWifiWithSsid();
    }

    @Override
    public EZProbeDeviceInfoResult probeDeviceInfo(String qrCodeInfo, String deviceSerialNo) {
        // A null result means either that ezOpenSDK was null or that the SDK itself returned null.
        if (ezOpenSDK == null) return null;
        EZProbeDeviceInfoResult rst = ezOpenSDK.probeDeviceInfo(qrCodeInfo, deviceSerialNo);
        return rst;
    }
}
