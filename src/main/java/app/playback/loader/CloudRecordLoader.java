/*
 * Queries the cloud for one channel's record files on a given day and keeps them as a flat list in
 * ascending start time and as hour groups. search sets the day's query range and starts a
 * SearchTask; its background step calls the SDK. onPostExecute, on the main thread, replaces both
 * lists, groups the results and hands them to the listener. selectRecord, selectNext and reset
 * then move a selected record and index over the flat list, sharing selectedRecord and
 * selectedIndex between calls.
 */
package app.playback.loader;

import android.os.AsyncTask;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCloudRecordFile;

import app.device.info.DateUtils;
import app.playback.model.CloudHourGroup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CloudRecordLoader {
	public interface LoadListener {
		void onSearchStart();
		void onSearchFinished(List<CloudHourGroup> groups, List<EZCloudRecordFile> records);
	}

	protected String deviceSerial;
	protected int channelNo;
	protected Calendar queryDate;

	// 云端查询的时间范围,主动设置为查询当天的起始和终止时间
	protected Calendar queryStart = Calendar.getInstance();
	protected Calendar queryEnd = Calendar.getInstance();

	// 最近选择的录像时间,用于录像拖动时暂存
	protected Calendar selectedTime = Calendar.getInstance();

	// 最近选择的录像
	protected EZCloudRecordFile selectedRecord = null;
	protected int selectedIndex = 0;

	protected LoadListener listener = null;

	protected SearchTask searchTask = null;

	protected List<CloudHourGroup> hourGroups = new ArrayList<>();
	protected List<EZCloudRecordFile> records = new ArrayList<>();

	protected final static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Rebuilds hourGroups and the flat records list from an SDK result, clearing both first so a
	 * repeated call never adds to earlier results.
	 */
	protected void groupRecords(List<EZCloudRecordFile> records) {
		if (hourGroups == null) {
			hourGroups = new ArrayList<>();
		}else {
			hourGroups.clear();
		}
		if (this.records == null) {
			this.records = new ArrayList<>();
		}else {
			this.records.clear();
		}

		boolean isAscendSequence;
		int count = records.size();
		// Order is judged from the first two records only: if the first starts no later than the
		// second, the input counts as ascending, otherwise as descending; a single record counts
		// as descending, which makes no difference for one item.
		if (count >= 2 && records.get(0).getStartTime().getTimeInMillis() <= records.get(1).getStartTime().getTimeInMillis()) {
			isAscendSequence = true;
		}else {
			isAscendSequence = false;
		}

		for (int i = 0; i < count; i ++) {
			EZCloudRecordFile record = records.get(i);

			// 按小时分组
			int hour = record.getStartTime().get(Calendar.HOUR_OF_DAY);

			boolean isGroupFound = false;
			if (hourGroups != null) {
				int n = hourGroups.size();
				for (int j = 0; j < n; j ++) {
					if (hourGroups.get(j).getHour() == hour) {
						hourGroups.get(j).records.add(record);
						isGroupFound = true;
						break;
					}
				}

				if (!isGroupFound) {
					CloudHourGroup group = new CloudHourGroup(hour);
					group.records.add(record);

					hourGroups.add(group);
				}
			}

			// 保证查询产生的录像列表为时间升序排列
			if (isAscendSequence) {
				this.records.add(records.get(i));
			}else {
				// Descending input is read from the end: with count 3, i=0 adds records[2], i=1
				// adds records[1], i=2 adds records[0].
				this.records.add(records.get(count - 1 - i));
			}

			// 重置起始和终止的录像时间
			if (i == 0 || i == (count - 1)) {
				// Only the first and last records of the ascending list are clipped to the query
				// day, using cloned calendars so the records never share queryStart or queryEnd; a
				// first record starting at 23:40 the day before gets a start of 00:00:00.
				if (this.records.get(i).getStartTime().getTimeInMillis() < queryStart.getTimeInMillis()) {
					this.records.get(i).setStartTime((Calendar) queryStart.clone());
				}

				if (this.records.get(i).getStopTime().getTimeInMillis() > queryEnd.getTimeInMillis()) {
					this.records.get(i).setStopTime((Calendar) queryEnd.clone());
				}
			}
		}
	}


	public EZCloudRecordFile getSelectedRecord() {
		return selectedRecord;
	}

	/**
	 * Picks the first record if the time is at or before its start, the last if at or after its
	 * stop, the record whose range contains the time, or else the next record starting after it.
	 * Example: for 10:00-10:20 and 11:00-11:30, a time of 10:40 matches nothing at i=0 and then
	 * picks 11:00. With no records, null is returned and the selection cleared.
	 */
	public EZCloudRecordFile selectRecord(Calendar time) {
		selectedTime.setTime(time.getTime());

		EZCloudRecordFile record = null;
		String getSelCloudRecord = "getSelCloudRecord: 拖动时间=" + DateUtils.formatDateTimeSlash(time.getTimeInMillis());
		for (int i = 0; i < records.size(); i ++) {
			long searchStartTime = records.get(i).getStartTime().getTimeInMillis();
			long searchStopTime = records.get(i).getStopTime().getTimeInMillis();
			String getSelCloudRecords = "getSelCloudRecord: 所比对录像startTime=" + DateUtils.formatDateTimeSlash(searchStartTime);
			if(i==0&&time.getTimeInMillis()<=searchStartTime){
				record = records.get(i);
				selectedIndex=i;
				break;
			}else if(i == records.size()-1 && time.getTimeInMillis()>=searchStopTime){

				record = records.get(i);
				selectedIndex=i;
				break;
			}else if(time.getTimeInMillis()>=searchStartTime&&time.getTimeInMillis()<=searchStopTime){

				record = records.get(i);
				selectedIndex=i;
				break;
			}
			//如果时间落在两段录像之间,取其后的录像
			else if(searchStartTime>time.getTimeInMillis()){
				record = records.get(i);
				selectedIndex=i;
				break;
			}

			//如果不是目标时间时，默认最后一个录像文件
		else if (i == (records.size() - 1))
			{
				record = records.get(records.size()-1);
				selectedIndex=i;
			}
		}
		if(record!=null){
			String getSelCloudRecords = "getSelCloudRecord: startTime=" + DateUtils.formatDateTimeSlash(record.getStartTime().getTimeInMillis());

		}

		// 与上次选择的录像比较,调整选择序号
		if(selectedRecord!=null && record!=null){
			if(selectedRecord.getStartTime().getTimeInMillis()>record.getStartTime().getTimeInMillis()){
				selectedIndex--;
			}else{
				selectedIndex++;
			}
		}else{
			selectedIndex++;
		}


		selectedRecord = record;
		return selectedRecord;
	}
	public int getSelectedIndex() {
		return selectedIndex;
	}
	/**
	 * Moves to the first record starting after the selected one, and selectedIndex becomes its
	 * position plus one; it returns false and changes nothing when nothing is selected or no later
	 * record exists.
	 */
	public boolean selectNext() {
		boolean result=false;
		if(selectedRecord==null){
			return result;
		}
		long searchStartTime = selectedRecord.getStartTime().getTimeInMillis();
		for (int i = 0; i < records.size(); i ++) {
			if(records.get(i).getStartTime().getTimeInMillis()>searchStartTime){
				selectedRecord=records.get(i);

				selectedIndex=i;
				selectedIndex=i+1;

				return true;
			}
		}
		return result;
	}
	public void search(String deviceSerial, int channelNo, Calendar date, LoadListener listener) {
		queryDate = date;
		this.deviceSerial = deviceSerial;
		this.channelNo = channelNo;
		// The range is set before the task starts because doInBackground reads queryStart and
		// queryEnd.
		setQueryRange();

		this.listener = listener;

		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an earlier query
		// still running does not deliver its results.
		if (searchTask != null) {
			if (!searchTask.isCancelled()) {
				searchTask.cancel(true);
				searchTask = null;
			}
		}

		searchTask = new SearchTask();
		// A newly built task is always PENDING, so it always executes here.
		if (searchTask.getStatus() == AsyncTask.Status.PENDING) {
			searchTask.execute();
		}
	}

	/**
	 * Clears only the selection; the loaded lists are kept.
	 */
	public void reset() {
		selectedRecord = null;
		selectedIndex=0;
	}

	/**
	 * Spans the whole day of queryDate: a date at 15:42:10 gives 00:00:00 to 23:59:59 that day,
	 * with milliseconds kept from queryDate.
	 */
	protected void setQueryRange() {
		queryStart.setTime(queryDate.getTime());
		queryEnd.setTime(queryDate.getTime());
		queryStart.set(Calendar.HOUR_OF_DAY, 0);
		queryStart.set(Calendar.MINUTE, 0);
		queryStart.set(Calendar.SECOND, 0);

		queryEnd.set(Calendar.HOUR_OF_DAY, 23);
		queryEnd.set(Calendar.MINUTE, 59);
		queryEnd.set(Calendar.SECOND, 59);
	}

	// 录像查询是耗时操作,放在Task
	protected class SearchTask extends AsyncTask<String, Void, Integer> {
		private List<EZCloudRecordFile> foundRecords = null;

		@Override
		protected void onPreExecute() {
			// Runs on the main thread; listener is used without a null check here, so search must
			// be given one.
			listener.onSearchStart();
		}

		@Override
		protected Integer doInBackground(String... params) {

			List<EZCloudRecordFile> cloudRecords = null;
			String debug = "云存储查询开始时间："+ dateTimeFormat.format(queryStart.getTime())+
				" 查询终止时间:" +dateTimeFormat.format(queryEnd.getTime());
			try {
				// A BaseException is printed and leaves cloudRecords null, which onPostExecute
				// reports as an empty result.
				cloudRecords= DXOpenSDK.getInstance().searchRecordFileFromCloud(deviceSerial,channelNo, queryStart,queryEnd);


			} catch (BaseException e) {
                e.printStackTrace();
			}

			foundRecords = cloudRecords;
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Fresh lists are made first, on the main thread, so a failed or empty query reports
			// empty lists.
			if (hourGroups != null) {
				hourGroups = new ArrayList<>();
			}
			if (records != null) {
				records = new ArrayList<>();
			}
			if (foundRecords != null && foundRecords.size() > 0) {
				groupRecords(foundRecords);
			}


			if (hourGroups != null && hourGroups.size() > 0) {
				int hours = hourGroups.size();
				for (int i = 0; i < hours; i ++) {
					CloudHourGroup group = hourGroups.get(i);

					int count = group.records.size();
					for (int j = 0; j < count; j ++) {
						EZCloudRecordFile f = group.records.get(j);

					}
				}


			}

			if (listener != null) {
				// Passes the loader's own lists, which the next search replaces.
				listener.onSearchFinished(hourGroups, records);
			}
		}
	}

}
