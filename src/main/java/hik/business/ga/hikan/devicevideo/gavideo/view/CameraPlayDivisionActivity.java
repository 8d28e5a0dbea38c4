/*
 * Hosts live play for one camera, with a title bar, orientation buttons and a settings shortcut.
 * onCreate reads the camera from the intent and binds views and click handlers. It then places a
 * RealPlayFragment that gets the same camera as an argument, and subscribes to camera changes on
 * an event bus. When a CameraInfoHolder arrives, the stored camera and the title text are
 * replaced, so the settings button opens the newest camera; the subscription is disposed in
 * onDestroy. The orientation buttons request portrait or landscape, and onConfigurationChanged
 * toggles fullscreen and the title bar to match.
 */
package hik.business.ga.hikan.devicevideo.gavideo.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.preview.player.RxBus;

import hik.business.ga.hikan.devicevideo.deviceset.view.impl.DeviceSettingActivity;
import hik.business.ga.hikan.devicevideo.gavideo.bean.cache.CameraInfoHolder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CameraPlayDivisionActivity extends AppCompatActivity implements View.OnClickListener {

    protected RelativeLayout titleBar;
    protected ImageView backIcon, settingsIcon, toolbarIcon;
    protected TextView cameraNameText;

    protected RelativeLayout toolbarContainer;
    protected Button portraitButton, landscapeButton;
    protected RelativeLayout portraitButtonsLayout, backButton, settingsButton;

    /**
     * Null when the intent has no camera extra; the settings click and the title text both handle
     * that case.
     */
    protected DX_CameraInfo cameraInfo = null;

    protected int screenWidth;
    protected int screenHeight;
    protected int densityPixels;

    /**
     * Kept so onDestroy can dispose the bus subscription and stop callbacks into views that are
     * being destroyed.
     */
    protected io.reactivex.disposables.Disposable cameraSubscription = null;

    RealPlayFragment realPlayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The order matters: the camera must be read before setupPlayFragment puts it in the
        // fragment bundle, and initViews must find cameraNameText before setupPlayFragment sets
        // its text.
        readCameraInfoFromIntent();
        initViews();
        bindOrientationButtons();
        setupPlayFragment();
        subscribeCameraChange();
    }

    @Override
    protected void onDestroy() {
        // This is null only if onCreate did not reach subscribeCameraChange.
        if (cameraSubscription != null) {
            cameraSubscription.dispose();
        }
        super.onDestroy();
    }


    protected void readCameraInfoFromIntent() {
        // The same key is reused for the fragment's argument bundle in setupPlayFragment.
        cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
    }

    protected void initViews() {
        titleBar = (RelativeLayout) findViewById(IdRes.title_bar);
        backIcon = (ImageView) findViewById(IdRes.back_icon);
        cameraNameText = (TextView) findViewById(IdRes.camera_name_text);
        settingsIcon = (ImageView) findViewById(IdRes.settings_icon);
        toolbarContainer = (RelativeLayout) findViewById(IdRes.toolbar_container);
        toolbarIcon = (ImageView) findViewById(IdRes.toolbar_icon);
        backButton = (RelativeLayout) findViewById(IdRes.back_button);
        settingsButton = (RelativeLayout) findViewById(IdRes.settings_button);

        backButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
    }

    protected void bindOrientationButtons() {
        portraitButtonsLayout = (RelativeLayout) findViewById(IdRes.orientation_buttons_layout);
        portraitButton = (Button) findViewById(IdRes.portrait_button);
        landscapeButton = (Button) findViewById(IdRes.landscape_button);

        portraitButton.setOnClickListener(this);
        landscapeButton.setOnClickListener(this);
    }

    /**
     * Any layout returned here must contain every id that initViews and bindOrientationButtons
     * look up, since their results are cast and used without null checks.
     */
    public int getLayoutId() {
        return LayoutRes.activity_camera_play_division;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.portrait_button) {  //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (id == IdRes.landscape_button) { //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (id == IdRes.back_button) { //返回键
            onBackPressed();
        } else if (id == IdRes.settings_button) { //设置键
            // Settings is ignored until some camera is known, either from the intent or from a bus
            // update.
            if (cameraInfo != null) {
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                // The settings screen reads the camera under a different key from the one this
                // activity receives.
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait clears fullscreen and shows the title bar; any other orientation goes
        // fullscreen and hides it, leaving the play area alone on screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setVisibility(View.GONE);
        }
    }

    protected void setupPlayFragment() {

        realPlayFragment = new RealPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_camera_info", cameraInfo);
        realPlayFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container before adding this one.
        fragmentTransaction.replace(IdRes.play_fragment_container, realPlayFragment);
        fragmentTransaction.commit();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        String t = "initViews: screenWidth=" + screenWidth + " height=" + screenHeight;

        // This is 25 density-independent pixels rounded up: a density of 2.75 gives 68.75, which
        // becomes 69.
        densityPixels = (int) Math.ceil(25 * dm.density);

        // Integer math truncates: a screen width of 1080 gives 810, and 1000 gives 750.
        int height = screenWidth * 3 / 4;
        //播放区域高按照4:3计算
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
        // A missing camera or an empty name leaves the title blank instead of showing stale text.
        if (cameraInfo != null && !TextUtils.isEmpty(cameraInfo.cameraName)) {
            cameraNameText.setText(cameraInfo.cameraName);
        } else {
            cameraNameText.setText("");
        }
    }

    protected void subscribeCameraChange() {

        // Only CameraInfoHolder events reach this consumer, and the returned Disposable is stored
        // for onDestroy.
        cameraSubscription = RxBus.getInstance().observe(CameraInfoHolder.class).subscribe(new Consumer<CameraInfoHolder>() {
            @Override
            public void accept(CameraInfoHolder cameraInfoHolder) throws Exception {
                // The stored camera is replaced even with null, which disables the settings button
                // until a non-null camera arrives.
                cameraInfo = cameraInfoHolder.cameraInfo;
                if (cameraInfo != null && !TextUtils.isEmpty(cameraInfo.cameraName)) {
                    cameraNameText.setText(cameraInfo.cameraName);
                } else {
                    cameraNameText.setText("");
                }
            }
        });
    }
}
