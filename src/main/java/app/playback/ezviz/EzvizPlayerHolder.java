package app.playback.ezviz;

/**
 * Holds no state: clearing its query has nothing to clear.
 */
public class EzvizPlayerHolder {
    public void clearQuery() {
    }
}
