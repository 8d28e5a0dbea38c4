/*
 * Outer reply wrapper that nests CameraAuthAutoConfirmData under its data field.
 */
package hik.business.ga.hikan.devicevideo.data.bean;

public class CameraAuthAutoConfirmRsp {
    public CameraAuthAutoConfirmData data;
}
