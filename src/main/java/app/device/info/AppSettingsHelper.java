package app.device.info;

import android.app.Application;

/**
 * The capture and record sounds of the player screens under the names those screens use; the
 * sounds are AudioPlayUtil's. The players report a capture as result code 0 (the KEY, MODE and
 * ACTION names), so those play the capture sound.
 */
public class AppSettingsHelper {
    public static final int TYPE_CAPTURE = AudioPlayUtil.CAPTURE_SOUND;
    public static final int MODE_CAPTURE = AudioPlayUtil.CAPTURE_SOUND;
    public static final int STORAGE_SNAPSHOT = AudioPlayUtil.CAPTURE_SOUND;
    public static final int EVENT_CAPTURE = AudioPlayUtil.CAPTURE_SOUND;
    public static final int DEFAULT_KEY = AudioPlayUtil.CAPTURE_SOUND;
    public static final int DEFAULT_ACTION = AudioPlayUtil.CAPTURE_SOUND;
    public static final int DEFAULT_MODE = AudioPlayUtil.CAPTURE_SOUND;
    public static final int SETTINGS_KEY = AudioPlayUtil.CAPTURE_SOUND;
    public static final int TYPE_RECORD = AudioPlayUtil.RECORD_SOUND;
    public static final int MODE_RECORD = AudioPlayUtil.RECORD_SOUND;
    public static final int STORAGE_RECORD = AudioPlayUtil.RECORD_SOUND;
    public static final int EVENT_RECORD = AudioPlayUtil.RECORD_SOUND;

    private final AudioPlayUtil sounds;

    private AppSettingsHelper(AudioPlayUtil sounds) {
        this.sounds = sounds;
    }

    public static AppSettingsHelper getInstance(Application application) {
        return new AppSettingsHelper(AudioPlayUtil.getInstance(application));
    }

    public void trigger(int sound) {
        sounds.playAudioFile(sound);
    }

    public void setMode(int sound) {
        trigger(sound);
    }

    public void setStorageType(int sound) {
        trigger(sound);
    }

    public void recordEvent(int sound) {
        trigger(sound);
    }

    public void clear(int sound) {
        trigger(sound);
    }

    public void apply(int sound) {
        trigger(sound);
    }

    public void sendAction(int sound) {
        trigger(sound);
    }
}
