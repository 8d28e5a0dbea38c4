/*
 * A callback pair reporting a recording's video URL on success, or an error message.
 */
package app.live.listener;

public interface RecordListener {
    void onRecordSuccess(String videoUrl);
    void onRecordError(String error);
}
