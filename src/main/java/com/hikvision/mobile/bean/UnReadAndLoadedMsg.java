package com.hikvision.mobile.bean;

/**
 * 存储未读消息总数，未读 且 已加载的消息总数
 */
public class UnReadAndLoadedMsg {
    protected static UnReadAndLoadedMsg instance = new UnReadAndLoadedMsg();
    protected final Object lock = new Object();
    protected int unReadNum = 0;
    protected int unReadAndLoadedMsgNum = 0;

    public static UnReadAndLoadedMsg getInstance() {
        if (instance == null) {
            instance = new UnReadAndLoadedMsg();
        }
        return instance;
    }
    public void addUnReadAndLoadedMsgNum() {
        synchronized (lock) {
            if (unReadAndLoadedMsgNum >= 0) {
                unReadAndLoadedMsgNum++;
            }
        }
    }
    public void clearData() {
        synchronized (lock) {
            unReadNum = 0;
            unReadAndLoadedMsgNum = 0;
        }
    }
    public int getUnReadAndLoadedMsgNum() {
        synchronized (lock) {
            return unReadAndLoadedMsgNum;
        }
    }
    public int getUnReadNum() {
        synchronized (lock) {
            return unReadNum;
        }
    }
    /**
     * Subtracts only when the count is positive and at least delMsgNum: 5 minus 3 leaves 2 and
     * returns true; 5 minus 6 returns false and leaves 5 unchanged.
     */
    public boolean minUnReadAndLoadedMsgNum(int delMsgNum) {
        synchronized (lock) {
            if (unReadAndLoadedMsgNum > 0 && delMsgNum >= 0 && unReadAndLoadedMsgNum >= delMsgNum) {
                unReadAndLoadedMsgNum -= delMsgNum;
                return true;
            }
            return false;
        }
    }
    public void setUnReadAndLoadedMsgNum(int unReadLoadedMsgNum) {
        synchronized (lock) {
            if (unReadLoadedMsgNum >= 0) {
                unReadAndLoadedMsgNum = unReadLoadedMsgNum;
            }
        }
    }
    public void setUnReadNum(int unReadMsgNum) {
        synchronized (lock) {
            if (unReadMsgNum >= 0) {
                unReadNum = unReadMsgNum;
            }
        }
    }
    /**
     * Decrements by one and stops at 0.
     */
    public void minUnReadAndLoadedMsgNum() {
        synchronized (lock) {
            if (unReadAndLoadedMsgNum > 0) {
                unReadAndLoadedMsgNum--;
            }
        }
    }
}
