/*
 * Presenter for an alarm list screen that turns list actions into DXOpenSDK requests and pushes
 * the results back through the PlaybackView callbacks. It handles three message kinds, chosen by a
 * type code in showAlarms: alarms (0), face alarms (1) and notices (any other value), each with
 * its own paged loader. The three loaders share the paging fields count, pageSize and hasMore,
 * while lastAlarmId is used only by the alarm loader. Read, delete and load paths also adjust the
 * process-wide UnReadAndLoadedMsg counter so it tracks the unread entries held in the caller's
 * lists.
 */
package app.alarm.list.presenter;

import android.content.Context;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_AlarmListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_FaceMsgListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_NoticeListRspModel;
import com.hikvision.dxopensdk.model.DX_AlarmInfo;
import com.hikvision.dxopensdk.model.DX_FaceMsgInfo;
import com.hikvision.dxopensdk.model.DX_NoticeInfo;

import app.device.info.DateUtils;
import app.device.info.ToastUtils;
import app.res2.StringRes;
import ui.view.AlarmListView;
import app.alarm.picture.AlarmCallback;
import app.alarm.picture.AlarmImagePresenter;
import app.alarm.picture.UnreadCountLoader;
import app.player.control.PlaybackView;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.message.UnReadAndLoadedMsg;
import hik.business.ga.hikan.message.alarmlist.bean.AlarmMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AlarmListPresenter implements AlarmListView {
    protected Context context;
    protected PlaybackView view;

    /**
     * Size of the caller's list when the most recent load began. It is used only to choose that
     * load's page size.
     */
    protected int count = 0;
    /**
     * Page size for the next request. The loaders overwrite it on every call with either 20 or 50.
     */
    protected int pageSize = 10;
    /**
     * Each loader sets this to true before it starts, and a successful response with an empty page
     * sets it to false.
     */
    protected boolean hasMore = true;
    /**
     * Cursor for getAlarmList. Null asks for the first page. It is reset when a refresh succeeds
     * and set from the last item of each non-empty alarm response.
     */
    protected Integer lastAlarmId = null;

    public AlarmListPresenter(Context context, PlaybackView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Opens the entry at position and marks it read locally. The SDK call is asynchronous, so the
     * flag and the unread counter change at once without waiting for the server; a failed read
     * only shows a message and leaves the entry marked read. position must be a valid index,
     * because only a null list is guarded against.
     */
    @Override
    public void showAlarms(final List<AlarmMessage> list, final int position, final int type) {
        if (list == null) {
            return;
        }
        int status = list.get(position).checked;
        String alarmId = list.get(position).alarmId;
        // The alarm and face branches differ in the SDK method, the boolean passed to it, and the
        // view call made afterwards (setScreenIndex or setProgress).
        if (type == 0) { //警情
            if (status == 0) {
                DXOpenSDK.getInstance().readAlarm(alarmId, false, new SdkResponseHandler(context) {
                    @Override
                    public void handleSuccess(int tag, Object result) {
                    }

                    @Override
                    public void handleError(int tag, String errMsg) {
                        view.showMessage("已读失败: " + errMsg);
                    }

                    @Override
                    public void onRequestFinished() {
                    }
                });
                list.get(position).checked = 1;
                UnReadAndLoadedMsg.getInstance().minUnReadAndLoadedMsgNum();
            }
            view.setScreenIndex(position);
        } else if (type == 1) { //人脸
            if (status == 0) {
                DXOpenSDK.getInstance().readFaceAlarm(alarmId, true, new SdkResponseHandler(context) {
                    @Override
                    public void handleSuccess(int tag, Object result) {
                    }

                    @Override
                    public void handleError(int tag, String errMsg) {
                        view.showMessage("已读失败: " + errMsg);
                    }

                    @Override
                    public void onRequestFinished() {
                    }
                });
                list.get(position).checked = 1;
                UnReadAndLoadedMsg.getInstance().minUnReadAndLoadedMsgNum();
            }
            view.setProgress(position);
        } else { //通告
            // Unlike the other branches, notice details come back as a direct return value rather
            // than through a handler. A null or empty string counts as a failure.
            String str = DXOpenSDK.getInstance().getNoticeDetail(alarmId);
            if (str != null && str.length() != 0) {
                view.setTitleText(str);
            } else {
                view.showMessage("获取公告信息失败");
            }
        }
    }

    /**
     * Marks several entries read with one request. Entries already read are skipped, so the
     * request only names ids that actually change.
     */
    @Override
    public void markAlarmsRead(final List<AlarmMessage> list, final List<Integer> positions) {
        if (list == null || positions == null || positions.size() == 0) {
            return;
        }
        ArrayList<String> alarmIdList = new ArrayList<>();
        final ArrayList<Integer> unreadPositions = new ArrayList<>();
        int size = 0;
        // Each unread entry is flipped to 1 before the request is sent. unreadPositions records
        // which ones were flipped so the error path can restore exactly those.
        for (int position : positions) {
            if (list.get(position).checked == 0) {
                ++size;
                list.get(position).checked = 1;
                unreadPositions.add(position);
                alarmIdList.add(list.get(position).alarmId);
            }
        }
        // Joins the ids with commas and no trailing comma. For ids "7", "9", "12" the countdown
        // runs 2, 1, 0, so a comma follows only the first two, giving "7,9,12".
        StringBuilder _builder = new StringBuilder();
        int _size = alarmIdList.size();
        for (String _str : alarmIdList) {
            --_size;
            _builder.append(_str);
            if (_size > 0) {
                _builder.append(",");
            }
        }
        final int count = size;
        // When nothing was unread, no request is sent and the view is refreshed directly.
        if (count == 0) {
            view.showLoading();
            view.onStatusChanged(0);
            view.hideLoading();
            return;
        }
        view.dismissDialog();
        DXOpenSDK.getInstance().readAlarm(_builder.toString(), false, new SdkResponseHandler(context) {
            @Override
            public void handleSuccess(int tag, Object result) {
                view.clearScreen();
                UnreadCountLoader.loadUnreadCount(view.getContext(), view.getHandler());
                // The counter is lowered by the number of entries actually flipped, not by
                // positions.size(). A false return shows an error message in place of the refresh.
                if (UnReadAndLoadedMsg.getInstance().minUnReadAndLoadedMsgNum(count)) {
                    for (int position : positions) {
                        list.get(position).checked = 1;
                    }
                    view.showLoading();
                    view.onStatusChanged(0);
                } else {
                    view.showMessage("批量已读异常");
                }
                view.hideLoading();
            }

            @Override
            public void handleError(int tag, String errMsg) {
                view.clearScreen();
                for (int position : unreadPositions) {
                    list.get(position).checked = 0;
                }
                view.showMessage("批量已读失败: " + errMsg);
            }

            // Restores the read flag on the same positions that handleError restores.
            @Override
            public void onRequestFinished() {
                view.clearScreen();
                for (int position : unreadPositions) {
                    list.get(position).checked = 0;
                }
            }
        });
    }

    /**
     * Resolves the message's device serial and channel to a camera, then plays alarm video on the
     * first camera returned. An empty or missing camera list shows a toast instead.
     */
    @Override
    public void showAlarmDetail(final AlarmMessage message) {
        view.dismissDialog();
        SdkResponseHandler handler = new SdkResponseHandler(context) {
            @Override
            public void handleSuccess(int tag, Object result) {
                view.clearScreen();
                DX_CameraListRspModel response = (DX_CameraListRspModel) result;
                if (response != null && response.cameraList != null && !response.cameraList.isEmpty()) {
                    view.playAlarmVideo(message, response.cameraList.get(0));
                } else {
                    ToastUtils.show(context, "获取设备信息异常，设备不存在或已被删除");
                }
            }

            @Override
            public void handleError(int tag, String errMsg) {
                view.clearScreen();
                // The SDK error text is wrapped in parentheses after a localized prefix taken from
                // the string resources.
                errMsg = context.getString(StringRes.cameraQueryFailed) + "(" + errMsg + ")";
                ToastUtils.show(context, errMsg);
            }

            @Override
            public void onRequestFinished() {
                view.clearScreen();
            }
        };
        DXOpenSDK.getInstance().getCameraBySn(message.deviceSerial, String.valueOf(message.channelNo), handler);
    }

    /**
     * Deletes the entries at positions with one comma-joined request. Entries are removed from the
     * list only after the server reports success.
     */
    @Override
    public void deleteAlarms(final List<AlarmMessage> list, final List<Integer> positions) {
        if (list == null || positions == null || positions.size() == 0) {
            return;
        }
        // Sorting ascending is what lets handleSuccess adjust indexes as it removes. Note that
        // this reorders the caller's positions list in place.
        Collections.sort(positions);
        ArrayList<String> idList = new ArrayList<>();
        for(int position : positions) {
            idList.add(list.get(position).alarmId);
        }
        StringBuilder builder = new StringBuilder();
        int size = idList.size();
        for (String id : idList) {
            --size;
            builder.append(id);
            if (size > 0) {
                builder.append(",");
            }
        }
        view.dismissDialog();
        DXOpenSDK.getInstance().delAlarm(builder.toString(), new SdkResponseHandler(context) {
            @Override
            public void handleSuccess(int tag, Object result) {
                view.clearScreen();
                int count = 0;
                for (int position : positions) {
                    // positions are sorted, so each removal shifts the following ones by one
                    position -= count;
                    ++count;
                    // An entry deleted while still unread lowers the unread counter. Each removed
                    // unread entry lowers it by one.
                    if (list.get(position).checked == 0) {
                        UnReadAndLoadedMsg.getInstance().minUnReadAndLoadedMsgNum();
                    }
                    list.remove(position);
                }
                view.showLoading();
                view.onStatusChanged(0);
                view.showError(0);
                UnreadCountLoader.loadUnreadCount(view.getContext(), view.getHandler());
                view.hideLoading();
            }

            @Override
            public void handleError(int tag, String errMsg) {
                view.clearScreen();
                view.showMessage("删除失败: " + errMsg);
            }

            @Override
            public void onRequestFinished() {
                view.clearScreen();
            }
        });
    }

    /**
     * Loads one page of alarms into list, filtered by type, time range and keyword. When refresh
     * is true the first page is requested and replaces the list's contents. Otherwise the page
     * after lastAlarmId is appended.
     */
    @Override
    public void showFilteredAlarms(final List<AlarmMessage> list, final boolean refresh, final int index, final int type, String startTime, String endTime, String keyword) {
        hasMore = true;
        if (list == null) {
            view.updateRecordBar(refresh, index);
            return;
        }
        count = list.size();
        // On refresh, a list of more than 50 items asks for 50 entries, and any other size asks
        // for 20. For example, count 60 gives 50, while 0 or 30 gives 20.
        if (refresh) {
            //下拉刷新，重置返回指定个数的警情
            if (count == 0) {
                pageSize = 20;
            } else if (count > 50) {
                pageSize = 50;
            } else {
                pageSize = 20;
            }
            //查询未读消息数量
            UnreadCountLoader.loadUnreadCount(view.getContext(), view.getHandler());
        } else {
            //上拉刷新，每次返回20个警情
            pageSize = 20;
        }
        // A refresh always sends a null cursor, even when lastAlarmId is set from an earlier page.
        DXOpenSDK.getInstance().getAlarmList(type, null, refresh ? null : lastAlarmId, pageSize, startTime, endTime, keyword, new SdkResponseHandler(context) {
            @Override
            public void handleSuccess(int tag, Object result) {
                // The list and the unread counter are cleared only once the response has arrived.
                // A failed refresh therefore keeps the old contents.
                if (refresh) {
                    list.clear();
                    lastAlarmId = null;
                    //清除未读消息和已加载消息总数
                    UnReadAndLoadedMsg.getInstance().clearData();
                }
                List<DX_AlarmInfo> alarmInfoList = ((DX_AlarmListRspModel) result).alarmList;
                if (alarmInfoList == null) {
                    view.showMessage("获取数据失败");
                } else if (alarmInfoList.size() > 0) {
                    // The cursor comes from the last item in the server's order, before
                    // sortByTimeDesc reorders the list. alarmId must parse as an integer, or
                    // parseInt throws.
                    lastAlarmId = Integer.parseInt(alarmInfoList.get(alarmInfoList.size() - 1).alarmId);
                    String log = "currAlarmId:" + lastAlarmId;
                    for (DX_AlarmInfo info : alarmInfoList) {
                        if (info.isChecked == 0) {
                            //增加未读消息和已加载消息总数
                            UnReadAndLoadedMsg.getInstance().addUnReadAndLoadedMsgNum();
                        }
                        AlarmMessage message = new AlarmMessage(info);
                        list.add(message);
                        // For encrypted alarms with no extra data, an AlarmImagePresenter is
                        // created with a callback. Only result code 0x44c from that callback
                        // triggers a view refresh.
                        if (info.isEncrypt == 1) {
                            if (message.extraData == null || message.extraData.length == 0) {
                                new AlarmImagePresenter(view.getContext(), message, new AlarmCallback() {
                                    @Override
                                    public void onResult(int requestCode, Object result) {
                                        if (requestCode == 0x44c) {
                                            view.onStatusChanged(0);
                                        }
                                    }
                                });
                            }
                        } else {
                            // Non-encrypted alarms have their extra data dropped.
                            message.extraData = null;
                        }
                    }
                    // The whole list is re-sorted, including earlier pages, so appended items can
                    // move ahead of entries loaded before them.
                    sortByTimeDesc(list);
                } else {
                    hasMore = false;
                }
                // Success ends with updateControlBar, while the error and finish callbacks call
                // updateRecordBar.
                view.updateControlBar(refresh, index);
            }

            @Override
            public void handleError(int tag, String errMsg) {
                view.showMessage(errMsg);
                view.updateRecordBar(refresh, index);
            }

            @Override
            public void onRequestFinished() {
                view.updateRecordBar(refresh, index);
            }
        });
    }

    /**
     * Loads one page of face messages. The cursor is taken from the last item in list instead of
     * lastAlarmId, and the alarmId argument is passed to the SDK unchanged. This path leaves the
     * unread counter untouched.
     */
    @Override
    public void updateAlarmStatus(final List<AlarmMessage> list, Integer alarmId, final boolean refresh, final int index) {
        hasMore = true;
        if (list == null) {
            view.updateRecordBar(refresh, index);
            return;
        }
        count = list.size();
        Integer lastId = null;
        if (refresh) {
            if (count == 0) {
                pageSize = 20;
            } else if (count > 50) {
                pageSize = 50;
            } else {
                pageSize = 20;
            }
        } else {
            // An empty list on a load-more sends a null cursor, just as a refresh does.
            if (count > 0) {
                lastId = Integer.parseInt(list.get(count - 1).alarmId);
            }
            pageSize = 20;
        }
        DXOpenSDK.getInstance().getFaceMsgList(lastId, alarmId, pageSize, new SdkResponseHandler(context) {
            @Override
            public void handleSuccess(int tag, Object result) {
                // As with alarms, a refresh clears the list only after a successful response.
                if (refresh) {
                    list.clear();
                }
                List<DX_FaceMsgInfo> faceMsgInfoList = ((DX_FaceMsgListRspModel) result).faceAlarmList;
                if (faceMsgInfoList == null) {
                    view.showMessage("获取数据失败");
                } else if (faceMsgInfoList.size() > 0) {
                    for (DX_FaceMsgInfo info : faceMsgInfoList) {
                        list.add(new AlarmMessage(info));
                    }
                } else {
                    hasMore = false;
                }
                view.updateControlBar(refresh, index);
            }

            @Override
            public void handleError(int tag, String errMsg) {
                view.showMessage(errMsg);
                view.updateRecordBar(refresh, index);
            }

            @Override
            public void onRequestFinished() {
                view.updateRecordBar(refresh, index);
            }
        });
    }

    /**
     * Loads one page of notices, using the same paging rules as updateAlarmStatus. The cursor is
     * the parsed alarmId of the list's last item.
     */
    @Override
    public void showAlarmPage(final List<AlarmMessage> list, final boolean refresh, final int index) {
        hasMore = true;
        if (list == null) {
            view.updateRecordBar(refresh, index);
            return;
        }
        count = list.size();
        Integer lastId = null;
        if (refresh) {
            if (count == 0) {
                pageSize = 20;
            } else if (count > 50) {
                pageSize = 50;
            } else {
                pageSize = 20;
            }
        } else {
            if (count > 0) {
                // alarmId must parse as an integer, or parseInt throws before any request is sent.
                lastId = Integer.parseInt(list.get(count - 1).alarmId);
            }
            pageSize = 20;
        }
        DXOpenSDK.getInstance().getNoticeList(lastId, pageSize, new SdkResponseHandler(context) {
            @Override
            public void handleSuccess(int tag, Object result) {
                if (refresh) {
                    list.clear();
                }
                List<DX_NoticeInfo> noticeInfoList = ((DX_NoticeListRspModel) result).noticeList;
                if (noticeInfoList == null) {
                    view.showMessage("获取数据失败");
                } else if (noticeInfoList.size() > 0) {
                    for (DX_NoticeInfo info : noticeInfoList) {
                        list.add(new AlarmMessage(info));
                    }
                } else {
                    hasMore = false;
                }
                view.updateControlBar(refresh, index);
            }

            @Override
            public void handleError(int tag, String errMsg) {
                view.showMessage(errMsg);
                view.updateRecordBar(refresh, index);
            }

            @Override
            public void onRequestFinished() {
                view.updateRecordBar(refresh, index);
            }
        });
    }

    /*******************************************************************
     * 将一组警情按从新到旧的顺序重新排列
     * @param list  AlarmMessage列表
     */
    protected void sortByTimeDesc(List<AlarmMessage> list) {
        // Bubble sort, newest first. Each outer pass moves the earliest remaining entry to the end
        // of the unsorted part, so after pass i the last i + 1 slots are final.
        if (list == null || list.size() < 2) {
            return;
        }
        //遍历
        for (int i = 0; i < list.size() - 1; ++i) {
            //每次循环确定一个位置
            for (int j = 0; j < list.size() - i - 1; ++j) {
                //相邻两项比较,若前者时间早于后者,则交换
                AlarmMessage p1 = list.get(j);
                AlarmMessage p2 = list.get(j + 1);
                String t1 = p1.alarmTime;
                String t2 = p2.alarmTime;
                // Both times are re-parsed on every comparison, giving O(n²) parses. alarmTime
                // must match "yyyy-MM-dd HH:mm:ss" for the millisecond comparison to work.
                Calendar c1 = DateUtils.parseCalendar(t1,"yyyy-MM-dd HH:mm:ss");
                Calendar c2 = DateUtils.parseCalendar(t2,"yyyy-MM-dd HH:mm:ss");
                // Entries swap only when the first is strictly earlier. Equal times keep their
                // order, so the sort is stable.
                if (c1.getTimeInMillis() < c2.getTimeInMillis()) {
                    list.set(j, p2);
                    list.set(j+1, p1);
                }
            }
        }
    }
}
