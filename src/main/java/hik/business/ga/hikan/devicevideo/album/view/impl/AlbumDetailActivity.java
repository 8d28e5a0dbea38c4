/*
 * Shows the album entries in a swipeable gallery, displays pictures full-size, plays entries of
 * type 3 with a MediaPlayer drawn on a SurfaceView, and deletes the selected entry after a
 * confirmation dialog. onCreate wires the views and listeners, loads the list and start index from
 * ImageStore, reads the screen metrics, registers the surface callback and progress handler, and
 * builds the gallery last. Selecting an item stops the player, resets the controls and asks
 * DXOpenSDK for the camera name. The adapter's click callback prepares and plays type 3 entries.
 * playState (idle, playing, paused) decides what the play controls do, PlaybackHandler polls the
 * player every 500 ms to move the seek bar, and rotation resizes the player or picture view and
 * switches the fullscreen chrome.
 */
package hik.business.ga.hikan.devicevideo.album.view.impl;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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

/**
 * 相册查看大图，预览界面
 */
public class AlbumDetailActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {

    protected int screenWidth;
    protected int screenHeight;
    protected int titleBarHeight;
    protected ImageView previewImage;
    protected RelativeLayout topBar;
    protected Gallery gallery;
    protected FrameLayout galleryContainer;
    protected SurfaceView surfaceView;
    protected ImageButton playButton;
    protected SeekBar progressBar;
    protected RelativeLayout playViewContainer;
    protected SwitchButton playPauseSwitch;
    protected SwitchButton loopSwitch;
    protected SwitchButton fullScreenSwitch;
    protected RelativeLayout bottomControlBar;
    protected RelativeLayout bottomPanel;
    protected LinearLayout infoLayout;
    protected TextView titleText;
    protected TextView durationText;
    protected TextView fileNameText;
    protected TextView cameraNameText;
    protected LinearLayout bottomBar;
    protected ImageView pictureView;

    /**
     * loadImages assigns imageListManager.images here, so this is the same list object and
     * removals or clear() through it change the store's list too.
     */
    protected ArrayList<Image> images = null;
    protected int startPosition = 0;
    protected ImageStore imageListManager = new ImageStore(this);
    protected ImageListAdapter galleryAdapter = null;
    protected String currentFilePath = "";
    protected MediaPlayer mediaPlayer = null;
    /**
     * Playback states. togglePlayPause switches on them, and completion, stop and selection
     * changes set them back to idle so the next toggle prepares the file again.
     */
    protected final int STATE_IDLE = 0;
    protected final int STATE_PLAYING = 1;
    protected final int STATE_PAUSED = 2;
    protected int playState = STATE_IDLE;
    protected PlaybackHandler playbackHandler = null;
    /**
     * What PlaybackHandler handles. onDestroy removes the literal 10, which is this value.
     */
    protected final int MSG_UPDATE_PROGRESS = 10;
    /**
     * Gallery selection recorded at ACTION_DOWN on the player container. It is compared at
     * ACTION_UP to tell a swipe to another item from a tap.
     */
    protected int touchDownPosition = -1;
    /**
     * Starts as portrait and changes only in onConfigurationChanged, so the layout methods see the
     * latest rotation only after that callback.
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Created in initScreenMetrics during onCreate. onStart and onStop call it without a null
     * check, so that creation must happen first.
     */
    protected OrientationController playbackController = null;

    /**
     * 更新视频播放控件布局
     */
    protected void updatePlayViewLayout() {
        // The 0.5625 ratio is 9/16. For example, screenWidth 1080 gives a default height of (int)
        // 607.5 = 607, and in portrait the available height is the screen height minus
        // titleBarHeight.
        RelativeLayout.LayoutParams playerLayoutParams = Utils.getPlayViewLp(0.5625,
                orientation, screenWidth,
                (int) (screenWidth * 0.5625F),
                screenWidth, ((orientation == Configuration.ORIENTATION_PORTRAIT) ? (screenHeight - titleBarHeight) : screenHeight));
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(playerLayoutParams.width, playerLayoutParams.height);
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // screenWidth and screenHeight are read only once, in initScreenMetrics. If they were
            // taken in portrait, swapping them here gives the landscape width and height, and the
            // computed params are ignored.
            rlParams = new RelativeLayout.LayoutParams(this.screenHeight, this.screenWidth);
        }
        // The container sits in a FrameLayout, so only the width and height are carried over into
        // FrameLayout params. Vertical centering is applied in portrait only.
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(rlParams.width, rlParams.height);
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            flParams.gravity = Gravity.CENTER_VERTICAL;
        }
        playViewContainer.setLayoutParams(flParams);
    }

    /**
     * A null entry, or an entry whose big file does not exist, leaves pictureView unchanged. The
     * big file must exist even for videos, although for them only the thumbnail is loaded.
     */
    protected void loadPicture(Image entity) {
        if (entity != null) {
            String bigImagePath = entity.getBigImagePath();
            File bigImageFile = new File(bigImagePath);
            if (bigImageFile.exists()) {
                // Picasso cannot decode a video file, so a type 3 entry shows its thumbnail
                // instead, and only if that file exists.
                if (entity.getType() == 3) { // 视频类型，去缩略图
                    File thumbnailFile = new File(entity.getThumbnailsPath());
                    if (thumbnailFile.exists()) {
                        Picasso.with(this).load(thumbnailFile).into(pictureView);
                    }
                } else {
                    Picasso.with(this).load(bigImageFile).into(pictureView);
                }

            }
        }
    }

    /**
     * The path argument is stored, but preparePlayback then reads the path from the currently
     * selected gallery entry and overwrites currentFilePath with it.
     */
    protected void showAndPlay(String filePath) {
        currentFilePath = filePath;
        String fileExplan = "当前文件位置filePath:" + currentFilePath;
        playViewContainer.setVisibility(View.VISIBLE);
        surfaceView.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        preparePlayback(filePath);
    }

    /**
     * Uses the same 9:16 sizing as updatePlayViewLayout but without the landscape width and height
     * swap, so in landscape the picture keeps the size computed by Utils.getPlayViewLp.
     */
    protected void updatePictureLayout() {
        RelativeLayout.LayoutParams playerLayoutParams = Utils.getPlayViewLp(0.5625, orientation, screenWidth,
                (int) (screenWidth * 0.5625F),
                screenWidth, ((orientation == Configuration.ORIENTATION_PORTRAIT) ? (screenHeight - titleBarHeight) : screenHeight));
        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(playerLayoutParams.width, playerLayoutParams.height);
        if (orientation  == Configuration.ORIENTATION_PORTRAIT) {
            rl.gravity = Gravity.CENTER_VERTICAL;
        }
        pictureView.setLayoutParams(rl);
    }

    protected void togglePlayPause() {
        // Nothing happens until surfaceCreated has built the player.
        if (mediaPlayer != null) {
            switch (playState) {
            case STATE_IDLE://未播放状态 开始执行播放
                if (playViewContainer.getVisibility() == View.INVISIBLE) {
                    playViewContainer.setVisibility(View.VISIBLE);
                }
                // The progress message is sent right away. If the player is not yet playing, the
                // handler turns the switch off and stops, and onPrepared sends a fresh message
                // once playback starts.
                preparePlayback(currentFilePath);
                playbackHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                break;
            case STATE_PLAYING://播放中状态 暂停播放
                // Pausing stops the handler's polling chain because its next run sees isPlaying()
                // false. The paused case therefore has to post a new message when it resumes.
                mediaPlayer.pause();
                playState = STATE_PAUSED;
                playPauseSwitch.setOffState();
                playButton.setVisibility(View.VISIBLE);
                break;
            case STATE_PAUSED://暂停状态 继续操作
                mediaPlayer.start();
                playState = STATE_PLAYING;
                playPauseSwitch.setOnState();
                playButton.setVisibility(View.INVISIBLE);
                playbackHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                break;
            }
        }
    }

    protected void toggleFullScreenUi() {
        // Runs after every configuration change. In portrait the bars show and the window leaves
        // fullscreen. In landscape they are GONE so the player can fill the screen.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            bottomControlBar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            bottomControlBar.setVisibility(View.GONE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected void deleteCurrentImage() {
        if (gallery != null && images != null) {
            int position = gallery.getSelectedItemPosition();
            int oldSize = images.size();
            // A selection outside the list, such as INVALID_POSITION (-1) from an empty gallery,
            // makes the method do nothing.
            if (position >= 0 && position < images.size()) {
                // The entry leaves the list before any file is touched. A file that is missing or
                // cannot be deleted does not stop the rest of the removal.
                Image image = images.remove(position);
                galleryAdapter.notifyDataSetChanged();
                File fileThumb = new File(image.getThumbnailsPath());
                // Type 2 entries keep their thumbnail file. Every other type has it deleted when
                // present.
                if (image.getType() != 2) {
                    if (fileThumb.exists()) {
                        fileThumb.delete();
                    }
                }

                File fileBig = new File(image.getBigImagePath());
                if (fileBig.exists()) {
                    fileBig.delete();
                }
                // The play switch is set from the entry that now fills the slot. With three items,
                // deleting index 0 shows the old index 1 (now index 0), and deleting index 2
                // (oldSize 3) falls back to index 1. Only types 1 and 3 change the switch.
                if (images.size() > 0 && position != oldSize - 1) {
                    Image data = images.get(position);
                    if (data.getType() == 1) {
                        playPauseSwitch.setVisibility(View.GONE);
                    } else if (data.getType() == 3) {
                        playPauseSwitch.setVisibility(View.VISIBLE);
                    }
                } else if (images.size() > 0 && position == oldSize - 1) {
                    Image data = images.get(position - 1);
                    if (data.getType() == 1) {
                        playPauseSwitch.setVisibility(View.GONE);
                    } else if (data.getType() == 3) {
                        playPauseSwitch.setVisibility(View.VISIBLE);
                    }
                }
                Toast.makeText(this, StringRes.deleteSuccess, Toast.LENGTH_SHORT).show();
                // Once the last entry is gone there is nothing left to show, so the activity
                // closes.
                if (images.size() == 0) {
                    finish();
                }
            }
        }
    }

    /**
     * 初始化界面组件
     */
    protected void initViews() {
        previewImage = findViewById(IdRes.previewImage);
        topBar = findViewById(IdRes.topBar);
        gallery = findViewById(IdRes.gallery);
        galleryContainer = findViewById(IdRes.galleryContainer);
        surfaceView = findViewById(IdRes.surfaceView);
        playButton = findViewById(IdRes.playButton);

        progressBar = findViewById(IdRes.progressBar);
        playViewContainer = findViewById(IdRes.playViewContainer);
        playPauseSwitch = findViewById(IdRes.playPauseSwitch);
        loopSwitch = findViewById(IdRes.loopSwitch);
        // fullScreenSwitch is bound to the IdRes.deleteSwitch view, and onClick sends that id to
        // showDeleteDialog.
        fullScreenSwitch = findViewById(IdRes.deleteSwitch);
        bottomControlBar = findViewById(IdRes.bottomControlBar);
        bottomPanel = findViewById(IdRes.bottomPanel);
        infoLayout = findViewById(IdRes.infoLayout);
        titleText = findViewById(IdRes.titleText);
        durationText = findViewById(IdRes.durationText);
        fileNameText = findViewById(IdRes.fileNameText);
        cameraNameText = findViewById(IdRes.cameraNameText);
        bottomBar = findViewById(IdRes.bottomBar);
        pictureView = findViewById(IdRes.pictureView);
    }

    public int getLayoutResId() {
        return LayoutRes.activityAlbumDetail;
    }

    protected void showDeleteDialog() {
        // The dialog captures the entry selected now. Confirming later deletes whatever is
        // selected at that moment through deleteCurrentImage.
        final Image image = (Image) galleryAdapter.getItem(gallery.getSelectedItemPosition());
        if (galleryAdapter == null || image == null) {
            return;
        }
        CustomPromptDialog dialog = new CustomPromptDialog(this, new DialogCallback() {
            @Override
            public void onConfirm() {
                // 视频文件先停止播放再删除
                if (image.getType() == 3 || image.getType() == 2) {
                    mediaPlayer.stop();
                    playState = STATE_IDLE;
                    progressBar.setProgress(0);
                    playPauseSwitch.setOffState();
                    playbackHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                    playViewContainer.setVisibility(View.INVISIBLE);
                }
                deleteCurrentImage();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setMessage(StringRes.deleteConfirm);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The play button and the play/pause switch both toggle playback, the delete switch opens
        // the dialog, and a click on the player container shows or hides the bars.
        int id = v.getId();
        if (id == IdRes.playButton) {
            togglePlayPause();
        } else if (id == IdRes.playPauseSwitch) {
            togglePlayPause();
        } else if (id == IdRes.deleteSwitch) {
            showDeleteDialog();
        } else if (id == IdRes.playViewContainer) {
            toggleControls();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new orientation must be stored before the layout methods run, because each of them
        // reads the field.
        orientation = newConfig.orientation;
        int position = gallery.getSelectedItemPosition();
        Image image = imageListManager.getImage(position);
        // A type 3 entry only needs the player resized. A type 1 entry gets the full-size picture
        // view in landscape and hides it in portrait. Other types only get the fullscreen toggle
        // below.
        if (image.getType() == 3) {
            updatePlayViewLayout();
        } else if (image.getType() == 1) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                loadPicture(image);
                pictureView.setVisibility(View.VISIBLE);
                updatePictureLayout();
            } else {
                updatePictureLayout();
                pictureView.setVisibility(View.GONE);
            }
        }
        toggleFullScreenUi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. Views must exist before listeners are attached. The list and start index
        // must be loaded before initGallery builds the adapter. Screen metrics and
        // playbackController must be set before they are used and before onStart.
        // initProgressAndSize creates playbackHandler, which the gallery listeners post to.
        setContentView(getLayoutResId());
        initViews();
        setButtonListeners();
        setTouchListeners();
        initBackButton();
        loadImages();
        initScreenMetrics();
        initProgressAndSize();
        initGallery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and released, then nulled, so the handler's null check treats any
        // late message as not playing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (images != null) {
            // This clears the list shared with imageListManager as well.
            images.clear();
            images = null;
        }
        // 10 is MSG_UPDATE_PROGRESS. Removing queued polls keeps the handler from running after
        // the activity is gone.
        if (playbackHandler.hasMessages(10)) {
            playbackHandler.removeMessages(10);
        }
        playbackController = null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Orientation listening runs only while the activity is visible: it resumes here and stops
        // in onStop.
        playbackController.resumeListening();
    }

    @Override
    protected void onStop() {
        playbackController.stopListening();
        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        // Returning false lets these views handle the touch themselves. infoLayout returns true,
        // which consumes its touches so they do not fall through to the views beneath it.
        if (id == IdRes.galleryContainer || id == IdRes.gallery || id == IdRes.progressBar
                || id == IdRes.playButton) {
            return false;
        } else if (id == IdRes.infoLayout) {
            return true;
        } else if (id == IdRes.playViewContainer) {
            // In portrait the player covers the gallery, so its touches are forwarded to the
            // gallery to allow swiping over it. The player hides while the finger moves and shows
            // again on release only if the selection did not change.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownPosition = gallery.getSelectedItemPosition();
                    String downLog = " rlVideoPlayBack  ACTION_DOWN pos="
                            + touchDownPosition;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    playViewContainer.setVisibility(View.INVISIBLE);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String upLog = " rlVideoPlayBack  ACTION_UP curPos="
                            + gallery.getSelectedItemPosition();
                    if (touchDownPosition != gallery.getSelectedItemPosition()) {
                        playViewContainer.setVisibility(View.INVISIBLE);
                    } else {
                        playViewContainer.setVisibility(View.VISIBLE);
                    }
                }

                gallery.onTouchEvent(event);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playViewContainer.getLayoutParams();
                String log1 = "视频播放 width=" + layoutParams.width + " height=" +
                        layoutParams.height;
                String log2 = "视频播放 width=" + playViewContainer.getMeasuredWidth() +
                        " height=" + playViewContainer.getMeasuredHeight();
            }
        }
        // Returns false even after forwarding, so the container's own click listener still runs
        // toggleControls on a tap.
        return false;
    }

    /**
     * Only works in portrait, and only when the selected entry exists. The three bars flip
     * together based on topBar. INVISIBLE keeps their layout space, so the content does not jump.
     */
    protected void toggleControls() {
        int position = gallery.getSelectedItemPosition();
        Image data = imageListManager.getImage(position);
        if (data != null) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (topBar.getVisibility() == View.VISIBLE) {
                    topBar.setVisibility(View.INVISIBLE);
                    bottomControlBar.setVisibility(View.INVISIBLE);
                    bottomBar.setVisibility(View.INVISIBLE);
                } else {
                    topBar.setVisibility(View.VISIBLE);
                    bottomControlBar.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected void setButtonListeners() {
        playButton.setOnClickListener(this);
        playPauseSwitch.setOnClickListener(this);
        fullScreenSwitch.setOnClickListener(this);
        playViewContainer.setOnClickListener(this);
    }

    protected void loadImages() {
        // loadBundle must run first, because it fills the list and selected index that are read
        // right after it.
        imageListManager.loadBundle();
        images = imageListManager.images;
        startPosition = imageListManager.selectedIndex;
    }

    protected void initGallery() {
        // The adapter's click callback opens playback for the selected entry. Item clicks only
        // toggle the bars, and only in portrait.
        galleryAdapter = new ImageListAdapter(this, images);
        galleryAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showControlsForImage();
            }
        });
        gallery.setAdapter(galleryAdapter);
        gallery.setSelection(startPosition);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    toggleControls();
                }
            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Any selection change stops the player and resets it to idle first. The progress
                // message then finds it stopped and turns the switch off, and the player and play
                // switch are hidden until a type 3 entry shows the switch again.
                mediaPlayer.stop();
                playState = STATE_IDLE;
                playPauseSwitch.setOffState();
                playbackHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                playViewContainer.setVisibility(View.INVISIBLE);
                playPauseSwitch.setVisibility(View.GONE);
                if (imageListManager.isEmpty()) {
                    return;
                }
                Image image = imageListManager.getImage(position);
                // Captured so the async callbacks can drop stale replies. If the user selects item
                // 2 and moves to item 3 before the reply arrives, requestPos 2 no longer matches
                // the selection 3 and the name is not written.
                final int requestPos = position;
                String formattedTime = image.getFormattedTime();
                fileNameText.setText(formattedTime);

                // 查询监控点名称
                DXOpenSDK.getInstance().getCamera(image.getIndex(), new SdkResponseHandler(AlbumDetailActivity.this){

                    @Override
                    public void handleSuccess(int errorCode, Object data) {
                        if (gallery.getSelectedItemPosition() != requestPos)
                            return;
                        DX_CameraListRspModel result = (DX_CameraListRspModel) data;
                        // With no camera in the reply, the label is shown alone. Otherwise the
                        // first camera's name is appended after a space.
                        if (result == null || result.cameraList == null || result.cameraList.size() <= 0) {
                            cameraNameText.setText(AlbumDetailActivity.this.getResources().getText(StringRes.cameraLabel));
                            return;
                        }
                        String name = AlbumDetailActivity.this.getResources().getText(StringRes.cameraLabel)
                                + " " + result.cameraList.get(0).cameraName;
                        cameraNameText.setText(name);
                    }

                    @Override
                    public void handleError(int errorCode, String message) {
                        if (gallery.getSelectedItemPosition() != requestPos)
                            return;
                        cameraNameText.setText(AlbumDetailActivity.this.getResources().getText(StringRes.cameraLabel));
                    }

                    @Override
                    public void onRequestFinished() {

                    }


                });

                if (image.getType() == 3) {
                    playPauseSwitch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player is created only once, on the first surface. Later surfaces only re-attach the
        // display. Until this runs, mediaPlayer is null.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setDisplay(holder);
        //设置视频播放结束时的响应函数
        mediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // After completion the state goes back to idle and the seek bar is pinned
                        // to the full duration. The next toggle then prepares the file again
                        // instead of resuming.
                        playState = STATE_IDLE;
                        playPauseSwitch.setOffState();
                        playButton.setVisibility(View.VISIBLE);
                        int duration = mediaPlayer.getDuration();
                        progressBar.setProgress(duration);
                    }
                });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    protected void initProgressAndSize() {
        // The handler is built on the thread running onCreate, the main thread, so its messages
        // can touch the views.
        surfaceView.getHolder().addCallback(this);
        playbackHandler = new PlaybackHandler();
        progressBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The seek bar's max is set to the duration in milliseconds, so the
                        // progress value is a position in milliseconds to seek to. Seeking always
                        // resumes playback.
                        int progress = seekBar.getProgress();
                        String seek = "seekto progress:" + progress
                                + " max progress" + seekBar.getMax();
                        mediaPlayer.seekTo(progress);
                        mediaPlayer.start();
                        if (playButton.getVisibility() == View.VISIBLE) {
                            playButton.setVisibility(View.INVISIBLE);
                        }
                        playState = STATE_PLAYING;
                        playPauseSwitch.setOnState();
                        // A poll is posted only if none is queued, so two 500 ms polling chains do
                        // not run at once.
                        if (!playbackHandler.hasMessages(MSG_UPDATE_PROGRESS)) {
                            playbackHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                        }
                    }
                });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playViewContainer.getLayoutParams();
        layoutParams.width = width;
        // 按16:9比例设置高度
        layoutParams.height = (int) (9 * (width + 0.0) / 16);
        playViewContainer.setLayoutParams(layoutParams);
    }

    protected void preparePlayback(String filePath) {
        try {
            int position = gallery.getSelectedItemPosition();
            String playPath = null;
            Image data = null;
            // The path comes from the selected entry, not from the argument. A selected entry that
            // is not type 3, or that has an empty path, returns without touching the player.
            if (!imageListManager.isEmpty()) {
                data = imageListManager.getImage(position);
                int type = data.getType();
                playPath = data.getBigImagePath();
                if (type != 3 || TextUtils.isEmpty(playPath))
                    return;
            }
            String log = "play()中文件位置filePath:" + playPath;
            currentFilePath = playPath;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playPath);
            // prepare() is synchronous. The prepared listener then sets the seek bar range and the
            // duration text in raw milliseconds, starts playback and begins polling.
            mediaPlayer.prepare();
            //准备完成后开始播放
            mediaPlayer.setOnPreparedListener(
                    new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            progressBar.setMax(mediaPlayer.getDuration());
                            durationText.setText(String.valueOf(mediaPlayer.getDuration()));
                            mediaPlayer.start();
                            playState = STATE_PLAYING;
                            playPauseSwitch.setOnState();
                            playButton.setVisibility(View.INVISIBLE);
                            playbackHandler
                                    .sendEmptyMessage(MSG_UPDATE_PROGRESS);
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be opened leaves the player reset and idle, with a toast shown.
            mediaPlayer.reset();
            playState = STATE_IDLE;
            playPauseSwitch.setOffState();
            Toast.makeText(this, "视频文件无法播放", Toast.LENGTH_SHORT).show();
        }
    }

    protected void initBackButton() {
        previewImage.setImageResource(DrawableRes.backIcon);
        // The whole top bar acts as the back control, not only the icon inside it.
        topBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    protected void setTouchListeners() {
        galleryContainer.setOnTouchListener(this);
        gallery.setOnTouchListener(this);
        progressBar.setOnTouchListener(this);
        playButton.setOnTouchListener(this);
        playViewContainer.setOnTouchListener(this);
        // Every view that onTouch distinguishes by id is registered here.
        infoLayout.setOnTouchListener(this);
    }

    protected void initScreenMetrics() {
        DisplayMetrics dm;
        dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The title bar is taken as 25 dp, rounded up. For example, density 2.75 gives 68.75,
        // which becomes 69 px.
        titleBarHeight = (int) Math.ceil(25 * dm.density);
        playbackController = new OrientationController(this, null, null, null);
        playbackController.startListening();
    }

    protected void showControlsForImage() {
        int position = gallery.getSelectedItemPosition();
        // The player container and info are made visible before the empty check. Playback then
        // starts only for a type 3 entry.
        playViewContainer.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        if (imageListManager.isEmpty()) {
            return;
        }
        Image data = imageListManager.getImage(position);
        int type = data.getType();
        String filePath = data.getBigImagePath();
        if (type == 3) {
            showAndPlay(filePath);
        }
    }

    /**
     * Polls the player while it plays. Each run sets the seek bar from the duration and current
     * position and reschedules itself after 500 ms. When the player has stopped, paused or
     * completed, it turns the switch off and stops the chain, so a new message must be sent to
     * restart it.
     */
    protected class PlaybackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_UPDATE_PROGRESS:
                if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                    playPauseSwitch.setOffState();
                    return;
                }
                int totalTime = mediaPlayer.getDuration();
                int currentPosition = mediaPlayer.getCurrentPosition();
                String handler = "handleMessage....totalTime:" + totalTime
                        + " , currentPosition" + currentPosition;

                progressBar.setMax(totalTime);
                progressBar.setProgress(currentPosition);
                // For example, a duration of 10000 and a position of 9800 schedule another poll.
                // Once the position reaches the duration, the chain ends.
                if (currentPosition < totalTime) {
                    playbackHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
                }
                break;
            }
        }
    }
}
