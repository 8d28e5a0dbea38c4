/*
 * Collects int view ids that the row adapters pass to findViewById when they build their view
 * holders. The fields before actionButton are plain int literals. Some are named after their own
 * value; others carry a view name such as checkBox or groupNameText, and those named literals are
 * the ones the adapters read. From actionButton on, each field copies its value from the generated
 * R.id class instead, so it follows whatever id the resource build assigns. Every field is public
 * static final, and the class has no methods or state.
 */
package app.res2;

import com.hikvision.security.mobile.R;

/**
 * 控件资源类
 */
public final class ViewIds {
    /**
     * Literal ids are fixed at compile time: unlike the R.id-based fields further down, they do
     * not change when resource ids are regenerated. Any of them that an adapter looks up must
     * equal the id of a view in the layout being searched. Otherwise findViewById returns null,
     * the holder field stays null, and the first call on it throws a NullPointerException.
     */
    public static final int id2131296559 = 2131296559;
    public static final int id2131296978 = 2131296978;
    /**
     * CameraGroupAdapter's holder reads this as nameText. getView writes the group name into it
     * for statuses 0, -1, -2 and -3, and the camera name for status 1.
     */
    public static final int groupNameText = 2131297658;
    public static final int id2131296575 = 2131296575;
    public static final int id2131297016 = 2131297016;
    public static final int id2131297668 = 2131297668;
    public static final int id2131296576 = 2131296576;
    public static final int id2131297023 = 2131297023;
    /**
     * AlarmMessageAdapter binds this only in the progress row type. It shows the score followed by
     * a percent sign, for example 85.0%, in the safe colour up to 70 and the warning colour above
     * that.
     */
    public static final int percentText = 2131297683;
    public static final int id2131296579 = 2131296579;
    public static final int id2131297043 = 2131297043;
    public static final int id2131297710 = 2131297710;
    public static final int id2131296632 = 2131296632;
    public static final int id2131297079 = 2131297079;
    public static final int id2131297711 = 2131297711;
    public static final int id2131296643 = 2131296643;
    public static final int id2131297101 = 2131297101;
    public static final int id2131297727 = 2131297727;
    public static final int id2131296652 = 2131296652;
    public static final int id2131297103 = 2131297103;
    public static final int id2131297734 = 2131297734;
    public static final int id2131296653 = 2131296653;
    public static final int id2131297104 = 2131297104;
    public static final int id2131297747 = 2131297747;
    public static final int id2131296654 = 2131296654;
    public static final int id2131297105 = 2131297105;
    public static final int id2131297776 = 2131297776;
    public static final int id2131296665 = 2131296665;
    /**
     * In AlarmMessageAdapter's progress row type this receives the score truncated to int, so a
     * score value of 85.0 sets progress 85.
     */
    public static final int progressBar = 2131297113;
    public static final int id2131297777 = 2131297777;
    public static final int id2131296666 = 2131296666;
    public static final int id2131297161 = 2131297161;
    public static final int id2131297779 = 2131297779;
    public static final int id2131296667 = 2131296667;
    public static final int id2131297221 = 2131297221;
    public static final int id2131297780 = 2131297780;
    public static final int id2131296669 = 2131296669;
    public static final int id2131297236 = 2131297236;
    /**
     * This is CameraGroupAdapter's statusText view. getView shows it only for statuses -2 and -3
     * and removes it with GONE for 0, -1 and 1.
     */
    public static final int groupStatusText = 2131297781;
    public static final int id2131296690 = 2131296690;
    public static final int id2131297271 = 2131297271;
    /**
     * AlarmMessageAdapter writes this in each of its three row types: alarmTime, or a fixed
     * fallback text when that is null, in the base type; createTime trimmed in the without type;
     * alarmTime as it is in the progress type.
     */
    public static final int timeText = 2131297786;
    /**
     * getView in AlarmMessageAdapter sets this view to GONE in each of its three row types, so it
     * has to exist in both alarm item layouts.
     */
    public static final int statusIcon = 2131296692;
    public static final int id2131297293 = 2131297293;
    public static final int id2131297793 = 2131297793;
    /**
     * This is CameraGroupAdapter's thumbnail. It gets the online icon for status 1 and the offline
     * icon for statuses 0, -1, -2 and -3.
     */
    public static final int groupThumbnail = 2131296709;
    public static final int id2131297318 = 2131297318;
    public static final int id2131297798 = 2131297798;
    public static final int id2131296710 = 2131296710;
    public static final int id2131297320 = 2131297320;
    public static final int id2131297817 = 2131297817;
    /**
     * It is shown for a status 1 camera only when that camera's cameraId is a key in the selection
     * map. Otherwise it is INVISIBLE, so it keeps its space and the row does not shift when
     * selection toggles.
     */
    public static final int selectIcon = 2131296713;
    public static final int id2131297321 = 2131297321;
    public static final int id2131297871 = 2131297871;
    /**
     * Visible for group statuses 0, -1, -2 and -3; removed with GONE for a status 1 camera row.
     */
    public static final int arrowIcon = 2131296717;
    /**
     * AlarmViewHolder looks this up into its rootLayout field when a row is inflated.
     */
    public static final int rootLayout = 2131297339;
    public static final int id2131297883 = 2131297883;
    public static final int id2131296718 = 2131296718;
    public static final int id2131297344 = 2131297344;
    public static final int id2131297887 = 2131297887;
    public static final int id2131296723 = 2131296723;
    public static final int id2131297356 = 2131297356;
    public static final int id2131297888 = 2131297888;
    public static final int id2131296730 = 2131296730;
    public static final int id2131297386 = 2131297386;
    public static final int id2131297889 = 2131297889;
    public static final int id2131296764 = 2131296764;
    public static final int id2131297421 = 2131297421;
    public static final int id2131297892 = 2131297892;
    public static final int id2131296783 = 2131296783;
    public static final int id2131297493 = 2131297493;
    public static final int id2131297899 = 2131297899;
    public static final int id2131296789 = 2131296789;
    public static final int id2131297494 = 2131297494;
    public static final int id2131297902 = 2131297902;
    public static final int id2131296845 = 2131296845;
    public static final int id2131297495 = 2131297495;
    public static final int id2131297912 = 2131297912;
    /**
     * This is AlarmMessageAdapter's thumbnail target. loadAlarmImage fills it in the base type;
     * picUrl or the face placeholder fills it in the without type; faceUrl or the face placeholder
     * fills it in the progress type.
     */
    public static final int alarmThumbnail = 2131296297;
    public static final int id2131296846 = 2131296846;
    public static final int id2131297496 = 2131297496;
    public static final int id2131297914 = 2131297914;
    /**
     * It becomes INVISIBLE when a message's checked field is 1 and VISIBLE for any other value.
     * Using INVISIBLE rather than GONE keeps its space in the row.
     */
    public static final int readMark = 2131296298;
    public static final int id2131296849 = 2131296849;
    public static final int id2131297499 = 2131297499;
    public static final int id2131296304 = 2131296304;
    public static final int id2131296850 = 2131296850;
    public static final int id2131297500 = 2131297500;
    public static final int id2131296320 = 2131296320;
    public static final int id2131296851 = 2131296851;
    public static final int id2131297501 = 2131297501;
    public static final int id2131296322 = 2131296322;
    public static final int id2131296852 = 2131296852;
    public static final int id2131297502 = 2131297502;
    public static final int id2131296331 = 2131296331;
    public static final int id2131296853 = 2131296853;
    public static final int id2131297503 = 2131297503;
    public static final int id2131296353 = 2131296353;
    public static final int id2131296854 = 2131296854;
    public static final int id2131297519 = 2131297519;
    public static final int id2131296365 = 2131296365;
    public static final int id2131296855 = 2131296855;
    /**
     * It holds the alarm type name, the title or the face defence name, depending on which of the
     * three row types AlarmMessageAdapter is in.
     */
    public static final int titleText = 2131297530;
    public static final int id2131296367 = 2131296367;
    /**
     * VISIBLE only in the progress row type and GONE in the other two, so both alarm item layouts
     * need a view with this id.
     */
    public static final int progressLayout = 2131296857;
    public static final int id2131297536 = 2131297536;
    public static final int id2131296372 = 2131296372;
    public static final int id2131296859 = 2131296859;
    public static final int id2131297537 = 2131297537;
    /**
     * This is the per-row selection box: shown in edit mode, GONE otherwise, and checked when the
     * row's position is in checkedPositions. Every bind touches it, so both alarm item layouts
     * must contain it.
     */
    public static final int checkBox = 2131296405;
    public static final int id2131296864 = 2131296864;
    public static final int id2131297538 = 2131297538;
    public static final int id2131296418 = 2131296418;
    public static final int id2131296865 = 2131296865;
    public static final int id2131297539 = 2131297539;
    public static final int id2131296420 = 2131296420;
    public static final int id2131296866 = 2131296866;
    public static final int id2131297565 = 2131297565;
    public static final int id2131296446 = 2131296446;
    public static final int id2131296867 = 2131296867;
    public static final int id2131297566 = 2131297566;
    public static final int id2131296449 = 2131296449;
    public static final int id2131296893 = 2131296893;
    public static final int id2131297567 = 2131297567;
    public static final int id2131296450 = 2131296450;
    public static final int id2131296910 = 2131296910;
    public static final int id2131297587 = 2131297587;
    /**
     * AlarmViewHolder looks this up into checkLayout when a row is built.
     */
    public static final int checkLayout = 2131296451;
    public static final int id2131296911 = 2131296911;
    public static final int id2131297588 = 2131297588;
    public static final int id2131296453 = 2131296453;
    public static final int id2131296913 = 2131296913;
    public static final int id2131297589 = 2131297589;
    public static final int id2131296492 = 2131296492;
    public static final int id2131296918 = 2131296918;
    /**
     * Shows the device name in the base and progress row types and contentHead in the without
     * type.
     */
    public static final int subtitleText = 2131297598;
    public static final int id2131296500 = 2131296500;
    public static final int id2131296919 = 2131296919;
    /**
     * Hidden with GONE in the without row type; VISIBLE in the base and progress types.
     */
    public static final int statusLabel = 2131297599;
    public static final int id2131296505 = 2131296505;
    public static final int id2131296925 = 2131296925;
    public static final int id2131297614 = 2131297614;
    public static final int id2131296506 = 2131296506;
    public static final int id2131296953 = 2131296953;
    public static final int id2131297615 = 2131297615;
    public static final int id2131296527 = 2131296527;
    public static final int id2131296963 = 2131296963;
    /**
     * Shown only for group statuses -1 and -3; GONE for 0, -2 and 1.
     */
    public static final int groupCountText = 2131297616;
    public static final int id2131296541 = 2131296541;
    public static final int id2131296964 = 2131296964;
    public static final int id2131297631 = 2131297631;
    public static final int id2131296547 = 2131296547;
    public static final int id2131296965 = 2131296965;
    public static final int id2131297638 = 2131297638;
    public static final int id2131296555 = 2131296555;
    public static final int id2131296973 = 2131296973;
    public static final int id2131297639 = 2131297639;
    /**
     * From here on, each field reads its value from the generated R.id class rather than a
     * literal. These ids therefore track whatever the current resource build produces.
     */
    public static final int actionButton = R.id.actionButton;
    public static final int addCameraLayout = R.id.addCameraLayout;
    public static final int alarmDeviceText = R.id.alarmDeviceText;
    public static final int alarmImage = R.id.alarmImage;
    public static final int alarmTimeText = R.id.alarmTimeText;
    public static final int alarmTypeText = R.id.alarmTypeText;
    public static final int alarm_info_layout = R.id.alarm_info_layout;
    public static final int alarm_location_text = R.id.alarm_location_text;
    public static final int alarm_time_text = R.id.alarm_time_text;
    public static final int alarm_type_text = R.id.alarm_type_text;
    public static final int allList = R.id.allList;
    public static final int allPanel = R.id.allPanel;
    public static final int allTypeButton = R.id.allTypeButton;
    public static final int backLayout = R.id.backLayout;
    public static final int back_btn = R.id.back_btn;
    public static final int blinkIcon = R.id.blinkIcon;
    public static final int bottomActionBar = R.id.bottomActionBar;
    public static final int bottomBar = R.id.bottomBar;
    public static final int bottomBarLayout = R.id.bottomBarLayout;
    public static final int bottomControlLayout = R.id.bottomControlLayout;
    public static final int bottomDivider = R.id.bottomDivider;
    public static final int bottomLayout = R.id.bottomLayout;
    public static final int cameraCountText = R.id.cameraCountText;
    public static final int cameraFilterButton = R.id.cameraFilterButton;
    public static final int cameraLabelText = R.id.cameraLabelText;
    public static final int cameraLayout = R.id.cameraLayout;
    public static final int cameraListView = R.id.cameraListView;
    public static final int cameraNameText = R.id.cameraNameText;
    public static final int cancelButton = R.id.cancelButton;
    public static final int cancel_btn = R.id.cancel_btn;
    public static final int captureButton = R.id.captureButton;
    public static final int captureImage = R.id.captureImage;
    public static final int clearFilterButton = R.id.clearFilterButton;
    public static final int confirmButton = R.id.confirmButton;
    public static final int contentLayout = R.id.contentLayout;
    public static final int controlImage = R.id.controlImage;
    public static final int controlLayout = R.id.controlLayout;
    public static final int control_bar = R.id.control_bar;
    public static final int currentTimeText = R.id.currentTimeText;
    public static final int deviceList = R.id.deviceList;
    public static final int deviceNameText = R.id.deviceNameText;
    public static final int devicePanel = R.id.devicePanel;
    public static final int editButton = R.id.editButton;
    public static final int emptyAllView = R.id.emptyAllView;
    public static final int emptyDeviceView = R.id.emptyDeviceView;
    public static final int emptyFaceView = R.id.emptyFaceView;
    public static final int errorImage = R.id.errorImage;
    public static final int faceFilterBar = R.id.faceFilterBar;
    public static final int faceList = R.id.faceList;
    public static final int facePanel = R.id.facePanel;
    public static final int faceTypeButton = R.id.faceTypeButton;
    public static final int filterBar = R.id.filterBar;
    public static final int filterStartTimeText = R.id.filterStartTimeText;
    public static final int filterStopTimeText = R.id.filterStopTimeText;
    public static final int fullscreenCheckButton = R.id.fullscreenCheckButton;
    public static final int headerIcon = R.id.headerIcon;
    public static final int headerLayout = R.id.headerLayout;
    public static final int hours_text = R.id.hours_text;
    public static final int info1 = R.id.info1;
    public static final int info2 = R.id.info2;
    public static final int info3 = R.id.info3;
    public static final int info4 = R.id.info4;
    public static final int info5 = R.id.info5;
    public static final int item_delete = R.id.item_delete;
    public static final int item_text = R.id.item_text;
    public static final int label1 = R.id.label1;
    public static final int label2 = R.id.label2;
    public static final int label3 = R.id.label3;
    public static final int label4 = R.id.label4;
    public static final int label5 = R.id.label5;
    public static final int landscapeCheckButton = R.id.landscapeCheckButton;
    public static final int landscapeHeader = R.id.landscapeHeader;
    public static final int landscape_toggle = R.id.landscape_toggle;
    public static final int line1 = R.id.line1;
    public static final int line2 = R.id.line2;
    public static final int loadingProgress = R.id.loadingProgress;
    public static final int loadingProgressBar = R.id.loadingProgressBar;
    public static final int loading_layout = R.id.loading_layout;
    public static final int localRecordButton = R.id.localRecordButton;
    public static final int localRecordLayout = R.id.localRecordLayout;
    public static final int marqueeTitle = R.id.marqueeTitle;
    public static final int messageText = R.id.messageText;
    public static final int moreIcon = R.id.moreIcon;
    public static final int moreLayout = R.id.moreLayout;
    public static final int orientationCheckButton = R.id.orientationCheckButton;
    public static final int overlayFrame = R.id.overlayFrame;
    public static final int pathContainer = R.id.pathContainer;
    public static final int pathScrollView = R.id.pathScrollView;
    public static final int pauseButton = R.id.pauseButton;
    public static final int picImage = R.id.picImage;
    public static final int playButton = R.id.playButton;
    public static final int playPauseButton = R.id.playPauseButton;
    public static final int playRootLayout = R.id.playRootLayout;
    public static final int playSurfaceView = R.id.playSurfaceView;
    public static final int playViewLayout = R.id.playViewLayout;
    public static final int play_btn = R.id.play_btn;
    public static final int play_divider = R.id.play_divider;
    public static final int play_fail_text = R.id.play_fail_text;
    public static final int play_hint_text = R.id.play_hint_text;
    public static final int play_icon = R.id.play_icon;
    public static final int play_view_layout = R.id.play_view_layout;
    public static final int playbackButton = R.id.playbackButton;
    public static final int portraitBar = R.id.portraitBar;
    public static final int portraitFooter = R.id.portraitFooter;
    public static final int portrait_controls = R.id.portrait_controls;
    public static final int portrait_toggle = R.id.portrait_toggle;
    public static final int previewHintLayout = R.id.previewHintLayout;
    public static final int previewLayout = R.id.previewLayout;
    public static final int progressSeekBar = R.id.progressSeekBar;
    public static final int quality_layout = R.id.quality_layout;
    public static final int recordButton = R.id.recordButton;
    public static final int recordIndicatorView = R.id.recordIndicatorView;
    public static final int recordLayout = R.id.recordLayout;
    public static final int recordTipText = R.id.recordTipText;
    public static final int record_btn = R.id.record_btn;
    public static final int record_icon_wrapper = R.id.record_icon_wrapper;
    public static final int record_panel = R.id.record_panel;
    public static final int record_stop_btn = R.id.record_stop_btn;
    public static final int record_time_text = R.id.record_time_text;
    public static final int recording_dot = R.id.recording_dot;
    public static final int recording_indicator = R.id.recording_indicator;
    public static final int resetButton = R.id.resetButton;
    public static final int revoke_defence_btn = R.id.revoke_defence_btn;
    public static final int rootText = R.id.rootText;
    public static final int rotateOffButton = R.id.rotateOffButton;
    public static final int rotateOnButton = R.id.rotateOnButton;
    public static final int rotatingContainer = R.id.rotatingContainer;
    public static final int rotatingFrame = R.id.rotatingFrame;
    public static final int saveLayout = R.id.saveLayout;
    public static final int screenShotLayout = R.id.screenShotLayout;
    public static final int screen_shot_btn = R.id.screen_shot_btn;
    public static final int screen_shot_panel = R.id.screen_shot_panel;
    public static final int secondaryButton = R.id.secondaryButton;
    public static final int seekBar = R.id.seekBar;
    public static final int seekBarLayout = R.id.seekBarLayout;
    public static final int selectAllButton = R.id.selectAllButton;
    public static final int selectedCameraListView = R.id.selectedCameraListView;
    public static final int shareLayout = R.id.shareLayout;
    public static final int snapshotFailIcon = R.id.snapshotFailIcon;
    public static final int snapshotImage = R.id.snapshotImage;
    public static final int snapshotLayout = R.id.snapshotLayout;
    public static final int snapshotPreviewImage = R.id.snapshotPreviewImage;
    public static final int snapshotPreviewLayout = R.id.snapshotPreviewLayout;
    public static final int snapshotSuccessIcon = R.id.snapshotSuccessIcon;
    public static final int sortButton = R.id.sortButton;
    public static final int soundButton = R.id.soundButton;
    public static final int sound_btn = R.id.sound_btn;
    public static final int sound_divider = R.id.sound_divider;
    public static final int speedButton = R.id.speedButton;
    public static final int speed_btn = R.id.speed_btn;
    public static final int speed_divider = R.id.speed_divider;
    public static final int startPickerLayout = R.id.startPickerLayout;
    public static final int startTimeText = R.id.startTimeText;
    public static final int statusImageView = R.id.statusImageView;
    public static final int statusLayout = R.id.statusLayout;
    public static final int statusText = R.id.statusText;
    public static final int stopPickerLayout = R.id.stopPickerLayout;
    public static final int stopTimeText = R.id.stopTimeText;
    public static final int surfaceParent = R.id.surfaceParent;
    public static final int surfaceView = R.id.surfaceView;
    public static final int surface_overlay = R.id.surface_overlay;
    public static final int surface_view = R.id.surface_view;
    public static final int tabAll = R.id.tabAll;
    public static final int tabDevice = R.id.tabDevice;
    public static final int tabFace = R.id.tabFace;
    public static final int tabFirst = R.id.tabFirst;
    public static final int tabSecond = R.id.tabSecond;
    public static final int thumbImage = R.id.thumbImage;
    public static final int timeFilterButton = R.id.timeFilterButton;
    public static final int titleBack = R.id.titleBack;
    public static final int titleBackIcon = R.id.titleBackIcon;
    public static final int titleBackLayout = R.id.titleBackLayout;
    public static final int titleBarLayout = R.id.titleBarLayout;
    public static final int titleExtraText = R.id.titleExtraText;
    public static final int titleIcon = R.id.titleIcon;
    public static final int titleLayout = R.id.titleLayout;
    public static final int titleRight = R.id.titleRight;
    public static final int titleRightIcon = R.id.titleRightIcon;
    public static final int titleRightText = R.id.titleRightText;
    public static final int titleSecondIcon = R.id.titleSecondIcon;
    public static final int title_layout = R.id.title_layout;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbarCheckButton = R.id.toolbarCheckButton;
    public static final int toolbarFrame = R.id.toolbarFrame;
    public static final int toolbarLayout = R.id.toolbarLayout;
    public static final int topDivider = R.id.topDivider;
    public static final int totalTimeText = R.id.totalTimeText;
    public static final int videoLayout = R.id.videoLayout;
    public static final int viewPager = R.id.viewPager;
    public static final int waveView = R.id.waveView;
    public static final int webView = R.id.webView;
}
