/*
 * Names thirty drawable ids as blank finals that the static block assigns from R.drawable, each
 * from the snake_case form of its field name. The values are set at class initialisation and not
 * by constant expressions, so the fields are not compile-time constants. Several pairs of fields
 * look alike but read distinct resources.
 */
package app.res2;

import com.hikvision.security.mobile.R;

public final class DrawableIds {
    public static final int bgClearFilter;
    public static final int bgFilterActive;
    public static final int bgFilterInactive;
    public static final int bgTabActive;
    public static final int bgTabInactive;
    public static final int defaultPicture;
    public static final int defaultPlaceholder;
    public static final int deviceAlarmPlaceholder;
    public static final int drawableArrow;
    public static final int drawableMore;
    public static final int drawablePlaceholder;
    public static final int drawableTagBg;
    public static final int encryptedPicture;
    public static final int encryptedPlaceholder;
    public static final int facePlaceholder;
    public static final int ic_pause;
    public static final int ic_play;
    public static final int iconPause;
    public static final int iconPlay;
    public static final int iconPlaying;
    public static final int offlineIcon;
    public static final int onlineIcon;
    public static final int playDisabledBg;
    public static final int playEnabledBg;
    public static final int playingIcon;
    public static final int readyIcon;
    public static final int soundOffIcon;
    public static final int soundOnIcon;
    public static final int stoppedIcon;
    public static final int titleBack;

    static {
        bgClearFilter = R.drawable.bg_clear_filter;
        bgFilterActive = R.drawable.bg_filter_active;
        bgFilterInactive = R.drawable.bg_filter_inactive;
        bgTabActive = R.drawable.bg_tab_active;
        bgTabInactive = R.drawable.bg_tab_inactive;
        // Reads R.drawable.default_picture, the same entry that
        // app.workorder.res.DrawableIds.defaultImage reads. defaultPlaceholder and
        // drawablePlaceholder read separate entries.
        defaultPicture = R.drawable.default_picture;
        defaultPlaceholder = R.drawable.default_placeholder;
        deviceAlarmPlaceholder = R.drawable.device_alarm_placeholder;
        drawableArrow = R.drawable.drawable_arrow;
        drawableMore = R.drawable.drawable_more;
        drawablePlaceholder = R.drawable.drawable_placeholder;
        drawableTagBg = R.drawable.drawable_tag_bg;
        encryptedPicture = R.drawable.encrypted_picture;
        encryptedPlaceholder = R.drawable.encrypted_placeholder;
        facePlaceholder = R.drawable.face_placeholder;
        // ic_pause and ic_play read R.drawable.ic_pause and ic_play, while iconPause and iconPlay
        // read icon_pause and icon_play, so these are four separate images.
        ic_pause = R.drawable.ic_pause;
        ic_play = R.drawable.ic_play;
        iconPause = R.drawable.icon_pause;
        iconPlay = R.drawable.icon_play;
        // iconPlaying reads icon_playing and playingIcon reads playing_icon, two different
        // entries; playing_icon is also the entry app.res.DrawableIds.playingIcon reads.
        iconPlaying = R.drawable.icon_playing;
        offlineIcon = R.drawable.offline_icon;
        onlineIcon = R.drawable.online_icon;
        playDisabledBg = R.drawable.play_disabled_bg;
        playEnabledBg = R.drawable.play_enabled_bg;
        playingIcon = R.drawable.playing_icon;
        readyIcon = R.drawable.ready_icon;
        soundOffIcon = R.drawable.sound_off_icon;
        soundOnIcon = R.drawable.sound_on_icon;
        stoppedIcon = R.drawable.stopped_icon;
        titleBack = R.drawable.title_back;
    }
}
