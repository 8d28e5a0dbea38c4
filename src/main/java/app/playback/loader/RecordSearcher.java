/*
 * Looks up the recordings stored on a device channel for one calendar day and groups them by the
 * hour each recording starts. search fixes the day window from 00:00:00 to 23:59:59, cancels any
 * earlier lookup and runs a new SearchTask. The task queries the SDK on a worker thread, then on
 * the main thread rebuilds dayGroups and recordFiles and hands both to the SearchListener.
 * takeFirstRecord reads the same lists afterwards.
 */
package app.playback.loader;

import android.os.AsyncTask;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import app.playback.model.DeviceHourGroup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordSearcher {
	
	protected static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	protected Calendar baseDate;
	
	protected SearchTask searchTask = null;
	protected SearchListener listener = null;
	
	protected String deviceSerial;
	protected int channelNo;
	protected Calendar dayStart = Calendar.getInstance();
	protected Calendar dayEnd = Calendar.getInstance();

	protected List<DeviceHourGroup> dayGroups = new ArrayList<DeviceHourGroup>();
	protected List<EZDeviceRecordFile> recordFiles = new ArrayList<EZDeviceRecordFile>();
	
	protected class SearchTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Written on the worker thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground returns. A query exception leaves it null.
		 */
		private List< EZDeviceRecordFile > foundRecords = null;

		@Override
		protected Integer doInBackground(String... params) {
			List< EZDeviceRecordFile > tempRecordList = null;
			
			String test1 = "onMonthChanged 查询开始时间：" + dateTimeFormat.format(dayStart.getTime()) + 
					" 查询终止时间:" + dateTimeFormat.format(dayEnd.getTime());
			
			try {
				DXOpenSDK openSdk = DXOpenSDK.getInstance();
				tempRecordList = openSdk.searchRecordFileFromDevice(deviceSerial,channelNo, dayStart, dayEnd);
			} catch (BaseException e1) {
				e1.printStackTrace();
			}

			foundRecords = tempRecordList;
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Both lists are emptied on the main thread before the result is grouped, so a failed
			// or empty search reports empty lists instead of the previous day's records.
			if(dayGroups != null) {
				dayGroups.clear();
			}
			
			if(recordFiles != null) {
				recordFiles.clear();
			}
			
			if(foundRecords != null && foundRecords.size()>0) {
				groupRecordFiles(foundRecords);
			}
			if(dayGroups != null && dayGroups.size() > 0)
			{
				int count = dayGroups.size();
				for(int i = 0; i < count; i++)
				{
					DeviceHourGroup temp = dayGroups.get(i);
					for(int j = 0;j < temp.records.size();j++)
					{
						EZDeviceRecordFile t = temp.records.get(j);
					}
				}
			}
			else
			{
				if(dayGroups != null)
				{
					int count = dayGroups.size();
				}
			}
			// The listener gets this searcher's own lists, not copies. The next search's result
			// clears and refills them here on the main thread.
			if(listener != null)
			{
				listener.onSearchDone(dayGroups, recordFiles);
			}
		}

		/**
		 * Calls the listener without a null check, so search must be given a non-null listener.
		 */
		@Override
		protected void onPreExecute() {
			listener.onSearchStart();
		}
	}
	
	/**
	 * Copies the results into recordFiles, then walks them from last to first, adding each record
	 * to the group for its start hour or creating that group. Groups therefore appear in the order
	 * their hours are first met from the end of the list. Only the first and last records are
	 * clamped to the day window. For example, a record from 23:40 the day before is cut to start
	 * at 00:00:00. recordFiles holds the same objects as recordFiles_, so the clamp also changes
	 * the caller's list.
	 */
	protected void groupRecordFiles(List< EZDeviceRecordFile > recordFiles_) {
		if(dayGroups == null) {
			dayGroups = new ArrayList<DeviceHourGroup>();
		} else {
			dayGroups.clear();
		}
		
		if(recordFiles == null) {
			recordFiles = new ArrayList<EZDeviceRecordFile>();
		} else {
			recordFiles.clear();
		}
		recordFiles.addAll(recordFiles_);

		int lastIndex = recordFiles_.size() - 1;
		for(int i = lastIndex; i >= 0; i--){
			EZDeviceRecordFile record = recordFiles_.get(i);
			int beginHour = record.getStartTime().get(Calendar.HOUR_OF_DAY);
		
			if(dayGroups != null) {
				int count = dayGroups.size();
				boolean foundExisting = false;
				for (int k = 0; k < count; k++) {
					if(dayGroups.get(k).getHour() == beginHour) {
						dayGroups.get(k).records.add(record);
						foundExisting = true;
						break;
					}
				}
				
				if(!foundExisting) {
					DeviceHourGroup g = new DeviceHourGroup(beginHour);
					g.records.add(record);
					dayGroups.add(g);
				}
			}
		
			if(i == 0 || i == lastIndex) {
				String test1 = "原始 设备：第" + i + "段录像的起始时间:"
						+ dateTimeFormat.format(record.getStartTime().getTime())
						+ " 查询终止时间:"
						+ dateTimeFormat.format(record.getStopTime().getTime());
			}
			
			if((i == 0 || i == lastIndex)) {
				if (recordFiles.get(i).getStartTime().getTimeInMillis() < dayStart
						.getTimeInMillis()) {
					recordFiles.get(i).setStartTime((Calendar) dayStart.clone());
				}
				
				if (recordFiles.get(i).getStopTime().getTimeInMillis() > dayEnd
						.getTimeInMillis())
				{
					recordFiles.get(i).setStopTime((Calendar) dayEnd.clone());
				}

			}
		}
	}
	
	/**
	 * Returns the first record with its times overwritten to the whole day window, or null when
	 * there are no records. This changes the shared object held in recordFiles.
	 */
	public EZDeviceRecordFile takeFirstRecord(Calendar lastRecord){
		
		EZDeviceRecordFile targetRecord = null;
		
		if(recordFiles != null && recordFiles.size() > 0) {
			
			int endIdx = recordFiles.size() - 1;
			EZDeviceRecordFile lastRecord_ = recordFiles.get(endIdx);
								
			targetRecord = recordFiles.get(0);
			targetRecord.setStopTime((Calendar) dayEnd.clone());
			targetRecord.setStartTime((Calendar) dayStart.clone());
		}
		
		return targetRecord;
	}
	
	/**
	 * Replaces any running search. Because of the PENDING check, a new task always starts, and the
	 * listener is stored before it starts.
	 */
	public void search(String deviceSerial_, int channelNo_, Calendar day, SearchListener listener_) {
		baseDate = day;

		deviceSerial = deviceSerial_;
		channelNo = channelNo_;
		
		updateTimeRange();
		
		listener = listener_;

		if(searchTask != null && !searchTask.isCancelled()) {
			searchTask.cancel(true);
			searchTask = null;
		}
		
		searchTask = new SearchTask();
		if(searchTask.getStatus() == AsyncTask.Status.PENDING) {
			searchTask.execute();
		}
	}
	
	public interface SearchListener {
		void onSearchStart();
		void onSearchDone(List<DeviceHourGroup> dayGroups, List<EZDeviceRecordFile> recordFiles);
	}
	
	/**
	 * Milliseconds are carried over from baseDate unchanged.
	 */
	protected void updateTimeRange() {
		// 更新查询开始时间与结束时间
		dayStart.setTime(baseDate.getTime());
		dayEnd.setTime(baseDate.getTime());

		// 设置开始时间的时分秒为0
		dayStart.set(Calendar.HOUR_OF_DAY, 0);
		dayStart.set(Calendar.MINUTE, 0);
		dayStart.set(Calendar.SECOND, 0);

		// 设置结束时间为当天23:59:59
		dayEnd.set(Calendar.HOUR_OF_DAY, 23);
		dayEnd.set(Calendar.MINUTE, 59);
		dayEnd.set(Calendar.SECOND, 59);
	}

}
