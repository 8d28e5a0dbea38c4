/*
 * Record plan payload: a list of PIRRecordPlanTime entries and a record type.
 */
package hik.business.ga.hikan.devicevideo.data.bean;

import java.util.List;

public class PIRRecordPlanInfo {
    public List<PIRRecordPlanTime> cameraScheduleRecordList;
    public Integer recordType;
}
