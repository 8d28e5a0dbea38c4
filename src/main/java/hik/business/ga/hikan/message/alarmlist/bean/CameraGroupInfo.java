package hik.business.ga.hikan.message.alarmlist.bean;

/**
 * One row of the camera filter: a camera (status 1, cameraId and cameraName) or a device group
 * (id, parentId and groupName; status 0 in the middle of its level, -2 first, -1 last, -3 alone).
 */
public class CameraGroupInfo {
    public int status;
    public String id;
    public String parentId;
    public String groupName;
    public int cameraId;
    public String cameraName;
}
