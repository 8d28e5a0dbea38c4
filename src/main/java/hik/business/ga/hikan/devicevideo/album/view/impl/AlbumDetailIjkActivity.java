/*
 * Shows a swipeable gallery of album items and plays items of type 3 with an IjkMediaPlayer drawn
 * on a SurfaceView, using each item's big-image path as the file. onCreate binds the views and
 * wires the listeners, then loads the list through ImageStore and sets up the progress handler and
 * the gallery, in that order. surfaceCreated builds the first player, and each call to startPlay
 * builds a fresh one. playState is kept in step with the play/pause switch, the overlay play
 * button and the seek bar, while PlaybackHandler polls the player every 500 ms to move the seek
 * bar and time labels. Rotation re-lays out the player or picture and toggles full screen, and the
 * delete dialog stops playback before the current item and its files are removed.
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

import app.device.info.DateUtils;
import app.device.info.OrientationController;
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
import java.io.IOException;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AlbumDetailIjkActivity extends AppCompatActivity
        implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener{

    /**
     * Display size in pixels, read once in initScreenMetrics and not refreshed on rotation, so the
     * layout methods swap or trim these values themselves.
     */
    protected int screenWidth;
    protected int screenHeight;
    /**
     * ceil(25 × density), for example 75 px at density 3.0, subtracted from the available height
     * in portrait only.
     */
    protected int topOffset;

    protected ImageView backgroundImage;
    protected RelativeLayout topBar;
    protected Gallery gallery;
    protected FrameLayout playerContainer;
    protected SurfaceView surfaceView;
    protected ImageButton playButton;
    protected SeekBar seekBar;
    protected RelativeLayout playViewLayout;
    protected SwitchButton playPauseSwitch;
    protected SwitchButton secondarySwitch;
    protected SwitchButton deleteSwitch;
    protected RelativeLayout bottomBar;
    protected RelativeLayout toolbar;
    protected LinearLayout controlLayout;
    protected TextView currentTimeText;
    protected TextView totalTimeText;
    protected TextView deviceNameText;
    protected TextView cameraNameText;
    protected LinearLayout bottomLayout;
    protected ImageView pictureView;

    /**
     * After initData this is the same list object as presenter.images, so removals in
     * deleteCurrentImage and the clear in onDestroy change the presenter's list too.
     */
    protected ArrayList<Image> images = null;
    /**
     * Position the gallery opens on, copied from the presenter in initData and applied once in
     * initGallery.
     */
    protected int selectedIndex = 0;
    /**
     * Built during field initialisation, before onCreate runs; initData later asks it to load the
     * list.
     */
    protected ImageStore presenter = new ImageStore(this);
    protected ImageListAdapter adapter = null;

    /**
     * startPlay overwrites this with the selected item's big-image path, and startPlayback then
     * reads it.
     */
    protected String filePath = "";
    /**
     * Null until the surface is created; createPlayer stops and releases any previous instance
     * before replacing it, so only one player is held at a time.
     */
    protected IMediaPlayer mediaPlayer = null;

    /**
     * Values of playState. Stopped means the next play/pause press builds a new player through
     * startPlay, and paused means it resumes the existing player.
     */
    protected final int stateStopped = 0;
    protected final int statePlaying = 1;
    protected final int statePaused = 2;

    protected int playState = stateStopped;

    /**
     * Created in initSeekBar; messages whose what equals progressMessage drive the polling loop in
     * PlaybackHandler.
     */
    protected PlaybackHandler progressHandler = null;
    protected final int progressMessage = 10;

    /**
     * Gallery position at the last ACTION_DOWN on the play view, compared at ACTION_UP to tell a
     * swipe from a tap; -1 until the first touch.
     */
    protected int downPosition = -1;


    /**
     * Starts as portrait and changes only in onConfigurationChanged; every layout and visibility
     * choice below reads it.
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Created in initScreenMetrics and set listening between onStart and onStop.
     */
    protected OrientationController controller = null;
    /**
     * Sizes the still-picture view from a 0.5625 (9/16) box. With screenWidth 1080 the suggested
     * height is 607, and in portrait the available height is screenHeight minus topOffset. Only
     * the width and height of the Utils result are kept, moved into FrameLayout params, and
     * portrait adds vertical centring.
     */
    protected void layoutPictureView() {
        RelativeLayout.LayoutParams lp = Utils.getPlayViewLp(0.5625,
                orientation,
                screenWidth,
                (int)(screenWidth * 0.5625f),
                screenWidth,
                orientation == Configuration.ORIENTATION_PORTRAIT? screenHeight - topOffset : screenHeight);

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(lp.width, lp.height);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp2.gravity = Gravity.CENTER_VERTICAL;
        }
        pictureView.setLayoutParams(lp2);
    }

    /**
     * Uses the same sizing as layoutPictureView, but for the player layout. In landscape the Utils
     * size is dropped and the stored screen size is swapped: 1080×1920 read at start gives a
     * player 1920 wide and 1080 high.
     */
    protected void layoutPlayView() {
        RelativeLayout.LayoutParams lp = Utils.getPlayViewLp(0.5625,
                orientation,
                screenWidth,
                (int)(screenWidth * 0.5625f),
                screenWidth,
                orientation == Configuration.ORIENTATION_PORTRAIT ? screenHeight - topOffset : screenHeight);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(lp.width, lp.height);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            p = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
        }
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(p.width, p.height);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp2.gravity = Gravity.CENTER_VERTICAL;
        }
        playViewLayout.setLayoutParams(lp2);


    }

    /**
     * Draws only when the big-image file exists. For type 3 items the thumbnail file is shown
     * instead of the big-image file, and a null item does nothing.
     */
    protected void loadPicture(Image image) {
        if (image != null) {
            File file = new File(image.getBigImagePath());
            if (file.exists()) {
                if (image.getType() == 3) {
                    File thumbnailFile = new File(image.getThumbnailsPath());
                    if (thumbnailFile.exists()) {
                        Picasso.with(this).load(thumbnailFile).into(pictureView);
                    }
                } else {
                    Picasso.with(this).load(file).into(pictureView);
                }
            }
        }
    }

    /**
     * Gives filePath to the current player and asks it to prepare asynchronously; the onPrepared
     * listener from createPlayer then fills the seek bar and switches the UI to playing. A failing
     * setDataSource prints the trace and returns before prepareAsync, and with no player nothing
     * happens.
     */
    public void startPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDataSource(filePath);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            mediaPlayer.prepareAsync();
            mediaPlayer.start();
        }
    }
    /**
     * Makes the player area, surface and controls visible before starting, so playback has a
     * visible surface to draw on.
     */
    protected void playFilePath(String filePath) {
        this.filePath = filePath;

        String ft = "当前文件位置filePath:" + filePath;

        playViewLayout.setVisibility(View.VISIBLE);

        surfaceView.setVisibility(View.VISIBLE);

        controlLayout.setVisibility(View.VISIBLE);

        startPlay(filePath);
    }

    // 播放和暂停。
    protected void togglePlayPause() {
        // Branches three ways on playState. Stopped rebuilds the player through startPlay and
        // restarts polling, and playing pauses and shows the overlay play button. Paused resumes
        // and restarts polling, which had ended because PlaybackHandler only re-posts while the
        // player is playing. Nothing happens before a player exists.
        if (mediaPlayer != null) {
            switch (playState) {
                case stateStopped:
                    // A gallery swipe or a delete may have hidden the play view, so it is shown
                    // again before playing.
                    if (playViewLayout.getVisibility() == View.INVISIBLE) {
                        playViewLayout.setVisibility(View.VISIBLE);
                    }
                    startPlay(filePath);
                    progressHandler.sendEmptyMessage(progressMessage);
                    break;
                case statePlaying:
                    mediaPlayer.pause();
                    playState = statePaused;
                    playPauseSwitch.setOffState();
                    playButton.setVisibility(View.VISIBLE);
                    break;
                case statePaused:
                    mediaPlayer.start();
                    playState = statePlaying;
                    playPauseSwitch.setOnState();
                    playButton.setVisibility(View.INVISIBLE);
                    progressHandler.sendEmptyMessage(progressMessage);
                    break;
            }
        }
    }

    /**
     * Portrait shows the top bar, bottom layout and bottom bar and leaves full-screen mode.
     * Landscape removes them with GONE, so they take no space, and sets FLAG_FULLSCREEN on the
     * window.
     */
    protected void updateFullScreen() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            topBar.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            topBar.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected void createPlayer() {
        // Stop, detach and release the old player first, so it lets go of the surface before the
        // new one takes the display.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
        }

        IjkMediaPlayer iplayer = new IjkMediaPlayer();
        // Turns on the ijkplayer mediacodec option in the player category before any data source
        // is set.
        iplayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L);

        mediaPlayer = iplayer;

        // Runs once the source is ready. The seek bar max is the duration in milliseconds, so seek
        // bar progress and seekTo share that unit, and the playing state is set here rather than
        // in startPlayback.
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer player) {
                String ft2 = "onPrepared:  duration=" + mediaPlayer.getDuration();

                seekBar.setMax((int)mediaPlayer.getDuration());

                // Shows whole seconds, e.g. 65432 ms gives 65; the next PlaybackHandler tick
                // replaces it with the formatted duration.
                totalTimeText.setText(String.valueOf(mediaPlayer.getDuration() / 1000));
                progressHandler.sendEmptyMessage(progressMessage);

                playState = statePlaying;
                playPauseSwitch.setOnState();
                playButton.setVisibility(View.INVISIBLE);
                progressHandler.sendEmptyMessage(progressMessage);
            }
        } );
        // Binds to the surface holder now; surfaceCreated binds again to the holder it receives.
        mediaPlayer.setDisplay(surfaceView.getHolder());
        // The info and error listeners both report the event as not handled.
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                return false;
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                return false;
            }
        });
        // Resets to stopped so the next play/pause press rebuilds the player, and pins the seek
        // bar at the full duration.
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                playState = stateStopped;
                playPauseSwitch.setOffState();
                playButton.setVisibility(View.VISIBLE);

                int maxProgress = (int)mediaPlayer.getDuration();
                seekBar.setProgress(maxProgress);
            }
        });
    }

    protected void deleteCurrentImage() {
        if (gallery == null || images == null) {
            return;
        }
        // Both are captured before the removal, so imageCount is the size while the selected item
        // is still in the list.
        int selectedItemPosition = gallery.getSelectedItemPosition();
        int imageCount = images.size();

        if (selectedItemPosition >= 0 && selectedItemPosition < images.size()) {
            // The item leaves the list and the adapter before any file is touched. A file that is
            // missing or cannot be deleted does not stop the rest of the removal.
            Image image = images.remove(selectedItemPosition);
            adapter.notifyDataSetChanged();

            File thumbnailsPathImageFile = new File(image.getThumbnailsPath());
            // Type 2 items keep their thumbnail file and every other type has it removed; the
            // big-image file is removed for all types.
            if (image.getType() != 2) {
                if (thumbnailsPathImageFile.exists()) {
                    thumbnailsPathImageFile.delete();
                }
            }
            File bigImagePathImageFile = new File(image.getBigImagePath());
            if (bigImagePathImageFile.exists()) {
                bigImagePathImageFile.delete();
            }

            // Checks the item that now sits at or before the old position to decide whether the
            // play/pause switch shows. With 3 items and index 0 removed, the new index 0 is
            // checked; with index 2, the last, removed, index 1 is checked. Type 1 hides the
            // switch, type 3 shows it, and other types leave it as it is.
            if (images.size() > 0 && selectedItemPosition != imageCount - 1) {
                Image image2 = images.get(selectedItemPosition);
                if (image2.getType() == 1 ) {
                    playPauseSwitch.setVisibility(View.GONE);
                } else if (image2.getType() == 3) {
                    playPauseSwitch.setVisibility(View.VISIBLE);
                }
            } else if (images.size() > 0 && selectedItemPosition == imageCount - 1) {
                Image image2 = images.get(selectedItemPosition - 1);
                if (image2.getType() == 1 ) {
                    playPauseSwitch.setVisibility(View.GONE);
                } else if (image2.getType() == 3) {
                    playPauseSwitch.setVisibility(View.VISIBLE);
                }
        }
            Toast.makeText(this, StringRes.deleteDone, Toast.LENGTH_SHORT).show();

            // Emptying the list closes the activity.
            if (images.size() == 0) {
                finish();
            }
        }

    }

    /**
     * Must run right after setContentView and before any listener or init step, because every
     * later method dereferences these fields.
     */
    protected void bindViews() {
        backgroundImage = findViewById(IdRes.backgroundImage);
        topBar = findViewById(IdRes.topBar);
        gallery = findViewById(IdRes.gallery);
        playerContainer = findViewById(IdRes.playerContainer);
        surfaceView = findViewById(IdRes.surfaceView);
        playButton = findViewById(IdRes.playButton);
        seekBar = findViewById(IdRes.seekBar);
        playViewLayout = findViewById(IdRes.playViewLayout);
        playPauseSwitch = findViewById(IdRes.playPauseSwitch);
        secondarySwitch = findViewById(IdRes.secondarySwitch);
        deleteSwitch = findViewById(IdRes.deleteSwitch);
        bottomBar = findViewById(IdRes.bottomBar);
        toolbar = findViewById(IdRes.toolbar);
        controlLayout = findViewById(IdRes.controlLayout);
        currentTimeText = findViewById(IdRes.currentTimeText);
        totalTimeText = findViewById(IdRes.totalTimeText);
        deviceNameText = findViewById(IdRes.deviceNameText);
        cameraNameText = findViewById(IdRes.cameraNameText);
        bottomLayout = findViewById(IdRes.bottomLayout);
        pictureView = findViewById(IdRes.pictureView);

    }

    /**
     * Read by onCreate for setContentView.
     */
    public int getLayoutId() {
        return LayoutRes.albumDetailIjkActivity;
    }

    /**
     * Routes the four views registered in setClickListeners. Both play controls toggle playback,
     * the delete switch opens the confirm dialog, and a tap on the play view shows or hides the
     * bars.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.playButton || id == IdRes.playPauseSwitch) {
            togglePlayPause();
        } else if (id == IdRes.deleteSwitch) {
            showDeleteDialog();
        } else if (id == IdRes.playViewLayout) {
            toggleControls();
        }
    }


    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation; // 获取切换后的新方向

        // The presenter's item at the gallery selection decides the layout. Type 3 resizes the
        // player, type 1 shows the enlarged picture in landscape and hides it in portrait, and
        // other types only get the full-screen update.
        int curPos_up = gallery.getSelectedItemPosition();
        Image image = presenter.getImage(curPos_up);
        if (image.getType() == 3) {
            layoutPlayView();
        } else if (image.getType() == 1) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                loadPicture(image);
                pictureView.setVisibility(View.VISIBLE);
                layoutPictureView();
            } else {
                layoutPictureView();
                pictureView.setVisibility(View.GONE);
            }
        }

        updateFullScreen();
    }

    /**
     * The order matters. Views are bound before listeners, initData fills images before
     * initGallery builds the adapter, and initSeekBar creates progressHandler before gallery
     * selection events can use it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        bindViews();
        setClickListeners();
        setTouchListeners();

        initBackButton();
        initData();
        initScreenMetrics();
        initSeekBar();
        initGallery();
    }

    /**
     * Releases the player, empties the shared list (the presenter's too), and removes queued
     * progress ticks so PlaybackHandler does not run against the released player.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (images != null) {
            images.clear();
            images = null;
        }

        if (progressHandler.hasMessages(progressMessage)) {
            progressHandler.removeMessages(progressMessage);
        }

        controller = null;
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Paired with onStop; the controller was created in onCreate, so it exists on every start.
     */
    protected void onStart() {
        super.onStart();
        controller.resumeListening();
    }

    protected void onStop() {
        controller.stopListening();
        super.onStop();
    }

    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        // Touches on these views fall through to return false and keep their normal handling.
        if (id == IdRes.playerContainer || id == IdRes.gallery || id == IdRes.seekBar || id == IdRes.playButton) {

        } else if (id == IdRes.controlLayout) {
            // Consumes every touch on the control bar, so the view's own touch handling does not
            // run.
            return true;
        } else if (id == IdRes.playViewLayout) {
            // In portrait only, a press records the gallery position and a move hides the player.
            // On release the player stays hidden if the gallery moved to another item and
            // reappears if it did not: down at 4 and up at 5 keeps it hidden.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downPosition = gallery.getSelectedItemPosition();
                    String ft1 = " rlVideoPlayBack  ACTION_DOWN pos=" + downPosition;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    playViewLayout.setVisibility(View.INVISIBLE);


                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int curPos = gallery.getSelectedItemPosition();
                    String ft2 = " rlVideoPlayBack  ACTION_UP curPos=" + curPos;
                    if (downPosition != gallery.getSelectedItemPosition()) {
                        //移动了
                        playViewLayout.setVisibility(View.INVISIBLE);
                    } else {
                        //未移动
                        playViewLayout.setVisibility(View.VISIBLE);
                    }

                }
                // Forwarding the event lets a swipe over the player still page the gallery.
                gallery.onTouchEvent(event); //保证Gallery的左滑右滑功能
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playViewLayout.getLayoutParams();
                String ft3 = "视频播放 width=" + lp.width + " height=" + lp.height;

                String ft4 = "视频播放 width=" + playViewLayout.getMeasuredWidth() + " height=" + playViewLayout.getMeasuredHeight();
            }
        }
        // Returning false lets playViewLayout's own handling run, so its click listener still
        // fires after a tap.
        return false;
    }

    /**
     * Captures the selected item before the dialog opens. On confirm, items of type 2 or 3 first
     * stop the player, reset it to stopped with the seek bar at 0 and hide the play view.
     * deleteCurrentImage then removes whatever is selected at that moment, and cancel does
     * nothing.
     */
    protected void showDeleteDialog() {
        final Image selectedImage = (Image) adapter.getItem(gallery.getSelectedItemPosition());
        if (adapter != null && selectedImage != null) {
            CustomPromptDialog customPromptDialog = new CustomPromptDialog(this, new DialogCallback() {
                @Override
                public void onConfirm() {
                    if (selectedImage.getType() == 3 || selectedImage.getType() == 2) {
                        mediaPlayer.stop();
                        playState = stateStopped;
                        seekBar.setProgress(0);
                        playPauseSwitch.setOffState();
                        // This tick finds the player not playing and turns the switch off.
                        progressHandler.sendEmptyMessage(progressMessage);
                        playViewLayout.setVisibility(View.INVISIBLE);
                    }
                    deleteCurrentImage();
                }

                @Override
                public void onCancel() {
                }
            });
            customPromptDialog.setContent(StringRes.deleteConfirm);
            customPromptDialog.show();
        }
    }

    /**
     * Portrait only: flips the three bars together based on topBar's visibility, using INVISIBLE
     * so the layout keeps their space; landscape is left to updateFullScreen. A null item at the
     * selection changes nothing.
     */
    protected void toggleControls() {
        int curPos = gallery.getSelectedItemPosition();
        Image image = presenter.getImage(curPos);
        if (image != null) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (topBar.getVisibility() == View.VISIBLE) {
                    topBar.setVisibility(View.INVISIBLE);
                    bottomBar.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                } else {
                    topBar.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Each of these clicks lands in onClick, which tells them apart by view id.
     */
    protected void setClickListeners() {
        playButton.setOnClickListener(this);
        playPauseSwitch.setOnClickListener(this);
        deleteSwitch.setOnClickListener(this);
        playViewLayout.setOnClickListener(this);
    }

    /**
     * Must run before initGallery, which hands this list to the adapter and selects selectedIndex.
     */
    protected void initData() {
        presenter.loadBundle();
        this.images = presenter.images;
        this.selectedIndex = presenter.selectedIndex;
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    /**
     * The first player is built once the surface exists and is then bound to this holder.
     */
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        createPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    /**
     * Size changes and surface loss are not acted on; the player keeps its display until
     * createPlayer or onDestroy clears it.
     */
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    protected void initGallery() {
        this.adapter = new ImageListAdapter(this, images);
        // A click inside an adapter item leads to onPlayClick, which starts playback for type 3
        // items.
        adapter.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlbumDetailIjkActivity.this.onPlayClick();
            }
        });
        gallery.setAdapter(adapter);
        // onItemSelected, attached below, uses progressHandler, so initSeekBar must run before
        // this method.
        gallery.setSelection(selectedIndex);

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an item in portrait shows or hides the bars; landscape ignores item
                // taps.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    toggleControls();
                }
            }
        });

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each new selection stops any playback, resets to stopped, hides the player and the
            // switch, then looks up the camera name for the item in the background.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                IMediaPlayer ply = mediaPlayer;
                if (ply != null && ply.isPlaying()) {
                    mediaPlayer.stop();
                }

                playState = stateStopped;
                playPauseSwitch.setOffState();
                // With the player stopped, this tick turns the switch off and ends the polling
                // loop.
                progressHandler.sendEmptyMessage(progressMessage);

                playViewLayout.setVisibility(View.INVISIBLE);
                playPauseSwitch.setVisibility(View.GONE);

                if (presenter.isEmpty()) {
                    return;
                }

                final Image image = presenter.getImage(position);
                // Kept so the callbacks can tell whether the selection is still the one that made
                // the request.
                final int requestPos = position;
                deviceNameText.setText(image.getFormattedTime());

                DXOpenSDK.getInstance().getCamera(image.getIndex(), new SdkResponseHandler(AlbumDetailIjkActivity.this) {
                            @Override
                            public void handleError(int errode, String errorMsg) {
                                // Drops responses that arrive after the user moved on, e.g. a
                                // lookup for item 2 returning while item 3 is selected.
                                if (gallery.getSelectedItemPosition() != requestPos)
                                    return;
                                cameraNameText.setText(AlbumDetailIjkActivity.this.getResources().getText(StringRes.cameraLabel));
                            }

                            @Override
                            public void handleSuccess(int errode, Object object) {
                                if (gallery.getSelectedItemPosition() != requestPos)
                                    return;
                                DX_CameraListRspModel res = (DX_CameraListRspModel) object;
                                // Appends the first camera's name to the label; a null or empty
                                // list leaves only the label.
                                if (res != null && res.cameraList != null && res.cameraList.size() > 0) {
                                    cameraNameText.setText(AlbumDetailIjkActivity.this.getResources().getText(StringRes.cameraLabel)
                                            + " " + res.cameraList.get(0).cameraName);
                                } else {
                                    cameraNameText.setText(AlbumDetailIjkActivity.this.getResources().getText(StringRes.cameraLabel));
                                }
                            }

                            @Override
                            public void onRequestFinished() {
                            }
                });

                // The play/pause switch hidden above reappears only for type 3 items.
                if (image.getType() == 3) {
                    playPauseSwitch.setVisibility(View.VISIBLE);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    protected void initSeekBar() {
        // Registering the surface callback here is what later leads to createPlayer through
        // surfaceCreated.
        surfaceView.getHolder().addCallback(this);
        progressHandler = new PlaybackHandler();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds and is cut to whole seconds before formatting: 90999
                // becomes 90.
                String relTime = DateUtils.formatDuration(progress / 1000);
                currentTimeText.setText(relTime);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, seeks to the chosen millisecond and resumes playback. It then marks
                // the state as playing and queues a tick only if none is waiting, so a second
                // polling chain is not started.
                int curMaxProgress = seekBar.getProgress();

                String ft = "seekto progress:" + curMaxProgress + " max progress" + seekBar.getMax();

                mediaPlayer.seekTo((int) curMaxProgress);
                mediaPlayer.start();
                if (playButton.getVisibility() == View.VISIBLE) {
                    playButton.setVisibility(View.INVISIBLE);
                }
                playState = statePlaying;
                playPauseSwitch.setOnState();
                if (!progressHandler.hasMessages(progressMessage)) {
                    progressHandler.sendEmptyMessage(progressMessage);
                }
            }
        });

        // Starts the player layout at full display width with a 9/16 height: 1080 px wide gives
        // 607 px (607.5 truncated).
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playViewLayout.getLayoutParams();
        params.width = dm.widthPixels;
        params.height = (int) ((params.width + 0.0) * 9 / 16);
        playViewLayout.setLayoutParams(params);
    }

    protected void initBackButton() {
        backgroundImage.setImageResource(DrawableRes.backIcon);
        // The whole top bar acts as the back control.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumDetailIjkActivity.this.onBackPressed();
            }
        });
    }

    /**
     * All six views route to onTouch, which decides what to do by view id.
     */
    protected void setTouchListeners() {
        playerContainer.setOnTouchListener(this);
        gallery.setOnTouchListener(this);
        seekBar.setOnTouchListener(this);
        playButton.setOnTouchListener(this);
        playViewLayout.setOnTouchListener(this);
        controlLayout.setOnTouchListener(this);
    }

    /**
     * topOffset example: density 2.75 gives ceil(68.75) = 69 px. The controller is created and
     * started here, before onStart calls resumeListening.
     */
    protected void initScreenMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        topOffset = (int) Math.ceil(25.0F * dm.density);
        controller = new OrientationController(this, null, null, null);
        controller.startListening();
    }

    /**
     * Shows the player area and controls first, then plays only when the selected item is type 3;
     * an empty list stops after the views are shown.
     */
    protected void onPlayClick() {
        int curPos = gallery.getSelectedItemPosition();
        playViewLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.VISIBLE);
        if (presenter.isEmpty()){
            return;
        }
        Image image = presenter.getImage(curPos);
        int imageType = image.getType();

        String filePath = image.getBigImagePath();

        if (imageType == 3) {
            playFilePath(filePath);
        }
    }

    /**
     * Reads the path from the item under the gallery selection and returns early unless its type
     * is 3 with a non-empty big-image path. It then stores that path, rebuilds the player and
     * starts loading.
     */
    protected void startPlay(String filePath) {
        int curPos = gallery.getSelectedItemPosition();
        String filePathText;
        if (!presenter.isEmpty()) {
            Image image = presenter.getImage(curPos);
            int imageType = image.getType();

            filePathText = image.getBigImagePath();

            if (imageType != 3 || filePathText == null || filePathText.isEmpty()) {
                return;
            }
        } else {
            filePathText = null;
        }
        String ft = "play()中文件位置filePath:" + filePathText;

        this.filePath = filePathText;

        createPlayer();
        startPlayback();
    }

    /**
     * Runs on the thread whose looper it was created on, here the main thread from initSeekBar, so
     * it may touch views directly.
     */
    protected class PlaybackHandler extends Handler {
        public PlaybackHandler() {

        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While playing, each tick copies the duration and position into the labels and seek
            // bar. Example: duration 125000 and position 30000 set max 125000, progress 30000, and
            // format 125 and 30 seconds.
            if (msg.what == progressMessage) {
                IMediaPlayer ply = mediaPlayer;
                if (ply != null && ply.isPlaying()) {
                    int totalTime = (int) ply.getDuration();
                    int currentPosition = (int) ply.getCurrentPosition();
                    int totalTimeSeconds = totalTime / 1000;
                    String ft = "handleMessage....totalTime:" + totalTime + " , currentPosition" + currentPosition + " totalTime seconds=" + totalTimeSeconds;

                    String relTime = DateUtils.formatDuration(totalTimeSeconds);
                    String currentRelTime = DateUtils.formatDuration(currentPosition / 1000);
                    totalTimeText.setText(relTime);
                    currentTimeText.setText(currentRelTime);
                    seekBar.setMax(totalTime);
                    seekBar.setProgress(currentPosition);
                    // Re-posts every 500 ms until the position reaches the duration; once the
                    // player stops or pauses, the next tick takes the else branch and the chain
                    // ends.
                    if (currentPosition < totalTime) {
                        progressHandler.sendEmptyMessageDelayed(progressMessage, 500L);
                    }
                } else {
                    // Reached on a tick after a pause, a stop or the end of playback, so the
                    // switch shows off.
                    playPauseSwitch.setOffState();
                }
            }
        }
    }
}
