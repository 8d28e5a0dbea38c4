/*
 * Callback with a single failure notice and a single success notice, neither carrying data.
 */
package app.playback.view;

public interface PlaybackCallback {
    void onFailure();

    void onSuccess();
}
