package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.Map;

/**
 * Stand-in for the camera cloud SDK's entry point (com.videogo EZOpenSDK). There is no camera
 * cloud here: devices accept every command, players are EZPlayer stand-ins, and a record search
 * answers with the recordings that the stand-in server keeps for the asked range. The cloud keeps
 * each device's firmware: an upgrade moves on a step each time it is looked at, to its end.
 * Probing a device, its name, model and cover, its SD card and setting up its Wi-Fi ask the
 * stand-in server too, which knows the devices and their accounts: a device set up joins the
 * network and comes online.
 */
public class EZOpenSDK {
    private static final String[] QUALITY_NAMES = {"流畅", "均衡", "高清", "超清"};
    private static final String FIRST_VERSION = "V5.2.0 build 200601";
    private static final String NEWEST_VERSION = "V5.3.0 build 210301";
    private static final String UPGRADE_DESC = "提升设备稳定性";
    private static final int STEP = 50;
    /** The cloud's devices by serial, made as they are first asked for; a new SDK start finds them new. */
    private static final Map<String, Device> DEVICES = new HashMap<>();
    private static EZOpenSDK instance;
    private static String appKey;
    private static String cloudUrl;
    private final EZAccessToken accessToken = new EZAccessToken();

    public static boolean initLib(Application application, String appKey) {
        EZOpenSDK.appKey = appKey;
        try {
            cloudUrl = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("HTTP_SERVER_URL");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        DEVICES.clear();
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

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        return true;
    }

    /**
     * Opens a picture sealed in the stand-in form the stand-in server serves for encrypted devices:
     * "EZSEAL", MD5(code) (16 bytes), then the data with byte i XOR MD5(code)[i % 16]. Null when the
     * data is not sealed so or the code is not the one it was sealed with.
     */
    public byte[] decryptData(byte[] data, String key) {
        byte[] head = "EZSEAL".getBytes(StandardCharsets.UTF_8);
        byte[] md5;
        try {
            md5 = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (data == null || data.length < head.length + md5.length
                || !Arrays.equals(Arrays.copyOf(data, head.length), head)
                || !Arrays.equals(Arrays.copyOfRange(data, head.length, head.length + md5.length), md5)) {
            return null;
        }
        byte[] plain = new byte[data.length - head.length - md5.length];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) (data[head.length + md5.length + i] ^ md5[i % md5.length]);
        }
        return plain;
    }

    /**
     * The device's name, model and cover as the cloud knows them (none when it cannot be reached):
     * a device of one channel (no. 1) in HD that offers the four picture qualities.
     */
    public EZDeviceInfo getDeviceInfo(String deviceSerial) {
        JSONObject reply = deviceCloud("deviceInfo", deviceSerial, null);
        JSONObject device = reply == null ? new JSONObject() : reply;
        List<EZVideoQualityInfo> qualities = new ArrayList<>();
        for (EZConstants.EZVideoLevel level : EZConstants.EZVideoLevel.values()) {
            EZVideoQualityInfo quality = new EZVideoQualityInfo();
            quality.setVideoLevel(level.getVideoLevel());
            quality.setVideoQualityName(QUALITY_NAMES[level.ordinal()]);
            quality.setStreamType(level.getVideoLevel() >= EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel() ? 0 : 1);
            qualities.add(quality);
        }
        EZCameraInfo camera = new EZCameraInfo(1, EZConstants.EZVideoLevel.VIDEO_LEVEL_HD, qualities);
        return new EZDeviceInfo(deviceSerial, device.optString("deviceName"), device.optString("deviceType"),
                device.optString("deviceCover"), Collections.singletonList(camera));
    }

    public synchronized EZDeviceVersion getDeviceVersion(String deviceSerial) throws BaseException {
        Device device = device(deviceSerial);
        return new EZDeviceVersion(device.version, NEWEST_VERSION, UPGRADE_DESC);
    }

    /** Each look at an upgrade under way finds it half a step further; at 100 it is done. */
    public synchronized EZDeviceUpgradeStatus getDeviceUpgradeStatus(String deviceSerial) throws BaseException {
        Device device = device(deviceSerial);
        if (device.upgradeStatus == 0) {
            device.upgradeProgress += STEP;
            if (device.upgradeProgress >= 100) {
                device.upgradeProgress = 100;
                device.upgradeStatus = 1;
                device.version = NEWEST_VERSION;
            }
        }
        return new EZDeviceUpgradeStatus(device.upgradeStatus, device.upgradeProgress);
    }

    public synchronized void upgradeDevice(String deviceSerial) throws BaseException {
        Device device = device(deviceSerial);
        if (NEWEST_VERSION.equals(device.version)) {
            throw new BaseException("device is up to date", 160001);
        }
        device.upgradeStatus = 0;
        device.upgradeProgress = 0;
    }

    /** The device's one SD card as the cloud keeps it: each look at it being formatted finds it half a step further. */
    public List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        JSONObject card = ask("storageStatus", deviceSerial);
        return Collections.singletonList(new EZStorageStatus(0, card.optInt("status"), card.optInt("formatRate")));
    }

    public boolean formatStorage(String deviceSerial, int storageIndex) throws BaseException {
        if (storageIndex != 0) {
            return false;
        }
        ask("formatStorage", deviceSerial);
        return true;
    }

    /** The camera cloud's own cloud-store purchase page, a billing service: not rebuilt, it opens nothing. */
    public void openCloudPage(String deviceSerial, int cameraNo) throws BaseException {
    }

    /** What the cloud knows of the device: its state, or the error code that says why not (10000: no cloud). */
    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) {
        JSONObject reply = deviceCloud("probeDeviceInfo", deviceSerial, null);
        if (reply == null) {
            return new EZProbeDeviceInfoResult(null, new BaseException("网络异常", 10000));
        }
        if (reply.optInt("errorCode") != 0) {
            return new EZProbeDeviceInfoResult(null, new BaseException(reply.optString("message"), reply.optInt("errorCode")));
        }
        return new EZProbeDeviceInfoResult(new EZProbeDeviceInfo(reply.optInt("status"), reply.optInt("supportWifi"),
                reply.optInt("supportAP"), reply.optString("fullSerial"), reply.optString("defaultPicPath")), null);
    }

    public List<EZCloudRecordFile> searchRecordFileFromCloud(String deviceSerial, int cameraNo,
                                                             Calendar startTime, Calendar endTime) throws BaseException {
        List<EZCloudRecordFile> records = new ArrayList<>();
        JSONArray found = searchRecords(deviceSerial, cameraNo, startTime, endTime, false);
        for (int i = 0; i < found.length(); i++) {
            EZCloudRecordFile record = new EZCloudRecordFile();
            record.setStartTime(calendar(found.optJSONObject(i).optLong("startTime")));
            record.setStopTime(calendar(found.optJSONObject(i).optLong("stopTime")));
            record.setCoverPic(found.optJSONObject(i).optString("coverPic"));
            records.add(record);
        }
        return records;
    }

    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
                                                               Calendar startTime, Calendar endTime) throws BaseException {
        List<EZDeviceRecordFile> records = new ArrayList<>();
        JSONArray found = searchRecords(deviceSerial, cameraNo, startTime, endTime, true);
        for (int i = 0; i < found.length(); i++) {
            EZDeviceRecordFile record = new EZDeviceRecordFile();
            record.setStartTime(calendar(found.optJSONObject(i).optLong("startTime")));
            record.setStopTime(calendar(found.optJSONObject(i).optLong("stopTime")));
            records.add(record);
        }
        return records;
    }

    /** The device joins the network and the cloud, reporting each step; a device the cloud does not know never answers. */
    public void startConfigWifi(Context context, final String deviceSerial, final String ssid, String password,
                                final EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                JSONObject reply = deviceCloud("configWifi", deviceSerial, ssid);
                if (reply != null && reply.optInt("errorCode") == 0) {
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
    public void startAPConfigWifiWithSsid(final String routerSsid, String routerPassword, final String deviceSerial,
                                          String verifyCode, final APWifiConfig.APConfigCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                JSONObject reply = deviceCloud("configWifi", deviceSerial, routerSsid);
                if (reply != null && reply.optInt("errorCode") == 0) {
                    callback.onSuccess();
                } else {
                    callback.OnError(3);
                }
            }
        }).start();
    }

    public void stopAPConfigWifiWithSsid() {
    }

    /**
     * The camera cloud here is the stand-in server at the app's HTTP_SERVER_URL: it keeps the
     * recordings of the devices, in the cloud or on the device's storage.
     */
    private JSONArray searchRecords(String deviceSerial, int cameraNo, Calendar startTime, Calendar endTime,
                                    boolean device) throws BaseException {
        try {
            String found = cloud("/cloud/records?deviceSerial=" + URLEncoder.encode(deviceSerial, "UTF-8")
                    + "&cameraNo=" + cameraNo + "&startTime=" + startTime.getTimeInMillis()
                    + "&endTime=" + endTime.getTimeInMillis() + "&device=" + device);
            return new JSONArray(found.isEmpty() ? "[]" : found);
        } catch (IOException | JSONException e) {
            throw new BaseException(e.getMessage(), 400031);
        }
    }

    /** The cloud's word on a device's stream asked with this verify code: 0 it opens, else the error (10000: no cloud). */
    static int streamError(String deviceSerial, int cameraNo, String verifyCode) {
        try {
            return new JSONObject(cloud("/cloud/stream?deviceSerial=" + URLEncoder.encode(deviceSerial, "UTF-8")
                    + "&cameraNo=" + cameraNo + "&verifyCode=" + URLEncoder.encode(String.valueOf(verifyCode), "UTF-8")))
                    .optInt("errorCode");
        } catch (IOException | JSONException e) {
            return 10000;
        }
    }

    /** What the cloud says of a device to the signed-in account (its access token); null when it cannot be reached. */
    private JSONObject deviceCloud(String path, String deviceSerial, String ssid) {
        try {
            return new JSONObject(cloud("/cloud/" + path + "?deviceSerial=" + URLEncoder.encode(deviceSerial, "UTF-8")
                    + "&accessToken=" + URLEncoder.encode(String.valueOf(accessToken.getAccessToken()), "UTF-8")
                    + (ssid == null ? "" : "&ssid=" + URLEncoder.encode(ssid, "UTF-8"))));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** What the cloud answers on a device at this path; its error as a BaseException (10000: no cloud). */
    private JSONObject ask(String path, String deviceSerial) throws BaseException {
        JSONObject reply = deviceCloud(path, deviceSerial, null);
        if (reply == null) {
            throw new BaseException("网络异常", 10000);
        }
        if (reply.optInt("errorCode") != 0) {
            throw new BaseException(reply.optString("message"), reply.optInt("errorCode"));
        }
        return reply;
    }

    /** The body of the stand-in server's reply to a GET of this path and query. */
    private static String cloud(String pathAndQuery) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(cloudUrl + pathAndQuery).openConnection();
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        } finally {
            connection.disconnect();
        }
    }

    private static Device device(String deviceSerial) throws BaseException {
        if (TextUtils.isEmpty(deviceSerial)) {
            throw new BaseException("device not found", 120002);
        }
        Device device = DEVICES.get(deviceSerial);
        if (device == null) {
            device = new Device();
            DEVICES.put(deviceSerial, device);
        }
        return device;
    }

    /** One device as the cloud keeps it: its firmware and upgrade. */
    private static class Device {
        String version = FIRST_VERSION;
        int upgradeStatus = 2;
        int upgradeProgress;
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
