/*
 * Looks up the cloud recordings of one camera for one calendar day and keeps them as time ranges,
 * for playback to choose from. queryRecords sets the day's bounds and starts a QueryTask. The task
 * calls DXOpenSDK off the main thread, and back on the main thread it rebuilds recordItems and
 * recordSegments and hands the list to the listener. findRecord, isQuerying and getCurrentRecord
 * then work on recordItems through lastRecord, the record selected most recently. They find
 * nothing until a query has completed.
 */
package app.playback.cloud;

import android.os.AsyncTask;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_RecordListRspModel;
import com.hikvision.dxopensdk.model.bean.RecordingInfo;

import app.device.info.DateUtils;
import app.playback.model.RecordSelection;
import app.playback.model.RecordTimeRange;
import app.preview.player.PlaybackRecordSearch;
import app.preview.player.RecordListListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordQuery implements PlaybackRecordSearch {

    protected final static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    protected Calendar queryDate;
    /**
     * Midnight and 23:59:59 on queryDate's day, set by setDayRange. They bound both the server
     * query and the clamping in parseRecords.
     */
    protected Calendar dayStart = Calendar.getInstance();
    protected Calendar dayEnd = Calendar.getInstance();
    /**
     * Sent unchanged as the record type on every server query.
     */
    protected String recordType = "23";
    protected String channelNo = null;
    protected String deviceKey = null;
    protected String cameraId;

    /**
     * Called on the main thread with recordSegments each time a query completes.
     */
    protected RecordListListener listener = null;

    /**
     * The record findRecord chose most recently, or null before the first choice. isQuerying moves
     * it forward.
     */
    protected RecordTimeRange lastRecord = null;

    protected boolean playable = true;

    protected QueryTask queryTask = null;

    /**
     * Moved by findRecord and returned by getRecordCount.
     */
    protected int currentIndex = 0;
    /**
     * Filled side by side by parseRecords, so index i of both lists describes the same recording.
     */
    protected List<RecordSelection> recordSegments = new ArrayList<>();
    protected List<RecordTimeRange> recordItems = new ArrayList<>();

    public RecordQuery(boolean playable) {
        this.playable = playable;
    }

    @Override
    public void queryRecords(String cameraId, int recordType, String channel, String deviceKey, Calendar queryDate, RecordListListener listener) {

        this.queryDate = queryDate;
        this.cameraId = cameraId;
        this.channelNo = channel;
        this.deviceKey = deviceKey;
        this.listener = listener;

        setDayRange();

        // A task that is still unfinished is cancelled with interruption. Because AsyncTask skips
        // onPostExecute for a cancelled task, its results never reach the listener.
        if (queryTask != null && !queryTask.isCancelled()) {
            queryTask.cancel(true);
            queryTask = null;
        }

        queryTask = new QueryTask();
        // A freshly built task is always PENDING, so execute always runs here.
        if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
            queryTask.execute();
        }
    }

    @Override
    public void getPlayList() {
    }

    @Override
    public boolean isQuerying() {
        // Moves lastRecord to the first record, in list order, that starts later than it. With
        // starts at 10:00, 11:00 and 12:00 and lastRecord at 11:00, it moves to 12:00 and returns
        // true. It returns false when lastRecord is null or when no later record exists.
        boolean result = false;

        if (lastRecord != null) {
            long lastStartTime = lastRecord.getStartTime().getTimeInMillis();

            // advance to the first record starting after the current one
            for (int i = 0; i < recordItems.size(); i++) {
                long thisStartTime = recordItems.get(i).getStartTime().getTimeInMillis();
                if (thisStartTime > lastStartTime) {
                    lastRecord = recordItems.get(i);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * A seek before the first record picks the first, and one after the last record's end picks
     * the last. A time inside a record picks it, and a time in a gap picks the next record. With
     * an empty list selRecord stays null and lastRecord becomes null.
     */
    @Override
    public RecordSelection findRecord(Calendar seekTime) {
        RecordTimeRange selRecord = null;

        for (int cnt = 0; cnt < recordItems.size(); cnt++) {
            long beginTime = recordItems.get(cnt).getStartTime().getTimeInMillis();
            long endTime = recordItems.get(cnt).getStopTime().getTimeInMillis();

            String message = "getSelCloudRecord: 所比对录像startTime=" + DateUtils.formatDateTimeSlash(beginTime);

            if (cnt == 0 && seekTime.getTimeInMillis() <= beginTime) {
                selRecord = recordItems.get(cnt);
                currentIndex = cnt;
                break;
            }

            if (cnt == recordItems.size() - 1 && seekTime.getTimeInMillis() >= endTime) {
                selRecord = recordItems.get(cnt);
                currentIndex = cnt;
                break;
            }

            if (seekTime.getTimeInMillis() >= beginTime && seekTime.getTimeInMillis() <= endTime) {
                selRecord = recordItems.get(cnt);
                currentIndex = cnt;
                break;
            }

            if (beginTime > seekTime.getTimeInMillis()) {
                selRecord = recordItems.get(cnt);
                currentIndex = cnt;
                break;
            }

            if (cnt == recordItems.size() - 1) {
                selRecord = recordItems.get(recordItems.size() - 1);
                currentIndex = cnt;
            }

        }

        if (selRecord != null) {
            String message = "getSelCloudRecord: startTime=" + DateUtils.formatDateTimeSlash(selRecord.getStartTime().getTimeInMillis());
        }

        // After the choice, currentIndex moves by one: down when the previous record started later
        // than the new one, otherwise up. Example: with lastRecord at index 0 and a seek that
        // selects index 1, the index goes from 1 to 2.
        if (lastRecord != null && selRecord != null) {
            if (lastRecord.getStartTime().getTimeInMillis() > selRecord.getStartTime().getTimeInMillis()) {
                currentIndex--;
            } else {
                currentIndex++;
            }
        } else {
            currentIndex++;
        }

        lastRecord = selRecord;

        // The selection wraps lastRecord, which may be null. isCloud is copied from playable.
        RecordSelection result = new RecordSelection();
        result.isCloud = playable;
        result.setType("hik");
        result.setHikFile(lastRecord);

        return result;
    }

    @Override
    public int getRecordCount() {
        // Returns currentIndex as findRecord last left it.
        return this.currentIndex;
    }

    @Override
    public RecordSelection getCurrentRecord() {
        RecordSelection segment = new RecordSelection();
        segment.setType("hik");
        // The condition assigns playable to isCloud and tests it. lastRecord is attached only when
        // playable is true.
        if ((segment.isCloud = playable)) {
            segment.setHikFile(lastRecord);
        }
        return segment;
    }


    protected void parseRecords(DX_RecordListRspModel recordListRspModel) {
        // Turns each server entry into a RecordTimeRange and a matching RecordSelection. Entries
        // are appended, so onPostExecute clears both lists first.
        if (recordListRspModel.getData().getList() != null) {
            List<RecordingInfo> recordList = recordListRspModel.getData().getList();
            int recordsSize = recordList.size();

            for (int cnt = 0; cnt < recordsSize; cnt++) {
                RecordingInfo recordItem = recordList.get(cnt);
                RecordTimeRange record = new RecordTimeRange();

                Calendar startTime = Calendar.getInstance();
                Calendar stopTime = Calendar.getInstance();

                // The server gives times in seconds. The long literal makes the product a long
                // before it is converted to milliseconds.
                startTime.setTimeInMillis(recordItem.getBeginTime() * 1000L);
                stopTime.setTimeInMillis(recordItem.getEndTime() * 1000L);


                // Records that cross midnight are cut to the day: one running from 23:30 the day
                // before to 00:20 starts at 00:00 instead.
                if (startTime.getTimeInMillis() < dayStart.getTimeInMillis()) {
                    startTime.setTime(dayStart.getTime());
                }
                if (stopTime.getTimeInMillis() > dayEnd.getTimeInMillis()) {
                    stopTime.setTime(dayEnd.getTime());
                }

                record.setStartTime(startTime);
                record.setStopTime(stopTime);
                // The playback URL is stored as the name, which PlaybackPlayer later uses as its
                // stream URL.
                record.setName(recordItem.getPlaybackUrl());

                recordItems.add(record);

                RecordSelection recordSelection = new RecordSelection();
                recordSelection.setHikFile(record);
                recordSelection.type = "hik";
                recordSelection.isCloud = playable;

                recordSegments.add(recordSelection);
            }
        }
    }

    /**
     * Only hour, minute and second are set, so both bounds keep queryDate's milliseconds.
     */
    protected void setDayRange() {

        dayStart.setTime(queryDate.getTime());
        dayEnd.setTime(queryDate.getTime());

        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);

        dayEnd.set(Calendar.HOUR_OF_DAY, 23);
        dayEnd.set(Calendar.MINUTE, 59);
        dayEnd.set(Calendar.SECOND, 59);
    }

    protected class QueryTask extends AsyncTask<String, Void, Integer> {

        /**
         * Stays null unless the response had both data and a list, which is what parseRecords
         * relies on.
         */
        private DX_RecordListRspModel response = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {

            boolean isCloud = playable;
            int recordsSize = 0;

            // The day bounds are sent as whole seconds since the epoch, in decimal text.
            String startTime = "" + dayStart.getTimeInMillis() / 1000L;
            String stopTime = "" + dayEnd.getTimeInMillis() / 1000L;

            String message = "doInBackground: startTime=" + startTime + " endStr=" + stopTime;
            DX_RecordListRspModel records = DXOpenSDK.getInstance().queryRecordServer(cameraId, recordType, channelNo, startTime, stopTime);

            if (records != null && records.getData() != null && records.getData().getList() != null) {
                recordsSize = records.getData().getList().size();

                message = "doQueryRecords: records Size=" + recordsSize;

                response = records;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Integer size) {
            super.onPostExecute(size);

            if (recordItems != null) {
                // Cleared on the main thread. The listener later gets this same recordSegments
                // list, not a copy.
                recordItems.clear();
            }
            if (recordSegments != null) {
                recordSegments.clear();
            }
            // With no usable response the lists stay empty, and the listener still receives the
            // empty list.
            if (response != null) {
                parseRecords(response);
            }

            // listener must be set, and always is by queryRecords before the task starts.
            listener.onRecordsLoaded(recordSegments);
        }
    }
}
