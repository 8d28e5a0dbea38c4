/*
 * Searches one device channel's recordings kept on the device's own storage for a single day, with
 * the same flow as CloudRecordSearcher. queryRecords fixes the 00:00:00 to 23:59:59 range and
 * starts a DeviceSearchTask. Its worker thread calls the SDK, and its onPostExecute sorts, buckets
 * by hour, clamps and wraps the clips before passing results to the listener. findRecord and
 * isQuerying then read the sorted records list and move currentRecord. No position cursor is kept,
 * and every wrapper is marked as a device clip.
 */
package app.playback.player;

import android.os.AsyncTask;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import app.device.info.DateUtils;
import app.playback.model.DeviceHourGroup;
import app.playback.model.RecordSelection;
import app.preview.player.PlaybackRecordSearch;
import app.preview.player.RecordListListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

 /**
 * 海康设备存储录像搜索器
 * <p>
 * 实现PlaybackRecordSearch接口，封装设备录像查询功能，不包含播放逻辑。
 * 与CloudRecordSearcher的区别：使用EZOpenSDK.searchRecordFileFromDevice
 * 查询设备本地存储的录像，结果使用RecordSelection.setDeviceFile设置。
 * 查询结果通过RecordListListener回调返回。
 */
public class DeviceRecordSearcher implements PlaybackRecordSearch {

     /**
      * One formatter shared by all instances, used only to build log strings.
      */
     protected static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Task of the latest query. Once it is cancelled, AsyncTask runs onCancelled instead of
     * onPostExecute, so its reply never reaches the listener.
     */
    protected DeviceSearchTask searchTask = null;
     protected RecordListListener listener = null;

    protected Calendar searchStart = Calendar.getInstance();
    protected Calendar searchEnd = Calendar.getInstance();
    protected Calendar selectedDay;
    /**
     * Clip chosen by findRecord or moved to by isQuerying; null before any lookup and after a
     * lookup on an empty list.
     */
    protected EZDeviceRecordFile currentRecord = null;
    protected String deviceSerial;
    protected int channelNum;
    protected List<DeviceHourGroup> hourGroups = new ArrayList<DeviceHourGroup>();
    /**
     * The day's clips sorted by start time, searched by findRecord and isQuerying.
     */
    protected List<EZDeviceRecordFile> records = new ArrayList<EZDeviceRecordFile>();
    /**
     * Same list object for every query, cleared and refilled in onPostExecute, so the listener
     * holds a live view.
     */
    protected List<RecordSelection> results = new ArrayList<RecordSelection>();

     @Override
     public void getPlayList() {

     }

     @Override
     public void queryRecords(String deviceSerial, int channelNum, String sliceToken, String streamPath, Calendar date, RecordListListener listener) {
         // These fields are set before the task starts because doInBackground reads them on the
         // worker thread. resetSearchRange also needs selectedDay to be set first.
         this.selectedDay = date;
         this.deviceSerial = deviceSerial;
         this.channelNum = channelNum;
         this.resetSearchRange();
         this.listener = listener;

         if (searchTask != null && !searchTask.isCancelled()) {
             searchTask.cancel(true);
             searchTask = null;
         }
         searchTask = new DeviceSearchTask();
         // A new task is always PENDING, and an AsyncTask can be executed only once.
         if (searchTask.getStatus() == AsyncTask.Status.PENDING) {
             searchTask.execute();
         }
     }

     @Override
     public RecordSelection findRecord(Calendar time) {
         EZDeviceRecordFile item = null;
         String dragMessage = "getSelCloudRecord: 拖动时间=" + DateUtils.formatDateTimeSlash(time.getTimeInMillis());
         // Uses the same selection as the cloud searcher but records no index and ignores the
         // previous clip. Example: with clips 10:00–10:30 and 11:00–11:20, a time of 09:00 picks
         // index 0 through the first branch, and 10:15 picks index 0 as the clip containing it.
         for (int i = 0; i < records.size(); i++) {
             long startTime = records.get(i).getStartTime().getTimeInMillis();
             long endTime = records.get(i).getStopTime().getTimeInMillis();
             String compareMessage = "getSelCloudRecord: 所比对录像startTime=" + DateUtils.formatDateTimeSlash(startTime);
             if (i == 0 && time.getTimeInMillis() <= startTime) {
                 item = records.get(i);
                 break;
             } else if (i == records.size() - 1 && time.getTimeInMillis() >= endTime) {
                 item = records.get(i);
                 break;
             } else if (time.getTimeInMillis() >= startTime && time.getTimeInMillis() <= endTime) {
                 item = records.get(i);
                 break;
             } else if (startTime > time.getTimeInMillis()) {
                 item = records.get(i);
                 break;
             } else if (i == records.size() - 1) {
                 item = records.get(records.size() - 1);
             }
         }
         if (item != null) {
             String selectedMessage = "getSelCloudRecord: startTime=" + DateUtils.formatDateTimeSlash(item.getStartTime().getTimeInMillis());
         }

         // Overwritten on every call, with null when records is empty.
         currentRecord = item;

         // 构建选择结果
         RecordSelection selection = new RecordSelection();
         // isCloud false and setDeviceFile mark a device clip; the type tag is the same as for
         // cloud clips.
         selection.isCloud = false;
         selection.setType("ys7");
         selection.setDeviceFile(currentRecord);
         return selection;
     }

     @Override
     public boolean isQuerying() {
         // 查找比当前录像更晚的下一个录像
         if (currentRecord != null) {
             // Moves currentRecord to the first clip starting later than it, which is the next
             // clip because records is sorted. It returns false at the last clip or before any
             // findRecord.
             long startTime = currentRecord.getStartTime().getTimeInMillis();
             for (int i = 0; i < records.size(); i++) {
                 if (records.get(i).getStartTime().getTimeInMillis() > startTime) {

                     currentRecord = records.get(i);
                     return true;
                 }
             }
         }
         return false;
     }

    @Override
    public RecordSelection getCurrentRecord() {
        // Builds a new wrapper on each call; its device file is null before the first findRecord.
        RecordSelection selection = new RecordSelection();
        selection.isCloud = false;
        selection.setType("ys7");
        selection.setDeviceFile(currentRecord);
        return selection;
    }

    @Override
    public int getRecordCount() {
        // Always 0, since this searcher keeps no position cursor.
        return 0;
    }

    /**
     * 海康设备录像搜索异步任务
     * <p>
     * 在doInBackground中调用EZOpenSDK.searchRecordFileFromDevice并构建RecordSelection列表，
     * 在onPostExecute中通过监听器回调返回。
     */
    protected class DeviceSearchTask extends AsyncTask<String, Void, Integer> {
        /**
         * SDK reply handed from the worker thread to onPostExecute; it stays null when the search
         * throws.
         */
        private List<EZDeviceRecordFile> fetchedFiles = null;

        /**
         * Runs on a worker thread and only keeps the SDK reply. The shared lists are cleared on the
         * main thread in onPostExecute, so if the SDK throws or returns nothing, the listener still
         * gets an empty results list.
         */
        @Override
        protected Integer doInBackground(String... strings) {
            List<EZDeviceRecordFile> dRecordFiles = null;

            String rangeMessage = "onMonthChanged 查询开始时间：" + dateFormat.format(searchStart.getTime()) + " 查询终止时间:" + dateFormat.format(searchEnd.getTime());

            try {

                // The SDK call blocks, so it runs off the main thread. A BaseException leaves
                // dRecordFiles null.
                dRecordFiles = EZOpenSDK.getInstance().searchRecordFileFromDevice(deviceSerial, channelNum, searchStart, searchEnd);

            } catch (BaseException e) {
                e.printStackTrace();
            }

            fetchedFiles = dRecordFiles;
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread. currentRecord is not reset, so it can still refer to a clip
            // from an earlier query.
            super.onPostExecute(result);

            //清空
            if (hourGroups != null)
                hourGroups.clear();
            if (records != null)
                records.clear();
            if (results != null)
                results.clear();

            // groupRecords is the only path that refills results; an empty or null reply skips it.
            if (fetchedFiles != null && fetchedFiles.size() > 0) {
                groupRecords(fetchedFiles);
            }

            // Both branches below only read sizes and elements and change no state.
            if (hourGroups != null && hourGroups.size() > 0) {

                int size = hourGroups.size();
                for (int i = 0; i < size; i++) {

                    DeviceHourGroup group = hourGroups.get(i);
                    for (int j = 0; j < group.records.size(); j++) {

                        EZDeviceRecordFile recordFile = group.records.get(j);
                    }
                }
            } else {
                if (hourGroups != null) {

                    int size = hourGroups.size();
                }
            }

            // 通过RecordListListener将查询结果回调到业务层
            if (listener != null) {
                // Passes the results list itself, not a copy.
                listener.onRecordsLoaded(results);
            }
        }
    }

    /**
     * 将设备存储查询到的录像按小时分组
     * <p>
     * 按录像起始时间的小时进行分类，调整首尾录像的时间范围，
     * 并构建RecordSelection列表（使用setDeviceFile设置设备录像文件）。
     *
     * @param recordFiles 从海康SDK查询到的原始设备录像列表
     */
    protected void groupRecords(List<EZDeviceRecordFile> recordFiles) {

        // Clears hourGroups and records again. results is left alone and only appended to by
        // buildResults.
        if (hourGroups == null) {
            hourGroups = new ArrayList<DeviceHourGroup>();
        } else {
            hourGroups.clear();
        }

        if (records == null) {
            records = new ArrayList<EZDeviceRecordFile>();
        } else {
            records.clear();
        }

        // Sorting in place before addAll makes records and recordFiles hold the same clip objects
        // in the same order. Clamping through records.get(i) therefore also changes the clips in
        // the hour groups.
        sortRecords(recordFiles);

        records.addAll(recordFiles);

        int size = recordFiles.size();
        // Iterates newest to oldest. Example: starts of 08:05, 08:30 and 21:00 give group 21
        // [21:00], then group 8 [08:30, 08:05].
        for (int i = size - 1; i >= 0; i--) {

            EZDeviceRecordFile recordFile = recordFiles.get(i);
            String message = "原始 设备：第" + i + "段录像的起始时间:" + dateFormat.format(recordFile.getStartTime().getTime()) + " 查询终止时间:" + dateFormat.format(recordFile.getStopTime().getTime());

            int hour = recordFile.getStartTime().get(Calendar.HOUR_OF_DAY);
            if (hourGroups != null) {

                boolean isExistRecord = false;
                int hourGroupsSize = hourGroups.size();
                // At most 24 groups exist, one per distinct start hour, so the linear lookup stays
                // short.
                for (int j = 0; j < hourGroupsSize; j++) {

                    if (hourGroups.get(j).getHour() == hour) {

                        hourGroups.get(j).records.add(recordFile);
                        isExistRecord = true;
                        break;
                    }
                }

                if (!isExistRecord) {

                    DeviceHourGroup group = new DeviceHourGroup(hour);
                    group.records.add(recordFile);
                    hourGroups.add(group);
                }
            }

            // Only the earliest and latest clips are clamped; with one clip both tests hit index
            // 0. Example: a last clip ending at 00:10 the next day gets 23:59:59 as its stop. The
            // bounds are cloned so the clip does not share the Calendar that the next query
            // rewrites.
            if ((i == 0) || (i == size - 1)) {

                if (records.get(i).getStartTime().getTimeInMillis() < searchStart.getTimeInMillis()) {
                    records.get(i).setStartTime((Calendar) searchStart.clone());
                }

                if (records.get(i).getStopTime().getTimeInMillis() > searchEnd.getTimeInMillis()) {
                    records.get(i).setStopTime((Calendar) searchEnd.clone());
                }
            }
        }

        // Appends to results, which onPostExecute cleared before grouping.
        buildResults();
    }

    /**
     * 构建RecordSelection结果列表
     * 设备构建方式
     */
    protected void buildResults(){
        // Builds one device wrapper per clip in sorted order.
        if (records != null && records.size() > 0) {
            int recordsSize = records.size();
            for (int i = 0; i < recordsSize; i++) {
                // 初始化选择列表
                RecordSelection selection = new RecordSelection();
                selection.isCloud = false;
                selection.setType("ys7");
                selection.setDeviceFile(records.get(i));
                results.add(selection);
            }
        }
    }

    /**
     * 按起始时间正序排列查询到的录像列表
     * <p>
     * 使用冒泡法排序。
     *
     * @param recordFiles 待排序的录像列表
     */
    protected void sortRecords(List<EZDeviceRecordFile> recordFiles) {

        if (recordFiles == null || recordFiles.isEmpty()) {
            return;
        }

        // 冒泡法排序
        for (int i = 0; i < recordFiles.size() - 1; i++) {

            // Each pass moves the latest remaining start to the end. Swapping only on a strictly
            // later start keeps equal starts in their reply order.
            for (int j = 0; j < recordFiles.size() - i - 1; j++) {

                EZDeviceRecordFile temp = recordFiles.get(j);
                EZDeviceRecordFile next = recordFiles.get(j + 1);
                if (temp.getStartTime().getTimeInMillis() > next.getStartTime().getTimeInMillis()) {

                    recordFiles.set(j, next);
                    recordFiles.set(j + 1, temp);
                }
            }
        }
    }

    /**
     * 重置查询时间范围为当天00:00:00 ~ 23:59:59
     */
    protected void resetSearchRange() {
        // getTime copies the instant, so selectedDay is not altered. The millisecond field keeps
        // its value from the given date.
        searchStart.setTime(selectedDay.getTime());
        searchEnd.setTime(selectedDay.getTime());

        searchStart.set(Calendar.HOUR_OF_DAY, 00);
        searchStart.set(Calendar.MINUTE, 00);
        searchStart.set(Calendar.SECOND, 00);
        searchEnd.set(Calendar.HOUR_OF_DAY, 23);
        searchEnd.set(Calendar.MINUTE, 59);
        searchEnd.set(Calendar.SECOND, 59);
    }
}
