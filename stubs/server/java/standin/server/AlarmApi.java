package standin.server;

import java.security.MessageDigest;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app platform server: the alarm messages of the devices on an account
 * (alarm/*), face-match alarms (aiface/*), the project's notices and their pages (notice/*), and
 * the timed revoke of defence (camera/configNextArmTime, a retrofit call).
 * <p>
 * Lists come newest first and are paged as the app pages them: currId is the id of the last one
 * shown (none for the first page), pageSize the most to send.
 * <p>
 * The picture of an alarm from an encrypted device is served sealed with the device's verify
 * code, in the stand-in form that the camera cloud SDK stand-in's decryptData opens: the text
 * "EZSEAL", MD5(code) (16 bytes), then the JPEG with byte i XOR MD5(code)[i % 16]. It is a
 * stand-in's data format, not the camera cloud's.
 */
class AlarmApi {
    static final String SEALED = "sealed-";
    private static final String NOTICE_PAGE = "/mobile/notice/getNoticeDetail.action";

    static void addTo(Map<String, StandInServer.Route> routes, Map<String, String> pages) {
        routes.put("alarm/getAlarmList", c -> {
            String status = c.opt("alarmStatus");
            String from = c.opt("startTime");
            String to = c.opt("stopTime");
            Set<String> cameras = c.opt("cameraIds") == null ? null : new HashSet<>(Arrays.asList(c.opt("cameraIds").split(",")));
            List<Object> list = new ArrayList<>();
            for (State.Alarm alarm : alarms(c)) {
                String cameraId = String.valueOf(alarm.cameraId);
                if (after(c, alarm.alarmId) && list.size() < c.needInt("pageSize")
                        && (!"0".equals(status) && !"1".equals(status) || status.equals(String.valueOf(alarm.isChecked)))
                        && (c.opt("cameraId") == null || c.opt("cameraId").equals(cameraId))
                        && (cameras == null || cameras.contains(cameraId))
                        && (from == null || alarm.alarmTime.compareTo(from) >= 0)
                        && (to == null || alarm.alarmTime.compareTo(to) <= 0)) {
                    list.add(alarmInfo(c, alarm));
                }
            }
            return AccountApi.map("alarmList", list);
        });
        routes.put("alarm/getAlarm", c -> {
            List<Object> list = new ArrayList<>();
            for (State.Alarm alarm : alarms(c)) {
                if (String.valueOf(alarm.alarmId).equals(c.need("alarmId"))) {
                    list.add(alarmInfo(c, alarm));
                }
            }
            return AccountApi.map("alarmList", list);
        });
        routes.put("alarm/readAlarm", c -> {
            for (State.Alarm alarm : named(c, alarms(c))) {
                alarm.isChecked = 1;
            }
            return AccountApi.map();
        });
        routes.put("alarm/readAll", c -> {
            for (State.Alarm alarm : alarms(c)) {
                alarm.isChecked = 1;
            }
            return AccountApi.map();
        });
        routes.put("alarm/delAlarm", c -> {
            c.state.alarms.removeAll(named(c, alarms(c)));
            return AccountApi.map();
        });
        routes.put("alarm/getUnReadAlarmCount", c -> {
            int count = 0;
            for (State.Alarm alarm : alarms(c)) {
                count += 1 - alarm.isChecked;
            }
            return AccountApi.map("unReadCount", count);
        });
        routes.put("aiface/getAiFaceDefenceAlarmList", c -> {
            List<Object> list = new ArrayList<>();
            for (State.FaceAlarm face : faceAlarms(c)) {
                State.Camera camera = c.state.camera(c.user(), face.cameraId);
                if (after(c, face.alarmId) && list.size() < c.needInt("pageSize")
                        && (c.opt("alarmStatus") == null || c.opt("alarmStatus").equals(String.valueOf(face.read_status)))) {
                    list.add(AccountApi.map("alarmId", face.alarmId, "aiFaceDefenceName", face.aiFaceDefenceName,
                            "alarmTime", face.alarmTime, "captureLocation", face.captureLocation,
                            "read_status", face.read_status, "result_score", face.result_score,
                            "deviceName", camera.cameraName, "deviceSerial", camera.deviceSerial, "channelNo", camera.chanNum,
                            "bg_url", State.pictureUrl("face-bg-" + face.alarmId), "face_url", State.pictureUrl("face-" + face.alarmId),
                            "result_face_url", State.pictureUrl("face-list-" + face.alarmId),
                            "result_face_name", face.result_face_name, "result_face_gender", face.result_face_gender,
                            "result_face_idCard", face.result_face_idCard, "result_face_idCardType", face.result_face_idCardType,
                            "result_face_address", face.result_face_address));
                }
            }
            return AccountApi.map("faceAlarmList", list);
        });
        routes.put("aiface/readFaceAlarm", c -> {
            Set<String> ids = new HashSet<>(Arrays.asList(c.need("alarmIdList").split(",")));
            for (State.FaceAlarm face : faceAlarms(c)) {
                if (ids.contains(String.valueOf(face.alarmId))) {
                    face.read_status = 1;
                }
            }
            return AccountApi.map();
        });
        routes.put("notice/getNoticeList", c -> {
            List<Object> list = new ArrayList<>();
            for (State.Notice notice : notices(c)) {
                if (after(c, notice.noticeId) && list.size() < c.needInt("pageSize")) {
                    list.add(AccountApi.map("noticeId", String.valueOf(notice.noticeId), "title", notice.title,
                            "createTime", notice.createTime, "contentHead", notice.contentHead,
                            "picUrl", State.pictureUrl("notice-" + notice.noticeId),
                            "detailUrl", NOTICE_PAGE + "?noticeId=" + notice.noticeId));
                }
            }
            return AccountApi.map("noticeList", list);
        });
        routes.put(NOTICE_PAGE, c -> {
            for (State.Notice notice : c.state.notices) {
                if (String.valueOf(notice.noticeId).equals(c.opt("noticeId"))) {
                    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + notice.title
                            + "</title></head><body><h3>" + notice.title + "</h3><p>" + notice.createTime
                            + "</p><p>" + notice.content + "</p></body></html>";
                }
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>公告不存在</p></body></html>";
        });
        routes.put("camera/configNextArmTime", c -> {
            for (State.Camera camera : c.state.camerasOf(c.user())) {
                if (camera.deviceSerial.equals(c.need("deviceSerial"))) {
                    try {
                        c.state.nextArmTimes.put(camera.deviceSerial, OffsetDateTime.parse(c.need("operateTime"))
                                .plusHours(c.needInt("nextArmTime")).toString());
                    } catch (DateTimeParseException e) {
                        throw new Call.Fail(400, "参数错误：operateTime");
                    }
                    camera.defence = 0;
                    return AccountApi.map();
                }
            }
            throw new Call.Fail(2003, "设备不存在");
        });
    }

    /** The alarms on the devices the session's user sees, newest first. */
    private static List<State.Alarm> alarms(Call c) {
        List<State.Alarm> list = new ArrayList<>();
        for (State.Alarm alarm : c.state.alarms) {
            if (c.state.camera(c.user(), alarm.cameraId) != null) {
                list.add(alarm);
            }
        }
        list.sort(Comparator.comparingInt((State.Alarm a) -> a.alarmId).reversed());
        return list;
    }

    private static List<State.FaceAlarm> faceAlarms(Call c) {
        List<State.FaceAlarm> list = new ArrayList<>();
        for (State.FaceAlarm face : c.state.faceAlarms) {
            if (c.state.camera(c.user(), face.cameraId) != null) {
                list.add(face);
            }
        }
        list.sort(Comparator.comparingInt((State.FaceAlarm a) -> a.alarmId).reversed());
        return list;
    }

    private static List<State.Notice> notices(Call c) {
        List<State.Notice> list = new ArrayList<>();
        for (State.Notice notice : c.state.notices) {
            if (notice.projectId.equals(c.user().projectId)) {
                list.add(notice);
            }
        }
        list.sort(Comparator.comparingInt((State.Notice n) -> n.noticeId).reversed());
        return list;
    }

    /** Whether this id comes after currId in a list sent newest first. */
    private static boolean after(Call c, int id) {
        return c.opt("currId") == null || id < c.needInt("currId");
    }

    /** The alarms of this list named in alarmIdList (ids joined by commas). */
    private static List<State.Alarm> named(Call c, List<State.Alarm> alarms) {
        Set<String> ids = new HashSet<>(Arrays.asList(c.need("alarmIdList").split(",")));
        List<State.Alarm> list = new ArrayList<>();
        for (State.Alarm alarm : alarms) {
            if (ids.contains(String.valueOf(alarm.alarmId))) {
                list.add(alarm);
            }
        }
        return list;
    }

    private static Map<String, Object> alarmInfo(Call c, State.Alarm alarm) {
        State.Camera camera = c.state.camera(c.user(), alarm.cameraId);
        String picture = !alarm.picture ? null : camera.isEncrypt == 1
                ? StandInServer.BASE + StandInServer.FILES + SEALED + alarm.alarmId + ".jpg"
                : State.pictureUrl("alarm-" + alarm.alarmId);
        return AccountApi.map("alarmId", String.valueOf(alarm.alarmId), "deviceSerial", camera.deviceSerial,
                "deviceName", camera.cameraName, "modelType", camera.modelType, "channelNo", camera.chanNum,
                "alarmTime", alarm.alarmTime, "picUrl", picture, "alarmTypeCode", alarm.alarmTypeCode,
                "alarmTypeName", alarm.alarmTypeName, "validateCode", camera.validateCode,
                "isEncrypt", camera.isEncrypt, "isChecked", alarm.isChecked);
    }

    /** The picture of the alarm named sealed-&lt;alarmId&gt;.jpg, sealed with its device's verify code; null if none. */
    static byte[] sealedPicture(State state, String name) {
        for (State.Alarm alarm : state.alarms) {
            if (name.equals(SEALED + alarm.alarmId + ".jpg")) {
                for (State.Camera camera : state.cameras) {
                    if (camera.cameraId == alarm.cameraId) {
                        return seal(State.picture(StandInServer.PICTURE + "alarm-" + alarm.alarmId + ".jpg"), camera.validateCode);
                    }
                }
            }
        }
        return null;
    }

    private static byte[] seal(byte[] data, String code) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(code.getBytes(StandInServer.UTF8));
            byte[] head = "EZSEAL".getBytes(StandInServer.UTF8);
            byte[] sealed = new byte[head.length + key.length + data.length];
            System.arraycopy(head, 0, sealed, 0, head.length);
            System.arraycopy(key, 0, sealed, head.length, key.length);
            for (int i = 0; i < data.length; i++) {
                sealed[head.length + key.length + i] = (byte) (data[i] ^ key[i % key.length]);
            }
            return sealed;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
