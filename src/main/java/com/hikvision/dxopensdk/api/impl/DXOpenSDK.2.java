package com.hikvision.dxopensdk.api.impl;
import android.content.Context;
import android.text.TextUtils;

import c.e.d.a.StringRes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.IDXOpenSDK;
import com.hikvision.dxopensdk.http.DX_HttpUtil;
import com.hikvision.dxopensdk.http.callback.DX_JsonCallBack;
import com.hikvision.dxopensdk.http.callback.detector.DX_DetectorJsonCallBack;
import com.hikvision.dxopensdk.http.requestModel.DX_ShareInfoReqModel;
import com.hikvision.dxopensdk.http.responseModel.DX_BaseRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_EmptyRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_PreviewUrlRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_UserInfoRspModel;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_BaseEZApiRspModel;
import com.hikvision.dxopensdk.util.DX_AESUtil;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

import d.a.a.a.a.h.NetworkUtil;

/**
 * Facade over EZOpenSDK and DX_HttpUtil. Methods that touch ezOpenSDK return null, false or
 * nothing while it is null. Server calls report through DXCallBack: -2 means no network and -3
 * means no session, and both are sent before any request is made.
 */
public class DXOpenSDK implements IDXOpenSDK {
    private EZOpenSDK ezOpenSDK;
    /**
     * Static, so every instance shares one Context. It supplies both the network check and the
     * error strings, so it must be set before any callback-based method runs.
     */
    private static Context context;

    /**
     * Returns false when ezOpenSDK is null, which looks the same as a rejected command.
     * BaseException from the underlying call is passed on unchanged.
     */
    @Override
    public boolean controlPTZ(String s, int channelNumber, EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action, int speed) throws BaseException {
        if (ezOpenSDK == null) {
            return false;
        }
        return ezOpenSDK.controlPTZ(s, channelNumber, command, action, speed);
    }

    /**
     * Returns null when ezOpenSDK is null, so callers must check the result.
     */
    @Override
    public DXPlayer createPlayer(String deviceSerial, int cameraNo) {
        if (ezOpenSDK == null) {
            return null;
        }
        // The stream info cache is cleared before a serial/camera player is built. The URL-based
        // factory below does not do this.
        ezOpenSDK.clearStreamInfoCache();
        return new DXPlayer(deviceSerial, cameraNo);
    }

    /**
     * Returns null when ezOpenSDK is null. Unlike createPlayer, it leaves the stream info cache
     * alone.
     */
    @Override
    public DXPlayer createPlayerWithUrl(String streamUrl) {
        if (null == ezOpenSDK) {
            return null;
        }
        return new DXPlayer(streamUrl);
    }

    /**
     * The network is checked before the session, so an offline caller gets -2 even with no
     * session. The same order is used in every method below.
     */
    @Override
    public void createShare(DX_ShareInfoReqModel shareInfo, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        // A null or empty sessionId counts as logged out, and the request is never sent.
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
            return;
        }
        // The anonymous TypeToken subclass keeps the full generic type
        // DX_BaseRspModel<DX_EmptyRspModel> at runtime, which Gson needs to parse the wrapped
        // body. A plain Class would lose the inner type.
        DX_HttpUtil.getInstance().createShare(sessionId, shareInfo,
                new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
                }.getType()) {
                    // onFail covers transport or parse failures. The code is passed through, and
                    // getErrorMsg turns it into a message.
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "createShare onFail:" + errorCode + "---" + error;
                        // DXOpenSDK.this is needed because this code is inside the anonymous
                        // callback, so a bare call would resolve against the callback class first.
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }

                    // A transport success still carries the server's own status. rspCode and
                    // rspMsg are inherited fields that are read after the base handler has run.
                    @Override
                    public void onSuccess(DX_EmptyRspModel response) {
                        super.onSuccess(response);
                        // Only a server code of 200 counts as success. Any other code goes to
                        // onError with the server's message, not the one from getErrorMsg.
                        if (rspCode == 200) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Does nothing when ezOpenSDK is null.
     */
    @Override
    public void clearStreamInfoCache() {
        if (null == ezOpenSDK) {
            return;
        }
        ezOpenSDK.clearStreamInfoCache();
    }

    /**
     * Uses the same guard order and 200 check as createShare.
     */
    @Override
    public void clearPreset(Integer cameraId, Integer index, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                        if (rspCode == 200) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Returns null both when ezOpenSDK is null and whenever the underlying decrypt returns null.
     */
    @Override
    public byte[] decryptData(byte[] data, String secretKey) {
        if (null == ezOpenSDK) {
            return null;
        }
        return ezOpenSDK.decryptData(data, secretKey);
    }




    /**
     * The state is passed through unchanged. This method checks no range for it.
     */
    @Override
    public void defence(Integer state, String deviceSerial, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                        if (rspCode == 200) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Uses the same guard order and 200 check as createShare.
     */
    @Override
    public void delAlarm(String alarmId, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                        if (rspCode == 200) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * cameraId is a String here, while clearPreset takes an Integer.
     */
    @Override
    public void delCamera(String cameraId, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                        if (rspCode == 200) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Uses the same guard order and 200 check as createShare.
     */
    @Override
    public void delFriend(Integer relationId, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                        if (rspCode == 200) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });


    }


    /**
     * Uses the same guard order and 200 check as createShare.
     */
    @Override
    public void delGroup(Integer groupId, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                        if (rspCode == 200) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }


    /**
     * Both serials are forwarded in this order: the detector first, then the device.
     */
    @Override
    public void deleteDetector(String detectorSerial, String deviceSerial, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                        if (rspCode == 200) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Uses the same guard order and 200 check as createShare.
     */
    @Override
    public void deleteShare(Integer shareInfoId, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                        if (rspCode == 200) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * This method does its guards through helper methods rather than inline. Error codes and order
     * must stay the same as in the inline versions.
     */
    @Override
    public void deleteSingleUser(final DXCallBack callBack) {
        if (!checkNetworkAvailable(callBack)) {
            return;
        }
        if (!checkSessionIdAvailable(callBack)) {
            return;
        }
        // The sessionId is read again here because the helper only checked it. It is not returned
        // by the helper.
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
                        if (rspCode == 200) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Authenticates with the EZ access token, not the DX session, so there is no session check and
     * -3 is never reported.
     */
    @Override
    public void detectorCancelAlarm(String token, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        // The token is read from the EZOpenSDK singleton, not from the ezOpenSDK field, so this
        // call does not depend on that field being set.
        String accessToken = EZOpenSDK.getInstance().getEZAccessToken().getAccessToken();
        // The callback type parses DX_BaseEZApiRspModel directly, with no DX_BaseRspModel wrapper,
        // because this endpoint uses a different response shape.
        DX_HttpUtil.getInstance().detectorCancelAlarm(accessToken, token,
                new DX_DetectorJsonCallBack<DX_BaseEZApiRspModel>(new TypeToken<DX_BaseEZApiRspModel>() {
                }.getType()) {
                    @Override
                    public void onFail(int errorCode, String error) {
                        super.onFail(errorCode, error);
                        String log = "changeDetectorName onFail:" + errorCode + "---" + error;
                        callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, error));
                    }


                    // The status comes from the inherited code and msg fields, not rspCode and
                    // rspMsg as in the DX_JsonCallBack handlers.
                    @Override
                    public void onSuccess(DX_BaseEZApiRspModel response) {
                        super.onSuccess(response);
                        // A 200 with a null body is treated as an error, so onSuccess never
                        // receives null.
                        if (code == 200 && response != null) {
                            callBack.onSuccess(code, response);
                        } else {
                            callBack.onError(code, msg);
                        }
                    }

                });

    }


    /**
     * validateCode is forwarded as given. It is not checked here.
     */
    @Override
    public void encryptOff(String deviceSerial, String validateCode, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                        if (rspCode == 200) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }


    /**
     * Uses the same guard order and 200 check as createShare.
     */
    @Override
    public void encryptOn(String deviceSerial, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                        if (rspCode == 200) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * Content is forwarded as given, and an empty string is not rejected here.
     */
    @Override
    public void feedback(String content, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                        if (rspCode == 200) {
                            callBack.onSuccess(rspCode, "");
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

    /**
     * This call is synchronous and blocks the calling thread for the request. It has no network,
     * session or ezOpenSDK check, and returns null on any failure.
     */
    @Override
    public DX_PreviewUrlRspModel findPreviewUrlByUserAndCamera(String account, String deviceSerial, String camerNo) {
        // An empty or null account returns null without a request.
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        String res = DX_HttpUtil.getInstance().findPreviewUrlByUserAndCamera(account, deviceSerial, camerNo);
        Gson gson = new Gson();
        // The body is decrypted before parsing, so plain JSON from the server would not parse.
        res = DX_AESUtil.decrypt(res);
        DX_PreviewUrlRspModel drsm = null;
        try {
            // trim() removes whitespace left around the decrypted text. A null result throws here
            // and is caught as a failure.
            drsm = gson.fromJson(res.trim(), DX_PreviewUrlRspModel.class);
        } catch (Exception e) {
            // Every parse failure becomes null, so callers cannot tell a bad body from a missing
            // account.
            return null;
        }
        return drsm;
    }

    /**
     * The success payload is the parsed user object, not an empty string.
     */
    @Override
    public void findUserForFriend(String account, final DXCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onError(-2, context.getString(StringRes.network_unavailable));
            return;
        }
        String sessionId = DX_Cache.getInstance().sessionId;
        if (null == sessionId || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(StringRes.session_invalid));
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
                        // A 200 with a null user is reported as an error, so onSuccess always
                        // receives a non-null response.
                        if (rspCode == 200 && response != null) {
                            callBack.onSuccess(rspCode, response);
                        } else {
                            callBack.onError(rspCode, rspMsg);
                        }
                    }
                });
    }

}
