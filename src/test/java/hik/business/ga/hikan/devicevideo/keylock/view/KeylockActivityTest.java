package hik.business.ga.hikan.devicevideo.keylock.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import app.common.constant.IdRes;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;

/**
 * The key lock of the demo account (cameraId 106) against the stand-in server: its open records
 * and its users.
 */
@RunWith(RobolectricTestRunner.class)
public class KeylockActivityTest {
    static final int LOCK = 106;

    @Before
    public void logIn() {
        hik.business.ga.hikan.login.view.LoginActivityTest.logInAs("demo", "Demo1234");
    }

    @Test
    public void usersAreListedWithTheirKeysAndTheMainUserMarked() {
        KeylockUserManageActivity screen = open(KeylockUserManageActivity.class, LOCK);
        await(() -> screen.adapter.getCount() == 3);
        View main = row(screen.adapter, 0);
        assertEquals("张三", text(main, IdRes.user_name));
        assertEquals(View.VISIBLE, main.findViewById(IdRes.user_main_tag).getVisibility());
        assertEquals(screen.getString(app.common.constant.StringRes.keylock_user_summary, 2, 1, 1), text(main, IdRes.user_summary));
        assertEquals(View.GONE, row(screen.adapter, 1).findViewById(IdRes.user_main_tag).getVisibility());
    }

    public static View row(android.widget.Adapter adapter, int position) {
        return adapter.getView(position, null, new FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen opened as its callers open it, with the device fresh from the server. */
    public static <T extends Activity> T open(Class<T> type, int cameraId) {
        Intent intent = new Intent().putExtra("intent_camera_info", camera(cameraId));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static DX_CameraInfo camera(int cameraId) {
        return ((DX_CameraListRspModel) query(c -> DXOpenSDK.getInstance().getCamera(cameraId, c))).cameraList.get(0);
    }

    /** An SDK call's result (or its error text). */
    public static Object query(Consumer<DXCallBack> call) {
        Object[] reply = new Object[1];
        call.accept(new DXCallBack() {
            public void onSuccess(int code, Object result) { reply[0] = result; }
            public void onError(int code, String message) { reply[0] = message; }
        });
        await(() -> reply[0] != null);
        return reply[0];
    }
}
