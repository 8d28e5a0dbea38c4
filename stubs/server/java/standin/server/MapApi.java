package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app platform server: the camera map. camera/getMapDictionary gives the
 * places of the devices the user sees, a line "longitude,latitude,cameraId" each, gzipped and carried
 * in the reply as ISO-8859-1 text; saveDeviceMapConfigForMob places a device (latitude_x is the
 * longitude, latitude_y the latitude); saveHorizonsOfDeviceConfigForMob keeps its view sector, which
 * camera/getCamera then sends as DX_CameraInfo's direction, angle and radius.
 */
class MapApi {
    static void addTo(Map<String, StandInServer.Route> routes, Map<String, String> pages) {
        routes.put("camera/getMapDictionary", c -> {
            StringBuilder lines = new StringBuilder();
            for (State.Camera camera : c.state.camerasOf(c.user())) {
                if (camera.longitude != null && camera.latitude != null) {
                    lines.append(camera.longitude).append(',').append(camera.latitude).append(',')
                            .append(camera.cameraId).append('\n');
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(lines.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return AccountApi.map("mapInfo", new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
        });
        routes.put("camera/saveDeviceMapConfigForMob", c -> {
            State.Camera camera = camera(c);
            camera.longitude = number(c, "deviceMapBo.latitude_x");
            camera.latitude = number(c, "deviceMapBo.latitude_y");
            return AccountApi.map();
        });
        routes.put("camera/saveHorizonsOfDeviceConfigForMob", c -> {
            State.Camera camera = camera(c);
            camera.direction = String.valueOf(c.needInt("deviceMapBo.direction"));
            camera.angle = String.valueOf(c.needInt("deviceMapBo.angle"));
            camera.radius = String.valueOf(c.needInt("deviceMapBo.radius"));
            return AccountApi.map();
        });
    }

    /** The device deviceMapBo.cameraId that the user sees; 2003 when there is none. */
    private static State.Camera camera(Call c) {
        State.Camera camera = c.state.camera(c.user(), c.needInt("deviceMapBo.cameraId"));
        if (camera == null) {
            throw new Call.Fail(2003, "设备不存在");
        }
        return camera;
    }

    private static double number(Call c, String key) {
        try {
            return Double.parseDouble(c.need(key));
        } catch (NumberFormatException e) {
            throw new Call.Fail(400, "参数错误：" + key);
        }
    }
}
