/*
 * Reply wrapper whose data field is a plain string rather than an object.
 */
package hik.business.ga.hikan.devicevideo.data.bean;

public class PIRFlowUrlRsp {
    public String data;
}
