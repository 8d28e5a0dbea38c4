/*
 * Fetches the cloud-stored recordings of one device channel for a whole calendar day and turns
 * them into RecordSelection entries for a listener. query() fixes the day range with
 * setQueryRange(), cancels a running CloudQueryTask and starts a new one. The task clears the
 * shared lists on a background thread and calls the SDK search. It passes a non-empty result to
 * groupRecordFiles(), which fills hourGroups and cloudFiles and then calls buildRecordList(). The
 * lists and the queryStart and queryEnd calendars are instance state used by each of these steps,
 * and onPostExecute hands the listener a copy of records on the UI thread.
 */
package app.playback.cloud;

import android.os.AsyncTask;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCloudRecordFile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.playback.model.CloudHourGroup;
import app.playback.model.RecordSelection;

public class CloudRecordQuery {
    /**
     * Callback pair for one query: onQueryStart fires from onPreExecute before the search, and
     * onQueryResult receives the finished list, which is empty when the search threw or found
     * nothing.
     */
    public static interface CloudQueryListener{
        public void onQueryStart();

        public void onQueryResult(List<RecordSelection> list);
    }
    protected static final DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected String deviceSerial;
    protected int channelNo;
    protected Calendar baseDate;
    protected Calendar tempCalendar = Calendar.getInstance();

    protected EZCloudRecordFile cloudFile = null;//当前云端录像
    protected int currentIndex = 0;
    protected CloudQueryTask queryTask = null;
    protected CloudQueryListener listener = null;
    protected Calendar queryStart = Calendar.getInstance();
    protected Calendar queryEnd = Calendar.getInstance();
    /**
     * Recordings bucketed by the hour of day of their start time, one group per distinct hour, in
     * the order each hour first appears.
     */
    protected List<CloudHourGroup> hourGroups = new ArrayList<CloudHourGroup>();
    /**
     * Recordings of the day in the reverse of the SDK's order, with the entries at index 0 and at
     * the last index clipped to the day range.
     */
    protected List<EZCloudRecordFile> cloudFiles = new ArrayList<EZCloudRecordFile>();
    protected List<RecordSelection> records = new ArrayList<RecordSelection>();

    /**
     * Appends one cloud RecordSelection per entry of cloudFiles, keeping cloudFiles' order. It
     * never clears records, so records must be emptied beforehand, as doInBackground does.
     */
    protected void buildRecordList()
    {
        if(cloudFiles != null && cloudFiles.size()>0) {
            int recCount = cloudFiles.size();
            for(int i=0;i<recCount;i++)
            {
                RecordSelection rSel = new RecordSelection();
                rSel.isCloud = true;
                rSel.setType("ys7");
                rSel.setCloudFile(cloudFiles.get(i));
                records.add(rSel);
            }
        }
    }

    /**
     * Expects a non-empty list and rebuilds hourGroups and cloudFiles from scratch before filling
     * records. Example with files starting at 09:10, 09:40 and 13:00: hourGroups becomes [9: two
     * files, 13: one file] and cloudFiles becomes [13:00, 09:40, 09:10].
     */
    protected void groupRecordFiles(List<EZCloudRecordFile> list)
    {
        if(hourGroups == null){
            hourGroups = new ArrayList<CloudHourGroup>();
        }
        else
        {
            hourGroups.clear();
        }
        if(cloudFiles == null){
            cloudFiles = new ArrayList<EZCloudRecordFile>();
        }
        else
        {
            cloudFiles.clear();
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            EZCloudRecordFile record = list.get(i);
            boolean match = false;
            // Linear scan over the existing groups: an hour seen before joins its group, and a new
            // hour gets a new group appended at the end.
            int searchHour = record.getStartTime().get(Calendar.HOUR_OF_DAY);
            if(this.hourGroups != null){
                int hgSize = this.hourGroups.size();
                for(int j=0;j<hgSize;j++){
                    CloudHourGroup item = this.hourGroups.get(j);
                    if(item.getHour()==searchHour)
                    {
                        this.hourGroups.get(j).records.add(record);
                        match = true;
                        break;
                    }
                }
            }
            if(!match){
                CloudHourGroup item = new CloudHourGroup(searchHour);
                item.records.add(record);
                this.hourGroups.add(item);
            }
            // 云端录像按倒序保存
            this.cloudFiles.add(list.get(size - i - 1));

            // Only index 0 and the last index are checked. A file starting at 23:50 the day before
            // gets a clone of queryStart (00:00:00) as its start, and one ending after 23:59:59
            // gets a clone of queryEnd. Cloning keeps the file from holding queryStart itself,
            // which the next query rewrites.
            if(i==0 || i == size - 1)
            {
                if (this.cloudFiles.get(i).getStartTime().getTimeInMillis()  < this.queryStart.getTimeInMillis()) {
                    this.cloudFiles.get(i).setStartTime((Calendar) this.queryStart.clone());
                }
                if (this.cloudFiles.get(i).getStopTime().getTimeInMillis() > this.queryEnd.getTimeInMillis()) {
                    this.cloudFiles.get(i).setStopTime((Calendar) this.queryEnd.clone());
                }
            }
        }
        buildRecordList();
    }

    /**
     * Stores the device, channel, day and listener for the next task before starting it. A task
     * that is present and not cancelled gets cancel(true). A freshly built AsyncTask is always
     * PENDING, so execute always runs here.
     */
    public void query(String devSerial, int chanNo, Calendar selectCalendar, CloudQueryListener listener)
    {
        this.baseDate = selectCalendar;
        this.deviceSerial = devSerial;
        this.channelNo = chanNo;
        setQueryRange();
        this.listener = listener;
        if(queryTask != null && !queryTask.isCancelled()){
            queryTask.cancel(true);
            queryTask = null;
        }

        queryTask = new CloudQueryTask();
        if(queryTask.getStatus() == AsyncTask.Status.PENDING) {
            queryTask.execute(new String[0]);
        }
    }

    /**
     * Turns baseDate into the full day in the default time zone. For example, a selection at
     * 14:30:15 becomes queryStart 00:00:00 and queryEnd 23:59:59 of the same date. The millisecond
     * field keeps baseDate's value in both.
     */
    protected void setQueryRange()
    {
        Date tempDate = baseDate.getTime();
        queryStart.setTime(tempDate);
        queryEnd.setTime(tempDate);

        queryStart.set(Calendar.HOUR_OF_DAY, 0);
        queryStart.set(Calendar.MINUTE, 0);
        queryStart.set(Calendar.SECOND, 0);

        queryEnd.set(Calendar.HOUR_OF_DAY, 23);
        queryEnd.set(Calendar.MINUTE, 59);
        queryEnd.set(Calendar.SECOND, 59);
    }

    /**
     * doInBackground runs on a worker thread and writes the shared lists, while onPreExecute and
     * onPostExecute run on the UI thread.
     */
    protected class CloudQueryTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            if(hourGroups != null){
                hourGroups.clear();
            }
            if(cloudFiles != null){
                cloudFiles.clear();
            }
            if(records != null){
                records.clear();
            }
            String start = "云存储查询开始时间："+timeFormat.format(queryStart.getTime())+" 查询终止时间:"+timeFormat.format(queryEnd.getTime());
            List<EZCloudRecordFile> list = null;
            try {
                // On a BaseException, list stays null and nothing is grouped, so the listener
                // later receives an empty list.
                list = DXOpenSDK.getInstance().searchRecordFileFromCloud(deviceSerial, channelNo, queryStart, queryEnd);
            } catch (BaseException e) {
                e.printStackTrace();
            }
            if(list != null && list.size() > 0){
                groupRecordFiles(list);
            }

            return null;
        }
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if(hourGroups != null && hourGroups.size() > 0){
                int count = hourGroups.size();
                for(int i=0;i<count;i++) {
                    CloudHourGroup group = hourGroups.get(i);
                    for(int j=0;j<group.records.size();j++)
                    {
                        EZCloudRecordFile item = group.records.get(j);
                    }
                }
            }

            // The listener receives a copy, so the next query's clearing and refilling does not touch it.
            if(listener != null){
                listener.onQueryResult(new ArrayList<RecordSelection>(records));
            }
        }
        @Override
        protected void onPreExecute() {
            listener.onQueryStart();
        }
    };
}
