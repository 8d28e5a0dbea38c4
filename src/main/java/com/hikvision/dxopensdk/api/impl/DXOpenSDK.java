/*
 * Connects an app to a project server and to EZOpenSDK through one lazily created DXOpenSDK
 * instance. initLib must run first. It stores the Application as the static context, puts the
 * server URL and project id into DX_Cache, and asks the server for the key that initializes
 * EZOpenSDK and EZUIKit. getInstance throws until that context exists. login or getUserInfo then
 * store the session id in DX_Cache and hand the access token to EZOpenSDK, and later requests read
 * both from there. Request methods answer through a DXCallBack, page and query helpers return a
 * string or decrypted model directly, and device methods pass straight through to EZOpenSDK.
 */
package com.hikvision.dxopensdk.api.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import c.e.d.a.ResStrings;
import c.e.d.a.StringRes;

import com.ezvizuikit.open.EZUIKit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.IDXOpenSDK;
import com.hikvision.dxopensdk.constants.DX_HttpConstants;
import com.hikvision.dxopensdk.http.DX_HttpUtil;
import com.hikvision.dxopensdk.http.callback.DX_JsonCallBack;
import com.hikvision.dxopensdk.http.callback.detector.DX_DetectorJsonCallBack;
import com.hikvision.dxopensdk.http.requestModel.DX_AddLiveReqModel;
import com.hikvision.dxopensdk.http.requestModel.DX_ModShareInfoReqModel;
import com.hikvision.dxopensdk.http.requestModel.DX_ShareInfoReqModel;
import com.hikvision.dxopensdk.http.responseModel.DX_AdvertRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_AlarmListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_AppInfoRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_AppKeyRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_BaseRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraPicUrlRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_ChallengeCodeRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CheckPhoneRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CheckValidateCodeRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CommonMobConfigRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CustomerTrustDataRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_DevAlgorithmListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_EmptyRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_FaceMsgListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_FriendListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_GroupListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_KeylockOpenListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_KeylockUserListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LiveClassListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LiveListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LiveShareRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LoginRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_MapInfoRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_NoticeListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_PresetListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_PresetRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_PreviewUrlRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_ProjectNameRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_PtzControlGaRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_QRCodeRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_RecordListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_ShareListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_SwitchStatusRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_TrustConfigRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_UnReadAlarmRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_UploadIconRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_UserExistRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_UserInfoRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_VerifyCodeRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_WorkOrderListRspModel;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_BaseEZApiRspModel;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_BindIpcListRspModel;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_BindableCameraRspModel;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_BindableIpcListRspModel;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_DetectorListRspModel2;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_DetectorListRspModel;
import com.hikvision.dxopensdk.http.responseModel.huashucloud.DX_CloudStoreInfoRspModel;
import com.hikvision.dxopensdk.model.DX_LoginInfo;
import com.hikvision.dxopensdk.util.Base64Encoder;
import com.hikvision.dxopensdk.util.DX_AESUtil;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZDeviceUpgradeStatus;
import com.videogo.openapi.bean.EZDeviceVersion;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.wificonfig.APWifiConfig;

import d.a.a.a.a.h.NetworkUtil;
import d.a.a.a.a.h.NetworkUtils;
import d.a.a.a.a.h.c_2;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

/**
 * Entry point of the SDK. Errors raised before a request is sent use negative codes: -2 no
 * network, -3 no sessionId, -5 invalid parameters. Server results arrive through the same callback
 * with the server code, where 200 means success.
 * <p>
 * Facade over EZOpenSDK and DX_HttpUtil. Methods that touch ezOpenSDK return null, false or
 * nothing while it is null. Server calls report through DXCallBack: -2 means no network and -3
 * means no session, and both are sent before any request is made.
 * <p>
 * dx open sdk
 * <p>
 * Implementation of IDXOpenSDK. Most request methods follow one order: check the network, check
 * the cached sessionId, send through DX_HttpUtil, then turn the parsed reply into exactly one
 * onSuccess or onError call. Local failures use -2 for no network and -3 for a missing sessionId.
 * <p>
 * 功能描述:DX OpenSDK 对外封装方法实现类
 * <p>
 * Implements IDXOpenSDK by forwarding each call to DX_HttpUtil and reporting the result through
 * the caller's DXCallBack. Local pre-checks report -2 when the network is unavailable and -3 when
 * no session is cached, and send no request in either case.
 * <p>
 * Every callback method here runs the same checks in the same order before any request is sent. If
 * c_2.a(context) is false it reports -2. If no session id is cached it reports -3. Otherwise it
 * sends the request, and the result arrives only through callBack. The negative codes come from
 * this class, so callers can tell them apart from server codes. The context field is static and is
 * read in these early-exit paths, so it must be set before any of these methods is called.
 * <p>
 * 影像开放SDK功能实现类
 */
public class DXOpenSDK implements IDXOpenSDK {
    private static final String TAG = "DXOpenSDK";
    /**
     * Shared instance, built on the first getInstance call and never replaced or cleared in this
     * class; destroyLib leaves it in place.
     */
    private static DXOpenSDK dxOpenSDK;
    /**
     * Server-issued key kept by initLib only after EZOpenSDK.initLib accepts it, so getAppKey
     * returns null until initialization fully succeeds.
     */
    private static String appkey;
    /**
     * Application saved by initLib once its argument checks pass. The constructor refuses to run
     * without it, and the request methods use it to look up error-message strings, so it must be
     * set before any of them is called.
     */
    private static Context context;
    /**
     * EZOpenSDK handle taken once in the constructor. The device and player methods test it and
     * return null, false or nothing while it is null, instead of calling into the SDK.
     */
    private EZOpenSDK ezOpenSDK;

    /**
     * 这是一个私有化的构造函数
     */
    private DXOpenSDK() {
        // Enforces the order initLib then getInstance. context is only assigned inside initLib, so
        // building the instance earlier fails here with a clear message instead of failing later
        // when error strings are looked up.
        if (null == context) {
            throw new RuntimeException("getInstance() isn't used before initLib()!");
        }
        //初始化监控SDK
        ezOpenSDK = EZOpenSDK.getInstance();
    }

    /**
     * 检测网络连接是否可用
     *
     * @param callBack 回调接口
     * @return true: 可用，false: 不可用
     */
    private boolean checkNetworkAvailable(DXCallBack callBack) {
        // Callers return as soon as this gives false. The network error then stays the only
        // callback for that call, and no request is sent.
        if (NetworkUtil.isNetworkAvailable(context)) {
            return true;
        } else {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return false;
        }
    }

    /**
     * 检测sessionId是否可用
     *
     * @param callBack 回调接口
     * @return true: 可用，false: 不可用
     */
    private boolean checkSessionIdAvailable(DXCallBack callBack) {
        // TextUtils.isEmpty treats a null session (no login yet, or cleared by logout or
        // destroyLib) and an empty one the same way.
        if (!TextUtils.isEmpty(DX_Cache.getInstance().sessionId)) {
            return true;
        } else {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return false;
        }
    }

    /**
     * 销毁SDK，目前用作清除缓存
     */
    public static boolean destroyLib() {
        // Only the cached session id is dropped. context, URL, project id, the app key and the
        // token held by EZOpenSDK all stay, so session-bound requests fail their session check
        // until the next login. Always returns true.
        DX_Cache.getInstance().clearSessionId();
        return true;
    }

    /**
     * 根据错误码返回对应字符串：错误码为0时返回请求失败提示，错误信息为空时返回未知错误提示，否则返回错误信息
     */
    private String getErrorMsg(int rspCode, String rspMsg) {
        // Used by the onFail handlers to turn a transport failure into display text. Worked cases:
        // (0, "timeout") gives the request_failed string even though a message was supplied; (500,
        // null) and (500, "") give unknown_error; (500, "busy") returns "busy" unchanged.
        if (rspCode == 0) {
            return context.getString(StringRes.request_failed);
        } else if (TextUtils.isEmpty(rspMsg)) {
            return context.getString(StringRes.unknown_error);
        } else {
            return rspMsg;
        }
    }

    public static DXOpenSDK getInstance() {
        // Lazy creation. The first call runs the constructor, which throws if initLib has not
        // stored a context yet. Every later call returns that same object.
        if (dxOpenSDK == null) {
            dxOpenSDK = new DXOpenSDK();
        }
        return dxOpenSDK;
    }

    /**
     * Initialization runs in two stages. URL, project id and context are stored right away, and
     * the EZOpenSDK setup follows later, when the key request answers through callBack. All four
     * parameters are required: a null Application, an empty URL or project id, or a null callBack
     * stops the method before anything is stored.
     */
    public static void initLib(final Application application, String httpUrl, String projectId, final DXCallBack callBack) {
        if (application == null
                || TextUtils.isEmpty(httpUrl)
                || TextUtils.isEmpty(projectId)
                || callBack == null) {
            // With no callBack there is nobody to tell, so the method returns silently. Otherwise
            // the message comes from the given Application, else from the context of an earlier
            // initLib, and is the empty string when neither exists.
            if (callBack != null) {
                Context ctx = application != null ? application : context;
                callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_PARAMS, ctx != null ? ctx.getString(StringRes.param_invalid) : "");
            }
            return;
        }
        // Assigned before the network check and the key request, so getInstance works after this
        // point even if this call then reports a network or server failure.
        context = application;
        //初始化项目url
        DX_Cache.getInstance().httpUrl = httpUrl;
        //初始化项目id
        DX_Cache.getInstance().projectId = projectId;
        //此接口用作检测网络是否可用
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        // Without a network the URL and project id stay stored, but no key is requested and
        // EZOpenSDK is not initialized. A later initLib call is needed.
        if (!networkAvailable) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        // The anonymous TypeToken subclass keeps the full generic type
        // DX_BaseRspModel<DX_AppKeyRspModel> available at runtime, which Gson needs to parse the
        // wrapped reply. Every server request in this class builds its callback the same way.
        DX_HttpUtil.getInstance().getAppKey(projectId, new DX_JsonCallBack<DX_AppKeyRspModel>(new TypeToken<DX_BaseRspModel<DX_AppKeyRspModel>>() {
        }.getType()) {
            @Override
            public void onSuccess(DX_AppKeyRspModel rspModel) {
                super.onSuccess(rspModel);
                // A usable reply needs the success code, a parsed model and a non-empty key.
                // Anything else falls through to the error report below.
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && rspModel != null && !TextUtils.isEmpty(rspModel.appKey)) {
                    // EZUIKit is initialized with the key whether or not EZOpenSDK accepts it.
                    // Only the EZOpenSDK result decides whether the key is kept in appkey and
                    // whether success is reported.
                    boolean isSuccess = EZOpenSDK.initLib(application, rspModel.appKey);
                    //初始化EZUIKit
                    EZUIKit.initWithAppKey(application, rspModel.appKey);
                    if (isSuccess) {
                        appkey = rspModel.appKey;
                        callBack.onSuccess(rspCode, "");
                        return;
                    }
                }
                // Example: code 500 with no key and no message reports the init_failed text
                // followed by "(500)". A reply with the success code but an empty key, or one
                // where EZOpenSDK.initLib returned false, also ends here, carrying the server's
                // code.
                if (TextUtils.isEmpty(rspMsg)) {
                    rspMsg = context.getString(StringRes.init_failed) + "(" + rspCode + ")";
                }
                callBack.onError(rspCode, rspMsg);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                // Transport failures get the same fallback text. getErrorMsg is not used here, so
                // a code of 0 that comes with a message keeps that message.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = context.getString(StringRes.init_failed) + "(" + errCode + ")";
                }
                String logMsg = "getAppKey onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Checks the network, then the cached session id, and sends the request only if both pass.
     * Each early return reports once and sends nothing. On success the server's work-order model
     * is handed back. A success code with a null model is treated as failure.
     */
    @Override
    public void acceptWorkOrder(Integer workOrderId, Integer userId, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().acceptWorkOrder(sessionId, workOrderId, userId, new DX_JsonCallBack<DX_WorkOrderListRspModel>(new TypeToken<DX_BaseRspModel<DX_WorkOrderListRspModel>>() {
        }.getType()) {


            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "acceptWorkOrder onFail:" + errCode + "---" + errMsg;
                // Transport failures go through getErrorMsg, so a code of 0 becomes the generic
                // request_failed text instead of the raw message.
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_WorkOrderListRspModel model) {
                super.onSuccess(model);
                // Server-side refusals arrive through onSuccess with a non-success rspCode. rspMsg
                // is forwarded as it came, not through getErrorMsg, so the caller may get an empty
                // message here.
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Forwards token, channel number and source id together with the session. The result is a
     * plain status: success delivers an empty string instead of the parsed model, and any other
     * server code comes back with the server's message.
     */
    @Override
    public void addCamera(String accessToken, String channelNo, String sourceId, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }

        DX_HttpUtil.getInstance().addCamera(sessionId, accessToken, channelNo, sourceId, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {


            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "addCamera onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel model) {
                super.onSuccess(model);
                // Only rspCode is tested here. The parsed DX_EmptyRspModel is neither checked for
                // null nor passed on.
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * new_account is sent as it is, alongside the caller's accessToken and the cached session. As
     * with other status-only calls, success hands back an empty string.
     */
    @Override
    public void addFriend(String accessToken, String new_account, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().addFriend(sessionId, accessToken, new_account, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "addFriend onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel model) {
                super.onSuccess(model);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * type and groupName are forwarded without local checks. Success is decided by rspCode alone
     * and reported with an empty string.
     */
    @Override
    public void addGroup(Integer type, String groupName, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().addGroup(sessionId, type, groupName, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "addGroup onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel model) {
                super.onSuccess(model);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * The session check uses TextUtils.isEmpty, which rejects the same null-or-empty values as the
     * explicit test in the neighbouring methods. The request model is passed to DX_HttpUtil
     * unchanged.
     */
    @Override
    public void addLive(DX_AddLiveReqModel requestModel, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }

        DX_HttpUtil.getInstance().addLive(sessionId, requestModel, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "addLive onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel rspModel) {
                super.onSuccess(rspModel);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * The image file and panorama URL travel together with the channel and name. On success the
     * created preset comes back as DX_PresetRspModel, and a null model with a success code is
     * reported as an error.
     */
    @Override
    public void addPreset(Integer channelId, String name, File img, String panoramaUrl, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().addPreset(sessionId, channelId, name, img, panoramaUrl, new DX_JsonCallBack<DX_PresetRspModel>(new TypeToken<DX_BaseRspModel<DX_PresetRspModel>>() {
        }.getType()) {

            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "addPreset onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_PresetRspModel model) {
                super.onSuccess(model);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Needs no session, so it can run before login. Only the network is checked, and the advert
     * model must be non-null for success.
     */
    @Override
    public void advertPage(final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        DX_HttpUtil.getInstance().getAdvertInfo(new DX_JsonCallBack<DX_AdvertRspModel>(new TypeToken<DX_BaseRspModel<DX_AdvertRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "advertPage onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_AdvertRspModel model) {
                super.onSuccess(model);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Builds a page URL on the spot: there is no network check and no callback, and the string is
     * returned directly.
     */
    @Override
    public String appDownloadPage(String jsonParam) {
        String base64Str = jsonParam;
        // A null or empty jsonParam is passed on unchanged. Otherwise the UTF-8 bytes are Base64
        // encoded and line breaks are removed so the value stays on one line. For example, encoder
        // output "ab/c+d" becomes "abZYXGcZYJHd".
        if (!TextUtils.isEmpty(jsonParam)) {
            // Base64 with '/' and '+' replaced by URL-safe markers and line breaks removed
            base64Str = Base64Encoder.encode(jsonParam.getBytes(StandardCharsets.UTF_8)).replaceAll("\\/", "ZYXG").replaceAll("\\+", "ZYJH").replace("\r", "").replace("\n", "");
        }
        return DX_HttpUtil.getInstance().appDownloadPage(base64Str);
    }


    /**
     * Sends the alarm uuid with the session and reports a bare status. A server refusal keeps the
     * server's code and message.
     */
    @Override
    public void cancelAlarm(String uuid, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().cancelAlarm(sessionId, uuid, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {


            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "cancelAlarm onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel model) {
                super.onSuccess(model);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Unlike the detector calls that carry an EZOpenSDK token, this one uses the session id and
     * the DX_BaseRspModel reply envelope. channelNo, name and id are forwarded unchanged.
     */
    @Override
    public void changeDetectorName(String channelNo, String name, String id, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }

        DX_HttpUtil.getInstance().changeDetectorName(sessionId, channelNo, name, id, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {


            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "changeDetectorName onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel model) {
                super.onSuccess(model);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Uses the shared check helpers, then reads the session id from DX_Cache again. The helper has
     * just confirmed it is non-empty, so the value sent is the one that was checked. All other
     * arguments, including isFullScreen, are forwarded unchanged.
     */
    @Override
    public void checkCodeOfAuth(String channelNo, String channelPwd, String sharePhoneNo, String userName, String userCode, String longitude, boolean isFullScreen, final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) return;
        if (!checkSessionIdAvailable(callBack)) return;
        String sessionId = DX_Cache.getInstance().sessionId;

        DX_HttpUtil.getInstance().checkCodeOfAuth(sessionId, channelNo, channelPwd, sharePhoneNo, userName, userCode, longitude, isFullScreen, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {

            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "getVerifyCodeOfAuth onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel model) {
                super.onSuccess(model);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Sends the code with the session and reports status only: an empty string on success, and the
     * server's code and message otherwise.
     */
    @Override
    public void checkModPhoneCode(String code, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().checkModPhoneCode(sessionId, code, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {


            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "checkModPhoneCode onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel model) {
                super.onSuccess(model);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * phone is a Long and goes out together with randomId. Success needs both the success code and
     * a non-null DX_CheckPhoneRspModel.
     */
    @Override
    public void checkPhone(Long phone, String randomId, final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) return;
        if (!checkSessionIdAvailable(callBack)) return;
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().checkPhone(sessionId, phone, randomId, new DX_JsonCallBack<DX_CheckPhoneRspModel>(new TypeToken<DX_BaseRspModel<DX_CheckPhoneRspModel>>() {
        }.getType()) {

            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "checkPhone onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_CheckPhoneRspModel model) {
                super.onSuccess(model);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * No session is required, so this works before an account or login exists. Only the network is
     * checked.
     */
    @Override
    public void checkRegisterSms(String account, String validateCode, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }

        DX_HttpUtil.getInstance().checkRegisterSms(account, validateCode, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "checkRegisterSms onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel rspModel) {
                super.onSuccess(rspModel);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Sessionless like checkRegisterSms, but success returns a DX_CheckValidateCodeRspModel, and a
     * missing model counts as failure.
     */
    @Override
    public void checkValidateCode(String account, String validateCode, Integer type, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }

        DX_HttpUtil.getInstance().checkValidateCode(account, validateCode, type, new DX_JsonCallBack<DX_CheckValidateCodeRspModel>(new TypeToken<DX_BaseRspModel<DX_CheckValidateCodeRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "resetPassword onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_CheckValidateCodeRspModel rspModel) {
                super.onSuccess(rspModel);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && rspModel != null) {
                    callBack.onSuccess(rspCode, rspModel);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Synchronous pass-through. It returns false when EZOpenSDK is unavailable and otherwise the
     * SDK's own result. A BaseException thrown by the SDK reaches the caller unchanged.
     */
    @Override
    public boolean controlPTZ(String s, int channelNumber, EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action, int speed) throws BaseException {
        if (ezOpenSDK == null) {
            return false;
        }
        return ezOpenSDK.controlPTZ(s, channelNumber, command, action, speed);
    }

    /**
     * Returns null when EZOpenSDK is unavailable. Otherwise it clears EZOpenSDK's cached stream
     * info before building the player, a step createPlayerWithUrl does not take.
     */
    @Override
    public DXPlayer createPlayer(String deviceSerial, int cameraNo) {
        if (ezOpenSDK == null) {
            return null;
        }
        ezOpenSDK.clearStreamInfoCache();
        return new DXPlayer(deviceSerial, cameraNo);
    }

    /**
     * EZOpenSDK is only tested for presence here. The player is built from the stream URL alone,
     * and null is returned when the SDK handle is missing.
     */
    @Override
    public DXPlayer createPlayerWithUrl(String streamUrl) {
        if (null == ezOpenSDK) {
            return null;
        }
        return new DXPlayer(streamUrl);
    }

    /**
     * The share request model goes to DX_HttpUtil as it is, with no local field checks. The result
     * is a bare status: an empty string on success.
     */
    @Override
    public void createShare(DX_ShareInfoReqModel shareInfo, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().createShare(sessionId, shareInfo,
                new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "createShare onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }

                    @Override
                    public void onSuccess(DX_EmptyRspModel response) {
                        super.onSuccess(response);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Does nothing when EZOpenSDK is unavailable. Otherwise it clears the stream info cache that
     * createPlayer also clears before each new player.
     */
    @Override
    public void clearStreamInfoCache() {
        if (null == ezOpenSDK) {
            return;
        }
        ezOpenSDK.clearStreamInfoCache();
    }

    /**
     * cameraId and index are forwarded unchanged. Success is judged on rspCode alone and returns
     * an empty string.
     */
    @Override
    public void clearPreset(Integer cameraId, Integer index, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().clearPreset(sessionId, cameraId, index,
                new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "clearPreset onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }

                    @Override
                    public void onSuccess(DX_EmptyRspModel response) {
                        super.onSuccess(response);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Returns null when EZOpenSDK is unavailable. Otherwise it returns whatever bytes
     * EZOpenSDK.decryptData produces for this data and key.
     */
    @Override
    public byte[] decryptData(byte[] data, String secretKey) {
        if (null == ezOpenSDK) {
            return null;
        }
        return ezOpenSDK.decryptData(data, secretKey);
    }




    /**
     * state and deviceSerial go to the server unchanged. The reply carries no model, so success is
     * reported with an empty string.
     */
    @Override
    public void defence(Integer state, String deviceSerial, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().defence(sessionId, state, deviceSerial,
                new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {


                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "defence onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }

                    @Override
                    public void onSuccess(DX_EmptyRspModel response) {
                        super.onSuccess(response);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Removes one alarm by id using the cached session. A server refusal keeps the server's own
     * code and message.
     */
    @Override
    public void delAlarm(String alarmId, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().delAlarm(sessionId, alarmId,
                new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "delAlarm onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }

                    @Override
                    public void onSuccess(DX_EmptyRspModel response) {
                        super.onSuccess(response);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * cameraId is a String here, unlike the Integer ids used by getCamera and renameCamera. It is
     * forwarded as given.
     */
    @Override
    public void delCamera(String cameraId, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().delCamera(sessionId, cameraId,
                new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "delCamera onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }

                    @Override
                    public void onSuccess(DX_EmptyRspModel response) {
                        super.onSuccess(response);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * relationId identifies the link to remove and is forwarded with the session. Success returns
     * an empty string.
     */
    @Override
    public void delFriend(Integer relationId, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().delFriend(sessionId, relationId,
                new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "delFriend onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }

                    @Override
                    public void onSuccess(DX_EmptyRspModel response) {
                        super.onSuccess(response);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });


    }


    /**
     * groupId is forwarded with the session. Both early checks report before any request, and a
     * server refusal keeps the server's code and message.
     */
    @Override
    public void delGroup(Integer groupId, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }

        DX_HttpUtil.getInstance().delGroup(sessionId, groupId,
                new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "delGroup onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }

                    @Override
                    public void onSuccess(DX_EmptyRspModel response) {
                        super.onSuccess(response);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }


    /**
     * Sends both serial numbers through the session-based server API rather than the EZOpenSDK
     * token used by detectorCancelAlarm and setDetectorStatus.
     */
    @Override
    public void deleteDetector(String detectorSerial, String deviceSerial, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().deleteDetector(sessionId, detectorSerial,deviceSerial,
                new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "deleteDetector onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }

                    @Override
                    public void onSuccess(DX_EmptyRspModel response) {
                        super.onSuccess(response);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * shareInfoId is forwarded unchanged. Status-only result: an empty string on success.
     */
    @Override
    public void deleteShare(Integer shareInfoId, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().deleteShare(sessionId, shareInfoId,
                new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "deleteShare onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }

                    @Override
                    public void onSuccess(DX_EmptyRspModel response) {
                        super.onSuccess(response);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Success does not clear the cached session id. In this class only logout and destroyLib do
     * that, so later session-bound calls still pass the local check.
     */
    @Override
    public void deleteSingleUser(final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().deleteSingleUser(sessionId,
                new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "deleteSingleUser onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }

                    @Override
                    public void onSuccess(DX_EmptyRspModel response) {
                        super.onSuccess(response);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Goes to the EZ open API rather than the project server. There is no session check, the
     * EZOpenSDK access token is sent instead, and the reply is parsed by DX_DetectorJsonCallBack,
     * whose code and msg fields are read with 200 as the success value.
     */
    @Override
    public void detectorCancelAlarm(String token, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        // The token is whichever one login, getUserInfo or setAccessToken last gave EZOpenSDK.
        String accessToken = EZOpenSDK.getInstance().getEZAccessToken().getAccessToken();
        DX_HttpUtil.getInstance().detectorCancelAlarm(accessToken, token,
                new DX_DetectorJsonCallBack<DX_BaseEZApiRspModel>(new TypeToken<DX_BaseEZApiRspModel>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "changeDetectorName onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }


                    @Override
                    public void onSuccess(DX_BaseEZApiRspModel response) {
                        super.onSuccess(response);
                        if (code == 200 && response != null) {
                            callBack.onSuccess(code, response);
                        } else {
                            callBack.onError(code, msg);
                        }
                    }

                });

    }


    /**
     * deviceSerial and validateCode are forwarded with the session. Status-only result: an empty
     * string on success.
     */
    @Override
    public void encryptOff(String deviceSerial, String validateCode, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().encryptOff(sessionId, deviceSerial, validateCode,
                new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "encryptOff onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }


                    @Override
                    public void onSuccess(DX_EmptyRspModel response) {
                        super.onSuccess(response);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }


    /**
     * Counterpart of encryptOff that needs only the serial number. It reports status only.
     */
    @Override
    public void encryptOn(String deviceSerial, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().encryptOn(sessionId, deviceSerial,
                new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {

                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "encryptOn onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }

                    @Override
                    public void onSuccess(DX_EmptyRspModel response) {
                        super.onSuccess(response);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * The feedback text is sent with the session unchanged, with no length or empty check here.
     */
    @Override
    public void feedback(String content, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().feedback(sessionId, content,
                new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "feedBack onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }

                    @Override
                    public void onSuccess(DX_EmptyRspModel response) {
                        super.onSuccess(response);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Synchronous. The reply comes back as the return value, not through a callback, and no
     * network or session check runs. An empty account returns null without calling DX_HttpUtil.
     */
    @Override
    public DX_PreviewUrlRspModel findPreviewUrlByUserAndCamera(String account, String deviceSerial, String camerNo) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        String res = DX_HttpUtil.getInstance().findPreviewUrlByUserAndCamera(account, deviceSerial, camerNo);
        Gson gson = new Gson();
        // The reply is decrypted before parsing. A null or unparsable result makes trim or Gson
        // throw inside the try, and any such exception becomes a null return.
        res = DX_AESUtil.decrypt(res);
        DX_PreviewUrlRspModel drsm = null;
        try {
            drsm = gson.fromJson(res.trim(), DX_PreviewUrlRspModel.class);
        } catch (Exception e) {
            return null;
        }
        return drsm;
    }

    /**
     * Looks up an account by name with the session. Success needs a non-null DX_UserInfoRspModel.
     */
    @Override
    public void findUserForFriend(String account, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().findUserForFriend(sessionId, account,
                new DX_JsonCallBack<DX_UserInfoRspModel>(new TypeToken<DX_BaseRspModel<DX_UserInfoRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "findUserForFriend onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }

                    @Override
                    public void onSuccess(DX_UserInfoRspModel response) {
                        super.onSuccess(response);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && response != null) {
                            callBack.onSuccess(rspCode, response);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * The network check goes through c_2.a(context), and a false result reports the network error.
     * The file list travels with the report text to DX_HttpUtil, and success returns the updated
     * DX_WorkOrderListRspModel.
     */
    @Override
    public void finishWorkOrder(Integer workOrderId, String reportInfo, List<File> fileList, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }

        Type finishWorkOrderType = new TypeToken<DX_BaseRspModel<DX_WorkOrderListRspModel>>() {
        }.getType();
        DX_HttpUtil.getInstance().finishWorkOrder(sessionId, workOrderId, reportInfo, fileList,
                new DX_JsonCallBack<DX_WorkOrderListRspModel>(finishWorkOrderType) {
                    @Override
                    public void onFail(int code, String errorMsg) {
                        super.onFail(code, errorMsg);
                        String log = "finishWorkOrder onFail:" + code + "---" + errorMsg;
                        dxCallBack.onError(code, DXOpenSDK.this.getErrorMsg(code, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_WorkOrderListRspModel dx_workOrderListRspModel) {
                        super.onSuccess(dx_workOrderListRspModel);
                        if (DX_HttpConstants.DX_RSP_STATUS_SUCCESS == this.rspCode && null != dx_workOrderListRspModel) {
                            dxCallBack.onSuccess(this.rspCode, dx_workOrderListRspModel);
                        } else {
                            dxCallBack.onError(this.rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Returns false without calling EZOpenSDK when the handle is missing. Otherwise the SDK's
     * result and any BaseException pass through.
     */
    @Override
    public boolean formatStorage(String serialNum, int storageIndex) throws BaseException {
        if (null != ezOpenSDK) {
            return ezOpenSDK.formatStorage(serialNum, storageIndex);
        }
        return false;
    }


    /**
     * Fetches a single alarm, and the reply type is the list model DX_AlarmListRspModel. A null
     * model with a success code is reported as an error.
     */
    @Override
    public void getAlarm(Integer alarmId, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }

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
                if (DX_HttpConstants.DX_RSP_STATUS_SUCCESS == this.rspCode && null != dx_alarmListRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_alarmListRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * All filters, including the time strings and cameraId, go to DX_HttpUtil without format or
     * range checks. Paging uses startIndex and pageSize as given.
     */
    @Override
    public void getAlarmList(Integer startIndex, Integer pageSize, Integer isRead, Integer alarmLevel, String startTime, String endTime, String cameraId, DXCallBack dxCallBack) {
        String sessionId;
        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        Type getAlarmListType = new TypeToken<DX_BaseRspModel<DX_AlarmListRspModel>>() {
        }.getType();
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
                if (DX_HttpConstants.DX_RSP_STATUS_SUCCESS == this.rspCode && null != dx_alarmListRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_alarmListRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Null until an initLib call has finished with EZOpenSDK.initLib accepting the key.
     */
    public String getAppKey() {
        return appkey;
    }

    /**
     * EZ open API call. Only the network is checked, the EZOpenSDK token replaces the session, and
     * success needs code 200 and a non-null model. The TypeToken names the bare model because this
     * reply has no DX_BaseRspModel wrapper.
     */
    @Override
    public void getBindIpcList(String parentSerialNum, String keyword, DXCallBack dxCallBack) {

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String accessToken = EZOpenSDK.getInstance().getEZAccessToken().getAccessToken();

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
                if (200 == code && null != response) {
                    dxCallBack.onSuccess(code, response);
                } else {
                    dxCallBack.onError(code, msg);
                }
            }
        });
    }

    /**
     * Session-based query. Success needs the success code and a non-null
     * DX_BindableCameraRspModel.
     */
    @Override
    public void getBindableCameraList(String deviceSerial, DXCallBack dxCallBack) {
        String sessionId;
        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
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
                if (DX_HttpConstants.DX_RSP_STATUS_SUCCESS == this.rspCode && null != dx_bindableCameraRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_bindableCameraRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * EZ open API counterpart of getBindIpcList without a keyword. It uses the token from
     * EZOpenSDK and checks code 200.
     */
    @Override
    public void getBindableIpcList(String parentSerialNum, DXCallBack dxCallBack) {
        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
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

    /**
     * Uses the same reply type as getBindableCameraList but a different DX_HttpUtil method, and
     * adds a keyword filter.
     */
    @Override
    public void getBoundCameraList(String deviceSerial, String keyword, DXCallBack dxCallBack) {
        String sessionId;
        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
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
                if (DX_HttpConstants.DX_RSP_STATUS_SUCCESS == this.rspCode && null != dx_bindableCameraRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_bindableCameraRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Fetches one camera by id, yet parses the reply as DX_CameraListRspModel. Success needs a
     * non-null model.
     */
    @Override
    public void getCamera(Integer cameraId, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }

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
                if (DX_HttpConstants.DX_RSP_STATUS_SUCCESS == this.rspCode && null != dx_camera_rspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_camera_rspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Looks a camera up by device serial and camera serial. The reply shares the list model with
     * getCamera.
     */
    @Override
    public void getCameraBySn(String deviceSerial, String cameraSn, DXCallBack dxCallBack) {
        String sessionId;
        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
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
                if (DX_HttpConstants.DX_RSP_STATUS_SUCCESS == this.rspCode && null != dx_cameraListRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_cameraListRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * The DX_HttpUtil argument order differs from this method's: cameraName goes before
     * startIndex. Keep that order when changing either signature.
     */
    @Override
    public void getCameraList(Integer startIndex, String cameraName, Integer pageSize, String cameraSn, Integer customerCid, Integer outDoor, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }

        Type getCameraListType = new TypeToken<DX_BaseRspModel<DX_CameraListRspModel>>() {
        }.getType();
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
                if (DX_HttpConstants.DX_RSP_STATUS_SUCCESS == this.rspCode && null != dx_camera_rspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_camera_rspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * sessionId is the third argument of DX_HttpUtil.getCameraListByGroup, after groupId and
     * startIndex, while most calls here put it first.
     */
    @Override
    public void getCameraListByGroup(Integer groupId, Integer startIndex, Integer pageSize, Integer isOnLine, Integer isGuest, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }

        Type getCameraListByGroupType = new TypeToken<DX_BaseRspModel<DX_CameraListRspModel>>() {
        }.getType();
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
                if (DX_HttpConstants.DX_RSP_STATUS_SUCCESS == this.rspCode && null != dx_camera_rspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_camera_rspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Reads a camera's picture URL. setCameraPicUrl uploads a new picture and returns the same
     * model type.
     */
    @Override
    public void getCameraPicUrl(Integer cameraId, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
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
                if (DX_HttpConstants.DX_RSP_STATUS_SUCCESS == this.rspCode && null != dx_cameraPicUrl_rspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_cameraPicUrl_rspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Sessionless. It sends the projectId that initLib stored in DX_Cache, so before initLib it
     * sends whatever DX_Cache holds at that point.
     */
    @Override
    public void getChallengeCode(String serialNum, Integer channelNo, DXCallBack dxCallBack) {
        if (!checkNetworkAvailable(dxCallBack)) {
            return;
        }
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
                if (DX_HttpConstants.DX_RSP_STATUS_SUCCESS == this.rspCode && null != dx_challengeCodeRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_challengeCodeRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Queries cloud storage details for a serial and channel number. Success requires a non-null
     * DX_CloudStoreInfoRspModel.
     */
    @Override
    public void getCloudStoreInfo(String serial, int channelNo, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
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
                if (DX_HttpConstants.DX_RSP_STATUS_SUCCESS == this.rspCode && null != dx_cloudStoreInfoModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_cloudStoreInfoModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Sessionless project-level query that uses the cached projectId. Only the network is checked
     * before sending.
     */
    @Override
    public void getCommonMobConfig(DXCallBack dxCallBack) {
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
                if (DX_HttpConstants.DX_RSP_STATUS_SUCCESS == this.rspCode && null != dx_commonMobConfigRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_commonMobConfigRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Sends customerCode with the session. A null model with a success code is reported as an
     * error.
     */
    @Override
    public void getCustomerTrustData(String customerCode, DXCallBack dxCallBack) {
        String sessionId;

        //check if network ok
        if (!c_2.a(context)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }

        //check if got sessionId
        sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            dxCallBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }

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
                if (DX_HttpConstants.DX_RSP_STATUS_SUCCESS == this.rspCode && null != dx_customerTrustDataRspModel) {
                    dxCallBack.onSuccess(this.rspCode, dx_customerTrustDataRspModel);
                } else {
                    dxCallBack.onError(this.rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Uses NetworkUtils and the ResStrings error_net text, so its no-network message can be worded
     * differently from methods that use StringRes, even though the error code constant is the
     * same. Authentication uses the EZOpenSDK token.
     */
    @Override
    public void getDetectorList(String deviceSerial, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(ResStrings.error_net));
            return;
        }

        String accessToken = EZOpenSDK.getInstance().getEZAccessToken().getAccessToken();

        DX_HttpUtil.getInstance().getDetectorList(accessToken, deviceSerial, new DX_DetectorJsonCallBack<DX_DetectorListRspModel>(new TypeToken<DX_DetectorListRspModel>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String logMsg = "getDetectorList onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_DetectorListRspModel query) {
                super.onSuccess(query);
                if (code == 200 && query != null) {
                    callBack.onSuccess(code, query);
                } else {
                    callBack.onError(code, msg);
                }
            }
        });

    }

    /**
     * Session-based counterpart of getDetectorList. The caller supplies projectId instead of the
     * cached one, and a missing session is reported with the ResStrings error_local_data text.
     */
    @Override
    public void getDetectorList2(String projectId, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(ResStrings.error_local_data));
            return;
        }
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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && query != null) {
                    callBack.onSuccess(rspCode, query);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * Fetches algorithm settings for a detector id. setDevAlgConfig writes one of these settings
     * back.
     */
    @Override
    public void getDevAlgorithmConfig(Integer detectorId, final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) return;
        if (!checkSessionIdAvailable(callBack)) return;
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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * Forwards to DX_HttpUtil.setDevAlgorithmConfig. type and value are sent as strings without
     * local validation, and success returns an empty string.
     */
    @Override
    public void setDevAlgConfig(Integer cameraId, String type, String value, final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) return;
        if (!checkSessionIdAvailable(callBack)) return;
        String sessionId = DX_Cache.getInstance().sessionId;

        DX_HttpUtil.getInstance().setDevAlgorithmConfig(sessionId, cameraId, type, value, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel model) {
                super.onSuccess(model);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Returns null when EZOpenSDK is unavailable, so a null result can mean either no SDK handle
     * or whatever EZOpenSDK itself returned.
     */
    @Override
    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        if (ezOpenSDK == null)
            return null;
        return ezOpenSDK.getDeviceInfo(deviceSerial);
    }

    /**
     * Same null-when-no-SDK rule as getDeviceInfo. BaseException from EZOpenSDK reaches the
     * caller.
     */
    @Override
    public EZDeviceUpgradeStatus getDeviceUpgradeStatus(String deviceSerial) throws BaseException {
        if (ezOpenSDK == null)
            return null;
        return ezOpenSDK.getDeviceUpgradeStatus(deviceSerial);
    }

    /**
     * Same null-when-no-SDK rule. Version data comes straight from EZOpenSDK.
     */
    @Override
    public EZDeviceVersion getDeviceVersion(String deviceSerial) throws BaseException {
        if (ezOpenSDK == null)
            return null;
        return ezOpenSDK.getDeviceVersion(deviceSerial);
    }

    /**
     * DX_HttpUtil receives pageSize, deviceId, pageNo in that order, unlike this method's
     * parameter order.
     */
    @Override
    public void getFaceMsgList(Integer deviceId, Integer pageSize, Integer pageNo, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(ResStrings.error_local_data));
            return;
        }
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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && query != null) {
                    callBack.onSuccess(rspCode, query);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * Fetches one friend record by id, parsed as DX_FriendListRspModel. Network and session errors
     * use the ResStrings texts.
     */
    @Override
    public void getFriend(Integer id, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(ResStrings.error_local_data));
            return;
        }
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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * Pages friend records with pageNo and pageSize as given. A null model with a success code is
     * an error.
     */
    @Override
    public void getFriendList(Integer pageNo, Integer pageSize, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(ResStrings.error_local_data));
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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * Reads the switch state for userId with the shared check helpers.
     * setFullDayRecordSwitchStatus writes it, keyed by cameraId.
     */
    @Override
    public void getFullDayRecordSwitchStatus(Integer userId, final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) return;
        if (!checkSessionIdAvailable(callBack)) return;
        String sessionId = DX_Cache.getInstance().sessionId;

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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * Single page index, no page size, forwarded with the session. Errors before sending use the
     * ResStrings texts.
     */
    @Override
    public void getGroupList(Integer pageIndex, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(ResStrings.error_local_data));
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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * Sessionless, so it works before login. The cached projectId is sent with account and
     * service.
     */
    @Override
    public void getIsUserExist(String account, Integer service, final DXCallBack callBack) {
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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * Same pattern as getFullDayRecordSwitchStatus. Success requires a non-null
     * DX_SwitchStatusRspModel.
     */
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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * The session check uses TextUtils.isEmpty. Success needs a non-null DX_LiveClassListRspModel.
     */
    @Override
    public void getLiveClassList(final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(ResStrings.error_local_data));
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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * Pages live entries of one class with index and pageSize as given.
     */
    @Override
    public void getLiveList(Integer classId, Integer index, Integer pageSize, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(ResStrings.error_local_data));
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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * Returns a page URL directly, with no network check. A missing session is replaced by an
     * empty string, so a URL is still built before login.
     */
    @Override
    public String getLivePage(Integer id) {
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId))
            sessionId = "";
        return DX_HttpUtil.getInstance().getLivePage(sessionId, id);
    }

    /**
     * id and form are forwarded with the session. The reply model is required on success.
     */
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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * Sessionless, so it can run before login. phone and type go out unchanged, and success
     * returns an empty string.
     */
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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * Unlike most queries, success here does not require a non-null model: the parsed
     * DX_MapInfoRspModel is forwarded as received, which may be null.
     */
    @Override
    public void getMapDictionary(final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(ResStrings.error_local_data));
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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * Needs only the session. The result is status-only.
     */
    @Override
    public void getModPhoneCode(final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(ResStrings.error_net));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(ResStrings.error_local_data));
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
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });

    }

    /**
     * The network check goes through c_2.a(context). Success needs a non-null
     * DX_ShareListRspModel, the same type getShareToMe returns.
     */
    @Override
    public void getMyShare(Integer pageNo, Integer pageSize, final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().getMyShare(sessionId, pageNo, pageSize,
                new DX_JsonCallBack<DX_ShareListRspModel>(new TypeToken<DX_BaseRspModel<DX_ShareListRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        String logMsg = "getMyShare onFail:" + errorCode + "---" + errorMsg;
                        callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_ShareListRspModel bean) {
                        super.onSuccess(bean);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Returns a URL directly. A missing session becomes an empty string rather than stopping the
     * call.
     */
    @Override
    public String getNoticeDetail(String id) {
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return DX_HttpUtil.getInstance().noticeDetailPage(sessionId, id);
    }

    /**
     * Pages notices with pageNo and pageSize as given. The network check goes through
     * c_2.a(context).
     */
    @Override
    public void getNoticeList(Integer pageNo, Integer pageSize, final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().getNoticeList(sessionId, pageNo, pageSize,
                new DX_JsonCallBack<DX_NoticeListRspModel>(new TypeToken<DX_BaseRspModel<DX_NoticeListRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        String logMsg = "getNoticeList onFail:" + errorCode + "---" + errorMsg;
                        callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_NoticeListRspModel bean) {
                        super.onSuccess(bean);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Uses the shared check helpers. keylockId and the paging values are forwarded unchanged.
     */
    @Override
    public void getOpenListOfKeylock(Integer pageNo, Integer pageSize, Integer keylockId, final DXCallBack callBack) {
        //先检测网络
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        //检测会话id
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().getOpenListOfKeylock(sessionId, pageNo, pageSize, keylockId,
                new DX_JsonCallBack<DX_KeylockOpenListRspModel>(new TypeToken<DX_BaseRspModel<DX_KeylockOpenListRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        String logMsg = "getOpenListOfKeylock onFail:" + errorCode + "---" + errorMsg;
                        callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_KeylockOpenListRspModel bean) {
                        super.onSuccess(bean);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Returns the presets of a channel. The reply must be non-null on success.
     */
    @Override
    public void getPresetList(Integer channelNo, final DXCallBack callBack) {
        //先检测网络
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        //检测会话id
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().getPresetList(sessionId, channelNo,
                new DX_JsonCallBack<DX_PresetListRspModel>(new TypeToken<DX_BaseRspModel<DX_PresetListRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        String logMsg = "getPresetList onFail:" + errorCode + "---" + errorMsg;
                        callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_PresetListRspModel bean) {
                        super.onSuccess(bean);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Sessionless. It sends the cached projectId and needs only the network.
     */
    @Override
    public void getProjectName(final DXCallBack callBack) {
        //先检测网络
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        String projectId = DX_Cache.getInstance().projectId;
        DX_HttpUtil.getInstance().getProjectName(projectId,
                new DX_JsonCallBack<DX_ProjectNameRspModel>(new TypeToken<DX_BaseRspModel<DX_ProjectNameRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        String logMsg = "getProjectName onFail:" + errorCode + "---" + errorMsg;
                        callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_ProjectNameRspModel bean) {
                        super.onSuccess(bean);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Same empty-session rule as getNoticeDetail, but goes to
     * DX_HttpUtil.noticeDetailPageFromPush.
     */
    @Override
    public String getPushNoticeDetail(String id) {
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return DX_HttpUtil.getInstance().noticeDetailPageFromPush(sessionId, id);
    }

    /**
     * Sends both the cached session id and the cached projectId with the serial and verification
     * code.
     */
    @Override
    public void getQRCodeURL(String deviceSerial, String verifycode, final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        String projectId = DX_Cache.getInstance().projectId;
        DX_HttpUtil.getInstance().getQRCodeURL(sessionId, deviceSerial, verifycode, projectId,
                new DX_JsonCallBack<DX_QRCodeRspModel>(new TypeToken<DX_BaseRspModel<DX_QRCodeRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        String logMsg = "getQRCodeURL onFail:" + errorCode + "---" + errorMsg;
                        callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_QRCodeRspModel bean) {
                        super.onSuccess(bean);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Sessionless registration code request. It sends the cached projectId with the telephone
     * number.
     */
    @Override
    public void getRegisterSms(String telephone, final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String projectId = DX_Cache.getInstance().projectId;
        DX_HttpUtil.getInstance().getRegisterSms(telephone, projectId, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                String logMsg = "getRegisterSms onFail:" + errorCode + "---" + errorMsg;
                callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel bean) {
                super.onSuccess(bean);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Sessionless, and no projectId is sent. telephoneOrEmail and type go out unchanged.
     */
    @Override
    public void getResetPassCodeSms(String telephoneOrEmail, Integer type, final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        DX_HttpUtil.getInstance().getResetPassCodeSms(telephoneOrEmail, type, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                String logMsg = "getResetPassCodeSms onFail:" + errorCode + "---" + errorMsg;
                callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel bean) {
                super.onSuccess(bean);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Reads a switch state by sceneId. setSceneSwitchStatus writes the matching value keyed by
     * cameraId.
     */
    @Override
    public void getSceneSwitchStatus(Integer sceneId, final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().getSceneSwitchStatus(sessionId, sceneId,
                new DX_JsonCallBack<DX_SwitchStatusRspModel>(new TypeToken<DX_BaseRspModel<DX_SwitchStatusRspModel>>() {
                }.getType()) {

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        String logMsg = "getSceneSwitchStatus onFail:" + errorCode + "---" + errorMsg;
                        callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_SwitchStatusRspModel bean) {
                        super.onSuccess(bean);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Mirror of getMyShare for shares received, with the same checks and reply type.
     */
    @Override
    public void getShareToMe(Integer pageNo, Integer pageSize, final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().getShareToMe(sessionId, pageNo, pageSize,
                new DX_JsonCallBack<DX_ShareListRspModel>(new TypeToken<DX_BaseRspModel<DX_ShareListRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        String logMsg = "getShareToMe onFail:" + errorCode + "---" + errorMsg;
                        callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_ShareListRspModel bean) {
                        super.onSuccess(bean);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Reads a switch state by channel number. Success needs a non-null DX_SwitchStatusRspModel.
     */
    @Override
    public void getSslSwitchStatus(Integer sslChannelNo, final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().getSslSwitchStatus(sessionId, sslChannelNo,
                new DX_JsonCallBack<DX_SwitchStatusRspModel>(new TypeToken<DX_BaseRspModel<DX_SwitchStatusRspModel>>() {
                }.getType()) {

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        String logMsg = "getSslSwitchStatus onFail:" + errorCode + "---" + errorMsg;
                        callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_SwitchStatusRspModel bean) {
                        super.onSuccess(bean);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Returns null when EZOpenSDK is unavailable. Otherwise it returns the SDK's list, and its
     * exceptions pass through.
     */
    @Override
    public List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        if (ezOpenSDK == null) {
            return null;
        }
        return ezOpenSDK.getStorageStatus(deviceSerial);
    }

    /**
     * Takes no arguments beyond the session. The reply model is required on success.
     */
    @Override
    public void getTrustConfig(final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().getTrustConfig(sessionId,
                new DX_JsonCallBack<DX_TrustConfigRspModel>(new TypeToken<DX_BaseRspModel<DX_TrustConfigRspModel>>() {
                }.getType()) {

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        String logMsg = "getTrustConfig onFail:" + errorCode + "---" + errorMsg;
                        callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_TrustConfigRspModel bean) {
                        super.onSuccess(bean);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Counts unread alarms for a channel. The count model must be non-null on success.
     */
    @Override
    public void getUnReadAlarmCount(Integer channelNo, final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().getUnReadAlarmCount(sessionId, channelNo,
                new DX_JsonCallBack<DX_UnReadAlarmRspModel>(new TypeToken<DX_BaseRspModel<DX_UnReadAlarmRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        String logMsg = "getUnReadAlarmCount onFail:" + errorCode + "---" + errorMsg;
                        callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_UnReadAlarmRspModel bean) {
                        super.onSuccess(bean);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Refreshes the login state from the server with the current session. A success reply replaces
     * the cached session id and the EZOpenSDK token, just as login does.
     */
    @Override
    public void getUserInfo(final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().getUserInfo(sessionId,
                new DX_JsonCallBack<DX_LoginRspModel>(new TypeToken<DX_BaseRspModel<DX_LoginRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        String logMsg = "getUserInfo onFail:" + errorCode + "---" + errorMsg;
                        callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_LoginRspModel bean) {
                        super.onSuccess(bean);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && bean != null) {
                            DX_LoginInfo rspLoginInfo = bean.loginInfo;
                            // A success code alone is not enough. Missing loginInfo or userInfo,
                            // or an empty sessionId or accessToken, is reported with the dedicated
                            // login error code and the login_incomplete text, and no cached state
                            // changes.
                            if (rspLoginInfo == null || bean.userInfo == null
                                    || TextUtils.isEmpty(rspLoginInfo.sessionId) || TextUtils.isEmpty(rspLoginInfo.accessToken)) {
                                String msg = context.getString(StringRes.login_incomplete);
                                callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_LOGIN, msg);
                                return;
                            }
                            // The session is stored before the token and before onSuccess, so code
                            // run from the callback already sees the new session in DX_Cache.
                            DX_Cache.getInstance().sessionId = bean.loginInfo.sessionId;
                            if (EZOpenSDK.getInstance() != null) {
                                EZOpenSDK.getInstance().setAccessToken(bean.loginInfo.accessToken);
                            }
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Lists users of a keylock. Uses the shared check helpers and requires a non-null model.
     */
    @Override
    public void getUserListOfKeylock(Integer keylockId, final DXCallBack callBack) {
        //先检测网络
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        //检测会话id
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().getUserListOfKeylock(sessionId, keylockId,
                new DX_JsonCallBack<DX_KeylockUserListRspModel>(new TypeToken<DX_BaseRspModel<DX_KeylockUserListRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        String logMsg = "getUserListOfKeylock onFail:" + errorCode + "---" + errorMsg;
                        callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_KeylockUserListRspModel bean) {
                        super.onSuccess(bean);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * The session id is read before the helper check. The helper reads the same cache, so a null
     * or empty value is still reported before sending.
     */
    @Override
    public void getVerifyCodeOfAuth(String authType, final DXCallBack callBack) {
        //先检测网络
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        DX_HttpUtil.getInstance().getVerifyCodeOfAuth(sessionId, authType, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                String logMsg = "getVerifyCodeOfAuth onFail:" + errorCode + "---" + errorMsg;
                callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel bean) {
                super.onSuccess(bean);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Sessionless. It sends clientType with the cached projectId and requires a non-null
     * DX_AppInfoRspModel.
     */
    @Override
    public void getVersionInfo(String clientType, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String projectId = DX_Cache.getInstance().projectId;
        DX_HttpUtil.getInstance().getVersionInfo(clientType, projectId, new com.hikvision.dxopensdk.http.callback.DX_JsonCallBack<DX_AppInfoRspModel>(new TypeToken<DX_BaseRspModel<DX_AppInfoRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "getVersionInfo onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_AppInfoRspModel t) {
                super.onSuccess(t);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && t != null) {
                    callBack.onSuccess(rspCode, t);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Fetches one work order by id. The reply shares DX_WorkOrderListRspModel with the list and
     * accept and finish calls.
     */
    @Override
    public void getWorkOrder(Integer id, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().getWorkOrder(session, id, new DX_JsonCallBack<DX_WorkOrderListRspModel>(new TypeToken<DX_BaseRspModel<DX_WorkOrderListRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "getWorkOrder onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_WorkOrderListRspModel t) {
                super.onSuccess(t);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && t != null) {
                    callBack.onSuccess(rspCode, t);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * timeStamp and type are passed through as filters with pageNo. The model must be non-null on
     * success.
     */
    @Override
    public void getWorkOrderList(Integer pageNo, Long timeStamp, Integer type, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().getWorkOrderList(session, pageNo, timeStamp, type, new DX_JsonCallBack<DX_WorkOrderListRspModel>(new TypeToken<DX_BaseRspModel<DX_WorkOrderListRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "getWorkOrderList onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_WorkOrderListRspModel t) {
                super.onSuccess(t);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && t != null) {
                    callBack.onSuccess(rspCode, t);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Returns a URL directly. An absent session becomes an empty string.
     */
    @Override
    public String helperPage() {
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return DX_HttpUtil.getInstance().helperPage(sessionId);
    }

    /**
     * Sends verifyId with the session. The result is status-only.
     */
    @Override
    public void localVerify(String verifyId, DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().localVerify(sessionId, verifyId, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "localVerify onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel t) {
                super.onSuccess(t);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Sessionless, since it creates the session. The cached projectId accompanies the credentials
     * and device details. On success the session id and EZOpenSDK access token from the reply
     * become the state that later requests read.
     */
    @Override
    public void login(String name, String password, String areaCode, Integer loginType, String vCode, String xPhone, String clientType, boolean remember, String xMac, String xIp, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String projectId = DX_Cache.getInstance().projectId;
        DX_HttpUtil.getInstance().login(name, password, areaCode, loginType, vCode, xPhone, clientType, remember, xMac, xIp, projectId, new DX_JsonCallBack<DX_LoginRspModel>(new TypeToken<DX_BaseRspModel<DX_LoginRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "login onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_LoginRspModel t) {
                super.onSuccess(t);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && t != null) {
                    // Same completeness rule as getUserInfo: without both ids and both info
                    // blocks, the login error code is reported and nothing is cached.
                    if (t.loginInfo == null || t.userInfo == null || TextUtils.isEmpty(t.loginInfo.sessionId) || TextUtils.isEmpty(t.loginInfo.accessToken)) {
                        String errorMsg = DXOpenSDK.context.getString(StringRes.login_incomplete);
                        callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_LOGIN, errorMsg);
                        return;
                    }
                    // The session is cached before the token is handed to EZOpenSDK and before the
                    // callback runs, so the caller can issue session-bound requests from
                    // onSuccess.
                    DX_Cache.getInstance().sessionId = t.loginInfo.sessionId;
                    if (EZOpenSDK.getInstance() != null) {
                        EZOpenSDK.getInstance().setAccessToken(t.loginInfo.accessToken);
                    }
                    callBack.onSuccess(rspCode, t);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Requires a session to log out. The cached session is cleared only when the server answers
     * with the success code, so after a failure the old session stays usable locally.
     */
    @Override
    public void logout(String msgToken, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().logout(session, msgToken, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "logout onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel t) {
                super.onSuccess(t);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    // Only DX_Cache is cleared. The token previously given to EZOpenSDK is left as
                    // it is.
                    DX_Cache.getInstance().clearSessionId();
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * userId and realName are forwarded with the session. Success returns an empty string.
     */
    @Override
    public void modFriend(Integer userId, String realName, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().modFriend(session, userId, realName, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "modFriend onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel t) {
                super.onSuccess(t);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Renames a group. The parameter is called realName but is sent as the group's name argument
     * unchanged.
     */
    @Override
    public void modGroup(Integer groupId, String realName, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().modGroup(session, groupId, realName, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "modGroup onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel t) {
                super.onSuccess(t);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * All password and security fields, plus the force flag, go to DX_HttpUtil unchanged. No
     * comparison or empty check is done locally.
     */
    @Override
    public void modPassword(String newPwd, String oldPwd, String secQ, String secA, String secQKey, String secValue, boolean force, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().modPassword(session, newPwd, oldPwd, secQ, secA, secQKey, secValue, force, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "modPassword onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel t) {
                super.onSuccess(t);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Sends the new phone number with the session and reports status only.
     */
    @Override
    public void modPhone(String newPhone, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().modPhone(session, newPhone, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "modPhone onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel t) {
                super.onSuccess(t);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * The modification model is forwarded as given. Success returns an empty string.
     */
    @Override
    public void modShare(DX_ModShareInfoReqModel infoReqModel, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().modShare(session, infoReqModel, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "modShare onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel t) {
                super.onSuccess(t);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * name, type, age and isAuto are forwarded unchanged. The result is status-only.
     */
    @Override
    public void modUserInfo(String name, Integer type, Integer age, boolean isAuto, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().modUserInfo(session, name, type, age, isAuto, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "modUserInfo onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel t) {
                super.onSuccess(t);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * direction is an Integer passed straight to the server. There is no range check here.
     */
    @Override
    public void moveCamera(String deviceSerial, Integer direction, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().moveCamera(session, deviceSerial, direction, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "moveCamera onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel t) {
                super.onSuccess(t);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * presetId and auto are forwarded with the session. Success returns an empty string.
     */
    @Override
    public void movePreset(Integer presetId, Integer auto, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().movePreset(session, presetId, auto, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "movePreset onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel t) {
                super.onSuccess(t);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Does nothing when EZOpenSDK is unavailable. Otherwise both arguments go to
     * EZOpenSDK.openCloudPage, and its BaseException reaches the caller.
     */
    @Override
    public void openCloudPage(String title, int quality) throws BaseException {
        if (ezOpenSDK == null) {
            return;
        }
        ezOpenSDK.openCloudPage(title, quality);
    }

    /**
     * Passes deviceSerial as the first argument and 1 as the second argument of the two-argument
     * overload, so the null-SDK guard there applies here too.
     */
    @Override
    public void openCloudPage(String deviceSerial) throws BaseException {
        // The device's first channel.
        openCloudPage(deviceSerial, 1);
    }

    /**
     * Unlike most status calls, success also requires a non-null DX_EmptyRspModel and passes that
     * model, not an empty string, to the caller.
     */
    @Override
    public void openCloudStore(Integer probationId, int payType, int quality, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().
                openCloudStore(session, probationId, payType, quality, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        String errorMsg = "openCloudStore onFail:" + code + "---" + msg;
                        callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
                    }

                    @Override
                    public void onSuccess(DX_EmptyRspModel t) {
                        super.onSuccess(t);
                        if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && t != null) {
                            callBack.onSuccess(rspCode, t);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Returns a URL directly. An empty session is replaced by an empty string, and fileName and
     * fileFormat are forwarded as given.
     */
    @Override
    public String passengersHelpPage(String fileName, Integer fileFormat) {
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return DX_HttpUtil.getInstance().passengersHelp(sessionId, fileName, fileFormat);
    }

    /**
     * Same empty-session rule. id, param and showType build the page URL.
     */
    @Override
    public String passengersPage(String id, Integer param, Integer showType) {
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return DX_HttpUtil.getInstance().passengersPage(sessionId, id, param, showType);
    }

    /**
     * Same arguments as passengersPage, but goes to DX_HttpUtil.passengersSetting.
     */
    @Override
    public String passengersSettingPage(String id, Integer param, Integer showType) {
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return DX_HttpUtil.getInstance().passengersSetting(sessionId, id, param, showType);
    }

    /**
     * The network check goes through c_2.a(context). The session check rejects null or empty, and
     * the result is status-only.
     */
    @Override
    public void passengersSwitchSet(String deviceSerial, Integer passengerSwitch, Integer channelNo, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().passengersSwitchSet(sessionId, deviceSerial, passengerSwitch, channelNo, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "passengersSwitchSet onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Pure delegation: the URL comes from DX_HttpUtil with no session or network involvement.
     */
    @Override
    public String personalInfoPage() {
        return DX_HttpUtil.getInstance().personalInfoPage();
    }

    /**
     * Pure delegation to DX_HttpUtil for a fixed page URL.
     */
    @Override
    public String privacyPolicyPage() {
        return DX_HttpUtil.getInstance().privacyPolicyPage();
    }

    /**
     * Returns null when EZOpenSDK is unavailable. Otherwise it calls the two-argument EZOpenSDK
     * probe with an empty string as the second argument.
     */
    @Override
    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial) {
        if (null == ezOpenSDK) {
            return null;
        }
        return ezOpenSDK.probeDeviceInfo(deviceSerial, "");
    }

    /**
     * channelNo and mirrorType are forwarded with the session. Success returns an empty string.
     */
    @Override
    public void ptzMirror(Integer channelNo, Integer mirrorType, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().ptzMirror(sessionId, channelNo, mirrorType, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "ptzMirror onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Sends command and speed for the channel. ptzStop is the separate call that ends the motion
     * on the server side.
     */
    @Override
    public void ptzStart(Integer channelNo, Integer ptzCommand, Integer speed, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().ptzStart(sessionId, channelNo, ptzCommand, speed, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "ptzStart onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Needs only the channel number and session. The result is status-only.
     */
    @Override
    public void ptzStop(Integer channelNo, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().ptzStop(sessionId, channelNo, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "ptzStop onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Synchronous. No network or session check, and null is returned without a request when
     * deviceSerial, startTime or endTime is empty. channelNo and recordType may be empty and are
     * sent as given.
     */
    @Override
    public DX_RecordListRspModel queryRecordServer(String deviceSerial, String channelNo, String recordType, String startTime, String endTime) {
        if (TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return null;
        }
        String res = DX_HttpUtil.getInstance().queryRecordServer(deviceSerial, channelNo, recordType, startTime, endTime);
        Gson gson = new Gson();
        // The reply is decrypted before parsing. A null or malformed result throws inside the try
        // from trim or Gson, and that exception becomes a null return.
        String decryptResult = DX_AESUtil.decrypt(res);
        String suc = "queryRecordServer: " + decryptResult;
        DX_RecordListRspModel recordListRspModel = null;
        try {
            recordListRspModel = gson.fromJson(decryptResult.trim(), DX_RecordListRspModel.class);
        } catch (Exception e) {
            return null;
        }
        return recordListRspModel;
    }

    /**
     * shareId is forwarded with the session. The result is status-only.
     */
    @Override
    public void quitShare(Integer shareId, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().quitShare(sessionId, shareId, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "quitShare onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Only alarmId is sent with the session. The isRead argument is not part of the DX_HttpUtil
     * call.
     */
    @Override
    public void readAlarm(String alarmId, boolean isRead, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().readAlarm(sessionId, alarmId, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "readAlarm onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Marks alarms read with nothing but the session. Success returns an empty string.
     */
    @Override
    public void readAll(final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().readAll(sessionId, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "readAll onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Same shape as readAlarm but calls DX_HttpUtil.readFaceAlarm. isRead is again not sent.
     */
    @Override
    public void readFaceAlarm(String alarmId, boolean isRead, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().readFaceAlarm(sessionId, alarmId, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "readFaceAlarm onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Sessionless. The cached projectId is inserted between verifyCode and name in the DX_HttpUtil
     * call.
     */
    @Override
    public void register(String phone, String password, String verifyCode, String name, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String projectId = DX_Cache.getInstance().projectId;
        DX_HttpUtil.getInstance().register(phone, password, verifyCode, projectId, name, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "register onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Returns without touching the player when EZOpenSDK is unavailable. Otherwise player must be
     * non-null, because releasePlayer is called on it directly.
     */
    @Override
    public void releasePlayer(DXPlayer player) {
        if (null == ezOpenSDK) {
            return;
        }
        player.releasePlayer();
    }

    /**
     * cameraId and the new name go out with the session. Status-only result.
     */
    @Override
    public void renameCamera(Integer cameraId, String cameraName, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().renameCamera(sessionId, cameraId, cameraName, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "renameCamera onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Sessionless, for a user who cannot log in. Every field plus the cached projectId is
     * forwarded, and no comparison of the two password fields happens here.
     */
    @Override
    public void resetPassword(String username, String phone, Integer verifyType, String verifyCode, String newPassWord, String reNewPassWord, String email, String idCard, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String projectId = DX_Cache.getInstance().projectId;
        DX_HttpUtil.getInstance().resetPassword(username, phone, verifyType, verifyCode, newPassWord, reNewPassWord, email, idCard, projectId, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "resetPassword onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Longitude and latitude are doubles sent as given, with mapType. The result is status-only.
     */
    @Override
    public void saveDeviceMapConfigForMob(double deviceLongitude, double deviceLatitude, Integer mapType, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().saveDeviceMapConfigForMob(sessionId, deviceLongitude, deviceLatitude, mapType, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "saveDeviceMapConfigForMob onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * channelType, horizonId and horizonVersion are primitive ints, so they cannot be null.
     * cameraId is an Integer and is forwarded as given.
     */
    @Override
    public void saveHorizonsOfDeviceConfigForMob(Integer cameraId, int channelType, int horizonId, int horizonVersion, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().saveHorizonsOfDeviceConfigForMob(sessionId, cameraId, channelType, horizonId, horizonVersion, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "saveHorizonsOfDeviceConfigForMob onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Returns null when EZOpenSDK is unavailable. Otherwise the SDK searches between the two
     * Calendar values, and its exceptions pass through.
     */
    @Override
    public List<EZCloudRecordFile> searchRecordFileFromCloud(String deviceSerial, int channelNo, Calendar startTime,
                                                             Calendar endTime) throws BaseException {
        if (null == ezOpenSDK) {
            return null;
        }
        return ezOpenSDK.searchRecordFileFromCloud(deviceSerial, channelNo, startTime, endTime);
    }

    /**
     * Device-side counterpart of searchRecordFileFromCloud, with the same null-when-no-SDK rule.
     */
    @Override
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int channelNo, Calendar startTime,
                                                               Calendar endTime) throws BaseException {
        if (null == ezOpenSDK) {
            return null;
        }
        return ezOpenSDK.searchRecordFileFromDevice(deviceSerial, channelNo, startTime, endTime);
    }

    /**
     * Pure delegation for a fixed page URL.
     */
    @Override
    public String serviceProtocolPage() {
        return DX_HttpUtil.getInstance().serviceProtocolPage();
    }

    /**
     * Returns a URL directly. An absent session becomes an empty string.
     */
    @Override
    public String serviceTerms() {
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return DX_HttpUtil.getInstance().serviceTermsPage(sessionId);
    }

    /**
     * Replaces the token that the detector and IPC calls read back from EZOpenSDK. Nothing is
     * stored in DX_Cache.
     */
    @Override
    public void setAccessToken(String accessToken) {
        String msg = "setAccessToken: 重置托管设备accesstoken:" + accessToken;
        if (EZOpenSDK.getInstance() != null) {
            EZOpenSDK.getInstance().setAccessToken(accessToken);
        }
    }

    /**
     * alarmMode and the sound file URL are forwarded with the session. The result is status-only.
     */
    @Override
    public void setAlarmSound(Integer alarmMode, String alarmSoundFileUrl, final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        DX_HttpUtil.getInstance().setAlarmSound(sessionId, alarmMode, alarmSoundFileUrl, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "setAlarmSound onFail:" + errorCode + "---" + msg;
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                if (rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * False when EZOpenSDK is unavailable. Otherwise the SDK's result for the requested level,
     * with its exceptions passed on.
     */
    @Override
    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        if (ezOpenSDK == null) return false;
        return ezOpenSDK.setVideoLevel(deviceSerial, cameraNo, videoLevel);
    }

    /**
     * The network check goes through NetworkUtil.a(context). On success the parsed model itself is
     * handed back, and it must be non-null.
     */
    @Override
    public void switchCloudStore(String deviceSerialNo, int storeStatus, int enableVoice, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().switchCloudStore(sessionId, deviceSerialNo, storeStatus, enableVoice, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {}.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String logMsg = "switchCloudStore onFail:" + code + "---" + msg;
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel resultBean) {
                super.onSuccess(resultBean);
                if (this.rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && resultBean != null) {
                    callBack.onSuccess(this.rspCode, resultBean);
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    /**
     * Pure delegation for a fixed page URL.
     */
    @Override
    public String thirdPartyInfoPage() {
        return DX_HttpUtil.getInstance().thirdPartyInfoPage();
    }

    /**
     * Camera type, sequence, serial and validation code go out with the session. Success is judged
     * on rspCode only and returns an empty string.
     */
    @Override
    public void trustCamera(Integer cameraType, Integer cameraSeq, String deviceSerialNo, String validateCode, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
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
                if (this.rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(this.rspCode, "");
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    /**
     * Uploads the file with the session. On success the returned DX_CameraPicUrlRspModel must be
     * non-null and is passed to the caller.
     */
    @Override
    public void setCameraPicUrl(Integer cameraId, File file, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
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
                if (this.rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && resultBean != null) {
                    callBack.onSuccess(this.rspCode, resultBean);
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    /**
     * EZ open API call. It checks only the network, sends the EZOpenSDK token, and treats code 200
     * with a non-null model as success.
     */
    @Override
    public void setRelationToIpc(String deviceSerialNo, String channelNo, String relateId, int relateType, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String accessToken = EZOpenSDK.getInstance().getEZAccessToken().getAccessToken();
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
                if (this.code == 200 && resultBean != null) {
                    callBack.onSuccess(this.code, resultBean);
                } else {
                    callBack.onError(this.code, this.msg);
                }
            }
        });
    }

    /**
     * Session-based link between a detector channel and a camera channel. Success returns an empty
     * string.
     */
    @Override
    public void setIpcRelation(String detectorDeviceSerialNo, String detectorChannelNo, String cameraDeviceSerialNo, int cameraChannelNo, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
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
                if (this.rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(this.rspCode, "");
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    /**
     * EZ open API call like setRelationToIpc. enable and delay are ints forwarded as given.
     */
    @Override
    public void setDetectorStatus(String deviceSerialNo, String channelNo, int enable, int delay, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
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

    /**
     * Writes the switch state keyed by cameraId. getLightSwitchStatus reads it by userId.
     */
    @Override
    public void setLightSwitchStatus(Integer cameraId, Integer status, DXCallBack callBack) {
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
                if (this.rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(this.rspCode, "");
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    /**
     * Uses the shared check helpers. Success is judged on rspCode alone.
     */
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
                if (this.rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(this.rspCode, "");
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    /**
     * Writes the full-day recording switch for a camera. Status-only result.
     */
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
                if (this.rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(this.rspCode, "");
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    /**
     * Unlike the sibling setters, success hands the parsed DX_EmptyRspModel to the caller instead
     * of an empty string, and it is not null-checked first.
     */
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
                if (this.rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(this.rspCode, resultBean);
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    /**
     * Writes the switch state for cameraId. Success returns an empty string.
     */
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
                if (this.rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS) {
                    callBack.onSuccess(this.rspCode, "");
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    /**
     * Sessionless. userId is forwarded, and success requires a non-null DX_VerifyCodeRspModel.
     */
    @Override
    public void slideVerifyCode(String userId, DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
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
                if (this.rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && resultBean != null) {
                    callBack.onSuccess(this.rspCode, resultBean);
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    /**
     * All four identifiers go out with the session. Success requires a non-null model and passes
     * it to the caller.
     */
    @Override
    public void trustCameraToCustomer(String deviceSerialNo, String userId, String validateCode, String channelNo, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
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
                if (this.rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && resultBean != null) {
                    callBack.onSuccess(this.rspCode, resultBean);
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    /**
     * Pure delegation: status is passed to DX_HttpUtil to build the page URL.
     */
    @Override
    public String shareFriends(String status) {
        return DX_HttpUtil.getInstance().shareFriendsPage(status);
    }

    /**
     * Sends the stream with the session. This method neither reads nor closes it, and success
     * requires a non-null DX_UploadIconRspModel.
     */
    @Override
    public void uploadUserIcon(InputStream in, DXCallBack callBack) {
        if (!NetworkUtil.a(context)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_NETWORK, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(DX_HttpConstants.DX_RSP_STATUS_ERROR_SESSION_ID, context.getString(StringRes.session_invalid));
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
                if (this.rspCode == DX_HttpConstants.DX_RSP_STATUS_SUCCESS && resultBean != null) {
                    callBack.onSuccess(this.rspCode, resultBean);
                } else {
                    callBack.onError(this.rspCode, this.rspMsg);
                }
            }
        });
    }

    /**
     * Synchronous. An empty deviceId returns null without a request. The reply is decrypted, and
     * any exception from trim or parsing yields null.
     */
    @Override
    public DX_PtzControlGaRspModel startGaPtzControl(String deviceId, String cameraNo, String direction) {
        if (TextUtils.isEmpty(deviceId)) return null;
        String rst = DX_HttpUtil.getInstance().startGaPtzControl(deviceId, cameraNo, direction);
        Gson gson = new Gson();
        rst = DX_AESUtil.decrypt(rst);
        String logMsg = "startGaPtzControl: " + rst;
        try {
            DX_PtzControlGaRspModel rspModel = gson.fromJson(rst.trim(), DX_PtzControlGaRspModel.class);
            return rspModel;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does nothing when EZOpenSDK is unavailable. Otherwise it starts the SDK upgrade and lets
     * BaseException through.
     */
    @Override
    public void upgradeDevice(String deviceSerialNo) throws BaseException {
        if (ezOpenSDK == null) return;
        ezOpenSDK.upgradeDevice(deviceSerialNo);
    }

    /**
     * No-op without EZOpenSDK. Otherwise it stops the configuration that startConfigWifi began.
     */
    @Override
    public void stopConfigWiFi() {
        if (ezOpenSDK == null) return;
        ezOpenSDK.stopConfigWiFi();
    }

    /**
     * The context parameter hides the static field, so the caller's context, not the Application
     * from initLib, goes to EZOpenSDK.
     */
    @Override
    public void startConfigWifi(Context context, String wifiSsid, String wifiPassword, String deviceSerial, EZOpenSDKListener.EZStartConfigWifiCallback wifiConfigCallback) {
        if (ezOpenSDK == null) return;
        ezOpenSDK.startConfigWifi(context, wifiSsid, wifiPassword, deviceSerial, wifiConfigCallback);
    }

    /**
     * No-op without EZOpenSDK. Progress is reported only through apConfigCallback.
     */
    @Override
    public void startAPConfigWifiWithSsid(String routerSSID, String routerPwd, String deviceSSID, String deviceSerial, APWifiConfig.APConfigCallback apConfigCallback) {
        if (ezOpenSDK == null) return;
        ezOpenSDK.startAPConfigWifiWithSsid(routerSSID, routerPwd, deviceSSID, deviceSerial, apConfigCallback);
    }

    /**
     * Stops the AP-mode configuration begun by startAPConfigWifiWithSsid, and does nothing without
     * EZOpenSDK.
     */
    @Override
    public void stopAPConfigWifiWithSsid() {
        if (ezOpenSDK == null) return;
        ezOpenSDK.stopAPConfigWifiWithSsid();
    }

    /**
     * Returns null when EZOpenSDK is unavailable. Otherwise both values go to the SDK probe,
     * unlike the one-argument overload, which passes an empty string.
     */
    @Override
    public EZProbeDeviceInfoResult probeDeviceInfo(String qrCodeInfo, String deviceSerialNo) {
        if (ezOpenSDK == null) return null;
        EZProbeDeviceInfoResult rst = ezOpenSDK.probeDeviceInfo(qrCodeInfo, deviceSerialNo);
        return rst;
    }

}
