package com.hikvision.dxopensdk.api.impl;
import android.content.Context;
import android.text.TextUtils;

import c.e.d.a.a_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.IDXOpenSDK;
import com.hikvision.dxopensdk.http.DX_HttpUtil;
import com.hikvision.dxopensdk.http.callback.DX_JsonCallBack;
import com.hikvision.dxopensdk.http.responseModel.DX_BaseRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_EmptyRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_RecordListRspModel;
import com.hikvision.dxopensdk.util.DX_AESUtil;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import d.a.a.a.a.h.c_2;
import java.util.Calendar;
import java.util.List;

/**
 * Every callback method here runs the same checks in the same order before any request is sent. If
 * c_2.a(context) is false it reports -2. If no session id is cached it reports -3. Otherwise it
 * sends the request, and the result arrives only through callBack. The negative codes come from
 * this class, so callers can tell them apart from server codes. The context field is static and is
 * read in these early-exit paths, so it must be set before any of these methods is called.
 */
public class DXOpenSDK implements IDXOpenSDK {

    private EZOpenSDK ezOpenSDK;
    private static Context context;

    @Override
    public void passengersSwitchSet(String deviceSerial, Integer passengerSwitch, Integer channelNo, final DXCallBack callBack) {
        // Error text comes from string resources through the static context, so the message
        // follows the device locale.
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        // The session id is read once and captured as final. If the cache changes later, a request
        // already in flight still uses this value.
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
            return;
        }
        // The empty anonymous TypeToken subclass keeps the full generic type
        // DX_BaseRspModel<DX_EmptyRspModel> for Gson. A plain class literal would lose the inner
        // type to erasure. Every method here builds its own instance in the same way.
        DX_HttpUtil.getInstance().passengersSwitchSet(sessionId, deviceSerial, passengerSwitch, channelNo, new DX_JsonCallBack<DX_EmptyRspModel>(new TypeToken<DX_BaseRspModel<DX_EmptyRspModel>>() {
        }.getType()) {
            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                String err = "passengersSwitchSet onFail:" + errorCode + "---" + msg;
                // Transport-level failures go through getErrorMsg, so the caller gets a mapped
                // message instead of the raw one. Server-side business errors in onSuccess pass
                // rspMsg through unchanged.
                callBack.onError(errorCode, DXOpenSDK.this.getErrorMsg(errorCode, msg));
            }

            @Override
            public void onSuccess(DX_EmptyRspModel res) {
                super.onSuccess(res);
                // Reaching onSuccess means a response was received and parsed. The business result
                // is still in rspCode, so only 200 counts as success. Any other code goes to
                // onError along with the server's rspMsg.
                if (rspCode == 200) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public String personalInfoPage() {
        return DX_HttpUtil.getInstance().personalInfoPage();
    }

    @Override
    public String privacyPolicyPage() {
        return DX_HttpUtil.getInstance().privacyPolicyPage();
    }

    @Override
    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial) {
        if (null == ezOpenSDK) {
            return null;
        }
        return ezOpenSDK.probeDeviceInfo(deviceSerial, "");
    }

    @Override
    public void ptzMirror(Integer channelNo, Integer mirrorType, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void ptzStart(Integer channelNo, Integer ptzCommand, Integer speed, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void ptzStop(Integer channelNo, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public DX_RecordListRspModel queryRecordServer(String deviceSerial, String channelNo, String recordType, String startTime, String endTime) {
        if (TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return null;
        }
        String res = DX_HttpUtil.getInstance().queryRecordServer(deviceSerial, channelNo, recordType, startTime, endTime);
        Gson gson = new Gson();
        // The response body arrives encrypted and must be decrypted before Gson can read it.
        String decryptResult = DX_AESUtil.decrypt(res);
        String suc = "queryRecordServer: " + decryptResult;
        DX_RecordListRspModel recordListRspModel = null;
        // trim() is inside the try, so a null decrypt result ends up in the catch too. Malformed
        // JSON and a null result both return null, the same as invalid input. An empty decrypted
        // body also gives null from Gson.
        try {
            recordListRspModel = gson.fromJson(decryptResult.trim(), DX_RecordListRspModel.class);
        } catch (Exception e) {
            return null;
        }
        return recordListRspModel;
    }

    @Override
    public void quitShare(Integer shareId, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void readAlarm(String alarmId, boolean isRead, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void readAll(final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void readFaceAlarm(String alarmId, boolean isRead, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void register(String phone, String password, String verifyCode, String name, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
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
                if (rspCode == 200) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void releasePlayer(DXPlayer player) {
        if (null == ezOpenSDK) {
            return;
        }
        player.releasePlayer();
    }

    @Override
    public void renameCamera(Integer cameraId, String cameraName, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void resetPassword(String username, String phone, Integer verifyType, String verifyCode, String newPassWord, String reNewPassWord, String email, String idCard, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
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
                if (rspCode == 200) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void saveDeviceMapConfigForMob(double deviceLongitude, double deviceLatitude, Integer mapType, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public void saveHorizonsOfDeviceConfigForMob(Integer cameraId, int channelType, int horizonId, int horizonVersion, final DXCallBack callBack) {
        if (!c_2.a(context)) {
            callBack.onError(-2, context.getString(a_2.c));
            return;
        }
        final String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId) || "".equals(sessionId)) {
            callBack.onError(-3, context.getString(a_2.g));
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
                if (rspCode == 200) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }

    @Override
    public List<EZCloudRecordFile> searchRecordFileFromCloud(String deviceSerial, int channelNo, Calendar startTime,
                                                             Calendar endTime) {
        if (null == ezOpenSDK) {
            return null;
        }
        return ezOpenSDK.searchRecordFileFromCloud(deviceSerial, channelNo, startTime, endTime);
    }

    @Override
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int channelNo, Calendar startTime,
                                                               Calendar endTime) throws BaseException {
        if (null == ezOpenSDK) {
            return null;
        }
        return ezOpenSDK.searchRecordFileFromDevice(deviceSerial, channelNo, startTime, endTime);
    }

    @Override
    public String serviceProtocolPage() {
        return DX_HttpUtil.getInstance().serviceProtocolPage();
    }

    /**
     * This page is available without login: a missing session id is replaced by an empty string
     * and the URL is still built.
     */
    @Override
    public String serviceTerms() {
        String sessionId = DX_Cache.getInstance().sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return DX_HttpUtil.getInstance().serviceTermsPage(sessionId);
    }

    @Override
    public void setAccessToken(String accessToken) {
        String msg = "setAccessToken: 重置托管设备accesstoken:" + accessToken;
        if (EZOpenSDK.getInstance() != null) {
            EZOpenSDK.getInstance().setAccessToken(accessToken);
        }
    }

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
                if (rspCode == 200) {//成功
                    callBack.onSuccess(rspCode, "");
                } else {//失败
                    callBack.onError(rspCode, rspMsg);
                }
            }
        });
    }
}
