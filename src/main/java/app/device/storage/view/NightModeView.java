/*
 * Callbacks delivering night mode info or an error text.
 */
package app.device.storage.view;

import hik.business.ga.hikan.devicevideo.data.bean.DeviceNightModeInfo;

public interface NightModeView {
    void showNightModeInfo(DeviceNightModeInfo info);

    void showError(String text);
}
