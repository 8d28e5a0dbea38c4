/*
 * Holds the record chosen for playback across several record kinds, with type choosing which field
 * answers: "hik" uses hikFile, "ys7" uses cloudFile or deviceFile, and "gb" uses gbFile. Start and
 * stop times come from the matching field, or null when it is unset. hasRecord reports whether a
 * record of the current kind is set.
 */
package app.playback.model;

import android.text.TextUtils;

import app.device.info.DateUtils;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZRecordFile;

import java.util.Calendar;

public class RecordSelection {

    // 当前选择的云录像
    public EZCloudRecordFile cloudFile;

    // 当前选择的设备录像
    public EZDeviceRecordFile deviceFile;


    public RecordTimeRange hikFile;
    public String type = "hik"; // "hik", "ys7", "gb"
    public int streamType = 2;
    /**
     * For "ys7", isCloud picks which file hasRecord checks; getStartTime and getStopTime ignore it
     * and use cloudFile whenever that is set.
     */
    public boolean isCloud = true;

    public EZRecordFile gbFile;

    /**
     * Returns the first '?'-separated part unless it is "1", in which case the second part; "3"
     * for empty input or when "1" has nothing after it. Examples: "2?5" gives "2", "1?5" gives
     * "5", "1" gives "3".
     */
    public  static String parseQueryValue(String query){
        if(TextUtils.isEmpty(query)){
            return "3";
        }
        String[] querys=query.split("\\?");
        if(querys!=null&&querys.length>0){
            if(!"1".equals(querys[0])){
                return querys[0];
            }else {
                if(querys.length>1){
                    return querys[1];
                }
            }
        }
        return "3";
    }

    public EZCloudRecordFile getCloudFile() {
        return cloudFile;
    }

    public EZDeviceRecordFile getDeviceFile() {
        return deviceFile;
    }

    public RecordTimeRange getHikFile() {
        return hikFile;
    }

    public Calendar getStartTime() {
        if (type.equals("hik") && hikFile != null) {
            return hikFile.getStartTime();
        }

        if (type.equals("ys7") && cloudFile != null) {
            return cloudFile.getStartTime();
        }

        if (type.equals("ys7") && deviceFile != null) {
            return deviceFile.getStartTime();
        }

        if ("gb".equals(type) && gbFile != null) {
            // gb record times are converted from milliseconds to a new Calendar by DateUtils.
            return DateUtils.toCalendarFromMillis(gbFile.getStartTime());
        }

        return null;
    }

    public Calendar getStopTime() {
        if (type.equals("hik") && hikFile != null) {
            return hikFile.getStopTime();
        }

        if (type.equals("ys7") && cloudFile != null) {
            return cloudFile.getStopTime();
        }

        if (type.equals("ys7") && deviceFile != null) {
            return deviceFile.getStopTime();
        }

        if ("gb".equals(type) && gbFile != null) {
            return DateUtils.toCalendarFromMillis(gbFile.getEndTime());
        }

        return null;
    }

    public boolean hasRecord() {
        if (type.equals("hik") && hikFile != null) {
            return true;
        }

        if (type.equals("ys7") && isCloud && cloudFile != null) {
            return true;
        }

        if (type.equals("ys7") && !isCloud && deviceFile != null) {
            return true;
        }

        if ("gb".equals(type) && gbFile != null) {
            return true;
        }

        return false;
    }

    public void setCloudFile(EZCloudRecordFile cloudFile) {
        this.cloudFile = cloudFile;
    }

    public void setDeviceFile(EZDeviceRecordFile deviceFile) {
        this.deviceFile = deviceFile;
    }

    public void setHikFile(RecordTimeRange hikFile) {
        this.hikFile = hikFile;
    }

    public void setType(String type) {
        this.type = type;
    }
}
