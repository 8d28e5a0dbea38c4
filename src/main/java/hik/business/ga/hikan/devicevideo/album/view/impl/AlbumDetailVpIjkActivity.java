/*
 * Shows a swipeable full-screen gallery of saved photos and videos, and plays the selected video
 * on a SurfaceView. onCreate binds the views, loads the list and start index from ImageStore,
 * creates the MediaPlayerController, then sizes the player and builds the ViewPager. Page changes,
 * touches and button clicks update currentImage and drive the controller. The controller reports
 * back through the DeviceSettingsView callbacks, which set the control switch and start
 * ProgressHandler's 500 ms loop that refreshes the seek bar and time labels. Delete, save and
 * share act on the pager's current item and its files on disk.
 */
package hik.business.ga.hikan.devicevideo.album.view.impl;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;

import app.core.base.main.common.config.AppConfig;
import app.device.info.DateUtils;
import app.device.info.OrientationController;
import app.device.info.ToastUtils;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.album.model.ImageStore;
import app.album.impl.MediaPlayerController;
import app.devicevideo.view.DeviceSettingsView;

import hik.business.ga.hikan.common.widget.SwitchButton;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.devicevideo.album.adapter.AlbumDetailPagerAdapter;
import hik.business.ga.hikan.devicevideo.album.bean.Image;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own click, touch and surface listener, so onClick and onTouch tell the source view
 * apart by its id. It also acts as the DeviceSettingsView given to the MediaPlayerController.
 */
public class AlbumDetailVpIjkActivity extends AppCompatActivity implements DeviceSettingsView, View.OnClickListener, View.OnTouchListener, SurfaceHolder.Callback {

    //图片列表
    protected ArrayList<Image> images = null;

    //起始下标
    protected int startIndex = 0;

    //存储图片视频数据
    protected ImageStore albumData = new ImageStore(this);

    //相册详情页适配器
    protected AlbumDetailPagerAdapter pagerAdapter = null;

    //当前播放视频路径
    protected String currentPath = "";

    //进度Handler,定时刷新进度到UI上
    protected ProgressHandler progressHandler = null;
    //通知更新UI的更新进度的标识
    protected final int progressMessage = 10;
    //待定的位置
    protected int pendingIndex = -1;
    //当前屏幕方向,默认为竖屏显示,1为竖屏,2为横屏
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    //屏幕宽度
    protected int screenWidth;
    //屏幕高度
    protected int screenHeight;
    //底边向上的距离
    protected int bottomMargin;
    //屏幕方向控制类
    protected OrientationController playerController = null;
    protected MediaPlayerController presenter = null;
    protected Image currentImage = null;
    protected Disposable timerDisposable = null;

    protected ImageView backIcon;
    protected RelativeLayout topBar;
    protected RelativeLayout backLayout;
    protected ViewPager viewPager;
    protected FrameLayout playerContainer;
    protected SurfaceView surfaceView;
    protected ImageButton playPauseButton;
    protected ImageButton startPlayButton;
    protected SeekBar seekBar;
    protected RelativeLayout videoLayout;
    protected SwitchButton controlSwitch;
    protected SwitchButton shareButton;
    protected SwitchButton saveButton;
    protected SwitchButton deleteButton;
    protected RelativeLayout bottomBar;
    protected RelativeLayout loadingLayout;
    protected LinearLayout progressLayout;
    protected TextView currentTimeText;
    protected TextView totalTimeText;
    protected TextView titleText;
    protected TextView statusText;
    protected LinearLayout toolbarLayout;
    protected ImageView thumbnailView;
    protected CheckTextButton checkButton;

    //视频图片高度
    protected int imageHeight = 0;
    /**
     * Caches the computed video height per image name, so a thumbnail is decoded only the first
     * time its page is sized.
     */
    protected Map<String, Integer> imageHeights = new HashMap<String, Integer>();

    //分享监听
    protected UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            String message = "onResult:" + platform.toSnsPlatform();
            ToastUtils.show(AlbumDetailVpIjkActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String message = "onError: " + t.getLocalizedMessage();
            ToastUtils.show(AlbumDetailVpIjkActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(AlbumDetailVpIjkActivity.this, "分享取消");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            String message = "onStart:" + platform.toSnsPlatform();
        }
    };

    /**
     * Sets imageHeight so that the video fills the screen width at the thumbnail's aspect ratio,
     * then resizes the player. For example, a screenWidth of 1080 and a 640x360 thumbnail give
     * 1080*360/640 = 607.
     */
    protected void updateImageHeight(Image image) {
        if (!imageHeights.containsKey(image.getName())) {
            Bitmap bitmap = BitmapFactory.decodeFile(image.getThumbnailsPath());
            if (bitmap != null) {
                // The + 0.0 makes the multiply and divide run in double, so the ratio is not cut
                // down by integer division before the cast.
                imageHeight = (int) (((screenWidth + 0.0) * bitmap.getHeight()) / bitmap.getWidth());
                imageHeights.put(image.getName(), imageHeight);
                String message = "onPageSelected: bitmap height=" + bitmap.getHeight() + " width=" + bitmap.getWidth();

                // The bitmap is needed only for its size, so its pixels are freed right away.
                bitmap.recycle();
            } else {
                // A thumbnail that cannot be decoded falls back to 16:9 (1080 gives 607). This
                // value is not cached, so the next visit tries the decode again.
                imageHeight = (int) (((screenWidth + 0.0) * 9) / 16);
            }
        } else {
            imageHeight = imageHeights.get(image.getName());
        }

        updatePlayViewSize();

    }

    /**
     * Removes the pager's current item from the list, its files and the stored records. It then
     * fixes the title and control visibility for the page shown next, and closes the screen once
     * nothing is left.
     */
    protected void deleteCurrentImage() {
        if (viewPager != null && images != null) {
            int currentPosition = viewPager.getCurrentItem();
            //删除前的图片数量
            int size = images.size();
            if (currentPosition >= 0 && currentPosition < images.size()) {
                // The item leaves the list and the pager before any file is touched. A missing or
                // undeletable file below does not skip the record removal, the button update or
                // the toast.
                Image item = images.remove(currentPosition);
                pagerAdapter.notifyDataSetChanged();
                File thumb = new File(item.getThumbnailsPath());
                // The thumbnail file is kept for type 2 items; the big file is deleted for every
                // type.
                if (item.getType() != 2) {
                    if (thumb.exists()) {
                        thumb.delete();
                    }
                }
                //删除大图
                File big = new File(item.getBigImagePath());
                if (big.exists()) {
                    big.delete();
                }

                //从本地记录中清除数据
                presenter.deleteRecord(this, item.getThumbnailsPath());

                //根据接下来显示的图片类型显示控制按钮,1为图片,3为视频
                if (images.size() > 0 && currentPosition != size - 1) {
                    Image image = images.get(currentPosition);
                    currentImage = image;
                    titleText.setText(image.getFormattedTime());
                    presenter.loadRecord(this, image.getThumbnailsPath());
                    if (image.getType() == 1) {
                        controlSwitch.setVisibility(View.GONE);
                    } else if (image.getType() == 3) {
                        controlSwitch.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (images.size() > 0 && currentPosition == size - 1) {
                        // currentPosition is at least 1 here, because size - 1 equals 0 only when
                        // the list started with one item, and then the list is now empty.
                        Image preImage = images.get(currentPosition - 1);
                        if (preImage.getType() == 1) {
                            controlSwitch.setVisibility(View.GONE);
                        } else if (preImage.getType() == 3) {
                            controlSwitch.setVisibility(View.VISIBLE);
                        }
                    }
                }

                Toast.makeText(AlbumDetailVpIjkActivity.this, StringRes.delete_success, Toast.LENGTH_SHORT).show();

                //图片列表为空就退出当前界面
                if (images.size() == 0) {
                    finish();
                }
            }
        }
    }

    /**
     * Must run before every other setup step, because they all dereference these fields.
     */
    protected void bindViews() {
        backIcon = (ImageView) findViewById(IdRes.back_icon);
        topBar = (RelativeLayout) findViewById(IdRes.top_bar);
        backLayout = (RelativeLayout) findViewById(IdRes.back_layout);
        viewPager = (ViewPager) findViewById(IdRes.view_pager);
        playerContainer = (FrameLayout) findViewById(IdRes.player_container);
        surfaceView = (SurfaceView) findViewById(IdRes.surface_view);
        playPauseButton = (ImageButton) findViewById(IdRes.play_pause_button);
        startPlayButton = (ImageButton) findViewById(IdRes.start_play_button);
        seekBar = (SeekBar) findViewById(IdRes.seek_bar);
        videoLayout = (RelativeLayout) findViewById(IdRes.video_layout);
        controlSwitch = (SwitchButton) findViewById(IdRes.control_switch);
        shareButton = (SwitchButton) findViewById(IdRes.share_button);
        deleteButton = (SwitchButton) findViewById(IdRes.delete_button);
        bottomBar = (RelativeLayout) findViewById(IdRes.bottom_bar);
        loadingLayout = (RelativeLayout) findViewById(IdRes.loading_layout);
        progressLayout = (LinearLayout) findViewById(IdRes.progress_layout);
        currentTimeText = (TextView) findViewById(IdRes.current_time_text);
        totalTimeText = (TextView) findViewById(IdRes.total_time_text);
        titleText = (TextView) findViewById(IdRes.title_text);
        statusText = (TextView) findViewById(IdRes.status_text);
        toolbarLayout = (LinearLayout) findViewById(IdRes.toolbar_layout);
        thumbnailView = (ImageView) findViewById(IdRes.thumbnail_view);
        checkButton = (CheckTextButton) findViewById(IdRes.check_button);
        saveButton = (SwitchButton) findViewById(IdRes.save_button);
    }

    public int getLayoutId() {
        return LayoutRes.activity_album_detail;
    }

    /**
     * In landscape, back rotates to portrait through the orientation controller instead of leaving
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerController.setPortrait();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.start_play_button) {
            startPlayback();
        } else if (id == IdRes.play_pause_button || id == IdRes.control_switch) {
            togglePlayback();
        } else if (id == IdRes.delete_button) {
            showDeleteDialog();
        } else if (id == IdRes.video_layout) {

        } else if (id == IdRes.save_button) {
            saveImage();
        } else if (id == IdRes.share_button) {
            shareImage();
        }
    }

    /**
     * The orientation field is set before updatePlayViewSize, because that method reads it to
     * choose portrait or full-screen sizing.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        orientation = configuration.orientation;

        updatePlayViewSize();

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            checkButton.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            checkButton.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            // Landscape hides the bars and the check button and goes full screen; portrait
            // restores all of them.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The order matters: initPresenter fills images and startIndex, and loadAlbumData reads both.
     * loadAlbumData also creates the presenter and the ProgressHandler before the pager and the
     * touch listeners can reach them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        initBackButton();
        initPresenter();
        loadAlbumData();
        bindListeners();
        setupTouchListeners();
    }

    @Override
    protected void onDestroy() {
        // images is the same list object as albumData.images, so clearing it empties that list
        // too.
        if (images != null) {
            images.clear();
            images = null;
        }

        // Pending progress ticks are removed so that the handler does not touch views or the
        // player after release.
        if (progressHandler.hasMessages(progressMessage)) {
            progressHandler.removeMessages(progressMessage);
        }

        playerController = null;

        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

        // Stops and releases the player before the activity is torn down.
        presenter.stop();
        presenter.release();

        super.onDestroy();
    }

    /**
     * Orientation listening runs only while the activity is visible; onStop pauses it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        playerController.resumeListening();
    }

    @Override
    protected void onStop() {
        playerController.stopListening();
        super.onStop();
    }

    /**
     * Swiping the pager hides the video overlay, and lifting a finger brings it back. Tapping the
     * video layout flashes the play/pause icon for the current state. It returns false so the
     * pager still receives the events it needs to swipe.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        int action = event.getAction();

        if (id == IdRes.view_pager) {
            if (action == MotionEvent.ACTION_UP) {
                if (currentImage != null && currentImage.getType() == 3) {
                    startPlayButton.setVisibility(View.VISIBLE);
                    // States 1 and 2 are the two in which togglePlayback pauses or resumes; in any
                    // other state the overlay stays hidden.
                    if (presenter.getState() == 1 || presenter.getState() == 2) {
                        videoLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                startPlayButton.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the layout's space, so the pager does not
                // relayout during the drag.
                videoLayout.setVisibility(View.INVISIBLE);
            }
        } else if (id == IdRes.video_layout) {
            if (action == MotionEvent.ACTION_DOWN) {
                if (currentImage.getType() == 3 && videoLayout.getVisibility() == View.VISIBLE) {
                    int state = presenter.getState();

                    switch (state) {
                        case 1://播放中
                            playPauseButton.setImageResource(DrawableRes.ic_pause);
                            break;
                        case 2:
                            playPauseButton.setImageResource(DrawableRes.ic_play);
                            break;
                        default:
                            playPauseButton.setImageResource(DrawableRes.ic_play);
                            break;
                    }

                    showPlayButtonBriefly();
                }
            }
        }

        return false;
    }

    /**
     * Plays only when the current item is type 3 and has a non-empty big-file path. The player is
     * prepared with the surface holder and progress handler before the path is set.
     */
    protected void startPlayback() {
        if (currentImage != null && !albumData.isEmpty() && currentImage.getType() == 3) {
            if (!TextUtils.isEmpty(currentImage.getBigImagePath())) {
                currentPath = currentImage.getBigImagePath();
                videoLayout.setVisibility(View.VISIBLE);
                surfaceView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                presenter.prepare(surfaceView.getHolder(), progressHandler);
                presenter.setDataSource(currentPath);
            }
        }
    }

    //根据播放状态开始、暂停或继续播放
    protected void togglePlayback() {
        // State 0 starts from scratch, 1 pauses and 2 resumes; any other state is ignored.
        int state = presenter.getState();
        if (state == 0) {
            startPlayback();
        } else if (state == 1) {
            presenter.pause();
        } else if (state == 2) {
            presenter.start();
        }
    }

    protected void showDeleteDialog() {
        // The captured image only decides whether playback stops. deleteCurrentImage removes
        // whatever item sits at the pager's current position when the user confirms.
        final Image image = currentImage;

        if (pagerAdapter != null && image != null) {
            CustomPromptDialog dialog = new CustomPromptDialog(this, new DialogCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // The player is stopped before the files of a type 2 or 3 item are deleted.
                    if (image.getType() == 3 || image.getType() == 2) {
                        presenter.stop();
                    }

                    deleteCurrentImage();
                }
            });
            dialog.setMessage(StringRes.delete_confirm);
            dialog.show();
        }
    }

    protected void bindListeners() {
        startPlayButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        controlSwitch.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Despite its name, this loads the album bundle; the presenter itself is created in
     * loadAlbumData.
     */
    protected void initPresenter() {
        albumData.loadBundle();
        // A reference copy: this field and albumData.images are the same list.
        images = albumData.images;
        startIndex = albumData.selectedIndex;
    }

    protected void setupPager() {
        pagerAdapter = new AlbumDetailPagerAdapter(this, images);
        viewPager.setAdapter(pagerAdapter);
        // The start page is selected before the listener is added, so onPageSelected does not fire
        // for it. That is why the title and record are loaded by hand at the end of this method.
        viewPager.setCurrentItem(startIndex);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Every page change stops playback and hides the video overlay, so a video never
                // keeps playing under a different page.
                presenter.stop();
                videoLayout.setVisibility(View.GONE);

                if (!albumData.isEmpty()) {
                    currentImage = albumData.getImage(position);
                    titleText.setText(currentImage.getFormattedTime());
                    presenter.loadRecord(AlbumDetailVpIjkActivity.this, currentImage.getThumbnailsPath());
                    if (currentImage.getType() == 3) {
                        controlSwitch.setVisibility(View.VISIBLE);
                        startPlayButton.setVisibility(View.VISIBLE);
                        // Only video pages resize the player, to match their own thumbnail's
                        // aspect ratio.
                        updateImageHeight(currentImage);
                    } else {
                        controlSwitch.setVisibility(View.GONE);
                        startPlayButton.setVisibility(View.GONE);
                    }
                }
            }
        });

        //设置标题
        if (currentImage != null) {
            presenter.loadRecord(this, currentImage.getThumbnailsPath());
            titleText.setText(currentImage.getFormattedTime());
        }
    }

    /**
     * Called through DeviceSettingsView: shows the play icon, sets the switch off and moves the
     * seek bar to the given value.
     */
    @Override
    public void setDelayTime(long delayTime) {
        controlSwitch.setOffState();
        playPauseButton.setImageResource(DrawableRes.ic_play);
        playPauseButton.setVisibility(View.VISIBLE);
        seekBar.setProgress((int) delayTime);
    }

    @Override
    public void showDeviceSerial(String serial) {
        statusText.setText(getResources().getText(StringRes.device_serial) + " " + serial);
    }

    @Override
    public void hideLoading() {
        controlSwitch.setOffState();
        playPauseButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the seek bar range to the given total. The label shows whole seconds, e.g. 65000
     * becomes "65", until the progress loop writes its formatted value. The first progress tick is
     * then queued.
     */
    @Override
    public void setTimeout(long totalTime) {
        seekBar.setMax((int) totalTime);
        totalTimeText.setText(String.valueOf(totalTime / 1000));
        controlSwitch.setOnState();
        //隐藏播放按钮
        playPauseButton.setVisibility(View.INVISIBLE);
        //定时刷新进度
        progressHandler.sendEmptyMessage(progressMessage);
    }

    /**
     * Unlike showRetry, the switch goes off here while the progress loop is still started.
     */
    @Override
    public void showSuccess() {
        controlSwitch.setOffState();
        //定时刷新进度
        progressHandler.sendEmptyMessage(progressMessage);
    }

    @Override
    public void showRetry() {
        controlSwitch.setOnState();
        playPauseButton.setVisibility(View.INVISIBLE);
        //定时刷新进度
        progressHandler.sendEmptyMessage(progressMessage);
    }

    /**
     * A recreated surface is handed to the player again together with the progress handler.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        presenter.prepare(holder, progressHandler);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Registers the surface callback, creates the ProgressHandler and sizes the video layout. It
     * must run before onDestroy, which uses progressHandler without a null check.
     */
    protected void setupSeekBar() {
        surfaceView.getHolder().addCallback(this);
        // The no-argument Handler binds to the looper of the thread it is built on, here the main
        // thread during onCreate, so handleMessage may touch views.
        progressHandler = new ProgressHandler();

        //获取手机屏幕的分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        //根据图片的宽高比例进行调整
        if (currentImage != null && currentImage.getType() == 3) {
            updateImageHeight(currentImage);
        } else {
            //宽度为屏幕宽度,高度按16:9比例计算
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
            params.width = displayMetrics.widthPixels;
            // Non-video start items get a 16:9 box, e.g. 1080 wide gives 607 high.
            params.height = (int) (((params.width + 0.0) * 9) / 16);
            videoLayout.setLayoutParams(params);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress is in milliseconds, so it is divided by 1000 before formatting.
                String currentTime = DateUtils.formatDuration(progress / 1000);
                currentTimeText.setText(currentTime);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                String message = "seekto progress:" + progress + " max progress" + seekBar.getMax();
                // Seeking also hides the play button, sets the switch on and restarts the progress
                // loop if no tick is pending, so the labels follow the new position.
                presenter.seekTo(progress);
                if (playPauseButton.getVisibility() == View.VISIBLE) {
                    playPauseButton.setVisibility(View.INVISIBLE);
                }

                controlSwitch.setOnState();

                //如果没有在发送更新进度的消息，就开启定时更新进度的消息
                if (!progressHandler.hasMessages(progressMessage)) {
                    progressHandler.sendEmptyMessage(progressMessage);
                }
            }
        });
    }

    /**
     * Any earlier timer is disposed first, so repeated taps restart the 1.2 s window instead of
     * overlapping.
     */
    protected void showPlayButtonBriefly() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

        // Tick 0 fires at once and shows the button, tick 1 fires at 1200 ms and hides it, and
        // take(2) ends the stream. The interval runs on RxJava's computation scheduler, so results
        // are moved to the main thread before views change.
        timerDisposable = Observable.interval(0, 1200, TimeUnit.MILLISECONDS)
                .take(2).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (aLong == 0) {
                            playPauseButton.setVisibility(View.VISIBLE);
                        } else if (aLong == 1) {
                            playPauseButton.setVisibility(View.GONE);
                        }
                    }
                });
    }

    protected void initBackButton() {
        backIcon.setImageResource(DrawableRes.ic_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void setupTouchListeners() {
        viewPager.setOnTouchListener(this);
        videoLayout.setOnTouchListener(this);
    }

    /**
     * Creates the presenter and reads the screen size. It then sets the controls for the start
     * item before setupSeekBar and setupPager, which depend on screenWidth, presenter and
     * currentImage.
     */
    protected void loadAlbumData() {
        presenter = new MediaPlayerController(this, this);

        // 初始化显示参数
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Converts 25 dp to pixels and rounds up, e.g. density 2.625 gives ceil(65.625) = 66.
        bottomMargin = (int) Math.ceil(25 * displayMetrics.density);
        playerController = new OrientationController(this, checkButton, null, null);
        // Started here; onStart and onStop then resume and pause it.
        playerController.startListening();

        //根据当前图片类型来确定显示图片还是视频
        currentImage = images.get(albumData.selectedIndex);
        if (currentImage != null) {
            if (currentImage.getType() == 3) {
                startPlayButton.setVisibility(View.VISIBLE);
                controlSwitch.setVisibility(View.VISIBLE);
            } else {
                startPlayButton.setVisibility(View.GONE);
                controlSwitch.setVisibility(View.GONE);
            }
        }

        setupSeekBar();
        setupPager();

        // The share button follows a global config flag rather than the item type.
        if (AppConfig.wxShareShow) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the current item's big file into DCIM/Camera and asks the media scanner to index it.
     */
    protected void saveImage() {
        if (viewPager != null && images != null) {
            int currentPosition = viewPager.getCurrentItem();
            if (currentPosition >= 0 && currentPosition < images.size()) {
                Image item = images.get(currentPosition);
                String path = item.getBigImagePath();

                //毫秒信息
                int milliSecond = Calendar.getInstance().get(Calendar.MILLISECOND);
                // For a type other than 1 or 3 the path stays null, opening the output stream
                // throws, and the catch shows the failure toast.
                String savePath = null;
                if (item.getType() == 1) {
                    savePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + item.getName() + "_" + milliSecond + ".jpg";
                } else if (item.getType() == 3) {
                    savePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + item.getName() + "_" + milliSecond + ".mp4";
                }

                FileInputStream fis = null;
                FileOutputStream fos = null;
                try {
                    fis = new FileInputStream(path);
                    fos = new FileOutputStream(savePath);
                    // Copies in 1 KB chunks until read returns -1 at end of file.
                    byte[] buf = new byte[1024];
                    int len = 0;
                    while (-1 != (len = fis.read(buf))) {
                        fos.write(buf, 0, len);
                    }
                    fis.close();
                    fos.flush();
                    fos.close();
                    Toast.makeText(this, "已保存到相册中！", Toast.LENGTH_LONG).show();

                    //保存到相册中
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.parse("file://" + savePath);
                    intent.setData(uri);
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "图片保存失败！", Toast.LENGTH_SHORT).show();

                } finally {
                    // Covers a copy that fails midway. For streams already closed in the try,
                    // closing again does nothing.
                    closeQuietly(fis);
                    closeQuietly(fos);
                }
            }
        }
    }

    /**
     * Ignores null, and logs rather than rethrows a close failure, so cleanup cannot mask the
     * original outcome.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    protected void shareImage() {
        if (viewPager != null && images != null) {
            int currentPosition = viewPager.getCurrentItem();
            if (currentPosition >= 0 && currentPosition < images.size()) {
                Image item = images.get(currentPosition);
                String path = item.getBigImagePath();

                //分享图片和视频
                if (item.getType() == 1) {
                    Uri uri = Uri.fromFile(new File(path));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // 设置分享列表的标题，并且每次都显示分享列表
                    startActivity(Intent.createChooser(share, "分享到"));
                } else if (item.getType() == 3) {
                    Uri uri = Uri.fromFile(new File(path));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // 设置分享列表的标题，并且每次都显示分享列表
                    startActivity(Intent.createChooser(share, "分享到"));
                }
            }
        }
    }

    /**
     * Drives the progress loop. Each tick, while state is 1, copies duration and position into the
     * seek bar and labels, then queues the next tick 500 ms later.
     */
    protected class ProgressHandler extends Handler {
        public ProgressHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == progressMessage) {
                if (presenter.getState() == 1) {
                    int totalTime = (int) presenter.getDuration();
                    int currentPosition = (int) presenter.getCurrentPosition();
                    // Milliseconds to whole seconds, e.g. 65400 gives 65.
                    int seconds = totalTime / 1000;

                    String message = "handleMessage...." + "totalTime:" + totalTime + " , currentPosition" + currentPosition + " totalTime seconds=" + seconds;
                    String formattedTotalTime = DateUtils.formatDuration(seconds);
                    String formattedCurrentTime = DateUtils.formatDuration(currentPosition / 1000);
                    totalTimeText.setText(formattedTotalTime);
                    currentTimeText.setText(formattedCurrentTime);
                    seekBar.setMax(totalTime);
                    seekBar.setProgress(currentPosition);

                    //500毫秒后再次刷新进度
                    if (currentPosition < totalTime) {
                        progressHandler.sendEmptyMessageDelayed(progressMessage, 500);
                    }
                } else {
                    // If the player is not in state 1 when a tick arrives, the switch is set off
                    // and no further tick is queued.
                    controlSwitch.setOffState();
                }
            }
        }
    }

    //根据屏幕方向调整播放窗口大小
    protected void updatePlayViewSize() {
        // screenWidth and screenHeight are read once at creation and are not refreshed on
        // rotation.
        int w = screenWidth;
        // In portrait the 25 dp bottom margin is taken from the available height; landscape uses
        // the full height.
        int h = orientation == Configuration.ORIENTATION_PORTRAIT ? screenHeight - bottomMargin : screenHeight;
        double radio = 9/16F;
        // 9/16F is 0.5625, so the suggested height is w * 0.5625, e.g. 1080 gives 607. The helper
        // receives the ratio, orientation, suggested size and bounds.
        RelativeLayout.LayoutParams lp = Utils.getPlayViewLp(radio, orientation, w, (int) (w * radio), screenWidth, h);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lp.width, lp.height);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (imageHeight != 0) {
                // A known image height overrides the helper's height in portrait; 0 means none has
                // been computed yet.
                params = new FrameLayout.LayoutParams(lp.width, imageHeight);
            }
            params.gravity = Gravity.CENTER_VERTICAL;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The stored dimensions are swapped to fill the rotated screen, and the helper's
            // result is not used here.
            params = new FrameLayout.LayoutParams(screenHeight, screenWidth);
        }

        videoLayout.setLayoutParams(params);
    }
}
