package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app platform server: what the device settings pages read and change on a
 * device (camera/*: rename, encryption, switches, detection and alarm sound,
 * mirror, trust, cloud store; passenger/switchSet and the passenger pages; the 4G-PIR camera's
 * status, image flip, lights, night mode, SIM flow page and record plans, as retrofit calls); and,
 * as the camera cloud the SDK asks, a device's SD card and its format (/cloud/storageStatus,
 * /cloud/formatStorage: each look at a card being formatted finds it half a step further).
 * Devices are named by cameraId or by deviceSerial (every channel of the serial on the account).
 * Defence and deleting a device are AlarmBoxApi's.
 */
class SettingsApi {
    private static final String PASSENGERS = "/h5/mobile/page/passengers/";
    private static final String FLOW_PAGE = "/h5/mobile/page/flow.jsp";
    /** The 4G-PIR status's text for each state of the SD card. */
    private static final String[] SD_CARD = {"SD卡正常", "SD卡异常", "SD卡未格式化", "SD卡正在格式化"};
    private static final String[][] FLIP_STYLES = {{"LEFTRIGHT", "左右翻转"}, {"UPDOWN", "上下翻转"}, {"CENTER", "中心翻转"}, {"AUTO", "自动"}};

    static void addTo(Map<String, StandInServer.Route> routes, Map<String, String> pages) {
        routes.put("camera/renameCamera", c -> {
            c.camera().cameraName = c.need("cameraName");
            return AccountApi.map();
        });
        routes.put("camera/encryptOn", c -> {
            for (State.Camera camera : bySerial(c)) {
                camera.isEncrypt = 1;
            }
            return AccountApi.map();
        });
        routes.put("camera/encryptOff", c -> {
            for (State.Camera camera : bySerial(c)) {
                if (!camera.validateCode.equals(c.opt("validateCode"))) {
                    throw new Call.Fail(2010, "设备验证码错误");
                }
                camera.isEncrypt = 0;
            }
            return AccountApi.map();
        });
        routes.put("camera/getLightSwitchStatus", c -> switchStatus(c.camera(), c.camera().lightEnable));
        routes.put("camera/setLightSwitchStatus", c -> {
            c.camera().lightEnable = enable(c, "enable");
            return AccountApi.map();
        });
        routes.put("camera/getFullDayRecordSwitchStatus", c -> switchStatus(c.camera(), c.camera().fullDayRecord));
        routes.put("camera/setFullDayRecordSwitchStatus", c -> {
            c.camera().fullDayRecord = enable(c, "enable");
            return AccountApi.map();
        });
        routes.put("camera/getDevAlgorithmConfig", c ->
                AccountApi.map("data", list(AccountApi.map("type", "0", "value", c.camera().sensitivity))));
        routes.put("camera/setDevAlgConfig", c -> {
            State.Camera camera = c.camera();
            int value = c.needInt("value");
            if (!"0".equals(c.need("type")) || value < 0 || value > 6) {
                throw new Call.Fail(400, "参数错误：value");
            }
            camera.sensitivity = value;
            return AccountApi.map();
        });
        routes.put("camera/setAlarmSound", c -> {
            State.Camera camera = c.camera();
            int mode = c.needInt("type");
            if (mode < 0 || mode > 2) {
                throw new Call.Fail(400, "参数错误：type");
            }
            camera.alarmSoundMode = mode;
            return AccountApi.map();
        });
        routes.put("camera/ptzMirror", c -> {
            c.camera().mirror = c.needInt("command");
            return AccountApi.map();
        });
        routes.put("camera/trustCamera", SettingsApi::trust);
        routes.put("validateCodeConfig/getValidateCodeConfig", c ->
                AccountApi.map("data", AccountApi.map("validated", c.user().trustPassword != null)));
        routes.put("camera/getCloudStoreInfo", c -> {
            State.Camera camera = bySerial(c).get(0);
            return AccountApi.map("ezviz", AccountApi.map("data", AccountApi.map("status", camera.cloudStatus,
                    "totalDays", camera.cloudTotalDays, "validDays", camera.cloudValidDays)));
        });
        routes.put("camera/openCloudStore", c -> {
            State.Camera camera = c.camera();
            camera.cloudStatus = 1;
            camera.cloudTotalDays += 30 * c.needInt("buyNum");
            camera.cloudValidDays += 30 * c.needInt("buyNum");
            return AccountApi.map();
        });
        routes.put("camera/switchCloudStore", c -> {
            int enable = enable(c, "enableCloudStore");
            for (State.Camera camera : bySerial(c)) {
                if (camera.cloudStatus < 0) {
                    throw new Call.Fail(2020, "云存储未开通");
                }
                camera.cloudStatus = enable;
            }
            return AccountApi.map();
        });
        routes.put("passenger/switchSet", c -> {
            State.Camera camera = c.camera();
            if (camera.ispassenger != 1) {
                throw new Call.Fail(2021, "设备不支持客流统计");
            }
            camera.flowstatus = enable(c, "enable");
            return AccountApi.map();
        });
        routes.put(PASSENGERS + "index.jsp", c -> {
            State.Camera camera = c.camera();
            return page(camera.cameraName + " 客流统计", camera.flowstatus == 1 ? "客流统计已开启" : "客流统计已关闭");
        });
        routes.put(PASSENGERS + "setting.jsp", c -> page(c.camera().cameraName + " 客流设置", "统计区域：全画面"));
        pages.put(PASSENGERS + "help.jsp", page("客流说明", "开启客流统计后，设备统计进出画面的人数。"));

        routes.put("camera/get4GPIRCameraStatus", c -> {
            State.Camera camera = bySerial(c).get(0);
            return AccountApi.map("data", AccountApi.map("armAndDisarmStatus", camera.defence,
                    "imageFlipStyle", flipName(camera.imageFlipStyle), "lEDEnableStatus", camera.ledEnable,
                    "powerMode", camera.powerMode, "sDCardStatus", SD_CARD[camera.sdStatus],
                    "supplementLightStatus", "on".equals(camera.supplementLightMode) ? 1 : 0,
                    "electricity", camera.electricity, "signalStrengthLevel", camera.signalStrengthLevel,
                    "iccId", camera.iccId));
        });
        routes.put("/cloud/storageStatus", DevicesApi.onCloudDevice((c, card) -> {
            if (card.sdStatus == 3) {
                card.sdFormatRate = Math.min(card.sdFormatRate + 50, 100);
                card.sdStatus = card.sdFormatRate == 100 ? 0 : 3;
            }
            return AccountApi.map("status", card.sdStatus, "formatRate", card.sdFormatRate);
        }));
        routes.put("/cloud/formatStorage", DevicesApi.onCloudDevice((c, card) -> {
            card.sdStatus = 3;
            card.sdFormatRate = 0;
            return AccountApi.map();
        }));
        routes.put("camera/configImageFlip", c -> {
            String style = c.need("imageFlipStyle");
            flipName(style);
            for (State.Camera camera : bySerial(c)) {
                camera.imageFlipStyle = style;
            }
            return AccountApi.map();
        });
        routes.put("camera/configLEDLight", c -> {
            int enable = enable(c, "LEDEnable");
            for (State.Camera camera : bySerial(c)) {
                camera.ledEnable = enable;
            }
            return AccountApi.map();
        });
        routes.put("camera/configSupplementLight", c -> {
            String mode = c.need("supplementLightMode");
            if (!"on".equals(mode) && !"off".equals(mode)) {
                throw new Call.Fail(400, "参数错误：supplementLightMode");
            }
            for (State.Camera camera : bySerial(c)) {
                camera.supplementLightMode = mode;
            }
            return AccountApi.map();
        });
        routes.put("camera/get4GFlowUrl", c -> {
            State.Camera camera = bySerial(c).get(0);
            if (camera.iccId == null) {
                throw new Call.Fail(2022, "设备没有流量卡");
            }
            return AccountApi.map("data", StandInServer.BASE + FLOW_PAGE + "?iccId=" + camera.iccId);
        });
        routes.put(FLOW_PAGE, c -> page("SIM卡流量", "ICCID：" + c.need("iccId")));
        routes.put("camera/getNightModelStatus", c -> {
            State.Camera camera = byChannel(c);
            return AccountApi.map("data", AccountApi.map("graphicType", camera.graphicType, "luminance", camera.luminance));
        });
        routes.put("camera/configNightModelSwitch", c -> {
            State.Camera camera = byChannel(c);
            int type = c.needInt("graphicType");
            int luminance = c.needInt("luminance");
            if (type < 0 || type > 2 || luminance < 0 || luminance > 100) {
                throw new Call.Fail(400, "参数错误：graphicType");
            }
            camera.graphicType = type;
            camera.luminance = luminance;
            return AccountApi.map();
        });
        routes.put("camera/getSingleRecordPlanInfo", c ->
                AccountApi.map("data", plan(c, bySerial(c).get(0))));
        routes.put("camera/configSingleRecordPlan", c -> {
            State.RecordPlan plan = new State.RecordPlan();
            plan.recordType = c.needInt("recordType");
            if (plan.recordType == 3 || plan.recordType == 4) {
                for (String slot : c.need("scheduleRecordStr").split(";")) {
                    String[] parts = slot.split(",");
                    if (parts.length != (plan.recordType == 3 ? 2 : 3)) {
                        throw new Call.Fail(400, "参数错误：scheduleRecordStr");
                    }
                    plan.cameraScheduleRecordList.add(AccountApi.map("week", Integer.parseInt(parts[0]),
                            "startTime", parts[1], "endTime", parts.length > 2 ? parts[2] : null));
                }
            }
            for (State.Camera camera : bySerial(c)) {
                camera.recordPlans.put(c.needInt("powerMode"), plan);
            }
            return AccountApi.map();
        });
    }

    /**
     * Trusting (isTrust 1) needs the device's verify code (sent as phoneNo by the scan and manual
     * pages); cancelling needs the account's trust password when it has one (trustValidateCode).
     */
    private static Object trust(Call c) {
        State.Camera camera = c.camera();
        if (c.needInt("isTrust") == 1) {
            String code = c.opt("phoneNo") != null ? c.opt("phoneNo") : c.opt("trustValidateCode");
            if (!camera.validateCode.equalsIgnoreCase(String.valueOf(code))) {
                throw new Call.Fail(2011, "授权码错误");
            }
            camera.isTrust = 1;
        } else {
            String password = c.user().trustPassword;
            if (password != null && !password.equals(c.opt("trustValidateCode"))) {
                throw new Call.Fail(2012, "托管密码错误");
            }
            camera.isTrust = 0;
        }
        return AccountApi.map();
    }

    /** The channels of deviceSerial on the session's account; 2003 when there is none. */
    private static List<State.Camera> bySerial(Call c) {
        List<State.Camera> list = new ArrayList<>();
        for (State.Camera camera : c.state.camerasOf(c.user())) {
            if (camera.deviceSerial.equals(c.need("deviceSerial"))) {
                list.add(camera);
            }
        }
        if (list.isEmpty()) {
            throw new Call.Fail(2003, "设备不存在");
        }
        return list;
    }

    /** The channel chanNum of deviceSerial on the session's account. */
    private static State.Camera byChannel(Call c) {
        for (State.Camera camera : bySerial(c)) {
            if (camera.chanNum == c.needInt("chanNum")) {
                return camera;
            }
        }
        throw new Call.Fail(2003, "设备不存在");
    }

    private static int enable(Call c, String key) {
        int value = c.needInt(key);
        if (value != 0 && value != 1) {
            throw new Call.Fail(400, "参数错误：" + key);
        }
        return value;
    }

    private static Map<String, Object> switchStatus(State.Camera camera, int enable) {
        return AccountApi.map("data", AccountApi.map("channelNo", camera.chanNum, "deviceSerial", camera.deviceSerial, "enable", enable));
    }

    /** The plan of the asked power mode, events only until one is set. */
    private static State.RecordPlan plan(Call c, State.Camera camera) {
        State.RecordPlan plan = camera.recordPlans.get(c.needInt("powerMode"));
        return plan == null ? new State.RecordPlan() : plan;
    }

    /** The name the device reports for a flip style; 400 for one it does not know. */
    private static String flipName(String style) {
        for (String[] flip : FLIP_STYLES) {
            if (flip[0].equals(style)) {
                return flip[1];
            }
        }
        throw new Call.Fail(400, "参数错误：imageFlipStyle");
    }

    private static List<Object> list(Object item) {
        List<Object> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
    }
}
