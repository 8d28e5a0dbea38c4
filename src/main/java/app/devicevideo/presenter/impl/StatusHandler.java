/*
 * Forwards every status to the view as the fixed index 513, ignoring the status value passed in.
 */
package app.devicevideo.presenter.impl;

import app.device.callback.IndexCallback;

public class StatusHandler {
    protected IndexCallback view;

    public StatusHandler(IndexCallback view) {
        this.view = view;
    }

    public void handleStatus(int status) {
        view.onIndexChanged(513);
    }
}
