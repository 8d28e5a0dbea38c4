/*
 * Fetches the recordings stored on the device itself for one channel and one calendar day, and
 * turns them into RecordSelection entries for a listener. query() sets the day range, cancels a
 * running DeviceQueryTask and starts a new one. The task clears the shared lists on a worker
 * thread and runs the SDK device search. It passes a non-empty result to groupRecordFiles(), which
 * fills deviceFiles and hourGroups and then builds records. onPostExecute, on the UI thread, gives
 * the listener a copy of records.
 */
package app.playback.cloud;

import android.os.AsyncTask;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.playback.model.DeviceHourGroup;
import app.playback.model.RecordSelection;

public class DeviceRecordQuery {
    /**
     * onQueryStart fires from onPreExecute before the search. onQueryResult receives the finished
     * list, which is empty when the search threw or found nothing.
     */
    public static interface DeviceQueryListener{
        public void onQueryStart();

        public void onQueryResult(List<RecordSelection> list);
    }
    protected static final DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected String deviceSerial;
    protected int channelNo;
    protected Calendar baseDate;

    protected EZDeviceRecordFile deviceFile = null;//当前设备录像
    protected DeviceQueryTask queryTask = null;
    protected DeviceQueryListener listener = null;
    protected Calendar queryStart = Calendar.getInstance();
    protected Calendar queryEnd = Calendar.getInstance();
    /**
     * Device recordings bucketed by start hour of day, one group per distinct hour, ordered by the
     * first appearance of each hour while walking the list from its end.
     */
    protected List<DeviceHourGroup> hourGroups = new ArrayList<DeviceHourGroup>();
    /**
     * Device recordings in the SDK's order, with the entries at index 0 and at the last index
     * clipped to the day range.
     */
    protected List<EZDeviceRecordFile> deviceFiles = new ArrayList<EZDeviceRecordFile>();
    protected List<RecordSelection> records = new ArrayList<RecordSelection>();

    /**
     * Appends one RecordSelection per device file with isCloud false, so the player uses
     * deviceFile. records is never cleared here and must be emptied beforehand.
     */
    protected void buildRecordList()
    {
        if(deviceFiles != null && deviceFiles.size()>0) {
            int recCount = deviceFiles.size();
            for(int i=0;i<recCount;i++)
            {
                RecordSelection rSel = new RecordSelection();
                rSel.isCloud = false;
                rSel.setType("ys7");
                rSel.setDeviceFile(deviceFiles.get(i));
                records.add(rSel);
            }
        }
    }

    /**
     * Expects a non-empty list. Example with files at 09:10, 09:40 and 13:00 in SDK order:
     * deviceFiles keeps [09:10, 09:40, 13:00], and because the loop walks backwards, hourGroups
     * becomes [13: one file, 9: 09:40 then 09:10].
     */
    protected void groupRecordFiles(List<EZDeviceRecordFile> list)
    {
        if(hourGroups == null){
            hourGroups = new ArrayList<DeviceHourGroup>();
        }
        else
        {
            hourGroups.clear();
        }
        if(deviceFiles == null){
            deviceFiles = new ArrayList<EZDeviceRecordFile>();
        }
        else
        {
            deviceFiles.clear();
        }
        // deviceFiles keeps the SDK order, unlike the cloud query, which reverses it.
        // deviceFiles.get(i) below is therefore the same object as list.get(i).
        deviceFiles.addAll(list);


        int size = list.size();
        // Iterating from the last index down sets both the order of the groups and the order of
        // the files inside each group.
        for (int i = size-1; i >= 0; i--) {
            EZDeviceRecordFile record = list.get(i);
            boolean match = false;
            int searchHour = record.getStartTime().get(Calendar.HOUR_OF_DAY);
            if(this.hourGroups != null){
                int hgSize = this.hourGroups.size();
                for(int j=0;j<hgSize;j++){
                    DeviceHourGroup item = this.hourGroups.get(j);
                    if(item.getHour()==searchHour)
                    {
                        this.hourGroups.get(j).records.add(record);
                        match = true;
                        break;
                    }
                }
            }
            if(!match){
                DeviceHourGroup item = new DeviceHourGroup(searchHour);
                item.records.add(record);
                this.hourGroups.add(item);
            }

            if(i==0 || i == size - 1)
            {
                String time = "原始 设备：第"+i+"段录像的起始时间:"+timeFormat.format(record.getStartTime().getTime())+" 查询终止时间:"+timeFormat.format(record.getStopTime().getTime());
            }
            // Only the first and last files are clipped. A start before queryStart becomes a clone
            // of queryStart, and a stop after queryEnd becomes a clone of queryEnd. For example, a
            // file running until 00:20 the next day stops at 23:59:59.
            if(i==0 || i == size - 1)
            {
                if (this.deviceFiles.get(i).getStartTime().getTimeInMillis()  < this.queryStart.getTimeInMillis()) {
                    this.deviceFiles.get(i).setStartTime((Calendar) this.queryStart.clone());
                }
                if (this.deviceFiles.get(i).getStopTime().getTimeInMillis() > this.queryEnd.getTimeInMillis()) {
                    this.deviceFiles.get(i).setStopTime((Calendar) this.queryEnd.clone());
                }
            }
        }
        buildRecordList();
    }

    /**
     * Stores the device, channel, day and listener, then replaces any running task. The task is
     * cancelled with interruption if it is not already cancelled, and a new PENDING task is always
     * executed.
     */
    public void query(String devSerial, int chanNo, Calendar selectCalendar, DeviceQueryListener listener)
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

        queryTask = new DeviceQueryTask();
        if(queryTask.getStatus() == AsyncTask.Status.PENDING) {
            queryTask.execute(new String[0]);
        }
    }

    /**
     * Same day expansion as the cloud query. A selection at 08:05:00 yields 00:00:00 to 23:59:59
     * of that date in the default time zone, with milliseconds left from baseDate.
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
     * doInBackground works on a worker thread and mutates the shared lists, while the pre and post
     * hooks run on the UI thread.
     */
    protected class DeviceQueryTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            if(hourGroups != null){
                hourGroups.clear();
            }
            if(deviceFiles != null){
                deviceFiles.clear();
            }
            if(records != null){
                records.clear();
            }
            String start = "onMonthChanged 查询开始时间："+timeFormat.format(queryStart.getTime())+" 查询终止时间:"+timeFormat.format(queryEnd.getTime());
            List<EZDeviceRecordFile> list = null;
            try {
                // A BaseException leaves list null, so no grouping happens and an empty copy
                // reaches the listener.
                list = DXOpenSDK.getInstance().searchRecordFileFromDevice(deviceSerial, channelNo, queryStart, queryEnd);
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
                    DeviceHourGroup group = hourGroups.get(i);
                    for(int j=0;j<group.records.size();j++)
                    {
                        EZDeviceRecordFile item = group.records.get(j);
                    }
                }
            }
            else
            {
                if(hourGroups != null){
                    hourGroups.size();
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
    }

}
