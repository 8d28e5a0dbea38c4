/*
 * Plays a live stream described by a DX_LiveInfo passed in the launching Intent. It uses either
 * the EZUIPlayer view, when liveType is "EZOPEN", or an IjkMediaPlayer drawing into a SurfaceView,
 * and only one of the two views is made visible. onCreate binds views, sizes the 16:9 player area,
 * starts orientation listening, then reads the live info and starts playback through startLivePlay
 * and playUrl. Player callbacks update playState and the error text, and the Ijk callbacks also
 * update the loading animation and play button icon. togglePlayPause, onStop and onResume stop and
 * restart playback based on playState and resumePending, and onDestroy releases both players.
 */
package hik.business.ga.hikan.livingshow.view.impl;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.EZUIKit;
import com.ezvizuikit.open.EZUIPlayer;
import com.hikvision.dxopensdk.model.DX_LiveInfo;
import com.videogo.widget.CheckTextButton;

import app.device.info.DateUtils;
import app.device.info.OrientationController;
import app.device.info.ToastUtils;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.LayoutIds;

import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.MarqueeTextView;
import hik.business.ga.hikan.common.widget.loading.LoadingAnim;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registered as the SurfaceHolder callback in initLayout and as the click listener for the play
 * button, surface, EZ player and back button.
 */
public class LiveIjkActivity extends AppCompatActivity implements
        SurfaceHolder.Callback, View.OnClickListener {
    protected MarqueeTextView titleText;
    protected RelativeLayout topBar;
    protected CheckTextButton portraitToggle;
    protected ImageButton backButton;
    protected CheckTextButton landscapeToggle;
    protected RelativeLayout playerContainer;
    protected ImageButton playButton;
    protected TextView expiredText;
    protected SurfaceView surfaceView;
    protected EZUIPlayer ezPlayer;
    protected LoadingAnim loadingAnim;
    protected TextView errorText;
    /**
     * Display size in pixels, read once in initLayout; updateOrientationLayout swaps the pair for
     * landscape instead of reading it again.
     */
    protected int screenWidth;
    protected int screenHeight;
    protected OrientationController orientationHelper = null;
    /**
     * Updated only from onConfigurationChanged, so it starts as portrait whatever the real
     * orientation is.
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    protected DX_LiveInfo liveInfo = null;
    /**
     * Set by handleLiveInfo when the current time is at or past liveInfo.endTime.
     */
    protected boolean expired = false;
    protected IMediaPlayer mediaPlayer = null;
    /**
     * Values of playState. In idle there is nothing to stop or restart, so togglePlayPause ignores
     * taps; paused is reached only through togglePlayPause.
     */
    protected final int stateIdle = 0;
    protected final int statePlaying = 1;
    protected final int statePaused = 2;
    protected int playState = stateIdle;
    /**
     * Chosen once in handleLiveInfo; every later choice between ezPlayer and mediaPlayer follows
     * it.
     */
    protected boolean ezOpenLive = false;
    /**
     * Set to 1 in onStop when playback was running, so onResume knows to start it again. onResume
     * sets it back to 0.
     */
    protected int resumePending = 0;

    /**
     * Replaces any existing player with a fresh IjkMediaPlayer, releasing the old one first so its
     * resources and display are let go. Callers then give it a URL through playUrl. The options
     * are set here because they must be in place before the data source is prepared.
     */
    protected void initIjkPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
        }
        IjkMediaPlayer player = new IjkMediaPlayer();

        // Enable hardware acceleration
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1L);
        // Reduce latency
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 10L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);

        mediaPlayer = player;
        // Binds to the current surface holder; the SurfaceHolder callbacks below rebind or detach
        // it if the surface is created or destroyed later.
        player.setDisplay(surfaceView.getHolder());
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                String message = "onPrepared:  duration=" + iMediaPlayer.getDuration();
                loadingAnim.setVisibility(View.GONE);
                // Shows the playing icon and marks the state, so the next tap on the play button
                // stops playback.
                updatePlayButton(true);
                playState = statePlaying;
            }
        });

        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                loadingAnim.setVisibility(View.GONE);
                playState = stateIdle;
                // Shows the failure text with the what-code in parentheses, so a code of 1 appears
                // as "(1)" after the message.
                StringBuffer sb = new StringBuffer();
                sb.append("播放失败，请重试")
                        .append("(").append(i).append(")");
                showError(sb.toString());
                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // After the stream ends the state is idle, so taps on the play button have no
                // effect.
                playState = stateIdle;
                updatePlayButton(false);
            }
        });

    }

    /**
     * Must run before every other setup step, since they all dereference these fields.
     */
    protected void bindViews() {
        titleText = findViewById(ViewIds.titleText);
        topBar = findViewById(ViewIds.topBar);
        portraitToggle = findViewById(ViewIds.portraitToggle);
        backButton = findViewById(ViewIds.backButton);
        landscapeToggle = findViewById(ViewIds.landscapeToggle);
        playerContainer = findViewById(ViewIds.playerContainer);
        playButton = findViewById(ViewIds.playButton);
        expiredText = findViewById(ViewIds.expiredText);
        surfaceView = findViewById(ViewIds.surfaceView);
        ezPlayer = findViewById(ViewIds.ezPlayer);
        loadingAnim = findViewById(ViewIds.loadingAnim);
        errorText = findViewById(ViewIds.errorText);

    }

    /**
     * Routes the four views to onClick, which tells them apart by view id.
     */
    protected void bindClickListeners() {
        playButton.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        ezPlayer.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Reads the live info from the "INTENT_KEY_LIVE_INFO" extra. With no extra, nothing plays and
     * no error is shown. Expiry only shows a toast and the expired label, and playback still
     * starts.
     */
    protected void handleLiveInfo() {
        liveInfo = (DX_LiveInfo) getIntent().getParcelableExtra("INTENT_KEY_LIVE_INFO");
        if (liveInfo != null && "EZOPEN".equals(liveInfo.liveType)) {
            ezOpenLive = true;
        }
        if (liveInfo != null) {
            if (liveInfo.endTime != null) {
                // endTime is compared with the current epoch time in milliseconds, so a stream
                // whose end equals now already counts as expired.
                if (Calendar.getInstance().getTimeInMillis() >= liveInfo.endTime) {
                    ToastUtils.show(this, "直播已过期!");
                    expired = true;
                    expiredText.setVisibility(View.VISIBLE);
                }
                String timeInfo = "preparePlay: startTime="
                        + DateUtils.dateTimeSlash(liveInfo.beginTime) + " endTime="
                        + DateUtils.dateTimeSlash(liveInfo.endTime);
            }
            if (liveInfo.liveAddress != null) {
                String addressInfo = "livaAddress:" + liveInfo.liveAddress;
            }
            startLivePlay();

        }

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through and are ignored.
        int viewId = v.getId();
        if (viewId == ViewIds.playButton) {
            togglePlayPause();
        } else if (viewId == ViewIds.surfaceView
                || viewId == ViewIds.ezPlayer) {
            showControlsBriefly();
        } else if (viewId == ViewIds.backButton) {
            finish();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stores the new orientation and lays out the existing views again in place.
        orientation = newConfig.orientation;
        updateOrientationLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the listeners and layout use them, and handleLiveInfo starts
        // playback, so it runs last.
        setContentView(LayoutIds.liveActivity);
        bindViews();
        bindClickListeners();
        initLayout();
        handleLiveInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
            // Nulling after release makes the surface callbacks and onResume skip the player.
            mediaPlayer = null;
        }
        if (ezPlayer != null) {
            ezPlayer.releasePlayer();
        }
        // orientationHelper is created in initLayout during onCreate, so it is set by the time
        // this runs.
        orientationHelper.stopListening();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only playback that onStop actually interrupted is resumed.
        if (resumePending == 1) {
            resumePending = 0;
            if (ezOpenLive) {
                if (ezPlayer != null) {
                    ezPlayer.startPlay();
                }
            } else {
                if (mediaPlayer != null) {
                    // The stopped Ijk player is not started again; restartPlay builds a new one
                    // and prepares the address again. A non-null mediaPlayer means startLivePlay
                    // ran, so liveInfo is set here.
                    restartPlay(liveInfo.liveAddress);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ezOpenLive) {
            // A resume is marked only when the EZ player reports status 3; any other status leaves
            // resumePending at 0.
            if (ezPlayer != null && ezPlayer.getStatus() == 3) {
                resumePending = 1;
                ezPlayer.stopPlay();
            }
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                resumePending = 1;
                mediaPlayer.stop();
            }
        }
    }

    /**
     * Shows the view for the chosen player and hides the other. The EZ branch needs a non-empty
     * access token from UserInfo. Without one, the player is neither configured nor given a URL,
     * so nothing plays.
     */
    protected void startLivePlay() {
        if (ezOpenLive) {
            surfaceView.setVisibility(View.GONE);
            ezPlayer.setVisibility(View.VISIBLE);
            if (UserInfo.getInstance() != null
                    && UserInfo.getInstance().getLoginInfo() != null
                    && !TextUtils.isEmpty(UserInfo.getInstance().getLoginInfo().accessToken)) {
                EZUIKit.setAccessToken(UserInfo.getInstance().getLoginInfo().accessToken);
                ezPlayer.setLoadingView(loadingAnim);
                ezPlayer.setCallBack(new EZUIPlayer.EZUIPlayerCallBack() {
                    @Override
                    public void onPlaySuccess() {
                        playState = statePlaying;
                    }

                    @Override
                    public void onPlayFail(EZUIError ezuiError) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(ezuiError.getErrorString())
                                .append("(")
                                .append(ezuiError.getInternalErrorCode())
                                .append(")");
                        showError(sb.toString());
                        playState = stateIdle;
                    }

                    @Override
                    public void onPrepared() {
                        // playUrl only hands the URL over; playback begins here once the player
                        // reports it is prepared.
                        ezPlayer.startPlay();
                    }

                    @Override
                    public void onPlayTime(Calendar calendar) {

                    }

                    @Override
                    public void onPlayFinish() {
                        playState = stateIdle;
                    }

                    @Override
                    public void onVideoSizeChange(int i, int i1) {

                    }
                });
                playUrl(liveInfo.liveAddress);
            }
        } else {
            surfaceView.setVisibility(View.VISIBLE);
            ezPlayer.setVisibility(View.GONE);
            initIjkPlayer();
            playUrl(liveInfo.liveAddress);
        }

    }

    protected void initLayout() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        orientationHelper = new OrientationController(this, portraitToggle, null, landscapeToggle);
        orientationHelper.startListening();

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)
                playerContainer.getLayoutParams();
        params1.width = screenWidth;
        // Height is width times 0.5625 (16:9), truncated, so a 1080-pixel-wide screen gives a
        // 607-pixel-high container.
        params1.height = (int) (params1.width * 0.5625f);
        playerContainer.setLayoutParams(params1);

        // Registers this activity for surface lifecycle events so the Ijk player follows surface
        // recreation.
        surfaceView.getHolder().addCallback(this);
        if (expired) {
            expiredText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Used to resume after a stop, since each restart needs a newly built player.
     */
    protected void restartPlay(String url) {
        initIjkPlayer();
        playUrl(url);
    }

    /**
     * The error stays visible, because nothing in this class hides it again.
     */
    protected void showError(String errorInfo) {
        errorText.setText(errorInfo);
        errorText.setVisibility(View.VISIBLE);
    }

    /***-----------------SurfaceHolder.Callback below----------
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // When the surface is recreated, the player is pointed at the new holder.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching keeps the player from drawing into a surface that no longer exists.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    protected void showControlsBriefly() {
        // interval(0, 1500) with take(2) emits 0 at once and 1 after 1500 ms. The play button
        // therefore shows immediately and hides 1.5 s later. Values are observed on the main
        // thread because they change view visibility.
        Observable.interval(0, 1500, TimeUnit.MILLISECONDS)
                .take(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long along) {
                        String message = "call: along=" + along;
                        if (along == 0) {
                            playButton.setVisibility(View.VISIBLE);
                        } else if (along == 1) {
                            playButton.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Changes the icon only; callers update playState themselves.
     */
    protected void updatePlayButton(boolean playing) {
        if (playing) {
            playButton.setImageResource(DrawableIds.playingIcon);
        } else {
            playButton.setImageResource(DrawableIds.pausedIcon);
        }
    }

    /**
     * For EZ this only sets the URL, and the callback's onPrepared starts playback. For Ijk it
     * needs a player from initIjkPlayer, and a null player makes it do nothing. On an IOException,
     * the loading animation is left showing and the play button hidden.
     */
    public void playUrl(String url) {
        if (ezOpenLive) {
            ezPlayer.setUrl(url);
        } else {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.setDataSource(url);
                } catch (IOException e) {
                    playButton.setVisibility(View.GONE);
                    loadingAnim.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                    return;
                }
                loadingAnim.setVisibility(View.VISIBLE);
                mediaPlayer.prepareAsync();
                mediaPlayer.start();
            }
        }
    }

    /**
     * Acts only in the playing or paused state. Stop and restart are used rather than pause, so
     * resuming an Ijk stream builds a new player and loads the live address again.
     */
    protected void togglePlayPause() {
        if (playState == statePlaying) {
            if (ezOpenLive) {
                ezPlayer.stopPlay();
            } else {
                mediaPlayer.stop();
            }
            playState = statePaused;
            updatePlayButton(false);
        } else if (playState == statePaused) {
            if (ezOpenLive) {
                ezPlayer.startPlay();
            } else {
                restartPlay(liveInfo.liveAddress);
            }
            playState = statePlaying;
            updatePlayButton(true);
        }
    }

    /**
     * Portrait leaves fullscreen, shows the top bar and portrait toggle, and returns the container
     * to the 16:9 size from initLayout. Landscape enters fullscreen and swaps the stored width and
     * height so the container spans the rotated screen. The EZ surface is resized to match only
     * when it is the visible player.
     */
    protected void updateOrientationLayout() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topBar.setVisibility(View.VISIBLE);
            portraitToggle.setVisibility(View.VISIBLE);
            landscapeToggle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)
                    playerContainer.getLayoutParams();
            params1.width = screenWidth;
            params1.height = (int) (params1.width * 0.5625f);
            playerContainer.setLayoutParams(params1);
            if (ezPlayer.getVisibility() == View.VISIBLE) {
                ezPlayer.setSurfaceSize(params1.width, params1.height);
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topBar.setVisibility(View.GONE);
            portraitToggle.setVisibility(View.GONE);
            landscapeToggle.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)
                    playerContainer.getLayoutParams();
            params1.width = screenHeight;
            params1.height = screenWidth;
            playerContainer.setLayoutParams(params1);
            if (ezPlayer.getVisibility() == View.VISIBLE) {
                ezPlayer.setSurfaceSize(params1.width, params1.height);
            }
        }
    }

}
