package hik.business.ga.hikan.usercenter.devshare.view.impl;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import hik.business.ga.hikan.common.base.SdkResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;

/** The share screens as the "me" page opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharesListedBothWaysAndASharedCameraReachesTheFriend() {
        logInAs("demo", "Demo1234");
        ShareListActivity list = Robolectric.setupActivity(ShareListActivity.class);
        MyShareFragmentImpl mine = (MyShareFragmentImpl) list.fragments.get(0);
        ShareToMeFragmentImpl toMe = (ShareToMeFragmentImpl) list.fragments.get(1);
        await(() -> mine.shareList.size() == 1 && toMe.shareInfoList.size() == 1);
        assertEquals("大门给乙", mine.shareList.get(0).description);
        assertEquals("客厅给演示用户", toMe.shareInfoList.get(0).description);
        assertEquals("好友乙", toMe.shareInfoList.get(0).friendList.get(0).friendName);

        logInAs("friend2", "Friend1234");
        DX_CameraInfo shared = camera(101);
        assertEquals("1,1,0,0,0", shared.privilege.permission);
        assertEquals("演示用户", shared.fromFriend);
    }

    /** The camera with this id in the signed-in account's device list. */
    static DX_CameraInfo camera(int cameraId) {
        final List<DX_CameraInfo>[] cameras = new List[1];
        DXOpenSDK.getInstance().getCameraList(null, null, 50, "CAMERA", null, null,
                new SdkResponseHandler(Robolectric.setupActivity(android.app.Activity.class)) {
                    public void handleSuccess(int code, Object result) {
                        cameras[0] = ((DX_CameraListRspModel) result).cameraList;
                    }

                    public void handleError(int code, String message) {
                    }

                    public void onRequestFinished() {
                    }
                });
        await(() -> cameras[0] != null);
        for (DX_CameraInfo camera : cameras[0]) {
            if (camera.cameraId == cameraId) {
                return camera;
            }
        }
        return null;
    }
}
