/*
 * Fetches live classes and pages of live items per class, and reports them to a LiveClassListener.
 * Classes are stored in LiveClassCache before the view gets them. Live items go into a
 * caller-owned list of lists indexed like the class list. With flag true, the slot for a class is
 * replaced by a fresh first page. With flag false, the next page is appended after the last loaded
 * liveId.
 */
package app.res.presenter;

import android.content.Context;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_LiveClassListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LiveListRspModel;
import com.hikvision.dxopensdk.model.DX_LiveClassInfo;
import com.hikvision.dxopensdk.model.DX_LiveInfo;

import app.live.listener.LiveClassListener;
import app.res.cache.LiveClassCache;

import hik.business.ga.hikan.common.base.SdkResponseHandler;

import java.util.List;

public class LiveListPresenter {

    protected Context context;
    protected LiveClassListener view;

    public LiveListPresenter(Context aContext, LiveClassListener aView) {
        this.context = aContext;
        this.view = aView;
    }

    /**
     * On success the cache is written first and the view then receives the cached list, so both
     * hold the same list.
     */
    public void loadLiveClasses() {
        DXOpenSDK.getInstance().getLiveClassList(new SdkResponseHandler(context) {
            @Override
            public void onRequestFinished() {
            }

            @Override
            public void handleError(int errCode, String errMsg) {
                view.onLiveError("获取视频类别: " + errMsg);
            }

            @Override
            public void handleSuccess(int errCode, Object result) {
                DX_LiveClassListRspModel liveClassListRspModel = (DX_LiveClassListRspModel) result;
                LiveClassCache.getInstance().setClassList(liveClassListRspModel.liveClassList);
                view.onLiveClassesLoaded(LiveClassCache.getInstance().getClassList());
            }
        });
    }

    /**
     * The success path removes and reinserts liveList at position, so the caller must already keep
     * an entry for that class there.
     */
    public void loadLiveList(List<DX_LiveClassInfo> classList, List<List<DX_LiveInfo>> liveList, boolean flag, int position) {
        // An out-of-range position returns with no request and no view callback.
        if (classList == null || classList.size() <= position) {
            return;
        }

        int classId = classList.get(position).classId;
        Integer lastId = null;
        int count = 0;
        int pageSize = 20;

        // count stays 0 when liveList is null, too short, or has no list for this class.
        if (liveList != null && liveList.size() > position && liveList.get(position) != null) {
            count = liveList.get(position).size();
        }
        // Refresh asks for 50 only once more than 50 items are loaded: 30 loaded gives 20, 60
        // loaded gives 50. lastId stays null, so the first page is fetched.
        if (flag) {
            if (count == 0 || count <= 50) {
                pageSize = 20;
            } else {
                pageSize = 50;
            }
        } else {
            // Continue after the last loaded item
            if (count > 0) {
                lastId = liveList.get(position).get(count - 1).liveId;
            }
            pageSize = 20;
        }

        DXOpenSDK.getInstance().getLiveList(lastId, pageSize, classId, new SdkResponseHandler(context) {
            @Override
            public void onRequestFinished() {
                // Passes the same flag, so the view knows whether a refresh or a load-more ended.
                view.onLiveStateChanged(flag);
            }

            @Override
            public void handleError(int errCode, String errMsg) {
                view.onLiveError("获取直播数据失败: " + errMsg);
                view.onLiveStateChanged(flag);
            }

            @Override
            public void handleSuccess(int errCode, Object o) {
                // A null response or null list leaves liveList unchanged, but onLiveToggled is
                // still called.
                DX_LiveListRspModel rspModel = (DX_LiveListRspModel) o;
                if (rspModel != null && rspModel.liveList != null) {
                    List<DX_LiveInfo> itemList = rspModel.liveList;
                    if (flag) {
                        // Remove then add at the same index swaps in the new page and leaves the
                        // other classes' slots where they are.
                        liveList.remove(position);
                        liveList.add(position, itemList);
                    } else {
                        // Appends in response order: 20 loaded plus 20 returned leaves 40. The
                        // same list object is then put back at position.
                        List<DX_LiveInfo> moreList = liveList.get(position);
                        for (DX_LiveInfo liveInfo : itemList) {
                            moreList.add(liveInfo);
                        }
                        liveList.remove(position);
                        liveList.add(position, moreList);
                    }
                }
                view.onLiveToggled(flag);
            }
        });
    }

}
