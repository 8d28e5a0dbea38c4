package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static standin.server.AccountApi.map;

/**
 * Stand-in for the app platform server: the alarm box and its detectors (detector/*, the arm mode
 * camera/defence), deleting a device from the account (camera/delCamera), the key lock's users, open records and local verify (keylock/*), and the open
 * platform's detector paths (/api/lapp/detector/..., plain {code, msg, data}, the user known by the
 * accessToken that login handed out).
 * <p>
 * Binding rules: a detector has at most one camera; the cameras a box may bind are the account's
 * video devices not yet bound to one of its detectors.
 */
class AlarmBoxApi {
    static void addTo(Map<String, StandInServer.Route> routes, Map<String, String> pages) {
        routes.put("camera/defence", c -> {
            int defence = c.needInt("defence");
            if (defence != 0 && defence != 1 && defence != 8 && defence != 16) {
                throw new Call.Fail(400, "参数错误：defence");
            }
            device(c, c.user()).defence = defence;
            return map();
        });
        routes.put("camera/delCamera", c -> {
            State.Camera camera = device(c, c.user());
            camera.userId = 0;
            camera.groupId = null;
            return map();
        });
        routes.put("detector/getDetectorList", c -> map("detectorList", detectors(c, device(c, c.user()))));
        routes.put("detector/cancelAlarm", c -> cancelAlarm(c, c.user()));
        routes.put("detector/getBoundCameraList", c -> map("bindIpcList", bound(c, detector(c, c.user()))));
        routes.put("detector/getBindableCameraList", c -> map("bindIpcList", bindable(c, c.user())));
        routes.put("detector/setIpcRelation", c -> relate(c, c.user()));
        routes.put("detector/changeDetecctorName", c -> {
            detector(c, c.user()).location = c.need("newName");
            return map();
        });
        routes.put("detector/deleteDetector", c -> {
            c.state.detectors.remove(detector(c, c.user()));
            return map();
        });
        routes.put("keylock/getUserListOfKeylock", c -> {
            int lock = keylock(c).cameraId;
            List<State.KeylockUser> users = new ArrayList<>();
            for (State.KeylockUser user : c.state.keylockUsers) {
                if (user.cameraId == lock) {
                    users.add(user);
                }
            }
            return map("keylockUsers", users);
        });
        routes.put("keylock/getOpenListOfKeylock", c -> {
            int lock = keylock(c).cameraId;
            int start = c.opt("pageStart") == null ? 0 : c.needInt("pageStart");
            List<State.KeylockOpen> opens = new ArrayList<>();
            for (State.KeylockOpen open : c.state.keylockOpens) {
                if (open.cameraId == lock) {
                    opens.add(open);
                }
            }
            opens.sort((a, b) -> Long.compare(b.openTime, a.openTime));
            return map("openList", opens.subList(Math.min(start, opens.size()),
                    Math.min(start + c.needInt("pageSize"), opens.size())));
        });
        routes.put("keylock/localVerify", c -> {
            c.user();
            for (State.Camera camera : c.state.cameras) {
                if (camera.deviceSerial.equals(c.need("deviceSerial")) && "KEYLOCK".equals(camera.model)) {
                    c.state.keylockVerifying.add(camera.deviceSerial);
                    System.out.println("[standin-server] key lock " + camera.deviceSerial + ": local verify started");
                    return map();
                }
            }
            throw new Call.Fail(2003, "设备不存在");
        });

        routes.put("/api/lapp/detector/list", c -> ez(c, user -> detectors(c, device(c, user))));
        routes.put("/api/lapp/detector/status/set", c -> ez(c, user -> {
            State.Detector detector = detector(c, user);
            int enable = c.needInt("enable");
            switch (c.needInt("safeMode")) {
                case 0: detector.atHomeEnable = enable; break;
                case 1: detector.outerEnable = enable; break;
                case 2: detector.sleepEnable = enable; break;
                default: throw new Call.Fail(400, "参数错误：safeMode");
            }
            return null;
        }));
        routes.put("/api/lapp/detector/cancelAlarm", c -> ez(c, user -> cancelAlarm(c, user)));
        routes.put("/api/lapp/detector/ipc/list/bind", c -> ez(c, user -> bound(c, detector(c, user))));
        routes.put("/api/lapp/detector/ipc/list/bindable", c -> ez(c, user -> bindable(c, user)));
        routes.put("/api/lapp/detector/ipc/relation/set", c -> ez(c, user -> relate(c, user)));
    }

    /** An open platform reply: {code: 200, msg, data} or the failure's code and text. */
    private static Object ez(Call c, Function<State.User, Object> answer) {
        try {
            for (State.Session session : new ArrayList<>(c.state.sessions.values())) {
                if (session.accessToken.equals(c.opt("accessToken")) && c.state.session(session.sessionId) != null) {
                    return map("code", 200, "msg", "操作成功", "data", answer.apply(session.user));
                }
            }
            throw new Call.Fail(10002, "accessToken过期或异常");
        } catch (Call.Fail fail) {
            return map("code", fail.status, "msg", fail.getMessage());
        }
    }

    /** The user's device named by deviceSerial. */
    private static State.Camera device(Call c, State.User user) {
        for (State.Camera camera : c.state.camerasOf(user)) {
            if (camera.deviceSerial.equals(c.need("deviceSerial"))) {
                return camera;
            }
        }
        throw new Call.Fail(2003, "设备不存在");
    }

    private static State.Camera keylock(Call c) {
        State.Camera camera = c.camera();
        if (!"KEYLOCK".equals(camera.model)) {
            throw new Call.Fail(2003, "设备不是门锁");
        }
        return camera;
    }

    private static List<State.Detector> detectors(Call c, State.Camera box) {
        List<State.Detector> list = new ArrayList<>();
        for (State.Detector detector : c.state.detectors) {
            if (detector.deviceSerial.equals(box.deviceSerial)) {
                list.add(detector);
            }
        }
        return list;
    }

    /** The detector named by detectorSerial on the user's box named by deviceSerial. */
    private static State.Detector detector(Call c, State.User user) {
        for (State.Detector detector : detectors(c, device(c, user))) {
            if (detector.detectorSerial.equals(c.need("detectorSerial"))) {
                return detector;
            }
        }
        throw new Call.Fail(2004, "探测器不存在");
    }

    /** Cancelling the alarm ends each detector's alarm state (a change that set it off, or one too many changes). */
    private static Object cancelAlarm(Call c, State.User user) {
        for (State.Detector detector : detectors(c, device(c, user))) {
            detector.zfStatus = 0;
            detector.iwcStatus = 0;
        }
        return map();
    }

    private static List<State.Camera> bound(Call c, State.Detector detector) {
        List<State.Camera> list = new ArrayList<>();
        for (State.Camera camera : c.state.cameras) {
            if (detector.ipcSerials.contains(camera.deviceSerial)) {
                list.add(camera);
            }
        }
        return list;
    }

    private static List<State.Camera> bindable(Call c, State.User user) {
        List<State.Detector> detectors = detectors(c, device(c, user));
        List<State.Camera> list = new ArrayList<>();
        for (State.Camera camera : c.state.camerasOf(user)) {
            boolean free = camera.fromFriend == null && !"ALARM".equals(camera.model) && !"KEYLOCK".equals(camera.model);
            for (State.Detector detector : detectors) {
                free &= !detector.ipcSerials.contains(camera.deviceSerial);
            }
            if (free) {
                list.add(camera);
            }
        }
        return list;
    }

    /** operation 1 binds the camera ipcSerial to the detector, 0 unbinds it. */
    private static Object relate(Call c, State.User user) {
        State.Detector detector = detector(c, user);
        String ipc = c.need("ipcSerial");
        int operation = c.needInt("operation");
        if (operation == 1) {
            if (!detector.ipcSerials.isEmpty()) {
                throw new Call.Fail(2005, "探测器已绑定摄像机");
            }
            for (State.Camera camera : bindable(c, user)) {
                if (camera.deviceSerial.equals(ipc)) {
                    detector.ipcSerials.add(ipc);
                    return map();
                }
            }
            throw new Call.Fail(2006, "该摄像机不可绑定");
        }
        if (operation == 0 && detector.ipcSerials.remove(ipc)) {
            return map();
        }
        throw new Call.Fail(operation == 0 ? 2007 : 400, operation == 0 ? "摄像机未绑定该探测器" : "参数错误：operation");
    }
}
