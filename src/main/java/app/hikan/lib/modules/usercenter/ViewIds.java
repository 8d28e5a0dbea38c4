package app.hikan.lib.modules.usercenter;

import com.hikvision.security.mobile.R;

/**
 * View ids of the about screen and its select dialog (x = R.id.x). The dialog's three rows carry
 * the ids FeedbackActivity tells its options apart by: shareText is the first option,
 * photoStationText the second, photoAlbumText cancel.
 */
public final class ViewIds {
    public static final int backLayout = R.id.backLayout;
    public static final int feedbackLayout = R.id.feedbackLayout;
    public static final int guideLayout = R.id.guideLayout;
    public static final int hotlinePhone = R.id.hotlinePhone;
    public static final int logoImage = R.id.logoImage;
    public static final int photoAlbumText = R.id.select_cancel;
    public static final int photoStationText = R.id.select_option_two;
    public static final int privacyLayout = R.id.privacyLayout;
    public static final int qrCodeLayout = R.id.qrCodeLayout;
    public static final int serviceProtocolLayout = R.id.serviceProtocolLayout;
    public static final int serviceTermsText = R.id.serviceTermsText;
    public static final int settingsLayout = R.id.settingsLayout;
    public static final int shareLayout = R.id.shareLayout;
    public static final int shareText = R.id.select_option_one;
    public static final int subtitleView = R.id.subtitleView;
    public static final int titleIcon = R.id.titleIcon;
    public static final int titleText = R.id.titleText;
    public static final int titleView = R.id.titleView;
    public static final int updateLayout = R.id.updateLayout;
    public static final int versionText = R.id.versionText;
}
