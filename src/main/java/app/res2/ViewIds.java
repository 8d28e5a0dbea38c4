package app.res2;

/**
 * 控件资源类
 */
public final class ViewIds {
    /**
     * View ids read by the adapter row holders. Each is a compile-time constant, so any class
     * using it holds its own copy of the number and must be rebuilt when a value here changes.
     * Fields named "id" plus digits carry their own value as their name, so renaming one never
     * changes the number.
     */
    public static final int id2131296559 = 2131296559;
    public static final int id2131296978 = 2131296978;
    /**
     * CameraGroupViewHolder uses this for nameText. It shows groupName for status 0 and negative
     * statuses, and cameraName for status 1.
     */
    public static final int groupNameText = 2131297658;
    public static final int id2131296575 = 2131296575;
    public static final int id2131297016 = 2131297016;
    public static final int id2131297668 = 2131297668;
    public static final int id2131296576 = 2131296576;
    public static final int id2131297023 = 2131297023;
    /**
     * AlarmViewHolder uses this for percentText. It shows the scaled face score in PROGRESS_VIEW
     * and is coloured by the 70 threshold.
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
     * In PROGRESS_VIEW this is filled with the scaled score, truncated to an int.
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
     * Used with groupCountText; CameraGroupAdapter shows or hides each of them per group status.
     */
    public static final int groupStatusText = 2131297781;
    public static final int id2131296690 = 2131296690;
    public static final int id2131297271 = 2131297271;
    public static final int timeText = 2131297786;
    /**
     * Hidden in all three alarm view types.
     */
    public static final int statusIcon = 2131296692;
    public static final int id2131297293 = 2131297293;
    public static final int id2131297793 = 2131297793;
    /**
     * Gets onlineIcon for status 1 and offlineIcon for statuses 0, -1, -2 and -3.
     */
    public static final int groupThumbnail = 2131296709;
    public static final int id2131297318 = 2131297318;
    public static final int id2131297798 = 2131297798;
    public static final int id2131296710 = 2131296710;
    public static final int id2131297320 = 2131297320;
    public static final int id2131297817 = 2131297817;
    /**
     * Visible only for status 1 rows whose cameraId is a key in selectedCameras.
     */
    public static final int selectIcon = 2131296713;
    public static final int id2131297321 = 2131297321;
    public static final int id2131297871 = 2131297871;
    public static final int arrowIcon = 2131296717;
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
     * AlarmViewHolder stores this as thumbnail. It first gets a placeholder, then the alarm or
     * face image.
     */
    public static final int alarmThumbnail = 2131296297;
    public static final int id2131296846 = 2131296846;
    public static final int id2131297496 = 2131297496;
    public static final int id2131297914 = 2131297914;
    /**
     * Hidden when the message's checked field is 1, otherwise shown.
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
    public static final int titleText = 2131297530;
    public static final int id2131296367 = 2131296367;
    /**
     * Visible only in PROGRESS_VIEW and hidden in the other two alarm view types.
     */
    public static final int progressLayout = 2131296857;
    public static final int id2131297536 = 2131297536;
    public static final int id2131296372 = 2131296372;
    public static final int id2131296859 = 2131296859;
    public static final int id2131297537 = 2131297537;
    /**
     * Shown only while AlarmMessageAdapter is in edit mode. Each change adds or removes the row
     * position in checkedPositions.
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
    public static final int checkLayout = 2131296451;
    public static final int id2131296911 = 2131296911;
    public static final int id2131297588 = 2131297588;
    public static final int id2131296453 = 2131296453;
    public static final int id2131296913 = 2131296913;
    public static final int id2131297589 = 2131297589;
    public static final int id2131296492 = 2131296492;
    public static final int id2131296918 = 2131296918;
    public static final int subtitleText = 2131297598;
    public static final int id2131296500 = 2131296500;
    public static final int id2131296919 = 2131296919;
    /**
     * Hidden only in WITHOUT_VIEW.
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
}
