package app.playback.ezviz;

import com.ezvizuikit.open.EZUIPlayer;

/**
 * Implements EZUIPlayer.EZUIPlayerCallBack with an empty body and no state; nothing creates one.
 */
public abstract class EzvizPlayerCallback implements EZUIPlayer.EZUIPlayerCallBack {
}
