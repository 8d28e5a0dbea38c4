package com.hikvision.dxopensdk.api.impl;
import android.content.Context;
import android.text.TextUtils;

import c.e.d.a.a_2;
import com.google.gson.reflect.TypeToken;
import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.IDXOpenSDK;
import com.hikvision.dxopensdk.http.DX_HttpUtil;
import com.hikvision.dxopensdk.http.callback.DX_JsonCallBack;
import com.hikvision.dxopensdk.http.responseModel.DX_BaseRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_EmptyRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_KeylockOpenListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_KeylockUserListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LoginRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_NoticeListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_PresetListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_ProjectNameRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_QRCodeRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_ShareListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_SwitchStatusRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_TrustConfigRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_UnReadAlarmRspModel;
import com.hikvision.dxopensdk.model.DX_LoginInfo;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZStorageStatus;

import d.a.a.a.a.h.c_2;
import java.util.List;

/**
 * <p>
 * 功能描述:DX OpenSDK 对外封装方法实现类
 */
public class DXOpenSDK implements IDXOpenSDK {

    /**
     * This is shared by every instance. It is dereferenced for messages in the early-return
     * branches and in getUserInfo's success handler, so it must be set before any request method
     * runs.
     */
    private static Context context;
    /**
     * Only getStorageStatus reads this field, and it checks for null first.
     */
    private EZOpenSDK ezOpenSDK;

    /**
     * Pages through shares with a non-empty cached sessionId. The outcome always arrives through
     * callBack, never as a return value.
     */
    @Override
    public void getMyShare(Integer pageNo, Integer pageSize, final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            // Error -2 is reported when c_2.a(context) returns false, and no request is sent.
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        // Rejects both null and "", the same condition as TextUtils.isEmpty used elsewhere; a
        // whitespace-only id still passes.
        if (sessionId == null || "".equals(sessionId)) {
            // -3 stops the call before any request is made.
            callBack.onError(-3, context.getString(a_2.g));
            return;
        }
        // The TypeToken is an anonymous subclass so that the full generic type
        // DX_BaseRspModel<DX_ShareListRspModel> survives erasure. Dropping the braces would leave
        // Gson without the inner model type.
        DX_HttpUtil.getInstance().getMyShare(sessionId, pageNo, pageSize,
                new DX_JsonCallBack<DX_ShareListRspModel>(new TypeToken<DX_BaseRspModel<DX_ShareListRspModel>>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        String logMsg = "getMyShare onFail:" + errorCode + "---" + errorMsg;
                        // Failures reported through onFail get their message from getErrorMsg,
                        // while non-200 results in onSuccess pass rspMsg unchanged.
                        callBack.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }

                    @Override
                    public void onSuccess(DX_ShareListRspModel bean) {
                        // rspCode and rspMsg are read only after the super call returns.
                        super.onSuccess(bean);
                        // Success needs both code 200 and a parsed body. A 200 with a null body
                        // reaches onError still carrying code 200.
                        if (rspCode == 200 && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Synchronous: it returns whatever noticeDetailPage builds and uses no callback.
     */
    @Override
    public String getNoticeDetail(String id) {
        String sessionId = DX_Cache.getInstance().sessionId;
        // No session is required here. A null or empty id is passed on as "" so the builder never
        // receives null.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return DX_HttpUtil.getInstance().noticeDetailPage(sessionId, id);
    }

    @Override
    public void getNoticeList(Integer pageNo, Integer pageSize, final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                        if (rspCode == 200 && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Same flow as getMyShare, but the network and session guards are helpers that receive
     * callBack. The method returns early whenever a helper returns false.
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
        // Read after the guards pass; this is the value sent with the request.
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
                        if (rspCode == 200 && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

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
                        if (rspCode == 200 && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Needs no session. projectId is passed as cached, with no null or empty check.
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
                        if (rspCode == 200 && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Like getNoticeDetail but built through noticeDetailPageFromPush; the same "" substitution
     * applies.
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
     * deviceSerial and verifycode are passed through without checks.
     */
    @Override
    public void getQRCodeURL(String deviceSerial, String verifycode, final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
            return;
        }
        // Unlike getProjectName, this needs both a session and the cached projectId.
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
                        if (rspCode == 200 && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Works without a session, so it can run before login; only the c_2.a guard applies.
     */
    @Override
    public void getRegisterSms(String telephone, final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        // projectId is passed as cached, with no null or empty check.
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
                // The body model is empty, so only rspCode decides success and a null bean is
                // accepted. "" is handed on as the data.
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Needs neither a session nor projectId. type is passed through as given, including null.
     */
    @Override
    public void getResetPassCodeSms(String telephoneOrEmail, Integer type, final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    /**
     * Shares DX_SwitchStatusRspModel with getSslSwitchStatus; only the request path and id
     * parameter differ.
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
                        if (rspCode == 200 && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    @Override
    public void getShareToMe(Integer pageNo, Integer pageSize, final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                        if (rspCode == 200 && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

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
                        if (rspCode == 200 && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Returns null while ezOpenSDK is unset, which callers must tell apart from an empty list. A
     * BaseException from the EZOpenSDK call propagates to the caller.
     */
    @Override
    public List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        if (ezOpenSDK == null) {
            return null;
        }
        return ezOpenSDK.getStorageStatus(deviceSerial);
    }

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
                        if (rspCode == 200 && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Uses the same inline guards and -2/-3 codes as getMyShare.
     */
    @Override
    public void getUnReadAlarmCount(Integer channelNo, final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                        if (rspCode == 200 && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Besides returning the profile, a successful call replaces the cached sessionId and sets the
     * EZOpenSDK access token.
     */
    @Override
    public void getUserInfo(final DXCallBack callBack) {
        //先检测网络
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (sessionId == null || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                        if (rspCode == 200 && bean != null) {
                            DX_LoginInfo rspLoginInfo = bean.loginInfo;
                            // All four parts are checked before anything is written, so a response
                            // missing any of them never overwrites the cached session or the
                            // token.
                            if (rspLoginInfo == null || bean.userInfo == null
                                    || TextUtils.isEmpty(rspLoginInfo.sessionId) || TextUtils.isEmpty(rspLoginInfo.accessToken)) {
                                String msg = context.getString(a_2.b);
                                // -4 means the response had code 200 and a body, but its login or
                                // user data was incomplete; the cache stays as it was.
                                callBack.onError(-4, msg);
                                return;
                            }
                            // This is written before callBack runs, so requests started from
                            // inside the callback already send the new session.
                            DX_Cache.getInstance().sessionId = bean.loginInfo.sessionId;
                            // If there is no EZOpenSDK instance, the token is skipped and success
                            // is still reported.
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
     * Same helper-guarded flow as getOpenListOfKeylock, without paging.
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
                        if (rspCode == 200 && bean != null) {
                            callBack.onSuccess(rspCode, bean);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    @Override
    public void getVerifyCodeOfAuth(String authType, final DXCallBack callBack) {
        //先检测网络
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        // Read before the guard. The helper is given only callBack, so this local is what the
        // request sends.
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
                // Same empty-body rule as getRegisterSms: rspCode alone decides success.
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }
}
