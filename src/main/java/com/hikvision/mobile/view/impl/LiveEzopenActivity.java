/*
 * Shows a live stream through the EZUIKit player for the device carried in the launching intent.
 * onCreate runs initViews, initData and initPlayer in that order. initData builds the ezopen URL
 * and the liveInfoValid flag from the intent's DX_LiveInfo, and initPlayer needs those values to
 * set up the SDK and decide whether to show the expired notice. Player callbacks start playback
 * once the player is prepared and keep the play icon in step; clicks toggle playback, blink the
 * play button or close the screen. The AutoRotateController is started in initPlayer, resumed in
 * onStart and paused in onStop, and orientation changes switch the player between a 16:9 portrait
 * window and full screen.
 */
package com.hikvision.mobile.view.impl;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.EZUIKit;
import com.ezvizuikit.open.EZUIPlayer;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_LiveInfo;
import com.hikvision.mobile.util.AutoRotateController;
import com.hikvision.mobile.util.DateFormatter;
import com.hikvision.mobile.util.ToastUtils;
import com.videogo.widget.CheckTextButton;

import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.MarqueeTextView;
import hik.business.ga.hikan.common.widget.loading.LoadingAnim;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Plays a live stream through the EZUIKit player.
 */
public class LiveEzopenActivity extends AppCompatActivity implements View.OnClickListener,
        EZUIPlayer.EZUIPlayerCallBack {
    protected MarqueeTextView titleText;

    protected RelativeLayout topBar;

    protected CheckTextButton toolButton;

    protected ImageButton backButton;
    protected CheckTextButton landscapeButton;

    protected RelativeLayout playerContainer;

    protected ImageButton playButton;

    protected TextView expiredView;

    /**
     * Looked up in initPlayer; the callbacks, onResume, onDestroy and togglePlay all use it, so
     * they rely on initPlayer having run during onCreate.
     */
    protected EZUIPlayer player;

    protected AutoRotateController controller = null;

    /**
     * Last orientation reported by onConfigurationChanged; updateOrientation picks the portrait or
     * full-screen layout from it.
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Display size in pixels, read once in initPlayer; the landscape layout uses the two values
     * swapped, so they are taken as portrait measurements.
     */
    protected int screenWidth;
    protected int screenHeight;

    protected String tag = "UiKitTestActivity";

    /**
     * Replaced in initData by the key DXOpenSDK was initialised with; setupSdk passes it to
     * EZUIKit.
     */
    protected String appKey = "YOUR_APP_KEY";

    /**
     * Replaced in initData by the logged-in user's token before setupSdk hands it to EZUIKit.
     */
    protected String accessToken = "YOUR_ACCESS_TOKEN";
    /**
     * Stays null when the intent carries no live info; setupSdk still passes it to setUrl.
     */
    protected String playUrl = null;
    protected DX_LiveInfo liveInfo = null;
    /**
     * Set true by initData only when the live info has an end time; initPlayer then shows the
     * expired text and makes the player unclickable, and onResume skips its auto-start.
     */
    protected boolean liveInfoValid = false;

    /**
     * View configuration.
     */
    protected void initViews() {
        // Needs setContentView to have run so these ids resolve in the inflated layout; later
        // handlers use the fields bound here.
        titleText = (MarqueeTextView) findViewById(ViewIds.title_text);
        topBar = (RelativeLayout) findViewById(ViewIds.top_bar);
        toolButton = (CheckTextButton) findViewById(ViewIds.tool_button);
        backButton = (ImageButton) findViewById(ViewIds.back_button);
        landscapeButton = (CheckTextButton) findViewById(ViewIds.landscape_button);
        playerContainer = (RelativeLayout) findViewById(ViewIds.player_container);

        playButton = (ImageButton) findViewById(ViewIds.play_button);
        expiredView = (TextView) findViewById(ViewIds.expired_text);

        // Only the play and back buttons are wired here; the player's click listener is set in
        // initPlayer.
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    public int getLayoutId() {
        return LayoutIds.activity_live_ezopen;
    }


    /**
     * Data initialization.
     */
    protected void initData() {

        // 使用DXOpenSDK初始化时的appKey
        appKey = DXOpenSDK.getInstance().getAppKey();

        // 获取token
        accessToken = UserInfo.getInstance().getLoginInfo().accessToken;

        // A missing extra leaves playUrl null and liveInfoValid false.
        liveInfo = getIntent().getParcelableExtra("INTENT_KEY_LIVE_INFO");
        if(liveInfo!=null) {
            playUrl = "ezopen://open.ys7.com/" +
                    liveInfo.deviceSerial + "/" +
                    "1." +
                    "hd." +
                    "live";
            String playUrlMessage = "initData: playUrl=" + playUrl;
            // Without an end time the method returns early and liveInfoValid stays false.
            if(liveInfo.endTime == null) {
                return;
            }
            else {
                // Once the current time reaches endTime a toast is shown, but liveInfoValid is set
                // below whether or not that time has passed.
                if (Calendar.getInstance().getTimeInMillis() >= liveInfo.endTime) {
                    ToastUtils.showToast(this, "直播已过期!");
                }
                String timeMessage = "preparePlay: startTime=" + DateFormatter.formatDateTime(liveInfo.beginTime)
                        + " endTime=" + DateFormatter.formatDateTime(liveInfo.endTime);
                liveInfoValid = true;
            }
        }
        else {
            return;
        }
    }

    /**
     * Returns the LoadingAnim centred in the player by the CENTER_IN_PARENT params; initPlayer
     * hands it to setLoadingView.
     */
    protected View createLoadingView() {
        ProgressBar pb = new ProgressBar(this);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        pb.setIndeterminateDrawable(getResources().
                getDrawable(DrawableRes.loading_progress));
        pb.setLayoutParams(layout);

        LoadingAnim loadingAnim = new  LoadingAnim(this);
        loadingAnim.setLayoutParams(layout);
        return loadingAnim;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the play button toggles playback; a tap on the player itself just blinks the play
        // button.
        if (viewId == ViewIds.play_button) {
            togglePlay();
        } else if (viewId == ViewIds.ez_player) {
            blinkPlayButton();
        } else if (viewId == ViewIds.back_button) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new orientation is stored before updateOrientation reads it.
        orientation = newConfig.orientation;
        updateOrientation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initViews binds the fields that initPlayer resizes, and initPlayer reads appKey,
        // accessToken, playUrl and liveInfoValid set by initData, so these three calls keep this
        // order.
        initViews();
        initData();
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        // The player is stopped and released before the activity is torn down; controller is
        // dropped only afterwards.
        player.stopPlay();
        player.releasePlayer();
        super.onDestroy();
        controller = null;
    }

    @Override
    public void onPlaySuccess() {
        updatePlayIcon(true);
    }

    @Override
    public void onPlayFail(EZUIError error) {

    }

    @Override
    public void onPlayTime(Calendar calendar) {
        if(calendar != null) {
            String message = "onPlayTime calendar = " + calendar.getTime().toString();
        }
    }

    @Override
    public void onPlayFinish() {

    }

    @Override
    public void onVideoSizeChange(int width, int height) {

    }

    @Override
    public void onPrepared() {
        // Playback starts automatically as soon as the player reports it is prepared for the URL
        // given in setupSdk.
        player.startPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts on resume only when liveInfoValid is false; otherwise the method does
        // nothing beyond super.
        if(liveInfoValid){
            return;
        }
        else {
            player.startPlay();
            updatePlayIcon(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // controller is created in initPlayer during onCreate, which always precedes onStart.
        controller.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.pause();
    }

    /**
     * Sizes the container, creates and starts the rotation controller, finds the player, then
     * configures the SDK; setupSdk needs player assigned first.
     */
    protected void initPlayer() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        controller = new AutoRotateController(this, toolButton, null, landscapeButton);
        controller.start();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                playerContainer.getLayoutParams();

        //竖屏按16:9的高宽比来设置播放窗口的大小
        params.width = screenWidth;
        // 0.5625 is 9/16, giving a 16:9 window, e.g. width 1080 gives height 607 after truncation.
        params.height = (int) (0.5625f * params.width);

        playerContainer.setLayoutParams(params);

        //通过id获取到EZUIPlayer控件
        player = (EZUIPlayer) findViewById(ViewIds.ez_player);

        //设置loadingview
        player.setLoadingView(createLoadingView());
        // Player taps go to onClick, which blinks the play button.
        player.setOnClickListener(this);
        setupSdk();
        adjustSurface(false);

        // A validated live shows the expired text and stops the player from taking clicks.
        if(liveInfoValid){
            expiredView.setVisibility(View.VISIBLE);
            player.setClickable(false);
        }
    }

    /**
     * EZUIKit is initialised with appKey and given the token before the player receives its
     * callback and URL; the callback is registered before setUrl so this activity is in place when
     * the URL is handed over.
     */
    protected void setupSdk() {
        EZUIKit.setDebug(true);
        EZUIKit.initWithAppKey(getApplication(), appKey);
        EZUIKit.setAccessToken(accessToken);
        player.setCallBack(this);
        player.setUrl(playUrl);
    }

    /**
     * Portrait uses screenWidth by 9/16 of it; full screen swaps the stored dimensions, so the
     * width becomes screenHeight.
     */
    protected void adjustSurface(boolean isFull) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (!isFull) {
            //竖屏处理，按16:9的高宽比来设置播放窗口的大小
            player.setSurfaceSize(screenWidth, (int)(screenWidth * 0.5625f));
        } else {
            //全屏处理，window中宽度与高度是颠倒
            player.setSurfaceSize(screenHeight, screenWidth);
        }
    }

    /**
     * Emits 0 immediately and 1 after 1500 ms, then completes because of take(2); values are
     * observed on the main thread so the view can be changed: 0 shows the play button and 1 hides
     * it again.
     */
    protected void blinkPlayButton() {
        // 闪烁两下播放按钮
        Observable.interval(0, 1500, TimeUnit.MILLISECONDS).take(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override public void accept(Long along) {
                        String message = "call: along=" + along;
                        if (along == 0) {
                            playButton.setVisibility(View.VISIBLE);
                        }
                        else if (along == 1) {
                            playButton.setVisibility(View.GONE);
                        }
                    }
                });
    }

    protected void updatePlayIcon(boolean isPlaying) {
        if (isPlaying) {
            playButton.setImageResource(DrawableRes.ic_playing);
        } else {
            playButton.setImageResource(DrawableRes.ic_stopped);
        }
    }

    /**
     * Acts only on player status 3, which it stops, and status 2, which it starts; any other
     * status leaves both the player and the icon unchanged.
     */
    protected void togglePlay() {
        if (player.getStatus() == 3) {
            player.stopPlay();
            updatePlayIcon(false);
        } else if (player.getStatus() == 2) {
            player.startPlay();
            updatePlayIcon(true);
        }
    }

    /**
     * Any orientation other than portrait, undefined included, takes the full-screen branch.
     */
    protected void updateOrientation() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topBar.setVisibility(View.VISIBLE);
            toolButton.setVisibility(View.VISIBLE);
            landscapeButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    playerContainer.getLayoutParams();
            //竖屏按16:9的高宽比来设置播放窗口的大小
            params.width = screenWidth;
            params.height = (int) (params.width * 0.5625f);
            playerContainer.setLayoutParams(params);
            //调整surfaceView大小
            adjustSurface(false);
        } else {
            //横屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topBar.setVisibility(View.GONE);
            toolButton.setVisibility(View.GONE);
            landscapeButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    playerContainer.getLayoutParams();
            //横屏的时候，按屏幕大小设置，播放窗口的大小
            params.width = screenHeight;
            params.height = screenWidth;
            playerContainer.setLayoutParams(params);
            //调整surfaceView大小
            adjustSurface(true);
        }
    }
}
