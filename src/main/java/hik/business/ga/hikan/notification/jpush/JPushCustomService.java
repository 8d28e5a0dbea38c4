/*
 * Empty subclass of the JPush JCommonService that adds no behaviour of its own.
 */
package hik.business.ga.hikan.notification.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushCustomService extends JCommonService {

}
