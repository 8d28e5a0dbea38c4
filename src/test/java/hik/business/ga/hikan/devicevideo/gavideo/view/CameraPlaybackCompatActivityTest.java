package hik.business.ga.hikan.devicevideo.gavideo.view;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.HttpClient;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_LoginInfo;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Calendar;

import app.common.constant.IdRes;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;

import static hik.business.ga.hikan.login.view.LoginActivityTest.await;
import static hik.business.ga.hikan.login.view.LoginActivityTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback as the live screen and the device list's row menu open it: by class name, the camera in the intent. */
public class CameraPlaybackCompatActivityTest {

    /** The demo account logged in, with the video gateway set as the main screen sets it. */
    public static void logIn() {
        logInAs("demo", "Demo1234");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DX_LoginInfo login = UserInfo.getInstance().getLoginInfo();
        HttpClient.init(login.apiGatewayUrl, login.artemisAppKey, login.artemisAppSecret, login.vtduIp, login.vtduPort,
                login.ncgIp, login.ncgPort);
    }

    public static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        return day;
    }
}
