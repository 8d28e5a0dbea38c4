/*
 * Reply wrapper whose data field carries a PIRRecordPlanInfo.
 */
package hik.business.ga.hikan.devicevideo.data.bean;

public class PIRRecordPlanRsp {
    public PIRRecordPlanInfo data;
}
