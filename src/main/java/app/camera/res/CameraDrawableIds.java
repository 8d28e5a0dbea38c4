/*
 * Names the drawables the map's camera rows use for the alarm-model thumbnail, default and
 * encrypted covers, the lock mark and online or offline status.
 */
package app.camera.res;

import com.hikvision.security.mobile.R;

/** Pictures of the map's camera rows. */
public final class CameraDrawableIds {
    public static final int alarmIcon = R.drawable.alarm_model_thumb;
    public static final int defaultPicture = R.drawable.camera_cover_default;
    public static final int encryptedLockIcon = R.drawable.camera_encrypted;
    public static final int encryptedPicture = R.drawable.camera_cover_encrypted;
    public static final int offlineIcon = R.drawable.offline_icon;
    public static final int onlineIcon = R.drawable.online_icon;
}
