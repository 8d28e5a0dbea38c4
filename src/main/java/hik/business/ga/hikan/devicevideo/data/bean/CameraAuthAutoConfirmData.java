/*
 * Holds the meta block and integer status of an auto-confirm reply.
 */
package hik.business.ga.hikan.devicevideo.data.bean;

public class CameraAuthAutoConfirmData {
    public CameraAuthAutoConfirmInfo meta;
    public Integer status;
}
