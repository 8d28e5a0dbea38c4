package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the video gateway's playback search (/artemis/api/video/v1/playback, the reply
 * sealed as the gateway's are) and the camera cloud's record search (/cloud/records, asked by the
 * camera cloud SDK's stand-in): the recordings of State.recordings that overlap the asked range.
 * recordPos 1 and device=true ask the device's storage, the others the cloud's.
 */
class PlaybackApi {
    static void addTo(Map<String, StandInServer.Route> routes, Map<String, String> pages) {
        routes.put("/artemis/api/video/v1/playback", c -> {
            List<Object> list = new ArrayList<>();
            State.Camera camera = camera(c, c.need("cameraIndexCode"));
            for (long[] span : c.state.recordings(camera, "1".equals(c.opt("recordPos")),
                    Long.parseLong(c.need("beginTime")) * 1000, Long.parseLong(c.need("endTime")) * 1000)) {
                list.add(AccountApi.map("beginTime", span[0] / 1000, "endTime", span[1] / 1000,
                        "playbackUrl", StandInServer.BASE + "/artemis/stream/" + camera.deviceSerial
                                + "?begin=" + span[0] / 1000 + "&end=" + span[1] / 1000));
            }
            return StandInServer.sealed(AccountApi.map("code", "0",
                    "data", AccountApi.map("total", list.size(), "list", list)));
        });
        routes.put("/cloud/records", c -> {
            List<Object> list = new ArrayList<>();
            State.Camera camera = camera(c, c.need("deviceSerial"));
            for (long[] span : c.state.recordings(camera, "true".equals(c.opt("device")),
                    Long.parseLong(c.need("startTime")), Long.parseLong(c.need("endTime")))) {
                list.add(AccountApi.map("startTime", span[0], "stopTime", span[1],
                        "coverPic", State.pictureUrl(camera.deviceSerial + "-" + span[0]) + "?t=" + span[0]));
            }
            return list;
        });
    }

    /** The camera of this serial (its first channel); 2003 when there is none. */
    private static State.Camera camera(Call c, String deviceSerial) {
        State.Camera camera = c.state.cameraBySerial(deviceSerial, 1);
        if (camera == null) {
            throw new Call.Fail(2003, "设备不存在");
        }
        return camera;
    }
}
