package app.res.ids;

/**
 * Holds view IDs as static finals assigned in the static block below. No field gets its value in
 * its declaration, so none is a compile-time constant. Callers read them at run time and cannot
 * use them as switch case labels, which is why the adapters compare them in if/else chains. A
 * changed value reaches callers without recompiling them.
 */
public final class ViewIds {

    /**
     * Every field declared here must be assigned exactly once in the static block, or the class
     * does not compile. Assignment order there differs from declaration order. Order does not
     * matter, because each line stores a literal and none reads another field.
     */
    public static final int arrowIconId;
    public static final int deleteIconId;
    /**
     * Holds the camera name in CameraShareAdapter rows.
     */
    public static final int nameViewId;
    /**
     * permissionLayoutId, selectLayoutId and timerLayoutId are compared with View.getId() in
     * CameraShareAdapter.onClick. The three values must stay distinct, or one branch would catch
     * clicks meant for another.
     */
    public static final int permissionLayoutId;
    /**
     * Shows the text that FeatureLabels.formatFeatureNames builds from a result's permission
     * string.
     */
    public static final int permissionTextViewId;
    /**
     * Compared with View.getId() in ShareResultAdapter.onClick; the remove button in a share
     * result row must carry this ID or its clicks do nothing.
     */
    public static final int removeButtonId;
    public static final int remarkTextViewId;
    /**
     * The tappable area that toggles a camera's selection; its tag carries the row position.
     */
    public static final int selectLayoutId;
    /**
     * Looked up by ShareResultAdapter's row holder. If the share result layout has no view with
     * this ID, findViewById returns null and the thumbnail load has no target.
     */
    public static final int shareThumbnailViewId;
    /**
     * Visible for selected cameras and INVISIBLE otherwise, so the row keeps its layout either
     * way.
     */
    public static final int statusIconId;
    public static final int timerEndTextViewId;
    /**
     * Shown only for selected cameras; otherwise it is GONE and takes no space.
     */
    public static final int timerLayoutId;
    /**
     * With timerEndTextViewId, shows the first time window of a selected camera; both are hidden
     * together when no window is set.
     */
    public static final int timerStartTextViewId;
    /**
     * Same role as shareThumbnailViewId, but for CameraShareAdapter rows; the row layout must
     * contain it.
     */
    public static final int thumbnailViewId;
    public static final int addButtonId;
    public static final int addRecyclerViewId;
    public static final int pointSetTextId;
    public static final int alarmLayoutId;
    public static final int alarmListRecyclerViewId;
    public static final int pointTargetTextId;
    public static final int bottomLinearLayoutId;
    public static final int buttonLinearLayoutId;
    public static final int cameraChoiceLinearLayoutId;
    public static final int cameraInfoLayoutId;
    public static final int richContentId;
    public static final int cameraNameTextViewId;
    public static final int centerTextViewId;
    public static final int cloudRecordViewId;
    public static final int vendorEditId;
    public static final int leftTextViewId;
    public static final int alarmLevelViewId;
    public static final int uploadHelpImageViewId;
    public static final int rightTextViewId;
    public static final int alarmStatusViewId;
    public static final int configureBandwidthCheckBoxId;
    public static final int alarmTypeViewId;
    public static final int hideItemCheckBoxId;
    public static final int cameraTypeOptId;
    public static final int amPmTextViewId;
    public static final int mainCameraImageViewId;
    public static final int cameraTypeViewId;
    public static final int amPmGroupLayoutId;
    public static final int cameraTvId;
    public static final int channelNoOptId;
    public static final int amPmListViewId;
    public static final int cancelButtonId;
    public static final int channelNoViewId;
    public static final int amPmViewId;
    /**
     * Distinct from cancelButtonId; the two hold different values and are not interchangeable.
     */
    public static final int cancelBtnId;
    public static final int channelTvId;
    public static final int amViewId;
    public static final int canonicalPhoneCheckBoxId;
    public static final int cameraRailDeviceNameViewId;
    public static final int brandPickerId;
    public static final int cameraRelativePtzViewId;
    public static final int findPwdTextViewId;
    public static final int brandSelectButtonId;
    public static final int capturePlayImageViewId;
    public static final int finishTextViewId;
    public static final int capturePreviewImageViewId;
    public static final int findPwdViewId;
    public static final int capturePreviewLayoutId;
    public static final int timerEndWeekTextViewId;
    public static final int capturePreviewViewId;
    public static final int timerEndTitleTextViewId;
    public static final int chargeTextViewId;
    public static final int timerTextViewId;
    public static final int cancelTextViewId;
    public static final int titleTextViewId;
    public static final int timerTitleTextViewId;
    public static final int centerTitleTextViewId;
    public static final int centerHintTextViewId;
    public static final int timerStartWeekTextViewId;
    public static final int centerValueTextViewId;
    public static final int timerStartTitleTextViewId;
    public static final int cameraChoiceNameId;
    public static final int previewThumbnailViewId;
    public static final int hintTextViewId;
    public static final int alarmLevelTextViewId;
    public static final int hikanAlarmViewId;
    public static final int dayModeId;
    public static final int allDayHolidayId;
    public static final int alarmTypeTextViewId;
    public static final int hikanHistoryAlarmViewId;
    public static final int dayMonthWeekId;
    public static final int allDayTextViewId;
    public static final int alarmStatusTextViewId;
    public static final int hikanLocalRecordViewId;
    public static final int estimateBandwidthMaxViewId;
    public static final int allDayWeekOrderId;
    public static final int alarmHandleUserTextViewId;
    public static final int hikanQrCodeViewId;
    public static final int estimateBandwidthNormalViewId;
    public static final int allDaySeasonOrderId;
    public static final int alarmHandleTimeTextViewId;
    public static final int hideItemTextViewId;
    public static final int estimateBandwidthTextViewId;
    public static final int allDaySeasonLastOrderId;
    public static final int ableAlarmHandleLayoutId;
    public static final int httpTextViewId;
    public static final int errorHintTextViewId;
    public static final int zoneCountrySubAloneHintId;
    public static final int ableAlarmSmallLayoutId;
    public static final int httpsTextViewId;
    public static final int exceptionAlertTextViewId;
    public static final int zoneCountrySubCodeId;
    public static final int alarmDescLayoutId;
    public static final int itemEnableCheckBoxId;
    public static final int fortTextViewId;
    public static final int zoneCountrySubTextId;
    public static final int alarmDetailNameTextViewId;
    public static final int itemLayoutId;
    public static final int freeLayoutId;
    public static final int zoneCountrySubViewId;
    public static final int alarmDetailTimeTextViewId;
    public static final int itemTextViewId;
    public static final int freeTimeTextViewId;
    public static final int zoneTextViewId;
    public static final int alarmDetailValueTextViewId;
    public static final int itemViewId;
    public static final int freeTrafficDescTextViewId;
    public static final int zoneViewId;
    public static final int alarmHandleSettingTextViewId;
    public static final int moreCameraViewId;
    public static final int alarmHandleViewId;
    public static final int ipDescTextId;
    public static final int messageTextViewId;
    public static final int alarmContentLayoutId;
    public static final int ipAddressId;
    public static final int nameTextId;
    public static final int alarmLevelLayoutId;
    public static final int demoCallViewId;
    public static final int nameTextViewId;
    public static final int cameraBrandViewId;
    public static final int nameLabelTextViewId;
    public static final int alarmLevelNameTextViewId;
    public static final int cameraGodEyeViewId;
    public static final int nameTitleTextViewId;
    public static final int alarmLevelSelectButtonId;
    public static final int cameraListId;
    public static final int nameSubtitleTextViewId;
    public static final int alarmLevelValueTextViewId;
    public static final int cameraListRecyclerViewId;
    public static final int nameValueTextViewId;
    public static final int alarmHandleSettingSummaryTextViewId;
    public static final int cameraOptionViewId;
    public static final int nameZoneLayoutId;
    public static final int networkErrorViewId;
    public static final int additionalSettingTextViewId;
    public static final int nameZoneTextViewId;
    public static final int networkSettingRecyclerViewId;
    public static final int additionalSettingSubTextViewId;
    public static final int nameZoneValueTextViewId;
    public static final int networkSettingTitleTextViewId;
    public static final int ansTsAppkeyEditId;
    public static final int nameZoneHintTextViewId;
    public static final int networkSettingViewId;
    public static final int ansTsAppsecretEditId;
    public static final int nameZoneTipTextViewId;
    public static final int networkTypeTextViewId;
    public static final int ansTsLogCheckBoxId;
    public static final int nationalPhoneCheckBoxId;
    public static final int networkTypeValueTextViewId;
    public static final int apChooseViewId;
    public static final int nativeRegisterViewId;
    public static final int periodTextViewId;
    static {
        // 视图ID号
        addButtonId = 2131296633;
        addRecyclerViewId = 2131297156;
        pointSetTextId = 2131297609;
        alarmLayoutId = 2131296636;
        alarmListRecyclerViewId = 2131297158;
        pointTargetTextId = 2131297612;
        bottomLinearLayoutId = 2131296639;
        buttonLinearLayoutId = 2131297173;
        remarkTextViewId = 2131297654;
        cameraChoiceLinearLayoutId = 2131296656;
        cameraInfoLayoutId = 2131297181;
        richContentId = 2131297657;
        cameraNameTextViewId = 2131296658;
        selectLayoutId = 2131297187;
        permissionTextViewId = 2131297685;
        centerTextViewId = 2131296665;
        cloudRecordViewId = 2131297202;
        vendorEditId = 2131297719;
        leftTextViewId = 2131296666;
        alarmLevelViewId = 2131297204;
        uploadHelpImageViewId = 2131297720;
        rightTextViewId = 2131296667;
        alarmStatusViewId = 2131297233;
        configureBandwidthCheckBoxId = 2131297753;
        thumbnailViewId = 2131296678;
        alarmTypeViewId = 2131297235;
        hideItemCheckBoxId = 2131297755;
        cameraTypeOptId = 2131296695;
        amPmTextViewId = 2131297240;
        mainCameraImageViewId = 2131297757;
        cameraTypeViewId = 2131296697;
        amPmGroupLayoutId = 2131297241;
        cameraTvId = 2131297759;
        channelNoOptId = 2131296703;
        amPmListViewId = 2131297259;
        cancelButtonId = 2131297761;
        channelNoViewId = 2131296704;
        amPmViewId = 2131297260;
        cancelBtnId = 2131297762;
        channelTvId = 2131296705;
        amViewId = 2131297261;
        canonicalPhoneCheckBoxId = 2131297763;
        cameraRailDeviceNameViewId = 2131296732;
        brandPickerId = 2131297270;
        cameraRelativePtzViewId = 2131297766;
        findPwdTextViewId = 2131296734;
        brandSelectButtonId = 2131297277;
        capturePlayImageViewId = 2131297777;
        finishTextViewId = 2131296743;
        capturePreviewImageViewId = 2131297279;
        timerEndTextViewId = 2131297788;
        findPwdViewId = 2131296744;
        capturePreviewLayoutId = 2131297281;
        timerEndWeekTextViewId = 2131297789;
        arrowIconId = 2131296759;
        capturePreviewViewId = 2131297284;
        timerEndTitleTextViewId = 2131297790;
        shareThumbnailViewId = 2131296762;
        chargeTextViewId = 2131297290;
        timerTextViewId = 2131297791;
        cancelTextViewId = 2131296765;
        titleTextViewId = 2131297295;
        timerTitleTextViewId = 2131297792;
        deleteIconId = 2131296776;
        centerTitleTextViewId = 2131297298;
        timerStartTextViewId = 2131297794;
        centerHintTextViewId = 2131296781;
        permissionLayoutId = 2131297299;
        timerStartWeekTextViewId = 2131297795;
        centerValueTextViewId = 2131296786;
        timerLayoutId = 2131297300;
        timerStartTitleTextViewId = 2131297796;
        cameraChoiceNameId = 2131296793;
        previewThumbnailViewId = 2131297301;
        hintTextViewId = 2131297797;
        statusIconId = 2131296805;
        alarmLevelTextViewId = 2131297303;
        hikanAlarmViewId = 2131297803;
        dayModeId = 2131296287;
        allDayHolidayId = 2131296817;
        alarmTypeTextViewId = 2131297309;
        hikanHistoryAlarmViewId = 2131297804;
        dayMonthWeekId = 2131296294;
        allDayTextViewId = 2131296818;
        alarmStatusTextViewId = 2131297311;
        hikanLocalRecordViewId = 2131297815;
        estimateBandwidthMaxViewId = 2131296315;
        allDayWeekOrderId = 2131296819;
        alarmHandleUserTextViewId = 2131297314;
        hikanQrCodeViewId = 2131297824;
        estimateBandwidthNormalViewId = 2131296318;
        allDaySeasonOrderId = 2131296822;
        alarmHandleTimeTextViewId = 2131297316;
        hideItemTextViewId = 2131297826;
        estimateBandwidthTextViewId = 2131296322;
        allDaySeasonLastOrderId = 2131296823;
        ableAlarmHandleLayoutId = 2131297317;
        httpTextViewId = 2131297828;
        errorHintTextViewId = 2131296323;
        zoneCountrySubAloneHintId = 2131296825;
        ableAlarmSmallLayoutId = 2131297320;
        httpsTextViewId = 2131297834;
        exceptionAlertTextViewId = 2131296326;
        zoneCountrySubCodeId = 2131296829;
        alarmDescLayoutId = 2131297321;
        itemEnableCheckBoxId = 2131297868;
        fortTextViewId = 2131296331;
        zoneCountrySubTextId = 2131296832;
        alarmDetailNameTextViewId = 2131297322;
        itemLayoutId = 2131297906;
        freeLayoutId = 2131296344;
        zoneCountrySubViewId = 2131296838;
        alarmDetailTimeTextViewId = 2131297325;
        itemTextViewId = 2131297910;
        freeTimeTextViewId = 2131296349;
        zoneTextViewId = 2131296894;
        alarmDetailValueTextViewId = 2131297326;
        itemViewId = 2131297913;
        freeTrafficDescTextViewId = 2131296355;
        zoneViewId = 2131296918;
        alarmHandleSettingTextViewId = 2131297334;
        removeButtonId = 2131296358;
        moreCameraViewId = 2131296961;
        alarmHandleViewId = 2131297336;
        ipDescTextId = 2131296360;
        messageTextViewId = 2131296962;
        alarmContentLayoutId = 2131297339;
        ipAddressId = 2131296374;
        nameTextId = 2131296967;
        alarmLevelLayoutId = 2131297491;
        demoCallViewId = 2131296404;
        nameTextViewId = 2131296988;
        nameViewId = 2131297519;
        cameraBrandViewId = 2131296461;
        nameLabelTextViewId = 2131296989;
        alarmLevelNameTextViewId = 2131297536;
        cameraGodEyeViewId = 2131296463;
        nameTitleTextViewId = 2131297004;
        alarmLevelSelectButtonId = 2131297537;
        cameraListId = 2131296470;
        nameSubtitleTextViewId = 2131297005;
        alarmLevelValueTextViewId = 2131297538;
        cameraListRecyclerViewId = 2131296472;
        nameValueTextViewId = 2131297006;
        alarmHandleSettingSummaryTextViewId = 2131297541;
        cameraOptionViewId = 2131296514;
        nameZoneLayoutId = 2131297019;
        networkErrorViewId = 2131297579;
        additionalSettingTextViewId = 2131296525;
        nameZoneTextViewId = 2131297024;
        networkSettingRecyclerViewId = 2131297580;
        additionalSettingSubTextViewId = 2131296540;
        nameZoneValueTextViewId = 2131297038;
        networkSettingTitleTextViewId = 2131297581;
        ansTsAppkeyEditId = 2131296597;
        nameZoneHintTextViewId = 2131297084;
        networkSettingViewId = 2131297583;
        ansTsAppsecretEditId = 2131296605;
        nameZoneTipTextViewId = 2131297085;
        networkTypeTextViewId = 2131297595;
        ansTsLogCheckBoxId = 2131296611;
        nationalPhoneCheckBoxId = 2131297086;
        networkTypeValueTextViewId = 2131297596;
        apChooseViewId = 2131296624;
        nativeRegisterViewId = 2131297100;
        periodTextViewId = 2131297603;

    }
}
