package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZDeviceUpgradeStatus;
import com.videogo.openapi.bean.EZDeviceVersion;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.wificonfig.APWifiConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the camera cloud SDK's entry point (com.videogo EZOpenSDK). There is no camera
 * cloud here: devices accept every command, players are EZPlayer stand-ins, and a record search
 * answers with recordings that cover the asked range. Probing a device and setting up its Wi-Fi
 * ask the cloud, played by the stand-in server at the manifest's HTTP_SERVER_URL (/cloud/...), which
 * knows the devices: a configured device joins the network and comes online there.
 */
public class EZOpenSDK {
    private static final long RECORD_MS = 60 * 60 * 1000L;
    private static final String[] QUALITY_NAMES = {"流畅", "均衡", "高清", "超清"};
    private static EZOpenSDK instance;
    private static String appKey;
    private static String cloudUrl;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final EZAccessToken accessToken = new EZAccessToken();

    public static boolean initLib(Application application, String appKey) {
        EZOpenSDK.appKey = appKey;
        try {
            cloudUrl = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("HTTP_SERVER_URL");
        } catch (PackageManager.NameNotFoundException e) {
            cloudUrl = null;
        }
        return !TextUtils.isEmpty(appKey);
    }

    public static synchronized EZOpenSDK getInstance() {
        if (instance == null) {
            instance = new EZOpenSDK();
        }
        return instance;
    }

    public EZAccessToken getEZAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken.setAccessToken(accessToken);
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo, null);
    }

    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer(null, 0, url);
    }

    public void releasePlayer(EZPlayer player) {
        player.release();
    }

    public void clearStreamInfoCache() {
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        return true;
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) {
        return true;
    }

    /**
     * Pictures are not encrypted here, so the data comes back as it is.
     */
    public byte[] decryptData(byte[] data, String key) {
        return data;
    }

    /**
     * The cloud knows no model or cover here: a device of one channel (no. 1) in HD that offers the
     * four picture qualities, named by its serial.
     */
    public EZDeviceInfo getDeviceInfo(String deviceSerial) {
        List<EZVideoQualityInfo> qualities = new ArrayList<>();
        for (EZConstants.EZVideoLevel level : EZConstants.EZVideoLevel.values()) {
            EZVideoQualityInfo quality = new EZVideoQualityInfo();
            quality.setVideoLevel(level.getVideoLevel());
            quality.setVideoQualityName(QUALITY_NAMES[level.ordinal()]);
            quality.setStreamType(level.getVideoLevel() >= EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel() ? 0 : 1);
            qualities.add(quality);
        }
        EZCameraInfo camera = new EZCameraInfo(1, EZConstants.EZVideoLevel.VIDEO_LEVEL_HD, qualities);
        return new EZDeviceInfo(deviceSerial, deviceSerial, null, null, Collections.singletonList(camera));
    }

    public EZDeviceVersion getDeviceVersion(String deviceSerial) throws BaseException {
        return new EZDeviceVersion();
    }

    public EZDeviceUpgradeStatus getDeviceUpgradeStatus(String deviceSerial) throws BaseException {
        return new EZDeviceUpgradeStatus();
    }

    public void upgradeDevice(String deviceSerial) throws BaseException {
    }

    public List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        return Collections.singletonList(new EZStorageStatus());
    }

    public boolean formatStorage(String deviceSerial, int storageIndex) throws BaseException {
        return true;
    }

    public void openCloudPage(String deviceSerial, int cameraNo) throws BaseException {
    }

    /** What the cloud knows of the device: its state, or the error code that says why not (10000: no cloud). */
    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) {
        CloudReply reply = cloud("probeDeviceInfo", deviceSerial, null);
        if (reply == null) {
            return new EZProbeDeviceInfoResult(null, new BaseException("网络异常", 10000));
        }
        if (reply.errorCode != 0) {
            return new EZProbeDeviceInfoResult(null, new BaseException(reply.message, reply.errorCode));
        }
        return new EZProbeDeviceInfoResult(new EZProbeDeviceInfo(reply.status, reply.supportWifi, reply.supportAP,
                reply.fullSerial, reply.defaultPicPath), null);
    }

    public List<EZCloudRecordFile> searchRecordFileFromCloud(String deviceSerial, int cameraNo,
                                                             Calendar startTime, Calendar endTime) {
        List<EZCloudRecordFile> records = new ArrayList<>();
        for (long start = startTime.getTimeInMillis(); start < endTime.getTimeInMillis(); start += RECORD_MS) {
            EZCloudRecordFile record = new EZCloudRecordFile();
            record.setStartTime(calendar(start));
            record.setStopTime(calendar(Math.min(start + RECORD_MS, endTime.getTimeInMillis())));
            records.add(record);
        }
        return records;
    }

    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
                                                               Calendar startTime, Calendar endTime) throws BaseException {
        List<EZDeviceRecordFile> records = new ArrayList<>();
        for (EZCloudRecordFile cloud : searchRecordFileFromCloud(deviceSerial, cameraNo, startTime, endTime)) {
            EZDeviceRecordFile record = new EZDeviceRecordFile();
            record.setStartTime(cloud.getStartTime());
            record.setStopTime(cloud.getStopTime());
            records.add(record);
        }
        return records;
    }

    /** The device joins the network and the cloud, reporting each step; a device the cloud does not know never answers. */
    public void startConfigWifi(Context context, final String deviceSerial, final String ssid, String password,
                                final EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                CloudReply reply = cloud("configWifi", deviceSerial, ssid);
                if (reply != null && reply.errorCode == 0) {
                    for (EZConstants.EZWifiConfigStatus status : EZConstants.EZWifiConfigStatus.values()) {
                        callback.onStartConfigWifiCallback(deviceSerial, status);
                    }
                }
            }
        }).start();
    }

    public void stopConfigWiFi() {
    }

    /** The same through the device's own access point; error 3: no such device answered. */
    public void startAPConfigWifiWithSsid(String routerSsid, String routerPassword, final String deviceSerial,
                                          String verifyCode, final APWifiConfig.APConfigCallback callback) {
        final String ssid = routerSsid;
        new Thread(new Runnable() {
            public void run() {
                CloudReply reply = cloud("configWifi", deviceSerial, ssid);
                if (reply != null && reply.errorCode == 0) {
                    callback.onSuccess();
                } else {
                    callback.OnError(3);
                }
            }
        }).start();
    }

    public void stopAPConfigWifiWithSsid() {
    }

    /** A cloud reply: errorCode 0, or the code and message of what went wrong. */
    private static class CloudReply {
        int errorCode;
        String message;
        int status;
        int supportWifi;
        int supportAP;
        String fullSerial;
        String defaultPicPath;
    }

    /** Asks the cloud about a device for the signed-in account; null when the cloud cannot be reached. */
    private CloudReply cloud(String path, String deviceSerial, String ssid) {
        HttpUrl url = cloudUrl == null ? null : HttpUrl.parse(cloudUrl + "/cloud/" + path);
        if (url == null) {
            return null;
        }
        HttpUrl.Builder query = url.newBuilder().addQueryParameter("deviceSerial", deviceSerial);
        if (accessToken.getAccessToken() != null) {
            query.addQueryParameter("accessToken", accessToken.getAccessToken());
        }
        if (ssid != null) {
            query.addQueryParameter("ssid", ssid);
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(query.build()).build()).execute()) {
            return response.isSuccessful() ? new Gson().fromJson(response.body().string(), CloudReply.class) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
