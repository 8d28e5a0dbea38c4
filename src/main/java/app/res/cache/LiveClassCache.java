/*
 * Single shared holder for the last fetched live class list; LiveListPresenter stores each
 * successful class fetch here and reads it back for its view.
 */
package app.res.cache;

import com.hikvision.dxopensdk.model.DX_LiveClassInfo;

import java.util.List;

public class LiveClassCache {
    protected static LiveClassCache instance = new LiveClassCache();

    protected List<DX_LiveClassInfo> classList = null;

    /**
     * Rebuilds the instance if the non-final field was set to null.
     */
    public static LiveClassCache getInstance() {
        if (instance == null) {
            instance = new LiveClassCache();
        }
        return instance;
    }

    public List<DX_LiveClassInfo> getClassList() {
        return classList;
    }

    /**
     * Takes a raw List, so element types are not checked at the call.
     */
    public void setClassList(List classList) {
        this.classList = classList;
    }

}
