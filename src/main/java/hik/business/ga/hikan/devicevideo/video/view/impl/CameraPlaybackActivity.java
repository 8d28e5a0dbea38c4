/*
 * Drives a camera playback screen: it lists the cloud-stored and device-stored recordings for a
 * chosen day, draws them on vertical and horizontal time bars, and plays the selected one on a
 * surface view. Playback work goes to a PlaybackController (a PlaybackPresenter built with this
 * activity as its PlaybackView). This class turns taps, date changes, seek-bar drags and time-bar
 * drags into presenter calls, and it handles messages posted to playbackHandler and uiHandler. The
 * flag isCloudPlayback decides which of selectedCloudFile or selectedDeviceFile, and which pair of
 * time bars, the progress and seek arithmetic uses. onCreate must bind views before initData and
 * initPlayerViews, because those create the adapters and the OrientationController that
 * loadRecords and onStart need.
 */
package hik.business.ga.hikan.devicevideo.video.view.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.PinnedHeaderListView;

import app.common.constant.ColorIds;
import app.common.constant.DimenRes;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.device.info.DateUtils;
import app.device.info.OrientationController;
import app.device.info.ToastUtils;
import app.playback.PlaybackController;
import app.playback.adapter.CloudRecordAdapter;
import app.playback.adapter.DeviceRecordAdapter;
import app.playback.adapter.RecordTimelineAdapter;
import app.playback.calendar.RecordCalendarPopup;
import app.playback.control2.PlaybackPresenter;
import app.playback.loader.RecordSelection;
import app.playback.model.CloudHourGroup;
import app.playback.model.DeviceHourGroup;
import app.playback.speed.PlaybackSpeedPopup;
import app.playback.view.PlaybackView;

import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.CustomSurfaceView;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.recyclerview.SpaceItemDecoration2;
import hik.business.ga.hikan.common.widget.timeshaftbar.TimeShaftItem;
import hik.business.ga.hikan.common.widget.timeshaftbar.TimerShaftBar;
import hik.business.ga.hikan.common.widget.timeshaftbar.TimerShaftHorizontalBar2;
import hik.business.ga.hikan.devicevideo.album.view.impl.AlbumActivity;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 摄像机录像回放页面
 */
public class CameraPlaybackActivity extends AppCompatActivity
        implements PlaybackView, View.OnClickListener {

    /**
     * dateTimeFormat only builds local trace strings, in isDateBeforeToday and the list-selection
     * listeners. dayFormat produces the date labels above the cloud and device lists.
     */
    protected static final DateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    protected static final DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Created and started in initPlayerViews, resumed in onStart, stopped in onStop and set to
     * null in onDestroy, so onStart relies on initPlayerViews having run in onCreate.
     */
    protected OrientationController lifecycleHelper = null;
    /**
     * True between onStop and onStart. showNoData, onPlaybackPaused and stopLocalRecord read it to
     * choose between an animated swap of the record buttons through rotateUtil and a plain
     * visibility change.
     */
    protected boolean isInBackground = false;
    protected DX_CameraInfo cameraInfo;
    /**
     * Holds Configuration.orientation values: 1 means portrait and 2 means landscape. It starts as
     * portrait and changes only in onConfigurationChanged, before the layout is refreshed.
     */
    protected int orientation = 1;
    /**
     * Captured once in initData from the display metrics and not refreshed on rotation.
     * setupPlayerSize therefore swaps them itself for landscape.
     */
    protected int screenWidth, screenHeight;
    /**
     * Pixel height subtracted from the screen height when the portrait player size is computed;
     * set in initData as ceil(25 * density).
     */
    protected int controlBarOffset;
    protected RelativeLayout portraitControlLayout;
    protected RelativeLayout deviceNameContainer;
    protected TextView cameraNameText;
    protected RelativeLayout backArea;
    protected CustomSurfaceView playSurfaceView;
    protected LinearLayout playViewContainer;
    protected LinearLayout controlBar;
    protected RecyclerView dayRecycler;
    protected RecordTimelineAdapter cloudDayAdapter;
    protected SeekBar progressBar;
    protected ImageButton playPauseButton;
    protected RelativeLayout portraitTitleBar;
    protected CheckTextButton cloudTabCheck;
    protected View titleDivider;
    protected LinearLayout landscapeBottomBar;
    protected LinearLayout landscapeTimeShaftPanel;
    protected RelativeLayout timeShaftAnchor;
    protected TimerShaftHorizontalBar2 cloudShaftHorizontalBar;
    protected LinearLayout devicePanel;
    protected LinearLayout cloudShaftPanel;
    protected LinearLayout deviceShaftPanel;
    protected TimerShaftBar cloudShaftBar;
    protected PinnedHeaderListView deviceRecordList;
    protected TextView deviceDateText;
    protected LinearLayout devicePrevDayButton;
    protected LinearLayout deviceNextDayButton;
    protected PinnedHeaderListView cloudRecordList;
    protected TextView cloudDateText;
    protected LinearLayout cloudPrevDayButton;
    protected LinearLayout cloudNextDayButton;
    protected TimerShaftHorizontalBar2 deviceShaftHorizontalBar;
    protected TimerShaftBar deviceShaftBar;
    protected LinearLayout deviceListPanel;
    protected TextView cloudTabText;
    protected TextView deviceTabText;
    protected RelativeLayout noDeviceRecordPanel;
    protected RelativeLayout noCloudRecordPanel;
    protected ImageView errorIcon;
    protected LinearLayout loadingLayout;
    protected ProgressBar loadingProgress;
    protected TextView percentText;
    protected TextView messageText;
    /**
     * The recording whose times anchor progress: the seek-bar value in seconds is always measured
     * from the start time of whichever of these two matches isCloudPlayback.
     */
    protected EZCloudRecordFile selectedCloudFile = null;
    protected EZDeviceRecordFile selectedDeviceFile = null;
    /**
     * Defaults to cloud mode. Cloud list, cloud bar and day-strip selections set it to true;
     * device list and device bar selections set it to false.
     */
    protected boolean isCloudPlayback = true;
    /**
     * deviceDate and cloudDate are the days shown and stepped by the prev/next buttons. The
     * picked-date fields below are what the calendar popup receives as its current selection.
     */
    protected Calendar deviceDate = Calendar.getInstance();
    protected Calendar cloudDate = Calendar.getInstance();
    protected CustomLoadingDialog loadingDialog = null;
    protected TextView currentTimeText;
    protected TextView totalTimeText;
    protected Calendar cloudPickedDate = Calendar.getInstance();
    protected Calendar devicePickedDate = Calendar.getInstance();
    protected LinearLayout cloudModeButton;
    protected LinearLayout deviceModeButton;
    protected CustomLoadingDialog waitingDialog = null;
    /**
     * Despite the name, this holds the seek-bar progress in seconds, saved in onPause and cleared
     * in onPlaybackError. Zero makes the play button restart the file; any other value resumes at
     * start + value seconds.
     */
    protected int pausedPercent = 0;
    protected ImageButton soundButton;
    protected PlaybackController playbackPresenter;
    protected ImageButton captureButton;
    protected ImageButton recordStopButton;
    protected FrameLayout recordButtonContainer;
    protected ImageButton recordStartButton;
    protected CheckTextButton cloudTabCheckButton;
    protected ImageView snapshotErrorIcon;
    protected RelativeLayout snapshotPanel;
    protected ImageView snapshotImage;
    protected Context appContext;
    protected SurfaceHolder surfaceHolder;
    protected CloudRecordAdapter cloudRecordAdapter;
    protected DeviceRecordAdapter deviceRecordAdapter;
    protected RotateViewUtil rotateUtil;
    /**
     * Current speed chosen in PlaybackSpeedPopup, passed back to the popup so it can show the
     * active choice.
     */
    int playbackRate = 1;
    protected RelativeLayout playerContainer;
    protected LinearLayout recordingIndicator;
    protected ImageView recordBlinkIcon;
    protected TextView recordStatusText;
    protected ImageView cloudTabIcon;
    protected ImageView deviceTabIcon;
    protected RelativeLayout playbackRateButton;
    protected View titleBarBackArea;

    /**
     * 获取远程数据
     */
    protected void loadRecords() {
        // Without camera info no serial or channel can be sent, so the overlay message replaces
        // the controls and nothing is loaded.
        if (cameraInfo == null) {
            showMessage(getString(StringRes.CAMERA_INFO_MISSING));
            return;
        }
        // Same presenter call the cloud mode button makes; then each list loads for its own day,
        // which both start at today.
        playbackPresenter.setSoundEnabled(true);
        loadCloudRecordsForDate(cloudDate);
        loadDeviceRecordsForDate(deviceDate);
    }

    @Override
    public void showToast(String message) {
        // Puts the message in the overlay through state 102, shows the pause icon, and disables
        // sound, capture and record-stop until resumePlayback or onRecordStarted enables them
        // again.
        setViewState(102, message);
        playPauseButton.setImageResource(DrawableRes.PAUSE_ICON);
        soundButton.setEnabled(false);
        captureButton.setEnabled(false);
        recordStopButton.setEnabled(false);
    }

    protected void refreshLayout() {
        // Size is set first so that updateLandscapeLayout rearranges views around the new player
        // dimensions.
        setupPlayerSize();
        updateLandscapeLayout();
    }

    protected void removeHandlerCallbacks() {
        // A null token removes every pending message and callback, including the delayed 1001
        // percent updates, so none run after the activity is gone.
        playbackHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
    }

    protected void adjustPlayerLayoutForOrientation() {
        // RelativeLayout rule 3 is BELOW, 2 is ABOVE and 8 is ALIGN_BOTTOM, and addRule(verb, 0)
        // removes a rule. In landscape the time-bar panel is pinned to the bottom of the anchor
        // and the control bar sits above that panel, so both overlay the full-screen video.
        if (orientation == 2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) landscapeTimeShaftPanel.getLayoutParams();
            params.addRule(3, 0);
            params.addRule(8, IdRes.TIME_SHAFT_ANCHOR);
            landscapeTimeShaftPanel.setLayoutParams(params);
            landscapeTimeShaftPanel.setBackgroundColor(getResources().getColor(ColorIds.COLOR_BG_LANDSCAPE));
            RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
            controlParams.addRule(8, 0);
            controlParams.addRule(2, IdRes.LANDSCAPE_TIME_SHAFT_PANEL);
            controlBar.setLayoutParams(controlParams);
        } else {
            // Portrait reverses this: the control bar aligns to the anchor's bottom and the
            // time-bar panel moves below the anchor, out of the video area.
            RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
            controlParams.addRule(2, 0);
            controlParams.addRule(8, IdRes.TIME_SHAFT_ANCHOR);
            controlBar.setLayoutParams(controlParams);
            RelativeLayout.LayoutParams shaftParams = (RelativeLayout.LayoutParams) landscapeTimeShaftPanel.getLayoutParams();
            shaftParams.addRule(3, IdRes.TIME_SHAFT_ANCHOR);
            shaftParams.addRule(8, 0);
            landscapeTimeShaftPanel.setLayoutParams(shaftParams);
            landscapeTimeShaftPanel.setBackgroundColor(getResources().getColor(ColorIds.COLOR_BG_PORTRAIT));
        }
    }

    /**
     * Overlay states: 100 hides loading, message and error icon; 101 shows only the loading
     * layout; 102 shows only the message text; 103 shows only the error icon, which is clickable
     * and restarts playback. Other values change nothing.
     */
    protected void setViewState(int state, String text) {
        switch (state) {
            case 100:
                loadingLayout.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                errorIcon.setVisibility(View.GONE);
                break;
            case 101:
                loadingLayout.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                errorIcon.setVisibility(View.GONE);
                break;
            case 102:
                // A null or empty text is shown as an empty string, so the message view can appear
                // blank.
                String displayText = TextUtils.isEmpty(text) ? "" : text;
                loadingLayout.setVisibility(View.GONE);
                messageText.setText(displayText);
                messageText.setVisibility(View.VISIBLE);
                errorIcon.setVisibility(View.GONE);
                break;
            case 103:
                loadingLayout.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                errorIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    protected void setupPlayerSize() {
        // 0.5625 is a 9:16 ratio: on a 1080 px wide portrait screen the requested height is 607
        // px, within a bound of screenHeight - controlBarOffset.
        RelativeLayout.LayoutParams params = Utils.getPlayViewLp(0.5625, orientation, screenWidth,
                (int) (screenWidth * 0.5625f), screenWidth, orientation == 1 ? (screenHeight - controlBarOffset) : screenHeight);
        if (orientation == 2) {
            // In landscape the captured portrait sizes are swapped, for example 1080x1920 becomes
            // a 1920x1080 player that fills the rotated screen.
            params = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
        }
        // Only width and height are carried into fresh params, so no layout rules from the
        // previous params remain.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params.width, params.height);
        playViewContainer.setLayoutParams(layoutParams);
        playSurfaceView.refreshDisplaySize();
        // Delayed by 100 ms so that getTop and getBottom are read after the container has been
        // laid out with its new size.
        playViewContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                playSurfaceView.setMaxSize(playViewContainer.getTop(), playViewContainer.getBottom());
                playSurfaceView.setContentSize(playViewContainer.getTop(), playViewContainer.getBottom());
            }
        }, 100);
        playSurfaceView.resetLayoutState();
    }

    /**
     * 播放结束后，进度条跳到最后
     */
    public void syncProgressToDuration() {
        // Duration in seconds: a file from 10:00:00 to 10:05:00 gives 300000 ms, so 300. This
        // moves the bar to its max, as set in onRecordStarted.
        int seconds;
        if (isCloudPlayback) {
            seconds = (int) (selectedCloudFile.getStopTime().getTimeInMillis() - selectedCloudFile.getStartTime().getTimeInMillis()) / 1000;
        } else {
            seconds = (int) (selectedDeviceFile.getStopTime().getTimeInMillis() - selectedDeviceFile.getStartTime().getTimeInMillis()) / 1000;
        }
        progressBar.setProgress(seconds);
        loadingProgress.setProgress(seconds);
    }

    @Override
    public boolean isPlaying() {
        // Reports whether the snapshot panel is showing; showRecordStatus makes it visible and
        // onPlaybackResumed hides it.
        return snapshotPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * 切换到设备录像页签
     */
    @Override
    public void showLoading() {
        // Marks the device tab as active, shows deviceListPanel, hides devicePanel and redraws the
        // device list.
        deviceTabIcon.setImageResource(DrawableRes.DEVICE_TAB_ICON_ACTIVE);
        deviceTabText.setTextColor(getResources().getColor(ColorIds.TAB_TEXT_ACTIVE));
        cloudTabIcon.setImageResource(DrawableRes.CLOUD_TAB_ICON);
        cloudTabText.setTextColor(getResources().getColor(ColorIds.TAB_TEXT_INACTIVE));
        deviceListPanel.setVisibility(View.VISIBLE);
        devicePanel.setVisibility(View.GONE);
        deviceRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        // The reverse of showLoading: the cloud tab becomes active, devicePanel is shown,
        // deviceListPanel is hidden and the cloud list redraws.
        cloudTabIcon.setImageResource(DrawableRes.CLOUD_TAB_ICON_ACTIVE);
        cloudTabText.setTextColor(getResources().getColor(ColorIds.TAB_TEXT_ACTIVE));
        deviceTabIcon.setImageResource(DrawableRes.DEVICE_TAB_ICON);
        deviceTabText.setTextColor(getResources().getColor(ColorIds.TAB_TEXT_INACTIVE));
        devicePanel.setVisibility(View.VISIBLE);
        deviceListPanel.setVisibility(View.GONE);
        cloudRecordAdapter.notifyDataSetChanged();
    }

    /**
     * 设置云录像时间轴、录像列表显隐状态
     */
    public void setCloudListVisible(boolean visible) {
        // An empty day hides both the cloud time bar and the horizontal day strip and shows the
        // no-record panel instead.
        if (visible) {
            cloudShaftPanel.setVisibility(View.VISIBLE);
            dayRecycler.setVisibility(View.VISIBLE);
            noCloudRecordPanel.setVisibility(View.GONE);
        } else {
            cloudShaftPanel.setVisibility(View.GONE);
            dayRecycler.setVisibility(View.GONE);
            noCloudRecordPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置设备录像时间轴显隐状态
     */
    public void setDeviceListVisible(boolean visible) {
        // Unlike the cloud version, the day strip is left alone, because it only holds cloud
        // records.
        if (visible) {
            deviceShaftPanel.setVisibility(View.VISIBLE);
            noDeviceRecordPanel.setVisibility(View.GONE);
        } else {
            deviceShaftPanel.setVisibility(View.GONE);
            noDeviceRecordPanel.setVisibility(View.VISIBLE);
        }
    }

    protected PlaybackSpeedPopup speedPopup;

    /**
     * The popup is built once and reused. Its listener casts the presenter to PlaybackPresenter,
     * which holds because initData always creates that type.
     */
    protected void showPlaybackRateDialog() {
        if (speedPopup == null) {
            speedPopup = new PlaybackSpeedPopup(this, new PlaybackSpeedPopup.SpeedSelectListener() {
                @Override
                public void onSpeedSelected(int speed) {
                    playbackRate = speed;
                    ((PlaybackPresenter) playbackPresenter).setPlaybackSpeed(speed);
                    String logMessage = "setPlaybackRate: after set playrate =" + speed;
                }
            });
        }
        // Receives the current mode and rate so each opening reflects the last selection.
        speedPopup.showAt(playerContainer, isCloudPlayback, playbackRate);
    }

    @Override
    public void onPlaybackError() {
        // Shows 0% and clears pausedPercent, so the next play tap calls setPlaybackDate(null)
        // instead of resuming at a saved offset.
        showLoadingPercent(0);
        pausedPercent = 0;
    }

    protected void updateRecordRights() {
        // Both rights come from the account held by the UserInfo singleton; INVISIBLE keeps the
        // missing buttons' space so the control bar does not shift.
        boolean hasScreenshot = UserInfo.getInstance().getAccountInfo().hasRightDeviceScreenShot();
        boolean hasRecord = UserInfo.getInstance().getAccountInfo().hasRightDeviceRecording();
        if (hasScreenshot) {
            captureButton.setVisibility(View.VISIBLE);
        } else {
            captureButton.setVisibility(View.INVISIBLE);
        }
        if (hasRecord) {
            recordButtonContainer.setVisibility(View.VISIBLE);
        } else {
            recordButtonContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void showLoadingPercent(int percent) {
        // The tag keeps the latest percent so that uiHandler can tell whether its delayed 1001
        // message is still current. For example, 40 shows "40%" and posts a check one second
        // later.
        percentText.setTag(percent);
        percentText.setText(percent + "%");
        setViewState(101, null);
        Message message = uiHandler.obtainMessage();
        message.what = 1001;
        message.arg1 = percent;
        uiHandler.sendMessageDelayed(message, 1000);
    }

    protected void updateLandscapeLayout() {
        // Portrait restores title bar, bottom bar and divider, hides the landscape time-bar panel
        // and check button, leaves fullscreen and lets the player wrap its height.
        if (orientation == 1) {
            portraitControlLayout.setVisibility(View.VISIBLE);
            landscapeBottomBar.setVisibility(View.VISIBLE);
            cloudTabCheck.setVisibility(View.GONE);
            portraitTitleBar.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            landscapeTimeShaftPanel.setVisibility(View.GONE);
            adjustPlayerLayoutForOrientation();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            playerContainer.setLayoutParams(playerParams);
        } else {
            // Landscape hides the portrait chrome, enters fullscreen and makes the player fill the
            // parent. The control bar starts hidden until a tap toggles it in onPlaybackStopped.
            portraitControlLayout.setVisibility(View.GONE);
            landscapeBottomBar.setVisibility(View.GONE);
            cloudTabCheck.setVisibility(View.VISIBLE);
            portraitTitleBar.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
            cloudShaftHorizontalBar.setTextColorDefault(false);
            deviceShaftHorizontalBar.setTextColorDefault(false);
            // Only the horizontal bar for the current mode is shown, so switching mode while in
            // landscape needs another call here to swap the bars.
            if (!isCloudPlayback) {
                deviceShaftHorizontalBar.setVisibility(View.VISIBLE);
                cloudShaftHorizontalBar.setVisibility(View.GONE);
            } else {
                deviceShaftHorizontalBar.setVisibility(View.GONE);
                cloudShaftHorizontalBar.setVisibility(View.VISIBLE);
            }
            controlBar.setVisibility(View.GONE);
            adjustPlayerLayoutForOrientation();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerContainer.setLayoutParams(playerParams);
        }
    }

    /**
     * 显示云存储录像列表
     */
    @Override
    public void showCloudRecordFiles(List<CloudHourGroup> hourGroups, List<EZCloudRecordFile> files) {
        // Any playback is stopped and the camera released before the lists change, in both modes.
        playbackPresenter.stopPlayback();
        playbackPresenter.releaseCamera();
        cloudRecordAdapter.setGroups(hourGroups);
        cloudRecordAdapter.notifyDataSetChanged();
        if (files != null && files.size() > 0) {
            ArrayList<TimeShaftItem> timeShaftItems = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                // Each file becomes one bar segment from its start to its stop in epoch ms; the
                // type is 1 here and 2 for device segments.
                timeShaftItems.add(new TimeShaftItem(files.get(i).getStartTime().getTimeInMillis(), files.get(i).getStopTime().getTimeInMillis(), 1));
            }
            cloudShaftBar.setTimeShaftItems(timeShaftItems);
            cloudShaftHorizontalBar.setTimeShaftItems(timeShaftItems);
            setCloudListVisible(true);
        } else {
            setCloudListVisible(false);
        }
        // The day strip gets the raw list even when it is null or empty, so its adapter sees the
        // same day as the lists.
        cloudDayAdapter.setRecords(files);
        cloudDayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRecordStopped() {
        // Hides the control bar, clears the overlay and turns off surface clicks until
        // onRecordStarted enables them again.
        controlBar.setVisibility(View.INVISIBLE);
        setViewState(100, null);
        playSurfaceView.setClickable(false);
    }

    @Override
    public void refreshPlaybackUi() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void closeSound() {
        soundButton.setImageResource(DrawableRes.SOUND_OFF_ICON);
    }

    @Override
    public void onPlaybackFinished() {
        // Created once and reused; refreshPlaybackUi dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        loadingDialog.setMessage(StringRes.LOADING_MESSAGE);
        loadingDialog.show();
    }

    @Override
    public void showNoData() {
        // Leaves recordStopButton visible and recordStartButton gone, hides the recording
        // indicator and closes the waiting dialog.
        ToastUtils.show(appContext, StringRes.NO_DATA);
        if (isInBackground) {
            rotateUtil.applyRotation(recordButtonContainer, recordStartButton, recordStopButton, 0, 90);
        } else {
            recordStartButton.setVisibility(View.GONE);
            recordStopButton.setVisibility(View.VISIBLE);
        }
        recordingIndicator.setVisibility(View.GONE);
        hideWaitingDialog();
    }

    @Override
    public void setSelectedDate(Calendar cal) {
        // Elapsed seconds from the selected file's start: a start of 08:00:00 and a calendar at
        // 08:01:30 give 90, shown as the progress and the time text.
        int seconds;
        if (isCloudPlayback) {
            seconds = (int) (cal.getTimeInMillis() - selectedCloudFile.getStartTime().getTimeInMillis()) / 1000;
        } else {
            seconds = (int) (cal.getTimeInMillis() - selectedDeviceFile.getStartTime().getTimeInMillis()) / 1000;
        }
        progressBar.setProgress(seconds);
        currentTimeText.setText(DateUtils.formatDuration(seconds));
        // Only the two bars for the current mode move their play marker.
        if (!isCloudPlayback) {
            deviceShaftBar.setPlayCalendar(cal);
            deviceShaftHorizontalBar.setPlayCalendar(cal);
        } else {
            cloudShaftHorizontalBar.setPlayCalendar(cal);
            cloudShaftBar.setPlayCalendar(cal);
        }
    }

    @Override
    public void onPlaybackPaused() {
        // The opposite swap to showNoData: recordStartButton ends visible, and the recording
        // indicator appears with its status text.
        if (isInBackground) {
            rotateUtil.applyRotation(recordButtonContainer, recordStopButton, recordStartButton, 0, 90);
        } else {
            recordStopButton.setVisibility(View.GONE);
            recordStartButton.setVisibility(View.VISIBLE);
        }
        recordStatusText.setText(StringRes.RECORDING_STATUS);
        recordingIndicator.setVisibility(View.VISIBLE);
        hideWaitingDialog();
    }

    @Override
    public void onPlaybackResumed() {
        // Hides the snapshot panel and drops the bitmap, so isPlaying returns false afterwards.
        snapshotPanel.setVisibility(View.GONE);
        snapshotImage.setImageBitmap(null);
        snapshotErrorIcon.setVisibility(View.GONE);
    }

    @Override
    public void showRecordStatus(String bitmapPath, boolean success) {
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves the
        // image empty; the error icon depends only on the success flag.
        snapshotImage.setImageBitmap(BitmapFactory.decodeFile(bitmapPath));
        if (success) {
            snapshotErrorIcon.setVisibility(View.GONE);
        } else {
            snapshotErrorIcon.setVisibility(View.VISIBLE);
        }
        snapshotPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordStarted() {
        // Re-enables surface taps, clears the overlay and shows the control bar for the new
        // playback.
        playSurfaceView.setClickable(true);
        setViewState(100, null);
        controlBar.setVisibility(View.VISIBLE);
        // In cloud mode the selected file's start is marked in RecordSelection and the day strip
        // redraws; in device mode the cloud mark is reset.
        if (isCloudPlayback) {
            RecordSelection.getInstance().selectCloudRecord(selectedCloudFile.getStartTime());
            cloudDayAdapter.notifyDataSetChanged();
            String logMessage = "handlePlaybackSuccess: selCloudRecord Index=" + playbackPresenter.getPlayStatus();
            dayRecycler.d1(playbackPresenter.getPlayStatus());
        } else {
            RecordSelection.getInstance().resetCloudStart();
            cloudDayAdapter.notifyDataSetChanged();
        }
        currentTimeText.setText(StringRes.PLACEHOLDER_TIME);
        progressBar.setProgress(0);
        // The bar runs from 0 to the file length in seconds, for example 0..1800 for a 30-minute
        // file, which setSelectedDate and seeks then index.
        int totalSeconds;
        if (isCloudPlayback) {
            totalSeconds = (int) (selectedCloudFile.getStopTime().getTimeInMillis() - selectedCloudFile.getStartTime().getTimeInMillis()) / 1000;
        } else {
            totalSeconds = (int) (selectedDeviceFile.getStopTime().getTimeInMillis() - selectedDeviceFile.getStartTime().getTimeInMillis()) / 1000;
        }
        progressBar.setMax(totalSeconds);
        totalTimeText.setText(DateUtils.formatDuration(totalSeconds));
        playPauseButton.setImageResource(DrawableRes.PLAYING_ICON);
        soundButton.setEnabled(true);
        captureButton.setEnabled(true);
        recordStopButton.setEnabled(true);
        // Refresh only the bars for the current mode.
        if (!isCloudPlayback) {
            deviceShaftBar.refresh();
            deviceShaftHorizontalBar.refresh();
        } else {
            cloudShaftHorizontalBar.refresh();
            cloudShaftBar.refresh();
        }
    }

    @Override
    public void onPlaybackStopped() {
        // Toggles the control bar; in landscape the time-bar panel follows it, so both appear or
        // disappear together.
        if (controlBar.getVisibility() == View.VISIBLE) {
            controlBar.setVisibility(View.GONE);
            if (orientation == 2) {
                landscapeTimeShaftPanel.setVisibility(View.GONE);
            }
        } else {
            controlBar.setVisibility(View.VISIBLE);
            if (orientation == 2) {
                landscapeTimeShaftPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideTimeBar() {
        // Shows a fixed Chinese message saying there is no permission to play back recordings.
        setViewState(102, "暂无权限进行录像回放！");
    }

    public void hideWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Every other method reads these fields, so this must run first; onCreate calls it right after
     * setContentView.
     */
    protected void bindViews() {
        portraitControlLayout = findViewById(IdRes.PORTRAIT_CONTROL_LAYOUT);
        cameraNameText = findViewById(IdRes.CAMERA_NAME_TEXT);
        deviceNameContainer = findViewById(IdRes.DEVICE_NAME_CONTAINER);
        backArea = findViewById(IdRes.BACK_AREA);
        playSurfaceView = findViewById(IdRes.PLAY_SURFACE_VIEW);
        playViewContainer = findViewById(IdRes.PLAY_VIEW_CONTAINER);
        loadingLayout = findViewById(IdRes.LOADING_LAYOUT);
        percentText = findViewById(IdRes.PERCENT_TEXT);
        messageText = findViewById(IdRes.MESSAGE_TEXT);
        errorIcon = findViewById(IdRes.ERROR_ICON);
        controlBar = findViewById(IdRes.CONTROL_BAR);
        currentTimeText = findViewById(IdRes.CURRENT_TIME_TEXT);
        progressBar = findViewById(IdRes.PROGRESS_BAR);
        totalTimeText = findViewById(IdRes.TOTAL_TIME_TEXT);
        playPauseButton = findViewById(IdRes.PLAY_PAUSE_BUTTON);
        soundButton = findViewById(IdRes.SOUND_BUTTON);
        captureButton = findViewById(IdRes.CAPTURE_BUTTON);
        recordButtonContainer = findViewById(IdRes.RECORD_BUTTON_CONTAINER);
        recordStopButton = findViewById(IdRes.RECORD_STOP_BUTTON);
        recordStartButton = findViewById(IdRes.RECORD_START_BUTTON);
        cloudTabCheckButton = findViewById(IdRes.CLOUD_TAB_CHECK_BUTTON);
        portraitTitleBar = findViewById(IdRes.PORTRAIT_TITLE_BAR);
        titleDivider = findViewById(IdRes.TITLE_DIVIDER);
        cloudTabCheck = findViewById(IdRes.CLOUD_TAB_CHECK);
        loadingProgress = findViewById(IdRes.LOADING_PROGRESS);
        recordingIndicator = findViewById(IdRes.RECORDING_INDICATOR);
        recordBlinkIcon = findViewById(IdRes.RECORD_BLINK_ICON);
        recordStatusText = findViewById(IdRes.RECORD_STATUS_TEXT);
        snapshotPanel = findViewById(IdRes.SNAPSHOT_PANEL);
        snapshotImage = findViewById(IdRes.SNAPSHOT_IMAGE);
        snapshotErrorIcon = findViewById(IdRes.SNAPSHOT_ERROR_ICON);
        landscapeBottomBar = findViewById(IdRes.LANDSCAPE_BOTTOM_BAR);
        cloudTabIcon = findViewById(IdRes.CLOUD_TAB_ICON);
        deviceTabIcon = findViewById(IdRes.DEVICE_TAB_ICON);
        deviceRecordList = findViewById(IdRes.DEVICE_RECORD_LIST);
        deviceDateText = findViewById(IdRes.DEVICE_DATE_TEXT);
        devicePrevDayButton = findViewById(IdRes.DEVICE_PREV_DAY_BUTTON);
        deviceNextDayButton = findViewById(IdRes.DEVICE_NEXT_DAY_BUTTON);
        deviceListPanel = findViewById(IdRes.DEVICE_LIST_PANEL);
        cloudPrevDayButton = findViewById(IdRes.CLOUD_PREV_DAY_BUTTON);
        cloudDateText = findViewById(IdRes.CLOUD_DATE_TEXT);
        cloudNextDayButton = findViewById(IdRes.CLOUD_NEXT_DAY_BUTTON);
        cloudRecordList = findViewById(IdRes.CLOUD_RECORD_LIST);
        devicePanel = findViewById(IdRes.DEVICE_PANEL);
        noDeviceRecordPanel = findViewById(IdRes.NO_DEVICE_RECORD_PANEL);
        noCloudRecordPanel = findViewById(IdRes.NO_CLOUD_RECORD_PANEL);
        cloudTabText = findViewById(IdRes.CLOUD_TAB_TEXT);
        deviceTabText = findViewById(IdRes.DEVICE_TAB_TEXT);
        deviceShaftBar = findViewById(IdRes.DEVICE_SHAFT_BAR);
        deviceShaftPanel = findViewById(IdRes.DEVICE_SHAFT_PANEL);
        cloudShaftHorizontalBar = findViewById(IdRes.CLOUD_SHAFT_HORIZONTAL_BAR);
        deviceShaftHorizontalBar = findViewById(IdRes.DEVICE_SHAFT_HORIZONTAL_BAR);
        landscapeTimeShaftPanel = findViewById(IdRes.LANDSCAPE_TIME_SHAFT_PANEL);
        timeShaftAnchor = findViewById(IdRes.TIME_SHAFT_ANCHOR);
        playerContainer = findViewById(IdRes.PLAYER_CONTAINER);
        cloudShaftPanel = findViewById(IdRes.CLOUD_SHAFT_PANEL);
        cloudShaftBar = findViewById(IdRes.CLOUD_SHAFT_BAR);
        dayRecycler = findViewById(IdRes.DAY_RECYCLER);
        cloudModeButton = findViewById(IdRes.CLOUD_MODE_BUTTON);
        deviceModeButton = findViewById(IdRes.DEVICE_MODE_BUTTON);
        playbackRateButton = findViewById(IdRes.PLAYBACK_RATE_BUTTON);
        titleBarBackArea = findViewById(IdRes.TITLE_BAR_BACK_AREA);
    }

    /**
     * All of these route to onClick, which dispatches on the view id.
     */
    protected void bindClickListeners() {
        backArea.setOnClickListener(this);
        playSurfaceView.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        errorIcon.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        recordStopButton.setOnClickListener(this);
        recordStartButton.setOnClickListener(this);
        snapshotPanel.setOnClickListener(this);
        cloudModeButton.setOnClickListener(this);
        deviceModeButton.setOnClickListener(this);
        cloudDateText.setOnClickListener(this);
        cloudPrevDayButton.setOnClickListener(this);
        cloudNextDayButton.setOnClickListener(this);
        deviceDateText.setOnClickListener(this);
        devicePrevDayButton.setOnClickListener(this);
        deviceNextDayButton.setOnClickListener(this);
        playbackRateButton.setOnClickListener(this);
        titleBarBackArea.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait; only a back press in portrait closes the
        // screen.
        if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == IdRes.BACK_AREA) {
            finish();
        } else if (viewId == IdRes.PLAY_SURFACE_VIEW) {
            playbackPresenter.resumePlayback();
        } else if (viewId == IdRes.PLAY_PAUSE_BUTTON || viewId == IdRes.ERROR_ICON) {
            // The play/pause button and the error icon share this path: with no saved progress the
            // presenter gets null, otherwise the time from getCurrentPlayTime.
            if (pausedPercent == 0) {
                playbackPresenter.setPlaybackDate(null);
            } else {
                Calendar playTime = getCurrentPlayTime();
                playbackPresenter.setPlaybackDate(playTime);
            }
        } else if (viewId == IdRes.SOUND_BUTTON) {
            // The sound, capture and record buttons only hand work to the presenter, passing
            // uiHandler where it will post messages back.
            playbackPresenter.showControls();
        } else if (viewId == IdRes.CAPTURE_BUTTON) {
            playbackPresenter.addHandler(uiHandler);
        } else if (viewId == IdRes.RECORD_STOP_BUTTON || viewId == IdRes.RECORD_START_BUTTON) {
            playbackPresenter.setDxHandler(uiHandler);
        } else if (viewId == IdRes.SNAPSHOT_PANEL) {
            // Tapping the snapshot preview opens the album screen.
            Intent intent = new Intent(this, AlbumActivity.class);
            startActivity(intent);
        } else if (viewId == IdRes.CLOUD_MODE_BUTTON) {
            playbackPresenter.setSoundEnabled(true);
        } else if (viewId == IdRes.DEVICE_MODE_BUTTON) {
            playbackPresenter.setSoundEnabled(false);
        } else if (viewId == IdRes.CLOUD_DATE_TEXT) {
            // The second bindCamera argument is 1 for the cloud popup and 0 for the device popup.
            // The picked day is copied into both the picked date and the stepping date, so
            // prev/next continue from it.
            RecordCalendarPopup calendarPopup = new RecordCalendarPopup(this, null);
            calendarPopup.bindCamera(cameraInfo, 1, cloudPickedDate);
            calendarPopup.show();
            calendarPopup.setRecordSearcher(new RecordCalendarPopup.DateSelectListener() {
                @Override
                public void onDateSelected(Calendar calendar) {
                    loadCloudRecordsForDate(calendar);
                    cloudPickedDate.setTime(calendar.getTime());
                    cloudDateText.setText(dayFormat.format(calendar.getTime()));
                    cloudDate.setTime(calendar.getTime());
                }
            });
        } else if (viewId == IdRes.CLOUD_PREV_DAY_BUTTON) {
            // Calendar field 6 is DAY_OF_YEAR, so this steps one day back and rolls over month and
            // year ends. There is no lower bound.
            cloudDate.add(6, -1);
            cloudDateText.setText(dayFormat.format(cloudDate.getTime()));
            loadCloudRecordsForDate(cloudDate);
        } else if (viewId == IdRes.CLOUD_NEXT_DAY_BUTTON) {
            // Moves forward only while the shown day is before today, so the label stops at today.
            if (isDateBeforeToday(cloudDate)) {
                cloudDate.add(6, 1);
                cloudDateText.setText(dayFormat.format(cloudDate.getTime()));
                loadCloudRecordsForDate(cloudDate);
            }
        } else if (viewId == IdRes.DEVICE_DATE_TEXT) {
            RecordCalendarPopup calendarPopup = new RecordCalendarPopup(this, null);
            calendarPopup.bindCamera(cameraInfo, 0, devicePickedDate);
            calendarPopup.show();
            calendarPopup.setRecordSearcher(new RecordCalendarPopup.DateSelectListener() {
                @Override
                public void onDateSelected(Calendar calendar) {
                    loadDeviceRecordsForDate(calendar);
                    devicePickedDate.setTime(calendar.getTime());
                    deviceDateText.setText(dayFormat.format(calendar.getTime()));
                    deviceDate.setTime(calendar.getTime());
                }
            });
        } else if (viewId == IdRes.DEVICE_PREV_DAY_BUTTON) {
            deviceDate.add(6, -1);
            deviceDateText.setText(dayFormat.format(deviceDate.getTime()));
            loadDeviceRecordsForDate(deviceDate);
        } else if (viewId == IdRes.DEVICE_NEXT_DAY_BUTTON) {
            if (isDateBeforeToday(deviceDate)) {
                deviceDate.add(6, 1);
                deviceDateText.setText(dayFormat.format(deviceDate.getTime()));
                loadDeviceRecordsForDate(deviceDate);
            }
        } else if (viewId == IdRes.PLAYBACK_RATE_BUTTON) {
            showPlaybackRateDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Stored before refreshLayout because both setupPlayerSize and updateLandscapeLayout read
        // it.
        orientation = newConfig.orientation;
        refreshLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void openSound() {
        soundButton.setImageResource(DrawableRes.SOUND_ON_ICON);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views, listeners, data and adapters, player views with time bars and
        // day strip, and only then loadRecords, whose results fill those adapters.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        bindViews();
        bindClickListeners();
        initData();
        initCameraName();
        initPlayerViews();
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are cleared before the presenter stops, so no queued update
        // touches the player after release.
        removeHandlerCallbacks();
        playbackPresenter.stopPlayback();
        playbackPresenter.releasePlayer();
        lifecycleHelper = null;
        super.onDestroy();
    }

    /**
     * Activity暂停
     */
    @Override
    protected void onPause() {
        // Saves the bar position in seconds so that onResume and the play button can restart near
        // it.
        pausedPercent = progressBar.getProgress();
        String logMessage = "pausePlayPercent:" + pausedPercent;
        playbackPresenter.refreshPlayback();
        super.onPause();
    }

    /**
     * Activity恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is hidden after 200 ms, once the window has focus again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(playSurfaceView.getWindowToken(), 0);
            }
        }, 200);
        // Asks the presenter about the saved play time, which is null when no file of the current
        // mode is selected.
        playbackPresenter.queryRecordFiles(getCurrentPlayTime());
    }

    @Override
    protected void onStart() {
        super.onStart();
        isInBackground = false;
        lifecycleHelper.resumeListening();
    }

    @Override
    protected void onStop() {
        lifecycleHelper.stopListening();
        isInBackground = true;
        super.onStop();
    }

    @Override
    public void onTimeout() {
        // The presenter needs the message handler, the surface and the selected file before the
        // loading overlay starts at 0%.
        playbackPresenter.setHandler(playbackHandler);
        playbackPresenter.setSurfaceHolder(surfaceHolder);
        if (isCloudPlayback) {
            playbackPresenter.setCloudRecordFile(selectedCloudFile);
        } else {
            playbackPresenter.setDeviceRecordFile(selectedDeviceFile);
        }
        showLoadingPercent(0);
    }

    /**
     * The holder is stored in this activity and in the presenter when the surface is created and
     * cleared in both when it is destroyed, so onTimeout passes whatever surface currently exists.
     */
    protected SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            playbackPresenter.setSurfaceHolder(surfaceHolder);
            CameraPlaybackActivity.this.surfaceHolder = surfaceHolder;
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            playbackPresenter.setSurfaceHolder(null);
            CameraPlaybackActivity.this.surfaceHolder = null;
        }
    };

    /**
     * The layout that onCreate passes to setContentView.
     */
    public int getLayoutResId() {
        return LayoutRes.PLAYBACK_LAYOUT;
    }

    @Override
    public void pausePlayback() {
        // Shows the play icon and the clickable error icon, and disables the buttons that need an
        // active stream.
        playPauseButton.setImageResource(DrawableRes.PLAY_ICON);
        setViewState(103, null);
        soundButton.setEnabled(false);
        captureButton.setEnabled(false);
        recordStopButton.setEnabled(false);
    }

    // 显示设备录像列表
    @Override
    public void showDeviceRecordFiles(List<DeviceHourGroup> hourGroups, List<EZDeviceRecordFile> files) {
        // A cloud stream keeps playing when the device list reloads; only device playback is
        // stopped.
        if (!isCloudPlayback) {
            playbackPresenter.stopPlayback();
        }
        deviceRecordAdapter.setGroups(hourGroups);
        deviceRecordAdapter.notifyDataSetChanged();
        if (files != null && files.size() > 0) {
            ArrayList<TimeShaftItem> timeShaftItems = new ArrayList<>();
            for (int i = 0; i < files.size(); ++i) {
                timeShaftItems.add(new TimeShaftItem(files.get(i).getStartTime().getTimeInMillis(), files.get(i).getStopTime().getTimeInMillis(), 2));
            }
            deviceShaftBar.setTimeShaftItems(timeShaftItems);
            deviceShaftHorizontalBar.setTimeShaftItems(timeShaftItems);
            // Selects the device file found for the first record's start time; if the presenter
            // finds none, the device time bar is hidden even though records were listed.
            EZDeviceRecordFile deviceFile = playbackPresenter.findDeviceRecordFile(files.get(0).getStartTime());
            if (deviceFile != null) {
                selectedDeviceFile = deviceFile;
                setDeviceListVisible(true);
            } else {
                setDeviceListVisible(false);
            }
        } else {
            setDeviceListVisible(false);
        }
    }

    // 根据暂停时的播放进度计算继续播放的时间点
    protected Calendar getCurrentPlayTime() {
        // Resume point = file start + pausedPercent seconds. A start of 14:00:00 and saved
        // progress 90 give 14:01:30. Without a selected file of the current mode it returns null.
        if (isCloudPlayback) {
            if (selectedCloudFile == null) {
                return null;
            }
            long playTimeMillis = pausedPercent * 1000 + selectedCloudFile.getStartTime().getTimeInMillis();
            Calendar playTime = Calendar.getInstance();
            playTime.setTimeInMillis(playTimeMillis);
            return playTime;
        }
        if (selectedDeviceFile == null) {
            return null;
        }
        long playTimeMillis = pausedPercent * 1000 + selectedDeviceFile.getStartTime().getTimeInMillis();
        Calendar playTime = Calendar.getInstance();
        playTime.setTimeInMillis(playTimeMillis);
        return playTime;
    }

    @Override
    public void resumePlayback() {
        playPauseButton.setImageResource(DrawableRes.PAUSE_ICON);
        setViewState(100, null);
        soundButton.setEnabled(true);
        captureButton.setEnabled(true);
        recordStopButton.setEnabled(true);
    }

    @Override
    public void showMessage(String message) {
        // A null message falls back to the default error string; the controls and the landscape
        // time bars are hidden so only the message shows.
        String displayText = message == null ? getString(StringRes.DEFAULT_ERROR_MESSAGE) : message;
        controlBar.setVisibility(View.GONE);
        landscapeTimeShaftPanel.setVisibility(View.GONE);
        setViewState(102, displayText);
    }

    @Override
    public void stopLocalRecord() {
        // Same button swap as showNoData, with a record-failed toast and without closing the
        // waiting dialog.
        ToastUtils.show(appContext, StringRes.RECORD_FAILED);
        if (isInBackground) {
            rotateUtil.applyRotation(recordButtonContainer, recordStartButton, recordStopButton, 0, 90);
        } else {
            recordStartButton.setVisibility(View.GONE);
            recordStopButton.setVisibility(View.VISIBLE);
        }
        recordingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void stopPlayback() {
        // Same view state as pausePlayback: play icon, error icon, and stream buttons disabled.
        playPauseButton.setImageResource(DrawableRes.PLAY_ICON);
        setViewState(103, null);
        soundButton.setEnabled(false);
        captureButton.setEnabled(false);
        recordStopButton.setEnabled(false);
    }

    // 云录像播放结束时，如有可播放的云录像则继续播放
    public boolean switchToCloudIfAvailable() {
        // Only in cloud mode, and only when the presenter has a further cloud record: it becomes
        // the selected file and pausePlayback is called on the presenter. Returns whether that
        // happened.
        boolean switched;
        if (isCloudPlayback && playbackPresenter.hasNextCloudRecord()) {
            selectedCloudFile = playbackPresenter.nextCloudRecord();
            playbackPresenter.pausePlayback();
            switched = true;
        } else {
            switched = false;
        }
        return switched;
    }

    // 加载指定日期的云存储录像
    protected void loadCloudRecordsForDate(Calendar calendar) {
        // The adapter is set again before the request. cameraInfo must be non-null here, which
        // loadRecords checks before the first load.
        cloudRecordList.setAdapter(cloudRecordAdapter);
        PlaybackController presenter = playbackPresenter;
        DX_CameraInfo camera = cameraInfo;
        String deviceSerial = camera.deviceSerial;
        int channelNo = camera.chanNum;
        presenter.playCloudRecord(deviceSerial, channelNo, calendar);
    }

    // 加载指定日期的设备录像
    protected void loadDeviceRecordsForDate(Calendar calendar) {
        // Mirrors the cloud loader with the device adapter and playDeviceRecord; the same non-null
        // cameraInfo precondition holds.
        deviceRecordList.setAdapter(deviceRecordAdapter);
        PlaybackController presenter = playbackPresenter;
        DX_CameraInfo camera = cameraInfo;
        String deviceSerial = camera.deviceSerial;
        int channelNo = camera.chanNum;
        presenter.playDeviceRecord(deviceSerial, channelNo, calendar);
    }

    // 判断日期是否在今天之前
    protected boolean isDateBeforeToday(Calendar calendar) {
        // Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. Today is set to
        // 00:00:00 and the argument to 23:59:59 of its own day, changing the caller's calendar in
        // place. Yesterday gives 23:59:59 yesterday < 00:00:00 today, so true; today gives false.
        Calendar today = Calendar.getInstance();
        today.set(11, 0);
        today.set(12, 0);
        today.set(13, 0);
        calendar.set(11, 23);
        calendar.set(12, 59);
        calendar.set(13, 59);
        DateFormat sdf = dateTimeFormat;
        String format1 = "时间比较 所选择时间：" + sdf.format(calendar.getTime());
        String format = "时间比较 当天时间：" + sdf.format(today.getTime());
        return calendar.compareTo(today) < 0;
    }

    // 获取摄像机信息和初始化回放的操作类
    protected void initData() {
        // The extra may be absent, leaving cameraInfo null, which loadRecords reports instead of
        // loading.
        cameraInfo = (DX_CameraInfo) getIntent().getParcelableExtra("intent_camera_info");
        // The activity serves as the context for toasts.
        appContext = this;
        rotateUtil = new RotateViewUtil();
        playbackPresenter = new PlaybackPresenter(this);
        playbackPresenter.setCameraInfo(cameraInfo);
        DisplayMetrics screenMetrics = getResources().getDisplayMetrics();
        screenWidth = screenMetrics.widthPixels;
        screenHeight = screenMetrics.heightPixels;
        // At density 3.0 this is ceil(75.0) = 75 px.
        controlBarOffset = (int) (Math.ceil(25.0F * screenMetrics.density));
        cloudRecordAdapter = new CloudRecordAdapter(this, new CloudRecordAdapter.OnRecordSelectListener() {
            @Override
            public void onRecordSelected(EZCloudRecordFile record) {
                // Picking a cloud file switches to cloud mode and limits the horizontal cloud bar
                // to that single file's segment before the presenter is told.
                String tip = "回放界面：录像列表中选中的云存储录像开始时间：" + dateTimeFormat.format(record.getStartTime().getTime());
                isCloudPlayback = true;
                ArrayList<EZCloudRecordFile> records = new ArrayList<>();
                records.add(record);
                if (records.size() > 0) {
                    ArrayList<TimeShaftItem> items = new ArrayList<>();
                    for (int i = 0; i < records.size(); i++) {
                        items.add(new TimeShaftItem(records.get(i).getStartTime().getTimeInMillis(),
                                records.get(i).getStopTime().getTimeInMillis(), 1));
                    }
                    cloudShaftHorizontalBar.setTimeShaftItems(items);
                }
                selectedCloudFile = record;
                playbackPresenter.pausePlayback();
                cloudRecordAdapter.notifyDataSetChanged();
            }
        });
        cloudRecordList.setAdapter(cloudRecordAdapter);
        deviceRecordAdapter = new DeviceRecordAdapter(this, new DeviceRecordAdapter.OnRecordSelectListener() {
            @Override
            public void onRecordSelected(EZDeviceRecordFile record) {
                String tip = "回放界面：录像列表中选中的设备录像开始时间：" + dateTimeFormat.format(record.getStartTime().getTime());
                isCloudPlayback = false;
                selectedDeviceFile = record;
                playbackPresenter.pausePlayback();
                deviceRecordAdapter.notifyDataSetChanged();
            }
        });
        deviceRecordList.setAdapter(deviceRecordAdapter);
        cloudDateText.setText(dayFormat.format(cloudDate.getTime()));
        deviceDateText.setText(dayFormat.format(deviceDate.getTime()));
        // Both selections start at the current time, before any record has loaded.
        RecordSelection.getInstance().selectCloudRecord(Calendar.getInstance());
        RecordSelection.getInstance().selectDevRecord(Calendar.getInstance());
    }

    /**
     * Dragging a device bar always switches to device mode, even when no record matches the chosen
     * time.
     */
    protected void onDeviceTimeShaftChanged(Calendar selectedTime) {
        if (isCloudPlayback) {
            isCloudPlayback = false;
        }
        EZDeviceRecordFile deviceRecordFile = playbackPresenter.findDeviceRecordFile(selectedTime);
        if (deviceRecordFile != null) {
            RecordSelection.getInstance().resetCloudStart();
            // Selects the record found for the dragged time and overwrites its own start time
            // with the dragged time. Later progress values for this file are then measured from
            // the dragged point rather than from the original start. If no record is found, the
            // selection stays as it was.
            selectedDeviceFile = deviceRecordFile;
            selectedDeviceFile.setStartTime(selectedTime);
            playbackPresenter.pausePlayback();
        }
    }

    /**
     * Dragging a cloud bar switches to cloud mode. A time inside the selected file, bounds
     * included, becomes a seek within it; for 10:00-10:30, 10:12 seeks directly and 10:45 looks up
     * another file.
     */
    protected void onCloudTimeShaftChanged(Calendar selectedTime) {
        if (!isCloudPlayback) {
            isCloudPlayback = true;
        }
        if (selectedCloudFile != null && selectedCloudFile.getStartTime().getTimeInMillis() <= selectedTime.getTimeInMillis() && selectedCloudFile.getStopTime().getTimeInMillis() >= selectedTime.getTimeInMillis()) {
            playbackPresenter.seekPlayback(selectedTime);
        } else {
            EZCloudRecordFile cloudFile = playbackPresenter.findCloudRecordFile(selectedTime);
            // When no cloud file covers the time, the selection and playback stay as they were.
            if (cloudFile != null) {
                selectedCloudFile = cloudFile;
                dayRecycler.d1(playbackPresenter.getPlayStatus());
                playbackPresenter.pausePlayback();
            }
        }
    }

    /**
     * The vertical and horizontal bars of each kind share one handler, so portrait and landscape
     * drags behave the same.
     */
    protected void initTimeShaftListeners() {
        deviceShaftBar.setTimerShaftLayoutListener(new TimerShaftBar.OnTimeChangeListener() {
            @Override
            public void onTimeChanged(Calendar selectedTime) {
                onDeviceTimeShaftChanged(selectedTime);
            }
        });
        cloudShaftBar.setTimerShaftLayoutListener(new TimerShaftBar.OnTimeChangeListener() {
            @Override
            public void onTimeChanged(Calendar selectedTime) {
                onCloudTimeShaftChanged(selectedTime);
            }
        });
        deviceShaftHorizontalBar.setTimerShaftLayoutListener(new TimerShaftBar.OnTimeChangeListener() {
            @Override
            public void onTimeChanged(Calendar selectedTime) {
                onDeviceTimeShaftChanged(selectedTime);
            }
        });
        cloudShaftHorizontalBar.setTimerShaftLayoutListener(new TimerShaftBar.OnTimeChangeListener() {
            @Override
            public void onTimeChanged(Calendar selectedTime) {
                onCloudTimeShaftChanged(selectedTime);
            }
        });
        cloudDayAdapter = new RecordTimelineAdapter(this, cameraInfo, new RecordTimelineAdapter.CloudRecordSelectListener() {
            @Override
            public void onRecordSelected(EZCloudRecordFile record) {
                // A day-strip tap re-resolves the file by its start time through the presenter,
                // then marks it in RecordSelection and redraws the strip.
                selectedCloudFile = playbackPresenter.findCloudRecordFile(record.getStartTime());
                playbackPresenter.pausePlayback();
                RecordSelection.getInstance().selectCloudRecord(selectedCloudFile.getStartTime());
                cloudDayAdapter.notifyDataSetChanged();
            }
        });
        // The day strip scrolls horizontally, and the spacing comes from a dimension resource.
        dayRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dayRecycler.setAdapter(cloudDayAdapter);
        dayRecycler.setItemAnimator(new DefaultItemAnimator());
        int itemSpacing = (int) getResources().getDimension(DimenRes.RECORD_ITEM_SPACING);
        dayRecycler.h(new SpaceItemDecoration2(itemSpacing));
    }

    // 回放界面预览时显示设备名称
    protected void initCameraName() {
        // The name container stays hidden, but the text is still filled when the camera has a
        // name.
        deviceNameContainer.setVisibility(View.GONE);
        if (cameraInfo != null && cameraInfo.cameraName != null) {
            cameraNameText.setText(cameraInfo.cameraName);
        }
    }

    @Override
    public void dismissDialog() {
        // The waiting dialog is built once with its message and shown on every call;
        // hideWaitingDialog closes it.
        if (waitingDialog == null) {
            waitingDialog = new CustomLoadingDialog(this);
            waitingDialog.setMessage(StringRes.WAITING_MESSAGE);
        }
        if (waitingDialog != null) {
            waitingDialog.show();
        }
    }

    protected void initPlayerViews() {
        // The surface callback is registered before the surface exists, so surfaceCreated can hand
        // the holder to the presenter.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playSurfaceView.getHolder().addCallback(surfaceCallback);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        setupPlayerSize();
        setViewState(100, null);
        controlBar.setVisibility(View.GONE);
        landscapeTimeShaftPanel.setVisibility(View.GONE);
        updateRecordRights();
        // Must run during onCreate, because onStart calls resumeListening on this helper.
        lifecycleHelper = new OrientationController(this, cloudTabCheckButton, null, cloudTabCheck);
        lifecycleHelper.startListening();
        initTimeShaftListeners();
        playSurfaceView.getHolder().setFixedSize(900, 1600);
        // Same delayed 100 ms size pass as in setupPlayerSize, for the first layout.
        playViewContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                playSurfaceView.setMaxSize(playViewContainer.getTop(), playViewContainer.getBottom());
                playSurfaceView.setContentSize(playViewContainer.getTop(), playViewContainer.getBottom());
            }
        }, 100);
        // A single tap on the video has the same effect as the surface click in onClick.
        playSurfaceView.setTouchCallback(new CustomSurfaceView.TouchCallback() {
            @Override
            public void onSingleTap() {
                playbackPresenter.resumePlayback();
            }
        });
    }

    protected SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            String formattedTime = DateUtils.formatDuration(progress);
            currentTimeText.setText(formattedTime);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            String logTag = "progress:" + progress;
            // Releasing at the very end stops playback instead of seeking.
            if (progress == seekBar.getMax()) {
                playbackPresenter.stopPlayback();
                return;
            }
            if (isCloudPlayback) {
                if (selectedCloudFile == null) {
                    return;
                }
                // Seek time = file start + progress seconds: progress 120 on a file starting
                // 09:00:00 seeks to 09:02:00. Without a selected file of the current mode nothing
                // happens.
                long timeOffset = progress * 1000 + selectedCloudFile.getStartTime().getTimeInMillis();
                Calendar seekTime = Calendar.getInstance();
                seekTime.setTimeInMillis(timeOffset);
                playbackPresenter.seekPlayback(seekTime);
            } else {
                if (selectedDeviceFile == null) {
                    return;
                }
                long timeOffset = progress * 1000 + selectedDeviceFile.getStartTime().getTimeInMillis();
                Calendar seekTime = Calendar.getInstance();
                seekTime.setTimeInMillis(timeOffset);
                playbackPresenter.seekPlayback(seekTime);
            }
        }
    };
    /**
     * The presenter receives this handler in onTimeout; each message id maps to one fixed reaction
     * below.
     */
    protected android.os.Handler playbackHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            String logTag = "Playback msg.what:----------------" + msg.what;
            switch (msg.what) {
                case 201:
                    // On 201 the bar is moved to the end, playback stops, and cloud mode may move
                    // on to the next cloud record.
                    syncProgressToDuration();
                    playbackPresenter.stopPlayback();
                    switchToCloudIfAvailable();
                    break;
                case 205:
                    // 205 shows 100% and detaches uiHandler from the presenter.
                    showLoadingPercent(100);
                    playbackPresenter.removeHandler(uiHandler);
                    break;
                case 206:
                    String errorLog = "PLAYBACK_FAIL, errorCode:" + msg.arg1;
                    // 206 passes its arg1 to the presenter as the error code.
                    playbackPresenter.notifyError(msg.arg1, null);
                    break;
                case 221:
                    playbackPresenter.restartPlayback();
                    break;
                case 214:
                    // 214, 217, 218 and 219 move the loading text to 20, 40, 60 and 80 percent,
                    // and each starts its own delayed 1001 check.
                    showLoadingPercent(20);
                    break;
                case 215:
                    // 215 and 216 report fixed error strings through the presenter.
                    playbackPresenter.notifyError(StringRes.PLAYBACK_ERROR_215, null);
                    break;
                case 216:
                    playbackPresenter.notifyError(StringRes.PLAYBACK_ERROR_216, null);
                    break;
                case 217:
                    showLoadingPercent(40);
                    break;
                case 218:
                    showLoadingPercent(60);
                    break;
                case 219:
                    showLoadingPercent(80);
                    break;
            }
        }
    };
    /**
     * Receives the delayed percent checks posted by showLoadingPercent and the messages posted
     * through the handler passed to the presenter in onClick.
     */
    protected android.os.Handler uiHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    int percent = msg.arg1;
                    // Only the newest percent is nudged: if the tag still equals this message's
                    // value, the text becomes value plus 0-19, so 40 may show as 52%. A newer
                    // percent makes older checks do nothing.
                    if (((Integer) percentText.getTag()).intValue() == percent) {
                        int randomIncrement = percent + new SecureRandom().nextInt(20);
                        percentText.setText(randomIncrement + "%");
                    }
                    break;
                case 1002:
                    playbackPresenter.hideControls();
                    break;
                case 1003:
                    // Each 1003 message toggles the blink icon once and, when the message carries
                    // a string, updates the status text.
                    if (recordBlinkIcon.getVisibility() == View.VISIBLE) {
                        recordBlinkIcon.setVisibility(View.INVISIBLE);
                    } else {
                        recordBlinkIcon.setVisibility(View.VISIBLE);
                    }
                    String statusText = (String) msg.obj;
                    if (statusText != null) {
                        recordStatusText.setText(statusText);
                    }
                    break;
                // In Java a switch matches by value, so the cases after default are still reached
                // for their own ids.
                default:
                    break;
                case 1107:
                    playbackPresenter.startLiveView();
                    break;
                case 1108:
                    playbackPresenter.pauseLiveView();
                    break;
                case 1106:
                    playbackPresenter.stopLiveView();
                    break;
                case 1104:
                    // 1104 shows a record-failed toast and passes the message's string to
                    // setRecordStatus with true.
                    Toast.makeText(appContext, StringRes.RECORD_FAILED, Toast.LENGTH_SHORT).show();
                    String errorMessage = (String) msg.obj;
                    playbackPresenter.setRecordStatus(errorMessage, true);
                    break;
                case 1105:
                    Toast.makeText(appContext, getString(StringRes.SNAPSHOT_FAILED), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
