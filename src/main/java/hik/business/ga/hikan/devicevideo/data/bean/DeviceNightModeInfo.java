/*
 * Serializable night-mode settings, where graphicType picks one of three modes named by the
 * constants and getGraphicType turns it into a display label.
 */
package hik.business.ga.hikan.devicevideo.data.bean;

import java.io.Serializable;

public class DeviceNightModeInfo implements Serializable {

    /**
     * 黑白
     */
    public static final int NIGHT_MODE_BLACK_WHITE = 0;
    /**
     * 全彩
     */
    public static final int NIGHT_MODE_FULL_COLOR = 1;
    /**
     * 智能
     */
    public static final int NIGHT_MODE_SMART = 2;
    public Integer graphicType;
    public Integer luminance;

    public String getGraphicType(){
        String ret = "";
        // Switching on the Integer unboxes it, so graphicType must be non-null; any value other
        // than 0, 1 or 2 reaches default and returns the empty string.
        switch (graphicType){
            case NIGHT_MODE_BLACK_WHITE:
                ret = "黑白夜视";
                break;
            case NIGHT_MODE_FULL_COLOR:
                ret = "全彩夜视";
                break;
            case NIGHT_MODE_SMART:
                ret = "智能夜视";
                break;
            default:
                break;
        }
        return ret;
    }
}
