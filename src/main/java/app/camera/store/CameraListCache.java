/*
 * Holds the process-wide camera list together with its paging state: page size, query mode, group
 * id and whether more pages exist. Presenters append or clear pages, read the last camera id as a
 * paging cursor, and update hasMore after each load. Navigation helpers classify a camera's
 * position and find its next or previous neighbour, skipping cameras whose model is ALARM or
 * KEYLOCK. Fields are public and unsynchronized, and getCameras returns the live list, so a change
 * made by any caller is seen by all.
 */
package app.camera.store;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import java.util.ArrayList;
import java.util.List;

public class CameraListCache {

    /**
     * The instance is created once, when this holder class is first loaded by getInstance.
     */
    protected static class CameraListCacheHolder {

        protected static final CameraListCache instance = new CameraListCache();
    }

    /**
     * 设备列表查询条件
     */
    public int pageSize = 20; //查询每页最大数
    /**
     * 1 lists all cameras; 2 lists the group given by groupId.
     */
    public int queryMode = 1; //列表查询方式，目录or列表
    public int groupId = 1; //目录ID

    /**
     * Set by updateHasMore after each successful page.
     */
    public boolean hasMore = false;

    protected List<DX_CameraInfo> cameras;

    protected CameraListCache() {
        cameras = new ArrayList<DX_CameraInfo>();
    }

    public static CameraListCache getInstance() {
        return CameraListCacheHolder.instance;
    }

    /**
     * Replaces every entry with the same cameraId, not only the first.
     */
    public void replaceCamera(DX_CameraInfo camera) {
        int count = this.getCount();
        for (int i = 0; i < count; ++i) {
            if (cameras.get(i).cameraId == camera.cameraId) {
                cameras.set(i, camera);
            }
        }
    }

    public void addCameras(List<DX_CameraInfo> cameras) {
        this.cameras.addAll(cameras);
    }

    public void clearCameras() {
        cameras.clear();
    }

    public int getCount() {
        int count = 0;
        if (cameras != null) {
            count = cameras.size();
        }

        return count;
    }

    /**
     * Returns 1 for the first of several cameras, 0 for the last of two or more, 2 for one in the
     * middle, and 3 for a lone or missing camera. For example, with 3 cameras, index 0 gives 1,
     * index 1 gives 2 and index 2 gives 0; with 1 camera, index 0 gives 3.
     */
    public int getCameraPosition(DX_CameraInfo camera) {
        int firstIndex = -1;
        if (cameras == null || camera == null) {
            return 3;
        }

        int count = this.getCount();
        for (int i = 0; i < count; i++) {
            DX_CameraInfo info = cameras.get(i);
            String tmp = "getNextCameraInfo: camName=" + info.cameraName;
            if (info.cameraId == camera.cameraId) {
                firstIndex = i;
                break;
            }
        }

        if (firstIndex == 0 && count > 1) {
            return 1;//设备为第一个也不为最后一个
        } else if (firstIndex == count - 1 && count >= 2) {
            return 0;//设备为最后一个
        } else if (firstIndex >= 1 && count >= 3) {
            return 2;//设备在中间
        }

        return 3;//列表中单个设备或未找到设备
    }

    public List<DX_CameraInfo> getCameras() {
        return cameras;
    }

    /**
     * Returns -1 for an empty list; presenters call it only when the count is non-zero.
     */
    public int getLastCameraId() {
        int id = -1;
        if (cameras != null && cameras.size() > 0) {
            DX_CameraInfo camera = cameras.get(cameras.size() - 1);
            id = camera.cameraId;
        }

        return id;
    }

    /**
     * Once the camera with currId is found, firstIndex points at the next slot and moves past
     * ALARM and KEYLOCK cameras until another camera is returned. With ids [5, 6 (ALARM), 7] and
     * currId 5, index 1 is skipped and camera 7 is returned. Returns null if currId is last or
     * absent.
     */
    public DX_CameraInfo getNextCameraInfo(int currId) {
        int firstIndex = -1;
        if (cameras == null) {
            return null;
        }

        int count = this.getCount();
        for (int i = 0; i < count; i++) {
            DX_CameraInfo info = cameras.get(i);
            String tmp = "getNextCameraInfo: camName=" + info.cameraName;
            if (info.cameraId == currId) {
                firstIndex = i + 1;
            } else if (i == firstIndex && ("ALARM".equals(info.model) || "KEYLOCK".equals(info.model))) {
                firstIndex = i + 1;
            } else if (i == firstIndex && !("ALARM".equals(info.model) || "KEYLOCK".equals(info.model))) {
                return info;
            }
        }

        return null;
    }

    public DX_CameraInfo getPreviousCameraInfo(int currId) {
        // Starts at a value no index can reach, so nothing matches before currId is found; the
        // backward scan then mirrors getNextCameraInfo.
        int firstIndex = -2;
        if (cameras == null) {
            return null;
        }

        int count = this.getCount();
        for (int i = count - 1; i >= 0; --i) {
            DX_CameraInfo info = cameras.get(i);
            String tmp;
            if (info.cameraId == currId) {
                firstIndex = i - 1;
                tmp = "getPreviousCameraInfo: index=" + firstIndex;
            } else if (i == firstIndex && ("ALARM".equals(info.model) || "KEYLOCK".equals(info.model))) {
                tmp = "getPreviousCameraInfo: 不符要求" + info.cameraName;
                firstIndex = i - 1;
            } else if (i == firstIndex && !("ALARM".equals(info.model) || "KEYLOCK".equals(info.model))) {
                tmp = "getPreviousCameraInfo: findCameraInfo" + info.cameraName;
                return info;
            }
        }

        return null;
    }

    /**
     * With pageSize 20, a page of 20 sets true and a page of 7 sets false, so a full final page
     * still reports more.
     */
    public void updateHasMore(int loadCount) {
        if (loadCount < pageSize) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }
}
