/*
 * Keeps a process-wide pair of message counters, an unread count and an unread-and-loaded count,
 * behind one eagerly created shared instance. Every read and write locks the same private object,
 * so callers on different threads see consistent values, and the setters and decrements never take
 * a count below zero.
 */
package hik.business.ga.hikan.common.bean.message;

public class UnReadAndLoadedMsg {
    private static UnReadAndLoadedMsg instance = new UnReadAndLoadedMsg();
    private int unReadNum = 0;
    private int unReadAndLoadedMsgNum = 0;
    private final Object lock = new Object();

    public static UnReadAndLoadedMsg getInstance() {
        if (null == instance) {
            instance = new UnReadAndLoadedMsg();
        }
        return instance;
    }

    public void addUnReadAndLoadedMsgNum() {
        synchronized (lock) {
            if (unReadAndLoadedMsgNum >= 0) {
                unReadAndLoadedMsgNum ++;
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
     * Subtracts only when the count is positive, num is non-negative and num does not exceed the
     * count. For example, a count of 5 with num 3 becomes 2 and returns true, while num 6 leaves 5
     * and returns false.
     */
    public boolean minUnReadAndLoadedMsgNum(int num) {
        synchronized (lock) {
            if (unReadAndLoadedMsgNum > 0
                    && num >= 0
                    && unReadAndLoadedMsgNum >= num) {
                unReadAndLoadedMsgNum = unReadAndLoadedMsgNum - num;
                return true;
            }
            return false;
        }
    }

    public void setUnReadAndLoadedMsgNum(int unReadAndLoadedMsgNum) {
        synchronized (lock) {
            if (unReadAndLoadedMsgNum >= 0) {
                this.unReadAndLoadedMsgNum = unReadAndLoadedMsgNum;
            }
        }
    }

    public void setUnReadNum(int unReadNum) {
        synchronized (lock) {
            if (unReadNum >= 0) {
                this.unReadNum = unReadNum;
            }
        }
    }

    public void minUnReadAndLoadedMsgNum() {
        synchronized (lock) {
            if (unReadAndLoadedMsgNum > 0) {
                unReadAndLoadedMsgNum --;
            }
        }
    }
}
