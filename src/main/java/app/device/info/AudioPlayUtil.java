package app.device.info;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

/**
 * Plays the short sounds of the player screens: a capture and the start or end of a recording,
 * as the system's click sound.
 */
public class AudioPlayUtil {
    public static final int CAPTURE_SOUND = 0;
    public static final int RECORD_SOUND = 1;
    private static AudioPlayUtil instance;
    private final Application application;
    private final AudioManager audioManager;

    private AudioPlayUtil(Application application) {
        this.application = application;
        audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
    }

    /** One per application. */
    public static synchronized AudioPlayUtil getInstance(Application application) {
        if (instance == null || instance.application != application) {
            instance = new AudioPlayUtil(application);
        }
        return instance;
    }

    public void playAudioFile(int sound) {
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }
}
