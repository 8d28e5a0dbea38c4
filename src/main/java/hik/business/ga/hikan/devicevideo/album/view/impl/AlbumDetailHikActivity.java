/*
 * Full-screen viewer that pages through locally stored pictures and videos in a Gallery and plays
 * the video items with the PlayM4 player on a SurfaceView. onCreate binds the views, reads the
 * item list and start index from ImageStore, then sets up the player and the gallery. Each gallery
 * selection stops any playback, resets the controls and asks DXOpenSDK for the camera name.
 * startPlay, stopPlay and togglePlayPause share playState and playPort, while ProgressHandler
 * polls the player every 500 ms to move the seek bar. Rotation resizes the video or cover view and
 * switches between portrait with bars and landscape full screen; deletion goes through a confirm
 * dialog that stops playback before the entry and its files are removed.
 */
package hik.business.ga.hikan.devicevideo.album.view.impl;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.squareup.picasso.Picasso;
import com.videogo.util.Utils;

import app.device.info.OrientationController;
import app.device.info.DateUtils;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.album.model.ImageStore;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.SwitchButton;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.devicevideo.album.adapter.ImageListAdapter;
import hik.business.ga.hikan.devicevideo.album.bean.Image;

import java.io.File;
import java.util.ArrayList;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * Implements the surface, click, touch and player callbacks itself, so this one instance is the
 * listener for every control and for the player's display and end-of-file events.
 */
public class AlbumDetailHikActivity extends AppCompatActivity implements SurfaceHolder.Callback
        , View.OnClickListener, View.OnTouchListener, PlayerCallBack.PlayerDisplayCB, PlayerCallBack.PlayerPlayEndCB {
    protected ImageView imgBack;
    protected RelativeLayout rlTopBar;
    protected Gallery mGallery;
    protected FrameLayout mFlScreen;
    protected SurfaceView mSurfaceView;
    protected ImageButton ibtnPlay;
    protected SeekBar sbTime;
    protected RelativeLayout rlVideoPlayBack;
    protected SwitchButton sbPlayPause;
    protected SwitchButton sbScreen;
    protected SwitchButton sbDelete;
    protected RelativeLayout rlBottomPlayBack;
    protected RelativeLayout rlMask;
    protected LinearLayout llDetailTipPlayback;
    protected TextView tvNowTime;
    protected TextView tvAllTime;
    protected TextView tvDetailTime;
    protected TextView tvDetailCamera;
    /**
     * Set in surfaceCreated and cleared in every surfaceChanged; startPlay passes this field, not
     * the view's own holder, to setVideoWindow and setDisplayRegion.
     */
    protected SurfaceHolder surfaceHolder;
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Obtained from Player.getInstance() on the first startPlay and kept after that; null means
     * nothing has been played yet, which stopPlay and the seek listener check.
     */
    protected Player player;
    /**
     * Taken from the player on each startPlay and released by freePort in stopPlay; every player
     * call for the open file goes through this port.
     */
    protected int playPort;
    /**
     * Duration read by getFileTime when playback starts; stopPlay writes it into the elapsed-time
     * label.
     */
    protected long fileDuration;
    protected ImageListAdapter adapter = null;
    protected ArrayList<Image> images = null;
    /**
     * Start position read from the store; used only for the first setSelection on the gallery.
     */
    protected int index = 0;
    /**
     * Built in the field initializer with the activity as argument, before onCreate runs; its data
     * is read later in loadAlbumData.
     */
    protected ImageStore albumRepository = new ImageStore(this);
    protected String currentPath = "";
    /**
     * Playback states: idle means no file open on the port, paused means open but halted;
     * togglePlayPause switches on these values.
     */
    protected final int STATE_IDLE = 0; //空闲
    protected final int STATE_PLAYING = 1; //播放中
    protected final int STATE_PAUSED = 2; //已暂停
    protected int playState = STATE_IDLE;
    /**
     * Created in setupPlayer, which onCreate runs before setupGallery, so the gallery listeners
     * and the delete dialog find it set.
     */
    protected ProgressHandler progressHandler = null;
    /**
     * Tick that refreshes the seek bar and time labels; it re-posts itself every 500 ms while
     * playing.
     */
    protected final int MSG_PROGRESS = 10;

    public int getLayoutId() {
        return LayoutRes.activity_album_detail;
    }

    /**
     * Must run right after setContentView and before the other setup steps, since all of them use
     * these fields.
     */
    protected void bindViews() {
        imgBack = (ImageView) findViewById(IdRes.img_back);
        rlTopBar = (RelativeLayout) findViewById(IdRes.rl_top_bar);
        mGallery = (Gallery) findViewById(IdRes.gallery);
        mFlScreen = (FrameLayout) findViewById(IdRes.fl_screen);
        mSurfaceView = (SurfaceView) findViewById(IdRes.surface_view);
        ibtnPlay = (ImageButton) findViewById(IdRes.ibtn_play);
        sbTime = (SeekBar) findViewById(IdRes.sb_time);
        rlVideoPlayBack = (RelativeLayout) findViewById(IdRes.rl_video_playback);
        sbPlayPause = (SwitchButton) findViewById(IdRes.sb_play_pause);
        sbScreen = (SwitchButton) findViewById(IdRes.sb_screen);
        sbDelete = (SwitchButton) findViewById(IdRes.sb_delete);
        rlBottomPlayBack = (RelativeLayout) findViewById(IdRes.rl_bottom_playback);
        rlMask = (RelativeLayout) findViewById(IdRes.rl_mask);
        llDetailTipPlayback = (LinearLayout) findViewById(IdRes.ll_detail_tip_playback);
        tvNowTime = (TextView) findViewById(IdRes.tv_now_time);
        tvAllTime = (TextView) findViewById(IdRes.tv_all_time);
        tvDetailTime = (TextView) findViewById(IdRes.tv_detail_time);
        tvDetailCamera = (TextView) findViewById(IdRes.tv_detail_camera);
        llBottom = (LinearLayout) findViewById(IdRes.ll_bottom);
        ivCoverPlayback = (ImageView) findViewById(IdRes.iv_cover_playback);
    }

    /**
     * Gallery position recorded when a finger goes down on the video area, compared on lift to
     * tell a page change from a tap.
     */
    protected int lastTouchPosition = -1;

    protected void bindClickListeners() {
        ibtnPlay.setOnClickListener(this);
        sbPlayPause.setOnClickListener(this);
        sbDelete.setOnClickListener(this);
        rlVideoPlayBack.setOnClickListener(this);
    }

    /**
     * The list reference taken here is handed to the adapter in setupGallery and edited in place
     * by deleteCurrentImage.
     */
    protected void loadAlbumData() {
        albumRepository.loadBundle();
        images = albumRepository.images;
        index = albumRepository.selectedIndex;
    }

    /**
     * Selection changes drive most of the screen's state: every change stops playback and
     * refreshes the per-item time and camera labels.
     */
    protected void setupGallery() {
        adapter = new ImageListAdapter(this, images);
        // A click on an item's view inside the adapter starts playback of the selected item.
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                playCurrentImage();
            }
        });
        mGallery.setAdapter(adapter);
        mGallery.setSelection(index);
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> paramAdapterView,
                                    View paramView, int paramInt, long paramLong) {
                // Taps toggle the bars only in portrait; in landscape applyOrientationLayout keeps
                // them hidden.
                if (orientation == Configuration.ORIENTATION_PORTRAIT)
                    toggleControls();
            }
        });
        mGallery
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> paramAdapterView,
                                               View paramView, int paramInt, long paramLong) {
                        //每次切换item 都停止播放视频
                        playState = STATE_IDLE;
                        // The switch and player area are reset before stopPlay, so a half-played
                        // clip is never left showing over the newly selected item.
                        sbPlayPause.setOffState();
                        rlVideoPlayBack.setVisibility(View.INVISIBLE);
                        sbPlayPause.setVisibility(View.GONE);
                        stopPlay();
                        if (!albumRepository.isEmpty()) {
                            Image localImage = albumRepository.getImage(paramInt);
                            // Captured so the asynchronous reply can be matched against the item
                            // that asked for it.
                            final int requestPos = paramInt;
                            tvDetailTime.setText(localImage
                                    .getFormattedTime());
                            // The camera is looked up by the image's index; the reply arrives
                            // later and may belong to an item the user has already swiped past.
                            DXOpenSDK.getInstance().getCamera(localImage.getIndex(), new SdkResponseHandler(AlbumDetailHikActivity.this) {
                                @Override
                                public void onRequestFinished() {

                                }

                                @Override
                                public void handleSuccess(int statusCode, Object data) {
                                    // Stale reply guard: select item 2, swipe to 3 before 2's
                                    // reply arrives, and the reply sees position 3 != 2 and is
                                    // dropped.
                                    if (mGallery.getSelectedItemPosition() != requestPos)
                                        return;
                                    DX_CameraListRspModel dX_CameraListRspModel = (DX_CameraListRspModel) data;
                                    if (dX_CameraListRspModel != null && dX_CameraListRspModel.cameraList != null
                                            && dX_CameraListRspModel.cameraList.size() > 0) {
                                        // Only the first camera of the list is named; a null or
                                        // empty list leaves just the label prefix, as the error
                                        // path does.
                                        tvDetailCamera.setText(getResources().getText(StringRes.album_detail_camera) + " " + dX_CameraListRspModel.cameraList.get(0).cameraName);
                                    } else {
                                        tvDetailCamera.setText(getResources().getText(StringRes.album_detail_camera));
                                    }

                                }

                                @Override
                                public void handleError(int statusCode, String message) {
                                    if (mGallery.getSelectedItemPosition() != requestPos)
                                        return;
                                    tvDetailCamera.setText(getResources().getText(StringRes.album_detail_camera));
                                }
                            });
                            // Only type 3 items get the play/pause switch; for any other type it
                            // stays hidden from the reset above.
                            int i = localImage.getType();
                            if (i == 3)
                                sbPlayPause.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNothingSelected(
                            AdapterView<?> paramAdapterView) {
                    }
                });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Cleared on every size or format change, so the field holds a value only between
        // surfaceCreated and the next surfaceChanged.
        surfaceHolder = null;

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Registers the surface callback, creates the progress handler and seek listener, and sizes
     * the video area; must run before setupGallery.
     */
    protected void setupPlayer() {
        mSurfaceView.getHolder().addCallback(this);
        progressHandler = new ProgressHandler();
        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking does nothing until a file has been opened on the port.
                if (player == null || playState == STATE_IDLE)
                    return;
                int seekProgress = seekBar.getProgress();
                String log = "seekto progress:" + seekProgress
                        + " max progress" + seekBar.getMax();
                seekBar.getMax();
                // Seek bar units are seconds, since ProgressHandler sets max and progress from
                // seconds, while setPlayedTimeEx takes milliseconds: progress 42 seeks to 42000.
                player.setPlayedTimeEx(playPort, seekProgress * 1000);
                // A paused port is resumed, so the playing state below holds.
                if (playState == STATE_PAUSED)
                    player.pause(playPort, 0);
                if (View.VISIBLE == ibtnPlay.getVisibility())
                    ibtnPlay.setVisibility(View.INVISIBLE);
                // After a seek playback is always running, so the state, switch and play button
                // are set to match.
                playState = STATE_PLAYING;
                sbPlayPause.setOnState();
                // The tick is restarted only if none is queued, so a seek never starts a second
                // loop beside a running one.
                if (!progressHandler.hasMessages(MSG_PROGRESS))
                    progressHandler.sendEmptyMessage(MSG_PROGRESS);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });

        // Gives the video area the full screen width and a 16:9 height: on a 1080 px wide screen
        // 1080 * 0.5625 = 607.5, cut to 607.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rlVideoPlayBack.getLayoutParams();
        lp.width = dm.widthPixels;
        int width = dm.widthPixels;
        double scale = 9.0 / 16.0;
        int height = (int) ((width + 0.0) * scale);
        lp.height = height;
        rlVideoPlayBack.setLayoutParams(lp);
    }

    protected void setupBackButton() {
        imgBack.setImageResource(DrawableRes.PLACEHOLDER_ICON);
        // The whole top bar acts as the back button.
        rlTopBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    /**
     * All of these go to onTouch, which acts only on the video area and the tip overlay; the
     * others fall through with false.
     */
    protected void setupTouchListeners() {
        mFlScreen.setOnTouchListener(this);
        mGallery.setOnTouchListener(this);
        sbTime.setOnTouchListener(this);
        ibtnPlay.setOnTouchListener(this);
        rlVideoPlayBack.setOnTouchListener(this);
        llDetailTipPlayback.setOnTouchListener(this);
    }

    protected int bottomLayoutHeight;//竖屏时从屏幕高度中扣除的高度

    /**
     * Screen size is read once here and reused by both layout methods on every rotation, so the
     * stored width and height stay those of the orientation at creation.
     */
    protected void initScreenMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;// 屏幕宽度
        screenHeight = dm.heightPixels;// 屏幕高度
        // 25 dp in pixels, rounded up: at density 3.0 this is 75 px, at density 1.5 it is 37.5
        // rounded up to 38.
        bottomLayoutHeight = (int) Math.ceil(dm.density * 25);
        // Must exist before onStart, which calls resumeListening on it.
        orientationController = new OrientationController(this, null, null, null);
        orientationController.enable();
    }

    /**
     * Opens the player area and tip for any item, but only type 3 items actually start playing.
     */
    protected void playCurrentImage() {
        int lastPos = mGallery.getSelectedItemPosition();
        rlVideoPlayBack.setVisibility(View.VISIBLE);
        llDetailTipPlayback.setVisibility(View.VISIBLE);
        if (!albumRepository.isEmpty()) {
            Image localImage = albumRepository
                    .getImage(lastPos);
            int i = localImage.getType();
            final String filePath = localImage.getBigImagePath();
            if (i == 3)
                startPlay(filePath);
        }
    }

    @Override
    public void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth,
                          int nHeight, int nStamp, int nType, int nReserved) {

    }

    /**
     * Message code for end of file; it shares ProgressHandler with the progress tick.
     */
    protected final int MSG_PLAY_END = 111;

    @Override
    public void onPlayEnd(int i) {
        // The handler was created on the main thread in onCreate, so posting here moves stopPlay's
        // view updates onto that thread.
        progressHandler.sendEmptyMessage(MSG_PLAY_END);
    }

    protected OrientationController orientationController = null;
    /**
     * Starts as portrait and changes only in onConfigurationChanged; taps, touch routing and
     * layout sizes all branch on it.
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    protected LinearLayout llBottom;
    protected ImageView ivCoverPlayback;


    /**
     * Resizes whatever the selected item shows for the new orientation, then swaps the bars and
     * the full-screen flag.
     */
    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        orientation = configuration.orientation;
        // 获取当前画廊选择项 根据类型 更新 预览 或者 全屏预览
        int lastPos = mGallery.getSelectedItemPosition();
        Image image = albumRepository.getImage(lastPos);
        // Videos resize the player area; pictures (type 1) show a fitted cover in landscape and
        // hide it in portrait; other types only get the bar change below.
        if (image.getType() == 3) {
            updatePlayerLayout();
        } else if (image.getType() == 1) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                loadCover(image);
                ivCoverPlayback.setVisibility(View.VISIBLE);
                updateCoverLayout();

            } else {  //竖屏预览
                updateCoverLayout();
                ivCoverPlayback.setVisibility(View.GONE);
            }
        }
        applyOrientationLayout();
    }

    /**
     * Nothing loads unless the main file exists; for type 3 items the thumbnail is shown instead
     * and must exist too.
     */
    protected void loadCover(Image image) {
        if (image != null) {
            File bigFile = new File(image.getBigImagePath());
            if (bigFile != null && bigFile.exists()) {
                // 视频显示缩略图，图片显示大图
                if (image.getType() == 3) {
                    File smallFile = new File(image.getThumbnailsPath());
                    if (smallFile != null && smallFile.exists()) {
                        Picasso.with(this).load(smallFile).into(ivCoverPlayback);
                    }
                } else {
                    Picasso.with(this).load(bigFile).into(ivCoverPlayback);
                }
            }
        }
    }

    /**
     * Asks Utils.getPlayViewLp for a 0.5625 (9:16) box from the stored screen size, with the
     * portrait height reduced by bottomLayoutHeight; e.g. 1080 x 1920 at density 3 offers 1080 x
     * 1845 in portrait.
     */
    protected void updateCoverLayout() {
        RelativeLayout.LayoutParams rlp = Utils
                .getPlayViewLp(0.5625, orientation, screenWidth, (int) (screenWidth * 0.5625f), screenWidth, orientation == Configuration.ORIENTATION_PORTRAIT ? screenHeight - bottomLayoutHeight : screenHeight);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rlp.width, rlp.height);
        // Centred vertically only in portrait; landscape keeps the frame's default gravity.
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            lp.gravity = Gravity.CENTER_VERTICAL;
        ivCoverPlayback.setLayoutParams(lp);
    }

    protected void updatePlayerLayout() {
        RelativeLayout.LayoutParams rlp = Utils
                .getPlayViewLp(0.5625, orientation, screenWidth, (int) (screenWidth * 0.5625f), screenWidth, orientation == Configuration.ORIENTATION_PORTRAIT ? screenHeight - bottomLayoutHeight : screenHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rlp.width, rlp.height);
        // In landscape the stored width and height are swapped, so with metrics read in portrait
        // the area spans the rotated screen, e.g. 1920 x 1080.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            lp.gravity = Gravity.CENTER_VERTICAL;
        rlVideoPlayBack.setLayoutParams(lp);
    }

    /**
     * Order matters: views before listeners, data before the gallery adapter, screen metrics and
     * the progress handler before setupGallery, whose selection listener uses the player controls.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(getLayoutId());

        bindViews();
        bindClickListeners();
        setupTouchListeners();
        setupBackButton();
        //读取图片和视频文件
        loadAlbumData();

        initScreenMetrics();

        setupPlayer();
        setupGallery();
    }


    /**
     * Clears the shared list, drops queued progress ticks and releases the player port; stopPlay
     * also updates views, which still exist here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.images != null) {
            this.images.clear();
            this.images = null;
        }
        if (progressHandler.hasMessages(MSG_PROGRESS))
            progressHandler.removeMessages(MSG_PROGRESS);
        stopPlay();
        orientationController = null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
    }

    /**
     * Orientation listening is paired with onStop, so it runs only while the activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        orientationController.resumeListening();
    }

    @Override
    protected void onStop() {
        orientationController.stopListening();
        super.onStop();
    }

    /**
     * Touches on the frame, gallery, seek bar and play button are left alone and return false, so
     * those views handle them normally.
     */
    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        int id = paramView.getId();
        if (id != IdRes.fl_screen && id != IdRes.gallery
                && id != IdRes.sb_time && id != IdRes.ibtn_play) {
            if (id == IdRes.ll_detail_tip_playback) {
                // Consumes every touch on the tip overlay so the overlay's own handling never
                // runs.
                return true;
            }
            // In portrait the video area lies over the gallery; its touches are mirrored into the
            // gallery so a swipe on the video still pages.
            if (id == IdRes.rl_video_playback && orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchPosition = mGallery.getSelectedItemPosition();
                    String log = " rlVideoPlayBack  ACTION_DOWN pos=" + lastTouchPosition;
                }
                if (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Any drag hides the player area while the gallery moves under the finger.
                    rlVideoPlayBack.setVisibility(View.INVISIBLE);
                }
                if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
                    String log = " rlVideoPlayBack  ACTION_UP curPos=" + mGallery.getSelectedItemPosition();
                    // 手指抬起时画廊已切换则隐藏播放区域
                    if (lastTouchPosition != mGallery.getSelectedItemPosition()) {
                        rlVideoPlayBack.setVisibility(View.INVISIBLE);
                    } else {
                        rlVideoPlayBack.setVisibility(View.VISIBLE);
                    }
                }
                // 将触摸事件交给画廊处理滑动
                mGallery.onTouchEvent(paramMotionEvent);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rlVideoPlayBack.getLayoutParams();
                String sizeLog = "视频播放 width=" + lp.width + " height=" + lp.height;
                String measuredLog = "视频播放 width=" + rlVideoPlayBack.getMeasuredWidth() + " height="
                        + rlVideoPlayBack.getMeasuredHeight();
            }
        }
        // Returning false lets the video area's click listener still fire on a tap, which toggles
        // the bars through onClick.
        return false;
    }

    /**
     * An open or paused file is stopped first and its pending tick removed, so only one port is in
     * use at a time.
     */
    protected void startPlay(String filePath) {
        String log = "startHikPlay 当前文件位置filePath:" + filePath;
        if (player != null && playState != STATE_IDLE) {
            progressHandler.removeMessages(MSG_PROGRESS);
            stopPlay();
        }
        // A fresh port is taken on each start; stopPlay releases it with freePort.
        playPort = Player.getInstance().getPort();
        if (null == player) {
            player = Player.getInstance();
        }
        player.setDisplayCB(playPort, this);
        player.setFileEndCB(playPort, this);
        if (rlVideoPlayBack.getVisibility() == View.INVISIBLE) {
            rlVideoPlayBack.setVisibility(View.VISIBLE);
        }
        // The port is configured (stream mode, window, display region) before openFile and play,
        // in this order.
        player.setStreamOpenMode(playPort, 0);
        player.setVideoWindow(playPort, 0, surfaceHolder);
        player.setDisplayRegion(playPort, 0, null, surfaceHolder, 1);
        player.openFile(playPort, filePath);
        // Only a successful play sets the playing state and starts the tick loop; on failure
        // playState is left as it was.
        if (player.play(playPort, mSurfaceView.getHolder())) {
            playState = STATE_PLAYING;
            sbPlayPause.setOnState();
            player.playSound(playPort);
            progressHandler.sendEmptyMessage(MSG_PROGRESS);
        }
        ibtnPlay.setVisibility(View.INVISIBLE);
        // The max of 100 is a placeholder; the first progress tick replaces it with the file
        // duration in seconds.
        fileDuration = player.getFileTime(playPort);
        sbTime.setProgress(0);
        sbTime.setMax(100);
        tvAllTime.setText(DateUtils.formatElapsedHms(fileDuration));

    }

    /**
     * Works with no player yet: the port calls are skipped, but the controls are still reset to
     * idle.
     */
    public void stopPlay() {
        if (player != null) {
            player.stop(playPort);
            player.closeStream(playPort);
            player.closeFile(playPort);
            player.freePort(playPort);
        }
        playState = STATE_IDLE;
        // Shows the clip as finished: elapsed time equals the duration and the bar sits at its
        // maximum.
        tvNowTime.setText(DateUtils.formatElapsedHms(fileDuration));
        sbTime.setProgress(sbTime.getMax());
        sbPlayPause.setOffState();
        ibtnPlay.setVisibility(View.VISIBLE);
    }

    /**
     * pause(port, 1) halts and pause(port, 0) resumes; the state changes only when the player
     * reports success.
     */
    protected void togglePlayPause() {
        switch (playState) {
            case STATE_IDLE:
                // From idle, the selected item's main file is played.
                Image localImage = albumRepository.getImage(mGallery.getSelectedItemPosition());
                String path = localImage.getBigImagePath();
                startPlay(path);
                break;
            case STATE_PLAYING:
                if (player != null && player.pause(playPort, 1)) {
                    playState = STATE_PAUSED;
                    sbPlayPause.setOffState();
                    ibtnPlay.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_PAUSED:
                if (player != null && player.pause(playPort, 0)) {
                    playState = STATE_PLAYING;
                    sbPlayPause.setOnState();
                    ibtnPlay.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View paramView) {
        int id = paramView.getId();
        if (id == IdRes.ibtn_play
                || id == IdRes.sb_play_pause) {
            togglePlayPause();
        } else if (id == IdRes.sb_delete) {
            showDeleteDialog();
        } else if (id == IdRes.rl_video_playback) {
            toggleControls();
        }
    }

    /**
     * Created with the no-argument constructor on the main thread, so its messages are handled on
     * that thread.
     */
    protected class ProgressHandler extends Handler {
        public ProgressHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY_END:
                    stopPlay();
                    break;
                case MSG_PROGRESS:
                    // The loop continues only while playing; a tick arriving when idle or paused
                    // turns the switch off and is not re-posted, and only startPlay or the seek
                    // listener post it again.
                    if (player != null && -1 != playPort && STATE_PLAYING == playState) {
                        // getFileTime is used as seconds and getPlayedTimeEx as milliseconds:
                        // 65400 ms rounds to position 65, so a 120 s file shows 65 of 120.
                        int veriblePos = (int) player.getFileTime(playPort);
                        int position = (int) Math.round(player
                                .getPlayedTimeEx(playPort) / 1000.0);
                        sbTime.setMax(veriblePos);
                        sbTime.setProgress(position);
                        String allTime = DateUtils.formatDuration(veriblePos);
                        String nowTime = DateUtils.formatDuration(position);
                        tvAllTime.setText(allTime);
                        tvNowTime.setText(nowTime);
                        // Once the position reaches the duration the tick stops; the end itself is
                        // handled by MSG_PLAY_END.
                        if (position < veriblePos) {
                            progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 500);
                        }

                    } else {
                        sbPlayPause.setOffState();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Portrait only; flips the top bar and both bottom bars together, based on the top bar's
     * current visibility.
     */
    protected void toggleControls() {
        int lastPosition = mGallery.getSelectedItemPosition();
        Image image = albumRepository.getImage(lastPosition);
        if (image != null && orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (rlTopBar.getVisibility() == View.VISIBLE) {
                rlTopBar.setVisibility(View.INVISIBLE);
                rlBottomPlayBack.setVisibility(View.INVISIBLE);
                llBottom.setVisibility(View.INVISIBLE);
            } else {
                rlTopBar.setVisibility(View.VISIBLE);
                rlBottomPlayBack.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called after every rotation; landscape hides the three bars and sets the window full screen,
     * and portrait restores both.
     */
    protected void applyOrientationLayout() {
        //竖屏显示标题栏和底部栏，横屏全屏
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            rlTopBar.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            rlBottomPlayBack.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            rlTopBar.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            rlBottomPlayBack.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Removes the selected entry from the list and its files from disk, then sets the play switch
     * for the item now shown.
     */
    protected void deleteCurrentImage() {
        // 1. 校验选中的索引合理
        if (mGallery == null || images == null)
            return;
        int selectedPos = mGallery.getSelectedItemPosition();
        int oldLength = images.size();
        // The range check also covers the gallery reporting no selection, which AdapterView gives
        // as -1.
        if (selectedPos < 0 || selectedPos >= images.size()) {

            return;
        }
        // 2. 删除列表 并刷新列表
        Image image = this.images.remove(selectedPos);
        // Notified right after the removal so the gallery redraws from the shortened list.
        adapter.notifyDataSetChanged();
        // 3. 删除本地文件
        // 3.1 删除缩略图
        File nativeImageFile = new File(image.getThumbnailsPath());
        // For type 2 items the thumbnail is neither required nor deleted. For other types a
        // missing thumbnail is skipped.
        if (image.getType() != 2 && nativeImageFile.exists())
            nativeImageFile.delete();
        // 3.2 删除文件
        File imageFile = new File(image.getBigImagePath());
        // A missing main file is skipped just like a missing thumbnail.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        // 4. 刷新界面
        if (images.size() > 0 && selectedPos != oldLength - 1) {
            // Deleting from the middle: the next item slides into selectedPos, e.g. removing index
            // 2 of 5 puts old index 3 at 2, and the switch follows its type.
            Image image1 = images.get(selectedPos);
            if (image1.getType() == 1)
                sbPlayPause.setVisibility(View.GONE);
            else if (image1.getType() == 3)
                sbPlayPause.setVisibility(View.VISIBLE);
        } else if (images.size() > 0 && selectedPos == oldLength - 1) {
            // Deleting the last item: the new last one is at selectedPos - 1, e.g. removing index
            // 4 of 5 checks index 3.
            Image image1 = images.get(selectedPos - 1);
            if (image1.getType() == 1)
                sbPlayPause.setVisibility(View.GONE);
            else if (image1.getType() == 3)
                sbPlayPause.setVisibility(View.VISIBLE);
        }
        Toast.makeText(this, StringRes.album_delete_success, Toast.LENGTH_SHORT).show();
        // Closes the viewer once no items remain.
        if (images.size() == 0) {

            finish();
        }
    }

    /**
     * Takes the adapter's item at the gallery selection; nothing is deleted until the dialog is
     * confirmed.
     */
    protected void showDeleteDialog() {
        final Image image = (Image) adapter.getItem(mGallery.getSelectedItemPosition());
        if (adapter == null || image == null)
            return;
        CustomPromptDialog dialog = new CustomPromptDialog(this, new DialogCallback() {
            @Override
            public void onConfirm() {
                // For types 3 and 2 playback is stopped and the controls reset before
                // deleteCurrentImage, so the file is closed on the port before it is removed.
                if (image.getType() == 3 || image.getType() == 2) {
                    playState = STATE_IDLE;
                    sbTime.setProgress(0);
                    sbPlayPause.setOffState();
                    // Posted while idle, this tick takes the not-playing branch and ends any
                    // running progress loop.
                    progressHandler.sendEmptyMessage(MSG_PROGRESS);
                    rlVideoPlayBack.setVisibility(View.INVISIBLE);
                    stopPlay();
                }

                deleteCurrentImage();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setMessage(StringRes.album_delete_confirm);
        dialog.show();
    }


}
