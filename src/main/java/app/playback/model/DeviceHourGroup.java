/*
 * Holds the device record files of one hour; PinnedRecordAdapter shows each group as one row whose
 * grid lists records.
 */
package app.playback.model;

import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备录像,同一小时的记录为一组
 */
public class DeviceHourGroup {
	public List<EZDeviceRecordFile> records;

	protected int hour;

	public DeviceHourGroup(int hour) {
		this.hour = hour;
		records = new ArrayList<>();
	}

	public int getHour() {
		return hour;
	}
}
