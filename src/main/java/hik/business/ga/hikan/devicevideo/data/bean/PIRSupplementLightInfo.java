/*
 * Holds a single mode string for the supplement light.
 */
package hik.business.ga.hikan.devicevideo.data.bean;

public class PIRSupplementLightInfo {

    public String mode;
}
