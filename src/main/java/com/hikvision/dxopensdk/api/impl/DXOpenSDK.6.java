package com.hikvision.dxopensdk.api.impl;

import android.content.Context;
import android.text.TextUtils;

import c.e.d.a.a_2;
import com.google.gson.reflect.TypeToken;
import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.IDXOpenSDK;
import com.hikvision.dxopensdk.http.DX_HttpUtil;
import com.hikvision.dxopensdk.http.callback.DX_JsonCallBack;
import com.hikvision.dxopensdk.http.requestModel.DX_ModShareInfoReqModel;
import com.hikvision.dxopensdk.http.responseModel.DX_AppInfoRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_BaseRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_EmptyRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LoginRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_WorkOrderListRspModel;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;

import d.a.a.a.a.h.NetworkUtils;

/**
 * Implements IDXOpenSDK by forwarding each call to DX_HttpUtil and reporting the result through
 * the caller's DXCallBack. Local pre-checks report -2 when the network is unavailable and -3 when
 * no session is cached, and send no request in either case.
 */
public class DXOpenSDK implements IDXOpenSDK {
    private EZOpenSDK ezOpenSDK;
    /**
     * Static, so every instance shares it. It must be non-null before any call reaches an offline
     * or no-session branch, because those branches call context.getString.
     */
    private static Context context;
    @Override
    public void getVersionInfo(String clientType, final DXCallBack callBack) {
        // The network check runs before any session check. An offline caller who is also logged
        // out therefore gets -2, not -3.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        // Only projectId is read here, not sessionId, so this call also works before login. A null
        // projectId is passed on as it is.
        String projectId = DX_Cache.getInstance().projectId;
        // The anonymous TypeToken subclass keeps the full generic type
        // DX_BaseRspModel<DX_AppInfoRspModel> at runtime. A plain Class object would lose the
        // inner type to erasure, and Gson could not build the payload.
        DX_HttpUtil.getInstance().getVersionInfo(clientType, projectId, new com.hikvision.dxopensdk.http.callback.DX_JsonCallBack<DX_AppInfoRspModel>(new TypeToken<DX_BaseRspModel<DX_AppInfoRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                String errorMsg = "getVersionInfo onFail:" + code + "---" + msg;
                // onFail results go through getErrorMsg. Non-200 replies in onSuccess instead pass
                // the server's rspMsg unchanged. Callers see both kinds through the same onError.
                callBack.onError(code, DXOpenSDK.this.getErrorMsg(code, msg));
            }

            @Override
            public void onSuccess(DX_AppInfoRspModel t) {
                super.onSuccess(t);
                // A delivered reply counts as success only when rspCode is 200 and the payload
                // parsed to non-null. Any other case goes to onError with the server's own code
                // and message.
                if (rspCode == 200 && t != null) {
                    callBack.onSuccess(rspCode, t);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void getWorkOrder(Integer id, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        // A null session and an empty session are treated alike. Either one ends the call with -3
        // before any request is made.
        if (session == null || "".equals(session)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200 && t != null) {
                    callBack.onSuccess(rspCode, t);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void getWorkOrderList(Integer pageNo, Long timeStamp, Integer type, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200 && t != null) {
                    callBack.onSuccess(rspCode, t);
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public String helperPage() {
        // The page methods never fail and never touch the network. Without a session they still
        // return a page address, built with an empty session id.
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return DX_HttpUtil.getInstance().helperPage(sessionId);
    }

    @Override
    public void localVerify(String verifyId, DXCallBack callBack) {
        // If either check returns false, this method returns without calling callBack itself.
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
                // An empty-reply call checks only rspCode. On success it hands back "" as data,
                // because the body carries nothing to return.
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void login(String name, String password, String areaCode, Integer loginType, String vCode, String xPhone, String clientType, boolean remember, String xMac, String xIp, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        // Login needs only projectId. The session it returns is what every session-checked method
        // depends on afterwards.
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
                if (rspCode == 200 && t != null) {
                    // A 200 reply with no loginInfo or userInfo, or with an empty sessionId or
                    // accessToken, is turned into error -4. Nothing is cached in that case, so an
                    // earlier session stays in DX_Cache.
                    if (t.loginInfo == null || t.userInfo == null || TextUtils.isEmpty(t.loginInfo.sessionId) || TextUtils.isEmpty(t.loginInfo.accessToken)) {
                        String errorMsg = DXOpenSDK.context.getString(a_2.b);
                        callBack.onError(-4, errorMsg);
                        return;
                    }
                    // The session is cached and the token handed to EZOpenSDK before onSuccess
                    // runs. This lets a caller issue session-checked calls from inside its success
                    // handler.
                    DX_Cache.getInstance().sessionId = t.loginInfo.sessionId;
                    // If EZOpenSDK has no instance, the token is not applied, but login still
                    // reports success.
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

    @Override
    public void logout(String msgToken, final DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        // Logout needs a live session. Without one it returns -3, and no request is sent.
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                // The cached session is cleared only on a 200 reply. On onFail or any other code
                // it stays, and later calls still send it.
                if (rspCode == 200) {
                    // The session is cleared before onSuccess runs. A session-checked call made
                    // from the success handler therefore gets -3.
                    DX_Cache.getInstance().clearSessionId();
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void modFriend(Integer userId, String realName, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void modGroup(Integer groupId, String realName, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void modPassword(String newPwd, String oldPwd, String secQ, String secA, String secQKey, String secValue, boolean force, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void modPhone(String newPhone, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void modShare(DX_ModShareInfoReqModel infoReqModel, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void modUserInfo(String name, Integer type, Integer age, boolean isAuto, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void moveCamera(String deviceSerial, Integer direction, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void movePreset(Integer presetId, Integer auto, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {
                    callBack.onSuccess(rspCode, "");
                } else {
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void openCloudPage(String title, int quality) throws BaseException {
        // With no EZOpenSDK reference this returns silently. The caller gets neither an exception
        // nor a callback.
        if (ezOpenSDK == null) {
            return;
        }
        ezOpenSDK.openCloudPage(title, quality);
    }

    @Override
    public void openCloudStore(Integer probationId, int payType, int quality, DXCallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        String session = DX_Cache.getInstance().sessionId;
        if (session == null || "".equals(session)) {
            callBack.onError(-3, context.getString(a_2.g));
            return;
        }
        // This reply is also parsed as an empty model. The original object is handed back on
        // success, not "".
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
                        // Unlike the other empty-reply calls, this one also requires a non-null
                        // payload. A 200 reply whose body parsed to null reaches onError with
                        // rspCode 200.
                        if (rspCode == 200 && t != null) {
                            callBack.onSuccess(rspCode, t);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    @Override
    public String passengersHelpPage(String fileName, Integer fileFormat) {
        // As in helperPage, a missing session becomes "", so the returned address is always built.
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return DX_HttpUtil.getInstance().passengersHelp(sessionId, fileName, fileFormat);
    }

    @Override
    public String passengersPage(String id, Integer param, Integer showType) {
        // The id, param and showType values are passed on unchecked. Null Integers go to the
        // address builder as they are.
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return DX_HttpUtil.getInstance().passengersPage(sessionId, id, param, showType);
    }

    @Override
    public String passengersSettingPage(String id, Integer param, Integer showType) {
        // This uses the same empty-session fallback as passengersPage, but a different DX_HttpUtil
        // builder.
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return DX_HttpUtil.getInstance().passengersSetting(sessionId, id, param, showType);
    }

}
