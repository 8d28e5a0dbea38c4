package com.hikvision.dxopensdk.api.impl;

import android.content.Context;

import c.e.d.a.a_2;
import com.google.gson.reflect.TypeToken;
import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.IDXOpenSDK;
import com.hikvision.dxopensdk.http.DX_HttpUtil;
import com.hikvision.dxopensdk.http.callback.DX_JsonCallBack;
import com.hikvision.dxopensdk.http.callback.detector.DX_DetectorJsonCallBack;
import com.hikvision.dxopensdk.http.responseModel.DX_AlarmListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_BaseRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraPicUrlRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_ChallengeCodeRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CommonMobConfigRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CustomerTrustDataRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_WorkOrderListRspModel;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_BindIpcListRspModel;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_BindableCameraRspModel;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_BindableIpcListRspModel;
import com.hikvision.dxopensdk.http.responseModel.huashucloud.DX_CloudStoreInfoRspModel;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;

import d.a.a.a.a.h.c_2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

/**
 * dx open sdk
 *
 */
public class DXOpenSDK implements IDXOpenSDK {

    /**
     * Shared by every instance and read by each request method for the network check and for the
     * error texts. It has to be set before any of them is called, because a failed check calls
     * getString on it.
     */
    private static Context context;

    /**
     * This is static, so every instance returns the same key from getAppKey.
     */
    private static String appkey;

    /**
     * EZ SDK
     */
    private EZOpenSDK ezOpenSDK;


    /**
     * Every session-based method follows the same order: network check, then session check, then
     * the request. Both early exits call dxCallBack.onError on the caller's thread and return
     * without sending anything. So the callback can fire before this method returns. The files in
     * fileList are handed to the request as given.
     */
    @Override
    public void finishWorkOrder(Integer workOrderId, String reportInfo, List<File> fileList, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            // -2 always means the network check failed here. Codes from the server reach the
            // caller through onFail or onSuccess instead.
            dxCallBack.onError(-2, context.getString(a_2.c));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        // A null and an empty session id are treated alike. Either gives -3 and no request is
        // sent.
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(-3, context.getString(a_2.g));
            return;
        }

        // The anonymous TypeToken subclass keeps the full generic type
        // DX_BaseRspModel<DX_WorkOrderListRspModel> at runtime for Gson. A plain class literal
        // would lose the inner type to erasure. The callback's type argument is the inner model,
        // while the type handed to it is the wrapper.
        Type finishWorkOrderType = new TypeToken<DX_BaseRspModel<DX_WorkOrderListRspModel>>() {
        }.getType();
        DX_HttpUtil.getInstance().finishWorkOrder(sessionId, workOrderId, reportInfo, fileList,
                new DX_JsonCallBack<DX_WorkOrderListRspModel>(finishWorkOrderType) {
                    @Override
                    public void onFail(int code, String errorMsg) {
                        super.onFail(code, errorMsg);
                        String log = "finishWorkOrder onFail:" + code + "---" + errorMsg;
                        // The failure code reaches the caller unchanged. Only the text is passed
                        // through getErrorMsg.
                        dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_WorkOrderListRspModel dx_workOrderListRspModel) {
                        super.onSuccess(dx_workOrderListRspModel);
                        // Only a 200 code with a non-null model counts as success. Any other code,
                        // or a 200 with no model, goes to onError with rspCode and rspMsg as they
                        // are, not through getErrorMsg.
                        if (200 == this.rspCode && null != dx_workOrderListRspModel) {
                            dxCallBack.onSuccess(this.rspCode, dx_workOrderListRspModel);
                        } else {
                            dxCallBack.onError(this.rspCode, rspMsg);
                        }
                    }
                });
    }

    @Override
    public boolean formatStorage(String serialNum, int storageIndex) throws BaseException {
        // Returns false without calling anything when no EZOpenSDK instance is held here.
        // Otherwise the result and any BaseException come straight from EZOpenSDK.
        if (null != ezOpenSDK) {
            return ezOpenSDK.formatStorage(serialNum, storageIndex);
        }
        return false;
    }


    @Override
    public void getAlarm(Integer alarmId, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(-2, context.getString(a_2.c));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(-3, context.getString(a_2.g));
            return;
        }

        // The Integer alarmId is passed on unchanged, null included, and no check is made here.
        Type type = new TypeToken<DX_BaseRspModel<DX_AlarmListRspModel>>() {
        }.getType();
        DX_HttpUtil.getInstance().getAlarm(sessionId, alarmId, new DX_JsonCallBack<DX_AlarmListRspModel>(type) {
            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "getAlarm onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_AlarmListRspModel dx_alarmListRspModel) {
                super.onSuccess(dx_alarmListRspModel);
                if (200 == this.rspCode && null != dx_alarmListRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_alarmListRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void getAlarmList(Integer startIndex, Integer pageSize, Integer isRead, Integer alarmLevel, String startTime, String endTime, String cameraId, DXCallBack dxCallBack) {
        String sessionId;
        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(-2, context.getString(a_2.c));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(-3, context.getString(a_2.g));
            return;
        }
        Type getAlarmListType = new TypeToken<DX_BaseRspModel<DX_AlarmListRspModel>>() {
        }.getType();
        // Paging and filter arguments, null ones included, go to the request unchanged. This
        // method adds no defaults.
        DX_HttpUtil.getInstance().getAlarmList(sessionId, startIndex, pageSize, isRead, alarmLevel, startTime, endTime, cameraId, new DX_JsonCallBack<DX_AlarmListRspModel>(getAlarmListType) {
            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "getAlarmList onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_AlarmListRspModel dx_alarmListRspModel) {
                super.onSuccess(dx_alarmListRspModel);
                if (200 == this.rspCode && null != dx_alarmListRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_alarmListRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    public String getAppKey() {
        return appkey;
    }

    @Override
    public void getBindIpcList(String parentSerialNum, String keyword, DXCallBack dxCallBack) {

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(-2, context.getString(a_2.c));
            return;
        }
        // Detector calls authorise with the EZOpenSDK access token rather than the session id.
        // They skip the session check, so a missing session never gives -3 here.
        String accessToken = EZOpenSDK.getInstance().getEZAccessToken().getAccessToken();

        // Detector responses are parsed straight into the model, with no DX_BaseRspModel wrapper,
        // unlike the session-based calls.
        Type type = new TypeToken<DX_BindIpcListRspModel>() {
        }.getType();
        DX_HttpUtil.getInstance().getBindIpcList(accessToken, parentSerialNum, keyword, new DX_DetectorJsonCallBack<DX_BindIpcListRspModel>(type) {

            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "getBindIpcList onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_BindIpcListRspModel response) {
                super.onSuccess(response);
                // The detector callback exposes its status as code and msg instead of rspCode and
                // rspMsg. The same 200-and-non-null rule decides between onSuccess and onError.
                if (200 == code && null != response) {
                    dxCallBack.onSuccess(code, response);
                } else {
                    dxCallBack.onError(code, msg);
                }
            }
        });
    }

    @Override
    public void getBindableCameraList(String deviceSerial, DXCallBack dxCallBack) {
        String sessionId;
        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(-2, context.getString(a_2.c));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(-3, context.getString(a_2.g));
            return;
        }
        Type type = new TypeToken<DX_BaseRspModel<DX_BindableCameraRspModel>>() {
        }.getType();
        DX_HttpUtil.getInstance().getBindableCameraList(sessionId, deviceSerial, new DX_JsonCallBack<DX_BindableCameraRspModel>(type) {
            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "getBindableCameraList onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_BindableCameraRspModel dx_bindableCameraRspModel) {
                super.onSuccess(dx_bindableCameraRspModel);
                if (200 == this.rspCode && null != dx_bindableCameraRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_bindableCameraRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void getBindableIpcList(String parentSerialNum, DXCallBack dxCallBack) {
        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(-2, context.getString(a_2.c));
            return;
        }
        // This takes the same token-based path as getBindIpcList: there is no session check and no
        // wrapper type.
        String accessToken = EZOpenSDK.getInstance().getEZAccessToken().getAccessToken();

        Type type = new TypeToken<DX_BindableIpcListRspModel>() {
        }.getType();
        DX_HttpUtil.getInstance().getBindableIpcList(accessToken, parentSerialNum, new DX_DetectorJsonCallBack<DX_BindableIpcListRspModel>(type) {

            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "getBindableIpcList onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_BindableIpcListRspModel response) {
                super.onSuccess(response);
                if (200 == code && null != response) {
                    dxCallBack.onSuccess(code, response);
                } else {
                    dxCallBack.onError(code, msg);
                }
            }
        });
    }

    @Override
    public void getBoundCameraList(String deviceSerial, String keyword, DXCallBack dxCallBack) {
        String sessionId;
        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(-2, context.getString(a_2.c));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(-3, context.getString(a_2.g));
            return;
        }
        // Bound cameras are parsed with the same model as the bindable ones from
        // getBindableCameraList.
        Type type = new TypeToken<DX_BaseRspModel<DX_BindableCameraRspModel>>() {
        }.getType();
        DX_HttpUtil.getInstance().getBoundCameraList(sessionId, deviceSerial, keyword, new DX_JsonCallBack<DX_BindableCameraRspModel>(type) {
            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "getBoundCameraList onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_BindableCameraRspModel dx_bindableCameraRspModel) {
                super.onSuccess(dx_bindableCameraRspModel);
                if (200 == this.rspCode && null != dx_bindableCameraRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_bindableCameraRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void getCamera(Integer cameraId, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(-2, context.getString(a_2.c));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(-3, context.getString(a_2.g));
            return;
        }

        // A single camera is parsed as DX_CameraListRspModel, the same model the list calls use.
        Type getCameraListType = new TypeToken<DX_BaseRspModel<DX_CameraListRspModel>>() {
        }.getType();
        DX_HttpUtil.getInstance().getCamera(sessionId, cameraId, new DX_JsonCallBack<DX_CameraListRspModel>(getCameraListType) {
            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "getCamera onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_CameraListRspModel dx_camera_rspModel) {
                super.onSuccess(dx_camera_rspModel);
                if (200 == this.rspCode && null != dx_camera_rspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_camera_rspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void getCameraBySn(String deviceSerial, String cameraSn, DXCallBack dxCallBack) {
        String sessionId;
        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(-2, context.getString(a_2.c));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(-3, context.getString(a_2.g));
            return;
        }
        Type type = new TypeToken<DX_BaseRspModel<DX_CameraListRspModel>>() {
        }.getType();
        DX_HttpUtil.getInstance().getCameraBySn(sessionId, deviceSerial, cameraSn, new DX_JsonCallBack<DX_CameraListRspModel>(type) {
            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "getCameraBySn onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_CameraListRspModel dx_cameraListRspModel) {
                super.onSuccess(dx_cameraListRspModel);
                if (200 == this.rspCode && null != dx_cameraListRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_cameraListRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void getCameraList(Integer startIndex, String cameraName, Integer pageSize, String cameraSn, Integer customerCid, Integer outDoor, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(-2, context.getString(a_2.c));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(-3, context.getString(a_2.g));
            return;
        }

        Type getCameraListType = new TypeToken<DX_BaseRspModel<DX_CameraListRspModel>>() {
        }.getType();
        // The HTTP call takes cameraName before startIndex, the reverse of this method's parameter
        // order. Both are nullable, so a swap would not fail at compile time for mismatched
        // Integer and String positions elsewhere; keep the order when editing.
        DX_HttpUtil.getInstance().getCameraList(sessionId, cameraName, startIndex, pageSize, cameraSn, customerCid, outDoor, new DX_JsonCallBack<DX_CameraListRspModel>(getCameraListType) {
            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "getCameraList onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_CameraListRspModel dx_camera_rspModel) {
                super.onSuccess(dx_camera_rspModel);
                if (200 == this.rspCode && null != dx_camera_rspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_camera_rspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void getCameraListByGroup(Integer groupId, Integer startIndex, Integer pageSize, Integer isOnLine, Integer isGuest, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(-2, context.getString(a_2.c));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(-3, context.getString(a_2.g));
            return;
        }

        Type getCameraListByGroupType = new TypeToken<DX_BaseRspModel<DX_CameraListRspModel>>() {
        }.getType();
        // Here groupId and startIndex come before sessionId in the HTTP call. The other methods
        // pass sessionId first.
        DX_HttpUtil.getInstance().getCameraListByGroup(groupId, startIndex, sessionId, pageSize, isOnLine, isGuest, new DX_JsonCallBack<DX_CameraListRspModel>(getCameraListByGroupType) {
            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "getCameraListByGroup onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_CameraListRspModel dx_camera_rspModel) {
                super.onSuccess(dx_camera_rspModel);
                if (200 == this.rspCode && null != dx_camera_rspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_camera_rspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void getCameraPicUrl(Integer cameraId, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(-2, context.getString(a_2.c));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(-3, context.getString(a_2.g));
            return;
        }

        Type getCameraPicUrlType = new TypeToken<DX_BaseRspModel<DX_CameraPicUrlRspModel>>() {
        }.getType();
        DX_HttpUtil.getInstance().getCameraPicUrl(sessionId, cameraId, new DX_JsonCallBack<DX_CameraPicUrlRspModel>(getCameraPicUrlType) {
            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "getCameraPicUrl onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_CameraPicUrlRspModel dx_cameraPicUrl_rspModel) {
                super.onSuccess(dx_cameraPicUrl_rspModel);
                if (200 == this.rspCode && null != dx_cameraPicUrl_rspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_cameraPicUrl_rspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void getChallengeCode(String serialNum, Integer channelNo, DXCallBack dxCallBack) {
        // This uses checkNetworkAvailable instead of the inline check and sends no session id. So
        // it can run before a session exists.
        if (!checkNetworkAvailable(dxCallBack)) {
            return;
        }
        // projectId is read from DX_Cache and sent as is, even when null or empty.
        String projectId = DX_Cache.getInstance().projectId;

        //service call
        Type type = new TypeToken<DX_BaseRspModel<DX_ChallengeCodeRspModel>>() {
        }.getType();
        DX_HttpUtil.getInstance().getChallengeCode(serialNum, channelNo, projectId, new DX_JsonCallBack<DX_ChallengeCodeRspModel>(type) {
            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "getChallengeCode onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_ChallengeCodeRspModel dx_challengeCodeRspModel) {
                super.onSuccess(dx_challengeCodeRspModel);
                if (200 == this.rspCode && null != dx_challengeCodeRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_challengeCodeRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * channelNo is a primitive int here, so it can never be null, unlike the Integer ids of the
     * other methods.
     */
    @Override
    public void getCloudStoreInfo(String serial, int channelNo, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(-2, context.getString(a_2.c));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(-3, context.getString(a_2.g));
            return;
        }

        Type getCloudStoreInfoType = new TypeToken<DX_BaseRspModel<DX_CloudStoreInfoRspModel>>() {
        }.getType();
        DX_HttpUtil.getInstance().getCloudStoreInfo(sessionId, serial, channelNo, new DX_JsonCallBack<DX_CloudStoreInfoRspModel>(getCloudStoreInfoType) {
            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "getCloudStoreInfo onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_CloudStoreInfoRspModel dx_cloudStoreInfoModel) {
                super.onSuccess(dx_cloudStoreInfoModel);
                if (200 == this.rspCode && null != dx_cloudStoreInfoModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_cloudStoreInfoModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void getCommonMobConfig(DXCallBack dxCallBack) {
        // As with getChallengeCode, only the network is checked, and projectId is the sole
        // identifier sent.
        if (!checkNetworkAvailable(dxCallBack)) {
            return;
        }
        String projectId = DX_Cache.getInstance().projectId;

        //service call
        Type type = new TypeToken<DX_BaseRspModel<DX_CommonMobConfigRspModel>>() {
        }.getType();
        DX_HttpUtil.getInstance().getCommonMobConfig(projectId, new DX_JsonCallBack<DX_CommonMobConfigRspModel>(type) {
            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "commonMobConfig onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_CommonMobConfigRspModel dx_commonMobConfigRspModel) {
                super.onSuccess(dx_commonMobConfigRspModel);
                if (200 == this.rspCode && null != dx_commonMobConfigRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_commonMobConfigRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void getCustomerTrustData(String customerCode, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(-2, context.getString(a_2.c));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(-3, context.getString(a_2.g));
            return;
        }

        // The wrapper type again carries the inner model for Gson, and success still needs rspCode
        // 200 and a non-null model.
        Type getCustomerTrustDataType = new TypeToken<DX_BaseRspModel<DX_CustomerTrustDataRspModel>>() {
        }.getType();
        DX_HttpUtil.getInstance().getCustomerTrustData(sessionId, customerCode, new DX_JsonCallBack<DX_CustomerTrustDataRspModel>(getCustomerTrustDataType) {
            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                String log = "switchCloudStore onFail:" + code + "---" + errorMsg;
                dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
            }

            @Override
            public void onSuccess(DX_CustomerTrustDataRspModel dx_customerTrustDataRspModel) {
                super.onSuccess(dx_customerTrustDataRspModel);
                if (200 == this.rspCode && null != dx_customerTrustDataRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_customerTrustDataRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

}
