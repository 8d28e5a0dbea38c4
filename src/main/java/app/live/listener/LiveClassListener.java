/*
 * Callbacks for live classes: the loaded class list, live start or stop changes, toggles and error
 * messages.
 */
package app.live.listener;

import com.hikvision.dxopensdk.model.DX_LiveClassInfo;

import java.util.List;

public interface LiveClassListener {
    void onLiveClassesLoaded(List<DX_LiveClassInfo> classes);
    void onLiveStateChanged(boolean started);
    void onLiveError(String error);
    void onLiveToggled(boolean status);
}
