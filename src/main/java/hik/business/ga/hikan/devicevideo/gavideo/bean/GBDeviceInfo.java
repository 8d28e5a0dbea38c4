/*
 * An EZDeviceInfo whose capability checks ignore the base data. It always reports no talkback, no
 * PTZ and no zoom support.
 */
package hik.business.ga.hikan.devicevideo.gavideo.bean;

import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * Description:国标设备信息
 */
public class GBDeviceInfo extends EZDeviceInfo {
    @Override
    public EZConstants.EZTalkbackCapability isSupportTalk() {
        return EZConstants.EZTalkbackCapability.EZTalkbackNoSupport;
    }

    @Override
    public boolean isSupportPTZ() {
        return false;
    }

    @Override
    public boolean isSupportZoom() {
        return false;
    }
}
