/*
 * One schedule entry with string start and end times and an integer week.
 */
package hik.business.ga.hikan.devicevideo.data.bean;

public class PIRRecordPlanTime {
    public String endTime;
    public String startTime;
    public Integer week;
}
