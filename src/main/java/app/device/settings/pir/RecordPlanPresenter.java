/*
 * Keeps a camera's weekly and holiday recording schedules in memory as two lists of seven DayEntry
 * objects and syncs them with the camera repository. fetchRecordPlan loads a plan, and
 * parseSchedule replaces one set of days with the server's slots. addTimeSlot and removeSlot edit
 * the lists, using the public day and slot indexes set by the caller. saveRecordPlan turns one set
 * back into a string through buildRecordString and sends it. Server day 7 corresponds to local
 * index 0 in both directions. Subscriptions are collected so that release can dispose them
 * together.
 */
package app.device.settings.pir;

import android.text.TextUtils;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import data.model.DayEntry;
import data.model.NamedItem;
import app.device.info.DateUtils;
import app.device.storage.view.PirRecordPlanView;
import app.devicevideo.api.CameraRepository;

import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.common.net.bean.HttpEmptyRsp;
import hik.business.ga.hikan.devicevideo.data.bean.PIRRecordPlanInfo;
import hik.business.ga.hikan.devicevideo.data.bean.PIRRecordPlanRsp;
import hik.business.ga.hikan.devicevideo.data.bean.PIRRecordPlanTime;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordPlanPresenter {

    /**
     * After initPlans each list holds seven entries, and position i holds the day whose week is i,
     * so the index fields below address days directly.
     */
    protected List<DayEntry> weekPlans;
    protected List<DayEntry> holidayPlans;
    protected DX_CameraInfo camera;
    /**
     * Holds the fetch and save subscriptions so that release can dispose them in one call.
     */
    protected CompositeDisposable disposables;

    protected PirRecordPlanView view;
    /**
     * These are the selected day and slot positions read by getSlots and removeSlot. Day indexes
     * must stay within 0..6 for the list get calls to succeed.
     */
    public int weekIndex = 0,
            weekSlotIndex = 0,
            holidayIndex = 0,
            holidaySlotIndex = 0;

    public RecordPlanPresenter(DX_CameraInfo camera, PirRecordPlanView view) {
        this.camera = camera;
        this.view = view;
        this.disposables = new CompositeDisposable();
        // The lists must exist before any fetch callback reaches parseSchedule, which clears and
        // refills them.
        initPlans();
    }

    /**
     * 拉取录像计划
     * @param channelNo 通道号
     */
    public void fetchRecordPlan(final Integer channelNo){
        view.showError("数据获取中，请稍候...");
        // Both callbacks begin with dismissLoading before reporting. A null response is reported
        // as a data error instead of being dereferenced.
        Disposable disposable = CameraRepository.getInstance().getRecordPlanInfo(camera.deviceSerial, channelNo).subscribe(new Consumer<BaseResponse<PIRRecordPlanRsp>>() {
                    @Override
                    public void accept(BaseResponse<PIRRecordPlanRsp> rsp) throws Exception {
                        view.dismissLoading();
                        if (rsp == null){
                            view.showMessage("数据异常");
                            return;
                        }
                        if (rsp.succeed()) {
                            if (rsp.params == null || rsp.params.data == null) {
                                view.showMessage("数据异常");
                            }else {
                                PIRRecordPlanInfo recordPlanInfo = rsp.params.data;
                                // The local lists are refreshed before the view is notified.
                                // Anything the view reads through getDayPlans or getSlots during
                                // showRecordPlan therefore already reflects the server data.
                                parseSchedule(recordPlanInfo);
                                view.showRecordPlan(channelNo,recordPlanInfo);
                            }

                        } else {
                            String errMsg = rsp.description;
                            if (TextUtils.isEmpty(errMsg)) {
                                // The fallback text embeds the numeric status inside full-width
                                // parentheses.
                                errMsg = "获取设备状态失败（" + rsp.status + "）";
                            }
                            view.showMessage(errMsg);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.dismissLoading();
                        view.showMessage("获取录像计划异常");
                    }
                });
        // Keeping the subscription lets release cancel a pending fetch, so that its callbacks no
        // longer reach the view.
        disposables.add(disposable);
    }

    /**
     * 保存录像计划
     * @param channelNo 通道号
     * @param recordType 3：保存一周计划；4：保存节假日计划
     */
    public void saveRecordPlan(final Integer channelNo, Integer recordType){
        String recordStr = null;
        // Comparing the Integer with an int literal unboxes it, so a null recordType throws a
        // NullPointerException here. A value other than 3 or 4 leaves recordStr null, and the
        // request is still sent.
        if (recordType == 3){//只保存一周计划
            recordStr = buildRecordString(0);
            // When buildRecordString returns null it has already shown a prompt, so the save
            // simply stops.
            if (TextUtils.isEmpty(recordStr)){
                return;
            }
        }else if (recordType == 4){//只保存节假日计划
            recordStr = buildRecordString(1);
            if (TextUtils.isEmpty(recordStr)){
                return;
            }
        }
        view.showError(null);
        Disposable disposable = CameraRepository.getInstance().configRecordPlan(camera.deviceSerial, channelNo, recordType, recordStr).subscribe(new Consumer<BaseResponse<HttpEmptyRsp>>() {
                    @Override
                    public void accept(BaseResponse<HttpEmptyRsp> httpEmptyRspBaseResponse) throws Exception {
                        view.dismissLoading();
                        if (httpEmptyRspBaseResponse == null){
                            view.showMessage("数据异常");
                            return;
                        }
                        // On success the view first receives the channel number and then the
                        // confirmation text.
                        if (httpEmptyRspBaseResponse.succeed()) {
                            view.showPlanSwitch(channelNo);
                            view.showMessage("设置成功");
                        } else {
                            String errMsg = httpEmptyRspBaseResponse.description;
                            if (TextUtils.isEmpty(errMsg)) {
                                errMsg = "设置录像计划失败（" + httpEmptyRspBaseResponse.status + "）";
                            }
                            view.showMessage(errMsg);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.dismissLoading();
                        view.showMessage("设置录像计划异常");
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 根据当前录像计划组合录像字符串。
     * @param type 0、一周计划；1、节假日计划
     * @return 组合好的字符串，没有计划时返回null
     */
    public String buildRecordString(int type){
        // Walks one set of days in list order, index 0 first, and appends one semicolon-terminated
        // entry per slot. The weekly format is day,start and the holiday format is day,start,end.
        // Example: weekly slots 08:00 on Sunday and 09:30 on Monday give "7,08:00;1,09:30". Any
        // type other than 1 selects the weekly list.
        int day = 0;
        String recordStr = "";
        if (type == 1){
            for (DayEntry d : holidayPlans) { //每天
                for (NamedItem n : d.slots) {//时间段
                    day = d.week;
                    if (day == 0){
                        day = 7;
                    }
                    recordStr += day + "," + n.name + "," + n.detail + ";";
                }
            }
        }else {
            for (DayEntry d : weekPlans) { //每天
                for (NamedItem n : d.slots) {//时间段
                    day = d.week;
                    if (day == 0){
                        day = 7;
                    }
                    recordStr += day + "," + n.name + ";";
                }
            }
        }
        String  logRecordStr = "recordStr:"+recordStr;
        // An empty string means no day in the set has a slot. The user is prompted and null is
        // returned, which saveRecordPlan treats as a signal to abort.
        if (TextUtils.isEmpty(recordStr)){
            view.showMessage("当前还未设置录像计划，请先添加！");
            return null;
        }
        // Removes the trailing semicolon. The string is non-empty at this point, so length()-1 is
        // never negative.
        recordStr = recordStr.substring(0,recordStr.length()-1);
        return recordStr;
    }

    /**
     * 删除当前选中的时间段，isWeek确定操作哪个集合。
     *
     * @param isWeek true为一周计划，false为节假日计划
     */
    public void removeSlot(boolean isWeek) {
        // The day index must be valid for get. A slot index at or past the end of that day's slots
        // makes the call do nothing, which includes removing from an empty day.
        if (isWeek) {
            DayEntry w = weekPlans.get(weekIndex);
            if (w.slots.size() > weekSlotIndex) {
                w.slots.remove(weekSlotIndex);
            }
        } else {
            DayEntry h = holidayPlans.get(holidayIndex);
            if (h.slots.size() > holidaySlotIndex) {
                h.slots.remove(holidaySlotIndex);
            }
        }
    }

    /**
     * 添加时间段。当前组件仅仅用于一周和节假日计划，所以只有两个固定集合。
     *
     * @param isWeek     true为一周计划集合，false为节假日集合。
     * @param chooseDays 被选择了的星期的索引，0=星期天。
     * @param start      开始时间，使用其时和分。
     * @param end        结束时间，仅用于节假日计划。
     */
    public void addTimeSlot(boolean isWeek, List<Integer> chooseDays, Calendar start, Calendar end) {
        String startStr = DateUtils.formatCalendar(start, "HH:mm");
        String endStr = DateUtils.formatCalendar(end, "HH:mm");
        // Days are matched against chooseDays by week number, so a day listed twice in chooseDays
        // is visited twice. For weekly plans the second visit is then blocked by the
        // duplicate-start check.
        if (isWeek) {
            for (DayEntry d : weekPlans) {
                for (Integer c : chooseDays) {
                    if (d.week == c) {
                        boolean add = true;
                        for (NamedItem s : d.slots) {
                            // 判断是否相同开始时间的记录存在，如存在，则不添加。
                            Calendar c2 = DateUtils.parseCalendar(s.name, "HH:mm");
                            if (start.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY) &&
                                    start.get(Calendar.MINUTE) == c2.get(Calendar.MINUTE)) {
                                add = false;
                                break;
                            }
                        }
                        if (add) {
                            // Weekly slots store only a start time, with a null end. Each weekly
                            // day therefore keeps distinct start times in ascending order.
                            d.slots.add(new NamedItem(startStr, null));
                            // Sorting after every insert keeps the list ordered by start time,
                            // which is the order buildRecordString writes entries in.
                            sortSlots(d.slots);
                        }
                    }
                }
            }
        } else {
            for (DayEntry d : holidayPlans) {
                for (Integer c : chooseDays) {
                    if (d.week == c) {
                        // Holiday slots carry a start and an end. They must be sorted first
                        // because mergeSlots only compares each slot with the running interval
                        // before it. Example: with 08:00-10:00 present, adding 09:00-11:00 leaves
                        // one slot, 08:00-11:00.
                        d.slots.add(new NamedItem(startStr, endStr));
                        sortSlots(d.slots);
                        mergeSlots(d.slots);
                    }
                }
            }
        }
    }

    /**
     * 返回一周或节假日计划。
     * @param isWeek true返回一周计划，反之返回节假日计划。
     * @return 对应的计划集合
     */
    public List<DayEntry> getDayPlans(boolean isWeek) {
        // Returns the presenter's own list, not a copy, so any change the caller makes alters the
        // plan that will be saved.
        if (isWeek) {
            return weekPlans;
        } else {
            return holidayPlans;
        }
    }

    /**
     * 返回当前选中那天的时间段。
     *
     * @param isWeek true则返回一周的计划项，反之返回节假日计划。
     */
    public List<NamedItem> getSlots(boolean isWeek) {
        // Returns the selected day's own slot list, so edits made through it change the plan
        // directly. When the index is greater than the list size, null is returned.
        if (isWeek) {
            if (weekPlans.size() >= weekIndex) {
                return weekPlans.get(weekIndex).slots;
            }
        } else {
            if (holidayPlans.size() >= holidayIndex) {
                return holidayPlans.get(holidayIndex).slots;
            }
        }
        return null;
    }

    /**
     * 初始化一周和节假日计划，每天一个空的时间段列表。
     */
    public void initPlans() {
        // Rebuilds both lists from scratch and discards any existing slots. Index 0 is flagged
        // isDefault in each list, and day i sits at position i.
        weekPlans = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            DayEntry d = new DayEntry();
            d.week = i;
            d.isDefault = i == 0;
            d.slots = new ArrayList<>();
            weekPlans.add(d);
        }

        holidayPlans = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            DayEntry d = new DayEntry();
            d.week = i;
            d.isDefault = i == 0;
            d.slots = new ArrayList<>();
            holidayPlans.add(d);
        }

    }

    /**
     * 按开始时间从小到大排序时间段。
     * @param slots 时间段集合
     */
    public void sortSlots(List<NamedItem> slots) {
        if (slots == null || slots.isEmpty()) {
            return;
        }
        // This is a bubble sort on the parsed start times. A swap happens only when the left start
        // is strictly later, so slots with equal starts keep their relative order.
        for (int i = 0; i < slots.size(); i++) {
            for (int j = 0; j < slots.size() - i - 1; j++) {
                NamedItem left = slots.get(j);
                NamedItem right = slots.get(j + 1);
                Calendar leftStart = DateUtils.parseCalendar(left.name, "HH:mm");
                Calendar rightStart = DateUtils.parseCalendar(right.name, "HH:mm");
                if (leftStart.after(rightStart)) {
                    slots.set(j, right);
                    slots.set(j + 1, left);
                }
            }
        }
    }

    /**
     * 合并重叠的时间段
     * @param slots 已排序的时间段集合
     */
    public void mergeSlots(List<NamedItem> slots) {
        if (slots == null || slots.isEmpty()) {
            return;
        }
        //结果集
        List<NamedItem> result = new ArrayList<>();
        // 用来合并不能放在result中，需要反复取出最后一个对比
        NamedItem tmp = slots.get(0);

        // Makes one pass over a list already sorted by start, with tmp as the interval being
        // grown. A slot starting after tmp's end marks a gap, so tmp is emitted and replaced.
        // Otherwise tmp's end is extended if the slot ends later, and a slot fully inside tmp is
        // dropped. Touching slots such as 08:00-09:00 and 09:00-10:00 merge into 08:00-10:00,
        // because before returns false for equal times.
        for (int i = 1; i < slots.size(); i++) {
            NamedItem item = slots.get(i);

            //当前项的开始时间
            Calendar tempStart = DateUtils.parseCalendar(tmp.name, "HH:mm");
            //当前项的结束时间
            Calendar tempEnd = DateUtils.parseCalendar(tmp.detail, "HH:mm");
            //下一项的开始时间
            Calendar itemStart = DateUtils.parseCalendar(item.name, "HH:mm");
            //下一项的结束时间
            Calendar itemEnd = DateUtils.parseCalendar(item.detail, "HH:mm");

            if (tempEnd.before(itemStart)) {
                // 无需合并
                result.add(tmp);
                // The end time extended below is written onto this same NamedItem object from the
                // list, not onto a copy.
                tmp = item;
            } else if (tempEnd.before(itemEnd)) {
                // 需要合并
                tmp.detail = item.detail;
            }
        }

        // 保证最后一个会被加进去
        result.add(tmp);

        // The caller's list is refilled in place, so the DayEntry's slots field keeps pointing at
        // the merged result.
        slots.clear();
        slots.addAll(result);
    }

    /**
     * A missing or empty schedule returns early and leaves the lists untouched. For type 3 or 4,
     * every day of that set is cleared and refilled. Server week 7 goes to index 0, weeks 1..6 go
     * to the same index, and entries with any other week are dropped. The server's order within a
     * day is kept, and no sort or merge is applied.
     */
    protected void parseSchedule(PIRRecordPlanInfo recordPlanInfo){
        List<PIRRecordPlanTime> scheduleList = recordPlanInfo.cameraScheduleRecordList;
        if(null == scheduleList || scheduleList.size() == 0){
            return;
        }
        if (recordPlanInfo.recordType == 3){//一周计划
            for(DayEntry d:weekPlans){
                d.slots.clear();
                for (PIRRecordPlanTime time:recordPlanInfo.cameraScheduleRecordList){
                    if((d.week == 0 && time.week == 7) || (d.week != 0 && d.week == time.week)){
                        d.slots.add(new NamedItem(time.startTime, time.endTime));
                    }
                }
            }
        }else if (recordPlanInfo.recordType == 4){//节假日计划
            for(DayEntry d:holidayPlans){
                d.slots.clear();
                for (PIRRecordPlanTime time:recordPlanInfo.cameraScheduleRecordList){
                    if((d.week == 0 && time.week == 7) || (d.week != 0 && d.week == time.week)){
                        d.slots.add(new NamedItem(time.startTime, time.endTime));
                    }
                }
            }
        }
    }

    public void release() {
        // A disposed CompositeDisposable in RxJava immediately disposes anything added later.
        // Fetch or save calls made after release therefore never deliver results.
        disposables.dispose();
    }

}
