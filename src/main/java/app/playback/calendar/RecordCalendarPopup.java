/*
 * Shows a month calendar in a popup and marks with a dot each day on which the bound camera has
 * recordings. Paging to a month cancels any running RangeQueryTask and starts a new one that
 * queries the SDK one day at a time, from the 1st of the month to its last day or today, whichever
 * is earlier. Each day with results is published back to the main thread, which adds it to
 * recordDays and redraws the dots. Picking a day hands a Calendar to the DateSelectListener and
 * closes the popup. bindCamera must run before show or any month change, because it builds the
 * views and sets the camera they rely on.
 */
package app.playback.calendar;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_RecordListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.bean.RecordingInfo;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import app.common.constant.AnimRes;
import app.common.constant.ColorIds;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes2;
import app.playback.model.RecordSelection;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class RecordCalendarPopup implements OnDateSelectedListener, OnMonthChangedListener {
	
	/**
	 * Receives the tapped day, at the time of day MaterialCalendarView's CalendarDay carries. The
	 * listener is called only when one has been set.
	 */
	public interface DateSelectListener {
		public void onDateSelected(Calendar date);
	}
	
	/**
	 * Shared formatters. SimpleDateFormat is not thread-safe, so the background task formats with
	 * its own clone of dateTimeFormat.
	 */
	protected static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	protected static final DateFormat monthFormat = new SimpleDateFormat("yyyy年MM月");
	protected static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	protected Context context;
	protected View anchorView = null;
	
	/**
	 * Created lazily on the first show and reused for every later showing.
	 */
	public PopupWindow popupWindow;
	
	protected View popupView;
	protected MaterialCalendarView calendarView;
		
	protected ImageButton closeButton;
	protected TextView monthLabel;
	protected ImageView loadingView;
	protected Animation loadingAnimation;
	
	protected DX_CameraInfo cameraInfo;

	/**
	 * Overwritten by each day's query inside the background task, so after a run they hold at most
	 * the last day that returned data.
	 */
	protected List< EZDeviceRecordFile > deviceRecords = null;
	protected List< EZCloudRecordFile > cloudRecords = null;
	protected List< RecordingInfo > hikRecords = null;
	
	protected RangeQueryTask rangeTask = null;
	/**
	 * Written on the background thread by clear and on the main thread by onProgressUpdate, so
	 * every access locks on the set itself.
	 */
	protected HashSet< CalendarDay > recordDays = new HashSet<CalendarDay>();	
	protected DateSelectListener recordSearcher = null;
	/**
	 * Selects the query branch: 0 searches device storage and 1 searches cloud storage. Any other
	 * value makes the task return without querying.
	 */
	protected int recordSource = 0;
	protected Calendar selectedDate = Calendar.getInstance();
	
	protected String streamType = "23";
	
	/**
	 * Puts a 5-unit dot of the given color under every day in a fixed set. The constructor copies
	 * the collection, so later changes to recordDays do not reach a decorator that already exists.
	 */
	public class DayHighlighter implements DayViewDecorator {
		protected int color;
		protected HashSet<CalendarDay> days;

		public DayHighlighter(int color, Collection<CalendarDay> dates) {
			this.color = color;
			this.days = new HashSet<>(dates);
		}

		@Override
		public boolean shouldDecorate(CalendarDay day) {
			return days.contains(day);
		}

		@Override
		public void decorate(DayViewFacade view) {
			view.addSpan(new DotSpan(5.0F, color));
		}
	}
	
	/**
	 * Scans a range one calendar day at a time on a worker thread. Each day that has at least one
	 * recording is published, and onProgressUpdate marks it on the calendar.
	 */
	protected class RangeQueryTask extends AsyncTask<Void,Calendar,Integer> {
		protected Calendar rangeStart;
		protected Calendar rangeEnd;
		
		protected String deviceSerial;
		protected int channelNo;

		/**
		 * Must be called before execute. The range comes from onMonthChanged, with the start at
		 * 00:00:00 of the month's first day and the end at 23:59:59 of the last day to scan.
		 */
		public void setRange(String serial, int channel, Calendar startTime, Calendar stopTime) {
			deviceSerial = serial;
			channelNo = channel;
			
			rangeStart = startTime;
			rangeEnd = stopTime;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			
			// The day window runs from startTime to stopTime at 23:59:59 of the same day. Both
			// move forward one day per pass, so each query covers exactly one calendar day.
			Calendar startTime = Calendar.getInstance();
			startTime.setTime(rangeStart.getTime());
			Calendar stopTime = Calendar.getInstance();
			stopTime.setTime(rangeStart.getTime());
			stopTime.set(Calendar.HOUR_OF_DAY, 23);
			stopTime.set(Calendar.MINUTE, 59);
			stopTime.set(Calendar.SECOND, 59);
			
			// The clone keeps formatting off the shared static instance while the main thread may
			// be using it.
			DateFormat taskFormat = (DateFormat) dateTimeFormat.clone();
			String test = "查询开始时间：" + taskFormat.format(rangeStart.getTime()) + 
					" 查询终止时间:" + taskFormat.format(rangeEnd.getTime());
			
			// 设备存储录像查询
			if (recordSource == 0 && !cameraInfo.isOriginHik()) {
				if (deviceRecords != null) {
					deviceRecords.clear();
				}
				// Clears the dots of the previous month before any new day is published.
				synchronized (recordDays) { recordDays.clear(); }

				// The loop stops once startTime's day of year passes rangeEnd's, or once it leaves
				// rangeEnd's year. For a 30-day month it makes 30 passes, and if today is the 10th
				// it makes 10.
				do {
					String test1 = "设备存储录像do while循环中查询：" + startTime.get(Calendar.DAY_OF_MONTH);
					if (deviceRecords != null) {
						deviceRecords.clear();
					}
					// Checked at the start of each day, so cancel(true) from onMonthChanged or
					// cancelRangeTask stops the scan at the next day boundary.
					if (isCancelled()) {
						return null;
					}

					try {
						// A BaseException only skips that day. Only the first record's start time
						// is published, because one entry is enough to mark the day.
						deviceRecords = DXOpenSDK.getInstance().searchRecordFileFromDevice(deviceSerial, channelNo,startTime, stopTime);
						if (deviceRecords != null && deviceRecords.size() > 0) {
							publishProgress(deviceRecords.get(0).getStartTime());
						}
					} catch (BaseException e1) {
						e1.printStackTrace();
					}

					startTime.add(Calendar.DAY_OF_YEAR, 1);
					stopTime.add(Calendar.DAY_OF_YEAR, 1);
				} while (startTime.get(Calendar.YEAR) == rangeEnd.get(Calendar.YEAR) && startTime.get(Calendar.DAY_OF_YEAR) <= rangeEnd.get(Calendar.DAY_OF_YEAR));
			}
			// 云存储录像查询
			else if (recordSource == 1 && !cameraInfo.isOriginHik()) {
				if (cloudRecords != null) {
					cloudRecords.clear();
				}
				synchronized (recordDays) { recordDays.clear(); }

				do {
					String test1 = "云存储录像do while循环中查询：" + startTime.get(Calendar.DAY_OF_MONTH);
					if (cloudRecords != null) {
						cloudRecords.clear();
					}
					if (isCancelled()) {
						return null;
					}
					try {
						cloudRecords = DXOpenSDK.getInstance().searchRecordFileFromCloud(deviceSerial, channelNo, startTime,stopTime);
						if (cloudRecords != null && cloudRecords.size() > 0) {
							publishProgress(cloudRecords.get(0).getStartTime());
						}
					} catch (BaseException e1) {
						e1.printStackTrace();
					}

					startTime.add(Calendar.DAY_OF_YEAR, 1);
					stopTime.add(Calendar.DAY_OF_YEAR, 1);
				} while (startTime.get(Calendar.YEAR) == rangeEnd.get(Calendar.YEAR) && startTime.get(Calendar.DAY_OF_YEAR) <= rangeEnd.get(Calendar.DAY_OF_YEAR));
			}
			// 是否是行业中心设备——设备存储录像
			else if (recordSource == 0 && cameraInfo.isOriginHik()) {
				// The branch for cameras where isOriginHik is true goes through queryRecordServer,
				// which takes the window as whole epoch seconds in strings.
				synchronized (recordDays) { recordDays.clear(); }
				do {
					if (hikRecords != null) {
						hikRecords.clear();
					}
					
					if(isCancelled()) {
						return null;
					}

					String start = "" + startTime.getTimeInMillis() / 1000L;
					String end = "" + stopTime.getTimeInMillis() / 1000L;
					DXOpenSDK openSdk = DXOpenSDK.getInstance();
					DX_RecordListRspModel rstRecordList = openSdk.queryRecordServer(cameraInfo.deviceSerial, streamType, "1", start, end);
					if (rstRecordList!=null && rstRecordList.getData()!=null && null!=rstRecordList.getData().getList() && rstRecordList.getData().getList().size() > 0) {
						hikRecords = rstRecordList.getData().getList();
						Calendar temp = Calendar.getInstance();
						// getBeginTime is in seconds, so it is multiplied by 1000 before becoming
						// a Calendar's milliseconds.
						temp.setTimeInMillis(hikRecords.get(0).getBeginTime()*1000L);
						publishProgress(temp);						
					}
					
					startTime.add(Calendar.DAY_OF_YEAR, 1);
					stopTime.add(Calendar.DAY_OF_YEAR, 1);
					
				}while (startTime.get(Calendar.YEAR) == rangeEnd.get(Calendar.YEAR) && startTime.get(Calendar.DAY_OF_YEAR) <= rangeEnd.get(Calendar.DAY_OF_YEAR));
			}
			// 行业中心设备 ——云存储录像查询
			else if (recordSource == 1 && cameraInfo.isOriginHik()) {
				synchronized (recordDays) { recordDays.clear(); }
				do {
					if (hikRecords != null) {
						hikRecords.clear();
					}
					if(isCancelled()) {
						return null;
					}
					String start = "" + startTime.getTimeInMillis() / 1000L;
					String end = "" + stopTime.getTimeInMillis() / 1000L;
					DXOpenSDK openSdk = DXOpenSDK.getInstance();
					String test2 = "doInBackground: 查行业中心存储录像 " + cameraInfo.deviceSerial;
					// Default location code, used when the camera has no recLocation. Otherwise
					// RecordSelection.parseQueryValue converts the camera's value.
					String recLocation = "3";
					if(!TextUtils.isEmpty(cameraInfo.recLocation))
					{
						recLocation = RecordSelection.parseQueryValue(cameraInfo.recLocation);
						String rec = "doInBackground: cloud record recLocation=" + recLocation;
					}
					DX_RecordListRspModel rstRecordList = openSdk.queryRecordServer(cameraInfo.deviceSerial, streamType, recLocation, start, end);
					if (rstRecordList!=null && rstRecordList.getData()!=null && null !=rstRecordList.getData().getList() && rstRecordList.getData().getList().size() > 0) {
						hikRecords = rstRecordList.getData().getList();
						Calendar temp = Calendar.getInstance();
						temp.setTimeInMillis(hikRecords.get(0).getBeginTime()*1000L);
						publishProgress(temp);
					}
		
					startTime.add(Calendar.DAY_OF_YEAR, 1);
					stopTime.add(Calendar.DAY_OF_YEAR, 1);
			
				}while (startTime.get(Calendar.YEAR) == rangeEnd.get(Calendar.YEAR) && startTime.get(Calendar.DAY_OF_YEAR) <= rangeEnd.get(Calendar.DAY_OF_YEAR));
			}
			// The Integer result is always null. onPostExecute only uses it as the signal to stop
			// the spinner.
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startAnimation(loadingAnimation);
		}


		@Override
		protected void onProgressUpdate(Calendar... progress) {
			// Runs on the main thread. It adds the day to the shared set and installs another
			// decorator built from a snapshot of the whole set.
			Calendar date = progress[0];
			synchronized (recordDays) {
				recordDays.add(CalendarDay.from(date));
				calendarView.addDecorator(new DayHighlighter(context.getResources().getColor(ColorIds.record_day_dot), recordDays));
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs only after a run that was not cancelled. A cancelled task leaves the spinner to
			// the task that replaces it.
			loadingView.clearAnimation();
			loadingView.setVisibility(View.INVISIBLE);
		}
		
	}

	public RecordCalendarPopup(Context context_, View anchorView_ ) {
		context = context_;
		anchorView = anchorView_;
	}
	
	/**
	 * Inflates the popup layout, wires the calendar listeners and caps navigation at the end of
	 * the current month. bindCamera calls it, and show and onMonthChanged need the views it
	 * creates.
	 */
	public void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		popupView = inflater.inflate(LayoutRes.record_calendar_popup, null);

		calendarView = (MaterialCalendarView) popupView.findViewById(IdRes.calendar_view);
		closeButton = (ImageButton) popupView.findViewById(IdRes.close_button);
		monthLabel = (TextView) popupView.findViewById(IdRes.month_label);
		loadingView = (ImageView) popupView.findViewById(IdRes.loading_view);
		loadingAnimation = AnimationUtils.loadAnimation(context, AnimRes.loading_rotate);
		
		calendarView.setOnDateChangedListener(this);
		calendarView.setOnMonthChangedListener(this);
		calendarView.setSelectedDate(selectedDate.getTime());
		calendarView.setSelectionColor(context.getResources().getColor(ColorIds.calendar_selection));
		
		Date today = selectedDate.getTime();
		Calendar temp = Calendar.getInstance();
		temp.set(Calendar.DAY_OF_MONTH, 1); // reset to the 1'st day of current month
		// roll changes only the day field. From day 1, rolling back by one wraps to the last day
		// of the same month, for example 30 for a 30-day month, without moving to the previous
		// month.
		temp.roll(Calendar.DAY_OF_MONTH, -1); // back to the last day of this month
		int lastDayOfMonth = temp.get(Calendar.DAY_OF_MONTH);
		// Combines the year and last-day count from the clock with the month of selectedDate. They
		// agree here because selectedDate is created as the current time.
		temp.set(temp.get(Calendar.YEAR), today.getMonth(), lastDayOfMonth);
		
		calendarView.state().edit().setMaximumDate(temp.getTime()).commit();
		// The built-in title bar is hidden. onMonthChanged writes the month into monthLabel
		// instead.
		calendarView.setTopbarVisible(false);
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		 });
	}
	
	/**
	 * Converts the tapped CalendarDay to a Calendar for the listener. The popup closes only when a
	 * listener is set, so without one the selection just stays highlighted.
	 */
	@Override
	public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
		String test = "onDateSelected" + getSelectedDateText();
		
		Calendar matchedDate = Calendar.getInstance();
		matchedDate.setTime(date.getDate());
		
		if(recordSearcher != null){
			recordSearcher.onDateSelected(matchedDate);
			
			dismissPopup();
		}
	}
	/**
	 * Runs on the main thread for each month shown. It updates the label, computes the month's
	 * scan range and replaces any running scan with a new one.
	 */
	@Override
	public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
		
		monthLabel.setText(monthFormat.format(date.getDate()));
		
		// Milliseconds are left as they were in the CalendarDay's date. Only hours, minutes and
		// seconds are zeroed.
		Calendar startTime = Calendar.getInstance();
		startTime.setTime(date.getDate());
		startTime.set(Calendar.DAY_OF_MONTH , 1);
		startTime.set(Calendar.HOUR_OF_DAY, 0);
		startTime.set(Calendar.MINUTE, 0);
		startTime.set(Calendar.SECOND, 0);
		
		Calendar endTime = Calendar.getInstance();
		endTime.setTime(date.getDate());
		endTime.set(Calendar.DAY_OF_MONTH , 1);
		// Same roll trick as initView: from the 1st, rolling back a day gives the month's last
		// day.
		endTime.roll(Calendar.DAY_OF_MONTH , -1);
		
		// In the current month the scan ends today instead of at month end, so no future days are
		// queried. The time is then pushed to 23:59:59 so that all of today is included.
		if((endTime.getTime().compareTo(Calendar.getInstance().getTime()) > 0)) {
			endTime = Calendar.getInstance();
		}
		
		endTime.set(Calendar.HOUR_OF_DAY, 23);
		endTime.set(Calendar.MINUTE, 59);
		endTime.set(Calendar.SECOND, 59);
		
		// Cancelling before starting the next scan keeps two tasks from clearing and filling
		// recordDays at the same time.
		if(rangeTask != null && !rangeTask.isCancelled()) {
			rangeTask.cancel(true);
			rangeTask = null;
		}

		rangeTask = new RangeQueryTask();
		
		String test = "onMonthChanged 查询开始时间：" + dateTimeFormat.format(startTime.getTime()) + 
				" 查询终止时间:" + dateTimeFormat.format(endTime.getTime());

		// cameraInfo must already be set by bindCamera, or this line throws.
		rangeTask.setRange(cameraInfo.deviceSerial, cameraInfo.chanNum, startTime, endTime);
		// The task is always new here, so the status check always passes. An AsyncTask can run
		// only once.
		if(rangeTask.getStatus() == AsyncTask.Status.PENDING) {
			rangeTask.execute();
		}
	}
	
	/**
	 * Formats the calendar's current selection as yyyy-MM-dd, or returns a fixed placeholder when
	 * nothing is selected.
	 */
	protected String getSelectedDateText() {
		CalendarDay date = calendarView.getSelectedDate();
		if (date == null) {
			return "No Selection";
		} else {
			return dateFormat.format(date.getDate());
		}
	}
	
	/**
	 * Lets the owner stop a scan, for example when leaving the screen. Dots already published stay
	 * on the calendar.
	 */
	public void cancelRangeTask() {
		if(rangeTask != null && !rangeTask.isCancelled()) {
			rangeTask.cancel(true);
			rangeTask = null;
		}
	}
	
	public void setRecordSearcher(DateSelectListener listener) {
		recordSearcher = listener;
	}
	
	/**
	 * Sets the camera and storage source and builds the views. Call it once before show, because a
	 * second call would inflate a new layout that an existing popupWindow would not show.
	 */
	public void bindCamera(DX_CameraInfo camera, int source, Calendar date) {
		cameraInfo = camera;
		recordSource = source;
		initView();
	}
	
	/**
	 * Does nothing if the popup was never shown or is already hidden.
	 */
	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public void show() {
		if(popupWindow == null) {
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Being focusable and
			// outside-touchable lets a tap outside close the popup.
			popupWindow = new PopupWindow(popupView, -1, -2, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(StringRes2.popup_animation);
		}
		
		if (!popupWindow.isShowing()) {
			// Each new showing resets the highlighted day to today, whatever was picked earlier.
			calendarView.setSelectedDate(Calendar.getInstance().getTime());
			if(anchorView == null) {
				popupWindow.showAtLocation(popupView, Gravity.BOTTOM,
						0, 0);
			}else {
				// With an anchor, the popup's top-left is placed at the anchor's screen position.
				// Without one, it sits at the bottom of the screen.
				int[] location = new int[2];
				anchorView.getLocationOnScreen(location);
				popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
						location[0], location[1]);
			}
		}
	}

}
