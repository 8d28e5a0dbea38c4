package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app platform server: the devices on an account and the group tree they stand
 * in (camera/getCameraList, getCameraListByGroup, getCamera, getCameraBySn, group/getGroupList, getCustomerTrustData).
 * Lists are paged as the app pages them: currId is the id of the last device shown (none for the
 * first page), pageSize the most to send.
 */
class DeviceApi {
    static void addTo(Map<String, StandInServer.Route> routes, Map<String, String> pages) {
        routes.put("camera/getCameraList", c -> {
            List<State.Camera> list = new ArrayList<>();
            for (State.Camera camera : c.state.camerasOf(c.user())) {
                if (matches(c, camera) && (c.opt("cameraName") == null || camera.cameraName.contains(c.opt("cameraName")))) {
                    list.add(camera);
                }
            }
            return cameraList(page(c, list));
        });
        routes.put("camera/getCameraListByGroup", c -> {
            List<State.Camera> list = new ArrayList<>();
            for (State.Camera camera : c.state.camerasUnder(c.user(), c.needInt("groupId"))) {
                if (matches(c, camera)) {
                    list.add(camera);
                }
            }
            return cameraList(page(c, list));
        });
        routes.put("camera/getCamera", c -> cameraList(list(c.camera())));
        routes.put("camera/getCameraBySn", c -> {
            for (State.Camera camera : c.state.camerasOf(c.user())) {
                if (camera.deviceSerial.equals(c.need("deviceSerial"))
                        && (c.opt("chanNum") == null || String.valueOf(camera.chanNum).equals(c.opt("chanNum")))) {
                    return cameraList(list(camera));
                }
            }
            throw new Call.Fail(2003, "设备不存在");
        });
        routes.put("group/getGroupList", c -> {
            State.User user = c.user();
            String parent = c.opt("parentGroupId");
            List<Object> groupList = new ArrayList<>();
            for (State.Group group : c.state.groups) {
                if (group.projectId.equals(user.projectId)
                        && (parent == null ? group.parentId == null : String.valueOf(group.parentId).equals(parent))) {
                    List<State.Camera> under = c.state.camerasUnder(user, group.groupId);
                    int online = 0;
                    for (State.Camera camera : under) {
                        online += camera.onlineStatus;
                    }
                    groupList.add(AccountApi.map("groupId", String.valueOf(group.groupId), "groupName", group.groupName,
                            "parentId", group.parentId == null ? null : String.valueOf(group.parentId),
                            "allDevCount", under.size(), "onlineDevCount", online));
                }
            }
            return AccountApi.map("groupList", groupList);
        });
        routes.put("group/getCustomerTrustData", c -> {
            // The group's trust data, shown as a QR code: the group and the serials of the
            // account's devices under it.
            State.User user = c.user();
            for (State.Group group : c.state.groups) {
                if (group.projectId.equals(user.projectId) && String.valueOf(group.groupId).equals(c.need("groupId"))) {
                    List<String> serials = new ArrayList<>();
                    for (State.Camera camera : c.state.camerasUnder(user, group.groupId)) {
                        serials.add(camera.deviceSerial);
                    }
                    return AccountApi.map("data", new com.google.gson.Gson().toJson(
                            AccountApi.map("groupId", String.valueOf(group.groupId), "groupName", group.groupName, "devices", serials)));
                }
            }
            throw new Call.Fail(2002, "分组不存在");
        });
    }

    /** The list filters: mode (the device model; CAMERA: every video device), onlineStatus, allocationStatus. */
    private static boolean matches(Call c, State.Camera camera) {
        String mode = c.opt("mode");
        if (mode != null && !(mode.equals(camera.model)
                || "CAMERA".equals(mode) && !"ALARM".equals(camera.model) && !"KEYLOCK".equals(camera.model))) {
            return false;
        }
        String online = c.opt("onlineStatus");
        String allocation = c.opt("allocationStatus");
        return (online == null || online.equals(String.valueOf(camera.onlineStatus)))
                && (allocation == null || allocation.equals(String.valueOf(camera.allocationStatus)));
    }

    /** The devices after currId, at most pageSize of them. */
    private static List<State.Camera> page(Call c, List<State.Camera> list) {
        int after = c.opt("currId") == null ? Integer.MIN_VALUE : c.needInt("currId");
        int size = c.needInt("pageSize");
        List<State.Camera> page = new ArrayList<>();
        for (State.Camera camera : list) {
            if (camera.cameraId > after && page.size() < size) {
                page.add(camera);
            }
        }
        return page;
    }

    private static List<State.Camera> list(State.Camera camera) {
        List<State.Camera> list = new ArrayList<>();
        list.add(camera);
        return list;
    }

    /** A device given with no limits carries every right (preview, playback, alarm, talk, PTZ), as the row menu reads them. */
    private static Map<String, Object> cameraList(List<State.Camera> list) {
        for (State.Camera camera : list) {
            if (camera.privilege == null) {
                camera.privilege = AccountApi.map("permission", "1,1,1,1,1");
            }
        }
        return AccountApi.map("cameraList", list);
    }
}
