package com.hikvision.dxopensdk.api.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import c.e.d.a.StringRes;

import com.ezvizuikit.open.EZUIKit;
import com.google.gson.reflect.TypeToken;
import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.IDXOpenSDK;
import com.hikvision.dxopensdk.http.DX_HttpUtil;
import com.hikvision.dxopensdk.http.callback.DX_JsonCallBack;
import com.hikvision.dxopensdk.http.requestModel.DX_AddLiveReqModel;
import com.hikvision.dxopensdk.http.responseModel.DX_AdvertRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_AppKeyRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_BaseRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CheckPhoneRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CheckValidateCodeRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_EmptyRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_PresetRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_WorkOrderListRspModel;
import com.hikvision.dxopensdk.util.Base64Encoder;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.videogo.openapi.EZOpenSDK;

import d.a.a.a.a.h.NetworkUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Entry point of the SDK. Errors raised before a request is sent use negative codes: -2 no
 * network, -3 no sessionId, -5 invalid parameters. Server results arrive through the same callback
 * with the server code, where 200 means success.
 */
public class DXOpenSDK implements IDXOpenSDK {
    private static final String TAG = "DXOpenSDK";
    /**
     * Created on the first getInstance() call and kept for the life of the process.
     */
    private static DXOpenSDK dxOpenSDK;
    private static String appkey;
    private static Context context;
    private EZOpenSDK ezOpenSDK;

    /**
     * 这是一个私有化的构造函数
     */
    private DXOpenSDK() {
        // Requires initLib() to have run first, because every request reads the static context for
        // error strings and network checks.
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
        // Reports -2 through the callback itself, so callers only need to return when this is
        // false.
        if (NetworkUtil.isNetworkAvailable(context)) {
            return true;
        } else {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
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
        // Null and empty sessionIds are both rejected with -3, matching the inline checks in the
        // other methods.
        if (!TextUtils.isEmpty(DX_Cache.getInstance().sessionId)) {
            return true;
        } else {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
            return false;
        }
    }

    /**
     * 销毁SDK，目前用作清除缓存
     */
    public static boolean destroyLib() {
        // Only the session is cleared. The singleton, context and appkey stay set, so requests
        // that need no session keep working and later calls report -3 until a new sessionId is
        // cached.
        DX_Cache.getInstance().clearSessionId();
        return true;
    }

    /**
     * 根据错误码返回对应字符串：错误码为0时返回请求失败提示，错误信息为空时返回未知错误提示，否则返回错误信息
     */
    private String getErrorMsg(int rspCode, String rspMsg) {
        if (rspCode == 0) {
            return context.getString(StringRes.request_failed);
        } else if (TextUtils.isEmpty(rspMsg)) {
            return context.getString(StringRes.unknown_error);
        } else {
            return rspMsg;
        }
    }

    public static DXOpenSDK getInstance() {
        // The instance is created lazily and is not recreated after destroyLib().
        if (dxOpenSDK == null) {
            dxOpenSDK = new DXOpenSDK();
        }
        return dxOpenSDK;
    }

    public static void initLib(final Application application, String httpUrl, String projectId, final DXCallBack callBack) {
        // Each required argument is checked before anything is cached, so a rejected call leaves
        // the earlier httpUrl and projectId untouched.
        if (application == null
                || TextUtils.isEmpty(httpUrl)
                || TextUtils.isEmpty(projectId)
                || callBack == null) {
            // Without a callback there is nowhere to report the error, so the call just returns.
            if (callBack != null) {
                callBack.onError(-5, context.getString(StringRes.param_invalid));
            }
            return;
        }
        // Context is stored before the network check and the app key request, so getInstance()
        // works after this point even if initialisation later fails.
        context = application;
        //初始化项目url
        DX_Cache.getInstance().httpUrl = httpUrl;
        //初始化项目id
        DX_Cache.getInstance().projectId = projectId;
        //此接口用作检测网络是否可用
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        // Network failure is reported after the URL and project id are cached, so a later retry
        // only needs network access.
        if (!networkAvailable) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        DX_HttpUtil.getInstance().getAppKey(projectId, new DX_JsonCallBack<DX_AppKeyRspModel>(new TypeToken<DX_BaseRspModel<DX_AppKeyRspModel>>() {
        }.getType()) {
            @Override
            public void onSuccess(DX_AppKeyRspModel rspModel) {
                super.onSuccess(rspModel);
                // A 200 response with a null model or an empty appKey falls through to onError,
                // which then receives 200 as its code.
                if (rspCode == 200 && rspModel != null && !TextUtils.isEmpty(rspModel.appKey)) {
                    // EZUIKit is initialised with the same key whether or not EZOpenSDK.initLib
                    // succeeds; only the stored appkey and the success callback depend on
                    // isSuccess.
                    boolean isSuccess = EZOpenSDK.initLib(application, rspModel.appKey);
                    //初始化EZUIKit
                    EZUIKit.initWithAppKey(application, rspModel.appKey);
                    if (isSuccess) {
                        // appkey is assigned only on a successful init, so it stays null until
                        // then.
                        appkey = rspModel.appKey;
                        callBack.onSuccess(rspCode, "");
                        return;
                    }
                }
                // An empty server message becomes the init-failed text plus the code in brackets,
                // for example code 500 gives "<init failed text>(500)".
                if (TextUtils.isEmpty(rspMsg)) {
                    rspMsg = context.getString(StringRes.init_failed) + "(" + rspCode + ")";
                }
                callBack.onError(rspCode, rspMsg);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = context.getString(StringRes.init_failed) + "(" + errCode + ")";
                }
                String logMsg = "getAppKey onFail:" + errCode + "---" + errMsg;
                callBack.onError(errCode, errMsg);
            }
        });
    }

    @Override
    public void acceptWorkOrder(Integer workOrderId, Integer userId, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        // Session check must follow the network check, so a device that is offline reports -2 even
        // when it is also logged out.
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
            return;
        }
        DX_HttpUtil.getInstance().acceptWorkOrder(sessionId, workOrderId, userId, new DX_JsonCallBack<DX_WorkOrderListRspModel>(new TypeToken<DX_BaseRspModel<DX_WorkOrderListRspModel>>() {
        }.getType()) {


            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);
                String logMsg = "acceptWorkOrder onFail:" + errCode + "---" + errMsg;
                // onFail goes through getErrorMsg so the caller never gets an empty message. The
                // non-200 branch in onSuccess forwards rspMsg as received, which may be empty.
                callBack.onError(errCode, getErrorMsg(errCode, errMsg));
            }

            @Override
            public void onSuccess(DX_WorkOrderListRspModel model) {
                super.onSuccess(model);
                if (rspCode == 200 && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    // A 200 response with a null model is also reported as an error, still with
                    // code 200.
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void addCamera(String accessToken, String channelNo, String sourceId, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                // This endpoint returns no data, so success passes an empty string and the model
                // is not checked.
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void addFriend(String accessToken, String new_account, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void addGroup(Integer type, String groupName, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void addLive(DX_AddLiveReqModel requestModel, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        // Same rule as the null-or-empty checks elsewhere: an empty sessionId is rejected with -3.
        if (TextUtils.isEmpty(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void addPreset(Integer channelId, String name, File img, String panoramaUrl, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                // The created preset is returned as the model, so a 200 with no body counts as an
                // error.
                if (rspCode == 200 && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void advertPage(final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        // Needs no sessionId, so it can be called before login.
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
                if (rspCode == 200 && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public String appDownloadPage(String jsonParam) {
        String base64Str = jsonParam;
        if (!TextUtils.isEmpty(jsonParam)) {
            // Base64 with '/' and '+' replaced by URL-safe markers and line breaks removed
            base64Str = Base64Encoder.encode(jsonParam.getBytes(StandardCharsets.UTF_8)).replaceAll("\\/", "ZYXG").replaceAll("\\+", "ZYJH").replace("\r", "").replace("\n", "");
        }
        // Returns synchronously with no network or session check; the result only depends on the
        // encoded parameter.
        return DX_HttpUtil.getInstance().appDownloadPage(base64Str);
    }


    @Override
    public void cancelAlarm(String uuid, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void changeDetectorName(String channelNo, String name, String id, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void checkCodeOfAuth(String channelNo, String channelPwd, String sharePhoneNo, String userName, String userCode, String longitude, boolean isFullScreen, final DXCallBack callBack) {
        // The helpers report -2 and -3 themselves, so the early returns need no further handling.
        if (!checkNetworkAvailable(callBack)) return;
        if (!checkSessionIdAvailable(callBack)) return;
        String sessionId = DX_Cache.getInstance().sessionId;

        // isFullScreen is passed as given with the other fields, and none of them are checked
        // here.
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void checkModPhoneCode(String code, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void checkPhone(Long phone, String randomId, final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) return;
        if (!checkSessionIdAvailable(callBack)) return;
        String sessionId = DX_Cache.getInstance().sessionId;
        // The model is handed to the caller only for a 200 response with a non-null body.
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
                if (rspCode == 200 && model != null) {
                    callBack.onSuccess(rspCode, model);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void checkRegisterSms(String account, String validateCode, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }

        // Needs no sessionId, so it can be used during registration before a session exists.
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void checkValidateCode(String account, String validateCode, Integer type, final DXCallBack callBack) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }

        // Needs no sessionId; the model is passed on only for a 200 response with a non-null body.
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
                if (rspCode == 200 && rspModel != null) {
                    callBack.onSuccess(rspCode, rspModel);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

}
