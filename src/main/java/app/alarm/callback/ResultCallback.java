/*
 * Delivers one result: a message type string and a hasNext flag.
 */
package app.alarm.callback;

public interface ResultCallback {
    public void onResult(String messageType, boolean hasNext);
}
