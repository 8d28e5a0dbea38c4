/*
 * Holds no numbers itself: its methods return or change the values of the common-package
 * singleton, so callers of both classes read the same counts.
 */
package com.hikvision.mobile.bean;

/**
 * 存储未读消息总数，未读 且 已加载的消息总数
 * The counts are kept once, in hik.business.ga.hikan.common.bean.message.UnReadAndLoadedMsg,
 * which the message tab updates; this class hands on to it.
 */
public class UnReadAndLoadedMsg {
    /**
     * Created eagerly when the class loads, so the null check in getInstance only builds a new one
     * if this field has been set to null.
     */
    protected static UnReadAndLoadedMsg instance = new UnReadAndLoadedMsg();

    protected static hik.business.ga.hikan.common.bean.message.UnReadAndLoadedMsg counts() {
        return hik.business.ga.hikan.common.bean.message.UnReadAndLoadedMsg.getInstance();
    }

    public static UnReadAndLoadedMsg getInstance() {
        if (instance == null) {
            instance = new UnReadAndLoadedMsg();
        }
        return instance;
    }
    public void addUnReadAndLoadedMsgNum() {
        counts().addUnReadAndLoadedMsgNum();
    }
    public void clearData() {
        counts().clearData();
    }
    public int getUnReadAndLoadedMsgNum() {
        return counts().getUnReadAndLoadedMsgNum();
    }
    public int getUnReadNum() {
        return counts().getUnReadNum();
    }
    /**
     * Returns the common counter's boolean result unchanged, while the no-argument overload below
     * returns nothing.
     */
    public boolean minUnReadAndLoadedMsgNum(int delMsgNum) {
        return counts().minUnReadAndLoadedMsgNum(delMsgNum);
    }
    public void setUnReadAndLoadedMsgNum(int unReadLoadedMsgNum) {
        counts().setUnReadAndLoadedMsgNum(unReadLoadedMsgNum);
    }
    public void setUnReadNum(int unReadMsgNum) {
        counts().setUnReadNum(unReadMsgNum);
    }
    public void minUnReadAndLoadedMsgNum() {
        counts().minUnReadAndLoadedMsgNum();
    }
}
