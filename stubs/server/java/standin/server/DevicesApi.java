package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Stand-in for the app platform server and the camera cloud: adding a device to the account
 * (camera/addCamera, with its verify code, and the activation a device may wait for:
 * cameraAutoConfirmAuthRight, cameraOfflineConfirm, cameraOnlineConfirm), a new cover picture
 * (camera/getCameraPicUrl; the row menu's defence and trust are AlarmBoxApi's and SettingsApi's), and the
 * cloud the camera SDK asks when it probes a device, reads its name, model and cover or sets up its
 * Wi-Fi (/cloud/probeDeviceInfo, /cloud/deviceInfo, /cloud/configWifi, plain JSON, by the SDK's access token).
 */
class DevicesApi {
    static void addTo(Map<String, StandInServer.Route> routes, Map<String, String> pages) {
        routes.put("camera/addCamera", c -> {
            State.User user = c.user();
            String serial = c.need("deviceSerial");
            List<State.Camera> device = device(c.state, serial);
            for (State.Camera camera : device) {
                if (camera.userId == user.userId) {
                    throw new Call.Fail(2006, "设备已添加");
                } else if (camera.userId != 0) {
                    throw new Call.Fail(2007, "设备已被其他用户添加");
                } else if (camera.onlineStatus == 0) {
                    throw new Call.Fail(2008, "设备不在线");
                } else if (!camera.validateCode.equals(c.opt("validateCode"))) {
                    throw new Call.Fail(60066, "设备验证码错误");
                }
            }
            if (c.state.unconfirmedDevices.contains(serial)) {
                throw new Call.Fail(60058, "设备未授权，请先激活设备");
            }
            for (State.Camera camera : device) {
                camera.userId = user.userId;
                camera.groupId = c.opt("groupId") == null ? null : Long.valueOf(c.need("groupId"));
            }
            return AccountApi.map();
        });
        routes.put("camera/getCameraPicUrl", c -> {
            State.Camera camera = online(c.camera());
            camera.picUrl = State.pictureUrl(camera.deviceSerial + "-" + ++c.state.snapshots);
            return AccountApi.map("picUrl", camera.picUrl);
        });
        routes.put("camera/cameraAutoConfirmAuthRight", c -> {
            c.user();
            String serial = c.need("deviceSerial");
            device(c.state, serial);
            // The server cannot see the device's network, so only a device that waits for no
            // activation is confirmed.
            boolean confirmed = !c.state.unconfirmedDevices.contains(serial);
            return AccountApi.map("data", AccountApi.map("meta", AccountApi.map("code", confirmed ? "200" : "403",
                    "message", confirmed ? "授权成功" : "请激活设备")));
        });
        routes.put("camera/cameraOfflineConfirm", c -> {
            c.user();
            String serial = c.need("deviceSerial");
            for (State.Camera camera : device(c.state, serial)) {
                if (camera.onlineStatus == 1) {
                    throw new Call.Fail(2009, "设备仍在线");
                }
            }
            c.state.offlineConfirmed.add(serial);
            return AccountApi.map();
        });
        routes.put("camera/cameraOnlineConfirm", c -> {
            c.user();
            String serial = c.need("deviceSerial");
            List<State.Camera> device = device(c.state, serial);
            if (!c.state.offlineConfirmed.contains(serial)) {
                throw new Call.Fail(2011, "设备未完成离线确认");
            }
            for (State.Camera camera : device) {
                if (camera.onlineStatus == 0) {
                    throw new Call.Fail(2012, "设备未上线");
                }
            }
            c.state.offlineConfirmed.remove(serial);
            c.state.unconfirmedDevices.remove(serial);
            return AccountApi.map();
        });
        routes.put("/cloud/probeDeviceInfo", onCloudDevice((c, camera) -> {
            State.Session session = c.state.sessionByToken(c.opt("accessToken"));
            if (session != null && camera.userId == session.user.userId) {
                return AccountApi.map("errorCode", 120017, "message", "设备已被自己添加");
            } else if (camera.userId != 0) {
                return camera.onlineStatus == 1 ? AccountApi.map("errorCode", 120022, "message", "设备在线，但是被别的用户添加")
                        : AccountApi.map("errorCode", 120024, "message", "设备不在线，但是被别的用户添加");
            } else if (camera.onlineStatus == 0) {
                return AccountApi.map("errorCode", 120023, "message", "设备不在线，但是未被用户添加");
            }
            return AccountApi.map("status", 1, "supportWifi", 3, "supportAP", 2,
                    "fullSerial", "DS-" + camera.modelType + "-" + camera.deviceSerial, "defaultPicPath", camera.picUrl);
        }));
        routes.put("/cloud/deviceInfo", onCloudDevice((c, camera) ->
                AccountApi.map("deviceName", camera.cameraName, "deviceType", camera.model, "deviceCover", camera.picUrl)));
        routes.put("/cloud/configWifi", c -> {
            List<State.Camera> device = cloudDevice(c);
            for (State.Camera camera : device) {
                camera.onlineStatus = 1;
            }
            return device.isEmpty() ? AccountApi.map("errorCode", 120002, "message", "设备不存在") : AccountApi.map();
        });
    }

    /** A camera cloud path on one device, answered from its first channel; 120002 for a serial the cloud does not know. */
    static StandInServer.Route onCloudDevice(BiFunction<Call, State.Camera, Object> answer) {
        return c -> {
            List<State.Camera> device = cloudDevice(c);
            return device.isEmpty() ? AccountApi.map("errorCode", 120002, "message", "设备不存在") : answer.apply(c, device.get(0));
        };
    }

    /** The owner switches the device on or off at the plug. */
    static void power(State state, String deviceSerial, boolean on) {
        for (State.Camera camera : cloudDevice(state, deviceSerial)) {
            camera.onlineStatus = on ? 1 : 0;
        }
    }

    /** The channels of a device the server knows, on any account or none; 2003 when it knows none. */
    private static List<State.Camera> device(State state, String deviceSerial) {
        List<State.Camera> device = cloudDevice(state, deviceSerial);
        if (device.isEmpty()) {
            throw new Call.Fail(2003, "设备不存在");
        }
        return device;
    }

    private static List<State.Camera> cloudDevice(Call c) {
        return cloudDevice(c.state, c.need("deviceSerial"));
    }

    private static List<State.Camera> cloudDevice(State state, String deviceSerial) {
        List<State.Camera> device = new ArrayList<>();
        for (State.Camera camera : state.cameras) {
            if (camera.deviceSerial.equals(deviceSerial)) {
                device.add(camera);
            }
        }
        return device;
    }

    private static State.Camera online(State.Camera camera) {
        if (camera.onlineStatus == 0) {
            throw new Call.Fail(2008, "设备不在线");
        }
        return camera;
    }
}
