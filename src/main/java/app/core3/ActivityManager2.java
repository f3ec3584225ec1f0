/*
 * Keeps a lazily created stack of live activities so the app can find the top one, finish one, or
 * finish them all. finishActivity removes an activity and finishes it, while removeActivity only
 * removes it. finishAllActivities drains the stack from the top and then drops it; pushActivity
 * creates a new stack on demand.
 */
package app.core3;

import android.app.Activity;

import app.util2.Logger;

import java.util.Stack;

public class ActivityManager2 {
	public final String tag = "ActivityManager";

    /**
     * Activity堆栈
     */
    public Stack<Activity> activityStack;
    /**
     * 单例
     */
    public static ActivityManager2 instance;

    public ActivityManager2() {
    }
    
    /**
     * 单一实例
     */
    public static ActivityManager2 getInstance() {
        if (instance == null) {
            instance = new ActivityManager2();
        }
        return instance;
    }

    /**
     * 获取Activity堆栈中当前位于栈顶的Activity
     */
    public Activity getTopActivity() {
        Activity activity = null;
        if (activityStack != null && !activityStack.empty()) {
            // lastElement is the most recently pushed activity, which is the top of the stack.
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * 结束Activity&从堆栈中清除
     *
     * @param activity 需要移除的Activity
     */
    public void finishActivity(final Activity activity) {
        if (activity != null) {
        	Logger.info(tag, "销毁Activity:%s",activity.getClass().getName());
            if (activityStack!=null&&!activityStack.empty()) activityStack.remove(activity);
            // The isFinishing check avoids calling finish on an activity that is already
            // finishing.
            if (!activity.isFinishing()) activity.finish();
        }
    }

    /**
     * 从堆栈中移除Activity，不结束它（Activity自己销毁时调用）
     *
     * @param activity 需要移除的Activity
     */
    public void removeActivity(Activity activity) {
        // Unlike finishActivity this never calls finish(), so an activity destroyed for a
        // configuration change does not finish its recreated instance.
        if (activity != null && activityStack != null) activityStack.remove(activity);
    }

    /**
     * 结束所有的Activity
     */
    public void finishAllActivities() {
        while (true) {
            // Each finishActivity call removes one entry, so the stack shrinks every pass and the
            // loop ends once getTopActivity returns null.
            Activity activity = getTopActivity();
            if (activity == null) break;
            finishActivity(activity);
        }
        activityStack = null;
    }
    
    /**
     * 把一个activity压入栈中
     */
    public void pushActivity(Activity activity) {
        // Duplicates are not checked, so pushing the same activity twice stores it twice.
        if (activityStack == null) activityStack = new Stack<>();
        activityStack.add(activity);
        Logger.info(tag,"添加Activity:%s",activity.getClass().getName());
    }
    
}
