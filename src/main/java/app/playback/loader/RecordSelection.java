/*
 * Keeps one process-wide record of which cloud recording and which device recording is selected,
 * stored as their start times. Selecting one kind resets the other to the current time. The
 * isXStartAt checks compare exact millisecond instants. The instance is built on first use through
 * the holder class.
 */
package app.playback.loader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RecordSelection {
	
	protected static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	protected Calendar cloudStart = Calendar.getInstance();
	protected Calendar deviceStart = Calendar.getInstance();
	
	protected RecordSelection() {
		
	}
	
	public static final RecordSelection getInstance() {
		return InstanceHolder.instance;
	}
	
	public boolean isCloudStartAt(Calendar time) {
		return cloudStart.compareTo(time) == 0;
	}
	
	public boolean isDeviceStartAt(Calendar time) {
		return deviceStart.compareTo(time) == 0;
	}
	
	public void resetCloudStart() {
		cloudStart.setTime(Calendar.getInstance().getTime());
	}
	
	public void selectCloudRecord(Calendar time) {
		cloudStart.setTime(time.getTime());
		deviceStart.setTime(Calendar.getInstance().getTime());
		
		String test = "setSelectCloudRecordInfo 所选录像开始时间：" + dateTimeFormat.format(cloudStart.getTime());
	}
	
	public void selectDevRecord(Calendar time) {
		deviceStart.setTime(time.getTime());
		cloudStart.setTime(Calendar.getInstance().getTime());
		
		String test = "setSelectDevRecordInfo 所选录像开始时间：" + dateTimeFormat.format(deviceStart.getTime());
	}

	/**
	 * The JVM initializes the holder class only when getInstance first reads it, so creation is
	 * lazy and happens once.
	 */
	protected static class InstanceHolder {
		protected static final RecordSelection instance = new RecordSelection();
	}
}
