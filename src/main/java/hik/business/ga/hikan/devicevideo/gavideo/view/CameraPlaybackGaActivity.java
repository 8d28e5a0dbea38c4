/*
 * A playback screen for one camera's recorded video, with two timelines: device recordings on the
 * "record" time-shaft bars, and cloud or file records on the "thumbnail" bars plus a horizontal
 * list. onCreate binds the views, wires the clicks, reads the camera from the intent, builds a
 * PlaybackPresenter2 and queries records for today on both tabs. The presenter then calls back
 * through the PlaybackView2 methods here to fill the timelines, drive the loading overlay and show
 * the controls. The shared flag isThumbnailMode picks which pair of bars follows the play time.
 * Rotation switches between a portrait layout and a fullscreen landscape layout, and three Rx
 * timers animate progress, elapsed time and the capture preview until onDestroy disposes them.
 */
package hik.business.ga.hikan.devicevideo.gavideo.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.PinnedHeaderListView;

import app.device.info.AppSettingsHelper;
import app.device.info.OrientationController;
import app.device.info.ToastUtils;
import app.common.constant.ColorIds;
import app.common.constant.DimenRes;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.camera.adapter.CloudRecordAdapter;
import app.playback.control.PlaybackPresenter2;
import app.playback.control.PlaybackView2;
import app.ga.hikan.core.devicevideo.record.cache.store.RecordDateManager;
import app.playback.calendar.RecordCalendarPopup;
import app.ga.hikan.core.devicevideo.record.model.RecordSelection;

import hik.business.ga.hikan.common.widget.CustomSurfaceView;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.recyclerview.SpaceItemDecoration2;
import hik.business.ga.hikan.common.widget.timeshaftbar.TimeShaftItem;
import hik.business.ga.hikan.common.widget.timeshaftbar.TimerShaftBar;
import hik.business.ga.hikan.common.widget.timeshaftbar.TimerShaftHorizontalBar2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CameraPlaybackGaActivity extends AppCompatActivity implements View.OnClickListener, PlaybackView2 {
    
    protected int screenWidth;
    protected OrientationController orientationController;
    /**
     * Uses Android's Configuration orientation values: 1 is portrait, 2 is landscape. It starts as
     * portrait and is updated in onConfigurationChanged.
     */
    protected int screenOrientation = 1;
    
    protected CustomSurfaceView surfaceView;
    protected SeekBar progressSeekBar;

    protected ImageButton playPauseButton;
    protected CheckTextButton recordTabButton;
    protected RelativeLayout playAreaLayout;
    protected ImageButton audioButton;
    protected ImageButton captureButton;
    protected ImageButton startRecordButton;
    protected ImageButton stopRecordButton;
    protected LinearLayout portraitToolbar;
    protected TextView cameraNameText;
    protected RelativeLayout backButton;
    protected ImageView albumTabIcon;
    protected LinearLayout recordNextDay;
    protected int screenHeight;
    /**
     * Two-tick progress animation started by scheduleTimeout. It is null when no animation is
     * running.
     */
    protected Disposable progressTimer = null;
    protected LinearLayout albumTabContainer;
    protected TextView albumTabText;
    protected LinearLayout bottomBar;
    protected TextView progressText;
    protected LinearLayout recordLayout;
    protected TimerShaftBar thumbnailBar;
    protected LinearLayout videoLayout;
    /**
     * Hides the capture preview four seconds after playStream shows it. A new capture disposes the
     * old timer so the window restarts.
     */
    protected Disposable snapshotTimer = null;
    /**
     * Set in initPlayer to 25dp rounded up to whole pixels. It is subtracted from the screen
     * height when sizing the video in portrait.
     */
    protected int titleBarHeight;
    protected LinearLayout albumLayout;
    protected LinearLayout thumbnailContainer;
    protected RecyclerView thumbnailList;
    protected TextView loadingMessageText;
    protected TextView playTimeText;
    protected FrameLayout frameLayout;
    protected TimerShaftHorizontalBar2 recordHorizontalBar;
    protected TextView recordTabText;
    protected LinearLayout recordTabContainer;
    protected ProgressBar progressBar;

    protected TextView durationText;
    protected LinearLayout controlLayout;
    protected LinearLayout albumPrevDay;
    protected RelativeLayout recordEmptyLayout;
    protected LinearLayout albumNextDay;
    protected ImageView snapshotImage;
    protected CheckTextButton albumTabButton;
    protected ImageView capturePreview;
    protected TextView recordDateText;
    protected TextView albumDateText;
    protected ImageView loadingErrorIcon;
    protected LinearLayout recordPrevDay;
    protected TextView statusText;
    protected RelativeLayout videoContainer;
    protected PinnedHeaderListView recordListView;
    protected LinearLayout recordTimeShaftLayout;
    protected LinearLayout loadingTipLayout;
    protected TimerShaftBar recordTimeShaftBar;
    protected LinearLayout loadingLayout;
    protected RelativeLayout snapshotLayout;
    protected RelativeLayout thumbnailEmptyLayout;
    protected PinnedHeaderListView albumListView;
    protected TimerShaftHorizontalBar2 thumbnailHorizontalBar;
    protected ImageView recordTabIcon;
    protected RelativeLayout portraitHeader;
    protected RelativeLayout hiddenHeader;
    protected ImageView snapshotTipIcon;
    /**
     * Assigned in initTimeShaft, so the list callbacks that use it need initPlayer to have run
     * first.
     */
    protected CloudRecordAdapter recordAdapter;
    /**
     * Created in initPlayer. The lifecycle methods, clicks and surface callback all go through it,
     * so none of them can run before onCreate finishes.
     */
    protected PlaybackPresenter2 playbackPresenter;
    protected DX_CameraInfo cameraInfo;

    @Override
    public void setPlaybackMode(int position) {
        thumbnailList.d1(position);
    }
    
    /**
     * Formats the yyyy-MM-dd day labels on both tabs and after every prev/next or picker change.
     */
    protected static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    
    // 100: hide all, 101: loading, 102: message, 103: error icon
    protected void setLoadingState(int status, String message) {
        String logMessage = "setLoadingView: status=" + status;
        switch(status) {
            case 100:
                loadingLayout.setVisibility(View.GONE);
                loadingMessageText.setVisibility(View.GONE);
                loadingErrorIcon.setVisibility(View.GONE);
                break;
            case 101:
                loadingLayout.setVisibility(View.VISIBLE);
                loadingMessageText.setVisibility(View.GONE);
                loadingErrorIcon.setVisibility(View.GONE);
                break;
            case 102:
                // A null or empty message is shown as blank text rather than failing.
                String text = TextUtils.isEmpty(message) ? "" : message;

                loadingLayout.setVisibility(View.GONE);
                loadingMessageText.setText(text);
                loadingMessageText.setVisibility(View.VISIBLE);
                loadingErrorIcon.setVisibility(View.GONE);
                break;
            // Only the error icon is shown. Any status other than 100 to 103 falls out of the
            // switch and leaves the overlay as it was.
            case 103:
                loadingLayout.setVisibility(View.GONE);
                loadingMessageText.setVisibility(View.GONE);
                loadingErrorIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sizes the video area from the width and heights captured in initPlayer. The 0.5625 ratio
     * gives a 16:9 frame: a 1080 px width gives a height of (int)(1080 × 0.5625) = 607. In
     * portrait the usable height excludes titleBarHeight.
     */
    protected void updatePlayViewLayout() {
        int width = this.screenWidth;
        RelativeLayout.LayoutParams playViewLp = Utils.getPlayViewLp(0.5625D, screenOrientation, width, (int)((float)width * 0.5625F), width, screenOrientation == 1 ? screenHeight - titleBarHeight : screenHeight);
        // Landscape ignores the computed size and swaps the stored width and height. Because they
        // were captured once at start, the swap makes the video span the rotated screen when the
        // activity began in portrait.
        if (this.screenOrientation == 2) {
            playViewLp = new RelativeLayout.LayoutParams(screenHeight, this.screenWidth);
        }

        // Only width and height are copied into fresh params, so no rules from the helper's result
        // carry over.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playViewLp.width, playViewLp.height);
        videoLayout.setLayoutParams(params);
        surfaceView.refreshDisplaySize();
        // Delayed by 100 ms so videoLayout has been laid out with its new params. Reading top and
        // bottom at once would give the old bounds.
        videoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setMaxSize(videoLayout.getTop(), videoLayout.getBottom());
                surfaceView.setContentSize(videoLayout.getTop(), videoLayout.getBottom());
            }
        }, 100L);
        // This reset runs right away, before the delayed bounds update above.
        surfaceView.resetLayoutState();
    }

    /**
     * Exactly one of the list and its empty placeholder is visible after each call.
     */
    public void setThumbnailListVisible(boolean visible) {
        if (visible) {
            thumbnailContainer.setVisibility(View.VISIBLE);
            thumbnailList.setVisibility(View.VISIBLE);
            thumbnailEmptyLayout.setVisibility(View.GONE);
        } else {
            thumbnailContainer.setVisibility(View.GONE);
            thumbnailList.setVisibility(View.GONE);
            thumbnailEmptyLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDownloadStart() {
        // Clearing the field makes onDownloadInitialized build a new dialog next time instead of
        // reusing a dismissed one.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Either the record timeline or its empty placeholder is shown, never both.
     */
    public void setRecordTimeShaftVisible(boolean visible) {
        if (visible) {
            recordTimeShaftLayout.setVisibility(View.VISIBLE);
            recordEmptyLayout.setVisibility(View.GONE);
        } else {
            recordTimeShaftLayout.setVisibility(View.GONE);
            recordEmptyLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDownloadPaused() {
        AppSettingsHelper.getInstance(this.getApplication()).apply(AppSettingsHelper.DEFAULT_MODE);
    }

    /**
     * Rebuilds the chrome for the current screenOrientation. Portrait shows the header and toolbar
     * and leaves the window non-fullscreen. Landscape goes fullscreen and shows only the
     * horizontal bar that matches the active timeline.
     */
    protected void updateOrientationLayout() {
        if (this.screenOrientation == 1) {
            portraitHeader.setVisibility(View.VISIBLE);
            portraitToolbar.setVisibility(View.VISIBLE);
            albumTabButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            updateTimeBarLayout();
            // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN. Clearing it brings the status
            // bar back in portrait.
            this.getWindow().clearFlags(1024);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)videoContainer.getLayoutParams();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the container wraps the 16:9 video
            // in portrait.
            layoutParams.width = -1;
            layoutParams.height = -2;
            videoContainer.setLayoutParams(layoutParams);
        } else {
            portraitHeader.setVisibility(View.GONE);
            portraitToolbar.setVisibility(View.GONE);
            albumTabButton.setVisibility(View.VISIBLE);
            thumbnailHorizontalBar.setTextColorDefault(false);
            recordHorizontalBar.setTextColorDefault(false);
            // Only one horizontal bar is visible in landscape, chosen by the same flag that routes
            // play-time updates.
            if (!this.isThumbnailMode) {
                recordHorizontalBar.setVisibility(View.VISIBLE);
                thumbnailHorizontalBar.setVisibility(View.GONE);
            } else {
                recordHorizontalBar.setVisibility(View.GONE);
                thumbnailHorizontalBar.setVisibility(View.VISIBLE);
            }

            // Controls start hidden in landscape. A tap on the video brings them back through
            // toggleControls.
            controlLayout.setVisibility(View.GONE);
            updateTimeBarLayout();
            this.getWindow().setFlags(1024, 1024);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)videoContainer.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            videoContainer.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onDownloadFinished() {
        // Restores the start-record button, undoing the swap made in hidePlaybackLoadingState.
        this.startRecordButton.setVisibility(View.VISIBLE);
        this.stopRecordButton.setVisibility(View.GONE);
    }

    /**
     * Marks the record tab as selected and shows only its layout. showAlbumTab is the exact
     * mirror.
     */
    public void showRecordTab() {
        recordTabIcon.setImageResource(DrawableRes.record_tab_selected);
        recordTabText.setTextColor(this.getResources().getColor(ColorIds.tab_text_selected));
        albumTabIcon.setImageResource(DrawableRes.album_tab_normal);
        albumTabText.setTextColor(this.getResources().getColor(ColorIds.tab_text_normal));
        recordLayout.setVisibility(View.VISIBLE);
        albumLayout.setVisibility(View.GONE);
    }

    public void showAlbumTab() {
        albumTabIcon.setImageResource(DrawableRes.album_tab_selected);
        albumTabText.setTextColor(this.getResources().getColor(ColorIds.tab_text_selected));
        recordTabIcon.setImageResource(DrawableRes.record_tab_normal);
        recordTabText.setTextColor(this.getResources().getColor(ColorIds.tab_text_normal));
        albumLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDownloadList(List<RecordSelection> records) {
        if (records != null && records.size() > 0) {
            ArrayList<TimeShaftItem> items = new ArrayList<>();

            for(int index = 0; index < records.size(); ++index) {
                items.add(new TimeShaftItem(records.get(index).getDeviceFile().getStartTime().getTimeInMillis(), records.get(index).getDeviceFile().getStopTime().getTimeInMillis(), 2));
            }

            recordTimeShaftBar.setTimeShaftItems(items);
            recordHorizontalBar.setTimeShaftItems(items);
            this.setRecordTimeShaftVisible(true);
        } else {
            this.setRecordTimeShaftVisible(false);
        }

    }

    @Override
    public void showCloudList(List<RecordSelection> records) {
        if (records != null && records.size() > 0) {
            ArrayList<TimeShaftItem> items = new ArrayList<>();

            for(int index = 0; index < records.size(); ++index) {
                items.add(new TimeShaftItem(records.get(index).getCloudFile().getStartTime().getTimeInMillis(), records.get(index).getCloudFile().getStopTime().getTimeInMillis(), 1));
            }

            thumbnailBar.setTimeShaftItems(items);
            thumbnailHorizontalBar.setTimeShaftItems(items);
            this.setThumbnailListVisible(true);
        } else {
            this.setThumbnailListVisible(false);
        }

        // The adapter receives the list in both branches, including a null or empty one.
        recordAdapter.setRecords(records);
        recordAdapter.g();
    }

    @Override
    public void hideLoading() {
        // The dialog is only dismissed, not cleared, so onPlaybackStopped can show the same
        // instance again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void onPlaybackStopped() {
        // Created lazily on first use and then reused for every later stop.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }

        loadingDialog.setLoadingText(StringRes.loading_tip);
        loadingDialog.show();
    }

    @Override
    public void updateOsdTime(Calendar calendar) {
        if (!isThumbnailMode) {
            recordTimeShaftBar.setPlayCalendar(calendar);
            recordHorizontalBar.setPlayCalendar(calendar);
        } else {
            thumbnailHorizontalBar.setPlayCalendar(calendar);
            thumbnailBar.setPlayCalendar(calendar);
        }

    }

    @Override
    public void showVerifyCodeDialog(String message) {
        // Shows the message as overlay text through status 102, not as a dialog.
        this.setLoadingState(102, message);
    }

    @Override
    public void onPlaybackStarted() {
        // The same isThumbnailMode routing as updateOsdTime decides which bars get the start
        // signal.
        if (!isThumbnailMode) {
            recordTimeShaftBar.onPlayStarted();
            recordHorizontalBar.onPlayStarted();
        } else {
            thumbnailHorizontalBar.onPlayStarted();
            thumbnailBar.onPlayStarted();
        }

        recordAdapter.g();
        // Making the surface clickable lets taps reach onClick and toggle the controls. The
        // loading overlay is cleared, and the sound and play/pause icons are set from the
        // presenter's current state.
        surfaceView.setClickable(true);
        this.setLoadingState(100, (String)null);
        controlLayout.setVisibility(View.VISIBLE);
        if (playbackPresenter.isSoundOpen()) {
            audioButton.setImageResource(DrawableRes.sound_on);
        } else {
            audioButton.setImageResource(DrawableRes.sound_off);
        }

        playPauseButton.setImageResource(DrawableRes.play_button_pause);
    }

    @Override
    public void showNoRecord() {
        // INVISIBLE keeps the controls' space in the layout while hiding them, and the surface
        // stops passing clicks to onClick.
        controlLayout.setVisibility(View.INVISIBLE);
        this.setLoadingState(100, (String)null);
        surfaceView.setClickable(false);
    }

    public void toggleControls() {
        // States 3 and 4 are the ones togglePlayPause treats as playing and paused. In any other
        // state taps do nothing. The bottom bar is toggled with the controls only in landscape.
        if (playbackPresenter.getPlayState() == 3 || playbackPresenter.getPlayState() == 4) {
            if (controlLayout.getVisibility() == View.VISIBLE) {
                controlLayout.setVisibility(View.GONE);
                if (screenOrientation == 2) {
                    bottomBar.setVisibility(View.GONE);
                }
            } else {
                controlLayout.setVisibility(View.VISIBLE);
                if (screenOrientation == 2) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Stops every Rx timer and nulls its field, so no later tick touches views after onDestroy.
     */
    protected void disposeTimers() {
        if (progressTimer != null) {
            progressTimer.dispose();
            progressTimer = null;
        }

        if (snapshotTimer != null) {
            snapshotTimer.dispose();
            snapshotTimer = null;
        }

        if (timeDisplayTimer != null) {
            timeDisplayTimer.dispose();
            timeDisplayTimer = null;
        }

    }

    @Override
    public void playStream(String path, boolean hideTipIcon) {
        if (!TextUtils.isEmpty(path) && (new File(path)).exists()) {
            snapshotLayout.setVisibility(View.VISIBLE);
            snapshotImage.setImageBitmap(BitmapFactory.decodeFile(path));
            if (hideTipIcon) {
                snapshotTipIcon.setVisibility(View.GONE);
            } else {
                snapshotTipIcon.setVisibility(View.VISIBLE);
            }

            if (snapshotTimer != null) {
                snapshotTimer.dispose();
                snapshotTimer = null;
            }

            // Emits tick 0 at once and tick 1 after 4 s, then completes because of take(2). Only
            // tick 1 acts: it frees the bitmap and hides the overlay.
            snapshotTimer = Observable.interval(0L, 4000L, TimeUnit.MILLISECONDS).take(2L).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long tick) {
                    if (tick == 1L) {
                        snapshotImage.setImageBitmap(null);
                        snapshotLayout.setVisibility(View.GONE);
                    }

                }
            });
            playbackPresenter.saveHistory(this, path, cameraInfo);
        }

    }

    /**
     * Must run after setContentView. Each cast has to match the view type declared in the layout.
     */
    protected void bindViews() {
        portraitHeader = (RelativeLayout)this.findViewById(IdRes.portrait_header);
        cameraNameText = (TextView)this.findViewById(IdRes.camera_name_text);
        hiddenHeader = (RelativeLayout)this.findViewById(IdRes.hidden_header);
        surfaceView = (CustomSurfaceView)this.findViewById(IdRes.surface_view);
        videoLayout= (LinearLayout)this.findViewById(IdRes.video_layout);
        loadingLayout = (LinearLayout)this.findViewById(IdRes.loading_layout);
        progressText = (TextView)this.findViewById(IdRes.progress_text);
        loadingMessageText = (TextView)this.findViewById(IdRes.loading_message_text);
        loadingErrorIcon = (ImageView)this.findViewById(IdRes.loading_error_icon);
        controlLayout = (LinearLayout)this.findViewById(IdRes.control_layout);
        statusText = (TextView)this.findViewById(IdRes.status_text);
        progressSeekBar = (SeekBar)this.findViewById(IdRes.progress_seek_bar);
        durationText = (TextView)this.findViewById(IdRes.duration_text);
        playPauseButton = (ImageButton)this.findViewById(IdRes.play_pause_button);
        audioButton = (ImageButton)this.findViewById(IdRes.audio_button);
        captureButton = (ImageButton)this.findViewById(IdRes.capture_button);
        frameLayout = (FrameLayout)this.findViewById(IdRes.frame_layout);
        startRecordButton = (ImageButton)this.findViewById(IdRes.start_record_button);
        stopRecordButton = (ImageButton)this.findViewById(IdRes.stop_record_button);
        recordTabButton = (CheckTextButton)this.findViewById(IdRes.record_tab_button);
        albumTabButton = (CheckTextButton)this.findViewById(IdRes.album_tab_button);
        progressBar = (ProgressBar)this.findViewById(IdRes.progress_bar);
        loadingTipLayout= (LinearLayout)this.findViewById(IdRes.loading_tip_layout);
        capturePreview = (ImageView)this.findViewById(IdRes.capture_preview);
        playTimeText = (TextView)this.findViewById(IdRes.play_time_text);
        snapshotLayout = (RelativeLayout)this.findViewById(IdRes.snapshot_layout);
        snapshotImage = (ImageView)this.findViewById(IdRes.snapshot_image);
        snapshotTipIcon = (ImageView)this.findViewById(IdRes.snapshot_tip_icon);
        portraitToolbar = (LinearLayout)this.findViewById(IdRes.portrait_toolbar);
        albumTabIcon = (ImageView)this.findViewById(IdRes.album_tab_icon);
        recordTabIcon = (ImageView)this.findViewById(IdRes.record_tab_icon);
        recordListView = (PinnedHeaderListView)this.findViewById(IdRes.record_list_view);
        albumDateText = (TextView)this.findViewById(IdRes.album_date_text);
        albumPrevDay = (LinearLayout)this.findViewById(IdRes.album_prev_day);
        albumNextDay = (LinearLayout)this.findViewById(IdRes.album_next_day);
        recordLayout = (LinearLayout)this.findViewById(IdRes.record_layout);
        recordPrevDay = (LinearLayout)this.findViewById(IdRes.record_prev_day);
        recordDateText = (TextView)this.findViewById(IdRes.record_date_text);
        recordNextDay = (LinearLayout)this.findViewById(IdRes.record_next_day);
        albumListView = (PinnedHeaderListView)this.findViewById(IdRes.album_list_view);
        albumLayout= (LinearLayout)this.findViewById(IdRes.album_layout);
        recordEmptyLayout = (RelativeLayout)this.findViewById(IdRes.record_empty_layout);
        thumbnailEmptyLayout = (RelativeLayout)this.findViewById(IdRes.thumbnail_empty_layout);
        albumTabText = (TextView)this.findViewById(IdRes.album_tab_text);
        recordTabText = (TextView)this.findViewById(IdRes.record_tab_text);
        recordTimeShaftBar = (TimerShaftBar)this.findViewById(IdRes.record_time_shaft_bar);
        recordTimeShaftLayout = (LinearLayout)this.findViewById(IdRes.record_time_shaft_layout);
        recordHorizontalBar = (TimerShaftHorizontalBar2)this.findViewById(IdRes.record_horizontal_bar);
        bottomBar = (LinearLayout)this.findViewById(IdRes.bottom_bar);
        playAreaLayout = (RelativeLayout)this.findViewById(IdRes.play_area_layout);
        videoContainer = (RelativeLayout)this.findViewById(IdRes.video_container);
        thumbnailContainer = (LinearLayout)this.findViewById(IdRes.thumbnail_container);
        thumbnailBar = (TimerShaftBar)this.findViewById(IdRes.thumbnail_bar);
        thumbnailList = (RecyclerView)this.findViewById(IdRes.thumbnail_list);
        backButton = (RelativeLayout)this.findViewById(IdRes.back_button);
        albumTabContainer = (LinearLayout)this.findViewById(IdRes.album_tab_container);
        recordTabContainer = (LinearLayout)this.findViewById(IdRes.record_tab_container);
        thumbnailHorizontalBar = (TimerShaftHorizontalBar2)this.findViewById(IdRes.thumbnail_horizontal_bar);
    }

    @Override
    public void stopDownloadView() {
        loadingTipLayout.setVisibility(View.GONE);
        if (timeDisplayTimer != null) {
            timeDisplayTimer.dispose();
            timeDisplayTimer = null;
        }

    }

    /**
     * Dialog for the download callbacks. It is null whenever no dialog is open.
     */
    protected CustomLoadingDialog progressDialog = null;
    protected void seekRecordPlayback(Calendar calendar) {
        // The record tab queries with true and the album tab with false. That flag is the only
        // difference between this method and seekAlbumPlayback.
        playbackPresenter.queryRecords(calendar, true);
    }

    @Override
    public void onSoundOff() {
        ToastUtils.show(this, StringRes.playback_tip);
    }

    protected boolean isFirstLoad = true;
    protected void seekAlbumPlayback(Calendar calendar) {
        playbackPresenter.queryRecords(calendar, false);
    }

    @Override
    public void onBackPressed() {
        // In landscape the first back press only requests portrait, and onConfigurationChanged
        // then relayouts. A back press in portrait closes the screen.
        if (this.screenOrientation == 2) {
            this.setRequestedOrientation(1);
        } else {
            this.finish();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes.back_button) {
            this.finish();
        } else if (id == IdRes.surface_view) {
            this.toggleControls();
        } else if (id != IdRes.play_pause_button && id != IdRes.loading_error_icon) {
            if (id == IdRes.audio_button) {
                this.toggleAudio();
            } else if (id == IdRes.capture_button) {
                playbackPresenter.capture(this);
            } else if (id != IdRes.start_record_button && id != IdRes.stop_record_button) {
                if (id == IdRes.snapshot_layout) {
                    Intent intent = new Intent();
                    // Opens the album screen by class name, so a renamed or moved class would only
                    // fail when tapped.
                    intent.setClassName(this, "hik.business.ga.hikan.devicevideo.album.view.impl.AlbumActivity");
                    this.startActivity(intent);
                } else if (id == IdRes.album_tab_container) {
                    this.showAlbumTab();
                } else if (id == IdRes.record_tab_container) {
                    this.showRecordTab();
                } else if (id == IdRes.record_date_text) {
                    RecordCalendarPopup recordPopup = new RecordCalendarPopup(this, null);
                    // Mode 1 with recordPickerCalendar as the preselected day. The album popup
                    // uses mode 0.
                    recordPopup.bindCamera(cameraInfo, 1, recordPickerCalendar);
                    recordPopup.show();
                    recordPopup.setRecordSearcher(new RecordCalendarPopup.DateSelectListener() {
                        @Override
                        public void onDateSelected(Calendar calendar) {
                            seekRecordPlayback(calendar);
                            recordPickerCalendar.setTime(calendar.getTime());
                            recordDateText.setText(dateFormat.format(calendar.getTime()));
                            // Both calendars are synced so prev/next-day steps continue from the
                            // picked day.
                            recordCalendar.setTime(calendar.getTime());
                        }
                    });
                } else if (id == IdRes.record_prev_day) {
                    // Field 6 is Calendar.DAY_OF_YEAR. add() rolls across month and year
                    // boundaries, and there is no lower limit on how far back it goes.
                    recordCalendar.add(6, -1);
                    recordDateText.setText(dateFormat.format(recordCalendar.getTime()));
                    this.seekRecordPlayback(recordCalendar);
                } else if (id == IdRes.record_next_day) {
                    // isBeforeToday moves recordCalendar to 23:59:59 first. If it holds yesterday,
                    // 23:59:59 yesterday is before 00:00:00 today, so it advances to today. If it
                    // already holds today, nothing changes, so the label never passes today.
                    if (isBeforeToday(recordCalendar)) {
                        recordCalendar.add(6, 1);
                        recordDateText.setText(dateFormat.format(recordCalendar.getTime()));
                        this.seekRecordPlayback(recordCalendar);
                    }
                } else if (id == IdRes.album_date_text) {
                    RecordCalendarPopup albumPopup = new RecordCalendarPopup(this, null);
                    albumPopup.bindCamera(cameraInfo, 0, albumPickerCalendar);
                    albumPopup.show();
                    albumPopup.setRecordSearcher(new RecordCalendarPopup.DateSelectListener() {
                        @Override
                        public void onDateSelected(Calendar calendar) {
                            seekAlbumPlayback(calendar);
                            albumPickerCalendar.setTime(calendar.getTime());
                            albumDateText.setText(dateFormat.format(calendar.getTime()));
                            albumCalendar.setTime(calendar.getTime());
                        }
                    });
                } else if (id == IdRes.album_prev_day) {
                    // Same as the record tab, but it acts on albumCalendar and the album label.
                    albumCalendar.add(6, -1);
                    albumDateText.setText(dateFormat.format(albumCalendar.getTime()));
                    this.seekAlbumPlayback(albumCalendar);
                } else if (id == IdRes.album_next_day) {
                    if (isBeforeToday(albumCalendar)) {
                        albumCalendar.add(6, 1);
                        albumDateText.setText(dateFormat.format(albumCalendar.getTime()));
                        this.seekAlbumPlayback(albumCalendar);
                    }
                }
            } else {
                playbackPresenter.subscribeEvents(this);
            }
        } else {
            this.togglePlayPause();
        }

    }

    /**
     * Public so a subclass can supply a different layout. onCreate inflates whatever it returns.
     */
    public int getLayoutId() {
        return LayoutRes.activity_camera_playback_ga;
    }

    /**
     * Starts true. The record-bar listener sets it false, while the thumbnail-bar listener and a
     * record click set it true. It decides which bars follow play time and which landscape bar is
     * visible.
     */
    protected boolean isThumbnailMode = true;
    /**
     * Shared by both record bars. Dragging either one switches to the device timeline and seeks
     * the device.
     */
    protected TimerShaftBar.OnTimeChangeListener recordTimeListener = new TimerShaftBar.OnTimeChangeListener() {
        @Override
        public void onTimeChange(Calendar calendar) {
            if (isThumbnailMode) {
                isThumbnailMode = false;
            }

            playbackPresenter.seekDevice(calendar);
        }
    };
    /**
     * Per-second elapsed-time display. It runs until stopDownloadView or disposeTimers.
     */
    protected Disposable timeDisplayTimer = null;
    
    @Override
    public void scheduleTimeout(final int progress) {
        if (progressTimer != null) {
            progressTimer.dispose();
            progressTimer = null;
        }

        this.setLoadingState(101, (String)null);
        progressTimer = Observable.interval(0L, 500L, TimeUnit.MILLISECONDS).take(2L).map(new Function<Long, Integer>() {
            @Override
            public Integer apply(Long tick) {
                int value = progress;
                if (tick == 1L && progress < 100) {
                    SecureRandom random = new SecureRandom();
                    value = progress + random.nextInt(20);
                    if (value > 100) {
                        value = 100;
                    }
                }

                return value;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer value) {
                progressText.setText(value + "%");
                if (value == 100) {
                    setLoadingState(100, (String)null);
                    progressText.setText("0%");
                }

            }
        });
    }
    
    protected void readIntentExtras() {
        // getParcelableExtra returns null when the extra is missing. showCameraName tolerates
        // that, but the presenter then receives a null camera.
        this.cameraInfo = (DX_CameraInfo)this.getIntent().getParcelableExtra("intent_camera_info");
        // Starts the shared record-date selection at the current moment.
        RecordDateManager.getInstance().selectCloudRecord(Calendar.getInstance());
    }

    @Override
    public void showPlaybackLoading() {
        loadingTipLayout.setVisibility(View.VISIBLE);
        if (timeDisplayTimer != null) {
            timeDisplayTimer.dispose();
            timeDisplayTimer = null;
        }

        timeDisplayTimer = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                int seconds = playbackPresenter.getRecordSeconds() % 3600;
                int minutes = seconds / 60;
                int remainder = seconds % 60;
                String time = String.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(remainder));
                playTimeText.setText(time);
            }
        });
    }

    /**
     * Used only to format the two calendars that isBeforeToday compares.
     */
    protected static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void onDownloadInitialized() {
        if (this.progressDialog == null) {
            this.progressDialog = new CustomLoadingDialog(this);
            this.progressDialog.setLoadingText(StringRes.processing_tip);
        }

        if (this.progressDialog != null) {
            this.progressDialog.show();
        }

    }

    @Override
    protected void onDestroy() {
        // The presenter is called first, while the timers and dialogs still exist. Dialogs are
        // then dismissed so none outlives the activity window.
        playbackPresenter.awaitPlayerReady();
        disposeTimers();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        orientationController = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The new orientation is stored first because both layout methods read screenOrientation.
        // The video is sized before the surrounding chrome is rearranged.
        this.screenOrientation = configuration.orientation;
        this.updatePlayViewLayout();
        this.updateOrientationLayout();
        super.onConfigurationChanged(configuration);
    }

    /**
     * The days shown on the album and record tabs. Prev/next steps and the date pickers change
     * them.
     */
    protected Calendar albumCalendar = Calendar.getInstance();

    protected Calendar recordCalendar = Calendar.getInstance();

    /**
     * Shared by both thumbnail bars. Dragging switches to the thumbnail timeline and seeks the
     * cloud.
     */
    protected TimerShaftBar.OnTimeChangeListener thumbnailTimeListener = new TimerShaftBar.OnTimeChangeListener() {
        @Override
        public void onTimeChange(Calendar calendar) {
            if (!isThumbnailMode) {
                isThumbnailMode = true;
            }

            playbackPresenter.seekCloud(calendar);
        }
    };
    
    protected void togglePlayPause() {
        // State 3 pauses and state 4 resumes. The icon changes only when the presenter reports
        // success, and other states do nothing.
        if (playbackPresenter.getPlayState() == 3) {
            if (playbackPresenter.pausePlay()) {
                playPauseButton.setImageResource(DrawableRes.play_button_play);
            }
        } else if (playbackPresenter.getPlayState() == 4 && playbackPresenter.resumePlay()) {
            playPauseButton.setImageResource(DrawableRes.play_button_pause);
        }

    }

    @Override
    public void hidePlaybackLoadingState() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        startRecordButton.setVisibility(View.GONE);
        stopRecordButton.setVisibility(View.VISIBLE);
    }

    /**
     * Preselected day for the record date popup. It changes only when a day is picked there, not
     * on prev/next steps.
     */
    protected Calendar recordPickerCalendar = Calendar.getInstance();

    /**
     * RelativeLayout verbs: 2 is ABOVE, 3 is BELOW, 8 is ALIGN_BOTTOM, and an anchor of 0 removes
     * the rule. Rules persist in the view's params, so each branch clears the other branch's rule
     * before adding its own. Without that, both rules would apply after a rotation.
     */
    protected void updateTimeBarLayout() {
        if (screenOrientation == 2) {
            RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams)bottomBar.getLayoutParams();
            // In landscape the bar overlays the bottom of the play area and the controls sit just
            // above it.
            barParams.addRule(3, 0);
            barParams.addRule(8, IdRes.play_area_layout);
            bottomBar.setLayoutParams(barParams);
            bottomBar.setBackgroundColor(getResources().getColor(ColorIds.bottom_bar_landscape));
            RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams)controlLayout.getLayoutParams();
            controlParams.addRule(8, 0);
            controlParams.addRule(2, IdRes.bottom_bar);
            controlLayout.setLayoutParams(controlParams);
        } else {
            // In portrait the controls overlay the bottom of the play area and the bar moves below
            // the play area.
            RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams)controlLayout.getLayoutParams();
            controlParams.addRule(2, 0);
            int playAreaId = IdRes.play_area_layout;
            controlParams.addRule(8, playAreaId);
            controlLayout.setLayoutParams(controlParams);
            RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams)bottomBar.getLayoutParams();
            barParams.addRule(3, playAreaId);
            barParams.addRule(8, 0);
            bottomBar.setLayoutParams(barParams);
            bottomBar.setBackgroundColor(this.getResources().getColor(ColorIds.bottom_bar_portrait));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any paused playback (state 4) is resumed here, whether onPause or the user paused it.
        if (playbackPresenter.getPlayState() == 4 && playbackPresenter.resumePlay()) {
            playPauseButton.setImageResource(DrawableRes.play_button_pause);
        }

    }

    protected Calendar albumPickerCalendar = Calendar.getInstance();
    
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopListening in onStop, so rotation sensing runs only while the screen is
        // visible.
        orientationController.resumeListening();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must exist before listeners are bound, cameraInfo is read
        // before the name and presenter use it, and initPlayer creates the presenter that
        // initDefaultDates queries.
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutId());
        bindViews();
        this.bindClickListeners();
        this.readIntentExtras();
        this.showCameraName();
        this.initPlayer();
        this.initDefaultDates();
    }

    @Override
    protected void onStop() {
        orientationController.stopListening();
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only if playing, and shows the play icon so the button matches after return.
        if (playbackPresenter.getPlayState() == 3 && playbackPresenter.pausePlay()) {
            playPauseButton.setImageResource(DrawableRes.play_button_play);
        }

    }

    /**
     * Loading dialog for playback restarts. It is shown by onPlaybackStopped and hidden by
     * hideLoading.
     */
    protected CustomLoadingDialog loadingDialog = null;

    /**
     * Every listed view reports to onClick, which tells them apart by view id.
     */
    protected void bindClickListeners() {
        backButton.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        startRecordButton.setOnClickListener(this);
        stopRecordButton.setOnClickListener(this);
        loadingErrorIcon.setOnClickListener(this);
        snapshotLayout.setOnClickListener(this);
        albumTabContainer.setOnClickListener(this);
        recordTabContainer.setOnClickListener(this);
        albumDateText.setOnClickListener(this);
        albumPrevDay.setOnClickListener(this);
        albumNextDay.setOnClickListener(this);
        recordDateText.setOnClickListener(this);
        recordPrevDay.setOnClickListener(this);
        recordNextDay.setOnClickListener(this);
    }

    /**
     * Each listener is shared by the vertical and horizontal bar of its pair, so either bar
     * switches modes the same way.
     */
    protected void initTimeShaft() {
        recordTimeShaftBar.setTimerShaftLayoutListener(recordTimeListener);
        recordHorizontalBar.setTimerShaftLayoutListener(recordTimeListener);
        thumbnailBar.setTimerShaftLayoutListener(thumbnailTimeListener);
        thumbnailHorizontalBar.setTimerShaftLayoutListener(thumbnailTimeListener);
        recordAdapter = new CloudRecordAdapter(this, cameraInfo, new CloudRecordAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(RecordSelection record) {
                // Tapping a record plays it and marks the thumbnail timeline as active.
                playbackPresenter.playRecord(record);
                isThumbnailMode = true;
                recordAdapter.g();
            }
        });
        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailList.setAdapter(recordAdapter);
        thumbnailList.setItemAnimator(new DefaultItemAnimator());
        // getDimension returns pixels as a float. The cast truncates, so 16.8 px becomes 16.
        int spacing = (int)this.getResources().getDimension(DimenRes.record_item_spacing);
        thumbnailList.h(new SpaceItemDecoration2(spacing));
    }

    protected void showCameraName() {
        // The hidden header is always hidden. The name is set only when both the camera and its
        // name are present, otherwise the layout's text remains.
        hiddenHeader.setVisibility(View.GONE);
        if (cameraInfo != null) {
            String cameraName = cameraInfo.cameraName;
            if (cameraName != null) {
                cameraNameText.setText(cameraName);
            }
        }

    }

    protected void initPlayer() {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // 25dp rounded up: a density of 2.75 gives 68.75, which becomes 69 px.
        titleBarHeight = (int)Math.ceil((double)(25.0F * metrics.density));
        orientationController = new OrientationController(this, this.recordTabButton, null, this.albumTabButton);
        orientationController.startListening();
        this.setLoadingState(100, (String)null);
        controlLayout.setVisibility(View.INVISIBLE);
        // Both labels start at the current day, matching the calendars that initDefaultDates
        // queries.
        recordDateText.setText(dateFormat.format(recordCalendar.getTime()));
        albumDateText.setText(dateFormat.format(albumCalendar.getTime()));
        updatePlayViewLayout();
        // The holder callback is registered before the presenter exists and is then given the
        // current holder directly.
        surfaceView.getHolder().addCallback(surfaceCallback);
        playbackPresenter = new PlaybackPresenter2(this);
        playbackPresenter.setSurface(surfaceView.getHolder());
        playbackPresenter.setCameraInfo(cameraInfo);
        initTimeShaft();
        // Fixes the buffer at 900 × 1600 for now. surfaceChanged later replaces it with the size
        // the holder reports.
        surfaceView.getHolder().setFixedSize(900, 1600);
        // Same deferred bounds update as updatePlayViewLayout, run after the first layout pass.
        videoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setMaxSize(videoLayout.getTop(), videoLayout.getBottom());
                surfaceView.setContentSize(videoLayout.getTop(), videoLayout.getBottom());
            }
        }, 100L);
        // Single taps on the video toggle the controls, like a click on the surface.
        surfaceView.setTouchCallback(new CustomSurfaceView.TouchCallback() {
            @Override
            public void onSingleTap() {
                toggleControls();
            }
        });
    }

    protected void toggleAudio() {
        // The icon flips only when the presenter reports the sound change succeeded.
        if (playbackPresenter.isSoundOpen()) {
            if (playbackPresenter.closeSound()) {
                audioButton.setImageResource(DrawableRes.sound_off);
            }
        } else if (playbackPresenter.openSound()) {
            audioButton.setImageResource(DrawableRes.sound_on);
        }

    }

    // Moves the given day to its last second and returns whether it still lies before the start of today
    protected boolean isBeforeToday(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. The passed calendar is changed
        // in place, so its time of day stays at 23:59:59 after the call.
        today.set(11, 0);
        today.set(12, 0);
        today.set(13, 0);
        calendar.set(11, 23);
        calendar.set(12, 59);
        calendar.set(13, 59);
        DateFormat format = dateTimeFormat;
        String selectedLog = "\u65f6\u95f4\u6bd4\u8f83 \u6240\u9009\u62e9\u65f6\u95f4\uff1a" + format.format(calendar.getTime());
        String todayLog = "\u65f6\u95f4\u6bd4\u8f83 \u5f53\u5929\u65f6\u95f4\uff1a" + format.format(today.getTime());
        return calendar.compareTo(today) < 0;
    }

    @Override
    public void showRecordList(List<RecordSelection> records) {
        if (records != null && records.size() > 0) {
            ArrayList<TimeShaftItem> items = new ArrayList<>();

            for(int index = 0; index < records.size(); ++index) {
                items.add(new TimeShaftItem(records.get(index).getHikFile().getStartCalendar().getTimeInMillis(), records.get(index).getHikFile().getEndCalendar().getTimeInMillis(), 1));
            }

            thumbnailBar.setTimeShaftItems(items);
            thumbnailHorizontalBar.setTimeShaftItems(items);
            this.setThumbnailListVisible(true);
        } else {
            this.setThumbnailListVisible(false);
        }

        recordAdapter.setRecords(records);
        recordAdapter.g();
    }

    /**
     * Both calendars still hold the moment they were created, so both tabs first load the current
     * day.
     */
    protected void initDefaultDates() {
        this.seekRecordPlayback(recordCalendar);
        this.seekAlbumPlayback(albumCalendar);
    }

    @Override
    public void showNewRecordList(List<RecordSelection> records) {
        if (records != null && records.size() > 0) {
            ArrayList<TimeShaftItem> items = new ArrayList<>();

            for(int index = 0; index < records.size(); ++index) {
                items.add(new TimeShaftItem(records.get(index).getHikFile().getStartCalendar().getTimeInMillis(), records.get(index).getHikFile().getEndCalendar().getTimeInMillis(), 2));
            }

            recordTimeShaftBar.setTimeShaftItems(items);
            recordHorizontalBar.setTimeShaftItems(items);
            this.setRecordTimeShaftVisible(true);
        } else {
            this.setRecordTimeShaftVisible(false);
        }

    }

    @Override
    public void onSoundOn() {
        AppSettingsHelper.getInstance(this.getApplication()).apply(AppSettingsHelper.DEFAULT_MODE);
    }

    protected SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Matches the buffer to each reported size, replacing the 900 × 1600 set in
            // initPlayer.
            holder.setFixedSize(width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            playbackPresenter.setSurface(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Hands null so the presenter is not left pointing at a destroyed surface.
            playbackPresenter.setSurface(null);
        }
    };
}
