package hik.business.ga.hikan.devicevideo.alarmbox.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_DetectorListRspModel2;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.detector.DX_DetectorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.StringRes;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm box of the demo account (cameraId 105, D10000105) against the stand-in server: its arm
 * modes, cancelling its alarm and its detector list.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmBoxActivityImplTest {
    static final int BOX = 105;

    @Before
    public void logIn() {
        hik.business.ga.hikan.login.view.LoginActivityTest.logInAs("demo", "Demo1234");
    }

    @Test
    public void armModesGoToTheBoxAndTheAlarmIsCancelled() {
        AlarmBoxActivityImpl screen = open(AlarmBoxActivityImpl.class, BOX, null);
        await(() -> screen.detectorAdapter.getCount() == 4);
        assertEquals("仓库大门", ((DX_DetectorInfo) screen.detectorAdapter.getItem(0)).location);

        screen.findViewById(IdRes.iv_defence_stay).performClick();
        await(() -> camera(BOX).defence == 16);
        assertEquals(DrawableRes.defence_stay_selected, icon(screen, IdRes.iv_defence_stay));
        AlarmBoxActivityImpl again = open(AlarmBoxActivityImpl.class, BOX, null);
        assertEquals(DrawableRes.defence_stay_selected, icon(again, IdRes.iv_defence_stay));
        again.findViewById(IdRes.iv_defence_off).performClick();
        await(() -> camera(BOX).defence == 0);
        assertEquals(DrawableRes.defence_off_selected, icon(again, IdRes.iv_defence_off));

        assertEquals(1, detector("T00000001").zfStatus);
        again.findViewById(IdRes.ll_cancel_alarm).performClick();
        await(() -> again.getString(StringRes.alarm_cancelled).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, detector("T00000001").zfStatus);
    }

    private static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The screen opened as its callers open it: the device (fresh from the server) and the detector, if any. */
    static <T extends Activity> T open(Class<T> type, int cameraId, DX_DetectorInfo detector) {
        Intent intent = new Intent().putExtra("intent_camera_info", camera(cameraId));
        if (detector != null) {
            intent.putExtra("intent_detector_info", detector);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static DX_CameraInfo camera(int cameraId) {
        return ((DX_CameraListRspModel) query(c -> DXOpenSDK.getInstance().getCamera(cameraId, c))).cameraList.get(0);
    }

    /** The detector as the server holds it now, or null when the box has none under this serial. */
    static DX_DetectorInfo detector(String serial) {
        for (DX_DetectorInfo info : ((DX_DetectorListRspModel2) query(c -> DXOpenSDK.getInstance()
                .getDetectorList2("D10000105", c))).detectorList) {
            if (info.detectorSerial.equals(serial)) {
                return info;
            }
        }
        return null;
    }

    /** An SDK call's result (or its error text). */
    static Object query(Consumer<DXCallBack> call) {
        Object[] reply = new Object[1];
        call.accept(new DXCallBack() {
            public void onSuccess(int code, Object result) { reply[0] = result; }
            public void onError(int code, String message) { reply[0] = message; }
        });
        await(() -> reply[0] != null);
        return reply[0];
    }
}
