/*
 * Plain data holder for a width, height and density; no behavior.
 */
package hik.business.ga.hikan.common.bean;

public class DisplayInfo {
    public int width;
    public int height;
    public float density;
}
