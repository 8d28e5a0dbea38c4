/*
 * Outer wrapper of a push notification, holding its content in msgInfo.
 */
package hik.business.ga.hikan.common.bean.jpush;

/**
 * 推送通知最外一层的消息封装。
 */
public class JPushNotification {

    public JPushMsgContent msgInfo;
}
