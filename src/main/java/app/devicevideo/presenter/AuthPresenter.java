/*
 * Contract for requesting automatic camera authorization, mapping error codes to view updates, and
 * releasing subscriptions.
 */
package app.devicevideo.presenter;

public interface AuthPresenter {
    void confirmAutoAuth(String deviceSerial, String clientIP);
    void release();
    void handleErrorCode(int code);
}
