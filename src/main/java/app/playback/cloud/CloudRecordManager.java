/*
 * Fetches one day's recordings for a device from the DXOpenSDK record server on a background
 * AsyncTask, then picks the segment that best matches a requested time. startQuery stores the
 * device, camera, secret and callback and computes the day's bounds into dayStart and dayEnd,
 * which doInBackground reads. It then launches QueryRecordTask. On completion, onPostExecute
 * rebuilds recordSegments and recordItems on the main thread and hands the items to the callback.
 * selectRecord searches recordSegments, so it sees a query's records only once that callback has
 * fired. It keeps lastSegment and currentIndex between calls until reset clears them.
 */
package app.playback.cloud;

import android.os.AsyncTask;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_RecordListRspModel;
import com.hikvision.dxopensdk.model.bean.RecordingInfo;

import app.device.info.DateUtils;
import app.playback.model.RecordSelection;
import app.playback.model.RecordTimeRange;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CloudRecordManager {
    protected final static DateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    protected Calendar dayStart = Calendar.getInstance();
    protected Calendar dayEnd = Calendar.getInstance();
    protected Calendar dayCalendar;
    protected boolean recordFlag = true;

    protected String deviceSerial;
    protected String channelNo = "23";//默认都是23

    protected String cameraId = null;
    protected String secret = null;
    protected RecordListCallback callback = null;
    /**
     * Segment chosen by the previous selectRecord call; it is null before the first call and after
     * reset.
     */
    protected RecordTimeRange lastSegment = null;
    protected QueryRecordTask queryTask = null;

    protected int currentIndex = 0;
    /**
     * Filled in step with recordSegments, so index i refers to the same recording in both lists;
     * both are cleared when each query's result is delivered.
     */
    protected List<RecordSelection> recordItems = new ArrayList<RecordSelection>();
    protected List<RecordTimeRange> recordSegments = new ArrayList<RecordTimeRange>();

    public CloudRecordManager(boolean isCloud) {
        recordFlag = isCloud;
    }

    /**
     * Server times are in seconds and become milliseconds, e.g. a begin time of 1500 becomes
     * 1,500,000 ms; 1000L keeps the product in long arithmetic. A null list adds nothing. The
     * caller passes only responses whose getData() is non-null.
     */
    protected void parseRecordList(DX_RecordListRspModel recordInfo) {
        if (recordInfo.getData().getList() != null) {
            List<RecordingInfo> list = recordInfo.getData().getList();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                RecordingInfo timeRange = list.get(i);
                RecordTimeRange record = new RecordTimeRange();
                Calendar startTime = Calendar.getInstance();
                Calendar stopTime = Calendar.getInstance();
                startTime.setTimeInMillis(timeRange.getBeginTime() * 1000L);
                stopTime.setTimeInMillis(timeRange.getEndTime() * 1000L);
                record.setStartTime(startTime);
                record.setStopTime(stopTime);
                record.setName(timeRange.getPlaybackUrl());

                recordSegments.add(record);

                RecordSelection selection = new RecordSelection();
                selection.setHikFile(record);
                selection.type = "hik";
                selection.isCloud = recordFlag;
                recordItems.add(selection);
            }
        }
    }

    /**
     * Takes the first segment in list order that contains dateTime or starts after it, and the
     * last segment when dateTime is at or after its stop. With segments [100,200] and [300,400]
     * ms, 50 or 150 picks index 0, 250 picks index 1 because it starts later, and 450 picks index
     * 1. An empty list leaves segment null, and the returned selection carries a null file.
     */
    public RecordSelection selectRecord(Calendar dateTime){
        RecordTimeRange segment = null;
        int selectedIndex = currentIndex;
        for(int i = 0; i < recordSegments.size(); ++i){
            long startTime = recordSegments.get(i).getStartTime().getTimeInMillis();
            long stopTime = recordSegments.get(i).getStopTime().getTimeInMillis();
            String loginfo = "getSelCloudRecord: 所比对录像startTime="+ DateUtils.formatDateTimeSlash(startTime);
            if((i == 0) && (dateTime.getTimeInMillis() <= startTime)){
                segment = recordSegments.get(i);
                selectedIndex = i;
                break;
            } else if((i == recordSegments.size() - 1) && (dateTime.getTimeInMillis() >= stopTime)){
                segment = recordSegments.get(i);
                selectedIndex = i;
                break;
            } else if((dateTime.getTimeInMillis() >= startTime) && (dateTime.getTimeInMillis() <= stopTime)){
                segment = recordSegments.get(i);
                selectedIndex = i;
                break;
            } else if(startTime > dateTime.getTimeInMillis()){
                segment = recordSegments.get(i);
                selectedIndex = i;
                break;
            } else if(i == recordSegments.size() - 1) {
                segment = recordSegments.get(recordSegments.size() - 1);
                selectedIndex = i;
            }
        }

        if (segment != null) {
            String loginfo = "getSelCloudRecord: startTime="+DateUtils.formatDateTimeSlash(segment.getStartTime().getTimeInMillis());

        }

        // currentIndex ends one step past the found index: down when the new segment starts before
        // the previous one, up otherwise or when either is null. A first call finding index 0
        // stores 1; finding index 0 right after index 1 stores -1.
        if(lastSegment != null && segment != null){
            if(lastSegment.getStartTime().getTimeInMillis() > segment.getStartTime().getTimeInMillis()){
              selectedIndex--;
            } else
              selectedIndex++;

        } else
            selectedIndex++;
        lastSegment = segment;
        currentIndex = selectedIndex;
        RecordSelection selection = new RecordSelection();
        selection.isCloud = recordFlag;
        selection.setType("hik");
        selection.setHikFile(lastSegment);

        return selection;
    }

    public int getCurrentIndex(){
        return currentIndex;
    }

    /**
     * dayCalendar must be non-null because setDayBounds reads it at once. A cancelled AsyncTask
     * does not run onPostExecute, so an earlier task still running cannot later overwrite the
     * lists or call the old callback.
     */
    public void startQuery(String deviceSerial, String cameraId, Calendar calendar,
                           String secret, RecordListCallback callback){
        this.dayCalendar = calendar;
        this.deviceSerial = deviceSerial;
        this.cameraId = cameraId;
        this.secret = secret;
        this.callback = callback;
        setDayBounds();

        if (queryTask != null && !queryTask.isCancelled()) {
            queryTask.cancel(true);
            queryTask = null;
        }

        // 开始异步任务查询录像文件
        queryTask = new QueryRecordTask();
        if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
            queryTask.execute();
        }
    }

    /**
     * The next selectRecord then behaves like a first call; the loaded lists are kept.
     */
    public void reset() {
        this.lastSegment = null;
        this.currentIndex = 0;
    }

    /**
     * Milliseconds are left untouched, e.g. 14:25:37.500 gives 00:00:00.500 and 23:59:59.500; the
     * division by 1000 in doInBackground drops them.
     */
    protected void setDayBounds() {
        // 过滤掉时分秒信息
        dayStart.setTime(dayCalendar.getTime());
        dayEnd.setTime(dayCalendar.getTime());
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);

        dayEnd.set(Calendar.HOUR_OF_DAY, 23);
        dayEnd.set(Calendar.MINUTE, 59);
        dayEnd.set(Calendar.SECOND, 59);
    }

    /**
     * The response reaches onPostExecute through queryResult, not through the return value, which
     * is always null.
     */
    protected class QueryRecordTask extends AsyncTask<String, Void, Integer> {
        private DX_RecordListRspModel queryResult = null;

        @Override
        protected Integer doInBackground(String... params) {
            boolean isCloud = recordFlag;

            String startTime = dayStart.getTimeInMillis() / 1000 + "";
            String endStr = dayEnd.getTimeInMillis() / 1000 + "";
            String loginfo = "doInBackground: startTime="+startTime + " endStr=" +endStr;
            DXOpenSDK sdk = DXOpenSDK.getInstance();
            DX_RecordListRspModel totalRecords = sdk.queryRecordServer(deviceSerial, channelNo, cameraId, startTime, endStr);

            // A null response or null data leaves queryResult null, so the callback gets an empty
            // list.
            if (totalRecords != null && totalRecords.getData() != null) {
                String recordSize = "doQueryRecords: records Size="+(totalRecords.getData().getList() != null ? totalRecords.getData().getList().size() : 0);
                queryResult = totalRecords;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Clearing first means the lists hold only this query's records. callback must be
            // non-null, and it receives the recordItems list itself, which the next query clears
            // in place.
            if (recordSegments != null) {
                recordSegments.clear();
            }
            if (recordItems != null) {
                recordItems.clear();
            }
            if (queryResult != null) {
                parseRecordList(queryResult);
            }
            callback.onRecordsLoaded(recordItems);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    public interface RecordListCallback {
        void onRecordsLoaded(List<RecordSelection> recordSelections);
    }
}
