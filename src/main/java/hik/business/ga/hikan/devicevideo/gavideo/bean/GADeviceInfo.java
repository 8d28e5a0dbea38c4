/*
 * An EZDeviceInfo whose capability checks ignore the base data. It always reports no talkback
 * support, but reports PTZ and zoom as supported.
 */
package hik.business.ga.hikan.devicevideo.gavideo.bean;

import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * Description:GA设备信息
 */
public class GADeviceInfo extends EZDeviceInfo {
    @Override
    public EZConstants.EZTalkbackCapability isSupportTalk() {
        return EZConstants.EZTalkbackCapability.EZTalkbackNoSupport;
    }

    @Override
    public boolean isSupportPTZ() {
        return true;
    }

    @Override
    public boolean isSupportZoom() {
        return true;
    }
}
