/*
 * Process-wide static registry for the download queue: task list, current task, listener and its
 * class, running flag, thread count and two server URLs. All fields are public, so direct writes
 * skip the lazy creation and clamping done in the getters.
 */
package app.download.task;

import download.task.DownloadListener2;
import download.task.DownloadTaskBase;

import java.util.ArrayList;

public class DownloadRegistry {

	public static DownloadTaskBase currentTask = null;

    public static ArrayList<DownloadTaskBase> tasks = null;

    public static DownloadListener2 callback = null;

    public static Class<?> callbackClass = null;

    public static boolean running = false;

    public static TaskMarker state = null;

    public static int threadCount = 0;

    public static String baseUrl = "";

    public static String backupUrl = "";

    /**
     * Goes through getTasks, so it works even before the list exists.
     */
    public static void clearTasks() {
        getTasks().clear();
    }

    public static DownloadTaskBase getCurrentTask() {
        return currentTask;
    }

    public static TaskMarker getState() {
        return state;
    }

    public static DownloadListener2 getCallback() {
        return callback;
    }

    public static ArrayList<DownloadTaskBase> getTasks() {
        if (tasks == null) {
            tasks = new ArrayList<DownloadTaskBase>();
        }
        return tasks;
    }

    /**
     * Any value outside 1 to 8, including the default 0, is replaced by 4 and stored back; for
     * example 12 yields 4, while 6 is kept.
     */
    public static int getThreadCount() {
        if (threadCount < 1 || threadCount > 8) {
            threadCount = 4;
        }
        return threadCount;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getBackupUrl() {
        return backupUrl;
    }

    public static Class<?> getCallbackClass() {
        return callbackClass;
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Unlike clearTasks, this does not create the list; with no list yet it does nothing.
     */
    public static void removeTask(DownloadTaskBase task) {
        if (tasks != null) {
            tasks.remove(task);
        }
    }

    public static void setCurrentTask(DownloadTaskBase task) {
        currentTask = task;
    }
}
