/*
 * Holds the cloud record files whose start falls in one hour of the day, as filled by
 * CloudRecordLoader.groupRecords.
 */
package app.playback.model;

import com.videogo.openapi.bean.EZCloudRecordFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 云录像,按小时分组
 */
public class CloudHourGroup {
	public List<EZCloudRecordFile> records;

	protected int hour;

	public CloudHourGroup(int hour) {
		this.hour = hour;
		records = new ArrayList<>();
	}

	public int getHour() {
		return hour;
	}
}
