/*
 * Receives activity lifecycle callbacks, counts started, stopped, resumed and paused activities in
 * static counters, and remembers the last resumed activity and its simple class name. isResumed is
 * true while resumes outnumber pauses. firstName and lastName hold the class names of the most
 * recently started and most recently stopped activities. When an activity is created while the two
 * names are equal and the app is resumed, both names are logged. The counters change only while an
 * instance is registered for lifecycle callbacks.
 */
package app.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obdera.framework.utils.StringUtils;

import app.util2.Logger;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * The counters and currentActivity are static while the names are instance fields, so counts
     * are shared even if more than one tracker exists.
     */
    public static int startedCount = 0;
    public static int stoppedCount = 0;
    public static int resumedCount = 0;
    public static int pausedCount = 0;
    public static Activity currentActivity;
    public static ActivityTracker instance = null;
    public String tag = ActivityTracker.class.getSimpleName() + "注入信息";

    public ActivityTracker() {
    }

    public String firstName ;
    public String lastName;
    /**
     * Creates the tracker lazily without any locking; the public constructor can still make
     * further instances.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public String currentActivityName;

    public static boolean isResumed() {
        // For example, A resumes (1 resume, 0 pauses), A pauses (1, 1), then B resumes (2, 1), so
        // this returns true.
        return resumedCount > pausedCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.logDebugWithTag(tag, "=onActivityCreated=" + activity);

        // Both names must be non-empty and equal, which happens when the last activity stopped has
        // the same class name as the last one started.
        if (!StringUtils.isEmpty(firstName) && !StringUtils.isEmpty(lastName) && firstName.equals(lastName)) {
            if (isResumed()){
                Logger.logInfoWithTag("AAA", "=mFirstName=" + firstName + "=mLastName=>" + lastName);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.logDebugWithTag(tag, "=onActivityDestroyed=" + activity);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.logInfoWithTag("AAAA", "==activity=>" + activity);
        resumedCount++;
        // This static reference stays until another activity resumes; onActivityDestroyed does not
        // clear it.
        currentActivity = activity;
        currentActivityName = activity.getClass().getSimpleName();
        Logger.logDebugWithTag("currentActivity", currentActivityName);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        firstName = activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;
        lastName = activity.getClass().getSimpleName();
    }
}
