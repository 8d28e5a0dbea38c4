package com.hikvision.dxopensdk.api.impl;
import android.content.Context;
import android.text.TextUtils;

import c.e.d.a.ResStrings;
import com.google.gson.reflect.TypeToken;
import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.IDXOpenSDK;
import com.hikvision.dxopensdk.http.DX_HttpUtil;
import com.hikvision.dxopensdk.http.callback.DX_JsonCallBack;
import com.hikvision.dxopensdk.http.callback.detector.DX_DetectorJsonCallBack;
import com.hikvision.dxopensdk.http.responseModel.DX_BaseRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_DevAlgorithmListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_EmptyRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_FaceMsgListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_FriendListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_GroupListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LiveClassListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LiveListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LiveShareRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_MapInfoRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_SwitchStatusRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_UserExistRspModel;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_DetectorListRspModel;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_DetectorListRspModel2;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceUpgradeStatus;
import com.videogo.openapi.bean.EZDeviceVersion;

import d.a.a.a.a.h.NetworkUtils;

/**
 * Implementation of IDXOpenSDK. Most request methods follow one order: check the network, check
 * the cached sessionId, send through DX_HttpUtil, then turn the parsed reply into exactly one
 * onSuccess or onError call. Local failures use -2 for no network and -3 for a missing sessionId.
 */
public class DXOpenSDK implements IDXOpenSDK {

    private EZOpenSDK ezOpenSDK;

    /**
     * Static, so every instance shares it. The network check and all local error strings read
     * through it.
     */
    private static Context context;




    @Override
    public void getDetectorList(String deviceSerial, final DXCallBack callBack) {
        // Checked first, so with no network the caller gets -2 even when the token or session is
        // also missing.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(ResStrings.error_net));
            return;
        }

        // Authenticates with the EZOpenSDK access token instead of the cached sessionId, so this
        // method has no -3 check.
        String accessToken = EZOpenSDK.getInstance().getEZAccessToken().getAccessToken();

        // The detector callback parses the reply straight into DX_DetectorListRspModel, with no
        // DX_BaseRspModel envelope. Status is read from code and msg rather than rspCode and
        // rspMsg. The anonymous TypeToken subclass keeps the generic type available to Gson at
        // runtime.
        DX_HttpUtil.getInstance().getDetectorList(accessToken, deviceSerial, new DX_DetectorJsonCallBack<DX_DetectorListRspModel>(new TypeToken<DX_DetectorListRspModel>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getDetectorList onFail:" + errorCode + "---" + msg;
                // Transport failures go through getErrorMsg. A non-200 reply in onSuccess passes
                // the server's message unchanged.
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_DetectorListRspModel query) {
                super.onSuccess(query);
                // Success needs both status 200 and a parsed body. A 200 with a null body is
                // reported through onError with code 200.
                if (code == 200 && query != null) {
                    callBack.onSuccess(code, query);
                } else {
                    // Here msg is the callback's field, since this method has no parameter of that
                    // name.
                    callBack.onError(code, msg);
                }
            }
        });

    }

    @Override
    public void getDetectorList2(String projectId, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        // A null or empty sessionId stops the call with -3 before any request is sent.
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(ResStrings.error_local_data));
            return;
        }
        // The TypeToken names the DX_BaseRspModel envelope, while onSuccess receives the inner
        // model. Status comes from rspCode and rspMsg.
        DX_HttpUtil.getInstance().getDetectorList2(sessionId, projectId, new DX_JsonCallBack<DX_DetectorListRspModel2>(new TypeToken<DX_BaseRspModel<DX_DetectorListRspModel2>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getDetectorList2 onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_DetectorListRspModel2 query) {
                super.onSuccess(query);
                if (rspCode == 200 && query != null) {
                    callBack.onSuccess(rspCode, query);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    @Override
    public void getDevAlgorithmConfig(Integer detectorId, final DXCallBack callBack) {
        // A false result from either check ends the call here, and no request is sent.
        if (!checkNetworkAvailable(callBack)) return;
        if (!checkSessionIdAvailable(callBack)) return;
        // Read again once the check passes, because the check only returns a boolean.
        String sessionId = DX_Cache.getInstance().sessionId;

        DX_HttpUtil.getInstance().getDevAlgorithmConfig(sessionId, detectorId, new DX_JsonCallBack<DX_DevAlgorithmListRspModel>(new TypeToken<DX_BaseRspModel<DX_DevAlgorithmListRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getDevAlgorithmConfig onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_DevAlgorithmListRspModel model) {
                super.onSuccess(model);
                if (rspCode == 200 && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    @Override
    public EZDeviceInfo getDeviceInfo(String deviceSerial) {
        // Returns null when ezOpenSDK is not set. Callers cannot tell this apart from a lookup
        // that itself returns null.
        if (ezOpenSDK == null)
            return null;
        return ezOpenSDK.getDeviceInfo(deviceSerial);
    }

    @Override
    public EZDeviceUpgradeStatus getDeviceUpgradeStatus(String deviceSerial) throws BaseException {
        // Same null return when ezOpenSDK is unset. A BaseException from EZOpenSDK propagates to
        // the caller.
        if (ezOpenSDK == null)
            return null;
        return ezOpenSDK.getDeviceUpgradeStatus(deviceSerial);
    }

    @Override
    public EZDeviceVersion getDeviceVersion(String deviceSerial) throws BaseException {
        if (ezOpenSDK == null)
            return null;
        return ezOpenSDK.getDeviceVersion(deviceSerial);
    }

    @Override
    public void getFaceMsgList(Integer deviceId, Integer pageSize, Integer pageNo, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(ResStrings.error_local_data));
            return;
        }
        // DX_HttpUtil takes pageSize before deviceId, which differs from this method's parameter
        // order. Keep the mapping when changing either signature.
        DX_HttpUtil.getInstance().getFaceMsgList(sessionId, pageSize, deviceId, pageNo, new DX_JsonCallBack<DX_FaceMsgListRspModel>(new TypeToken<DX_BaseRspModel<DX_FaceMsgListRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getFaceMsgList onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_FaceMsgListRspModel query) {
                super.onSuccess(query);
                if (rspCode == 200 && query != null) {
                    callBack.onSuccess(rspCode, query);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    @Override
    public void getFriend(Integer id, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(ResStrings.error_local_data));
            return;
        }
        // getFriend and getFriendList both parse into DX_FriendListRspModel.
        DX_HttpUtil.getInstance().getFriend(sessionId, id, new DX_JsonCallBack<DX_FriendListRspModel>(new TypeToken<DX_BaseRspModel<DX_FriendListRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getFriend onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_FriendListRspModel model) {
                super.onSuccess(model);
                if (rspCode == 200 && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    @Override
    public void getFriendList(Integer pageNo, Integer pageSize, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(ResStrings.error_local_data));
            return;
        }
        DX_HttpUtil.getInstance().getFriendList(sessionId, pageNo, pageSize, new DX_JsonCallBack<DX_FriendListRspModel>(new TypeToken<DX_BaseRspModel<DX_FriendListRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getFriendList onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_FriendListRspModel model) {
                super.onSuccess(model);
                if (rspCode == 200 && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    @Override
    public void getFullDayRecordSwitchStatus(Integer userId, final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) return;
        if (!checkSessionIdAvailable(callBack)) return;
        String sessionId = DX_Cache.getInstance().sessionId;

        // Same request shape as getLightSwitchStatus; both parse into DX_SwitchStatusRspModel.
        DX_HttpUtil.getInstance().getFullDayRecordSwitchStatus(sessionId, userId, new DX_JsonCallBack<DX_SwitchStatusRspModel>(new TypeToken<DX_BaseRspModel<DX_SwitchStatusRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getFullDayRecordSwitchStatus onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_SwitchStatusRspModel model) {
                super.onSuccess(model);
                if (rspCode == 200 && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    @Override
    public void getGroupList(Integer pageIndex, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(ResStrings.error_local_data));
            return;
        }
        DX_HttpUtil.getInstance().getGroupList(sessionId, pageIndex, new DX_JsonCallBack<DX_GroupListRspModel>(new TypeToken<DX_BaseRspModel<DX_GroupListRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getGroupList onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_GroupListRspModel model) {
                super.onSuccess(model);
                if (rspCode == 200 && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    @Override
    public void getIsUserExist(String account, Integer service, final DXCallBack callBack) {
        // Only the network is checked, and no sessionId is needed. projectId goes out as read from
        // the cache, with no null or empty check.
        if (!checkNetworkAvailable(callBack)) return;
        String projectId = DX_Cache.getInstance().projectId;

        DX_HttpUtil.getInstance().getIsUserExist(account, service, projectId, new DX_JsonCallBack<DX_UserExistRspModel>(new TypeToken<DX_BaseRspModel<DX_UserExistRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getIsUserExist onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_UserExistRspModel model) {
                super.onSuccess(model);
                if (rspCode == 200 && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    @Override
    public void getLightSwitchStatus(Integer userId, final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) return;
        if (!checkSessionIdAvailable(callBack)) return;
        String sessionId = DX_Cache.getInstance().sessionId;

        DX_HttpUtil.getInstance().getLightSwitchStatus(sessionId, userId, new DX_JsonCallBack<DX_SwitchStatusRspModel>(new TypeToken<DX_BaseRspModel<DX_SwitchStatusRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getLightSwitchStatus onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_SwitchStatusRspModel model) {
                super.onSuccess(model);
                if (rspCode == 200 && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    @Override
    public void getLiveClassList(final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        // TextUtils.isEmpty is the same null-or-"" test as the explicit checks in the other
        // methods.
        if (TextUtils.isEmpty(sessionId)) {
            callBack.onError(-3, context.getString(ResStrings.error_local_data));
            return;
        }
        DX_HttpUtil.getInstance().getLiveClassList(sessionId, new DX_JsonCallBack<DX_LiveClassListRspModel>(new TypeToken<DX_BaseRspModel<DX_LiveClassListRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getLiveClassList onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_LiveClassListRspModel model) {
                super.onSuccess(model);
                if (rspCode == 200 && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    @Override
    public void getLiveList(Integer classId, Integer index, Integer pageSize, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            callBack.onError(-3, context.getString(ResStrings.error_local_data));
            return;
        }
        DX_HttpUtil.getInstance().getLiveList(sessionId, classId, index, pageSize, new DX_JsonCallBack<DX_LiveListRspModel>(new TypeToken<DX_BaseRspModel<DX_LiveListRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getLiveList onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_LiveListRspModel model) {
                super.onSuccess(model);
                if (rspCode == 200 && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    @Override
    public String getLivePage(Integer id) {
        String sessionId = DX_Cache.getInstance().sessionId;
        // A missing sessionId becomes "", so DX_HttpUtil never receives null here and an address
        // is still requested.
        if (TextUtils.isEmpty(sessionId))
            sessionId = "";
        return DX_HttpUtil.getInstance().getLivePage(sessionId, id);
    }

    @Override
    public void getLiveShare(Integer id, Integer form, final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) return;
        if (!checkSessionIdAvailable(callBack)) return;
        String sessionId = DX_Cache.getInstance().sessionId;

        DX_HttpUtil.getInstance().getLiveShare(sessionId, id, form, new DX_JsonCallBack<DX_LiveShareRspModel>(new TypeToken<DX_BaseRspModel<DX_LiveShareRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getLiveShare onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_LiveShareRspModel model) {
                super.onSuccess(model);
                if (rspCode == 200 && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    @Override
    public void getLoginSms(String phone, Integer type, final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) return;

        DX_HttpUtil.getInstance().getLoginSms(phone, type, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getLoginSms onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel model) {
                super.onSuccess(model);
                // Only the status is checked, since the body model is empty. onSuccess receives ""
                // as its data, not the model.
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    @Override
    public void getMapDictionary(final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(ResStrings.error_local_data));
            return;
        }
        DX_HttpUtil.getInstance().getMapDictionary(sessionId, new DX_JsonCallBack<DX_MapInfoRspModel>(new TypeToken<DX_BaseRspModel<DX_MapInfoRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_MapInfoRspModel model) {
                super.onSuccess(model);
                // Unlike most calls here, a 200 reply counts as success even when the model is
                // null, so the callback may receive null data.
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    @Override
    public void getModPhoneCode(final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(ResStrings.error_local_data));
            return;
        }
        DX_HttpUtil.getInstance().getModPhoneCode(sessionId, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getModPhoneCode onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel model) {
                super.onSuccess(model);
                if (rspCode == 200) {
                    // Same "" payload as getLoginSms, because the reply body carries nothing.
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

}
