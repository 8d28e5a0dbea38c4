/*
 * Declares the SDK's full set of calls in one interface. Server requests return void and hand
 * their outcome to a DXCallBack passed last. Page methods such as helperPage or getLivePage return
 * a String directly. Camera SDK calls such as getDeviceInfo, formatStorage or
 * searchRecordFileFromCloud return their result at once and declare BaseException. Players come
 * from createPlayer or createPlayerWithUrl and go back through releasePlayer. The two record
 * searches return the file types that IDXPlayer.startPlayback accepts.
 */
package com.hikvision.dxopensdk.api;

import android.content.Context;

import com.hikvision.dxopensdk.api.impl.DXPlayer;
import com.hikvision.dxopensdk.http.requestModel.DX_AddLiveReqModel;
import com.hikvision.dxopensdk.http.requestModel.DX_ModShareInfoReqModel;
import com.hikvision.dxopensdk.http.requestModel.DX_ShareInfoReqModel;
import com.hikvision.dxopensdk.http.responseModel.DX_PreviewUrlRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_PtzControlGaRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_RecordListRspModel;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZDeviceUpgradeStatus;
import com.videogo.openapi.bean.EZDeviceVersion;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.wificonfig.APWifiConfig;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

/**
 * The SDK's calls: server requests report through DXCallBack, the camera SDK calls return directly.
 */
public interface IDXOpenSDK {
    /**
     * Work orders are addressed by Integer id: getWorkOrderList pages them, getWorkOrder reads
     * one, and this call and finishWorkOrder each act on one id.
     */
    void acceptWorkOrder(Integer workOrderId, Integer userId, DXCallBack callBack);

    /**
     * Takes its accessToken as an argument, apart from the token given to setAccessToken.
     */
    void addCamera(String accessToken, String channelNo, String sourceId, DXCallBack callBack);

    /**
     * Like addCamera, this takes an explicit accessToken beside the account.
     */
    void addFriend(String accessToken, String new_account, DXCallBack callBack);

    void addGroup(Integer type, String groupName, DXCallBack callBack);

    void addLive(DX_AddLiveReqModel requestModel, DXCallBack callBack);

    /**
     * Takes the preset picture as a File plus a separate panoramaUrl string; getPresetList,
     * movePreset and clearPreset are the other preset calls.
     */
    void addPreset(Integer channelId, String name, File img, String panoramaUrl, DXCallBack callBack);

    void advertPage(DXCallBack callBack);

    /**
     * Returns a String at once with no DXCallBack, like the other page methods.
     */
    String appDownloadPage(String jsonParam);

    void cancelAlarm(String uuid, DXCallBack callBack);

    void changeDetectorName(String channelNo, String name, String id, DXCallBack callBack);

    /**
     * longitude arrives as a String here, whereas saveDeviceMapConfigForMob takes coordinates as
     * doubles.
     */
    void checkCodeOfAuth(String channelNo, String channelPwd, String sharePhoneNo, String userName, String userCode, String longitude, boolean isFullScreen, DXCallBack callBack);

    void checkModPhoneCode(String code, DXCallBack callBack);

    /**
     * phone is a Long, so formatting is lost: a number written 0123 becomes 123, and a leading
     * plus sign cannot be carried.
     */
    void checkPhone(Long phone, String randomId, DXCallBack callBack);

    void checkRegisterSms(String account, String validateCode, DXCallBack callBack);

    /**
     * Takes the same account and code pair as checkRegisterSms, plus an Integer type.
     */
    void checkValidateCode(String account, String validateCode, Integer type, DXCallBack callBack);

    /**
     * A direct camera SDK call that returns a boolean and throws BaseException instead of using a
     * DXCallBack; the device is passed as s with an int channelNumber. ptzStart and ptzStop are
     * the callback-based PTZ path, keyed by an Integer channelNo.
     */
    boolean controlPTZ(String s, int channelNumber, EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action, int speed) throws BaseException;

    /**
     * releasePlayer takes back the DXPlayer returned here.
     */
    DXPlayer createPlayer(String deviceSerial, int cameraNo);

    /**
     * Returns a player for one stream URL, in place of a serial and camera number.
     */
    DXPlayer createPlayerWithUrl(String streamUrl);

    /**
     * modShare takes DX_ModShareInfoReqModel, which extends this call's request type with shareId.
     */
    void createShare(DX_ShareInfoReqModel shareInfo, DXCallBack callBack);

    void clearStreamInfoCache();

    /**
     * The preset slot is given as cameraId plus index, while movePreset takes a presetId.
     */
    void clearPreset(Integer cameraId, Integer index, DXCallBack callBack);

    /**
     * Returns its bytes directly and takes the secretKey on each call.
     */
    byte[] decryptData(byte[] data, String secretKey);

    void defence(Integer state, String deviceSerial, DXCallBack callBack);

    void delAlarm(String alarmId, DXCallBack callBack);

    void delCamera(String cameraId, DXCallBack callBack);

    /**
     * Friends are addressed by relationId here, by userId in modFriend and by id in getFriend.
     */
    void delFriend(Integer relationId, DXCallBack callBack);

    void delGroup(Integer groupId, DXCallBack callBack);

    void deleteDetector(String detectorSerial, String deviceSerial, DXCallBack callBack);

    /**
     * Takes shareInfoId, whereas quitShare takes shareId.
     */
    void deleteShare(Integer shareInfoId, DXCallBack callBack);

    void deleteSingleUser(DXCallBack callBack);

    void detectorCancelAlarm(String token, DXCallBack callBack);

    void encryptOff(String deviceSerial, String validateCode, DXCallBack callBack);

    void encryptOn(String deviceSerial, DXCallBack callBack);

    void feedback(String content, DXCallBack callBack);

    /**
     * Synchronous: returns the model itself with no callback. camerNo is a String, unlike the int
     * cameraNo of createPlayer.
     */
    DX_PreviewUrlRspModel findPreviewUrlByUserAndCamera(String account, String deviceSerial, String camerNo);

    void findUserForFriend(String account, DXCallBack callBack);

    /**
     * Takes the reportInfo text and a List of File objects together with the work order id.
     */
    void finishWorkOrder(Integer workOrderId, String reportInfo, List<File> fileList, DXCallBack dxCallBack);

    /**
     * Throws BaseException instead of reporting through a callback; getStorageStatus returns the
     * EZStorageStatus list for a serial.
     */
    boolean formatStorage(String serialNum, int storageIndex) throws BaseException;

    void getAlarm(Integer alarmId, DXCallBack dxCallBack);

    /**
     * Pages by startIndex and pageSize; the time bounds are Strings here, not the Calendars used
     * by the record searches.
     */
    void getAlarmList(Integer startIndex, Integer pageSize, Integer isRead, Integer alarmLevel, String startTime, String endTime, String cameraId, DXCallBack dxCallBack);

    void getBindIpcList(String parentSerialNum, String keyword, DXCallBack dxCallBack);

    void getBindableCameraList(String deviceSerial, DXCallBack dxCallBack);

    void getBindableIpcList(String parentSerialNum, DXCallBack dxCallBack);

    void getBoundCameraList(String deviceSerial, String keyword, DXCallBack dxCallBack);

    void getCamera(Integer cameraId, DXCallBack dxCallBack);

    void getCameraBySn(String deviceSerial, String cameraSn, DXCallBack dxCallBack);

    /**
     * Pages by startIndex, while the friend, share and notice lists page by pageNo and
     * getGroupList pages only by pageIndex.
     */
    void getCameraList(Integer startIndex, String cameraName, Integer pageSize, String cameraSn, Integer customerCid, Integer outDoor, DXCallBack dxCallBack);

    void getCameraListByGroup(Integer groupId, Integer startIndex, Integer pageSize, Integer isOnLine, Integer isGuest, DXCallBack dxCallBack);

    void getCameraPicUrl(Integer cameraId, DXCallBack dxCallBack);

    void getChallengeCode(String serialNum, Integer channelNo, DXCallBack dxCallBack);

    /**
     * channelNo is a primitive int here, so it cannot be null, unlike the Integer channels of
     * getPresetList or ptzMirror.
     */
    void getCloudStoreInfo(String serial, int channelNo, DXCallBack dxCallBack);

    void getCommonMobConfig(DXCallBack dxCallBack);

    void getCustomerTrustData(String customerCode, DXCallBack dxCallBack);

    void getDetectorList(String deviceSerial, DXCallBack callBack);

    /**
     * Keys on projectId, where getDetectorList keys on deviceSerial.
     */
    void getDetectorList2(String projectId, DXCallBack callBack);

    void getDevAlgorithmConfig(Integer detectorId, DXCallBack callBack);

    /**
     * Keyed by cameraId with a String type and a String value, while getDevAlgorithmConfig reads
     * by detectorId.
     */
    void setDevAlgConfig(Integer cameraId, String type, String value, DXCallBack callBack);

    /**
     * The three device reads go straight to the camera SDK and throw BaseException.
     */
    EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException;

    EZDeviceUpgradeStatus getDeviceUpgradeStatus(String deviceSerial) throws BaseException;

    EZDeviceVersion getDeviceVersion(String deviceSerial) throws BaseException;

    void getFaceMsgList(Integer deviceId, Integer pageSize, Integer pageNo, DXCallBack callBack);

    void getFriend(Integer id, DXCallBack callBack);

    void getFriendList(Integer pageNo, Integer pageSize, DXCallBack callBack);

    /**
     * Reads by userId, whereas setFullDayRecordSwitchStatus writes by cameraId;
     * getLightSwitchStatus and setLightSwitchStatus have the same split.
     */
    void getFullDayRecordSwitchStatus(Integer userId, DXCallBack callBack);

    void getGroupList(Integer pageIndex, DXCallBack callBack);

    void getIsUserExist(String account, Integer service, DXCallBack callBack);

    void getLightSwitchStatus(Integer userId, DXCallBack callBack);

    void getLiveClassList(DXCallBack callBack);

    void getLiveList(Integer classId, Integer index, Integer pageSize, DXCallBack callBack);

    String getLivePage(Integer id);

    void getLiveShare(Integer id, Integer form, DXCallBack callBack);

    void getLoginSms(String phone, Integer type, DXCallBack callBack);

    void getMapDictionary(DXCallBack callBack);

    void getModPhoneCode(DXCallBack callBack);

    void getMyShare(Integer pageNo, Integer pageSize, DXCallBack callBack);

    String getNoticeDetail(String id);

    void getNoticeList(Integer pageNo, Integer pageSize, DXCallBack callBack);

    void getOpenListOfKeylock(Integer pageNo, Integer pageSize, Integer keylockId, DXCallBack callBack);

    void getPresetList(Integer channelNo, DXCallBack callBack);

    void getProjectName(DXCallBack callBack);

    String getPushNoticeDetail(String id);

    void getQRCodeURL(String deviceSerial, String verifycode, DXCallBack callBack);

    void getRegisterSms(String telephone, DXCallBack callBack);

    void getResetPassCodeSms(String telephoneOrEmail, Integer type, DXCallBack callBack);

    /**
     * Reads by sceneId, while setSceneSwitchStatus writes by cameraId.
     */
    void getSceneSwitchStatus(Integer sceneId, DXCallBack callBack);

    void getShareToMe(Integer pageNo, Integer pageSize, DXCallBack callBack);

    /**
     * Reads by sslChannelNo, while setSslSwitchStatus writes by cameraId.
     */
    void getSslSwitchStatus(Integer sslChannelNo, DXCallBack callBack);

    List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException;

    void getTrustConfig(DXCallBack callBack);

    void getUnReadAlarmCount(Integer channelNo, DXCallBack callBack);

    void getUserInfo(DXCallBack callBack);

    void getUserListOfKeylock(Integer keylockId, DXCallBack callBack);

    void getVerifyCodeOfAuth(String authType, DXCallBack callBack);

    void getVersionInfo(String clientType, DXCallBack callBack);

    void getWorkOrder(Integer id, DXCallBack callBack);

    /**
     * Pages by pageNo and also takes a Long timeStamp and an Integer type.
     */
    void getWorkOrderList(Integer pageNo, Long timeStamp, Integer type, DXCallBack callBack);

    String helperPage();

    void localVerify(String verifyId, DXCallBack callBack);

    /**
     * Takes ten positional arguments before the callback, most of them Strings, so swapping
     * neighbours such as xMac and xIp still compiles.
     */
    void login(String name, String password, String areaCode, Integer loginType, String vCode, String xPhone, String clientType, boolean remember, String xMac, String xIp, DXCallBack callBack);

    void logout(String msgToken, DXCallBack callBack);

    void modFriend(Integer userId, String realName, DXCallBack callBack);

    void modGroup(Integer groupId, String realName, DXCallBack callBack);

    /**
     * newPwd comes before oldPwd and both are Strings, so a swap still compiles.
     */
    void modPassword(String newPwd, String oldPwd, String secQ, String secA, String secQKey, String secValue, boolean force, DXCallBack callBack);

    void modPhone(String newPhone, DXCallBack callBack);

    void modShare(DX_ModShareInfoReqModel infoReqModel, DXCallBack callBack);

    void modUserInfo(String name, Integer type, Integer age, boolean isAuto, DXCallBack callBack);

    /**
     * Direction is an Integer here, while startGaPtzControl takes it as a String.
     */
    void moveCamera(String deviceSerial, Integer direction, DXCallBack callBack);

    void movePreset(Integer presetId, Integer auto, DXCallBack callBack);

    /**
     * Overloaded with openCloudPage(String); a call with one String always resolves to the
     * deviceSerial form.
     */
    void openCloudPage(String title, int quality) throws BaseException;

    void openCloudPage(String deviceSerial) throws BaseException;

    /**
     * payType and quality are primitive ints, while probationId is a boxed Integer.
     */
    void openCloudStore(Integer probationId, int payType, int quality, DXCallBack callBack);

    String passengersHelpPage(String fileName, Integer fileFormat);

    String passengersPage(String id, Integer param, Integer showType);

    String passengersSettingPage(String id, Integer param, Integer showType);

    void passengersSwitchSet(String deviceSerial, Integer passengerSwitch, Integer channelNo, DXCallBack callBack);

    String personalInfoPage();

    String privacyPolicyPage();

    /**
     * Has an overload whose two-argument form puts qrCodeInfo before deviceSerialNo; both are
     * Strings, so a wrong order still compiles.
     */
    EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial);

    void ptzMirror(Integer channelNo, Integer mirrorType, DXCallBack callBack);

    void ptzStart(Integer channelNo, Integer ptzCommand, Integer speed, DXCallBack callBack);

    void ptzStop(Integer channelNo, DXCallBack callBack);

    /**
     * Synchronous and returns the model directly. The bounds and the record type are all Strings,
     * unlike the Calendars of searchRecordFileFromCloud.
     */
    DX_RecordListRspModel queryRecordServer(String deviceSerial, String channelNo, String recordType, String startTime, String endTime);

    void quitShare(Integer shareId, DXCallBack callBack);

    void readAlarm(String alarmId, boolean isRead, DXCallBack callBack);

    void readAll(DXCallBack callBack);

    void readFaceAlarm(String alarmId, boolean isRead, DXCallBack callBack);

    void register(String phone, String password, String verifyCode, String name, DXCallBack callBack);

    /**
     * Takes back a DXPlayer from createPlayer or createPlayerWithUrl; IDXPlayer also declares a
     * releasePlayer of its own.
     */
    void releasePlayer(DXPlayer player);

    void renameCamera(Integer cameraId, String cameraName, DXCallBack callBack);

    /**
     * Takes eight arguments before the callback, seven of them Strings; verifyType is the only
     * Integer, so the compiler does not catch positional mistakes among the Strings.
     */
    void resetPassword(String username, String phone, Integer verifyType, String verifyCode, String newPassWord, String reNewPassWord, String email, String idCard, DXCallBack callBack);

    /**
     * The coordinates are primitive doubles, so they cannot be null.
     */
    void saveDeviceMapConfigForMob(double deviceLongitude, double deviceLatitude, Integer mapType, DXCallBack callBack);

    void saveHorizonsOfDeviceConfigForMob(Integer cameraId, int channelType, int horizonId, int horizonVersion, DXCallBack callBack);

    /**
     * Returns EZCloudRecordFile entries, which one IDXPlayer.startPlayback overload accepts.
     */
    List<EZCloudRecordFile> searchRecordFileFromCloud(String deviceSerial, int channelNo, Calendar startTime, Calendar endTime) throws BaseException;

    /**
     * The device-side counterpart returns EZDeviceRecordFile entries, the type that another
     * startPlayback overload accepts.
     */
    List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int channelNo, Calendar startTime, Calendar endTime) throws BaseException;

    String serviceProtocolPage();

    String serviceTerms();

    void setAccessToken(String accessToken);

    void setAlarmSound(Integer alarmMode, String alarmSoundFileUrl, DXCallBack callBack);

    /**
     * cameraNo and videoLevel are ints; the call returns a boolean and throws BaseException.
     */
    boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException;

    void switchCloudStore(String deviceSerialNo, int storeStatus, int enableVoice, DXCallBack callBack);

    String thirdPartyInfoPage();

    /**
     * trustCameraToCustomer is a separate call that takes a userId and a channelNo instead of a
     * type and a sequence.
     */
    void trustCamera(Integer cameraType, Integer cameraSeq, String deviceSerialNo, String validateCode, DXCallBack callBack);

    void setCameraPicUrl(Integer cameraId, File file, DXCallBack callBack);

    void setRelationToIpc(String deviceSerialNo, String channelNo, String relateId, int relateType, DXCallBack callBack);

    /**
     * The detector channel is a String, while the camera channel is an int.
     */
    void setIpcRelation(String detectorDeviceSerialNo, String detectorChannelNo, String cameraDeviceSerialNo, int cameraChannelNo, DXCallBack callBack);

    /**
     * enable and delay are primitive ints, while the serial and channel are Strings.
     */
    void setDetectorStatus(String deviceSerialNo, String channelNo, int enable, int delay, DXCallBack callBack);

    void setLightSwitchStatus(Integer cameraId, Integer status, DXCallBack callBack);

    void setSceneSwitchStatus(Integer cameraId, Integer status, DXCallBack callBack);

    void setFullDayRecordSwitchStatus(Integer cameraId, Integer status, DXCallBack callBack);

    void setLiveShare(Integer cameraId, Integer status, Integer type, DXCallBack callBack);

    void setSslSwitchStatus(Integer cameraId, Integer status, DXCallBack callBack);

    void slideVerifyCode(String userId, DXCallBack callBack);

    void trustCameraToCustomer(String deviceSerialNo, String userId, String validateCode, String channelNo, DXCallBack callBack);

    /**
     * Returns a String page for the given status, with no callback.
     */
    String shareFriends(String status);

    /**
     * Takes the icon as an InputStream rather than the File that setCameraPicUrl uses.
     */
    void uploadUserIcon(InputStream in, DXCallBack callBack);

    /**
     * DX_PtzControlGaRspModel declares no fields, so the returned object carries no readable
     * values.
     */
    DX_PtzControlGaRspModel startGaPtzControl(String deviceId, String cameraNo, String direction);

    /**
     * Returns void and declares BaseException, the direct-call style of the camera SDK methods.
     */
    void upgradeDevice(String deviceSerialNo) throws BaseException;

    /**
     * Spelled stopConfigWiFi with a capital F, unlike startConfigWifi.
     */
    void stopConfigWiFi();

    /**
     * Reports through EZStartConfigWifiCallback rather than DXCallBack, and needs an Android
     * Context.
     */
    void startConfigWifi(Context context, String wifiSsid, String wifiPassword, String deviceSerial, EZOpenSDKListener.EZStartConfigWifiCallback wifiConfigCallback);

    /**
     * AP-mode setup reports through APConfigCallback; stopAPConfigWifiWithSsid takes no arguments.
     */
    void startAPConfigWifiWithSsid(String routerSSID, String routerPwd, String deviceSSID, String deviceSerial, APWifiConfig.APConfigCallback apConfigCallback);

    void stopAPConfigWifiWithSsid();

    EZProbeDeviceInfoResult probeDeviceInfo(String qrCodeInfo, String deviceSerialNo);
}

