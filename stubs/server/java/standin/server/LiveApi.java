package standin.server;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app platform server and its video gateway: what live view asks of a device. PTZ
 * (camera/ptzStart, ptzStop; the settings part keeps ptzMirror), presets (getPresetList, addPreset with its picture,
 * movePreset, clearPreset), the scene and "ssl" switches (the latter is the device's video
 * encryption), the cover picture (setCameraPicUrl) and the live share (live/getLiveShare,
 * setLiveShare); the camera cloud's word on a device's stream (/cloud/stream, asked by the camera
 * cloud SDK's stand-in: an encrypted device's stream opens only with its verify code, 400036 if
 * not); the gateway's preview address and PTZ for platform devices (origin hik), sealed whole
 * replies under /artemis/.
 */
class LiveApi {
    /** The presets a device holds at most (10001 beyond). */
    private static final int MAX_PRESETS = 12;
    private static final List<String> GATEWAY_COMMANDS = Arrays.asList(
            "up", "down", "left", "right", "zoom_in", "zoom_out", "focus_near", "focus_far");

    static void addTo(Map<String, StandInServer.Route> routes, Map<String, String> pages) {
        routes.put("camera/ptzStart", c -> {
            int direction = c.needInt("direction");
            if (direction < 0 || direction > 11) {
                throw new Call.Fail(400, "参数错误：direction");
            }
            c.camera().ptz = String.valueOf(direction);
            return AccountApi.map();
        });
        routes.put("camera/ptzStop", c -> {
            c.camera().ptz = null;
            return AccountApi.map();
        });
        routes.put("camera/getPresetList", c -> AccountApi.map("data", c.camera().presets));
        routes.put("camera/addPreset", c -> {
            State.Camera camera = c.camera();
            if (camera.presets.size() >= MAX_PRESETS) {
                throw new Call.Fail(10001, "预置点数量已达上限");
            }
            State.Preset preset = new State.Preset();
            preset.presetName = c.need("presetName");
            preset.picUrl = c.keepUpload("picFile");
            preset.presetIndex = 1;
            while (preset(camera, preset.presetIndex) != null) {
                preset.presetIndex++;
            }
            camera.presets.add(preset);
            return AccountApi.map();
        });
        routes.put("camera/movePreset", c -> {
            State.Camera camera = c.camera();
            camera.presetAt = needPreset(c, camera).presetIndex;
            camera.ptz = null;
            return AccountApi.map();
        });
        routes.put("camera/clearPreset", c -> {
            State.Camera camera = c.camera();
            camera.presets.remove(needPreset(c, camera));
            return AccountApi.map();
        });
        routes.put("camera/getSceneSwitchStatus", c -> switchStatus(c.camera(), c.camera().sceneEnable));
        routes.put("camera/setSceneSwitchStatus", c -> {
            c.camera().sceneEnable = needSwitch(c);
            return AccountApi.map();
        });
        routes.put("camera/getSslSwitchStatus", c -> switchStatus(c.camera(), c.camera().isEncrypt));
        routes.put("camera/setSslSwitchStatus", c -> {
            c.camera().isEncrypt = needSwitch(c);
            return AccountApi.map();
        });
        routes.put("camera/setCameraPicUrl", c -> {
            State.Camera camera = c.camera();
            String url = c.keepUpload("picFile");
            if (url == null) {
                throw new Call.Fail(400, "参数错误：picFile");
            }
            camera.picUrl = url;
            return AccountApi.map("picUrl", url);
        });
        routes.put("live/getLiveShare", c -> AccountApi.map("data", c.camera().liveShare));
        routes.put("live/setLiveShare", c -> {
            State.Camera camera = c.camera();
            int seconds = c.needInt("expireTime");
            if (seconds < 0) {
                throw new Call.Fail(400, "参数错误：expireTime");
            }
            State.LiveShare share = new State.LiveShare();
            share.shareId = camera.cameraId;
            share.shareType = c.opt("shareType") == null ? 0 : c.needInt("shareType");
            share.shareUrl = StandInServer.BASE + "/live/share/" + camera.deviceSerial;
            share.beginTime = System.currentTimeMillis();
            share.endTime = share.beginTime + seconds * 1000L;
            camera.liveShare = share;
            return AccountApi.map();
        });
        routes.put("/cloud/stream", c -> {
            State.Camera camera = c.state.cameraBySerial(c.need("deviceSerial"), c.needInt("cameraNo"));
            boolean locked = camera != null && camera.isEncrypt == 1 && !camera.validateCode.equals(c.opt("verifyCode"));
            return AccountApi.map("errorCode", locked ? 400036 : 0);
        });
        routes.put("/artemis/api/video/v1/preview", c -> {
            State.Camera camera = gatewayCamera(c);
            if (camera.onlineStatus == 0) {
                throw new Call.Fail(2005, "设备不在线");
            }
            String subStream = c.opt("subStream") == null ? "0" : c.need("subStream");
            return StandInServer.sealed(AccountApi.map("playrealUrl",
                    "rtsp://127.0.0.1:" + StandInServer.PORT + "/live/" + camera.deviceSerial + "?subStream=" + subStream));
        });
        routes.put("/artemis/api/video/v1/ptz", c -> {
            State.Camera camera = gatewayCamera(c);
            String command = c.need("command");
            if (!GATEWAY_COMMANDS.contains(command)) {
                throw new Call.Fail(400, "参数错误：command");
            }
            // action 1 starts the motion, 0 stops it.
            camera.ptz = "1".equals(c.need("action")) ? command : null;
            return StandInServer.sealed(AccountApi.map("code", "0", "msg", "success"));
        });
    }

    /** The platform device (origin hik) the gateway knows by this cameraIndexCode (its serial). */
    private static State.Camera gatewayCamera(Call c) {
        String serial = c.need("cameraIndexCode");
        for (State.Camera camera : c.state.cameras) {
            if (camera.deviceSerial.equals(serial) && "hik".equals(camera.origin)) {
                return camera;
            }
        }
        throw new Call.Fail(2003, "设备不存在");
    }

    private static State.Preset preset(State.Camera camera, int index) {
        for (State.Preset preset : camera.presets) {
            if (preset.presetIndex == index) {
                return preset;
            }
        }
        return null;
    }

    private static State.Preset needPreset(Call c, State.Camera camera) {
        State.Preset preset = preset(camera, c.needInt("index"));
        if (preset == null) {
            throw new Call.Fail(2009, "预置点不存在");
        }
        return preset;
    }

    private static int needSwitch(Call c) {
        int enable = c.needInt("enable");
        if (enable != 0 && enable != 1) {
            throw new Call.Fail(400, "参数错误：enable");
        }
        return enable;
    }

    private static Map<String, Object> switchStatus(State.Camera camera, int enable) {
        return AccountApi.map("data", AccountApi.map("channelNo", camera.chanNum, "deviceSerial", camera.deviceSerial,
                "enable", enable));
    }
}
