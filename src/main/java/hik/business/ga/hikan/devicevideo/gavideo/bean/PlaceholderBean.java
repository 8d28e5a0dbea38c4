/*
 * A stateless object with no fields, whose type alone marks a placeholder item.
 */
package hik.business.ga.hikan.devicevideo.gavideo.bean;

/**
 * @Description: 占位item
 */
public class PlaceholderBean {
    public PlaceholderBean() {
    }
}
