package standin.server;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app platform server: its state in memory. Projects, users, device groups and
 * devices come from standin-seed.json; verify codes, challenges, one-time tokens and sessions are made as requests
 * come in, each with an expiry.
 */
class State {
    static class Project {
        String projectName;
        String appKey;
        String artemisAppKey;
        String artemisAppSecret;
        boolean openFace;
        Map<String, String> commonMobConfig;
        /** By appType (the app's package name, as the app sends it): the newest release of that app. */
        Map<String, Map<String, Object>> appInfo;
        /** Given to each account that registers. */
        List<String> userPrivileges;
    }

    /** password = digest(P + salt), P = md5(plain) when md5 is set (challenge pwdStatus 9), else plain. */
    static class User {
        long userId;
        String projectId;
        String userName;
        String phoneNo;
        String nickName;
        String userType;
        String userIcon;
        String phoneCheck;
        String pushFaceDefenceMsg;
        int pushMsg;
        int pushRing;
        int appType;
        /** The login reply's pwdStatus: 0 = first login, the app then asks for a new password. */
        int pwdStatus;
        boolean md5;
        String salt;
        String password;
        List<String> opPrivilege;
        transient int failures;
        /** Settings: the password that cancelling a trust needs (none: no password asked). */
        String trustPassword;
    }

    static class Session {
        String sessionId;
        String accessToken;
        User user;
        long expires;
    }

    static class Challenge {
        String codeId;
        String vCode;
        User user;
        long expires;
    }

    /** A verify code (value = the code) or a one-time token (value = whom it was issued to). */
    static class Code {
        String value;
        long expires;
    }

    /** A device group of a project; parentId null at the top of the tree. */
    static class Group {
        long groupId;
        Long parentId;
        String projectId;
        String groupName;
    }

    /**
     * A device (camera, alarm box, key lock ...) as DX_CameraInfo reads it; userId is the account
     * it is added to (0: known to the server, on no account yet). Sent to the app as it is.
     */
    static class Camera {
        int cameraId;
        String cameraName;
        String deviceSerial;
        int chanNum;
        String model;
        String modelType;
        String origin;
        int status;
        int onlineStatus;
        int isEncrypt;
        String validateCode;
        int defence;
        int powerMode;
        int allocationStatus;
        int isTrust;
        int isShared;
        int videoLevel;
        int alarmSoundMode;
        int ispassenger;
        Long groupId;
        String picUrl;
        String startTime;
        String expireTime;
        String fromFriend;
        Map<String, Object> privilege;
        long userId;

        // Settings: what the settings pages keep on a device.
        int flowstatus;
        int lightEnable = 1;
        int fullDayRecord;
        /** Motion-detection sensitivity 0-6, the algorithm config of type "0". */
        int sensitivity = 3;
        /** The last mirror command (ptzMirror), -1 for none. */
        int mirror = -1;
        /** A 4G-PIR camera's: LEFTRIGHT, UPDOWN, CENTER or AUTO; LED and supplement light; battery and signal. */
        String imageFlipStyle = "AUTO";
        int ledEnable = 1;
        String supplementLightMode = "off";
        int electricity = 80;
        int signalStrengthLevel = 4;
        String iccId;
        int graphicType;
        int luminance;
        /** By power mode (0 low, 1 full): the 4G-PIR record plan. */
        Map<Integer, RecordPlan> recordPlans = new HashMap<>();
        /** Cloud store: -1 never opened, 0 off, 1 on; the days bought and left. */
        int cloudStatus = -1;
        int cloudTotalDays;
        int cloudValidDays;
        /** The camera cloud's, on a device's first channel: its SD card (0 normal, 2 unformatted, 3 formatting), format progress. */
        int sdStatus = 2;
        int sdFormatRate;

        // Map: where the device stands (none: not placed) and its view sector as
        // DX_CameraInfo reads it (direction and angle in degrees, radius in metres).
        Double longitude;
        Double latitude;
        String direction;
        String angle;
        String radius;

        // Live: the device's presets, scene switch, the PTZ motion in
        // progress (a direction number or a gateway command, null when still) and its live share
        transient List<Preset> presets = new ArrayList<>();
        transient int presetAt;
        transient int sceneEnable;
        transient String ptz;
        transient LiveShare liveShare;
    }

    /** Live: a preset position of a device, its picture kept under /files/. */
    static class Preset {
        int presetIndex;
        String presetName;
        String picUrl;
    }

    /** Live: a device's live share, open from beginTime to endTime (epoch milliseconds). */
    static class LiveShare {
        Integer shareId;
        Integer shareType;
        String shareUrl;
        Long beginTime;
        Long endTime;

        /** As the tests read it: the address and how long it is open. */
        @Override
        public String toString() {
            return shareUrl + " for " + (endTime - beginTime) / 1000 + " s";
        }
    }

    /** A 4G-PIR camera's record plan: type 1 events, 2 all day, 3 week times, 4 week ranges. */
    static class RecordPlan {
        int recordType = 1;
        List<Map<String, Object>> cameraScheduleRecordList = new ArrayList<>();
    }

    // Alarm box and key lock: the detectors on alarm boxes, the users and open records of
    // key locks, and the key locks whose local verify was started.

    /** A detector on the alarm box deviceSerial, as DX_DetectorInfo reads it; ipcSerials: its bound cameras. */
    static class Detector {
        String deviceSerial;
        String detectorSerial;
        String detectorType;
        String detectorTypeName;
        String location;
        int detectorState;
        int zfStatus;
        int uvStatus;
        int iwcStatus;
        int olStatus;
        int atHomeEnable;
        int outerEnable;
        int sleepEnable;
        List<String> ipcSerials;
    }

    /** A user of the key lock cameraId, as DX_KeylockUserInfo reads it (lockType 0: the main user). */
    static class KeylockUser {
        int cameraId;
        int lockUserIndex;
        String lockUserName;
        int lockType;
        int fingerCount;
        int cardCount;
        int pwdCount;
    }

    /** An opening of the key lock cameraId (openType 0 finger, 1 password, 2 card; openTime in ms). */
    static class KeylockOpen {
        int cameraId;
        String lockUserName;
        int openType;
        long openTime;
    }

    // Playback: the recordings of the cameras, on the device or in the cloud, a day at a time.

    /** One recording, daysAgo days before today (0: today), from begin to end (HH:mm:ss). */
    static class Recording {
        int cameraId;
        boolean device;
        int daysAgo;
        String begin;
        String end;
    }

    List<Recording> recordings;

    /** This camera's recordings on the device (or in the cloud) that overlap [from, to]: begin and end, in ms. */
    List<long[]> recordings(Camera camera, boolean device, long from, long to) {
        List<long[]> spans = new ArrayList<>();
        for (Recording recording : recordings) {
            if (recording.cameraId == camera.cameraId && recording.device == device) {
                long day = LocalDate.now().minusDays(recording.daysAgo).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                long begin = (day + LocalTime.parse(recording.begin).toSecondOfDay()) * 1000;
                long end = (day + LocalTime.parse(recording.end).toSecondOfDay()) * 1000;
                if (begin <= to && end >= from) {
                    spans.add(new long[]{begin, end});
                }
            }
        }
        return spans;
    }

    // Messages and push: the alarms the devices raised, face-match alarms and the projects'
    // notices (seed keys "alarms", "faceAlarms", "notices"), and when revoked devices arm again.

    /** An alarm of a device; picture: whether the device took one (sealed for an encrypted device). */
    static class Alarm {
        int alarmId;
        int cameraId;
        int alarmTypeCode;
        String alarmTypeName;
        String alarmTime;
        boolean picture;
        int isChecked;
    }

    /** A face-match alarm of a device: the captured face against a face on a watch list. */
    static class FaceAlarm {
        int alarmId;
        int cameraId;
        String aiFaceDefenceName;
        String alarmTime;
        String captureLocation;
        int read_status;
        int result_score;
        String result_face_name;
        String result_face_gender;
        String result_face_idCard;
        String result_face_idCardType;
        String result_face_address;
    }

    /** A notice of a project; its page shows content. */
    static class Notice {
        int noticeId;
        String projectId;
        String title;
        String createTime;
        String contentHead;
        String content;
    }

    List<Alarm> alarms;
    List<FaceAlarm> faceAlarms;
    List<Notice> notices;
    /** By device serial: when a device whose defence was revoked for a while arms again. */
    final transient Map<String, String> nextArmTimes = new HashMap<>();

    // Account pages: the users whose old phone's code was checked, who may change phone once.
    final transient Set<Long> phoneChangeChecked = new HashSet<>();

    // Live shows and work orders: the projects' live classes and their lives, and the work
    // orders given to the work-order accounts (seed keys "liveClasses", "lives", "workOrders").

    /** A class of a project's live shows. */
    static class LiveClass {
        int classId;
        String projectId;
        String className;
    }

    /** A live show of a class, as DX_LiveInfo reads it (times in epoch ms, expireTime in seconds). */
    static class Live {
        int liveId;
        int classId;
        String projectId;
        String className;
        String liveName;
        String liveType;
        String liveAddress;
        String picUrl;
        String cameraName;
        String deviceSerial;
        int chanNum;
        String userName;
        Long beginTime;
        Long endTime;
        Long expireTime;
        int topOn;
        int voiceOn;
    }

    /** A work order given to the account userId, as DX_WorkOrderInfo reads it; updateTime: its last change (ms). */
    static class WorkOrder {
        long userId;
        int orderId;
        String orderNo;
        int orderType;
        int orderStatus;
        int isEmerg;
        String title;
        String orderContent;
        String address;
        String contact;
        String contactName;
        String creator;
        String executor;
        String checker;
        String checkResult;
        Long createTime;
        Long endTime;
        long updateTime;
        Long finishTime;
        String finishDesc;
        List<String> imageList = new ArrayList<>();
    }

    List<LiveClass> liveClasses;
    List<Live> lives;
    List<WorkOrder> workOrders;

    // Sharing: friendships, one entry a direction (userId holds friendId under its memo),
    // and device shares: the owner, the friends shared with, the cameras with their permission and
    // time windows under the names of the app's share JSON (DX_CameraShareInfo).
    static class Friend {
        long userId;
        long friendId;
        String memo;
    }

    static class Share {
        int shareId;
        long userId;
        String description;
        long shareDate;
        List<Long> friendIds = new ArrayList<>();
        List<SharedCamera> cameras = new ArrayList<>();
    }

    static class SharedCamera {
        int cameraId;
        String permission;
        String timerPeriod;
        String timerStart1;
        String timerEnd1;
        String timerStart2;
        String timerEnd2;
        String timerStart3;
        String timerEnd3;
    }

    List<Friend> friends;
    List<Share> shares;

    // About: the feedback the users sent, and the advert of the start-up page (its picture
    // advertPage and its link advertURL, seed key "advert").

    /** A feedback as sent: by whom, when (ms) and what. */
    static class Feedback {
        long userId;
        long time;
        String content;
    }

    final transient List<Feedback> feedbacks = new ArrayList<>();
    Map<String, String> advert;

    private static final SecureRandom RANDOM = new SecureRandom();

    Map<String, Project> projects;
    List<User> users;
    int sessionMinutes;
    int codeMinutes;
    List<Group> groups;
    List<Camera> cameras;
    List<Detector> detectors;
    List<KeylockUser> keylockUsers;
    List<KeylockOpen> keylockOpens;
    final transient Set<String> keylockVerifying = new HashSet<>();
    /** What the server keeps and serves under /files/: uploads by name. */
    final transient Map<String, byte[]> files = new HashMap<>();
    final transient Map<String, Session> sessions = new HashMap<>();
    final transient Map<String, Challenge> challenges = new HashMap<>();
    final transient Map<String, Code> codes = new HashMap<>();
    final transient Map<String, Code> tokens = new HashMap<>();
    final transient Map<String, String> lastCode = new HashMap<>();

    // Devices: the devices that wait for their owner's activation (by serial), those whose
    // offline step is done, and the cover pictures taken so far.
    Set<String> unconfirmedDevices;
    final transient Set<String> offlineConfirmed = new HashSet<>();
    transient int snapshots;

    static State load() {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/standin-seed.json"), StandInServer.UTF8)) {
            return new Gson().fromJson(in, State.class);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: cannot read standin-seed.json", e);
        }
    }

    /** The user whose userName or phoneNo this is, or null. */
    User user(String name) {
        for (User user : users) {
            if (name != null && (name.equals(user.userName) || name.equals(user.phoneNo))) {
                return user;
            }
        }
        return null;
    }

    /**
     * The devices this user sees, by cameraId: a personal account (appType 0) the ones on it, a
     * project account the ones in its project's group tree (sharing adds the ones shared with the user,
     * each from the newest share that holds it).
     */
    List<Camera> camerasOf(User user) {
        List<Camera> list = new ArrayList<>();
        for (Camera camera : cameras) {
            if (camera.userId == user.userId || user.appType != 0 && inProject(camera, user.projectId)) {
                list.add(camera);
            }
        }
        List<Share> newestFirst = new ArrayList<>(shares);
        newestFirst.sort(Comparator.comparingInt((Share share) -> share.shareId).reversed());
        for (Share share : newestFirst) {
            if (!share.friendIds.contains(user.userId)) {
                continue;
            }
            for (SharedCamera shared : share.cameras) {
                Camera camera = camera(shared.cameraId);
                if (camera != null && camera.userId == share.userId && !hasCamera(list, shared.cameraId)) {
                    list.add(sharedCopy(camera, shared, userById(share.userId)));
                }
            }
        }
        list.sort(Comparator.comparingInt(c -> c.cameraId));
        return list;
    }

    /** The device with this id, on whatever account, or null. */
    Camera camera(int cameraId) {
        for (Camera camera : cameras) {
            if (camera.cameraId == cameraId) {
                return camera;
            }
        }
        return null;
    }

    User userById(long userId) {
        for (User user : users) {
            if (user.userId == userId) {
                return user;
            }
        }
        return null;
    }

    private static boolean hasCamera(List<Camera> list, int cameraId) {
        for (Camera camera : list) {
            if (camera.cameraId == cameraId) {
                return true;
            }
        }
        return false;
    }

    /**
     * A shared device as the friend sees it: from its owner, with the share's permission,
     * days and windows as DX_CameraPrivilege reads them (the set windows in a timerZone list).
     */
    private static Camera sharedCopy(Camera camera, SharedCamera shared, User owner) {
        Gson gson = new Gson();
        Camera copy = gson.fromJson(gson.toJson(camera), Camera.class);
        copy.fromFriend = owner == null ? "" : owner.nickName;
        String[] starts = {shared.timerStart1, shared.timerStart2, shared.timerStart3};
        String[] ends = {shared.timerEnd1, shared.timerEnd2, shared.timerEnd3};
        List<Map<String, Object>> timerZone = new ArrayList<>();
        for (int i = 0; i < starts.length; i++) {
            if (starts[i] != null && !starts[i].isEmpty() && ends[i] != null && !ends[i].isEmpty()) {
                timerZone.add(AccountApi.map("timerStart", starts[i], "timerEnd", ends[i]));
            }
        }
        copy.privilege = AccountApi.map("permission", shared.permission, "timerPeriod", shared.timerPeriod, "timerZone", timerZone);
        copy.groupId = null;
        return copy;
    }

    private boolean inProject(Camera camera, String projectId) {
        for (Group group : groups) {
            if (camera.groupId != null && group.groupId == camera.groupId && group.projectId.equals(projectId)) {
                return true;
            }
        }
        return false;
    }

    /** The device with this id that the user sees, or null. */
    Camera camera(User user, int cameraId) {
        for (Camera camera : camerasOf(user)) {
            if (camera.cameraId == cameraId) {
                return camera;
            }
        }
        return null;
    }

    /** Live: a field of the device with this id, as text (null when unset). */
    String cameraField(int cameraId, String field) {
        for (Camera camera : cameras) {
            if (camera.cameraId == cameraId) {
                try {
                    Object value = Camera.class.getDeclaredField(field).get(camera);
                    return value == null ? null : String.valueOf(value);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(field, e);
                }
            }
        }
        return null;
    }

    /** The device with this serial and channel, on any account or none, or null. */
    Camera cameraBySerial(String deviceSerial, int chanNum) {
        for (Camera camera : cameras) {
            if (camera.deviceSerial.equals(deviceSerial) && camera.chanNum == chanNum) {
                return camera;
            }
        }
        return null;
    }

    /** The account's devices in this group or below it. */
    List<Camera> camerasUnder(User user, long groupId) {
        Set<Long> below = subtree(groupId);
        List<Camera> cameras = new ArrayList<>();
        for (Camera camera : camerasOf(user)) {
            if (camera.groupId != null && below.contains(camera.groupId)) {
                cameras.add(camera);
            }
        }
        return cameras;
    }

    /** This group and all below it. */
    Set<Long> subtree(long groupId) {
        Set<Long> ids = new HashSet<>();
        ids.add(groupId);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Group group : groups) {
                if (group.parentId != null && ids.contains(group.parentId)) {
                    grew |= ids.add(group.groupId);
                }
            }
        }
        return ids;
    }

    /** Keeps a file and gives its URL on this server. */
    String keepFile(byte[] data, String extension) {
        String name = randomHex(16) + extension;
        files.put(name, data);
        return StandInServer.BASE + StandInServer.FILES + name;
    }

    /** The URL of a plain picture the server draws for this name (a device's cover, an alarm's shot). */
    static String pictureUrl(String name) {
        return StandInServer.BASE + StandInServer.FILES + StandInServer.PICTURE + name + ".jpg";
    }

    /** A plain JPEG in one colour taken from the name, so that two pictures differ. */
    static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String randomHex(int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return text.toString();
    }

    private long in(int minutes) {
        return System.currentTimeMillis() + minutes * 60000L;
    }

    private static boolean live(long expires) {
        return System.currentTimeMillis() < expires;
    }

    /** A new 6-digit code for this purpose and phone; no SMS here, the log shows it. */
    String issueCode(String purpose, String phoneNo) {
        Code code = new Code();
        code.value = String.format("%06d", RANDOM.nextInt(1000000));
        code.expires = in(codeMinutes);
        codes.put(purpose + ":" + phoneNo, code);
        lastCode.put(phoneNo, code.value);
        System.out.println("[standin-server] " + purpose + " verify code for " + phoneNo + ": " + code.value);
        return code.value;
    }

    /** Checks the code given for this purpose and phone; a right one is used up. */
    void takeCode(String purpose, String phoneNo, String given) {
        Code code = codes.get(purpose + ":" + phoneNo);
        if (code == null || !live(code.expires)) {
            throw new Call.Fail(1004, "验证码已失效，请重新获取");
        }
        if (!code.value.equals(given)) {
            throw new Call.Fail(1005, "验证码错误");
        }
        codes.remove(purpose + ":" + phoneNo);
    }

    String issueToken(String owner) {
        Code token = new Code();
        token.value = owner;
        token.expires = in(codeMinutes);
        String id = randomHex(32);
        tokens.put(id, token);
        return id;
    }

    /** Whether the token was issued to this owner and is still live; it is used up either way. */
    boolean takeToken(String id, String owner) {
        Code token = id == null ? null : tokens.remove(id);
        return token != null && live(token.expires) && token.value.equals(owner);
    }

    Challenge issueChallenge(User user) {
        Challenge challenge = new Challenge();
        challenge.codeId = randomHex(32);
        challenge.vCode = randomHex(32);
        challenge.user = user;
        challenge.expires = in(codeMinutes);
        challenges.put(challenge.codeId, challenge);
        return challenge;
    }

    /** The challenge issued for this user under codeId, used up here. */
    Challenge takeChallenge(String codeId, User user) {
        Challenge challenge = codeId == null ? null : challenges.remove(codeId);
        if (challenge == null || challenge.user != user || !live(challenge.expires)) {
            throw new Call.Fail(1006, "质询码已失效，请重试");
        }
        return challenge;
    }

    Session newSession(User user) {
        Session session = new Session();
        session.sessionId = randomHex(32);
        session.accessToken = "at." + randomHex(32);
        session.user = user;
        session.expires = in(sessionMinutes);
        sessions.put(session.sessionId, session);
        return session;
    }

    /** The live session with this id, its expiry pushed on by the use; null if none or expired. */
    Session session(String sessionId) {
        Session session = sessionId == null ? null : sessions.get(sessionId);
        if (session == null || !live(session.expires)) {
            sessions.remove(sessionId);
            return null;
        }
        session.expires = in(sessionMinutes);
        return session;
    }

    /** The live session that was given this camera SDK access token, or null. */
    Session sessionByToken(String accessToken) {
        for (Session session : sessions.values()) {
            if (session.accessToken.equals(accessToken) && live(session.expires)) {
                return session;
            }
        }
        return null;
    }

    void expireSessions() {
        for (Session session : sessions.values()) {
            session.expires = 0;
        }
    }
}
