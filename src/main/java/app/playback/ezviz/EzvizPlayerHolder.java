package app.playback.ezviz;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class EzvizPlayerHolder {
}
