/*
 * Reply wrapper whose data field carries a PIRSupplementLightInfo.
 */
package hik.business.ga.hikan.devicevideo.data.bean;

public class PIRSupplementLightRsp {
    public PIRSupplementLightInfo data;
}
