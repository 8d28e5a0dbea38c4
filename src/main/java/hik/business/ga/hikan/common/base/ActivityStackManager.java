/*
 * Tracks open activities in a static stack so they can be finished one at a time or all at once.
 * Activities are added with pushActivity, and popActivity removes one and finishes it. finishAll
 * finishes every tracked activity and drops the stack, and the next pushActivity creates a new
 * one. The singleton is created lazily inside a synchronized getInstance, but the stack operations
 * themselves are not synchronized.
 */
package hik.business.ga.hikan.common.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity管理
 *
 */

public class ActivityStackManager {
    private static Stack<Activity> activityStack; // 用于管理Activity堆栈
    private static ActivityStackManager instance;

    /**
     * 采用单例模式
     */
    private ActivityStackManager() {
        // The stack is static, so constructing the singleton creates the shared stack that every
        // instance method uses.
        activityStack = new Stack<Activity>();
    }

    /**
     * @return ActivityStackManager的实例
     */
    public synchronized static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * 将Activity压栈
     *
     * @param activity 被压栈的Activity
     */
    public void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The stack is null after finishAll, so a fresh one is created here before pushing.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(activity);
        String msg = "pushActivity:" + activity.getLocalClassName();
    }

    /**
     * 将Activity移除栈
     *
     * @param activity 要移除的Activity
     */
    public void popActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activityStack != null && !activityStack.empty()) {
            // search returns -1 when the activity is not on the stack; then nothing is removed and
            // finish is not called.
            int state = activityStack.search(activity);
            if (state == -1) {
                return;
            }
            activityStack.remove(activity);
            activity.finish();
            String msg = "removeActivity:" + activity.getLocalClassName();
        }
    }

    /**
     * 关闭所有Activity
     */
    public void finishAll() {
        if (activityStack != null && !activityStack.empty()) {
            for (Activity activity : activityStack) {
                if (activity != null) {
                    activity.finish();
                }
            }
            activityStack.clear();
            activityStack = null;
        }
    }

}
