package app.alarm.picture;

/**
 * Hears how an alarm picture job ended: the request code and its result.
 */
public interface AlarmCallback {
    void onResult(int requestCode, Object result);
}
